/*
 * Opens the service through FromStart under Robolectric with StubServerRule, waits for the alert
 * carrying the generic error message, presses Ok and polls until the activity finishes.
 */
package app.esito

import androidx.appcompat.app.AlertDialog
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Written enquiries, from the home after the PIN login: the service description comes through
 * HttpRequests.postForm, whose charset is a hidden string (README, Hidden strings), so it ends in the generic error, whose Ok closes
 * the service.
 */
@RunWith(RobolectricTestRunner::class)
class TorvoLiaJobsTest {
    @get:Rule
    val backend = StubServerRule()

    @Test
    fun theServiceDescriptionEndsInTheGenericErrorAndOkClosesTheService() {
        // The !! fails the test at once if FromStart.open returns null.
        val screen = FromStart.open(FromStart.login(FromStart.home()), "TorvoLia")!!
        assertTrue(FromStart.waitFor {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)
                ?.text == screen.getString(R.string.MessageDialogError)
        })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // isFinishing turns true once finish is called, before the activity is destroyed, so the
        // wait does not depend on teardown.
        assertTrue(FromStart.waitFor { screen.isFinishing })
    }
}
