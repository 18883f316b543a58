/*
 * Opens each pension or document service from the home after PIN login and follows its screens
 * until the dialog for a failed post. service opens the activity and lets two seconds pass. shown
 * waits for a fragment type in R.id.frame and returns it cast. dialogTexts reads the visible texts
 * of the latest dialog while it is showing, and assertPostError waits for a given message and
 * checks the Attenzione title beside it. The date-range tests check the form's own validation
 * dialogs, and two tests pause the AsyncTask executor so the failing answer arrives only after the
 * activity's state was saved.
 */
package it.inps.mobile.app.servizi

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import app.certificate.DescrizioneFragment
import app.dratavia.DatoreLavoroFragment
import app.solrilix.SolriLixFragment
import app.torvetro.TorvetroListaFragment
import app.torvetro.pensione.PayslipMonthsFragment
import app.torvetro.pensione.PensionHomeFragment
import app.ui.listener.ServiceDescriptionFragment
import app.velrevik.DateRangeFragment
import app.velrevik.TortaliaListFragment
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowDialog

/**
 * The pension and document services' jobs from the app's start: the home, the PIN login, the
 * catalogue tap, then the screens the user goes through. Every one of these screens posts through
 * HttpRequests.postForm, which throws before sending here (its charset and a header name are hidden
 * strings, README), so each job ends on the error the code shows for a post that fails: the
 * "Attenzione" dialog with MessageDialogError (msg_errore_generico on the contribution statement's
 * menu).
 */
@RunWith(RobolectricTestRunner::class)
class PensioniDocumentiJobsTest {
    @get:Rule val backend = StubServerRule()

    private fun service(code: String): FragmentActivity {
        val home = FromStart.login(FromStart.home())
        val activity = FromStart.open(home, code) as FragmentActivity
        // The condition never holds, so every test starts after the first screen has had two
        // seconds to settle.
        FromStart.waitFor(2000) { false }
        return activity
    }

