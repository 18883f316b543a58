/*
 * Shows the locally stored notifications in a list and opens the service a tapped notification
 * refers to. onCreate binds the adapter to the notifications list once, and onResume refills that
 * same list from MapHelper each time the screen returns. After each refill the adapter redraws
 * through notifyDataSetChanged. A tap goes to startServizio, which opens the notification's link
 * in a custom tab, launches the service directly, or first starts the login screen.
 */
package it.inps.mobile.app.notifiche

import app.adapter.NotificheAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import it.inps.mobile.app.home.ServizioLauncher
import app.base.BaseActivity
import database.MapHelper
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.tablet.databinding.ActivityListaNotificheBinding
import app.network.TimeoutSession

class ListaNotificheActivity: BaseActivity() {

    //ui components
    private val binding: ActivityListaNotificheBinding by lazy { ActivityListaNotificheBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowCustomEnabled(true)
            customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                getString(R.string.gestione_notifiche_per_cf)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The adapter is given the notifications list itself, so onResume must refill this object
        // in place rather than assign a new list.
        adapter = NotificheAdapter(notifications, NotificheAdapter.OnNotificaClick { startServizio(it) })
        binding.notificheRv.adapter = adapter

        TimeoutSession(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_notifiche, menu)
        menu.findItem(R.id.settings)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = false
        when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(this, NotificheSettingsActivity::class.java))
                consumed = true
            }
        }
        // Any item other than settings, such as the up arrow enabled in onCreate, is passed to the
        // base class, whose result is returned.
        if(!consumed)
            consumed = super.onOptionsItemSelected(item)
        return consumed
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps a reload from duplicating entries; when no notifications are
        // stored, the empty-state view is shown instead of leaving a blank list.
        notifications.clear()
        val mp = MapHelper(this)
        mp.getAllNotifications().let {
            notifications.addAll(it)
            if(notifications.isEmpty()) {
                binding.nessunaNotifica.visibility = View.VISIBLE
            }else{
                binding.nessunaNotifica.visibility = View.GONE
            }
            adapter?.notifyDataSetChanged()
        }


    }

    private fun startServizio(notification: Notification){
        Log.d(logTag, "startServizio")
        val servizio = Servizio().apply {
            codice = notification.codeName
            nome = notification.serviceName
            // The non-null assertion throws if the notification carries a null isAuthRequired.
            isAuthRequired = notification.isAuthRequired!!

        }
        if(servizio.codice == "GestioneGalviria"){
            val builder = CustomTabsIntent.Builder().apply {
                // 2 = share menu off
                setShareState(2)
                setToolbarColor(ContextCompat.getColor(this@ListaNotificheActivity, R.color.colorePrimario))
            }
            // If the text has no space, substringBefore returns the whole text, so a text of "abc"
            // opens "abc".
            val customTabIntent = builder.build()

            // the link is the first word of the notification text
            customTabIntent.launchUrl(
                this@ListaNotificheActivity, Uri.parse(notification.testo.substringBefore(" "))
            )
        }else if(!servizio.isAuthRequired){
            // In both direct-launch paths this screen is finished before the service is opened.
            finish()
            ServizioLauncher().apriServizio(servizio, this, "", 0)
        }else{
            // The match is case-sensitive, and a null cookie throws here; without the marker, the
            // login activity is started for a result instead.
            if (cookie!!.contains("newSCCS", false)) {
                finish()
                ServizioLauncher().apriServizio(servizio, this, "", 0)
            } else {
                startActivityForResult(Intent(
                    this@ListaNotificheActivity,
                    LoginActivityV2::class.java
                ), loginRequestCode)
            }
        }
    }

    private val logTag = "ListaNotificheActivity"
    private var adapter: NotificheAdapter? = null
    /**
     * This is the same list object the adapter reads; it is cleared and refilled in onResume.
     */
    private val notifications = ArrayList<Notification>()
    /**
     * Request code sent with the login activity launch in startServizio.
     */
    private val loginRequestCode = 112
}
