/*
 * Click handler that maps an action string to a navigation from
 * DettaglioDomandaRichiedenteFragment. The Richiedente and AltroGenitore variants of each action
 * share the same destination and arguments. For attachments and payment, the arguments come from
 * the fragment's domanda (read here as arrayUniciDatiOutput), its args.idDomanda and the given
 * DettaglioScheda. Aggiungi_Figlio passes no arguments, and Rinuncia_Scheda passes only the scheda
 * id. Any other string matches no branch, and the click does nothing.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson

internal class NavigaAzioneDomanda(
    private val azione: String,
    private val fragment: DettaglioDomandaRichiedenteFragment,
    private val scheda: DettaglioDomanda.DettaglioScheda
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            // Matching is exact and case-sensitive on azione.
            when(azione) {
                "Inserisci_Allegati_Richiedente", "Inserisci_Allegati_AltroGenitore" -> {
                    NavHostFragment.findNavController(this)
                        .navigate(
                            R.id.action_dettaglioDomandaRichiedenteFragment_to_selezionaMinoriFragment,
                            bundleOf(
                                "idDomanda" to args.idDomanda,
                                "numeroProtocollo" to arrayUniciDatiOutput?.numeroProtocollo,
                                "tipoSoggetto" to scheda.fkTipoGenitore,
                                "schedeMinoriJson" to Gson().toJson(arrayUniciDatiOutput?.schede)
                            )
                        )
                }
                "Modifica_ModPagamento_Richiedente", "Modifica_ModPagamento_AltroGenitore" -> {
                    NavHostFragment.findNavController(this)
                        .navigate(
                            R.id.action_dettaglioDomandaRichiedenteFragment_to_aggiornaModalitaPagamentoFragment,
                            bundleOf(
                                "isRichiedente" to true,
                                "idMaster" to arrayUniciDatiOutput?.idDomanda,
                                "idDomanda" to args.idDomanda,
                                "numeroProtocollo" to arrayUniciDatiOutput?.numeroProtocollo,
                                "dataPresentazione" to arrayUniciDatiOutput?.dataPresentazione,
                                "pagoAl100" to scheda.pagaAl100,
                                "proprietarioIban" to (arrayUniciDatiOutput?.proprietarioIBAN.orEmpty())
                            )
                        )
                }
                "Aggiungi_Figlio" -> {
                    NavHostFragment.findNavController(this)
                        .navigate(
                            R.id.action_dettaglioDomandaRichiedenteFragment_to_schedaMinoreFragment,
                            null
                        )
                }
                "Rinuncia_Scheda" -> {
                    NavHostFragment.findNavController(this)
                        .navigate(
                            R.id.action_dettaglioDomandaRichiedenteFragment_to_rinunciaSchedaFragment,
                            bundleOf(
                                "idScheda" to scheda.idScheda
                            )
                        )
                }
            }
        }
    }

}

/** The application detail the fragment holds, under the name this action reads. */
private val DettaglioDomandaRichiedenteFragment.arrayUniciDatiOutput get() = domanda
