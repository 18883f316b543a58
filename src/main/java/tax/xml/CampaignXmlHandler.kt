package tax.xml

import app.model.RedEstCampagnaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * XML handler used to parse campaigns.
 */
class CampaignXmlHandler : DefaultHandler() {
  /** Is active XML tag. */
  private val attivaTag = "Attiva"

  /** Involved subject XML tag. */
  private val involvedSubjectTag = "SoggettoCoinvolto"

  /** User declaration message XML tag. */
  private val userDeclarationTag = "MessaggioUtenteDichiarazioneCampagna"

  /** Red est returned XML tag. */
  private val redEstRientratoTag = "RedEstRientrato"

  /** Id XML tag. */
  private val campaignIdTag = "IdCampagna"

  /** Tax year XML tag. */
  private val taxYearTag = "AnnoReddituale"

  /** Campaign year XML tag. */
  private val campaignYearTag = "AnnoCampagna"

  /** Procedure XML tag. */
  private val proceduraTag = "Procedura"

  /** User interested message XML tag. */
  private val userInterestedTag = "MessaggioUtenteInteressatoCampagna"

  /** Campaign XML tag. */
  private val campaignTag = "Campagna"

  /** Campaigns XML tag. */
  private val campaignsTag = "Campagne"

  /** Report XML tag; parsing stops when it is met. */
  private val reportTag = "Segnalazione"

  /** The current value. */
  private var currentValue = StringBuilder()

  /** A campaign. */
  var currentCampaign: RedEstCampagnaVO? = null

  /** The campaigns as parsed from the XML. */
  val campaigns = ArrayList<RedEstCampagnaVO>()

  /**
   * Handles the characters deserialized in an XML node
   *
   * @param ch The deserialized characters
   * @param start The start index in the array.
   * @param length The number of characters to read from the array.
   */
  override fun characters(ch: CharArray?, start: Int, length: Int) {
    super.characters(ch, start, length)

    // Text may arrive in several chunks, and the buffer gathers them until the next element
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

    when {
      localName.equals(campaignTag, true) -> {
        // A Campagna closing tag with no campaign opened before it throws NullPointerException
        // here. Each opening tag creates a new object, so each well-formed Campagna adds a
        // distinct campaign.
        campaigns.add(currentCampaign!!)
      }

      // Field tags met before the first Campagna are dropped. Those met after a Campagna closes
      // but before the next one opens still write into the campaign already in the list.
      localName.equals(attivaTag, true) -> currentCampaign?.apply { attiva = currentValue.toString() }

      localName.equals(campaignYearTag, true) -> currentCampaign?.apply { annoCampagna = currentValue.toString() }

      localName.equals(taxYearTag, true) -> currentCampaign?.apply { annoReddituale = currentValue.toString() }

      localName.equals(campaignIdTag, true) -> currentCampaign?.apply { idCampagna = currentValue.toString() }

      localName.equals(redEstRientratoTag, true) -> currentCampaign?.apply { redEstRientrato = currentValue.toString() }

      localName.equals(userDeclarationTag, true) -> currentCampaign?.apply { messaggioUtenteDichiarazioneCampagna = currentValue.toString() }

      localName.equals(userInterestedTag, true) -> currentCampaign?.apply { messaggioUtenteInteressatoCampagna = currentValue.toString() }

      localName.equals(involvedSubjectTag, true) -> currentCampaign?.apply { soggettoCoinvolto = currentValue.toString() }

      localName.equals(proceduraTag, true) -> currentCampaign?.apply { procedura = currentValue.toString() }

      // Runs when the Campagne wrapper closes, with the list as complete as parsed.
      localName.equals(campaignsTag, true) -> campaigns.sort()
    }
  }

  /**
   * Handles the starts of an XML node.
   *
   * @param uri The name space.
   * @param localName The local name (without prefix).
   * @param qName The qualified name (with prefix).
   * @param attributes The attributes attached to the element, if any.
   */
  override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
    super.startElement(uri, localName, qName, attributes)

    // Reset first so a field's value holds only text read after its own start tag.
    currentValue = StringBuilder()

    when {
      // Throwing aborts the parse, and campaigns keeps those closed before this element.
      localName.equals(reportTag, true) -> {
        throw SAXException()
      }

      localName.equals(campaignTag, true) -> currentCampaign = RedEstCampagnaVO()
    }
  }
}
