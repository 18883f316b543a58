/*
 * Builds one DescrizioneServizioVO from the service description response: scalar info texts, a
 * description taken from a numbered section, and lists of management entries, provinces and
 * foreign places. startElement creates objects and lists and sets position flags, endElement fills
 * fields from the text buffer and attaches finished items, and characters collects the text in
 * between. The flags and current-item fields are state shared by the two callbacks, so the result
 * depends on the order in which tags arrive.
 */
package ape.parsing

import torlania.DescrizioneServizioVO
import torlania.GestioneVO
import torlania.ProvinciaVO
import torlania.StatoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class InformativaHandler : DefaultHandler() {

    var textBuffer: StringBuilder? = null
    var informativa: DescrizioneServizioVO? = null
    var gestione: GestioneVO? = null
    var gestioni: ArrayList<GestioneVO>? = null
    var provincia: ProvinciaVO? = null
    var province: ArrayList<ProvinciaVO>? = null
    var luogo: StatoVO? = null
    var luoghi: ArrayList<StatoVO>? = null
    /**
     * insideInformativa and insideSezione are set once and never cleared, so after the first
     * Sezione they stay true for the rest of the parse.
     */
    var insideInformativa: Boolean = false
    var insideGestione: Boolean = false
    var insideSezione: Boolean = false
    /**
     * Set when a section's own Ordine reads 4, and cleared once the next sub-section Titolo has
     * been consumed.
     */
    var ordineFour: Boolean = false
    var insideSottoSezione: Boolean = false

    private val rootTag: String = "InpsSimulatoreAPE"
    private val errorTag: String = "Segnalazione"
    private val informativaTag: String = "InformativaAPE"
    private val sottoSezioneTag: String = "SottoSezione"
    private val ordineTag: String = "Ordine"
    private val titoloTag: String = "Titolo"
    private val sezioneTag: String = "Sezione"
    private val dataNascitaMinTag: String = "DataNascitaMin"
    private val dataNascitaMaxTag: String = "DataNascitaMax"
    private val tassoInteresseTag: String = "TassoInteresseAnnuo"
    private val decorrenzaVecchiaiaTag: String = "Informativa_DecorrenzaVecchiaia"
    private val paginaAccessoTag: String = "Informativa_PaginaAccesso"
    private val paginaDatiTag: String = "Informativa_PaginaITuoiDati"
    private val paginaCalcolaRataTag: String = "Informativa_PaginaITuoiDati_CalcolaRata"
    private val paginaFinanziamentoTag: String = "Informativa_PaginaITuoiDati_FinanziamentoSupplementare"
    private val paginaImportoApeTag: String = "Informativa_Pagina_IlTuoImportoApe"
    private val paginaSimulazioneTag: String = "Informativa_Pagina_LaTuaSimulazione"
    private val gestioniTag: String = "Gestioni"
    private val gestioneTag: String = "Gestione"
    private val codiceTag: String = "Codice"
    private val provinceTag: String = "ProvinceItaliane"
    private val stringTag: String = "string"
    private val statiEsteriTag: String = "StatiEsteri"
    private val luogoTag: String = "Luogo"
    private val codiceCatastaleTag: String = "CodiceCatastale"
    private val descrizioneTag: String = "Descrizione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Runs at every end tag, but takes effect only after the root tag has created informativa.
        informativa?.title = "Descrizione del servizio"
        // The title of the sub-section following the section with order 4 becomes the description
        if (insideInformativa && insideSezione && !insideSottoSezione && localName.equals(ordineTag, true)) {
            // Exact text match ignoring case, so an Ordine whose text carries surrounding
            // whitespace does not set the flag.
            if (("4").equals(textBuffer.toString(), true))
                ordineFour = true
        } else if (ordineFour && insideSottoSezione && localName.equals(titoloTag, true)) {
            informativa?.description = textBuffer.toString()
            ordineFour = false
        } else if (localName.equals(dataNascitaMinTag, true)) {
            informativa?.birthDateMin = textBuffer.toString()
        } else if (localName.equals(dataNascitaMaxTag, true)) {
            informativa?.birthDateMax = textBuffer.toString()
        } else if (localName.equals(tassoInteresseTag, true)) {
            informativa?.interestRate = textBuffer.toString()
        } else if (localName.equals(decorrenzaVecchiaiaTag, true)) {
            informativa?.oldAgeStartInfo = textBuffer.toString()
        } else if (localName.equals(gestioneTag, true)) {
            // Adds the GestioneVO made at this tag's start; if no Gestioni list exists, the safe
            // call skips the add without evaluating the !! argument.
            gestioni?.add(gestione!!)
        } else if (localName.equals(codiceTag, true)) {
            gestione?.id = textBuffer.toString()
        } else if (localName.equals(stringTag, true)) {
            provincia?.description = textBuffer.toString()
            province?.add(provincia!!)
        } else if (localName.equals(luogoTag, true)) {
            luoghi?.add(luogo!!)
        } else if (localName.equals(codiceCatastaleTag, true)) {
            luogo?.sigla = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true)) {
            // insideGestione turns false only when StatiEsteri starts, so Gestioni must come
            // before StatiEsteri for each Descrizione to reach the right object; a Descrizione
            // read after the last Gestione but before StatiEsteri still lands on that GestioneVO.
            if (insideGestione)
                gestione?.description = textBuffer.toString()
            else
                luogo?.descrizione = textBuffer.toString()
        } else if (localName.equals(gestioniTag, true)) {
            // Each list is handed over by reference when its container closes; a later container
            // of the same name starts a new list.
            informativa?.managementList = gestioni
        } else if (localName.equals(provinceTag, true)) {
            informativa?.provinceList = province
        } else if (localName.equals(statiEsteriTag, true)) {
            informativa?.stateList = luoghi
        } else if (localName.equals(paginaAccessoTag, true)) {
            informativa?.accessInfo = textBuffer.toString()
        } else if (localName.equals(paginaDatiTag, true)) {
            informativa?.yourDataInfo = textBuffer.toString()
        } else if (localName.equals(paginaCalcolaRataTag, true)) {
            informativa?.yourDataInstallmentInfo = textBuffer.toString()
        } else if (localName.equals(paginaFinanziamentoTag, true)) {
            informativa?.yourDataSupplementaryInfo = textBuffer.toString()
        } else if (localName.equals(paginaImportoApeTag, true)) {
            informativa?.yourAmountInfo = textBuffer.toString()
        } else if (localName.equals(paginaSimulazioneTag, true)) {
            informativa?.yourSimulationInfo = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        // Thrown before any flag or object is touched, so whatever was built so far stays in the
        // handler fields after the exception.
        if (localName.equals(errorTag, true)) {
            throw SAXException()
        }
        if (localName.equals(rootTag, true)) {
            informativa = DescrizioneServizioVO()
        } else if (localName.equals(informativaTag, true)) {
            insideInformativa = true
        } else if (localName.equals(sottoSezioneTag, true)) {
            insideSottoSezione = true
        } else if (localName.equals(sezioneTag, true)) {
            // Starting a new Sezione leaves sub-section scope, so the next Ordine is read as that
            // section's own order.
            insideSezione = true
            insideSottoSezione = false
        } else if (localName.equals(gestioniTag, true)) {
            gestioni = ArrayList()
        } else if (localName.equals(gestioneTag, true)) {
            insideGestione = true
            gestione = GestioneVO()
        } else if (localName.equals(provinceTag, true)) {
            province = ArrayList()
        } else if (localName.equals(stringTag, true)) {
            provincia = ProvinciaVO()
        } else if (localName.equals(statiEsteriTag, true)) {
            // Switches Descrizione routing from management entries to places.
            insideGestione = false
            luoghi = ArrayList()
        } else if (localName.equals(luogoTag, true)) {
            luogo = StatoVO()
        }
    }
}
