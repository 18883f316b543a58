package tax.xml

import app.model.Pension
import app.model.RedEstAltroRedditoVO
import app.model.RedEstLavoroAutonomoVO
import app.model.RedEstRedditiSoggettiVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * XML handler used to parse pensions and other incomes.
 */
class PensionXmlHandler : DefaultHandler() {
  /** Pension XML tag. */
  private val pensionTag = "Pensione"

  /** Pension id XML tag. */
  private val pensionId = "Id"

  /** Pension category XML tag. */
  private val pensionCategory = "Categoria"

  /** Pension serial number XML tag. */
  private val pensionSerialNumber = "Matricola"

  /** Pension certificate XML tag. */
  private val pensionCertificate = "Certificato"

  /** Pension month-year start date XML tag. */
  private val pensionStartDate = "DataDecorrenzaMeseAnno"

  /** Pension foreign entity XML tag. */
  private val pensionForeignEntity = "EnteEstero"

  /** Pension Italian entity XML tag. */
  private val pensionOtherForeignEntity = "EnteItaliano"

  /** Pension amount XML tag. */
  private val pensionAmount = "Importo"

  /** Pension is new XML tag. */
  private val pensionIsNew = "IsNuova"

  /** Pension months XML tag. */
  private val pensionMonths = "Mesi"

  /** Pension nation XML tag. */
  private val pensionNation = "Nazione"

  /** Pension office XML tag. */
  private val pensionOffice = "Sede"

  /** Pension type XML tag. */
  private val pensionType = "Tipo"

  /** Report XML tag; parsing stops when it is met. */
  private val reportTag = "Segnalazione"

  /** Year XML tag. */
  private val yearTag = "Anno"

  /** Work income Italian amount XML tag. */
  private val currentLocationTag = "ImportoItalia"

  /** Work income Italian period start XML tag. */
  private val inItalianSinceTag = "DalItaliano"

  /** Work income Italian period end XML tag. */
  private val inItalianUntillTag = "AlItaliano"

  /** Work income foreign amount XML tag. */
  private val abroadLocationTag = "ImportoEstero"

  /** Work income foreign period start XML tag. */
  private val abroadSinceTag = "DalEstero"

  /** Work income foreign period end XML tag. */
  private val abroadUntillTag = "AlEstero"

  /** Work income number of bimesters XML tag. */
  private val bimesterNumberTag = "NumeroBimenstre"

  /** Income from work XML tag. */
  private val incomeTag = "ImportoLavoro"

  /** Other incomes XML tag. */
  private val otherIncomesTag = "AltroReddito"

  /** Other income type id XML tag. */
  private val gdIncomeIdTag = "IdTipoReddito"

  /** Other income foreign amount XML tag. */
  private val abroadLocationTag1 = "ImportoEstero"

  /** Other income Italian amount XML tag. */
  private val currentLocationTag1 = "ImportoItalia"

  /** Other income number of bimesters XML tag. */
  private val bimesterNumberTag1 = "NumeroBimenstre"

  /** Other income type XML tag. */
  private val incomeTypeTag = "TipoReddito"

  /** Head XML tag. */
  private val headTag = "Titolare"

  /** Spouse XML tag. */
  private val spouseTag = "Coniuge"

  /** First child XML tag. */
  private val firstChildTag = "PrimoFiglio"

  /** Second child XML tag. */
  private val secondChildTag = "SecondoFiglio"

  /** Third child XML tag. */
  private val thirdChildTag = "TerzoFiglio"

  /** Fourth child XML tag. */
  private val fourthChildTag = "QuartoFiglio"

  /** Fifth child XML tag. */
  private val fifthChildTag = "QuintoFiglio"

  /** Argument the lists container is created with. */
  private val pensionsPerRole = 2

  /** Default index. */
  private companion object {
    const val DEFAULT_INDEX = 0
  }

  /** The current role. */
  private var currentRole = ""

  /** The current year. */
  private var currentYear = ""

  /** The current value. */
  private var currentValue = StringBuilder()

