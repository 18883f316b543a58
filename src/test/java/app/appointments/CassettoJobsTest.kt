package app.appointments

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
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
 * The company drawer, from the home (with the intent ServizioLauncher gives it, as the login helper
 * is not on main yet): its menu, then "Le mie richieste", whose list comes through
 * HttpRequests.postForm; its charset is a hidden string (README, Hidden strings), so the list ends
 * in the generic error, whose Ok goes back to the menu.
 */
@RunWith(RobolectricTestRunner::class)
class CassettoJobsTest {
    @get:Rule
    val backend = StubServerRule()

    private fun launch(home: Activity, codice: String): Activity {
        val intent = Intent().setClassName(home, ServizioLauncher.ACTIVITY_SERVIZI[codice]!!)
            .putExtra("KEY_SERVIZIO_SELEZIONATO", FromStart.servizio(home, codice))
            .putExtra("SRC_PORTAL", "").putExtra("KEY_EXTRA_VAL", 0)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun myRequestsFromTheDrawerMenu() {
        val screen = launch(FromStart.home(), "CassettoPrevidenziale")
        val menu = screen.findViewById<ListView>(R.id.lvLista)
        assertEquals("Le mie richieste", menu.adapter.getItem(0).toString())
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        assertTrue(FromStart.waitFor {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)
                ?.text == screen.getString(R.string.MessageDialogError)
        })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(FromStart.waitFor { screen.findViewById<ListView>(R.id.lvLista)?.isShown == true })
    }
}
