/*
 * Loads a list of DomandaVO records in the background and shows them in a dialog list, or shows an
 * error or empty-list dialog instead. The body first comes from an encrypted cache, and the
 * service is called only when the cache returns nothing. onCreate reads the connection settings
 * from the arguments and starts LoadDomandeTask. The task's onPreExecute shows a progress dialog
 * and creates the parser. doInBackground fills the parser, and onPostExecute removes the progress
 * dialog and picks which dialog or list to show. retainInstance keeps the parsed list across view
 * recreation, and onViewCreated rebinds it.
 */
package app.domande2

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.EsitiListBinding
import app.dettaglio.DialogClickHandler
import app.dialog.DialogClickListener2
import app.galvovik.adapter.DomandeAdapter
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galvovik.model.DomandaVO
import java.io.IOException
import selrilio.ErrorDialogListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import app.galviria.xml.DomandeListParser

class EsitoDomandeGalviriaFragment : StyledDialogFragment() {
    /**
     * Holds the running load, which onPreExecute hands to the progress dialog factory.
     */
    private var task: AsyncTask<Unit?, Unit?, Unit>? = null
    private lateinit var url_sgw: String
    private lateinit var cookies: String
    private lateinit var versioneApp: String
    private lateinit var nomeServizio: String
    private lateinit var nomeMetodo: String
    private lateinit var srcPortal: String
    /**
     * Assigned in onAttach from the host context, so the host must implement OnDomandaListener.
     */
    lateinit var listener: OnDomandaListener
    private var binding: EsitiListBinding? = null
    /**
     * Stays null until a load succeeds with a parsed list; because the instance is retained, it
     * survives view recreation.
     */
    private var domande: List<DomandaVO>? = null
    private var adapter: DomandeAdapter? = null
    private val tag = EsitoDomandeGalviriaFragment::class.java.simpleName
    /** The tag the shared dialog dispatchers log under. */
    val logTag: String get() = tag
    /**
     * Appended to the first eight characters of the stored code to form the cache key used by both
     * the read and the write.
     */
    private val cryptPrefix = "EDGalviria"
    private lateinit var secretKey: String
    private lateinit var tempoMassimoFile: String
    private val keyName = "EsitoDomandeGalviria"
    /**
     * The host is cast as soon as the fragment attaches, so a host of the wrong type fails here
     * rather than later on a selection.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnDomandaListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The retained instance keeps its fields and the task across activity recreation, so
        // onCreate and the load run once rather than on every rotation.
        retainInstance = true

        val args = arguments

        // Each value is read with !!, so a bundle missing any one of these keys throws here.
        if (args != null) {
            url_sgw = args.getString("URL")!!
            nomeServizio = args.getString("SERVIZIO")!!
            nomeMetodo = args.getString("METODO")!!
            versioneApp = args.getString("VER_APP")!!
            srcPortal = args.getString("SRC")!!
            cookies = args.getString("COOKIES")!!
            secretKey = args.getString("KEY_SECRET_CRYPT")!!
            tempoMassimoFile = args.getString("KEY_MAX_TIME_FILE")!!
        }

        // execute runs onPreExecute on the main thread before doInBackground, so the progress
        // dialog and parser exist before the background work begins.
        task = LoadDomandeTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = EsitiListBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view while the fragment itself is retained;
        // onViewCreated binds a new one.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.title.text = getString(it.inps.mobile.app.tablet.R.string.galvovik_elenco_domande)
        binding!!.title.setTextSize(17f)

        // If the load finished before this view was created, the stored list is bound now;
        // otherwise onPostExecute binds it.
        if (domande != null) {
            populateList()
        }
    }

    inner class LoadDomandeTask : AsyncTask<Unit?, Unit?, Unit>() {
        /**
         * onPostExecute checks hasError before hasParseError, so a failure while reading the error
         * report shows the generic message.
         */
        private var hasError = false
        private var hasParseError = false
        private var response: String? = null
        /**
         * Starts empty and is replaced by the report parsed from a response that is not in list
         * format.
         */
        private var segnalazione = Segnalazione()
        /**
         * Created in onPreExecute and filled by parseXml in doInBackground.
         */
        private var responseData: DomandeListParser? = null
        override fun doInBackground(vararg voids: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                val activity = activity
                // This is null when the fragment has no activity; otherwise the preference value
                // is read, with a fallback when it is absent.
                var cuid = if (activity != null) activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)?.getString("textCFperservizi", "12345678") else null

                // The cache key is the first 8 characters of the stored code plus the service prefix
                response = SecureCacheFragment.readCachedResponse(
                    getActivity()!!,
                    cuid?.substring(0, 8) + cryptPrefix,
                    secretKey,
                    tempoMassimoFile,
                    keyName
                )

