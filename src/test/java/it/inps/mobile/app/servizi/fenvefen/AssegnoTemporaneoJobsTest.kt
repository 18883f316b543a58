/*
 * Drives the service's Compose screens under Robolectric without a Compose test rule. nodes walks
 * the activity window's views and gathers the semantics tree of every Compose root. click and type
 * then run the OnClick or SetText action of the node found by its text. Every job climbs the same
 * path, service and then description, presses one button and checks the destination read from the
 * NavHostFragment. Jobs whose screen loads data first count the dialogs ShadowDialog has already
 * seen, so assertErrorDialog only looks at dialogs opened by that last press.
 */
package it.inps.mobile.app.servizi.fenvefen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.fenvefen.activity.AssegnoTemporaneoActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Family allowance (AssegnoTemporaneo) jobs from the app's start: PIN login, the home's catalogue
 * opens the service, the user goes through its screens. Every request of this service goes out
 * through HttpRequests.postForm, which can't send here (its charset and a header name are hidden
 * strings, README), so each screen that loads or sends ends on its own generic-error dialog: the
 * jobs run as far as that, and the lists' rows (and the screens reached from a row) stay unreached.
 */
@RunWith(RobolectricTestRunner::class)
class AssegnoTemporaneoJobsTest {

    /**
     * As a JUnit rule it wraps each test, and JUnit builds a new test instance for every test
     * method, so each job gets its own backend.
     */
    @get:Rule
    val backend = StubServerRule()

    /** Simulate: two minor children typed in the simulation form, then "calculate". */
    @Test
    fun simulate() {
        val activity = service()
        // click matches with a case-sensitive contains on the node text, so the label has to be
        // given in the case the button shows, here upper case.
        click(activity, activity.getString(R.string.fenvefen_simulazione).uppercase())
        assertEquals(R.id.simulazioneFragment, destination(activity))
        // fields lists editable nodes in walk order, so [0] is the first text field on screen; if
        // there is none, the index throws before anything is typed.
        type(fields(activity)[0], "2")
        // Counted before the press, so dialogs left from the login or from earlier screens can't
        // satisfy assertErrorDialog.
        val shown = ShadowDialog.getShownDialogs().size
        click(activity, activity.getString(R.string.fenvefen_calcola_importo_assegno_mensile).uppercase())
        assertErrorDialog(activity, shown)
    }

    /** List one's applications: "Accedi al servizio", then the applicant's applications. */
    @Test
    fun listApplications() {
        val activity = description()
        // Counted before the press, as in simulate.
        val shown = ShadowDialog.getShownDialogs().size
        click(activity, activity.getString(R.string.assegnotemporaneo_domande_richiedente).uppercase())
        // Navigation happens on the press and the load fails after it, so the destination is
        // checked first and only then is the dialog awaited.
        assertEquals(R.id.domandeRichiedenteFragment, destination(activity))
        assertErrorDialog(activity, shown)
    }

    /** The other parent's applications. */
    @Test
    fun otherParentApplications() {
        val activity = description()
        val shown = ShadowDialog.getShownDialogs().size
        // Same steps as listApplications; only the button and the destination differ.
        click(activity, activity.getString(R.string.assegnotemporaneo_domande_altro_genitore).uppercase())
        assertEquals(R.id.domandeAltroGenitoreFragment, destination(activity))
        assertErrorDialog(activity, shown)
    }

    /** New application for an adult child: its form opens. */
    @Test
    fun newApplicationAdultChild() {
        val activity = description()
        // This job only checks that the form opens, so no dialog count is taken.
        click(activity, activity.getString(R.string.assegnotemporaneo_nuova_domanda_maggiorenne).uppercase())
        assertEquals(R.id.nuovaDomandaFiglioMaggiorenneFragment, destination(activity))
    }

    /** New application or child: the minor's sheet opens. */
    @Test
    fun minorSheet() {
        val activity = description()
        // As in newApplicationAdultChild, the job ends once the destination is reached.
        click(activity, activity.getString(R.string.assegnotemporaneo_nuova_domanda_o_figlio).uppercase())
        assertEquals(R.id.schedaMinoreFragment, destination(activity))
    }

