/*
 * Wraps a map of header names to value lists as a read-only Headers view that always reports
 * itself enabled. The constructor copies each value list into a new list inside a HeadersMap, so
 * later changes to the caller's lists are not seen. Every lookup and iteration reads that copied
 * map, and equality and hashing combine its entry set with the enabled flag.
 */
package headers

import java.util.Collections

internal class MapHeaders(values: Map<String, List<String>>) : Headers {

    override val enabled: Boolean
        get() = true

    // each value list is copied into a new list
    val headers: Map<String, List<String>> = HeadersMap<String, List<String>>().also { map ->
        values.forEach { (key, value) ->
            map[key] = mutableListOf<String>().also { list ->
                value.forEach { list.add(it) }
            }
        }
    }

    override val entries: Set<Map.Entry<String, List<String>>>
        get() {
            return Collections.unmodifiableSet(headers.entries)
        }

    override val names: Set<String>
        get() = Collections.unmodifiableSet(headers.keys)

    override fun get(name: String): List<String>? = headers[name]

    /**
     * Returns null both when the name is absent and when its list is empty.
     */
    override fun getFirstValue(name: String): String? = headers[name]?.firstOrNull()

    override val isEmpty: Boolean
        get() = headers.isEmpty()

    override fun forEach(body: (String, List<String>) -> Unit) {
        headers.entries.forEach { body(it.key, it.value) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Headers) {
            return false
        }

        if (enabled != other.enabled) {
            return false
        }

        // Compares entry sets, so any other Headers with the same names and values is equal.
        return entries == other.entries
    }

    override fun hashCode(): Int {
        // Since enabled is always true, this adds 1231 * 31 * 31 = 1,182,991 to the entry-set
        // hash.
        return entries.hashCode() +
                (if (enabled) 1231 else 1237) * 31 * 31
    }
}
