/*
 * Shows one booked queue ticket, keeps it current by posting to a service, counts down to the next
 * refresh, and can cancel the ticket. onCreate decodes the ticket from a JSON argument and reads
 * the endpoints, cookie and timeout; onCreateView binds the views; onViewCreated fills them
 * through showTicketDetails and then starts LoadTicketTask. A CountDownTimer of timeoutValue plus
 * one second calls startLoadTask when it finishes, and the load task may restart the countdown, so
 * refreshes repeat while the view lives. LoadTicketTask copies ticket fields before the request
 * and writes them back onto the reply, while CancelTicketTask posts to endpointAlt and shows a
 * result dialog. isViewVisible and ticketLoaded, set by lifecycle callbacks and by the tasks,
 * decide whether the view is redrawn and the countdown restarted.
 */
package app.melbelor

import android.content.Context
import app.network.StringUtils
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import anno730.ClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dratavia.ClickDispatcher
import app.feedback.ResultDialogListener
import com.google.gson.Gson
import app.pagamenti.PagamentoUtils as LogHelper
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.notifiche.DialogClickListener
import app.sedi.model.SedeFiltro
import app.ui.binding.GalroVexBinding
import app.ui.listener.DialogClickListener2
import app.xml5.PrenotazioneHandler
import app.xml5.SuccessFlagHandler
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.xml.sax.SAXException

/**
 * Extends TicketListFragment, whose ticketList is checked in LoadTicketTask.onPostExecute: a load
 * result is applied only while the current ticket is still in that list.
 */
class TicketDetailFragment2 : TicketListFragment() {

  // VIEW
  var binding: GalroVexBinding? = null

  /**
   * Holds the task currently refreshing the ticket. onResume checks its status so that a restarted
   * countdown does not overlap a running load, and both tasks pass it to their progress dialog.
   */
  var loadTask: AsyncTask<Unit, Unit, Unit>? = null

  // DATA
  var endpoint: String? = null
  /**
   * URL that CancelTicketTask posts to, while endpoint is the one LoadTicketTask uses.
   */
  var endpointAlt: String? = null
  /**
   * Sent with both requests together with appVersion and sourcePortal; all four come from the
   * fragment arguments and stay null without them.
   */
  var cookie: String? = null
  var appVersion: String? = null
  var sourcePortal: String? = null

  /**
   * Set in onAttach to the host activity.
   */
  var actionListener: TicketActionListener? = null

  /**
   * Ticket on screen. It is decoded from JSON in onCreate and replaced after each load that
   * succeeds or fails with a network error. Most methods dereference it with !!, so it must be set
   * before the view is created.
   */
  var ticket: SedeFiltro? = null

  /**
   * False between onPause and onResume. Finished tasks check it before redrawing or showing
   * dialogs, so results that arrive in the background only update the data.
   */
  var isViewVisible = true

  /**
   * True once a load returned a ticket or failed with an IO error. showTicketDetails starts the
   * countdown only while it is false, and onResume restarts the countdown only while it is true.
   */
  var ticketLoaded = false
  // COUNTDOWN ticket
  var countdownTimer: CountDownTimer? = null
  /**
   * Whole seconds left on the countdown, updated on each tick and set to zero on finish.
   */
  var secondsLeft: Long = 0
  /**
   * Argument keys for the refresh interval in seconds and for the JSON-encoded ticket.
   */
  val timeoutKey = "KEY_TIMEOUT"
  val ticketKey = "KEY_TICKETCREATO"
  /**
   * Refresh interval as a decimal string of seconds; while it is null startCountdown never starts
   * a timer.
   */
  var timeoutValue: String? = null

  val TAG: String = TicketDetailFragment2::class.java.simpleName

  /**
   * Implemented by the host activity, as onAttach requires.
   */
  interface TicketActionListener {
    fun onTicketCancelled()
  }

