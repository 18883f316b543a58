/*
 * Drives the unemployment and simulator services from a fresh home screen, optionally through the
 * PIN login, and checks which activity the catalogue tap opens. openFromStart does the navigation
 * and the activity-type check. openFromStartToError then waits for a showing dialog and uses texts
 * to collect the visible strings of the screen and of the dialog, looking for the service title
 * and the generic error message. One test builds the activity through its own controller so it can
 * recreate it, and the NASpI test reads the screen after a fixed wait instead of a dialog.
 */
package it.inps.mobile.app.servizi

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import app.home.presentation.ServizioClickAction
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.almerel.activity.DisoccAgricolaActivity
import it.inps.mobile.app.servizi.apesocial.activity.ApeSocialActivity
import it.inps.mobile.app.servizi.dalrenex.activity.DalreNexActivity
import it.inps.mobile.app.servizi.galvovik.activity.GalvoVikActivity
import it.inps.mobile.app.servizi.gestionenaspi.activity.GestioneGalviriaActivity
import it.inps.mobile.app.servizi.weltarix.activity.WeltaRixActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The unemployment and simulator services from the app's start: the home, the PIN login where
 * the catalogue asks for it, a tap on the service. Each opens its screen with the service's name in
 * the action bar and asks the server for its description through HttpRequests.postForm, whose
 * charset is a hidden string (README): the screen shows its generic error dialog.
 */
@RunWith(RobolectricTestRunner::class)
class DisoccupazioneJobsTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * Depth-first walk that appends the text of every visible, non-blank TextView. A hidden group
     * is skipped together with all its children, so texts under a GONE or INVISIBLE parent never
     * count.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun openFromStart(codice: String, login: Boolean, type: Class<out Activity>, title: String): Activity {
        val home = FromStart.home()
        if (login) FromStart.login(home)
        // The !! fails the test when the catalogue tap starts no activity.
        val screen = FromStart.open(home, codice)!!
        assertEquals(type, screen.javaClass)
        return screen
    }

    private fun openFromStartToError(codice: String, login: Boolean, type: Class<out Activity>, title: String) {
        val screen = openFromStart(codice, login, type, title)
        // The cast to Dialog? lets a null from getLatestDialog compare as not showing, so the wait
        // keeps polling instead of throwing.
        assertTrue(FromStart.waitFor { (ShadowDialog.getLatestDialog() as Dialog?)?.isShowing == true })
        // The walk starts at the decor view so the service name is found wherever the window shows
        // it.
        val shown = mutableListOf<String>().also { texts(screen.window.decorView, it) }
        assertTrue(shown.toString(), shown.contains(title))
        val dialog = mutableListOf<String>().also { texts(ShadowDialog.getLatestDialog().window!!.decorView, it) }
        assertTrue(dialog.toString(), dialog.contains(screen.getString(R.string.MessageDialogError)))
    }

    @Test
    fun naspiCalculationWithoutLogin() =
        openFromStartToError("GalvoVik", false, GalvoVikActivity::class.java, "Calcolo indennità di disoccupazione")

    @Test
    fun pensionQuestionnaireWithoutLogin() =
        openFromStartToError("WeltaRix", false, WeltaRixActivity::class.java, "Simulazione calcolo pensione")

    @Test
    fun farmUnemploymentApplications() =
        openFromStartToError("DisoccAgricola", true, DisoccAgricolaActivity::class.java, "Disoccupazione agricola")

    /** Turning the device rebuilds the farm unemployment screen with its restored first step only, none stacked on it. */
    @Test
    fun farmUnemploymentKeepsOneFirstScreenWhenRecreated() {
        val home = FromStart.home()
        FromStart.login(home)
        val servizio = FromStart.servizio(home, "DisoccAgricola")
        // The click action is invoked directly with a true state value, and the Intent it starts
        // is taken from the home's shadow, so the activity can be built by a controller that
        // supports recreate.
        ServizioClickAction(servizio, home, mutableStateOf(true)).invoke(servizio)
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the wait for its error dialog.
        val controller = Robolectric.buildActivity(DisoccAgricolaActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        assertTrue(FromStart.waitFor { (ShadowDialog.getLatestDialog() as Dialog?)?.isShowing == true })
        // recreate destroys and rebuilds the activity with its saved state, so the fragment
        // manager restores the fragment that was in R.id.frame.
        controller.recreate()
        // The condition never holds, so this call only lets queued work run before the fragments
        // are counted.
        FromStart.waitFor(500) { false }
        // Counting fragments with id R.id.frame catches a second first step added on top of the
        // restored one; exactly one is expected.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it.id == R.id.frame })
    }

    @Test
    fun applicationsByTaxCode() = openFromStartToError("DalreNex", true, DalreNexActivity::class.java,
        "Stato domande di prestazioni a sostegno del reddito")

    @Test
    fun apeSocialSimulation() = openFromStartToError("ApeSocial", true, ApeSocialActivity::class.java, "APE Sociale")

    /** The NASpI management opens its navigation graph's start: the description and the video link. */
    @Test
    fun naspiApplicationsWithTheirNavigation() {
        val screen = openFromStart("GestioneGalviria", true, GestioneGalviriaActivity::class.java, "NASpI - Gestione domande")
        // The condition never holds, so this only gives the navigation graph two seconds to show
        // its start destination.
        FromStart.waitFor(2000) { false }
        val shown = mutableListOf<String>().also { texts(screen.window.decorView, it) }
        // containsAll only needs both strings somewhere among the visible texts; their order and
        // any other texts do not matter.
        assertTrue(shown.toString(), shown.containsAll(listOf("NASpI - Gestione domande", "Vai al video")))
    }
}
