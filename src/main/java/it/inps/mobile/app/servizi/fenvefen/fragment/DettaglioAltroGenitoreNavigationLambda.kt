package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Maps an action key to a navigation from this fragment. Keys not listed here fall through
 * silently, and Unit is still returned.
 */
class DettaglioAltroGenitoreNavigationLambda(val action: String, val fragment: DettaglioDomandaAltroGenitoreFragment, val scheda: DettaglioDomanda.DettaglioScheda): Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        when (this.action) {
            "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" -> {
                val idDomanda = this.fragment.getIdDomandaHolder().idDomanda
                val numeroProtocollo = this.fragment.dettaglioDomanda?.getNumeroProtocollo()
                val fkTipoGenitore = this.scheda.getFkTipoGenitore()
                // The full list of schede is serialized to JSON so the next screen can offer the
                // minors. When dettaglioDomanda is null, null is passed here.
                val json = ea.h_2().f(this.fragment.dettaglioDomanda?.getSchede())
                val bundle = d1.v_2.l(
                    Pair("idDomanda", idDomanda),
                    Pair("numeroProtocollo", numeroProtocollo),
                    Pair("tipoSoggetto", fkTipoGenitore),
                    Pair("schedeMinoriJson", json))
                // Both applicant and other-parent attachment actions go to the same destination;
                // the actions differ only through tipoSoggetto.
                com.google.android.gms.internal.vision.v0_2.k(this.fragment).k(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_selezionaMinoriFragment, bundle)
            }
            "Aggiungi_Figlio" -> {
                // Adding a child navigates with no argument bundle.
                com.google.android.gms.internal.vision.v0_2.k(this.fragment).k(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_schedaMinoreFragment, null)
            }
            "Rinuncia_Scheda" -> {
                val idScheda = this.scheda.getIdScheda()
                val bundle = d1.v_2.l(Pair("idScheda", idScheda))
                com.google.android.gms.internal.vision.v0_2.k(this.fragment).k(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_rinunciaSchedaFragment, bundle)
            }
            "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" -> {
                val idMaster = this.fragment.dettaglioDomanda?.getIdDomanda()
                val idDomanda = this.fragment.getIdDomandaHolder().idDomanda
                val numeroProtocollo = this.fragment.dettaglioDomanda?.getNumeroProtocollo()
                val dataPresentazione = this.fragment.dettaglioDomanda?.getDataPresentazione()
                val pagaAl100 = this.scheda.getPagaAl100()
                var proprietarioIBAN = this.fragment.dettaglioDomanda?.getProprietarioIBAN()
                // Only the IBAN owner is defaulted to an empty string. The other nullable values
                // here can reach the bundle as null.
                if (proprietarioIBAN == null) { proprietarioIBAN = ""
                }
                val bundle = d1.v_2.l(
                    Pair("isRichiedente", false),
                    Pair("idMaster", idMaster),
                    Pair("idDomanda", idDomanda),
                    Pair("numeroProtocollo", numeroProtocollo),
                    Pair("dataPresentazione", dataPresentazione),
                    Pair("pagoAl100", pagaAl100),
                    Pair("proprietarioIban", proprietarioIBAN))
                com.google.android.gms.internal.vision.v0_2.k(this.fragment).k(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_aggiornaModalitaPagamentoFragment, bundle)
            }
        }
        return Unit
    }
}
