/*
 * Builds a Classificazione from an XML reply and leaves it in the classificazione field. Opening
 * ClassificazioneUtentiMobile, SemanticheUtente or RispostaContenuti creates that object. Closing
 * codiceContenuto or priorita fills the current item. Closing a container links the finished
 * object upward: item into contenuti, contenuti into SemanticheUtente, SemanticheUtente into
 * Classificazione. The text buffer restarts at every opening tag, so it holds just the closing
 * leaf's content.
 */
package app.parser

import it.inps.mobile.app.home.model.Classificazione
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ClassificazioneHandler() : DefaultHandler() {
    var text: StringBuilder? = null
    var classificazione: Classificazione? = null
    var semanticheUtente: Classificazione.SemanticheUtente? = null
    var contenuto: Classificazione.RispostaContenuti? = null
    val classificazioneTag = "ClassificazioneUtentiMobile"
    val semanticheTag = "SemanticheUtente"
    val rispostaContenutiTag = "RispostaContenuti"
    val codiceContenutoTag = "codiceContenuto"
    val prioritaTag = "priorita"
    val segnalazioneTag = "Segnalazione"
    /**
     * This list is never cleared, so it gathers every RispostaContenuti closed in the document,
     * even when several SemanticheUtente blocks occur.
     */
    val contenuti = ArrayList<Classificazione.RispostaContenuti>()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.let {
            it.append(ch, start, length)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(codiceContenutoTag, true)) {
            contenuto?.let {
                it.codiceContenuto = text.toString()
            }
        }else if (localName.equals(prioritaTag, true)) {
            contenuto?.let {
                it.priorita = text.toString()
            }
        } else if (localName.equals(rispostaContenutiTag, true)) {
            // An item is added only when its own tag closes, so it already carries the codice and
            // priorita read from its children.
            contenuto?.let {
                contenuti.add(it)
            }
        } else if (localName.equals(semanticheTag, true)) {
            // If no SemanticheUtente opening tag came first, the null check leaves the gathered
            // items unattached.
            semanticheUtente?.let {
                it.listaSemanticheUtente = contenuti
            }
        } else if (localName.equals(classificazioneTag, true)) {
            classificazione?.let {
                it.semanticheUtente = semanticheUtente
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            // Tags match ignoring case, and Segnalazione anywhere stops parsing with a
            // SAXException.
            throw SAXException()
        }else if (localName.equals(classificazioneTag, true)) {
            classificazione = Classificazione()
        }else if (localName.equals(semanticheTag, true)) {
            semanticheUtente = Classificazione.SemanticheUtente()
        }else if (localName.equals(rispostaContenutiTag, true)) {
            contenuto = Classificazione.RispostaContenuti()
        }
    }
}
