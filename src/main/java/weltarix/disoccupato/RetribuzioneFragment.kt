/*
 * Shows a form for an initial pay amount. On creation it decodes a GestioneMobileVO from JSON
 * arguments and starts DatiTask, which posts to endpoint and parses the form descriptions into
 * descrizioniForm. setupRetribuzione is only called once descrizioniForm and binding are both set,
 * so it runs from whichever comes second: DatiTask's completion or onViewCreated. SimulazioneTask
 * posts the simulazione page with retribuzioneIniziale to endpointAlt. When the parsed result
 * holds simulations, it passes that result to the host through RetribuzioneListener.onAvanti. Both
 * tasks follow the same flow: a progress dialog under one shared tag, failure flags set in the
 * background, and an error dialog or a result chosen on the UI thread.
 */
package weltarix.disoccupato

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.material.dialog.MaterialAlertDialogBuilder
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
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser3.DescrizioniFormHandler
import app.parser3.GestioneMobileHandler
import app.ui.binding.BindingForm
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DatoRichiestoVO
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class RetribuzioneFragment : SecureCacheFragment() {

    /**
     * Set from the arguments in onCreate; DatiTask posts to endpoint and SimulazioneTask to
     * endpointAlt. Each task dereferences its endpoint, cookie, appVersion and srcPortal with !!,
     * so a missing argument throws inside the task's try block and ends in the generic error
     * dialog.
     */
    var endpoint: String? = null
    var endpointAlt: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    /**
     * Sent as the retribuzioneIniziale form parameter by SimulazioneTask; if it is null, the !!
     * there throws and is caught as a generic error.
     */
    var retribuzioneIniziale: String? = null
    var gestioneMobile: GestioneMobileVO? = null
    var descrizioniForm: DescrizioniFormVO? = null
    var listener: RetribuzioneListener? = null
    /**
     * Holds the DatiTask started in onCreate; both onPreExecute methods pass this field to the
     * progress dialog factory.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Non-null only between onCreateView and onDestroyView; DatiTask checks it before touching the
     * views.
     */
    var binding: BindingForm? = null
    /**
     * The bounds come from the "retribuzioneIniziale" entry in setupRetribuzione; they fall back
     * to 0 and 9999999 when a value is not numeric.
     */
    var retribuzioneMinima: Int = 0
    var retribuzioneMassima: Int = 0

    val TAG = RetribuzioneFragment::class.java.simpleName
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val ZERO: Int = 0
    }

    /**
     * The host activity must implement RetribuzioneListener; otherwise attaching fails with a
     * ClassCastException whose message names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as RetribuzioneListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // A retained fragment keeps its fields and running task across configuration changes, and
        // onCreate is not called again, so DatiTask starts once per instance rather than once per
        // rotation.
        retainInstance = true

        // With no arguments at all, every field stays null and the later !! dereferences route the
        // tasks to their error dialogs.
        arguments?.apply {
            endpoint = getString("KEY_ENDPOINT")
            endpointAlt = getString("KEY_ENDPOINT_1")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")

            // Gson reads the JSON using the type captured by GestioneMobileTypeReference; if the
            // key is absent, gestioneMobile stays null and setupRetribuzione would throw on its
            // !!.
            getString("KEY_GM")?.let {
                gestioneMobile = Gson().fromJson(it, GestioneMobileTypeReference().type)
            }
        }

        // execute runs onPreExecute synchronously on the UI thread, so the progress dialog appears
        // now, before any view exists; onAttach has already run, so activity is available.
        task = DatiTask()
        task?.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = BindingForm.inflate(inflater, container)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {
            // The confirm button is routed to ClickHandler with this fragment as its target.
            confirmButton.setOnClickListener(ClickHandler(20, this@RetribuzioneFragment))
        }

        // descrizioniForm is non-null only after DatiTask succeeded; this covers a task that
        // finished before the view existed, including a retained instance rebuilding its view
        // after rotation.
        descrizioniForm?.apply { setupRetribuzione() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets a task that completes after the view is gone skip
        // setupRetribuzione.
        binding = null
    }

    /**
     * Preconditions: gestioneMobile and its datiRichiesti are non-null, binding is set, and the
     * matching entry has non-null valoreminimo and valoremassimo. Every entry named
     * "retribuzioneIniziale" is processed, so with duplicates the last one decides both the bounds
     * and the text. Example: valoreminimo "500" and valoremassimo "abc" first set the minimum to
     * 500. Parsing "abc" then throws, and the catch resets the range to 0..9999999.
     */
    fun setupRetribuzione(){
        var retribuzione: DatoRichiestoVO? = null
        for (d in gestioneMobile!!.datiRichiesti!!) {
            if (d.nome == "retribuzioneIniziale") {
                try {
                    retribuzioneMinima = d.valoreminimo!!.toInt()
                    retribuzioneMassima = d.valoremassimo!!.toInt()
                } catch (e: NumberFormatException) {
                    Log.d(TAG, "numero non valido")
                    retribuzioneMinima = 0
                    retribuzioneMassima = 9999999
                }

                retribuzione = d
            }
        }

        // When no entry matches, the field keeps its current text and the bounds keep their
        // previous values.
        if (retribuzione != null) {
            binding!!.editRetribuzione.setText(retribuzione.valore)
        }

        // The informativaImporto text is read when the icon is clicked; both callers run this only
        // after descrizioniForm is assigned.
        binding!!.imageInfo.setOnClickListener { view ->
            val builder = MaterialAlertDialogBuilder(activity!!, 0)
            builder.setMessage(descrizioniForm!!.informativaImporto)
            // A button with a null listener just dismisses the dialog.
            builder.setPositiveButton("Ok", null)
            builder.create().show()
        }
    }

    /**
     * Implemented by the host activity, which receives the parsed simulation result.
     */
    interface RetribuzioneListener {
        fun onAvanti(gestioneMobile: GestioneMobileVO?)
    }

    /**
     * Each run posts the simulation request and either reports a failure or hands the parsed
     * GestioneMobileVO to the listener.
     */
    inner class SimulazioneTask : AsyncTask<Unit, Unit, Unit>() {

        internal val paginaSimulazione = "simulazione"

        /**
         * Assigned in doInBackground and compared case-insensitively in onPostExecute to decide
         * whether the result is a simulation.
         */
        var pagina: String = ""
        /**
         * hasError marks transport and unexpected failures. hasSaxError marks a response that
         * GestioneMobileHandler could not parse; segnalazione then holds the report read from that
         * same response.
         */
        private var responseXml: String? = null
        private var hasError: Boolean = false
        private var hasSaxError: Boolean = false
        private var segnalazione = Segnalazione()

        private var handler = GestioneMobileHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            /* Progress dialog */
            val a = activity
            // The dialog is shown only while attached. Its tag is shared with DatiTask, so
            // onPostExecute removes whichever progress dialog is currently under that tag.
            if(a != null) {
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(
                        a,
                        task,
                        getString(R.string.caricamento),
                        true)
                progressDialogFragment.show(a.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }

            /* Initialization */
            handler = GestioneMobileHandler()
        }

        /**
         * Runs off the UI thread and never throws. Cancellation is checked before the request and
         * again before parsing, and every failure is turned into the flags that onPostExecute
         * reads.
         */
        override fun doInBackground(vararg obj: Unit) {
            Log.d(TAG, "doInBackground")

            try {
                /* Check if task is cancelled */
                if (isCancelled) {
                    return
                }

                pagina = paginaSimulazione
                val params = HashMap<String, String>()
                params.put("paginaRichiesta", pagina)
                params.put("retribuzioneIniziale", retribuzioneIniziale!!)
                responseXml = HttpRequests.postForm(endpointAlt!!, params, cookie!!, appVersion!!, srcPortal!!)


                /* Check if task is cancelled */
                if (isCancelled) {
                    return
                }

                /* Parse xml */
                HttpRequests.parseXml(responseXml!!, handler)
            } catch (e: IOException) {
                // A network failure; the response is blanked and only the generic error dialog
                // will follow.
                responseXml = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val h = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, h)
                    segnalazione = h.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        /**
         * When cancelled, AsyncTask calls this instead of onPostExecute.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Runs on the UI thread; nothing happens if the fragment is no longer attached to an
         * activity.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(TAG, "onPostExecute")

            /* Dismiss dialog */
            val a = activity
            if(a != null) {
                val fm = a.supportFragmentManager
                val ft = fm.beginTransaction()

                val prev = a.supportFragmentManager.findFragmentByTag(
                        "progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    // Allows the removal even after the activity saved its state; the removal may
                    // then be lost if that state is restored.
                    ft.commitAllowingStateLoss()
                }

                // Precedence: hasError first, then hasSaxError, then the parsed result.
                if(hasError){
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(activity!!.getString(R.string.attenzione))
                    builder.setMessage(activity!!.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    // This task passes 1 to its dialog listeners, where DatiTask passes 0 for the
                    // same dialogs.
                    builder.setPositiveButton("Ok", ErrorOneClickListener(a, this@RetribuzioneFragment, 1))
                    builder.create().show()
                } else {
                    if(hasSaxError){
                        // A report without a descrizione falls back to the generic
                        // MessageDialogError text.
                        val report = segnalazione.descrizione ?: activity!!.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity!!, 0)
                        builder.setTitle(activity!!.getString(R.string.attenzione))
                        builder.setMessage(report)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", ReportClickListener(a, this@RetribuzioneFragment, 1))
                        builder.create().show()

                    } else {

                        // No flag is set here, so the parse completed and is expected to have
                        // filled gestioneMobile.
                        val vo = handler.gestioneMobile!!

                        if(pagina.equals(paginaSimulazione, true)){
                            // A null or empty listaSimulazioni counts as a failure.
                            // setCancelable(false) on both the builder and the dialog means only
                            // the Ok button closes it.
                            if(vo.listaSimulazioni == null || vo.listaSimulazioni.size == 0) {
                                val builder = MaterialAlertDialogBuilder(activity!!, 0)
                                builder.setTitle(getString(R.string.attenzione))
                                builder.setMessage(resources.getString(R.string.msg_errore_generico))
                                builder.setCancelable(false)
                                builder.setPositiveButton("Ok", ErrorThreeClickListener(a, this@RetribuzioneFragment, 1))
                                val dialog = builder.create()
                                dialog.setCancelable(false)
                                dialog.show()
                            } else {
                                // The whole parsed object goes to the host, not only the list.
                                listener?.onAvanti(vo)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the form descriptions; the flow mirrors SimulazioneTask, but on success it fills
     * descrizioniForm and prepares the form.
     */
    inner class DatiTask : AsyncTask<Unit, Unit, Unit>() {

        private var responseXml: String? = null
        private var hasError: Boolean = false
        private var hasSaxError: Boolean = false
        private var segnalazione = Segnalazione()

        private var handler = DescrizioniFormHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            /* Progress dialog */
            val a = activity
            if(a != null) {
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(
                        a,
                        task,
                        getString(R.string.caricamento),
                        true)
                progressDialogFragment.show(a.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }

            /* Initialization */
            handler = DescrizioniFormHandler()
        }

        override fun doInBackground(vararg obj: Unit) {
            Log.d(TAG, "doInBackground")

            try {
                /* Check if task is cancelled */
                if (isCancelled) {
                    return
                }

                // The request carries no form fields; only cookie, appVersion and srcPortal are
                // passed to postForm.
                val params = HashMap<String, String>()
                responseXml = HttpRequests.postForm(endpoint!!, params, cookie!!, appVersion!!, srcPortal!!)


                /* Check if task is cancelled */
                if (isCancelled) {
                    return
                }

                /* Parse xml */
                HttpRequests.parseXml(responseXml!!, handler)
            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // If the report parse also fails, hasError is set too, so the generic dialog wins
                // in onPostExecute.
                hasSaxError = true
                try {
                    val h = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, h)
                    segnalazione = h.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(TAG, "onPostExecute")

            /* Dismiss dialog */
            val a = activity
            if(a != null) {
                val fm = a.supportFragmentManager
                val ft = fm.beginTransaction()

                val prev = a.supportFragmentManager.findFragmentByTag(
                        "progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    // Unlike SimulazioneTask, this uses commit(), which throws
                    // IllegalStateException if the activity has already saved its state.
                    ft.commit()
                }

                if(hasError){
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(activity!!.getString(R.string.attenzione))
                    builder.setMessage(activity!!.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ErrorOneClickListener(a, this@RetribuzioneFragment, 0))
                    builder.create().show()
                } else {
                    if(hasSaxError){
                        val report = segnalazione.descrizione ?: activity!!.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity!!, 0)
                        builder.setTitle(activity!!.getString(R.string.attenzione))
                        builder.setMessage(report)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", ReportClickListener(a, this@RetribuzioneFragment, 0))
                        builder.create().show()

                    } else {
                        // Stored before the check, so onViewCreated can use it later even when the
                        // view is recreated.
                        descrizioniForm = handler.form!!
                        // Only an exact empty string counts as a failed load; a null text differs
                        // from "" and goes on to setup.
                        if (descrizioniForm!!.informativaImporto == "") {
                            val builder = MaterialAlertDialogBuilder(activity!!, 0)
                            builder.setTitle(getString(R.string.attenzione))
                            builder.setMessage(resources.getString(R.string.msg_errore_generico))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", ErrorThreeClickListener(a, this@RetribuzioneFragment, 0))
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            // The view may be gone by now; onViewCreated sets the form up then.
                            if (binding == null) return
                            // Requires gestioneMobile from the arguments as well; a missing KEY_GM
                            // fails at its !!.
                            setupRetribuzione()
                        }
                    }
                }
            }
        }
    }

    /**
     * Gson reads the concrete GestioneMobileVO type from this subclass's generic superclass via
     * .type in onCreate.
     */
    internal class GestioneMobileTypeReference : TypeToken<GestioneMobileVO>()
}