    /** From the start: PIN login, then the catalogue's AssegnoTemporaneo; its home screen. */
    private fun service(): FragmentActivity {
        val home = FromStart.home()
        FromStart.login(home)
        // The catalogue entry is found by its key; the cast throws ClassCastException if that
        // entry starts any other activity, which fails the job early.
        val activity = FromStart.open(home, "AssegnoTemporaneo") as AssegnoTemporaneoActivity
        // The predicate is always false, so waitFor can only end on its 2000 ms limit: a fixed
        // pause for the home screen to settle, with the result dropped.
        FromStart.waitFor(2000) { false }
        assertEquals(R.id.homeFragment, destination(activity))
        return activity
    }

    /** The service description, reached by "Accedi al servizio" with the session just opened. */
    private fun description(): FragmentActivity {
        val activity = service()
        click(activity, activity.getString(R.string.accedi_al_servizio).uppercase())
        assertEquals(R.id.descrizioneServizioFragment, destination(activity))
        return activity
    }

    /**
     * Reads the current destination of the NavHostFragment in nav_host_fragment_container. The
     * cast throws if that container holds another fragment, and the result is null before the
     * graph has a destination, which then fails any assertEquals against an id.
     */
    private fun destination(activity: FragmentActivity): Int? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
            .navController.currentDestination?.id

    /** A dialog opened after the first [shown] ones says "Attenzione" and the generic error. */
    private fun assertErrorDialog(activity: Activity, shown: Int) {
        val error = activity.getString(R.string.MessageDialogError)
        // drop(shown) skips the dialogs counted before the press; waitFor polls, with its default
        // limit, until one newer dialog shows the generic error text. window!! throws on a shown
        // dialog that has no window.
        val ok = FromStart.waitFor { ShadowDialog.getShownDialogs().drop(shown).any { error in dialogTexts(it.window!!.decorView) } }
        // On failure the message lists the texts of every dialog shown so far, older ones
        // included, to show what appeared instead.
        assertTrue("dialogs: " + ShadowDialog.getShownDialogs().map { dialogTexts(it.window!!.decorView) }, ok)
        // Checked once, without waiting, since the error dialog is already up; any newer dialog
        // carrying the title counts, not only the one with the error.
        assertTrue(ShadowDialog.getShownDialogs().drop(shown).any { activity.getString(R.string.attenzione) in dialogTexts(it.window!!.decorView) })
    }

    /**
     * Collects TextView texts depth-first in child order, so Buttons and EditTexts, being
     * TextViews, count too; a decor holding a title view and then a message view gives [title,
     * message].
     */
    private fun dialogTexts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { dialogTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The merged semantics nodes of every Compose view of the activity's window. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Pre-order: a node is added before its children, so a parent comes ahead of everything
        // inside it.
        fun walk(node: SemanticsNode) { out += node; node.children.forEach { walk(it) } }
        fun walk(view: View) {
            // A Compose host view implements ViewRootForTest; its semantics tree is taken and its
            // child views are still walked, so Views nested inside it are visited as well.
            if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Starts at this activity's decor view only; dialogs live in their own windows, which is
        // why dialog texts are read through ShadowDialog instead.
        walk(activity.window.decorView)
        return out
    }

    /**
     * Joins a node's Text entries with spaces and gives an empty string when it has none; a merged
     * button whose single text is CALCOLA yields CALCOLA.
     */
    private fun text(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    private fun click(activity: Activity, label: String) {
        // The first clickable node in pre-order whose text contains the label wins, so a clickable
        // parent whose merged text holds the label is picked before its children; nodes without
        // OnClick are passed over.
        val node = nodes(activity).firstOrNull { text(it).contains(label) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("no '$label' to click in " + nodes(activity).map { text(it) }.filter { it.isNotBlank() })
        // action!! throws if the node declares OnClick without a lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // A fixed 1000 ms pause, since the always-false predicate never ends the wait early.
        FromStart.waitFor(1000) { false }
    }

    /**
     * Nodes that accept SetText, in walk order; simulate types into the first one.
     */
    private fun fields(activity: Activity) = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    private fun type(field: SemanticsNode, value: String) {
        // SetText replaces the field's whole text with value rather than appending to it; the 200
        // ms pause after it lets the state change recompose.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        FromStart.waitFor(200) { false }
    }
}