                // A load cancelled after the cache read skips the network call and parsing, and
                // onCancelled runs instead of onPostExecute.
                if (!isCancelled) {
                    var usingCache = false

                    // Only the service and method names go in the form body; cookies, app version
                    // and source are passed separately to postForm.
                    val params = HashMap<String?, String?>()
                    params["Servizio"] = nomeServizio
                    params["Metodo"] = nomeMetodo

                    // A non-empty cached response is used instead of calling the service
                    if (response != null && !response!!.equals(
                            "",
                            false
                        )
                    ) {
                        usingCache = true
                    } else {
                        response = HttpRequests.postForm(
                            url_sgw,
                            params,
                            cookies,
                            versioneApp,
                            srcPortal
                        )
                    }

                    // Parses the cached or fresh body into the list parser; a SAXException here
                    // routes to the error-report branch below.
                    HttpRequests.parseXml(
                        response!!,
                        responseData!!
                    )

                    // Only a body fetched from the service is written back, so a cache hit does
                    // not rewrite its own entry.
                    if (!usingCache) {
                        SecureCacheFragment.writeEncryptedCache(
                            getActivity()!!,
                            cuid?.substring(0, 8) + cryptPrefix,
                            response!!,
                            secretKey,
                            keyName
                        )
                    }

                    // Reached only after parsing succeeded, whether the body came from the cache
                    // or the service.
                    HttpRequests.fetchEndpoint(getActivity(), "piwik_galviria_elenco_domande")
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The body is reparsed as an error report, so the service's own description can be
                // shown. For example, a reply that fails list parsing but carries a description
                // shows that text; if this reparse also throws, hasError is set and the generic
                // dialog appears.
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(
                        response!!,
                        handler
                    )
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                // Any other failure, including a missing lateinit value, ends in the generic error
                // dialog.
                response = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
            return
        }

        /**
         * onPostExecute is skipped when the task is cancelled, so this path neither removes the
         * progress dialog nor shows results.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(param: Unit?) {
            super.onPostExecute(param)

            Log.d(tag, "onPostExecute")

            // With no activity, nothing is shown and the parsed list is not stored in domande.
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val ft =
                    fragmentManager.beginTransaction()

                val prev =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                // The progress dialog is found by the same tag used in onPreExecute;
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }


                if (hasError) {
                    val diag = DialogClickListener2(
                        activity,
                        28,
                        this@EsitoDomandeGalviriaFragment
                    )

                    val title = activity.getString(it.inps.mobile.app.tablet.R.string.attenzione)
                    val message = activity.getString(it.inps.mobile.app.tablet.R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", diag).show()
                } else if (hasParseError) {
                    val descrizione = segnalazione.descrizione
                    val diag = ErrorDialogListener(
                        activity,
                        this@EsitoDomandeGalviriaFragment,
                        15
                    )

                    val title = activity.getString(it.inps.mobile.app.tablet.R.string.attenzione)
                    // This falls back to the generic message when the error report carries no
                    // description.
                    val message = descrizione
                        ?: activity.getString(it.inps.mobile.app.tablet.R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", diag)
                    builder.create().show()
                } else {
                    // If the parser yields no list at all, neither the list nor any dialog is
                    // shown.
                    domande = responseData?.applications

                    if (domande != null) {
                        // An empty result shows a non-cancelable notice instead of an empty list.
                        if (domande!!.isEmpty()) {
                            val title = getString(it.inps.mobile.app.tablet.R.string.attenzione)
                            val message = getString(it.inps.mobile.app.tablet.R.string.torvolia_msg_lista_vuota)
                            val diag = DialogClickHandler(
                                activity,
                                this@EsitoDomandeGalviriaFragment,
                                4
                            )

                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", diag)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            populateList()
                        }
                    }
                }
            }
            return
        }

        /**
         * Runs on the main thread; the dialog's tag must match the one onPostExecute looks up to
         * remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity, task, getString(it.inps.mobile.app.tablet.R.string.caricamento), false
                ).also { dialog ->
                    getActivity()?.supportFragmentManager?.run {
                        dialog.show(this, "progressDialogFragmentForTask")
                    }
                }
            }

            responseData = DomandeListParser()
            return
        }
    }

    /**
     * This does nothing for a null or empty list. Otherwise it binds the adapter and a click
     * listener that receives this fragment and the same list.
     */
    private fun populateList() {
        if (domande != null && !domande!!.isEmpty()) {
            val activity = requireActivity()
            adapter = DomandeAdapter(activity, domande!!)
            binding!!.list.adapter = adapter

            binding!!.list.onItemClickListener =
                DomandaItemClickListener(
                    this,
                    domande!!
                )
        }
    }

    /**
     * The host activity implements this, as onAttach enforces, to receive the chosen DomandaVO and
     * a URL string.
     */
    interface OnDomandaListener {
        fun onDomandaSelected(domanda: DomandaVO, url: String?)
    }
}
