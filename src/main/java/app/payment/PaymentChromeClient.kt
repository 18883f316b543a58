/*
 * Answers each page request for a new window with a fresh WebView built on the fragment's
 * activity, which is never added to a layout.
 */
package app.payment

import android.os.Message
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView

class PaymentChromeClient (val fragment: WebPaymentFragment) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        Log.i("ServiceApp", "new window - ")
        val newWebView = WebView(fragment.requireActivity())
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        // Sending the message hands the new WebView back to the caller, and returning true reports
        // the window as created.
        resultMsg.sendToTarget()

        return true
    }
}
