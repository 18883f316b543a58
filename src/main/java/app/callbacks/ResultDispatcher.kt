/*
 * Routes several Android and Google Play callbacks to the screen object passed in as target, so
 * one class can serve as update-check listener, bottom-navigation listener, activity-result
 * callback and LiveData observer. Each override casts target to the one screen type it works with,
 * and casts its argument to the expected payload, so a mismatched pairing fails with
 * ClassCastException. Only the activity-result path looks at kind, choosing between the splash
 * screen and the saved-PIN login fragment. Navigation selection does the most work: it clears the
 * back stack, reads endpoint settings from a properties file and swaps fragments into
 * frame_container.
 */
package app.callbacks

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.gson.Gson

import app.dialog.DialogClickHandler

import app.esito.ui.TorvoLiaFragment

import it.inps.mobile.app.home.activity.MainActivity
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R

import java.util.Properties

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.logging.AppLogger
import app.logging.LogEntry
import app.login.spid.LoginWithSavedPinCieOkTracker
import weltatia.WeltaTiaActivationFragment
import app.ui.NewsListFragment
import app.ui.ServicesListFragment

/**
 * Holds the kind selector and the target screen for its whole life; the instance must be
 * registered with the callback source whose payload matches the target type, because nothing is
 * checked before the casts.
 */
