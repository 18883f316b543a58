/*
 * Holds typed references to the views of an already-inflated layout whose root is a ScrollView:
 * nine descendants, eight TextViews and one RecyclerView. The static bind looks each one up under
 * rootView in field order and passes every result plus the cast root to the constructor, so an
 * instance built by bind never has a null field. The first lookup that comes back null stops bind
 * with the NullPointerException that missing builds, and the message names only that one id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class IntegrazioneSalarialeBinding {
    public final ScrollView root;
    public final TextView dataRicezioneDomanda;
    public final TextView esitoIndividuale;
    public final TextView periodoPrestazione;
    public final TextView prestazione;
    public final TextView protocollo;
    public final TextView richiestaAnticipo;
    public final RecyclerView rvEsitiPagamenti;
    public final TextView sedeInpsCompetente;
    public final TextView statoPagamento40;

    /**
     * Stores the references exactly as given, with no lookups or null checks, so a caller that
     * skips bind decides for itself whether a field may be null.
     */
    public IntegrazioneSalarialeBinding(ScrollView root, TextView dataRicezioneDomanda, TextView esitoIndividuale, TextView periodoPrestazione, TextView prestazione, TextView protocollo, TextView richiestaAnticipo, RecyclerView rvEsitiPagamenti, TextView sedeInpsCompetente, TextView statoPagamento40) {
        this.root = root;
        this.dataRicezioneDomanda = dataRicezioneDomanda;
        this.esitoIndividuale = esitoIndividuale;
        this.periodoPrestazione = periodoPrestazione;
        this.prestazione = prestazione;
        this.protocollo = protocollo;
        this.richiestaAnticipo = richiestaAnticipo;
        this.rvEsitiPagamenti = rvEsitiPagamenti;
        this.sedeInpsCompetente = sedeInpsCompetente;
        this.statoPagamento40 = statoPagamento40;
    }

    /**
     * rootView must be the ScrollView root itself: the lookups search its descendants, and the
     * cast at the end throws ClassCastException for any other root type even after every lookup
     * succeeded.
     */
    public static IntegrazioneSalarialeBinding bind(View rootView) {
        TextView dataRicezioneDomanda = ViewBindings.findChildViewById(rootView, R.id.dataRicezioneDomanda);
        if (dataRicezioneDomanda == null) throw missing(rootView, R.id.dataRicezioneDomanda);
        TextView esitoIndividuale = ViewBindings.findChildViewById(rootView, R.id.esitoIndividuale);
        if (esitoIndividuale == null) throw missing(rootView, R.id.esitoIndividuale);
        TextView periodoPrestazione = ViewBindings.findChildViewById(rootView, R.id.periodoPrestazione);
        if (periodoPrestazione == null) throw missing(rootView, R.id.periodoPrestazione);
        TextView prestazione = ViewBindings.findChildViewById(rootView, R.id.prestazione);
        if (prestazione == null) throw missing(rootView, R.id.prestazione);
        TextView protocollo = ViewBindings.findChildViewById(rootView, R.id.protocollo);
        if (protocollo == null) throw missing(rootView, R.id.protocollo);
        TextView richiestaAnticipo = ViewBindings.findChildViewById(rootView, R.id.richiestaAnticipo);
        if (richiestaAnticipo == null) throw missing(rootView, R.id.richiestaAnticipo);
        RecyclerView rvEsitiPagamenti = ViewBindings.findChildViewById(rootView, R.id.rvEsitiPagamenti);
        if (rvEsitiPagamenti == null) throw missing(rootView, R.id.rvEsitiPagamenti);
        TextView sedeInpsCompetente = ViewBindings.findChildViewById(rootView, R.id.sedeInpsCompetente);
        if (sedeInpsCompetente == null) throw missing(rootView, R.id.sedeInpsCompetente);
        TextView statoPagamento40 = ViewBindings.findChildViewById(rootView, R.id.statoPagamento40);
        if (statoPagamento40 == null) throw missing(rootView, R.id.statoPagamento40);
        return new IntegrazioneSalarialeBinding((ScrollView) rootView, dataRicezioneDomanda, esitoIndividuale, periodoPrestazione, prestazione, protocollo, richiestaAnticipo, rvEsitiPagamenti, sedeInpsCompetente, statoPagamento40);
    }

    /**
     * getResourceName turns the integer id into its full resource name, so the message shows which
     * view is absent. An id unknown to rootView's resources makes getResourceName throw
     * Resources.NotFoundException instead of returning this exception.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
