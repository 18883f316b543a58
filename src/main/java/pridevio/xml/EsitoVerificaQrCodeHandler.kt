/*
 * SAX handler that maps the verification outcome read from a QR code into an
 * EsitoVerificaQrCodeVO. It collects first-degree and second-degree judgement values, the revision
 * year and month, and a list of article texts. Opening VerificaVerbaleInvCiv creates both the
 * result and the article list. Each end tag then copies the text buffered since the latest start
 * tag into the matching field, with tag names compared without regard to case. A Segnalazione
 * element aborts parsing with SAXException.
 */
package pridevio.xml

import it.inps.mobile.app.servizi.pridevio.model.EsitoVerificaQrCodeVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoVerificaQrCodeHandler : DefaultHandler() {
    var esito: EsitoVerificaQrCodeVO?           = null
    private var buffer: StringBuilder?          = null
    /**
     * Collects the text of every string element; it is created together with esito, so string
     * elements before VerificaVerbaleInvCiv are not kept.
     */
    private var articoli: ArrayList<String>?    = null

    private val verificaTag                     = "VerificaVerbaleInvCiv"
    private val stringTag                       = "string"

    private val giudizioPrimoGradoTag           = "GiudizioPrimoGrado"
    private val percentualePrimoGradoTag        = "GiudizioPrimoGradoPercentuale"
    private val validoAPrimoGradoTag            = "GiudizioPrimoGradoValidoA"
    private val validoDaPrimoGradoTag           = "GiudizioPrimoGradoValidoDa"
    private val revisioneAnnoTag                = "GiudizioRevisioneAnno"
    private val revisioneMeseTag                = "GiudizioRevisioneMese"

    private val giudizioSecondoGradoTag         = "GiudizioSecondoGrado"
    private val percentualeSecondoGradoTag      = "GiudizioSecondoGradoPercentuale"
    private val validoASecondoGradoTag          = "GiudizioSecondoGradoValidoA"
    private val validoDaSecondoGradoTag         = "GiudizioSecondoGradoValidoDa"

    private val segnalazioneTag                 = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        buffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)


        if (localName.equals(stringTag, ignoreCase = true)) {
            // Each entry gets a trailing newline, so string elements containing A and B give the
            // entries A followed by a newline and B followed by a newline.
            articoli?.add(buffer.toString() + "\n")

            // The result points to the same list that later string elements keep growing, so
            // reassigning on every element keeps it current.
            esito?.elencoArticolo4  = articoli
        }

        // Each check below stands alone, but the tag names are all distinct whole names, so at
        // most one of them matches a given end tag.
        if (localName.equals(giudizioPrimoGradoTag, ignoreCase = true)) {
            esito?.giudizioPrimoGrado           = buffer.toString()
        }

        if (localName.equals(percentualePrimoGradoTag, ignoreCase = true)) {
            esito?.giudizioPrimoGradoPercentuale= buffer.toString()
        }

        if (localName.equals(validoAPrimoGradoTag, ignoreCase = true)) {
            esito?.giudizioPrimoGradoValidoA    = buffer.toString()
        }


        if (localName.equals(validoDaPrimoGradoTag, ignoreCase = true)) {
            esito?.giudizioPrimoGradoValidoDa   = buffer.toString()
        }


        // Revision year and month are stored as raw text, with no numeric conversion.
        if (localName.equals(revisioneAnnoTag, ignoreCase = true)) {
            esito?.giudizioRevisioneAnno        = buffer.toString()
        }


        if (localName.equals(revisioneMeseTag, ignoreCase = true)) {
            esito?.giudizioRevisioneMese        = buffer.toString()
        }


        if (localName.equals(giudizioSecondoGradoTag, ignoreCase = true)) {
            esito?.giudizioSecondoGrado         = buffer.toString()
        }


        if (localName.equals(percentualeSecondoGradoTag, ignoreCase = true)) {
            esito?.giudizioSecondoGradoPercentuale  = buffer.toString()
        }


        if (localName.equals(validoASecondoGradoTag, ignoreCase = true)) {
            esito?.giudizioSecondoGradoValidoA      = buffer.toString()
        }


        if (localName.equals(validoDaSecondoGradoTag, ignoreCase = true)) {
            esito?.giudizioSecondoGradoValidoDa     = buffer.toString()
        }

    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Clearing here means a container's end tag sees only the trailing text after its last
        // child, never its children's values.
        buffer                      = StringBuilder()

        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(verificaTag, ignoreCase = true)) {
            esito                   = EsitoVerificaQrCodeVO()
            // A second VerificaVerbaleInvCiv element starts a fresh result and article list,
            // discarding the earlier ones.
            articoli                = ArrayList()
        }
    }
}
