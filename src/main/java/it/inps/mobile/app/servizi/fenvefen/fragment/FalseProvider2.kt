package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/** Creates a new state initialised to false. */
class FalseProvider2 : Lambda<Any?>(0), tk.a_2<Any?> {
    /**
     * One shared instance, since the lambda keeps no state of its own.
     */
    companion object {
        @JvmField
        val instance = FalseProvider2()
    }

    override fun invoke(): Any? = bj.e_2.z(false)
}
