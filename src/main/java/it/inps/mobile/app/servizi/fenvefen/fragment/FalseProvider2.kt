package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.mutableStateOf

/** Creates a new state initialised to false. */
class FalseProvider2 : Lambda<Any?>(0), () -> Any? {
    /**
     * One shared instance, since the lambda keeps no state of its own.
     */
    companion object {
        @JvmField
        val instance = FalseProvider2()
    }

    override fun invoke(): Any? = mutableStateOf(false)
}