  // attach actionListener to the host context
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A host that does not implement TicketActionListener makes attachment fail with a
    // ClassCastException.
    actionListener = try {
      context as TicketActionListener
    } catch (e: ClassCastException) {
      throw ClassCastException(context.toString() + " must implement OnAvantiListener")
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Log.d(TicketDetailFragment2::class.java.simpleName, "onCreate")
    // survive orientation changes
    retainInstance = true
    // Without arguments every field stays null, and ticket!! in showTicketDetails then throws.
    val args = arguments
    if (args != null) {
      endpoint = args.getString("KEY_ENDPOINT")
      endpointAlt = args.getString("KEY_ENDPOINT_1")
      cookie = args.getString("KEY_Cookie")
      sourcePortal = args.getString("KEY_SRC_PORTAL")
      appVersion = args.getString("KEY_VERSIONE_APP")
      timeoutValue = args.getString(timeoutKey)
      val tickettemp = args.getString(ticketKey)
      // TicketTypeToken supplies the SedeFiltro type to Gson; when the JSON string is missing,
      // fromJson returns null and ticket stays null.
      val myType = TicketTypeToken().type
      val tickettemp2: SedeFiltro? = Gson().fromJson(tickettemp, myType)
      ticket = tickettemp2
    }

  }

  /**
   * Inflates the layout and looks up each required view in turn, returning the root only when
   * every lookup succeeds. Each step records the id being looked up, so the exception after the
   * nested block names the first missing view. label_utenti_incoda, progressBar1, separatore2 and
   * tv_datosiaggiorna are checked for presence but are not passed to the binding.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.galrovex_prenotazioneattiva, container, false)
    // id of the view being looked up, reported if it is missing
    var id = R.id.btn_cancella
    val btnCancella = ViewBindings.findChildViewById<View>(view, R.id.btn_cancella) as Button?
    if (btnCancella != null) {
      id = R.id.imgAggiornaTimer
      val imgAggiornaTimer = ViewBindings.findChildViewById<View>(view, R.id.imgAggiornaTimer) as ImageView?
      if (imgAggiornaTimer != null) {
        id = R.id.iv_logoinps
        val ivLogoinps = ViewBindings.findChildViewById<View>(view, R.id.iv_logoinps) as ImageView?
        if (ivLogoinps != null) {
          id = R.id.label_utenti_incoda
          if ((ViewBindings.findChildViewById<View>(view, R.id.label_utenti_incoda) as AppCompatTextView?) != null) {
            id = R.id.progressBar1
            if ((ViewBindings.findChildViewById<View>(view, R.id.progressBar1) as ProgressBar?) != null) {
              id = R.id.separatore1
              val separ1 = ViewBindings.findChildViewById<View>(view, R.id.separatore1)
              if (separ1 != null) {
                id = R.id.separatore2
                if (ViewBindings.findChildViewById<View>(view, R.id.separatore2) != null) {
                  id = R.id.tv_cf_utente
                  val tvCfUtente = ViewBindings.findChildViewById<View>(view, R.id.tv_cf_utente) as AppCompatTextView?
                  if (tvCfUtente != null) {
                    id = R.id.tv_data_prenotazione
                    val tvDataPrenotazione = ViewBindings.findChildViewById<View>(view, R.id.tv_data_prenotazione) as AppCompatTextView?
                    if (tvDataPrenotazione != null) {
                      id = R.id.tv_datosiaggiorna
                      if ((ViewBindings.findChildViewById<View>(view, R.id.tv_datosiaggiorna) as AppCompatTextView?) != null) {
                        id = R.id.tv_intestazione
                        val tvIntestazione = ViewBindings.findChildViewById<View>(view, R.id.tv_intestazione) as AppCompatTextView?
                        if (tvIntestazione != null) {
                          id = R.id.tvTicketNomeMelbelor
                          val tvTicketNomeMelbelor = ViewBindings.findChildViewById<View>(view, R.id.tvTicketNomeMelbelor) as AppCompatTextView?
                          if (tvTicketNomeMelbelor != null) {
                            id = R.id.tvTicketNum
                            val tvTicketNum = ViewBindings.findChildViewById<View>(view, R.id.tvTicketNum) as AppCompatTextView?
                            if (tvTicketNum != null) {
                              id = R.id.tvTicketNumCoda
                              val tvTicketNumCoda = ViewBindings.findChildViewById<View>(view, R.id.tvTicketNumCoda) as AppCompatTextView?
                              if (tvTicketNumCoda != null) {
                                id = R.id.tvTicketSede
                                val tvTicketSede = ViewBindings.findChildViewById<View>(view, R.id.tvTicketSede) as AppCompatTextView?
                                if (tvTicketSede != null) {
                                  id = R.id.tvTicketTempoMedio
                                  val tvTicketTempoMedio = ViewBindings.findChildViewById<View>(view, R.id.tvTicketTempoMedio) as AppCompatTextView?
                                  if (tvTicketTempoMedio != null) {
                                    id = R.id.tvTicketTipologia
                                    val tvTicketTipologia = ViewBindings.findChildViewById<View>(view, R.id.tvTicketTipologia) as AppCompatTextView?
                                    if (tvTicketTipologia != null) {
                                      id = R.id.tvTimer
                                      val tvTimer = ViewBindings.findChildViewById<View>(view, R.id.tvTimer) as AppCompatTextView?
                                      if (tvTimer != null) {
                                        // The layout root must be a LinearLayout, or this cast
                                        // throws.
                                        val root = view as LinearLayout
                                        binding = GalroVexBinding(root, btnCancella, imgAggiornaTimer, ivLogoinps, separ1,
                                          tvCfUtente, tvDataPrenotazione, tvIntestazione, tvTicketNomeMelbelor, tvTicketNum,
                                          tvTicketNumCoda, tvTicketSede, tvTicketTempoMedio, tvTicketTipologia, tvTimer)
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
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. id still holds that view's id, so for example a
    // missing tvTimer produces a message naming tvTimer.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Drops the binding and stops the countdown, so ticks no longer touch the destroyed views and no
   * finish starts a new load.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
    countdownTimer?.cancel()
    countdownTimer = null
  }

  override fun onPause() {
    Log.e("DEBUG", "OnPause of dettaglioprenotazatt")
    super.onPause()
    // While paused, finished tasks stop redrawing and showing dialogs until onResume.
    isViewVisible = false
  }

  override fun onResume() {
    super.onResume()
    isViewVisible = true
    // A load that ended while paused left the countdown stopped; a loaded ticket restarts it.
    if (ticketLoaded && countdownTimer == null && loadTask?.status != AsyncTask.Status.RUNNING) {
      startCountdown()
    }
  }

  /**
   * The order matters: showTicketDetails needs the binding from onCreateView, and startLoadTask
   * then cancels any countdown that showTicketDetails started and runs a fresh load instead.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    isViewVisible = true
    showTicketDetails()
    startLoadTask()
  }

  /**
   * set listener gestione pulsanti e popola la vista con i dati del ticket
   */
  fun showTicketDetails() {
    // Requires both binding and ticket. It is called from onViewCreated and again after loads
    // while the view is visible.
    val bind = binding!!
    // Both click handlers receive this fragment, and they are set again on every redraw.
    bind.imgAggiornaTimer.setOnClickListener(ClickHandler(5, this))
    (bind.btnCancella as Button).setOnClickListener(ClickDispatcher(this, 5))
    val tk = ticket!!
    // codice fiscale mascherato
    var codiceFiscale = "n.d."
    // A code of 16 or more characters keeps its first six characters and the characters at
    // positions 12 to 15, with six asterisks between them; for example ABCDEF12G34H567I becomes
    // ABCDEF******567I. Shorter codes show n.d.
    if (tk.codiceFiscale.length > 15) {
      codiceFiscale = tk.codiceFiscale.substring(0, 6) + "******" + tk.codiceFiscale.substring(12, 16)
    }
    val cfLabel = getString(R.string.GalroVex_cf_prenotazione)
    val format = String.format(cfLabel, " $codiceFiscale")
    bind.tvCfUtente.setText(format)
    var textview = bind.tvTicketNomeMelbelor as AppCompatTextView
    textview.setText(tk.nomeMelbelor)
    bind.tvTicketNum.setText(StringUtils.nullToEmpty(tk.progressivo))
    bind.tvTicketSede.setText(StringUtils.nullToEmpty(tk.provincia))
    // The date shown is today's date in dd/MM/yyyy format, not a date read from the ticket.
    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
    try {
      val today = dateFormat.format(Calendar.getInstance().time)
      bind.tvDataPrenotazione.setText(String.format(getString(R.string.GalroVex_dataprenotazione), today))
    } catch (e: Exception) {
      Log.e("errore dettaglio ticket", "parsing data")
    }

    LogHelper.appendAndLog(StringBuilder("-> "), tk.numeroCoda, "num coda")
    // numeroCoda is shown as text first and only then checked as a number.
    bind.tvTicketNumCoda.setText(tk.numeroCoda)
    try {
      // A non-numeric queue number throws here. The catch then leaves the colour unchanged and
      // skips the expired check.
      val numticket = tk.numeroCoda.toInt()
      // Five or fewer turns ahead show the number in red, so 3 is red and 6 is black.
      if (numticket <= 5) {
        bind.tvTicketNumCoda.setTextColor(resources.getColor(R.color.red))
      } else {
        bind.tvTicketNumCoda.setTextColor(resources.getColor(R.color.black))
      }
      // if ticket scaduto
      if (numticket < 0) {
        bind.tvTicketNumCoda.setText(getString(R.string.nd))
        val context = activity
        val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
        val message = getString(R.string.GalroVex_ticket_msg_turnopassato)
        val listener = TicketDialogListener(3)
        val str1 = title ?: context!!.getString(R.string.attenzione)
        val str2 = message ?: context!!.getString(R.string.MessageDialogError)
        // Needs an attached activity, because context!! throws when the fragment is detached.
        val builder = MaterialAlertDialogBuilder(context!!, 0)
        builder.setTitle(str1)
        builder.setMessage(str2)
        builder.setCancelable(false)
        builder.setPositiveButton("Ok", listener)
        builder.create().show()
      }
    } catch (e: Exception) {
      Log.e("Errore cast numero", "errore")
    }

    textview = bind.tvSportelliAperti as AppCompatTextView
    // The count of sportelliAperti and the tempoMedio value are formatted into string resources,
    // and tempoMedio is first followed by the minutes label.
    textview.setText(String.format(getString(R.string.GalroVex_sportelliaperti), tk.sportelliAperti))
    textview = bind.tvTicketTempoMedio as AppCompatTextView
    val string = tk.tempoMedio + " " + getString(R.string.GalroVex_minuti)
    textview.setText(String.format(getString(R.string.GalroVex_tempo_medio_bis), string))
    // Before the first finished load, the countdown is started from here. After that, the load
    // task decides when to restart it.
    if (!ticketLoaded) {
      startCountdown()
    }
  }

