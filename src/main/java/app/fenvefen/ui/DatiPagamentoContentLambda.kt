package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio

class DatiPagamentoContentLambda(
    @JvmField val fragment: DatiPagamentoFragment,
    @JvmField val canEdit: Boolean,
    @JvmField val name: String,
    @JvmField val child: Figlio,
    @JvmField val index: Int,
    @JvmField val `$changed`: Int
) : (n0.h_2, Int) -> Unit {
    /**
     * The changed argument is ignored and the stored $changed is forwarded instead; index is
     * passed with bit 0 set, so 4 becomes 5 and 5 stays 5.
     */
    override fun invoke(composer: n0.h_2, changed: Int) {
        DatiPagamentoFragment.DatiPagamentoContent(
            fragment,
            canEdit,
            name,
            child,
            composer,
            index or 1,
            `$changed`
        )
    }
}
