/*
 * Parses a downloaded XML byte answer with SAX into three place lists, stores them on the map
 * fragment and then asks it to redraw. The parse and the map update run in the listener's
 * callback, in that order.
 */
package app.ui

import android.util.Log
import app.quavinix.QuaviNixMapFragment
import com.android.volley.Response
import locator.OfficeLocatorHandler
import org.xml.sax.InputSource
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory

/**
 * Answer of the points-near-me download (kind 1: QuaviNixMapFragment): the banks, post offices and
 * tobacconists of the answer become the fragment's lists, and the map is drawn from them. An
 * unreadable answer leaves the lists as they were; the map is drawn either way.
 */
class NewsDownloadListener(private val target: Any, private val kind: Int) : Response.Listener<ByteArray> {
    override fun onResponse(response: ByteArray?) {
        // The cast runs first and throws ClassCastException for any other target, so no parsing or
        // drawing happens in that case.
        val fragment = target as QuaviNixMapFragment
        if (response != null) {
            try {
                val reader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                val handler = OfficeLocatorHandler()
                reader.contentHandler = handler
                // A new parser is built for each answer, and the handler gathers banks, post
                // offices and tobacconists while the document is read.
                reader.parse(InputSource(InputStreamReader(ByteArrayInputStream(response))))
                // All three lists are assigned together after a complete parse, so the fragment
                // never holds a mix of old and new lists.
                fragment.bancheList = handler.banche
                fragment.posteList = handler.poste
                fragment.tabaccaiList = handler.tabaccai
            } catch (e: Exception) {
                // Any exception, from parser setup or from parsing, is logged under the fragment's
                // tag and swallowed.
                Log.e(fragment.logTag, "parsing punti", e)
            }
        }
        // This call comes after the assignments, so the map reads the new lists whenever the parse
        // succeeded.
        fragment.populateMap()
    }
}
