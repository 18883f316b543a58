/*
 * Turns the SAX events of a payment detail reply into model objects. startElement clears the text
 * buffer, raises context flags for trimestre, the three week groups and associazione, and on the
 * pagamenti element builds the models, lists and current items afresh. characters collects text.
 * endElement routes the collected text by tag name and flag into the current items; when a
 * repeating element closes, it adds those items to their lists and starts new ones. The pagamenti
 * start has to come before any data, because the models are null until then, and callers read the
 * result through esito after parsing.
 */
package app.pagamenti

import android.util.Log

import it.inps.mobile.app.servizi.pagamentold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglio
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJsonModificaBollettino
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJsonRicalcolaBollettino

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler that fills several models in one pass: PagamentiDettaglioJson, PagamentiDettaglio,
 * DettaglioPeriodo and the modifica and ricalcola bollettino models. Each value read is copied
 * into every model that needs it. The parse stops with a SAXException when a Segnalazione element
 * starts, or when an element starts after a codiceEsito containing "0001".
 */
class PagamentiDettaglioParser : DefaultHandler() {

    /**
     * Tag names are compared against localName, so changing one changes which element a branch
     * reacts to. pagamentiTag names the element whose start creates the models.
     */
    val pagamentiTag = "pagamentild"
    val codiceTag = "codice"
    val denominazioneTag = "denominazione"
    val associazioneTag = "associazione"
    val causaleTag = "causale"
    val codeLineTag = "codeLine"
    val dataScadenzaTag = "dataScadenza"
    val importoQuamevelTag = "importoQuamevel"
    val importoQuotaTag = "importoQuotaAssociativa"
    val importoSanzioniTag = "importoSanzioni"
    val importoTotaleTag = "importoTotale"
    val oreTag = "oreRetribuzione"
    val retribuzioneTag = "retribuzioneOrariaEffettiva"
    val trimestreTag = "trimestre"
    val annoTag = "anno"
    val dataFineTrimestreTag = "dataFineTrimestre"
    val dataInizioTrimestreTag = "dataInizioTrimestre"
    val numeroTrimestreTag = "numeroTrimestre"
    val settimanePrimoMeseTag = "settimanePrimoMese"
    val dataFineSettimanaTag = "dataFineSettimana"
    val dataInizioSettimanaTag = "dataInizioSettimana"
    val numeroSettimanaTag = "numeroSettimana"
    val statoSettimanaTag = "statoSettimana"
    val settimaneSecondoMeseTag = "settimaneSecondoMese"
    val settimaneTerzoMeseTag = "settimaneTerzoMese"
    val trimestreConclusoTag = "trimestreConcluso"
    val esitoRequestTag = "esitoRequest"
    val codiceEsitoTag = "codiceEsito"
    val dataInvioTag = "dataInvioResponse"
    val dataRicezioneTag = "dataRicezioneRequest"
    val inpsTag = "inps"
    val cuafTag = "cuaf"
    /**
     * Any element with this local name, in any letter case, ends the parse at its start, even one
     * that comes before pagamenti.
     */
    val segnalazioneTag = "Segnalazione"

    /**
     * Null until the pagamenti element starts. Every write to it uses a safe call, so values that
     * end before that start are dropped.
     */
    var pagamentiDettaglioJson: PagamentiDettaglioJson? = null
    /**
     * characters appends to this buffer and endElement reads it with toString, so a value split
     * over several characters calls arrives whole.
     */
    var textBuffer: StringBuilder? = null

    // Trimestre
    var trimestriList: ArrayList<PagamentiDettaglioJson.Trimestre>? = null
    /**
     * Created once at the pagamenti start and never replaced. Every esitoRequest end adds this
     * same object to trimestriList, and later writes overwrite earlier ones.
     */
    var currentTrimestre: PagamentiDettaglioJson.Trimestre? = null

    // Associazione
    var associazioniList: ArrayList<PagamentiDettaglioJson.Associazione>? = null
    /**
     * Replaced by a fresh object at each associazione end; codice and denominazione fill it while
     * inAssociazione is set.
     */
    var currentAssociazione: PagamentiDettaglioJson.Associazione? = null

