/*
 * Turns a SAX stream into rows of four hourly contribution amounts, each row a list of strings.
 * startElement empties the text buffer, characters fills it, and endElement inserts the buffer at
 * the slot of the amount tag just closed. Closing an individual element appends the row and starts
 * a fresh one, and a Segnalazione element halts the parse with an exception.
 */
package app.xml4

import java.util.ArrayList
import java.util.HashMap
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class HourlyContributionHandler : DefaultHandler() {

    private val hourlyCuafTag = "importo_contributo_orario_con_CUAF"
    private val hourlyCuafEmployeeTag = "importo_contributo_orario_con_CUAF_a_carico_lavoratore"
    private val hourlyNoCuafTag = "importo_contributo_orario_senza_CUAF"
    private val hourlyNoCuafEmployeeTag = "importo_contributo_orario_senza_CUAF_a_carico_lavoratore"
    private val individualTag = "individual"
    private var text: StringBuilder? = null
    private val rootTag: String = "Segnalazione"
    private val tagValues = HashMap<String, String>()
    /**
     * Rows come in document order; slots 0 and 1 hold the with-CUAF amounts and slots 2 and 3 the
     * without-CUAF ones.
     */
    val rows = ArrayList<ArrayList<String>>()
    private var currentRow = ArrayList<String>(4)

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // each "individual" element closes a row of the four amounts, stored by position
        when {
            localName.equals(hourlyCuafTag, ignoreCase = true) -> {
                // add(index, value) inserts and throws IndexOutOfBoundsException when index
                // exceeds the size, so amounts must close in slot order: after one amount the size
                // is 1, and only slot 1 may follow.
                currentRow.add(0, text.toString())
            }
            localName.equals(hourlyCuafEmployeeTag, ignoreCase = true) -> {
                currentRow.add(1, text.toString())
            }
            localName.equals(hourlyNoCuafTag, ignoreCase = true) -> {
                currentRow.add(2, text.toString())
            }
            localName.equals(hourlyNoCuafEmployeeTag, ignoreCase = true) -> {
                currentRow.add(3, text.toString())
            }
            localName.equals(individualTag, ignoreCase = true) -> {
                // The row list itself is stored, so a new list replaces it rather than clearing
                // this one.
                rows.add(currentRow)
                currentRow = ArrayList<String>(4)
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        // a "Segnalazione" element stops the parsing
        if (localName.equals(rootTag, ignoreCase = true)) {
            throw SAXException()
        }
    }
}
