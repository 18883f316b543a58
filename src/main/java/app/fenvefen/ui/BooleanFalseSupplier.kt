package app.fenvefen.ui

import androidx.compose.runtime.mutableStateOf

object BooleanFalseSupplier : () -> Any? {
  /**
   * Every call passes false to bj.e_2.z and returns its result.
   */
  override operator fun invoke(): Any? = mutableStateOf(false)
}
