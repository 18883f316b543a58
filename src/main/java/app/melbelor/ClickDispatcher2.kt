/*
 * Routes a button click to the screen that owns the button. Each instance holds that owner as host
 * and a fixed actionCode. On a click, onClick casts host to the type that the code expects, reads
 * that screen's state, and then does one of three things: calls the screen's listener, starts one
 * of its background tasks, or shows a warning dialog. Codes 0 through 28 have their own branches,
 * and every other value falls to the receipt-download branch. No state is kept between clicks
 * beyond the two constructor values, so the host and code pairing chosen when the listener is
 * built decides everything.
 */
package app.melbelor

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import app.base.SecureCacheFragment
import app.certificate.DescrizioneFragment
import app.certificate.VelledexMenuFragment
import app.clicks2.ActionClickListener
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.PagamentiLdRapportoCessatoFragment
import app.clicks2.PagamentiLdResultFragment
import app.clicks2.SceltaTipoRapportoFragment
import app.esito.ui.DescrizioneServizioFragment2
import app.esito.ui.TorvoLiaFragment
import app.esito.ui.InserisciRichiestaFragment
import app.esito.ui.SearchRequestFragment
import app.galrovex.adapter.DialogButtonClickListener
import app.pagamenti.PagamentoUtils
import app.pagamenti.fragments.PosPaymentFragment
import app.pagamenti.fragments.RapportoLavoroFragment
import app.payment.DialogClickListener
import app.payment.PaymentResultFragment
import app.payment.ReaderDialogListener
import app.britefen.BaseFragment
import app.britefen.DichiarazioniExtracomunitariFragment
import app.britefen.DismissClickListener
import app.britefen.ErrorDialogClickListener3
import app.britefen.MinorListFragment
import app.britefen.PdfReceiptFragment
import app.britefen.ReceiptDialogClickListener
import com.google.gson.Gson
import it.inps.mobile.app.servizi.britefen.activity.BriteFenAnteprimaAllegatiActivity
import it.inps.mobile.app.tablet.R
import weltarix.disoccupato.PensionDetailFragment
import weltarix.disoccupato.PensionRequestFragment
import weltarix.disoccupato.SimulNonLavFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * host is typed only as View.OnCreateContextMenuListener, which activities, fragments and dialogs
 * all implement, so one class can carry any of them. actionCode then picks both the cast and the
 * behavior. A host whose real type does not match its code fails with ClassCastException only when
 * the button is clicked, not when the listener is created.
 */
class ClickDispatcher2(val host: View.OnCreateContextMenuListener, val actionCode: Int) : View.OnClickListener {

