/*
 * Collects associations from a SAX parse into a list of string maps, one map per associazioni
 * element. startElement resets the text buffer and opens a fresh map or list, characters fills the
 * buffer, and endElement stores leaf text under the keys codice and denominazione. Each map is
 * appended when its associazioni element closes. The list exists only once pagamentild opens, and
 * a Segnalazione element aborts with SAXException.
 */
package app.pagamenti

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AssociazioniHandler: DefaultHandler() {
    val codiceTag = "codice"
    val denominazioneTag = "denominazione"
    val pagamentoIdTag = "pagamentild"
    val importoTag = "importoQuotaAssociativa"
    val associazioniTag = "associazioni"
    val segnalazioneTag = "Segnalazione"

    var associazioniList: ArrayList<HashMap<String, String>>? = null
    /**
     * Replaced on every associazioni start; without that, every list entry would be the same map,
     * overwritten by the last association.
     */
    var currentAssociazione = HashMap<String, String>()
    var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        when {
            localName.equals(codiceTag, true) -> {
                currentAssociazione.put(codiceTag, textBuffer.toString())
            }

            localName.equals(denominazioneTag, true) -> {
                currentAssociazione.put(denominazioneTag, textBuffer.toString())
            }

            localName.equals(associazioniTag, true) -> {
                // Skipped when no pagamentild element came first, because the list is then still
                // null.
                associazioniList?.add(currentAssociazione)
            }

            // the amount is recognised but not stored
            localName.equals(importoTag, true) -> {}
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

        when {
            localName.equals(
                segnalazioneTag,
                true
            ) -> throw SAXException()
            localName.equals(
                associazioniTag,
                true
            ) -> currentAssociazione = HashMap()
            localName.equals(
                pagamentoIdTag,
                true
            ) -> associazioniList = ArrayList()
        }
    }
}
