package it.inps.mobile.app.servizi.pagamenticedolini

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.pagamenticedolini.activity.PagamentiGalmedexActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Payment list and status (PagamentiGalmedex), reached from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PagamentiGalmedexJobsTest {
    @get:Rule val backend = StubServerRule()

    /**
     * The service's first screen loads its page through HttpRequests.postForm, whose charset is a
     * hidden string (README, "Hidden strings"): the request throws before it is sent and the screen
     * shows its error dialog; its Ok only logs the error and leaves the screen open.
     */
    @Test
    fun descriptionThenError() {
        ShadowLog.stream = System.out
        val home = FromStart.login(FromStart.home())
        val screen = FromStart.open(home, "PagamentiGalmedex") as PagamentiGalmedexActivity
        val message = screen.getString(R.string.MessageDialogError)
        assertTrue(FromStart.waitFor { dialogTexts().contains(message) })
        ok()
        FromStart.waitFor(500) { false }
        assertTrue(!screen.isFinishing && dialog() == null)
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) }.orEmpty()

    private fun ok() {
        when (val d = dialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    private fun texts(v: View): List<String> {
        val out = ArrayList<String>()
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) out += texts(v.getChildAt(i))
        return out
    }
}
