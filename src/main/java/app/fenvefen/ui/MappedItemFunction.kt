/*
 * Looks up element index of x and passes it to f, which as NullFunction1 returns null; an
 * out-of-range index throws.
 */
package app.fenvefen.ui

class MappedItemFunction(
  x: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
  f: NullFunction1,
) : (Any?) -> Any? {
  @JvmField val f: (Any?) -> Any? = f
  @JvmField val x: List<*> = x

  override operator fun invoke(index: Any?): Any? = f.invoke(x.get((index as Number).toInt()))
}
