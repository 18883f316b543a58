/*
 * Lets the user turn push notifications on or off for the CF saved under the "textCFperservizi"
 * preference. onCreate reads endpoint values from the private file endpoint.properties, asks
 * PushTopicManager for a device token and shows the saved state, which counts as "on" whenever the
 * "notficheCF" preference holds a non-null string. The save button picks a direction and runs
 * NotificheTask, which posts a form with HttpRequests and parses the XML reply. On an OK result it
 * writes or clears "notficheCF" and finishes the activity, and disabling also deletes every row of
 * the notifications table; other outcomes end in an alert dialog.
 */
package it.inps.mobile.app.notifiche

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import app.base.BaseActivity
import app.base.ResponseXmlHandler
import database.MapHelper
import app.network.Constants
import app.network.HttpRequests
import app.network.TimeoutSession
import app.parser.AbilitaNotificheHandler
import app.push.PushTopicManager
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import java.util.Properties
import org.xml.sax.SAXException

class NotificheSettingsActivity : BaseActivity() {
    private val TAG = "NotificheSettingsActivity"

    /**
     * Built on first access by SettingsViewInflater, which inflates activity_settings;
     * setContentView in onCreate is the first access, so the label, toggle and button exist before
     * they are used.
     */
    val binding by lazy(SettingsViewInflater(this))

    /** The save task the settings dispatcher (app.click.ClickDispatcher kind 6) waits on, if any. */
    var runningTask: AsyncTask<Unit, Unit, Unit>? = null

    /** The request that enables ([state] true) or disables the notifications for the current CF. */
    fun SaveTask(state: Boolean) = NotificheTask(state)

    /**
     * CF shown on screen and, under the demo label, sent in the request; read once in onCreate
     * from "textCFperservizi", and an empty string when that key is unset.
     */
    private var cfText: String? = null

