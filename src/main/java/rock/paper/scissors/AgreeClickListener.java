/*
 * Handles the agree tap by dismissing the activity's privacy dialog, saving true under "show_gdpr"
 * with apply(), which writes in the background, and then calling onPrivacyAccepted with the flag
 * captured at construction.
 */
package rock.paper.scissors;

import android.content.SharedPreferences;
import android.view.View;

import com.single.mod.loader.ui.MainActivity;

public final class AgreeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final SharedPreferences prefs;

    public final boolean proceedFlag;

    public AgreeClickListener(MainActivity activity, SharedPreferences prefs, boolean proceedFlag) {
        this.activity = activity;
        this.prefs = prefs;
        this.proceedFlag = proceedFlag;
    }

    @Override
    public final void onClick(View v) {
        activity.privacyDialog.dismiss();
        prefs.edit().putBoolean("show_gdpr", true).apply();
        activity.onPrivacyAccepted(proceedFlag);
    }

}
