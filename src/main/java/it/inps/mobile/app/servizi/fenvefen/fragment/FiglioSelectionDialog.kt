/*
 * Parses the view model's schedeJson into a list of DettaglioScheda and collects each child's
 * fiscal code into an array. It then sets up a builder titled fenvefen_scheda_del_figlio with that
 * array as items and a FiglioClickListener as listener. The listener receives the parsed schede,
 * the same code holder, the fragment and launcher.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import allegati.FiglioClickListener
import android.net.Uri
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Lets the user pick a child's scheda by fiscal code. */
class FiglioSelectionDialog(
    val fragment: VisualizzaAllegatiFragment,
    val launcher: b.k_2<Array<String>, Uri>
) : Lambda<Any?>(0), tk.a_2<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val typeToken = DettaglioSchedaListType2()
        val parsed: Any = ea.h_2().b(fragment.viewModel.value.schedeJson, typeToken.b)
        val schede = bj.e_2.M(parsed as Collection<DettaglioDomanda.DettaglioScheda>)
        // Kept in a Ref.ObjectRef so FiglioClickListener gets the holder whose element the loop
        // replaces on each step; a scheda without a CF contributes an empty string.
        val cfArray = Ref.ObjectRef<Array<String>>()
        cfArray.element = arrayOf()
        val iterator = schede.listIterator()
        while (iterator.hasNext()) {
            val scheda = iterator.next() as DettaglioDomanda.DettaglioScheda
            cfArray.element = jk.j_2.a0(cfArray.element, scheda.getCFFiglio() ?: "")
        }
        val builder = w7.b_2(fragment.requireActivity(), 0)
        builder.u(R.string.fenvefen_scheda_del_figlio)
        // The cast holds on the JVM because a String array is an instance of a CharSequence array.
        val items = cfArray.element as Array<CharSequence>
        val listener = FiglioClickListener(schede, cfArray, fragment, launcher)
        val params = builder.a
        params.p = items
        params.r = listener
        builder.m()
        return ik.n_2.a
    }
}
