/*
 * Walks each family service from the home, through the PIN login, to the screen the catalogue
 * opens. It then checks which fragment sits in R.id.frame and that the fragment's first call ends
 * in the Attenzione dialog with the generic error. service opens the activity. errorOn checks the
 * fragment and the dialog, then dismisses the dialog so the next step starts with none showing.
 * job and list chain these steps, and list also presses the Avanti button, found by its label,
 * before checking the list screen.
 */
package it.inps.mobile.app.servizi

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The family services' jobs (birth benefit, nursery bonus, the three ANF consultations, citizenship
 * income, work-relation notifications) from the app's start: the launcher and tutorial to the home,
 * then the PIN login, a tap on the catalogue service, its first screen, and the outcome of its
 * first server call.
 *
 * Every family service screen posts through HttpRequests.postForm, whose charset and field names
 * are hidden strings (README, "Hidden strings"): it throws before sending, so each job stops at its
 * first call and the screen shows the app's generic error dialog. These tests show that path; the
 * later steps (lists, details, forms, submit) hang on it.
 */
@RunWith(RobolectricTestRunner::class)
class FamigliaJobsTest {

    @get:Rule
    val backend = StubServerRule()

    /** From the start, logged in by PIN, to the service [code] as the catalogue opens it. */
    private fun service(code: String): FragmentActivity =
        FromStart.open(FromStart.login(FromStart.home()), code) as FragmentActivity

    /**
     * Collects the text of every non-empty TextView depth-first into out, which is shared through
     * the recursion and returned. Unlike the other walks in these tests, it ignores visibility.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** The screen in R.id.frame is [screen], and its first call ends in the generic error dialog. */
    private fun errorOn(activity: FragmentActivity, screen: String) {
        // The wait's result is not asserted; the next line fails with the actual fragment name if
        // the expected one never arrived, or on the !! if the frame is empty.
        FromStart.waitFor { activity.supportFragmentManager.findFragmentById(R.id.frame)?.javaClass?.simpleName == screen }
        assertEquals(screen, activity.supportFragmentManager.findFragmentById(R.id.frame)!!.javaClass.simpleName)
        assertTrue(FromStart.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialog.toString(), dialog.contains(activity.getString(R.string.attenzione)))
        assertTrue(dialog.toString(), dialog.contains(activity.getString(R.string.MessageDialogError)))
        // Dismissing matters because otherwise getLatestDialog would still report this dialog as
        // showing, and the next errorOn could pass on it before its own call has failed.
        ShadowDialog.getLatestDialog().dismiss()
    }

    /** The first screen of [code] is [first], then its first call's error. */
    private fun job(code: String, first: String): FragmentActivity {
        val activity = service(code)
        errorOn(activity, first)
        return activity
    }

    /** Past the description: a new application's first step, then the list of one's applications. */
    @Test fun birthBenefit() {
        val activity = job("BriteFen", "ServiceDescriptionFragment")
        activity.findViewById<Button>(R.id.btnInserisciDomanda).performClick()
        errorOn(activity, "MelneFenFragment")
        // Back pops the new-application step and returns to the description, whose other button
        // opens the list.
        activity.onBackPressedDispatcher.onBackPressed()
        // Waits until the description's list button is back in the activity's view tree before
        // clicking it.
        FromStart.waitFor { activity.findViewById<Button>(R.id.btnConsultaDomande) != null }
        activity.findViewById<Button>(R.id.btnConsultaDomande).performClick()
        errorOn(activity, "BriteFenFragment2")
    }

    /** Past the description by its Avanti: the list of one's applications, whose call ends the same way. */
    private fun list(code: String, first: String, list: String) {
        val activity = job(code, first)
        val avanti = activity.getString(R.string.avanti)
        // The button is searched by its Avanti label in the current fragment's view; the !! fails
        // the test when no button carries that label.
        button(activity.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView(), avanti)!!.performClick()
        errorOn(activity, list)
    }

    /**
     * Depth-first search that returns the first Button whose text equals text exactly, or null
     * when none does.
     */
    private fun button(v: View, text: String): Button? {
        if (v is Button && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) button(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test fun nurseryBonus() { list("BonusNido", "DescrizioneServizioFragment2", "ListaBonusFragment") }

    @Test fun anfCompanies() { list("ANFAZ", "ServiceDescriptionFragment", "DomandeListFragment") }

    @Test fun anfOthers() { list("ANFGS", "ServiceDescriptionFragment", "DomandeRichiedenteFragment2") }

    @Test fun anfDomestic() { list("ANFLD", "DescrizioneServizioFragment2", "ListaDomandeFragment") }

    @Test fun citizenshipIncome() { list("ReddCittadinanza", "DescrizioneServizioFragment2", "ElencoDomandeFragment") }

    @Test fun workRelationNotifications() { job("GestioneNotifiche", "MenuHomeFragment") }
}
