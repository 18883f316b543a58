/*
 * Carries one attachment's data (path, name, File, Base64 text, sent and error flags, Uri and an
 * open FileDescriptor) and flattens it into a Parcel. writeToParcel writes the fields in a fixed
 * order and ParcelCreator reads them back in that same order, so adding or moving a field means
 * changing both.
 */
package it.inps.mobile.app.servizi.bonusnido.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.File
import java.io.FileDescriptor

@Keep
data class AllegatoVO(
    var path: String? = null,
    var nome: String? = null,
    var file: File? = null,
    var base64: String? = null,
    var isTrasmesso: Boolean = false, // allegato già trasmesso
    var isErrore: Boolean = false,
    var uri: Uri? = null, // uri del file
    var fileDescriptor: FileDescriptor? = null
) : Parcelable {

    /**
     * Each read must match the type and position of its write, because a Parcel has no field names
     * and one mismatch shifts every later value.
     */
    class ParcelCreator : android.os.Parcelable.Creator<it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO> {
        override fun createFromParcel(parcel: android.os.Parcel): it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO {
            // Any nonzero int becomes true, and the descriptor is read only when the int before it
            // is nonzero; otherwise it stays null.
            return it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO(
                    path = parcel.readString(),
                    nome = parcel.readString(),
                    file = parcel.readSerializable() as File?,
                    base64 = parcel.readString(),
                    isTrasmesso = parcel.readInt() != 0,
                    isErrore = parcel.readInt() != 0,
                    uri = parcel.readParcelable(it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO::class.java.classLoader),
                    fileDescriptor = if (parcel.readInt() == 0) null else parcel.readFileDescriptor()?.fileDescriptor
            )
        }

        override fun newArray(size: Int): Array<it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO?> =
                arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO> =
                it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO.ParcelCreator()
    }
    /**
     * Returns 1, the value of Parcelable.CONTENTS_FILE_DESCRIPTOR, to flag that the parcel can
     * hold a file descriptor.
     */
    override fun describeContents(): Int = 1

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(path)
        out.writeString(nome)
        out.writeSerializable(file)
        out.writeString(base64)
        out.writeInt(if (isTrasmesso) 1 else 0)
        out.writeInt(if (isErrore) 1 else 0)
        out.writeParcelable(uri, flags)
        // Writes 1 and then the descriptor, or a lone 0 when it is null, which is the marker
        // createFromParcel checks.
        fileDescriptor?.let {
            out.writeInt(1)
            out.writeFileDescriptor(it)
        } ?: out.writeInt(0)
    }
}
