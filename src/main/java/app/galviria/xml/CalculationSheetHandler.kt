/*
 * Builds a ProspettoCalcoloVO from a SAX stream of a calculation sheet. startElement resets the
 * shared text buffer and creates a fresh value object when a section opens. characters fills that
 * buffer. endElement copies the buffer into a field of whichever object is current, and attaches
 * each finished section to prospetto when the section's closing tag arrives. Tag names are matched
 * ignoring case, and all values are stored as raw strings. A section is kept only if its enclosing
 * object already exists, so anything that closes before GetProspettoCalcolo has opened is dropped.
 */
package app.galviria.xml

import it.inps.mobile.app.servizi.galvovik.model.DatiBeneficiarioVO
import it.inps.mobile.app.servizi.galvovik.model.DatiRetributiviVO
import it.inps.mobile.app.servizi.galvovik.model.DomandePrecedentiVO
import it.inps.mobile.app.servizi.galvovik.model.DurataPrestazioneVO
import it.inps.mobile.app.servizi.galvovik.model.ProspettoCalcoloVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class CalculationSheetHandler : DefaultHandler() {
    val rootTag = "Segnalazione"
    val prospettoTag = "GetProspettoCalcolo"
    val beneficiaryTag = "DatiBeneficiario"
    val beneficiaryNameTag = "Beneficiario"
    val benefitInPaymentTag = "PrestazioneInPagamento"
    val domusNumberTag = "NumeroDomus"
    val durationTag = "DurataPrestazione"
    val dateFromTag = "DataDal"
    val daysTag = "Giorni"
    val previousWeeksTag = "NumeroSettimanePrecedenti"
    val succeedingWeeksTag = "NumeroSettimaneSuccesive"
    val contributionPeriodsTag = "PeriodiContributiviUtilizzati"
    val previousApplicationsTag = "DomandePrecedenti"
    val applicationTag = "Domanda"
    val benefitTypeTag = "TipoPrestazione"
    val activityEndDateTag = "DataCessazioneAttivita"
    val effectiveDurationDaysTag = "GiorniDurataEffettiva"
    val theoreticalDurationDaysTag = "GiorniDurataTeorica"
    val contributionWeeksTag = "SettimaneContribuzioneUtilizzate"
    val salaryDataTag = "DatiRetributivi"
    val grossSalaryTag = "RetribuzioneLorda"
    val workedWeeksTag = "SettimaneLavorate"
    val monthlyAverageSalaryTag = "RetribuzioneLordaMediaMensile"
    val maxMonthlyGrossAmountTag = "ImportoLordoMensileMassimo"
    val monthlyBenefitGrossAmountTag = "ImportoLordoMensileIndennitaGalviria"
    val fourYearSalaryTag = "RetribuzioneLordaTotaleQuadriennio"
    val grossAmountYearTag = "AnnoImportoLordo"
    val informationTag = "Informazioni"

    /**
     * Result of the parse; it stays null until a GetProspettoCalcolo element opens, and every
     * section reaches it through safe calls.
     */
    var prospetto: ProspettoCalcoloVO? = null
    /**
     * Holds the text of the element being read. It is replaced at each start tag, so at an end tag
     * it holds only the text after the latest start tag: the full content for a leaf element, and
     * only trailing text for a container.
     */
    var text: StringBuilder? = null
    var beneficiary: DatiBeneficiarioVO? = null
    var benefitDuration: DurataPrestazioneVO? = null
    var previousApplications: ArrayList<DomandePrecedentiVO>? = null
    var previousApplication: DomandePrecedentiVO? = null
    var salaryData: DatiRetributiviVO? = null

    /**
     * True between the opening and closing of DomandePrecedenti; it decides whether NumeroDomus
     * belongs to the current previous application or to the beneficiary.
     */
    var inPreviousApplications = false

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // A parser may deliver one element's text in several chunks, so chunks are appended; for
        // Giorni with content 180 delivered as 18 and 0, the buffer ends as 180.
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // DatiBeneficiarioVO

        when {
            localName.equals(beneficiaryNameTag, true) -> beneficiary?.beneficiario = text.toString()
            localName.equals(benefitInPaymentTag, true) -> beneficiary?.prestazioneInPagamento = text.toString()
            // NumeroDomus appears both in the beneficiary data and in each previous application,
            // so the flag set in startElement picks the target.
            localName.equals(domusNumberTag, true) -> {
                if (inPreviousApplications) {
                    previousApplication?.numeroDomus = text.toString()
                } else {
                    beneficiary?.numeroDomus = text.toString()
                }
            }
            // Closing a section tag hands the filled object to prospetto; the same pattern repeats
            // for DurataPrestazione, DomandePrecedenti and DatiRetributivi.
            localName.equals(beneficiaryTag, true) -> prospetto?.datiBeneficiarioVO = beneficiary

            // DurataPrestazioneVO

            localName.equals(dateFromTag, true) -> benefitDuration?.dataDal = text.toString()
            localName.equals(daysTag, true) -> benefitDuration?.giorni = text.toString()
            localName.equals(previousWeeksTag, true) -> benefitDuration?.numeroSettimanePrecedenti = text.toString()
            localName.equals(succeedingWeeksTag, true) -> benefitDuration?.numeroSettimaneSuccesive = text.toString()
            localName.equals(contributionPeriodsTag, true) -> benefitDuration?.periodiContributiviUtilizzati = text.toString()
            localName.equals(durationTag, true) -> prospetto?.durataPrestazioneVO = benefitDuration

            // DomandePrecedentiVO

            localName.equals(benefitTypeTag, true) -> previousApplication?.tipoPrestazione = text.toString()
            localName.equals(activityEndDateTag, true) -> previousApplication?.dataCessazioneAttivita = text.toString()
            localName.equals(theoreticalDurationDaysTag, true) -> previousApplication?.durataTeoricaGiorni = text.toString()
            localName.equals(effectiveDurationDaysTag, true) -> previousApplication?.durataEffettivaGiorni = text.toString()
            localName.equals(contributionWeeksTag, true) -> previousApplication?.settimaneContribuzioneUtilizzate = text.toString()
            // Each Domanda start tag creates a new DomandePrecedentiVO, so each closing tag
            // appends the object just filled to the list.
            localName.equals(applicationTag, true) -> previousApplications?.add(previousApplication!!)
            localName.equals(previousApplicationsTag, true) -> {
                prospetto?.listaDomandePrecedenti = previousApplications
                // Clearing the flag sends any later NumeroDomus back to the beneficiary.
                inPreviousApplications = false
            }

            // DatiRetributiviVO

            localName.equals(grossSalaryTag, true) -> salaryData?.retribuzioneLorda = text.toString()
            localName.equals(workedWeeksTag, true) -> salaryData?.settimaneLavorate = text.toString()
            localName.equals(monthlyAverageSalaryTag, true) -> salaryData?.retribuzioneLordaMediaMensile = text.toString()
            localName.equals(maxMonthlyGrossAmountTag, true) -> salaryData?.importoLordoMensileMassimo = text.toString()
            localName.equals(monthlyBenefitGrossAmountTag, true) -> salaryData?.importoLordoMensileIndennitaGalviria = text.toString()
            localName.equals(fourYearSalaryTag, true) -> salaryData?.retribuzioneLordaTotaleQuadriennio = text.toString()
            localName.equals(grossAmountYearTag, true) -> salaryData?.annoImportoLordo = text.toString()
            localName.equals(salaryDataTag, true) -> prospetto?.datiRetributiviVO = salaryData

            // ProspettoCalcoloVO

            localName.equals(informationTag, true) -> prospetto?.informazioni = text.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        // Resetting on every start tag, before matching, drops text that came between elements,
        // such as indentation, so the next end tag sees only fresh text.
        text = StringBuilder()

        when {
            // Opening a Segnalazione element aborts the whole parse with a SAXException, so the
            // caller gets an exception instead of a partial result.
            localName.equals(rootTag, true) -> throw SAXException()
            localName.equals(prospettoTag, true) -> prospetto = ProspettoCalcoloVO()
            localName.equals(beneficiaryTag, true) -> beneficiary = DatiBeneficiarioVO()
            localName.equals(durationTag, true) -> benefitDuration = DurataPrestazioneVO()
            localName.equals(previousApplicationsTag, true) -> {
                inPreviousApplications = true
                // A new list per DomandePrecedenti element means a second such section replaces
                // the list rather than extending it.
                previousApplications = arrayListOf()
            }
            localName.equals(applicationTag, true) -> previousApplication = DomandePrecedentiVO()
            localName.equals(salaryDataTag, true) -> salaryData = DatiRetributiviVO()
        }
    }
}
