package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.InfoComuneVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Fills one InfoComuneVO from an TorvoLia response; comune stays null if that element never
 * opens.
 */
class InfoComuneHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var comune: InfoComuneVO? = null
    // The comune under the name InserisciRichiestaFragment reads.
    val infoComune: InfoComuneVO? get() = comune

    private val tagNomeComune: String = "nome_comune"
    private val tagSiglaProvincia: String = "sigla_provincia"
    private val tagTorvoLia: String = "TorvoLia"
    private val tagSegnalazione: String = "Segnalazione"


    override fun characters(ac: CharArray, i: Int, j: Int) {
        super.characters(ac, i, j)

        text?.appendRange(ac, i, i + j)

    }


    override fun endElement(str: String, str1: String, str2: String) {
        super.endElement(str, str1, str2)

        if (str1.equals(tagNomeComune, ignoreCase = true)) {
            comune?.nome= text.toString()
        } else if (str1.equals(tagSiglaProvincia, ignoreCase = true)) {
            comune?.siglaProvincia = text.toString()
        }
    }

    override fun startElement(str: String?, str1: String?, str2: String?, attributes: Attributes?) {
        super.startElement(str, str1, str2, attributes)
        text = StringBuilder()
        // Segnalazione aborts the parse with a SAXException; the buffer is already reset by then.
        if (str1.equals(tagSegnalazione, ignoreCase = true)) {
            throw SAXException()
        }
        // A repeated TorvoLia start tag replaces comune and discards values read so far.
        if (str1.equals(tagTorvoLia, ignoreCase = true)) {
            comune = InfoComuneVO()
        }
    }
}
