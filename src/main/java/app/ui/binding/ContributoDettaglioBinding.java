/*
 * Binds the detail view of a contribution record, which has a title, a company, a fund, a
 * contribution type, an amount, surcharges, notes, and three pairs of years, months and days
 * fields. bind resolves all thirteen TextViews from an already inflated root and throws
 * NullPointerException on the first one that is missing. It then casts the root to ScrollView.
 * Every field is final, so a binding that bind returns has every view present and fixed for its
 * lifetime.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * There is a single field group and no inflate method. The caller inflates the layout and passes
 * its root to bind.
 */
public final class ContributoDettaglioBinding {
    public final ScrollView root;
    public final TextView tvAnnidiritto;
    public final TextView tvAnnimisura;
    public final TextView tvAzienda;
    public final TextView tvGestioneofondo;
    public final TextView tvGiornidiritto;
    public final TextView tvGiornimisura;
    public final TextView tvImporto;
    public final TextView tvMaggiorazioni;
    public final TextView tvMesidiritto;
    public final TextView tvMesimisura;
    public final TextView tvNote;
    public final TextView tvTipocontribuzione;
    public final TextView tvTitolo;

    /**
     * Stores the views exactly as passed. Only bind guarantees that they are non-null.
     */
    public ContributoDettaglioBinding(ScrollView root, TextView tvAnnidiritto, TextView tvAnnimisura, TextView tvAzienda, TextView tvGestioneofondo, TextView tvGiornidiritto, TextView tvGiornimisura, TextView tvImporto, TextView tvMaggiorazioni, TextView tvMesidiritto, TextView tvMesimisura, TextView tvNote, TextView tvTipocontribuzione, TextView tvTitolo) {
        this.root = root;
        this.tvAnnidiritto = tvAnnidiritto;
        this.tvAnnimisura = tvAnnimisura;
        this.tvAzienda = tvAzienda;
        this.tvGestioneofondo = tvGestioneofondo;
        this.tvGiornidiritto = tvGiornidiritto;
        this.tvGiornimisura = tvGiornimisura;
        this.tvImporto = tvImporto;
        this.tvMaggiorazioni = tvMaggiorazioni;
        this.tvMesidiritto = tvMesidiritto;
        this.tvMesimisura = tvMesimisura;
        this.tvNote = tvNote;
        this.tvTipocontribuzione = tvTipocontribuzione;
        this.tvTitolo = tvTitolo;
    }

    /**
     * The lookups run in constructor-argument order, which is alphabetical here. If several views
     * are absent, the message names only the earliest one, for example tvAnnidiritto before
     * tvTitolo.
     */
    public static ContributoDettaglioBinding bind(View rootView) {
        // findChildViewById searches the subtree below rootView for the id and returns null when
        // it finds no match, which the check on the next line turns into the exception.
        TextView tvAnnidiritto = ViewBindings.findChildViewById(rootView, R.id.tvAnnidiritto);
        if (tvAnnidiritto == null) throw missing(rootView, R.id.tvAnnidiritto);
        TextView tvAnnimisura = ViewBindings.findChildViewById(rootView, R.id.tvAnnimisura);
        if (tvAnnimisura == null) throw missing(rootView, R.id.tvAnnimisura);
        TextView tvAzienda = ViewBindings.findChildViewById(rootView, R.id.tvAzienda);
        if (tvAzienda == null) throw missing(rootView, R.id.tvAzienda);
        TextView tvGestioneofondo = ViewBindings.findChildViewById(rootView, R.id.tvGestioneofondo);
        if (tvGestioneofondo == null) throw missing(rootView, R.id.tvGestioneofondo);
        TextView tvGiornidiritto = ViewBindings.findChildViewById(rootView, R.id.tvGiornidiritto);
        if (tvGiornidiritto == null) throw missing(rootView, R.id.tvGiornidiritto);
        TextView tvGiornimisura = ViewBindings.findChildViewById(rootView, R.id.tvGiornimisura);
        if (tvGiornimisura == null) throw missing(rootView, R.id.tvGiornimisura);
        TextView tvImporto = ViewBindings.findChildViewById(rootView, R.id.tvImporto);
        if (tvImporto == null) throw missing(rootView, R.id.tvImporto);
        TextView tvMaggiorazioni = ViewBindings.findChildViewById(rootView, R.id.tvMaggiorazioni);
        if (tvMaggiorazioni == null) throw missing(rootView, R.id.tvMaggiorazioni);
        TextView tvMesidiritto = ViewBindings.findChildViewById(rootView, R.id.tvMesidiritto);
        if (tvMesidiritto == null) throw missing(rootView, R.id.tvMesidiritto);
        TextView tvMesimisura = ViewBindings.findChildViewById(rootView, R.id.tvMesimisura);
        if (tvMesimisura == null) throw missing(rootView, R.id.tvMesimisura);
        TextView tvNote = ViewBindings.findChildViewById(rootView, R.id.tvNote);
        if (tvNote == null) throw missing(rootView, R.id.tvNote);
        TextView tvTipocontribuzione = ViewBindings.findChildViewById(rootView, R.id.tvTipocontribuzione);
        if (tvTipocontribuzione == null) throw missing(rootView, R.id.tvTipocontribuzione);
        // tvTitolo is checked last, so a layout missing only its title fails after twelve
        // successful lookups.
        TextView tvTitolo = ViewBindings.findChildViewById(rootView, R.id.tvTitolo);
        if (tvTitolo == null) throw missing(rootView, R.id.tvTitolo);
        // The ScrollView cast comes after every lookup, so a wrong root type is reported only when
        // all thirteen views exist.
        return new ContributoDettaglioBinding((ScrollView) rootView, tvAnnidiritto, tvAnnimisura, tvAzienda, tvGestioneofondo, tvGiornidiritto, tvGiornimisura, tvImporto, tvMaggiorazioni, tvMesidiritto, tvMesimisura, tvNote, tvTipocontribuzione, tvTitolo);
    }

    /**
     * Returns the exception rather than throwing it, so each check reads as throw missing(...) and
     * ends its branch.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
