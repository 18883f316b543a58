package app.galviria.xml

import it.inps.mobile.app.servizi.galvovik.model.DatiGeneraliVO
import it.inps.mobile.app.servizi.galvovik.model.DatiPagamentoVO
import it.inps.mobile.app.servizi.galvovik.model.DatiPatronatoVO
import it.inps.mobile.app.servizi.galvovik.model.DettaglioDomandaVO
import it.inps.mobile.app.servizi.galvovik.model.InformazioniAggiuntiveDalreNexVO
import it.inps.mobile.app.servizi.galvovik.model.UltimoRapportoVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser del dettaglio di una domanda GalviRia ([DettaglioDomandaVO])
 */
class DettaglioDomandaParser : DefaultHandler() {

    /**
     * Il buffer di testo
     */
    var textBuffer: StringBuilder? = null

    /**
     * L'oggetto che rappresenta il dettaglio della domanda
     */
    var requestDetail: DettaglioDomandaVO? = null

    /**
     * Il tag base del dettaglio della domanda
     */
    val detailTag = "GetDettaglioDomandaGalviria"

    /**
     * Il tag del messaggio di errore
     */
    val rootTag = "Segnalazione"

    /**
     * La tag dei dati generali
     */
    val generalDataTag = "DatiGenerali"

    /**
     * Il tag della data di presentazione della domanda
     */
    val presentationDateTag = "DataPresentazione"

    /**
     * Il tag del protocollo
     */
    val protocolTag = "Protocollo"

    /**
     * Il tag del numero domus
     */
    val domusNumberTag = "NumeroDomus"

    /**
     * Il tag dello stato della domanda
     */
    val requestStatusTag = "DalreNex"

    /**
     * Il tag del domicilio
     */
    val domicileTag = "DomicilioRichiedente"

    /**
     * Il tag dell'ultimo rapporto
     */
    val lastReportTag = "UltimoRapporto"

    /**
     * Il tag della sede dell'INPS
     */
    val officeTag = "SedeInps"

    /**
     * Il tag dell'azienda
     */
    val companyTag = "Azienda"

    /**
     * Il tag della data di cessazione dell'attività
     */
    val terminationDateTag = "DataCessazioneAttivita"

    /**
     * Il tag dei dati di pagamento
     */
    val paymentDataTag = "DatiPagamento"

    /**
     * Il tag della modalità di pagamento
     */
    val paymentMethodTag = "ModalitaPagamento"

    /**
     * Il tag dell'IBAN
     */
    val ibanTag = "IBAN"

    /**
     * Il tag dei dati del patronato
     */
    val patronageTag = "DatiPatronato"

    /**
     * Il tag dell'indicazione dell'acquisizione della domanda da parte del patronato
     */
    val patronageAcceptedTag = "DomandaAcquisitaPatronato"

    /**
     * Il tag dell'indirizzo email
     */
    val emailTag = "Email"

    /**
     * Il tag del recapito telefonico
     */
    val phoneTag = "RecapitoTelefonico"

    /**
     * Il tag del numero di pratica
     */
    val practiceNumberTag = "NumeroPratica"

    /**
     * Il tag delle informazioni aggiuntive riguardanti lo stato della domanda
     */
    val additionalInfoTag = "InformazioniAggiuntiveDalreNex"

    /**
     * Il tag della descrizione
     */
    val descriptionTag = "Descrizione"

    /**
     * I dati generali
     */
    var generalData: DatiGeneraliVO? = null

    /**
     * I dati dell'ultimo rapporto
     */
    var lastReport: UltimoRapportoVO? = null

    /**
     * [DatiPagamentoVO]
     */
    var paymentData: DatiPagamentoVO? = null

    /**
     * [DatiPatronatoVO]
     */
    var patronageData: DatiPatronatoVO? = null

    /**
     * [InformazioniAggiuntiveDalreNexVO]
     */
    var additionalInfo: InformazioniAggiuntiveDalreNexVO? = null

