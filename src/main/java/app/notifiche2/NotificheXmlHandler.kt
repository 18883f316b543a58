/*
 * Builds a list of Notifica objects, each of which may carry payment data, from SAX callbacks.
 * startElement resets the text buffer and creates the Notifica or DatiPagamento object that the
 * element opens, and characters gathers text. endElement stores the text into a field of the open
 * object, choosing the field by tag name compared without regard to case. A Notifica joins the
 * list only when its closing tag is met, and its DatiPagamento is attached when DatiPagamento
 * closes.
 */
package app.notifiche2

import android.content.Context
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class NotificheXmlHandler(val context: Context) : DefaultHandler() {

    private var currentNotifica: Notifica? = null

    /**
     * Filled by cf_datore, cf_lavoratore, codice_rdl, anno and trimestre, and linked to the open
     * Notifica only at the DatiPagamento end tag.
     */
    private var currentDatiPagamento: Notifica.DatiPagamento? = null

    /**
     * Starts empty and is replaced by a new empty list at each ArrayOfNotifica start, which drops
     * anything gathered before it.
     */
    var notifiche: ArrayList<Notifica>? = arrayListOf()
        private set

    /**
     * Holds only the text since the latest element start, so for a leaf element it is exactly that
     * element's content. characters may deliver the content in several chunks, which is why it
     * appends.
     */
    private var textBuffer: StringBuilder? = null

    private val rootTag = "Segnalazione"

    private val listTag = "ArrayOfNotifica"

    private val notificaTag = "Notifica"

    private val idPncTag = "IdPNC"

    private val idVistaTag = "IdVista"

    private val titoloTag = "Titolo"

    private val testoTag = "Testo"

    private val linkTag = "Link"

    private val descrizioneStatoTag = "DescrizoneStato"

    private val idStatoTag = "IdStato"

    private val codenameTag = "Codename"

    private val dataNotificaTag = "DataNotifica"

    private val provenienzaTag = "Provenienza"

    private val datiPagamentoTag = "DatiPagamento"

    private val cfDatoreTag = "cf_datore"

    private val cfLavoratoreTag = "cf_lavoratore"

    private val codiceRdlTag = "codice_rdl"

    private val annoTag = "anno"

    private val trimestreTag = "trimestre"

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // Parsing stops as soon as a Segnalazione element is met
            localName.equals(rootTag, true) -> throw SAXException()
            localName.equals(listTag, true) -> notifiche = arrayListOf()
            localName.equals(notificaTag, true) -> currentNotifica = Notifica()
            localName.equals(datiPagamentoTag, true) -> currentDatiPagamento = Notifica.DatiPagamento()
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(idPncTag, true) -> currentNotifica?.IdPNC = textBuffer?.toString()
            localName.equals(idVistaTag, true) -> currentNotifica?.IdVista =
                textBuffer?.toString()
            localName.equals(titoloTag, true) -> currentNotifica?.Titolo =
                textBuffer?.toString()
            localName.equals(testoTag, true) -> currentNotifica?.Testo =
                textBuffer?.toString()
            localName.equals(linkTag, true) -> currentNotifica?.Link =
                textBuffer?.toString()
            localName.equals(descrizioneStatoTag, true) -> currentNotifica?.DescrizoneStato =
                textBuffer?.toString()
            localName.equals(idStatoTag, true) -> currentNotifica?.IdStato =
                textBuffer?.toString()
            // The Codename text doubles as a key into the private "servizi" shared preferences. If
            // no entry exists under that key, serviceName falls back to the app_name string
            // resource.
            localName.equals(codenameTag, true) -> {
                currentNotifica?.Codename = textBuffer?.toString()
                currentNotifica?.serviceName = context
                    .getSharedPreferences("servizi", Context.MODE_PRIVATE)
                    .getString(
                        textBuffer?.toString(),
                        context.getString(R.string.app_name)
                    )
            }
            localName.equals(dataNotificaTag, true) -> currentNotifica?.DataNotifica =
                textBuffer?.toString()
            localName.equals(provenienzaTag, true) -> currentNotifica?.Provenienza =
                textBuffer?.toString()
            localName.equals(cfDatoreTag, true) -> currentDatiPagamento?.cfDatoreLavoro =
                textBuffer?.toString()
            localName.equals(cfLavoratoreTag, true) -> currentDatiPagamento?.cfLavoratore =
                textBuffer?.toString()
            localName.equals(codiceRdlTag, true) -> currentDatiPagamento?.codiceRdl =
                textBuffer?.toString()
            localName.equals(annoTag, true) -> currentDatiPagamento?.anno =
                textBuffer?.toString()
            localName.equals(trimestreTag, true) -> currentDatiPagamento?.trimestre =
                textBuffer?.toString()
            localName.equals(datiPagamentoTag, true) -> currentNotifica?.datiPagamento =
                currentDatiPagamento
            // Adding at the end tag means every child field has already been set when the Notifica
            // is listed.
            localName.equals(notificaTag, true) -> currentNotifica?.let {
                notifiche?.add(it)
            }
        }
    }

    /**
     * Returns a new list, or an empty one when notifiche is null, so changes made to the returned
     * list do not reach the handler's own list.
     */
    fun getNotifiche(): List<Notifica> = notifiche?.toList().orEmpty()
}
