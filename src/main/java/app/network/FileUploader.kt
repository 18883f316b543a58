/*
 * Lets a fragment open the system chooser for any openable file, and turns a file path into an
 * encoded string. openFileChooser starts the picker with request code 3, so the chosen file comes
 * back through the fragment's onActivityResult. encodeFile reads the whole file and encodes it
 * through Base64Decoder.encodeBytes. It keeps the result in the shared lastEncoded field and also
 * returns it.
 */
package app.network

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile

class FileUploader(@JvmField val activity: Fragment) {

    fun openFileChooser() {
        val act = activity
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the results to content that can
        // be opened as a stream.
        val intent = Intent().apply {
            type = "*/*"
            action = Intent.ACTION_GET_CONTENT
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        try {
            // 3 is the request code of the file picker
            act.startActivityForResult(
                Intent.createChooser(intent, act.resources.getString(R.string.selez_file)),
                3
            )
        } catch (ex: ActivityNotFoundException) {
            // Shown when no app can handle the chooser intent, so the missing activity ends in a
            // message instead of a crash.
            Toast.makeText(act.context, act.resources.getString(R.string.no_file_explorer), Toast.LENGTH_SHORT).show()
        }
    }


    companion object {

        /**
         * Cleared when the file is missing or reading fails, so callers get "" and never an earlier
         * file's encoding.
         */
        @JvmField
        var lastEncoded: String = ""
        /**
         * Every return path sets lastEncoded first, so the field always matches what the latest
         * call returned.
         */
        @JvmStatic
        fun encodeFile(sourceFileUri: String): String {
            val sourceFile = File(sourceFileUri)
            if (!sourceFile.isFile) {
                Log.e("uploadFile", "Source File not exist :")
                lastEncoded = ""
                return lastEncoded
            }

            try {
                val fileInputStream = FileInputStream(sourceFile)
                val f2 = RandomAccessFile(sourceFile, "r")
                // Read the whole file into a byte array of the same size
                val arrayByte = ByteArray(f2.length().toInt())
                f2.read(arrayByte)
                f2.close()

                lastEncoded = Base64Decoder.encodeBytes(arrayByte.size, arrayByte)
                fileInputStream.close()

            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.e("Upload file Exception", "Exception : " + ex.message, ex)
                lastEncoded = ""
            }

            return lastEncoded
        }

    }
}
