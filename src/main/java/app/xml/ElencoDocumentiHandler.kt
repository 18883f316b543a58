/*
 * Builds an ElencoDocumentiCPVO and its document list from a SAX response. Each opening tag arms
 * capturingText, characters stores the first text chunk in currentValue, and closing tags copy
 * that value into scratch fields. Closing ListaDocumenti turns the scratch fields into one
 * Documenti, which is added to the list created by ListaDoc. Closing ElencoDocumenti moves the
 * header fields, the Ritorno strings and that list into the result created on risposta. A
 * segnalazione element aborts with a SAXException.
 */
package app.xml

import it.inps.mobile.app.servizi.selnora.model.Documenti
import it.inps.mobile.app.servizi.selnora.model.ElencoDocumentiCPVO
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ElencoDocumentiHandler : DefaultHandler() {
    private val elencoDocumentiTag = "ElencoDocumenti"
    private val destinatarioTag = "Destinatario"
    private val listaDocTag = "ListaDoc"
    private val listaDocumentiTag = "ListaDocumenti"
    private val altroDestinatarioTag = "AltroDestinatario"
    private val dataInvioTag = "DataInvio"
    private val idLottoTag = "idLotto"
    private val idMissivaTag = "idMissiva"
    private val indiceDocumentoTag = "indiceDocumento"
    private val oggettoTag = "Oggetto"
    private val tipoDocumentoTag = "TipoDocumento"
    private val ritornoTag = "Ritorno"
    private val stringTag = "string"
    private val titoloDestinatarioTag = "TitoloDestinatario"

    private val rispostaTag = "risposta"
    private val segnalazioneTag = "segnalazione"

    private var listaRitorno: ArrayList<String>? = null
    private var listaDocumenti: ArrayList<Documenti>? = null
    private var documento: Documenti? = null
    var elenco: ElencoDocumentiCPVO? = null
        private set
    /**
     * Holds the last captured text chunk. It is overwritten only while capturing is armed, and
     * every closing tag reads it as it stands.
     */
    private var currentValue: String = ""
    private var destinatario = ""
    private var titoloDestinatario = ""
    private var altroDestinatario = ""
    private var dataInvio = ""
    private var idLotto = ""
    private var idMissiva = ""
    private var indiceDocumento = ""
    private var oggetto = ""
    private var tipoDocumento = ""
    private var numeroElementi = ""
    /**
     * Set on every opening tag and cleared on every closing tag or after one chunk. Whitespace
     * between a closing tag and the next opening tag is therefore never stored.
     */
    private var capturingText = false

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Solo il primo blocco di testo dopo l'apertura del tag viene letto
        if (capturingText) {
            currentValue = String(ch!!, start, length)
            capturingText = false
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        capturingText = false
        when {
            localName.equals(destinatarioTag, true) -> destinatario = currentValue
            localName.equals(titoloDestinatarioTag, true) -> titoloDestinatario = currentValue
            // Lista Ritorno
            localName.equals(ritornoTag, true) -> {
            } // da valorizzare nel caso in cui dentro stringTag (provo ad intercettare il tag end di ritorno)
            // Appends for any closing string element. The list is null until a Ritorno opens, and
            // before that the safe call drops the value.
            localName.equals(stringTag, true) -> listaRitorno?.add(currentValue)
            localName.equals(altroDestinatarioTag, true) -> altroDestinatario = currentValue
            localName.equals(dataInvioTag, true) -> dataInvio = currentValue
            localName.equals(idLottoTag, true) -> idLotto = currentValue
            localName.equals(idMissivaTag, true) -> idMissiva = currentValue
            localName.equals(indiceDocumentoTag, true) -> indiceDocumento = currentValue
            localName.equals(oggettoTag, true) -> oggetto = currentValue
            localName.equals(tipoDocumentoTag, true) -> tipoDocumento = currentValue
            localName.equals(listaDocumentiTag, true) -> {
                // Valorizza il documento corrente e lo aggiunge alla lista
                documento?.altroDestinatario = altroDestinatario
                documento?.dataInvio = dataInvio
                documento?.idLotto = idLotto
                documento?.idMassiva = idMissiva
                documento?.indiceDocumento = indiceDocumento
                documento?.oggetto = oggetto
                documento?.tipoDocuemnto = tipoDocumento
                // The document is added only if a ListaDocumenti start created documento and a
                // ListaDoc start created the list. Otherwise the safe calls skip it without error.
                documento?.also { listaDocumenti?.add(it) }
            }
            localName.equals(listaDocTag, true) -> {
                // Da lista Documenti, alla fine di ListaDoc
            }
            localName.equals(elencoDocumentiTag, true) -> {
                // Aggiungo al Pojo di ElencoDocumenti, la lista documenti compilata
                elenco?.apply {
                    listStringOfRitorno = listaRitorno
                    // Inside apply the bare names resolve to the ElencoDocumentiCPVO properties.
                    // The this@ label is needed to read the handler's fields; without it each
                    // property would be assigned to itself.
                    destinatario = this@ElencoDocumentiHandler.destinatario
                    titoloDestinatario = this@ElencoDocumentiHandler.titoloDestinatario
                    listaDocumenti = this@ElencoDocumentiHandler.listaDocumenti
                    numeroElementi = this@ElencoDocumentiHandler.numeroElementi
                }
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        capturingText = true
        when {
            // Scratch values are cleared only here, once per ElencoDocumenti, so they carry over
            // from one ListaDocumenti entry to the next.
            localName == elencoDocumentiTag -> {
                destinatario = ""
                titoloDestinatario = ""
                altroDestinatario = ""
                dataInvio = ""
                idLotto = ""
                idMissiva = ""
                indiceDocumento = ""
                oggetto = ""
                tipoDocumento = ""
                numeroElementi = ""
            }
            // Lista ritorno
            localName == ritornoTag -> listaRitorno = ArrayList()
            // Dettaglio Documento
            localName == listaDocumentiTag -> documento = Documenti()
            // Opening ListaDoc again replaces the list and discards entries collected under an
            // earlier ListaDoc.
            localName == listaDocTag -> listaDocumenti = ArrayList()
            // Generale
            localName == rispostaTag -> elenco = ElencoDocumentiCPVO()
            localName.equals(segnalazioneTag, true) -> throw SAXException()
        }
    }
}
