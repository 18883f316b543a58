/*
 * Builds a list of ElencoAllegati from an XML response through SAX callbacks. startElement opens a
 * fresh text buffer for every element, creates the list on ArrayOfElementoElencoAllegati and
 * creates a new current item on ElementoElencoAllegati. characters fills the buffer. endElement
 * copies the buffer into the matching field of the current item, and appends the item when its own
 * element closes. A Segnalazione element aborts the parse with SAXException, and tags are matched
 * case-insensitively on localName, which SAX fills only when the parser is namespace-aware.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AllegatiSaxHandler : DefaultHandler() {
    /**
     * Stays null until the list element starts. Item elements outside it are built but never
     * added, since add is reached through a safe call.
     */
    var allegati: ArrayList<ElencoAllegati>? = null
    var allegato: ElencoAllegati? = null
    val segnalazioneTag = "Segnalazione"
    val allegatiListTag = "ArrayOfElementoElencoAllegati"
    val elementoAllegatoTag = "ElementoElencoAllegati"
    val descrizioneBreveTag = "DescrizioneBreve"
    val descrizioneEstesaTag = "DescrizioneEstesa"
    val idAllegatoTag = "IdAllegato"
    val idDomandaTag = "IdDomanda"
    val idSchedaTag = "IdScheda"
    val nomeFileTag = "NomeFile"
    val tagTag = "Tag"
    /**
     * Replaced at every start tag, so at a leaf's end tag it holds only that leaf's text:
     * <NomeFile>a.pdf</NomeFile> leaves "a.pdf".
     */
    var text: StringBuilder? = null

    override fun characters(chars: CharArray, start: Int, length: Int) {
        super.characters(chars, start, length)
        // A parser may split one text node across several calls, so each chunk is appended rather
        // than assigned.
        text?.append(chars, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(
                elementoAllegatoTag,
                ignoreCase = true
            )
        ) allegato?.let { allegati?.add(it) }
        else if (localName.equals(
                descrizioneBreveTag,
                ignoreCase = true
            )
        ) allegato?.descrizioneBreve = text?.toString()
        else if (localName.equals(
                descrizioneEstesaTag,
                ignoreCase = true
            )
        ) allegato?.descrizioneEstesa = text?.toString()
        else if (localName.equals(
                idAllegatoTag,
                ignoreCase = true
            )
        ) allegato?.idAllegato = text?.toString()
        else if (localName.equals(
                idDomandaTag,
                ignoreCase = true
            )
        ) allegato?.idDomanda = text?.toString()
        else if (localName.equals(
                idSchedaTag,
                ignoreCase = true
            )
        ) allegato?.idScheda = text?.toString()
        else if (localName.equals(
                nomeFileTag,
                ignoreCase = true
            )
        ) allegato?.nomeFile = text?.toString()
        else if (localName.equals(tagTag, ignoreCase = true)) allegato?.tag =
            text?.toString()
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            // Thrown without a message; the parse stops, and the caller's parse call fails with
            // this exception.
            throw SAXException()
        } else if (localName.equals(
                elementoAllegatoTag,
                ignoreCase = true
            )
        ) allegato =
            ElencoAllegati() else if (localName.equals(
                allegatiListTag,
                ignoreCase = true
            )
        ) allegati = ArrayList()
    }
}
