/*
 * Parcels only rawValue; the Play services Barcode also parcels format, displayValue and corners.
 */
package com.google.android.gms.vision.barcode

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for Play services vision's Barcode (play-services-vision is not served): a decoded
 * code as the QR reader hands it back, with its raw text. Only what the app reads is here.
 */
class Barcode(@JvmField var rawValue: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Barcode> = object : Parcelable.Creator<Barcode> {
            override fun createFromParcel(source: Parcel): Barcode = Barcode(source.readString())
            override fun newArray(size: Int): Array<Barcode?> = arrayOfNulls(size)
        }
    }
}
