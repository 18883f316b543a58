/*
 * Robolectric tests of the launch path, each under the stub server rule: the splash screen is
 * built twice in one test to compare the first start with the next, and DeepLinkActivity is given
 * a deep-link extra. Started activities are read from each activity's shadow, and results are fed
 * back by hand.
 */
package it.inps.mobile.app.home.activity

import android.app.Activity
import android.content.Intent
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.home.MainActivity
import it.inps.mobile.app.home.model.DeepLink
import it.inps.mobile.app.servizi.galvovik.activity.GalvoVikActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: the launcher writes the settings pointed at the server, shows the tutorial for a
 * result on the first start and opens the home when it ends; a second start goes straight home.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun firstStartTutorialThenHomeSecondStartHome() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The splash writes endpoint.properties into the app's private files; finding the rule's
        // port in it shows the URL was taken from inps.server.
        val settings = splash.openFileInput("endpoint.properties").bufferedReader().use { it.readText() }
        assertTrue(settings.contains("http://127.0.0.1:${server.server.port()}/"))

        val tutorial = shadowOf(splash).nextStartedActivityForResult
        assertEquals(TutorialActivity::class.java.name, tutorial.intent.component!!.className)
        // receiveResult delivers RESULT_OK for the tutorial intent to the splash's result
        // handling, and that is what starts MainActivity and finishes the splash.
        shadowOf(splash).receiveResult(tutorial.intent, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // Built a second time in the same test, the splash sees what the first start stored and
        // goes straight to MainActivity.
        val again = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /** A deep link to a service that needs no login opens that service and closes. */
    @Test
    fun deepLinkToPublicServiceOpensIt() {
        // The home serves only as the Context for the deep-link intent.
        val home = FromStart.home()
        val link = Intent(home, DeepLinkActivity::class.java).putExtra("deeplinkobject",
            DeepLink(codename = "GalvoVik", nomeServizio = "Calcolo indennità di disoccupazione", isAuthRequired = false))
        val screen = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertEquals(GalvoVikActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertTrue(screen.isFinishing)
    }
}
