/*
 * Dialog click handler that logs the fixed message "errorService" at info level under the
 * AppointmentFragment's logTag whenever any button of its dialog is pressed. The tag is read from
 * the fragment only at click time, so the fragment must be non-null by then.
 */
package app.appointments;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selector set by whoever builds the dialog; any int is accepted, and values outside 0 to 6
     * fall to the default branch.
     */
    public final int kind;
    public final FragmentActivity activity;
    public final AppointmentFragment fragment;

    public ErrorDialogClickListener(FragmentActivity activity, AppointmentFragment fragment, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fragment = fragment;
    }

    // Each kind stands for a different dialog of the fragment; all log the same event.
    @Override
    public final void onClick(DialogInterface it, int which) {
        // The button index which is never consulted, so every button gives the same log line.
        int kind = this.kind;
        AppointmentFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                Log.i(fragment.logTag, "errorService");
                return;
            case 1:
                Log.i(fragment.logTag, "errorService");
                return;
            case 2:
                Log.i(fragment.logTag, "errorService");
                return;
            case 3:
                Log.i(fragment.logTag, "errorService");
                return;
            case 4:
                Log.i(fragment.logTag, "errorService");
                return;
            case 5:
                Log.i(fragment.logTag, "errorService");
                return;
            case 6:
                Log.i(fragment.logTag, "errorService");
                return;
            default:
                Log.i(fragment.logTag, "errorService");
                return;
        }
    }
}
