/*
 * Clickable text span that opens one of two fixed policy URLs with an ACTION_VIEW intent started
 * from the dialog's context.
 */
package rock.paper.scissors;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A policy link of the privacy card: 0 opens the game privacy policy, 1 the child privacy policy,
 * as a web page.
 */
public final class PolicyLinkSpan extends ClickableSpan {

    /** Settings: where the two policies are published (placeholders, see README). */
    public static final String GAME_PRIVACY_URL = "https://example.com/privacy/game";

    public static final String CHILD_PRIVACY_URL = "https://example.com/privacy/child";

    public final PrivacyPolicyDialog dialog;

    public final int which;

    public PolicyLinkSpan(PrivacyPolicyDialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public final void onClick(View widget) {
        // Only 0 picks the game page; every other value, not just 1, gives the child page.
        String url = (which == 0) ? GAME_PRIVACY_URL : CHILD_PRIVACY_URL;
        // MainActivity builds the dialog on itself, so this starts from that activity.
        dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
