/*
 * Inflates redest_home and binds its root ScrollView plus ten children: an ImageView, four
 * LinearLayouts and five TextViews. Unlike the bind-based bindings, inflate both creates the views
 * and checks them. It throws NullPointerException for the first child absent, so a returned
 * binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class RedestHomeBinding {
    /**
     * This is the inflated view itself, cast to ScrollView at the end of inflate.
     */
    public final ScrollView root;
    public final ImageView frecciaLeggitutto;
    public final LinearLayout llAnagrafica;
    public final LinearLayout llCampagne;
    public final LinearLayout llInfo2;
    public final LinearLayout llRicercaDichiarazione;
    public final TextView tvPrimaNews;
    public final TextView tvUtenteDichiarazione;
    public final TextView tvUtenteDichiarazione2;
    public final TextView tvUtenteInteressato;
    public final TextView tvUtenteInteressato2;

    /**
     * The constructor is public and unchecked. Only inflate guarantees that the views exist and
     * are non-null.
     */
    public RedestHomeBinding(ScrollView root, ImageView frecciaLeggitutto, LinearLayout llAnagrafica, LinearLayout llCampagne, LinearLayout llInfo2, LinearLayout llRicercaDichiarazione, TextView tvPrimaNews, TextView tvUtenteDichiarazione, TextView tvUtenteDichiarazione2, TextView tvUtenteInteressato, TextView tvUtenteInteressato2) {
        this.root = root;
        this.frecciaLeggitutto = frecciaLeggitutto;
        this.llAnagrafica = llAnagrafica;
        this.llCampagne = llCampagne;
        this.llInfo2 = llInfo2;
        this.llRicercaDichiarazione = llRicercaDichiarazione;
        this.tvPrimaNews = tvPrimaNews;
        this.tvUtenteDichiarazione = tvUtenteDichiarazione;
        this.tvUtenteDichiarazione2 = tvUtenteDichiarazione2;
        this.tvUtenteInteressato = tvUtenteInteressato;
        this.tvUtenteInteressato2 = tvUtenteInteressato2;
    }

    public static RedestHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root instead of parent,
        // while parent still supplies the layout params. Attaching is done by hand on the next
        // line.
        View rootView = inflater.inflate(R.layout.redest_home, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. The root joins parent before any of the lookups below run.
        if (attachToParent) parent.addView(rootView);
        // The ID is freccia_leggitutto while the field is frecciaLeggitutto. Lookups run in field
        // order, and the first missing view is the one reported.
        ImageView frecciaLeggitutto = ViewBindings.findChildViewById(rootView, R.id.freccia_leggitutto);
        if (frecciaLeggitutto == null) throw missing(rootView, R.id.freccia_leggitutto);
        LinearLayout llAnagrafica = ViewBindings.findChildViewById(rootView, R.id.llAnagrafica);
        if (llAnagrafica == null) throw missing(rootView, R.id.llAnagrafica);
        LinearLayout llCampagne = ViewBindings.findChildViewById(rootView, R.id.llCampagne);
        if (llCampagne == null) throw missing(rootView, R.id.llCampagne);
        LinearLayout llInfo2 = ViewBindings.findChildViewById(rootView, R.id.llInfo2);
        if (llInfo2 == null) throw missing(rootView, R.id.llInfo2);
        LinearLayout llRicercaDichiarazione = ViewBindings.findChildViewById(rootView, R.id.llRicercaDichiarazione);
        if (llRicercaDichiarazione == null) throw missing(rootView, R.id.llRicercaDichiarazione);
        TextView tvPrimaNews = ViewBindings.findChildViewById(rootView, R.id.tvPrimaNews);
        if (tvPrimaNews == null) throw missing(rootView, R.id.tvPrimaNews);
        // tvUtenteDichiarazione and tvUtenteDichiarazione2 are separate IDs, and both must exist.
        // The same holds for the two tvUtenteInteressato views below.
        TextView tvUtenteDichiarazione = ViewBindings.findChildViewById(rootView, R.id.tvUtenteDichiarazione);
        if (tvUtenteDichiarazione == null) throw missing(rootView, R.id.tvUtenteDichiarazione);
        TextView tvUtenteDichiarazione2 = ViewBindings.findChildViewById(rootView, R.id.tvUtenteDichiarazione2);
        if (tvUtenteDichiarazione2 == null) throw missing(rootView, R.id.tvUtenteDichiarazione2);
        TextView tvUtenteInteressato = ViewBindings.findChildViewById(rootView, R.id.tvUtenteInteressato);
        if (tvUtenteInteressato == null) throw missing(rootView, R.id.tvUtenteInteressato);
        TextView tvUtenteInteressato2 = ViewBindings.findChildViewById(rootView, R.id.tvUtenteInteressato2);
        if (tvUtenteInteressato2 == null) throw missing(rootView, R.id.tvUtenteInteressato2);
        // The cast holds only if redest_home's root element is a ScrollView. Otherwise it throws
        // ClassCastException here, after all lookups have passed.
        return new RedestHomeBinding((ScrollView) rootView, frecciaLeggitutto, llAnagrafica, llCampagne, llInfo2, llRicercaDichiarazione, tvPrimaNews, tvUtenteDichiarazione, tvUtenteDichiarazione2, tvUtenteInteressato, tvUtenteInteressato2);
    }

    /**
     * This returns the exception so each call site can throw it, letting the compiler treat the
     * null branch as ending.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
