/*
 * Parses an OTP check reply into one VerificaOTP holding the esito code, its description and the
 * tedesco description. Tag names live in private constants and are matched ignoring case.
 * startElement resets the text buffer and creates the result at VerificaOTP, and endElement fills
 * its fields. A Segnalazione element aborts with a SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.VerificaOTP
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OtpHandler : DefaultHandler() {
    private val errorTag = "Segnalazione"
    private val otpTag = "VerificaOTP"
    private val esitoTag = "esito"
    private val descrizioneEsitoTag = "descrizione_esito"
    private val descrizioneEsitoTedescoTag = "descrizione_esito_tedesco"
    private var otp: VerificaOTP? = null
    /** The parsed outcome; null until a VerificaOTP element is read. */
    val verificaOtp: VerificaOTP?
        get() = otp
    private var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start,length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // Fields closed before VerificaOTP opens are skipped, since otp is still null.
        if (localName.equals(esitoTag, true)) {
            otp?.esito = text?.toString()
        } else if (localName.equals(descrizioneEsitoTag, true)) {
            otp?.descrizioneEsito = text?.toString()
        } else if (localName.equals(descrizioneEsitoTedescoTag, true)) {
            otp?.descrizioneEsitoTedesco = text?.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(errorTag, true)) {
            // Thrown with no message, so the caller learns only that an error element was present.
            throw SAXException()
        }   else if (localName.equals(otpTag, true)) {
            otp = VerificaOTP()
        }
    }
}
