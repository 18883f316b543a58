/*
 * Fetches a contribution rate table over HTTP and combines it with the hours, hourly wage, months
 * and relative flag passed as arguments into two rounded amounts shown on the result page.
 * onCreate reads the arguments and starts CalculationTask, whose background step downloads and
 * parses the XML; its onPostExecute stores the rows in tableRows, calls controllaImporti, which
 * picks a row and lets parseValues fill eurValue and centValue, and writes the totals through
 * binding. Failures are recorded as flags in doInBackground and turned into one blocking dialog on
 * the main thread. ReportTask repeats that flag-and-dialog sequence for a form post to
 * secondary_endpoint and shows the service's warning title and text. The hosting activity must
 * implement ResultListener, and binding is non-null only between onCreateView and onDestroyView.
 */
package app.simulation

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.clicks2.DialogActionListener
import app.descrizione.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.photo.FragmentClickListener
import app.britefen.DismissClickListener
import app.britefen.ErrorDialogClickListener2
import app.quota.DialogClickHandler
import app.ui.binding.DetailsBinding
import app.xml4.HourlyContributionHandler
import app.xml4.ServiceResultWarningHandler
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException

// shows the result of the contribution calculation
class ResultFragment : SecureCacheFragment() {

    // binding for the result page
    var binding: DetailsBinding? = null

    /**
     * Handle of the running CalculationTask, assigned in onCreate and passed to
     * ProgressDialogFragment.newInstance by both tasks' onPreExecute.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * These five lateinit values are assigned only in onCreate and only when arguments are
     * present; without arguments the first read in doInBackground throws
     * UninitializedPropertyAccessException, which the generic catch turns into hasError.
     */
    lateinit var endpoint: String
    lateinit var secondary_endpoint: String
    lateinit var cookie: String
    lateinit var versione_app: String
    lateinit var src_portal: String
    var ore: String? = null
    var paga: String? = null
    var parente: Boolean = false
    /**
     * Working values written by parseValues and read right after by controllaImporti; they keep
     * their last values between calls.
     */
    var eurValue = 0.0
    var centValue = 0.0
    /**
     * Rate table taken from HourlyContributionHandler.rows in onPostExecute; the outer index
     * selects rows 0 to 3 in controllaImporti, the inner index the amount columns read by
     * parseValues.
     */
    var tableRows: ArrayList<ArrayList<String>>? = null
    var mesi = 0
    val logTag=ResultFragment::class.java.simpleName

    // picks the table row by hours and hourly wage, then returns both amounts
    fun controllaImporti(ore:Int, mesi:Int, parente:Boolean, paga:Double):DoubleArray{
        // Hours are tested before wage, so ore 30 with paga 5.0 still takes row 3; this branch
        // needs at least four rows, otherwise the index exception reaches the catch in
        // onPostExecute.
        if(ore>=25){
            // fourth table's row for more than 24 hours
            val riga = tableRows!![3]
            parseValues(riga, parente)
        }
        // first table's row up to 7.77
        else if(paga>0 && paga<=7.77){
            val riga = tableRows!![0]
            parseValues(riga, parente)
        }
        // second table's row from 7.78 to 9.47
        else if(paga>=7.78 && paga<=9.47){
            val riga = tableRows!![1]
            parseValues(riga, parente)
        }
        // third table's row if it's > 9.47
        else if(paga>9.47){
            val riga = tableRows!![2]
            parseValues(riga, parente)
        }
        // Both per-hour amounts are scaled by ore*mesi: a row with €1.50 and €0.40 and ore 20,
        // mesi 13 gives 1.50*260 = 390.0 and 0.40*260 = 104.0. A wage of 0 or below, or one
        // between 7.77 and 7.78, with ore under 25 matches no branch, so the previous eurValue and
        // centValue are used.
        val importo= doubleArrayOf(eurValue*(ore*mesi), centValue*(ore*mesi))
        return importo
    }

    /**
     * Fills eurValue and centValue from one table row: columns 2 and 3 when parente is true,
     * columns 0 and 1 otherwise, so each row needs at least four entries.
     */
    fun parseValues(valori_riga:ArrayList<String>, parente:Boolean){
        // check the data (relative or not)
        if(parente){
            val eur = valori_riga[2]
            // The euro sign is stripped before parsing, so "€12.34" becomes 12.34; text that is
            // still not a number throws NumberFormatException to the caller.
            eurValue = eur.replace("€", "").toDouble()
            val cent = valori_riga[3]
            centValue = cent.replace("€", "").toDouble()
        }
        else{
            val eur = valori_riga[0]
            eurValue = eur.replace("€", "").toDouble()
            val cent = valori_riga[1]
            centValue = cent.replace("€", "").toDouble()
        }
    }

