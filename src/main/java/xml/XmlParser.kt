/*
 * SAX callbacks build the record in place. startElement resets the text buffer and creates the
 * record on the root, plus fresh lists and item objects on their containers. endElement routes the
 * buffered text by the element that closes and by which nested item is open. Element names are
 * compared case-insensitively everywhere, and the record stays on the public field after parsing.
 */
package xml

import app.vo.AlmerelRecord
import app.vo.FamilyMemberVO
import app.vo.RecoveryDebtVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the detail of an accepted or rejected farm-unemployment (DSAgr) application
 * (DettaglioDomanda) into an AlmerelRecord: leaf values, the dependent family members, the granted
 * benefits, the rejection reasons, the residual debts and the recoveries. A Segnalazione element
 * aborts the parse.
 */
class XmlParser : DefaultHandler() {

    private val rootTag = "DettaglioDomanda"
    private val familiareTag = "Familiare"
    private val prestazioniTag = "PrestazioniSpettanti"
    private val prestazioneTag = "Prestazione"
    private val reiezioniTag = "MotiviReiezione"
    private val motivoTag = "Motivo"
    private val debitiTag = "Debiti"
    private val debitoTag = "Debito"
    private val recuperiTag = "Recuperi"
    private val recuperoTag = "Recupero"
    private val familiariTag = "Familiari"
    private val segnalazioneTag = "Segnalazione"

    /** Leaf tags of the record itself, each to the field it fills. */
    private val recordFields: Map<String, (AlmerelRecord, String) -> Unit> = mapOf(
        "Nome" to { r, v -> r.firstName = v },
        "Cognome" to { r, v -> r.lastName = v },
        "DataNascita" to { r, v -> r.birthDate = v },
        "CodiceFiscale" to { r, v -> r.taxCode = v },
        "Indirizzo" to { r, v -> r.address = v },
        "ComuneResidenza" to { r, v -> r.municipality = v },
        "CodiceSede" to { r, v -> r.officeCode = v },
        "DescrizioneSede" to { r, v -> r.officeName = v },
        "Anno" to { r, v -> r.year = v },
        "DataPresentazione" to { r, v -> r.submissionDate = v },
        "DataElaborazione" to { r, v -> r.processingDate = v },
        "FlagDisoccupazione" to { r, v -> r.unemploymentFlag = v },
        "FlagSaldoAnf" to { r, v -> r.anfBalanceFlag = v },
        "Patronato" to { r, v -> r.patronato = v },
        "UfficioPatronato" to { r, v -> r.patronatoOffice = v },
        "Sindacato" to { r, v -> r.tradeUnion = v },
        "ImportoSindacato" to { r, v -> r.tradeUnionAmount = v },
        "ModalitaPagamento" to { r, v -> r.paymentMethod = v },
        "AnnoReddito" to { r, v -> r.incomeYear = v },
        "RedditoPresente" to { r, v -> r.incomePresent = v },
        "ImportoReddito" to { r, v -> r.incomeAmount = v },
        "PercentualeLavoroDipendente" to { r, v -> r.employmentIncomePercentage = v },
        "AnnoRedditoPrecedente" to { r, v -> r.previousIncomeYear = v },
        "RedditoPrecedentePresente" to { r, v -> r.previousIncomePresent = v },
        "ImportoRedditoPrecedente" to { r, v -> r.previousIncomeAmount = v },
        "PercentualeLavoroDipendentePrecedente" to { r, v -> r.previousEmploymentIncomePercentage = v },
        "AccontoSemestraleAnf" to { r, v -> r.anfSemiannualAdvance = v },
        "AnfDaDetrarre" to { r, v -> r.anfToDeduct = v },
        "GiornateAnfMalattia" to { r, v -> r.anfSicknessDays = v },
        "ReiezioneDomanda" to { r, v -> r.rejectionReason = v },
        "GiornateIndennizzateDs" to { r, v -> r.dsDays = v },
        "ImportoDs" to { r, v -> r.dsAmount = v },
        "GiornateAnfLavoro" to { r, v -> r.anfWorkDays = v },
        "ImportoAnfLavoro" to { r, v -> r.anfWorkAmount = v },
        "GiornateAnfDs" to { r, v -> r.anfDsDays = v },
        "ImportoAnfDs" to { r, v -> r.anfDsAmount = v },
        "GiornateAccreditoFigurativo" to { r, v -> r.creditedChildDays = v },
        "AccontoAnf" to { r, v -> r.anfAdvanceAmount = v },
        "PeriodoSalario" to { r, v -> r.salaryPeriod = v },
        "Salario" to { r, v -> r.salaryAmount = v },
        "ImportoCalcolato" to { r, v -> r.calculatedAmount = v },
        "GiornateSolidarieta" to { r, v -> r.solidarityDays = v },
        "ImportoSolidarieta" to { r, v -> r.solidarityAmount = v },
        "RecuperatoVecchioAnf" to { r, v -> r.oldAnfRecovered = v },
        "TipoTassazione" to { r, v -> r.taxationType = v },
        "ImponibileIrpef" to { r, v -> r.irpefTaxable = v },
        "DetrazioneApplicata" to { r, v -> r.appliedDeduction = v },
        "PeriodoTrattenuteIrpef" to { r, v -> r.irpefWithholdingPeriod = v },
        "TrattenuteIrpef" to { r, v -> r.irpefWithholdingAmount = v },
        "AddizionaleRegionale" to { r, v -> r.regionalSurcharge = v },
        "AddizionaleComunale" to { r, v -> r.municipalSurcharge = v },
        "TotaleTrattenute" to { r, v -> r.totalWithholdings = v },
        "TotalePagato" to { r, v -> r.totalPaid = v }
    )

