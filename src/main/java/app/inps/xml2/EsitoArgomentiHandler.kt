/*
 * Reads one XML response into up to five lists and a protocol outcome. startElement clears the
 * text buffer and either opens a list and raises its in-flag, or creates the object for a Videata
 * according to which flag is up. characters fills the buffer. endElement writes the buffer into
 * the current object, adds that object to the flagged list when its Videata closes, and lowers the
 * flag when the list closes. The in-flags are what let the shared tags id, descrizione and
 * valore_arcatel reach an orario or a recapito.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.ArgomentoVO
import it.inps.mobile.app.servizi.torvolia.model.EsitoProtocolloVO
import it.inps.mobile.app.servizi.torvolia.model.OrarioPreferenzialeVO
import it.inps.mobile.app.servizi.torvolia.model.RecapitoTelefonoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoArgomentiHandler : DefaultHandler() {

    var orari: ArrayList<OrarioPreferenzialeVO>? = null
    /**
     * Each list stays null until its list element opens; opening the same list element again
     * replaces it with a fresh empty list.
     */
    var argomenti: ArrayList<ArgomentoVO>? = null
    var argomentiPosizioni : ArrayList<ArgomentoVO>? = null
    var argomentiCategorie : ArrayList<ArgomentoVO>? = null
    var recapitiTelefonici : ArrayList<RecapitoTelefonoVO>? = null
    /**
     * Shared by the three ArgomentoVO lists; only the flag raised at Videata time decides which
     * list receives it.
     */
    var argomento :  ArgomentoVO? = null
    var recapito : RecapitoTelefonoVO? = null
    var orario : OrarioPreferenzialeVO? = null
    var esito : EsitoProtocolloVO? = null

    // The lists and the outcome under the names InserisciRichiestaFragment reads.
    val gestioni: ArrayList<ArgomentoVO>? get() = argomentiCategorie
    val recapitiTelefono: ArrayList<RecapitoTelefonoVO>? get() = recapitiTelefonici
    val posizioniRichiedente: ArrayList<ArgomentoVO>? get() = argomentiPosizioni
    val esitoProtocollo: EsitoProtocolloVO? get() = esito
    var text: StringBuilder? = null

    /**
     * Checked in the fixed order argomenti, categorie, posizioni, orari, recapiti, so if lists
     * nested, the first raised flag in that order wins.
     */
    var inArgomenti = false
    var inPosizioni = false
    var inRecapiti = false
    var inOrari = false
    var inCategorie = false

    private val tagSegnalazione : String = "Segnalazione"
    private val tagVideata : String = "Videata"
    private val tagDescrizione : String = "descrizione"
    private val tagValoreArcatel : String = "valore_arcatel"
    private val tagId : String = "id"
    private val tagIdCategoria : String = "id_categoria"
    private val tagIdArgomento : String = "id_argomento"
    private val tagListaCategorie : String = "ListaCategorie"
    private val tagDescCategoria : String = "desc_categoria"
    private val tagListaArgomenti : String = "ListaArgomenti"
    private val tagDescArgomento : String = "desc_argomento"
    private val tagDestinatarioEmail : String = "destinatario_email"
    private val tagArea : String = "area"
    private val tagSubArea : String = "sub_area"
    private val tagVisibile : String = "VISIBILE"
    private val tagFlagIdentificativoRichiesta : String = "flag_identificativo_richiesta"
    private val tagListaPosizioniRichiedenti : String = "ListaPosizioniRichiedenti"
    private val tagIdPosizioneRichiedente : String = "id_posizione_richiedente"
    private val tagDescPosizione : String = "desc_posizione"
    private val tagListaOrari : String = "ListaOrari"
    private val tagRiferimento : String = "riferimento"
    private val tagListaRecapitiTelefonici : String = "ListaRecapitiTelefonici"
    private val tagAddRichiesta : String = "AddRichiesta"
    private val tagResult : String = "result"
    private val tagIdRichiesta : String = "id_richiesta"
    private val tagNumProtocollo : String = "num_protocollo"

    override fun characters(ac: CharArray?, i: Int, j: Int) {
        super.characters(ac, i, j)
        text?.append(ac, i, j)
    }

    override fun endElement(str: String?, str1: String?, str2: String?) {
        super.endElement(str, str1, str2)
        // Closing a list lowers its flag, so a later Videata outside any list creates nothing and
        // adds nothing.
        if (str1.equals(tagListaArgomenti, ignoreCase = true)) {
            inArgomenti = false
        } else if (str1.equals(tagListaCategorie, ignoreCase = true)) {
            inCategorie = false
        } else if (str1.equals(tagListaPosizioniRichiedenti, ignoreCase = true)) {
            inPosizioni = false
        } else if (str1.equals(tagListaOrari, ignoreCase = true)) {
            inOrari = false
        } else if (str1.equals(tagListaRecapitiTelefonici, ignoreCase = true)) {
            inRecapiti = false
        } else if (str1.equals(tagVideata, ignoreCase = true)) {
            if (inArgomenti) {
                // Adds the object created when this Videata opened under the same flag.
                argomenti?.add(argomento!!)
            } else if (inCategorie) {
                argomentiCategorie?.add(argomento!!)
            } else if (inPosizioni) {
                argomentiPosizioni?.add(argomento!!)
            } else if (inOrari) {
                orari?.add(orario!!)
            } else if (inRecapiti) {
                recapitiTelefonici?.add(recapito!!)
            }
        } else if (str1.equals(tagIdArgomento, ignoreCase = true) || str1.equals(tagIdPosizioneRichiedente, ignoreCase = true)) {
            argomento?.id = text.toString()
        } else if (str1.equals(tagIdCategoria, ignoreCase = true)) {
            argomento?.idCategoria = text.toString()
        } else if (str1.equals(tagDescArgomento, ignoreCase = true) || str1.equals(tagDescPosizione, ignoreCase = true) || str1.equals(tagDescCategoria, ignoreCase = true)) {
            argomento?.descrizione = text.toString()
        } else if (str1.equals(tagDestinatarioEmail, ignoreCase = true)) {
            argomento?.destEmail = text.toString()
        } else if (str1.equals(tagArea, ignoreCase = true)) {
            argomento?.area = text.toString()
        } else if (str1.equals(tagSubArea, ignoreCase = true)) {
            argomento?.subArea = text.toString()
        } else if (str1.equals(tagVisibile, ignoreCase = true)) {
            argomento?.visibile = text.toString()
        } else if (str1.equals(tagFlagIdentificativoRichiesta, ignoreCase = true)) {
            argomento?.flagIdentificativoRichiesta = text.toString()
        } else if (str1.equals(tagId, ignoreCase = true)) {
            if (inOrari) {
                orario?.id = text.toString()
            } else if (inRecapiti) {
                recapito?.id = text.toString()
            }
        } else if (str1.equals(tagRiferimento, ignoreCase = true)) {
            orario?.riferimento = text.toString()
        } else if (str1.equals(tagDescrizione, ignoreCase = true)) {
            if (inOrari) {
                orario?.descrizione = text.toString()
            } else if (inRecapiti) {
                recapito?.descrizione = text.toString()
            }
        } else if (str1.equals(tagValoreArcatel, ignoreCase = true)) {
            if (inOrari) {
                orario?.arcatel = text.toString()
            } else if (inRecapiti) {
                recapito?.arcatel = text.toString()
            }
        } else if (str1.equals(tagIdRichiesta, ignoreCase = true)) {
            esito?.idRichiesta = text.toString()
        } else if (str1.equals(tagResult, ignoreCase = true)) {
            esito?.esito = text.toString()
        } else if (str1.equals(tagNumProtocollo, ignoreCase = true)) {
            esito?.protocollo = text.toString()
        }
    }

    override fun startElement(str: String?, str1: String?, str2: String?, attributes: Attributes?) {
        super.startElement(str, str1, str2, attributes)
        // The buffer restarts at every opening tag, so a leaf's closing tag sees only its own
        // text.
        text = StringBuilder()
        // Segnalazione aborts the parse with a SAXException; lists and flags keep whatever state
        // they had reached.
        if (str1.equals(tagSegnalazione, ignoreCase = true)) {
            throw SAXException()
        }
        // Each list element both creates its list and raises its flag, which endElement lowers
        // again.
        if (str1.equals(tagListaArgomenti, ignoreCase = true)) {
            argomenti = ArrayList()
            inArgomenti = true
        } else if (str1.equals(tagListaCategorie, ignoreCase = true)) {
            argomentiCategorie = ArrayList()
            inCategorie = true
        } else if (str1.equals(tagListaPosizioniRichiedenti, ignoreCase = true)) {
            argomentiPosizioni = ArrayList()
            inPosizioni = true
        } else if (str1.equals(tagListaOrari, ignoreCase = true)) {
            orari = ArrayList()
            inOrari = true
        } else if (str1.equals(tagListaRecapitiTelefonici, ignoreCase = true)) {
            recapitiTelefonici = ArrayList()
            inRecapiti = true
        } else if (str1.equals(tagAddRichiesta, ignoreCase = true)) {
            esito = EsitoProtocolloVO()
        } else if (str1.equals(tagVideata, ignoreCase = true)) {
            // The three ArgomentoVO branches are identical; the flag matters again only in
            // endElement, where it picks the list.
            if (inArgomenti) {
                argomento = ArgomentoVO()
            } else if (inCategorie) {
                argomento = ArgomentoVO()
            } else if (inPosizioni) {
                argomento = ArgomentoVO()
            } else if (inOrari) {
                orario = OrarioPreferenzialeVO()
            } else if (inRecapiti) {
                recapito = RecapitoTelefonoVO()
            }
        }

    }
}
