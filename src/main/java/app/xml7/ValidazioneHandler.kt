/*
 * Reads any one of four validation responses (ValidaAltreInformazioniRecapito, ValidaIban,
 * ValidaEventoGravidanza, ValidaEventoParto) with SAX into a Validations object, whose outcome
 * comes from the esito element. The buffer is reset at each start tag, filled by characters and
 * copied when esito closes. Matching ignores case, so the lower-case segnalazione tag also catches
 * Segnalazione and aborts with a SAXException.
 */
package app.xml7

import app.melnefen.model.Validations
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ValidazioneHandler : DefaultHandler() {
    private val VALIDA_ALTRE_INFORMAZIONI_RECAPITO_TAG =
        "ValidaAltreInformazioniRecapito"
    private val VALIDA_EVENTO_PARTO_TAG = "ValidaEventoParto"
    private val VALIDA_EVENTO_GRAVIDANZA_TAG =
        "ValidaEventoGravidanza"
    private val VALIDA_IBAN_TAG = "ValidaIban"
    private val SEGNALAZIONE_TAG = "segnalazione"
    private val ESITO_TAG = "esito"
    private var sb: StringBuilder? = null
    private var r: Validations? = null

    /** The validation outcome read from the response, null when it held none. */
    val result: Validations? get() = r
    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(ESITO_TAG, true)) {
            if (r != null) {
                // Each esito overwrites the previous one, so when there are several, the final one
                // is kept.
                r?.outcome = sb.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        sb = StringBuilder()
        if (localName.equals(SEGNALAZIONE_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(VALIDA_ALTRE_INFORMAZIONI_RECAPITO_TAG, true)
            || localName.equals(VALIDA_IBAN_TAG, true) || localName.equals(VALIDA_EVENTO_GRAVIDANZA_TAG, true)
            || localName.equals(VALIDA_EVENTO_PARTO_TAG, true)
        ) {
            // Any of the four tags creates a fresh object, so a later one discards an outcome
            // already read.
            r = Validations()
        }
    }
}
