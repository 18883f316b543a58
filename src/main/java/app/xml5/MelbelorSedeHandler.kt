/*
 * SAX handler that builds one MelbelorSedeVO from a counter-status XML response. startElement
 * clears the text buffer on every element and creates the object when SportelliSede opens.
 * characters adds the element's text to the buffer, and endElement copies it into the matching
 * field. Both names are buffered in fields and the choice between them is made only when
 * SportelliSede closes, so that element must enclose them. A Segnalazione element stops the whole
 * parse with a SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Fills one MelbelorSedeVO from the response. The language passed in decides, when SportelliSede
 * closes, whether the German or the Italian name is kept.
 */
class MelbelorSedeHandler(val language: String?) : DefaultHandler() {
    /**
     * Replaced at every element start, so for an element that has children it holds only the text
     * after its last child.
     */
    var text: StringBuilder? = null
    var melbelor: MelbelorSedeVO? = null
    /**
     * Both names default to empty, and an empty German name makes the Italian one win.
     */
    var denominazioneIt = ""
    var denominazioneDe = ""

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals("denominazione", true) -> {
                melbelor?.denominazione = text.toString()
                denominazioneIt = text.toString()
            }
            localName.equals("num_sportelli_aperti", true) -> melbelor?.sportelliAperti = text.toString()
            localName.equals("num_persone_in_coda", true) -> melbelor?.personeCoda = text.toString()
            localName.equals("cliente_servito", true) -> melbelor?.clienteServito = text.toString()
            localName.equals("num_clienti_serviti", true) -> melbelor?.numeroClienti = text.toString()
            localName.equals("tempo_medio", true) -> melbelor?.tempoMedio = text.toString()
            localName.equals("orario_aggiornamento_dati", true) -> melbelor?.orarioAggiornamento = text.toString()

            localName.equals("denominazioneTedesco", true) -> {
                denominazioneDe = text.toString()
            }
            localName.equals("denominazione", true) -> {
                denominazioneIt = text.toString()
            }
            localName.equals("SportelliSede", true) -> {
                // Use the German name when the language is German and one was provided
                if (language != null){
                    if (language.equals("de", true)  && denominazioneDe.isNotEmpty()){
                        melbelor?.denominazione = denominazioneDe
                    }else{
                        melbelor?.denominazione = denominazioneIt
                    }
                }

            }
            localName.equals("tipologiaServizioErogato", true) -> {
                melbelor?.tipologiaServizioErogato = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", true) -> throw SAXException()
            // A second SportelliSede start replaces the earlier object, so only the last one in
            // the document survives.
            localName.equals("SportelliSede", true) -> melbelor = MelbelorSedeVO()
        }
    }
}
