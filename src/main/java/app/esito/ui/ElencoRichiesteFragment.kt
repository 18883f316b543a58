/*
 * Loads a list of requests from a remote endpoint and shows it in a list. onCreate reads the
 * endpoint, cookie and search keys from the arguments and starts LoadRichiesteTask at once, before
 * any view exists. The task shows a progress dialog, posts a form in the background and parses the
 * XML reply into a RichiestaSaxHandler. Back on the main thread, it removes the dialog and then
 * shows either an alert or the list. Because the instance is retained, a later onViewCreated
 * rebuilds the list from the stored richieste without a new request.
 */
package app.esito.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.notifiche.DialogClickListener as AlertClickListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.fenralia.ResultUtils
import app.dialogs.DialogClickListener
import app.inps.xml2.RichiestaSaxHandler
import app.torvolia.adapter.ElencoRichiesteAccorpateAdapter
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.melbelor.DialogClickHandler3
import app.ui.ItemClickDispatcher
import app.ui.binding.ListLayoutBinding
import app.ui.listener.DialogClickListener2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.RichiestaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import org.xml.sax.SAXException

class ElencoRichiesteFragment : SecureCacheFragment() {
  val logTag = ElencoRichiesteFragment::class.java!!.getSimpleName()
  // The log tag under the name the shared dialog listeners read.
  val TAG: String get() = logTag
  /**
   * Non-null only between onCreateView and onDestroyView; populateList dereferences it, so it must
   * only run while a view exists.
   */
  private var binding: ListLayoutBinding? = null
  /**
   * Stays null until onPostExecute copies the parsed requests here; onViewCreated uses it to
   * refill a recreated view.
   */
  private var richieste: ArrayList<RichiestaVO>? = null
  private var adapter: ElencoRichiesteAccorpateAdapter? = null
  var listener: ElencoListener? = null
  /**
   * Holds the running load so it can be handed to the progress dialog.
   */
  private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

  private var endpoint: String?= null
  private var cookie: String?= null
  private var srcPortal: String?= null
  private var appVersion: String?=null
  private var protocol: String?=null
  private var requestId: String?=null
  private var fiscalCode: String?=null // codiceFiscale
  /**
   * Sent as pin "S" when true and "N" when false; a missing argument counts as true.
   */
  private var withPin: Boolean = false

  interface ElencoListener {
    fun onRichiestaSelected(protocol: String?, requestNumber: String?)
    fun onElencoRefresh(fiscalCode: String?, pin: String?)
  }

  /**
   * The host activity must implement ElencoListener; any other context turns into a
   * ClassCastException naming that context.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      listener = context as ElencoListener?
    } catch (e: ClassCastException) {
      throw ClassCastException(context.toString() + " must implement OnElencoListener")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Log.d(logTag, "onCreate");
    // Keeping the instance across activity recreation means onCreate, and therefore the request,
    // runs once while the fetched list survives.
    retainInstance = true
    var bundle = arguments
    if (bundle != null) {
      endpoint = bundle!!.getString("KEY_ENDPOINT")
      cookie = bundle!!.getString("KEY_Cookie")
      srcPortal= bundle!!.getString("KEY_SRC_PORTAL")
      appVersion = bundle!!.getString("KEY_VERSIONE_APP")
      protocol = bundle!!.getString("KEY_PROTO")
      requestId = bundle!!.getString("KEY_ID")
      fiscalCode = bundle!!.getString("KEY_CF")
      withPin = bundle!!.getBoolean("KEY_CONPIN", true)
    }
    // The task is started here rather than in onCreateView, so its result may arrive before or
    // after the view is built.
    loadTask = LoadRichiesteTask().execute()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = ListLayoutBinding.inflateListLayout(inflater, container)
    return binding!!.rootLayout
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // On a recreated view, the data already loaded is shown again instead of being fetched.
    if (richieste!=null)
      populateList()
  }

  /**
   * Sets the title, then attaches an adapter only for a non-empty list; an empty or null list
   * leaves the ListView without an adapter.
   */
  fun populateList() {
    (binding!!.scrollView as TextView).setText(getResources().getString(R.string.torvolia_elenco_richieste_title))
    if (richieste != null && richieste!!.size>0) {
      //Inizializzazione ListView
      adapter = ElencoRichiesteAccorpateAdapter(requireActivity(), richieste!!)
      (binding!!.listView as ListView).setAdapter(adapter)
      (binding!!.listView as ListView).setOnItemClickListener(ItemClickDispatcher(this, 6))
    }
  }

