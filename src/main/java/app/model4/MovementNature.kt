/*
 * Parcelable holder for three string fields (id, code, description), compared, hashed and written
 * to a Parcel field by field. writeToParcel and createFromParcel must keep the same order (id,
 * code, description), because a Parcel gives values back in the order they were written.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

class MovementNature(

    var id: String,

    var code: String,

    var description: String

) : Parcelable {

    /**
     * The no-arg constructor sets every field to an empty string, so two fresh instances are equal
     * to each other.
     */
    constructor() : this("", "", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MovementNature) return false

        if (id != other.id) return false
        if (code != other.code) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Each field's hash is folded in as 31 * previous + next, over the same three fields that
     * equals compares, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "CedPensPrivNaturaMovimentoVO(ID=$id, codice=$code, descrizione=$description)"
    }

    override fun describeContents(): Int {
        return hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(code)
        writeString(description)
    }


    companion object {

        @JvmField
        val CREATOR = MovementNatureCreator()

    }


    class MovementNatureCreator : Parcelable.Creator<MovementNature> {

        override fun createFromParcel(parcel: Parcel): MovementNature? {
            // A null string read back becomes "" so that it fits the non-null constructor
            // parameters.
            return MovementNature(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<MovementNature?> {
            return arrayOfNulls(size)
        }

    }

}
