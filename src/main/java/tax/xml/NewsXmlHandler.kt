package tax.xml

import app.model.RedEstNewsVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * XML handler used to parse news.
 */
class NewsXmlHandler : DefaultHandler() {
  /** Is active XML tag. */
  private val attivaTag = "Attiva"

  /** Entity code XML tag. */
  private val entityCodeTag = "CodiceEnte"

  /** Date from XML tag. */
  private val dateFromTag = "DataDa"

  /** Date to XML tag. */
  private val dateToTag = "DataAl"

  /** Id XML tag. */
  private val newsIdTag = "IdNews"

  /** Is published XML tag. */
  private val publishedTag = "Pubblicata"

  /** Text XML tag. */
  private val textTag = "Testo"

  /** A news XML tag. */
  private val newsTag = "News"

  /** Report XML tag; parsing stops when it is met. */
  private val reportTag = "Segnalazione"

  /** The current value. */
  private var currentValue = StringBuilder()

  /** A news. */
  var currentNews: RedEstNewsVO? = null

  /** The news list as parsed from the XML. */
  val newsList = ArrayList<RedEstNewsVO>()

  /**
   * Handles the characters deserialized in an XML node.
   *
   * @param ch The deserialized characters
   * @param start The start index in the array.
   * @param length The number of characters to read from the array.
   */
  override fun characters(ch: CharArray?, start: Int, length: Int) {
    super.characters(ch, start, length)

    // Chunks of one text node are appended until the next element starts.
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
      localName.equals(newsTag, true) -> {
        // Fails with NullPointerException if News closes before any has opened. Otherwise each
        // News adds a new object.
        newsList.add(currentNews!!)
      }

      // Field tags before the first News are dropped, since currentNews is still null. After a
      // News closes they write into the one already in the list.
      localName.equals(attivaTag, true) -> currentNews?.apply { attiva = currentValue.toString() }

      localName.equals(entityCodeTag, true) -> currentNews?.apply { codiceEnte = currentValue.toString() }

      localName.equals(dateToTag, true) -> currentNews?.apply { dataAl = currentValue.toString() }

      localName.equals(dateFromTag, true) -> currentNews?.apply { dataDa = currentValue.toString() }

      localName.equals(newsIdTag, true) -> currentNews?.apply { idNews = currentValue.toString() }

      localName.equals(publishedTag, true) -> currentNews?.apply { pubblicata = currentValue.toString() }

      localName.equals(textTag, true) -> currentNews?.apply { testo = currentValue.toString() }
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

    // Reset first so each field gets only its own text.
    currentValue = StringBuilder()

    when {
      // Throwing aborts the parse, and newsList keeps the items closed before this element.
      localName.equals(reportTag, true) -> {
        throw SAXException()
      }

      localName.equals(newsTag, true) -> currentNews = RedEstNewsVO()
    }
  }
}
