package sollanex.xml

import it.inps.mobile.app.servizi.estrattocontold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 *
 * Handler per gestire il dettaglio estratto XML.
 *
 * @property text La stringa al contenuto del testo xml
 * @property inSegnalazione Flag in segnalazione
 * @property dettaglio [DettaglioPeriodo] Il dettaglio del periodo
 * @property segnalazioneTag Il tag xml segnalazione
 * @property descrizioneTag Il tag xml descrizione
 * @property primoMeseTag Il tag xml primo mese
 * @property secondoMeseTag Il tag xml secondo mese
 * @property terzoMeseTag Il tag xml terzo mese
 * @property messaggioTag Il tag xml messaggio
 * @property dettaglioEstrattoTag Il tag xml dettaglio estratto
 * @property messaggi Collezione di stringhe messaggi
 * @property richiesta [Richiesta] La richiesta
 *
 * @constructor Crea un XML handler per gestire il dettaglio estratto XML
 */
class DettaglioEstrattoHandler : DefaultHandler() {

    /**
     * Reset at every start tag, so a closing tag reads only the text after the most recently
     * opened element.
     */
    private var text: StringBuilder? = null

    private val segnalazioneTag = "Segnalazione"
    private val descrizioneTag = "descrizione"
    private val primoMeseTag = "primo-mese"
    private val secondoMeseTag = "secondo-mese"
    private val terzoMeseTag = "terzo-mese"

    /**
     * Never cleared. Once a Segnalazione has opened, any later descrizione aborts the parse, even
     * one outside it.
     */
    private var inSegnalazione = false

    /**
     * Created when DettaglioEstratto opens. Month values that close before that are dropped by the
     * safe calls.
     */
    var dettaglio: DettaglioPeriodo? = null

    private val messaggioTag = "messaggio"
    private val dettaglioEstrattoTag = "DettaglioEstratto"
    private val messaggi = ArrayList<String>()


    val richiesta = Richiesta()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)


        text?.append(ch, start, length)

    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(primoMeseTag, true)) {
            dettaglio?.primomese = text.toString()
        } else if (localName.equals(secondoMeseTag, true)) {
            dettaglio?.secondomese = text.toString()
        } else if (localName.equals(terzoMeseTag, true)) {
            dettaglio?.terzomese = text.toString()
        } else if (localName.equals(messaggioTag, true)) {
            messaggi.add(text.toString())
        } else if (localName.equals(dettaglioEstrattoTag, true)) {
            // Set when DettaglioEstratto closes, with every messaggio value collected up to that
            // point.
            this.richiesta.messaggio = messaggi
        }

    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        this.text = StringBuilder()


        // Matched case-sensitively, unlike the other checks. Each opening of the tag replaces the
        // previous DettaglioPeriodo.
        if (localName == dettaglioEstrattoTag) {
            this.dettaglio = DettaglioPeriodo()
        } else if (localName.equals(segnalazioneTag, true)) {
            inSegnalazione = true
        } else if (localName.equals(descrizioneTag, true)) {
            if (inSegnalazione) {
                // Aborts the parse: descrizione stops reading only after a Segnalazione has
                // opened.
                throw SAXException()
            }
        }

    }
}