    /**
     * Assigned in onAttach, so it is set whenever the fragment is attached to an activity.
     */
    lateinit var resultListener: ResultListener

    // implemented by the hosting activity
    interface ResultListener{
        fun onResult()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast fails unless the hosting context implements ResultListener; the rethrown
            // ClassCastException carries the context in its message and stops attachment.
            resultListener = context as ResultListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnRisultatoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // With the instance retained, onCreate is not run again on a configuration change, so the
        // calculation request is started once per fragment instance and the task keeps referring
        // to the same fragment.
        retainInstance = true
        val bundle = arguments
        if (bundle != null) {
            // The !! on these five keys throws NullPointerException when a key is absent; paga and
            // ore may stay null here and are checked only when the result is computed.
            endpoint = bundle.getString("KEY_ENDPOINT")!!
            secondary_endpoint = bundle.getString("KEY_ENDPOINT_1")!!
            cookie = bundle.getString("KEY_Cookie")!!
            src_portal = bundle.getString("KEY_SRC_PORTAL")!!
            versione_app = bundle.getString("KEY_VERSIONE_APP")!!
            paga = bundle.getString("KEY_PAGA")
            ore = bundle.getString("KEY_ORE")
            val contratto = bundle.getString("KEY_TIPOCONTRATTO")
            parente = bundle.getBoolean("KEY_PARENTE")
            mesi = bundle.getInt("KEY_MESI")
        }
        // The request starts before any view exists; the amounts are written to binding only
        // later, in onPostExecute on the main thread.
        task = CalculationTask(this).execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // views for the result page
        val rowRoot:LinearLayout = inflater.inflate(R.layout.simulazionecalcolo_risultato, container, false) as LinearLayout

        // every child view is required, as in a generated view binding
        fun <T : View> requireChild(id: Int): T {
            // Throws NullPointerException naming the resource when the inflated layout lacks the
            // id, so a layout change surfaces here instead of at a later use.
            return ViewBindings.findChildViewById(rowRoot, id) as T?
                    ?: throw NullPointerException("Missing required view with ID: " + rowRoot.resources.getResourceName(id))
        }

        val docTitle:AppCompatTextView = requireChild(R.id.TextView02)

        val docData:AppCompatTextView = requireChild(R.id.TextView03)
        val btnOne:Button = requireChild(R.id.btn_1)
        val btnTwo:Button = requireChild(R.id.btn_2)

        val relativeView:LinearLayout = requireChild(R.id.relative_container)

        val scrollRoot:ScrollView = requireChild(R.id.scrollView1)
        val txIndependent:AppCompatTextView = requireChild(R.id.textView3)
        val docSubtitle:AppCompatTextView = requireChild(R.id.tx_titlepage)

        val scrollEuro:AppCompatTextView = requireChild(R.id.value1)
        val scrollCent:AppCompatTextView = requireChild(R.id.value2)
        // Arguments are positional, so their order must match the DetailsBinding constructor;
        // onPostExecute depends on it when writing to scrollContent and actionThree.
        binding= DetailsBinding(rowRoot, rowRoot, docTitle, docData, btnOne, btnTwo, relativeView, scrollRoot, txIndependent, docSubtitle, scrollEuro, scrollCent)
        return rowRoot
    }

