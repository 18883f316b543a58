/*
 * Holds the views of a screen with a web view and two side panels, each with its own icon and
 * loading progress bar, plus a message text. The constructor stores each argument in the field of
 * the same name, which keeps the left and right views paired.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.textview.MaterialTextView;

public final class WebViewBinding {
    public final RelativeLayout leftPanel;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ContentLoadingProgressBar leftProgress;
    public final ContentLoadingProgressBar rightProgress;
    public final MaterialTextView messageText;
    public final RelativeLayout rightPanel;
    public final WebView webView;

    public WebViewBinding(RelativeLayout leftPanel, RelativeLayout rightPanel, ImageView leftIcon, ImageView rightIcon, ContentLoadingProgressBar leftProgress, ContentLoadingProgressBar rightProgress, MaterialTextView messageText, WebView webView) {
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftProgress = leftProgress;
        this.rightProgress = rightProgress;
        this.messageText = messageText;
        this.webView = webView;
    }
}
