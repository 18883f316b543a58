/*
 * Fragment that loads a service description over HTTP and shows its text, with two language image
 * views and a confirm button. In onCreate it reads endpoint, cookie, portal and version from the
 * arguments written by Factory.newInstance, applies the stored language to the locale and starts
 * LoadServiceTask. The task shows a progress dialog and posts the request on a worker thread. It
 * then parses the XML, removes the dialog, and either shows the description or an alert. The host
 * activity must implement ServiceDescriptionListener, and every view access goes through binding,
 * which exists only between onCreateView and onDestroyView.
 */
package app.melbelor

import android.app.Dialog
import app.network.StringUtils
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import dorrorel.DialogButtonActionListener
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.selnora.ui.DismissDialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dratavia.ClickDispatcher
import app.errors.ErrorDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.FormBinding
import app.xml5.ServiceInfoHandler
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R

import java.io.IOException
import java.util.HashMap
import java.util.Locale

import org.xml.sax.SAXException

/**
 * Retained across configuration changes (see onCreate), so fields such as serviceDescription and
 * loadTask outlive the view that shows them.
 */
class ServiceDescriptionFragment : SecureCacheFragment() {
    /**
     * Set in onAttach from the host context and used for the loading indicator calls.
     */
    var listener: ServiceDescriptionListener? = null
    /**
     * These four request values are copied from the arguments in onCreate and passed unchanged to
     * HttpRequests.postForm.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var appVersion: String? = null
    /**
     * Handle of the running LoadServiceTask, also handed to the progress dialog in onPreExecute.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Filled in onPostExecute from the parser; it stays null until a load succeeds, and
     * showDescription shows an alert while it is null.
     */
    var serviceDescription: DescrizioneServizio? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every !! use of it depends on that
     * window.
     */
    var binding: FormBinding? = null
    /**
     * Stored language value read in onCreate; it picks the locale, goes to the parser and decides
     * which section onViewCreated highlights.
     */
    var language: String? = null
    val languageKey: String = "lingua"

    interface ServiceDescriptionListener {
        fun onNextClicked()
        fun onItalianSelected()
        fun goNext()
        fun showLoading()
        fun hideLoading()
    }

    companion object Factory{
        const val DEFAULT_CODE = 0
        /**
         * Stores the four values under the same keys onCreate reads back; a key that differs
         * between the two places would leave that field null.
         */
        fun newInstance(endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String): ServiceDescriptionFragment {
            val instance = ServiceDescriptionFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            instance.arguments = args
            return instance
        }
    }
    /**
     * Needs binding to be set, so it may be called only while the view exists. With a loaded
     * description it writes its descrizione into titleText. Without one it shows a non-cancelable
     * alert built from the generic error strings.
     */
    fun showDescription() {
        if (serviceDescription != null) {
            val descrizione = StringUtils.nullToEmpty(this.serviceDescription?.descrizione)
            binding!!.titleText.setText(descrizione)
        } else {
            val act = this.activity!!
            val title = this.resources.getString(R.string.GalroVex_attenzione_sportelli_sede)
            val msg = this.resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
            val okListener = DialogButtonActionListener(16, this)
            val str = title ?: act.getString(R.string.attenzione)
            val str1 = msg ?: act.getString(R.string.MessageDialogError)

            val builder = MaterialAlertDialogBuilder(act, 0)
            builder.setTitle(str)
            builder.setMessage(str1)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", okListener)
            builder.create().show()
        }

    }

