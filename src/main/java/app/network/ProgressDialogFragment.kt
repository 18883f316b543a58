/*
 * Shows a progress dialog whose message comes from the fragment arguments, and ties its
 * cancellation to a background task. newInstance must run before the fragment is shown: it stores
 * the task, a weak reference to the activity and the finish flag in companion fields shared by
 * every instance, which onCancel reads later. A later newInstance call therefore replaces the
 * settings of any dialog already showing.
 */
package app.network

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R
import java.lang.ref.WeakReference

class ProgressDialogFragment : DialogFragment() {
    private val tag = ProgressDialogFragment::class.java.simpleName

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        Log.d(tag, "onCreateDialog")
        // Returns a platform ProgressDialog built and shown by ProgressDialog.show with an empty
        // title; with no message argument, null is passed as the message.
        return ProgressDialog.show(activity, "", arguments?.getString("message"))
    }

    override fun onCancel(dialog: DialogInterface) {
        Log.d(tag, "onCancel")
        // Cancelling acts only while the task is RUNNING. It then either finishes the activity or
        // pops its fragment manager's back stack. If the activity was collected, nothing happens.
        task?.apply {
            if (status == AsyncTask.Status.RUNNING) {
                activityRef?.let {
                    if (finishActivity) {
                        it.get()?.finish()
                    } else {
                        it.get()?.supportFragmentManager?.popBackStack()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
    }

    companion object {
        var task: AsyncTask<*, *, *>? = null
        var activityRef: WeakReference<FragmentActivity>? =
            null
        /**
         * Private, so only newInstance sets it; true makes cancel finish the activity, false pops
         * the back stack.
         */
        private var finishActivity = false

        fun newInstance(
            activity: FragmentActivity?,
            receivedTask: AsyncTask<*, *, *>?,
            message: String,
            autoFinishActivity: Boolean
        ): ProgressDialogFragment {
            // A weak reference so the static field does not keep a destroyed activity alive; a
            // null activity clears it.
            activityRef = activity?.let { WeakReference(it) }
            task = receivedTask
            finishActivity = autoFinishActivity
            return ProgressDialogFragment().apply {
                setStyle(
                    R.style.AppCompatAlertDialogStyle,
                    R.style.AppTheme
                )
                val args = Bundle()
                args.putString("message", message)
                arguments = args
            }
        }
    }

    /** The same factory under the name that some callers use. */
    object Factory {
        fun newInstance(activity: FragmentActivity?, receivedTask: AsyncTask<*, *, *>?, message: String, autoFinishActivity: Boolean) =
            Companion.newInstance(activity, receivedTask, message, autoFinishActivity)
    }
}
