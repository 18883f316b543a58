/*
 * Fills a MainPayment with a session id, one insured person and a list of PaymentFile entries from
 * a SAX stream. startElement resets the text buffer and opens objects or date contexts, characters
 * collects text, and endElement copies the buffer into the object that the closing tag belongs to.
 * The inBirthDate and inClaimDate flags route the shared date subtags, and the date group elements
 * switch them on and off. The collected practices stay in the public practices list and are not
 * attached to result here. An error-report element aborts the parse.
 */
package app.inps.xml

import app.payment2.MainPayment
import app.payment2.PaymentFile
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class InsuredPracticeHandler : DefaultHandler() {

    /**
     * Created when the root element starts; any value whose tag closes before that is dropped by
     * the safe calls.
     */
    var result: MainPayment? = null

    private val rootTag = "pagamentirrr"

    private val sessionIdTag = "idSessione"

    private val insuredTag = "assicurato"
    private val fiscalCodeTag = "codiceFiscale"
    private val surnameTag = "cognome"
    private val nameTag = "nome"

    /**
     * The birth date subtags share their names with the practice date subtags below, so the tag
     * name alone cannot tell them apart.
     */
    private val birthYearTag = "anno"
    private val birthMonthTag = "mese"
    private val birthDayTag = "giorno"
    private val birthHourTag = "ore"
    private val birthMinuteTag = "minuti"
    private val birthSecondTag = "secondi"
    private val birthMillisecondTag = "millisecondi"
    private val provinceTag = "provincia"
    private val municipalityTag = "comune"
    private val addressTag = "indirizzo"
    private val postalCodeTag = "cap"

    //practice details
    private val practiceNumberTag = "numeroPratica"
    private val practiceTypeTag = "tipoPratica"
    private val practiceSubjectTag = "oggettoPratica"
    private val officeCodeTag = "codiceSedeINPS"
    private val officeDescriptionTag = "descrizioneSedeINPS"

    //practice date
    private val practiceYearTag = "anno"
    private val practiceMonthTag = "mese"
    private val practiceDayTag = "giorno"
    private val practiceHourTag = "ore"
    private val practiceMinuteTag = "minuti"
    private val practiceSecondTag = "secondi"
    private val practiceMillisecondTag = "millisecondi"

    //date group
    private val claimDateTag = "dataDomanda"
    private val birthDateTag = "dataNascita"

    private val practicesTag = "tortalia"
    private val itemTag = "item"

    private val errorTag = "Segnalazione"

    /**
     * True between the opening and closing claim date element; it selects the practice date fields
     * for the shared subtags.
     */
    private var inClaimDate = false

    /**
     * Works like inClaimDate for the birth date element; its branches are tested first in
     * endElement, so it wins if both flags are set.
     */
    private var inBirthDate = false

    /**
     * Created together with result at the root start, so the insured fields can be filled before
     * the insured element closes; it is handed to result only when that element ends.
     */
    private var currentInsured: MainPayment.InsuredPerson? = null
    /**
     * Replaced at each item start and not cleared at item end.
     */
    private var currentPractice: PaymentFile? = null
    /**
     * Null until the root opens; each closed item appends currentPractice.
     */
    var practices: ArrayList<PaymentFile?>? = null
    /**
     * Replaced at every element start, so at an element end it holds only the text after the most
     * recent start; for a leaf element that is its full text.
     */
    private var buffer: StringBuilder? = null


    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (buffer != null) buffer!!.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        // Matching is case-insensitive on the SAX local name and the first matching branch wins,
        // so branch order decides where a shared tag name goes.
        if (localName.equals(sessionIdTag, ignoreCase = true)) {
            result?.apply {
                sessionId = buffer.toString()
            }
        }
        //get details of the insured person
        else if (localName.equals(fiscalCodeTag, ignoreCase = true)) {
            currentInsured?.apply {
                fiscalCode = buffer.toString()
            }
        } else if (localName.equals(surnameTag, ignoreCase = true)) {
            currentInsured?.apply {
                surname = buffer.toString()
            }
        } else if (localName.equals(nameTag, ignoreCase = true)) {
            currentInsured?.apply {
                name = buffer.toString()
            }
        }
        //dates
        else if (localName.equals(birthYearTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthYear = buffer.toString()
            }
        } else if (localName.equals(birthDayTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthDay = buffer.toString()
            }
        } else if (localName.equals(birthMonthTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthMonth = buffer.toString()
            }
        } else if (localName.equals(birthMillisecondTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthMillis = buffer.toString()
            }
        } else if (localName.equals(birthMinuteTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthMinutes = buffer.toString()
            }
        } else if (localName.equals(birthHourTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthHours = buffer.toString()
            }
        } else if (localName.equals(birthSecondTag, ignoreCase = true) && inBirthDate) {
            currentInsured?.apply {
                birthSeconds = buffer.toString()
            }
        }
        //address of the insured person
        else if (localName.equals(provinceTag, ignoreCase = true)) {
            currentInsured?.apply {
                province = buffer.toString()
            }
        } else if (localName.equals(municipalityTag, ignoreCase = true)) {
            currentInsured?.apply {
                municipality = buffer.toString()
            }
        } else if (localName.equals(addressTag, ignoreCase = true)) {
            currentInsured?.apply {
                address = buffer.toString()
            }
        } else if (localName.equals(postalCodeTag, ignoreCase = true)) {
            currentInsured?.apply {
                postalCode = buffer.toString()
            }
        } else if (localName.equals(itemTag, ignoreCase = true)) {
            // The practice was created at the matching item start, and the practice branches
            // filled its fields as its children closed.
            practices?.add(currentPractice!!)
        }
        //practice details
        else if (localName.equals(practiceNumberTag, ignoreCase = true)) {
            currentPractice?.apply {
                fileNumber = buffer.toString()
            }
        } else if (localName.equals(practiceTypeTag, ignoreCase = true)) {
            currentPractice?.apply {
                fileType = buffer.toString()
            }
        } else if (localName.equals(practiceSubjectTag, ignoreCase = true)) {
            currentPractice?.apply {
                fileSubject = buffer.toString()
            }
        } else if (localName.equals(officeCodeTag, ignoreCase = true)) {
            currentPractice?.apply {
                officeCode = buffer.toString()
            }
        } else if (localName.equals(officeDescriptionTag, ignoreCase = true)) {
            currentPractice?.apply {
                officeDescription = buffer.toString()
            }
        }
        //practice date
        else if (localName.equals(practiceYearTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationYear = buffer.toString()
            }
        } else if (localName.equals(practiceDayTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationDay = buffer.toString()
            }
        } else if (localName.equals(practiceMonthTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationMonth = buffer.toString()
            }
        } else if (localName.equals(practiceMillisecondTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationMillis = buffer.toString()
            }
        } else if (localName.equals(practiceMinuteTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationMinutes = buffer.toString()
            }
        } else if (localName.equals(practiceHourTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationHours = buffer.toString()
            }
        } else if (localName.equals(practiceSecondTag, ignoreCase = true) && inClaimDate) {
            currentPractice?.apply {
                applicationSeconds = buffer.toString()
            }
        }
        else if (localName.equals(insuredTag, ignoreCase = true)) {
            // Hands currentInsured to the result once the insured element has closed; without this
            // the person data never reaches result.
            result?.insuredData = currentInsured
        }
        //to exit on closing date tags
        else if (localName.equals(birthDateTag, ignoreCase = true)) {
            // Clearing the flag on the closing group element stops later shared subtags from being
            // written as birth date parts.
            inBirthDate = false
        } else if (localName.equals(claimDateTag, ignoreCase = true)) {
            inClaimDate = false
        } else if (localName.equals(practicesTag, ignoreCase = true)) {
            // no data is taken from the closing practices element
        }
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String, localName: String, qName: String, attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        buffer = StringBuilder()

        when {
            //throw the error page during parsing
            localName.equals(errorTag, ignoreCase = true) -> {
                // A report element stops parsing at once with a SAXException that carries no
                // message; result and practices keep what was filled so far.
                throw SAXException()
            }

            localName.equals(rootTag, ignoreCase = true) -> {
                // Opening the root replaces all three containers, so data from an earlier parse
                // with this handler is discarded.
                result = MainPayment()
                currentInsured = MainPayment.InsuredPerson()
                practices = ArrayList()
            }

            localName.equals(claimDateTag, ignoreCase = true) -> {
                inClaimDate = true
            }

            localName.equals(birthDateTag, ignoreCase = true) -> {
                inBirthDate = true
            }

            localName.equals(itemTag, ignoreCase = true) -> {
                currentPractice = PaymentFile()
            }
        }
    }
}
