package app.fenvefen.ui

object BooleanFalseSupplier : () -> Any? {
  /**
   * Every call passes false to bj.e_2.z and returns its result.
   */
  override operator fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(false)
}
