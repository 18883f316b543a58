package app.fenvefen.ui

object EmptyStringProvider : () -> Any {
    /**
     * This uses the same bj.e_2.z wrapper as FirstPaymentValueProvider, starting empty.
     */
    override fun invoke(): Any = androidx.compose.runtime.mutableStateOf("")
}
