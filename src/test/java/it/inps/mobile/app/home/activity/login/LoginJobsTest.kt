package it.inps.mobile.app.home.activity.login

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.home.presentation.ServizioClickAction
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.home.ServizioLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The jobs of P1's login, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @get:Rule
    val backend = StubServerRule()

    @Test
    fun pinLoginKeepsTheSessionAndOpensServicesThatNeedIt() {
        val home = FromStart.login(FromStart.home())
        val prefs = home.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("KEY_COOKIE", "")!!.contains("newSCCS="))
        assertEquals("RSSMRA80A01H501U", prefs.getString("textCFperservizi", ""))
        val anfaz = FromStart.servizio(home, "ANFAZ")
        ServizioClickAction(anfaz, home, mutableStateOf(true)).invoke(anfaz)
        assertEquals(ServizioLauncher.ACTIVITY_SERVIZI["ANFAZ"], shadowOf(home).nextStartedActivity.component!!.className)
    }
}
