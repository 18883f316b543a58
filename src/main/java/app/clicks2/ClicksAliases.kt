package app.clicks2

/** The payment web view screen, under the name its helpers (chrome client, dialogs) take it by. */
typealias ConfirmOkListener = PagamentoWebViewFragment

/** The OK of the payment result's session-ended dialog (kind 1: closes the service with 403). */
typealias ConnectionErrorFragment = RetryClickListener

/** The OK of the payment page's session-ended dialog (kind 1: closes the service with 403). */
typealias GenericErrorClickListener = AlertDialogHelper

/** The OK of the payment page's error dialogs (activity, screen, kind): back to the previous step. */
typealias ReportDialogClickListener = DownloadVelledexCoroutine
