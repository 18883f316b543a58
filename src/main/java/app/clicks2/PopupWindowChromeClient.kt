/*
 * Answers a page's request for a new window by creating a blank child WebView and handing it back
 * through the message's transport.
 */
package app.clicks2

import android.os.Message
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView

class PopupWindowChromeClient(private val fragmentConfirmOkListener: ConfirmOkListener) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        Log.i("AgencyApp", "new window - ")
        val childView = WebView(fragmentConfirmOkListener.requireActivity())
        val transport = resultMsg.obj as WebView.WebViewTransport
        // The transport must hold the child view before sendToTarget, since the receiver reads it
        // from resultMsg.obj.
        transport.webView = childView
        resultMsg.sendToTarget()
        return false
    }
}
