/*
 * Maps a list index to a key by reading the Allegato at that index and passing it to keyMapper.
 * With NullMapper every key is null, and an index out of range throws.
 */
package weltatia

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato

class IndexedItemMapper(
    items: androidx.compose.runtime.snapshots.SnapshotStateList<Allegato>,
    keyMapper: NullMapper,
) : (Int) -> Any? {
    val keyMapper: (Any?) -> Any? = keyMapper
    val items: List<Allegato> = items

    override fun invoke(index: Int): Any? {
        val allegato = items[index]
        return keyMapper(allegato)
    }
}
