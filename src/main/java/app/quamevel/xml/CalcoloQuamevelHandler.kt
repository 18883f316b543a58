/*
 * Builds a CalcoloQuamevel object tree from SAX events, and the result is read afterwards from the
 * public calcoloQuamevel property. startElement resets the text buffer and creates the object for
 * each container element, and characters gathers text into that buffer. endElement copies the
 * buffered text into the current object of the matching kind, and it links finished objects into
 * their parents. Objects are held in one field per kind rather than on a stack, so a repeated
 * element replaces the object of its kind, and three flags decide which month group receives the
 * shared week tags.
 */
package app.quamevel.xml

import it.inps.mobile.app.servizi.pagamentoldv2.model.Associazione
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel.DatiCalcoloQuamevel
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre.SettimanePrimoMese
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre.SettimaneSecondoMese
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre.SettimaneTerzoMese
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel.EsitoRequest
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

// Handler SAX che costruisce CalcoloQuamevel dalla risposta XML; un elemento Segnalazione interrompe il parsing
class CalcoloQuamevelHandler : DefaultHandler() {
    /**
     * Checked in startElement just after the buffer reset. The throw leaves calcoloQuamevel as far
     * as it had been built when this element was met.
     */
    private val TAG_SEGNALAZIONE = "Segnalazione"

    /**
     * Tags are compared against localName ignoring case. The indentation of these declarations
     * follows the object each tag is written to.
     */
    private val TAG_CALCOLO_QUAMEVEL = "CalcoloQuamevel"
    private val TAG_DATI_CALCOLO_QUAMEVEL = "datiCalcoloQuamevel"

    private val TAG_ASSOCIAZIONE = "associazione"
        private val TAG_CODICE = "codice"
        private val TAG_DENOMINAZIONE = "denominazione"

        private val TAG_CAUSALE = "causale"
        private val TAG_CODE_LINE = "codeLine"
        private val TAG_DATA_SCADENZA = "dataScadenza"
        private val TAG_IMPORTO_QUAMEVEL = "importoQuamevel"
        private val TAG_IMPORTO_QUOTA_ASSOCIATIVA = "importoQuotaAssociativa"
        private val TAG_IMPORTO_SANZIONI = "importoSanzioni"
        private val TAG_IMPORTO_TOTALE = "importoTotale"
        private val TAG_ORE_RETRIBUZIONE = "oreRetribuzione"
        private val TAG_RETRIBUZIONE_ORARIA_EFFETTIVA = "retribuzioneOrariaEffettiva"

        private val TAG_TRIMESTRE = "trimestre"

            private val TAG_ANNO = "anno"
            private val TAG_DATA_FINE_TRIMESTRE = "dataFineTrimestre"
            private val TAG_DATA_INIZIO_TRIMESTRE = "dataInizioTrimestre"
            private val TAG_NUMERO_TRIMESTRE = "numeroTrimestre"

            /**
             * All three month elements share the four week tags below, which is why endElement
             * needs the month flags to route each value.
             */
            private val TAG_SETTTIMANE_PRIMO_MESE = "settimanePrimoMese"
            private val TAG_SETTTIMANE_SECONDO_MESE = "settimaneSecondoMese"
            private val TAG_SETTTIMANE_TERZO_MESE = "settimaneTerzoMese"

                private val TAG_DATA_FINE_SETTIMANA = "dataFineSettimana"
                private val TAG_DATA_INIZIO_SETTIMANA = "dataInizioSettimana"
                private val TAG_NUMERO_SETTIMANA = "numeroSettimana"
                private val TAG_STATO_SETTIMANA = "statoSettimana"

            private val TAG_TRIMESTRE_CONCLUSO = "trimestreConcluso"

    private val TAG_ESITO_REQUEST = "esitoRequest"
        private val TAG_CODICE_ESITO = "codiceEsito"
        private val TAG_DATA_INVIO_RESPONSE = "dataInvioResponse"
        private val TAG_DATA_RICEZIONE_REQUEST = "dataRicezioneRequest"

