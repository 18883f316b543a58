/*
 * Parses an XML list of offices into SedeMelbelor objects via SAX. startElement opens a new sede,
 * contact or opening day, and characters gathers text. endElement stores that text on the open
 * object; when a sede closes, it attaches the opening days and appends the sede to the sedi list.
 * The inContatti flag records whether parsing is inside a contatti block, where a sede element
 * carries different data. A Segnalazione element aborts parsing with a SAXException.
 */
package app.xml5

import app.sedi.model.SedeMelbelor
import com.google.gson.Gson
import it.inps.mobile.app.servizi.galrovex.model.ContattoVO
import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

// Builds the list of sedi, each with its contacts and opening days.
class SedeHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var sede: SedeMelbelor? = null
    var contatto: ContattoVO? = null
    var giornoApertura: GiornoAperturaVO? = null
    var sedi: ArrayList<SedeMelbelor>? = null
    var giorniApertura: ArrayList<GiornoAperturaVO>? = null
    /**
     * True from the <contatti> start tag until its end tag; it is changed only there, so it is
     * false at any top-level sede.
     */
    var inContatti: Boolean = false

    /**
     * Handle character data inside an element.
     * Just add them to a string builder.
     * @param ch the char data.
     * @param start the start index.
     * @param length the number of chars to use.
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            // Example: in <sede><contatti><sede>X</sede></contatti></sede>, the inner end tag
            // stores X on the contact and the outer end tag completes the office.
            localName.equals("sede", ignoreCase = true) -> {
                // A <sede> nested in <contatti> is the contact's office name, not a new sede
                if (inContatti)
                    contatto?.sede = text.toString()
                else {
                    sede?.run {
                        // Stores both the list and a Gson JSON copy of it; the list is the one
                        // created by the latest giorni_apertura start tag, so a sede without that
                        // block keeps the previous sede's list.
                        giorniAperturaList = this@SedeHandler.giorniApertura
                        setGiorniAperturaJson(Gson().toJson(this@SedeHandler.giorniApertura))
                    }
                    // sede is created at the matching outer start tag; if that never happened, the
                    // !! throws a NullPointerException.
                    sedi?.add(sede!!)
                }
            }
            localName.equals("contatti", ignoreCase = true) -> {
                // The contact is linked to the current sede only here, and clearing the flag lets
                // the next sede start tag create a new office.
                sede?.contatto = contatto
                inContatti = false
            }
            localName.equals("GiornoApertura", ignoreCase = true) -> {
                giorniApertura?.add(giornoApertura!!)
            }

            // Office-level fields go to the current sede regardless of nesting.
            localName.equals("denominazione", ignoreCase = true) -> {
                sede?.denominazione = text.toString()
            }
            localName.equals("codice_sede", ignoreCase = true) -> {
                sede?.codiceSede = text.toString()
            }
            localName.equals("gestione_sportelli", ignoreCase = true) -> {
                sede?.gestioneSportelli = text.toString()
            }
            localName.equals("prenotabile_da_app", ignoreCase = true) -> {
                sede?.sportelliPrenotabili = text.toString()
            }
            localName.equals("santoPatrono", ignoreCase = true) -> {
                sede?.santoPatrono = text.toString()
            }
            localName.equals("latitudine_sede", ignoreCase = true) -> {
                sede?.latitudine = text.toString()
            }
            localName.equals("longitudine_sede", ignoreCase = true) -> {
                sede?.longitudine = text.toString()
            }

            // Contact fields go to the object created at the latest contatti start tag.
            localName.equals("indirizzo", ignoreCase = true) -> {
                contatto?.indirizzo = text.toString()
            }
            localName.equals("telefono", ignoreCase = true) -> {
                contatto?.telefono = text.toString()
            }
            localName.equals("fax", ignoreCase = true) -> {
                contatto?.fax = text.toString()
            }

            // Opening-day fields go to the GiornoApertura opened most recently.
            localName.equals("mattina", ignoreCase = true) -> {
                giornoApertura?.mattina = text.toString()
            }
            localName.equals("pomeriggio", ignoreCase = true) -> {
                giornoApertura?.pomeriggio = text.toString()
            }
            localName.equals("orario_mattina_apertura", ignoreCase = true) -> {
                giornoApertura?.orarioMattinaApertura = text.toString()
            }
            localName.equals("orario_mattina_chiusura", ignoreCase = true) -> {
                giornoApertura?.orarioMattinaChiusura = text.toString()
            }
            localName.equals("orario_pomeriggio_apertura", ignoreCase = true) -> {
                giornoApertura?.orarioPomeriggioApertura = text.toString()
            }
            localName.equals("orario_pomeriggio_chiusura", ignoreCase = true) -> {
                giornoApertura?.orarioPomeriggioChiusura = text.toString()
            }
            localName.equals("idPuntoINPS", ignoreCase = true) -> {
                sede?.idPuntoINPS = text.toString()
            }
        }

    }

    /**
     * Called when we start a new element.
     * @param uri the URI.
     * @param localName the local name.
     * @param qName the qualified name.
     * @param attributes   the attributes attached to the element. If there are
     * no attributes, it shall be an empty
     * Attributes object.
     * @throws SAXException with Segnalazioni.
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", ignoreCase = true) -> {
                throw SAXException()
            }
            // Either root name starts a new empty list, so a later sedi or SportelliSede tag
            // discards results gathered before it.
            localName.equals("sedi", ignoreCase = true) || localName.equals("SportelliSede", ignoreCase = true) -> {
                sedi = ArrayList()
            }
            localName.equals("sede", ignoreCase = true) -> {
                // Inside contatti no new office is created, so the outer sede stays current.
                if (!inContatti) {
                    sede = SedeMelbelor()
                }
            }
            localName.equals("contatti", ignoreCase = true) -> {
                contatto = ContattoVO()
                inContatti = true
            }
            localName.equals("giorni_apertura", ignoreCase = true) -> {
                giorniApertura = ArrayList()
            }
            localName.equals("GiornoApertura", ignoreCase = true) -> {
                giornoApertura = GiornoAperturaVO()
            }
        }
    }
}
