/*
 * Hosts the home screen: a toolbar with a custom title and a badge, a bottom navigation bar, and a
 * tab layout. The first tab shows UtenteFragment in the content container and the other tabs show
 * ServiceListFragment. Service choices from the fragments go through onServiceSelected, which
 * checks the cookie for "newSCCS" and the user types. It then hands the service to
 * ServizioLauncher, shows an access error dialog, or starts LoginActivityV2 for a result, after
 * which onActivityResult replays the stored choice. The activity also follows Play in-app update
 * states, asks for the notification permission on newer Android, and refreshes the badge count
 * from the shared notification list on every resume.
 */
package it.inps.mobile.app.home.activity

import it.inps.mobile.app.home.ServizioLauncher

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import app.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import app.callbacks.ResultDispatcher
import app.ui.binding.MainNavBinding
import app.dialog.DialogClickListener
import app.ui.InformazioniFragment
import app.ui.ServiceListFragment
import app.ui.UtenteFragment
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.InstallState
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity
import it.inps.mobile.app.servizi.segnalaunproblema.activity.SegnalaUnProblemaActivity
import it.inps.mobile.app.servizi.sportellotelematico.activity.MelbelorTelematicoActivity
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import app.push.PushTopicManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Implements the callback interfaces of the three hosted fragments, so they call back here for
 * navigation, login and service selection, and the install-state listener interface for in-app
 * updates.
 */
