/*
 * Ignores its argument and always returns null, like NullFunction1.
 */
package app.fenvefen.ui

object NullSelectorFunction : (Any?) -> Any? {
  override operator fun invoke(item: Any?): Any? = null
}
