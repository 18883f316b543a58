package yj

import android.app.Activity
import android.nfc.NfcAdapter
import app.deeplink.DeepLinkInfo

/**
 * Stand-in for the CIE card SDK's session settings (the SDK that reads the electronic identity
 * card over NFC is not available). It keeps what CieActivity sets: the deep-link data of the
 * sign-in request, the NFC adapter, the listener, the PIN typed by the user and the reading flag.
 * It reads no card: enableReaderMode only marks the session as reading, so no card event is ever
 * sent to the listener.
 */
object CiePinConfig {
    @JvmField var deepLinkInfo: DeepLinkInfo? = null
    @JvmField var nfcAdapter: NfcAdapter? = null
    @JvmField var listener: CieEventListener? = null
    @JvmField var pin: String = ""
    /** The CIE PIN is eight digits. */
    @JvmField val pinRegex = Regex("^[0-9]{8}$")
    @JvmField var reading: Boolean = false
    /** The card's RSA step while a session runs; none without a card. */
    @JvmField var decryptor: rsa.RsaDecryptor? = null

    @JvmStatic
    fun enableReaderMode(activity: Activity) {
        reading = true
    }
}
