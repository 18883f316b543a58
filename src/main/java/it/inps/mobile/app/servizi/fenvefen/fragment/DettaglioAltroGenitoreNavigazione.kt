package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import it.inps.mobile.app.tablet.R

/** Opens the evidences of the current application. */
class DettaglioAltroGenitoreNavigazione(
    val fragment: DettaglioDomandaAltroGenitoreFragment
) : () -> Unit {

    override operator fun invoke() {
        // Without a current application, or without its id, an empty string is passed and
        // navigation still goes ahead.
        val idDomanda = fragment.domanda?.idDomanda ?: ""
        val bundle = bundleOf(
                "idDomanda" to idDomanda)
        NavHostFragment.findNavController(fragment).navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_evidenzeDomandaFragment,
                bundle)
    }
}
