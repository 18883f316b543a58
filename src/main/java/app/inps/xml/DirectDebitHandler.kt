/*
 * Builds one MainPayment from a SAX stream: startElement resets a text buffer for every tag and
 * creates the payment at the pagamentirrr root, characters fills the buffer, and endElement copies
 * it into the field named by the closing tag. The date parts are stored only after a
 * dataPreincasso start tag has been seen, and a Segnalazione element aborts the parse.
 */
package app.inps.xml

import app.payment2.MainPayment
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DirectDebitHandler : DefaultHandler() {

    /**
     * Holds the character data seen since the latest start tag; it is null before the first one,
     * so any earlier text is dropped.
     */
    private var text: StringBuilder? = null

    /**
     * Stays null until the root tag opens, so the safe calls skip any endElement assignments made
     * before then.
     */
    var currentData: MainPayment? = null
    // The parsed payment under the name WebPaymentFragment reads.
    val mainPayment: MainPayment? get() = currentData

    /**
     * Needed because anno, mese and the other date tags carry no context of their own.
     */
    private var inDataPreincasso = false

    private val rootTag = "pagamentirrr"
    private val urlPosVirtualeTag = "urlPosVirtuale"

    private val annoTag = "anno"
    private val meseTag = "mese"
    private val giornoTag = "giorno"
    private val oreTag = "ore"
    private val minutiTag = "minuti"
    private val secondiTag = "secondi"
    private val millisecondiTag = "millisecondi"

    private val dataPreincassoTag = "dataPreincasso"

    private val pagamentoTag = "Pagamento"
    private val segnalazioneTag = "Segnalazione"

    /**
     * A parser may split one element's text over several calls, so each chunk is appended.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(urlPosVirtualeTag, true)) {
            currentData?.posVirtualUrl = text.toString()
        } else if (localName.equals(annoTag, true) && inDataPreincasso) {
            currentData?.preDebitYear = text.toString()
        } else if (localName.equals(giornoTag, true) && inDataPreincasso) {
            currentData?.preDebitDay = text.toString()
        } else if (localName.equals(meseTag, true) && inDataPreincasso) {
            currentData?.preDebitMonth = text.toString()
        } else if (localName.equals(millisecondiTag, true) && inDataPreincasso) {
            currentData?.preDebitMillis = text.toString()
        } else if (localName.equals(minutiTag, true) && inDataPreincasso) {
            currentData?.preDebitMinutes = text.toString()
        } else if (localName.equals(oreTag, true) && inDataPreincasso) {
            currentData?.preDebitHours = text.toString()
        } else if (localName.equals(secondiTag, true) && inDataPreincasso) {
            currentData?.preDebitSeconds = text.toString()
        } else if (localName.equals(pagamentoTag, true)) {

        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?,
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            // Thrown with no message; the parse call fails, and currentData keeps whatever was
            // already set.
            throw SAXException()
        } else if (localName.equals(rootTag, true)) {
            currentData = MainPayment()
        } else if (localName.equals(dataPreincassoTag, true)) {
            inDataPreincasso = true
        }
    }
}
