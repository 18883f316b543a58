/*
 * Holds one partitaIva and denominazione pair and writes it to a Parcel, so it can travel in a
 * Bundle or Intent between Android components.
 */
package it.inps.mobile.app.servizi.quotacedibile.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Convenzionato (
    var partitaIva: String? = null,
    var denominazione: String? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other swaps the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(partitaIva)
        dest.writeString(denominazione)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Convenzionato> {
        override fun createFromParcel(parcel: Parcel): Convenzionato {
            return Convenzionato(parcel)
        }

        override fun newArray(size: Int): Array<Convenzionato?> {
            return arrayOfNulls(size)
        }
    }
}
