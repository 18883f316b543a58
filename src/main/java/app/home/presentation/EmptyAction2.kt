package app.home.presentation

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument action with no side effects; it always returns ik.n_2.a.
 */
object EmptyAction2 : Lambda<Any?>(0), tk.a_2<Any?> {
    override fun invoke(): Any = ik.n_2.a
}
