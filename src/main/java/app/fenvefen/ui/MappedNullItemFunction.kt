/*
 * Same lookup as MappedItemFunction but applies NullSelectorFunction, so each in-range index
 * yields null; a non-Number index throws.
 */
package app.fenvefen.ui

class MappedNullItemFunction(
  x: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
  f: NullSelectorFunction,
) : (Any?) -> Any? {
  @JvmField val f: (Any?) -> Any? = f
  @JvmField val x: List<*> = x

  override operator fun invoke(index: Any?): Any? = f.invoke(x.get((index as Number).toInt()))
}
