/*
 * Parses a SAX stream into one DettaglioDocumentoCP. Every startElement replaces the shared text
 * buffer and characters appends to it, so when an element closes the buffer holds only the text
 * since the latest opening tag. endElement copies that text into the matching scratch field. The
 * result object exists only after a risposta element opens, and when DettaglioDocumento closes,
 * every scratch field and the Ritorno list are copied into it. A segnalazione element aborts the
 * parse with a SAXException, so callers must catch it and read dettaglioDocumento after parsing
 * ends.
 */
package app.xml

import it.inps.mobile.app.servizi.selnora.model.DettaglioDocumentoCP
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DettaglioDocumentoHandler : DefaultHandler() {

    /**
     * These names are compared with the parser's localName. endElement ignores case for all of
     * them except DettaglioDocumento, while startElement matches exactly.
     */
    private val dettaglioDocumentoTag = "DettaglioDocumento"
    private val capTag = "Cap"
    private val codiceFiscaleTag = "CodiceFiscale"
    private val codiceSpedizioneTag = "CodiceSpedizione"
    private val comuneTag = "Comune"
    private val dataInvioTag = "DataInvio"
    private val dataRicezioneTag = "DataRicezione"
    private val destinatarioTag = "Destinatario"
    private val esitoPresenzaDocumentoTag = "EsitoPresenzaDocumento"
    private val esitoPresenzaRicevutaTag = "EsitoPresenzaRicevuta"
    private val idLetteraTag = "IdLettera"
    private val idProceduraInvioTag = "IdProceduraInvio"
    private val identificativoTag = "Identificativo"
    private val indirizzoTag = "Indirizzo"
    private val indirizzoEsteroTag = "IndirizzoEstero"
    private val motivoInesitoTag = "MotivoInesito"
    private val oggettoTag = "Oggetto"
    private val provinciaTag = "Provincia"
    private val raccomandataTag = "Raccomandata"
    private val ricevutaTag = "Ricevuta"
    private val tipoDocumentoTag = "TipoDocumento"
    private val tipoLetteraTag = "TipoLettera"
    private val tipoSpedizioneTag = "TipoSpedizione"
    private val stringTag = "string"
    private val ritornoTag = "Ritorno"

    // Tags per i messaggi servizi
    private val rispostaTag = "risposta"
    private val segnalazioneTag = "segnalazione"

    /**
     * Null until a risposta element opens. If the response has none, it stays null and the closing
     * of DettaglioDocumento does nothing.
     */
    var dettaglioDocumento: DettaglioDocumentoCP? = null
        private set
    /**
     * Replaced on each startElement rather than cleared per chunk, so text split across several
     * characters calls is joined: "AB" then "C" gives "ABC".
     */
    private var builder = StringBuilder()
    /**
     * Scratch values start empty and are never reset between DettaglioDocumento elements. A child
     * missing from the XML therefore leaves the result field empty or with an earlier value.
     */
    private var cap: String = ""
    private var codiceFiscale: String = ""
    private var codiceSpedizione: String = ""
    private var comune: String = ""
    private var dataInvio: String = ""
    private var dataRicezione: String = ""
    private var destinatario: String = ""
    private var esitoPresenzaDocumento: String = ""
    private var esitoPresenzaRicevuta: String = ""
    private var idLettera: String = ""
    private var idProceduraInvio: String = ""
    private var identificativo: String = ""
    private var indirizzo: String = ""
    private var indirizzoEstero: String = ""
    private var motivoInesito: String = ""
    private var oggetto: String = ""
    private var provincia: String = ""
    private var raccomandata: String = ""
    private var ricevuta: String = ""
    private var tipoDocumento: String = ""
    private var tipoLettera: String = ""
    private var tipoSpedizione: String = ""
    /**
     * Starts as an empty list so the !! at the close of DettaglioDocumento holds even without a
     * Ritorno element. Opening Ritorno swaps in a fresh list and drops earlier entries.
     */
    private var listaRitorno: ArrayList<String>? = ArrayList()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        builder.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // With ignoreCase, equals on a null localName returns false against these non-null
            // names, so a parser that reports no local name matches no branch.
            localName.equals(capTag, true) -> cap = builder.toString()
            localName.equals(codiceFiscaleTag, true) -> codiceFiscale = builder.toString()
            localName.equals(ritornoTag, true) -> {
            }  //lista ritorno
            // Every closing string element appends its text, wherever it sits in the tree, not
            // only inside Ritorno.
            localName.equals(stringTag, true) -> listaRitorno?.add(builder.toString())
            localName.equals(codiceSpedizioneTag, true) -> codiceSpedizione = builder.toString()
            localName.equals(comuneTag, true) -> comune = builder.toString()
            localName.equals(dataInvioTag, true) -> dataInvio = builder.toString()
            localName.equals(dataRicezioneTag, true) -> dataRicezione = builder.toString()
            localName.equals(destinatarioTag, true) -> destinatario = builder.toString()
            localName.equals(esitoPresenzaDocumentoTag, true) -> esitoPresenzaDocumento =
                builder.toString()
            localName.equals(esitoPresenzaRicevutaTag, true) -> esitoPresenzaRicevuta =
                builder.toString()
            localName.equals(identificativoTag, true) -> identificativo = builder.toString()
            localName.equals(idLetteraTag, true) -> idLettera = builder.toString()
            localName.equals(idProceduraInvioTag, true) -> idProceduraInvio = builder.toString()
            localName.equals(indirizzoTag, true) -> indirizzo = builder.toString()
            localName.equals(indirizzoEsteroTag, true) -> indirizzoEstero = builder.toString()
            localName.equals(motivoInesitoTag, true) -> motivoInesito = builder.toString()
            localName.equals(oggettoTag, true) -> oggetto = builder.toString()
            localName.equals(provinciaTag, true) -> provincia = builder.toString()
            localName.equals(raccomandataTag, true) -> raccomandata = builder.toString()
            localName.equals(ricevutaTag, true) -> ricevuta = builder.toString()
            localName.equals(tipoDocumentoTag, true) -> tipoDocumento = builder.toString()
            localName.equals(tipoLetteraTag, true) -> tipoLettera = builder.toString()
            localName.equals(tipoSpedizioneTag, true) -> tipoSpedizione = builder.toString()
            // Copies every scratch value into the result in one step. The property names differ
            // from the handler's fields, so no this@ label is needed inside apply.
            localName == dettaglioDocumentoTag -> {
                dettaglioDocumento?.apply {
                    value_Cap = cap
                    value_TipoSpedizione = tipoSpedizione
                    value_CodiceFiscale = codiceFiscale
                    value_CodiceSpedizione = codiceSpedizione
                    value_Comune = comune
                    value_DataInvio = dataInvio
                    value_DataRicezione = dataRicezione
                    value_Destinatario = destinatario
                    value_EsitoPresenzaDocumento = esitoPresenzaDocumento
                    value_EsitoPresenzaRicevuta = esitoPresenzaRicevuta
                    value_Identificativo = identificativo
                    value_IdLettera = idLettera
                    value_IdProceduraInvio = idProceduraInvio
                    value_Indirizzo = indirizzo
                    value_IndirizzoEstero = indirizzoEstero
                    value_MotivoInesito = motivoInesito
                    value_Oggetto = oggetto
                    value_Provincia = provincia
                    value_Raccomandata = raccomandata
                    value_Ricevuta = ricevuta
                    value_TipoDocumento = tipoDocumento
                    value_TipoLettera = tipoLettera
                    listaStringRitorno = listaRitorno!!
                }
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // The reset happens here rather than in endElement, so the buffer starts afresh at each
        // child and a leaf element's close sees only its own text.
        builder = StringBuilder()
        // Unlike endElement, these branches compare case-sensitively. A lowercase ritorno still
        // collects strings but does not start a new list.
        when (localName) {
            //dettagliodocumento
            dettaglioDocumentoTag -> {
            }
            //lista ritorno
            ritornoTag -> listaRitorno = ArrayList()
            //risposta
            rispostaTag -> dettaglioDocumento = DettaglioDocumentoCP()
            //Messaggi Servizi
            segnalazioneTag -> throw SAXException()
        }
    }
}
