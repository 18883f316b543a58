/*
 * Binds the views of a layout rooted at a ScrollView into final fields: three LinearLayouts, three
 * ContentLoadingProgressBars and seven TextViews. bind is the factory. It looks up each id in
 * constructor order, throws on the first missing one, and only then builds the binding. There is
 * no inflate, so the caller inflates the layout and passes its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class AreaDisoccupatoBinding {
    public final ScrollView root;
    public final LinearLayout llDisoccAgricola;
    public final LinearLayout llStatoDom;
    public final LinearLayout llStatoPagamenti;
    public final ContentLoadingProgressBar progressDisaccAgricola;
    public final ContentLoadingProgressBar progressStatoDom;
    public final ContentLoadingProgressBar progressStatoPag;
    public final TextView tvCertUnica;
    public final TextView tvCertUnicaPdf;
    public final TextView tvCip;
    public final TextView tvDalrenex;
    public final TextView tvDisAgricola;
    public final TextView tvGalviria;
    public final TextView tvStatopagamenti;

    /**
     * Stores its arguments unchecked; only going through bind guarantees that none is null. Seven
     * TextView parameters in a row mean swapped arguments still compile.
     */
    public AreaDisoccupatoBinding(ScrollView root, LinearLayout llDisoccAgricola, LinearLayout llStatoDom, LinearLayout llStatoPagamenti, ContentLoadingProgressBar progressDisaccAgricola, ContentLoadingProgressBar progressStatoDom, ContentLoadingProgressBar progressStatoPag, TextView tvCertUnica, TextView tvCertUnicaPdf, TextView tvCip, TextView tvDalrenex, TextView tvDisAgricola, TextView tvGalviria, TextView tvStatopagamenti) {
        this.root = root;
        this.llDisoccAgricola = llDisoccAgricola;
        this.llStatoDom = llStatoDom;
        this.llStatoPagamenti = llStatoPagamenti;
        this.progressDisaccAgricola = progressDisaccAgricola;
        this.progressStatoDom = progressStatoDom;
        this.progressStatoPag = progressStatoPag;
        this.tvCertUnica = tvCertUnica;
        this.tvCertUnicaPdf = tvCertUnicaPdf;
        this.tvCip = tvCip;
        this.tvDalrenex = tvDalrenex;
        this.tvDisAgricola = tvDisAgricola;
        this.tvGalviria = tvGalviria;
        this.tvStatopagamenti = tvStatopagamenti;
    }

    public static AreaDisoccupatoBinding bind(View rootView) {
        // Each local's declared type fixes the class expected under the id, so a view of another
        // class fails with ClassCastException rather than the missing-view message.
        LinearLayout llDisoccAgricola = ViewBindings.findChildViewById(rootView, R.id.llDisoccAgricola);
        if (llDisoccAgricola == null) throw missing(rootView, R.id.llDisoccAgricola);
        LinearLayout llStatoDom = ViewBindings.findChildViewById(rootView, R.id.llStatoDom);
        if (llStatoDom == null) throw missing(rootView, R.id.llStatoDom);
        LinearLayout llStatoPagamenti = ViewBindings.findChildViewById(rootView, R.id.llStatoPagamenti);
        if (llStatoPagamenti == null) throw missing(rootView, R.id.llStatoPagamenti);
        // The progress bars are paired with the layouts only by name (llDisoccAgricola with
        // progressDisaccAgricola, llStatoDom with progressStatoDom, llStatoPagamenti with
        // progressStatoPag); nothing here links them.
        ContentLoadingProgressBar progressDisaccAgricola = ViewBindings.findChildViewById(rootView, R.id.progressDisaccAgricola);
        if (progressDisaccAgricola == null) throw missing(rootView, R.id.progressDisaccAgricola);
        ContentLoadingProgressBar progressStatoDom = ViewBindings.findChildViewById(rootView, R.id.progressStatoDom);
        if (progressStatoDom == null) throw missing(rootView, R.id.progressStatoDom);
        ContentLoadingProgressBar progressStatoPag = ViewBindings.findChildViewById(rootView, R.id.progressStatoPag);
        if (progressStatoPag == null) throw missing(rootView, R.id.progressStatoPag);
        // Several ids use underscores or different casing from their fields: tv_cert_unica feeds
        // tvCertUnica and tvDalreNex feeds tvDalrenex. Match on the id, not the field name, when
        // editing the layout.
        TextView tvCertUnica = ViewBindings.findChildViewById(rootView, R.id.tv_cert_unica);
        if (tvCertUnica == null) throw missing(rootView, R.id.tv_cert_unica);
        TextView tvCertUnicaPdf = ViewBindings.findChildViewById(rootView, R.id.tv_cert_unica_pdf);
        if (tvCertUnicaPdf == null) throw missing(rootView, R.id.tv_cert_unica_pdf);
        TextView tvCip = ViewBindings.findChildViewById(rootView, R.id.tv_cip);
        if (tvCip == null) throw missing(rootView, R.id.tv_cip);
        TextView tvDalrenex = ViewBindings.findChildViewById(rootView, R.id.tvDalreNex);
        if (tvDalrenex == null) throw missing(rootView, R.id.tvDalreNex);
        TextView tvDisAgricola = ViewBindings.findChildViewById(rootView, R.id.tvDisAgricola);
        if (tvDisAgricola == null) throw missing(rootView, R.id.tvDisAgricola);
        TextView tvGalviria = ViewBindings.findChildViewById(rootView, R.id.tvGalviria);
        if (tvGalviria == null) throw missing(rootView, R.id.tvGalviria);
        TextView tvStatopagamenti = ViewBindings.findChildViewById(rootView, R.id.tvStatopagamenti);
        if (tvStatopagamenti == null) throw missing(rootView, R.id.tvStatopagamenti);
        // Runs only after all thirteen lookups pass, so no partial binding is built. The root cast
        // fails with ClassCastException unless the layout's root is a ScrollView.
        return new AreaDisoccupatoBinding((ScrollView) rootView, llDisoccAgricola, llStatoDom, llStatoPagamenti, progressDisaccAgricola, progressStatoDom, progressStatoPag, tvCertUnica, tvCertUnicaPdf, tvCip, tvDalrenex, tvDisAgricola, tvGalviria, tvStatopagamenti);
    }

    /**
     * Builds the exception for the throw at each call site, with the id's resource name in its
     * message. getResourceName itself throws Resources.NotFoundException for an id unknown to
     * those resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
