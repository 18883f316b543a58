/*
 * Shows the bookable time slots for one meeting point on one day, loaded from a form POST whose
 * XML reply is parsed into a list of strings. The arguments read in onCreate feed LoadOrariTask,
 * which starts at once, posts the request off the main thread, and sets one of several error flags
 * or fills a StringValuesHandler. On the main thread onPostExecute removes the progress dialog and
 * then shows one error dialog or stores the slots in orari and builds the list. The list is a
 * CompositeAdapter section: a DateRichieste header holding the date and its weekday name, with a
 * TimeSlotAdapter for the slots. Taps go to an ItemClickDispatcher, and dialog buttons go to the
 * dialog listener classes, each given a numeric code and this fragment.
 */
package app.appointments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.adapter2.CompositeAdapter
import app.adapter2.TimeSlotAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.dialog2.DialogClickListener
import app.model3.DateRichieste
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.PagamentoUtils.showAlert
import app.login.spid.DispatchDialogClickListener
import app.ticket.StringValuesHandler
import app.ui.ItemClickDispatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.tablet.databinding.CassPreviListaOrariBinding
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.xml.sax.SAXException

/**
 * The host activity must implement Listener, or onAttach throws; instances are retained across
 * configuration changes.
 */
class CassettoOrariFragment : SecureCacheFragment() {

  var listener: Listener? = null

  private var listView: ListView? = null

  private var adapter: CompositeAdapter? = null

  /**
   * Starts empty, so a view created before the load ends shows no section; onPostExecute replaces
   * it with the parsed values.
   */
  var orari: ArrayList<String>? = ArrayList()

  private val TAG = CassettoOrariFragment::class.java.simpleName
  // The log tag under the name the shared dialog listeners read.
  val logTag: String get() = TAG

  private var idSede: String? = null

  private var idPunto: String? = null

  private var data: String? = ""
  // The chosen day under the name the shared item listener (app.ui.ItemClickDispatcher kind 3) passes on.
  val dataAppuntamento: String? get() = data

  private var tipoPunto: String? = null

  private var endpoint: String? = null

  private var cookie: String? = null

  private var srcPortal: String? = null

  private var versioneApp: String? = null

  /**
   * Holds the running load so the progress dialog factory can be given it.
   */
  private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

  private val keyTipoPunto = "TIPO_PUNTO"

  private val keyIdPunto = "IDPUNTO"

  private val keyIdSede = "IDSEDE"

  private val keyData = "DATA"

