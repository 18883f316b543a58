package app.callbacks

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer

import ba.f0_2
import ba.i0

import app.callbacks.d_2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging

import app.dialog.DialogClickHandler

import helpdesk.HelpDeskFragment

import it.inps.mobile.app.home.activity.MainActivity
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Properties
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlinx.coroutines.g_2
import kotlinx.coroutines.q0_2

import logging.AppLogger
import logging.LogEntry
import app.login.spid.LoginWithSavedPinCieOkTracker
import m5.s_2
import weltatia.WeltaTiaActivationFragment
import pa.o_2
import app.ui.NewsListFragment
import app.ui.ServicesListFragment

/**
 * One class serves several callback interfaces. kind picks the branch, and target is cast to the
 * type that branch expects. A kind/target pair that doesn't match fails with ClassCastException
 * only when the callback fires.
 */
class ResultDispatcher(val kind: Int, val target: Any) : s_2.a_2<Any?, Any?>, d7.f_2<Any?>, d7.h_2<Any?, Void>,
    BottomNavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<Any>, o_2<Any?, Any?, IOException>,
    Observer<Any> {

    override fun a(result: Any?) {
        when (kind) {
            2 -> {
                val messaging = target as FirebaseMessaging
                val subscriber = result as i0
                val autoInit = messaging.g
                // The lock on autoInit covers both a() and the read of c. A non-null c wins; only
                // a null c falls back to messaging.a.f().
                val enabled = synchronized(autoInit) {
                    autoInit.a()
                    val explicit = autoInit.c
                    explicit ?: messaging.a.f()
                }
                if (enabled) {
                    subscriber.h()
                }
            }

            else -> {
                val activity = target as MainActivity
                val updateInfo = result as q8.a_2
                // Start the in-app update flow when an update is available
                if (updateInfo.a == 2) {
                    // Argument 0 is tried before 1, so when both are allowed only the 0 flow
                    // starts. When neither is allowed, nothing happens.
                    val flexibleAllowed = updateInfo.a(0)
                    val requestCode = activity.updateRequestCode
                    if (flexibleAllowed) {
                        activity.appUpdateManager.e(updateInfo, 0, activity, requestCode)
                        activity.appUpdateManager.a(activity)
                    } else if (updateInfo.a(1)) {
                        activity.appUpdateManager.e(updateInfo, 1, activity, requestCode)
                        activity.appUpdateManager.a(activity)
                    }
                }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            0 -> {
                val backend = target as d_2
                val request = input as d_2.a_2
                val url: URL = request.a
                val tag: String = j5.a_2.c("CctTransportBackend")
                // Level 4 is Log.INFO. The message is only formatted when that level is enabled
                // for the tag.
                if (Log.isLoggable(tag, 4)) {
                    Log.i(tag, String.format("Making request to: %s", url))
                }
                val httpURLConnection = request.a.openConnection() as HttpURLConnection
                // 30000 ms = 30 s to connect. The read timeout comes from backend.g instead.
                httpURLConnection.setConnectTimeout(30000)
                httpURLConnection.setReadTimeout(backend.g)
                httpURLConnection.setDoOutput(true)
                // Redirects are not followed automatically. A 301, 302 or 307 response is returned
                // to the caller below together with its Location URL.
                httpURLConnection.setInstanceFollowRedirects(false)
                httpURLConnection.setRequestMethod("POST")
                httpURLConnection.setRequestProperty(
                    "User-Agent",
                    String.format("datatransport/%s android/", "3.1.6")
                )
                // This header must match the GZIPOutputStream the body is written through below.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
                httpURLConnection.setRequestProperty("Content-Type", "application/json")
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
                val k: String? = request.c
                // The key header is sent only when request.c is non-null.
                k?.let {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", k)
                }
                try {
                    // Whatever was written must be flushed before these use blocks close the gzip
                    // stream. Closing gz writes its trailer but does not drain the BufferedWriter
                    // wrapped around it.
                    httpURLConnection.getOutputStream().use { outputStream ->
                        GZIPOutputStream(outputStream).use { gz ->
                            val enc = backend.a
                            val body = request.b
                            val output = BufferedWriter(OutputStreamWriter(gz))
                            val builder = enc.a
                            val jsonWriter = q9.f_2(output, builder.a, builder.b, builder.c, builder.d)
                            jsonWriter.f(body)
                            jsonWriter.h()
                            jsonWriter.b.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    j5.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return d_2.b_2(500, null, 0L)
                } catch (e: UnknownHostException) {
                    j5.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return d_2.b_2(500, null, 0L)
                } catch (e2: o9.b_2) {
                    j5.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2)
                    return d_2.b_2(400, null, 0L)
                } catch (e2: IOException) {
                    j5.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2)
                    return d_2.b_2(400, null, 0L)
                }

                // The connection is not closed or disconnected on any path shown here. A failure
                // while reading the status escapes as IOException, which o_2 declares.
                val code: Int = httpURLConnection.getResponseCode()
                val tag2: String = j5.a_2.c("CctTransportBackend")
                if (Log.isLoggable(tag2, 4)) {
                    Log.i(tag2, String.format("Status Code: %d", code))
                }
                j5.a_2.a(
                    httpURLConnection.getHeaderField("Content-Type"),
                    "CctTransportBackend",
                    "Content-Type: %s"
                )
                j5.a_2.a(
                    httpURLConnection.getHeaderField("Content-Encoding"),
                    "CctTransportBackend",
                    "Content-Encoding: %s"
                )
                // Only 301, 302 and 307 count as redirects. If the Location header is missing, the
                // URL constructor throws MalformedURLException, which propagates as an
                // IOException.
                if (code != 302 && code != 301 && code != 307) {
                    // For any other non-200 code the response body is never read.
                    if (code != 200) {
                        return d_2.b_2(code, null, 0L)
                    }
                    return httpURLConnection.getInputStream().use { inputStream ->
                        val inputStream2 =
                            if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                        inputStream2.use { stream ->
                            val nextRequestMillis = d5.n_2.a(BufferedReader(InputStreamReader(stream))).a
                            d_2.b_2(code, null, nextRequestMillis)
                        }
                    }
                } else {
                    return d_2.b_2(
                        code,
                        URL(httpURLConnection.getHeaderField("Location")),
                        0L
                    )
                }
            }

            else -> {
                // The cast is unchecked. Sets already in the map are extended, not replaced, so
                // rows from several cursors accumulate.
                val map = target as MutableMap<Long, MutableSet<s_2.b_2>>
                input as Cursor
                // Group the rows by the id in the first column
                while (input.moveToNext()) {
                    val l = input.getLong(0)
                    var set = map[l]
                    if (set == null) {
                        set = HashSet()
                        map[l] = set
                    }
                    set.add(
                        s_2.b_2(
                            input.getString(1),
                            input.getString(2)
                        )
                    )
                }
                // The result is delivered only through the map. The cursor is left open.
                return null
            }
        }
    }

    override fun onNavigationItemSelected(it: MenuItem): Boolean {
        val activity = target as NextMainActivity

        // Change the fragment in the frame layout based on the selected item
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()

        // Get the fragment manager and the number of entries in the back stack
        val fragmentManager = activity.supportFragmentManager
        // The count is read once before any entry is removed, so the loop runs exactly that many
        // times.
        val backStackEntryCount = fragmentManager.getBackStackEntryCount()
        // Returning false keeps BottomNavigationView from showing the tapped item as selected.
        // Only the unknown-id branch returns it.
        var retval = false
        // Clear the back stack before showing the selected section
        for (i in 0 until backStackEntryCount) {
            activity.supportFragmentManager.Q()
        }
        val TAG = activity.tag

        when (it.itemId) {
            R.id.navigation_home -> {
                activity.currentSection = 1
                // A failure while loading the main fragment becomes a toast rather than a crash.
                // isInitialFrame is still cleared.
                try {
                    activity.loadMainFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.msg_errore_generico),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                activity.isInitialFrame = false
            }

            R.id.navigation_chat -> {
                Log.i(TAG, "help desk")
                val labelPlain = activity.getString(R.string.torvolia_titolo)
                activity.setToolbarTitle(labelPlain, "")

                // Service description endpoint
                var endpoint = ""
                // The file is reopened for each key. A missing file or key leaves that endpoint as
                // "" and the help desk still opens.
                try {
                    val fis = activity.openFileInput("endpoint.properties")
                    val prop = Properties()
                    prop.load(fis)
                    endpoint =
                        prop.getProperty("endpoint_torvolia_descrizione_servizio") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Requests list endpoint
                var endpoint1 = ""
                try {
                    val fis = activity.openFileInput("endpoint.properties")
                    val prop = Properties()
                    prop.load(fis)
                    endpoint1 =
                        prop.getProperty("endpoint_torvolia_get_richieste_torvolia_lineainps")
                            ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Request detail endpoint
                var endpoint2 = ""
                try {
                    val fis = activity.openFileInput("endpoint.properties")
                    val prop = Properties()
                    prop.load(fis)
                    endpoint2 =
                        prop.getProperty("endpoint_torvolia_dettaglio_richiesta") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Request detail with attachments endpoint
                var endpoint3 = ""
                try {
                    val fis = activity.openFileInput("endpoint.properties")
                    val prop = Properties()
                    prop.load(fis)
                    endpoint3 =
                        prop.getProperty("endpoint_torvolia_dettaglio_richiesta_linea_inps_con_allegati")
                            ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Request attachment endpoint
                var endpoint4 = ""
                try {
                    val fis = activity.openFileInput("endpoint.properties")
                    val prop = Properties()
                    prop.load(fis)
                    endpoint4 =
                        prop.getProperty("endpoint_torvolia_richiesta_linea_inps_allegato")
                            ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Privacy information endpoint
                var endpoint5 = ""
                try {
                    val fis = activity.openFileInput("endpoint.properties")
                    val prop = Properties()
                    prop.load(fis)
                    endpoint5 =
                        prop.getProperty("endpoint_torvolia_informazioni_privacy") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val cookie = activity.cookie
                val versione = activity.versionApp
                val srcPortal = activity.srcPortal
                val helpDeskFragment = HelpDeskFragment()
                val b2a = Bundle()
                // Key numbers don't follow variable numbers: KEY_ENDPOINT takes endpoint5 and
                // KEY_ENDPOINT_n takes endpoint(n-1), e.g. KEY_ENDPOINT_3 gets endpoint2.
                b2a.putString("KEY_ENDPOINT", endpoint5)
                b2a.putString("KEY_ENDPOINT_1", endpoint)
                b2a.putString("KEY_ENDPOINT_2", endpoint1)
                b2a.putString("KEY_ENDPOINT_3", endpoint2)
                b2a.putString("KEY_ENDPOINT_4", endpoint3)
                b2a.putString("KEY_ENDPOINT_5", endpoint4)
                b2a.putString("KEY_Cookie", cookie)
                b2a.putString("KEY_SRC_PORTAL", srcPortal)
                b2a.putString("KEY_VERSIONE_APP", versione)
                helpDeskFragment.arguments = b2a

                fragmentTransaction.f(R.id.frame_container, helpDeskFragment, null)
                fragmentTransaction.h()

                activity.isInitialFrame = false
            }

            R.id.navigation_news -> {
                val labelPlain = activity.getString(R.string.news_e_comunicati)
                activity.setToolbarTitle(labelPlain, "")

                val v = activity.versionApp
                val newsFragment = NewsListFragment()
                val bundle = Bundle()
                bundle.putString(newsFragment.keyVersionApp, v)
                newsFragment.arguments = bundle

                fragmentTransaction.f(R.id.frame_container, newsFragment, null)
                fragmentTransaction.h()
                Log.i(TAG, "news")
                activity.isInitialFrame = false
            }

            R.id.navigation_posizione -> {
                val labelPlain = activity.getString(R.string.title_mappa)
                activity.setToolbarTitle(labelPlain, "")
                val sdk = Build.VERSION.SDK_INT

                // Only API 23 and above can show the rationale dialog. Older versions go straight
                // to the launcher when permission is missing.
                if (sdk >= Build.VERSION_CODES.M) { //M = 23
                    if (a3.a_2.a(
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.openSportelliSearch(
                            0.0,
                            0.0,
                            "false"
                        )
                    } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        val alertBuilder = w7.b_2(
                            activity,
                            0
                        )
                        alertBuilder.u(R.string.location_permission_title)
                        alertBuilder.n(R.string.location_permission_rationale)
                        alertBuilder.s(
                            android.R.string.ok,
                            DialogClickHandler(
                                0,
                                activity
                            )
                        )
                        alertBuilder.m()
                    } else {
                        // The search is not opened here. It depends on the launcher's result
                        // callback.
                        activity.requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                } else { //Pre-Marshmallow
                    if (a3.a_2.a(
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.openSportelliSearch(
                            0.0,
                            0.0,
                            "false"
                        )
                    } else {
                        activity.requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }

                Log.i(TAG, "mappa")
                activity.isInitialFrame = false
            }

            R.id.navigation_servizi -> {
                activity.currentSection = 0

                Log.i(TAG, "tutti i servizi")
                val labelPlain = activity.getString(R.string.tutti_servizi)
                activity.setToolbarTitle(labelPlain, "")
                // Loading happens only when the list is null or empty. The !! below throws if
                // loadServizi leaves servizi or categorie null.
                if (activity.servizi == null || (activity.servizi!!.size == 0)) activity.loadServizi()
                val servizi = activity.servizi!!
                val categorie = activity.categorie!!
                val serviziFragment = ServicesListFragment()
                val bundle = Bundle()
                bundle.putString(serviziFragment.keyServizi, ea.h_2().f(servizi))
                bundle.putString(serviziFragment.keyCategorie, ea.h_2().f(categorie))
                serviziFragment.arguments = bundle
                fragmentTransaction.f(R.id.frame_container, serviziFragment, null)
                fragmentTransaction.i()
            }

            else -> {
                return retval;
            }
        }
        retval = true;
        return retval
    }

    override fun onActivityResult(obj: Any) {
        when (kind) {
            6 -> {
                val splash = target as SplashScreenActivity
                val result = obj as ActivityResult

                // Any result other than RESULT_OK leaves the splash screen open.
                if (result.resultCode == Activity.RESULT_OK) {
                    // This Intent targets it.inps.mobile.app.home.MainActivity, not the
                    // activity.MainActivity imported above.
                    splash.startActivity(
                        android.content.Intent(
                            splash,
                            it.inps.mobile.app.home.MainActivity::class.java
                        ).also {
                            splash.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                            )
                        }
                    )
                    // Finishing the splash keeps Back from returning to it.
                    splash.finish()
                }
            }

            else -> {
                val fragment = target as LoginWithSavedPinFragment
                val result = obj as ActivityResult

                if (result.resultCode == Activity.RESULT_OK) {
                    android.util.Log.i(fragment.logTag, "CIE ok")
                    g_2.b(
                        d1.v_2.B(fragment),
                        q0_2.c,
                        0,
                        LoginWithSavedPinCieOkTracker(
                            fragment,
                            null
                        ),
                        2
                    )
                    // Skipped when no listener is set.
                    fragment.tipoLoginListener?.onLoginSuccess()
                } else android.util.Log.e(fragment.logTag, "CIE ko")

                // The result is logged on both the OK and the failure path.
                val aaData = result.toString()
                AppLogger.log(
                    LogEntry.create(
                        fragment.logTag + "/cieResult",
                        message = aaData
                    )
                )
            }
        }
    }

    /**
     * target must be the topic String. The task returned is the one owned by the callback passed
     * to a().
     */
    override fun d(input: Any?): d7.s_2<Void> {
        val topic = target as String
        val subscriber = input as i0
        val operation = f0_2("S", topic)
        val store = subscriber.h
        // The store is updated under its own lock before the operation is handed to the
        // subscriber. h() runs only after a() has returned.
        synchronized(store) {
            store.b.a(operation.c)
        }
        val callback = d7.j_2<Void>()
        subscriber.a(operation, callback)
        val task = callback.a
        subscriber.h()
        return task
    }

    /**
     * value must be a Boolean, and binding must be non-null, or this throws.
     */
    override fun onChanged(value: Any) {
        val fragment = target as WeltaTiaActivationFragment
        val isValid = value as Boolean
        fragment.binding!!.confirmButton.isEnabled = isValid
    }
}
