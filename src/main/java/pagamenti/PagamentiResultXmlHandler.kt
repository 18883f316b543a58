/*
 * A SAX handler that maps element names to PagamentiResult setters by reflection instead of
 * listing the fields. Each end tag takes the trimmed text collected since the last start tag.
 */
package pagamenti

import it.inps.mobile.app.servizi.pagamentold.model.PagamentiResult
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the outcome of a payment: each element named as a PagamentiResult field (idTransazioneINPS,
 * importoTransazione, dataIncasso_anno, ...) fills that field. result stays null when the answer
 * holds none of them; a Segnalazione is kept in segnalazione.
 */
class PagamentiResultXmlHandler : DefaultHandler() {
    var result: PagamentiResult? = null
    var segnalazione: String? = null
    private var text = StringBuilder()

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        text = StringBuilder()
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        val value = text.toString().trim()
        if (localName.equals("Segnalazione", true)) {
            segnalazione = value
            return
        }
        if (localName.isEmpty()) return
        // The first letter is upper-cased, so importoTransazione becomes setImportoTransazione and
        // dataIncasso_anno becomes setDataIncasso_anno.
        val setter = "set" + localName.substring(0, 1).uppercase() + localName.substring(1)
        // Only public setters taking one String match; an element with no such setter, such as a
        // wrapper element, is skipped.
        val method = PagamentiResult::class.java.methods.firstOrNull {
            it.name == setter && it.parameterTypes.size == 1 && it.parameterTypes[0] == String::class.java
        } ?: return
        // Created on the first match and then reused, so later elements fill the same object, and
        // a repeated element overwrites the earlier value.
        val current = result ?: PagamentiResult().also { result = it }
        method.invoke(current, value)
    }
}
