/*
 * Turns each PosizioneContributivaBE block into one display string that joins its
 * PosizioneContributiva and RagioneSociale texts, and collects these in positions in document
 * order. startElement clears currentPosition when a block opens, the end tags of the two inner
 * elements build it up, and the block's end tag appends it.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ContributionPositionHandler : DefaultHandler() {

    private val contributionPositionTag = "PosizioneContributiva"
    private val contributionPositionBeTag = "PosizioneContributivaBE"
    private val companyNameTag = "RagioneSociale"
    private val segnalazioneTag = "segnalazione"

    val positions = ArrayList<String>()

    private var currentPosition = ""

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(contributionPositionTag, true)) {
            currentPosition = textBuffer.toString()
        } else if (localName.equals(companyNameTag, true)) {
            // Appends to the number already read, so 0042 then Nord gives "0042 - Nord"; a
            // RagioneSociale read before its number is overwritten by that number.
            currentPosition += " - $textBuffer"
        } else if (localName.equals(contributionPositionBeTag, true)) {
            positions.add(currentPosition)
        }

    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()

        // A segnalazione element aborts the parsing
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(contributionPositionBeTag, true)) {
            // Cleared here so a block missing both inner tags adds "" rather than the previous
            // block's text.
            currentPosition = ""
        }
    }

}
