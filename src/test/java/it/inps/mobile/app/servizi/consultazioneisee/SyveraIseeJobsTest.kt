/*
 * Opens the ISEE service after PIN login. Because the screen is built with Compose, the test finds
 * its texts and buttons through semantics nodes instead of TextViews. Every view under the decor
 * view is walked, and each Compose root found adds its whole semantics tree to nodes. The test
 * checks that the description text is present, runs the first click action and waits for a shown
 * dialog that carries the generic error, which is read from classic TextViews.
 */
package it.inps.mobile.app.servizi.consultazioneisee

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.consultazioneisee.activity.SyveraIseeActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * ISEE attestation (SyveraIsee) from the app's start: PIN login, the catalogue opens the service's
 * description, the user asks for the attestation PDF. The request goes out through
 * HttpRequests.postForm, which can't send here (hidden charset and header name, README), so the
 * screen shows its generic-error dialog instead of saving and opening the PDF.
 */
@RunWith(RobolectricTestRunner::class)
class SyveraIseeJobsTest {

    @get:Rule
    val backend = StubServerRule()

    @Test
    fun attestationPdf() {
        val home = FromStart.home()
        FromStart.login(home)
        val activity = FromStart.open(home, "SyveraIsee") as SyveraIseeActivity
        // The condition never holds, so the wait only lets the Compose content settle before its
        // tree is read.
        FromStart.waitFor(1000) { false }
        val nodes = mutableListOf<SemanticsNode>()
        // The first overload flattens a semantics tree into nodes. The second finds every Compose
        // root among the views and passes its root node to the first.
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach { walk(it) } }
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // A node's Text is a list of annotated strings joined with spaces. Nodes without text give
        // an empty string, which keeps texts aligned with nodes.
        val texts = nodes.map { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { t -> t.text }.orEmpty() }
        assertTrue(texts.toString(), texts.any { it.contains(activity.getString(R.string.descrizione_del_servizio)) })
        // The first button of the description asks for the Italian attestation.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        val error = activity.getString(R.string.MessageDialogError)
        // getShownDialogs covers every dialog that was shown, so the error is found even if
        // another dialog opened after it.
        val ok = FromStart.waitFor { ShadowDialog.getShownDialogs().any { error in texts(it.window!!.decorView) } }
        assertTrue(ShadowDialog.getShownDialogs().map { texts(it.window!!.decorView) }.toString(), ok)
    }

    /**
     * Unlike the walk in the other tests, this one ignores visibility and keeps empty texts.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