    private var servizioEndpoint: String? = null
    private var metodoEndpoint: String? = null
    /**
     * Target of the form POST; stays empty if endpoint.properties is missing or lacks the key,
     * because each read catches every exception and falls back to an empty string.
     */
    private var endpoint = ""
    /**
     * Device token sent as the idDevice pair; the fetchToken callback replaces it on success and
     * sets it to an empty string on failure.
     */
    private var idDevice: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        // The demo label, compared ignoring case, reads the endpoint_pnc key and any other label
        // reads endpoint_service_gateway; both come from the same file, opened with openFileInput
        // from the app's private storage.
        endpoint =
            if (Constants.labelText.equals("demo", ignoreCase = true)) {
                try {
                    val inputStream = this.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(inputStream)
                    properties.getProperty("endpoint_pnc") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } else {
                try {
                    val inputStream = this.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(inputStream)
                    properties.getProperty("endpoint_service_gateway") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

        cfText = PreferenceManager.getDefaultSharedPreferences(this).getString("textCFperservizi", "")


        PushTopicManager(this).fetchToken(object : PushTopicManager.TokenCallback {
            override fun onSuccess(idDevice: String) {
                // Qualified with the activity so the field is assigned, not the callback parameter
                // of the same name.
                this@NotificheSettingsActivity.idDevice = idDevice
            }

            override fun onFailure() {
                idDevice = ""
            }

        })

        // Service and method names for the Servizio and Metodo form fields; the ?: "" and the
        // catch keep both non-null after onCreate, which the !! in doInBackground relies on.
        servizioEndpoint =
            try {
                val inputStream = this.openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                properties.getProperty("sgw_servizio_mobile3passi") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

        metodoEndpoint =
            try {
                val inputStream = this.openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                properties.getProperty("sgw_metodo_abilitanotifiche") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }


        preferences.getString("notficheCF", "")

        binding.label.text = cfText

        // Enabled means "notficheCF" holds any string, even an empty one; only a missing key,
        // either never saved or removed by a successful disable, leaves the switch off.
        val abilitazione = PreferenceManager.getDefaultSharedPreferences(this).getString("notficheCF", null) != null
        binding.toggle.isChecked = abilitazione

        // The switch is not read here: the direction follows the stored preference, read again on
        // each click. Example: no "notficheCF" leads to enabling; a stored value equal to cfText
        // leads to disabling; a stored value for a different CF shows the existing-profile warning
        // and sends nothing.
        binding.button.setOnClickListener {
            val isNotificheEnabled =
                PreferenceManager.getDefaultSharedPreferences(this).getString("notficheCF", null) != null

            when {
                !isNotificheEnabled -> {
                    NotificheTask(true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }

                isNotificheEnabled && PreferenceManager.getDefaultSharedPreferences(this).getString("notficheCF", "") == cfText -> {
                    NotificheTask(false).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }

                else -> {
                    val builder =
                        MaterialAlertDialogBuilder(
                            this, R.style.Theme_AppCompat_Light_Dialog
                        )

                    builder.setTitle(R.string.attenzione)
                        .setMessage(getString(R.string.gestionenotifiche_messaggio_ko_profiloesistente))
                        .setPositiveButton(
                            android.R.string.ok
                        ) { dialog, whichButton -> dialog.dismiss() }
                    builder.show()
                }
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        TimeoutSession(this)
    }

    /**
     * Inner class so it can reach the activity's fields, TAG and clearCookies; the lint
     * suppression covers the reference to the activity that the task holds while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    inner class NotificheTask(private val isAbilita: Boolean) :
        AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        /**
         * Flags read by onPostExecute to pick the dialog; isIOException wins whenever both are
         * set, because the when checks it first.
         */
        private var isIOException = false
        /**
         * Set when the reply cannot be parsed by AbilitaNotificheHandler; the body is then parsed
         * again with ResponseXmlHandler to get an error report.
         */
        private var isSocketTimeoutException = false
        private var loadingDialog: ProgressDialog? = null

        private val handler = AbilitaNotificheHandler()

        /**
         * Default report, replaced by the one parsed from a reply that failed the first parse; its
         * descrizione becomes the message of the second dialog.
         */
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")


            // Shown on the UI thread before the request; onPostExecute dismisses it again in its
            // finally, so it is closed on every path that reaches onPostExecute.
            loadingDialog = ProgressDialog(this@NotificheSettingsActivity)
            loadingDialog?.setMessage(getString(R.string.caricamento))
            loadingDialog?.show()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")

            try {
                // This local map shadows the vararg params; it becomes the three form fields
                // Servizio, Metodo and Parametri.
                val params = HashMap<String, String>()

                params["Servizio"] = servizioEndpoint!!
                params["Metodo"] = metodoEndpoint!!

                // Parametri is a pipe-separated list of name;value pairs. Example: idDevice "abc",
                // enabling, demo label and cfText "X" give
                // "idDevice;abc|abilitaNotificaCf;true|CF;X"; any other label drops the CF pair.
                val parametri = "idDevice;$idDevice" +
                        "|abilitaNotificaCf;$isAbilita" +
                        (if (Constants.labelText.equals(
                            "demo",
                            ignoreCase = true
                        )
                        ) "|CF;$cfText" else "")
                params["Parametri"] = parametri


                response = HttpRequests.postForm(
                    endpoint,
                    params,
                    cookie,
                    appVersion,
                    ""
                )
                // The !! turns a null reply into a NullPointerException, which the last catch maps
                // to the generic error dialog.
                Log.d("Notifiche", response!!)
                loadingDialog?.dismiss()

                // Fills handler, whose esito onPostExecute reads; a SAXException here means the
                // body is not the expected document.
                HttpRequests.parseXml(response, handler)
            } catch (e: IOException) {
                Log.e(TAG, "IOException", e)
                response = ""
                isIOException = true
            } catch (e: SAXException) {
                Log.e(TAG, "SAXException", e)
                isSocketTimeoutException = true

                // Second parse of the same body: if it also fails, isIOException is set as well
                // and, being checked first, the generic error dialog shows instead of the report.
                try {
                    val responseHandlerXML = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandlerXML)
                    segnalazione = responseHandlerXML.report

                } catch (ex: java.lang.Exception) {
                    Log.e(TAG, "Exception1", ex)
                    isIOException = true
                }
            } catch (e: Exception) {
                Log.e("Notifiche", "errore user data", e)
                response = ""
                isIOException = true
            }

            return Unit
        }

        override fun onPostExecute(result: Unit) {
            Log.d(TAG, "onPostExecute")
            super.onPostExecute(result)

            try {
                when {
                    // Network or unexpected failure: a fixed error message, with cookies cleared
                    // before the dialog shows.
                    isIOException -> {
                        val listenerOkDia =
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            }

                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.MessageDialogError)

                        val builder =
                            MaterialAlertDialogBuilder(
                                this@NotificheSettingsActivity,
                                0
                            )
                        builder.setMessage(message).setTitle(title).setPositiveButton("Ok", listenerOkDia)
                            .setCancelable(false)

                        val dialog = builder.create()
                        this@NotificheSettingsActivity.clearCookies()
                        dialog.show()
                    }

                    isSocketTimeoutException -> {
                        // Uses the server's descrizione when the fallback parse produced one,
                        // otherwise the same fixed error text as the first branch.
                        var errore = segnalazione.descrizione

                        val listenerOkDia =
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            }

                        val title = getString(R.string.attenzione)
                        if (errore == null) {
                            errore = getString(R.string.MessageDialogError)
                        }

                        val builder =
                            MaterialAlertDialogBuilder(
                                this@NotificheSettingsActivity,
                                0
                            )
                        builder.setMessage(errore).setTitle(title).setPositiveButton("Ok", listenerOkDia)
                            .setCancelable(false)

                        builder.create().show()
                        this@NotificheSettingsActivity.clearCookies()

                    }

                    response == null -> {
                    }

                    else -> {
                        // Only a codiceEsitoInserimentoDevice equal to OK, ignoring case, counts
                        // as success; a null esito or null code takes the else branch.
                        val esitoVal = handler.esito
                        val codiceEsito = esitoVal?.codiceEsitoInserimentoDevice

                        if (codiceEsito?.equals("OK", ignoreCase = true) == true
                        ) {
                            // Storing this CF under "notficheCF" is what the click handler later
                            // compares with cfText to allow disabling.
                            val cfNotifiche = PreferenceManager.getDefaultSharedPreferences(this@NotificheSettingsActivity)
                                .getString("textCFperservizi", "")

                            if (isAbilita) {
                                val editor =
                                    PreferenceManager.getDefaultSharedPreferences(this@NotificheSettingsActivity).edit()
                                editor.putString("notficheCF", cfNotifiche)
                                // commit writes synchronously, so the new state is saved before
                                // finish() closes the screen.
                                editor.commit()
                            } else {
                                val editor =
                                    PreferenceManager.getDefaultSharedPreferences(this@NotificheSettingsActivity).edit()
                                // Storing null removes the key, which onCreate and the click
                                // handler both read as disabled.
                                editor.putString("notficheCF", null)
                                editor.commit()

                                val dbHelper =
                                    MapHelper(this@NotificheSettingsActivity)
                                val db = dbHelper.writableDatabase

                                // cancello tutte le notifiche
                                db.delete(Notification.TABLE_NAME, null, null)
                                db.close()
                            }

                            // Closes the screen only on success; failures leave it open for
                            // another attempt.
                            finish()
                        } else {
                            val builder =
                                MaterialAlertDialogBuilder(
                                    this@NotificheSettingsActivity,
                                    0
                                )
                            // The format argument, abilitare or disabilitare, follows the
                            // direction that was requested.
                            builder.setTitle(R.string.attenzione)
                                .setMessage(
                                    if (isAbilita)
                                        getString(
                                            R.string.gestionenotifiche_messaggio_ko,
                                            "abilitare"
                                        )
                                    else
                                        getString(
                                            R.string.gestionenotifiche_messaggio_ko,
                                            "disabilitare"
                                        )
                                )
                                .setPositiveButton(
                                    android.R.string.ok
                                ) { dialog, whichButton ->
                                    dialog.dismiss()
                                }
                            builder.show()
                        }
                    }
                }
            } catch (e: Exception) {
                // An error while building the dialogs is only logged; the finally still closes the
                // progress dialog.
                Log.e("Notifiche", "err 1", e)
            } finally {
                loadingDialog?.dismiss()
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }
    }
}
