/*
 * Reads a service description and a privacy notice in two sections from XML. The testo element
 * fills the description, titolo_196/testo_196 fill the first title and text, and
 * titolo_445/testo_445 fill the second. The buffer resets at each start tag and is copied at the
 * matching end tag. A Segnalazione start tag ends parsing.
 */
package app.inps.xml2

import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.servizi.torvolia.model.InformativaPrivacyVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Both result objects exist only after an TorvoLia start tag. Text tags that close before it
 * are dropped by the ?. calls, and a second TorvoLia replaces both objects with empty ones.
 */
class InformativaSaxHandler: DefaultHandler() {
    private val testoTag: String = "testo"
    private val titolo196Tag: String = "titolo_196"
    private val testo196Tag: String = "testo_196"
    private val titolo445Tag: String = "titolo_445"
    private val testo445Tag: String = "testo_445"

    private val torvoLiaTag: String = "TorvoLia"
    private val segnalazioneTag: String = "Segnalazione"

    private var text: StringBuilder? = null
    /**
     * Both are public and nullable. They stay null when the document has no TorvoLia element.
     */
    var descrizioneServizio: DescrizioneServizio? = null
    var informativaPrivacy: InformativaPrivacyVO? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)



        // The comparison ignores case and uses the whole name, so testo never matches testo_196 or
        // testo_445.
        if(localName.equals(testoTag, true)) {
            descrizioneServizio?.descrizione = text.toString()
        } else if(localName.equals(titolo196Tag, true)) {
            informativaPrivacy?.primoTitolo = text.toString()
        } else if(localName.equals(titolo445Tag, true)) {
            informativaPrivacy?.secondoTitolo = text.toString()
        } else if(localName.equals(testo196Tag, true)) {
            informativaPrivacy?.primaDescrizione = text.toString()
        } else if(localName.equals(testo445Tag, true)) {
            informativaPrivacy?.secondaDescrizione = text.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Renewed at every start tag, so each end tag reads only the text of the element that is
        // closing.
        text = StringBuilder()

       if (localName.equals(segnalazioneTag, true)) {
           throw SAXException()
       }   else if (localName.equals(torvoLiaTag, true)) {
           descrizioneServizio = DescrizioneServizio()
           informativaPrivacy =  InformativaPrivacyVO()
       }

    }

}
