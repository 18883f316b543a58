/*
 * Fills a DescrizioneServizio from a SAX stream and records in the default SharedPreferences
 * whether the service information mentions COVID-19. titolo goes directly into service, and the
 * Italian and German information texts are kept in fields. When SportelliSede closes, the handler
 * writes the preference and copies one of the texts into descrizione. A new service is created
 * each time SportelliSede opens, and Segnalazione aborts the parse.
 */
package app.xml5

import android.content.Context
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ServiceInfoHandler(
    val context: Context,
    val language: String?,
) : DefaultHandler() {
    /**
     * These keep their last value until reassigned; they are not cleared when a new SportelliSede
     * opens.
     */
    var information = ""
    var germanInformation = ""

    var service: DescrizioneServizio? = null
    var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        when {
            localName.equals("titolo", true) -> service?.titolo = text.toString()
            localName.equals("InformazioniServizio", true) -> information = text.toString()
            localName.equals("InformazioniServizioTedesco", true) -> germanInformation = text.toString()
            localName.equals("SportelliSede", true) -> {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context).edit()

                // Only the Italian text is checked, case-sensitively. If it lacks COVID-19 the key
                // is removed, so the flag reflects the latest SportelliSede that closed.
                if (information.contains("COVID-19")) {
                    prefs.putBoolean("COVID", true)
                    prefs.apply()
                } else {
                    prefs.remove("COVID")
                    prefs.apply()
                }

                if (language != null) {
                    // German is chosen only for language "de" with non-empty German text;
                    // otherwise the Italian text is used, and a null language leaves descrizione
                    // unset.
                    if (language.equals("de", true) && germanInformation.isNotEmpty()) {
                        service?.descrizione = germanInformation
                    } else {
                        service?.descrizione = information
                    }
                }
            }
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        when {
            localName.equals("Segnalazione", true) -> throw SAXException()
            localName.equals("SportelliSede", true) -> service = DescrizioneServizio()
        }
    }
}
