/*
 * Opens each payment service from the home after PIN login and checks what its first screen does
 * when its first post fails. openToErrorAndOk waits for the generic error text in a showing dialog
 * and presses that dialog's positive button, and the tests then check whether the activity is
 * finishing. Two tests skip the network and drive PagamentiLDActivity directly through its
 * callbacks. They check how a chosen quarter label and a typed pay with Italian separators reach
 * the next fragment. dialog, dialogTexts and ok all work on ShadowDialog's latest dialog, and only
 * while it is showing.
 */
package it.inps.mobile.app.servizi

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.pagamenticedolini.activity.PagamentiGalmedexActivity
import it.inps.mobile.app.servizi.pagamentold.activity.PagamentiLDActivity
import it.inps.mobile.app.servizi.pagamentorrr.activity.PagamentiRRRActivity
import it.inps.mobile.app.servizi.quotacedibile.activity.QuotaCedibileActivity
import it.inps.mobile.app.servizi.redest.activity.RedEstActivity
import it.inps.mobile.app.tablet.R
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.SollaNexFragment
import com.google.gson.Gson
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The payment services, reached from the app's start: domestic-work contributions
 * (PagamentiLD), instalments (PagamentiRRR), payment list and status (PagamentiGalmedex),
 * transferable quota (QuotaCedibile), income declaration abroad (RedEst).
 */
@RunWith(RobolectricTestRunner::class)
class PagamentiJobsTest {
    @get:Rule val backend = StubServerRule()

    /**
     * The service's first screen loads its page through HttpRequests.postForm, whose charset is a
     * hidden string (README, "Hidden strings"): the request throws before it is sent and the screen
     * shows its error dialog, whose Ok is pressed.
     */
    private fun openToErrorAndOk(codice: String, type: Class<out Activity>): Activity {
        // Sends Robolectric's log output to standard output, so the app's logged errors appear
        // with the test's own output.
        ShadowLog.stream = System.out
        val home = FromStart.login(FromStart.home())
        val screen = FromStart.open(home, codice)!!
        assertEquals(type, screen.javaClass)
        val message = screen.getString(R.string.MessageDialogError)
        // The wait matches the message text rather than any dialog, so an unrelated dialog that is
        // showing does not satisfy it.
        assertTrue(FromStart.waitFor { dialogTexts().contains(message) })
        // ok clicks the positive button of the latest showing dialog; with no dialog showing it
        // does nothing.
        ok()
        return screen
    }

    /** Ok closes the service. */
    @Test
    fun domesticWorkHelpPageThenError() {
        val screen = openToErrorAndOk("PagamentiLD", PagamentiLDActivity::class.java)
        assertTrue(FromStart.waitFor { screen.isFinishing })
    }

    @Test
    fun instalmentsHelpPageThenError() {
        val screen = openToErrorAndOk("PagamentiRRR", PagamentiRRRActivity::class.java)
        assertTrue(FromStart.waitFor { screen.isFinishing })
    }

    @Test
    fun quotaDescriptionThenError() {
        val screen = openToErrorAndOk("QuotaCedibile", QuotaCedibileActivity::class.java)
        assertTrue(FromStart.waitFor { screen.isFinishing })
    }

    @Test
    fun incomeAbroadCampaignsAndNewsThenError() {
        val screen = openToErrorAndOk("RedEst", RedEstActivity::class.java)
        assertTrue(FromStart.waitFor { screen.isFinishing })
    }

    /** Here Ok only logs the error and leaves the screen open. */
    @Test
    fun paymentListDescriptionThenError() {
        val screen = openToErrorAndOk("PagamentiGalmedex", PagamentiGalmedexActivity::class.java)
        // The condition never holds, so this only gives the activity half a second to start
        // finishing before the check.
        FromStart.waitFor(500) { false }
        // dialog() returns null both when no dialog exists and when the last one was dismissed, so
        // this check also confirms that Ok closed the dialog.
        assertTrue(!screen.isFinishing && dialog() == null)
    }

