package it.inps.mobile.app.servizi.fenvefen.fragment

/**
 * Azione che chiama [SchedaMinoreFragment.setDisabile] con `true`.
 */
class SchedaMinoreEnableAction(@JvmField val fragment: SchedaMinoreFragment) : () -> Unit {

    override fun invoke() {
        // Passes true. SchedaMinoreDisableAction is the counterpart and passes false.
        fragment.setDisabile(true)
    }

}
