/*
 * Reads a SAX response into a DownloadDocumento. A risposta start creates the object, and a
 * Ritorno start opens a list that each closing string appends to. The trimmed text of Contenuto is
 * held until DocumentoPDF closes, and then both the text and the list are stored. A segnalazione
 * element, matched in any case, aborts with a SAXException.
 */
package app.xml

import it.inps.mobile.app.model.DownloadDocumento
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentoPdfHandler : DefaultHandler() {

    private val documentoPdfTag = "DocumentoPDF"
    private val contenutoTag = "Contenuto"
    private val stringTag = "string"
    private val ritornoTag = "Ritorno"

    // Tags per i messaggi servizi
    private val rispostaTag = "risposta"
    private val segnalazioneTag = "segnalazione"

    private var builder = StringBuilder()
    /**
     * Null until Ritorno opens, so a string or DocumentoPDF closing before that throws
     * NullPointerException through the !! below.
     */
    private var listaRitorno: ArrayList<String>? = null
    private var dataPdf: String = ""
    var downloadDocumento: DownloadDocumento? = null
        private set

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        builder.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(ritornoTag, true) -> {
            }  //lista ritorno
            // trim with it <= ' ' strips leading and trailing characters up to the space code, so
            // "\n  abc \t" becomes "abc".
            localName.equals(stringTag, true) -> listaRitorno!!.add(builder.toString().trim { it <= ' ' })
            localName.equals(contenutoTag, true) -> dataPdf = builder.toString().trim { it <= ' ' }
            localName == documentoPdfTag -> {
                downloadDocumento?.value_DataPDF = dataPdf
                // Unlike the line above, this needs an earlier risposta start, or the !! throws.
                downloadDocumento!!.listaStringRitorno = listaRitorno!!
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        builder = StringBuilder()
        when {
            //dettagliodocumento
            localName == documentoPdfTag -> {
            }
            //lista ritorno
            localName == ritornoTag -> listaRitorno = ArrayList()
            //risposta
            localName == rispostaTag -> downloadDocumento = DownloadDocumento()
            //Messaggi Servizi
            localName.equals(segnalazioneTag, true) -> throw SAXException()
        }
    }


}
