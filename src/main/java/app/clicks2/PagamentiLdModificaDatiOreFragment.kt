/*
 * Loads and edits the hours and pay for one quarter of a work relation. newInstance packs the
 * input strings into arguments, and onCreate reads them back, parses the two JSON payloads with
 * Gson, derives the numeric quarter and year, and starts BollettinoTask. The task posts those
 * values with the token to an endpoint read from a private properties file and parses the XML
 * reply into an AssociazioniHandler. Its onPostExecute then shows one of several error dialogs, or
 * builds "code (name)" labels in ssValues and enables the codiceass field. The host activity must
 * implement OnDatiOreListener, and binding is usable only between onCreateView and onDestroyView.
 */
package app.clicks2

import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.descrizione.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dratavia.ClickDispatcher
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.AssociazioniHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener
import app.ui.binding.BindingPayment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJsonModificaBollettino
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import java.util.Properties
import org.xml.sax.SAXException

class PagamentiLdModificaDatiOreFragment : SecureCacheFragment() {
    /** Default value of the code the dialog listeners read. */
    companion object {
        const val DEFAULT = 0

        /** The hours-and-pay edit of one quarter, with the keys onCreate reads. */
        fun newInstance(trimestre: String?, anno: String?, rapporto: String?, periodo: String?,
                        dettaglio: String?, dati: String?, ore: String?, retribuzione: String?,
                        pagamentiJson: String?, token: String?, cookie: String?, srcPortal: String?,
                        versioneApp: String?, modificaBollettino: String?): PagamentiLdModificaDatiOreFragment {
            // The key names are instance properties, so an instance is created first to supply
            // them. RAPPORTO and the three KEY_ strings are literals repeated by hand in onCreate,
            // so both places must change together.
            val fragment = PagamentiLdModificaDatiOreFragment()
            val args = Bundle()
            args.putString(fragment.trimestreKey, trimestre)
            args.putString(fragment.annoKey, anno)
            args.putString("RAPPORTO", rapporto)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString(fragment.oreKey, ore)
            args.putString(fragment.retribuzioneKey, retribuzione)
            args.putString(fragment.periodoKey, periodo)
            args.putString(fragment.datiKey, dati)
            args.putString(fragment.dettaglioKey, dettaglio)
            args.putString(fragment.pagamentiJsonKey, pagamentiJson)
            args.putString(fragment.tokenKey, token)
            args.putString(fragment.modificaBollettinoKey, modificaBollettino)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only while the view exists. Every use below goes through !!, so it must not run
     * outside onCreateView..onDestroyView.
     */
    var binding: BindingPayment? = null
    var ore: String? = null
    var retribuzione: String? = null
    var pagamentiJson: String? = null
    var token: String? = null
    var modificaBollettinoJson: String? = null
    var listener: OnDatiOreListener? = null
    var modificaBollettino: PagamentiDettaglioJsonModificaBollettino? = null
    /**
     * Rows taken from the parsed reply, each map keyed by the strings R.string.pagamentild_codice
     * and R.string.pagamentild_denominazione.
     */
    var risultati: ArrayList<HashMap<String, String>>? = null
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null
    var trimestre: String? = null
    var anno: String? = null
    var rapporto: String? = null
    /**
     * Parsed in onCreate from the first character of trimestre; for example, a trimestre starting
     * with "3" gives 3.
     */
    var numeroTrimestre: Int = 0
    var annoNumero: Int = 0
    var selectedIndex: Int = -1
    /**
     * One label per risultati row, filled only on the success path of onPostExecute; it stays
     * empty otherwise.
     */
    var ssValues: Array<String> = arrayOf()
    var extraValueA: String? = null
    var extraValueB: String? = null
    var dati: String? = null
    var dettaglio: String? = null
    var periodo: String? = null
    val logTag = PagamentiLdModificaDatiOreFragment::class.java.simpleName
    val periodoKey = "DETTAGLIO_PERIODO"
    val dettaglioKey = "DETTAGLIO"
    val trimestreKey = "TRIMESTRE"
    val annoKey = "ANNO"
    val pagamentiJsonKey = "PAGAMENTI_DETTAGLIO_JSON"
    val modificaBollettinoKey =
        "KEY_PAGAMENTI_DETTAGLIO_JSON_MODIFICA_BOLLETTINO"
    val datiKey = "DATI"
    val tokenKey = "TOKEN"
    val oreKey = "ORE"
    val retribuzioneKey = "RETRIBUZIONE"

    /**
     * Callback the host must provide. It carries the edited hours and pay together with the
     * payloads and session values this fragment received.
     */
    interface OnDatiOreListener {
        fun onModificaConfirmed(
            ore: String?,
            retribuzione: String?,
            json: String?,
            token: String?,
            modificaBollettinoJson: String?,
            srcPortal: String?,
            versioneApp: String?,
            cookie: String?
        )
    }

    /**
     * Subclassing TypeToken captures the generic target type for Gson.fromJson.
     */
    class DettaglioTypeToken : TypeToken<PagamentiDettaglioJson>()
    class BollettinoTypeToken : TypeToken<PagamentiDettaglioJsonModificaBollettino>()

    /**
     * A context that does not implement OnDatiOreListener makes attach fail at once, instead of
     * failing later when the listener is used.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as OnDatiOreListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnPagamentiLDModBollDatiOreListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(logTag, "onCreate")
        // A retained fragment survives activity recreation, so its fields and the running task
        // carry over, and onCreate (and thus a second request) is not repeated.
        retainInstance = true
        if (arguments != null) {
            trimestre = arguments!!.getString(trimestreKey)
            anno = arguments!!.getString(annoKey)
            rapporto = arguments!!.getString("RAPPORTO")
            cookie = arguments!!.getString("KEY_Cookie")
            srcPortal = arguments!!.getString("KEY_SRC_PORTAL")
            versioneApp = arguments!!.getString("KEY_VERSIONE_APP")

            ore = arguments!!.getString(oreKey)
            retribuzione = arguments!!.getString(retribuzioneKey)
            periodo = arguments!!.getString(periodoKey)
            dati = arguments!!.getString(datiKey)
            dettaglio = arguments!!.getString(dettaglioKey)
            pagamentiJson = arguments!!.getString(pagamentiJsonKey)
            val dettaglioTypeToken = DettaglioTypeToken()
            val pagamentiDettaglioJson =
                Gson().fromJson<PagamentiDettaglioJson>(pagamentiJson, dettaglioTypeToken.type)
            token = arguments!!.getString(tokenKey)
            modificaBollettinoJson = arguments!!.getString(modificaBollettinoKey)
            val bollettinoTypeToken = BollettinoTypeToken()
            // Gson returns null when given a null JSON string, so a missing argument leaves
            // modificaBollettino null rather than throwing.
            modificaBollettino =
                Gson().fromJson<PagamentiDettaglioJsonModificaBollettino>(modificaBollettinoJson, bollettinoTypeToken.type)
            // trimestre must be non-null and start with a digit, and anno must be a whole number
            // (e.g. "2024" gives 2024). Otherwise !! or parseInt throws and onCreate fails.
            numeroTrimestre = Integer.parseInt(trimestre!!.substring(0, 1))
            annoNumero = Integer.parseInt(anno)
        }

        // Carica in background i dati del trimestre
        BollettinoTask().execute()
    }

    /**
     * Builds BindingPayment by hand; the constructor arguments must stay in this order to match
     * its fields.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = layoutInflater.inflate(R.layout.pagamenti_ld_modifica_dati_ore, viewGroup, false)
        // Ogni vista del layout e' obbligatoria
        fun <T : View> requireChild(id: Int): T = inflate.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
        // Only checks that LinearLayout1 exists; the returned view is not kept.
        requireChild<LinearLayout>(R.id.LinearLayout1)
        // The layout root itself must be a LinearLayout, or this cast throws ClassCastException.
        val linearLayout = inflate as LinearLayout
        binding = BindingPayment(linearLayout,
            requireChild<AppCompatTextView>(R.id.TextView01),
            requireChild<AppCompatTextView>(R.id.TextView02),
            requireChild<AppCompatTextView>(R.id.TextView03),
            requireChild<MaterialButton>(R.id.button1),
            requireChild<MaterialButton>(R.id.button2),
            requireChild<EditText>(R.id.codiceass),
            requireChild<EditText>(R.id.editText1),
            requireChild<EditText>(R.id.editText2),
            requireChild<EditText>(R.id.importo),
            requireChild<LinearLayout>(R.id.relative_container),
            requireChild<AppCompatTextView>(R.id.textView2),
            requireChild<AppCompatTextView>(R.id.textView3))
        return linearLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The retained fragment outlives its views, so the binding is dropped here to stop it
        // holding a destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Fields are filled before the listeners are attached. Each listener receives this
        // fragment together with its own numeric code.
        populateFields()
        binding!!.codiceass.setOnClickListener(TaggedClickListener(this, 14))
        binding!!.button1.setOnClickListener(ClickHandler(28, this))
        binding!!.button2.setOnClickListener(ClickDispatcher(this, 20))
    }

    /**
     * Copies the values received in the arguments into the two edit fields; text typed by the user
     * is not written back to ore or retribuzione here.
     */
    fun populateFields() {
        binding!!.editText1.setText(ore)
        binding!!.editText2.setText(retribuzione)
    }

    /**
     * An inner class so it can read the fragment's request fields. doInBackground sets at most a
     * few flags, and onPostExecute on the main thread reads them in this priority: error, then
     * sessionExpired, then parseError, then success.
     */
    inner class BollettinoTask : AsyncTask<Any?, Any?, Any?>() {
        var error: Boolean = false
        var parseError: Boolean = false
        var sessionExpired: Boolean = false
        var response: String? = null
        var result: AssociazioniHandler = AssociazioniHandler()
        var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            val tag = logTag
            Log.d(tag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // The tag "progressDialogFragmentForTask" is what onPostExecute uses to find and
                // remove this dialog, so the two strings must match.
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    null,
                    getString(R.string.caricamento),
                    false
                )
                    .show(activity.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }
            // Starts each run with an empty handler, so rows from an earlier run cannot leak into
            // this one.
            result = AssociazioniHandler()
        }

        override fun doInBackground(vararg voidArr: Any?): Any? {
            val tag = logTag
            val tag2 = logTag
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val hashMap: HashMap<String, String> = HashMap()
                    hashMap["numeroTrimestre"] = numeroTrimestre.toString()
                    hashMap["anno"] = annoNumero.toString()
                    hashMap["codiceRapportoLavoro"] = rapporto?.toString() ?: ""
                    hashMap["token"] = token?.toString() ?: ""
                    // Throws IllegalStateException when the fragment is detached; the final catch
                    // turns that into error = true.
                    val context = requireActivity()
                    var pagamentild_trimestre: String? = null
                    try {
                        // Any failure to open or read the file is only logged. The endpoint then
                        // falls back to an empty string, and the post below still runs with it.
                        val openFileInput = context.openFileInput("endpoint.properties")
                        val endpoint = Properties()
                        endpoint.load(openFileInput)
                        pagamentild_trimestre = endpoint.getProperty("endpoint_pagamentild_trimestre")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (pagamentild_trimestre == null) {
                        pagamentild_trimestre = ""
                    }
                    // Sends the quarter, year, relation code and token as form fields, with the
                    // cookie, app version and portal passed alongside. A null rapporto or token is
                    // sent as an empty string.
                    val responseString: String = HttpRequests.postForm(
                        pagamentild_trimestre,
                        hashMap,
                        cookie,
                        versioneApp,
                        srcPortal
                    )
                    // Stored before parsing so that the SAXException handler can parse the same
                    // text a second time.
                    response = responseString
                    HttpRequests.parseXml(responseString, result)
                    // Reached only when the request and the parse both succeeded.
                    HttpRequests.fetchEndpoint(
                        getActivity(),
                        "piwik_pagamenti_ld_modificabollettino"
                    )
                    return Unit
                }
            } catch (e: IOException) {
                response = ""
                error = true
                Log.e(tag2, "IOException", e)
            } catch (e: SAXException) {
                parseError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e2: Exception) {
                    error = true
                    Log.e(tag2, "Exception1", e2)
                }
                Log.e(tag2, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(tag2, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure, including a detached activity, ends with the generic error
                // dialog.
                response = ""
                error = true
                Log.e(tag2, "Exception", e)
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(obj: Any?) {
            super.onPostExecute(obj)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val manager = activity.supportFragmentManager
                val beginTransaction = manager.beginTransaction()
                val dialogFragment = activity.supportFragmentManager
                    .findFragmentByTag(
                        "progressDialogFragmentForTask")
                // commitAllowingStateLoss lets the dialog be removed even after the activity has
                // saved its state, where a plain commit would throw.
                if (dialogFragment != null) {
                    beginTransaction.remove(dialogFragment)
                    beginTransaction.commitAllowingStateLoss()
                }
                val notNull = activity
                // Every dialog below is non-cancelable with a single Ok button, so the user leaves
                // each error state only through its listener.
                if (error) {
                    val listener =
                        DialogClickHandler3(notNull, 19, this@PagamentiLdModificaDatiOreFragment)
                    val string = notNull.getString(R.string.attenzione)
                    val string2 = notNull.getString(R.string.MessageDialogError)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(notNull, 0)
                    alertDialogBuilder.setTitle(string)
                    alertDialogBuilder.setMessage(string2)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton("Ok", listener)
                    alertDialogBuilder.create().show()
                    return
                } else if (sessionExpired) {
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok,
                            DialogClickListener(2, this@PagamentiLdModificaDatiOreFragment))
                        .show()
                    return
                } else if (parseError) {
                    // Shows the server's description when the report has one, and the generic
                    // error text when it is null.
                    val str = segnalazione.descrizione
                    val listener2 = DialogClickListener3(
                        notNull,
                        17,
                        this@PagamentiLdModificaDatiOreFragment
                    )
                    val string3 = notNull.getString(R.string.attenzione)
                    var str2 = str;
                    if (str == null) {
                        str2 = notNull.getString(R.string.MessageDialogError)
                    }
                    val alertDialogBuilder = MaterialAlertDialogBuilder(notNull, 0)
                    alertDialogBuilder.setTitle(string3)
                    alertDialogBuilder.setMessage(str2)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton("Ok", listener2).show()
                    return
                } else {
                    // A null or empty list is treated as a failure and leads to the generic error
                    // dialog in the outer else.
                    val arrayListA = result.associazioniList;
                    risultati = arrayListA
                    if (arrayListA != null && arrayListA!!.size != 0) {
                        if (risultati != null && risultati!!.size != 0) {
                            binding!!.codiceass.setEnabled(true)
                            // Full opacity marks the field as active; 128 gives half opacity for
                            // the disabled look.
                            binding!!.codiceass.background.setAlpha(255)
                            ssValues = Array<kotlin.String>(risultati!!.size) { "" };
                            var i = 0;
                            var sizeA = risultati!!.size!!
                            while ( i < sizeA ) {
                                // Builds "code (name)" for each row; for example, codice "A1" and
                                // denominazione "Casa" give "A1 (Casa)". A row missing either key
                                // contributes the text null, because StringBuffer appends null
                                // that way.
                                ssValues[i] = StringBuffer( ).append( risultati!!.get( i)!!. get( (getString( R.string.pagamentild_codice) )))!!.
                                    append( " (").append( risultati!!.get( i)!!.get( (getString( R.string.pagamentild_denominazione) )))!!.
                                    append( ')' ).toString( );
                                i++;
                            }
                        } else {
                            binding!!.codiceass.setEnabled(false)
                            binding!!.codiceass.background.setAlpha(128)
                        }
                    } else {
                        var str3: String? = getString(R.string.attenzione)
                        var str4: String? = getString(R.string.msg_errore_generico)
                        val dialogClickListener =
                            app.notifiche.DialogClickListener(notNull, 20,
                                this@PagamentiLdModificaDatiOreFragment)
                        if (str3 == null) {
                            str3 = notNull.getString(R.string.attenzione)
                        }
                        if (str4 == null) {
                            str4 = notNull.getString(R.string.MessageDialogError)
                        }
                        val alertDialogBuilder3 = MaterialAlertDialogBuilder(notNull, 0)
                        alertDialogBuilder3.setTitle(str3)
                        alertDialogBuilder3.setMessage(str4)
                        alertDialogBuilder3.setCancelable(false)
                        alertDialogBuilder3.setPositiveButton("Ok", dialogClickListener)
                        val a2 = alertDialogBuilder3.create()
                        // Both the builder and the created dialog are made non-cancelable before
                        // it is shown.
                        a2.setCancelable(false)
                        a2.show()
                    }
                }
            }
        }
    }
}
