/*
 * A row listener whose behaviour kind fixes. Each branch casts target to the expected fragment
 * type and the row item to its model, then calls that fragment's listener if it is set. A wrong
 * target or item type throws ClassCastException at tap time.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import app.appointments.ListaRichiesteFragment
import app.clicks2.CeasedEmploymentFragment
import app.descrizione.BackNavFragment
import app.domande.DomandeListFragment
import app.melbelor.BookingListFragment
import app.model3.TicketCassetto
import app.sedi.model.SedeFiltro
import app.selnora.ui.ElencoDocumentiFragment
import app.syvera.ListaDomandeFragment
import app.vo.ApplicationVO
import com.google.gson.Gson
import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DomandaRichiedenteVO
import it.inps.mobile.app.servizi.consultazioneconguagli.model.InfoPrevidenziale
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.selnora.model.Documenti
import selrilio.SelrilioFragment

/**
 * One list-row listener shared by several screens: kind picks the screen that target must be,
 * and the tapped row's item (the adapter's getItem) goes to that screen's listener. Kinds with no
 * branch here do nothing. Kind 9 reads CeasedEmploymentFragment's listener, datiDatore and token,
 * which s6's branch makes visible.
 */
class ItemClickListener(val target: Any, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // getItemAtPosition returns the adapter's item as it is, so header rows and other models
        // reach the branches unchanged.
        val item = parent.getItemAtPosition(position)
        when (kind) {
            1 -> (target as ElencoDocumentiFragment).listener?.onLetteraSelected(item as Documenti)
            2 -> {
                val fragment = target as ListaRichiesteFragment
                // The list mixes day headers with tickets; only a ticket opens its detail.
                if (item is TicketCassetto) {
                    // The second argument is always false on this path.
                    fragment.listener?.onRequestCompleted(item.idTicket, false)
                }
            }
            4 -> (target as SelrilioFragment).listener?.onPrevidenzialeSelected(item as InfoPrevidenziale)
            // The application's protocol number, applicant code and id are sent as separate
            // values, not as the object.
            5 -> {
                val domanda = item as DomandaRichiedenteVO
                (target as ListaDomandeFragment).listener?.onDomandaSelected(domanda.numProtocollo, domanda.cfRichiedente, domanda.id)
            }
            6 -> (target as DomandeListFragment).listener?.onDomandaClick(item as ApplicationVO)
            7 -> (target as BookingListFragment).listener?.onBookingOpened(item as SedeFiltro)
            8 -> (target as BackNavFragment).listener?.onPayslipSelected(item as PagamentoeTorvetroVO)
            9 -> {
                // The ceased relationship of the row and the employer data travel as JSON, with
                // the fragment's token.
                val fragment = target as CeasedEmploymentFragment
                // A new Gson is built for each value. A null datiDatore serializes as the text
                // null, and a null token becomes an empty string.
                fragment.listener?.onRapportoSelected(
                    Gson().toJson(item as RapportoSollaNex), Gson().toJson(fragment.datiDatore), fragment.token.orEmpty()
                )
            }
        }
    }
}