    /**
     * Text can come in several chunks; all of them are appended until the next start tag replaces
     * the buffer.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    /**
     * Leaf tags copy the buffer into the section object last created; a section's closing tag then
     * attaches that object to requestDetail. Tag matching ignores the parent and letter case.
     */
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // A leaf name is routed by name alone, so a DataPresentazione outside DatiGenerali still
        // writes into the current generalData, if one exists.
        if (localName.equals(presentationDateTag, ignoreCase = true)) {
            generalData?.dataPresentazione = "$textBuffer"
        } else if (localName.equals(protocolTag, ignoreCase = true)) {
            generalData?.protocollo = "$textBuffer"
        } else if (localName.equals(domusNumberTag, ignoreCase = true)) {
            generalData?.numeroDomus = "$textBuffer"
        } else if (localName.equals(requestStatusTag, ignoreCase = true)) {
            generalData?.dalreNex = "$textBuffer"
        } else if (localName.equals(domicileTag, ignoreCase = true)) {
            generalData?.domicilioRichiedente = "$textBuffer"
        } else if (localName.equals(generalDataTag, ignoreCase = true)) {
            // The section is attached at its closing tag, after its leaves have filled it. If
            // requestDetail is still null, the section is dropped.
            requestDetail?.datiGeneraliVO = generalData
        } else if (localName.equals(officeTag, ignoreCase = true)) {
            lastReport?.sedeInps = "$textBuffer"
        } else if (localName.equals(companyTag, ignoreCase = true)) {
            lastReport?.azienda = "$textBuffer"
        } else if (localName.equals(terminationDateTag, ignoreCase = true)) {
            lastReport?.dataCessazioneAttivita = "$textBuffer"
        } else if (localName.equals(lastReportTag, ignoreCase = true)) {
            // Attaches the same reference that UltimoRapporto's leaf tags filled.
            requestDetail?.ultimoRapportoVO = lastReport
        } else if (localName.equals(paymentMethodTag, ignoreCase = true)) {
            paymentData?.modalitaPagamento = "$textBuffer"
        } else if (localName.equals(ibanTag, ignoreCase = true)) {
            paymentData?.iban = "$textBuffer"
        } else if (localName.equals(paymentDataTag, ignoreCase = true)) {
            requestDetail?.datiPagamentoVO = paymentData
        } else if (localName.equals(patronageAcceptedTag, ignoreCase = true)) {
            patronageData?.domandaAcquisitaPatronato = "$textBuffer"
        } else if (localName.equals(emailTag, ignoreCase = true)) {
            patronageData?.email = "$textBuffer"
        } else if (localName.equals(phoneTag, ignoreCase = true)) {
            patronageData?.recapitoTelefonico = "$textBuffer"
        } else if (localName.equals(practiceNumberTag, ignoreCase = true)) {
            patronageData?.numeroPratica = "$textBuffer"
        } else if (localName.equals(patronageTag, ignoreCase = true)) {
            requestDetail?.datiPatronatoVO = patronageData
        } else if (localName.equals(descriptionTag, ignoreCase = true)) {
            additionalInfo!!.descrizione = "$textBuffer"
        } else if (localName.equals(additionalInfoTag, ignoreCase = true)) {
            requestDetail?.informazioniAggiuntiveDalreNexVO = additionalInfo
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // For an element with children, the buffer at its end holds only text after the last child
        // started. For a leaf it holds the full text, and "" when empty.
        textBuffer = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            // A Segnalazione element anywhere stops the parse; objects built so far stay in the
            // fields.
            throw SAXException()
        } else if (localName.equals(detailTag, ignoreCase = true)) {
            // requestDetail exists only after this tag opens; sections closed before it are not
            // attached.
            requestDetail = DettaglioDomandaVO()
        } else if (localName.equals(generalDataTag, ignoreCase = true)) {
            // A repeated section creates a fresh object, and its closing tag replaces the earlier
            // one on requestDetail, so the last occurrence wins.
            generalData = DatiGeneraliVO()
        } else if (localName.equals(lastReportTag, ignoreCase = true)) {
            lastReport = UltimoRapportoVO()
        } else if (localName.equals(paymentDataTag, ignoreCase = true)) {
            paymentData = DatiPagamentoVO()
        } else if (localName.equals(patronageTag, ignoreCase = true)) {
            patronageData = DatiPatronatoVO()
        } else if (localName.equals(additionalInfoTag, ignoreCase = true)) {
            additionalInfo = InformazioniAggiuntiveDalreNexVO()
        }
    }

}
