package app.ui

import android.util.Log
import androidx.appcompat.app.AlertController
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.b0_2

/**
 * Logs uncaught coroutine failures and shows a generic error dialog.
 */
class CoroutineErrorHandler(val fragment: AreaPensionatoFragment) : mk.a_2(b0_2.a_2), b0_2 {
    override fun c0(context: mk.f_2, exception: Throwable) {
        Log.e(fragment.logTag, "CoroutineExceptionHandler", exception)
        com.google.android.gms.internal.vision.w_2.w(context, null)
        // requireActivity and getString need an attached fragment. A failure arriving after detach
        // throws here instead of showing the dialog.
        val builder = w7.b_2(fragment.requireActivity(), 0)
        val title = fragment.getString(R.string.attention)
        val params: AlertController.b_2 = builder.a
        params.d = title
        params.f = fragment.getString(R.string.msg_errore_generico)
        builder.s(android.R.string.ok, DatePickerListener)
        builder.m()
    }
}
