/*
 * Robolectric tests that drive the home screen from the app's own start against the stub server of
 * the backend rule, judging the screen by the texts FromStart reads from it. Every test gets the
 * screen from home(), which takes FromStart's home activity, reads its nodes once and then settles
 * on a condition that never holds, so that call only waits. settle returns whether its condition
 * came true: it is asserted where the outcome is checked and ignored where it only waits before
 * the next step. Activities a tap starts are read from the shadow's queue or, already running,
 * from FromStart.next.
 */
package it.inps.mobile.app.home

import android.app.Activity
import androidx.activity.ComponentActivity
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.semantics.SemanticsActions
import android.view.View
import android.widget.TextView
import android.content.Context
import host.FromStart
import host.FromStart.click
import host.FromStart.clickable
import host.FromStart.node
import host.FromStart.nodes
import host.FromStart.settle
import host.FromStart.texts
import host.FromStart.type
import android.widget.ListView
import app.adapter.ListaServiziConSezioniAdapter
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.temp.AreaPersonaleActivity
import it.inps.mobile.app.servizi.sportellotelematico.activity.MelbelorTelematicoActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity
import it.inps.mobile.app.tablet.R
import org.robolectric.shadows.ShadowDialog
import it.inps.mobile.app.home.activity.DettaglioNewsActivity
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.selnora.activity.SelnoRaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import java.io.File
import host.StubServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home's jobs from the app's start: its tabs, the service catalogue (search, favourites, a tap
 * opening the service or the login), the news list and detail. Compose is laid out the way the
 * Compose test rule does it (measureAndLayoutForTest), frames come as the looper's clock runs.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @get:Rule
    val backend = StubServerRule()

    /** Each tab of the home's bar shows its own content, from the server where it loads any. */
    @Test
    fun tabsShowTheirContent() {
        val home = home()
        assertTrue(texts(home).containsAll(listOf("Area personale", "Pensionati", "Famiglia", "Lavoratori", "Disoccupati")))
        click(home, "News")
        // Each tab check waits for a text that only that tab's content has, so a click that didn't
        // switch tabs ends in a false settle and a failed assertion.
        assertTrue(settle { "Assegno unico: pagamenti di novembre" in texts(home) })
        click(home, "Mappe")
        assertTrue(settle { "Per mostrare le sedi vicine serve il permesso di localizzazione" in texts(home) })
        click(home, "Contatti")
        assertTrue(settle { "Torvolia titolo" in texts(home) })
        click(home, "Servizi")
        assertTrue(settle { "Assegni al nucleo familiare - Aziende" in texts(home) })
        click(home, "Home")
        assertTrue(settle { "Area personale" in texts(home) })
    }

    /** Contatti with the server out of reach: the failed description load ends in the error dialog, not an endless load. */
    @Test
    fun contactsShowErrorWhenServerIsUnreachable() {
        val home = home()
        // The server stops only after home() has settled, so the start's own loads are already
        // done and only what Contatti loads afterwards meets the closed port.
        backend.server.stop()
        click(home, "Contatti")
        // getLatestDialog is null until some dialog exists; with ?. the comparison stays false
        // until one exists and is showing.
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Its view model follows the login events until cleared: cleared here, so later tests' events don't reach it.
        (home as ComponentActivity).viewModelStore.clear()
    }

    /** The catalogue: a search narrows the list, a tap opens the service with its extras. */
    @Test
    fun catalogueSearchOpensService() {
        val home = home()
        click(home, "Servizi")
        // Waiting for the full list before typing means the later absence of this row comes from
        // the search, not from a list still loading.
        settle { "Assegni al nucleo familiare - Aziende" in texts(home) }
        // The query is all lower case while the row it keeps is titled with a capital, so matching
        // already ignores case here; the next test starts the query with a capital as well.
        type(home, "sportello")
        assertTrue(settle { "Assegni al nucleo familiare - Aziende" !in texts(home) })
        assertTrue("Sportello telematico" in texts(home))
        click(home, "Sportello telematico")
        // nextStartedActivity takes the next intent the home started off the shadow's queue;
        // component!! fails the test if none was started.
        val started = shadowOf(home).nextStartedActivity
        assertEquals("it.inps.mobile.app.servizi.sportellotelematico.activity.MelbelorTelematicoActivity", started.component!!.className)
        // The tapped Servizio travels as a Serializable extra under KEY_SERVIZIO_SELEZIONATO, and
        // its codice must name the same service as the activity class above.
        assertEquals("MelbelorTelematico", (started.getSerializableExtra("KEY_SERVIZIO_SELEZIONATO") as Servizio).codice)
    }

    /** A query with a capital, as the keyboard starts one, finds the service all the same. */
    @Test
    fun catalogueSearchIgnoresCase() {
        val home = home()
        click(home, "Servizi")
        settle { "Assegni al nucleo familiare - Aziende" in texts(home) }
        type(home, "Sportello")
        assertTrue(settle { "Assegni al nucleo familiare - Aziende" !in texts(home) && "Sportello telematico" in texts(home) })
        click(home, "Sportello telematico")
        assertEquals(MelbelorTelematicoActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** A service that needs login, tapped without a session, opens the login instead. */
    @Test
    fun serviceNeedingLoginOpensLogin() {
        val home = home()
        click(home, "Servizi")
        settle { "Assegni al nucleo familiare - Aziende" in texts(home) }
        type(home, "cassetta")
        settle { "Cassetta postale" in texts(home) }
        click(home, "Cassetta postale")
        assertEquals(LoginActivityV2::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** A long press turns on the favourites mode; a tap there keeps the service as a favourite. */
    @Test
    fun favouriteKeptAndFiltered() {
        val home = home()
        click(home, "Servizi")
        settle { "Tutti (38)" in texts(home) }
        type(home, "cassetta")
        settle { "Cassetta postale" in texts(home) }
        // clickable(n, OnLongClick) gives the node that carries the long-click action for the row
        // found by its text, and that action is invoked directly in place of a press gesture.
        node(home, "Cassetta postale").let { n -> clickable(n, SemanticsActions.OnLongClick).config[SemanticsActions.OnLongClick].action!!.invoke() }
        // A condition that never holds: the wait lets the favourites mode recompose before the row
        // is tapped again.
        settle(300) { false }
        click(home, "Cassetta postale")
        assertTrue(settle { "Preferiti (1)" in texts(home) })
        // Favourites are kept by service code, as a string set under preferiti in the Preferiti
        // preferences: the row titled Cassetta postale has the code SelnoRa.
        assertEquals(setOf("SelnoRa"), home.getSharedPreferences("Preferiti", Context.MODE_PRIVATE).getStringSet("preferiti", null))
        // With the query emptied, only the Preferiti filter can hide rows from here on.
        type(home, "")
        click(home, "Preferiti (1)")
        assertTrue(settle { "Assegni al nucleo familiare - Aziende" !in texts(home) && "Cassetta postale" in texts(home) })
    }

    /** News: the list from ComunicatiNews, a tap opens the detail with the article. */
    @Test
    fun newsListAndDetail() {
        val home = home()
        click(home, "News")
        assertTrue(settle { "Assegno unico: pagamenti di novembre" in texts(home) })
        click(home, "Leggi tutto")
        val detail = FromStart.next(home)!!
        assertEquals(DettaglioNewsActivity::class.java, detail.javaClass)
        assertTrue(settle { "Assegno unico: pagamenti di novembre" in texts(detail) })
    }

    /**
     * Notifications: after the PIN login the home's Notifiche opens the INPS inbox, whose list
     * request goes through HttpRequests.postForm; its charset is a hidden string (README), so
     * the request can't be sent and the inbox shows its generic error.
     */
    @Test
    fun notificationsInboxAfterLogin() {
        val home = FromStart.login(home())
        click(home, "Notifiche")
        val inbox = FromStart.next(home)!!
        assertEquals(GestioneNotificheInpsActivity::class.java, inbox.javaClass)
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        // android.R.id.message is the platform id of an alert's message view; the expected text
        // comes from the inbox's own resources, so the check holds in any locale.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(inbox.getString(R.string.MessageDialogError), message)
    }

    /**
     * The postal box (SelnoRa, "Cassetta postale") from the catalogue after login opens
     * SelnoRaActivity with its welcome page, whose request goes through HttpRequests.postForm
     * (hidden charset, README): the welcome ends on the screen's generic error dialog.
     */
    @Test
    fun postalBoxAfterLogin() {
        val home = FromStart.login(home())
        val screen = FromStart.open(home, "SelnoRa")!!
        assertEquals(SelnoRaActivity::class.java, screen.javaClass)
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(screen.getString(R.string.MessageDialogError), message)
    }

    /** Logged in from the home's own Accedi, the home follows the login: its button offers logout and opens it. */
    @Test
    fun homeFollowsTheLogin() {
        val home = home()
        // The lambda is the step that leads into the login; here it is the home's own Accedi
        // button, so the home itself sees the login come to an end.
        FromStart.login(home) { click(home, home.getString(R.string.accedi_al_servizio)) }
        assertTrue(settle { home.getString(R.string.msg_esci_pos) in texts(home) })
        click(home, home.getString(R.string.msg_esci_pos))
        assertEquals(LogoutActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** Logged in, the home's personal area lists the services; a tap opens the tapped one. */
    @Test
    fun personalAreaTapOpensTheService() {
        val home = home()
        FromStart.login(home) { click(home, home.getString(R.string.accedi_al_servizio)) }
        settle { home.getString(R.string.msg_esci_pos) in texts(home) }
        click(home, "Area personale")
        val area = FromStart.next(home)!!
        assertEquals(AreaPersonaleActivity::class.java, area.javaClass)
        val list = area.findViewById<ListView>(R.id.lv_servizi)
        // adapter is null until one is set, and ?: 0 keeps the wait going until then; more than
        // one row is required before one is picked.
        assertTrue(settle { (list.adapter?.count ?: 0) > 1 })
        // The row is found by its code in the adapter's codes list, so the test doesn't depend on
        // the order or the sections of the list.
        val position = (list.adapter as ListaServiziConSezioniAdapter).codes.indexOf("MelbelorTelematico")
        list.performItemClick(null, position, position.toLong())
        assertEquals(MelbelorTelematicoActivity::class.java.name, shadowOf(area).nextStartedActivity.component!!.className)
    }

    /**
     * A press release's "Leggi tutto": DettaglioNewsActivity downloads its PDF from its link on the
     * stand-in (PdfDownloadCoroutine) into the cache file PdfRenderer opens; Robolectric's
     * PdfRenderer has no PDF engine (README), so the job is checked up to the renderer.
     */
    @Test
    fun releasePdfReachesTheRenderer() {
        val detail = release("Pensioni: rivalutazione per il nuovo anno")
        assertEquals(View.VISIBLE, detail.binding.pdfControlsLayout.visibility)
        val file = File(detail.cacheDir, "CS_rivalutazione-pensioni.pdf")
        // ISO-8859-1 maps every byte to one char, so binary content reads back unchanged; ending
        // with %%EOF and a newline means the whole file has been written, not only created.
        assertTrue(settle { file.exists() && file.readText(Charsets.ISO_8859_1).endsWith("%%EOF\n") })
        val pdf = file.readText(Charsets.ISO_8859_1)
        // The PDF header together with a page tree whose Count is 2 shows it is the two-page PDF
        // the server sent.
        assertTrue(pdf.startsWith("%PDF-") && "/Count 2>>" in pdf)
    }

    /** A release whose link answers 404: the screen's own error view replaces the content; no file. */
    @Test
    fun releaseLinkErrorShowsErrorView() {
        val detail = release("Certificazione unica disponibile online")
        // The wait is for the error view; at that point the content view must be gone and the
        // cache must hold no file under this release's PDF name.
        assertTrue(settle { detail.binding.errorView.visibility == View.VISIBLE })
        assertEquals(View.GONE, detail.binding.contentView.visibility)
        assertFalse(File(detail.cacheDir, "CS_certificazione-unica.pdf").exists())
    }

    /** The News tab, a search for [title], its "Leggi tutto": the release's detail. */
    private fun release(title: String): DettaglioNewsActivity {
        val home = home()
        click(home, "News")
        settle { title in texts(home) }
        // Typing the title narrows the news to this release, so the Leggi tutto that is left
        // belongs to it.
        type(home, title)
        settle(300) { false }
        click(home, "Leggi tutto")
        return (FromStart.next(home) as DettaglioNewsActivity).also { assertEquals(title, it.binding.tvTitolo.text.toString()) }
    }

    /**
     * The return type is plain Activity, so tests cast wherever they need the ComponentActivity
     * API, as with viewModelStore.
     */
    private fun home(): Activity = FromStart.home().also { nodes(it); settle(500) { false } }
}
