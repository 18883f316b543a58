/*
 * Wraps a list of display features as a value: equality and hash come from the list alone, and
 * toString renders a list [a, b] as "WindowLayoutInfo{ DisplayFeatures[a, b] }".
 */
package androidx.window.layout

public class WindowLayoutInfo(val displayFeatures: List<Any>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || WindowLayoutInfo::class.java != other.javaClass) return false
        other as WindowLayoutInfo
        return displayFeatures == other.displayFeatures
    }

    override fun hashCode(): Int = displayFeatures.hashCode()

    override fun toString(): String = displayFeatures.joinToString(
        separator = ", ",
        prefix = "WindowLayoutInfo{ DisplayFeatures[",
        postfix = "] }"
    )
}
