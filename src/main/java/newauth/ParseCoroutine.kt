/*
 * Parses an XML string in one call, so it can be invoked like a function; the handler receives the
 * parse events and keeps any result.
 */
package newauth

import app.network.HttpRequests
import org.xml.sax.helpers.DefaultHandler

/**
 * Class        : ParseCoroutine
 *
 * Description  : Coroutine class to parse an XML using the provided handler
 */
class ParseCoroutine(private val xml: String, private val handler: DefaultHandler) {
    operator fun invoke() {
        HttpRequests.parseXml(xml, handler)
    }
}
