package sollanex.xml

import it.inps.mobile.app.servizi.estrattocontold.model.DatiDatoreSollaNex

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 *
 * Handler per gestire la segnalazione.
 *
 * @property text La stringa al contenuto del testo xml
 * @property segnalazioneTag Il tag xml segnalazione
 * @property nomeTag Il tag xml nome
 * @property cognomeTag Il tag xml cognome
 * @property emailTag Il tag xml email
 * @property datore [DatiDatoreSollaNex] Il datore.
 * @constructor Crea un handler per gestire la segnalazione
 */
class SegnalazioneHandler : DefaultHandler() {


    /**
     * Holds only the text read since the most recent start tag. It is null until the first element
     * opens, and then text.toString() yields the string "null".
     */
    private var text: StringBuilder? = null

    private val segnalazioneTag = "Segnalazione"


    private val nomeTag = "nome"
    private val cognomeTag = "cognome"
    private val emailTag = "email"

    val datore = DatiDatoreSollaNex()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)


        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)


        when {
            // Tag names are compared ignoring case, so NOME or Nome also fill the field.
            localName.equals(nomeTag, true) -> datore.nome = text.toString()
            localName.equals(cognomeTag, true) -> datore.cognome = text.toString()
            localName.equals(emailTag, true) -> datore.email = text.toString()
            localName.equals(segnalazioneTag, true) -> {
                throw SAXException()
            }
        }

    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        // Reset on every start tag, so a closing tag sees only the characters after the last
        // opened element. For nome, cognome and email this is their own text.
        this.text = StringBuilder()


        // Throwing aborts the whole parse as soon as Segnalazione opens. Values already stored in
        // datore stay there, and no later element is read.
        if (localName.equals(segnalazioneTag, true)) {
            // Dati in segnalazione
            // Esco
            throw SAXException()
        }


    }
}
