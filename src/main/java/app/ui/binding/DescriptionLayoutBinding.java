/*
 * Holds a description screen made of a button, a text label and a WebView under a LinearLayout
 * root. It has no lookup code, so callers must resolve and pass every view.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class DescriptionLayoutBinding {
    public final LinearLayout root;
    public final Button button;
    public final AppCompatTextView label;
    public final WebView webView;

    /**
     * Stores the three views as given, with no null checks.
     */
    public DescriptionLayoutBinding(LinearLayout root, Button button, AppCompatTextView label, WebView webView, int kind) {
        this.root = root;
        this.button = button;
        this.label = label;
        this.webView = webView;
    }

}
