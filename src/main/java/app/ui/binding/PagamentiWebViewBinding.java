package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;


import it.inps.mobile.app.tablet.R;

/** Layout pagamenti_webview.xml: RelativeLayout con ProgressBar + WebView. */
public final class PagamentiWebViewBinding {

    /**
     * These fields are typed as plain View and ViewGroup because the two constructors fill them
     * with different widget types.
     */
    public final ViewGroup rootView;
    public final View content;
    public final View progressBar;
    public final View webView;

    public PagamentiWebViewBinding(
            @NonNull ViewGroup rootView,
            @NonNull View content,
            @NonNull View progressBar,
            @NonNull View webView,
            int variant
    ) {
        this.rootView = rootView;
        this.content = content;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static PagamentiWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View v = inflater.inflate(R.layout.pagamenti_webview, parent, false);
        RelativeLayout root = (RelativeLayout) v;

        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(v, R.id.progressBar1);
        if (progressBar == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.progressBar1));
        WebView webView = (WebView) ViewBindings.findChildViewById(v, R.id.webView1);
        if (webView == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.webView1));

        // The RelativeLayout root fills both rootView and content for this layout.
        return new PagamentiWebViewBinding(root, root, progressBar, webView, 2);
    }

    /**
     * Here progressBar holds the ExpandableListView and webView holds the text view. Casting those
     * fields to ProgressBar or WebView fails for bindings built this way.
     */
    public PagamentiWebViewBinding(
            @NonNull ScrollView scrollView,
            @NonNull ExpandableListView listView,
            @NonNull ScrollView innerScrollView,
            @NonNull AppCompatTextView textView
    ) {
        this.rootView = scrollView;
        this.progressBar = listView;
        this.content = innerScrollView;
        this.webView = textView;
    }

    public final ViewGroup getRoot() {
        return rootView;
    }
}
