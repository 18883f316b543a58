package app.home.presentation

import kotlin.jvm.internal.Lambda

object ZeroDoubleProvider : Lambda<Any?>(0), tk.a_2<Any?> {
    /**
     * Calls bj.e_2.z(0.0) again on each invocation; nothing is cached here.
     */
    override fun invoke(): Any? = bj.e_2.z(0.0)
}