    // Settimne Primo Mese
    var currentSettimanaPrima: PagamentiDettaglioJson.DataSettimanaPrima? = null
    /**
     * Each settimanePrimoMese end adds the current week and assigns this whole list to the current
     * trimestre again. The second and third month pairs below follow the same pattern.
     */
    var settimanePrimaList: ArrayList<PagamentiDettaglioJson.DataSettimanaPrima>? = null

    // Settimne Secondo Mese
    var currentSettimanaSeconda: PagamentiDettaglioJson.DataSettimanaSeconda? = null
    var settimaneSecondaList: ArrayList<PagamentiDettaglioJson.DataSettimanaSeconda>? = null

    // Settimne Terzo Mese
    var currentSettimanaTerza: PagamentiDettaglioJson.DataSettimanaTerza? = null
    var settimaneTerzaList: ArrayList<PagamentiDettaglioJson.DataSettimanaTerza>? = null

    // Esito Request
    var currentEsitoRequest: PagamentiDettaglioJson.EsitoRequest? = null
    /**
     * Stays null until a codiceEsito closes. From then on, startElement skips all tag handling and
     * only checks this value.
     */
    var esitoCodice: String? = null
    /**
     * Receives currentEsitoRequest at each inps end. That object is never renewed, so two inps
     * elements add the same instance twice.
     */
    var esitoRequestList: ArrayList<PagamentiDettaglioJson.EsitoRequest>? = null

    // Dettaglio Pagamenti
    var pagamentiDettaglio: PagamentiDettaglio? = null

    /** The parsed result, null when the reply held no payment detail. */
    val esito: PagamentiDettaglio? get() = pagamentiDettaglio

    // Periodo
    var dettaglioPeriodo: DettaglioPeriodo? = null

    // Modifica Bollettino
    var modificaBollettino: PagamentiDettaglioJsonModificaBollettino? = null

    // Modifica settimane Primo Mese
    var modificaSettimanePrimoMeseList: ArrayList<PagamentiDettaglioJsonModificaBollettino.SettimanePrimoMese>? =
        null
    /**
     * The modifica week objects receive the same dataInizio, dataFine, numero and stato values as
     * the matching PagamentiDettaglioJson week objects, and move into their lists at the same end
     * tags.
     */
    var currentModificaSettimanaPrimo: PagamentiDettaglioJsonModificaBollettino.SettimanePrimoMese? =
        null

    // Modifica settimane Secondo Mese
    var modificaSettimaneSecondoMeseList: ArrayList<PagamentiDettaglioJsonModificaBollettino.SettimaneSecondoMese>? =
        null
    var currentModificaSettimanaSecondo: PagamentiDettaglioJsonModificaBollettino.SettimaneSecondoMese? =
        null

    // Modifica settimane Terzo Mese
    var modificaSettimaneTerzoMeseList: ArrayList<PagamentiDettaglioJsonModificaBollettino.SettimaneTerzoMese>? =
        null
    var currentModificaSettimanaTerzo: PagamentiDettaglioJsonModificaBollettino.SettimaneTerzoMese? =
        null

    /**
     * Holds one map per associazione, with keys codiceTag and denominazioneTag. It runs in
     * parallel with associazioniList.
     */
    var associazioneMaps: ArrayList<HashMap<String, String>>? = null
    /**
     * Unlike the other current items, this map is created here and not at the pagamenti start, so
     * it is never null. A second pagamenti element resets associazioneMaps but keeps any
     * half-filled map.
     */
    var currentAssociazioneMap: HashMap<String, String> = HashMap()

    /**
     * These flags are set by start tags. Only inTrimestre is cleared at its own end tag;
     * inPrimoMese and inSecondoMese are cleared by the next month's first statoSettimana.
     */
    var inTrimestre = false
    var inPrimoMese = false
    var inSecondoMese = false
    /**
     * inTerzoMese is never cleared, so after the first settimaneTerzoMese start every later week
     * field also goes to the third-month objects.
     */
    var inTerzoMese = false
    /**
     * inAssociazione is never cleared either: once an associazione has started, any later codice
     * or denominazione end, case ignored, is stored as associazione data.
     */
    var inAssociazione = false

