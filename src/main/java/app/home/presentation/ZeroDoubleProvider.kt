package app.home.presentation


object ZeroDoubleProvider : () -> Any? {
    /**
     * Calls androidx.compose.runtime.mutableStateOf(0.0) again on each invocation; nothing is cached here.
     */
    override fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(0.0)
}
