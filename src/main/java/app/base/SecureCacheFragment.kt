/*
 * Reads the session cookie and user data from the same "Impostazioni" preferences through the host
 * activity, and offers static helpers for a PDF-viewer check and an AES-encrypted file cache under
 * cacheDir/<dirServizio>. writeEncryptedCache encrypts text into a file named by
 * buildCacheFileName(pk), and readCachedResponse decrypts that same file after an age check that
 * can empty the whole directory. A read finds and decodes an entry only when it uses the same pk,
 * key string and directory name as the write.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

/**
 * Utility surface for fragments that need session credentials or encrypted file caching.
 */
abstract class SecureCacheFragment : Fragment() {

    /**
     * activity!! throws when the fragment is not attached; the catch turns that into "". Open, so
     * subclasses may supply the cookie another way.
     */
    open val sessionCookie: String
        get() {
            var cookie = ""
            try {
                cookie = activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return cookie
        }

    val userDataString: String
        get() {
            var userData = ""
            try {
                userData = activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_DATI_UTENTE", "") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return userData
        }

    companion object {
        const val NO_MODE = 0
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun isPdfViewerAvailable(context: Context): Boolean {
            val packageManager = context.packageManager
            val intentWI = Intent(Intent.ACTION_VIEW)
            intentWI.type = "application/pdf"
            // True when at least one activity resolves a view intent for application/pdf among
            // default-category matches.
            val list = packageManager.queryIntentActivities(intentWI, PackageManager.MATCH_DEFAULT_ONLY)
            val so = list.size
            return so > 0
        }

        @JvmStatic
        fun readCachedResponse(c: Context, pk: String?, secretKey: String, maxAge: String?, dirServizio: String): String? {
            val fileName = buildCacheFileName(pk!!)
            try {
                // "-1" skips the age check and reads the file however old it is.
                if (maxAge != null && maxAge == "-1") {
                    val fis = FileInputStream(c.cacheDir.toString() + "/" + dirServizio + "/" + fileName)
                    // The UTF-8 bytes of secretKey are the raw AES key, so the string must encode
                    // to 16, 24 or 32 bytes and match the one used by writeEncryptedCache.
                    val sk = SecretKeySpec(secretKey.toByteArray(charset("UTF-8")), "AES")
                    val cipher = Cipher.getInstance("AES")
                    cipher.init(Cipher.DECRYPT_MODE, sk)
                    val cis = CipherInputStream(fis, cipher)
                    val b = ArrayList<Byte>()

                    var i = cis.read()
                    while (i != -1) {
                        b.add(i.toByte())
                        i = cis.read()
                    }

                    val ba = ByteArray(b.size)
                    var count = 0

                    for (v in b) {
                        ba[count] = v
                        count++
                    }

                    cis.close()
                    return String(ba, charset("UTF-8"))
                }
                // maxAge is in seconds; null or "" gives 86400, one day.
                val max = if (maxAge != null && maxAge != "") Integer.valueOf(maxAge)!! else 86400
                val dataDir = c.cacheDir.toString() + "/" + dirServizio
                val file = File(dataDir, fileName)
                // For a missing file lastModified is 0, but exists() is false, so control reaches
                // the else branch and the failed open returns null.
                val lastModif = Date().time - file.lastModified()
                // With maxAge "3600" and a file written two hours ago, 7,200,000 ms exceeds
                // 3,600,000, so every file in the service directory is deleted, not just this
                // entry, and null is returned.
                if (file.exists() && lastModif > max * 1000) {
                    val dir = File(dataDir)
                    if (dir.isDirectory) {
                        for (s in dir.list()) {
                            val f = File(dir, s)
                            f.delete()
                        }
                    }
                    return null
                } else {
                    val fis = FileInputStream(c.cacheDir.toString() + "/" + dirServizio + "/" + fileName)
                    val sk = SecretKeySpec(secretKey.toByteArray(charset("UTF-8")), "AES")
                    val cipher = Cipher.getInstance("AES")
                    cipher.init(Cipher.DECRYPT_MODE, sk)

                    val cis = CipherInputStream(fis, cipher)
                    val b = ArrayList<Byte>()
                    var i = cis.read()

                    while (i != -1) {
                        b.add(i.toByte())
                        i = cis.read()
                    }

                    val ba = ByteArray(b.size)
                    var count = 0

                    for (v in b) {
                        ba[count] = v
                        ++count
                    }

                    cis.close()
                    return String(ba, charset("UTF-8"))
                }
            } catch (ignored: Exception) {
                return null
            }
        }

        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class, InvalidKeyException::class)
        fun writeEncryptedCache(c: Context, pk: String?, testoDaSalvare: String, secretKey: String, dirServizio: String) {
            val fileName = buildCacheFileName(pk!!)

            val dataDir = c.cacheDir
            val resDir = File(dataDir, dirServizio)
            if (!resDir.exists()) {
                resDir.mkdir()
            }

            val file = File(c.cacheDir.toString() + "/" + dirServizio + "/" + fileName)

            if (!file.exists()) {
                Log.i("c1", "ok")
                val fos = FileOutputStream(c.cacheDir.toString() + "/" + dirServizio + "/" + fileName)
                val sk = SecretKeySpec(secretKey.toByteArray(charset("UTF-8")), "AES")
                val cipher = Cipher.getInstance("AES")
                cipher.init(Cipher.ENCRYPT_MODE, sk)
                val cos = CipherOutputStream(fos, cipher)
                cos.write(testoDaSalvare.toByteArray(charset("UTF-8")))
                cos.flush()
                // Closing the cipher stream writes the final padded block; without it the file
                // would not decrypt.
                cos.close()
            }

        }

        @JvmStatic
        fun buildCacheFileName(pk: String): String {
            val fileName = StringBuilder()
            val max = Math.max(pk.length, 13)
            for (i in 0 until max) {
                if (i < pk.length) {
                    fileName.append(pk[i])
                }
                if (i < 13) {
                    fileName.append("KSYW3TCW4IWSH"[i])
                }
            }

            return fileName.toString()
        }
    }
}
