/*
 * Turns an action string from the other parent's application detail screen into a navigation away
 * from DettaglioDomandaAltroGenitoreFragment. The argument bundle is built from the fragment's
 * navigation args, its loaded domanda and the scheda given at construction. Each invoke reads the
 * fragment's state at call time. If domanda is not loaded, the values taken from it go into the
 * bundle as null. Action strings not listed below cause no navigation.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import kotlin.jvm.internal.Lambda

class DettaglioAltroGenitoreNavigationLambda(val action: String, val fragment: DettaglioDomandaAltroGenitoreFragment, val scheda: DettaglioDomanda.DettaglioScheda): () -> Unit {
    override fun invoke() {
        // Each attachment branch and each payment branch answers to two action names. Any other
        // string, an unknown one included, falls through without navigating.
        when (this.action) {
            "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" -> {
                val idDomanda = this.fragment.args.idDomanda
                val numeroProtocollo = this.fragment.domanda?.numeroProtocollo
                val fkTipoGenitore = this.scheda.fkTipoGenitore
                // The whole schede list is serialized with Gson, so the attachments screen
                // receives it as one string. When domanda is null, Gson produces the JSON literal
                // null.
                val json = Gson().toJson(this.fragment.domanda?.schede)
                val bundle = bundleOf(
                    Pair("idDomanda", idDomanda),
                    Pair("numeroProtocollo", numeroProtocollo),
                    Pair("tipoSoggetto", fkTipoGenitore),
                    Pair("schedeMinoriJson", json))
                this.fragment.findNavController().navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_selezionaMinoriFragment, bundle)
            }
            "Aggiungi_Figlio" -> {
                // No bundle is passed for this action.
                this.fragment.findNavController().navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_schedaMinoreFragment, null)
            }
            "Rinuncia_Scheda" -> {
                val idScheda = this.scheda.idScheda
                val bundle = bundleOf(Pair("idScheda", idScheda))
                this.fragment.findNavController().navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_rinunciaSchedaFragment, bundle)
            }
            "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" -> {
                // idMaster is read from the loaded domanda, while idDomanda is read from the
                // navigation args.
                val idMaster = this.fragment.domanda?.idDomanda
                val idDomanda = this.fragment.args.idDomanda
                val numeroProtocollo = this.fragment.domanda?.numeroProtocollo
                val dataPresentazione = this.fragment.domanda?.dataPresentazione
                val pagaAl100 = this.scheda.pagaAl100
                var proprietarioIBAN = this.fragment.domanda?.proprietarioIBAN
                // Unlike the other domanda values, the IBAN owner falls back to an empty string,
                // so this branch always puts a String under proprietarioIban.
                if (proprietarioIBAN == null) { proprietarioIBAN = ""
                }
                // isRichiedente is set to false for both payment actions. The bundle key is
                // pagoAl100, while the scheda field it comes from is pagaAl100.
                val bundle = bundleOf(
                    Pair("isRichiedente", false),
                    Pair("idMaster", idMaster),
                    Pair("idDomanda", idDomanda),
                    Pair("numeroProtocollo", numeroProtocollo),
                    Pair("dataPresentazione", dataPresentazione),
                    Pair("pagoAl100", pagaAl100),
                    Pair("proprietarioIban", proprietarioIBAN))
                this.fragment.findNavController().navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_aggiornaModalitaPagamentoFragment, bundle)
            }
        }
        return Unit
    }
}
