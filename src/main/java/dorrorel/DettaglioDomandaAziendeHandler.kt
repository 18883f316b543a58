/*
 * Builds one DettaglioDomandaRichiedenteVO as SAX events arrive: startElement resets the text
 * buffer, creates the VO and raises container flags, characters appends text, and endElement
 * copies the buffer into the field chosen by the tag and the flags. The buffer and the flags are
 * the only state kept between calls, and DettaglioDomanda does not reset the flags, so one
 * instance serves one document. A Segnalazione start tag aborts the parse with SAXException, which
 * the fragment's GatewayTask answers by rereading the same text as a report. Download actions
 * become the string "true" in the four azi fields, which the fragment compares to show its
 * buttons.
 */
package dorrorel

import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DettaglioDomandaRichiedenteVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * ANFAZ application detail, read like the ANFLD one plus the company (Azienda), the state and the
 * INPS office. Fills one DettaglioDomandaRichiedenteVO from a SAX stream. Shared child tags such as
 * codiceFiscale, nome, comune and value are routed by the in* flags. Each flag is set on its
 * container's start tag and cleared on its end tag. Tag names match case-insensitively on
 * localName, which SAX fills only when the parser is namespace-aware.
 */
class DettaglioDomandaAziendeHandler : DefaultHandler() {

    /**
     * Matters only at its start tag: endElement has no branch for it, so its end tag changes
     * nothing.
     */
    private val tagDettaglioDomanda = "DettaglioDomanda"

    private val tagId = "id"
    private val tagProtocollo = "protocollo"
    private val tagAnno = "anno"
    private val tagInizioPeriodo = "inizioPeriodo"
    private val tagFinePeriodo = "finePeriodo"
    private val tagDataPresentazione = "dataPresentazione"
    private val tagDataInvio = "dataInvio"

    private val tagRichiedente = "richiedente"
    private val tagTipoRichiedente = "tipoRichiedente"
    private val tagCodiceFiscale = "codiceFiscale"
    private val tagNome = "nome"
    private val tagCognome = "cognome"
    private val tagEmail = "email"
    private val tagCellulare = "cellulare"

    private val tagResidenza = "residenza"
    private val tagDomicilio = "domicilio"
    private val tagComune = "comune"
    private val tagIndirizzo = "indirizzo"
    private val tagProvincia = "provincia"
    private val tagCap = "cap"

    private val tagTitolare = "titolare"
    private val tagGenitoreBeneficiario = "genitoreBeneficiario"

    private val tagTipoId = "tipoID"
    private val tagValue = "value"

    private val tagModalitaPagamento = "modalitaPagamento"
    private val tagIban = "iban"
    private val tagDescrizione = "descrizione"
    private val tagAssegno = "assegno"
    private val tagAccredito = "accredito"

    private val tagAzione = "azione"
    /**
     * Compared with == to the whole buffer, case-sensitively unlike tag names, so surrounding
     * whitespace or lower case in the text prevents a match.
     */
    private val actionRiepilogo = "SCARICA_RIEPILOGO"
    private val actionRicevuta = "SCARICA_RICEVUTA"
    private val actionAccoglimento = "SCARICA_ACCOGLIMENTO"
    private val actionReiezione = "SCARICA_REIEZIONE"

    private val tagSegnalazione = "Segnalazione"

    /**
     * Tags of the company detail; matricola, descrizioneAzienda and the address parts are taken as
     * company data only while inAzienda is set.
     */
    private val tagDalreNex = "dalreNex"
    private val tagSedeInps = "sedeINPS"
    private val tagAzienda = "Azienda"
    private val tagMatricola = "matricola"
    private val tagDescrizioneAzienda = "descrizioneAzienda"
    /**
     * Tested before the plain address branches, so inside Azienda comune, indirizzo, provincia and
     * cap go to the company fields even if residenza or domicilio is also open.
     */
    private var inAzienda: Boolean = false

