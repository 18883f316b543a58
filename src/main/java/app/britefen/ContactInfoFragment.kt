/*
 * Collects a mobile number, an email and a landline number from three text fields, shows the
 * office passed in the arguments, and posts the three values to a remote service through
 * SendRequestTask. onAttach requires the host to implement OnAvantiListener, and onCreate reads
 * the office and the request settings from the arguments. onCreateView then builds binding, and
 * onViewCreated writes the office description into the shared BaseFragment.formData. The task
 * reads binding and the request fields, so it must run only after the view exists. On an "OK"
 * outcome it copies the three fields into formData and calls listener.onAvanti(); any other result
 * shows a dialog or nothing.
 */
package app.britefen

import com.google.android.material.dialog.MaterialAlertDialogBuilder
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
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.melnefen.model.CompetentOffice
import app.selnora.ui.DismissDialogClickListener
import app.descrizione.DialogClickListener
import app.network.StringUtils
import app.network.ViewUtils
import app.ui.UiHelpers
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.melbelor.DialogClickHandler2
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener
import app.ui.binding.DialogFormBinding
import app.xml7.ValidazioneHandler
import selrilio.DialogClickListener2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException

/**
 * A fragment whose state lives partly in its own fields (arguments, binding) and partly in the
 * static BaseFragment.formData shared with other fragments.
 */
class ContactInfoFragment : BaseFragment() {

    /**
     * Set only by onCreateView when every required view is found; onViewCreated and
     * SendRequestTask dereference it with !!, so both depend on that having happened.
     */
    var binding: DialogFormBinding? = null
    /**
     * Null only when the fragment has no arguments, because the cast in onCreate throws if
     * arguments exist but lack "SEDE".
     */
    private var sede: CompetentOffice? = null
    private val tag: String = ContactInfoFragment::class.java.simpleName
    // Fields used for remote service
    private var url: String? = null
    private var service: String? = null
    private var method: String? = null
    private var appVersion: String? = null
    private var source: String? = null
    /**
     * The request fields stay null when a key is absent; url, cookies, appVersion and source are
     * later forced with !!, and the resulting NullPointerException lands in the generic catch of
     * doInBackground, which turns it into the error dialog.
     */
    private var cookies: String? = null

