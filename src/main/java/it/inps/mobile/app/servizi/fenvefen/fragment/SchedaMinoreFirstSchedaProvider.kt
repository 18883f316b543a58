package it.inps.mobile.app.servizi.fenvefen.fragment

/**
 * Crea lo stato iniziale con il primo elemento delle schede del [SchedaMinoreFragment].
 */
class SchedaMinoreFirstSchedaProvider(
    @JvmField val fragment: SchedaMinoreFragment
) : () -> Any? {

    override fun invoke(): Any? {
        // Index 0 is read directly, so an empty schede throws here.
        return bj.e_2.z(fragment.schede[0])
    }
}