    /**
     * The period search offers the quarters by their labels and the contribution calculation sends
     * the number a label starts with: the third quarter's label gives 3 (the labels once had no
     * number and the calculation screen failed on them).
     */
    @Test
    fun quarterChosenByItsLabel() {
        val home = FromStart.login(FromStart.home())
        val screen = FromStart.open(home, "PagamentiLD") as PagamentiLDActivity
        // The work relation and the employer are handed over as JSON strings, as
        // onRapportoSelected takes them, built from model instances with only the named fields
        // set.
        val rapporto = Gson().toJson(RapportoSollaNex(codiceRapporto = "1234567801", cognomeLavoratore = "BIANCHI", nomeLavoratore = "ELENA"))
        val datore = Gson().toJson(DatiDatoreSollaNex(nome = "MARIO", cognome = "ROSSI"))
        screen.onRapportoSelected(rapporto, datore, "token", null, null)
        val fm = screen.supportFragmentManager
        assertTrue(FromStart.waitFor { fm.findFragmentById(R.id.frame) is SollaNexFragment })
        val search = fm.findFragmentById(R.id.frame) as SollaNexFragment
        // Positions start at 0, so position 2 of the trimester spinner is the third quarter; 100
        // is the position chosen in the year spinner. The listener is called by hand with the same
        // position, so the fragment has recorded both choices before the search is clicked.
        listOf(search.binding!!.trimesterSpinner to 2, search.binding!!.yearSpinner to 100).forEach { (spinner, position) ->
            spinner.setSelection(position)
            spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
        }
        search.binding!!.searchButton.performClick()
        assertTrue(FromStart.waitFor { fm.findFragmentById(R.id.frame) is DettaglioPagamentoFragment })
        // numeroTrimestre is private, so it is read by reflection from the fragment now in the
        // frame; the expected 3 is the number that the label at position 2 starts with.
        val numero = DettaglioPagamentoFragment::class.java.getDeclaredField("numeroTrimestre")
        numero.isAccessible = true
        assertEquals(3, numero.get(fm.findFragmentById(R.id.frame)))
    }

    /**
     * The changed hours and pay go on to the recalculation with the pay as a number: "1.234,50",
     * with a thousands dot and a decimal comma, is sent as 1234.50.
     */
    @Test
    fun payWithThousandsSeparatorGoesToRecalculation() {
        val home = FromStart.login(FromStart.home())
        val screen = FromStart.open(home, "PagamentiLD") as PagamentiLDActivity
        // The hours-and-pay form is opened directly with fixed values. The pay that reaches the
        // recalculation comes from the edited field, not from the 8,00 passed here.
        screen.onRichiestaModifica(trimestre = "3", anno = "2025", rapporto = "1234567801", oreRetribuite = "10",
            retribuzioneOrariaEffettiva = "8,00", periodo = "{}", dettaglio = "{}", dati = "{}", pagamentiJson = "{}",
            token = "token", modificaBollettino = "{\"importoQuotaAssociativa\":\"0\"}")
        val fm = screen.supportFragmentManager
        assertTrue(FromStart.waitFor { fm.findFragmentById(R.id.frame) is PagamentiLdModificaDatiOreFragment })
        val form = fm.findFragmentById(R.id.frame) as PagamentiLdModificaDatiOreFragment
        // editText2 holds the pay. In "1.234,50" the thousands dot is dropped and the decimal
        // comma becomes a point, which gives "1234.50" with both decimals kept.
        form.binding!!.editText2.setText("1.234,50")
        form.binding!!.button1.performClick()
        assertTrue(FromStart.waitFor { fm.findFragmentById(R.id.frame) is PagamentiLdModificaFragment })
        // The pay arrives as a string argument under RETRIBUZIONE, so the check compares text,
        // including the trailing zero.
        assertEquals("1234.50", fm.findFragmentById(R.id.frame)!!.requireArguments().getString("RETRIBUZIONE"))
    }

    /**
     * Only a showing dialog counts, so a latest dialog that has been dismissed reads as none.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) }.orEmpty()

    /**
     * AppCompat and framework AlertDialog are separate classes, each with its own getButton, so
     * both are matched; any other dialog type is left alone.
     */
    private fun ok() {
        when (val d = dialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    /**
     * Collects the texts of TextViews that are shown, meaning visible with every ancestor visible
     * and attached to a window. Each level builds a new list and adds the children's lists to it.
     */
    private fun texts(v: View): List<String> {
        val out = ArrayList<String>()
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) out += texts(v.getChildAt(i))
        return out
    }
}
