package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.mutableStateOf

object EmptyStringProvider : Lambda<Any?>(0), () -> Any? {

    /**
     * There is one shared instance, and every call runs mutableStateOf("") again.
     */
    override fun invoke(): Any? {
        return mutableStateOf("")
    }
}
