/*
 * Turns a Volley byte answer into data for the screen that asked: the bytes are parsed in memory
 * by a SAX reader feeding a SedeHandler, whose list the fragment takes before redrawing.
 */
package androidx.fragment.app

import android.util.Log
import app.ui.PoiMapFragment
import app.xml5.SedeHandler
import com.android.volley.Response
import org.xml.sax.InputSource
import java.io.ByteArrayInputStream
import javax.xml.parsers.SAXParserFactory

/**
 * Volley success callback chosen by kind; target is cast to the type the branch expects.
 * Kind 1: the points of interest around a position, for the old home's PoiMapFragment. The answer
 * lists the offices as Sede elements; they replace the fragment's poiList and the map is redrawn.
 */
class ResponseListener(val kind: Int, val target: Any) : Response.Listener<ByteArray> {
    override fun onResponse(response: ByteArray) {
        // Only an else branch exists, so every kind takes the PoiMapFragment path.
        when (kind) {
            else -> {
                val fragment = target as PoiMapFragment
                val handler = SedeHandler()
                try {
                    // A fresh parser for each answer, reading straight from the byte array.
                    val reader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    reader.contentHandler = handler
                    reader.parse(InputSource(ByteArrayInputStream(response)))
                } catch (e: Exception) {
                    // A parse error is only logged; whatever the handler collected before it is
                    // still used below.
                    Log.e(fragment.logTag, "errore parsing poi", e)
                }
                // A null list becomes empty, so a failed parse clears the map's points instead of
                // keeping the old ones.
                fragment.poiList = handler.sedi ?: ArrayList()
                // Runs on the thread Volley delivers responses on, the main thread by default.
                fragment.updateMap()
            }
        }
    }
}
