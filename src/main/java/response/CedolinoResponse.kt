/*
 * A SAX handler that appends a Torvetro to payslips each time a Torvetro element closes. The
 * record's fields are filled from the text collected since the previous start tag.
 */
package response

import ne.Torvetro
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the list of GDP pension payslips (endpoint_torvetro_lista_galmedex): one Torvetro element
 * per payslip, with CodFiscale, Iscrizione, NumIscrizione, NotaTorvetro, Anno and Mese. A
 * Segnalazione element aborts the parse.
 */
class CedolinoResponse : DefaultHandler() {

    /** Null until the first Torvetro element starts. */
    var payslips: ArrayList<Torvetro>? = null
    private var payslip: Torvetro? = null
    /**
     * Replaced at each start tag, so each field's end tag reads only its own text, gathered over
     * however many characters() calls the parser makes.
     */
    private var buffer: StringBuilder? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        buffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        buffer = StringBuilder()
        // A Segnalazione stops the parse with a SAXException; payslips collected before it stay in
        // the list.
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        } else if (localName.equals("Torvetro", true)) {
            // Made only once, so every later Torvetro adds to the same list.
            if (payslips == null) payslips = ArrayList()
            payslip = Torvetro()
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        val text = buffer.toString()
        when {
            // Tags are matched case-insensitively on localName, and the raw text is stored
            // untrimmed.
            localName.equals("Torvetro", true) -> payslip?.let { payslips?.add(it) }
            localName.equals("CodFiscale", true) -> payslip?.codFiscale = text
            localName.equals("Iscrizione", true) -> payslip?.iscrizione = text
            localName.equals("NumIscrizione", true) -> payslip?.numIscrizione = text
            localName.equals("NotaTorvetro", true) -> payslip?.notaTorvetro = text
            localName.equals("Anno", true) -> payslip?.anno = text
            localName.equals("Mese", true) -> payslip?.mese = text
        }
    }
}
