/*
 * Collects the certification modes of a GetModalitaCertificazioneGravidanza response through SAX
 * callbacks. startElement opens the list on the response tag and a new mode on each
 * modalitaCertificato. endElement writes codice, numeroCertificatoObbligatorio and descrizione
 * into the open mode, and appends the mode to the list when modalitaCertificato closes. The shared
 * buffer is reset on every start tag, so a field's value is just the text gathered since that tag.
 * A Segnalazione element ends the parse with a SAXException.
 */
package app.xml7

import app.melnefen.model.PregnancyCertificationMode
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ModalitaCertificazioneHandler : DefaultHandler() {
    private val ERROR_TAG = "Segnalazione"
    private val GET_MODALITA_CERTIFICAZIONE_GRAVIDANZA_TAG = "GetModalitaCertificazioneGravidanza"
    private val MODALITA_CERTIFICATO_TAG = "modalitaCertificato"
    private val CODICE_TAG = "codice"
    private val NUM_CERT_OBBLIGATORIO_TAG = "numeroCertificatoObbligatorio"
    private val DESCRIZIONE_TAG = "descrizione"
    private var v: PregnancyCertificationMode? = null
    private var certificati: ArrayList<PregnancyCertificationMode>? = null

    /** The certification modes read from the response, null before one is read. */
    val certificates: ArrayList<PregnancyCertificationMode>? get() = certificati
    /**
     * Never null, so characters can append before any start tag; that text is dropped by the first
     * reset.
     */
    private var sb = StringBuilder()

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb.append(ch, start, length)
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(MODALITA_CERTIFICATO_TAG, true)) {
            if (certificati != null) {
                // The mode is added only on its closing tag, so its fields are already filled. If
                // no response tag has opened the list yet, the mode is not kept.
                certificati?.add(v!!)
            }
        } else if (localName.equals(CODICE_TAG, true)) {
            if (v != null) {
                // Matching ignores case and the enclosing tag, so any codice element writes into
                // the most recently opened mode.
                v!!.code = sb.toString()
            }
        } else if (localName.equals(NUM_CERT_OBBLIGATORIO_TAG, true)) {
            if (v != null) {
                v!!.requiredCertificateNumber = sb.toString()
            }
        } else if (localName.equals(DESCRIZIONE_TAG, true)) {
            if (v != null) {
                v!!.description = sb.toString()
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     * java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(GET_MODALITA_CERTIFICAZIONE_GRAVIDANZA_TAG, true)) {
            // A second response tag starts a new empty list, which drops the modes read before it.
            certificati = ArrayList()
        } else if (localName.equals(MODALITA_CERTIFICATO_TAG, true)) {
            v = PregnancyCertificationMode()
        }
    }
}
