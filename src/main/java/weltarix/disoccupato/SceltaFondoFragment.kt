/*
 * Drives a screen where the user enters an annual amount and picks a fund, using a
 * GestioneMobileVO passed as JSON in the fragment arguments. onCreate reads the arguments and
 * starts LoadDescrizioniTask, which posts to endpoint and parses the form descriptions.
 * populateForm then fills the amount field, the fund spinner and the description text, either from
 * that task's onPostExecute or from onViewCreated if the descriptions arrived before the view
 * existed. SimulazioneTask posts the amount and chosen fund to endpointSecondary and passes the
 * parsed result to the host through OnAvantiListener. Both tasks share the connection fields, the
 * same progress-dialog tag and the same three-way error handling.
 */
package weltarix.disoccupato

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBindings
import anno730.ClickHandler
import app.dratavia.ClickDispatcher
import app.parser3.DescrizioniFormHandler
import app.parser3.GestioneMobileHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.BindingFondi
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pensione.FondoItem
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DatoRichiestoVO
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment

class SceltaFondoFragment : SecureCacheFragment() {

    /**
     * Tag for every log call, including those made from the inner tasks.
     */
    val TAG: String = "SceltaFondoFragment"
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Callback the host must implement (enforced in onAttach); SimulazioneTask calls onAvanti with
     * the parsed simulation response when it holds at least one simulation.
     */
    interface OnAvantiListener {
        fun onAvanti(gestioneMobile: GestioneMobileVO?)
    }

    /**
     * Assigned in onCreateView and set back to null in onDestroyView; the binding getter exposes
     * it as nullable, so callers dereference it with !!.
     */
    var _binding: BindingFondi? = null

    // Questa proprietà e' valida solo tra onCreateView e onDestroyView.
    private val binding get() = _binding


    /**
     * Holds the LoadDescrizioniTask started in onCreate; both tasks hand this reference to
     * ProgressDialogFragment.Factory.newInstance.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    var avantiListener: OnAvantiListener? = null

    /**
     * endpoint serves the descriptions request and endpointSecondary the simulation. These and the
     * next three fields come from the arguments and are dereferenced with !! in doInBackground, so
     * a missing key throws a NullPointerException that the generic Exception branch turns into
     * failed = true.
     */
    var endpoint: String? = null
    var endpointSecondary: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    /**
     * Parsed from the KEY_GM JSON in onCreate; populateForm reads its datiRichiesti.
     */
    var gestioneMobile: GestioneMobileVO? = null
    /**
     * Set only on a successful LoadDescrizioniTask; whether it is non-null decides if
     * onViewCreated fills the form.
     */
    var descrizioniForm: DescrizioniFormVO? = null

    /**
     * Parsed from valoreminimo/valoremassimo of the retribuzioneIniziale entry. Example: min
     * "1000" and max "x" first set retribuzioneMinima to 1000, then the catch resets the pair to 0
     * and 9999999.
     */
    var retribuzioneMassima: Int = 0
    var retribuzioneMinima: Int = 0

    /**
     * Sent as retribuzioneIniziale by SimulazioneTask with !!, so it must be assigned before that
     * task runs.
     */
    var retribuzioneIniziale: String? = null

    /**
     * Adapter items are added in the order of dr.listaIntervalli, so spinner position i matches
     * listaIntervalli[i].
     */
    var fondoAdapter: ArrayAdapter<String>? = null
    var listaIntervalli: ArrayList<FondoItem>? = null

    // valore inviato come gestioneProiezione nella simulazione
    var gestioneProiezione: String = ""

