package app.home.presentation


object NullValueProvider : () -> Any? {
    /**
     * Calls androidx.compose.runtime.mutableStateOf(null) again on each invocation; nothing is cached here.
     */
    override fun invoke(): Any? {
        return androidx.compose.runtime.mutableStateOf(null)
    }
}
