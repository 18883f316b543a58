/*
 * Parcelable holder for an account code, its description and an amount, all kept as strings, with
 * equals and hashCode covering all three. The write order (accountCode, accountDescription,
 * amount) must match the positional reads in PensionDetailCreator.createFromParcel, or the values
 * land in the wrong fields.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

/**
 * amount is a String, so equals compares text rather than value. For example, "10.0" and "10.00"
 * count as different details.
 */
class PensionDetail(

    var accountCode: String,

    var accountDescription: String,

    var amount: String

) : Parcelable {

    constructor() : this("", "", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PensionDetail) return false

        if (accountCode != other.accountCode) return false
        if (accountDescription != other.accountDescription) return false
        if (amount != other.amount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accountCode.hashCode()
        result = 31 * result + accountDescription.hashCode()
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun toString(): String {
        return "CedPensPrivDettaglioVocePensioneVO(codiceVoceContabile=$accountCode, descrizioneVoceContabile=$accountDescription, importo=$amount)"
    }

    override fun describeContents(): Int {
        return hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(accountCode)
        writeString(accountDescription)
        writeString(amount)
    }


    companion object {

        @JvmField
        val CREATOR = PensionDetailCreator()

    }


    class PensionDetailCreator : Parcelable.Creator<PensionDetail> {

        /**
         * The return type is non-null, unlike the other creators in this package, and any null
         * string read back is replaced with "".
         */
        override fun createFromParcel(parcel: Parcel): PensionDetail {
            return PensionDetail(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<PensionDetail?> {
            return arrayOfNulls(size)
        }

    }

}
