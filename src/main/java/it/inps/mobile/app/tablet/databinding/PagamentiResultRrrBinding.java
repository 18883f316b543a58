/*
 * Binds the payment-outcome layout: a LinearLayout root holding three buttons, nine text views and
 * one inner LinearLayout. inflate() inflates detached, optionally adds the view to the parent, and
 * delegates to bind(). bind() looks up twelve ids in a fixed order and passes each found view to
 * the constructor by its index with a cast. The ids array and the cast list must therefore stay in
 * the same order.
 */
package it.inps.mobile.app.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * View binding of layout pagamenti_result_rrr: the outcome of an instalment payment, its amounts,
 * the rows of the paid instalments (container) and the receipt, new payment and exit buttons.
 */
public final class PagamentiResultRrrBinding {
    public final LinearLayout root;
    public final Button buttonScaricaRicevuta;
    public final Button buttonNuovo;
    public final Button buttonEsci;
    public final TextView txTitletable;
    public final TextView txDatapagamento;
    public final TextView txCodicetransazione;
    public final TextView txAfavoredi;
    public final TextView txImportoversato;
    public final TextView txCommissioni;
    public final TextView txTotalecomplessivo;
    public final LinearLayout container;
    public final TextView txTotale;

    private PagamentiResultRrrBinding(LinearLayout root, Button buttonScaricaRicevuta, Button buttonNuovo,
            Button buttonEsci, TextView txTitletable, TextView txDatapagamento, TextView txCodicetransazione,
            TextView txAfavoredi, TextView txImportoversato, TextView txCommissioni, TextView txTotalecomplessivo,
            LinearLayout container, TextView txTotale) {
        this.root = root;
        this.buttonScaricaRicevuta = buttonScaricaRicevuta;
        this.buttonNuovo = buttonNuovo;
        this.buttonEsci = buttonEsci;
        this.txTitletable = txTitletable;
        this.txDatapagamento = txDatapagamento;
        this.txCodicetransazione = txCodicetransazione;
        this.txAfavoredi = txAfavoredi;
        this.txImportoversato = txImportoversato;
        this.txCommissioni = txCommissioni;
        this.txTotalecomplessivo = txTotalecomplessivo;
        this.container = container;
        this.txTotale = txTotale;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static PagamentiResultRrrBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root itself, which bind() casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.pagamenti_result_rrr, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static PagamentiResultRrrBinding bind(View root) {
        // Order matters: indexes 0 to 2 are the buttons, 10 is the container LinearLayout and 11
        // is tx_totale, and the constructor call below reads the array by these positions.
        int[] ids = {R.id.button_scarica_ricevuta, R.id.button_nuovo, R.id.button_esci, R.id.tx_titletable,
            R.id.tx_datapagamento, R.id.tx_codicetransazione, R.id.tx_afavoredi, R.id.tx_importoversato,
            R.id.tx_commissioni, R.id.tx_totalecomplessivo, R.id.container, R.id.tx_totale};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The check runs inside the loop, so it stops at the first missing id and only that id
            // is named in the exception, even when later ones are missing too.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // A view whose type differs from the cast at its index throws ClassCastException here,
        // after all twelve ids were found.
        return new PagamentiResultRrrBinding((LinearLayout) root, (Button) views[0], (Button) views[1], (Button) views[2],
                (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6], (TextView) views[7],
                (TextView) views[8], (TextView) views[9], (LinearLayout) views[10], (TextView) views[11]);
    }
}