    /**
     * Null until the root element starts; endElement ignores everything before that, and a second
     * root replaces the record.
     */
    var record: AlmerelRecord? = null

    /**
     * Non-null between a Familiare start and its end; while it is set, every leaf that closes goes
     * to the member, not to the record.
     */
    private var familiare: FamilyMemberVO? = null
    /**
     * One object serves both Debito and Recupero; the closing tag decides which list receives it.
     */
    private var voce: RecoveryDebtVO? = null
    private var textBuffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        val r = record ?: return
        // The text is not trimmed. The buffer restarts at each start tag, so a leaf sees only its
        // own text. A closing container sees its last child's text plus whitespace, which matches
        // no leaf key and is ignored.
        val value = textBuffer.toString()
        val member = familiare
        val item = voce
        // The order matters. Closing Familiare is checked first, then the member's fields, so
        // inside a member CodiceFiscale and DataNascita fill the member, not the applicant, and
        // unknown tags are dropped. Any tag still unmatched at the end is looked up in
        // recordFields by a linear, case-insensitive scan.
        when {
            localName.equals(familiareTag, true) -> {
                // A member is kept only if a Familiari container has created the list; otherwise
                // it is dropped.
                member?.let { r.familyMembers?.add(it) }
                familiare = null
            }
            member != null -> when {
                localName.equals("CodiceFiscale", true) -> member.taxCode = value
                localName.equals("DataNascita", true) -> member.birthDate = value
                localName.equals("InizioDiritto", true) -> member.startDate = value
                localName.equals("FineDiritto", true) -> member.endDate = value
                localName.equals("Tipologia", true) -> member.familyType = value
                localName.equals("Estero", true) -> member.bornAbroad = value
            }
            localName.equals(debitoTag, true) -> {
                item?.let { r.debts?.add(it) }
                voce = null
            }
            localName.equals(recuperoTag, true) -> {
                item?.let { r.recoveries?.add(it) }
                voce = null
            }
            // Inside a debt or recovery, tags other than Conto, Descrizione and Importo are
            // dropped rather than reaching the record.
            item != null -> when {
                localName.equals("Conto", true) -> item.account = value
                localName.equals("Descrizione", true) -> item.description = value
                localName.equals("Importo", true) -> item.amount = value
            }
            // Each Prestazione or Motivo adds its text as one string, and only when its container
            // has created the list.
            localName.equals(prestazioneTag, true) -> r.grantedBenefits?.add(value)
            localName.equals(motivoTag, true) -> r.rejectionReasons?.add(value)
            else -> recordFields.entries.firstOrNull { localName.equals(it.key, true) }?.value?.invoke(r, value)
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // The exception carries no message; the parse stops and record keeps whatever was read
            // before the report.
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(rootTag, true) -> record = AlmerelRecord()
            // Each container creates a fresh list, so a repeated container discards the entries
            // read before it.
            localName.equals(familiariTag, true) -> record?.familyMembers = ArrayList()
            localName.equals(familiareTag, true) -> familiare = FamilyMemberVO()
            localName.equals(prestazioniTag, true) -> record?.grantedBenefits = ArrayList()
            localName.equals(reiezioniTag, true) -> record?.rejectionReasons = ArrayList()
            localName.equals(debitiTag, true) -> record?.debts = ArrayList()
            localName.equals(recuperiTag, true) -> record?.recoveries = ArrayList()
            localName.equals(debitoTag, true) || localName.equals(recuperoTag, true) -> voce = RecoveryDebtVO()
        }
    }
}
