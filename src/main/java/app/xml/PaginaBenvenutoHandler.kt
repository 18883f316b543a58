/*
 * Reads a SAX response into a PaginaBenvenutoCPVO. Text between each opening tag and its close
 * gathers in a buffer. Destinatario and TitoloDestinatario store that text, and each closing
 * string adds it to the Ritorno list. Closing PaginaBenvenuto copies all three into the result. A
 * segnalazione element aborts with a SAXException.
 */
package app.xml

import it.inps.mobile.app.servizi.selnora.model.PaginaBenvenutoCPVO
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PaginaBenvenutoHandler : DefaultHandler() {
    private val paginaTag = "PaginaBenvenuto"
    private val destinatarioTag = "Destinatario"
    private val ritornoTag = "Ritorno"
    private val stringTag = "string"
    private val titoloDestinatarioTag = "TitoloDestinatario"

    // Tags per i messaggi servizi
    private val rispostaTag = "risposta"
    private val segnalazioneTag = "segnalazione"

    private var builder: StringBuilder = StringBuilder()
    private var listaRitorno: ArrayList<String>? = null
    private var destinatario: String = ""
    private var titoloDestinatario: String = ""
    /**
     * Never null: it starts as a new object and is replaced when risposta opens. A response
     * without PaginaBenvenuto therefore yields an object the handler never filled.
     */
    var paginaBenvenuto: PaginaBenvenutoCPVO = PaginaBenvenutoCPVO()
        private set

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        builder.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(destinatarioTag, true) -> destinatario = builder.toString()
            localName.equals(titoloDestinatarioTag, true) -> titoloDestinatario = builder.toString()
            localName.equals(ritornoTag, true) -> {
            }  //lista ritorno
            localName.equals(stringTag, true) -> listaRitorno?.add(builder.toString())
            localName.equals(paginaTag, true) -> {
                // listStringOfRitorno stays null if no Ritorno element opened before this close.
                paginaBenvenuto.listStringOfRitorno = listaRitorno
                paginaBenvenuto.destinatario = destinatario
                paginaBenvenuto.titoloDestinatario = titoloDestinatario
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        builder = StringBuilder()
        when (localName) {
            // Clears both values so that a PaginaBenvenuto lacking those children does not keep
            // earlier ones.
            paginaTag -> {
                destinatario = ""
                titoloDestinatario = ""
            }
            ritornoTag -> listaRitorno = ArrayList()
            rispostaTag -> paginaBenvenuto = PaginaBenvenutoCPVO()
            segnalazioneTag -> throw SAXException()
        }
    }

}