    /**
     * Holds the attached context itself, cast to the interface; it is what onPostExecute calls
     * after a successful submit.
     */
    var listener: OnAvantiListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnAvantiListener fails at attach time with a
        // ClassCastException naming the context, rather than later at the first onAvanti call.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps these argument-derived fields and the binding reference across
        // configuration changes, because onCreate is not run again for it.
        retainInstance = true
        val args = arguments
        if (args != null) {
            // The cast to a non-null type throws if the "SEDE" entry is missing or null, so a
            // Bundle without it makes onCreate fail.
            sede = args.getSerializable("SEDE") as CompetentOffice
            url = args.getString("URL")
            service = args.getString("SERVIZIO")
            method = args.getString("METODO")
            appVersion = args.getString("VER_APP")
            source = args.getString("SRC")
            cookies = args.getString("COOKIES")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to container; the root must be a ScrollView or the cast
        // further down throws ClassCastException.
        val view: View = inflater.inflate(R.layout.britefen_altre_informazioni_recapito, container, false)
        // Binds every required child view; the id of the first missing one is reported
        var id = R.id.btnAvanti
        val avanti = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnAvanti) as Button?
        if (avanti != null) {
            id = R.id.etCellulare
            val etCellulare = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etCellulare) as AppCompatEditText?
            if (etCellulare != null) {
                id = R.id.etEmail
                val etEmail = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etEmail) as AppCompatEditText?
                if (etEmail != null) {
                    id = R.id.etTelefono
                    val etTelefono = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etTelefono) as AppCompatEditText?
                    if (etTelefono != null) {
                        id = R.id.labelAltreInfoRecapito
                        // The label views are only checked for presence and are not kept in the
                        // binding.
                        if ((androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.labelAltreInfoRecapito) as AppCompatTextView?) != null) {
                            id = R.id.labelSedeInps
                            if ((androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.labelSedeInps) as AppCompatTextView?) != null) {
                                id = R.id.linearLayoutAltreInfoRecapito
                                val linearLayout = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.linearLayoutAltreInfoRecapito) as LinearLayout?
                                if (linearLayout != null) {
                                    id = R.id.textView17
                                    if ((androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.textView17) as AppCompatTextView?) != null) {
                                        id = R.id.tvSedeInps
                                        val tvSedeInps = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvSedeInps) as AppCompatTextView?
                                        if (tvSedeInps != null) {
                                            val root = view as ScrollView
                                            // The binding keeps seven views: the root, the button,
                                            // the three edit texts, the layout and the office text
                                            // view.
                                            binding = DialogFormBinding(root, avanti, etCellulare, etEmail, etTelefono,
                                                    linearLayout, tvSedeInps)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the id that failed, e.g.
        // R.id.etEmail if the button and mobile field were found but the email field was not.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Never null here, since onCreateView either assigns binding or throws.
        binding!!.let {
            (it.avanti as Button).setOnClickListener(TaggedClickListener(this, 23))
            // With no office argument the text view keeps whatever the layout gives it, and
            // formData.inpsOffice is not written.
            if (sede != null) {
                val tmpSede = sede!!
                // Five office fields fill the placeholders of the format string, each passed
                // through StringUtils.valueOrDefault with a null default.
                val descrizioneSede = getString(R.string.britefen_sede_competenza,
                        StringUtils.valueOrDefault(it.tvSedeInps.context, tmpSede.officeName, null),
                        StringUtils.valueOrDefault(it.tvSedeInps.context, tmpSede.address, null),
                        StringUtils.valueOrDefault(it.tvSedeInps.context, tmpSede.postalCode, null),
                        StringUtils.valueOrDefault(it.tvSedeInps.context, tmpSede.municipality, null),
                        StringUtils.valueOrDefault(it.tvSedeInps.context, tmpSede.province, null))
                Log.d(tag, "Sede -> $descrizioneSede")
                // Stored in the static form data so later steps of the flow can read the same
                // office text that is shown here.
                BaseFragment.formData.inpsOffice = descrizioneSede
                it.tvSedeInps.text = descrizioneSede
            }
        }
    }

    // Private classes
    /** Sends the contact details (a new task each time). */
    fun SubmitTask() = SendRequestTask()