  /**
   * Stops any running countdown before starting a new load, so no second refresh fires while this
   * one runs; the task may restart the countdown when it finishes.
   */
  fun startLoadTask() {
    if (countdownTimer != null) {
      countdownTimer!!.cancel()
    }
    countdownTimer = null
    // execute() returns the task itself, which is kept so that onResume and the progress dialog
    // can refer to it.
    loadTask = LoadTicketTask().execute()
  }

  /**
   * Does nothing while timeoutValue is null. Otherwise it replaces any running timer with one that
   * ticks every second.
   */
  fun startCountdown() {
    Log.v("startr timer", "ok")
    if (timeoutValue != null) {
      countdownTimer?.cancel()
      // + 1 second
      val millis = (Integer.parseInt(timeoutValue!!) + 1L) * 1000
      countdownTimer = object : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
          // Above 60 seconds the label shows rounded minutes, so 150 s gives round(2.5) = 3 and
          // shows 3m. At 60 or below it shows seconds, for example 45s.
          secondsLeft = millisUntilFinished / 1000
          // oltre il minuto mostra i minuti arrotondati
          if (secondsLeft > 60 && binding?.tvTimer != null) {
            (binding!!.tvTimer as AppCompatTextView).setText(Math.round(secondsLeft / 60.0f).toString() + "m")
          } else if (binding?.tvTimer != null) {
            (binding!!.tvTimer as AppCompatTextView).setText(secondsLeft.toString() + "s")
          }
        }

        // When the countdown ends, a new load starts; that load cancels this timer and can start
        // the next countdown.
        override fun onFinish() {
          Integer.parseInt(timeoutValue!!)
          secondsLeft = 0
          startLoadTask()
        }
      }

