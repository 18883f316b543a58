/*
 * Gives each installation one random 24-character secret, creating it on the first call and
 * returning the stored copy on every later one. getSecretKey is synchronized, so two threads
 * asking first at the same time cannot both generate and store different secrets. The value is
 * drawn with SecureRandom from 62 letters and digits and written with commit, which saves it
 * synchronously before it is returned. All the alias functions return this same secret, and the
 * two service-list helpers return a copy of their input.
 */
package app.network

import android.content.Context
import java.security.SecureRandom

/**
 * The secret that encrypts the saved answers of the services (the encrypted cache of
 * [app.base.SecureCacheFragment], passed to the screens as KEY_SECRET_CRYPT) and the stored PIN of
 * the legacy login. It belongs to this installation: made once from a secure random source at
 * first use and kept in the app's private preferences, so the cache written in one session is read
 * in the next. Its 24 characters serve AES as well as DESede.
 */
object AllegatiConverter {

    private const val PREFS = "Impostazioni"
    private const val KEY_SECRET = "KEY_SECRET_CRYPT"
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private const val LENGTH = 24

    /** Returns the secret of this installation, or null when there is no context. */
    @JvmStatic
    @Synchronized
    fun getSecretKey(context: Context?): String? {
        // A null context returns null without touching preferences, and no secret is created.
        if (context == null) return null
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_SECRET, null)?.let { return it }
        val random = SecureRandom()
        // Each of the 24 characters is an independent uniform pick from 62 symbols, which gives
        // about 143 bits in total.
        val secret = (1..LENGTH).map { ALPHABET[random.nextInt(ALPHABET.length)] }.joinToString("")
        // commit's boolean result is not checked; the secret is returned either way, and if
        // nothing was stored, the next call creates a new one.
        prefs.edit().putString(KEY_SECRET, secret).commit()
        return secret
    }

    // The same secret under the names the screens call it by.
    @JvmStatic fun getSecretCrypt(context: Context?): String? = getSecretKey(context)
    @JvmStatic fun getSecretCryptKey(context: Context?): String? = getSecretKey(context)
    @JvmStatic fun getCipherKey(context: Context?): String? = getSecretKey(context)
    @JvmStatic fun getUserId(context: Context?): String? = getSecretKey(context)
    @JvmStatic fun read(context: Context?): String? = getSecretKey(context)
    @JvmStatic fun fromContext(context: Context?): String? = getSecretKey(context)

    // The areas' service lists (old home): the list read from listaServizi.xml, already sorted by
    // the caller, handed back as the read-only list the area keeps.
    @JvmStatic fun removePlaceholderServices(servizi: List<it.inps.mobile.app.model.Servizio>): List<it.inps.mobile.app.model.Servizio> = servizi.toList()
    /**
     * Like removePlaceholderServices, this returns a new list with the same elements in the same
     * order.
     */
    @JvmStatic fun prepareServizi(servizi: List<it.inps.mobile.app.model.Servizio>): List<it.inps.mobile.app.model.Servizio> = servizi.toList()
}
