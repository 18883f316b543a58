/*
 * Contracts for a header set in which each name maps to a list of values, read through Headers and
 * built through HeadersBuilder; HeadersMap, being a LinkedHashMap, iterates entries in the order
 * keys were first inserted.
 */
package headers

/** Header names mapped to their values, read-only; [enabled] tells whether the set is in use. */
interface Headers {
    val enabled: Boolean
    val entries: Set<Map.Entry<String, List<String>>>
    val names: Set<String>
    val isEmpty: Boolean
    operator fun get(name: String): List<String>?
    fun getFirstValue(name: String): String?
    fun forEach(body: (String, List<String>) -> Unit)
}

/** The writable form of [Headers] that a request is built with. */
interface HeadersBuilder {
    val entries: Set<Map.Entry<String, List<String>>>
    val names: Set<String>
    val isEmpty: Boolean
    operator fun get(name: String): List<String>?
    fun clear()
    fun appendAll(name: String, values: Iterable<String>)
    fun append(name: String, value: String)
}

/** The map the header sets keep their values in, in insertion order. */
class HeadersMap<K, V> : LinkedHashMap<K, V>()