    /**
     * view is the clicked view. Only some branches use it: codes 22, 24 and 26 and the fallback
     * branch take its context for dialogs, and the fallback branch also reads its clickable state.
     */
    override fun onClick(view: View) {
        // actionCode never changes after construction, so a given instance always takes the same
        // branch. Only the state read from host and view differs from one click to the next.
        when (actionCode) {
            0 -> {
                // Each branch starts by casting host to the type it expects. Here the listener is
                // called only when one is attached, so a click with no listener does nothing.
                val fragment = host as ServiceDescriptionFragment
                val listener = fragment.listener
                listener?.onItalianSelected()
            }

            1 -> {
                val fragment = host as SlotBookingFragment
                // The flag is lowercased before the comparison, so "true", "TRUE" and "True" all
                // start the task. A null flag or any other text goes to the listener with the
                // ticket instead.
                val specialista = fragment.melbelorPerPoloSpecialistico?.lowercase()
                if (specialista == "true") {
                    // The value returned by execute() is stored on the fragment's asyncTask field,
                    // so the fragment keeps a handle on the running work.
                    val task = fragment.ActivateWeltaTiaTask()
                    (fragment as SlotBookingFragment).asyncTask = task.execute()
                } else {
                    val listener = fragment.listener
                    // ticket!! throws NullPointerException if no ticket has been set by the time
                    // the flag is not true.
                    listener?.onSlotChosen(fragment.ticket!!)
                }
            }

            2 -> {
                val fragment = host as InfoSedeAttivaFragment
                val listener = fragment.listener
                // codiceSede is passed exactly as the fragment holds it, with no check here.
                listener?.onInfoRequested(fragment.codiceSede)
            }

            3 -> {
                val fragment = host as MelbelorSedeDettaglioFragment
                // When canPrenotare() returns false, the click has no effect at all: nothing is
                // copied, logged or reported.
                val canBook = fragment.canPrenotare()
                if (canBook) {
                    val s = fragment.melbelor
                    // The office name is copied onto melbelor before the same object is handed to
                    // the listener. A null melbelor skips the copy.
                    if (s != null) {
                        s.nomeSede = fragment.nomeSede
                    }
                    val label = "-> "
                    val id = fragment.melbelor?.idMelbelor
                    // The id is read with a safe call, so it is null when melbelor is null, and it
                    // is logged with the "-> " prefix under the label "Melbelor id".
                    PagamentoUtils.appendAndLog(StringBuilder(label), id, "Melbelor id")
                    val listener = fragment.listener
                    // The first argument is always false on this path. The melbelor object passed
                    // here is the same one that just received nomeSede, together with the morning
                    // and afternoon hours as the fragment holds them.
                    listener?.onPrenotazioneResult(false, fragment.melbelor,
                        fragment.orarioMattina, fragment.orarioPomeriggio)
                }
            }

            4 -> {
                val fragment = host as TicketDetailFragment
                (fragment as TicketDetailFragment).isViewActive = true
                val ticket = fragment.countDownTimer
                if (ticket != null) {
                    ticket.cancel()
                }
                (fragment as TicketDetailFragment).countDownTimer = null
                val task = fragment.TicketLoadTask()
                (fragment as TicketDetailFragment).loadTask = task
                task.execute()
            }

            5 -> {
                val fragment = host as GalroVexFragment3
                // cookie!! throws when the cookie is null. The match is case-sensitive because
                // ignoreCase is false: a cookie such as "a=1; newSCCS=x" starts LoadSportelliTask,
                // while one holding only "newsccs" calls onCancelled2 instead.
                val contains = fragment.cookie!!.contains("newSCCS", false)
                if (!contains) {
                    val listener = fragment.listener
                    listener?.onCancelled2()
                } else {
                    val task = fragment.LoadSportelliTask()
                    (fragment as GalroVexFragment3).loadTask = task
                    task.execute()
                }
            }

            6 -> {
                val fragment = host as GalroVexFragment4
                val listener = fragment.listener
                // listener!! throws NullPointerException when no listener is attached, unlike the
                // safe calls used in the other listener branches of this method.
                listener!!.onNearbyRequested()
            }

            7 -> {
                val fragment = host as GalroVexFragment
                // The only action is bindSede with a null argument; whatever that does is decided
                // inside bindSede.
                fragment.bindSede(null)
            }

            8 -> {
                val fragment = host as DescrizioneServizioFragment2
                // The checkbox gates progress. When it is checked, the listener gets
                // onAvanti(true). When it is not, a warning is shown and nothing advances.
                val checked = fragment.binding.checkBox.isChecked
                if (checked) {
                    val listener = fragment.listener
                    listener?.onAvanti(true)
                } else {
                    val context = fragment.getActivity()
                    val title = fragment.getString(R.string.attenzione)
                    val msg = fragment.getResources().getString(R.string.torvolia_accettare_informativa_privacy)
                    val listener = DialogButtonClickListener(10)
                    val titleToUse = if (title == null) context?.getString(R.string.attenzione) else title
                    val msgToUse = if (msg == null) context?.getString(R.string.MessageDialogError) else msg
                    // context!! throws when the fragment is no longer attached to an activity.
                    val builder = MaterialAlertDialogBuilder(context!!, 0)
                    builder.setTitle(titleToUse)
                    builder.setMessage(msgToUse)
                    // Cancelable is turned off both on the builder and on the created dialog, so
                    // back presses and outside touches do not close it; only the Ok button does.
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }

            9 -> {
                val fragment = host as TorvoLiaFragment
                val listener = fragment.getListener()
                // The error is reported with code 2 and the service name "TorvoLia".
                listener?.onServiceError(2, "TorvoLia")
            }

            10 -> {
                val fragment = host as InserisciRichiestaFragment
                // Clears the inputTwelve field in place. If the field's text is null, the safe
                // call skips the clear.
                val text = fragment.binding.inputTwelve.text
                text?.clear()
            }

            11 -> {
                val fragment = host as SearchRequestFragment
                (fragment as SearchRequestFragment).showDatePicker(1)
            }

            12 -> {
                val fragment = host as PensionRequestFragment
                val context = fragment.getActivity()
                val title = fragment.getString(R.string.attenzione)
                // The message is the form's informativaImporto. When descrizioniForm or that value
                // is null, msgToUse falls back to the activity's MessageDialogError string.
                val msg = fragment.descrizioniForm?.informativaImporto
                val listener = DialogButtonClickListener(13)
                val titleToUse = if (title == null) context?.getString(R.string.attenzione) else title
                val msgToUse = if (msg == null) context?.getString(R.string.MessageDialogError) else msg
                val builder = MaterialAlertDialogBuilder(context!!, 0)
                builder.setTitle(titleToUse)
                builder.setMessage(msgToUse)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                val dialog = builder.create()
                // The builder was set non-cancelable, but this later call on the dialog sets it
                // cancelable again and takes effect, so back or an outside touch can close this
                // dialog.
                dialog.setCancelable(true)
                dialog.show()
            }

            13 -> {
                val fragment = host as SimulNonLavFragment
                // secondForm tells which of the two questions is on screen. For either step, the
                // spinner's selected item text is stored as that step's answer before anything is
                // decided.
                val rispostaSeconda = fragment.secondForm
                if (!rispostaSeconda) {
                    val binding = fragment.binding!!
                    val item = binding.spinner.selectedItem
                    (fragment as SimulNonLavFragment).rispostaPrimaForm = item.toString()
                    // The comparison ignores case, so "No" or "NO" calls onDescrizioniLoaded. Any
                    // other first answer goes to onAnswerSaved with the spinner text, which is
                    // read again from the binding.
                    val isNo = fragment.rispostaPrimaForm.equals("no", true)
                    if (isNo) {
                        val listener = fragment.listener
                        listener?.onDescrizioniLoaded(fragment.descrizioniForm)
                    } else {
                        val listener = fragment.listener
                        listener?.onAnswerSaved(fragment.binding!!.spinner.selectedItem.toString(), fragment.descrizioniForm)
                    }
                } else {
                    val binding = fragment.binding!!
                    val item = binding.spinner.selectedItem
                    (fragment as SimulNonLavFragment).rispostaSecondaForm = item.toString()
                    val prima = fragment.rispostaPrimaForm
                    val seconda = fragment.rispostaSecondaForm
                    // The two answers are logged joined with no separator; for example, "si" and
                    // "no" log as "-> sino".
                    Log.d("risposte domande", "-> $prima$seconda")
                    // On the second step, only a first answer of "si" leads anywhere. The pair
                    // si/no starts SaveAnswerTask, si/si calls onDescrizioniLoaded, and every
                    // other pair, such as no/si, does nothing.
                    val primaIsSi = fragment.rispostaPrimaForm.equals("si", true)
                    if (primaIsSi) {
                        val secondaIsNo = fragment.rispostaSecondaForm.equals("no", true)
                        if (secondaIsNo) {
                            // The task is kept on the fragment's task field before execute() is
                            // called.
                            val task = fragment.SaveAnswerTask()
                            (fragment as SimulNonLavFragment).task = task
                            task.execute()
                        } else {
                            // The first answer is already known to be "si" at this point, so
                            // secondaIsSi alone decides. A second answer that is neither "si" nor
                            // "no" falls through with no effect.
                            val primaIsSi2 = fragment.rispostaPrimaForm.equals("si", true)
                            val secondaIsSi = fragment.rispostaSecondaForm.equals("si", true)
                            if (primaIsSi2 && secondaIsSi) {
                                val listener = fragment.listener
                                listener?.onDescrizioniLoaded(fragment.descrizioniForm)
                            }
                        }
                    }
                }
            }

            14 -> {
                val fragment = host as PensionDetailFragment
                val desc = fragment.descrizioneServizio
                // Without descrizioneServizio the click does nothing.
                if (desc != null) {
                    val title = desc.titolo
                    val msg = desc.descrizione
                    val dialog = PensionDetailFragment.ErrorDialogFragment()
                    // The title and text reach the dialog through its arguments Bundle under the
                    // keys "title" and "message". The fragment framework keeps arguments across
                    // recreation, so the dialog can read them again after a restore.
                    val args = Bundle()
                    args.putString("title", title)
                    args.putString("message", msg)
                    dialog.arguments = args
                    val activity = fragment.getActivity()
                    // If the activity is detached, the dialog is skipped
                    // without error.
                    activity?.supportFragmentManager?.let { manager ->
                        dialog.show(manager, "dialog")
                    }
                }
            }

            15 -> {
                val fragment = host as DescrizioneFragment
                val listener = fragment.listener
                // Calls onAvanti with no arguments, and only when a listener is attached.
                listener?.onAvanti()
            }

            16 -> {
                val fragment = host as VelledexMenuFragment
                val listener = fragment.listener
                // Calls onRetry, and only when a listener is attached.
                listener?.onRetry()
            }

            17 -> {
                val fragment = host as DettaglioPagamentoFragment
                val listener = fragment.listener
                if (listener != null) {
                    // Nothing is serialized when no listener is attached. Otherwise each of the
                    // three objects is turned into JSON on its own with a fresh Gson, and a null
                    // field becomes the text "null".
                    val dettaglio = Gson().toJson(fragment.dettaglio)
                    val periodo = Gson().toJson(fragment.dettaglioPeriodo)
                    val pagamenti = Gson().toJson(fragment.pagamentiJson)
                    listener.onPagamentoAvviato(dettaglio, periodo, pagamenti)
                }
            }

            18 -> {
                val fragment = host as PagamentiLdModificaFragment
                val listener = fragment.listener
                // Calls onBackRequested, and only when a listener is attached.
                listener?.onBackRequested()
            }

            19 -> {
                val fragment = host as PagamentiLdRapportoCessatoFragment
                // The soft keyboard is hidden first, and only when some view in the activity has
                // focus, because that view's window token is what hideSoftInputFromWindow needs.
                val focus = fragment.requireActivity().currentFocus
                if (focus != null) {
                    val imm = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val token = focus.windowToken
                    imm.hideSoftInputFromWindow(token, 0)
                }
                val binding = fragment.binding!!
                val inputText = binding.codiceRapportoInput?.text.toString()
                // Only the trimmed text is tested for emptiness, so input made only of spaces
                // shows the warning. The listener, however, receives the untrimmed inputText: for
                // example, " 123 " passes the check and is sent as " 123 ".
                val trimmed = inputText.trim().toString()
                val empty = (trimmed == "")
                if (empty) {
                    val context = fragment.getActivity()
                    val title = fragment.getString(R.string.pagamentild_attenzione_)
                    val msg = fragment.resources.getString(R.string.pagamentild_non_hai_inserito_nessun_codice_rapporto)
                    val listener = ListDialogClickHandler(17)
                    val titleToUse = if (title == null) context?.getString(R.string.attenzione) else title
                    val msgToUse = if (msg == null) context?.getString(R.string.MessageDialogError) else msg
                    // context!! throws when the fragment has no activity, and, as with code 8, the
                    // warning can be closed only with its Ok button.
                    val builder = MaterialAlertDialogBuilder(context!!, 0)
                    builder.setTitle(titleToUse)
                    builder.setMessage(msgToUse)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val listener = fragment.listener
                    // The untrimmed code and the fragment's token are passed together to
                    // onRapportoCessato.
                    listener?.onRapportoCessato(inputText, fragment.token)
                }
            }

            20 -> {
                val fragment = host as PagamentiLdResultFragment
                val context = fragment.requireContext()
                val title = fragment.getString(R.string.pagamentild_attenzione_)
                // Uses a plain AlertDialog.Builder on the fragment's context. builder.show()
                // creates and shows the dialog in one call and leaves it cancelable by default.
                val builder = AlertDialog.Builder(context)
                builder.setTitle(title)
                builder.setMessage(fragment.getString(R.string.pagamentidomestici_alert_message_nuovo_pagamento))
                // Ok is handled by an ActionClickListener bound to this fragment with code 0, and
                // the neutral Annulla button by a DialogButtonClickListener with code 17.
                val okListener = ActionClickListener(fragment, 0)
                builder.setPositiveButton("Ok", okListener)
                val cancelListener = DialogButtonClickListener(17)
                builder.setNeutralButton(fragment.getString(R.string.pagamentild_annulla), cancelListener)
                builder.show()
            }

            21 -> {
                val fragment = host as SceltaTipoRapportoFragment
                val listener = fragment.listener
                // token!! throws NullPointerException if no token is set.
                listener?.onTipoRapportoSelected(fragment.token!!)
            }

            22 -> {
                val fragment = host as PosPaymentFragment
                // This dialog is built on the clicked view's context rather than the fragment's
                // activity, and it stays cancelable by default.
                val context = view.context
                val builder = MaterialAlertDialogBuilder(context, 0)
                val title = fragment.getString(R.string.pagamentild_attenzione_)
                builder.setTitle(title)
                builder.setMessage(fragment.getString(R.string.msg_pagamenti_pos))
                // Procedi and Annulla each get a separate handler object with their own codes, 20
                // and 25.
                val procediListener = ListDialogClickHandler(20)
                builder.setPositiveButton(fragment.getString(R.string.pagamentild_procedi), procediListener)
                val annullaListener = DialogClickHandler(25)
                builder.setNegativeButton(fragment.getString(R.string.pagamentild_annulla), annullaListener)
                builder.show()
            }

            23 -> {
                val fragment = host as RapportoLavoroFragment
                // Both selections are trimmed before the check, so a value made only of spaces
                // counts as empty and goes to the warning instead of the search.
                val trimestre = fragment.trimestreSelezionato?.trim()
                val anno = fragment.annoSelezionato?.trim()
                // Both values must be non-empty to search. Then the trimmed quarter and year go to
                // onRicercaPeriodo with the worker JSON, the employer JSON, the relationship code
                // and the token, each asserted with !!.
                if (trimestre != "" && anno != "") {
                    val listener = fragment.listener
                    listener?.onRicercaPeriodo(
                        trimestre!!,
                        anno!!,
                        fragment.lavoratoreJson!!,
                        fragment.datoreJson!!,
                        fragment.codiceRapporto!!,
                        fragment.token!!
                    )
                } else {
                    // The message is chosen from the untrimmed fields. An empty quarter with a
                    // year set asks for a quarter, the reverse asks for a year, and both empty
                    // asks for both.
                    var message = ""
                    if (fragment.trimestreSelezionato == "" && fragment.annoSelezionato != "") {
                        message = fragment.getString(R.string.pagamentild_selezionare_un_trimestre_prima_di_procedere)
                    } else if (fragment.trimestreSelezionato != "" && fragment.annoSelezionato == "") {
                        message = fragment.getString(R.string.pagamentild_selezionare_un_anno_prima_di_procedere)
                    } else if (fragment.trimestreSelezionato == "" && fragment.annoSelezionato == "") {
                        message = fragment.getString(R.string.pagamentild_selezionare_un_trimestre_ed_un_anno_prima_di_procedere)
                    }
                    val context = fragment.getActivity()
                    val titleRes = fragment.getString(R.string.pagamentild_attenzione_)
                    val title = if (titleRes == null) context?.getString(R.string.attenzione) else titleRes
                    val listener = ListDialogClickHandler(21)
                    // As with the other warnings, context!! needs an attached activity, and only
                    // the Ok button closes the dialog.
                    val builder = MaterialAlertDialogBuilder(context!!, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }

            24 -> {
                val fragment = host as PaymentResultFragment
                val context = fragment.requireContext()
                // The PDF is loaded only when a viewer is available. Otherwise a dialog offers Ok,
                // a button to download a reader, and Annulla.
                val isAvailable = SecureCacheFragment.isPdfViewerAvailable(context)
                if (isAvailable) {
                    // The value returned by execute() is kept on loadTask.
                    fragment.loadTask = fragment.PdfLoadTask().execute()
                } else {
                    val builder = AlertDialog.Builder(view.context)
                    val title = fragment.getString(R.string.pagamentirrr_attenzione)
                    builder.setTitle(title)
                    builder.setMessage(fragment.getString(R.string.message_pdf))
                    val okListener = DialogClickListener(fragment, 0)
                    builder.setPositiveButton(android.R.string.yes, okListener)
                    val mapsListener = ReaderDialogListener(fragment, 0)
                    // Each of the three buttons gets its own listener object. Ok and the reader
                    // button are bound to this fragment, and Annulla uses a handler with code 20.
                    builder.setNeutralButton("Scarica Adobe Reader", mapsListener)
                    val cancelListener = DialogClickHandler2(20)
                    builder.setNegativeButton(R.string.pagamentirrr_annulla, cancelListener)
                    builder.show()
                }
            }

            25 -> {
                // Here host is an activity, not a fragment, and the click only finishes it.
                val activity = host as BriteFenAnteprimaAllegatiActivity
                activity.finish()
            }

            26 -> {
                val fragment = host as MinorListFragment
                val minori = fragment.minori
                // An empty minori list blocks saving with a warning. Otherwise MinorSaveTask is
                // built with that list, and the value from execute() is kept on loadTask.
                val hasNoMinors = (minori.size == 0)
                if (hasNoMinors) {
                    // The dialog is built on the clicked view's context, cast to Activity.
                    val activity = view.context as Activity
                    val title = fragment.getString(R.string.attenzione)
                    val msg = fragment.getString(R.string.britefen_no_minori_aggiunti_msg)
                    val titleRes = activity.getString(R.string.attenzione)
                    val titleToUse = if (title == null) titleRes else title
                    val msgToUse = if (msg == null) activity.getString(R.string.MessageDialogError) else msg
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(titleToUse)
                    builder.setMessage(msgToUse)
                    builder.setCancelable(false)
                    // A null listener on Ok means the button only closes the dialog, since
                    // AlertDialog buttons dismiss it by default.
                    builder.setPositiveButton("Ok", null)
                    // The built dialog is handed to fragment.showDialog rather than shown here, so
                    // showing it is up to the fragment.
                    fragment.showDialog(builder.create())
                } else {
                    val task = fragment.MinorSaveTask(minori)
                    fragment.loadTask = task.execute()
                }
            }

            27 -> {
                // Here host is the DatePickerDialog itself, and the click only shows it.
                val dialog = host as DatePickerDialog
                dialog.show()
            }

            28 -> {
                val fragment = host as DichiarazioniExtracomunitariFragment
                val binding = fragment.binding!!
                val labelText = binding.requiredLabel.text
                // A "*" in the required label makes the validity deadline mandatory: then all four
                // fields must be filled, while without it only number, authority and issue date
                // are checked. For example, with the label "Scadenza *" an empty deadline shows
                // the warning, but the same empty deadline without "*" passes.
                val contains = labelText.toString().contains("*", false)
                if (contains) {
                    val binding2 = fragment.binding!!
                    val codiceVuoto = binding2.attestationNumberInput.text.toString().isEmpty()
                    val binding3 = fragment.binding!!
                    val autoritaVuota = binding3.attestationAuthorityInput.text.toString().isEmpty()
                    val binding4 = fragment.binding!!
                    val rilascioVuoto = binding4.residencePermitIssueDateInput.text.toString().isEmpty()
                    val binding5 = fragment.binding!!
                    val scadenzaVuota = binding5.validityDeadlineInput.text.toString().isEmpty()
                    // or on Booleans evaluates every operand, so all four reads run. Any empty
                    // field shows the warning, and nothing is written to the summary.
                    val anyVuoto = codiceVuoto or autoritaVuota or rilascioVuoto or scadenzaVuota
                    if (anyVuoto) {
                        val context = fragment.requireActivity()
                        val title = fragment.getString(R.string.attenzione)
                        val msg = fragment.getString(R.string.britefen_compilare_campi_obbligatori)
                        val titleRes = context.getString(R.string.attenzione)
                        val titleToUse = if (title == null) titleRes else title
                        val msgToUse = if (msg == null) context.getString(R.string.MessageDialogError) else msg
                        val builder = MaterialAlertDialogBuilder(context, 0)
                        builder.setTitle(titleToUse)
                        builder.setMessage(msgToUse)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", null)
                        fragment.showDialog(builder.create())
                    } else {
                        // melneFenSummary is reached through BaseFragment, not through this
                        // fragment instance, so the values written here stay there after this
                        // fragment goes away.
                        val summary = BaseFragment.melneFenSummary
                        // All four texts are copied, including validityDeadline, each read again
                        // from the binding.
                        val binding6 = fragment.binding!!
                        summary.attestationNumber = binding6.attestationNumberInput.text.toString()
                        val summary2 = BaseFragment.melneFenSummary
                        val binding7 = fragment.binding!!
                        summary2.attestationAuthority = binding7.attestationAuthorityInput.text.toString()
                        val summary3 = BaseFragment.melneFenSummary
                        val binding8 = fragment.binding!!
                        summary3.validityDeadline = binding8.validityDeadlineInput.text.toString()
                        val summary4 = BaseFragment.melneFenSummary
                        val binding9 = fragment.binding!!
                        summary4.residencePermitIssueDate = binding9.residencePermitIssueDateInput.text.toString()
                        // attestazioni!! throws when the list is absent, and selectedPosition must
                        // be a valid index, or the lookup throws IndexOutOfBoundsException.
                        val attestazioni = fragment.attestazioni!!
                        val selected = fragment.selectedPosition
                        BaseFragment.melneFenSummary.attestation = attestazioni[selected]
                        // isMonthCompleted is compared with == true, so null and false both lead
                        // to onConfirm, and only true leads to onCancel.
                        val completed = BaseFragment.melneFenSummary.isMonthCompleted
                        if (completed == true) {
                            val listener = fragment.listener
                            listener?.onCancel()
                        } else {
                            val listener = fragment.listener
                            listener?.onConfirm()
                        }
                    }
                } else {
                    // Without "*", validityDeadline is not checked, yet the save below still
                    // copies it, even when empty.
                    val binding2b = fragment.binding!!
                    val codiceVuoto = binding2b.attestationNumberInput.text.toString().isEmpty()
                    val binding3b = fragment.binding!!
                    val autoritaVuota = binding3b.attestationAuthorityInput.text.toString().isEmpty()
                    val binding4b = fragment.binding!!
                    val rilascioVuoto = binding4b.residencePermitIssueDateInput.text.toString().isEmpty()
                    val anyVuoto = codiceVuoto or autoritaVuota or rilascioVuoto
                    if (anyVuoto) {
                        val context = fragment.requireActivity()
                        val title = fragment.getString(R.string.attenzione)
                        val msg = fragment.getString(R.string.britefen_compilare_campi_obbligatori)
                        val titleRes = context.getString(R.string.attenzione)
                        val titleToUse = if (title == null) titleRes else title
                        val msgToUse = if (msg == null) context.getString(R.string.MessageDialogError) else msg
                        val builder = MaterialAlertDialogBuilder(context, 0)
                        builder.setTitle(titleToUse)
                        builder.setMessage(msgToUse)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", null)
                        fragment.showDialog(builder.create())
                    } else {
                        val summary = BaseFragment.melneFenSummary
                        val binding6 = fragment.binding!!
                        summary.attestationNumber = binding6.attestationNumberInput.text.toString()
                        val summary2 = BaseFragment.melneFenSummary
                        val binding7 = fragment.binding!!
                        summary2.attestationAuthority = binding7.attestationAuthorityInput.text.toString()
                        val summary3 = BaseFragment.melneFenSummary
                        val binding8 = fragment.binding!!
                        summary3.validityDeadline = binding8.validityDeadlineInput.text.toString()
                        val summary4 = BaseFragment.melneFenSummary
                        val binding9 = fragment.binding!!
                        summary4.residencePermitIssueDate = binding9.residencePermitIssueDateInput.text.toString()
                        val attestazioni = fragment.attestazioni!!
                        val selected = fragment.selectedPosition
                        BaseFragment.melneFenSummary.attestation = attestazioni[selected]
                        val completed = BaseFragment.melneFenSummary.isMonthCompleted
                        if (completed == true) {
                            val listener = fragment.listener
                            listener?.onCancel()
                        } else {
                            val listener = fragment.listener
                            listener?.onConfirm()
                        }
                    }
                }
            }

            else -> {
                // Every code not listed above, including negative values and values above 28,
                // lands here and casts host to PdfReceiptFragment.
                val fragment = host as PdfReceiptFragment
                val clickable = view.isClickable
                Log.e(fragment.logTag, "btn scarica ricevuta clickable in metodo -> $clickable")
                // The click is ignored while the button is not clickable. The clickable state is
                // logged first under the fragment's logTag.
                if (clickable) {
                    val context = fragment.requireContext()
                    // This is the same viewer check as code 24. With a viewer, PdfDownloadTask
                    // starts and is kept on loadTask. Without one, a dialog offers Ok, Cancel and
                    // a reader download, each with its own listener.
                    val isAvailable = SecureCacheFragment.isPdfViewerAvailable(context)
                    if (isAvailable) {
                        fragment.loadTask = fragment.PdfDownloadTask().execute()
                    } else {
                        val builder = AlertDialog.Builder(view.context)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.message_pdf)
                        val okListener = ReceiptDialogClickListener(4, fragment)
                        builder.setPositiveButton(android.R.string.ok, okListener)
                        val cancelListener = DismissClickListener(5)
                        builder.setNegativeButton(android.R.string.cancel, cancelListener)
                        val mapsListener = ErrorDialogClickListener3(fragment, 0)
                        builder.setNeutralButton("Scarica Adobe Reader", mapsListener)
                        builder.show()
                    }
                }
            }
        }
    }
}

/** The offices' buttons' click listener (code 0 language, 2 news, 5 office load, 6 nearby): ClickDispatcher2. */
typealias ButtonClickListener = ClickDispatcher2
