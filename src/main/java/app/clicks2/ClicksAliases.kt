/*
 * Gives two existing types second names and defines two dialog listeners for the payment web view
 * screen. Both listeners take their log tag from fragment.logTag. GenericErrorClickListener checks
 * kind before touching the fragment's activity. ReportDialogClickListener pops the back stack of
 * the activity it was given rather than reading the fragment's.
 */
package app.clicks2

/** The payment web view screen, under the name its helpers (chrome client, dialogs) take it by. */
typealias ConfirmOkListener = PagamentoWebViewFragment

/** The OK of the payment result's session-ended dialog (kind 1: closes the service with 403). */
typealias ConnectionErrorFragment = RetryClickListener


/**
 * The OK of the payment page's session-ended dialog: kind 0 only logs, any other kind closes the
 * service with result 403. (The same listener as AlertDialogHelper, which stays out of the build.)
 */
class GenericErrorClickListener(private val fragment: PagamentoWebViewFragment, private val kind: Int) :
    android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        if (kind == 0) {
            android.util.Log.i(fragment.logTag, "erroreGenerico")
        } else {
            fragment.activity?.setResult(403)
            fragment.activity?.finish()
        }
    }
}

/**
 * The OK of the payment page's error dialogs: back to the previous step, logged as a report (kind
 * 0) or a failed service (any other kind). (The same listener as DownloadVelledexCoroutine, which
 * stays out of the build.)
 */
class ReportDialogClickListener(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val fragment: PagamentoWebViewFragment,
    private val kind: Int
) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        // The pop is queued rather than done at once, so the log line runs first and the previous
        // step appears after the click returns.
        activity.supportFragmentManager.popBackStack()
        android.util.Log.i(fragment.logTag, if (kind == 0) "segnalazione" else "errorService")
    }
}
