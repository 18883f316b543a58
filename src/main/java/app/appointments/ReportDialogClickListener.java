/*
 * Click handler for a report dialog that records "segnalazione" at info level under the logTag of
 * the AppointmentFragment it was built with, whichever dialog button fires it.
 */
package app.appointments;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentActivity activity;
    public final AppointmentFragment fragment;

    /**
     * The fragment is kept and dereferenced on each click, so passing null fails only when a
     * button is pressed, with a NullPointerException.
     */
    public ReportDialogClickListener(FragmentActivity activity, AppointmentFragment fragment, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fragment = fragment;
    }

    // Each kind stands for a different dialog of the fragment; all log the same event.
    @Override
    public final void onClick(DialogInterface it, int which) {
        int kind = this.kind;
        AppointmentFragment fragment = this.fragment;
        // Every kind, including values outside 0 to 6 through the default branch, produces the
        // same output; the button index which is not read.
        switch (kind) {
            case 0:
                Log.i(fragment.logTag, "segnalazione");
                return;
            case 1:
                Log.i(fragment.logTag, "segnalazione");
                return;
            case 2:
                Log.i(fragment.logTag, "segnalazione");
                return;
            case 3:
                Log.i(fragment.logTag, "segnalazione");
                return;
            case 4:
                Log.i(fragment.logTag, "segnalazione");
                return;
            case 5:
                Log.i(fragment.logTag, "segnalazione");
                return;
            case 6:
                Log.i(fragment.logTag, "segnalazione");
                return;
            default:
                Log.i(fragment.logTag, "segnalazione");
                return;
        }
    }
}
