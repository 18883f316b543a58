/*
 * Sorts attachments from a SAX stream into two lists. Each Allegato start tag creates a fresh
 * Allegato, and the field tags fill it from the text buffer. Its end tag adds it to
 * allegatiCittadino when inside ElencoAllegatiCittadino, and to allegatiFunzionario otherwise. A
 * Segnalazione element aborts the parse with SAXException.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

internal class AllegatiListHandler : DefaultHandler() {

    private var text: StringBuilder? = null

    /**
     * An Allegato start tag must set this before any field tag closes; because it is lateinit,
     * reading it earlier throws.
     */
    private lateinit var allegato: Allegato

    /**
     * True only between the start and end of ElencoAllegatiCittadino, so an Allegato outside
     * either list is added to allegatiFunzionario.
     */
    private var inCittadino = false

    private val segnalazioneTag = "Segnalazione"
    private val elencoAllegatiCittadinoTag = "ElencoAllegatiCittadino"
    private val elencoAllegatiFunzionarioTag = "ElencoAllegatiFunzionario"
    private val allegatoTag = "Allegato"

    private val idAllegatoTag = "idAllegato"
    private val cfCittadinoTag = "cfCittadino"
    private val nomeAllegatoTag = "nomeAllegato"
    private val dimensioneAllegatoTag = "dimensioneAllegato"
    private val flagConformitaTag = "flagConformita"
    private val dataCaricamentoTag = "dataCaricamento"

    /**
     * This class never clears these lists, so parsing twice with one handler appends to the
     * earlier results.
     */
    val allegatiCittadino = arrayListOf<Allegato>()
    val allegatiFunzionario = arrayListOf<Allegato>()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // The ElencoAllegatiFunzionario end tag needs no action because its start tag already
        // cleared inCittadino.
        if (localName.equals(elencoAllegatiCittadinoTag, true)) {
            inCittadino = false
        } else if (localName.equals(elencoAllegatiFunzionarioTag, true)) {
            // Do nothing
        } else if (localName.equals(allegatoTag, true)) {
            if (inCittadino) {
                allegatiCittadino.add(allegato)
            } else {
                allegatiFunzionario.add(allegato)
            }
        } else if (localName.equals(idAllegatoTag, true)) {
            // text?.toString() gives null only when no start tag has created a buffer; after any
            // start tag the buffer exists.
            allegato.idAllegato = text?.toString()
        } else if (localName.equals(cfCittadinoTag, true)) {
            allegato.cfCittadino = text?.toString()
        } else if (localName.equals(nomeAllegatoTag, true)) {
            allegato.nomeAllegato = text?.toString()
        } else if (localName.equals(dimensioneAllegatoTag, true)) {
            allegato.dimensioneAllegato = text?.toString()
        } else if (localName.equals(flagConformitaTag, true)) {
            allegato.flagConformita = text?.toString()
        } else if (localName.equals(dataCaricamentoTag, true)) {
            allegato.dataCaricamento = text?.toString()
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes,
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Reset on every start tag, so each end tag sees only the text after the latest start tag.
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(elencoAllegatiCittadinoTag, true)) {
            inCittadino = true
        } else if (localName.equals(elencoAllegatiFunzionarioTag, true)) {
            inCittadino = false
        } else if (localName.equals(allegatoTag, true)) {
            allegato = Allegato()
        }
    }
}
