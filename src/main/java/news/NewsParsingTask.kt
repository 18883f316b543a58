/*
 * Runnable that dispatches on mode. Mode 0 delivers a retrieved typeface to a font callback, and
 * mode 1 logs and rethrows a fragment strict-mode violation. Mode 2 parses news XML for a
 * UtenteFragment, and any other mode parses news XML into a NewsViewModel state. Both parsing
 * paths build a SAX reader with external entities disabled, feed the bytes to a NewsHandler and
 * then read its primaryNews and otherNews lists. Payload and target are cast before any try block,
 * so a mismatched pair throws ClassCastException out of run.
 */
package news

import android.graphics.Typeface
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.Violation
import app.news.NewsDateComparator
import app.parser.NewsHandler
import app.ui.UtenteFragment
import it.inps.mobile.app.home.viewmodel.NewsState
import it.inps.mobile.app.home.viewmodel.NewsViewModel
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

// Runs one of several small tasks; mode selects which one and how payload and target are read.
class NewsParsingTask(val payload: Any?, val mode: Int, val target: Any?) : java.lang.Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                (payload as ResourcesCompat.FontCallback).onFontRetrieved(target as Typeface)
                return
            }
            1 -> {
                Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in " + (payload as String?),
                    target as Violation
                )
                // Rethrowing after logging makes the violation fatal on whichever thread runs this
                // task.
                throw target
            }
            2 -> {
                val bytes = payload as ByteArray
                val fragment = target as UtenteFragment
                try {
                    val handler = NewsHandler()
                    val arrayList2 = handler.primaryNews
                    val sAXParser =
                        SAXParserFactory.newInstance().newSAXParser()
                    val xMLReader = sAXParser.xmlReader
                    // With both entity features off, the parser does not resolve references to
                    // outside resources named in the XML.
                    xMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    xMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                    xMLReader.setContentHandler(handler)
                    xMLReader.parse(
                        InputSource(
                            InputStreamReader(
                                ByteArrayInputStream(
                                    bytes
                                )
                            )
                        )
                    )
                    Log.d(fragment.logTag, "num news. -> " + arrayList2.size)
                    val arrayList = handler.otherNews
                    // pendingNews keeps its previous value when the handler has no other-news
                    // list.
                    if (arrayList != null) {
                        fragment.pendingNews = arrayList
                    }
                    // More than two primary items replace the fragment list, and exactly zero
                    // takes the other UI path. One or two items replace the list in the last branch.
                    if (arrayList2.size > 2 && fragment.activity != null) {
                        fragment.newsList = arrayList2
                        // showNews and showNoNews update the UI, so they are posted to the
                        // activity's UI thread.
                        fragment.requireActivity()
                            .runOnUiThread(Runnable { fragment.showNews() })
                    } else if (fragment.activity != null && arrayList2.size == 0) {
                        val activity = fragment.activity
                        // activity is read again here, and the safe call skips the post if it has
                        // become null since the check.
                        activity?.runOnUiThread(Runnable { fragment.showNoNews() })
                    } else if (fragment.activity != null) {
                        fragment.newsList = arrayList2
                        fragment.requireActivity()
                            .runOnUiThread(Runnable { fragment.showNews() })
                    }
                        return
                } catch (e: Exception) {
                    // Any failure while parsing or posting is only logged under the fragment's
                    // tag, and fields already assigned stay set.
                    Log.e(
                        fragment.logTag,
                        "err 0",
                        e
                    )
                    return
                }
            }
        }
        // Reached for any mode other than 0, 1 or 2, because each of those branches returns or
        // throws.
        val bytes = payload as ByteArray
        val model = target as NewsViewModel
        try {
            val handler = NewsHandler()
            val sAXParser =
                SAXParserFactory.newInstance().newSAXParser()
            val xMLReader = sAXParser.xmlReader
            xMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
            xMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            xMLReader.setContentHandler(handler)
            xMLReader.parse(
                InputSource(
                    InputStreamReader(
                        ByteArrayInputStream(
                            bytes
                        )
                    )
                )
            )
            val arrayList2 = handler.otherNews
            val arrayList = handler.primaryNews
            // Other news is appended to the primary list, so that list holds both; for example, 3
            // primary and 2 other items give a size of 5.
            arrayList.addAll(arrayList2)
            val size = arrayList.size
            val newsState = model.newsState
            try {
                var newsState2: NewsState
                if (size > 0) {
                    // Only a list of two or more items is sorted; NewsDateComparator decides the
                    // order.
                    if (arrayList.size > 1) {
                        arrayList.sortWith(NewsDateComparator())
                    }

                    // Positional copy: the merged list goes in as the first field and false as the
                    // second. With an empty result, only loading is cleared and the previous news
                    // stays.
                    newsState2 = newsState.value.copy(arrayList, false)
                } else {

                    newsState2 = newsState.value.copy(loading = false)
                }

                newsState.value = newsState2
            } catch (unused: Exception) {
            }
        } catch (unused2: Exception) {
        }
    }
}