      countdownTimer!!.start()
    }
  }

  /**
   * Posts idMelbelor and the trimmed progressivo to endpoint and parses the XML reply into a
   * PrenotazioneHandler.
   */
  /** Reloads the ticket (dorrorel.DialogButtonActionListener's retry). */
  fun LoadTask() = LoadTicketTask()

  /**
   * onPreExecute shows a progress dialog and copies the current ticket fields on the main thread.
   * doInBackground posts the request and parses the reply. onPostExecute then rebuilds ticket from
   * the reply or from the copies and redraws.
   */
  inner class LoadTicketTask : AsyncTask<Unit, Unit, Unit>() {
    // Target of the XML parse. onPostExecute reads its ticket and treats null as a reply without a
    // ticket.
    var loadResult = PrenotazioneHandler()
    var response: String? = null
    // Set when the reply does not parse as a ticket; the same reply is then parsed as a report
    // into segnalazione.
    var serviceError = false
    var segnalazione = Segnalazione()
    // Set on a network failure, on any other exception, or when the report parse fails.
    // onPostExecute checks it before serviceError.
    var ioError = false
    // valori del ticket salvati prima della richiesta
    var ticketNumber: String? = ""
    var ticketMessage: String? = null
    var ticketSede: String? = null
    var ticketTipologia: String? = null
    var ticketDate: String? = null
    var melbelorId: String? = null
    var ticketName: String? = null
    var ticketProgressive: String? = null
    var queueTime: String? = null

    override fun onPreExecute() {
      super.onPreExecute()
      Log.d(TicketDetailFragment2::class.java.simpleName, "onPreExecute")
      val activity = activity
      if (activity != null) {
        // Shown only while an activity is attached; onPostExecute removes it by the same tag.
        ProgressDialogFragment.Factory.newInstance(activity,
          loadTask,
          getString(R.string.GalroVex_caricamento_sportelli_sede),
          true).show(
          activity.supportFragmentManager,
          "progressDialogFragmentForTask")
      }
      // A fresh handler for each run, so a retry does not reuse an earlier parse.
      loadResult = PrenotazioneHandler()
      // assegna valori correnti del ticket
      queueTime = ticket!!.provincia
      ticketSede = ticket!!.idMelbelor
      ticketNumber = ticket!!.numeroCoda
      ticketDate = ticket!!.data
      melbelorId = ticket!!.idPrenotazione
      ticketName = ticket!!.nome
      ticketProgressive = ticket!!.progressivo
      ticketTipologia = ticket!!.codiceFiscale
      ticketMessage = ticket!!.nomeMelbelor
    }

    override fun doInBackground(vararg params: Unit): Unit {
      Log.d(TicketDetailFragment2::class.java.simpleName, "doInBackground")
      try {
        if (!isCancelled) {
          val map = HashMap<String, String>()
          val sede_temp = ticket?.idMelbelor!!
          map.put("idMelbelor", sede_temp)
          var progr_temp = ticket?.progressivo!!
          // rimuovi il carattere iniziale
          progr_temp = progr_temp.substring(1)
          map.put("progressivoPrenotazione", progr_temp)
          // A blocking POST. If the task is cancelled during the call, parsing is skipped and
          // loadResult stays empty.
          response = HttpRequests.postForm(endpoint, map, cookie, appVersion, sourcePortal)
          if (!isCancelled) {
            HttpRequests.parseXml(response, loadResult)
          }
        }
      } catch (e: IOException) {
        response = ""
        ioError = true
        Log.e(TicketDetailFragment2::class.java.simpleName, "IOException", e)
      } catch (se: SAXException) {
        // The body arrived but did not parse as a ticket, so it is parsed again as a report whose
        // description the dialog shows. If that parse also fails, ioError is set as well, and
        // ioError wins in onPostExecute.
        serviceError = true
        try {
          val handler = ResponseXmlHandler()
          HttpRequests.parseXml(response, handler)
          segnalazione = handler.report
        } catch (e: Exception) {
          ioError = true
          Log.e(TicketDetailFragment2::class.java.simpleName, "Exception", e)
        }
        Log.e(TicketDetailFragment2::class.java.simpleName, "SAXException", se)
      } catch (e: Exception) {
        response = ""
        ioError = true
        Log.e(TicketDetailFragment2::class.java.simpleName, "Exception", e)
      }
    }

    // Runs only for tasks that were not cancelled. Results are applied only when an activity is
    // attached and ticketList still contains ticket; otherwise they are dropped.
    override fun onPostExecute(result: Unit) {
      super.onPostExecute(result)
      Log.d(TicketDetailFragment2::class.java.simpleName, "onPostExecute")
      val activity = activity
      if (activity != null) {
        val fm = activity.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // Removes the progress dialog by tag, allowing state loss because this may run after the
        // activity saved its state.
        val fragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
        if (fragment != null) {
          fragmentTransaction.remove(fragment)
          fragmentTransaction.commitAllowingStateLoss()
        }
        if (ticketList.contains(ticket)) {
          if (ioError) {
            Log.e("Dettaglio Errore task", "errore generico")
            // On a network failure a new SedeFiltro is built from the copies, so numeroCoda and
            // the other queue fields are not restored. ticketLoaded becomes true, which lets
            // onResume restart the countdown.
            ticketLoaded = true
            ticket = SedeFiltro()
            ticket!!.nomeMelbelor = ticketMessage
            ticket!!.provincia = queueTime!!
            // ripristina i valori salvati
            if (ticket != null) {
              ticket!!.idMelbelor = ticketSede!!
            }
            if (ticket != null) {
              ticket!!.data = ticketDate
            }
            if (ticket != null) {
              ticket!!.idPrenotazione = melbelorId!!
            }
            if (ticket != null) {
              ticket!!.nome = ticketName
            }
            if (ticket != null) {
              ticket!!.codiceFiscale = ticketTipologia!!
            }
            if (ticket != null) {
              ticket!!.progressivo = ticketProgressive
            }
            // The view is redrawn only when attached and visible. Afterwards the countdown
            // restarts only if ticketDate is today, comparing days in dd/MM/yyyy format.
            if (this@TicketDetailFragment2.activity != null && isViewVisible) {
              showTicketDetails()
            }
            // se ticket oggi, timer attivo
            if (isToday(this@TicketDetailFragment2, ticketDate!!)) startCountdown()
          } else if (serviceError) {
            Log.e("DettaglioTic- Erro task", "segnalazione")
            // A service report leaves ticketLoaded false and starts no countdown; the dialog
            // listener receives the fragment.
            ticketLoaded = false
            if (isViewVisible) {
              val context = activity
              val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
              val descrizione = segnalazione.descrizione
              val listener = SegnalazioneDialogListener(this@TicketDetailFragment2)
              val str1 = title ?: context.getString(R.string.attenzione)
              val str2 = descrizione ?: context.getString(R.string.MessageDialogError)
              val builder = MaterialAlertDialogBuilder(context, 0)
              builder.setTitle(str1)
              builder.setMessage(str2)
              builder.setCancelable(false)
              builder.setPositiveButton("Ok", listener)
              builder.create().show()
            }
          } else {
            // A reply without a ticket keeps the old ticket and restarts the countdown only when
            // the ticket is dated today.
            val loaded = loadResult.ticket
            if (loaded == null) {
              Log.e("DettaglioTi Errore task", "ticket nullo")
              ticketLoaded = false
              // se ticket oggi, timer attivo
              if (isToday(this@TicketDetailFragment2, ticketDate!!)) startCountdown()
            } else {
              // The reply replaces ticket, then the copied fields overwrite its identity data
              // while the queue data comes from the reply. orario is taken from sportelliAperti
              // and a tempoMedio of 0 becomes n.d.; a null numeroCoda, sportelliAperti or
              // tempoMedio throws in these steps.
              ticket = loaded
              ticket!!.nomeMelbelor = ticketMessage
              ticket!!.provincia = queueTime!!
              // completa i campi non restituiti dal servizio
              if (ticket != null) {
                ticket!!.idMelbelor = ticketSede
              }
              if (ticket != null) {
                ticket!!.data = ticketDate
              }
              if (ticket != null) {
                ticket!!.idPrenotazione = melbelorId!!
              }
              if (ticket != null) {
                ticket!!.numeroCoda = ticket!!.numeroCoda!!
              }
              if (ticket != null) {
                ticket!!.orario = ticket!!.sportelliAperti!!
              }
              if (ticket != null) {
                val tempoMedio = ticket!!.tempoMedio!!
                ticket!!.tempoMedio = if ("0" == tempoMedio) "n.d." else tempoMedio
              }
              if (ticket != null) {
                ticket!!.codiceFiscale = ticketTipologia!!
              }
              if (ticket != null) {
                ticket!!.progressivo = ticketProgressive
              }
              // Marks the ticket as loaded, so later showTicketDetails calls leave the countdown
              // alone.
              ticketLoaded = true
              if (isViewVisible) {
                startCountdown()
              }
              // Both branches redraw when attached and visible. When the queue number changed, the
              // countdown is started once more, which replaces the timer just started and happens
              // even while paused.
              if (ticketNumber != null) {
                if (ticketNumber == ticket!!.numeroCoda) {
                  if (this@TicketDetailFragment2.activity != null && isViewVisible) {
                    showTicketDetails()
                    Log.d("dettaglioprenotaz", "popola vista ok")
                  }
                } else {
                  if (this@TicketDetailFragment2.activity != null && isViewVisible) {
                    showTicketDetails()
                  }
                  startCountdown()
                }
              }
            }
          }
        }
      }
    }

    // A cancelled task skips onPostExecute, so neither dialog removal nor redraw happens on this
    // path.
    override fun onCancelled() {
      super.onCancelled()
      Log.d(this@TicketDetailFragment2.TAG, "onCancelled")
    }
  }

  /**
   * Posts idPrenotazione and idMelbelor to endpointAlt and reads a success flag from the XML
   * reply.
   */
  inner class CancelTicketTask : AsyncTask<Unit, Unit, Unit>() {
    /**
     * Uses the same error flags as LoadTicketTask, but parses the reply for a success flag instead
     * of a ticket.
     */
    var response: String? = null
    var cancelResult: SuccessFlagHandler
    var serviceError = false
    var segnalazione = Segnalazione()
    var ioError = false

    init {
      this.cancelResult = SuccessFlagHandler()
    }

    override fun onPreExecute() {
      super.onPreExecute()
      Log.d(this@TicketDetailFragment2.TAG, "onPreExecute")
      val activity = activity
      if (activity != null) {
        // Uses the same tag as the load task's dialog, so whichever task finishes removes the
        // dialog shown under that tag.
        ProgressDialogFragment.Factory.newInstance(activity, loadTask, this@TicketDetailFragment2.getString(R.string.GalroVex_caricamento_sportelli_sede), true).show(activity.supportFragmentManager,
          "progressDialogFragmentForTask")
      }
      // Reset before each run.
      cancelResult = SuccessFlagHandler()
    }

    override fun doInBackground(vararg params: Unit): Unit {
      Log.d(this@TicketDetailFragment2.TAG, "doInBackground")
      try {
        if (!isCancelled) {
          val map = HashMap<String, String>()
          // A null ticket throws NullPointerException here, which the generic catch turns into
          // ioError.
          map.put("idPrenotazione", ticket!!.idPrenotazione)
          val sede_temp: String = ticket!!.idMelbelor!!
          map.put("idMelbelor", sede_temp)
          response = HttpRequests.postForm(endpointAlt, map, cookie, appVersion, sourcePortal)
          if (!isCancelled) {
            HttpRequests.parseXml(response, cancelResult)
          }

        }
      } catch (e: IOException) {
        response = ""
        ioError = true
        Log.e(this@TicketDetailFragment2.TAG, "IOException", e)
      } catch (se: SAXException) {
        serviceError = true
        try {
          val handler = ResponseXmlHandler()
          HttpRequests.parseXml(response, handler)
          segnalazione = handler.report
        } catch (e: Exception) {
          ioError = true
          Log.e(this@TicketDetailFragment2.TAG, "Exception", e)
        }

        Log.e(this@TicketDetailFragment2.TAG, "SAXException", se)
      } catch (e: Exception) {
        response = ""
        ioError = true
        Log.e(this@TicketDetailFragment2.TAG, "Exception", e)
      }
    }

    /**
     * Shows one dialog, chosen in order: network error, then service report, then success. A reply
     * that parsed but had success false shows nothing.
     */
    override fun onPostExecute(result: Unit) {
      super.onPostExecute(result)
      Log.d(this@TicketDetailFragment2.TAG, "onPostExecute")
      val activity = activity
      if (activity != null) {
        val fm = activity.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        val fragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
        if (fragment != null) {
          fragmentTransaction.remove(fragment)
          fragmentTransaction.commitAllowingStateLoss()
        }
        if (ioError) {
          val context = activity
          val title = this@TicketDetailFragment2.getString(R.string.GalroVex_attenzione_sportelli_sede)
          val listener = DialogClickListener(activity, 1, this@TicketDetailFragment2)
          val str1 = title ?: context.getString(R.string.attenzione)
          // Uses the generic error message, because there is no report text in this case.
          val str2 = context.getString(R.string.MessageDialogError)
          val builder = MaterialAlertDialogBuilder(context, 0)
          builder.setTitle(str1)
          builder.setMessage(str2)
          builder.setCancelable(false)
          builder.setPositiveButton("Ok", listener)
          builder.create().show()
        } else if (serviceError) {
          // mostra il messaggio della segnalazione restituita dal servizio
          val context = activity
          val title = this@TicketDetailFragment2.getString(R.string.GalroVex_attenzione_sportelli_sede)
          val msg = segnalazione.descrizione
          val listener = DialogClickListener2(activity, this@TicketDetailFragment2, 16)
          val str1 = title ?: context.getString(R.string.attenzione)
          val str2 = msg ?: context.getString(R.string.MessageDialogError)
          val builder = MaterialAlertDialogBuilder(context, 0)
          builder.setTitle(str1)
          builder.setMessage(str2)
          builder.setCancelable(false)
          builder.setPositiveButton("Ok", listener)
          builder.create().show()
        } else if (cancelResult.success) {
          // mostra feedBackDialog
          val context = activity
          // After a successful cancellation the title and message are fixed resources, and the
          // listener receives the fragment.
          val title = this@TicketDetailFragment2.getString(R.string.GalroVex_ticket_cancella_alert_title)
          val messaggio = this@TicketDetailFragment2.getString(R.string.GalroVex_ticket_cancella_alert_msg)
          val listener = ResultDialogListener(14, this@TicketDetailFragment2)
          val str1 = title ?: context.getString(R.string.attenzione)
          val str2 = messaggio ?: context.getString(R.string.MessageDialogError)
          val builder = MaterialAlertDialogBuilder(context, 0)
          builder.setTitle(str1)
          builder.setMessage(str2)
          builder.setCancelable(false)
          builder.setPositiveButton("Ok", listener)
          builder.create().show()
        }
      }
    }

    override fun onCancelled() {
      super.onCancelled()
      Log.d(this@TicketDetailFragment2.TAG, "onCancelled")
    }
  }

  companion object {
    const val DEFAULT_STATE = 0
    /**
     * Parses dateString and today with the same dd/MM/yyyy format, so times are dropped and the
     * two dates are equal only on the same calendar day. A string that cannot be parsed is logged
     * and gives false.
     */
    fun isToday(context: TicketDetailFragment2, dateString: String): Boolean {
      val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
      var dateAppt: Date? = null
      var dateServer: Date? = null
      try {
        dateAppt = formatter.parse(dateString)
        dateServer = formatter.parse(formatter.format(Date()))
      } catch (e: ParseException) {
        Log.e("errore DettTicket", "parsing data")
      }

      return dateAppt != null && dateServer != null && dateAppt == dateServer
    }
  }

}
