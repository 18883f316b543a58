/*
 * Loads and shows the news list for one office. onCreate reads the endpoint, cookie, portal, app
 * version and office code from the arguments, then starts NewsLoadTask, which posts the office
 * code and parses the XML reply on a background thread. onPreExecute shows a progress dialog under
 * the tag "progressDialogFragmentForTask", and onPostExecute removes it, then shows an error
 * dialog or builds a NewsListAdapter. The instance is retained and the task can finish before or
 * after the view exists, so the adapter is kept in a field and attached by onPostExecute or,
 * later, by onViewCreated.
 */
package app.melbelor

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.galrovex.adapter.NewsListAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.EsitiListBinding
import app.ui.listener.DialogClickListener2
import app.network.StringUtils
import app.xml5.TestiHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import java.util.HashMap

class NewsSedeFragment : SecureCacheFragment() {

    var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    var appVersion: String? = null

    val logTag: String = NewsSedeFragment::class.java.simpleName

    // KEYs
    private val codeKey = "COD"
    /**
     * Starts empty; onCreate overwrites it from the "COD" argument.
     */
    private var sedeCode: String = ""

    private var adapter: NewsListAdapter? = null
    /**
     * Assigned from execute(), which returns the same task instance.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private var binding: EsitiListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // A retained instance skips onCreate on recreation, so the load runs once while only the
        // views are rebuilt.
        retainInstance = true

        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            // The !! throws NullPointerException when arguments exist but hold no string under
            // "COD", for example when the Factory was given a null codiceSede.
            sedeCode = args.getString(codeKey)!!
        }

        // Loading starts before any view exists, so results reach the screen through the adapter
        // field, not directly.
        loadTask = NewsLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.galrovex_news_sede, container, false)
        binding = EsitiListBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null binding is how onPostExecute learns there is no view to fill.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.title.text = getString(R.string.GalroVex_news_della_sede)
        // The adapter is non-null only after a run that ended without I/O or parse errors, so a
        // view rebuilt after that run gets the list at once.
        if (adapter != null) {
            binding!!.list.adapter = adapter
        }
    }

    // INNER CLASS
    inner class NewsLoadTask : AsyncTask<Unit, Unit, Unit>() {

        // TASK FLAGS
        private var hasIoError = false
        /**
         * Set only in doInBackground and read in onPostExecute. hasIoError is checked first, so
         * when the report fallback also fails, the generic error dialog wins.
         */
        private var hasSaxError = false

        // NETWORK DATA
        internal var response: String? = null
        // Fill default XML object on creation to avoid NullPointerException
        internal var testiHandler: TestiHandler = TestiHandler()
        /**
         * Replaced only in the SAX fallback; its descrizione becomes the dialog message.
         */
        internal var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                // Cancellation is checked before the post and again before parsing; a cancel
                // between the two skips the parse but still reaches the analytics fetch.
                if (!isCancelled) {
                    val postParams = HashMap<String, String>()
                    postParams["Cod_Sede"] = sedeCode
                    response = HttpRequests.postForm(endpoint, postParams, cookie, appVersion, srcPortal)

                    if (!isCancelled) {
                        HttpRequests.parseXml(response, testiHandler)
                    }
                    // Reached only when the post and the parse did not throw.
                    HttpRequests.fetchEndpoint(activity, "piwik_galrovex_news_sede")
                }
            }
            catch (e: IOException) {
                // Response is reset to empty on I/O failure, so no partial reply is kept.
                response = ""
                hasIoError = true

                Log.e(logTag, "IOException", e)
            }
            catch (e: SAXException) {
                // The same response string is parsed again as a report; if that also fails,
                // hasIoError is set as well and the generic dialog is shown.
                hasSaxError = true

                // The response is not a news list: read the report it carries instead
                try {
                    val segnalazioneHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, segnalazioneHandler)
                    segnalazione = segnalazioneHandler.report
                }
                catch (exception: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception", exception)
                }

                Log.e(logTag, "SAXException", e)
            }
            catch (e: Exception) {
                // Any other failure is handled like an I/O error.
                response = ""
                hasIoError = true

                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(logTag, "onPostExecute")

            // With no activity (fragment detached) no dialog is shown and the adapter is not
            // built.
            if (activity != null) {
                val fm = activity!!.supportFragmentManager

                fm.beginTransaction().also {
                    // The tag matches the one used in onPreExecute. commitAllowingStateLoss lets
                    // the removal go through even after the activity has saved its state, and the
                    // commit happens only when the dialog is found.
                    val fragment = fm.findFragmentByTag("progressDialogFragmentForTask")

                    if (fragment != null) {
                        it.remove(fragment)
                        it.commitAllowingStateLoss()
                    }
                }

                if (hasIoError) {
                    MaterialAlertDialogBuilder(activity!!).apply {
                        setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        setMessage(activity!!.getString(R.string.MessageDialogError))
                        setPositiveButton("Ok", RetryClickListener(activity!!, 0, this@NewsSedeFragment))
                        setCancelable(false)
                        show()
                    }
                }
                else if (hasSaxError) {
                    var errMsg: String? = segnalazione.descrizione

                    // When the "lingua" preference equals "de", ignoring case, a fixed local
                    // string replaces the server's description. Otherwise descrizione is shown, or
                    // MessageDialogError when it is null.
                    val lingua = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("lingua", "")
                    if (lingua != null && lingua.equals("de", true)) {
                        errMsg = getString(R.string.galrovex_news_sede_non_presenti)
                    }

                    MaterialAlertDialogBuilder(activity!!).apply {
                        setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        setMessage(errMsg ?: activity!!.getString(R.string.MessageDialogError))
                        setPositiveButton("Ok", DialogClickHandler(activity!!, this@NewsSedeFragment, 28))
                        setCancelable(false)
                        show()
                    }
                }
                else {
                    // The !! assumes the parse left testi non-null; an empty list still gets an
                    // adapter.
                    adapter = NewsListAdapter(activity, testiHandler.testi!!)

                    // Controllo se ci sono news da mostrare
                    if (testiHandler.testi!!.isEmpty()) {
                        // For an empty list the adapter is kept but not attached here, so
                        // onViewCreated on a rebuilt view would attach it.
                        MaterialAlertDialogBuilder(activity!!).apply {
                            setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                            setMessage(resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                            setPositiveButton("Ok", DialogClickListener2(activity!!, this@NewsSedeFragment, 19))
                            setCancelable(false)
                            show()
                        }
                    }
                    else {
                        // Without a view, onViewCreated attaches the kept adapter later.
                        if (binding == null) return
                        binding!!.list.adapter = adapter
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            if (activity != null) {
                // The progress dialog is given loadTask as it stands when onPreExecute runs.
                val progressDialogFragment = ProgressDialogFragment.Factory
                        .newInstance(activity!!, loadTask, getString(R.string.GalroVex_caricamento_sportelli_sede), true)

                progressDialogFragment.show(activity!!.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Each run parses into a fresh handler, so items from an earlier run are not mixed in.
            testiHandler = TestiHandler()
        }
    }

    // STATIC DATA
    companion object {

    }

    object Factory {
        fun newInstance(endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String?, codiceSede: String?): NewsSedeFragment {
            val f = NewsSedeFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            // codeKey is an instance property, so it is read through the new instance.
            args.putString(f.codeKey, codiceSede)
            f.arguments = args
            return f
        }
    }
}
