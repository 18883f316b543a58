package app.fenvefen.ui

import androidx.compose.runtime.mutableStateOf

object EmptyStringProvider : () -> Any {
    /**
     * This uses the same bj.e_2.z wrapper as FirstPaymentValueProvider, starting empty.
     */
    override fun invoke(): Any = mutableStateOf("")
}
