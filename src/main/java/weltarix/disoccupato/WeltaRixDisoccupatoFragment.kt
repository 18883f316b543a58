/*
 * Shows one step of a form built from values the host passes in, and runs a background simulation
 * request whose outcome goes back to the host activity. onCreate reads the endpoint, session
 * values, the KEY_DATA string and two JSON-encoded models from the arguments. onCreateView and
 * onViewCreated then build the binding and wire its button to TaggedClickListener kind 7.
 * SimulazioneTask posts the initial pay and the date, and parses the XML reply with
 * GestioneMobileHandler. A tagged progress dialog shown before the request is removed afterwards,
 * before either an error dialog or the host's onAvanti with the parsed model.
 */
package weltarix.disoccupato

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatTextView

import app.network.HttpRequests
import app.network.ProgressDialogFragment

import androidx.viewbinding.ViewBindings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R

import java.io.IOException

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment

import org.xml.sax.SAXException

import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener

import app.ui.binding.ListItemBinding

import app.ui.listener.DialogClickListener2

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.parser3.GestioneMobileHandler

class WeltaRixDisoccupatoFragment : SecureCacheFragment() {
    class GestioneMobileTypeToken : TypeToken<GestioneMobileVO>()
    class DescrizioniFormTypeToken : TypeToken<DescrizioniFormVO>()

    /**
     * Passed to the progress dialog that onPreExecute shows; nothing in this class assigns it, so
     * it stays null unless set from outside.
     */
    var task: SimulazioneTask? = null
    /** The simulation request under the name the submit button's dispatcher starts it by. */
    fun SubmitTask() = SimulazioneTask()
    val logTag = WeltaRixDisoccupatoFragment::class.java.simpleName

    // params
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    private var gestioneMobile: GestioneMobileVO? = null
    var descrizioniForm: DescrizioniFormVO? = null
    /**
     * Sent as the dataSospensione form field of the simulation request.
     */
    var data : String = ""

    // listeners
    var listener: OnAvantiListener? = null

    // views
    var binding: ListItemBinding? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Kept for the whole attachment; onPostExecute delivers the simulation result through
            // it.
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        for (Tag in arrayOf(logTag,
            )
        ) Log.d(Tag, "onCreate")

        // The instance survives configuration changes, so the parsed arguments and the task field
        // are not rebuilt and onCreate runs once per instance.
        retainInstance = true

        val args = this.arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            // A missing date becomes the empty string, which is still sent with the request.
            data = args.getString("KEY_DATA") ?:""
            var json: String?

            json = args.getString("KEY_DESCRIZIONI")
            if (json != null) {
                descrizioniForm = Gson().fromJson(json, DescrizioniFormTypeToken().type) as DescrizioniFormVO?
            }