    private val TAG_TRIMESTRE_PAGATO = "trimestrePagato"

    /**
     * Null until the first startElement, so text that arrives before it is dropped. After that it
     * holds only the text seen since the most recent start tag of any element.
     */
    private var textBuffer: StringBuilder? = null

    /**
     * The parse result, assigned when a CalcoloQuamevel start tag arrives; it stays null if that
     * tag never appears. Children that close before that tag are not attached, because every
     * attach step goes through a safe call on this field.
     */
    var calcoloQuamevel: CalcoloQuamevel? = null
        private var datiCalcoloQuamevel: DatiCalcoloQuamevel? = null
            private var associazione: Associazione? = null
            private var trimestre: Trimestre? = null
                private var settimanePrimoMese: SettimanePrimoMese? = null
                private var settimaneSecondoMese: SettimaneSecondoMese? = null
                private var settimaneTerzoMese: SettimaneTerzoMese? = null

            /**
             * Filled across the whole parse and never cleared, so entries from every matching
             * element in the document accumulate here.
             */
            private val associazioni = ArrayList<Associazione?>()
            private val listaSettimanePrimoMese = ArrayList<SettimanePrimoMese?>()
            private val listaSettimaneSecondoMese = ArrayList<SettimaneSecondoMese?>()
            private val listaSettimaneTerzoMese = ArrayList<SettimaneTerzoMese?>()

        /**
         * Set at the start and cleared at the end of the matching settimane element. While a flag
         * is true, week leaf values go to that month's current object.
         */
        private var primoMeseAttivo: Boolean = false
        private var secondoMeseAttivo: Boolean = false
        private var terzoMeseAttivo: Boolean = false

        private var esitoRequest: EsitoRequest? = null

