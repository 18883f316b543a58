/*
 * Fills one Minor. startElement clears the text buffer and creates the Minor when
 * GetDatiAnagraficiMinore opens, characters appends text, and endElement writes the text of each
 * known tag into the matching field. Tags are compared case-insensitively on localName, so the
 * parser must be namespace-aware.
 */
package app.xml7

import app.melnefen.model.Minor
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads one minor's personal data (GetDatiAnagraficiMinore), looked up by tax code. A Segnalazione element aborts the parse.
 */
class SingleMinorResponse : DefaultHandler() {
    private val ROOT_TAG = "GetDatiAnagraficiMinore"
    private val ERROR_TAG = "Segnalazione"
    private val CODICEFISCALE_TAG = "codiceFiscale"
    private val COGNOME_TAG = "cognome"
    private val NOME_TAG = "nome"
    private val DATANASCITA_TAG = "dataNascita"
    private val LUOGONASCITA_TAG = "luogoNascita"
    private val PROVINCIANASCITA_TAG = "provinciaNascita"
    private val SESSO_TAG = "sesso"
    private val TIPOVALIDAZIONE_TAG = "tipoValidazione"
    private var sb: StringBuilder? = null
    /**
     * Null until the root opens, so the null-safe writes drop earlier field tags.
     */
    private var r: Minor? = null

    /**
     * What was read, or null when the response held no GetDatiAnagraficiMinore.
     */
    val minor: Minor?
        get() = r

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Cleared at each start tag, so a closing leaf holds only its own text.
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            // Ends the parse with a message-less SAXException; minor keeps what was read before
            // it.
            throw SAXException()
        } else if (localName.equals(ROOT_TAG, true)) {
            r = Minor()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags are matched by name alone, at any depth: a nome nested anywhere under the root
        // lands in firstName, and the last occurrence wins. Values stay raw strings; sesso and
        // tipoValidazione, for example, are not checked.
        when {
            localName.equals(CODICEFISCALE_TAG, true) -> r?.taxCode = sb.toString()
            localName.equals(COGNOME_TAG, true) -> r?.surname = sb.toString()
            localName.equals(NOME_TAG, true) -> r?.firstName = sb.toString()
            localName.equals(DATANASCITA_TAG, true) -> r?.birthDate = sb.toString()
            localName.equals(LUOGONASCITA_TAG, true) -> r?.birthPlace = sb.toString()
            localName.equals(PROVINCIANASCITA_TAG, true) -> r?.birthProvince = sb.toString()
            localName.equals(SESSO_TAG, true) -> r?.sex = sb.toString()
            localName.equals(TIPOVALIDAZIONE_TAG, true) -> r?.validationType = sb.toString()
        }
    }
}
