/*
 * Reads the Art5 declaration text and its two sub-items from the fragment's view model field
 * values, using empty strings for missing keys. It passes them, with the current dichiarazioneArt5
 * value, to CheckBoxGroupContent. Changes to the checkbox go back through
 * SimulazioneDichiarazioneSetter.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Composable
import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

@Composable
fun DichiarazioneAnimatedContent(fragment: SimulazioneFragment) {
        val descMatr = SimulazioneFragment.getViewModel(fragment).fieldValues["Figlio_DichiarazioneMaggiorazioneArt5"].orEmpty()
        val checked = fragment.dichiarazioneArt5.value
        val sub1 = SimulazioneFragment.getViewModel(fragment).fieldValues["Figlio_DichiarazioneMaggiorazioneArt5Punto1"].orEmpty()
        val sub2 = SimulazioneFragment.getViewModel(fragment).fieldValues["Figlio_DichiarazioneMaggiorazioneArt5Punto2"].orEmpty()
        // Punto1 is placed before Punto2 in the list passed to the group.
        val subs = arrayListOf(sub1, sub2)
        CheckBoxGroup.CheckBoxGroupContent(descMatr, checked, subs, { SimulazioneScaffold(fragment) }, onCheckedChange = SimulazioneDichiarazioneSetter(fragment))
}
