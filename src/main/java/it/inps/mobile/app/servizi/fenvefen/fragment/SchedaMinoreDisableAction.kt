package it.inps.mobile.app.servizi.fenvefen.fragment

/**
 * Azione che chiama [SchedaMinoreFragment.setDisabile] con `false`.
 */
class SchedaMinoreDisableAction(@JvmField val fragment: SchedaMinoreFragment) : () -> Unit {

    override fun invoke() {
        // Passes false. SchedaMinoreEnableAction passes true.
        fragment.setDisabile(false)
    }

}
