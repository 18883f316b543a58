/*
 * Reads a file download result from a SAX stream. The DownloadFile start tag creates the object,
 * and the end tags of Codice, Descrizione, nomeAllegato and base64Allegato copy the buffered text
 * into it. A Segnalazione element aborts the parse with SAXException.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.DownloadFile
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

internal class DownloadFileHandler : DefaultHandler() {

    private var text: StringBuilder? = null

    /**
     * Because it is lateinit, reading it, or closing any field tag, before a DownloadFile start
     * tag throws.
     */
    lateinit var downloadFile: DownloadFile

    private val segnalazioneTag = "Segnalazione"
    private val downloadFileTag = "DownloadFile"
    private val codiceTag = "Codice"
    private val descrizioneTag = "Descrizione"
    private val nomeAllegatoTag = "nomeAllegato"
    private val base64AllegatoTag = "base64Allegato"

    /**
     * A long base64 payload may arrive over many calls; appending keeps it whole.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(codiceTag, true)) {
            downloadFile.codice = text?.toString()
        } else if (localName.equals(descrizioneTag, true)) {
            downloadFile.descrizione = text?.toString()
        } else if (localName.equals(nomeAllegatoTag, true)) {
            downloadFile.nomeAllegato = text?.toString()
        } else if (localName.equals(base64AllegatoTag, true)) {
            // Stored as raw text; no decoding happens here.
            downloadFile.base64Allegato = text?.toString()
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes,
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Reset at every start tag, so each field receives only its own text.
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(downloadFileTag, true)) {
            downloadFile = DownloadFile()
        }
    }
}
