package it.inps.mobile.app.home.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import host.FromStart
import host.StubServerRule
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * P3's press releases from the app's start: the News tab, a search for the release's title, its
 * "Leggi tutto" opens DettaglioNewsActivity, which downloads the release's PDF from its link on the
 * stand-in server (PdfDownloadCoroutine) and hands it to PdfRenderer. Robolectric's PdfRenderer has
 * no PDF engine (README), so the job is checked up to the renderer.
 */
@RunWith(RobolectricTestRunner::class)
class DettaglioNewsJobsTest {

    @get:Rule
    val backend = StubServerRule()

    /** The release's two-page PDF reaches the cache file that the renderer opens. */
    @Test
    fun releasePdfReachesTheRenderer() {
        val detail = release("Pensioni: rivalutazione per il nuovo anno")
        assertEquals(View.VISIBLE, detail.binding.pdfControlsLayout.visibility)
        val file = File(detail.cacheDir, "CS_rivalutazione-pensioni.pdf")
        assertTrue(settle { file.exists() && file.readText(Charsets.ISO_8859_1).endsWith("%%EOF\n") })
        val pdf = file.readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-") && "/Count 2>>" in pdf)
    }

    /** A release whose link answers 404: the screen's own error view replaces the content; no file. */
    @Test
    fun releaseLinkErrorShowsErrorView() {
        val detail = release("Certificazione unica disponibile online")
        assertTrue(settle { detail.binding.errorView.visibility == View.VISIBLE })
        assertEquals(View.GONE, detail.binding.contentView.visibility)
        assertFalse(File(detail.cacheDir, "CS_certificazione-unica.pdf").exists())
    }

    /** The News tab, a search for [title], its "Leggi tutto": the release's detail. */
    private fun release(title: String): DettaglioNewsActivity {
        val home = FromStart.home().also { nodes(it); settle(500) { false } }
        click(home, "News")
        settle { title in texts(home) }
        nodes(home).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(title))
        settle(300) { false }
        click(home, "Leggi tutto")
        return (FromStart.next(home) as DettaglioNewsActivity).also { assertEquals(title, it.binding.tvTitolo.text.toString()) }
    }

    private val roots = mutableListOf<ViewRootForTest>()

    private fun settle(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            roots.forEach { it.measureAndLayoutForTest() }
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    private fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") == text }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle(300) { false }
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun views(v: View) {
            if (v is ViewRootForTest) { walk(v.semanticsOwner.unmergedRootSemanticsNode); if (v !in roots) roots += v }
            if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i))
        }
        views(activity.window.decorView)
        return out
    }

    private fun texts(activity: Activity): List<String> =
        nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
}