            json = args.getString("KEY_GM")
            if (json != null) {
                gestioneMobile = Gson().fromJson(json, GestioneMobileTypeToken().type) as GestioneMobileVO?
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.weltarix_disoccupato_1,
            container,
            false)
        // id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.btnAvanti
        // Each lookup moves missingId to the next id first, so the exception names the first view
        // the layout lacks; with the button found but no spinner, for example, it reports
        // sp_risposta_nolav.
        val button = ViewBindings.findChildViewById(view, R.id.btnAvanti) as Button?
        if (button != null) {
            missingId = R.id.sp_risposta_nolav
            val spinner = ViewBindings.findChildViewById(view, R.id.sp_risposta_nolav) as Spinner?
            if (spinner != null) {
                missingId = R.id.tv_descr_nolav
                val descrizione = ViewBindings.findChildViewById(view, R.id.tv_descr_nolav) as AppCompatTextView?
                if (descrizione != null) {
                    // Built only when all three views exist; the root is cast to LinearLayout, so
                    // the layout's root must be one.
                    binding = ListItemBinding(view as LinearLayout, button, spinner, descrizione, 2)
                    return binding!!.root
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views while the retained fragment lives on; the binding!! in onViewCreated
        // relies on onCreateView having set it again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.run {
            (descriptionText as Button).setOnClickListener(TaggedClickListener(this@WeltaRixDisoccupatoFragment, 7))
            // With no descriptions, the text stays as the layout sets it.
            if (descrizioniForm != null)
                (firstView as AppCompatTextView).text = descrizioniForm?.disoccB
        }
    }


    interface OnAvantiListener {
        fun onAvanti(descrizioni: DescrizioniFormVO?)
        fun onAvanti(gestioneMobile: GestioneMobileVO?)
        /**
         * The form's descriptions with the chosen date (app.melbelor.TaggedClickListener kind 7):
         * the host handles them as the unemployment form's onAvanti2.
         */
        fun onAvanti(descrizioni: DescrizioniFormVO?, data: String?) {
            (this as? DisoccupatoFragment.OnAvantiListener)?.onAvanti2(descrizioni, data)
        }
    }

    /**
     * Runs one simulation request. Outcomes are stored in fields because doInBackground runs off
     * the main thread and onPostExecute reads them afterwards on the main thread.
     */
    inner class SimulazioneTask : AsyncTask<Unit, Unit, Unit>() {

        private val paginaRichiesta = "simulazione"

        private var result: String? = null
        /**
         * In onPostExecute hasError outranks hasSaxError; both are set when the fallback parse of
         * a malformed reply also fails.
         */
        var hasSaxError: Boolean = false
        var hasError: Boolean = false


        /**
         * Replaced in onPreExecute so each run starts from an empty parse result, which
         * onPostExecute reads.
         */
        private var handler = GestioneMobileHandler()
        private var segnalazione = Segnalazione()
        /**
         * Set only once the request is under way; onPostExecute acts on the reply only when this
         * equals simulazione, ignoring case.
         */
        private var paginaCorrente: String = ""

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.run {
                ProgressDialogFragment.Factory.newInstance(
                        this,
                        task,
                        getString(R.string.caricamento),
                        true)
                        .show(supportFragmentManager, "progressDialogFragmentForTask")
            }
            handler = GestioneMobileHandler()
        }

        override fun doInBackground(vararg p0: Unit): Unit {
            Log.d(logTag, "doInBackground")
            var s = ""
            var dataSospensione = ""
            try {
                if (!isCancelled) {
                    // A null model or a null value in a matching entry throws
                    // NullPointerException, which the last catch turns into hasError; if several
                    // entries are named retribuzioneIniziale, the last one wins.
                    for (dato in gestioneMobile?.datiRichiesti!!) {
                        when (dato.nome) {
                            "retribuzioneIniziale" -> {
                                s = dato.valore!!
                            }
                            "dataSospensione" -> {
                                dataSospensione = dato.valoreminimo!!
                            }
                        }
                    }

                    val paginaRic = paginaRichiesta
                    paginaCorrente = paginaRic

                    val parameters = HashMap<String, String?>()
                    parameters.put("paginaRichiesta", paginaRic)
                    parameters.put("retribuzioneIniziale", s)
                    parameters.put("dataSospensione",data)
                    // Every session argument must be non-null here, or the call throws and the
                    // user sees the generic error.
                    result = HttpRequests.postForm(endpoint!!, parameters, cookie!!, appVersion!!, srcPortal!!)
                    // A cancel during the network call skips parsing; AsyncTask then calls
                    // onCancelled instead of onPostExecute.
                    if (!isCancelled) {
                        HttpRequests.parseXml(result!!, handler)
                    }
                }
            } catch (e: IOException) {
                result = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that does not parse as a simulation is parsed again as a service report,
                // whose description onPostExecute shows.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(result!!, handler)
                    val res = handler.report
                    segnalazione = res
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", e2)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                result = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(unit: Unit?) {
            super.onPostExecute(unit)
            Log.d(logTag, "onPostExecute")

            val fragmentActivity = activity
            fragmentActivity?.let {
                val ft = fragmentActivity.supportFragmentManager.beginTransaction()
                // Looks the dialog up by the tag onPreExecute used; the transaction is committed
                // only when the dialog is found.
                val progressDialogFragment = fragmentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commit()
                }

                // Not cancelable, so the user can leave only through the button, which
                // DialogClickListener3 kind 9 handles.
                if (hasError) {
                    MaterialAlertDialogBuilder(activity!!, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.MessageDialogError))
                            .setPositiveButton("Ok", DialogClickListener3(it, 9, this@WeltaRixDisoccupatoFragment))
                            .setCancelable(false)
                            .show()

                } else if (hasSaxError) {
                    val posButtonText = "Ok"
                    MaterialAlertDialogBuilder(activity!!, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(segnalazione.descrizione ?: getString(R.string.MessageDialogError))
                            .setPositiveButton(posButtonText, DialogClickHandler3(fragmentActivity, 7, this@WeltaRixDisoccupatoFragment))
                            .setCancelable(false)
                            .show()

                } else {
                    // Reached only without errors, so the handler is expected to hold a parsed
                    // model.
                    val simulazioneVO: GestioneMobileVO = handler.gestioneMobile!!

                    if (paginaCorrente.equals("simulazione", ignoreCase = true)) {
                        // A missing or empty list counts as a failed simulation and shows a
                        // generic message handled by DialogClickListener2 kind 26; otherwise the
                        // host receives the whole parsed model.
                        if (simulazioneVO.listaSimulazioni == null || simulazioneVO.listaSimulazioni!!.size == 0) {
                            val posButtonText = "Ok"
                            MaterialAlertDialogBuilder(activity!!, 0)
                                    .setTitle(getString(R.string.attenzione))
                                    .setMessage(resources.getString(R.string.msg_errore_generico))
                                    .setCancelable(false)
                                    .setPositiveButton(posButtonText, DialogClickListener2(it, this@WeltaRixDisoccupatoFragment, 26))
                                    .create()
                                    .apply {
                                        setCancelable(false)
                                        show()
                                    }
                        } else
                            listener?.onAvanti(simulazioneVO)

                    }
                }
            }
        }

        /**
         * Only logs; the dialog removal and result handling in onPostExecute do not run after a
         * cancel.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }
}