  /**
   * An inner class so it can read the fragment's arguments and write richieste. doInBackground
   * records the outcome in the flags below, and onPostExecute checks them in this order: hasError,
   * sessionExpired, parsed, then success.
   */
  inner class LoadRichiesteTask: AsyncTask<Unit, Unit, Unit>() {
    private var response: String? = null
    private var parsed = false
    private var hasError = false
    private var sessionExpired = false
    private var parsedResult: RichiestaSaxHandler = RichiestaSaxHandler()
    private var segnalazione: Segnalazione = Segnalazione()

    override fun onPreExecute() {
      super.onPreExecute()
      Log.d(logTag, "onPreExecute")
      //get a reference to the activity if it is still there
      val activity = getActivity()
      if (activity != null) {
        // The tag is how onPostExecute later finds and removes this dialog.
        val dialog = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
        dialog.show(activity.getSupportFragmentManager(), "progressDialogFragmentForTask")
      }
      // A fresh handler per run keeps requests from a previous execution out of this result.
      parsedResult= RichiestaSaxHandler()
    }

    override fun doInBackground(vararg params: Unit) {
      Log.d(logTag, "doInBackground")
      var url: String?= null
      var ex: Exception?= null
      // If cancelled before starting, no request is sent, but the trace line below is still
      // logged.
      if (!isCancelled()) {
        val reqParams = HashMap<String, String>()
        try {
          reqParams.put("protocollo", protocol!!)
          reqParams.put("numeroRichiesta", requestId!!)
          reqParams.put("numeroRichiesteInElenco", "")
          reqParams.put("codiceFiscale", fiscalCode!!)
          if (!withPin)
            reqParams.put("pin", "N")
          else
            reqParams.put("pin", "S")
          // Built only for the trace line; it is not what gets posted.
          url= endpoint + "params:" + reqParams
          response = HttpRequests.postForm(endpoint, reqParams, cookie, appVersion, srcPortal)
          if (!isCancelled()) {
            // When cancelled after the post, parsing is skipped and parsedResult stays empty.
            HttpRequests.parseXml(response, parsedResult)
          }
          // The analytics key depends on whether the cookie contains "newSCCS".
          if (cookie!!.contains("newSCCS"))
            HttpRequests.fetchEndpoint(getActivity(), "piwik_torvolia_ricercarichiesta_conpin")
          else
            HttpRequests.fetchEndpoint(getActivity(), "piwik_torvolia_ricercarichiesta")
        } catch (e: IOException) {
          // A network failure clears the response so the trace shows it as empty.
          response= ""
          hasError= true
          ex= e
          Log.e(logTag, "IOException", ex)
        } catch (e: SAXException) {
          // An unexpected reply is parsed again as a server report so its descrizione can be
          // shown. If that second parse also fails, hasError is set as well, and the generic error
          // then takes priority.
          parsed= true
          try {
            val handler= ResponseXmlHandler()
            HttpRequests.parseXml(response, handler)
            segnalazione = handler.report
          } catch (parseError: Exception) {
            hasError= true
            Log.e(logTag, "Exception1", parseError)
            AppLogger.log(LogEntry.create(logTag + "/ElencoTask", null, null, parseError.toString()))
          }
          ex= e
          Log.e(logTag, "SAXException", e)
        } catch (e: ResponseException) {
          // Marks the session as ended, and onPostExecute shows the session dialog.
          sessionExpired = true
          ex= e
          Log.e(logTag, "SessioneUtenteTerminataException")
        } catch (e: Exception) {
          response= ""
          hasError= true
          ex= e
          Log.e(logTag, "Exception", ex)
        }
      }
      // Written on every run, for example
      // "screen;<tag>/ElencoTask|endpoint;<url>|response;<body>|exception;null" when nothing
      // failed, because a null ex prints as "null".
      val tracker = AppLogger.tracker
      val sentence = StringBuilder("screen;").append(ResultUtils.concat(logTag, "/ElencoTask"))
      sentence.append("|endpoint;")
      if (url==null)
        url = ""
      sentence.append(url)
      sentence.append("|response;")
      if (response!= null)
        sentence.append(response)
      else
        sentence.append("")
      sentence.append("|exception;")
      sentence.append(ex.toString())
      tracker.log(sentence.toString())
    }

    override fun onCancelled() {
      super.onCancelled()
      Log.d(logTag, "onCancelled");
    }

    override fun onPostExecute(param: Unit) {
      super.onPostExecute(param)
      Log.d(logTag, "onPostExecute")
      val activity: FragmentActivity? = getActivity() as FragmentActivity?
      if (activity != null) {
        var transaction= activity.supportFragmentManager.beginTransaction()
        // The progress dialog is removed by tag. The state-loss commit avoids an exception if the
        // activity has already saved its state.
        val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
        if (pdf!= null) {
          transaction.remove(pdf)
          // Commit the transaction. The changes take effect.
          transaction.commitAllowingStateLoss()
        }
        // A generic error hides any session or report outcome recorded in the same run.
        if (hasError) {
          val segnalazione = activity.getString(R.string.MessageDialogError)
          var titulo = activity.getString(R.string.attenzione)
          var msg= segnalazione
          //dialog
          val alertDialog= MaterialAlertDialogBuilder(activity)
          alertDialog.setTitle(titulo)
          alertDialog.setMessage(msg)
          alertDialog.setCancelable(false)
          alertDialog.setPositiveButton("Ok", DialogClickListener2(activity, this@ElencoRichiesteFragment, 23))
          alertDialog.create().show()
        }
        else if (sessionExpired) {
          val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
          builder.setTitle(R.string.attenzione)
          builder.setMessage(R.string.sessione_utente_terminata)
          builder.setPositiveButton(android.R.string.ok, DialogClickListener(20, this@ElencoRichiesteFragment))
          builder.show()
        }
        else if (parsed) {
          val segnalazione = segnalazione.descrizione
          var titulo = activity.getString(R.string.attenzione)
          // Uses the server's own description when the report has one, otherwise the generic error
          // text.
          var msg= if (segnalazione!=null) segnalazione else activity.getString(R.string.MessageDialogError)
          //dialog
          val alertDialog= MaterialAlertDialogBuilder(activity)
          alertDialog.setTitle(titulo)
          alertDialog.setMessage(msg)
          alertDialog.setCancelable(false)
          alertDialog.setPositiveButton("Ok", AlertClickListener(activity, 7, this@ElencoRichiesteFragment))
          alertDialog.create().show()
        }
        else {
          // Reached only when no flag was set, so the handler holds the parsed list, or nothing if
          // the reply had no requests.
          richieste= parsedResult?.richieste
          if (richieste == null || richieste!!.size == 0) {
            //Lista Vuota
            var titolo = getString(R.string.attenzione)
            var msg= getString(R.string.torvolia_msg_lista_vuota)

            //dialog
            val alertDialog: AlertDialog?
            val builder = MaterialAlertDialogBuilder(activity)
            // Guards against a null title or message before the empty-list dialog is built.
            var titulo = titolo
            if (titulo == null)
              titulo = activity.getString(R.string.attenzione)

            if (msg == null)
              msg = activity.getString(R.string.MessageDialogError)
            builder.setTitle(titulo)
            builder.setMessage(msg)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", DialogClickHandler3(activity, 2, this@ElencoRichiesteFragment))

            alertDialog = builder.create()
            alertDialog!!.setCancelable(false)
            alertDialog.show()
          }
          else
            // Without a view (on the back stack), onViewCreated fills the list later.
            if (binding != null)
              populateList()
        }
      }
    }

  }

}