    /**
     * The type is reified so the is check and the cast use the real fragment class. The wait's
     * result is ignored, and the cast fails the test if the frame holds another fragment or none.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T {
        FromStart.waitFor { supportFragmentManager.findFragmentById(R.id.frame) is T }
        return supportFragmentManager.findFragmentById(R.id.frame) as T
    }

    /**
     * Returns an empty list when the latest dialog is missing or dismissed, so the waits that call
     * it keep polling instead of throwing.
     */
    private fun dialogTexts(): List<String> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog == null || !dialog.isShowing) return emptyList()
        val out = mutableListOf<String>()
        fun collect(v: View) {
            // A hidden view's whole subtree is skipped.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        return out
    }

    /** Waits for the generic error dialog of a post that could not be made. */
    private fun assertPostError(activity: Activity, messageId: Int = R.string.MessageDialogError) {
        val message = activity.getString(messageId)
        // The wait's outcome is asserted with the dialog texts of that moment in the failure
        // message.
        assertTrue("error dialog: " + dialogTexts(), FromStart.waitFor { dialogTexts().contains(message) })
        // This is checked after the wait, so the title must be in the same dialog that carried the
        // message.
        assertTrue(dialogTexts().contains(activity.getString(R.string.attenzione)))
    }

    @Test
    fun payslipGdpYearsThenMonths() {
        val activity = service("TorvetroPensioneGdp")
        activity.findViewById<TextView>(R.id.tv_storico).performClick()
        // The year choice is a fragment of its own, reached from tv_storico; its button goes on to
        // the list whose load fails.
        val anni = activity.shown<app.torvetro.SceltaAnnoFragment>()
        anni.binding!!.button.performClick()
        activity.shown<TorvetroListaFragment>()
        assertPostError(activity)
    }

    @Test
    fun payslipPrivateYearThenMonths() {
        val activity = service("TorvetroPensionePrivati")
        val home = activity.shown<PensionHomeFragment>()
        // The spinner starts on the current calendar year, which is compared as text with the
        // selected item.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString(),
            home.binding!!.spinner.selectedItem)
        home.binding!!.button.performClick()
        activity.shown<PayslipMonthsFragment>()
        assertPostError(activity)
    }

    @Test
    fun caseStatusByPeriod() {
        val activity = service("VelreVikGDP")
        val form = activity.shown<DateRangeFragment>()
        (form.binding!!.editDateFrom as EditText).setText("01/01/2024")
        (form.binding!!.editDateTo as EditText).setText("31/12/2024")
        // secondSection starts the search once both dates are typed in dd/MM/yyyy form.
        form.binding!!.secondSection.performClick()
        activity.shown<TortaliaListFragment>()
        assertPostError(activity)
    }

    @Test
    fun caseStatusRejectsEndBeforeStart() {
        val activity = service("VelreVikGDP")
        val form = activity.shown<DateRangeFragment>()
        (form.binding!!.editDateFrom as EditText).setText("31/12/2024")
        (form.binding!!.editDateTo as EditText).setText("01/01/2024")
        form.binding!!.secondSection.performClick()
        // The end date comes before the start, so the form shows its date error and stays on
        // DateRangeFragment.
        assertTrue(FromStart.waitFor { dialogTexts().contains(activity.getString(R.string.velrevik_errore_date)) })
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame) is DateRangeFragment)
    }

    @Test
    fun caseStatusAsksBeforeSearchingWithoutDates() {
        val activity = service("VelreVikGDP")
        val form = activity.shown<DateRangeFragment>()
        // With both dates left empty, the form shows its no-filter message instead of going on to
        // the list.
        form.binding!!.secondSection.performClick()
        assertTrue(FromStart.waitFor { dialogTexts().contains(activity.getString(R.string.velrevik_nessun_filtro)) })
    }

    @Test
    fun pensionApplicationOutcomes() {
        val activity = service("EsitoDomandePensione")
        activity.shown<ServiceDescriptionFragment>()
        assertPostError(activity)
    }

    /** The user sends the app to the background while the applications list loads: the answer comes after the state was saved. */
    @Test
    fun pensionApplicationsListInBackground() {
        val activity = service("EsitoDomandePensione")
            as it.inps.mobile.app.servizi.esitodomandepensione.activity.EsitoDomandePensioneActivity
        activity.shown<ServiceDescriptionFragment>()
        assertPostError(activity)
        // The paused executor holds every AsyncTask started from here on until runAll, so the
        // list's load cannot finish before the state is saved.
        val tasks = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(tasks)
        // onAvanti moves from the description to the applications list, whose load the paused
        // executor holds back.
        activity.onAvanti()
        activity.shown<app.ui.listener.DomandePensioneFragment>()
        // Saving the instance state through Instrumentation marks the fragment manager's state as
        // saved, so the dialog that follows must be shown after onSaveInstanceState.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, Bundle())
        // runAll releases the held load, and its failure now arrives after the state was saved.
        tasks.runAll()
        assertPostError(activity)
    }

    @Test
    fun taxReturn730() {
        val activity = service("Gestione730")
        activity.shown<anno730.DescrizioneServizioFragment2>()
        assertPostError(activity)
    }

    @Test
    fun invalidityReportCheck() {
        val activity = service("VerificaInv")
        activity.shown<pridevio.DescrizioneServizioFragment2>()
        assertPostError(activity)
    }

    @Test
    fun pensionCertificateVelleDex() {
        val activity = service("VelleDex")
        activity.shown<DescrizioneFragment>()
        assertPostError(activity)
    }

    /** The user sends the app to the background while the description loads: the answer comes after the state was saved. */
    @Test
    fun pensionCertificateVelleDexInBackground() {
        val home = FromStart.login(FromStart.home())
        val tasks = PausedExecutorService()
        // The executor is overridden before the service opens, so even the description's first
        // load is held.
        ShadowPausedAsyncTask.overrideExecutor(tasks)
        val activity = FromStart.open(home, "VelleDex") as FragmentActivity
        activity.shown<DescrizioneFragment>()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, Bundle())
        tasks.runAll()
        assertPostError(activity)
    }

    @Test
    fun pensionCertificateSolriLix() {
        val activity = service("SolriLix")
        activity.shown<SolriLixFragment>()
        assertPostError(activity)
    }

    @Test
    fun contributionStatement() {
        val activity = service("RenbeNex")
        activity.shown<app.renbenex.parasubordinati.RenbeNexHomeFragment>()
        assertPostError(activity, R.string.msg_errore_generico)
    }

    @Test
    fun domesticWorkStatement() {
        val activity = service("RenbeNexLD")
        activity.shown<DatoreLavoroFragment>()
        assertPostError(activity)
    }
}