    /**
     * After this, binding stays null until the next onCreateView; a CalculationTask that finishes
     * in that window hits binding!! inside its try, and the amounts are only logged as an error.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // destroy the binding
        binding=null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener receives this fragment and an integer code; the buttons must already
        // exist, which onViewCreated guarantees.
        binding!!.buttonOne.setOnClickListener(FragmentClickListener(this, 5))
        binding!!.buttonTwo.setOnClickListener(ClickDispatcher(22, this))
    }

    // class for result task
    class CalculationTask(private val taskFragment: ResultFragment):AsyncTask<Unit, Unit, Unit>(){
        /**
         * Outcome flags set by the catch blocks of doInBackground and read by onPostExecute;
         * hasError and hasSaxError are both true when the error document itself cannot be parsed.
         */
        var hasError:Boolean = false
        var hasSaxError:Boolean = false
        var sessioneUtenteTerminata:Boolean = false
        var responsebody:String? = null
        var simulationhandler:HourlyContributionHandler = HourlyContributionHandler()
        /**
         * Filled from ResponseXmlHandler only in the SAX branch; otherwise it stays a fresh
         * Segnalazione.
         */
        var report:Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(taskFragment.logTag, "onPreExecute")
            val activity:FragmentActivity? = taskFragment.activity
            if (activity != null) {
                // The dialog is shown under the tag that onPostExecute later looks up to remove
                // it; when the fragment is detached, no dialog is shown.
                val pdi=ProgressDialogFragment.newInstance(activity, taskFragment.task, taskFragment.getString(R.string.caricamento), true)
                pdi.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // The handler is replaced here, on the main thread, just before doInBackground fills
            // it.
            simulationhandler= HourlyContributionHandler()
        }

        override fun doInBackground(vararg params:Unit):Unit {
            Log.d(taskFragment.logTag, "doInBackground")

            try {
                // check if task was cancelled
                if (isCancelled) {
                    return kotlin.Unit
                }
                // Values are read from the fragment on the worker thread; they were set in
                // onCreate before execute was called.
                val appVersion= taskFragment.versione_app
                val portalSource= taskFragment.src_portal
                responsebody = HttpRequests.getPage(taskFragment.endpoint, taskFragment.cookie, appVersion, portalSource)
                // Parsing is skipped once cancel has been requested; the fetchEndpoint call below
                // still runs.
                if (!isCancelled) {
                    HttpRequests.parseXml(responsebody, simulationhandler)
                }

                // Sends one of two fixed keys through HttpRequests.fetchEndpoint, chosen by
                // whether mesi equals 13; it sits inside the try, so a failure here sets the error
                // flags even after the table parsed.
                if (taskFragment.mesi == 13) {
                    HttpRequests.fetchEndpoint(taskFragment.activity, "piwik_calcolo_quamevel_ld_13_settimane")
                } else {
                    HttpRequests.fetchEndpoint(taskFragment.activity, "piwik_calcolo_quamevel_ld_14_settimane")
                }
            }
            // check if session is expired
            catch (e: ResponseException) {
                // Caught first, ahead of the I/O and generic handlers, so an ended session gets
                // its own dialog rather than the generic error.
                sessioneUtenteTerminata = true
                Log.e(taskFragment.logTag, "SessioneUtenteTerminataException")
            }catch (e: IOException) {
                responsebody = ""
                hasError = true
                Log.e(taskFragment.logTag, "IOException", e)
            }
            // check if service's answer is an error file
            catch (e: SAXException) {
                // A SAX failure means the body is not a rate table; the same body is parsed again
                // as an error document to put the service's message into report.
                hasSaxError = true
                try {
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responsebody, errorHandler)
                    report = errorHandler.report
                }
                catch (e1: Exception) {
                    // If that parse fails too, hasError is set as well, and onPostExecute shows
                    // the generic error instead of the SAX dialog.
                    hasError = true
                    Log.e(taskFragment.logTag, "Exception1", e1)
                }
                Log.e(taskFragment.logTag, "SAXException", e)
            }
            catch (e: Exception) {
                // Any other failure also clears responsebody and is treated like an I/O error.
                responsebody = ""
                hasError = true
                Log.e(taskFragment.logTag, "Exception", e)
            }

