package it.inps.mobile.app.servizi.fenvefen

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.home.ServizioLauncher
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Family allowance (AssegnoTemporaneo) jobs from the app's start: the home's catalogue opens the
 * service, the user goes through its screens against the stand-in server to the result shown.
 */
@RunWith(RobolectricTestRunner::class)
class AssegnoTemporaneoJobsTest {

    @get:Rule
    val backend = StubServerRule()

    /** Simulate: two minor children, no ISEE -> the monthly amount in the result dialog. */
    @Test
    fun simulate() {
        val activity = open(FromStart.home(), "AssegnoTemporaneo")
        click(activity, activity.getString(R.string.fenvefen_simulazione).uppercase())
        assertTrue(FromStart.waitFor { fields(activity).isNotEmpty() })
        type(fields(activity)[0], "2")
        click(activity, activity.getString(R.string.fenvefen_calcola_importo_assegno_mensile).uppercase())
        assertTrue(FromStart.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTesto) != null })
        assertEquals(activity.getString(R.string.fenvefen_esito_simulazione, "100,00"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTesto).text.toString())
    }

    /** The service Activity as ServizioLauncher starts it (until login reaches main). */
    private fun open(home: Activity, codice: String): Activity {
        val intent = Intent().setClassName(home, ServizioLauncher.ACTIVITY_SERVIZI[codice]!!)
            .putExtra("KEY_SERVIZIO_SELEZIONATO", FromStart.servizio(home, codice))
            .putExtra("SRC_PORTAL", "1").putExtra("KEY_EXTRA_VAL", 0)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        FromStart.waitFor(2000) { false }
        return activity
    }

    /** The merged semantics nodes of every Compose view of the activity's window, top to bottom. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { out += node; node.children.forEach { walk(it) } }
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    private fun text(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    /** Texts on screen (Compose), for failure messages. */
    private fun texts(activity: Activity) = nodes(activity).map { text(it) }.filter { it.isNotBlank() }

    private fun click(activity: Activity, label: String) {
        val node = nodes(activity).firstOrNull { text(it).contains(label) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("no '$label' to click in " + texts(activity))
        node.config[SemanticsActions.OnClick].action!!.invoke()
        FromStart.waitFor(500) { false }
    }

    private fun fields(activity: Activity) = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    private fun type(field: SemanticsNode, value: String) {
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        FromStart.waitFor(200) { false }
    }
}
