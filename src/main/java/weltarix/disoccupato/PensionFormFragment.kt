/*
 * Runs one step of a pension simulation form: it reads connection parameters and two JSON-encoded
 * view objects from its arguments, prefills the salary field, and posts the form through an inner
 * AsyncTask. The task's onPreExecute shows a progress dialog tagged
 * "progressDialogFragmentForTask". Its doInBackground posts the form and parses the XML reply into
 * a GestioneMobileHandler. Its onPostExecute removes that dialog and then either shows an error
 * dialog or passes the parsed GestioneMobileVO to the host activity through OnAvantiListener. The
 * task reads endpoint, cookie, appVersion, sourcePortal and initialSalary from the fragment, so
 * all of them must be non-null before it is executed.
 */
package weltarix.disoccupato

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.BindingForm
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.dratavia.ClickDispatcher
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DatoRichiestoVO
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.ui.listener.DialogClickListener2
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import app.parser3.GestioneMobileHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3

class PensionFormFragment : SecureCacheFragment() {
    val logTag = PensionFormFragment::class.java.simpleName
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val DEFAULT_INT: Int = 0
    }
    /**
     * Passed to ProgressDialogFragment in onPreExecute, so it should already point at the task
     * being executed when execute is called.
     */
    var simulationTask: SimulationTask? = null
    var binding: BindingForm? = null
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var sourcePortal: String? = null
    var descrizioni: DescrizioniFormVO? = null
    var gestioneMobile: GestioneMobileVO? = null
    /**
     * Together with maxRetribution, set in onViewCreated from the bounds of the
     * "retribuzioneIniziale" datum; when those bounds are missing or not integers, they fall back
     * to 0 and 9999999.
     */
    var minRetribution: Int = 0
    var maxRetribution: Int = 0
    var initialSalary: String? = null
    var listener: OnAvantiListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity itself must implement OnAvantiListener; otherwise attaching fails with
        // a ClassCastException that names the context.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    /**
     * Called only after a successful simulation reply whose listaSimulazioni is non-empty.
     */
    interface OnAvantiListener {
        fun onAvanti(gestioneMobile: GestioneMobileVO?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this fragment instance, and so its fields and any running simulationTask, when the
        // activity is recreated.
        retainInstance = true
        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")
            cookie = getString("KEY_Cookie")
            sourcePortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")
            getString("KEY_DATA")
            val descrizioniArg = getString("KEY_DESCRIZIONI")
            // When a key is absent, the matching field stays null; a null descrizioni makes
            // onViewCreated skip the salary prefill.
            descrizioniArg?.run {
                descrizioni = Gson().fromJson(descrizioniArg, object : TypeToken<DescrizioniFormVO>() {}.type)
            }
            val gestioneMobileArg = getString("KEY_GM")
            gestioneMobileArg?.run {
                gestioneMobile = Gson().fromJson(gestioneMobileArg, object : TypeToken<GestioneMobileVO>() {}.type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return BindingForm.inflate(inflater, container).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.confirmButton.setOnClickListener(ClickHandler(22, this))
        binding!!.backImage.setOnClickListener(ClickDispatcher(this, 17))

        // Prefill runs only when descrizioni was supplied, but gestioneMobile and its
        // datiRichiesti are force-unwrapped inside, so descrizioni without KEY_GM throws here.
        descrizioni?.run {
            var dr: DatoRichiestoVO? = null
            // If several data share the name "retribuzioneIniziale", the last one decides both the
            // bounds and the prefilled value.
            for (dato in gestioneMobile!!.datiRichiesti!!) {
                if (dato.nome == "retribuzioneIniziale") {
                    // A null bound throws NullPointerException and text such as "12a" throws
                    // NumberFormatException; both are RuntimeExceptions. If the minimum parses but
                    // the maximum does not, the minimum is still reset to 0.
                    try {
                        minRetribution = dato.valoreminimo!!.toInt()
                        maxRetribution = dato.valoremassimo!!.toInt()
                    } catch (e: RuntimeException) {
                        Log.d(logTag, "numero non valido")
                        minRetribution = 0
                        maxRetribution = 9999999
                    }
                    dr = dato
                }
            }
            dr?.run {
                binding!!.salaryEditText.setText(valore)
            }
        }
    }

    inner class SimulationTask() : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Copied into paginaRichiesta before the request, and checked again in onPostExecute with
         * a case-insensitive startsWith.
         */
        val pageType = "simulazione"

        var paginaRichiesta = ""

        var hasError: Boolean = false
        var hasValidationError: Boolean = false
        var result: GestioneMobileHandler = GestioneMobileHandler()
        var responseBody: String? = null
        var report: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit?) {
            Log.d(this@PensionFormFragment.logTag, "doInBackground")
            try {
                // A task cancelled before it starts returns at once; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (isCancelled) return
                // the required values must be present
                for (dato in gestioneMobile!!.datiRichiesti!!) {
                    if (dato.nome == "retribuzioneIniziale") {
                        dato.valore!!
                        continue
                    }
                    if (dato.nome == "dataSospensione") {
                        dato.valoreminimo!!
                    }
                }
                paginaRichiesta = pageType
                val formValues = HashMap<String, String>().apply {
                    put("paginaRichiesta", paginaRichiesta)
                    put("retribuzioneIniziale", initialSalary!!)
                    // The suspension date is always sent empty, whatever the datum holds.
                    put("dataSospensione", "")
                }
                // The raw body is kept so that the SAXException branch can parse it a second time.
                responseBody = HttpRequests.postForm(
                    endpoint!!,
                    formValues,
                    cookie!!,
                    appVersion!!,
                    sourcePortal!!
                )
                // A cancellation that arrives during the request skips parsing, so result holds no
                // data.
                if (!isCancelled) {
                    HttpRequests.parseXml(responseBody!!, result)
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A SAXException is taken to mean the server sent a report instead of the expected
                // data. The same body is parsed again with ResponseXmlHandler to extract its
                // Segnalazione, and if that also fails, hasError is set as well.
                hasValidationError = true
                // la validazione è fallita, la segnalazione è nella risposta
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, reportHandler)
                    report = reportHandler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", e)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@PensionFormFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(this@PensionFormFragment.logTag, "onPostExecute")
            activity?.run {
                val ft = supportFragmentManager.beginTransaction()
                val prev = supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                // The transaction is committed only when the dialog is found; when the activity is
                // gone, nothing in this method runs.
                prev?.run {
                    ft.remove(this)
                    ft.commit()
                }
                // hasError is checked first, so a report that could not be parsed shows the
                // generic message even though hasValidationError is also true.
                if (hasError) { // -> errore esecuzione
                    MaterialAlertDialogBuilder(this, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener3(this, 8, this@PensionFormFragment))
                            .create()
                            .show()
                } else if (hasValidationError) { // -> errore di validazione
                    // Uses the server's report text, or the generic error string when the report
                    // has no descrizione.
                    val errorMessage = report.descrizione ?: getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(this, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    DialogClickHandler3(this, 6, this@PensionFormFragment))
                            .create()
                            .show()
                } else { // -> successo
                    // This local value comes from the parsed reply and shadows the fragment's
                    // gestioneMobile field, which is not updated.
                    val gestioneMobile = this@SimulationTask.result.gestioneMobile!!
                    if (paginaRichiesta.startsWith(pageType, true)) {
                        // Only a reply that carries at least one simulation advances; a null or
                        // empty list shows the generic error dialog.
                        if (gestioneMobile.listaSimulazioni != null && gestioneMobile.listaSimulazioni!!.isNotEmpty()) {
                            listener?.onAvanti(gestioneMobile)
                        } else {
                            MaterialAlertDialogBuilder(this, 0)
                                    .setTitle(this@PensionFormFragment.getString(R.string.attenzione))
                                    .setMessage(this@PensionFormFragment.resources.getString(R.string.msg_errore_generico))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            DialogClickListener2(this, this@PensionFormFragment, 25))
                                    .create().apply {
                                        setCancelable(false)
                                    }.show()
                        }
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@PensionFormFragment.logTag, "onPreExecute")
            // Replaces the handler made at construction, so parsing always starts from a new
            // GestioneMobileHandler.
            result = GestioneMobileHandler()
            activity?.run {
                // The dialog is shown under the same tag that onPostExecute looks up, and it
                // receives the fragment's simulationTask reference.
                ProgressDialogFragment.Factory.newInstance(this,
                        this@PensionFormFragment.simulationTask,
                        this@PensionFormFragment.getString(R.string.caricamento),
                        true).run {
                    show(supportFragmentManager, "progressDialogFragmentForTask")
                }
            }
        }
    }
}
