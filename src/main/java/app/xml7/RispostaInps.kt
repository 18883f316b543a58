/*
 * Collects attestations. startElement clears the text buffer, creates the list at
 * GetListaAttestazioniExtracom and a new Attestation at each attestazione, and characters appends
 * text. endElement copies codice, descrizione and dataFineValiditaObbligatoria into the open
 * Attestation and files it when attestazione closes. Tags are matched case-insensitively on
 * localName, so the parser must be namespace-aware.
 */
package app.xml7

import app.melnefen.model.Attestation
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the attestations a non-EU applicant can declare (GetListaAttestazioniExtracom): one
 * Attestation per attestazione, with its codice, descrizione and end date. A Segnalazione element
 * aborts the parse.
 */
class RispostaInps : DefaultHandler() {
    private val ROOT_TAG = "GetListaAttestazioniExtracom"
    private val ATTESTAZIONE_TAG = "attestazione"
    private val CODICE_TAG = "codice"
    private val DESCRIZIONE_TAG = "descrizione"
    private val DATA_FINE_TAG = "dataFineValiditaObbligatoria"
    private val ERROR_TAG = "Segnalazione"
    private var sb: StringBuilder? = null
    /**
     * Null between attestazioni, so values outside one are dropped.
     */
    private var attestazione: Attestation? = null

    /**
     * The attestations read, or null when the response held no GetListaAttestazioniExtracom.
     */
    var attestazioni: ArrayList<Attestation>? = null
        private set

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Restarted at every start tag, so a closing leaf holds only its own text.
        sb = StringBuilder()
        when {
            // A Segnalazione stops the parse with an empty SAXException; attestazioni keeps what
            // was filed before it.
            localName.equals(ERROR_TAG, true) -> throw SAXException()
            localName.equals(ROOT_TAG, true) -> attestazioni = ArrayList()
            localName.equals(ATTESTAZIONE_TAG, true) -> attestazione = Attestation()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(CODICE_TAG, true) -> attestazione?.code = sb.toString()
            localName.equals(DESCRIZIONE_TAG, true) -> attestazione?.description = sb.toString()
            // The date is kept as raw text, not parsed.
            localName.equals(DATA_FINE_TAG, true) -> attestazione?.mandatoryEndDate = sb.toString()
            localName.equals(ATTESTAZIONE_TAG, true) -> {
                // Without the root the list is null and the attestation is lost.
                attestazione?.let { attestazioni?.add(it) }
                attestazione = null
            }
        }
    }
}
