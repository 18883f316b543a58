/*
 * Builds a list of RCDomandaVO from an ElencoDomande SAX stream. startElement resets the text
 * buffer and creates the container a tag opens (list, question, month list, month), and characters
 * fills the buffer. endElement copies the buffer into the current question or month, or links
 * finished months and questions into their parents. Two flags record whether the applicant or the
 * tutor contact block is open, because Email and NumeroTelefono appear in both. A Segnalazione
 * start ends the parse with SAXException.
 */
package app.parse

import rc.model.RCDomandaVO
import rc.model.RCMeseVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

import java.util.ArrayList

class ElencoDomandeHandler : DefaultHandler() {

    private var textBuffer:StringBuilder? = null

    private var domanda: RCDomandaVO? = null

    /**
     * Stays null unless an ElencoDomande element starts; without it every finished question is
     * dropped by the safe call.
     */
    var domande: ArrayList<RCDomandaVO>? = null
        private set

    private var mesi: ArrayList<RCMeseVO>? = null

    private var mese: RCMeseVO? = null

    /**
     * Set when DatiContattoRichiedente starts and cleared when it ends; routes Email and
     * NumeroTelefono to the applicant fields.
     */
    private var inContattoRichiedente = false

    private var inContattoTutore = false

    private val elencoDomandeTag = "ElencoDomande"

    private val domandaTag = "Domanda"

    private val protocolloTag = "Protocollo"

    private val dalreNexTag = "DalreNex"

    private val descrizioneStatoTag = "DescrizioneDalreNex"

    private val dataPresentazioneTag = "DataPresentazione"

    private val numeroTelefonoTag = "NumeroTelefono"

    private val emailTag = "Email"

    private val mesiTag = "Mesi"

    private val meseTag = "Mese"

    private val valoreMeseTag = "ValoreMese"

    private val datiContattoRichiedenteTag = "DatiContattoRichiedente"

    private val datiContattoTutoreTag = "DatiContattoTutore"

    private val segnalazioneTag = "Segnalazione"

    @Throws(SAXException::class)
    override
    fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override
    fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Branch order matters: Email or NumeroTelefono go to the applicant fields whenever
        // inContattoRichiedente is true, even if inContattoTutore is also true, because those
        // branches are tested first. Example: an Email closing inside DatiContattoTutore while the
        // applicant flag is false sets emailTutore to its text.
        if (localName.equals(dalreNexTag, ignoreCase = true)) {
            domanda?.dalreNex = textBuffer.toString()
        } else if (localName.equals(dataPresentazioneTag, ignoreCase = true)) {
            domanda?.dataPresentazione = textBuffer.toString()
        } else if (localName.equals(protocolloTag, ignoreCase = true)) {
            domanda?.protocollo = textBuffer.toString()
        } else if (localName.equals(emailTag, ignoreCase = true) && inContattoRichiedente) {
            domanda?.email = textBuffer.toString()
        } else if (localName.equals(emailTag, ignoreCase = true) && inContattoTutore) {
            domanda?.emailTutore = textBuffer.toString()
        } else if (localName.equals(numeroTelefonoTag, ignoreCase = true) && inContattoRichiedente) {
            domanda?.telefono = textBuffer.toString()
        } else if (localName.equals(numeroTelefonoTag, ignoreCase = true) && inContattoTutore) {
            domanda?.telefonoTutore = textBuffer.toString()
        } else if (localName.equals(domandaTag, ignoreCase = true)) {
            // Appends the question built since the matching Domanda start; in well-formed input
            // that start tag has already created it, so domanda is set here.
            domande?.add(domanda!!)
        } else if (localName.equals(mesiTag, ignoreCase = true)) {
            // Links the current month list by reference; the next Mesi start allocates a new list,
            // so earlier questions keep their own.
            domanda?.listaMesi = mesi
        } else if (localName.equals(meseTag, ignoreCase = true)) {
            mesi?.add(mese!!)
        } else if (localName.equals(valoreMeseTag, ignoreCase = true)) {
            mese?.nomeMese = textBuffer.toString()
        } else if (localName.equals(datiContattoRichiedenteTag, ignoreCase = true)) {
            inContattoRichiedente = false
        } else if (localName.equals(descrizioneStatoTag, ignoreCase = true)) {
            domanda?.descrStatoDoma = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override
    fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        textBuffer = StringBuilder()

        // A "Segnalazione" element means the server answered with a report instead of the data.
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()

        } else if (localName.equals(elencoDomandeTag, ignoreCase = true)) {
            domande = ArrayList()
        } else if (localName.equals(domandaTag, ignoreCase = true)) {
            domanda = RCDomandaVO()
        } else if (localName.equals(mesiTag, ignoreCase = true)) {
            mesi = ArrayList()
        } else if (localName.equals(meseTag, ignoreCase = true)) {
            mese = RCMeseVO()
        } else if (localName.equals(datiContattoRichiedenteTag, ignoreCase = true)) {
            inContattoRichiedente = true
        } else if (localName.equals(datiContattoTutoreTag, ignoreCase = true)) {
            inContattoTutore = true
        }
    }
}
