/*
 * Collects a list of DatiDomandaVO summaries from an application-list XML response as a SAX
 * handler. Opening ElencoDomande creates the list, and each opening Domanda starts a new entry.
 * endElement fills that entry from leaf elements using the text buffered since the last start tag,
 * and closing Domanda appends the entry to applications. Callers read applications after parsing.
 */
package parser

import app.model.domande.DatiDomandaVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser used to describe a Response of a list of application at the server
 */
class ApplicationListParser : DefaultHandler() {

    /**
     * Reset at every start tag, so at a leaf's end tag it holds only that leaf's content.
     */
    private var text : StringBuilder? = null
    var application : DatiDomandaVO? = null
    /**
     * Stays null until ElencoDomande opens; an entry that closes before then is not added, because
     * the safe call skips the add.
     */
    var applications : ArrayList<DatiDomandaVO>? = null

    private val rootTag = "Segnalazione"
    private val listTag = "ElencoDomande"
    private val applicationTag = "Domanda"
    private val applicationIdTag = "IdDomanda"
    private val protocolTag = "NumeroProtocollo"
    private val yearTag = "AnnoRiferimento"
    private val applicantSurnameTag = "CognomeRichiedente"
    private val applicantNameTag = "NomeRichiedente"
    private val childSurnameTag = "CognomeMinore"
    private val childNameTag = "NomeMinore"
    private val statusTag = "DalreNex"
    private val statusDateTag = "DataStato"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        when{
            localName.equals(applicationIdTag, ignoreCase = true) ->{
                application?.idDomanda = text.toString()
            }

            localName.equals(protocolTag, ignoreCase = true) ->{
                application?.numeroProtocollo = text.toString()
            }

            // These matched tags leave the entry unchanged, so the year, applicant names and
            // status date are not stored in list entries.
            localName.equals(yearTag, ignoreCase = true) -> Unit

            localName.equals(applicantSurnameTag, ignoreCase = true) -> Unit

            localName.equals(applicantNameTag, ignoreCase = true) -> Unit

            localName.equals(childSurnameTag, ignoreCase = true)->{
                application?.cognomeMinore = text.toString()
            }

            localName.equals(childNameTag, ignoreCase = true) ->{
                application?.nomeMinore = text.toString()
            }

            localName.equals(statusTag, ignoreCase = true)->{
                application?.dalreNex = text.toString()
            }

            localName.equals(statusDateTag, ignoreCase = true)-> Unit

            // Domanda must have opened before it closes, otherwise application is null and the
            // non-null assertion throws.
            localName.equals(applicationTag, ignoreCase = true) ->{
                applications?.add(application!!)
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()

        when{
            // A Segnalazione element stops the parse with a SAXException.
            localName.equals(rootTag, ignoreCase = true) -> throw SAXException()

            localName.equals(applicationTag,ignoreCase = true)->{
                application = DatiDomandaVO()
            }

            localName.equals(listTag, ignoreCase = true) ->{
                applications = ArrayList()
            }
        }
    }
}
