/*
 * Collects Regione records from a Regioni list, setting id from Id and nome from DenominazioneITA
 * as those elements close. The list stays null until Regioni opens, and a Segnalazione element
 * stops parsing with a SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.Regione
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RegionHandler : DefaultHandler() {
    private var region: Regione? = null
    var regions: ArrayList<Regione>? = null
        private set
    private var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start,length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals("Regione", true)) {
            // Appends at Regione's close; if no Regioni element opened first, the safe call skips
            // the add.
            regions?.add(region!!)
        } else if (localName.equals("Id", true)) {
            region?.id = text.toString()
        } else if (localName.equals("DenominazioneITA", true)) {
            region?.nome = text.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        } else if (localName.equals("Regioni", true)) {
            regions = ArrayList()
        } else if (localName.equals("Regione", true)) {
            // Each Regione start makes a fresh object, so fields of one region never leak into the
            // next.
            region = Regione()
        }
    }
}
