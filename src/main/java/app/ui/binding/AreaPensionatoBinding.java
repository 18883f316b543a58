/*
 * Holds the views of one screen: a ScrollView root, two LinearLayout sections, two progress bars
 * and eight text views. bind is the only way shown to fill it from an already inflated hierarchy.
 * It looks up every child by id and throws a NullPointerException at the first one it cannot find.
 * Only when all are found does it cast the root and pass all twelve views to the constructor.
 * Callers then read the public final fields directly, and nothing is looked up again afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class AreaPensionatoBinding {
    /**
     * bind obtains this by casting rootView, so the layout's top element must be a ScrollView.
     */
    public final ScrollView root;
    public final LinearLayout llEsitodomande;
    public final LinearLayout llStatoPagamenti;
    public final ContentLoadingProgressBar progressEsitodomande;
    public final ContentLoadingProgressBar progressStatoPag;
    public final TextView tvCertUnica;
    public final TextView tvCertUnicaPdf;
    public final TextView tvEsitodomande;
    public final TextView tvPagamentiEGalmedex;
    public final TextView tvQuotacedibile;
    public final TextView tvVelledex;
    public final TextView tvVelledexAnnoCorrente;

    /**
     * Stores each view exactly as given, with no null checks; only instances made by bind are
     * guaranteed to have every field non-null.
     */
    public AreaPensionatoBinding(ScrollView root, LinearLayout llEsitodomande, LinearLayout llStatoPagamenti, ContentLoadingProgressBar progressEsitodomande, ContentLoadingProgressBar progressStatoPag, TextView tvCertUnica, TextView tvCertUnicaPdf, TextView tvEsitodomande, TextView tvPagamentiEGalmedex, TextView tvQuotacedibile, TextView tvVelledex, TextView tvVelledexAnnoCorrente) {
        this.root = root;
        this.llEsitodomande = llEsitodomande;
        this.llStatoPagamenti = llStatoPagamenti;
        this.progressEsitodomande = progressEsitodomande;
        this.progressStatoPag = progressStatoPag;
        this.tvCertUnica = tvCertUnica;
        this.tvCertUnicaPdf = tvCertUnicaPdf;
        this.tvEsitodomande = tvEsitodomande;
        this.tvPagamentiEGalmedex = tvPagamentiEGalmedex;
        this.tvQuotacedibile = tvQuotacedibile;
        this.tvVelledex = tvVelledex;
        this.tvVelledexAnnoCorrente = tvVelledexAnnoCorrente;
    }

    /**
     * ViewBindings.findChildViewById searches below rootView and never matches rootView itself.
     * The checks run in the order written, so when several ids are absent, the exception names the
     * first of them in this sequence (ll_esitodomande before llStatoPagamenti, and so on).
     */
    public static AreaPensionatoBinding bind(View rootView) {
        LinearLayout llEsitodomande = ViewBindings.findChildViewById(rootView, R.id.ll_esitodomande);
        // Ids mix snake_case and camelCase, e.g. ll_esitodomande beside llStatoPagamenti; each
        // must match the layout's id exactly or this check fails at run time.
        if (llEsitodomande == null) throw missing(rootView, R.id.ll_esitodomande);
        LinearLayout llStatoPagamenti = ViewBindings.findChildViewById(rootView, R.id.llStatoPagamenti);
        if (llStatoPagamenti == null) throw missing(rootView, R.id.llStatoPagamenti);
        ContentLoadingProgressBar progressEsitodomande = ViewBindings.findChildViewById(rootView, R.id.progress_esitodomande);
        if (progressEsitodomande == null) throw missing(rootView, R.id.progress_esitodomande);
        ContentLoadingProgressBar progressStatoPag = ViewBindings.findChildViewById(rootView, R.id.progressStatoPag);
        if (progressStatoPag == null) throw missing(rootView, R.id.progressStatoPag);
        TextView tvCertUnica = ViewBindings.findChildViewById(rootView, R.id.tv_cert_unica);
        if (tvCertUnica == null) throw missing(rootView, R.id.tv_cert_unica);
        TextView tvCertUnicaPdf = ViewBindings.findChildViewById(rootView, R.id.tv_cert_unica_pdf);
        if (tvCertUnicaPdf == null) throw missing(rootView, R.id.tv_cert_unica_pdf);
        TextView tvEsitodomande = ViewBindings.findChildViewById(rootView, R.id.tv_esitodomande);
        if (tvEsitodomande == null) throw missing(rootView, R.id.tv_esitodomande);
        TextView tvPagamentiEGalmedex = ViewBindings.findChildViewById(rootView, R.id.tvPagamentiEGalmedex);
        if (tvPagamentiEGalmedex == null) throw missing(rootView, R.id.tvPagamentiEGalmedex);
        TextView tvQuotacedibile = ViewBindings.findChildViewById(rootView, R.id.tvQuotacedibile);
        if (tvQuotacedibile == null) throw missing(rootView, R.id.tvQuotacedibile);
        TextView tvVelledex = ViewBindings.findChildViewById(rootView, R.id.tvVelledex);
        if (tvVelledex == null) throw missing(rootView, R.id.tvVelledex);
        TextView tvVelledexAnnoCorrente = ViewBindings.findChildViewById(rootView, R.id.tvVelledexAnnoCorrente);
        if (tvVelledexAnnoCorrente == null) throw missing(rootView, R.id.tvVelledexAnnoCorrente);
        // The cast comes after every lookup. A hierarchy lacking a view therefore reports the
        // missing id, and only a complete hierarchy whose root is not a ScrollView fails here,
        // with a ClassCastException.
        return new AreaPensionatoBinding((ScrollView) rootView, llEsitodomande, llStatoPagamenti, progressEsitodomande, progressStatoPag, tvCertUnica, tvCertUnicaPdf, tvEsitodomande, tvPagamentiEGalmedex, tvQuotacedibile, tvVelledex, tvVelledexAnnoCorrente);
    }

    /**
     * Builds but does not throw the exception; callers write throw missing(...) so the compiler
     * sees the branch end. getResourceName turns the numeric id into its full package:type/name
     * form for the message, and itself throws Resources.NotFoundException if rootView's resources
     * do not know the id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