    // Verifica che il context implementi OnAvantiListener
    override fun onAttach(context: Context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a message naming the
        // context, rather than later at onAvanti.
        avantiListener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    /**
     * Subclass that captures the generic type so Gson can build a GestioneMobileVO from the JSON
     * string.
     */
    private class GestioneMobileTypeToken : TypeToken<GestioneMobileVO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        /**
         * Keeps this instance, its fields and its running tasks across configuration changes while
         * the view is rebuilt; this is why onViewCreated checks whether the descriptions have
         * already loaded.
         */
        retainInstance = true

        //Recupera il bundle dai fragment args
        val fragmentArgs = arguments
        if (fragmentArgs != null) {
            endpoint = fragmentArgs.getString("KEY_ENDPOINT")
            endpointSecondary = fragmentArgs.getString("KEY_ENDPOINT_1")
            cookie = fragmentArgs.getString("KEY_Cookie")
            srcPortal = fragmentArgs.getString("KEY_SRC_PORTAL")
            appVersion = fragmentArgs.getString("KEY_VERSIONE_APP")
            // A missing KEY_GM yields a null string, for which Gson.fromJson returns null.
            val gestioneString = fragmentArgs.getString("KEY_GM")
            val type = GestioneMobileTypeToken().type
            val parser = Gson()


            //recupero la gestioneMobile dal JSON
            gestioneMobile = parser.fromJson<GestioneMobileVO>(gestioneString, type)
        }

        //crea e avvia l'AsyncTask che carica le descrizioni
        loadTask = LoadDescrizioniTask()
        (loadTask as LoadDescrizioniTask).execute()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // i records the ID of each lookup in turn, so when one view is missing, the exception
        // names that ID. Example: if iv_info is absent, i holds R.id.iv_info when the nesting
        // exits.
        super.onCreateView(inflater, container, savedInstanceState)

        val view: View = inflater.inflate(R.layout.weltarix_sceltafondo, container, false)

        // cerca le view con binding
        var i: Int
        val beavis: Button? = ViewBindings.findChildViewById<Button>(view, R.id.btnAvanti.also { i = it })
        if (beavis != null) {
            val butthead: EditText? = ViewBindings.findChildViewById<EditText>(view, R.id.et_importo_annuale.also { i = it })
            if (butthead != null) {
                val cornholio: ImageView? = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_info.also { i = it })
                if (cornholio != null) {
                    val lawnMower: Spinner? = ViewBindings.findChildViewById<Spinner>(view, R.id.sp_fondo.also { i = it })
                    if (lawnMower != null) {
                        val crank: AppCompatTextView? = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_descr_sceltafondo.also { i = it })
                        if (crank != null) {
                            // The layout's root must be a LinearLayout, since BindingFondi takes
                            // it as the root.
                            val root = view as LinearLayout
                            _binding = BindingFondi(root, beavis, butthead, cornholio, lawnMower, crank)
                            return root
                        }
                    }
                }
            }
        }
        val missingId: String = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view references; binding stays null until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // gestione del click su Avanti
        binding!!.btnAvanti.setOnClickListener(ClickHandler(21, this))

        //se le descrizioni sono gia' state caricate inizializza la view
        if (descrizioniForm != null) {
            // Covers a view rebuilt after the descriptions were loaded; on first load populateForm
            // runs from LoadDescrizioniTask.onPostExecute instead.
            populateForm()
        }
    }

    /**
     * Makes one pass over datiRichiesti, acting only on entries named retribuzioneIniziale and
     * gestioneProiezione; if a name repeats, the last entry wins.
     */
    fun populateForm() {
        var retribuzione: DatoRichiestoVO? = null
        for (dr in gestioneMobile!!.datiRichiesti!!) {
            if (dr.nome == "retribuzioneIniziale") {
                //string to int
                try {
                    retribuzioneMinima = Integer.parseInt(dr.valoreminimo!!)
                    retribuzioneMassima = Integer.parseInt(dr.valoremassimo!!)
                } catch (nfe: NumberFormatException) {
                    //valori di default
                    Log.d(TAG,"numero non valido")
                    retribuzioneMinima = 0
                    retribuzioneMassima = 9999999
                }
                retribuzione = dr
            } else if (dr.nome == "gestioneProiezione") {
                //costruisce l'adapter da dataset stringa
                val gestioneProiezione = ArrayList<String>()
                for (intervallo in dr.listaIntervalli!!) {
                    gestioneProiezione.add(intervallo.descrizione) //alimenta l'adapter con la descrizione
                }
                // requireActivity throws if the fragment is not attached at this point.
                fondoAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, gestioneProiezione)
                binding!!.spFondo.setAdapter(fondoAdapter)

                listaIntervalli = dr.listaIntervalli //usata dalla simulazione
            }
        }

        // The amount field is filled only if a retribuzioneIniziale entry was found.
        if (retribuzione != null) {
            binding!!.etImportoAnnuale.setText(retribuzione.valore)
        }

        binding!!.tvDescrSceltafondo.text = if (descrizioniForm == null) null else descrizioniForm!!.sceltaFondoA

        binding!!.ivInfo.setOnClickListener(ClickDispatcher(this, 16))

    }

    /**
     * Posts an empty form to endpoint and parses the XML with DescrizioniFormHandler. failed and
     * xmlError record the outcome for onPostExecute, which runs on the main thread.
     */
    inner class LoadDescrizioniTask : AsyncTask<Unit, Unit, Unit>() {
        var request: DescrizioniFormHandler = DescrizioniFormHandler()
        var response: String? = null
        var failed: Boolean = false
        var xmlError: Boolean = false
        var segnalazione: Segnalazione = Segnalazione()
        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(TAG, "onPreExecute")
            val act: FragmentActivity? = activity
            if (act != null) {
                // Shown under the tag that onPostExecute searches for when removing it; nothing is
                // shown if the fragment is detached.
                ProgressDialogFragment.Factory.newInstance(act, loadTask, getString(R.string.caricamento), true).show(act.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A new handler for each execution, so no parsed state is left over from an earlier
            // run.
            request = DescrizioniFormHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")


            //carica le descrizioni del form
            try {
                if (!isCancelled()) {
                    var map = HashMap<String, String>()

                    response = HttpRequests.postForm(endpoint!!, map, cookie!!, appVersion!!, srcPortal!!)
                    // Checked again after the network call so a task cancelled during the request
                    // skips parsing.
                    if (!isCancelled()) {


                        // On success the handler's form holds the parsed descriptions read in
                        // onPostExecute.
                        HttpRequests.parseXml(response!!, request)

                    }
                }
            } catch (ioException: IOException) {
                response = ""

                failed = true

                Log.e(TAG, "IOException", ioException)

            }
            // in caso di errore legge la segnalazione restituita dal server
            catch (sAXException: SAXException) {
                xmlError = true
                try {
                    val request: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, request)
                    segnalazione = request.report
                } catch (e: Exception) {
                    failed = true

                    Log.e(TAG, "Exception", e)
                }

                Log.e(TAG, "SAXException", sAXException)

            } catch (exception: Exception) {
                response = ""

                failed = true

                Log.e(TAG, "Exception", exception)

            }
            return Unit
        }

        /**
         * For a cancelled task AsyncTask calls this instead of onPostExecute, and it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Removes the progress dialog, then picks one outcome: failed shows the generic error,
         * xmlError shows the server's descrizione (or the generic text if null), otherwise the
         * descriptions are stored. Nothing happens if the fragment is no longer attached.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(TAG, "onPostExecute")

            val act: FragmentActivity? = activity

            if (act != null) {
                val fragmentManager: FragmentManager = act.supportFragmentManager

                val fragTransaction: FragmentTransaction = fragmentManager.beginTransaction()

                // Rimuovi il fragment se e' stato trovato
                val fragment: Fragment? = act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    fragTransaction.remove(fragment).commit()
                }
                if (failed) {
                    MaterialAlertDialogBuilder(act)
                        .setTitle(act.getString(R.string.attenzione))
                        .setMessage(act.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErroreDialogListener1(act, this@SceltaFondoFragment, 0))
                        .create()
                        .show()
                }

                else if (xmlError) {

                    val descrizione: String? = segnalazione.descrizione
                    MaterialAlertDialogBuilder(act)
                        .setTitle(act.getString(R.string.attenzione))
                        .setMessage(descrizione ?: act.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SegnalazioneDialogListener(act, this@SceltaFondoFragment, 0))
                        .create()
                        .show()

                }

                else {
                    // On the success path the handler's form is required to be non-null.
                    descrizioniForm = request.form!!

                    // Only empty strings fail this check: a null sceltaFondoA or
                    // informativaImporto is != "" and lets the form be filled.
                    if(descrizioniForm!!.sceltaFondoA != "" && descrizioniForm?.informativaImporto != "") {
                        populateForm()
                    } else {
                        val title: String? = getString(R.string.attenzione)
                        val message: String? = resources.getString(R.string.msg_errore_generico)
                        val dialog: Dialog = MaterialAlertDialogBuilder(act)
                            .setTitle(title ?: act.getString(R.string.attenzione))
                            .setMessage(message ?: act.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", ErroreDialogListener3(act, this@SceltaFondoFragment, 0))
                            .create()
                        // Repeats the non-cancelable setting on the created dialog as well as the
                        // builder.
                        dialog.setCancelable(false)
                        dialog.show()
                    }

                }
            }


        }
    }

    /**
     * Posts paginaRichiesta "simulazione", the amount and, when intervals exist,
     * gestioneProiezione to endpointSecondary, then parses the reply with GestioneMobileHandler.
     * The error handling matches LoadDescrizioniTask, with dialog listeners built with 1 instead
     * of 0.
     */
    inner class SimulazioneTask : AsyncTask<Unit, Unit, Unit>() {
        val tipoPagina: String = "simulazione"
        var request: GestioneMobileHandler = GestioneMobileHandler()
        var response: String? = null
        var failed: Boolean = false
        var xmlError: Boolean = false
        var segnalazione: Segnalazione = Segnalazione()
        var paginaRichiesta: String = ""

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(TAG, "onPreExecute")
            val act: FragmentActivity? = activity
            if (act != null) {
                ProgressDialogFragment.Factory.newInstance(act, loadTask, getString(R.string.caricamento), true).show(act.supportFragmentManager, "progressDialogFragmentForTask")
            }

            request = GestioneMobileHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")


            //eseguo la simulazione
            try {
                if (!isCancelled()) {
                    // Assigned only in the background path; onPostExecute tests it to decide
                    // whether to read listaSimulazioni.
                    paginaRichiesta = tipoPagina


                    var map = HashMap<String, String>()
                    map.put("paginaRichiesta", paginaRichiesta)

                    map.put("retribuzioneIniziale", retribuzioneIniziale!!)

                    // gestioneProiezione is sent only when populateForm stored a non-empty
                    // interval list.
                    if(listaIntervalli != null && !listaIntervalli!!.isEmpty()) {
                        map.put("gestioneProiezione", gestioneProiezione)
                    }

                    response = HttpRequests.postForm(endpointSecondary!!, map, cookie!!, appVersion!!, srcPortal!!)
                    // A task cancelled during the request does not parse the response.
                    if (!isCancelled()) {


                        HttpRequests.parseXml(response!!, request)

                    }
                }
            } catch (ioException: IOException) {
                response = ""

                failed = true

                Log.e(TAG, "IOException", ioException)

            }
            // in caso di errore legge la segnalazione restituita dal server
            catch (sAXException: SAXException) {
                // As in LoadDescrizioniTask, a failed reread of the report also sets failed, so
                // the generic error dialog is shown.
                xmlError = true
                try {
                    val request: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, request)
                    segnalazione = request.report
                } catch (e: Exception) {
                    failed = true

                    Log.e(TAG, "Exception", e)
                }

                Log.e(TAG, "SAXException", sAXException)

            } catch (exception: Exception) {
                response = ""

                failed = true

                Log.e(TAG, "Exception", exception)

            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Same dismissal and outcome order as LoadDescrizioniTask: failed, then xmlError, then
         * success.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(TAG, "onPostExecute")

            val act: FragmentActivity? = activity

            if (act != null) {
                val fragmentManager: FragmentManager = act.supportFragmentManager

                val fragTransaction: FragmentTransaction = fragmentManager.beginTransaction()

                // Rimuovi il fragment se e' stato trovato
                val fragment: Fragment? = act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    fragTransaction.remove(fragment).commit()
                }
                if (failed) {
                    MaterialAlertDialogBuilder(act)
                        .setTitle(act.getString(R.string.attenzione))
                        .setMessage(act.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErroreDialogListener1(act, this@SceltaFondoFragment, 1))
                        .create()
                        .show()
                }

                else if (xmlError) {

                    val descrizione: String? = segnalazione.descrizione
                    MaterialAlertDialogBuilder(act)
                        .setTitle(act.getString(R.string.attenzione))
                        .setMessage(descrizione ?: act.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SegnalazioneDialogListener(act, this@SceltaFondoFragment, 1))
                        .create()
                        .show()
                }

                else {
                    // On the success path the handler's gestioneMobile is required to be non-null.
                    val pensione: GestioneMobileVO = request.gestioneMobile!!


                    // paginaRichiesta is always "simulazione" when this is reached, so the check
                    // passes on every successful run.
                    if (paginaRichiesta.startsWith(prefix = "simulazione", ignoreCase = true)) {

                        val listaSimulazioni = pensione.listaSimulazioni

                        // A null or empty listaSimulazioni shows the generic error dialog instead
                        // of advancing; otherwise the full response goes to the host, and nothing
                        // is sent if no listener is set.
                        if(listaSimulazioni == null || listaSimulazioni.size == 0){
                            val title: String? = getString(R.string.attenzione)
                            val message: String? = resources.getString(R.string.msg_errore_generico)
                            val dialog: Dialog = MaterialAlertDialogBuilder(act)
                                .setTitle(title ?: act.getString(R.string.attenzione))
                                .setMessage(message ?: act.getString(R.string.MessageDialogError))
                                .setCancelable(false)
                                .setPositiveButton("Ok", ErroreDialogListener3(act, this@SceltaFondoFragment, 1))
                                .create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            avantiListener?.onAvanti(pensione)
                        }
                    }
                }
            }


        }
    }
}
