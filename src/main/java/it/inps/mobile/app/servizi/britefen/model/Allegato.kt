/*
 * Parcelable attachment record holding a path, name, File, Base64 content, content type, URI and
 * two status flags, so it can travel inside Intents and Bundles. writeToParcel and
 * CREATOR.createFromParcel mirror each other: fields are written and read back by position, in the
 * constructor's parameter order.
 */
package it.inps.mobile.app.servizi.britefen.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.File

@Keep
data class Allegato(
    var path: String? = null,
    var nome: String? = null,
    var file: File? = null,
    var base64: String? = null,
    var contentType: String? = null,
    var isTrasmesso: Boolean = false,
    var isErrore: Boolean = false,
    var uri: String? = null
) : Parcelable {
    /** isErrore and isTrasmesso under the names the dialog listeners write. */
    var errore: Boolean
        get() = isErrore
        /**
         * Kotlin already compiles the setter of isErrore to setErrore, so this alias needs a
         * different JVM name to avoid a clashing signature; trasmesso below uses the same
         * approach.
         */
        @JvmName("setErroreFlag") set(value) { isErrore = value }

    var trasmesso: Boolean
        get() = isTrasmesso
        @JvmName("setTrasmessoFlag") set(value) { isTrasmesso = value }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to the order here must be repeated in createFromParcel, because Parcel reads
     * carry no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(path)
            writeString(nome)
            writeSerializable(file)
            writeString(base64)
            writeString(contentType)
            writeInt(if (isTrasmesso) 1 else 0) // Convert boolean to int for serialization
            writeInt(if (isErrore) 1 else 0)
            writeString(uri)
        }
    }

    companion object CREATOR : Parcelable.Creator<Allegato> {
        override fun createFromParcel(parcel: Parcel): Allegato {
            return Allegato(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as File?,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0, // Convert int to boolean for deserialization
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Allegato?> {
            return arrayOfNulls(size)
        }
    }
}