class MainActivity : BaseActivity(), InstallStateUpdatedListener,
    UtenteFragment.UtenteListener,
    ServiceListFragment.OnServiceSelectedListener,
    InformazioniFragment.InformazioniListener {
    private val TAG: String = "MainActivity"

    /**
     * Inflated on first access, which happens in onCreate through setContentView; every later use
     * of binding views relies on that call having run.
     */
    private val binding: MainNavBinding by lazy { MainNavBinding.inflate(layoutInflater) }

    /**
     * Holds the list from the last selection; it lives only in memory, so it is null until
     * onServiceSelected runs and again after the activity is recreated.
     */
    private var servizi: ArrayList<Servizio>? = null


    /**
     * Created once by setupBadge and updated in onResume; while it is null, onResume leaves the
     * count alone.
     */
    private var badgeDrawable: BadgeDrawable? = null

    /**
     * Request code for a login started from onServiceSelected; it differs from the literal 1111
     * used by onLogoutRequested, so onActivityResult can tell which follow-up to run.
     */
    private val REQUEST_LOGIN = 112

    private val REQUEST_APP_UPDATE = 193

    /** The request code of the in-app update flow (its result comes back in onActivityResult). */
    val updateRequestCode get() = REQUEST_APP_UPDATE


    /**
     * Only the first call creates and attaches the badge; later calls return without changing its
     * number or offset. The attachment is posted to the toolbar's message queue, so it runs after
     * the current call rather than inside it. badgePadding becomes the horizontal offset.
     */
    fun setupBadge(number: Int, badgePadding: Int) {
        if (badgeDrawable == null) {
            val badge = BadgeDrawable.create(this)
            badge.setNumber(number)
            badge.clearText()
            badge.setBackgroundColor(ContextCompat.getColor(this, R.color.coloreSecondario));

            badge.setVisible(true)
            val targetView = binding.toolbar
            badge.horizontalOffset = badgePadding
            targetView.post { BadgeUtils.attachBadgeDrawable(badge, targetView) }
            badgeDrawable = badge
        }
    }

    /**
     * Each known item opens an activity and returns true to mark the item selected; an unknown id
     * returns false and leaves the selection unchanged.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener {
        when (it.itemId) {
            R.id.navigation_home -> {
                // The home item opens TutorialActivity, the same target as onNavigateHome.
                startActivity(Intent(this, TutorialActivity::class.java))
                true
            }

            R.id.navigation_dashboard -> {
                startActivity(Intent(this, GestioneNotificheInpsActivity::class.java))
                true
            }

            R.id.navigation_notifications -> {
                openProblemReport()
                true
            }

            else -> false
        }
    }



    override fun openProblemReport() {
        startActivity(Intent(this, SegnalaUnProblemaActivity::class.java))
    }

    override fun onNavigateHome() {
        startActivity(Intent(this, TutorialActivity::class.java))
    }


    /**
     * Without a session, login is launched with request code 1111. Its RESULT_OK then opens
     * MelbelorTelematicoActivity in onActivityResult.
     */
    override fun onLogoutRequested() {
        // Throws if the cookie from the base activity is null. A cookie containing "newSCCS" opens
        // the telematic activity at once, and any other cookie goes through login first.
        val cookie = this.cookie!!
        when {
            cookie.contains("newSCCS") -> {
                startActivity(Intent(this, MelbelorTelematicoActivity::class.java))
            }

            else -> {
                startActivityForResult(Intent(this,
                    LoginActivityV2::class.java), 1111)

            }
        }
    }


    private var selectedServiceCode: String = ""

    /**
     * Delegates unchanged, so a list request from a fragment follows the same auth and launch
     * rules as a direct selection.
     */
    override fun onServiceListRequested(codice: String, servizi: ArrayList<Servizio>) =
        onServiceSelected(codice, servizi)

    override fun onServiceSelected(
        codServizioSelezionato: String,
        listaServizi: ArrayList<Servizio>
    ) {
        // Stored before any branch runs, so a login started below can be followed by a replay of
        // this exact selection in onActivityResult.
        selectedServiceCode = codServizioSelezionato
        servizi = listaServizi

        // When no service has the code, a default-constructed Servizio is used, and its own
        // isAuthRequired then decides the branch.
        val servizioCorrispondente =
            listaServizi.firstOrNull { it.codice == codServizioSelezionato } ?: Servizio()

        val cookie = this.cookie!!

        // Three cases: auth needed with "newSCCS" in the cookie, no auth needed, and auth needed
        // without it. For example, a service needing auth while the cookie lacks "newSCCS" goes to
        // login with REQUEST_LOGIN. If login returns OK and the cookie then contains "newSCCS",
        // the replay lands in the first case.
        when {
            servizioCorrispondente.isAuthRequired &&
                    cookie.contains("newSCCS") -> {
                val userList = userTypes
                // Picks the first of the user's types, in userTypes order, that the service lists
                // in tipiUtente; that type is passed on to the launcher.
                val matchedUser =
                    userList.firstOrNull { userType -> servizioCorrispondente.tipiUtente!!.contains(userType) }

                when {
                    matchedUser != null -> {
                        Log.d(TAG, "servizio scelto -> $codServizioSelezionato")
                        val launcher = ServizioLauncher()
                        launcher.apriServizio(servizioCorrispondente,
                            this,
                            matchedUser,
                            0)
                    }

                    else -> {
                        // With no matching user type the service is not opened, and a dialog
                        // reports the refused access instead.
                        val titolo: String? = this.getString(R.string.attenzione)
                        val messaggio: String? =
                            this.resources.getString(R.string.msg_errore_accesso_servizio)
                        val listener = DialogClickListener(0)
                        val title = titolo ?: getString(R.string.attenzione)
                        val message = messaggio ?: getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(this, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        // Not cancelable, so only the Ok button dismisses it.
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        builder.create().show()
                    }
                }
            }

            !servizioCorrispondente.isAuthRequired -> {
                // Servizio pubblico
                Log.d(TAG, "servizio scelto -> $codServizioSelezionato")
                val launcher = ServizioLauncher()
                // Public services are opened with an empty user type.
                launcher.apriServizio(servizioCorrispondente, this, "", 0)
            }

            servizioCorrispondente.isAuthRequired && !cookie
                .contains("newSCCS") -> {

                startActivityForResult(Intent(this, LoginActivityV2::class.java), REQUEST_LOGIN)
            }
        }
    }

    override fun onStateUpdate(state: InstallState) {
        // 11 = aggiornamento scaricato, 4 = aggiornamento installato
        when {
            state.installStatus() == 11 -> showCompleteUpdate()
            // Removing the listener once the update is installed stops further state callbacks to
            // this activity; any other status is ignored.
            state.installStatus() == 4 -> appUpdateManager.unregisterListener(this)
        }
    }

    /**
     * The indefinite snackbar stays until the user taps restart, which calls completeUpdate on the
     * shared manager. It needs a view with id container in the current layout.
     */
    private fun showCompleteUpdate() {
        val snackbar = Snackbar.make(
            findViewById<View>(R.id.container),
            R.string.in_app_update_downloaded,
            Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.in_app_update_downloaded_restart) { appUpdateManager.completeUpdate() }
        snackbar.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_LOGIN -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A TimeoutSession is created for this activity on each successful login,
                    // before the replay.
                    TimeoutSession(this)
                    // servizi is set only in onServiceSelected, which must have run before the
                    // login started. Replaying the stored selection after a successful login lets
                    // the authenticated branch run with the new cookie.
                    // A recreated activity has lost servizi, so nothing is replayed then.
                    if (this.servizi != null)
                        onServiceSelected(this.selectedServiceCode, this.servizi!!)
                }
            }

            REQUEST_APP_UPDATE -> {
                // Any result other than RESULT_OK, including a cancellation, is only logged.
                if (resultCode != Activity.RESULT_OK) {
                    Log.e(TAG, "Update flow failed! Result code: $resultCode")
                }
            }

            1111 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Azioni quando la schermata restituisce RESULT_OK
                    TimeoutSession(this)
                    startActivity(Intent(this, MelbelorTelematicoActivity::class.java))
                }
            }
        }
    }

    /**
     * Created on first use; onStateUpdate, showCompleteUpdate, onCreate and onDestroy share this
     * one instance.
     */
    val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        with(binding.toolbar) {

            // The toolbar must become the support action bar before supportActionBar is read
            // below; otherwise that value would be null and the setup block skipped.
            delegate.setSupportActionBar(this)

            supportActionBar?.apply {
                setHomeButtonEnabled(true)
                setDisplayShowCustomEnabled(true)
                setDisplayShowTitleEnabled(false)
                setDisplayShowHomeEnabled(false)
                // Expects the custom view to contain textView1, whose text comes from the
                // app_name_home format filled with the version text given here.
                customView
                    .findViewById<AppCompatTextView>(R.id.textView1).text =
                    getString(R.string.app_name_home, "3.21")
                customView.setPadding(10, 0, 0, 0)
            }
        }

        binding.bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)


        // Position 0 shows UtenteFragment through showTabContent. Any other position, or a null
        // tab, replaces the content with a new ServiceListFragment that has empty arguments.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            private fun onTabChanged(tab: TabLayout.Tab?) {
                when {
                    tab != null && tab.position == 0 -> {
                        showTabContent(this@MainActivity)
                    }

                    else -> {
                        val serviceListFragment: Fragment = ServiceListFragment()
                        serviceListFragment.arguments = Bundle()
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.content, serviceListFragment, null)
                            .commit()
                    }
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                onTabChanged(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                onTabChanged(tab)
            }
        })




        // Called directly on each creation, because the tab listener fires only on tab changes and
        // not for the tab already selected.
        showTabContent(this@MainActivity)


        PushTopicManager(this@MainActivity).subscribeSavedTopic()


        // The update info arrives asynchronously; on success it is handed to a ResultDispatcher
        // built with this activity.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(ResultDispatcher(4, this@MainActivity))



        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the request, and a permission already granted needs nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED   -> {}

                else -> {

                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as registerForActivityResult requires. The grant result is ignored.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(RequestPermission()) { }


    override fun onDestroy() {
        super.onDestroy()

        // Removes this activity as install-state listener, so the manager does not call it after
        // destruction.
        appUpdateManager.unregisterListener(this)
    }



    /**
     * Runs on every return to the screen, so the badge picks up the current content of the shared
     * notifiche list.
     */
    override fun onResume() {
        super.onResume()

        // Controlla se ci sono messaggi ancora non letti e, se bisogna, aggiorna il badge
        GestioneNotificheInpsActivity.notifiche?.let { notifiche ->
            val validNotifiche = notifiche.filter { it.IdStato != "0" }
            // Counts entries whose IdStato is not "0". For example, 5 notifications with two at
            // "0" give a badge of 3. Nothing changes while notifiche is null.
            val unreadMessagesCount = validNotifiche.size
            badgeDrawable?.let { badge ->
                if (badge.hasNumber()) {
                    // azzera il numero mostrato dal badge
                    badge.clearNumber()
                    badge.invalidateSelf()
                }
                // Any number already shown is cleared and redrawn before the new count is set, and
                // invalidateOptionsMenu then asks for the menu to be rebuilt.
                badge.setNumber(unreadMessagesCount)
                invalidateOptionsMenu()
            }

        }
    }

    companion object {
        /**
         * Static so that onCreate and the tab listener share it. It reads the intent extras,
         * appVersion and cookie at call time and each call replaces the content with a new
         * UtenteFragment.
         */
        fun showTabContent(mainActivity: MainActivity) {
            // Defaults to false when the intent has no extras. UtenteFragment receives it as
            // MELBELOR_TELEMATICO.
            val showTab = mainActivity.intent?.extras?.getBoolean("isMelbelorTelematico", false) ?: false
            val version = mainActivity.appVersion
            val cookie = mainActivity.cookie
            val fr = UtenteFragment()
            val bundle = Bundle()
            bundle.apply {
                putString(fr.versionKey, version)
                putString("cookie", cookie)
                putBoolean("MELBELOR_TELEMATICO", showTab)
            }
            fr.arguments = bundle
            mainActivity.supportFragmentManager.beginTransaction().replace(R.id.content, fr, null).commit()
        }
        const val DEFAULT_FLAG = 0
    }
}
