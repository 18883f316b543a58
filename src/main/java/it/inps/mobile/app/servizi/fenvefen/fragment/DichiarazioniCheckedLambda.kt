package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class DichiarazioniCheckedLambda(val fragment: DichiarazioniFragment): Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        // Throws ClassCastException if the argument is not a Boolean.
        this.fragment.checked.value = (p1 as Boolean)
        return Unit
    }
}
