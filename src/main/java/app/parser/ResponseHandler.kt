/*
 * SAX handler that builds one InvestigationRequestVO: the root start tag creates it, Documenti
 * gives it a new document list, and each Documento opens a DocumentVO that its end tag appends to
 * that list. Text gathers in a buffer cleared at every start tag; each end tag routes it to the
 * open document if there is one, else to the request, always untrimmed.
 */
package app.parser

import app.vo.DocumentVO
import app.vo.InvestigationRequestVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the detail of a farm-unemployment (DSAgr) application under investigation
 * (DomandaIstruttoria): the applicant, office, note, attachment flag and the documents asked for.
 * A Segnalazione element aborts the parse.
 */
class ResponseHandler : DefaultHandler() {

    private val rootTag = "DomandaIstruttoria"
    private val nomeTag = "Nome"
    private val cognomeTag = "Cognome"
    private val codiceFiscaleTag = "CodiceFiscale"
    private val annoCompetenzaTag = "AnnoCompetenza"
    private val codiceSedeTag = "CodiceSede"
    private val descrizioneSedeTag = "DescrizioneSede"
    private val protocolloTag = "NumeroProtocollo"
    private val notaTag = "Nota"
    private val allegatiTag = "PresenzaAllegati"
    private val documentiTag = "Documenti"
    private val documentoTag = "Documento"
    private val annoTag = "Anno"
    private val dataRichiestaTag = "DataRichiesta"
    private val dataPresentazioneTag = "DataPresentazione"
    private val consegnatoTag = "Consegnato"
    private val dataAllegatoTag = "DataAllegato"
    private val descrizioneTag = "Descrizione"
    private val descrizioneTedescoTag = "DescrizioneTedesco"
    private val segnalazioneTag = "Segnalazione"

    var investigationRequest: InvestigationRequestVO? = null

    private var documento: DocumentVO? = null
    private var textBuffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Text since the latest start tag, not trimmed, so a value wrapped in spaces or line
        // breaks keeps them.
        val value = textBuffer.toString()
        val doc = documento
        if (doc != null) {
            // Inside a Documento the leaf tags belong to the document.
            when {
                localName.equals(documentoTag, true) -> {
                    // The safe calls drop the document when there is no request yet or its
                    // documents list is null.
                    investigationRequest?.documents?.add(doc)
                    documento = null
                }
                localName.equals(annoTag, true) -> doc.year = value
                localName.equals(dataRichiestaTag, true) -> doc.requestDate = value
                localName.equals(dataPresentazioneTag, true) -> doc.submissionDate = value
                localName.equals(consegnatoTag, true) -> doc.delivered = value
                localName.equals(dataAllegatoTag, true) -> doc.attachmentDate = value
                localName.equals(descrizioneTag, true) -> doc.description = value
                localName.equals(descrizioneTedescoTag, true) -> doc.germanDescription = value
            }
            // Returning keeps any request tag met inside a Documento, such as a Nota, off the
            // request.
            return
        }
        // Before the root start tag every leaf value is dropped.
        val request = investigationRequest ?: return
        when {
            localName.equals(nomeTag, true) -> request.firstName = value
            localName.equals(cognomeTag, true) -> request.surname = value
            localName.equals(codiceFiscaleTag, true) -> request.taxCode = value
            localName.equals(annoCompetenzaTag, true) -> request.competenceYear = value
            localName.equals(codiceSedeTag, true) -> request.officeCode = value
            localName.equals(descrizioneSedeTag, true) -> request.officeDescription = value
            localName.equals(protocolloTag, true) -> request.protocolNumber = value
            localName.equals(notaTag, true) -> request.note = value
            localName.equals(allegatiTag, true) -> request.attachmentPresent = value
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // Thrown as the notice opens, so nothing after it is read; whatever the request
            // already holds stays in investigationRequest.
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(rootTag, true) -> investigationRequest = InvestigationRequestVO()
            // A new list per Documenti, so a repeated Documenti drops the documents read before
            // it.
            localName.equals(documentiTag, true) -> investigationRequest?.documents = ArrayList()
            // A Documento start while another is open replaces it without adding it to the list.
            localName.equals(documentoTag, true) -> documento = DocumentVO()
        }
    }
}
