/*
 * Parses the schede JSON held in the fragment's view model and builds an array of the children's
 * tax codes from it. That array is passed on together with the schede, the fragment and the picker
 * launcher.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.net.Uri
import androidx.appcompat.app.AlertController
import app.fenvefen.ui.VisualizzaAllegatiArgs
import app.fenvefen.ui.VisualizzaAllegatiDialogListener2
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class VisualizzaAllegatiSelectionLambda(val fragment: VisualizzaAllegatiFragment, val pickerLauncher: b.k_2<Array<String>, Uri>): Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val json = this.fragment.viewModel.value
        // The view model value must be a VisualizzaAllegatiArgs, and the parsed schedeMinoriJson
        // must be a Collection, or a cast throws.
        val parsed: Any? = ea.h_2().b((json as VisualizzaAllegatiArgs).schedeMinoriJson, DettaglioSchedaListType().b)
        val schede = bj.e_2.M(parsed as Collection<*>)
        // The array is kept in a Ref, so the listener receives the same holder rather than a copy
        // of the array taken at this point.
        val ref = Ref.ObjectRef<Array<String>>()
        ref.element = arrayOf()
        val iterator = schede.listIterator()
        while (iterator.hasNext()) {
            val scheda = iterator.next() as DettaglioDomanda.DettaglioScheda
            val current = ref.element
            var cFFiglio = scheda.getCFFiglio()
            // A missing tax code becomes an empty entry instead of being skipped, which keeps
            // entry i aligned with scheda i. For example, three schede where the second has no
            // code give three entries, the middle one empty.
            if (cFFiglio == null) { cFFiglio = ""
            }
            // Array plus creates a new array one element longer on each pass.
            ref.element = current + cFFiglio
        }
        val alertBuilder = w7.b_2(this.fragment.requireActivity(), 0)
        alertBuilder.u(R.string.fenvefen_scheda_del_figlio)
        val items = ref.element
        val listener = VisualizzaAllegatiDialogListener2(schede, ref, this.fragment, this.pickerLauncher)
        val params: AlertController.b_2 = alertBuilder.a
        params.p = items
        params.r = listener
        alertBuilder.m()
        return Unit
    }
}
