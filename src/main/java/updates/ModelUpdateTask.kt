/*
 * Casts its untyped inputs, parses the bytes with a NewsHandler, merges the primary and other news
 * and sorts them by date, then writes them into the view model's news state.
 */
package updates

import app.news.NewsDateComparator
import app.parser.NewsHandler
import it.inps.mobile.app.home.viewmodel.HomeViewModel
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

// Written from its caller (CallbackHandler kind 2: ModelUpdateTask(bytes, 7, homeViewModel) run on
// its own thread): parses the news answer into the home view model's news state, as
// NewsParsingTask does for NewsViewModel. Mode 7 is the only one the app uses.
class ModelUpdateTask(val payload: Any?, val mode: Int, val target: Any?) : java.lang.Runnable {
    override fun run() {
        // These casts sit outside the try, so a null or wrongly typed payload or target throws
        // from run instead of being swallowed.
        val bytes = payload as ByteArray
        val model = target as HomeViewModel
        // A failed parse leaves the news state unchanged.
        try {
            val handler = NewsHandler()
            val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            xmlReader.contentHandler = handler
            xmlReader.parse(InputSource(InputStreamReader(ByteArrayInputStream(bytes))))
            // lista is the handler's own primary list, so adding the other news extends that list
            // in place.
            val lista = handler.primaryNews
            lista.addAll(handler.otherNews)
            if (lista.size > 1) {
                lista.sortWith(NewsDateComparator())
            }
            // A non-empty list replaces the news in the state; an empty one only sets loading to
            // false and keeps the earlier news.
            model._newsState.value = if (lista.size > 0) {
                model._newsState.value.copy(lista, false)
            } else {
                model._newsState.value.copy(loading = false)
            }
        } catch (unused: Exception) {
        }
    }
}
