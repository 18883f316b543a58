/*
 * Builds a list of SedeMelbelor from Sede elements inside SediRegione. startElement clears the
 * text buffer and creates the list or the current office. characters appends to the buffer, and
 * endElement assigns the buffered text to the office field picked by the closing tag. A
 * Segnalazione element throws a SAXException and stops parsing.
 */
package app.xml5

import app.sedi.model.SedeMelbelor
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects one SedeMelbelor per Sede element, and element names are matched ignoring case.
 */
class OfficeListHandler() : DefaultHandler() {
    /**
     * Null until SediRegione opens, and a Sede closed before then is not added.
     */
    var offices: ArrayList<SedeMelbelor>? = null
        private set
    private var office: SedeMelbelor? = null
    private var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start,length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals("Sede", true)) {
            // Adds the same object the field setters filled; a new one is made only at the next
            // Sede start.
            offices?.add(office!!)
        } else if (localName.equals("codice_sede", true)) {
            office?.codiceSede = text.toString()
        } else if (localName.equals("denominazione", true)) {
            office?.denominazione = text.toString()
        } else if (localName.equals("ufficio_distaccato", true)) {
            office?.ufficioDistaccato = text.toString()
        } else if (localName.equals("provincia", true)) {
            office?.provincia = text.toString()
        } else if (localName.equals("denominazione_provincia", true)) {
            office?.denominazioneProvincia = text.toString()
        } else if (localName.equals("comune", true)) {
            // The comune text is stored in the sede field.
            office?.sede = text.toString()
        } else if (localName.equals("indirizzo", true)) {
            office?.indirizzo = text.toString()
        } else if (localName.equals("idPuntoINPS", true)) {
            office?.idPuntoINPS = text.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        // Reset at every start tag, so at a closing leaf tag the buffer holds only that element's
        // text.
        text = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        } else if (localName.equals("SediRegione", true)) {
            offices = ArrayList()
        } else if (localName.equals("Sede", true)) {
            office = SedeMelbelor()
        }
    }
}