    public override fun onAttach(context: Context) {
        super.onAttach(context);

        try {
            // The host context must implement ServiceDescriptionListener; a failed cast is
            // rethrown with the context in its message, so the host that lacks it is named.
            this.listener = context as ServiceDescriptionFragment.ServiceDescriptionListener;
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDescrizioneServizioInfoListener");
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        Log.d(ServiceDescriptionFragment::class.java.getSimpleName(), "onCreate");
        // Retaining the instance keeps the fields and the running task through configuration
        // changes; onCreate does not run again then, so the load starts once.
        this.setRetainInstance(true);
        val args = getArguments()
        // Without arguments the four request fields stay null.
        if (args != null) {
            endpoint = args!!.getString("KEY_ENDPOINT")
            cookie = args!!.getString("KEY_Cookie")
            srcPortal = args!!.getString("KEY_SRC_PORTAL")
            appVersion = args!!.getString("KEY_VERSIONE_APP")
        }

        val activity = requireActivity()
        // The default is empty, which falls to the Italian branch below; a stored "de-DE", for
        // example, matches startsWith("de") and selects German.
        language = PreferenceManager.getDefaultSharedPreferences(activity).getString(languageKey, "")
        val lang = language
        // Apply the saved language: German if stored, Italian otherwise
        if (lang != null) {
            if (lang.startsWith("de", ignoreCase = true)) {
                setLocale("de", "DE")
            } else {
                setLocale("it", "IT")
            }
        }
        // Started only after language is set, because the task's initializer builds
        // ServiceInfoHandler with it.
        loadTask = LoadServiceTask().execute()
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the container only supplies layout params.
        val root = inflater.inflate(R.layout.galrovex_descrizione_servizio_info, container, false)
        // missingId always names the view looked up last, so the exception below reports the first
        // view that was not found.
        var missingId = R.id.btn_avanti
        val btn_avanti = ViewBindings.findChildViewById<View>(root, R.id.btn_avanti) as Button?
        if (btn_avanti != null) {
            missingId = R.id.btn_italiano
            val btn_italiano = ViewBindings.findChildViewById<View>(root, R.id.btn_italiano) as ImageView?
            if (btn_italiano != null) {
                missingId = R.id.btn_tedesco
                val btn_tedesco = ViewBindings.findChildViewById<View>(root, R.id.btn_tedesco) as ImageView?
                if (btn_tedesco != null) {
                    missingId = R.id.llBandiere
                    val llBandiere = ViewBindings.findChildViewById<View>(root, R.id.llBandiere) as LinearLayout?
                    if (llBandiere != null) {
                        missingId = R.id.llGermania
                        val llGermania = ViewBindings.findChildViewById<View>(root, R.id.llGermania) as LinearLayout?
                        if (llGermania != null) {
                            missingId = R.id.llItalia
                            val llItalia = ViewBindings.findChildViewById<View>(root, R.id.llItalia) as LinearLayout?
                            if (llItalia != null) {
                                missingId = R.id.tvDescrizione
                                val tvDescrizione = ViewBindings.findChildViewById<View>(root, R.id.tvDescrizione) as AppCompatTextView?
                                if (tvDescrizione != null) {
                                    missingId = R.id.tvTitolo
                                    val tvTitolo = ViewBindings.findChildViewById<View>(root, R.id.tvTitolo) as AppCompatTextView?
                                    if (tvTitolo != null) {
                                        binding = FormBinding(
                                            root as LinearLayout,
                                            btn_avanti,
                                            btn_italiano,
                                            btn_tedesco,
                                            llBandiere,
                                            llGermania,
                                            llItalia,
                                            tvDescrizione,
                                            tvTitolo
                                        )
                                        return root as LinearLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if btn_avanti is found but btn_italiano is not, missingId is R.id.btn_italiano
        // and the message carries that id's full resource name.
        val missingName: String = root.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }

    public override fun onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views of a destroyed layout; any !! use of binding
        // throws until onCreateView runs again.
        binding = null;
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        this.listener?.showLoading();
        this.listener?.hideLoading();
        val lang = this.language;
        // Highlight the section of the active language and disable its flag
        if (lang != null) {
            if (lang.startsWith("de", true)) {
                this.binding!!.secondSection.setBackgroundColor(Color.parseColor("#D3D3D3"));
                this.binding!!.photoView.setEnabled(true)
                this.binding!!.secondImage.setEnabled(false)
            } else {
                this.binding!!.sectionContainer.setBackgroundColor(Color.parseColor("#D3D3D3"));
                this.binding!!.photoView.setEnabled(false)
                this.binding!!.secondImage.setEnabled(true)
            }
        }

        binding!!.photoView.visibility = View.VISIBLE
        binding!!.secondImage.visibility = View.VISIBLE

        binding!!.photoView.setOnClickListener(ClickHandler(4, this))
        binding!!.secondImage.setOnClickListener(ClickDispatcher(this, 4))
        val nextClickListener: View.OnClickListener = ButtonClickListener(this, 0)
        binding!!.confirmButton.setOnClickListener(nextClickListener)
        // Covers a load that finished before this view existed, as when a retained instance
        // recreates its view; a null descrizione also passes this check.
        if (this.serviceDescription != null && "" != this.serviceDescription?.descrizione) {
            this.showDescription()
        }
    }

    /**
     * Sets both the JVM default locale and the activity's resource configuration, so later string
     * lookups in this activity use the chosen language.
     */
    fun setLocale(language: String?, country: String?) {
        val locale = Locale(language, country)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        requireActivity().resources.updateConfiguration(
            configuration, requireActivity().resources.displayMetrics
        )
    }

    /**
     * Runs the load in stages: onPreExecute on the main thread, doInBackground on a worker, then
     * onPostExecute on the main thread, or onCancelled instead if the task was cancelled.
     */
    inner class LoadServiceTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Set by network failures, by unexpected exceptions, and when an error response itself
         * fails to parse.
         */
        var hasIoError = false
        /**
         * Set when the response does not parse as a service description.
         */
        var hasSaxError = false
        /**
         * Raw response body; it is kept after a SAXException so it can be parsed again as an error
         * report.
         */
        var xmlResponse: String? = null
        var requestHelper: ServiceInfoHandler
        var segnalazione: Segnalazione

        init {
            // The task is created in onCreate after attach, so context is non-null here, and
            // language has just been read.
            requestHelper = ServiceInfoHandler(context!!, language)
            segnalazione = Segnalazione()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d("r", "doInBackground")
            try {
                if (!isCancelled) {
                    // The form map passed with the request is empty.
                    val localHashMap = HashMap<String?, String?>()

                    xmlResponse = HttpRequests.postForm(
                        endpoint, localHashMap, cookie, appVersion, srcPortal
                    )

                    // Checked again after the network call; if the task was cancelled in between,
                    // the response is not parsed, no flag is set, and onCancelled runs instead of
                    // onPostExecute.
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, requestHelper)
                        return
                    }
                }
            } catch (e: IOException) {
                // Cleared so no partial body is carried forward.
                xmlResponse = ""
                hasIoError = true
                Log.e("r", "IOException", e)
                return

            } catch (e: SAXException) {
                hasSaxError = true
                // The response is not the expected one: read it as an error report
                try {
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, errorHandler)
                    // This report replaces the empty Segnalazione from init and supplies the
                    // dialog message in onPostExecute.
                    segnalazione = errorHandler.report
                } catch (ex: Exception) {
                    // Both flags end up true here; onPostExecute tests hasIoError first, so the
                    // generic error dialog is the one shown.
                    hasIoError = true
                    Log.e("r", "Exception", ex)
                }
                Log.e("r", "SAXException", e);
            } catch (e: Exception) {
                xmlResponse = ""
                hasIoError = true
                Log.e("r", "Exception", e);
                return
            }

        }

        /**
         * Only logs.
         */
        override fun onCancelled() {
            super.onCancelled();
            Log.d("r", "onCancelled");
        }

        override fun onPostExecute(res: Unit) {
            super.onPostExecute(res);
            Log.d("r", "onPostExecute");
            // Nothing happens if the fragment is no longer attached when the task finishes.
            val activity = this@ServiceDescriptionFragment.activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val mTransaction = fm.beginTransaction()
                // The tag matches the one onPreExecute used to show the progress dialog.
                val frg_dialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (frg_dialog != null) {
                    mTransaction.remove(frg_dialog)
                    // commitAllowingStateLoss avoids an exception when the activity has already
                    // saved its state.
                    mTransaction.commitAllowingStateLoss()
                }
                // Order matters here: hasIoError is tested first because the SAX path can set both
                // flags.
                if (hasIoError) {
                    val act = this@ServiceDescriptionFragment.activity!!
                    val str1 = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val dismissListener =
                        DismissDialogClickListener(activity, 11)
                    val title = str1 ?: act.getString(R.string.attenzione)
                    val message = act.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", dismissListener)
                    builder.create().show()
                } else if (hasSaxError) {
                    val mActivity = this@ServiceDescriptionFragment.activity!!
                    val str1 = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val description = segnalazione.descrizione
                    val errorListener = ErrorDialogClickListener(activity, 9)
                    val title = str1 ?: mActivity.getString(R.string.attenzione)
                    // Uses the error report's descrizione when present and the generic message
                    // otherwise.
                    val message = description ?: mActivity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(mActivity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", errorListener)
                    builder.create().show()
                } else {
                    // Success path: the service the handler parsed becomes the fragment's
                    // description.
                    serviceDescription = requestHelper.service
                    // A response that parsed but yielded no service is treated as an error.
                    if (serviceDescription == null) {
                        val act = this@ServiceDescriptionFragment.activity!!
                        val str1 = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val stringWarn = resources.getString(
                            R.string.GalroVex_msg_errore_generico_sportelli_sede
                        )
                        val okListener = DialogClickListener(activity, 12)
                        val title = str1 ?: act.getString(R.string.attenzione)
                        val message = stringWarn ?: act.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(act, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", okListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // showDescription uses binding!!, so this branch needs the view to exist.
                        showDescription()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d("r", "onPreExecute")
            val activity = this@ServiceDescriptionFragment.activity
            if (activity != null) {
                val task = loadTask

                // Shown under the tag that onPostExecute removes, together with the task handle.
                ProgressDialogFragment.Factory.newInstance(
                    activity, task,
                    getString(R.string.GalroVex_caricamento_sportelli_sede), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Replaces the handler built in the initializer, so the parse in doInBackground fills
            // this new instance.
            requestHelper = ServiceInfoHandler(context!!, language)
        }

    }
}
