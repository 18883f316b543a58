/*
 * Robolectric tests of the login against the stub server of the backend rule: the PIN login and
 * the session it keeps, logout, the session timeout, the saved-PIN screen and its expiry, and the
 * SPID hand-off. Session state is read from the Impostazioni preferences, where KEY_COOKIE holds
 * the cookie, and is checked on the server by calling endpoint_lista_servizi with that cookie.
 * Screens the app starts are taken from FromStart.next or from the shadow's queue, and dialogs
 * from ShadowDialog; Compose content in a dialog is read through a local walk of its semantics
 * nodes.
 */
package it.inps.mobile.app.home.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import app.network.SpidHelper
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.utils.customcomponents.INPSPinView
import java.util.concurrent.TimeUnit
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.activity.ComponentDialog
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.home.presentation.LoginOrLogoutNavigator
import app.home.presentation.ServizioClickAction
import app.network.TimeoutSession
import host.FromStart
import host.FromStart.click
import host.FromStart.settle
import host.FromStart.texts
import host.StubServerRule
import it.inps.mobile.app.home.MainActivity
import it.inps.mobile.app.home.ServizioLauncher
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import io.ktor.client.features.HttpSend
import io.ktor.client.features.feature
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** The jobs of the login, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @get:Rule
    val backend = StubServerRule()

    @Test
    fun pinLoginKeepsTheSessionAndOpensServicesThatNeedIt() {
        val home = FromStart.login(FromStart.home())
        val prefs = home.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // The session cookie is kept in KEY_COOKIE; newSCCS= is the cookie name the server's
        // sign-in sets, which spidSession also checks.
        assertTrue(prefs.getString("KEY_COOKIE", "")!!.contains("newSCCS="))
        assertEquals("RSSMRA80A01H501U", prefs.getString("textCFperservizi", ""))
        val anfaz = FromStart.servizio(home, "ANFAZ")
        // The click action is invoked directly with the service found by its code; with the
        // session kept, it starts the activity ServizioLauncher maps ANFAZ to rather than the
        // login.
        ServizioClickAction(anfaz, home, mutableStateOf(true)).invoke(anfaz)
        assertEquals(ServizioLauncher.ACTIVITY_SERVIZI["ANFAZ"], shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutEndsTheSessionOnTheServer() {
        val home = FromStart.home().also { FromStart.nodes(it); settle(500) { false } }
        FromStart.login(home) { click(home, home.getString(R.string.accedi_al_servizio)) }
        val prefs = home.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // Read before the logout, so the same cookie can ask the server afterwards whether the
        // session is over.
        val cookie = prefs.getString("KEY_COOKIE", "")!!
        assertTrue(settle { home.getString(R.string.msg_esci_pos) in texts(home) })
        click(home, home.getString(R.string.msg_esci_pos))
        val logout = FromStart.next(home) as LogoutActivity
        assertEquals("Mario", logout.findViewById<TextView>(R.id.tvNomeUtente).text.toString())
        assertEquals("Rossi", logout.findViewById<TextView>(R.id.tvCognomeUtente).text.toString())

        logout.findViewById<View>(R.id.btnLogout).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(logout.getString(R.string.msg_conferma_logout), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(FromStart.waitFor { message() == "Logout effettuato" })
        // After logout KEY_COOKIE is kept as an empty string: with a null default, getString gives
        // "" only if the key still exists, unlike the timeout test, where the value must be null.
        assertEquals("", prefs.getString("KEY_COOKIE", null))
        // The server answers the old cookie with Sessione utente terminata, so the logout reached
        // it.
        assertTrue(listaServizi(cookie).contains("Sessione utente terminata"))
        // Its OK, back: the logout's answer emitted LOGOUT, the home offers the login again.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        logout.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { home.getString(R.string.accedi_al_servizio) in texts(home) })
        click(home, home.getString(R.string.accedi_al_servizio))
        assertEquals(LoginActivityV2::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun sessionTimeoutLogsOutAndOpensTheHomeWithTimeoutScaduto() {
        val home = FromStart.login(FromStart.home())
        val cookie = home.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "")!!
        // The home's route started the session timer (timeout of endpoint.properties); its time is up.
        assertSame(home, TimeoutSession.currentActivity)
        // The real timer is cancelled so it can't fire on its own; the task then runs once on the
        // test thread, and idling the main looper runs what it posted.
        TimeoutSession.sessionTimer!!.cancel()
        TimeoutSession.TimeoutTask().run()
        ShadowLooper.idleMainLooper()

        assertTrue(home.isFinishing)
        val expired = FromStart.next(home) as MainActivity
        assertTrue(expired.intent.getBooleanExtra("timeout_scaduto", false))
        val alert = ShadowDialog.getLatestDialog().window!!.decorView
        // The alert's text is Compose content in the dialog's window, so it is found through the
        // semantics nodes under its decor view.
        assertTrue(nodes(alert).any { text(it) == expired.getString(R.string.sessione_utente_terminata) })
        // Closing the alert (back) ends the session, through the home's client (RetryConfigurer: at most 5 sends).
        assertEquals(5, expired.httpClient.feature(HttpSend)!!.maxSendCount)
        (ShadowDialog.getLatestDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        // Here the key must be removed, not emptied: null comes back only when KEY_COOKIE is
        // absent.
        assertTrue(FromStart.waitFor {
            expired.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", null) == null
        })
        assertTrue(listaServizi(cookie).contains("Sessione utente terminata"))
    }

    @Test
    fun savedPinScreenShowsAWrongPinAsTheCodeDoes() {
        val home = FromStart.login(FromStart.home())
        // The home's Accedi again, with the PIN saved: the saved-PIN screen greets the user.
        LoginOrLogoutNavigator(home, mutableStateOf(false)).invoke()
        val login = FromStart.next(home) as LoginActivityV2
        // single() requires exactly one child fragment inside the login's first fragment, and that
        // child must be the saved-PIN one.
        assertTrue(login.supportFragmentManager.fragments.first().childFragmentManager.fragments.single() is LoginWithSavedPinFragment)

        // A wrong PIN: the dialog shows pin_errato, and user_pin_errors goes from its default of 0
        // to 1.
        typePin(login, "97531")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(login.getString(R.string.pin_errato), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(1, login.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getInt("user_pin_errors", 0))
    }

    @Test
    fun aPinOlderThanThirtyDaysIsNoLongerOffered() {
        val home = FromStart.login(FromStart.home())
        val prefs = home.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // The creation time is set exactly 30 days back; commit() writes synchronously, so the
        // navigator sees the new value.
        prefs.edit().putLong("jws_token_creation_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)).commit()
        LoginOrLogoutNavigator(home, mutableStateOf(false)).invoke()
        val login = FromStart.next(home) as LoginActivityV2
        // The full login view is on screen: btnLiveAbroad, the button the SPID test taps, is
        // found.
        assertTrue(login.findViewById<View>(R.id.btnLiveAbroad) != null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(login.getString(R.string.pin_scaduto), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun spidSignInHandsTheServersSessionToTheLogin() {
        val home = FromStart.home()
        LoginOrLogoutNavigator(home, mutableStateOf(false)).invoke()
        val login = FromStart.next(home) as LoginActivityV2
        login.findViewById<View>(R.id.btnLiveAbroad).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(SpidHelper.ACTION_SPID_LOGIN, request.intent.action)

        // The sign-in service (stand-in) signs the user in at the provider and hands back the session.
        val session = spidSession("RSSMRA80A01H501U")
        assertTrue(session.startsWith("newSCCS="))
        // The result a sign-in activity would give: status SUCCESS and the session in the accounts
        // list.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("status", "SUCCESS").putStringArrayListExtra("accounts", arrayListOf(session)))

        // The login keeps the session (onSpidLogin) and goes on to the user's data
        // (LoginActivityV2.UserDataTask), which posts through HttpRequests.postForm: that can't send
        // here (README, hidden strings); the task ends with no dialog and the session kept.
        val prefs = login.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // ?.isShowing == false is false while no dialog exists, so this waits for a dialog that
        // was shown and then closed.
        assertTrue(FromStart.waitFor { ShadowDialog.getLatestDialog()?.isShowing == false })
        // The cookie is kept with a trailing semicolon: "newSCCS=x" becomes "newSCCS=x;".
        assertEquals("$session;", prefs.getString("KEY_COOKIE", ""))
    }

    /** The message of the dialog shown last. */
    private fun message(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Types [pin] digit by digit into the PIN fields on [activity]. */
    private fun typePin(activity: Activity, pin: String) {
        // views lists the tree parent first, so the first INPSPinView found is the outermost one.
        val pinView = views(activity.window.decorView).first { it is INPSPinView }
        val fields = views(pinView).filterIsInstance<EditText>()
        // One character goes into each field by index: the PIN must not be longer than the list of
        // fields, or fields[i] throws.
        pin.forEachIndexed { i, c -> fields[i].setText(c.toString()) }
        // Idling runs what the listeners posted after the last digit, such as the check that opens
        // the dialog.
        ShadowLooper.idleMainLooper()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The SPID provider's sign-in at the stand-in server: the session cookie it sets. */
    private fun spidSession(cf: String): String {
        val conn = URL("http://127.0.0.1:${backend.server.port()}/spid_login?CF=$cf").openConnection() as HttpURLConnection
        // Reading the body completes the exchange before the header is read.
        conn.inputStream.use { it.readBytes() }
        // substringBefore keeps name=value and drops the attributes: "newSCCS=abc; Path=/" gives
        // "newSCCS=abc".
        return conn.getHeaderField("Set-Cookie").substringBefore(";")
    }

    /** The Compose semantics nodes under [view], top to bottom. */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> mutableListOf<SemanticsNode>().also { all(view.semanticsOwner.unmergedRootSemanticsNode, it) }
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth first, each node before its children, over the unmerged tree that nodes() starts from,
     * so each text stays on its own node.
     */
    private fun all(node: SemanticsNode, out: MutableList<SemanticsNode>) {
        out += node
        node.children.forEach { all(it, out) }
    }

    /**
     * Text holds a list of strings, which are joined with spaces; the result is null for a node
     * with no text.
     */
    private fun text(node: SemanticsNode): String? = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")

    /** The user's menu asked of the server with [cookie]: the session's state there. */
    private fun listaServizi(cookie: String): String {
        val conn = URL("http://127.0.0.1:${backend.server.port()}/endpoint_lista_servizi").openConnection() as HttpURLConnection
        conn.setRequestProperty("Cookie", cookie)
        // A plain GET that carries only the cookie; the body is decoded as UTF-8.
        return conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
