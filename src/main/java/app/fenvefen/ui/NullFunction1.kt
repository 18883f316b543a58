/*
 * Function value that ignores its argument and always returns null.
 */
package app.fenvefen.ui

object NullFunction1 : (Any?) -> Any? {
  override operator fun invoke(item: Any?): Any? = null
}