class ResultDispatcher(val kind: Int, val target: Any) : OnSuccessListener<Any?>,
    BottomNavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<Any>,
    Observer<Any> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            else -> {
                // The when has only an else branch, so every kind comes here; target must be a
                // MainActivity and result an AppUpdateInfo.
                val activity = target as MainActivity
                val updateInfo = result as AppUpdateInfo
                // Start the in-app update flow when an update is available
                if (updateInfo.updateAvailability() == 2) {
                    // Update type 0 is tried first and type 1 only when 0 is not allowed; if
                    // neither is allowed nothing starts. Both paths pass updateRequestCode so the
                    // activity can match the flow's result, and register the activity as listener
                    // only after the flow has been started.
                    val flexibleAllowed = updateInfo.isUpdateTypeAllowed(0)
                    val requestCode = activity.updateRequestCode
                    if (flexibleAllowed) {
                        activity.appUpdateManager.startUpdateFlowForResult(updateInfo, 0, activity, requestCode)
                        activity.appUpdateManager.registerListener(activity)
                    } else if (updateInfo.isUpdateTypeAllowed(1)) {
                        activity.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, activity, requestCode)
                        activity.appUpdateManager.registerListener(activity)
                    }
                }
            }
        }
    }

    /**
     * Returns true for the four handled menu items and false for any other item.
     */
    override fun onNavigationItemSelected(it: MenuItem): Boolean {
        val activity = target as NextMainActivity

        // Change the fragment in the frame layout based on the selected item
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()

        // Get the fragment manager and the number of entries in the back stack
        val fragmentManager = activity.supportFragmentManager
        // The count is read once before popping; each popBackStack call queues one asynchronous
        // pop, so with three entries three pops are queued ahead of the commit made below.
        val backStackEntryCount = fragmentManager.getBackStackEntryCount()
        var retval = false
        // Clear the back stack before showing the selected section
        for (i in 0 until backStackEntryCount) {
            activity.supportFragmentManager.popBackStack()
        }
        val TAG = activity.tag

        when (it.itemId) {
            R.id.navigation_home -> {
                activity.currentSection = 1
                try {
                    // A failure while loading the home fragment shows a generic error toast
                    // instead of propagating, and isInitialFrame is still cleared afterwards.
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
                // Each endpoint key is read in its own try, reopening the file each time, so a
                // missing file or key leaves that value as an empty string without stopping the
                // other reads.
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
                val helpDeskFragment = TorvoLiaFragment()
                val b2a = Bundle()
                // The privacy endpoint goes under KEY_ENDPOINT, and the other five go under
                // KEY_ENDPOINT_1 to KEY_ENDPOINT_5 in the order they were read, so the number in
                // each key is one more than the number in its variable name.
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

                // No addToBackStack is called, so after the pops above the help desk fragment is
                // the only content and Back does not return to the previous section.
                fragmentTransaction.replace(R.id.frame_container, helpDeskFragment, null)
                fragmentTransaction.commit()

                activity.isInitialFrame = false
            }

            R.id.navigation_news -> {
                val labelPlain = activity.getString(R.string.news_e_comunicati)
                activity.setToolbarTitle(labelPlain, "")

                val v = activity.versionApp
                val newsFragment = NewsListFragment()
                val bundle = Bundle()
                // The argument key is taken from the new fragment instance, so the writer and the
                // reading fragment share the same key name.
                bundle.putString(newsFragment.keyVersionApp, v)
                newsFragment.arguments = bundle

                fragmentTransaction.replace(R.id.frame_container, newsFragment, null)
                fragmentTransaction.commit()
                Log.i(TAG, "news")
                activity.isInitialFrame = false
            }

            R.id.navigation_posizione -> {
                val labelPlain = activity.getString(R.string.title_mappa)
                activity.setToolbarTitle(labelPlain, "")
                val sdk = Build.VERSION.SDK_INT

                // Granted permission opens the office search at once; if the platform advises a
                // rationale, only a dialog is shown here; otherwise the system permission request
                // is launched.
                if (sdk >= Build.VERSION_CODES.M) { //M = 23
                    if (ContextCompat.checkSelfPermission(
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
                        val alertBuilder = MaterialAlertDialogBuilder(
                            activity,
                            0
                        )
                        alertBuilder.setTitle(R.string.location_permission_title)
                        alertBuilder.setMessage(R.string.location_permission_rationale)
                        // No permission request is made in this branch; what follows a tap on OK
                        // is left to the DialogClickHandler of kind 0 bound to this activity.
                        alertBuilder.setPositiveButton(
                            android.R.string.ok,
                            DialogClickHandler(
                                0,
                                activity
                            )
                        )
                        alertBuilder.show()
                    } else {
                        // The outcome arrives in the activity's own launcher callback, not in this
                        // method.
                        activity.requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                } else { //Pre-Marshmallow
                    if (ContextCompat.checkSelfPermission(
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
                // Services are reloaded when missing or empty; afterwards servizi must be non-null
                // and categorie must already be set, otherwise the !! below throws
                // NullPointerException.
                if (activity.servizi == null || (activity.servizi!!.size == 0)) activity.loadServizi()
                val servizi = activity.servizi!!
                val categorie = activity.categorie!!
                val serviziFragment = ServicesListFragment()
                val bundle = Bundle()
                // Both lists are passed as Gson JSON strings, so the fragment has to parse them
                // back into the same types.
                bundle.putString(serviziFragment.keyServizi, Gson().toJson(servizi))
                bundle.putString(serviziFragment.keyCategorie, Gson().toJson(categorie))
                serviziFragment.arguments = bundle
                fragmentTransaction.replace(R.id.frame_container, serviziFragment, null)
                fragmentTransaction.commit()
            }

            else -> {
                // The back-stack pops queued above still run for an unhandled item, and returning
                // false leaves that item unselected in the bar.
                return retval;
            }
        }
        retval = true;
        return retval
    }

    override fun onActivityResult(obj: Any) {
        when (kind) {
            // Kind 6 marks the splash-screen registration; every other kind is treated as the
            // saved-PIN login fragment.
            6 -> {
                val splash = target as SplashScreenActivity
                val result = obj as ActivityResult

                if (result.resultCode == Activity.RESULT_OK) {
                    // The main activity is started only on RESULT_OK, and the splash screen is
                    // finished afterwards so Back cannot return to it; any other result leaves the
                    // splash screen as it is.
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
                    splash.finish()
                }
            }

            else -> {
                val fragment = target as LoginWithSavedPinFragment
                val result = obj as ActivityResult

                if (result.resultCode == Activity.RESULT_OK) {
                    android.util.Log.i(fragment.logTag, "CIE ok")
                    // The tracker runs on the IO dispatcher in the fragment's lifecycle scope,
                    // while onLoginSuccess is called straight away without waiting for it; a null
                    // listener skips that call.
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        LoginWithSavedPinCieOkTracker(
                            fragment
                        ).execute()
                    }
                    fragment.tipoLoginListener?.onLoginSuccess()
                } else android.util.Log.e(fragment.logTag, "CIE ko")

                // The whole result, including its result code, is logged under the fragment's tag
                // for both success and failure.
                val aaData = result.toString()
                AppLogger.log(
                    LogEntry.create(
                        fragment.logTag + "/cieResult",
                        response = aaData
                    )
                )
            }
        }
    }

    /**
     * Expects each emitted value to be a Boolean and mirrors it onto the confirm button; binding
     * must be non-null, so the observer should only be active while the fragment's view exists.
     */
    override fun onChanged(value: Any) {
        val fragment = target as WeltaTiaActivationFragment
        val isValid = value as Boolean
        fragment.binding!!.confirmButton.isEnabled = isValid
    }
}