  /**
   * The cast turns any host that lacks Listener into an immediate failure with a readable message,
   * rather than a later failure when the listener is used.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      listener = context as Listener
    } catch (e: ClassCastException) {
      throw ClassCastException("$context must implement OnCassettoPrevidenzialeListaOrariListener")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Log.d(TAG, "onCreate")
    // With the instance retained, onCreate and the load below run once per fragment, not again
    // after each rotation; only the view is rebuilt.
    retainInstance = true

    val arguments = arguments
    if (arguments != null) {
      // Every key must be present when a bundle is given, or the !! throws here. With no bundle at
      // all the fields stay null, and the !! in doInBackground throws instead; that is caught as a
      // generic Exception and ends in the I/O error dialog.
      tipoPunto = arguments.getString(keyTipoPunto)!!
      idPunto = arguments.getString(keyIdPunto)!!
      idSede = arguments.getString(keyIdSede)!!
      data = arguments.getString(keyData)!!
      endpoint = arguments.getString("KEY_ENDPOINT")!!
      cookie = arguments.getString("KEY_Cookie")!!
      srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
      versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
    }

    // Execute Async Task.
    loadTask = LoadOrariTask().execute()
  }

  override fun onCreateView(
  inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
      View? {
    // Inflate root.
    val binding = CassPreviListaOrariBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    listView = requireView().findViewById<View>(R.id.lista_request) as ListView
    // A new CompositeAdapter comes with each new view, so slots loaded earlier are added again
    // from orari below.
    adapter = CompositeAdapter(requireContext())
    listView?.let {
      val listener = ItemClickDispatcher(this, 3)
      it.onItemClickListener = listener
    }
    // Covers a load that ended while no view existed: in that case addDayEntry from onPostExecute
    // found no adapter or list, but orari was already set.
    if (orari != null) {
      if (orari?.size!! > 0) {
        addDayEntry()
      }
    }
  }

  interface Listener {

    fun onOrarioSelected(selectOra: String, selectedData: String)
  }

  private fun addDayEntry() {
    val ctx = requireContext()
    // Each call wraps the current orari in a new slot adapter and uses the date string unchanged
    // as the section title and key.
    val adapter = TimeSlotAdapter(ctx, orari!!)
    val dataString = data!!

    // Get Date
    val pattern = "dd/MM/yyyy"
    val format = SimpleDateFormat(pattern)
    var dataStringDate = Date()
    try {
      // The pattern expects day/month/year; if parsing fails, dataStringDate keeps the current
      // time, so the header shows today's weekday next to the given date text. SimpleDateFormat is
      // lenient by default, so an out-of-range day such as 32 rolls into the next month instead of
      // failing.
      dataStringDate = format.parse(data!!)
    } catch (e: ParseException) {
      e.printStackTrace()
    }

    // Get Day
    val calendar = GregorianCalendar()
    calendar.time = dataStringDate
    // DAY_OF_WEEK always gives one of the seven constants below, with Sunday as 1 and Saturday as
    // 7.
    val giornoData: String = when (calendar.get(Calendar.DAY_OF_WEEK)) {
      Calendar.MONDAY -> resources.getString(R.string.lunedi)
      Calendar.TUESDAY -> resources.getString(R.string.martedi)
      Calendar.WEDNESDAY -> resources.getString(R.string.mercoledi)
      Calendar.THURSDAY -> resources.getString(R.string.giovedi)
      Calendar.FRIDAY -> resources.getString(R.string.venerdi)
      Calendar.SATURDAY -> resources.getString(R.string.sabato)
      Calendar.SUNDAY -> resources.getString(R.string.domenica)
      else -> ""
    }

    val daySection = DateRichieste(dataString, giornoData)
    this.adapter?.let {
      it.timeSectionAdapter?.add(daySection)
      // Sections are keyed by the date string, so adding the same date again replaces the slot
      // adapter stored for it.
      it.sections[daySection.data] = adapter
    }
    // Setting the adapter again after the change makes the ListView show the new section.
    listView?.adapter = this@CassettoOrariFragment.adapter
  }

  inner class LoadOrariTask : AsyncTask<Unit, Unit, Unit>() {

    private var responseXml: String? = null

    /**
     * The flags are read in onPostExecute in a fixed order: I/O, session, SAX, then success. When
     * both the I/O and SAX flags are set, the I/O dialog is the one shown.
     */
    private var hasIoError = false

    private var hasSaxError = false

    private var hasSessionError = false

    private var parsedOrari: StringValuesHandler = StringValuesHandler()

    private var errorDetails: Segnalazione = Segnalazione()

    override fun onPreExecute() {
      super.onPreExecute()
      Log.d(TAG, "onPreExecute")
      val activity = activity
      activity?.let {
        val progressDialogFragment = ProgressDialogFragment.Factory
            .newInstance(activity, loadTask, getString(R.string.caricamento), false)
        // This tag must match the lookup in onPostExecute that removes the dialog.
        progressDialogFragment.show(activity.supportFragmentManager,
            "progressDialogFragmentForTask")
      }
      parsedOrari = StringValuesHandler()
    }

