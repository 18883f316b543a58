/*
 * Collects InfoPrevidenziale entries from a SAX stream into selrilio. Each Conguaglio start tag
 * creates a new entry, the end tags of the five leaf elements copy their text into the current
 * entry, and the Conguaglio end tag appends it. Leaf elements are matched by name only, ignoring
 * case and nesting. Callers read selrilio once the parse returns or throws.
 */
package xmlparse

import it.inps.mobile.app.servizi.consultazioneconguagli.model.InfoPrevidenziale

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ElencoSelrilioHandler : DefaultHandler() {

    private var text: StringBuilder? = null
    /**
     * Still points at the last entry after it is appended, so leaf elements between one Conguaglio
     * and the next write into the already-stored entry. Leaf elements before the first Conguaglio
     * are dropped.
     */
    private var conguaglio: InfoPrevidenziale? = null

    var selrilio = ArrayList<InfoPrevidenziale>()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {

            localName.equals(competenzaTag, true) -> conguaglio?.competenza = text.toString()

            localName.equals(inquadramentoTag, true) -> conguaglio?.inquadramento = text.toString()

            localName.equals(imponibileTag, true) -> conguaglio?.imponibileComplessivo = text.toString()

            localName.equals(eventiTag, true) -> conguaglio?.eventiSelrilio = text.toString()

            localName.equals(aziendaTag, true) -> conguaglio?.denominazioneAzienda = text.toString()

            // Appended in document order: two Conguaglio elements give two entries, at indices 0
            // and 1.
            localName.equals(conguaglioTag, true) -> conguaglio?.let { selrilio.add(it) }

        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {

            // A Segnalazione element stops the parse with a SAXException. selrilio keeps whatever
            // was added before it.
            localName.equals(segnalazioneTag, true) -> throw SAXException()

            // Replaced, not cleared, when GetElencoSyveraSelrilio opens. A second such
            // element discards the entries collected under the first.
            localName.equals(elencoTag, true) -> selrilio = ArrayList()

            localName.equals(conguaglioTag, true) -> conguaglio = InfoPrevidenziale()

        }
    }

    private val elencoTag = "GetElencoSyveraSelrilio"
    private val conguaglioTag = "Conguaglio"
    private val competenzaTag = "Competenza"
    private val inquadramentoTag = "Inquadramento"
    private val imponibileTag = "ImponibileComplessivo"
    private val eventiTag = "EventiConguaglio"
    private val aziendaTag = "DenominazioneAzienda"
    private val segnalazioneTag = "Segnalazione"
}