  /** A pension. */
  var pension: Pension? = null

  /** An other income. */
  var otherIncome: RedEstAltroRedditoVO? = null

  /** An income from work. */
  var workIncome: RedEstLavoroAutonomoVO? = null

  /** True if in a pension. */
  var inPension = false

  /** True if in an income from other. */
  var inOtherIncome = false

  /** True if in an income from work. */
  var inWorkIncome = false

  /** The parsed pensions and incomes. */
  val pensionLists = RedEstRedditiSoggettiVO(pensionsPerRole)

  /**
   * Handles the characters deserialized in the current XML node
   *
   * @param ch The deserialized characters.
   * @param start The start index in the array.
   * @param length The number of characters to read from the array.
   */
  override fun characters(ch: CharArray?, start: Int, length: Int) {
    super.characters(ch, start, length)

    // Text can arrive in several chunks per node, and it accumulates until the next element
    // starts.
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

    // The first matching branch wins. Several tag names repeat across groups (ImportoItalia,
    // ImportoEstero, NumeroBimenstre), so each field branch also checks the flag of the group
    // being read. Outside any group those values are dropped.
    when {
      localName.equals(pensionId, true) && inPension -> pension?.apply { id = currentValue.toString() }

      localName.equals(pensionCategory, true) && inPension -> pension?.apply { category = currentValue.toString() }

      localName.equals(pensionSerialNumber, true) && inPension -> pension?.apply { registrationNumber = currentValue.toString() }

      localName.equals(pensionCertificate, true) && inPension -> pension?.apply { certificate = currentValue.toString() }

      localName.equals(pensionStartDate, true) && inPension -> pension?.apply { startDate = currentValue.toString() }

      localName.equals(pensionForeignEntity, true) && inPension -> pension?.apply { foreignEntity = currentValue.toString() }

      localName.equals(pensionOtherForeignEntity, true) && inPension -> pension?.apply { italianEntity = currentValue.toString() }

      localName.equals(pensionAmount, true) && inPension -> pension?.apply { amount = currentValue.toString() }

      localName.equals(pensionIsNew, true) && inPension -> pension?.apply { isNew = currentValue.toString() }

      localName.equals(pensionMonths, true) && inPension -> pension?.apply { months = currentValue.toString() }

      localName.equals(pensionNation, true) && inPension -> pension?.apply { nation = currentValue.toString() }

      localName.equals(pensionOffice, true) && inPension -> pension?.apply { office = currentValue.toString() }

      localName.equals(pensionType, true) && inPension -> pension?.apply { type = currentValue.toString() }

      // We ended up reading a pension group.
      localName.equals(pensionTag, true) && inPension -> {
        // The flag is cleared at the closing tag, so later tags with shared names no longer write
        // into this pension.
        inPension = false

        // The role is the last role element opened before this point. It stays empty if none has
        // been seen.
        pension?.apply { role = currentRole }

        // Italian pensions go to one list, all others to another.
        if (pension?.type.equals("Italiana", true)) {
          // A missing type makes this case-insensitive test false, so such a pension goes to the
          // foreign list.
          pensionLists.getItaliane(currentRole).add(pension)
        } else {
          pensionLists.getEstere(currentRole).add(pension)
        }
      }

      // The year is read regardless of group, and only work incomes use it. Each work income takes
      // the last Anno closed before its own closing tag, while pensions and other incomes carry no
      // year.
      localName.equals(yearTag, true) -> currentYear = currentValue.toString()

      localName.equals(currentLocationTag, true) && inWorkIncome -> workIncome?.apply { importoItalia = currentValue.toString() }

      localName.equals(inItalianSinceTag, true) && inWorkIncome -> workIncome?.apply { dalItaliano = currentValue.toString() }

      localName.equals(inItalianUntillTag, true) && inWorkIncome -> workIncome?.apply { allItaliano = currentValue.toString() }

      localName.equals(abroadLocationTag, true) && inWorkIncome -> workIncome?.apply { importoEstero = currentValue.toString() }

      localName.equals(abroadSinceTag, true) && inWorkIncome -> workIncome?.apply { dalEstero = currentValue.toString() }

      localName.equals(abroadUntillTag, true) && inWorkIncome -> workIncome?.apply { alEstero = currentValue.toString() }

      localName.equals(bimesterNumberTag, true) && inWorkIncome -> workIncome?.apply { numeroBimestre = currentValue.toString() }

      localName.equals(incomeTag, true) && inWorkIncome -> {
        // Clearing the flag first keeps later shared-name tags from overwriting this income after
        // it is stored.
        inWorkIncome = false

        // Year and role are copied as plain values at the closing tag, so later changes to either
        // do not reach this income.
        workIncome?.apply { anno = currentYear }

        workIncome?.apply { soggetto = currentRole }

        // Save the just parsed income from work.
        pensionLists.getAutonomo(currentRole).add(workIncome)
      }

      // These have the same names as the work income tags. inOtherIncome keeps them from writing
      // into the work income, and the reverse holds for inWorkIncome.
      localName.equals(gdIncomeIdTag, true) && inOtherIncome -> otherIncome?.apply { idTipoReddito = currentValue.toString() }

      localName.equals(abroadLocationTag1, true) && inOtherIncome -> otherIncome?.apply { importoEstero = currentValue.toString() }

      localName.equals(currentLocationTag1, true) && inOtherIncome -> otherIncome?.apply { importoItalia = currentValue.toString() }

      localName.equals(bimesterNumberTag1, true) && inOtherIncome -> otherIncome?.apply { numeroBimestre = currentValue.toString() }

      localName.equals(incomeTypeTag, true) && inOtherIncome -> otherIncome?.apply { tipoReddito = currentValue.toString() }

      // We ended up reading an other income.
      localName.equals(otherIncomesTag, true) && inOtherIncome -> {
        inOtherIncome = false

        otherIncome?.apply { soggetto = currentRole }

        // Each income is stored under the role last opened.
        pensionLists.getRedditi(currentRole).add(otherIncome)
      }
    }
  }

