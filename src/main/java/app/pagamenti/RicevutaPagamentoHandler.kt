/*
 * Extracts a payment receipt from SAX events into a DownloadDocumentoCP. A risposta element
 * creates the document, and Ritorno creates the list of return strings. Each string element adds
 * its trimmed text to that list, and filePDF stores trimmed PDF data. Closing RicevutaPagamento
 * copies the PDF data and the list into the document, so only values read before that point are
 * copied. filePDFRicevuta is written to the document directly and is not trimmed. A segnalazione
 * element, in any letter case, aborts with SAXException.
 */
package app.pagamenti

import it.inps.mobile.app.servizi.pagamentold.model.DownloadDocumentoCP
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RicevutaPagamentoHandler: DefaultHandler() {

    val ricevutaTag = "RicevutaPagamento"
    val filePdfTag = "filePDF"
    val filePdfRicevutaTag = "filePDFRicevuta"
    val stringTag = "string"
    val ritornoTag = "Ritorno"
    val rispostaTag = "risposta"
    val segnalazioneTag = "segnalazione"

    var textBuffer: StringBuilder? = null

    var pdfData: String = ""
    var listaRitorno: ArrayList<String>? = null
    var documento: DownloadDocumentoCP? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(stringTag, true) -> {
                // The trim removes leading and trailing characters whose code is at or below the
                // space, such as newlines and tabs.
                listaRitorno?.add(textBuffer.toString().trim { it <= ' ' })
            }

            localName.equals(filePdfTag, true) -> {
                pdfData = textBuffer.toString().trim { it <= ' ' }
            }

            localName.equals(ricevutaTag, true) -> {
                documento?.value_DataPDF = pdfData
                documento?.listaStringRitorno = listaRitorno
            }

            localName.equals(
                filePdfRicevutaTag,
                true
            ) -> documento?.filePDFRicevuta = textBuffer.toString()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        textBuffer = StringBuilder()
        when {
            // A later Ritorno element starts a new list, so the strings collected before it are no
            // longer added to.
            localName.equals(ritornoTag, true) -> listaRitorno = ArrayList()
            localName.equals(
                rispostaTag,
                true
            ) -> documento = DownloadDocumentoCP()

            localName.equals(
                segnalazioneTag,
                true
            ) -> throw SAXException()
        }
    }
}
