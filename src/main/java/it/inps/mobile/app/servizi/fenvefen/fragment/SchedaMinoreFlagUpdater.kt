package it.inps.mobile.app.servizi.fenvefen.fragment

class SchedaMinoreFlagUpdater(@JvmField val schedaMinoreFragment: SchedaMinoreFragment) : kotlin.jvm.internal.l_2(1), tk.l_2 {
    override fun invoke(check: Any?): Any {
        SchedaMinoreFragment.DEFAULT_CODE
        // Any input that is not a Boolean throws ClassCastException here.
        schedaMinoreFragment.frequentoCorso.value = check as Boolean
        return ik.n_2.a
    }
}
