/*
 * Collects header values per name into a mutable HeadersMap, with validateName and validateValue
 * hooks that subclasses may override and that accept everything by default. Appending creates a
 * name's list on first use, checking the name only at that point, and checks each value before
 * adding it.
 */
package headers

import java.util.Collections

open class MapHeadersBuilder : HeadersBuilder {

    constructor()

    /** The size is the library's initial-capacity hint; the map grows as needed. */
    constructor(size: Int)

    val enabled: Boolean
        get() = true

    val headers: MutableMap<String, MutableList<String>> = HeadersMap()

    override val entries: Set<Map.Entry<String, List<String>>>
        get() = Collections.unmodifiableSet(headers.entries)

    override val names: Set<String>
        get() = headers.keys

    override val isEmpty: Boolean
        get() = headers.isEmpty()

    override fun get(name: String): List<String>? = headers[name]

    override fun clear() = headers.clear()

    override fun appendAll(name: String, values: Iterable<String>) {
        val list = getOrCreateValues(name)
        // If validateValue throws partway through, the values before it stay added, and a newly
        // created list stays stored even if it is empty.
        values.forEach {
            validateValue(it)
            list.add(it)
        }
    }

    override fun append(name: String, value: String) {
        validateValue(value)
        getOrCreateValues(name).add(value)
    }

    fun getFirstValue(name: String) = get(name)?.firstOrNull()

    open fun validateName(name: String) = Unit
    open fun validateValue(value: String) = Unit

    fun getOrCreateValues(name: String): MutableList<String> {
        // The name is checked before the list is stored, so if validateName throws, no entry is
        // added.
        return headers[name] ?: mutableListOf<String>().apply {
            validateName(name)
            headers[name] = this
        }
    }
}
