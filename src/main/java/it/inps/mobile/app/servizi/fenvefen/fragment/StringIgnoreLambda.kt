/*
 * Casts its single argument to String, discards it, and returns Unit.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

object StringIgnoreLambda: Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        p1 as String
        return Unit
    }
}
