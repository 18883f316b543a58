/*
 * Binds a news row whose root is a ConstraintLayout. bind checks iv_news, tv_data_news,
 * tv_leggi_news, tv_titolo_news and view in that order. It builds the binding from them, or throws
 * NullPointerException naming the first one missing. The constructor's rootView and root arguments
 * both receive that same root from bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.NetworkImageView;

import it.inps.mobile.app.tablet.R;

public final class NewsItemBinding {
  /**
   * Typed View, though bind stores the ConstraintLayout root here.
   */
  public final View root;

  public final View linkView;

  public final View dateView;

  public final View newsImage;

  public final TextView titleView;

  public final View divider;

  public NewsItemBinding(ViewGroup rootView, View newsImage, View root, View dateView,
      View linkView, TextView titleView, View divider, int variant) {
    this.newsImage = newsImage;
    this.root = root;
    this.dateView = dateView;
    this.linkView = linkView;
    this.titleView = titleView;
    this.divider = divider;
  }

  public static NewsItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_news;
      NetworkImageView ivNews = (NetworkImageView) ViewBindings.findChildViewById(rootView, R.id.iv_news);
      if (ivNews == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a missing iv_news is reported before a root that
      // is not a ConstraintLayout raises ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_data_news;
      TextView tvDataNews = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_data_news);
      if (tvDataNews == null) {
        break missingId;
      }

      id = R.id.tv_leggi_news;
      TextView tvLeggiNews = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_leggi_news);
      if (tvLeggiNews == null) {
        break missingId;
      }

      id = R.id.tv_titolo_news;
      TextView tvTitoloNews = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_titolo_news);
      if (tvTitoloNews == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        break missingId;
      }

      // rootLayout goes in twice and the root field keeps it; tv_data_news becomes dateView and
      // tv_leggi_news linkView.
      return new NewsItemBinding(rootLayout, ivNews, rootLayout, tvDataNews, tvLeggiNews,
          tvTitoloNews, view, 2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
