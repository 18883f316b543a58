/*
 * Parcelable holder for eight string fields describing a pension, with equals, hashCode and
 * toString over all eight. writeToParcel and PensionCreator.createFromParcel walk the fields in
 * one fixed order, from categoryCode first to frifPaymentFlag last, because a Parcel yields values
 * in the order they were written. A new field has to go in at the same position in the primary
 * constructor, writeToParcel and the reads. Instances can sit inside PaymentMandate.pensionList,
 * whose equality depends on this class's equals.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

class Pension(

    var categoryCode: String,

    var categoryDescription: String,

    var categoryAcronym: String,

    var officeCode: String,

    var officeZoneCode: String,

    var certificateCode: String,

    var documentType: String,

    var frifPaymentFlag: String

) : Parcelable {

    /**
     * The no-arg constructor sets all eight fields to "" for callers that fill them in afterwards.
     */
    constructor() : this("", "", "", "", "", "", "", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pension) return false

        if (categoryCode != other.categoryCode) return false
        if (categoryDescription != other.categoryDescription) return false
        if (categoryAcronym != other.categoryAcronym) return false
        if (officeCode != other.officeCode) return false
        if (officeZoneCode != other.officeZoneCode) return false
        if (certificateCode != other.certificateCode) return false
        if (documentType != other.documentType) return false
        if (frifPaymentFlag != other.frifPaymentFlag) return false

        return true
    }

    /**
     * The hash is built as 31 * previous + next field hash across the eight fields in declaration
     * order, so two pensions that pass equals hash alike. Changing only documentType changes the
     * result.
     */
    override fun hashCode(): Int {
        var result = categoryCode.hashCode()
        result = 31 * result + categoryDescription.hashCode()
        result = 31 * result + categoryAcronym.hashCode()
        result = 31 * result + officeCode.hashCode()
        result = 31 * result + officeZoneCode.hashCode()
        result = 31 * result + certificateCode.hashCode()
        result = 31 * result + documentType.hashCode()
        result = 31 * result + frifPaymentFlag.hashCode()
        return result
    }

    override fun toString(): String {
        return "CedPensPrivPensioneVO(" +
                "codiceCategoria=$categoryCode, " +
                "descrizioneCategoria=$categoryDescription, " +
                "siglaCategoria=$categoryAcronym, " +
                "codiceSede=$officeCode, " +
                "codiceZonaSede=$officeZoneCode, " +
                "codiceCertificato=$certificateCode, " +
                "tipoDocumento=$documentType, " +
                "flagFrifPag=$frifPaymentFlag)"
    }

    override fun describeContents(): Int {
        return hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(categoryCode)
        writeString(categoryDescription)
        writeString(categoryAcronym)
        writeString(officeCode)
        writeString(officeZoneCode)
        writeString(certificateCode)
        writeString(documentType)
        writeString(frifPaymentFlag)
    }


    companion object {

        @JvmField
        val CREATOR = PensionCreator()

    }


    class PensionCreator : Parcelable.Creator<Pension> {

        override fun createFromParcel(parcel: Parcel): Pension? {
            // The eight reads bind positionally to the constructor parameters. Every field is
            // non-null when written, so values come back unchanged, and the ?: "" only turns a
            // null read into an empty string.
            return Pension(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        /**
         * Returns size slots, all null, for Parcelable.Creator's typed-array contract.
         */
        override fun newArray(size: Int): Array<Pension?> {
            return arrayOfNulls(size)
        }

    }

}
