/*
 * Plain holder of a month name with no Parcelable support. Two instances are equal exactly when
 * their names match, and hash as the name does.
 */
package app.model4

class PensionMonth {

    var name: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PensionMonth) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "CedPensPrivMeseVO(nome=$name)"
    }

}
