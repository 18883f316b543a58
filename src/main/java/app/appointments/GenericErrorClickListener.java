/*
 * Listener for an error dialog: any button press writes "erroreGenerico" at info level, tagged
 * with the logTag the given AppointmentFragment holds. Nothing is read from the fragment until the
 * click, so it may still be changing its tag before then.
 */
package app.appointments;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public final class GenericErrorClickListener implements DialogInterface.OnClickListener {
    /**
     * Any int is valid here; numbers outside 0 to 6 reach the default branch, which logs just like
     * the others.
     */
    public final int kind;
    public final FragmentActivity activity;
    public final AppointmentFragment fragment;

    public GenericErrorClickListener(FragmentActivity activity, AppointmentFragment fragment, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fragment = fragment;
    }

    // Each kind stands for a different dialog of the fragment; all log the same event.
    @Override
    public final void onClick(DialogInterface it, int which) {
        int kind = this.kind;
        AppointmentFragment fragment = this.fragment;
        // Neither which nor the dialog affects the outcome; only the fragment's logTag varies what
        // is written.
        switch (kind) {
            case 0:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            case 1:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            case 2:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            case 3:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            case 4:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            case 5:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            case 6:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
            default:
                Log.i(fragment.logTag, "erroreGenerico");
                return;
        }
    }
}