    /**
     * An inner class, so it reads the fragment's binding and request fields directly. onPreExecute
     * shows a progress dialog, doInBackground sends and parses, and onPostExecute removes that
     * dialog by tag and picks one of three outcomes: error, report dialog or navigation.
     */
    inner class SendRequestTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        // hasError and hasParseError are set only in doInBackground and read only in
        // onPostExecute, where hasError is checked first.
        private var hasError = false
        private var hasParseError = false
        private var requestData = ValidazioneHandler()
        // Filled only on the fallback parse after a SAXException; otherwise it stays a fresh
        // Segnalazione.
        private var report = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val currentActivity = activity
            if (currentActivity != null) {
                // The tag "progressDialogFragmentForTask" must match the one onPostExecute
                // searches for, or the dialog is not removed.
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(currentActivity, this, getString(R.string.caricamento), true)
                progressDialogFragment.show(currentActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            requestData = ValidazioneHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // A task cancelled before this point sends nothing; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    // Construct data
                    val data: MutableMap<String, String> = HashMap()
                    data["Servizio"] = service ?: ""
                    data["Metodo"] = method ?: ""
                    // Concatenation with "" turns each field's Editable into a plain String.
                    val mobile = "" + (binding!!.etCellulare as AppCompatEditText).text
                    val email = "" + (binding!!.etEmail as AppCompatEditText).text
                    val phone = "" + (binding!!.etTelefono as AppCompatEditText).text
                    data["Parametri"] = "cellulare;$mobile|email;$email|telefono;$phone"
                    response = HttpRequests.postForm(url!!, data, cookies!!, appVersion!!, source!!)
                    // A body the ValidazioneHandler cannot parse throws SAXException, which sends
                    // control to the fallback parse below.
                    HttpRequests.parseXml(response!!, requestData)
                }
            } catch (ioEx: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException")
            } catch (xmlEx: SAXException) {
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    report = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1")
                }
                Log.e(tag, "SAXException")
            } catch (ex: Exception) {
                // Catches everything else, including the NullPointerException from a missing
                // request argument, and reduces it to the generic error dialog.
                response = ""
                hasError = true
                Log.e(tag, "Exception")
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            val currentActivity = activity
            if (currentActivity != null) {
                val fm = currentActivity.supportFragmentManager
                val ft = fm.beginTransaction()
                // Removal uses commitAllowingStateLoss, so it does not throw when the activity has
                // already saved its state.
                val fragmentByTag = currentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragmentByTag != null) {
                    ft.remove(fragmentByTag)
                    ft.commitAllowingStateLoss()
                }
                // Priority order: hasError, then hasParseError, then the parsed outcome; with both
                // flags true only the generic error dialog appears.
                if (hasError) {
                    val context: Context = requireActivity()
                    val okListener = DialogClickListener3(currentActivity, 27, this@ContactInfoFragment)
                    val title = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    val errorBuilder = MaterialAlertDialogBuilder(context, 0)
                    errorBuilder.setTitle(title)
                    errorBuilder.setMessage(message)
                    errorBuilder.setCancelable(false)
                    UiHelpers.showWithPositiveButton(errorBuilder, "Ok", okListener)
                } else {
                    if (hasParseError) {
                        val builder: AlertDialog.Builder?
                        when (report.codice) {
                            "AVV" -> {
                                builder = AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.attenzione)
                                builder.setMessage(report.descrizione)
                                builder.setPositiveButton(android.R.string.ok, DialogClickListener(9, this@ContactInfoFragment))
                                builder.show()
                            }
                            "ERR" -> {
                                builder = AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.attenzione)
                                builder.setMessage(report.descrizione)
                                builder.setPositiveButton(android.R.string.ok, DialogClickListener2(currentActivity, 18))
                                builder.show()
                            }
                            "WR" -> {
                                builder = AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.attenzione)
                                builder.setMessage(report.descrizione)
                                builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(25))
                                builder.show()
                            }
                            else -> {
                                val builder1 = ViewUtils.createAlert(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)
                                val warnDescrizione = report.descrizione
                                builder1.setMessage(warnDescrizione)
                                builder1.setPositiveButton(android.R.string.ok, DismissDialogClickListener(currentActivity, 15))
                                builder1.show()
                            }
                        }
                    } else {
                        val responseData = requestData.result
                        // The comparison ignores case, so "OK" and "ok" both pass. A null result
                        // or any other outcome shows nothing and leaves the user on this screen.
                        if (responseData?.outcome.equals("OK", true)) {
                            // The values are read again from the fields at completion, so formData
                            // gets the text as it stands now.
                            BaseFragment.formData.phone = "" + (binding!!.etTelefono as AppCompatEditText).text
                            BaseFragment.formData.mobile = "" + (binding!!.etCellulare as AppCompatEditText).text
                            BaseFragment.formData.email = "" + (binding!!.etEmail as AppCompatEditText).text
                            // Called at most once per successful run; the host moves the flow
                            // forward.
                            listener!!.onAvanti()
                        }
                    }
                }
            }
        }

        // Only logs, so the flags, formData and listener are left untouched for a cancelled run.
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

    }

    companion object {
        /** Default state of the send task, as the dialog listeners read it. */
        const val DEFAULT_STATE = 0
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    interface OnAvantiListener {
        /**
         * Invoked by onPostExecute only after an "OK" outcome; onContactInfoSaved by default just
         * forwards to it.
         */
        fun onAvanti()

        /** The contact details were copied into the application: the flow goes on. */
        fun onContactInfoSaved() = onAvanti()
    }
}
