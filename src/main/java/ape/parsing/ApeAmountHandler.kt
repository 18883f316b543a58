/*
 * Collects the APE amount fields from a SAX-parsed simulator response into one IlTuoImportoVO.
 * startElement opens a fresh text buffer and creates the value object at the root tag, characters
 * fills the buffer, and endElement copies the buffered text of each known leaf tag into its field.
 * Tag names are matched against localName ignoring case, and a Segnalazione element aborts the
 * parse.
 */
package ape.parsing

import torlania.IlTuoImportoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ApeAmountHandler : DefaultHandler()  {

    /**
     * Replaced at each element start, so at an end tag it holds only the text read since the last
     * start tag, which for a leaf element is its own content.
     */
    var textBuffer: StringBuilder? = null
    var amounts: IlTuoImportoVO? = null

    private val rootTag: String = "InpsSimulatoreAPE"
    private val errorTag: String = "Segnalazione"
    private val apeMinimoTag: String = "APEMinimo"
    private val apeMassimoTag: String = "APEMassimo"
    private val importoPensioneNettaTag: String = "ImportoPensioneNetta"
    private val durataApeTag: String = "DurataAPE"
    private val dataErogazioneTag: String = "DataErogazioneAPE"
    private val dataDecorrenzaTag: String = "DataDecorrenzaAPE"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // SAX may split one text node across several calls, so the text is appended rather than
        // assigned.
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Until the root tag has created amounts, the safe calls silently drop every value.
        if (localName.equals(apeMinimoTag, true)) {
            amounts?.minApeAmount = textBuffer.toString()
        } else if (localName.equals(apeMassimoTag, true)) {
            amounts?.maxApeAmount = textBuffer.toString()
        } else if (localName.equals(importoPensioneNettaTag, true)) {
            amounts?.netPension = textBuffer.toString()
        } else if (localName.equals(durataApeTag, true)) {
            amounts?.apeDuration = textBuffer.toString()
        } else if (localName.equals(dataErogazioneTag, true)) {
            amounts?.apeDisbursementDate = textBuffer.toString()
        } else if (localName.equals(dataDecorrenzaTag, true)) {
            amounts?.apeStartDate = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(errorTag, true)) {
            throw SAXException()
        }
        if (localName.equals(rootTag, true)) {
            amounts = IlTuoImportoVO()
        }
    }
}
