/*
 * Reads a user profile reply into the User held in the user field, which is created when the user
 * element opens. Each opening tag restarts the text buffer and characters appends to it. Closing a
 * personal-data tag copies the text into the matching User property, tipoUtente adds an integer
 * code to a shared list, and closing tipiUtente attaches that list. Tags match ignoring case, and
 * a Segnalazione element aborts parsing with a SAXException.
 */
package app.parser

import it.inps.mobile.app.home.model.User
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class UserHandler() : DefaultHandler() {
    var text: StringBuilder? = null
    var user: User? = null
    val userTag = "user"
    val nomeTag = "nome"
    val codiceFiscaleTag = "codiceFiscale"
    val cognomeTag = "cognome"
    val codiceEsitoTag = "codiceEsitoInserimentoDevice"
    val cellulareTag = "cellulare"
    val indirizzoEmailTag = "indirizzoEmail"
    val provinciaTag = "provinciaDiResidenza"
    val tipoUtenteTag = "tipoUtente"
    val tipiUtenteTag = "tipiUtente"
    val segnalazioneTag = "Segnalazione"
    /**
     * This list is never cleared, so it keeps the codes from every tipoUtente in the document,
     * including ones read before user opened.
     */
    val tipiUtente = ArrayList<Int>()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.let {
            it.append(ch, start, length)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        // Any of these values that close before user opens are dropped, since user is still null.
        if (localName.equals(nomeTag, true)) {
            user?.let {
                it.nome = text.toString()
            }
        } else if (localName.equals(cognomeTag, true)) {
            user?.let {
                it.cognome = text.toString()
            }
        } else if (localName.equals(codiceFiscaleTag, true)) {
            user?.let {
                it.cf = text.toString()
            }
        } else if (localName.equals(codiceEsitoTag, true)) {
            // The codiceEsitoInserimentoDevice element is stored as codiceInserimentoCF.
            user?.let {
                it.codiceInserimentoCF = text.toString()
            }
        } else if (localName.equals(cellulareTag, true)) {
            user?.let {
                it.cellulare = text.toString()
            }
        } else if (localName.equals(indirizzoEmailTag, true)) {
            user?.let {
                it.email = text.toString()
            }
        } else if (localName.equals(provinciaTag, true)) {
            user?.let {
                it.provinciaDiResidenza = text?.toString() ?: ""
            }
        } else if (localName.equals(tipoUtenteTag, true)) {
            val value = text.toString()
            // Blank values are skipped, and others must be a plain integer because toInt does not
            // trim. For example, "3" adds 3, while " 3" throws NumberFormatException out of the
            // parse.
            if(value.isNotBlank()) {
                tipiUtente.add(value.toInt())
            }
        } else if (localName.equals(tipiUtenteTag, true)) {
            user?.let {
                it.tipiUtente = tipiUtente
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(userTag, true)) {
            user = User()
        }
    }
}
