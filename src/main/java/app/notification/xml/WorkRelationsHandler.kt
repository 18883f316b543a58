/*
 * Builds a RapportiVO. NotificheLD creates the result, and DatoreLavoro fills an employer that is
 * attached when the element closes. Each Rapporto collects a relation code, an active flag and a
 * worker before it is appended to the list, which the RapportiLavoro end then stores in the
 * result. A shared buffer, reset at each start tag, holds the text that the end tags copy out.
 * Links into result use ?., so elements that close before NotificheLD opens are not stored.
 */
package app.notification.xml

import app.model.notifications.DatoreLavoroVO
import app.model.notifications.LavoratoreVO
import app.model.notifications.RapportiVO
import app.model.notifications.RapportoLavoroVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/** Reads an employer and its list of work relations; a Segnalazione element aborts parsing. */
class WorkRelationsHandler : DefaultHandler() {

    private var text: StringBuilder? = null
    var result: RapportiVO? = null
    private var datore: DatoreLavoroVO? = null
    private var lavoratore: LavoratoreVO? = null
    /**
     * Created when RapportiLavoro opens and handed to result when it closes; a Rapporto that
     * closes while it is null is dropped.
     */
    private var rapporti: ArrayList<RapportoLavoroVO>? = null
    /**
     * Replaced at each Rapporto start, so every list entry is a separate object.
     */
    private var rapporto: RapportoLavoroVO? = null
    private val rootTag = "Segnalazione"
    private val notificheTag = "NotificheLD"
    private val rapportiTag = "RapportiLavoro"
    private val datoreTag = "DatoreLavoro"
    private val codiceFiscaleTag = "CodiceFiscale"
    private val cognomeTag = "Cognome"
    private val nomeTag = "Nome"
    private val numeroRapportoTag = "NumeroRapporto"
    private val rapportoTag = "Rapporto"
    private val lavoratoreTag = "Lavoratore"
    private val notificheAttiveTag = "NotificheAttive"
    /**
     * True inside DatoreLavoro; routes the shared name and tax code tags to the employer.
     */
    private var inDatoreLavoro = false

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            // The parse call throws here, leaving result with only what was read before
            // Segnalazione.
            throw SAXException()
        } else if (localName.equals(rapportiTag, ignoreCase = true)) {
            rapporti = ArrayList()
        } else if (localName.equals(notificheTag, ignoreCase = true)) {
            result = RapportiVO()
        } else if (localName.equals(datoreTag, ignoreCase = true)) {
            inDatoreLavoro = true
            datore = DatoreLavoroVO()
        } else if (localName.equals(lavoratoreTag, ignoreCase = true)) {
            lavoratore = LavoratoreVO()
        } else if (localName.equals(rapportoTag, ignoreCase = true)) {
            rapporto = RapportoLavoroVO()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(codiceFiscaleTag, ignoreCase = true)) {
            if (inDatoreLavoro) {
                datore?.codiceFiscale = text.toString()
            } else {
                // Outside DatoreLavoro, the value goes to the most recent Lavoratore; for example,
                // CodiceFiscale inside Rapporto/Lavoratore lands on that relation's worker.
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
        } else if (localName.equals(numeroRapportoTag, ignoreCase = true)) {
            rapporto?.codiceRapporto = text.toString()
        } else if (localName.equals(notificheAttiveTag, ignoreCase = true)) {
            rapporto?.notificaAttiva = text.toString()
        } else if (localName.equals(datoreTag, ignoreCase = true)) {
            inDatoreLavoro = false
            // Attached once the employer is complete; if NotificheLD has not opened yet, result is
            // null and the employer is lost.
            result?.datoreVO = datore
        } else if (localName.equals(lavoratoreTag, ignoreCase = true)) {
            // lavoratore is recreated at each Lavoratore start, so each relation keeps its own
            // worker.
            rapporto?.lavoratoreVO = lavoratore
        } else if (localName.equals(rapportoTag, ignoreCase = true)) {
            // The Rapporto start always sets rapporto before its matching end, so !! holds for
            // well-formed input.
            rapporti?.add(rapporto!!)
        } else if (localName.equals(rapportiTag, ignoreCase = true)) {
            result?.listaRapporti = rapporti
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Chunks are appended because one element's text may arrive in several calls.
        text?.append(ch, start, length)
    }

}