  /**
   * Handles the start of an XML node
   *
   * @param uri The namespace.
   * @param localName The local name (without prefix).
   * @param qName The qualified name (with prefix).
   * @param attributes The attributes attached to the element, if any.
   */
  override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
    super.startElement(uri, localName, qName, attributes)

    // Reset at every start tag, so the value read at a closing tag is the text since the most
    // recent start tag.
    currentValue = StringBuilder()

    when {
      // Throwing aborts the parse, and the lists keep only the entries closed before this element.
      localName.equals(reportTag, true) -> throw SAXException()

      // The role is never cleared at its closing tag, so it carries over to every later pension
      // and income until another role element opens.
      localName.equals(headTag, true) -> currentRole = headTag

      localName.equals(spouseTag, true) -> currentRole = spouseTag

      localName.equals(firstChildTag, true) -> currentRole = firstChildTag

      localName.equals(secondChildTag, true) -> currentRole = secondChildTag

      localName.equals(thirdChildTag, true) -> currentRole = thirdChildTag

      localName.equals(fourthChildTag, true) -> currentRole = fourthChildTag

      localName.equals(fifthChildTag, true) -> currentRole = fifthChildTag

      localName.equals(pensionTag, true) -> {
        // Opening one group clears the other two flags, so at most one group is active. A group
        // opened inside another stops the outer one from being read further, and the outer one is
        // then not stored.
        pension = Pension()

        inPension = true
        inOtherIncome = false
        inWorkIncome = false
      }

      localName.equals(otherIncomesTag, true) -> {
        otherIncome = RedEstAltroRedditoVO()

        inPension = false
        inOtherIncome = true
        inWorkIncome = false
      }

      localName.equals(incomeTag, true) -> {
        workIncome = RedEstLavoroAutonomoVO()

        inPension = false
        inOtherIncome = false
        inWorkIncome = true
      }
    }
  }
}
