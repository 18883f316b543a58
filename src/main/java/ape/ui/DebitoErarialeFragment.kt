/*
 * Fragment for the tax-debt step. It reads service settings from its arguments, inflates and binds
 * the form, and shows the interest rate. Its RequestTask posts the entered duration,
 * non-instalment amount and rate to the endpoint and parses the reply. onPreExecute shows a tagged
 * progress dialog, and doInBackground records the outcome in flags. onPostExecute removes the
 * dialog, then either shows one error dialog or hands the computed amount to the attached
 * OnAvantiDebitoListener. The binding exists only between onCreateView and onDestroyView, and the
 * task reads it from its background thread.
 */
package ape.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.ui.clicks.ClickDispatcher
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import org.xml.sax.SAXException
import app.ui.binding.ScrollScreenBinding
import ape.parsing.InstallmentHandler
import app.dialog.DialogClickListener3
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.DialogClickHandler
import app.click.DialogClickHandler2

class DebitoErarialeFragment : SecureCacheFragment() {

    @JvmField
    val tag = DebitoErarialeFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = tag

    // Generated ViewBinding for ape_i_tuoi_dati_debito_erariale.xml
    var binding: ScrollScreenBinding? = null

    /**
     * Passed to ProgressDialogFragment in onPreExecute; in this file it is only read.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Fails at once when the host does not implement OnAvantiDebitoListener, rethrowing with a
     * message that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnAvantiDebitoListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiDebitoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // The instance is retained, so these fields and a running task outlive a configuration
        // change instead of being rebuilt.
        retainInstance = true
        val args = arguments
        if (args != null) {
            // The keys must match those written by newInstance; a missing key leaves its field
            // null.
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            method = args.getString("KEY_METODO")
            serviceName = args.getString("KEY_NOME_SERVIZIO")
            interestRate = args.getString(interestRateKey)
            // A missing rate becomes an empty string, which onViewCreated shows and the request
            // sends as an empty TassoInteresse.
            interestRate = interestRate ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ape_i_tuoi_dati_debito_erariale, container, false)
        // id of the view currently being looked up, reported if it is missing
        var missingId = R.id.btn_calcolarata
        // Each step sets missingId before its lookup, so the exception names the first absent
        // view. For example, if btn_calcolarata exists but textAnniAmmDebitiErariali does not, the
        // message reports textAnniAmmDebitiErariali.
        val calcolaButton = ViewBindings.findChildViewById(view, R.id.btn_calcolarata) as Button?
        if (calcolaButton != null) {
            missingId = R.id.textAnniAmmDebitiErariali
            val durataEditText = ViewBindings.findChildViewById(view, R.id.textAnniAmmDebitiErariali) as EditText?
            if (durataEditText != null) {
                missingId = R.id.textDebitoErarialeNonRateizzato
                val importoEditText = ViewBindings.findChildViewById(view, R.id.textDebitoErarialeNonRateizzato) as EditText?
                if (importoEditText != null) {
                    missingId = R.id.textTassoIntAnnuoDebitiErariali
                    val tassoTextView = ViewBindings.findChildViewById(view, R.id.textTassoIntAnnuoDebitiErariali) as AppCompatTextView?
                    if (tassoTextView != null) {
                        missingId = R.id.titolo
                        val titoloTextView = ViewBindings.findChildViewById(view, R.id.titolo) as AppCompatTextView?
                        if (titoloTextView != null) {
                            // The layout root must be a ConstraintLayout for this cast, and the
                            // binding is stored only after all five lookups succeed.
                            val layout = view as ConstraintLayout
                            binding = ScrollScreenBinding(layout, calcolaButton, durataEditText, importoEditText, tassoTextView, titoloTextView)
                            return layout
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; any later binding!! read then throws
        // NullPointerException, which in doInBackground ends in the catch-all branch with
        // hasError.
        binding = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Shows the rate read in onCreate, or empty text if none was passed.
        binding!!.formContainer.text = interestRate
        (binding!!.navigationText as Button).setOnClickListener(ClickDispatcher(11, this))
    }

    /**
     * These are copied from the arguments in onCreate. doInBackground unwraps all six with !!, so
     * if any one is null the request ends with hasError.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var serviceName: String? = null
    var method: String? = null

    /**
     * Argument key for the interest rate, used both by newInstance and by onCreate.
     */
    val interestRateKey = "TASSO_INTERESSE_DEBITO_ERARIALE"

    var interestRate: String? = null

    /**
     * Set in onAttach to the host activity; it receives the amount after a successful request.
     */
    var listener: OnAvantiDebitoListener? = null

    interface OnAvantiDebitoListener {
        fun setTuoiDati(informativa: String?)
    }

