package tax.xml

import app.model.RedEstDettaglioAnagraficaCampagnaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * XML handler used to parse a citizen's personal data.
 */
class CitizenshipXmlHandler : DefaultHandler() {
  /** Citizenship XML tag. */
  private val citizenshipTag = "Cittadinanza"

  /** Tax code XML tag. */
  private val taxCodeTag = "CodiceFiscale"

  /** Surname XML tag. */
  private val surnameTag = "Cognome"

  /** Name XML tag. */
  private val nameTag = "Nome"

  /** Birth place XML tag. */
  private val birthPlaceTag = "ComuneDiNascita"

  /** Birth province XML tag. */
  private val birthProvinceTag = "ProvinciaNascita"

  /** Birth date XML tag. */
  private val birthDateTag = "DataNascita"

  /** Sex XML tag. */
  private val sexTag = "Sesso"

  /** Marital status XML tag. */
  private val maritalStatusTag = "StatoCivile"

  /** Subject type XML tag. */
  private val subjectTypeTag = "TipoSoggetto"

  /** Residence province XML tag. */
  private val residenceProvinceTag = "ProvinciaResidenza"

  /** Residence nation XML tag. */
  private val residenceNationTag = "NazioneResidenza"

  /** Residence city XML tag. */
  private val residenceCityTag = "ComuneResidenza"

  /** Address XML tag. */
  private val addressTag = "Indirizzo"

  /** Campaign subject id XML tag. */
  private val campaignSubjectIdTag = "IdSoggettoInCampagna"

  /** Report XML tag; parsing stops when it is met. */
  private val reportTag = "Segnalazione"

  /** Request tag. */
  private val requestTag = "GetAnagraficaCittadino"

  /** The current value. */
  private var currentValue = StringBuilder()

  /** The person as parsed from the XML. */
  var person: RedEstDettaglioAnagraficaCampagnaVO? = null

  /**
   * Handles the characters deserialized in an XML node
   *
   * @param ch The deserialized characters
   * @param start The start index in the array.
   * @param length The number of characters to read from the array.
   */
  override fun characters(ch: CharArray?, start: Int, length: Int) {
    super.characters(ch, start, length)

    // A parser may split one text node across several calls, so chunks are appended here and the
    // buffer is only reset when an element starts.
    currentValue.append(ch, start, length)
  }

  /**
   * Handles the end of an XML node.
   *
   * @param uri The namespace.
   * @param localName The local name (without prefix).
   * @param qName The qualified name (with prefix).
   */
  override fun endElement(uri: String?, localName: String?, qName: String?) {
    super.endElement(uri, localName, qName)

    when {
      // Matching is on localName, ignoring case. A parser that is not namespace-aware may report
      // localName as empty, and then no branch matches. The value is everything read since the
      // last start tag, so only leaf elements give just their own text. Until the request element
      // has opened, person is null and these values are dropped.
      localName.equals(citizenshipTag, true) -> person?.apply { cittadinanza = currentValue.toString() }

      localName.equals(taxCodeTag, true) -> person?.apply { cf = currentValue.toString() }

      localName.equals(surnameTag, true) -> person?.apply { cognome = currentValue.toString() }

      localName.equals(nameTag, true) -> person?.apply { nome = currentValue.toString() }

      localName.equals(birthPlaceTag, true) -> person?.apply { comuneNascita = currentValue.toString() }

      localName.equals(birthProvinceTag, true) -> person?.apply { provinciaNascita = currentValue.toString() }

      localName.equals(birthDateTag, true) -> person?.apply { dataNascita = currentValue.toString() }

      localName.equals(sexTag, true) -> person?.apply { sesso = currentValue.toString() }

      localName.equals(maritalStatusTag, true) -> person?.apply { statoCivile = currentValue.toString() }

      localName.equals(residenceCityTag, true) -> person?.apply { comuneResidenza = currentValue.toString() }

      localName.equals(addressTag, true) -> person?.apply { indirizzo = currentValue.toString() }

      localName.equals(residenceProvinceTag, true) -> person?.apply { provinciaResidenza = currentValue.toString() }

      localName.equals(residenceNationTag, true) -> person?.apply { nazioneResidenza = currentValue.toString() }

      localName.equals(subjectTypeTag, true) -> person?.apply { tipoSoggetto = currentValue.toString() }

      localName.equals(campaignSubjectIdTag, true) -> person?.apply { idSoggettoInCampagna = currentValue.toString() }
    }
  }

  /**
   * Handles the start of an XML node.
   *
   * @param uri The namespace.
   * @param localName The local name (without prefix).
   * @param qName The qualified name (with prefix).
   * @param attributes The attributes attached to the element, if any.
   */
  override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
    super.startElement(uri, localName, qName, attributes)

    // Reset before anything else so text from the previous element never leaks into this one.
    currentValue = StringBuilder()

    // Throwing aborts the whole parse, and the caller's parse call receives the exception. Person
    // keeps whatever was filled before this element.
    if (localName.equals(reportTag, true)) {
      throw SAXException()
    }

    // Each request element starts a fresh person, so a second one replaces the first.
    if (localName.equals(requestTag, true)) {
      person = RedEstDettaglioAnagraficaCampagnaVO()
    }
  }
}
