/*
 * Mutable Parcelable holder for four string fields and an optional list of Pension entries, with
 * equals, hashCode and toString covering all five. writeToParcel writes the four strings in
 * declaration order and then the list, so any reader has to consume them in that same sequence.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

class PaymentMandate() : Parcelable {

    var movementNature: String = ""

    var paymentMode: String = ""

    var payee: String = ""

    var amount: String = ""

    /**
     * This is null until assigned. equals treats two null lists as equal, and hashCode counts a
     * null list as 0.
     */
    var pensionList: ArrayList<Pension>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMandate) return false

        if (movementNature != other.movementNature) return false
        if (paymentMode != other.paymentMode) return false
        if (payee != other.payee) return false
        if (amount != other.amount) return false
        // ArrayList equality compares elements pairwise in order, so both the list order and each
        // Pension's equals decide the result.
        if (pensionList != other.pensionList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = movementNature.hashCode()
        result = 31 * result + paymentMode.hashCode()
        result = 31 * result + payee.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + (pensionList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CedPensPrivMandatiPagamentoVO(" +
                "naturaMovimento=$movementNature, " +
                "modalitaPagamento=$paymentMode, " +
                "soggettoRiscossione=$payee, " +
                "importo=$amount, listaPensioniAssociate=$pensionList)"
    }

    override fun describeContents(): Int {
        return hashCode()
    }

    /**
     * The second parameter is the Parcelable flags value under another name, and it is not read.
     */
    override fun writeToParcel(parcel: Parcel, contents: Int) = with(parcel) {
        writeString(movementNature)
        writeString(paymentMode)
        writeString(payee)
        writeString(amount)
        // writeList accepts a null list, which matters because pensionList may still be null here.
        writeList(pensionList)
    }


    companion object {

        @JvmField
        val CREATOR = PaymentMandateCreator()

    }


    class PaymentMandateCreator : Parcelable.Creator<PaymentMandate> {

        override fun createFromParcel(parcel: Parcel): PaymentMandate? {
            parcel.readString()
            parcel.readString()
            parcel.readString()
            parcel.readString()
            // La lista delle pensioni associate non viene letta dal parcel
            TODO("listaPensioniAssociate")
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<PaymentMandate?> {
            return arrayOfNulls(size)
        }

    }

}