    // Ricalcola Bollettino
    var ricalcolaBollettino: PagamentiDettaglioJsonRicalcolaBollettino? = null

    // Ricalcola settimane Primo Mese
    var ricalcolaSettimanePrimoMeseList: ArrayList<PagamentiDettaglioJsonRicalcolaBollettino.SettimanePrimoMese>? =
        null
    /**
     * The ricalcola week objects are filled and moved exactly like the modifica ones above.
     */
    var currentRicalcolaSettimanaPrimo: PagamentiDettaglioJsonRicalcolaBollettino.SettimanePrimoMese? =
        null

    // Ricalcola settimane Secondo Mese
    var ricalcolaSettimaneSecondoMeseList: ArrayList<PagamentiDettaglioJsonRicalcolaBollettino.SettimaneSecondoMese>? =
        null
    var currentRicalcolaSettimanaSecondo: PagamentiDettaglioJsonRicalcolaBollettino.SettimaneSecondoMese? =
        null

    // Ricalcola settimane Terzo Mese
    var ricalcolaSettimaneTerzoMeseList: ArrayList<PagamentiDettaglioJsonRicalcolaBollettino.SettimaneTerzoMese>? =
        null
    var currentRicalcolaSettimanaTerzo: PagamentiDettaglioJsonRicalcolaBollettino.SettimaneTerzoMese? =
        null

    /**
     * The checks run in order, and only the first match acts. Once esitoCodice is set, the later
     * branches are skipped, so no flag is raised and no pagamenti start can rebuild the models
     * after a codiceEsito.
     */
    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        // The buffer is reset at every element start, so at an end tag it holds only text that
        // came after the last child started. For leaf elements that is the whole value. Text
        // arriving before the first start is dropped because the buffer is still null.
        textBuffer = StringBuilder()

