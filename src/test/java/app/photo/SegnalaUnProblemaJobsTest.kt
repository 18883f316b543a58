/*
 * Robolectric job tests that drive the problem-report screen from a home built by FromStart,
 * against the stub server that StubServerRule runs for each test. Each test builds the home, opens
 * the screen through the catalogue's click action, and reads the outcome either from the latest
 * dialog ShadowDialog records or from the intents the screen started. In these tests the list load
 * ends in the generic error dialog, so the tests either check that dialog or dismiss it and call
 * onAvanti directly to reach the form.
 */
package app.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import app.home.presentation.ServizioClickAction
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.segnalaunproblema.activity.SegnalaUnProblemaActivity
import it.inps.mobile.app.servizi.segnalaunproblema.model.AltreProblematicheVO
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * Report a problem, from the home's catalogue. Its lists come through HttpRequests.postForm, whose
 * charset is a hidden string (README, Hidden strings): the first list ends in the generic error,
 * whose Ok closes the service. The form past the lists (describe, send by mail)
 * is reached through the screen's own callback for an "other problem" with code 4; it is sent
 * only with every field filled.
 */
@RunWith(RobolectricTestRunner::class)
class SegnalaUnProblemaJobsTest {
    @get:Rule
    val backend = StubServerRule()

    /**
     * Polls through FromStart.waitFor until the newest dialog is an AlertDialog whose
     * android.R.id.message view shows exactly text; a dialog of another type, or no dialog yet,
     * keeps it waiting, and after the default ten seconds it returns false.
     */
    private fun dialogSaying(text: String) = FromStart.waitFor {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text == text
    }

    @Test
    fun theProblemListEndsInTheGenericErrorAndOkClosesTheService() {
        val home = FromStart.home()
        val screen = FromStart.open(home, "SegnalaUnProblema", loggedIn = false) as SegnalaUnProblemaActivity
        assertTrue(dialogSaying(screen.getString(R.string.MessageDialogError)))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button's click must finish the activity; isFinishing is polled so any work
        // the click posts has a chance to run first.
        assertTrue(FromStart.waitFor { screen.isFinishing })
    }

    @Test
    fun theProblemListArrivingAfterTheUserLeftTheAppStillEndsInTheGenericError() {
        val home = FromStart.home()
        val servizio = FromStart.servizio(home, "SegnalaUnProblema")
        // The home's click action is run by hand instead of FromStart.open, so that the started
        // intent can be built below after the AsyncTask executor is replaced.
        ServizioClickAction(servizio, home, mutableStateOf(false)).invoke(servizio)
        val loads = mutableListOf<Runnable>()
        // Each AsyncTask body is queued instead of run, which holds the list load until the
        // activity has been stopped.
        ShadowPausedAsyncTask.overrideExecutor { loads.add(it) }
        // setup drives create, start and resume on the intent the click action started.
        val controller = Robolectric.buildActivity(SegnalaUnProblemaActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        // The user sends the app to the background while the list loads: the screen's state is saved.
        controller.pause().saveInstanceState(Bundle()).stop()
        // The queued loads run only now, with the activity stopped and its state saved, and the
        // error dialog must still appear.
        loads.forEach { it.run() }
        assertTrue(dialogSaying(controller.get().getString(R.string.MessageDialogError)))
    }

    @Test
    fun describeAndSendByMail() {
        val home = FromStart.home()
        val screen = FromStart.open(home, "SegnalaUnProblema", loggedIn = false) as SegnalaUnProblemaActivity
        // The load's error dialog must be showing before it can be dismissed, and dismissing it
        // keeps it from covering the form.
        FromStart.waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().dismiss()
        // The screen's own callback gets a one-item list with code 4 at position 0, which leads to
        // the description form without going through the list flow.
        screen.onAvanti(arrayListOf(AltreProblematicheVO("4", "Una pagina non si carica", null)), 0, false)

        // The form's views exist only after the callback's screen change has run, so the
        // description field is polled.
        assertTrue(FromStart.waitFor { screen.findViewById<EditText>(R.id.textDescrizione) != null })
        // Only the tax code is filled, so the send button must show the all-fields-required alert
        // instead of starting a mail.
        screen.findViewById<EditText>(R.id.textCodiceFiscale).setText("RSSMRA80A01H501U")
        screen.findViewById<Button>(R.id.btnInviaEmail).performClick()
        assertEquals(screen.getString(R.string.msg_tutti_campi_obbligatori_2),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // This fills the last empty field, so the next click passes the check.
        screen.findViewById<EditText>(R.id.textDescrizione).setText("La pagina dei pagamenti resta bianca")

        screen.findViewById<Button>(R.id.btnInviaEmail).performClick()
        // With both fields set, the click starts a chooser for a result, and the mail intent is
        // wrapped in the chooser's EXTRA_INTENT.
        val chooser = shadowOf(screen).nextStartedActivityForResult.intent
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The mail is a multi-attachment send, and its body must carry the typed description.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("La pagina dei pagamenti resta bianca"))
    }
}
