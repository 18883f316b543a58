/*
 * Builds one DettaglioRapportoVO from a notification settings response. startElement resets a
 * shared text buffer and creates the objects for NotificheLD, Lavoratore and DatoreLavoro.
 * characters fills the buffer, and endElement copies the buffered text into the object that the
 * closing tag belongs to. The inDatoreLavoro flag sends the shared CodiceFiscale, Cognome and Nome
 * tags to the employer while inside DatoreLavoro and to the worker elsewhere. Tags are matched
 * case-insensitively against localName.
 */
package app.notification.xml

import app.model.notifications.DatoreLavoroVO
import app.model.notifications.DettaglioRapportoVO
import app.model.notifications.LavoratoreVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/** Reads the notification settings of a work relation; a Segnalazione element aborts parsing. */
class NotificationHandler : DefaultHandler() {

    /**
     * Reset at every start tag, so at a leaf element's end tag it holds exactly that element's
     * content.
     */
    private var text: StringBuilder? = null
    /**
     * Read after parsing; it stays null if no NotificheLD element appears, and fields closed
     * before NotificheLD opens are dropped by the ?. assignments.
     */
    var notifica: DettaglioRapportoVO? = null

    private val rootTag = "Segnalazione"
    private val notificheTag = "NotificheLD"
    private val datoreTag = "DatoreLavoro"
    private val numeroRapportoTag = "NumeroRapporto"
    private val lavoratoreTag = "Lavoratore"
    private val codiceFiscaleTag = "CodiceFiscale"
    private val cognomeTag = "Cognome"
    private val nomeTag = "Nome"
    private val indirizzoEmailTag = "IndirizzoEmail"
    private val notificaEmailTag = "NotificaEmail"
    private val indirizzoPecTag = "IndirizzoPec"
    private val notificaPecTag = "NotificaPec"
    private val numeroSmsTag = "NumeroSms"
    private val notificaSmsTag = "NotificaSms"

    private var datore: DatoreLavoroVO? = null
    private var lavoratore: LavoratoreVO? = null
    /**
     * True between the start and end of DatoreLavoro; decides whether name and tax code go to
     * datore or lavoratore.
     */
    private var inDatoreLavoro = false

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            // Parsing stops here and the parse call throws, leaving notifica with only what was
            // read before Segnalazione.
            throw SAXException()
        } else if (localName.equals(notificheTag, ignoreCase = true)) {
            notifica = DettaglioRapportoVO()
        } else if (localName.equals(lavoratoreTag, ignoreCase = true)) {
            lavoratore = LavoratoreVO()
        } else if (localName.equals(datoreTag, ignoreCase = true)) {
            inDatoreLavoro = true
            datore = DatoreLavoroVO()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(lavoratoreTag, ignoreCase = true)) {
            // Linked at the worker's closing tag, after its nested fields have been filled.
            notifica?.lavoratoreVO = lavoratore
        } else if (localName.equals(numeroRapportoTag, ignoreCase = true)) {
            notifica?.codiceRapporto = text.toString()
        } else if (localName.equals(indirizzoEmailTag, ignoreCase = true)) {
            notifica?.indirizzoEmail = text.toString()
        } else if (localName.equals(indirizzoPecTag, ignoreCase = true)) {
            notifica?.indirizzoPec = text.toString()
        } else if (localName.equals(numeroSmsTag, ignoreCase = true)) {
            notifica?.numeroSms = text.toString()
        } else if (localName.equals(notificaEmailTag, ignoreCase = true)) {
            notifica?.notificaEmail = text.toString()
        } else if (localName.equals(notificaPecTag, ignoreCase = true)) {
            notifica?.notificaPec = text.toString()
        } else if (localName.equals(notificaSmsTag, ignoreCase = true)) {
            notifica?.notificaSms = text.toString()
        } else if (localName.equals(codiceFiscaleTag, ignoreCase = true)) {
            // For example, Nome inside DatoreLavoro goes to datore.nome; after the DatoreLavoro
            // end tag clears the flag, Nome goes to lavoratore.nome.
            if (inDatoreLavoro) {
                datore?.codiceFiscale = text.toString()
            } else {
                lavoratore?.codiceFiscale = text.toString()
            }
        } else if (localName.equals(cognomeTag, ignoreCase = true)) {
            if (inDatoreLavoro) {
                datore?.cognome = text.toString()
            } else {
                lavoratore?.cognome = text.toString()
            }
        } else if (localName.equals(nomeTag, ignoreCase = true)) {
            if (inDatoreLavoro) {
                datore?.nome = text.toString()
            } else {
                lavoratore?.nome = text.toString()
            }
        } else if (localName.equals(datoreTag, ignoreCase = true)) {
            // Clearing the flag here is what lets later CodiceFiscale, Cognome and Nome tags reach
            // the worker.
            inDatoreLavoro = false
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // SAX may deliver one element's text in several chunks, so each chunk is appended.
        text?.append(ch, start, length)
    }

}
