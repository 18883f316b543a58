/*
 * Serves lookups from a map held in a volatile field that starts empty; each get reads whichever
 * map the field holds at that moment, cast unchecked.
 */
package app.cache

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SnapshotCache<K : Any, V> {
    @Volatile
    private var current: Any = emptyMap<K, V>()

    @Suppress("UNCHECKED_CAST")
    public operator fun get(key: K): V? = (current as Map<K, V>)[key]

    private companion object {
        init {
            // Resolves the field reflectively by its name
            AtomicReferenceFieldUpdater.newUpdater(SnapshotCache::class.java, Any::class.java, "current")
        }
    }
}
