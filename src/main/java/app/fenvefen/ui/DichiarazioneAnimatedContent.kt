package app.fenvefen.ui

import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * Text and sub-points come from fieldValues keys.
 */
class DichiarazioneAnimatedContent(private val fragment: SimulazioneFragment) : (t.v_2, n0.h_2, Int) -> Unit {
    override fun invoke(p1: t.v_2, p2: n0.h_2, p3: Int) {
        val descMatr = b1.k_2.m(null, SimulazioneFragment.getViewModel(fragment).fieldValues["Figlio_DichiarazioneMaggiorazioneArt5"])
        val checked = fragment.dichiarazioneArt5.value
        // viewModel.value must be a PagamentoViewModel or this cast throws.
        val sub1 = b1.k_2.m(null, (fragment.viewModel.value as PagamentoViewModel).fieldValues["Figlio_DichiarazioneMaggiorazioneArt5Punto1"])
        val sub2 = b1.k_2.m(null, (fragment.viewModel.value as PagamentoViewModel).fieldValues["Figlio_DichiarazioneMaggiorazioneArt5Punto2"])
        val subs = b1.k_2.h(arrayOf<String?>(sub1, sub2))
        // Toggling the group writes dichiarazioneArt5 through SimulazioneDichiarazioneSetter.
        CheckBoxGroup.CheckBoxGroupContent(descMatr, checked, subs, b1.k_2.p(p2, 276865057, SimulazioneScaffold(6, y.t_2.a, fragment)), false, false, false, SimulazioneDichiarazioneSetter(fragment), p2, 3584, 112)
    }
}
