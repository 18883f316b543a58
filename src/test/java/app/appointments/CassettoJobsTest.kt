/*
 * Runs the real screens under Robolectric against StubServerRule. It opens the drawer through
 * FromStart and taps the first menu entry. It then polls with waitFor until the alert shows the
 * generic message, presses the alert's positive button and waits for the menu list to be shown
 * again.
 */
package app.appointments

import android.widget.ListView
import androidx.appcompat.app.AlertDialog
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
 * The company drawer, from the home after the PIN login: its menu, then "Le mie richieste", whose
 * list comes through HttpRequests.postForm; its charset is a hidden string (README, Hidden strings), so the list ends
 * in the generic error, whose Ok goes back to the menu.
 */
@RunWith(RobolectricTestRunner::class)
class CassettoJobsTest {
    @get:Rule
    val backend = StubServerRule()

    @Test
    fun myRequestsFromTheDrawerMenu() {
        val screen = FromStart.open(FromStart.login(FromStart.home()), "CassettoPrevidenziale")!!
        val menu = screen.findViewById<ListView>(R.id.lvLista)
        // The first entry must carry this label, so a reordered menu fails the test before the
        // click.
        assertEquals("Le mie richieste", menu.adapter.getItem(0).toString())
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        assertTrue(FromStart.waitFor {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)
                ?.text == screen.getString(R.string.MessageDialogError)
        })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The list is looked up afresh and null-tolerantly, so the wait keeps polling until the
        // menu view is back and shown.
        assertTrue(FromStart.waitFor { screen.findViewById<ListView>(R.id.lvLista)?.isShown == true })
    }
}