            return kotlin.Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            // AsyncTask calls this instead of onPostExecute once cancel has been requested; here
            // it only logs.
            Log.d(taskFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(result:Unit) {
            super.onPostExecute(result)
            Log.d(taskFragment.logTag, "onPostExecute")
            // Returns without any UI work when the fragment is no longer attached to an activity.
            val activity: FragmentActivity = taskFragment.activity ?: return
            val tx = activity.supportFragmentManager
            val transaction= tx.beginTransaction()
            val progressDialogFragmentForTask: Fragment? = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            // The removal is committed only when the tagged progress dialog is found.
            if (progressDialogFragmentForTask != null) {
                transaction.remove(progressDialogFragmentForTask)
                transaction.commit()
            }
            // Dialogs follow a fixed priority: hasError, then sessioneUtenteTerminata, then
            // hasSaxError, then the parsed rows.
            if (hasError) {
                val listener= ErrorDialogClickListener2(activity, taskFragment, 18)
                val titolo = activity.getString(R.string.attenzione)
                val descrizione = activity.getString(R.string.MessageDialogError)
                val builder= MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(titolo)
                builder.setMessage(descrizione)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                val dialog = builder.create()
                dialog.show()
            } else {
                if (sessioneUtenteTerminata) {
                    val d = AlertDialog.Builder(taskFragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    d.setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickListener(23, taskFragment)).show()
                } else {
                    if (hasSaxError) {
                        // Uses the service's own description when the error document supplied one,
                        // otherwise the generic error text.
                        var descrizione= report.descrizione
                        // Pressing Ok pops the back stack through ResultDialogListener.
                        val listener= ResultDialogListener(activity, taskFragment, 1)
                        val titolo=activity.getString(R.string.attenzione)
                        if (descrizione == null) {
                            descrizione = activity.getString(R.string.MessageDialogError)
                        }
                        val builder= MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(titolo)
                        builder.setMessage(descrizione)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog = builder.create()
                        dialog.show()
                    }
                    else {
                        taskFragment.tableRows= simulationhandler.rows
                        // A null or empty table leaves nothing to compute, so a non-cancelable
                        // generic error dialog is shown instead.
                        if (taskFragment.tableRows == null || taskFragment.tableRows!!.size == 0) {
                            val title=taskFragment.getString(R.string.attenzione)
                            val message=taskFragment.getString(R.string.msg_errore_generico)
                            val listener= ResultErrorDialogListener(activity, taskFragment, 1)
                            var titolo:String?=title
                            var descrizione:String? = message
                            val builder= MaterialAlertDialogBuilder(activity, 0)
                            if (titolo == null) {
                                titolo=activity.getString(R.string.attenzione)
                            }
                            if (descrizione == null) {
                                descrizione= activity.getString(R.string.MessageDialogError)
                            }
                            builder.setTitle(titolo)
                            builder.setMessage(descrizione)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            try {
                                // A null ore or paga, a non-numeric value or a missing table row
                                // throws here and is only logged, leaving the amount views
                                // unchanged; a null binding after onDestroyView ends the same way.
                                val ored = taskFragment.ore!!
                                val ore = ored.toInt()
                                val mesi = taskFragment.mesi
                                val parente = taskFragment.parente
                                val pagas = taskFragment.paga!!
                                val paga = pagas.toDouble()
                                val importi = taskFragment.controllaImporti(ore, mesi, parente, paga)
                                var eur = importi[0]
                                var cent = importi[1]
                                // Rounds to two decimals: 390.456 * 100 = 39045.6, rounded to
                                // 39046, divided back to 390.46.
                                eur = (Math.round(eur * 100.0) / 100.0)
                                cent = (Math.round(cent * 100.0) / 100.0)
                                val bindeu= taskFragment.binding!!
                                bindeu.scrollContent.setText("" + eur)
                                val bincent = taskFragment.binding!!
                                bincent.actionThree.setText("" + cent)
                            } catch (e: Exception) {
                                Log.e(taskFragment.logTag, "errore parse value", e)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same flag-and-dialog sequence as CalculationTask, but posts a form to
     * secondary_endpoint and reads a title and description with ServiceResultWarningHandler.
     */
    class ReportTask(private val taskFragment: ResultFragment):AsyncTask<Unit, Unit, Unit>(){
        var hasError:Boolean = false
        var hasSaxError:Boolean = false
        var sessioneUtenteTerminata:Boolean = false
        var responsebody:String? = null
        var serviceResultWarningHandler = ServiceResultWarningHandler()
        var report:Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(taskFragment.logTag, "onPreExecute")
            val activity:FragmentActivity? = taskFragment.activity
            if (activity != null) {
                val pdi=ProgressDialogFragment.newInstance(activity, taskFragment.task,
                        taskFragment.getString(R.string.caricamento), true)
                pdi.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            serviceResultWarningHandler = ServiceResultWarningHandler()
        }

        override fun doInBackground(vararg params:Unit):Unit {
            Log.d(taskFragment.logTag, "doInBackground")
            try {
                // check if task was cancelled
                if (isCancelled) {
                    return kotlin.Unit
                }
                // No form fields are added; the call passes only the cookie, app version and
                // portal source alongside the empty map.
                val map = HashMap<String, String>()
                val appVersion= taskFragment.versione_app
                val portalSource= taskFragment.src_portal
                responsebody = HttpRequests.postForm(taskFragment.secondary_endpoint, map, taskFragment.cookie, appVersion, portalSource)
                // Unlike CalculationTask, a cancel requested during the post skips parsing and
                // returns at once.
                if (isCancelled) {
                    return kotlin.Unit
                }
                HttpRequests.parseXml(responsebody, serviceResultWarningHandler)

            }
            // check if session expired
            catch (e: ResponseException) {
                sessioneUtenteTerminata = true
                Log.e(taskFragment.logTag, "SessioneUtenteTerminataException")
            }
            // I/O failure
            catch (e: IOException) {
                responsebody = ""
                hasError = true
                Log.e(taskFragment.logTag, "IOException", e)
            }
            // check if service's answer is an error
            catch (e: SAXException) {
                hasSaxError = true
                try {
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responsebody, errorHandler)
                    report = errorHandler.report
                }
                catch (e1: Exception) {
                    hasError = true
                    Log.e(taskFragment.logTag, "Exception1", e1)
                }
                Log.e(taskFragment.logTag, "SAXException", e)
            }
            catch (e: Exception) {
                responsebody = ""
                hasError = true
                Log.e(taskFragment.logTag, "Exception", e)
            }

            return kotlin.Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(taskFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(result:Unit) {
            super.onPostExecute(result)
            Log.d(taskFragment.logTag, "onPostExecute")
            val activity:FragmentActivity= taskFragment.activity ?: return
            val tx=activity.supportFragmentManager
            val transaction= tx.beginTransaction()

            val progressDialogFragmentForTask: Fragment?= activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

            if (progressDialogFragmentForTask != null) {
                transaction.remove(progressDialogFragmentForTask)
                transaction.commit()
            }
            if (hasError) {
                val listener= ResultErrorDialogListener(activity, taskFragment, 0)
                val d=activity.getString(R.string.attenzione)
                val e=activity.getString(R.string.MessageDialogError)

                val builder= MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(d)
                builder.setMessage(e)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                val dialog = builder.create()
                dialog.show()
            }
            else {
                if (sessioneUtenteTerminata) {
                    val d = AlertDialog.Builder(taskFragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    d.setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickHandler(taskFragment, 9)).show()

                }
                else {
                    if (hasSaxError) {
                        var descrizione= report.descrizione
                        val listener= DialogActionListener(activity, taskFragment, 29)
                        val titolo=activity.getString(R.string.attenzione)
                        if (descrizione == null) {
                            descrizione= activity.getString(R.string.MessageDialogError)
                        }

                        val builder= MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(titolo)
                        builder.setMessage(descrizione)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog = builder.create()
                        dialog.show()
                    }
                    else {
                        // A null titolo or descrizione still passes this test because null is not
                        // equal to ""; a null title then falls back to the attention string and a
                        // null description to the generic error text. If either value is empty,
                        // the generic dialog below is shown.
                        if (serviceResultWarningHandler.service.titolo != "" && serviceResultWarningHandler.service.descrizione != "") {
                            val activity1 = taskFragment.activity!!
                            val titolo = serviceResultWarningHandler.service.titolo
                            val descrizione = serviceResultWarningHandler.service.descrizione
                            val listener= DismissClickListener(7)
                            var titolo1 = titolo
                            if (titolo1 == null) {
                                titolo1= activity1.getString(R.string.attenzione)
                            }
                            var descrizione1 = descrizione
                            if (descrizione1 == null) {
                                descrizione1 = activity1.getString(R.string.MessageDialogError)
                            }
                            val builder= MaterialAlertDialogBuilder(activity1, 0)
                            builder.setTitle(titolo1)
                            builder.setMessage(descrizione1)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog = builder.create()
                            dialog.show()
                        }
                        else {
                            val title=taskFragment.getString(R.string.attenzione)
                            val message=taskFragment.getString(R.string.msg_errore_generico)
                            // Type 0 also pops the back stack on Ok, logging a different message
                            // than type 1.
                            val listener= ResultDialogListener(activity, taskFragment, 0)
                            var titolo: String? = title
                            var descrizione: String? = message
                            val builder= MaterialAlertDialogBuilder(activity, 0)
                            if (titolo == null) {
                                titolo=activity.getString(R.string.attenzione)
                            }
                            if (descrizione == null) {
                                descrizione= activity.getString(R.string.MessageDialogError)
                            }
                            builder.setTitle(titolo)
                            builder.setMessage(descrizione)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
        }
    }
}
