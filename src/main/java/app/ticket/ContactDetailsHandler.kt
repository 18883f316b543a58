/*
 * Flattens contact XML into a map from fixed field names to element text. Each start tag resets
 * the text buffer and text is appended to it. Each recognised end tag stores the buffer under a
 * key spelled as in the code, whatever case the XML used. When a GetDatiContatto or
 * GetDatiContattoAgenda element closes, an isDatiContatto marker is added, so its presence shows
 * that such an element ended.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ContactDetailsHandler : DefaultHandler() {
    private val tagGetDatiContatto = "GetDatiContatto"
    private val tagGetDatiContattoAgenda = "GetDatiContattoAgenda"
    private val tagSegnalazione = "segnalazione"

    private var textBuffer: StringBuilder? = null
    /**
     * A repeated tag overwrites the earlier value, so the last occurrence wins. Tags absent from
     * the XML leave no key at all.
     */
    var contactData = HashMap<String, String>()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Keys are normalised: an element named cf or Cf is stored under "CF".
            localName.equals("CF", ignoreCase = true) -> contactData["CF"] = textBuffer.toString()
            localName.equals("CAP", ignoreCase = true) -> contactData["CAP"] = textBuffer.toString()
            localName.equals("COGNOME", ignoreCase = true) -> contactData["COGNOME"] = textBuffer.toString()
            localName.equals("Comune", ignoreCase = true) -> contactData["Comune"] = textBuffer.toString()
            localName.equals("EMAIL", ignoreCase = true) -> contactData["EMAIL"] = textBuffer.toString()
            localName.equals("EmailCertificata", ignoreCase = true) -> contactData["EmailCertificata"] = textBuffer.toString()
            localName.equals("EmailCertificataPerComunicazioniDispositive", ignoreCase = true) -> contactData["EmailCertificataPerComunicazioniDispositive"] = textBuffer.toString()
            localName.equals("EmailPEC", ignoreCase = true) -> contactData["EmailPEC"] = textBuffer.toString()
            localName.equals("FAX", ignoreCase = true) -> contactData["FAX"] = textBuffer.toString()
            localName.equals("Indirizzo", ignoreCase = true) -> contactData["Indirizzo"] = textBuffer.toString()
            localName.equals("InvioEmail", ignoreCase = true) -> contactData["InvioEmail"] = textBuffer.toString()
            localName.equals("InvioEmailAgenda", ignoreCase = true) -> contactData["InvioEmailAgenda"] = textBuffer.toString()
            localName.equals("NOME", ignoreCase = true) -> contactData["NOME"] = textBuffer.toString()
            localName.equals("Provincia", ignoreCase = true) -> contactData["Provincia"] = textBuffer.toString()
            localName.equals("SMS", ignoreCase = true) -> contactData["SMS"] = textBuffer.toString()
            localName.equals("SMSAgenda", ignoreCase = true) -> contactData["SMSAgenda"] = textBuffer.toString()
            localName.equals("TELEFONO", ignoreCase = true) -> contactData["TELEFONO"] = textBuffer.toString()
            localName.equals("CELLULARE", ignoreCase = true) -> contactData["CELLULARE"] = textBuffer.toString()
            // The marker value is the string "true". It is added only when the enclosing element
            // closes, so a parse aborted earlier never has it.
            localName.equals(tagGetDatiContatto, ignoreCase = true) || localName.equals(tagGetDatiContattoAgenda, ignoreCase = true) -> contactData["isDatiContatto"] = "true"
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        // Unlike the matching in endElement, this check is case-sensitive: only a localName of
        // exactly "segnalazione" aborts the parse.
        if (localName == tagSegnalazione) throw SAXException()
    }
}
