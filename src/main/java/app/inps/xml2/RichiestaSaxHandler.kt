/*
 * Collects one RichiestaVO per Videata into the public richieste list. A TorvoLia start tag
 * creates the list and a Videata start tag creates the current item. Leaf end tags copy the
 * buffered text into the current item, and the Videata end tag appends it. Several tag names share
 * a field, and the one that closes last wins. A Segnalazione start tag ends parsing.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.RichiestaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds a list of RichiestaVO, one per Videata element. The list exists only after an
 * TorvoLia start tag; without one, add is skipped and the list stays null.
 */
class RichiestaSaxHandler: DefaultHandler() {
    private val torvoLiaTag: String = "TorvoLia"
    private val segnalazioneTag: String = "Segnalazione"
    private val videataTag: String = "Videata"
    private val tipoRichiestaTag = "TipoRichiesta"
    private val idRichiestaTag = "id_richiesta"
    private val protocolloTag = "protocollo"
    private val dataRichiestaTag = "data_richiesta"
    private val dataRichiestaDaProtocolloTag = "data_richiesta_da_protocollo"
    private val testoAggiuntivoInfoTag = "testo_aggiuntivo_info"
    private val descrStatoRichiestaTag = "descr_stato_richiesta"
    private val idRichiestaPadreTag = "id_richiesta_padre"
    private val idRichiestaFiglioTag = "id_richiesta_figlio"
    private val allegatoTag = "allegato"
    private val msgVisualizzatoTag = "msg_visualizzato"
    private val progressivoTag = "progressivo"
    private val numeroRichiestaLiTag = "numero_richiesta_li"
    private val numeroProtocolloTag = "numero_protocollo"
    private val codiceFiscaleTag = "codice_fiscale"
    private val statoRichiestaLiTag = "stato_richiesta_li"
    private val flagInoltroTag = "flag_inoltro"
    private val  nomeSedeTag = "nome_sede"
    private val noteRisoluzioneTag = "note_risoluzione"
    private val canaleRiferimentoTag = "canale_riferimento"
    private val enteTag = "ente"
    private val dataCreazioneRichiestaLiTag = "data_creazione_richiesta_li"
    private val testoTag = "testo"

    private var text: StringBuilder? = null
    /**
     * The current item is not cleared after Videata closes. Leaf tags that close between two
     * Videata elements therefore write into the item already in the list.
     */
    private var richiesta: RichiestaVO? = null
    var richieste: ArrayList<RichiestaVO>? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // The item is added once all its children have closed. When richieste is null, the safe
        // call skips its argument, so `richiesta!!` is never evaluated.
        if(localName.equals(videataTag, true)) {
            richieste?.add(richiesta!!)
        }  else if (localName.equals(canaleRiferimentoTag, true))
            richiesta?.canaleRiferimento = text.toString()
        else if (localName.equals(allegatoTag, true))
            richiesta?.allegato = text.toString()
       else if (localName.equals(codiceFiscaleTag, true))
           richiesta?.cf = text.toString()
       else if (localName.equals(dataRichiestaTag, true))
           richiesta?.dataRichiesta = text.toString()
        else if (localName.equals(dataRichiestaDaProtocolloTag, true))
            richiesta?.dataRicDaProtocollo = text.toString()
        else if (localName.equals(msgVisualizzatoTag, true))
            richiesta?.msgVisualizzato = text.toString()
        else if (localName.equals(dataCreazioneRichiestaLiTag, true))
            richiesta?.dataRichiesta = text.toString()
        else if (localName.equals(descrStatoRichiestaTag, true))
            richiesta?.descStato = text.toString()
        else if (localName.equals(enteTag, true))
            richiesta?.ente = text.toString()
        else if (localName.equals(flagInoltroTag, true))
            richiesta?.flagInoltro = text.toString()
        else if (localName.equals(idRichiestaFiglioTag, true))
            richiesta?.idRichiestaFiglio = text.toString()
        else if (localName.equals(idRichiestaTag, true))
            richiesta?.idRichiesta = text.toString()
        else if (localName.equals(idRichiestaPadreTag, true))
            richiesta?.idRichiestaPadre = text.toString()
        else if (localName.equals(nomeSedeTag, true))
            richiesta?.nomeSede = text.toString()
       else if (localName.equals(noteRisoluzioneTag, true))
            richiesta?.noteRisoluzione = text.toString()
       else if (localName.equals(testoTag, true))
           richiesta?.testo = text.toString()
       else if (localName.equals(numeroProtocolloTag, true))
            // numero_protocollo and protocollo both set numProcotollo, just as
            // descr_stato_richiesta and stato_richiesta_li both set descStato; in each pair the
            // later tag to close wins.
            richiesta?.numProcotollo = text.toString()
       else if (localName.equals(numeroRichiestaLiTag, true))
          richiesta?.numRichiestaLI = text.toString()
        else if (localName.equals(protocolloTag, true))
            richiesta?.numProcotollo = text.toString()
        else if (localName.equals(progressivoTag, true))
            richiesta?.progressivo = text.toString()
        else if (localName.equals(statoRichiestaLiTag, true))
            richiesta?.descStato = text.toString()
        else if (localName.equals(testoAggiuntivoInfoTag, true))
            richiesta?.testoAggiuntivo = text.toString()
        else if (localName.equals(tipoRichiestaTag, true))
            richiesta?.tipoRichiesta = text.toString()


    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Reset at every start tag, so a leaf's end tag sees only that leaf's text.
        text = StringBuilder()

        // The parse stops here, and items added before Segnalazione stay in richieste.
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(torvoLiaTag, true)) {
            // A second TorvoLia replaces the list with an empty one, dropping the items added
            // before it.
            richieste = arrayListOf<RichiestaVO>()
        } else if (localName.equals(videataTag, true)) {
             // A new object for each Videata keeps the items already in the list from being
             // overwritten by the next Videata's fields.
             richiesta = RichiestaVO()
        }
    }



}