    /**
     * SAX may deliver one text node in several calls, so the pieces are appended. DefaultHandler's
     * own characters does nothing.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    /**
     * Each branch is an independent check on the closing tag name. Leaf tags read the text
     * buffered since their own start tag, and container tags attach or collect the object built
     * since theirs. For example, with <causale>ABC</causale> the buffer is reset at the start tag
     * and then receives ABC, so causale becomes ABC; an empty <causale/> gives an empty string.
     */
    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(TAG_CODICE, true)) {
            associazione?.codice = textBuffer.toString()
        }
        if (localName.equals(TAG_DENOMINAZIONE, true)) {
            associazione?.denominazione = textBuffer.toString()
        }
        // Adds the current object even if codice or denominazione never appeared inside it,
        // leaving those fields unset by this handler.
        if (localName.equals(TAG_ASSOCIAZIONE, true)) {
            associazioni.add(associazione)
        }

        // Amounts and dates are stored as raw strings, with no trimming or parsing, so any
        // whitespace inside the element is kept.
        if (localName.equals(TAG_CAUSALE, true)) {
            datiCalcoloQuamevel?.causale = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_CODE_LINE, true)) {
            datiCalcoloQuamevel?.codeLine = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_DATA_SCADENZA, true)) {
            datiCalcoloQuamevel?.dataScadenza = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_IMPORTO_QUAMEVEL, true)) {
            datiCalcoloQuamevel?.importoQuamevel = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_IMPORTO_QUOTA_ASSOCIATIVA, true)) {
            datiCalcoloQuamevel?.importoQuotaAssociativa = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_IMPORTO_SANZIONI, true)) {
            datiCalcoloQuamevel?.importoSanzioni = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_IMPORTO_TOTALE, true)) {
            datiCalcoloQuamevel?.importoTotale = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_ORE_RETRIBUZIONE, true)) {
            datiCalcoloQuamevel?.oreRetribuzione = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_RETRIBUZIONE_ORARIA_EFFETTIVA, true)) {
            datiCalcoloQuamevel?.retribuzioneOrariaEffettiva = textBuffer?.toString() ?: ""
        }

        // Written only if a trimestre start tag has been seen; otherwise the safe call drops the
        // value.
        if (localName.equals(TAG_ANNO, true)) {
            trimestre?.anno = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_DATA_FINE_TRIMESTRE, true)) {
            trimestre?.dataFineTrimestre = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_DATA_INIZIO_TRIMESTRE, true)) {
            trimestre?.dataInizioTrimestre = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_NUMERO_TRIMESTRE, true)) {
            trimestre?.numeroTrimestre = textBuffer?.toString() ?: ""
        }

        // For example, inside settimaneSecondoMese only secondoMeseAttivo is true, so that block's
        // dataFineSettimana lands on settimaneSecondoMese and the other two month objects are left
        // untouched.
        if (localName.equals(TAG_DATA_FINE_SETTIMANA, true)) {
            if (primoMeseAttivo) {
                settimanePrimoMese?.dataFineSettimana = textBuffer?.toString() ?: ""
            }
            if (secondoMeseAttivo) {
                settimaneSecondoMese?.dataFineSettimana = textBuffer?.toString() ?: ""
            }
            if (terzoMeseAttivo) {
                settimaneTerzoMese?.dataFineSettimana = textBuffer?.toString() ?: ""
            }
        }
        if (localName.equals(TAG_DATA_INIZIO_SETTIMANA, true)) {
            if (primoMeseAttivo) {
                settimanePrimoMese?.dataInizioSettimana = textBuffer?.toString() ?: ""
            }
            if (secondoMeseAttivo) {
                settimaneSecondoMese?.dataInizioSettimana = textBuffer?.toString() ?: ""
            }
            if (terzoMeseAttivo) {
                settimaneTerzoMese?.dataInizioSettimana = textBuffer?.toString() ?: ""
            }
        }
        if (localName.equals(TAG_NUMERO_SETTIMANA, true)) {
            if (primoMeseAttivo) {
                settimanePrimoMese?.numeroSettimana = textBuffer?.toString() ?: ""
            }
            if (secondoMeseAttivo) {
                settimaneSecondoMese?.numeroSettimana = textBuffer?.toString() ?: ""
            }
            if (terzoMeseAttivo) {
                settimaneTerzoMese?.numeroSettimana = textBuffer?.toString() ?: ""
            }
        }
        if (localName.equals(TAG_STATO_SETTIMANA, true)) {

            if (primoMeseAttivo) {
                settimanePrimoMese?.statoSettimana = textBuffer?.toString() ?: ""
            }
            if (secondoMeseAttivo) {
                settimaneSecondoMese?.statoSettimana = textBuffer?.toString() ?: ""
            }
            if (terzoMeseAttivo) {
                settimaneTerzoMese?.statoSettimana = textBuffer?.toString() ?: ""
            }
        }

        // The flag is cleared so that week tags after this point no longer reach the first-month
        // object.
        if (localName.equals(TAG_SETTTIMANE_PRIMO_MESE, true)) {
            primoMeseAttivo = false

            listaSettimanePrimoMese.add(settimanePrimoMese)
        }
        if (localName.equals(TAG_SETTTIMANE_SECONDO_MESE, true)) {
            secondoMeseAttivo = false

            listaSettimaneSecondoMese.add(settimaneSecondoMese)
        }
        if (localName.equals(TAG_SETTTIMANE_TERZO_MESE, true)) {
            terzoMeseAttivo = false

            listaSettimaneTerzoMese.add(settimaneTerzoMese)
        }

        if (localName.equals(TAG_TRIMESTRE_CONCLUSO, true)) {
            trimestre?.trimestreConcluso = textBuffer?.toString() ?: ""
        }

        // The trimestre receives the handler-wide lists, which hold every week parsed so far in
        // the document. A later trimestre would replace this one on datiCalcoloQuamevel.
        if (localName.equals(TAG_TRIMESTRE, true)) {
            // The casts hand over the same list instances, not copies, so weeks added later still
            // appear in this trimestre's lists.
            trimestre?.listaSettimanePrimoMese = listaSettimanePrimoMese as ArrayList<SettimanePrimoMese>
            trimestre?.listaSettimaneSecondoMese = listaSettimaneSecondoMese as ArrayList<SettimaneSecondoMese>
            trimestre?.listaSettimaneTerzoMese = listaSettimaneTerzoMese as ArrayList<SettimaneTerzoMese>
            datiCalcoloQuamevel?.trimestre = trimestre

        }
        // Attaching by reference means that fields written to datiCalcoloQuamevel after this
        // point still show up through calcoloQuamevel.
        if (localName.equals(TAG_DATI_CALCOLO_QUAMEVEL, true)) {
            // Skipped silently when no CalcoloQuamevel start tag came before this point.
            calcoloQuamevel?.datiCalcoloQuamevel = datiCalcoloQuamevel
        }

        // Outcome fields reach calcoloQuamevel only through the esitoRequest object, which is
        // attached when its element closes.
        if (localName.equals(TAG_CODICE_ESITO, true)) {
            esitoRequest?.codiceEsito = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_DATA_INVIO_RESPONSE, true)) {
            esitoRequest?.dataInvioResponse = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_DATA_RICEZIONE_REQUEST, true)) {
            esitoRequest?.dataRicezioneRequest = textBuffer?.toString() ?: ""
        }
        if (localName.equals(TAG_ESITO_REQUEST, true)) {
            calcoloQuamevel?.esitoRequest = esitoRequest
        }

        // Stored directly on the result, so it is kept only if the CalcoloQuamevel start tag came
        // before it.
        if (localName.equals(TAG_TRIMESTRE_PAGATO, true)) {
            calcoloQuamevel?.trimestrePagato = textBuffer?.toString() ?: ""
        }
    }

    /**
     * The buffer is reset before any other check, so each element starts from empty text. A
     * container's buffer also loses any text written before its first child.
     */
    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        textBuffer = StringBuilder()

        // The buffer is already reset and no object has been created for this element, so the
        // throw leaves every other field as it was after the previous element.
        if (localName.equals(TAG_SEGNALAZIONE, true)) {
            throw SAXException()
        }

        // A second CalcoloQuamevel element would replace the object, and everything already
        // attached to it would be lost.
        if (localName.equals(TAG_CALCOLO_QUAMEVEL, true)) {
            calcoloQuamevel = CalcoloQuamevel()
        }
        // Each container start replaces the current object of its kind. The previous object
        // survives only if it was already attached or added to a list when its element closed.
        if (localName.equals(TAG_DATI_CALCOLO_QUAMEVEL, true)) {
            datiCalcoloQuamevel = DatiCalcoloQuamevel()
        }
        if (localName.equals(TAG_ASSOCIAZIONE, true)) {
            associazione = Associazione()
        }
        if (localName.equals(TAG_TRIMESTRE, true)) {
            trimestre = Trimestre()
        }
        // The flag is set together with a fresh object, so the week tags inside fill this new
        // object rather than the one already added to the list.
        if (localName.equals(TAG_SETTTIMANE_PRIMO_MESE, true)) {
            primoMeseAttivo = true
            settimanePrimoMese = SettimanePrimoMese()
        }
        if (localName.equals(TAG_SETTTIMANE_SECONDO_MESE, true)) {
            secondoMeseAttivo = true
            settimaneSecondoMese = SettimaneSecondoMese()
        }
        if (localName.equals(TAG_SETTTIMANE_TERZO_MESE, true)) {
            terzoMeseAttivo = true
            settimaneTerzoMese = SettimaneTerzoMese()
        }
        // A fresh EsitoRequest is created for each element. Outcome fields that close before the
        // first esitoRequest start tag are dropped by the safe calls.
        if (localName.equals(TAG_ESITO_REQUEST, true)) {
            esitoRequest = EsitoRequest()
        }
    }
}
