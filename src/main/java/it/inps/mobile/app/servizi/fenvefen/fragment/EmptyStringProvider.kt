package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

object EmptyStringProvider : Lambda<Any?>(0), () -> Any? {

    /**
     * There is one shared instance, and every call runs bj.e_2.z("") again.
     */
    override fun invoke(): Any? {
        return bj.e_2.z("")
    }
}
