/*
 * Parses an XML list of applications with SAX into DomandaRichiedenteVO objects collected in
 * listaDomandeRichiedente. startElement clears the text buffer and creates the list or a new VO as
 * containers open, characters accumulates text, and endElement copies that text into the current
 * VO's fields and appends the VO when its DomandaType closes. State is kept across callbacks, so
 * the list is complete only after parsing ends.
 */
package app.domande.parser

import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DomandaRichiedenteVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DomandeSaxHandler: DefaultHandler() {

    /**
     * Holds text collected since the latest start tag; since every startElement replaces it, the
     * value read at an end tag is only a leaf element's own text.
     */
    private lateinit var currentValue: StringBuilder
    private val tagDomande = "Domande"
    private val tagDomanda = "DomandaType"
    private val tagRichiedente = "richiedente"
    private val tagProtocollo = "protocollo"
    private val tagDalreNex = "dalreNex"
    private val tagCodiceFiscale = "codiceFiscale"
    private val tagTipoRichiedente = "tipoRichiedente"
    private val tagAnno = "anno"

    private val tagSegnalazione = "Segnalazione"
    private val tagId = "id"

    lateinit var listaDomandeRichiedente: ArrayList<DomandaRichiedenteVO>
        private set
    private lateinit var domandaRichiedenteVO: DomandaRichiedenteVO
    /**
     * True between the start and end of a richiedente element; codiceFiscale and tipoRichiedente
     * are stored only while it is set, so same-named tags elsewhere are ignored.
     */
    private var inRichiedente = false

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        currentValue.appendRange(ch!!, start, start + length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Tags are matched on localName ignoring case, and each field tag writes into the VO
        // created by the enclosing DomandaType start, which must already have happened.
        if(localName.equals(tagProtocollo, true)) {
            domandaRichiedenteVO.numProtocollo = currentValue.toString()
        } else if(localName.equals(tagDalreNex, true)) {
            domandaRichiedenteVO.dalreNex = currentValue.toString()
        } else if(localName.equals(tagCodiceFiscale, true) && inRichiedente) {
            domandaRichiedenteVO.cfRichiedente = currentValue.toString()
        } else if(localName.equals(tagId, true)) {
            domandaRichiedenteVO.id = currentValue.toString()
        } else if(localName.equals(tagTipoRichiedente, true) && inRichiedente) {
            domandaRichiedenteVO.titoloRichiedente = currentValue.toString()
        } else if(localName.equals(tagAnno, true)) {
            domandaRichiedenteVO.annoRiferimento = currentValue.toString()
        } else if(localName.equals(tagDomanda, true)) {
            // A Domande start must come first, otherwise the list is still uninitialised and this
            // add throws.
            listaDomandeRichiedente.add(domandaRichiedenteVO)
        } else if(localName.equals(tagRichiedente, true)) {
            inRichiedente = false
        }

    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        currentValue = java.lang.StringBuilder()

        if(localName.equals(tagSegnalazione, true)) {
            // A Segnalazione element anywhere aborts the whole parse with a SAXException.
            throw SAXException()
        } else if(localName.equals(tagDomande, true)) {
            listaDomandeRichiedente = ArrayList()
        } else if(localName.equals(tagDomanda, true)) {
            domandaRichiedenteVO = DomandaRichiedenteVO()
        } else if(localName.equals(tagRichiedente, true)) {
            inRichiedente = true
        }
    }
}
