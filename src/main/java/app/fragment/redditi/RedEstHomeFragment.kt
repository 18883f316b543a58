/*
 * Shows a home screen built from campaigns and news that are fetched from two server URLs given in
 * the fragment arguments. onCreate reads those URLs and the session values, then starts
 * HomeLoadTask. The task posts to the campaign URL and then the news URL on a background thread
 * and parses each XML reply. Back on the main thread it either shows one of three error dialogs or
 * stores the parsed lists in campaigns and news and calls updateContent to fill the bound views.
 * The instance is retained and its view can be destroyed separately, so results are kept in fields
 * and rendered again from onViewCreated whenever a view exists.
 */
package app.fragment.redditi

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.descrizione.DialogClickListener
import app.model.RedEstCampagnaVO
import app.model.RedEstNewsVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DialogActionListener
import app.britefen.ErrorDialogClickListener2
import app.ui.binding.RedestHomeBinding
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import java.util.HashMap
import tax.xml.CampaignXmlHandler
import tax.xml.NewsXmlHandler

class RedEstHomeFragment : SecureCacheFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so any code that touches views must
     * check it or run only while the view exists.
     */
    private var binding: RedestHomeBinding? = null
    /**
     * Set in onCreate to the task that execute() returns, and handed to the progress dialog in
     * onPreExecute.
     */
    internal var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Read from the arguments in onCreate and passed unchanged to HttpRequests.postForm; null when
     * there are no arguments or the key is absent.
     */
    private var newsUrl: String? = null
    private var campaignUrl: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var sourcePortal: String? = null
    /**
     * Assigned from the host context in onAttach; tapped campaign rows call openCampaign on it.
     */
    var listener: RedEstHomeListener? = null

    /**
     * The hosting activity must implement these callbacks, because onAttach throws otherwise;
     * within this class only openCampaign is called directly.
     */
    interface RedEstHomeListener {
        fun openService(url: String)
        fun openAllNews()
        fun openNews(url: String)
        fun openCampaign(url: String)
    }

    /**
     * Fetches both feeds off the main thread and records the outcome in flags, each false on a new
     * task, which onPostExecute reads to pick a single result.
     */
    private inner class HomeLoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Holds the latest reply, so after a SAXException it is whichever body failed to parse,
         * the campaign one or the news one.
         */
        private var xmlBody: String? = null
        private var hasError: Boolean = false
        private var hasXmlError: Boolean = false
        private var newsParser = NewsXmlHandler()
        private var campaignParser = CampaignXmlHandler()
        private var sessionExpired: Boolean = false
        /**
         * Replaced by the report parsed from an error body; its descrizione becomes the dialog
         * message.
         */
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(logTag, "doInBackground")

            // The same empty form map is sent with both requests.
            val postData = HashMap<String, String?>()

            try {
                // Campaigns are fetched before news, so a failure on the campaign request skips
                // the news request and the fetchEndpoint call.
                if (!isCancelled) {
                    xmlBody = HttpRequests.postForm(campaignUrl, postData, cookie, appVersion, sourcePortal)
                    HttpRequests.parseXml(xmlBody, campaignParser)

                    xmlBody = HttpRequests.postForm(newsUrl, postData, cookie, appVersion, sourcePortal)
                    HttpRequests.parseXml(xmlBody, newsParser)
                    // Reached only after both replies have parsed without throwing.
                    HttpRequests.fetchEndpoint(activity, "piwik_redest_home")

                }

            } catch (e: IOException) {
                // A network failure leads to the generic error dialog.
                hasError = true
                xmlBody = ""
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                // The unparseable reply is read again as an error response; if that also fails,
                // hasError is set as well, and the generic dialog wins because onPostExecute
                // checks hasError first.
                try {
                    // The body may be an error response carrying a Segnalazione
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlBody, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // Checked before hasXmlError, so an expired session always gets the session-ended
                // message.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure is handled like a network failure.
                xmlBody = ""
                hasError = true

                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so a cancelled load
         * stores no results and does not remove the progress dialog here.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs on the main thread. It removes the progress dialog, then picks one outcome in this
         * order: hasError, sessionExpired, hasXmlError, success. With no attached activity nothing
         * is done and the parsed lists are dropped.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity: FragmentActivity? = activity

            if (activity != null) {
                val fm = activity.supportFragmentManager
                val transaction = fm.beginTransaction()
                // Found by the same tag that onPreExecute used to show it; state loss is allowed
                // because the task can finish after the activity has saved its state.
                val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    transaction.remove(progressDialogFragment)
                    transaction.commitAllowingStateLoss()
                }

                if (hasError) {
                    val listener = ErrorDialogClickListener2(
                            activity, this@RedEstHomeFragment, 13)

                    val title = activity!!.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder (activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)

                    val alertDialog = builder.create()
                    alertDialog.show()


                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok,
                            DialogClickListener(
                                    18, this@RedEstHomeFragment))
                    builder.show()
                } else if (hasXmlError) {
                    // The server's description replaces the generic message when present, and a
                    // null one falls back to MessageDialogError.
                    val message = segnalazione.descrizione
                    val listener = DialogActionListener(activity,
                            this@RedEstHomeFragment, 10)

                    val title = activity!!.getString(R.string.attenzione)
                    var message2: String = activity!!.getString(R.string.MessageDialogError)

                    if (message != null) {
                        message2 = message
                    }
                    val builder = MaterialAlertDialogBuilder (activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message2)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)

                    val alertDialog = builder.create()
                    alertDialog.show()

                } else {
                    // The results are stored on the fragment even when no view exists, so
                    // onViewCreated can render them later.
                    campaigns = campaignParser.campaigns
                    news = newsParser.newsList
                    // binding is null after onDestroyView.
                    if (binding != null) {
                        updateContent()
                    }
                }
            }
        }

        /**
         * Shows the progress dialog under the tag that onPostExecute removes, then recreates both
         * parsers so every run starts with empty parse state.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = getActivity()

            if (activity != null) {
                val fm = activity.supportFragmentManager
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity,
                        loadTask, getString(R.string.caricamento), true)

                progressDialogFragment.show(fm,
                        "progressDialogFragmentForTask")
            }
            newsParser = NewsXmlHandler()
            campaignParser = CampaignXmlHandler()

        }
    }

    /**
     * Fills the views from campaigns and news and requires a non-null binding, since every view
     * access uses !!; firstCampaign and secondCampaign are reset on each call.
     */
    fun updateContent() {
        // Becomes true only when some campaign has attiva equal to "true", ignoring case.
        var firstCampaigna = false
        firstCampaign = null
        secondCampaign = null
        val mLayoutInflater = LayoutInflater.from(activity)

        // A null or empty list hides the declaration text and the search row and shows the
        // no-campaigns message.
        if (campaigns == null || campaigns!!.isEmpty()) {
            binding!!.tvUtenteDichiarazione.visibility = View.GONE
            binding!!.tvUtenteInteressato.text = getString(R.string.redest_messaggio_assenza_campagne)
            binding!!.llRicercaDichiarazione.visibility = View.GONE
        } else {
            // The first two active campaigns fill the two info blocks
            val campagneRientrateIterator = campaigns!!.iterator()
            if (campagneRientrateIterator.hasNext()) {
                // For [inactive A, active B, active C, active D], firstCampaign becomes B,
                // secondCampaign becomes C, and D is ignored.
                for (campagnaRientrate in campagneRientrateIterator) {
                    if (campagnaRientrate.attiva.equals("true", ignoreCase = true) && firstCampaign == null){
                        firstCampaign = campagnaRientrate
                        firstCampaigna = true
                    } else if (campagnaRientrate.attiva.equals("true", ignoreCase = true) && secondCampaign == null) {
                        secondCampaign = campagnaRientrate
                    }
                }
            }
            // When campaigns exist but none is active, the first block shows the no-campaigns
            // message and the search row stays visible.
            if (firstCampaigna) {
                Log.d(logTag, "Sono entrato")
                if (firstCampaign != null) {
                    binding!!.tvUtenteDichiarazione.text = firstCampaign!!.messaggioUtenteDichiarazioneCampagna
                    binding!!.tvUtenteInteressato.text = firstCampaign!!.messaggioUtenteInteressatoCampagna
                }
                if (secondCampaign != null) {
                    // This method only ever makes the second block visible and never hides it, so
                    // with fewer than two active campaigns its state comes from the layout.
                    binding!!.llInfo2.visibility = View.VISIBLE
                    binding!!.tvUtenteDichiarazione2.text = secondCampaign!!.messaggioUtenteDichiarazioneCampagna
                    binding!!.tvUtenteInteressato2.text = secondCampaign!!.messaggioUtenteInteressatoCampagna
                }
            }else
            {
                Log.d(logTag, "Non sono entrato")
                binding!!.tvUtenteDichiarazione.visibility = View.GONE
                binding!!.tvUtenteInteressato.text = getString(R.string.redest_messaggio_assenza_campagne)
            }

            // At most two rows, for active campaigns already returned
            var addedRows = 0
            for ((i, campagna) in campaigns!!.withIndex()) {
                // A row needs both attiva and redEstRientrato set to true. With qualifying flags
                // at indexes 0, 2 and 3, rows are added for 0 and 2, and the two-row limit skips
                // 3.
                if (addedRows < 2 && campagna.attiva.equals("true", ignoreCase = true) && campagna.redEstRientrato.equals("true", ignoreCase = true)) {
                    val convertView = mLayoutInflater.inflate(
                            R.layout.common_lista_row_conlinea,
                            binding!!.llCampagne, false)
                    // The tag is the campaign's position in campaigns, and the click handler
                    // passes it to openCampaign as text, such as "2".
                    convertView.tag = i
                    val holder = convertView.findViewById<View>(R.id.tvRow) as TextView
                    holder.text = getString(R.string.redest_campagna_red,
                            campagna.annoCampagna)
                    holder.setTextColor(ContextCompat.getColor(holder.context, R.color.colorePrimario))
                    binding!!.llCampagne.addView(convertView)
                    convertView
                            .setOnClickListener { v -> listener!!.openCampaign(v.tag.toString()) }
                    addedRows++
                    }
            }

        }

        // With no news, the placeholder text is set and the view is then hidden.
        if (news == null || news!!.isEmpty()) {
            val messaggio = getString(R.string.redest_messaggio_assenza_news)
            binding!!.tvPrimaNews.text = messaggio
            binding!!.tvPrimaNews.visibility = View.GONE
        } else {
            // Only the first news item's testo is shown.
            binding!!.tvPrimaNews.text = news!![0].testo
        }

    }

    /**
     * The host must implement RedEstHomeListener; any other host fails with a ClassCastException
     * that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as RedEstHomeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnRedEstHomeListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // The retained instance keeps campaigns, news and the running task across configuration
        // changes, and onCreate is not repeated then, so the load starts once per instance.
        retainInstance = true
        val arguments = arguments
        if (arguments != null) {
            newsUrl = arguments.getString(newsKey)
            campaignUrl = arguments.getString(campaignKey)
            // The session cookie, portal and app version go with every request.
            cookie = arguments.getString("KEY_Cookie")
            sourcePortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
        }
        // Loading starts before any view exists, and the results reach the screen through
        // onPostExecute or onViewCreated.
        loadTask = HomeLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RedestHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the task and updateContent do not touch a destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three views share one ClickDispatcher.
        binding!!.llRicercaDichiarazione.setOnClickListener(clickListener)
        binding!!.llAnagrafica.setOnClickListener(clickListener)
        binding!!.frecciaLeggitutto.setOnClickListener(clickListener)
        // Renders data that a finished task stored while no view existed, for example after the
        // view is recreated.
        if (campaigns != null) {
            updateContent()
        }
    }

    /**
     * Null until a load succeeds and onPostExecute stores the parsed lists.
     */
    var campaigns: List<RedEstCampagnaVO>? = null
    var news: List<RedEstNewsVO>? = null
    private var firstCampaign: RedEstCampagnaVO? = null
    private var secondCampaign: RedEstCampagnaVO? = null

    private val clickListener = ClickDispatcher(15, this)
    /**
     * Argument keys that onCreate reads to get the campaign and news URLs.
     */
    val campaignKey = "CAMPAGNE"
    val newsKey = "NEWS"
    val logTag = RedEstHomeFragment::class.java.simpleName

}
