/*
 * Dispatches callbacks by kind. With kind 0, an activity result goes to the function held in a
 * Compose State. With any other kind, the result is handled as a SpidResult for
 * LoginWithoutSavedPinFragment: failures show a dialog and report a log entry, success starts
 * coroutines, and cancellation is only recorded. As an Observer it toggles the LoginActivity
 * button from a Boolean, and execute runs the target as a Callable. Each entry point casts target
 * to its own type.
 */
package app.fenralia

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.login.spid.SpidAuthUpdateAction
import app.login.spid.StartSpidSuccessAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.logging.LogEntry
import spid.SpidPayload
import spid.SpidResult

/**
 * The type target must have depends on the entry point called; kind is read only by
 * onActivityResult.
 */
class ResultListener(
    private val kind: Int,
    private val target: Any
) : ActivityResultCallback<Any?>, Observer<Any?> {

    override fun onActivityResult(result: Any?) {
        if (kind == 0) {
            // Reading value at result time picks up the callback current then, not the one present
            // at registration.
            val composableListener = target as State<*>
            @Suppress("UNCHECKED_CAST")
            (composableListener.value as (Any?) -> Unit).invoke(result)
        } else {
            val fragment = target as LoginWithoutSavedPinFragment
            // A result that is not a SpidResult makes this cast throw ClassCastException.
            val spidResult = result as SpidResult
            val fragmentTagName = fragment.logTag
            val payload: SpidPayload? = spidResult.payload

            // Branches on the status enum's declaration order, and ordinals above 5 do nothing.
            // Ordinals 0 and 3 show the same generic message but log different tags.
            when (spidResult.status.ordinal) {
                0 -> {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.msg_errore_generico)
                    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                    // payload.toString() yields "null" when the payload is absent.
                    AppLogger.tracker.report(
                        LogEntry.create(
                            "$fragmentTagName/spidResult/GENERIC_ERROR",
                            details = payload.toString()
                        )
                    )
                }

                1 -> {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.message_no_connection)
                    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                    AppLogger.tracker.report(
                        LogEntry.create(
                            "$fragmentTagName/spidResult/NETWORK_ERROR",
                            details = payload.toString()
                        )
                    )
                }

                2 -> {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.msg_errore_spid_timeout)
                    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                    AppLogger.tracker.report(
                        LogEntry.create(
                            "$fragmentTagName/spidResult/SESSION_TIMEOUT",
                            details = payload.toString()
                        )
                    )
                }

                3 -> {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.msg_errore_generico)
                    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                    AppLogger.tracker.report(
                        LogEntry.create(
                            "$fragmentTagName/spidResult/SPID_CONFIG_ERROR",
                            details = payload.toString()
                        )
                    )
                }

                4 -> {
                    val applicationScope = fragment.lifecycleScope
                    // StartSpidSuccessAction runs off the main thread, and both launched
                    // coroutines are cancelled if the fragment's lifecycle is destroyed.
                    applicationScope.launch(Dispatchers.IO) {
                        StartSpidSuccessAction(fragment)(this)
                    }

                    val dialogScope = fragment.lifecycleScope
                    // With no dispatcher given, this uses lifecycleScope's main-thread default.
                    // The two launches run independently, with no ordering between them.
                    dialogScope.launch {
                        SpidAuthUpdateAction(fragment, spidResult)(this)
                    }

                    // With a null payload or cookie list this logs "null cookies received".
                    AppLogger.tracker.record(
                        LogEntry.create(
                            "$fragmentTagName/spidResult/SUCCESS",
                            details = "${payload?.cookies?.size} cookies received"
                        )
                    )
                }

                // Cancellation shows no dialog, and like success it is recorded rather than
                // reported as the error cases are.
                5 -> {
                    AppLogger.tracker.record(
                        LogEntry.create(
                            "$fragmentTagName/spidResult/USER_CANCELLED",
                            details = payload.toString()
                        )
                    )
                }
            }
        }
    }

    fun execute(): Any? {
        // Throws ClassCastException unless target is a Callable, and any exception from call
        // propagates.
        val request = target as java.util.concurrent.Callable<*>
        return request.call()
    }

    override fun onChanged(value: Any?) {
        val activity = target as LoginActivity
        // A null or non-Boolean value makes this cast throw.
        val isValid = value as Boolean
        val hasCode = isValid
        activity.binding.button.isEnabled = hasCode
    }
}
