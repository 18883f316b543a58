/*
 * Handles a button press on a dialog shown by CieActivity, choosing what to do from the action
 * code fixed at construction. Code 0 and any unknown code close the activity. Code 1 tries to
 * start the launch intent of the named package. If that throws, it shows an alert the user cannot
 * dismiss, whose two buttons are handled by listeners built with codes 2 and 3.
 */
package app.click;

import android.content.DialogInterface;

import it.inps.mobile.app.home.activity.login.CieActivity;
import it.inps.mobile.app.tablet.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class CieDialogClickListener implements DialogInterface.OnClickListener {
    public final CieActivity activity;
    /**
     * Selects the branch in onClick; the button index passed to onClick is ignored.
     */
    public final int actionId;

    public CieDialogClickListener(CieActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.actionId;
        CieActivity cieActivity = this.activity;
        switch (action) {
            case 0:
                cieActivity.finish();
                return;
            case 1:
                // Any exception lands in the catch, including the one thrown when the package has
                // no launch intent and a null intent is started.
                try {
                    cieActivity.startActivity(cieActivity.getPackageManager().getLaunchIntentForPackage("it.ipzs.cieid"));
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(cieActivity, 0);
                    alertDialogBuilder.setTitle(R.string.attenzione);
                    alertDialogBuilder.setMessage(R.string.cie_no_cieid_app);
                    // The user must pick one of the two buttons, since tapping outside or pressing
                    // back does not dismiss the alert.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new CieExitClickListener(cieActivity, 2));
                    alertDialogBuilder.setNegativeButton(R.string.annulla, new CieInfoClickListener(cieActivity, 3));
                    alertDialogBuilder.show();
                    return;
                }
            default:
                cieActivity.finish();
                return;
        }
    }
}
