/*
 * Reads the endpoint, session values and the two section switches from the arguments in onCreate,
 * shows or hides the payment and facility sections to match, and wires the send button. SendTask
 * collects the visible fields on the main thread in onPreExecute, posts them in doInBackground,
 * and in onPostExecute either shows an error or report dialog or leaves the screen. The binding
 * exists only between onCreateView and onDestroyView, and SendTask reads it with !!, so a task
 * must start while the view is alive.
 */
package app.bonus.fragments

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.ui.binding.BonusNidoFormBinding
import g8.ClickListener
import it.inps.mobile.app.tablet.R

/**
 * The Bonus Nido invoice form: month and year, nursery name, amount, payment date and receipt
 * number; the IBAN and holder when a payment is asked for, the facility's type, code and VAT
 * number (and, for a private one, its authorisation) when a facility is asked for. Its send
 * button is checked by g8.ClickListener kind 14, which starts SendTask.
 */
class BonusNidoFormFragment : SecureCacheFragment() {

    val logTag = BonusNidoFormFragment::class.java.simpleName

    var binding: BonusNidoFormBinding? = null

    /**
     * Any of these six is null when its key is missing from the arguments, and it reaches
     * HttpRequests.postForm unchecked.
     */
    var url: String? = null
    var servizio: String? = null
    var metodo: String? = null
    var cookies: String? = null
    var appVersion: String? = null
    var source: String? = null

    /** When true the IBAN and holder fields must be filled. */
    var pagamentoRichiesto = false
    /** When true the facility's type, code and VAT number must be filled. */
    var strutturaRichiesta = false

    var sendTask: AsyncTask<Unit, Unit, Unit>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            url = getString("url")
            servizio = getString("servizio")
            metodo = getString("metodo")
            cookies = getString("cookies")
            appVersion = getString("appVersion")
            source = getString("source")
            // getBoolean yields false for an absent key, so both sections stay hidden unless the
            // caller asks for them.
            pagamentoRichiesto = getBoolean("pagamentoRichiesto")
            strutturaRichiesta = getBoolean("strutturaRichiesta")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BonusNidoFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // GONE also removes the section from the layout, and SendTask skips those fields by the
        // same flags, so hidden sections are never sent.
        binding!!.pagamentoLayout.visibility = if (pagamentoRichiesto) View.VISIBLE else View.GONE
        binding!!.strutturaLayout.visibility = if (strutturaRichiesta) View.VISIBLE else View.GONE
        binding!!.btnInvia.setOnClickListener(ClickListener(14, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding!! read, such as a SendTask started late, throws
        // NullPointerException.
        binding = null
    }

    fun showDialog(dialog: AlertDialog) {
        dialog.show()
    }

    /** Sends the form as "key;value" pairs joined by '|'; a <Segnalazione> answer is shown. */
    inner class SendTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Filled in onPreExecute on the main thread before doInBackground runs, so the background
         * thread reads a finished string.
         */
        var parametri = ""
        var responseXml: String? = null
        var hasError = false
        /**
         * HttpRequests.parseXml fills this handler in the background; onPostExecute then reads its
         * description.
         */
        val handler = ResponseXmlHandler()

        override fun onPreExecute() {
            val b = binding!!
            // linkedMapOf keeps insertion order, so the fields go out in this order, with the
            // optional sections appended after ricevuta.
            val values = linkedMapOf(
                "mese" to b.meseSpinner.selectedItem?.toString(),
                "anno" to b.annoSpinner.selectedItem?.toString(),
                "denominazione" to b.denominazioneCampo.viewCampo.text.toString(),
                "importo" to b.importoCampo.viewCampo.text.toString(),
                "data" to b.dataField.text.toString(),
                "ricevuta" to b.ricevutaCampo.viewCampo.text.toString()
            )
            if (pagamentoRichiesto) {
                values["iban"] = b.ibanCampo.viewCampo.text.toString()
                values["intestatario"] = b.intestatarioCampo.viewCampo.text.toString()
            }
            if (strutturaRichiesta) {
                values["tipoStruttura"] = b.tipoStrutturaSpinner.selectedItem?.toString()
                values["codiceStruttura"] = b.codiceStrutturaCampo.viewCampo.text.toString()
                values["partitaIva"] = b.partitaIvaCampo.viewCampo.text.toString()
                values["autorizzazione"] = b.autorizzazioneCampo.viewCampo.text.toString()
                values["estremi"] = b.estremiCampo.viewCampo.text.toString()
                values["dataAutorizzazione"] = b.dataAutorizzazioneCampo.viewCampo.text.toString()
            }
            // Values are not escaped, so a ';' or '|' typed in a field goes out unchanged. With
            // both spinners empty and nothing typed, the result is
            // mese;null|anno;null|denominazione;|importo;|data;|ricevuta;, because a null
            // selection prints as null.
            parametri = values.entries.joinToString("|") { "${it.key};${it.value}" }
        }

        override fun doInBackground(vararg params: Unit) {
            try {
                // Servizio, Metodo and Parametri are the only three form fields posted; nulls are
                // put in as they are.
                val paramMap = HashMap<String, String?>()
                paramMap["Servizio"] = servizio
                paramMap["Metodo"] = metodo
                paramMap["Parametri"] = parametri
                responseXml = HttpRequests.postForm(url, paramMap, cookies, appVersion, source)
                // Runs only if postForm returned; a throw from either call sets hasError, and
                // parsing is skipped.
                HttpRequests.parseXml(responseXml, handler)
            } catch (e: Exception) {
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            // A detached fragment returns here silently, so a send that finishes late shows
            // nothing.
            val activity = activity ?: return
            // An exception wins over any reply; otherwise a <Segnalazione tag, matched ignoring
            // case, shows the handler's description. Any other reply, even a null one, counts as
            // success. If that description is null, message is null too and the form closes as on
            // success.
            val message = when {
                hasError -> getString(R.string.MessageDialogError)
                responseXml?.contains("<Segnalazione", true) == true -> handler.description
                else -> null
            }
            if (message != null) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.attenzione)
                builder.setMessage(message)
                builder.setPositiveButton(android.R.string.ok, null)
                showDialog(builder.create())
            } else {
                // Success leaves the form through the activity's back handling, as if the user had
                // pressed back.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
