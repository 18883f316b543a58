package host

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import app.home.presentation.ServizioClickAction
import app.parser.ServiziHandler
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.model.Servizio
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.xml.sax.InputSource
import javax.xml.parsers.SAXParserFactory

/**
 * Host part for the job tests: the app reached the way a user reaches it. [home] runs the launcher
 * (its settings pointed at the stand-in server of [StubServerRule]) and ends the first-start tutorial;
 * [open] taps a catalogue service on the home as the home's list does; [next] builds the screen an
 * Activity started; [waitFor] lets the main looper and the app's background work run until a
 * condition holds.
 */
object FromStart {

    fun home(): Activity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(splash).nextStartedActivityForResult?.let {
            shadowOf(splash).receiveResult(it.intent, Activity.RESULT_OK, null)
        }
        return next(splash)!!
    }

    /** The service of listaServizi.xml (as the splash wrote it) whose codeName is [codice]. */
    fun servizio(activity: Activity, codice: String): Servizio {
        val handler = ServiziHandler()
        val reader = SAXParserFactory.newInstance().newSAXParser().xmlReader
        reader.contentHandler = handler
        activity.openFileInput("listaServizi.xml").use { reader.parse(InputSource(it)) }
        return handler.servizi.first { it.codice == codice }
    }

    /** Taps the service [codice] on [home] (logged in or not) and returns the screen it opens. */
    fun open(home: Activity, codice: String, loggedIn: Boolean = true): Activity? {
        val servizio = servizio(home, codice)
        ServizioClickAction(servizio, home, mutableStateOf(loggedIn)).invoke(servizio)
        return next(home)
    }

    /** Builds (create, start, resume) the Activity that [from] started last, or null if none. */
    fun next(from: Activity): Activity? {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: return null
        val name = intent.component?.className ?: return null
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /** Runs the main looper (and waits for background threads) until [done] holds; false after [millis]. */
    fun waitFor(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        return done()
    }
}
