package app.galviria.xml

import it.inps.mobile.app.servizi.galvovik.model.DomandaVO

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser della lista delle domande
 */
class DomandeListParser : DefaultHandler() {

    /**
     * Il tag del messaggio di errore
     */
    val rootTag = "Segnalazione"

    /**
     * Il tag base per la lista
     */
    val listTag = "GetElencoDomandeGalviria"

    /**
     * Il tag di una domanda
     */
    val applicationTag = "DomandaGalviria"

    /**
     * Il tag della data di presentazione
     */
    val presentationDateTag = "DataPresentazione"

    /**
     * Il tag del protocollo
     */
    val protocolTag = "Protocollo"

    /**
     * Il tag dell'azienda
     */
    val companyTag = "Azienda"

    /**
     * Il tag dello stato della domanda
     */
    val requestStatusTag = "DalreNex"

    /**
     * Il tag dell'indicazione dell'esistenza o meno di un pagamento
     */
    val paymentPresentTag = "PresentePagamento"

    /**
     * Il tag dell'indicazione di esistenza o meno di una sospensione
     */
    val suspensionPresentTag = "PresenteSospensione"

    /**
     * Il tag dell'indicazione di esistenza o meno di un prospetto
     */
    val statementPresentTag = "PresenteProspetto"

    /**
     * Il tag del messaggio di pagamento
     */
    val paymentMessageTag = "MessaggioPagamento"

    /**
     * Il tag del messaggio di sospensione
     */
    val suspensionMessageTag = "MessaggioSospensione"

    /**
     * Il tag del messaggio relativo al prospetto
     */
    val statementMessageTag = "MessaggioProspetto"

    /**
     * La lista delle domande
     */
    var applications: ArrayList<DomandaVO>? = null

    /**
     * Il buffer di testo
     */
    var textBuffer: StringBuilder? = null

    /**
     * La domanda corrente
     */
    var currentApplication: DomandaVO? = null

    /**
     * Text can come in several chunks; all of them are appended until the next start tag replaces
     * the buffer.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(
        uri: String?,
        localName: String?,
        qName: String?
    ) {
        super.endElement(uri, localName, qName)
        // Nothing is copied before the first DomandaGalviria opens. currentApplication is never
        // cleared, so leaf tags after an application closes still write into that last object.
        if (currentApplication != null) {
            if (localName.equals(presentationDateTag, ignoreCase = true)) {
                currentApplication?.dataPresentazione = "$textBuffer"
            } else if (localName.equals(protocolTag, ignoreCase = true)) {
                currentApplication?.protocollo = "$textBuffer"
            } else if (localName.equals(companyTag, ignoreCase = true)) {
                currentApplication?.azienda = "$textBuffer"
            } else if (localName.equals(requestStatusTag, ignoreCase = true)) {
                currentApplication?.dalreNex = "$textBuffer"
            } else if (localName.equals(paymentPresentTag, ignoreCase = true)) {
                currentApplication?.presentePagamento = "$textBuffer"
            } else if (localName.equals(suspensionPresentTag, ignoreCase = true)) {
                currentApplication?.presenteSospensione = "$textBuffer"
            } else if (localName.equals(statementPresentTag, ignoreCase = true)) {
                currentApplication?.presenteProspetto = "$textBuffer"
            } else if (localName.equals(paymentMessageTag, ignoreCase = true)) {
                currentApplication?.messaggioPagamento = "$textBuffer"
            } else if (localName.equals(suspensionMessageTag, ignoreCase = true)) {
                currentApplication?.messaggioSospensione = "$textBuffer"
            } else if (localName.equals(statementMessageTag, ignoreCase = true)) {
                currentApplication?.messaggioProspetto = "$textBuffer"
            } else if (localName.equals(applicationTag, ignoreCase = true)) {
                // Added once per closing DomandaGalviria. If GetElencoDomandeGalviria has not opened
                // yet, applications is null and the entry is dropped.
                currentApplication?.let {
                    applications?.add(it)
                }
            }
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Reset on every start tag, so a leaf's end sees only its own text, and "" when the
        // element is empty.
        textBuffer = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            // A Segnalazione element anywhere stops the parse; entries already added stay in
            // applications.
            throw SAXException()
        } else if (localName.equals(applicationTag, ignoreCase = true)) {
            // A fresh object per DomandaGalviria keeps list entries distinct instead of sharing one
            // mutated instance.
            currentApplication = DomandaVO()
        } else if (localName.equals(listTag, ignoreCase = true)) {
            // A second list tag would replace the list and drop the entries collected so far.
            applications = ArrayList()
        }
    }
}
