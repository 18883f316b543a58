/*
 * Reads the outcome code from a SAX response: each element start clears the text buffer, and
 * closing a codiceEsito element, in any letter case, stores the buffer as esitoCode.
 */
package app.pagamenti

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoHandler() : DefaultHandler() {
  val esitoTag = "codiceEsito"
  val segnalazioneTag = "Segnalazione"
  /**
   * Stays null if no codiceEsito element closes; with several, the last one wins.
   */
  var esitoCode: String? = null
  var textBuffer: StringBuilder? = null

  override fun characters(ch: CharArray, start: Int, length: Int) {
    super.characters(ch, start, length)
    textBuffer?.append(ch, start, length)
  }

  override fun endElement(uri: String?, localName: String?, qName: String?) {
    super.endElement(uri, localName, qName)

    when {
      localName.equals(esitoTag, true) -> esitoCode =
        textBuffer.toString()
    }
  }

  override fun startElement(
    uri: String?,
    localName: String?,
    qName: String?,
    attributes: Attributes?
  ) {
    super.startElement(uri, localName, qName, attributes)

    textBuffer = StringBuilder()

    when {
      localName.equals(
        segnalazioneTag,
        true
      ) -> throw SAXException()
    }
  }
}
