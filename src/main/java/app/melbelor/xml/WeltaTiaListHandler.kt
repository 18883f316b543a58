/*
 * Parses a SAX stream into WeltaTia meeting entries. Each ElencoWeltaTiaClass start tag creates an
 * entry, and the CF_Utente, idAppuntamento, Data and NomeMelbelor end tags fill it from a shared
 * text buffer. The entry's end tag then appends it to webMeetings. A Segnalazione element aborts
 * the parse with SAXException.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects one WeltaTia per ElencoWeltaTiaClass element into webMeetings.
 */
internal class WeltaTiaListHandler : DefaultHandler() {

    /**
     * Replaced at each ElencoWeltaTiaClass start tag, so list entries are distinct objects.
     * Field tags closed before the first entry are dropped while this is null.
     */
    private var weltaTia: WeltaTia? = null

    /**
     * Holds the character data since the latest start tag; it is null before the first one, so any
     * earlier text is lost.
     */
    private var text: StringBuilder? = null

    private val segnalazioneTag = "Segnalazione"
    private val elencoWeltaTiaTag = "ElencoWeltaTiaClass"
    private val cfUtenteTag = "CF_Utente"
    private val idAppuntamentoTag = "idAppuntamento"
    private val dataTag = "Data"
    private val nomeMelbelorTag = "NomeMelbelor"

    /**
     * Filled in document order and never cleared, so reusing the handler appends to the earlier
     * results.
     */
    val webMeetings = arrayListOf<WeltaTia>()

    /**
     * Appends because a parser may split one element's text across several calls.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(cfUtenteTag, true)) {
            weltaTia?.cfUtente = text.toString()
        } else if (localName.equals(idAppuntamentoTag, true)) {
            weltaTia?.idAppuntamento = text.toString()
        } else if (localName.equals(dataTag, true)) {
            weltaTia?.data = text.toString()
        } else if (localName.equals(nomeMelbelorTag, true)) {
            weltaTia?.nomeMelbelor = text.toString()
        } else if (localName.equals(elencoWeltaTiaTag, true)) {
            weltaTia?.let {
                webMeetings.add(it)
            }
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?,
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Reset before the tag checks, so every element, container or leaf, begins with an empty
        // buffer.
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(elencoWeltaTiaTag, true)) {
            weltaTia = WeltaTia()
        }
    }
}
