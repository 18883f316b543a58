/*
 * Builds a list of ServizioVO. gestioneNotifiche creates the list, each Servizio start creates a
 * fresh entry, codice and descrizione fill it, and the Servizio end appends it. A second
 * gestioneNotifiche element replaces the list gathered so far.
 */
package app.notification.xml

import app.model.notifications.ServizioVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/** Reads the list of services with their code and description; a Segnalazione element aborts parsing. */
class ServicesHandler : DefaultHandler() {

    private var text: StringBuilder? = null
    /**
     * Stays null if no gestioneNotifiche element appears.
     */
    var servizi: ArrayList<ServizioVO>? = null
    /**
     * Replaced at each Servizio start, so every appended entry is a distinct object.
     */
    private var servizio: ServizioVO? = null

    private val rootTag = "Segnalazione"
    private val gestioneTag = "gestioneNotifiche"
    private val servizioTag = "Servizio"
    private val codiceTag = "codice"
    private val descrizioneTag = "descrizione"

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(gestioneTag, ignoreCase = true)) {
            servizi = ArrayList()
        } else if (localName.equals(servizioTag, ignoreCase = true)) {
            servizio = ServizioVO()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // codice is matched case-sensitively, unlike the other tags, so a tag such as Codice is
        // ignored.
        if ((localName == codiceTag)) {
            servizio?.codice = text.toString()
        } else if (localName.equals(descrizioneTag, ignoreCase = true)) {
            servizio?.descrizione = text.toString()
        } else if (localName.equals(servizioTag, ignoreCase = true)) {
            // Appended only if the list exists; servizio is non-null here because the Servizio
            // start created it.
            servizi?.add(servizio!!)
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Appended because SAX may split one element's text into chunks.
        text?.append(ch, start, length)
    }

}