        // Matching uses localName, which a SAX parser fills only when namespace processing is on.
        if (localName.equals(segnalazioneTag, true)) {
            // The exception carries no message and propagates out of the parse call. The fields
            // keep whatever was built up to that point.
            throw SAXException()
        } else if (esitoCodice != null) {
            // This is a case-sensitive substring test, so a code such as "E0001X" also matches.
            // The abort happens at the next element start, not when codiceEsito closes, so a
            // document with no element after it parses to the end.
            if (esitoCodice?.contains("0001", false) == true) {
                // When the code does not contain "0001", nothing else happens for this element.
                // The rest of the document is read without raising flags or creating models, while
                // endElement still stores values.
                throw SAXException()
            }
        } else if (localName.equals(trimestreTag, true)) {
            // inTrimestre gates anno, numeroTrimestre and the two trimestre date tags in
            // endElement; the same names outside a trimestre are ignored.
            inTrimestre = true
        } else if (localName.equals(settimanePrimoMeseTag, true)) {
            // Raised at every first-month week start, and it stays true after that week ends.
            inPrimoMese = true
        } else if (localName.equals(settimaneSecondoMeseTag, true)) {
            inSecondoMese = true
        } else if (localName.equals(settimaneTerzoMeseTag, true)) {
            inTerzoMese = true
        } else if(localName.equals(associazioneTag, true)) {
            inAssociazione = true
        } else if (localName.equals(pagamentiTag, true)) {
            // A second pagamenti element replaces each model and list assigned here, so data read
            // before it is lost from esito and the other fields.
            pagamentiDettaglioJson = PagamentiDettaglioJson()
            trimestriList = ArrayList()
            currentTrimestre = PagamentiDettaglioJson.Trimestre()
            associazioniList = ArrayList()
            currentAssociazione = PagamentiDettaglioJson.Associazione()
            currentSettimanaPrima = PagamentiDettaglioJson.DataSettimanaPrima()
            settimanePrimaList = ArrayList()
            currentSettimanaSeconda = PagamentiDettaglioJson.DataSettimanaSeconda()
            settimaneSecondaList = ArrayList()
            currentSettimanaTerza = PagamentiDettaglioJson.DataSettimanaTerza()
            settimaneTerzaList = ArrayList()
            currentEsitoRequest = PagamentiDettaglioJson.EsitoRequest()
            esitoRequestList = ArrayList()
            // Of all the values read, this model receives only anno and numeroTrimestre, both
            // taken from inside a trimestre.
            pagamentiDettaglio = PagamentiDettaglio()
            dettaglioPeriodo = DettaglioPeriodo()
            modificaBollettino = PagamentiDettaglioJsonModificaBollettino()
            modificaSettimanePrimoMeseList = ArrayList()
            currentModificaSettimanaPrimo = PagamentiDettaglioJsonModificaBollettino.SettimanePrimoMese()
            modificaSettimaneSecondoMeseList = ArrayList()
            currentModificaSettimanaSecondo = PagamentiDettaglioJsonModificaBollettino.SettimaneSecondoMese()
            modificaSettimaneTerzoMeseList = ArrayList()
            currentModificaSettimanaTerzo = PagamentiDettaglioJsonModificaBollettino.SettimaneTerzoMese()
            associazioneMaps = ArrayList()
            ricalcolaBollettino = PagamentiDettaglioJsonRicalcolaBollettino()
            ricalcolaSettimanePrimoMeseList = ArrayList()
            currentRicalcolaSettimanaPrimo = PagamentiDettaglioJsonRicalcolaBollettino.SettimanePrimoMese()
            ricalcolaSettimaneSecondoMeseList = ArrayList()
            currentRicalcolaSettimanaSecondo = PagamentiDettaglioJsonRicalcolaBollettino.SettimaneSecondoMese()
            ricalcolaSettimaneTerzoMeseList = ArrayList()
            currentRicalcolaSettimanaTerzo = PagamentiDettaglioJsonRicalcolaBollettino.SettimaneTerzoMese()
        }
    }

    /**
     * Runs in three stages on the same end tag: the three month-string checks, then one else-if
     * chain for the value tags and the associazione end, then a second chain for statoSettimana,
     * the week group ends and the esito tags. A tag can therefore match one branch in each stage,
     * as statoSettimana does.
     */
    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // This check and the three month checks below compare case-sensitively. The other tag
        // checks ignore case.
        if (localName == trimestreTag) {
            // Clearing here keeps anno, numeroTrimestre and trimestre dates read after this end
            // from reaching the models.
            inTrimestre = false
        }
        // inPrimoMese is not cleared when settimanePrimoMese closes. This guard stops it from
        // catching second-month weeks until the first second-month statoSettimana clears it below.
        if (localName == statoSettimanaTag && inPrimoMese && !inSecondoMese) {
            // Logs the raw state text of each first-month week at debug level.
            Log.d("${javaClass.simpleName}.primomese", textBuffer.toString())
            // Each ordinal appends one digit to the month string. The digit is not the ordinal
            // itself, for example 0 appends "3" and 3 appends "1". Ordinals outside 0..4 append
            // nothing.
            when (PagamentoUtils.parseSettimanaCase(textBuffer.toString()) - 1) {
                // For example, if parseSettimanaCase returns 2, the ordinal is 1 and "2" is
                // appended, so a primomese of "3" becomes "32". The second and third months use
                // the same table.
                0 -> dettaglioPeriodo?.primomese = dettaglioPeriodo?.primomese + "3"
                1 -> dettaglioPeriodo?.primomese = dettaglioPeriodo?.primomese + "2"
                2 -> dettaglioPeriodo?.primomese = dettaglioPeriodo?.primomese + "4"
                3 -> dettaglioPeriodo?.primomese = dettaglioPeriodo?.primomese + "1"
                4 -> dettaglioPeriodo?.primomese = dettaglioPeriodo?.primomese + "5"
            }
        }
        // Runs only while inTerzoMese is false. Once the third month starts, the next block
        // handles state texts and ends the second month.
        if (localName == statoSettimanaTag && inSecondoMese && !inTerzoMese) {
            // Clearing happens here, before the statoSettimana copy further down, so the second
            // month's state is not also written into the first-month objects.
            inPrimoMese = false
            // Logs the raw state text of each second-month week at debug level.
            Log.d("${javaClass.simpleName}.secondomese", textBuffer.toString())
            when (PagamentoUtils.parseSettimanaCase(textBuffer.toString()) - 1) {
                0 -> dettaglioPeriodo?.secondomese = dettaglioPeriodo?.secondomese + "3"
                1 -> dettaglioPeriodo?.secondomese = dettaglioPeriodo?.secondomese + "2"
                2 -> dettaglioPeriodo?.secondomese = dettaglioPeriodo?.secondomese + "4"
                3 -> dettaglioPeriodo?.secondomese = dettaglioPeriodo?.secondomese + "1"
                4 -> dettaglioPeriodo?.secondomese = dettaglioPeriodo?.secondomese + "5"
            }
        }
        if (localName == statoSettimanaTag && inTerzoMese) {
            // This is the same handover as for the second month: the first third-month
            // statoSettimana ends the second month. It relies on the months arriving in order:
            // first, second, third.
            inSecondoMese = false
            Log.d("${javaClass.simpleName}.terzomese", textBuffer.toString())
            when (PagamentoUtils.parseSettimanaCase(textBuffer.toString()) - 1) {
                0 -> dettaglioPeriodo?.terzomese = dettaglioPeriodo?.terzomese + "3"
                1 -> dettaglioPeriodo?.terzomese = dettaglioPeriodo?.terzomese + "2"
                2 -> dettaglioPeriodo?.terzomese = dettaglioPeriodo?.terzomese + "4"
                3 -> dettaglioPeriodo?.terzomese = dettaglioPeriodo?.terzomese + "1"
                4 -> dettaglioPeriodo?.terzomese = dettaglioPeriodo?.terzomese + "5"
            }
        } else if (localName.equals(codiceTag, true) && inAssociazione) {
            // Writes the same text to the model object and to the parallel map, so the two stay in
            // step for codice.
            currentAssociazione?.codice = textBuffer.toString()
            currentAssociazioneMap[codiceTag] = textBuffer.toString();
        } else if (localName.equals(denominazioneTag, true) && inAssociazione) {
            currentAssociazioneMap[denominazioneTag] = textBuffer.toString();
            currentAssociazione?.denominazione = textBuffer.toString()
        } else if (localName.equals(associazioneTag, true)) {
            // Moves the finished associazione into both collections and starts new ones. The !!
            // throws NullPointerException if this end arrives before the pagamenti start, because
            // currentAssociazione is still null then.
            associazioneMaps?.add(currentAssociazioneMap)
            currentAssociazioneMap = HashMap()
            associazioniList?.add(currentAssociazione!!)
            currentAssociazione = PagamentiDettaglioJson.Associazione()
        } else if (localName.equals(causaleTag, true)) {
            // The causale end is the point where the associazioni gathered so far are attached to
            // the JSON model.
            pagamentiDettaglioJson?.causale = textBuffer.toString()
            // Only associazioni closed before causale ends are attached. If there are none, the
            // associazione field is left as the model created it.
            if(!associazioniList!!.isEmpty()) {
                pagamentiDettaglioJson?.associazione = ArrayList()
                pagamentiDettaglioJson?.associazione = associazioniList!!
            }
        } else if (localName.equals(codeLineTag, true)) {
            pagamentiDettaglioJson?.codeLine = textBuffer.toString()
        } else if (localName.equals(dataScadenzaTag, true)) {
            pagamentiDettaglioJson?.dataScadenza = textBuffer.toString()
        } else if (localName.equals(importoQuamevelTag, true)) {
            pagamentiDettaglioJson?.importoQuamevel = textBuffer.toString()
        } else if (localName.equals(importoQuotaTag, true)) {
            pagamentiDettaglioJson?.importoQuotaAssociativa = textBuffer.toString()
            // The quota goes only to the JSON and modifica models; ricalcola does not receive it.
            modificaBollettino?.importoQuotaAssociativa = textBuffer.toString()
        } else if (localName.equals(importoSanzioniTag, true)) {
            pagamentiDettaglioJson?.importoSanzioni = textBuffer.toString()
        } else if (localName.equals(importoTotaleTag, true)) {
            pagamentiDettaglioJson?.importoTotale = textBuffer.toString()
        } else if (localName.equals(oreTag, true)) {
            // Hours are copied into the JSON, modifica and ricalcola models alike, and
            // retribuzione below does the same.
            pagamentiDettaglioJson?.oreRetribuzione = textBuffer.toString()
            modificaBollettino?.oreRetribuzione = textBuffer.toString()
            ricalcolaBollettino?.oreRetribuzione = textBuffer.toString()
        } else if (localName.equals(retribuzioneTag, true)) {
            pagamentiDettaglioJson?.retribuzioneOrariaEffettiva = textBuffer.toString()
            modificaBollettino?.retribuzioneOrariaEffettiva = textBuffer.toString()
            ricalcolaBollettino?.retribuzioneOrariaEffettiva = textBuffer.toString()
        } else if (localName.equals(cuafTag, true)) {
            // The cuaf value goes into the model field named cauf.
            pagamentiDettaglioJson?.cauf = textBuffer.toString()
        } else if (localName.equals(annoTag, true) && inTrimestre) {
            // Inside a trimestre the year is written into five models, and the last anno in the
            // document wins.
            dettaglioPeriodo?.anno = textBuffer.toString()
            pagamentiDettaglio?.anno = textBuffer.toString()
            currentTrimestre?.anno = textBuffer.toString()
            modificaBollettino?.anno = textBuffer.toString()
            ricalcolaBollettino?.anno = textBuffer.toString()
        } else if (localName.equals(dataFineTrimestreTag, true) && inTrimestre) {
            currentTrimestre?.dataFineTrimestre = textBuffer.toString()
        } else if (localName.equals(dataInizioTrimestreTag, true) && inTrimestre) {
            currentTrimestre?.dataInizioTrimestre = textBuffer.toString()
        } else if (localName.equals(numeroTrimestreTag, true) && inTrimestre) {
            // The quarter number lands in the same five models as anno.
            dettaglioPeriodo?.trimestre = textBuffer.toString()
            pagamentiDettaglio?.trimestre = textBuffer.toString()
            currentTrimestre?.numeroTrimestre = textBuffer.toString()
            modificaBollettino?.numeroTrimestre = textBuffer.toString()
            ricalcolaBollettino?.numeroTrimestre = textBuffer.toString()
        } else if (localName.equals(dataFineSettimanaTag, true)) {
            // Week dates and numbers go to each month whose flag is set. Between a
            // settimaneSecondoMese start and its first statoSettimana, both inPrimoMese and
            // inSecondoMese are true. These values are then also written into the fresh
            // first-month objects, which are kept only if another settimanePrimoMese closes later.
            if (inPrimoMese) {
                currentSettimanaPrima?.dataFineSettimana = textBuffer.toString()
                currentModificaSettimanaPrimo?.dataFineSettimana = textBuffer.toString()
                currentRicalcolaSettimanaPrimo?.dataFineSettimana = textBuffer.toString()
            }
            if (inSecondoMese) {
                currentSettimanaSeconda?.dataFineSettimana = textBuffer.toString()
                currentModificaSettimanaSecondo?.dataFineSettimana = textBuffer.toString()
                currentRicalcolaSettimanaSecondo?.dataFineSettimana = textBuffer.toString()
            }
            if (inTerzoMese) {
                currentSettimanaTerza?.dataFineSettimana = textBuffer.toString()
                currentModificaSettimanaTerzo?.dataFineSettimana = textBuffer.toString()
                currentRicalcolaSettimanaTerzo?.dataFineSettimana = textBuffer.toString()
            }
        } else if (localName.equals(dataInizioSettimanaTag, true)) {
            if (inPrimoMese) {
                currentSettimanaPrima?.dataInizioSettimana = textBuffer.toString()
                currentModificaSettimanaPrimo?.dataInizioSettimana = textBuffer.toString()
                currentRicalcolaSettimanaPrimo?.dataInizioSettimana = textBuffer.toString()
            }
            if (inSecondoMese) {
                currentSettimanaSeconda?.dataInizioSettimana = textBuffer.toString()
                currentModificaSettimanaSecondo?.dataInizioSettimana = textBuffer.toString()
                currentRicalcolaSettimanaSecondo?.dataInizioSettimana = textBuffer.toString()
            }
            if (inTerzoMese) {
                currentSettimanaTerza?.dataInizioSettimana = textBuffer.toString()
                currentModificaSettimanaTerzo?.dataInizioSettimana = textBuffer.toString()
                currentRicalcolaSettimanaTerzo?.dataInizioSettimana = textBuffer.toString()
            }
        } else if (localName.equals(numeroSettimanaTag, true)) {
            if (inPrimoMese) {
                currentSettimanaPrima?.numeroSettimana = textBuffer.toString()
                currentModificaSettimanaPrimo?.numeroSettimana = textBuffer.toString()
                currentRicalcolaSettimanaPrimo?.numeroSettimana = textBuffer.toString()
            }
            if (inSecondoMese) {
                currentSettimanaSeconda?.numeroSettimana = textBuffer.toString()
                currentModificaSettimanaSecondo?.numeroSettimana = textBuffer.toString()
                currentRicalcolaSettimanaSecondo?.numeroSettimana = textBuffer.toString()
            }
            if (inTerzoMese) {
                currentSettimanaTerza?.numeroSettimana = textBuffer.toString()
                currentModificaSettimanaTerzo?.numeroSettimana = textBuffer.toString()
                currentRicalcolaSettimanaTerzo?.numeroSettimana = textBuffer.toString()
            }
        }
        // This is a new if, not part of the chain above, so it also runs after one of the
        // month-string blocks has handled the same statoSettimana.
        if (localName.equals(statoSettimanaTag, true)) {
            if (inPrimoMese) {
                currentSettimanaPrima?.statoSettimana = textBuffer.toString()
                currentModificaSettimanaPrimo?.statoSettimana = textBuffer.toString()
                currentRicalcolaSettimanaPrimo?.statoSettimana = textBuffer.toString()
            }
            if (inSecondoMese) {
                currentSettimanaSeconda?.statoSettimana = textBuffer.toString()
                currentModificaSettimanaSecondo?.statoSettimana = textBuffer.toString()
                currentRicalcolaSettimanaSecondo?.statoSettimana = textBuffer.toString()
            }
            if (inTerzoMese) {
                currentSettimanaTerza?.statoSettimana = textBuffer.toString()
                currentModificaSettimanaTerzo?.statoSettimana = textBuffer.toString()
                currentRicalcolaSettimanaTerzo?.statoSettimana = textBuffer.toString()
            }
        } else if (localName.equals(settimanePrimoMeseTag, true)) {
            // Closes one first-month week: the current objects join their three lists, fresh ones
            // replace them, and the lists are assigned to the trimestre, modifica and ricalcola
            // models again. The !! calls throw NullPointerException if no pagamenti start came
            // first.
            settimanePrimaList?.add(currentSettimanaPrima!!)
            currentSettimanaPrima = PagamentiDettaglioJson.DataSettimanaPrima()
            currentTrimestre?.settimanePrimoMese = settimanePrimaList!!
            modificaSettimanePrimoMeseList?.add(currentModificaSettimanaPrimo!!)
            currentModificaSettimanaPrimo = PagamentiDettaglioJsonModificaBollettino.SettimanePrimoMese()
            modificaBollettino?.settimanePrimoMese = modificaSettimanePrimoMeseList!!
            ricalcolaSettimanePrimoMeseList?.add(currentRicalcolaSettimanaPrimo!!)
            currentRicalcolaSettimanaPrimo = PagamentiDettaglioJsonRicalcolaBollettino.SettimanePrimoMese()
            ricalcolaBollettino?.settimanePrimoMese = ricalcolaSettimanePrimoMeseList!!
        } else if (localName.equals(settimaneSecondoMeseTag, true)) {
            // Same steps as the first-month close, for second-month weeks.
            settimaneSecondaList?.add(currentSettimanaSeconda!!)
            currentSettimanaSeconda = PagamentiDettaglioJson.DataSettimanaSeconda()
            currentTrimestre?.settimaneSecondoMese = settimaneSecondaList!!
            modificaSettimaneSecondoMeseList?.add(currentModificaSettimanaSecondo!!)
            currentModificaSettimanaSecondo = PagamentiDettaglioJsonModificaBollettino.SettimaneSecondoMese()
            modificaBollettino?.settimaneSecondoMese = modificaSettimaneSecondoMeseList!!
            ricalcolaSettimaneSecondoMeseList?.add(currentRicalcolaSettimanaSecondo!!)
            currentRicalcolaSettimanaSecondo = PagamentiDettaglioJsonRicalcolaBollettino.SettimaneSecondoMese()
            ricalcolaBollettino?.settimaneSecondoMese = ricalcolaSettimaneSecondoMeseList!!
        } else if (localName.equals(settimaneTerzoMeseTag, true)) {
            // Same steps again, for third-month weeks.
            settimaneTerzaList?.add(currentSettimanaTerza!!)
            currentSettimanaTerza = PagamentiDettaglioJson.DataSettimanaTerza()
            currentTrimestre?.settimaneTerzoMese = settimaneTerzaList!!
            modificaSettimaneTerzoMeseList?.add(currentModificaSettimanaTerzo!!)
            currentModificaSettimanaTerzo = PagamentiDettaglioJsonModificaBollettino.SettimaneTerzoMese()
            modificaBollettino?.settimaneTerzoMese = modificaSettimaneTerzoMeseList!!
            ricalcolaSettimaneTerzoMeseList?.add(currentRicalcolaSettimanaTerzo!!)
            currentRicalcolaSettimanaTerzo = PagamentiDettaglioJsonRicalcolaBollettino.SettimaneTerzoMese()
            ricalcolaBollettino?.settimaneTerzoMese = ricalcolaSettimaneTerzoMeseList!!
        } else if (localName.equals(trimestreConclusoTag, true)) {
            // Copied to the JSON and ricalcola models, not to modifica.
            pagamentiDettaglioJson?.trimestreConcluso = textBuffer.toString()
            ricalcolaBollettino?.trimestreConcluso = textBuffer.toString()
        } else if (localName.equals(esitoRequestTag, true)) {
            // The esitoRequest end is where the trimestre is attached to the JSON model. Because
            // currentTrimestre is never renewed, it holds whatever the whole document wrote into
            // it.
            trimestriList?.add(currentTrimestre!!)
            pagamentiDettaglioJson?.trimestre = currentTrimestre!!
        } else if (localName.equals(codiceEsitoTag, true)) {
            currentEsitoRequest?.codiceEsito = textBuffer.toString()
            // Kept apart from currentEsitoRequest because startElement checks it on every later
            // element.
            esitoCodice = textBuffer.toString()
        } else if (localName.equals(dataInvioTag, true)) {
            currentEsitoRequest?.dataInvioResponse = textBuffer.toString()
        } else if (localName.equals(dataRicezioneTag, true)) {
            currentEsitoRequest?.dataRicezioneRequest = textBuffer.toString()
        } else if (localName.equals(inpsTag, true)) {
            // The inps end attaches the esito request, with the codiceEsito and the two dates read
            // before it, to the JSON model.
            esitoRequestList?.add(currentEsitoRequest!!)
            pagamentiDettaglioJson?.esitoRequest = currentEsitoRequest!!
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Whitespace, and a parent's text after its last child, also land here, so a container's
        // end tag sees only that trailing text.
        textBuffer?.append(ch, start, length)
    }
}
