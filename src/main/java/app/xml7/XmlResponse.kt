/*
 * Fills one Applicant. startElement clears the text buffer and creates the Applicant at
 * GetDatiAnagrafici, plus the residence, domicile or office object when that section opens, while
 * characters appends text. endElement lowercases the closing tag and routes its text by the inside
 * field, which names the open section. With no section open, the tag is read as one of the
 * applicant's own fields. The section objects must exist before their tags close, since endElement
 * only writes into existing ones. Tags are matched on localName, so the parser must be
 * namespace-aware.
 */
package app.xml7

import app.melnefen.model.Applicant
import app.melnefen.model.CompetentOffice
import app.melnefen.model.DomicileData
import app.melnefen.model.ResidenceData
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the applicant's personal data (GetDatiAnagrafici): identity, residence, domicile and the
 * competent office. The address tags are shared by residenza and domicilio, so the element being
 * read decides where they go. A Segnalazione element aborts the parse.
 */
class XmlResponse : DefaultHandler() {
    private val ROOT_TAG = "GetDatiAnagrafici"
    private val ERROR_TAG = "Segnalazione"
    private val RESIDENZA_TAG = "residenza"
    private val DOMICILIO_TAG = "domicilio"
    private val SEDE_TAG = "sedeCompetente"
    private var sb: StringBuilder? = null
    /**
     * Null until GetDatiAnagrafici opens; endElement ignores everything while it is null.
     */
    private var r: Applicant? = null
    /**
     * Holds one of the three section constants, or null when no section is open; endElement
     * compares it by string equality.
     */
    private var inside: String? = null

    /**
     * The applicant read, or null when the response held no GetDatiAnagrafici.
     */
    val applicant: Applicant?
        get() = r

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Fresh buffer per start tag, so a closing leaf carries only its own text.
        sb = StringBuilder()
        when {
            // Aborts with an empty SAXException; applicant keeps what was read before the
            // Segnalazione.
            localName.equals(ERROR_TAG, true) -> throw SAXException()
            localName.equals(ROOT_TAG, true) -> r = Applicant()
            localName.equals(RESIDENZA_TAG, true) -> {
                r?.residence = ResidenceData()
                inside = RESIDENZA_TAG
            }
            localName.equals(DOMICILIO_TAG, true) -> {
                r?.domicile = DomicileData()
                inside = DOMICILIO_TAG
            }
            localName.equals(SEDE_TAG, true) -> {
                r?.competentOffice = CompetentOffice()
                inside = SEDE_TAG
            }
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        val a = r ?: return
        val text = sb.toString()
        // lowercase() uses the invariant locale, so the comparisons below do not depend on the
        // device language.
        val tag = localName?.lowercase() ?: return
        // Closing a section only clears inside and returns, so its trailing whitespace is never
        // stored and the next tags go to the applicant again.
        if (tag == RESIDENZA_TAG.lowercase() || tag == DOMICILIO_TAG.lowercase() || tag == SEDE_TAG.lowercase()) {
            inside = null
            return
        }
        // Example: <domicilio><luogo>A</luogo></domicilio> sets inside to domicilio, so the
        // closing luogo writes A into domicile.place rather than residence.place.
        when (inside) {
            RESIDENZA_TAG -> a.residence?.let {
                when (tag) {
                    "cap" -> it.postalCode = text
                    "civico" -> it.streetNumber = text
                    "codiceluogo" -> it.placeCode = text
                    "luogo" -> it.place = text
                    "indirizzo" -> it.address = text
                    "codiceprovincia" -> it.provinceCode = text
                    "provincia" -> it.province = text
                }
            }
            DOMICILIO_TAG -> a.domicile?.let {
                when (tag) {
                    "cap" -> it.postalCode = text
                    "civico" -> it.streetNumber = text
                    "codiceluogo" -> it.placeCode = text
                    "luogo" -> it.place = text
                    "indirizzo" -> it.address = text
                    "codiceprovincia" -> it.provinceCode = text
                    "provincia" -> it.province = text
                }
            }
            // The office shares cap, indirizzo and provincia with the addresses but has its own
            // other tags; a tag not in the list for the open section is dropped.
            SEDE_TAG -> a.competentOffice?.let {
                when (tag) {
                    "cap" -> it.postalCode = text
                    "comune" -> it.municipality = text
                    "denominazione" -> it.officeName = text
                    "indirizzo" -> it.address = text
                    "provincia" -> it.province = text
                    "sedeaspn" -> it.aspnOffice = text
                    "sedesszz" -> it.sszzOffice = text
                    "sedesszzco" -> it.sszzcoOffice = text
                }
            }
            else -> when (tag) {
                "cittadinanza" -> a.citizenship = text
                "codicefiscale" -> a.taxCode = text
                "cognome" -> a.surname = text
                "nome" -> a.firstName = text
                "datanascita" -> a.birthDate = text
                "luogonascita" -> a.birthPlace = text
                "codiceluogonascita" -> a.birthPlaceCode = text
                "provincianascita" -> a.birthProvince = text
                "codiceprovincianascita" -> a.birthProvinceCode = text
                "sesso" -> a.sex = text
                "flague" -> a.euFlag = text
                "tipovalidazione" -> a.validationType = text
            }
        }
    }
}
