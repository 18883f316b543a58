/*
 * Binds an inflated view tree rooted at a LinearLayout to two Buttons, an ImageView, a nested
 * LinearLayout and eight TextViews. bind resolves every child by id before building the holder,
 * throwing for the first one not found, so a holder it returns has no null field. The constructor
 * only copies its arguments, so other callers carry their own null rules.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class DettaglioMelbelorBinding {
    public final LinearLayout root;
    public final Button btnAccediConAut;
    public final Button btnAccediSenzaAut;
    public final ImageView imgAggiornaTimer;
    public final LinearLayout llBottoniPrenotazione;
    public final TextView tvDenominazione;
    public final TextView tvNumeroPersone;
    public final TextView tvNumeroSport;
    public final TextView tvSituazioneCoda;
    public final TextView tvTempo;
    public final TextView tvTimer;
    public final TextView tvUtente;
    public final TextView tvUtenti;

    public DettaglioMelbelorBinding(LinearLayout root, Button btnAccediConAut, Button btnAccediSenzaAut, ImageView imgAggiornaTimer, LinearLayout llBottoniPrenotazione, TextView tvDenominazione, TextView tvNumeroPersone, TextView tvNumeroSport, TextView tvSituazioneCoda, TextView tvTempo, TextView tvTimer, TextView tvUtente, TextView tvUtenti) {
        this.root = root;
        this.btnAccediConAut = btnAccediConAut;
        this.btnAccediSenzaAut = btnAccediSenzaAut;
        this.imgAggiornaTimer = imgAggiornaTimer;
        this.llBottoniPrenotazione = llBottoniPrenotazione;
        this.tvDenominazione = tvDenominazione;
        this.tvNumeroPersone = tvNumeroPersone;
        this.tvNumeroSport = tvNumeroSport;
        this.tvSituazioneCoda = tvSituazioneCoda;
        this.tvTempo = tvTempo;
        this.tvTimer = tvTimer;
        this.tvUtente = tvUtente;
        this.tvUtenti = tvUtenti;
    }

    /**
     * Lookups run in the order of the fields; the first absent id ends the method with
     * NullPointerException, and later ids are never looked up. The root cast comes last, so a root
     * of the wrong type surfaces as ClassCastException only after all twelve children were found.
     */
    public static DettaglioMelbelorBinding bind(View rootView) {
        Button btnAccediConAut = ViewBindings.findChildViewById(rootView, R.id.btnAccediConAut);
        if (btnAccediConAut == null) throw missing(rootView, R.id.btnAccediConAut);
        Button btnAccediSenzaAut = ViewBindings.findChildViewById(rootView, R.id.btnAccediSenzaAut);
        if (btnAccediSenzaAut == null) throw missing(rootView, R.id.btnAccediSenzaAut);
        ImageView imgAggiornaTimer = ViewBindings.findChildViewById(rootView, R.id.imgAggiornaTimer);
        if (imgAggiornaTimer == null) throw missing(rootView, R.id.imgAggiornaTimer);
        // findChildViewById searches below the root, so this nested group is matched by its own id
        // just like the views placed inside it.
        LinearLayout llBottoniPrenotazione = ViewBindings.findChildViewById(rootView, R.id.llBottoniPrenotazione);
        if (llBottoniPrenotazione == null) throw missing(rootView, R.id.llBottoniPrenotazione);
        TextView tvDenominazione = ViewBindings.findChildViewById(rootView, R.id.tvDenominazione);
        if (tvDenominazione == null) throw missing(rootView, R.id.tvDenominazione);
        TextView tvNumeroPersone = ViewBindings.findChildViewById(rootView, R.id.tvNumeroPersone);
        if (tvNumeroPersone == null) throw missing(rootView, R.id.tvNumeroPersone);
        TextView tvNumeroSport = ViewBindings.findChildViewById(rootView, R.id.tvNumeroSport);
        if (tvNumeroSport == null) throw missing(rootView, R.id.tvNumeroSport);
        TextView tvSituazioneCoda = ViewBindings.findChildViewById(rootView, R.id.tvSituazioneCoda);
        if (tvSituazioneCoda == null) throw missing(rootView, R.id.tvSituazioneCoda);
        TextView tvTempo = ViewBindings.findChildViewById(rootView, R.id.tvTempo);
        if (tvTempo == null) throw missing(rootView, R.id.tvTempo);
        TextView tvTimer = ViewBindings.findChildViewById(rootView, R.id.tvTimer);
        if (tvTimer == null) throw missing(rootView, R.id.tvTimer);
        TextView tvUtente = ViewBindings.findChildViewById(rootView, R.id.tvUtente);
        if (tvUtente == null) throw missing(rootView, R.id.tvUtente);
        TextView tvUtenti = ViewBindings.findChildViewById(rootView, R.id.tvUtenti);
        if (tvUtenti == null) throw missing(rootView, R.id.tvUtenti);
        // Same order as the constructor's parameters; the two Buttons, or any of the eight
        // TextViews, can be swapped without a compile error.
        return new DettaglioMelbelorBinding((LinearLayout) rootView, btnAccediConAut, btnAccediSenzaAut, imgAggiornaTimer, llBottoniPrenotazione, tvDenominazione, tvNumeroPersone, tvNumeroSport, tvSituazioneCoda, tvTempo, tvTimer, tvUtente, tvUtenti);
    }

    /**
     * Returns the exception for the caller to throw, with the id's resource name so a failure
     * points to the layout entry rather than a bare integer.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
