/*
 * Reads a GetModalitaPagamentoPerNumeroMinori response with SAX into a PaymentMode that holds the
 * declaration and SR163 note, plus a list of PaymentModeType entries. startElement creates the
 * holder on the response tag, the list on tipiModalitaPagamento and a new entry on each
 * tipoModalitaPagamento. endElement stores the buffered text into whichever object the closed tag
 * belongs to. The buffer is cleared on every start tag, so each value is the text since the most
 * recent one. A Segnalazione element stops parsing with a SAXException.
 */
package app.xml7

import app.melnefen.model.PaymentMode
import app.melnefen.model.PaymentModeType
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PagamentoMinoriHandler : DefaultHandler() {
    private val ERROR_TAG = "Segnalazione"
    private val GET_MODALITA_PAGAMENTO_PER_NUMERO_MINORI_TAG = "GetModalitaPagamentoPerNumeroMinori"
    private val DICHIARAZIONE_TAG = "dichiarazione"
    private val NOTA_TAG = "notaSR163"
    private val TIPI_TAG = "tipiModalitaPagamento"
    private val TIPO_TAG = "tipoModalitaPagamento"
    private val CODICE_TAG = "codice"
    private val DESCRIZIONE_TAG = "descrizione"
    private val IBAN_TAG = "ibanENoteVisibili"
    /**
     * Created with a null argument on the response tag; dichiarazione and notaSR163 text seen
     * before then is dropped.
     */
    private var pm: PaymentMode? = null
    private var tm: PaymentModeType? = null
    private var tipi: ArrayList<PaymentModeType>? = null
    private var sb = StringBuilder()

    /** The payment modes read from the response, null before the list is read. */
    val paymentModes: MutableList<PaymentModeType>? get() = tipi

    /** The declaration and note that go with the payment modes. */
    val declaration: PaymentMode? get() = pm

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb.append(ch, start, length)
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(DICHIARAZIONE_TAG, true)) {
            if (pm != null) {
                pm?.declaration = sb.toString()
            }
        } else if (localName.equals(NOTA_TAG, true)) {
            if (pm != null) {
                pm?.sr163Note = sb.toString()
            }
        } else if (localName.equals(CODICE_TAG, true)) {
            if (tm != null) {
                // codice, descrizione and ibanENoteVisibili fill the most recently opened entry,
                // whatever tag encloses them.
                tm!!.code = sb.toString()
            }
        } else if (localName.equals(DESCRIZIONE_TAG, true)) {
            if (tm != null) {
                tm!!.description = sb.toString()
            }
        } else if (localName.equals(IBAN_TAG, true)) {
            if (tm != null) {
                tm!!.ibanAndNotesVisible = sb.toString()
            }
        } else if (localName.equals(TIPO_TAG, true)) {
            if (tipi != null) {
                // The entry is appended on its closing tag, once its fields are set. If no
                // tipiModalitaPagamento was opened before it, the entry is not kept.
                tipi?.add(tm!!)
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     * java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(GET_MODALITA_PAGAMENTO_PER_NUMERO_MINORI_TAG, true)) {
            pm = PaymentMode(null)
        } else if (localName.equals(TIPI_TAG, true)) {
            // A repeated list tag replaces the list, so only entries after the last one remain.
            tipi = ArrayList()
        } else if (localName.equals(TIPO_TAG, true)) {
            tm = PaymentModeType()
        }
    }
}
