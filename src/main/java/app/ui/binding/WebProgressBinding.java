/*
 * Holds a WebView and a ContentLoadingProgressBar from a FrameLayout root, both passed in by the
 * caller; nothing is looked up here.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.widget.ContentLoadingProgressBar;

public final class WebProgressBinding {
  public final ContentLoadingProgressBar progressBar;

  public final WebView webView;

  public WebProgressBinding(FrameLayout rootView, ContentLoadingProgressBar progressBar,
      WebView webView) {
    this.progressBar = progressBar;
    this.webView = webView;
  }

}
