/*
 * Holds the views of the activity_cie layout. inflate builds the layout without a parent, looks up
 * each required child by ID and fails at once when one is absent, then wraps everything in an
 * immutable holder whose fields are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class ActivityCieBinding {
    public final LinearLayout root;
    public final WebView webView;
    public final ContentLoadingProgressBar leftProgress;
    public final LinearLayout rightPanel;
    public final ContentLoadingProgressBar rightProgress;
    public final TextView messageText;

    /**
     * The constructor checks nothing itself; the presence checks happen only in inflate.
     */
    public ActivityCieBinding(LinearLayout root, WebView webView, ContentLoadingProgressBar leftProgress, LinearLayout rightPanel, ContentLoadingProgressBar rightProgress, TextView messageText) {
        this.root = root;
        this.webView = webView;
        this.leftProgress = leftProgress;
        this.rightPanel = rightPanel;
        this.rightProgress = rightProgress;
        this.messageText = messageText;
    }

    public static ActivityCieBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied, and the caller must place
        // root itself, for example through setContentView.
        View rootView = inflater.inflate(R.layout.activity_cie, null, false);
        WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
        // Each lookup is checked before the next, so the exception names the first missing ID in
        // this order.
        if (webView == null) throw missing(rootView, R.id.webView);
        ContentLoadingProgressBar leftProgress = ViewBindings.findChildViewById(rootView, R.id.leftProgress);
        if (leftProgress == null) throw missing(rootView, R.id.leftProgress);
        LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, R.id.rightPanel);
        if (rightPanel == null) throw missing(rootView, R.id.rightPanel);
        ContentLoadingProgressBar rightProgress = ViewBindings.findChildViewById(rootView, R.id.rightProgress);
        if (rightProgress == null) throw missing(rootView, R.id.rightProgress);
        TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
        if (messageText == null) throw missing(rootView, R.id.messageText);
        // The cast needs the layout's root to be a LinearLayout, otherwise ClassCastException.
        return new ActivityCieBinding((LinearLayout) rootView, webView, leftProgress, rightPanel, rightProgress, messageText);
    }

    /** root under the name another caller reads. */
    public LinearLayout getLeftPanel() {
        // Returns the same object as root, not a separate view.
        return root;
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the full package:type/entry name, so the message for messageText
        // ends in id/messageText.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
