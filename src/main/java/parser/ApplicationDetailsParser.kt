/*
 * Builds one DatiDomandaVO from an application-details XML response as a SAX handler, together
 * with its nursery record, its requested months and its payment months. startElement resets the
 * shared text buffer and creates a fresh holder object when a container tag opens. characters
 * appends element text into that buffer, and endElement copies it into whichever holder is
 * current. Closing container tags link each finished holder or list into details, and the
 * inRequestedMonths flag decides whether a Mese element belongs to a requested month or to a
 * payment month. Callers read details once the parse has ended.
 */
package parser

import app.model.domande.AsiloNidoVO
import app.model.domande.DatiDomandaVO
import app.model.domande.MeseInPagamentoVO
import app.model.domande.MeseRichiestoVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser used to describe a Response with the details of an application
 */
class ApplicationDetailsParser :DefaultHandler(){
    /**
     * Holds the characters received since the most recent start tag, so at a leaf element's end
     * tag it contains exactly that element's content.
     */
    private var text : StringBuilder? = null
    /**
     * The parse result: it stays null until a DatiDomanda element opens, and until then every
     * field assignment in endElement is skipped by the safe calls.
     */
    var details : DatiDomandaVO? = null
    /**
     * Current nested holders: each is replaced when its opening tag appears and is attached to
     * details only when its enclosing closing tag is reached.
     */
    var nursery : AsiloNidoVO? = null
    var payment:MeseInPagamentoVO? = null
    var month:MeseRichiestoVO? = null
    /**
     * These lists are created when their container tag opens; an item that closes before then is
     * not added, because the safe call skips the whole add, including its argument.
     */
    var requestedMonths : ArrayList<MeseRichiestoVO>? = null
    var payments : ArrayList<MeseInPagamentoVO>? = null
    /**
     * True between the opening and closing MesiRichiesti tags; it sends a closing Mese either to
     * the requested-months list or to the current payment's month field.
     */
    private var inRequestedMonths = false

    /**
     * Tags are compared with localName ignoring case, so "iddomanda" would match IdDomanda; SAX
     * fills localName when the parser is namespace-aware.
     */
    private val rootTag = "Segnalazione"
    private val applicationTag = "DatiDomanda"
    private val applicationIdTag = "IdDomanda"
    private val protocolTag = "NumeroProtocollo"
    private val yearTag = "AnnoRiferimento"
    private val applicantSurnameTag = "CognomeRichiedente"
    private val applicantNameTag = "NomeRichiedente"
    private val childSurnameTag = "CognomeMinore"
    private val childNameTag = "NomeMinore"
    private val statusTag = "DalreNex"
    private val statusDateTag = "DataStato"
    private val benefitTag = "Beneficio"

    private val nurseryTag = "AsiloNido"
    private val providerNameTag = "Denominazione"
    private val vatNumberTag = "PartitaIva"
    private val publicTag = "IsPubblico"
    private val privateTag = "IsPrivato"
    private val requestedMonthsTag = "MesiRichiesti"
    private val monthTag = "Mese"
    private val monthNameTag = "NomeMese"
    private val attachmentCountTag = "NumeroAllegati"
    private val paymentListTag = "ElencoMesi"
    private val paymentMonthTag = "MeseInPagamento"
    private val paymentStatusTag = "StatoPagamento"




