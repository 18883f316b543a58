package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import n0.f1_2
import n0.h_2

class SchedaMinoreListContent(
    val fragment: SchedaMinoreFragment,
    val listaItems: List<Lista>,
    val codiceState: f1_2<String>,
    val enabled: Boolean,
    val onSelected: (String) -> Unit,
    val changed: Int,
    val changed2: Int
) : (Any?, Any?) -> Any {
    override fun invoke(composerObj: Any?, changedObj: Any?): Any {
        val composer = composerObj as h_2
        (changedObj as Number).toInt()
        // The incoming changed value is ignored. The captured flags are forwarded, and the first
        // one always has its lowest bit (value 1) set.
        SchedaMinoreFragment.RadioListaContent(
            fragment,
            listaItems,
            codiceState,
            enabled,
            onSelected,
            composer,
            this.changed or 1,
            changed2
        )
        return Unit
    }
}
