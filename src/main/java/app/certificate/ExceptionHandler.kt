/*
 * Coroutine exception handler bound to one SceltaLingueFragment: it logs the throwable under the
 * fragment's tag, cancels the failing context and shows the generic error dialog, whose OK button
 * closes it through DismissListener.
 */
package app.certificate

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.util.Log
import kotlinx.coroutines.cancel
import it.inps.mobile.app.tablet.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler(private val fragment: SceltaLingueFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException( context: CoroutineContext, e: Throwable) {
        Log.e(fragment.logTag, "CoroutineExceptionHandler", e)
        // Cancels the context's Job, if it has one; downloadPDF also calls this method directly
        // for errors while writing or opening the file.
        context.cancel(null)
        MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
            .setTitle(fragment.getString(R.string.attention))
            .setMessage(fragment.getString(R.string.msg_errore_generico))
            .setPositiveButton(android.R.string.ok, DismissListener)
            .show()
    }
}
