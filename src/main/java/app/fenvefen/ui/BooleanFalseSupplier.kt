package app.fenvefen.ui

object BooleanFalseSupplier : () -> Any? {
  /**
   * Every call returns a new mutable state holding false.
   */
  override operator fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(false)
}
