/*
 * A Volley error callback that casts its target to the map fragment whatever the kind, logs the
 * error and redraws the map.
 */
package app.ui

import android.util.Log
import app.quavinix.QuaviNixMapFragment
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Failed points-near-me download (kind 1: QuaviNixMapFragment): logged, and the map is drawn with
 * the lists it already has, which shows the "no points" notice when they are empty.
 */
class DownloadErrorListener(private val target: Any, private val kind: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // A target of any other type throws ClassCastException here.
        val fragment = target as QuaviNixMapFragment
        Log.e(fragment.logTag, "errore download punti", error)
        fragment.populateMap()
    }
}