    /**
     * The four flags and segnalazione carry the outcome from doInBackground to onPostExecute on
     * the main thread. onPostExecute checks hasError first, then sessionExpired, then hasXmlError.
     */
    inner class RequestTask : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var result: InstallmentHandler = InstallmentHandler()
        var hasError = false
        var sessionExpired = false
        var hasXmlError = false
        var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    // Blank fields are sent as empty strings. The duration comes from
                    // binding.logoView and the amount from binding.titleText, both cast to
                    // EditText.
                    val durataText = if ((binding!!.logoView as EditText).text != null) (binding!!.logoView as EditText).text.toString() else ""
                    val importoText = if ((binding!!.titleText as EditText).text != null) (binding!!.titleText as EditText).text.toString() else ""
                    val tassoInteresse = interestRate ?: ""

                    val parameters = HashMap<String, String>()
                    parameters["Servizio"] = serviceName!!
                    parameters["Metodo"] = method!!
                    // Pairs are joined by '|' and each name and value by ';'. For duration 10,
                    // amount 5000 and rate 2.5 this gives
                    // DurataAmmortamento;10|ImportoNonRateizzato;5000|TassoInteresse;2.5.
                    parameters["Parametri"] = "DurataAmmortamento;$durataText|ImportoNonRateizzato;$importoText|TassoInteresse;$tassoInteresse"

                    response = HttpRequests.postForm(endpoint!!, parameters, cookie!!, appVersion!!, srcPortal!!)
                    // Checked again so that a task cancelled during the network call skips
                    // parsing.
                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, result)
                    }
                }
            } catch (ex: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", ex)
            } catch (ex: SAXException) {
                // The reply did not parse as an installment, so it is parsed again as an error
                // report to get a description. If that parse also fails, hasError is set as well,
                // and hasError takes precedence in onPostExecute.
                hasXmlError = true
                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", ex)
                }
                Log.e(tag, "SAXException", ex)
            } catch (ex: ResponseException) {
                // ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException", ex)
            } catch (ex: Exception) {
                // Any other failure is reported as a generic error, including a
                // NullPointerException from the !! unwraps.
                response = ""
                hasError = true
                Log.e(tag, "Exception", ex)
            }
        }

        /**
         * For a cancelled task, AsyncTask calls this instead of onPostExecute, so neither the
         * dialog removal nor any result handling runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")
            // With no attached activity, the result is dropped and no dialog is shown.
            val act: FragmentActivity? = activity
            if (act != null) {
                val fm = act.supportFragmentManager
                val ft = fm.beginTransaction()
                // This uses the same tag as onPreExecute. commitAllowingStateLoss lets the removal
                // go through even after the activity has saved its state.
                val pdf = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    ft.remove(pdf)
                    ft.commitAllowingStateLoss()
                }
                // Only one outcome is shown. Because hasError is checked first, a failed
                // error-report parse shows the generic message instead of the XML one.
                if (hasError) {
                    val clickListener = ErrorDialogClickListener(act, this@DebitoErarialeFragment, 0)
                    val title = act.getString(R.string.attenzione)
                    val message = act.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(5, this@DebitoErarialeFragment))
                    builder.show()
                } else if (hasXmlError) {
                    var description: String? = segnalazione.descrizione
                    val clickListener = DialogClickListener3(act, 5, this@DebitoErarialeFragment)
                    val title = act.getString(R.string.attenzione)
                    // Uses the server's description when the report had one, otherwise the generic
                    // error text.
                    val message = description ?: act.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler(7, this@DebitoErarialeFragment))
                    builder.show()
                } else {
                    // A missing installment and an empty amount both count as failure and produce
                    // the generic error dialog.
                    val installment = result.installment
                    val debitoErariale = if (installment != null) installment.amount else ""
                    if (debitoErariale.equals("", ignoreCase = true)) {
                        val title = this@DebitoErarialeFragment.getString(R.string.attenzione)
                        val message = this@DebitoErarialeFragment.getString(R.string.msg_errore_generico)
                        val clickListener = ErrorDialogClickListener(act, this@DebitoErarialeFragment, 1)
                        val builder = MaterialAlertDialogBuilder(act, 0)
                        builder.setTitle(title ?: act.getString(R.string.attenzione))
                        builder.setMessage(message ?: act.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // On success the amount goes to the host; without a listener nothing
                        // happens.
                        if (listener != null) {
                            listener!!.setTuoiDati(debitoErariale!!)
                        }
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val act: FragmentActivity? = activity
            if (act != null) {
                val fm = act.supportFragmentManager
                // Shown under the tag that onPostExecute looks up to remove it.
                ProgressDialogFragment.Factory.newInstance(act, task, getString(R.string.caricamento), false)
                        .show(fm, "progressDialogFragmentForTask")
            }
            // A fresh handler, so parsing starts without values left from an earlier run.
            result = InstallmentHandler()
        }

    }

    /**
     * A null cookie is stored as is, and the request then fails at cookie!! and reports hasError.
     */
    companion object {
        /** The tax-debt installment step (arguments as onCreate reads them). */
        fun newInstance(endpoint: String, cookie: String?, srcPortal: String, appVersion: String, servizio: String, metodo: String, tassoInteresse: String?) =
            DebitoErarialeFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", appVersion)
                    putString("KEY_NOME_SERVIZIO", servizio)
                    putString("KEY_METODO", metodo)
                    putString(interestRateKey, tassoInteresse)
                }
            }
    }
}
