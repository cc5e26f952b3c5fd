/*
 * Routes a click to the dialog's rejectListener (0) or agreeListener (1), looking the listener up
 * at click time so listeners assigned after the dialog is built still apply.
 */
package rock.paper.scissors;

import android.view.View;

/**
 * Hands a click on one of the privacy card's buttons to the dialog's listener for it: 0 is 拒绝,
 * 1 is 同意.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final PrivacyPolicyDialog dialog;

    public final int which;

    public DialogButtonListener(PrivacyPolicyDialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public final void onClick(View v) {
        // Any other value ignores the click.
        switch (which) {
            case 0:
                dialog.rejectListener.onClick(v);
                break;
            case 1:
                dialog.agreeListener.onClick(v);
                break;
        }
    }

}
