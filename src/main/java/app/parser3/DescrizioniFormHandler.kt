/*
 * Builds a DescrizioniFormVO from a SAX-parsed XML document. startElement creates the form when
 * the root element opens and restarts the text buffer at every element, characters fills that
 * buffer, and endElement copies the collected text into the matching form field. Tag names are
 * compared ignoring case, and an opening Segnalazione element stops the parse by throwing.
 */
package app.parser3

import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DescrizioniFormHandler : DefaultHandler() {

    // dichiarazione costanti
    val rootTag = "WeltaRix"
    /**
     * Each of these leaf tags maps to exactly one form field in endElement; the text of any other
     * tag is discarded.
     */
    val nonLavoratoreATag = "NonLavoratoreA"
    val nonLavoratoreBTag = "NonLavoratoreB"
    val disoccupatoATag = "DisoccupatoA"
    val disoccupatoBTag = "DisoccupatoB"
    val sceltaFondoATag = "SceltaFondoA"
    val informativaImportoAnnualeTag = "InformativaImportoAnnuale"
    val segnalazioneTag = "Segnalazione"

    // dichiarazione variabili
    var form: DescrizioniFormVO? = null

    // variabile usata per la lettura del testo contenuto all'interno di un nodo xml
    var currentText: StringBuilder? = null

    // gestione del testo contenuto nei nodi figli dell'xml
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        currentText?.append(ch, start, length)
    }

    // gestione lettura elementi xml al termine del nodo
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The form field is set only if the root element opened first; otherwise form is null and
        // the text is dropped.
        if (localName.equals(nonLavoratoreATag, true)) {
            form?.nonLavA = currentText.toString()
        } else if (localName.equals(nonLavoratoreBTag, true)) {
            form?.nonLavB = currentText.toString()
        } else if (localName.equals(disoccupatoATag, true)) {
            form?.disoccA = currentText.toString()
        } else if (localName.equals(disoccupatoBTag, true)) {
            form?.disoccB = currentText.toString()
        } else if (localName.equals(sceltaFondoATag, true)) {
            form?.sceltaFondoA = currentText.toString()
        } else if (localName.equals(informativaImportoAnnualeTag, true)) {
            form?.informativaImporto = currentText.toString()
        }
    }

    // gestione lettura elementi xml all'inizio del nodo
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        // The buffer restarts on every opening tag, so a leaf element ends with its full text,
        // while a parent ends with only the text that follows its last child's start.
        currentText = StringBuilder()

        if (localName.equals(segnalazioneTag, true)) {
            // The exception carries no message and ends the parse; a form already created for the
            // root stays in the field.
            throw SAXException()
        } else if (localName.equals(rootTag, true)) {
            form = DescrizioniFormVO()
        }
    }
}
