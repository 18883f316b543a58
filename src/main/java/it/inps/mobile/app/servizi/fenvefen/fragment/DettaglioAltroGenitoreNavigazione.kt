/*
 * Navigates from the other parent's application detail to its evidences screen. The application id
 * goes in the bundle under the key "idDomanda".
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Opens the evidences of the current application. */
class DettaglioAltroGenitoreNavigazione(
    val fragment: DettaglioDomandaAltroGenitoreFragment
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        // A missing domanda or idDomanda becomes an empty string, so navigation still runs and
        // carries "idDomanda" = "".
        val idDomanda = fragment.domanda?.idDomanda ?: ""
        val bundle = bundleOf(
                "idDomanda" to idDomanda)
        fragment.findNavController().navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_evidenzeDomandaFragment,
                bundle)
    }
}
