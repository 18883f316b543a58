/*
 * Builds one EsitoRicercaLineaVO, with its attachment list, from an XML response. startElement
 * clears the text buffer and, at each Videata, creates a fresh request and a fresh Allegato.
 * characters fills the buffer, and endElement copies it into the request field or attachment field
 * named by the closing tag. Attachments are collected by reference as their id_allegato closes,
 * and a Segnalazione element aborts the parse.
 */
package app.inps.xml2

import app.model5.EsitoRicercaLineaVO
import it.inps.mobile.app.servizi.torvolia.model.Allegato
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RichiestaHandler : DefaultHandler() {
    var text: StringBuilder? = null
    /**
     * Null until a Videata opens; every later Videata replaces it, so only the last one is kept.
     */
    var richiesta: EsitoRicercaLineaVO? = null
    // The parsed request under the name EsitoLineaInpsFragment reads.
    val esitoRicerca: EsitoRicercaLineaVO? get() = richiesta
    /**
     * The attachment being filled; it is created at Videata start and renewed each time an
     * allegato element closes.
     */
    var allegato: Allegato? = null

    private val tagVideata: String = "Videata"
    private val tagNumeroRichiestaLi: String = "numero_richiesta_li"
    private val tagNumeroProtocollo: String = "numero_protocollo"
    private val tagCodiceFiscale: String = "codice_fiscale"
    private val tagStatoRichiestaLi: String = "stato_richiesta_li"
    private val tagDescrizioneRichiestaLi: String = "descrizione_richiesta_li"
    private val tagFlagInoltro: String = "flag_inoltro"
    private val tagNomeSede: String = "nome_sede"
    private val tagNoteRisoluzione: String = "note_risoluzione"
    private val tagCanaleRiferimento: String = "canale_riferimento"
    private val tagEnte: String = "ente"
    private val tagDataCreazioneRichiestaLi: String = "data_creazione_richiesta_li"
    private val tagSegnalazione: String = "Segnalazione"
    private val tagFlagInvioSollecitoLi: String = "flag_invio_sollecito_li"
    private val tagTesto: String = "testo"
    private val tagComuneNascita: String = "comune_nascita"
    private val tagProvinciaNascita: String = "provincia_nascita"
    private val tagDescrProvinciaNascita: String = "descr_provincia_nascita"
    private val tagDataNascita: String = "data_nascita"
    private val tagNome: String = "nome"
    private val tagSesso: String = "sesso"
    private val tagCognome: String = "cognome"
    private val tagIdRichiesta: String = "id_richiesta"
    private val tagIdCliente: String = "id_cliente"
    private val tagNAllegati: String = "n_allegati"
    private val tagAllegato: String = "allegato"
    private val tagDescrizioneAllegato: String = "descrizione_allegato"
    private val tagDimensione: String = "dimensione"
    private val tagEstensioneAllegato: String = "estensione_allegato"
    private val tagNomeAllegato: String = "nome_allegato"
    private val tagIdAllegato: String = "id_allegato"



    override fun characters(ac: CharArray, i: Int, j: Int) {
        super.characters(ac, i, j)

        // appendRange wants an end index, so the SAX length j becomes i + j.
        text?.appendRange(ac, i, i + j)

    }


    /**
     * Runs after all characters calls for the element, so text.toString() holds the whole leaf
     * value even when the parser delivers it in several chunks.
     */
    override fun endElement(str: String, str1: String, str2: String) {
        super.endElement(str, str1, str2)

        // Each tag maps to one string field and is compared case-insensitively; for example, sesso
        // closing with F sets richiesta.sesso to F. Tags outside any Videata are dropped because
        // richiesta is still null.
        if (str1.equals(tagNumeroRichiestaLi, ignoreCase = true)) {
            richiesta?.numeroRichiestaLI = text.toString()
        } else if (str1.equals(tagNumeroProtocollo, ignoreCase = true)) {
            richiesta?.numeroProtocollo = text.toString()
        } else if (str1.equals(tagStatoRichiestaLi, ignoreCase = true)) {
            richiesta?.statoRichiestaLI = text.toString()
        } else if (str1.equals(tagNomeSede, ignoreCase = true)) {
            richiesta?.nomeSede = text.toString()
        } else if (str1.equals(tagNoteRisoluzione, ignoreCase = true)) {
            richiesta?.noteRisoluzione = text.toString()
        } else if (str1.equals(tagEnte, ignoreCase = true)) {
            richiesta?.ente = text.toString()
        } else if (str1.equals(tagDataCreazioneRichiestaLi, ignoreCase = true)) {
            richiesta?.dataCreazioneRichiestaLI = text.toString()
        } else if (str1.equals(tagFlagInvioSollecitoLi, ignoreCase = true)) {
            richiesta?.flagSollecito = text.toString()
        } else if (str1.equals(tagCodiceFiscale, ignoreCase = true)) {
            richiesta?.cf = text.toString()
        } else if (str1.equals(tagTesto, ignoreCase = true)) {
            richiesta?.testo = text.toString()
        } else if (str1.equals(tagIdRichiesta, ignoreCase = true)) {
            richiesta?.idRichiesta = text.toString()
        } else if (str1.equals(tagIdCliente, ignoreCase = true)) {
            richiesta?.idCliente = text.toString()
        } else if (str1.equals(tagNAllegati, ignoreCase = true)) {
            richiesta?.nAllegati = text.toString()
        } else if (str1.equals(tagDescrizioneRichiestaLi, ignoreCase = true)) {
            richiesta?.descrizioneRichiestaLi = text.toString()
        } else if (str1.equals(tagFlagInoltro, ignoreCase = true)) {
            richiesta?.flagInoltro = text.toString()
        } else if (str1.equals(tagCanaleRiferimento, ignoreCase = true)) {
            richiesta?.canaleRiferimento = text.toString()
        } else if (str1.equals(tagComuneNascita, ignoreCase = true)) {
            richiesta?.comuneNascita = text.toString()
        } else if (str1.equals(tagProvinciaNascita, ignoreCase = true)) {
            richiesta?.provinciaNascita = text.toString()
        } else if (str1.equals(tagDescrProvinciaNascita, ignoreCase = true)) {
            richiesta?.descrProvinciaNascita = text.toString()
        } else if (str1.equals(tagDataNascita, ignoreCase = true)) {
            richiesta?.dataNascita = text.toString()
        } else if (str1.equals(tagNome, ignoreCase = true)) {
            richiesta?.nome = text.toString()
        } else if (str1.equals(tagSesso, ignoreCase = true)) {
            richiesta?.sesso = text.toString()
        } else if (str1.equals(tagCognome, ignoreCase = true)) {
            richiesta?.cognome = text.toString()
        } else if (str1.equals(tagAllegato, ignoreCase = true)) {
            allegato = Allegato()
        } else if (str1.equals(tagDescrizioneAllegato, ignoreCase = true)) {
            allegato?.descrizioneAllegato = text.toString()
        } else if (str1.equals(tagDimensione, ignoreCase = true)) {
            allegato?.dimensione = text.toString()
        } else if (str1.equals(tagEstensioneAllegato, ignoreCase = true)) {
            allegato?.estensioneAllegato = text.toString()
        } else if (str1.equals(tagNomeAllegato, ignoreCase = true)) {
            allegato?.nomeAllegato = text.toString()
        } else if (str1.equals(tagIdAllegato, ignoreCase = true)) {
            allegato?.idAllegato = text.toString()
            richiesta?.listaAllegati?.add(allegato!!)
        }

    }

    override fun startElement(str: String?, str1: String?, str2: String?, attributes: Attributes?) {

        super.startElement(str, str1, str2, attributes)

        // Reset at every opening tag so each leaf's closing tag reads only its own text.
        text = StringBuilder()

        // Stops the parse; whatever richiesta held so far stays readable through esitoRicerca.
        if (str1.equals(tagSegnalazione, ignoreCase = true)) {
            throw SAXException()
        }

        if (str1.equals(tagVideata, ignoreCase = true)) {
            // listaAllegati starts empty here so that id_allegato can add to it.
            richiesta = EsitoRicercaLineaVO().apply {
                listaAllegati = ArrayList()
            }
            // Gives the first attachment's fields a target before any allegato element has closed.
            allegato = Allegato()
        }


    }
}
