/*
 * Binds a ScrollView root holding seven pairs of LinearLayouts, each an llX layout with its
 * llXItems layout, plus two TextViews. bind finds all sixteen children below the root in a fixed
 * order and throws NullPointerException for the first one absent, so a binding it returns has
 * every field set. missing builds that exception from the ID's full resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class RedestDettaglioCampagnaBinding {
    /**
     * This is always the view given to bind, cast to ScrollView. A root of any other type makes
     * bind throw ClassCastException, but only after all lookups have succeeded.
     */
    public final ScrollView root;
    /**
     * All fields are final and set only by the constructor. A binding built through bind has none
     * of them null.
     */
    public final LinearLayout llConiuge;
    public final LinearLayout llConiugeItems;
    public final LinearLayout llPrimoFiglio;
    public final LinearLayout llPrimoFiglioItems;
    public final LinearLayout llQuartoFiglio;
    public final LinearLayout llQuartoFiglioItems;
    public final LinearLayout llQuintoFiglio;
    public final LinearLayout llQuintoFiglioItems;
    public final LinearLayout llSecondoFiglio;
    public final LinearLayout llSecondoFiglioItems;
    public final LinearLayout llTerzoFiglio;
    public final LinearLayout llTerzoFiglioItems;
    public final LinearLayout llTitolare;
    public final LinearLayout llTitolareItems;
    public final TextView tvAnno;
    public final TextView tvCF;

    /**
     * The constructor is public and checks nothing. A caller may build a binding directly from any
     * views, nulls included, without the lookups in bind.
     */
    public RedestDettaglioCampagnaBinding(ScrollView root, LinearLayout llConiuge, LinearLayout llConiugeItems, LinearLayout llPrimoFiglio, LinearLayout llPrimoFiglioItems, LinearLayout llQuartoFiglio, LinearLayout llQuartoFiglioItems, LinearLayout llQuintoFiglio, LinearLayout llQuintoFiglioItems, LinearLayout llSecondoFiglio, LinearLayout llSecondoFiglioItems, LinearLayout llTerzoFiglio, LinearLayout llTerzoFiglioItems, LinearLayout llTitolare, LinearLayout llTitolareItems, TextView tvAnno, TextView tvCF) {
        this.root = root;
        this.llConiuge = llConiuge;
        this.llConiugeItems = llConiugeItems;
        this.llPrimoFiglio = llPrimoFiglio;
        this.llPrimoFiglioItems = llPrimoFiglioItems;
        this.llQuartoFiglio = llQuartoFiglio;
        this.llQuartoFiglioItems = llQuartoFiglioItems;
        this.llQuintoFiglio = llQuintoFiglio;
        this.llQuintoFiglioItems = llQuintoFiglioItems;
        this.llSecondoFiglio = llSecondoFiglio;
        this.llSecondoFiglioItems = llSecondoFiglioItems;
        this.llTerzoFiglio = llTerzoFiglio;
        this.llTerzoFiglioItems = llTerzoFiglioItems;
        this.llTitolare = llTitolare;
        this.llTitolareItems = llTitolareItems;
        this.tvAnno = tvAnno;
        this.tvCF = tvCF;
    }

    public static RedestDettaglioCampagnaBinding bind(View rootView) {
        // findChildViewById searches the root's descendants but not the root itself. Its generic
        // result is cast to the declared type at this assignment, so an ID that sits on a view of
        // another type throws ClassCastException here.
        LinearLayout llConiuge = ViewBindings.findChildViewById(rootView, R.id.llConiuge);
        if (llConiuge == null) throw missing(rootView, R.id.llConiuge);
        LinearLayout llConiugeItems = ViewBindings.findChildViewById(rootView, R.id.llConiugeItems);
        if (llConiugeItems == null) throw missing(rootView, R.id.llConiugeItems);
        LinearLayout llPrimoFiglio = ViewBindings.findChildViewById(rootView, R.id.llPrimoFiglio);
        if (llPrimoFiglio == null) throw missing(rootView, R.id.llPrimoFiglio);
        LinearLayout llPrimoFiglioItems = ViewBindings.findChildViewById(rootView, R.id.llPrimoFiglioItems);
        if (llPrimoFiglioItems == null) throw missing(rootView, R.id.llPrimoFiglioItems);
        // Lookups follow the alphabetical order of the ID names, not numeric order, so Quarto and
        // Quinto are checked before Secondo and Terzo. If several views are absent, the exception
        // names the first one in this order.
        LinearLayout llQuartoFiglio = ViewBindings.findChildViewById(rootView, R.id.llQuartoFiglio);
        if (llQuartoFiglio == null) throw missing(rootView, R.id.llQuartoFiglio);
        LinearLayout llQuartoFiglioItems = ViewBindings.findChildViewById(rootView, R.id.llQuartoFiglioItems);
        if (llQuartoFiglioItems == null) throw missing(rootView, R.id.llQuartoFiglioItems);
        LinearLayout llQuintoFiglio = ViewBindings.findChildViewById(rootView, R.id.llQuintoFiglio);
        if (llQuintoFiglio == null) throw missing(rootView, R.id.llQuintoFiglio);
        LinearLayout llQuintoFiglioItems = ViewBindings.findChildViewById(rootView, R.id.llQuintoFiglioItems);
        if (llQuintoFiglioItems == null) throw missing(rootView, R.id.llQuintoFiglioItems);
        LinearLayout llSecondoFiglio = ViewBindings.findChildViewById(rootView, R.id.llSecondoFiglio);
        if (llSecondoFiglio == null) throw missing(rootView, R.id.llSecondoFiglio);
        LinearLayout llSecondoFiglioItems = ViewBindings.findChildViewById(rootView, R.id.llSecondoFiglioItems);
        if (llSecondoFiglioItems == null) throw missing(rootView, R.id.llSecondoFiglioItems);
        LinearLayout llTerzoFiglio = ViewBindings.findChildViewById(rootView, R.id.llTerzoFiglio);
        if (llTerzoFiglio == null) throw missing(rootView, R.id.llTerzoFiglio);
        LinearLayout llTerzoFiglioItems = ViewBindings.findChildViewById(rootView, R.id.llTerzoFiglioItems);
        if (llTerzoFiglioItems == null) throw missing(rootView, R.id.llTerzoFiglioItems);
        LinearLayout llTitolare = ViewBindings.findChildViewById(rootView, R.id.llTitolare);
        if (llTitolare == null) throw missing(rootView, R.id.llTitolare);
        LinearLayout llTitolareItems = ViewBindings.findChildViewById(rootView, R.id.llTitolareItems);
        if (llTitolareItems == null) throw missing(rootView, R.id.llTitolareItems);
        // The ID is tv_anno while the field is tvAnno. The layout must keep the snake-case ID, or
        // this check throws.
        TextView tvAnno = ViewBindings.findChildViewById(rootView, R.id.tv_anno);
        if (tvAnno == null) throw missing(rootView, R.id.tv_anno);
        TextView tvCF = ViewBindings.findChildViewById(rootView, R.id.tvCF);
        if (tvCF == null) throw missing(rootView, R.id.tvCF);
        // Arguments must follow the constructor's parameter order. All but the last two are
        // LinearLayouts, so swapping two of them still compiles but binds the wrong views.
        return new RedestDettaglioCampagnaBinding((ScrollView) rootView, llConiuge, llConiugeItems, llPrimoFiglio, llPrimoFiglioItems, llQuartoFiglio, llQuartoFiglioItems, llQuintoFiglio, llQuintoFiglioItems, llSecondoFiglio, llSecondoFiglioItems, llTerzoFiglio, llTerzoFiglioItems, llTitolare, llTitolareItems, tvAnno, tvCF);
    }

    /**
     * getResourceName returns the full name, for example package:id/llTerzoFiglio, so the message
     * shows exactly which view the layout lacks.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
