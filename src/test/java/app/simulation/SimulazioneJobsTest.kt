/*
 * Robolectric job tests that walk the domestic-work calculator through its fragments in R.id.frame
 * after a PIN login and the Famiglia area's row. openCalculator returns an ActivityController so
 * that a test can recreate the activity. toSummary taps through the steps, and errorOn gates each
 * one: it waits until the named fragment is current and a dialog shows the generic error, checks
 * the attention title, dismisses the dialog and returns the fragment's view. Fragments are told
 * apart only by their simple class names, so a renamed fragment class no longer matches these
 * checks.
 */
package app.simulation

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.home.presentation.OpenFamigliaAreaAction
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.home.activity.temp.AreaFamigliaActivity
import it.inps.mobile.app.servizi.simulazionecalcolo.activity.SimulazioneCalcoloLDActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The domestic-work contribution calculator from the app's start: logged in by PIN, the home's
 * Famiglia area, its "Simulazione calcolo" row, then the calculator's steps as a user taps them.
 * Each step loads through HttpRequests.postForm (the result's table through getPage), which can't
 * send here (README, "Hidden strings"): each ends on the screen's generic error dialog, which is
 * dismissed to tap on, as the description's Avanti in FamigliaJobsTest.
 */
@RunWith(RobolectricTestRunner::class)
class SimulazioneJobsTest {

    @get:Rule
    val backend = StubServerRule()

    @Test
    fun calculatorFromFamigliaArea() {
        // value1 on the summary echoes the hours typed on the questions step; btn_1 there moves on
        // to the result fragment, whose load also ends in the error.
        val calc = openCalculator().get()
        val summary = toSummary(calc, "20").requireView()
        assertEquals("20", summary.findViewById<TextView>(R.id.value1).text.toString())
        summary.findViewById<Button>(R.id.btn_1).performClick()
        errorOn(calc, "ResultFragment")
    }

    /** The hours field takes decimals: 20.5 hours are fewer than 25. */
    @Test
    fun decimalHoursReachTheSummary() {
        val calc = openCalculator().get()
        // The summary keeps the decimal text exactly as typed, and value4 is compared with the
        // sim_cal_contr_dom_si resource.
        val summary = toSummary(calc, "20.5").requireView()
        assertEquals("20.5", summary.findViewById<TextView>(R.id.value1).text.toString())
        assertEquals(calc.getString(R.string.sim_cal_contr_dom_si), summary.findViewById<TextView>(R.id.value4).text.toString())
    }

    /** The device rotates on the summary: the step and the answers given stay, and go on to the result. */
    @Test
    fun calculatorKeepsItsStepAndAnswersWhenRecreated() {
        val controller = openCalculator()
        // The summary's arguments carry the two answers under KEY_ORE and KEY_PAGA; comparing them
        // as a set leaves open which key holds 10 and which holds the hours.
        val answers = toSummary(controller.get(), "20").requireArguments()
            .let { listOf(it.getString("KEY_ORE"), it.getString("KEY_PAGA")) }
        assertEquals(setOf("10", "20"), answers.toSet())

        // recreate destroys the activity and rebuilds it from its saved state, as a rotation does,
        // and the fragment manager restores the summary into R.id.frame.
        val again = controller.recreate().get()
        // A condition that is never true makes waitFor simply run the looper for half a second, so
        // restore work posted after recreate is done before the check.
        FromStart.waitFor(500) { false }
        assertEquals("SummaryFragment", screen(again))
        again.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView().findViewById<Button>(R.id.btn_1).performClick()
        errorOn(again, "ResultFragment")
        // The result's arguments must hold the same two values in the same key order as the
        // summary's, which shows that they survived recreation.
        val result = again.supportFragmentManager.findFragmentById(R.id.frame)!!.requireArguments()
        assertEquals(answers, listOf(result.getString("KEY_ORE"), result.getString("KEY_PAGA")))
    }

    /** Logs in and opens the calculator from the Famiglia area's "Simulazione calcolo". */
    private fun openCalculator(): ActivityController<SimulazioneCalcoloLDActivity> {
        // FromStart.login logs in by PIN and returns the same home activity.
        val home = FromStart.login(FromStart.home())
        OpenFamigliaAreaAction(home, mutableStateOf(true)).invoke()
        val area = FromStart.next(home) as AreaFamigliaActivity
        // The area's row is polled because its view appears only once the area has loaded.
        FromStart.waitFor { area.findViewById<View>(R.id.tv_simulazione_calc) != null }
        area.findViewById<View>(R.id.tv_simulazione_calc).performClick()
        // The activity is built as a controller, rather than through FromStart.next, so that
        // callers can recreate it.
        return Robolectric.buildActivity(SimulazioneCalcoloLDActivity::class.java, shadowOf(area).nextStartedActivity).setup()
    }

    /** Description, contract type, then the questions (10 and [hours]) up to the summary; its fragment. */
    private fun toSummary(calc: FragmentActivity, hours: String): Fragment {
        // Each step's error dialog must be dismissed before its button is tapped: Avanti on the
        // description, then btn_1 on the contract type, which leads to the questions.
        errorOn(calc, "ServiceDescriptionFragment").findViewById<Button>(R.id.btn_avanti).performClick()
        errorOn(calc, "ContractTypeFragment").findViewById<Button>(R.id.btn_1).performClick()
        val questions = errorOn(calc, "QuestionsFragment")
        // firstField gets 10 and secondField gets the hours; the recreation test relies on these
        // being the two values in the summary's arguments.
        questions.findViewById<EditText>(R.id.firstField).setText("10")
        questions.findViewById<EditText>(R.id.secondField).setText(hours)
        questions.findViewById<Button>(R.id.btn_1).performClick()
        // No error dialog is awaited for the summary; only the fragment switch is waited for.
        assertTrue(FromStart.waitFor { screen(calc) == "SummaryFragment" })
        return calc.supportFragmentManager.findFragmentById(R.id.frame)!!
    }

    /**
     * Simple class name of the fragment in R.id.frame, or null while the frame is empty.
     */
    private fun screen(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.frame)?.javaClass?.simpleName

    /** The screen in R.id.frame is [name] and its load ends in the generic error dialog, dismissed; its view. */
    private fun errorOn(activity: FragmentActivity, name: String): View {
        val error = activity.getString(R.string.MessageDialogError)
        // Both conditions must hold in the same looper turn: a new fragment without its dialog yet
        // keeps the wait going. The fragment name is the message if the assertion fails.
        assertTrue(name, FromStart.waitFor { screen(activity) == name && error in texts(ShadowDialog.getLatestDialog()?.window?.decorView) })
        // The same dialog must also show the attenzione string, found through the same text walk.
        assertTrue(activity.getString(R.string.attenzione) in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // The dialog is dismissed so that the fragment's buttons can be tapped next.
        ShadowDialog.getLatestDialog().dismiss()
        return activity.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView()
    }

    /**
     * Depth-first walk that collects the non-empty text of every TextView under v, in view order;
     * a null v, as when no dialog exists yet, gives an empty list, so the in checks are simply
     * false.
     */
    private fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
}