    /**
     * Created when DettaglioDomanda starts. Any field tag that ends before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dettaglioDomandaRichiedenteVO: DettaglioDomandaRichiedenteVO

    /**
     * Reset at every start tag, so at an end tag it holds only the text received since the most
     * recent start tag. SAX may split one text run across several characters calls.
     */
    lateinit var currentValue : StringBuilder

    /**
     * No nesting depth is kept: a container nested inside another of the same name clears the flag
     * at the inner end tag.
     */
    private var inRichiedente: Boolean = false
    private var inTitolare: Boolean = false
    private var inGenitoreBeneficiario: Boolean = false
    private var inResidenza: Boolean = false
    private var inDomicilio: Boolean = false
    private var inModalitaPagamento: Boolean = false

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        currentValue.append(ch, start, length)
    }

    /**
     * Branches are tested top to bottom and at most one runs per end tag; a container's end tag
     * sees only the text after its last child, which its branch ignores.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        // id, protocollo and anno are matched at any depth, so an id nested in any container also
        // overwrites the application's id.
        if (localName.equals(tagId, true)) {
            dettaglioDomandaRichiedenteVO.id = currentValue.toString()
        } else if (localName.equals(tagProtocollo, true)) {
            dettaglioDomandaRichiedenteVO.protocollo = currentValue.toString()
        } else if (localName.equals(tagAnno, true)) {
            dettaglioDomandaRichiedenteVO.anno = currentValue.toString()
        } else if (localName.equals(tagInizioPeriodo, true)) {
            // formatDate yields "" when the value does not split into three dash parts, so an
            // empty tag stores "".
            dettaglioDomandaRichiedenteVO.datDomPeriodoDal = formatDate(currentValue.toString())
        } else if (localName.equals(tagFinePeriodo, true)) {
            dettaglioDomandaRichiedenteVO.datDomPeriodoAl = formatDate(currentValue.toString())
        } else if (localName.equals(tagDataPresentazione, true)) {
            // Stored as received, unlike the other dates.
            dettaglioDomandaRichiedenteVO.datPresentazione = currentValue.toString()
        } else if (localName.equals(tagDataInvio, true)) {
            dettaglioDomandaRichiedenteVO.datDomData = formatDate(currentValue.toString())
        } else if (localName.equals(tagRichiedente, true)) {
            inRichiedente = false
        } else if (localName.equals(tagTipoRichiedente, true)) {
            // tipoRichiedente fills ricTipo whatever container encloses it.
            dettaglioDomandaRichiedenteVO.ricTipo = currentValue.toString()
        } else if (localName.equals(tagCodiceFiscale, true)) {
            // If several flags are set at once, richiedente wins over titolare, which wins over
            // genitoreBeneficiario. With none set, the value is dropped.
            if (inRichiedente) {
                dettaglioDomandaRichiedenteVO.ricCf = currentValue.toString()
            } else if (inTitolare) {
                dettaglioDomandaRichiedenteVO.titCf = currentValue.toString()
            } else if (inGenitoreBeneficiario) {
                dettaglioDomandaRichiedenteVO.genBenCf = currentValue.toString()
            }
        } else if (localName.equals(tagNome, true)) {
            if (inRichiedente) {
                dettaglioDomandaRichiedenteVO.ricNome = currentValue.toString()
            } else if (inTitolare) {
                dettaglioDomandaRichiedenteVO.titNome = currentValue.toString()
            } else if (inGenitoreBeneficiario) {
                dettaglioDomandaRichiedenteVO.genBenNome = currentValue.toString()
            }
        } else if (localName.equals(tagCognome, true)) {
            if (inRichiedente) {
                dettaglioDomandaRichiedenteVO.ricCognome = currentValue.toString()
            } else if (inTitolare) {
                dettaglioDomandaRichiedenteVO.titCognome = currentValue.toString()
            } else if (inGenitoreBeneficiario) {
                dettaglioDomandaRichiedenteVO.genBenCognome = currentValue.toString()
            }
        } else if (localName.equals(tagEmail, true)) {
            // Email and cellulare always go to the richiedente fields, whatever container encloses
            // them.
            dettaglioDomandaRichiedenteVO.ricEmail = currentValue.toString()
        } else if (localName.equals(tagCellulare, true)) {
            dettaglioDomandaRichiedenteVO.ricCell = currentValue.toString()
        } else if (localName.equals(tagDomicilio, true)) {
            // Clearing domicilio while residenza is still set sends later address parts to the
            // residenza fields.
            inDomicilio = false
        } else if (localName.equals(tagResidenza, true)) {
            inResidenza = false
        } else if (localName.equals(tagDalreNex, true)) {
            // dalreNex and sedeINPS are read at any depth.
            dettaglioDomandaRichiedenteVO.dalreNex = currentValue.toString()
        } else if (localName.equals(tagSedeInps, true)) {
            dettaglioDomandaRichiedenteVO.sedeINPS = currentValue.toString()
        } else if (localName.equals(tagAzienda, true)) {
            inAzienda = false
        } else if (localName.equals(tagMatricola, true) && inAzienda) {
            dettaglioDomandaRichiedenteVO.matricolaAzienda = currentValue.toString()
        } else if (localName.equals(tagDescrizioneAzienda, true) && inAzienda) {
            dettaglioDomandaRichiedenteVO.descAzienda = currentValue.toString()
        } else if (inAzienda && (localName.equals(tagComune, true) || localName.equals(tagIndirizzo, true) ||
                    localName.equals(tagProvincia, true) || localName.equals(tagCap, true))) {
            // The company's address has the same tags as the applicant's.
            when {
                // The last arm can only be cap, since the enclosing condition let through just
                // these four names.
                localName.equals(tagComune, true) -> dettaglioDomandaRichiedenteVO.comuneAzienda = currentValue.toString()
                localName.equals(tagIndirizzo, true) -> dettaglioDomandaRichiedenteVO.indirizzoAzienda = currentValue.toString()
                localName.equals(tagProvincia, true) -> dettaglioDomandaRichiedenteVO.provinciaAzienda = currentValue.toString()
                else -> dettaglioDomandaRichiedenteVO.capAzienda = currentValue.toString()
            }
        } else if (localName.equals(tagComune, true)) {
            // Domicilio takes precedence over residenza, and address parts outside both are
            // dropped.
            if (inDomicilio) {
                dettaglioDomandaRichiedenteVO.ricDomComune = currentValue.toString()
            } else if (inResidenza) {
                dettaglioDomandaRichiedenteVO.ricResComune = currentValue.toString()
            }
        } else if (localName.equals(tagIndirizzo, true)) {
            if (inDomicilio) {
                dettaglioDomandaRichiedenteVO.ricDomIndirizzo = currentValue.toString()
            } else if (inResidenza) {
                dettaglioDomandaRichiedenteVO.ricResIndirizzo = currentValue.toString()
            }
        } else if (localName.equals(tagProvincia, true)) {
            if (inDomicilio) {
                dettaglioDomandaRichiedenteVO.ricDomProvincia = currentValue.toString()
            } else if (inResidenza) {
                dettaglioDomandaRichiedenteVO.ricResProvincia = currentValue.toString()
            }
        } else if (localName.equals(tagCap, true)) {
            if (inDomicilio) {
                dettaglioDomandaRichiedenteVO.ricDomCap = currentValue.toString()
            } else if (inResidenza) {
                dettaglioDomandaRichiedenteVO.ricResCap = currentValue.toString()
            }
        } else if (localName.equals(tagTitolare, true)) {
            inTitolare = false
        } else if (localName.equals(tagTipoId, true)) {
            // tipoID fills sedId at any depth, and value outside modalitaPagamento fills sedValue,
            // which the fragment shows only when sedeINPS is absent.
            dettaglioDomandaRichiedenteVO.sedId = currentValue.toString()
        } else if (localName.equals(tagValue, true)) {
            // The same tag is the payment description inside modalitaPagamento and the sede value
            // everywhere else.
            if (inModalitaPagamento) {
                dettaglioDomandaRichiedenteVO.modPagDescrizione = currentValue.toString()
            } else {
                dettaglioDomandaRichiedenteVO.sedValue = currentValue.toString()
            }
        } else if (localName.equals(tagModalitaPagamento, true)) {
            inModalitaPagamento = false
        } else if (localName.equals(tagDescrizione, true)) {
            // Writes the same field as value does inside modalitaPagamento, so whichever of the
            // two ends later is kept.
            dettaglioDomandaRichiedenteVO.modPagDescrizione = currentValue.toString()
        } else if (localName.equals(tagAccredito, true)) {
            // accredito, iban and assegno are stored without checking inModalitaPagamento.
            dettaglioDomandaRichiedenteVO.modPagAccredito = currentValue.toString()
        } else if (localName.equals(tagIban, true)) {
            dettaglioDomandaRichiedenteVO.modPagIban = currentValue.toString()
        } else if (localName.equals(tagAssegno, true)) {
            dettaglioDomandaRichiedenteVO.modPagAssegno = currentValue.toString()
        } else if (localName.equals(tagAzione, true) && currentValue.toString() == actionRicevuta) {
            dettaglioDomandaRichiedenteVO.aziRicevuta = "true"
        } else if (localName.equals(tagAzione, true) && currentValue.toString() == actionRiepilogo) {
            dettaglioDomandaRichiedenteVO.aziRiepilogo = "true"
        } else if (localName.equals(tagAzione, true) && currentValue.toString() == actionAccoglimento) {
            dettaglioDomandaRichiedenteVO.aziAccoglimento = "true"
        } else if (localName.equals(tagAzione, true) && currentValue.toString() == actionReiezione) {
            dettaglioDomandaRichiedenteVO.aziReiezione = "true"
        } else if (localName.equals(tagGenitoreBeneficiario, true)) {
            inGenitoreBeneficiario = false
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        // Every start tag discards the text so far, so an element with mixed content keeps only
        // what follows its last child.
        currentValue = StringBuilder()
        // Aborts the whole parse, so the caller gets the SAXException instead of a VO.
        if (localName.equals(tagSegnalazione, true)) {
            throw SAXException()
        } else if (localName.equals(tagDettaglioDomanda, true)) {
            // A second DettaglioDomanda replaces the object and discards the fields read so far.
            dettaglioDomandaRichiedenteVO = DettaglioDomandaRichiedenteVO()
        } else if (localName.equals(tagAzienda, true)) {
            inAzienda = true
        } else if (localName.equals(tagRichiedente, true)) {
            inRichiedente = true
        } else if (localName.equals(tagDomicilio, true)) {
            inDomicilio = true
        } else if (localName.equals(tagResidenza, true)) {
            inResidenza = true
        } else if (localName.equals(tagTitolare, true)) {
            inTitolare = true
        } else if (localName.equals(tagModalitaPagamento, true)) {
            inModalitaPagamento = true
        } else if (localName.equals(tagGenitoreBeneficiario, true)) {
            inGenitoreBeneficiario = true
        }
    }

    companion object {
        // Turns "yyyy-MM-dd[T...]" into "dd/MM/yyyy"; returns "" if the date part is not split in three.
        private fun formatDate(data : String) : String {
            // Only the part before the first "T" is used, and only its first three dash parts, so
            // "1-2-3-4T9" gives "3/2/1". An empty input splits into one part and gives "".
            val isoDate = data.split("T")[0].split("-")
            // No padding or range check: "a-b-c" gives "c/b/a", while "a-b" gives an empty string.
            return if (isoDate.size > 2) isoDate[2] + "/" + isoDate[1] + "/" + isoDate[0] else ""
        }
    }

}
