package app.home.presentation

import kotlin.jvm.internal.Lambda

object NullValueProvider : Lambda<Any?>(0), tk.a_2<Any?> {
    /**
     * Calls bj.e_2.z(null) again on each invocation; nothing is cached here.
     */
    override fun invoke(): Any? {
        return bj.e_2.z(null)
    }
}
