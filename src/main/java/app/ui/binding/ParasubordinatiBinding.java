/*
 * Wraps an already-inflated ScrollView layout that shows eight TextViews, txAliquota through
 * txcommittente. bind looks up each one by id among rootView's descendants in field order and
 * throws through missing at the first absent one. When all are found, it builds the instance with
 * the cast root. Nothing here inflates the layout; the caller supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class ParasubordinatiBinding {
    public final ScrollView root;
    public final TextView txAliquota;
    public final TextView txCodiceRapporto;
    public final TextView txContributiversati;
    public final TextView txDataAggiornamento;
    public final TextView txReddito;
    public final TextView txTiporapporto;
    public final TextView txTitolo;
    public final TextView txcommittente;

    public ParasubordinatiBinding(ScrollView root, TextView txAliquota, TextView txCodiceRapporto, TextView txContributiversati, TextView txDataAggiornamento, TextView txReddito, TextView txTiporapporto, TextView txTitolo, TextView txcommittente) {
        this.root = root;
        this.txAliquota = txAliquota;
        this.txCodiceRapporto = txCodiceRapporto;
        this.txContributiversati = txContributiversati;
        this.txDataAggiornamento = txDataAggiornamento;
        this.txReddito = txReddito;
        this.txTiporapporto = txTiporapporto;
        this.txTitolo = txTitolo;
        this.txcommittente = txcommittente;
    }

    /**
     * rootView has to be the ScrollView root. A view above it would fail the final cast, and a
     * view below it may not contain the ids.
     */
    public static ParasubordinatiBinding bind(View rootView) {
        TextView txAliquota = ViewBindings.findChildViewById(rootView, R.id.txAliquota);
        if (txAliquota == null) throw missing(rootView, R.id.txAliquota);
        TextView txCodiceRapporto = ViewBindings.findChildViewById(rootView, R.id.txCodiceRapporto);
        if (txCodiceRapporto == null) throw missing(rootView, R.id.txCodiceRapporto);
        TextView txContributiversati = ViewBindings.findChildViewById(rootView, R.id.txContributiversati);
        if (txContributiversati == null) throw missing(rootView, R.id.txContributiversati);
        // This is the only lookup whose id is snake_case, tx_data_aggiornamento, so renaming the
        // field does not rename the id, and each must be changed separately.
        TextView txDataAggiornamento = ViewBindings.findChildViewById(rootView, R.id.tx_data_aggiornamento);
        if (txDataAggiornamento == null) throw missing(rootView, R.id.tx_data_aggiornamento);
        TextView txReddito = ViewBindings.findChildViewById(rootView, R.id.txReddito);
        if (txReddito == null) throw missing(rootView, R.id.txReddito);
        TextView txTiporapporto = ViewBindings.findChildViewById(rootView, R.id.txTiporapporto);
        if (txTiporapporto == null) throw missing(rootView, R.id.txTiporapporto);
        TextView txTitolo = ViewBindings.findChildViewById(rootView, R.id.txTitolo);
        if (txTitolo == null) throw missing(rootView, R.id.txTitolo);
        TextView txcommittente = ViewBindings.findChildViewById(rootView, R.id.txcommittente);
        if (txcommittente == null) throw missing(rootView, R.id.txcommittente);
        // Argument order must match the constructor's parameter order. All eight arguments are
        // TextViews, so a swap compiles and puts values into the wrong views.
        return new ParasubordinatiBinding((ScrollView) rootView, txAliquota, txCodiceRapporto, txContributiversati, txDataAggiornamento, txReddito, txTiporapporto, txTitolo, txcommittente);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
