package app.fenvefen.ui

object EmptyStringProvider : () -> Any {
    /**
     * This uses the same mutableStateOf wrapper as FirstPaymentValueProvider, starting empty.
     */
    override fun invoke(): Any = androidx.compose.runtime.mutableStateOf("")
}
