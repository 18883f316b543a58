/*
 * Each test builds the slot by hand and parses the stub server's pre-confirmation reply for it. It
 * then opens PrenotazioneSportelliSedeActivity, sets the chosen counter by reflection and calls
 * onPrenotazioneOk to show PrenotazioneConfermaFragment. Idling the main looper lets the fragment
 * transaction and the spinner callbacks run before the binding is inspected.
 */
package app.melbelor

import android.content.Intent
import android.os.Looper
import android.view.View
import app.network.HttpRequests
import app.xml5.PreConfermaSlotHandler
import host.FromStart.answer
import host.StubServerRule
import it.inps.mobile.app.servizi.galrovex.activity.PrenotazioneSportelliSedeActivity
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The booking confirmation of an office counter: the category chosen on its spinner fills the
 * service spinner with that category's services. (The slot screens before it send through
 * HttpRequests.postForm, whose field names are hidden strings, so the confirmation is opened with
 * the pre-confirmation answer as the slot screen hands it over.)
 */
@RunWith(RobolectricTestRunner::class)
class BookingCategoryTest {
    @get:Rule
    val backend = StubServerRule()

    @Test
    fun theChosenCategoryOffersItsServices() {
        var day = LocalDate.now().plusDays(1)
        // Starts from tomorrow and skips weekends: a run on a Friday skips Saturday and Sunday and
        // uses Monday.
        while (day.dayOfWeek == DayOfWeek.SATURDAY || day.dayOfWeek == DayOfWeek.SUNDAY) day = day.plusDays(1)
        // The slot id joins counter 101, the day as yyyyMMdd and the time 0900 with hyphens.
        val slot = OrarioSlotVO("09:00", "true", "101-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-0900")
        val pre = PreConfermaSlotHandler("it")
        HttpRequests.parseXml(answer("endpoint_galrovex_preconferma_slot",
            mapOf("codiceFiscale" to "RSSMRA80A01H501U", "idSlotPrenotazione" to slot.id)), pre)
        // Checks the stub reply first, so a later failure points at the screen rather than the
        // answer.
        assertEquals("OK", pre.prePrenotazione!!.esito)

        val act = Robolectric.buildActivity(PrenotazioneSportelliSedeActivity::class.java,
            Intent().putExtra("KEY_EXTRA_VAL", 2).putExtra("LISTA_SPORTELLI_PUNTI_INPS", "[]")).setup().get()
        // The counter chosen in the list (what onPrenotazioneResult keeps; the slot screen it then
        // opens needs a KEY_DATA_SCELTA that the activity does not pass, so it is not shown here).
        PrenotazioneSportelliSedeActivity::class.java.getDeclaredField("melbelorScelto").apply { isAccessible = true }
            .set(act, MelbelorSedeVO(idMelbelor = "101", denominazione = "Pensioni", nomeSede = "Roma Centro"))
        act.onPrenotazioneOk(slot, pre.prePrenotazione, true)
        // Runs the transaction and posts queued by onPrenotazioneOk, so the fragment is in
        // R.id.frame below.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails if anything else occupies the frame.
        val conferma = act.supportFragmentManager.findFragmentById(R.id.frame) as PrenotazioneConfermaFragment
        val binding = conferma.binding!!
        binding.spinnerCategoria.setSelection(0)
        // Idling lets the spinner's selection listener fill the service adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val services = binding.serviceSpinner.adapter
        assertTrue(services != null && binding.serviceSpinner.isEnabled)
        // The first category must offer exactly these services, in this order.
        assertEquals(listOf("Domanda di pensione", "Estratto conto"), (0 until services.count).map { services.getItem(it) })
    }

    /** The confirmation of counter 101, whose pre-confirmation lists two categories. */
    private fun confirmation(): PrenotazioneConfermaFragment {
        // Repeats the first test's setup without its OK check, for the tests that only inspect the
        // layout.
        var day = LocalDate.now().plusDays(1)
        while (day.dayOfWeek == DayOfWeek.SATURDAY || day.dayOfWeek == DayOfWeek.SUNDAY) day = day.plusDays(1)
        val slot = OrarioSlotVO("09:00", "true", "101-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-0900")
        val pre = PreConfermaSlotHandler("it")
        HttpRequests.parseXml(answer("endpoint_galrovex_preconferma_slot",
            mapOf("codiceFiscale" to "RSSMRA80A01H501U", "idSlotPrenotazione" to slot.id)), pre)
        val act = Robolectric.buildActivity(PrenotazioneSportelliSedeActivity::class.java,
            Intent().putExtra("KEY_EXTRA_VAL", 2).putExtra("LISTA_SPORTELLI_PUNTI_INPS", "[]")).setup().get()
        // The field is set through reflection, so renaming the private field breaks this at run
        // time, not at compile time.
        PrenotazioneSportelliSedeActivity::class.java.getDeclaredField("melbelorScelto").apply { isAccessible = true }
            .set(act, MelbelorSedeVO(idMelbelor = "101", denominazione = "Pensioni", nomeSede = "Roma Centro"))
        act.onPrenotazioneOk(slot, pre.prePrenotazione, true)
        shadowOf(Looper.getMainLooper()).idle()
        return act.supportFragmentManager.findFragmentById(R.id.frame) as PrenotazioneConfermaFragment
    }

    @Test
    fun twoCategoriesShowTheCategoryRow() {
        // With two categories in the reply, the category row is shown.
        assertEquals(View.VISIBLE, confirmation().binding!!.catContainer.visibility)
    }

    @Test
    fun aCategoryWithTwoServicesShowsTheServiceRow() {
        val binding = confirmation().binding!!
        binding.spinnerCategoria.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        // After the first category is picked, which has two services, the service row is visible.
        assertEquals(View.VISIBLE, binding.serviceLayout.visibility)
    }
}
