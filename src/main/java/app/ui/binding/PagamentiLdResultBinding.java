/*
 * Inflates the pagamenti_ld_esito layout, a result screen rooted at a LinearLayout, and binds its
 * three buttons and eight TextViews in one object. inflate creates the view tree, optionally
 * attaches it, then checks each child id in field order. The first absent id ends the call with
 * the NullPointerException from missing; otherwise the constructor receives every view together
 * with the cast root. The class has no bind method, so it cannot wrap a view tree that was
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class PagamentiLdResultBinding {
    public final LinearLayout root;
    public final Button buttonEsci;
    public final Button buttonNuovo;
    public final Button buttonScaricaRicevuta;
    public final TextView txCodicePagamento;
    public final TextView txCodicePratica;
    public final TextView txDenominazione;
    public final TextView txEsitoPagamento;
    public final TextView txImportoTotale;
    public final TextView txMessaggioStampaRicevuta;
    public final TextView txTitletable;

    /**
     * Public and unchecked: arguments go straight into fields, so only inflate guarantees that
     * every reference is non-null.
     */
    public PagamentiLdResultBinding(LinearLayout root, Button buttonEsci, Button buttonNuovo, Button buttonScaricaRicevuta, TextView txCodicePagamento, TextView txCodicePratica, TextView txDenominazione, TextView txEsitoPagamento, TextView txImportoTotale, TextView txMessaggioStampaRicevuta, TextView txTitletable) {
        this.root = root;
        this.buttonEsci = buttonEsci;
        this.buttonNuovo = buttonNuovo;
        this.buttonScaricaRicevuta = buttonScaricaRicevuta;
        this.txCodicePagamento = txCodicePagamento;
        this.txCodicePratica = txCodicePratica;
        this.txDenominazione = txDenominazione;
        this.txEsitoPagamento = txEsitoPagamento;
        this.txImportoTotale = txImportoTotale;
        this.txMessaggioStampaRicevuta = txMessaggioStampaRicevuta;
        this.txTitletable = txTitletable;
    }

    public static PagamentiLdResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout resource named on this line, not the class name, decides which layout is
        // inflated. Attach is false so the call returns the layout root, which the final cast
        // needs.
        View rootView = inflater.inflate(R.layout.pagamenti_ld_esito, parent, false);
        // attachToParent true requires a non-null parent. The view is attached before the lookups,
        // so a later throw leaves it inside parent.
        if (attachToParent) parent.addView(rootView);
        Button buttonEsci = ViewBindings.findChildViewById(rootView, R.id.buttonEsci);
        if (buttonEsci == null) throw missing(rootView, R.id.buttonEsci);
        Button buttonNuovo = ViewBindings.findChildViewById(rootView, R.id.buttonNuovo);
        if (buttonNuovo == null) throw missing(rootView, R.id.buttonNuovo);
        Button buttonScaricaRicevuta = ViewBindings.findChildViewById(rootView, R.id.buttonScaricaRicevuta);
        if (buttonScaricaRicevuta == null) throw missing(rootView, R.id.buttonScaricaRicevuta);
        TextView txCodicePagamento = ViewBindings.findChildViewById(rootView, R.id.txCodicePagamento);
        if (txCodicePagamento == null) throw missing(rootView, R.id.txCodicePagamento);
        TextView txCodicePratica = ViewBindings.findChildViewById(rootView, R.id.txCodicePratica);
        if (txCodicePratica == null) throw missing(rootView, R.id.txCodicePratica);
        TextView txDenominazione = ViewBindings.findChildViewById(rootView, R.id.txDenominazione);
        if (txDenominazione == null) throw missing(rootView, R.id.txDenominazione);
        TextView txEsitoPagamento = ViewBindings.findChildViewById(rootView, R.id.txEsitoPagamento);
        if (txEsitoPagamento == null) throw missing(rootView, R.id.txEsitoPagamento);
        TextView txImportoTotale = ViewBindings.findChildViewById(rootView, R.id.txImportoTotale);
        if (txImportoTotale == null) throw missing(rootView, R.id.txImportoTotale);
        TextView txMessaggioStampaRicevuta = ViewBindings.findChildViewById(rootView, R.id.txMessaggioStampaRicevuta);
        if (txMessaggioStampaRicevuta == null) throw missing(rootView, R.id.txMessaggioStampaRicevuta);
        TextView txTitletable = ViewBindings.findChildViewById(rootView, R.id.txTitletable);
        if (txTitletable == null) throw missing(rootView, R.id.txTitletable);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new PagamentiLdResultBinding((LinearLayout) rootView, buttonEsci, buttonNuovo, buttonScaricaRicevuta, txCodicePagamento, txCodicePratica, txDenominazione, txEsitoPagamento, txImportoTotale, txMessaggioStampaRicevuta, txTitletable);
    }

    /**
     * getResourceName gives the id's full name for the message, in the package:id/entry form, for
     * example ending in id/txTitletable when that view is absent.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