    override fun doInBackground(vararg params: Unit) {
      Log.d(TAG, "doInBackground")
      try {
        // The task checks for cancellation both before the request and before parsing, so a
        // cancelled task skips the work that is left.
        if (!isCancelled) {
          // Recupera i dati dal server.
          val params = HashMap<String, String>()
          params["tipoPuntoIncontro"] = tipoPunto!!
          params["codiceSedeInps"] = idSede!!
          params["codicePuntoIncontro"] = idPunto!!
          params["dataAppuntamento"] = data!!
          responseXml = HttpRequests.postForm(endpoint, params, cookie, versioneApp,
              srcPortal)
          if (!isCancelled) {
            responseXml.let { HttpRequests.parseXml(it, parsedOrari) }
          }
        }

      } catch (exc: IOException) {
        responseXml = ""
        hasIoError = true
        Log.e(TAG, "IOException", exc)
      } catch (exc: SAXException) {
        hasSaxError = true
        try {
          val handler = ResponseXmlHandler()
          responseXml.let { HttpRequests.parseXml(it, handler) }
          errorDetails = handler.report
        } catch (e: Exception) {
          hasIoError = true
          Log.e(TAG, "Exception1", e)
        }
        Log.e(TAG, "SAXException", exc)
      } catch (exc: ResponseException) {
        hasSessionError = true
        Log.e(TAG, "SessioneUtenteTerminataException")
      } catch (exc: Exception) {
        responseXml = ""
        hasIoError = true
        Log.e(TAG, "Exception", exc)
      }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation.
     */
    override fun onCancelled() {
      super.onCancelled()
      Log.d(TAG, "onCancelled")
    }

    override fun onPostExecute(aVoid: Unit) {
      super.onPostExecute(aVoid)
      Log.d(TAG, "onPostExecute")
      val activity = activity
      // With no activity attached, nothing runs: orari is not updated and no dialog is shown.
      activity?.let {
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()
        val progressDialogFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
        progressDialogFragment?.let {
          transaction.remove(it)
          // Allowing state loss keeps the removal from throwing when the activity has already
          // saved its state.
          transaction.commitAllowingStateLoss()
        }

        if (hasIoError) {
          val clickListener = DialogClickListener2(activity, 14, this@CassettoOrariFragment)
          val messageDialogBuilder = MaterialAlertDialogBuilder(activity, 0)
          messageDialogBuilder.setTitle(activity.getString(R.string.attenzione))
          messageDialogBuilder.setMessage(activity.getString(R.string.MessageDialogError))
          messageDialogBuilder.setCancelable(false)
          showAlert(messageDialogBuilder, "Ok", clickListener)
        } else if (hasSessionError) {
          val alertDialogBuilder = AlertDialog.Builder(requireActivity(),
              R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
          alertDialogBuilder.setTitle(R.string.attenzione)
          alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
          val clickListener = DialogClickListener(22, this@CassettoOrariFragment)
          alertDialogBuilder.setPositiveButton(android.R.string.ok, clickListener)
          alertDialogBuilder.show()
        } else if (hasSaxError) {
          var message = errorDetails.descrizione
          val clickListener = ActionClickListener(activity, 24, this@CassettoOrariFragment)
          val messageDialogBuilder = MaterialAlertDialogBuilder(activity, 0)
          // A report with no description falls back to the generic error text.
          message = message ?: activity.getString(R.string.MessageDialogError)
          messageDialogBuilder.setTitle(activity.getString(R.string.attenzione))
          messageDialogBuilder.setMessage(message)
          messageDialogBuilder.setCancelable(false)
          messageDialogBuilder.setPositiveButton("Ok", clickListener)
          messageDialogBuilder.create().show()
        } else {
          val orariHandler = parsedOrari
          val codiciStrings = orariHandler.values
          orari = codiciStrings
          // A null or empty result counts as failure. For example, a reply that parses with zero
          // values shows the generic error dialog instead of an empty list.
          if (codiciStrings != null && codiciStrings.size != 0) {
            addDayEntry()
          } else {
            val generic = this@CassettoOrariFragment.getString(R.string.msg_errore_generico)
            val title = this@CassettoOrariFragment.getString(R.string.attenzione)
            val clickListener = DispatchDialogClickListener(activity, 14,
                this@CassettoOrariFragment)
            val messageDialogBuilder = MaterialAlertDialogBuilder(activity, 0)
            val titleSafe = title ?: activity.getString(R.string.attenzione)
            val genericSafe = generic ?: activity.getString(R.string.MessageDialogError)
            messageDialogBuilder.setTitle(titleSafe)
            messageDialogBuilder.setMessage(genericSafe)
            messageDialogBuilder.setCancelable(false)
            messageDialogBuilder.setPositiveButton("Ok", clickListener)
            val dialog = messageDialogBuilder.create()
            // Non-cancelable on both the builder and the created dialog, so only the Ok button,
            // through its listener, closes it.
            dialog.setCancelable(false)
            dialog.show()
          }
        }
      }
    }
  }
}