    /**
     * SAX may deliver one element's text in several chunks, so each chunk is appended rather than
     * assigned.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Branches are tested top to bottom and the first match wins, so the two Mese branches
        // depend on their inRequestedMonths guards to stay exclusive.
        when{
            localName.equals(applicationIdTag, ignoreCase = true) ->{
                details?.idDomanda = text.toString()
            }

            localName.equals(protocolTag, ignoreCase = true) ->{
                details?.numeroProtocollo = text.toString()
            }

            localName.equals(yearTag, ignoreCase = true) ->{
                details?.annoRiferimento = text.toString()
            }

            localName.equals(applicantSurnameTag, ignoreCase = true) ->{
                details?.cognomeRichiedente = text.toString()
            }

            localName.equals(applicantNameTag, ignoreCase = true) ->{
                details?.nomeRichiedente = text.toString()
            }

            localName.equals(childSurnameTag, ignoreCase = true)->{
                details?.cognomeMinore = text.toString()
            }

            localName.equals(childNameTag, ignoreCase = true) ->{
                details?.nomeMinore = text.toString()
            }

            localName.equals(statusTag, ignoreCase = true)->{
                details?.dalreNex = text.toString()
            }

            localName.equals(statusDateTag, ignoreCase = true)->{
                details?.dataStato = text.toString()
            }

            localName.equals(benefitTag, ignoreCase = true)->{
                details?.beneficio =  text.toString()
            }

            localName.equals(providerNameTag, ignoreCase = true) ->{
                nursery?.denominazione = text.toString()
            }

            localName.equals(vatNumberTag, ignoreCase = true)->{
                nursery?.partitaIva = text.toString()
            }

            localName.equals(publicTag, ignoreCase = true)->{
                nursery?.isPubblico = text.toString()
            }

            localName.equals(privateTag, ignoreCase = true)->{
                nursery?.isPrivato = text.toString()
            }

            // The nursery's child elements have already closed at this point, so the completed
            // object is attached here.
            localName.equals(nurseryTag, ignoreCase = true) ->{
                details?.asiloNido = nursery
            }

            // Clearing the flag means that any Mese met later, inside ElencoMesi, is treated as a
            // payment month.
            localName.equals(requestedMonthsTag, ignoreCase = true)->{
                inRequestedMonths  = false
                details?.listaMesiRichiesti = requestedMonths
            }

            // Outside the requested-months block, Mese carries the month of the payment currently
            // being built.
            localName.equals(monthTag, ignoreCase = true) && !inRequestedMonths->{
                payment?.mese = text.toString()
            }

            // Closing MeseInPagamento appends the current payment; if no MeseInPagamento had
            // opened, payment is null and the non-null assertion throws.
            localName.equals(paymentMonthTag, ignoreCase = true)->{
                payments?.add(payment!!)
            }

            localName.equals(paymentStatusTag, ignoreCase = true)->{
                payment ?.statoPagamento = text.toString()
            }

            localName.equals(paymentListTag, ignoreCase = true)->{
                details?.listaMesiInPagamento = payments
            }

            // Inside MesiRichiesti, closing Mese appends the month object, which is created when
            // its NomeMese child opens rather than when Mese itself opens.
            localName.equals(monthTag, ignoreCase = true) && inRequestedMonths->{
                requestedMonths?.add(month!!)
            }

            localName.equals(attachmentCountTag, ignoreCase = true)->{
                month?.numeroAllegati=text.toString()
            }

            localName.equals(monthNameTag, ignoreCase = true)->{
                month?.mese = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Resetting the buffer at every start tag keeps a parent element's text from mixing into a
        // leaf's value.
        text = StringBuilder()
        when{
            // A Segnalazione element aborts the parse with a SAXException, so the caller gets an
            // exception instead of a details object.
            localName.equals(rootTag, ignoreCase = true) -> throw SAXException()

            localName.equals(applicationTag, ignoreCase = true)->{
                details = DatiDomandaVO(null)
            }

            localName.equals(nurseryTag, ignoreCase = true) ->{
                nursery = AsiloNidoVO()
            }

            localName.equals(requestedMonthsTag, ignoreCase = true) ->{
                requestedMonths = ArrayList()
                inRequestedMonths= true
            }

            localName.equals(paymentListTag, ignoreCase = true)->{
                payments = ArrayList()
                // Opening ElencoMesi also clears the flag, so the Mese elements inside it go to
                // the payment branch even if MesiRichiesti never closed.
                inRequestedMonths = false
            }

            localName.equals(paymentMonthTag, ignoreCase = true)->{
                payment = MeseInPagamentoVO()
            }

            // This is where a requested month's object is created; see the inRequestedMonths Mese
            // branch in endElement.
            localName.equals(monthNameTag, ignoreCase = true)->{
                month = MeseRichiestoVO()
            }
        }
    }
}
