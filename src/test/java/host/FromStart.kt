/*
 * Shared helpers through which the job tests drive the real app under Robolectric: building the
 * screens that another screen started, tapping catalogue services and Compose nodes, logging in by
 * PIN, and posting forms to the stub server. A test normally calls home first, which clears the
 * login-event replay and the remembered Compose roots, then login or open, then next to build what
 * was started. waitFor and settle are the only ways time passes: they drain or advance the main
 * looper and sleep so background threads can finish. nodes records every Compose root it finds in
 * roots, and settle lays those roots out on each turn, so nodes must have run on a screen before
 * settle can drive that screen's frames.
 */
package host

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.home.presentation.LoginOrLogoutNavigator
import app.home.presentation.ServizioClickAction
import app.parser.ServiziHandler
import app.parser.UserHandler
import app.xml10.OutcomeHandler
import auth.events.AuthEvent
import auth.events.AuthEventBus
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import newauth.GetJwsAndNonceCoroutine
import newauth.NewAuthUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.xml.sax.InputSource
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.Properties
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
        AuthEventBus.mutableEvents.resetReplayCache() // a fresh start: no login event yet
        // Compose roots left from earlier screens are dropped, so settle no longer lays them out.
        roots.clear()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The splash may start its tutorial for a result; answering it with RESULT_OK lets the
        // splash go on to the home, which next then builds.
        shadowOf(splash).nextStartedActivityForResult?.let {
            shadowOf(splash).receiveResult(it.intent, Activity.RESULT_OK, null)
        }
        // The non-null assertion fails when the splash started nothing.
        return next(splash)!!
    }

    /**
     * Logs [cf] (a user of the stand-in's utenti.txt) in by PIN, as the login screen does, and
     * returns [home]: the home's "Accedi" opens LoginActivityV2; on it the app's own
     * NewAuthUtils.loginWithPin runs (the saved PIN's expiry check, the attestation JWS and nonce,
     * endpoint_passi_loginmobiletoken through Volley), whose CookieBytesRequest keeps the server's
     * newSCCS cookie in prefs "Impostazioni" KEY_COOKIE. Then the login screen is closed.
     *
     * Two steps of the app's chain post through HttpRequests.postForm, which can't send here (its
     * charset and header name are hidden strings, README): the PIN set (NewAuthUtils.setPin, when
     * no valid PIN is saved) and the user's data (LoginActivityV2.UserDataTask). This helper makes
     * those two posts itself, with the fields the app builds (the device's UUID and attestation
     * from the app's own GetJwsAndNonceCoroutine), reads the answers with the app's handlers
     * (OutcomeHandler, UserHandler) and keeps what the app keeps from them (user_pin, jws_token
     * and its time as PinSelectedCoroutine; name, tax code, contacts and user types as
     * UserDataTask, which then emits LOGIN on AuthEventBus). It fails when the server refuses the
     * PIN. [tap] opens the login screen (by default as the home's Accedi does).
     */
    fun login(home: Activity, cf: String = "RSSMRA80A01H501U", pin: String = "13579",
              tap: () -> Unit = { LoginOrLogoutNavigator(home, mutableStateOf(false)).invoke() }): Activity {
        // tap must make home start the login screen, since next reads the next activity that home
        // started.
        tap()
        val screen = next(home) as LoginActivityV2
        val prefs = screen.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // done and failure are written inside the coroutine and read after waitFor; a null done
        // means loginWithPin was never reached.
        var done: Boolean? = null
        var failure: Throwable? = null
        // lifecycleScope runs on the main dispatcher, so this coroutine advances as waitFor drains
        // the main looper, and the network parts switch to Dispatchers.IO.
        val job = screen.lifecycleScope.launch {
            try {
                // A PIN is set only when none is saved or no valid JWS is left; otherwise the
                // saved one is used as it is.
                if (!NewAuthUtils.hasUserPin(screen) || NewAuthUtils.getValidJws(screen).isEmpty()) {
                    // As PinSelectedCoroutine: a fresh device id and attestation, then the PIN set.
                    NewAuthUtils.deleteJwsAndNonce(screen)
                    // The device id and attestation are fetched off the main thread, as one pair.
                    val (jws, nonce) = withContext(Dispatchers.IO) { GetJwsAndNonceCoroutine(screen).invoke() }
                    val answer = post(screen, "endpoint_passi_setpin",
                        mapOf("pinSblocco" to pin, "JWS" to jws, "UUID" to nonce, "tipoOS" to "G"), "")
                    val outcome = OutcomeHandler()
                    NewAuthUtils.parseXml(answer, outcome)
                    // An empty outcome means the server refused the PIN: check throws, the catch
                    // keeps the error, and login rethrows it as a failure.
                    check(outcome.outcome.isNotEmpty()) { "PIN not set: $answer" }
                    // commit writes synchronously, so the PIN, the token and its creation time are
                    // stored before loginWithPin runs.
                    prefs.edit().putString("user_pin", pin).putString("jws_token", outcome.outcome)
                        .putLong("jws_token_creation_time", Calendar.getInstance().timeInMillis).commit()
                }
                // true means the server accepted the PIN for this tax code.
                done = NewAuthUtils.loginWithPin(screen, NewAuthUtils.AuthType.AUTH_PIN, cf, pin, screen.getCookie())
                if (done == true) {
                    // As UserDataTask: the user's data from endpoint_pnc, with the new session.
                    val answer = post(screen, "endpoint_pnc", mapOf("Servizio" to "InpsServiziMobile3Passi",
                        "Metodo" to "GetDatiUtenteDaPassi", "Parametri" to "idDevice;|tipologia;|idDeviceOld;"),
                        screen.getCookie().orEmpty())
                    val handler = UserHandler()
                    NewAuthUtils.parseXml(answer, handler)
                    // The non-null assertion fails the login when the reply holds no user.
                    val user = handler.user!!
                    prefs.edit().putString("KEY_DATI_UTENTE", user.nome + ";" + user.cognome)
                        .putString("CELLULARE", user.cellulare).putString("EMAIL", user.email)
                        .putString("PROVINCIA", user.provinciaDiResidenza).putString("textCFperservizi", user.cf)
                        .putString("KEY_TIPI_UTENTE", user.tipiUtente.distinct().joinToString(".").ifEmpty { "3" })
                        .commit()
                    // LOGIN is emitted only after the user's prefs are committed.
                    AuthEventBus.emit(AuthEvent.LOGIN)
                }
            } catch (e: Throwable) {
                // Any Throwable, including a failed check, is kept instead of escaping the
                // coroutine, so that it can be rethrown on the test thread below.
                failure = e
            }
        }
        // The limit is thirty seconds because the login makes several network round trips, one of
        // them through Volley.
        check(waitFor(30_000) { job.isCompleted }) { "PIN login did not end" }
        failure?.let { throw AssertionError("PIN login failed", it) }
        check(done == true) { "PIN login refused by the server" }
        // Finishing the login screen leaves home as the screen the caller goes on with.
        screen.finish()
        return home
    }

    /** A form POST to the endpoint [key] of the app's endpoint.properties, with [cookie]; the body. */
    private suspend fun post(activity: Activity, key: String, fields: Map<String, String>, cookie: String): String =
        withContext(Dispatchers.IO) {
            val props = Properties()
            // endpoint.properties is read from the app's private files, so it must already be
            // there; getProperty returns null for an unknown key, and the URL cannot be built.
            activity.openFileInput("endpoint.properties").use { props.load(it) }
            // A response code under 400 reads inputStream and any other reads errorStream, so an
            // HTTP error reply still comes back as the body instead of throwing.
            val conn = URL(props.getProperty(key)).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            if (cookie.isNotEmpty()) conn.setRequestProperty("Cookie", cookie)
            // Only values are URL-encoded and keys are written as given; for example
            // "idDevice;|tipologia;" is sent as "idDevice%3B%7Ctipologia%3B".
            conn.outputStream.use { out ->
                out.write(fields.entries.joinToString("&") { (k, v) ->
                    k + "=" + URLEncoder.encode(v, "UTF-8")
                }.toByteArray())
            }
            (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
        }

    /** The service of listaServizi.xml (as the splash wrote it) whose codeName is [codice]. */
    fun servizio(activity: Activity, codice: String): Servizio {
        val handler = ServiziHandler()
        val reader = SAXParserFactory.newInstance().newSAXParser().xmlReader
        reader.contentHandler = handler
        activity.openFileInput("listaServizi.xml").use { reader.parse(InputSource(it)) }
        // first throws NoSuchElementException when no service in the file has the code.
        return handler.servizi.first { it.codice == codice }
    }

    /** Taps the service [codice] on [home] (logged in or not) and returns the screen it opens. */
    fun open(home: Activity, codice: String, loggedIn: Boolean = true): Activity? {
        val servizio = servizio(home, codice)
        // loggedIn becomes the state the click action sees, so the same service can be tapped as a
        // guest.
        ServizioClickAction(servizio, home, mutableStateOf(loggedIn)).invoke(servizio)
        // Null when the tap started no activity.
        return next(home)
    }

    /** The stand-in's answer to the form POST the screens send (HttpRequests.postForm's own names are hidden strings). */
    fun answer(key: String, params: Map<String, String>): String {
        // inps.server must be set, otherwise the URL begins with "null" and cannot be parsed.
        // Unlike post, keys are encoded as well, no cookie is sent, and a reply of 400 or more
        // makes inputStream throw.
        val connection = URL(System.getProperty("inps.server") + "/" + key).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val body = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
    }

    /** Builds (create, start, resume) the Activity that [from] started last, or null if none. */
    fun next(from: Activity): Activity? {
        // nextStartedActivity consumes the recorded start, so the same start is not built twice.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: return null
        // An intent with no component, such as an implicit system request, also gives null.
        val name = intent.component?.className ?: return null
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /** Runs the main looper (and waits for background threads) until [done] holds; false after [millis]. */
    fun waitFor(millis: Long = 10_000, done: () -> Boolean): Boolean {
        // The deadline is wall-clock time; each turn drains the main looper's due tasks, checks
        // done, then sleeps 20 ms so background threads can progress.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        // One last drain and check after the deadline, so work that finished during the final
        // sleep still counts; with waitFor(500) { false }, this simply runs the looper for about
        // half a second and returns false.
        ShadowLooper.idleMainLooper()
        return done()
    }

    /** Lets the main looper's clock run (Compose frames, Volley answers) until [done] holds. */
    private val roots = mutableListOf<ViewRootForTest>()

    /**
     * Unlike waitFor, settle advances the paused looper's clock by 50 ms per turn, so delayed
     * posts such as Compose frames fire, then measures and lays out every root in roots; the final
     * check after the deadline does not drain the looper.
     */
    fun settle(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            roots.forEach { it.measureAndLayoutForTest() }
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /**
     * The first node anywhere on the screen whose joined Text equals text exactly; throws
     * NoSuchElementException when none does.
     */
    fun node(activity: Activity, text: String): SemanticsNode =
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") == text }

    /**
     * Climbs parents from start until a node carries action; the non-null assertion fails when no
     * ancestor has it.
     */
    fun clickable(start: SemanticsNode, action: androidx.compose.ui.semantics.SemanticsPropertyKey<*> = SemanticsActions.OnClick): SemanticsNode {
        var node: SemanticsNode? = start
        while (node != null && node.config.getOrNull(action) == null) node = node.parent
        return node!!
    }

    /** Taps the first node showing [text] (through its nearest clickable ancestor). */
    fun click(activity: Activity, text: String) {
        // The OnClick lambda is invoked directly, and settle with an always-false condition then
        // just advances about 300 ms of frames.
        clickable(node(activity, text)).config[SemanticsActions.OnClick].action!!.invoke()
        settle(300) { false }
    }

    /** Types [text] into the screen's text field. */
    fun type(activity: Activity, text: String) {
        // The first node with SetText, in tree order, receives the text as an AnnotatedString, so
        // on a screen with several fields it is always the first field.
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /**
     * Pre-order walk of the views; each ViewRootForTest adds its unmerged semantics nodes, parents
     * before children, and is added to roots once so that settle lays it out.
     */
    fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun views(v: View) {
            if (v is ViewRootForTest) { walk(v.semanticsOwner.unmergedRootSemanticsNode); if (v !in roots) roots += v }
            if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i))
        }
        views(activity.window.decorView)
        return out
    }

    /**
     * Same walk as nodes, but collecting strings: TextView texts and Compose Text values, in tree
     * order.
     */
    fun texts(activity: Activity): List<String> =
        mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        // Unlike AppStart's walk, blank Compose texts are kept, and content descriptions are not
        // used.
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let { out += it }
        node.children.forEach { collect(it, out) }
    }
}
