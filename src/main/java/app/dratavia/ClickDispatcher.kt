/*
 * Routes one click to one of thirty screen-specific behaviours, chosen by the integer actionId
 * fixed at construction, after casting the stored target to the fragment or dialog that branch
 * expects. Each branch reads state from that target and then does one thing: validates input and
 * starts one of its tasks, shows an alert whose buttons are handled by small numbered listener
 * objects, opens a URL or a date picker, pops the back stack, or forwards data to the target's
 * listener. The attachment branches share the static counters on BaseFragment, reading them to
 * pick a warning and resetting them before upload. If the actionId and target type don't match,
 * the cast throws ClassCastException when the view is clicked, not when the dispatcher is built.
 */
package app.dratavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import dorrorel.DialogButtonActionListener
import androidx.core.app.BundleCompat as BundleHelper
import app.descrizione.GalmedexYearFragment
import app.descrizione.DialogClickListener
import androidx.core.content.ContextCompat as ColorUtils
import app.pagamenti.fragments.DettaglioPagamentoFragment
import app.pagamenti.fragments.DettaglioTrimestreFragment
import app.galrovex.adapter.DialogButtonClickListener
import app.britefen.DismissClickListener as OkClickListener
import app.melbelor.CancelTicketFragment
import app.melbelor.DialogClickHandler
import app.melbelor.DialogClickHandler2
import app.melbelor.InfoSedeAttivaFragment as GalroVexAttivaFragment
import app.melbelor.GalroVexFragment4
import app.melbelor.ListDialogClickHandler
import app.melbelor.RicercaSedeFragment
import app.melbelor.ServiceDescriptionFragment
import app.melbelor.MelbelorSedeDettaglioFragment
import app.melbelor.TicketDetailFragment2
import it.inps.mobile.app.servizi.gestionenaspi.fragment.VideosFragment
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import app.britefen.DismissClickListener
import database.MapHelper
import app.clicks2.ActionClickListener
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdResultFragment
import app.clicks2.RetryClickListener
import app.clicks2.SceltaTipoRapportoFragment
import app.payment.PaymentResultFragment
import weltarix.disoccupato.DisoccupatoFragment
import weltarix.disoccupato.PensionFormFragment
import weltarix.disoccupato.PensionRequestFragment
import weltarix.disoccupato.RetribuzioneFragment
import weltarix.disoccupato.SceltaFondoFragment
import app.britefen.DialogClickListener as AllegatiDialogListener
import app.britefen.AllegatiFragment
import app.britefen.BaseFragment
import app.britefen.MelneFenFragment
import app.britefen.DialogDismissListener
import app.britefen.ErrorDialogClickListener4
import app.britefen.EsitoAcquisizioneFragment
import app.britefen.BriteFenDetailFragment
import app.britefen.RetryClickListener as ProceedClickListener
import app.britefen.ReaderDismissListener
import app.britefen.StartLoadClickListener
import app.esito.ui.TorvoLiaFragment
import app.esito.ui.InserisciRichiestaFragment
import app.esito.ui.SearchRequestFragment
import app.base.SecureCacheFragment
import galviria.UrlHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stores the target as the broad View.OnCreateContextMenuListener type so that fragments and a
 * plain Dialog fit the same field. Each branch recovers the real type with a cast. Ids 0 to 28
 * have their own branches, and every other value, not only 29, falls into the final else branch.
 */
class ClickDispatcher(
    val target: View.OnCreateContextMenuListener,
    val actionId: Int
) : View.OnClickListener {

    /**
     * The clicked view only supplies a Context for dialogs, preferences and the map helper; all
     * other inputs come from the target.
     */
    override fun onClick(view: View) {
        // Each branch begins with a bare `target as X` statement; because target is a val, the
        // compiler then treats it as X for the rest of that branch.
        when (actionId) {
            0 -> {
                // PeriodoDettaglioFragment.onClick
                target as PeriodoDettaglioFragment
                // The listener is nullable, so a click with no listener attached does nothing.
                target.listener?.onDettaglioPeriodoRequested()
            }
            1 -> {
                // DatoreLavoroFragment.onClick
                target as DatoreLavoroFragment
                // Appends each non-blank entry with a newline in front and skips null or
                // whitespace-only entries. For example ["A", null, " ", "B"] becomes "\nA\nB". If
                // nothing is left, including for an empty list, the no-information string is used
                // instead. Both richiesta and messaggio must be non-null, or !! throws.
                val str = target.richiesta!!.messaggio!!.let { messages ->
                    var out = ""
                    for (item in messages) {
                        // The `it <= ' '` predicate trims every control character as well as
                        // spaces from both ends, so a tab-only entry also counts as blank.
                        out = if (item == null || item.trim { it <= ' ' } == "") out + "" else "$out\n$item"
                    }
                    if (out.trim { it <= ' ' } == "") target.getString(R.string.estrattocontold_no_informazioni) else out
                }
                // The text goes through Html.fromHtml, so any markup inside the messages is
                // rendered rather than shown literally.
                AlertDialog.Builder(view.context).setTitle(R.string.attenzione).setMessage(Html.fromHtml(str)).setPositiveButton(
                    R.string.ok, OkClickListener(27)
                ).show()
            }
            2 -> {
                // VideosFragment.onClick
                target as VideosFragment
                // Builds a Custom Tabs VIEW intent by putting the extra keys in by hand: share
                // menu item off, toolbar colour, session, instant apps enabled and share state 2.
                val build: Intent = Intent("android.intent.action.VIEW").apply {
                    putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false)
                    // ORing with -0x1000000 (0xFF000000) forces full alpha, so a translucent
                    // colour resource such as 0x803F51B5 becomes the solid 0xFF3F51B5 on the
                    // toolbar.
                    val codigoColor: Int = ColorUtils.getColor(target.requireActivity(), R.color.colorePrimario) or -0x1000000
                    val bundle = Bundle()
                    bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", codigoColor)
                    // A browser treats the intent as a Custom Tab only when the session extra is
                    // present, even with a null binder. The extra is added only when it is
                    // missing, so an existing session is kept.
                    if (!hasExtra("android.support.customtabs.extra.SESSION")) {
                        val sessionBundle = Bundle()
                        BundleHelper.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null)
                        putExtras(sessionBundle)
                    }
                    putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                    putExtras(Bundle())
                    putExtras(bundle)
                    putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2)
                }
                // The data is set after the extras are built. The view model must be a UrlHolder
                // or the cast throws, and Uri.parse does not check that the URL is well formed.
                build.data = Uri.parse((target.viewModel as UrlHolder).url)
                // If no installed app handles the VIEW intent, startActivity throws
                // ActivityNotFoundException.
                target.requireActivity().startActivity(build)
            }
            3 -> {
                // CancelTicketFragment.onClick
                target as CancelTicketFragment
                // All three binding views must really be EditText instances. Trimming means a
                // field holding only spaces counts as empty, so all three need real content before
                // the task starts.
                val titleText = (target.binding!!.title as EditText).text.toString().trim { it <= ' ' }
                val dividerText = (target.binding!!.divider as EditText).text.toString().trim { it <= ' ' }
                val subtitleText = (target.binding!!.subtitle as EditText).text.toString().trim { it <= ' ' }
                if (!titleText.isEmpty() && !dividerText.isEmpty() && !subtitleText.isEmpty()) {
                    // The value returned by execute() is kept in the fragment's task field.
                    target.task = target.CancelTicketTask().execute()
                } else {
                    val activity: Context? = target.activity
                    val attenzione = target.getString(R.string.GalroVex_attenzione_sportelli_sede) ?: activity!!.getString(R.string.attenzione)
                    val messaggio = target.getString(R.string.GalroVex_msg_tutti_campi_obbligatori_sportelli_sede) ?: activity!!.getString(R.string.MessageDialogError)
                    // The dialog is not cancelable, so only its Ok button closes it. activity!!
                    // throws if the fragment is detached when the click arrives.
                    val d = MaterialAlertDialogBuilder(activity!!, 0)
                    d.setTitle(attenzione)
                    d.setMessage(messaggio)
                    d.setCancelable(false)
                    d.setPositiveButton("Ok", DismissClickListener(28))
                    d.create().show()
                }
            }
            4 -> {
                // ServiceDescriptionFragment.onClick
                target as ServiceDescriptionFragment
                // Stores the fixed code "de" under the fragment's languageKey in the
                // "Impostazioni" preferences before notifying the listener. apply() updates the
                // in-memory preferences at once and writes to disk in the background, so code run
                // by the listener already reads the new value.
                target.language = "de"
                view.context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit().putString(target.languageKey, target.language).apply()
                target.listener?.onNextClicked()
            }
            5 -> {
                // TicketDetailFragment2.onClick
                target as TicketDetailFragment2
                // The positive handler gets the target and can act on it, while the negative
                // DialogClickHandler(6) gets only a number.
                AlertDialog.Builder(target.activity).setTitle(target.getString(R.string.GalroVex_attenzione_sportelli_sede)).setMessage(target.getString(R.string.GalroVex_confermacancella)).setPositiveButton(
                    target.getString(R.string.GalroVex_si_sportelli_sede),
                    DialogButtonActionListener(17, target)
                ).setNegativeButton(target.getString(R.string.GalroVex_no_sportelli_sede), DialogClickHandler(6)).create().show()
            }
            6 -> {
                // GalroVexAttivaFragment.onClick
                target as GalroVexAttivaFragment
                // Forwards the fragment's codiceSede unchanged; a null listener means no effect.
                target.listener?.onInfoRequested(target.codiceSede)
            }
            7 -> {
                // MelbelorSedeDettaglioFragment.onClick
                target as MelbelorSedeDettaglioFragment
                if (target.canPrenotare()) {
                    // cookie must be non-null whenever canPrenotare() is true. The match is
                    // case-sensitive, and a hit starts a reload with modificabile set first, then
                    // returns without calling the listener.
                    if (target.cookie!!.contains("newSCCS", false)) {
                        target.modificabile = true
                        target.loadTask = target.SedeLoadTask().execute()
                        return
                    }
                    // The venue name is copied into melbelor before the result is passed on.
                    // Nothing at all happens when canPrenotare() is false.
                    target.melbelor?.nomeSede = target.nomeSede
                    target.listener?.onPrenotazioneResult(
                        true, target.melbelor, target.orarioMattina, target.orarioPomeriggio
                    )
                }
            }
            8 -> {
                (target as Dialog).dismiss()
            }
            9 -> {
                // GalroVexFragment4.onClick
                target as GalroVexFragment4
                // Gson serialises sedeCompetenza to a JSON string; a null value becomes the text
                // "null". Unlike most branches, the listener here is required and !! throws if it
                // is missing.
                val sede = Gson().toJson(target.sedeCompetenza)
                target.listener!!.showSedeAttiva(sede, target.cookie)
            }
            10 -> {
                // RicercaSedeFragment.onClick
                target as RicercaSedeFragment
                // Position 0 of each spinner is treated as "nothing chosen". All four must be past
                // it, and the checks stop at the first spinner still at 0.
                if ((target.binding!!.regioni as Spinner).selectedItemPosition != 0 &&
                    (target.binding!!.provincia as Spinner).selectedItemPosition != 0 &&
                    (target.binding!!.servizi as Spinner).selectedItemPosition != 0 &&
                    (target.binding!!.comuni as Spinner).selectedItemPosition != 0
                ) {
                    target.listener?.showSedeOnMap(target.latit, target.long_)
                    // Runs after the listener call; selectedSede must be non-null at this point or
                    // !! throws.
                    MapHelper(view.context).open(target.selectedSede!!)
                    return
                }
                val activity: Context? = target.activity
                val attenzione = target.getString(R.string.GalroVex_attenzione_sportelli_sede) ?: activity!!.getString(R.string.attenzione)
                val messaggio = target.getString(R.string.GalroVex_msg_tutti_campi_obbligatori_sportelli_sede) ?: activity!!.getString(R.string.MessageDialogError)
                // This fallback is reached only when at least one spinner is still at position 0.
                val d = MaterialAlertDialogBuilder(activity!!, 0)
                d.setTitle(attenzione)
                d.setMessage(messaggio)
                d.setCancelable(false)
                d.setPositiveButton("Ok", ListDialogClickHandler(7))
                d.create().show()
            }
            11 -> {
                // TorvoLiaFragment.onClick
                target as TorvoLiaFragment
                // Reports a fixed error code 2 with a fixed name, whatever the fragment's state.
                target.listener?.onServiceError(2, "TorvoLia")
            }
            12 -> {
                // InserisciRichiestaFragment.onClick
                target as InserisciRichiestaFragment
                // Shows a new picker on the activity's fragment manager under the tag
                // "datePicker". requireActivity throws if the fragment is detached.
                InserisciRichiestaFragment.DatePickerFragment().show(target.requireActivity().supportFragmentManager, "datePicker")
            }
            13 -> {
                // SearchRequestFragment.onClick
                target as SearchRequestFragment
                // Delegates entirely to the fragment, passing 0.
                target.showDatePicker(0)
            }
            14 -> {
                // PensionRequestFragment.onClick
                target as PensionRequestFragment
                val logTag = target.javaClass.simpleName
                val binding = target.binding
                // Both raw texts are saved on the fragment before validation, so they are kept
                // even when the check below fails.
                target.retribuzioneIniziale = binding!!.etImportoAnnuale.text.toString()
                target.dataInizioProiezione = binding.etDataInizio.text.toString()
                var retribuzione = false
                retribuzione = try {
                    // toInt accepts only plain whole numbers, so "1500.50" or "1.500" throw and
                    // count as invalid. Both bounds are inclusive: with a max of 100000, exactly
                    // 100000 passes.
                    val importo: Int = target.retribuzioneIniziale!!.toInt()
                    importo >= target.minRetribuzione && importo <= target.maxRetribuzione
                } catch (e: NumberFormatException) {
                    Log.d(logTag, "importo inserito no valido")
                    false
                }
                var data = false
                // SimpleDateFormat is lenient by default, so "31/02/2020" parses as 2 March 2020
                // instead of failing; only the inclusive range check below can then reject it.
                val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
                try {
                    val date: Date = simpleDateFormat.parse(target.dataInizioProiezione)
                    data = !date.after(PensionRequestFragment.maxDate) && !date.before(PensionRequestFragment.minDate)
                } catch (e2: Exception) {
                    Log.d(logTag, "data non valida")
                }
                if (retribuzione && data) {
                    // The task is stored on the fragment before execute() is called.
                    val submitTask = target.PensionSimulationTask()
                    target.task = submitTask
                    submitTask.execute()
                } else {
                    val activity: Context? = target.activity
                    val attenzione = target.getString(R.string.attenzione) ?: activity!!.getString(R.string.attenzione)
                    val messaggio = target.getString(R.string.weltarix_msg_parametri_inseriti_non_validi) ?: activity!!.getString(R.string.MessageDialogError)
                    val d = MaterialAlertDialogBuilder(activity!!, 0)
                    d.setTitle(attenzione)
                    d.setMessage(messaggio)
                    d.setCancelable(false)
                    d.setPositiveButton("Ok", DialogClickHandler(18))
                    val dialog = d.create()
                    // This call runs after create(), so it overrides the builder's
                    // setCancelable(false); back and outside taps do close the dialog.
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
            15 -> {
                // RetribuzioneFragment.onClick
                target as RetribuzioneFragment
                val activity: Context? = target.activity
                val attenzione = target.getString(R.string.attenzione) ?: activity!!.getString(R.string.attenzione)
                // A null descrizioniForm or a null informativaImporto falls back to the generic
                // error string.
                val informativaImporto = target.descrizioniForm?.informativaImporto
                val d = MaterialAlertDialogBuilder(activity!!, 0)
                d.setTitle(attenzione)
                d.setMessage(informativaImporto ?: activity!!.getString(R.string.MessageDialogError))
                d.setCancelable(false)
                // Branches 15 and 16 differ only in the fragment type and in the number given to
                // the button handler.
                d.setPositiveButton("Ok", ListDialogClickHandler(13))
                val dialog = d.create()
                dialog.setCancelable(true)
                dialog.show()
            }
            16 -> {
                // SceltaFondoFragment.onClick
                target as SceltaFondoFragment
                val activity: Context? = target.activity
                val attenzione = target.getString(R.string.attenzione) ?: activity!!.getString(R.string.attenzione)
                val informativaImporto = target.descrizioniForm?.informativaImporto
                val d = MaterialAlertDialogBuilder(activity!!, 0)
                d.setTitle(attenzione)
                d.setMessage(informativaImporto ?: activity!!.getString(R.string.MessageDialogError))
                d.setCancelable(false)
                d.setPositiveButton("Ok", ListDialogClickHandler(14))
                val dialog = d.create()
                dialog.setCancelable(true)
                dialog.show()
            }
            17 -> {
                // PensionFormFragment.onClick
                target as PensionFormFragment
                val activity: Context? = target.activity
                val attenzione = target.getString(R.string.attenzione) ?: activity!!.getString(R.string.attenzione)
                // Same dialog as the two branches above, but it reads the field named descrizioni
                // and uses DialogClickHandler2.
                val informativaImporto = target.descrizioni?.informativaImporto
                val d = MaterialAlertDialogBuilder(activity!!, 0)
                d.setTitle(attenzione)
                d.setMessage(informativaImporto ?: activity!!.getString(R.string.MessageDialogError))
                d.setCancelable(false)
                d.setPositiveButton("Ok", DialogClickHandler2(14))
                val dialog = d.create()
                dialog.setCancelable(true)
                dialog.show()
            }
            18 -> {
                // DisoccupatoFragment.onClick
                target as DisoccupatoFragment
                val datePicker = DisoccupatoFragment.DatePickerFragment()
                val activity = target.activity
                // The picker is created first but shown only while the fragment has an activity,
                // using the fragment's own child manager.
                if (activity != null) {
                    // The picker writes into the form it is a child of.
                    val fragmentManager = target.childFragmentManager
                    if (fragmentManager != null) {
                        datePicker.show(fragmentManager, "datePicker")
                    }
                }
            }
            19 -> {
                // GalmedexYearFragment.onClick
                target as GalmedexYearFragment
                (target.binding!!.yearSpinner as Spinner).selectedItemPosition
                // The selected item's text is sent as it is, with no check that a real year was
                // chosen.
                val selectedItem: String = (target.binding!!.yearSpinner as Spinner).selectedItem.toString()
                val listener = target.listener
                listener?.onAnnoSelected(selectedItem)
            }
            20 -> {
                // PagamentiLdModificaDatiOreFragment.onClick
                target as PagamentiLdModificaDatiOreFragment
                val activity = target.activity
                if (activity != null) {
                    val fragmentManager = activity.supportFragmentManager
                    if (fragmentManager != null) {
                        // The pop runs only while the fragment is attached. popBackStack is queued
                        // and runs asynchronously, not at once.
                        fragmentManager.popBackStack()
                    }
                }
            }
            21 -> {
                // PagamentiLdResultFragment.onClick
                target as PagamentiLdResultFragment
                // Downloads the receipt only when a PDF viewer is available. Otherwise the
                // three-button dialog offers a retry through RetryClickListener(target, 0), a
                // cancel, and a neutral action through ActionClickListener(target, 1).
                if (SecureCacheFragment.isPdfViewerAvailable(target.requireContext())) {
                    target.downloadTask = target.DownloadReceiptTask().execute()
                } else {
                    val d = MaterialAlertDialogBuilder(view.context, 0)
                    val title: String = target.getString(R.string.pagamentild_attenzione_)
                    d.setTitle(title)
                    d.setMessage(target.getString(R.string.message_pdf))
                    d.setPositiveButton(android.R.string.ok, RetryClickListener(target, 0))
                    d.setNegativeButton(target.getString(R.string.pagamentild_annulla), ListDialogClickHandler(18))
                    d.setNeutralButton(target.getString(R.string.pagamentild_scarica_adobe_reader), ActionClickListener(target, 1))
                    d.show()
                }
            }
            22 -> {
                // SceltaTipoRapportoFragment.onClick
                target as SceltaTipoRapportoFragment
                // Arguments are evaluated only when the listener is non-null, so token!! can throw
                // only when a listener is present.
                target.listener?.onTipoRapportoConfirmed(target.token!!)
            }
            23 -> {
                // DettaglioPagamentoFragment.onClick
                target as DettaglioPagamentoFragment
                // As in branch 22, the `?.` call skips evaluating its argument when the listener
                // is null. When a listener exists, a null quamevel, datiCalcoloQuamevel or
                // trimestre makes !! throw.
                target.listener?.onTrimestreSelected(target.quamevel?.datiCalcoloQuamevel?.trimestre!!)
            }
            24 -> {
                // DettaglioTrimestreFragment.onClick
                target as DettaglioTrimestreFragment
                // Same attached-only, asynchronous back-stack pop as branch 20.
                val activity = target.activity
                if (activity != null) {
                    val fragmentManager = activity.supportFragmentManager
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack()
                    }
                }
            }
            25 -> {
                // PaymentResultFragment.onClick
                target as PaymentResultFragment
                val activity: Context? = target.activity
                val attenzione = target.getString(R.string.pagamentirrr_attenzione) ?: activity!!.getString(R.string.attenzione)
                // The message comes through resources.getString, and the Ok handler receives the
                // target.
                val messaggio = target.resources.getString(R.string.pagamenti_alert_message_nuovo_pagamento) ?: activity!!.getString(R.string.MessageDialogError)
                val d = MaterialAlertDialogBuilder(activity!!, 0)
                d.setTitle(attenzione)
                d.setMessage(messaggio)
                d.setCancelable(false)
                d.setPositiveButton("Ok", DialogClickListener(6, target))
                val dialog = d.create()
                dialog.setCancelable(true)
                dialog.show()
            }
            26 -> {
                // AllegatiFragment.onClick
                target as AllegatiFragment
                // Warns when at least one attachment was loaded and either none was sent or some
                // were not sent. With 3 loaded, 3 sent and 0 unsent it leaves at once. With 3
                // loaded, 0 sent and 0 unsent it still warns, using the zero plural.
                if (BaseFragment.allegatiCaricati > 0 && (BaseFragment.allegatiTrasmessi == 0 || BaseFragment.allegatiNonTrasmessi > 0)) {
                    val d = MaterialAlertDialogBuilder(view.context, 0)
                    d.setTitle(R.string.attenzione)
                    d.setMessage(
                        target.resources.getQuantityString(R.plurals.britefen_uscita_allegati, BaseFragment.allegatiNonTrasmessi, BaseFragment.allegatiNonTrasmessi)
                    )
                    d.setPositiveButton(R.string.si, DialogDismissListener(target, 0))
                    d.setNegativeButton(R.string.no, DialogButtonClickListener(23))
                    d.show()
                } else {
                    val listener = target.listener
                    // The listener is told about the attachment lists before the screen pops, so
                    // it reads them while this fragment is still on the stack.
                    listener?.onAllegatiConfirmed(target.listaAllegati, target.nomiAllegati)
                    target.requireActivity().supportFragmentManager.popBackStack()
                }
            }
            27 -> {
                // MelneFenFragment.onClick
                target as MelneFenFragment
                // Copies domanda into the shared static datiDomanda before moving on; domanda!!
                // throws even with no listener. competentOffice!! is evaluated only when a
                // listener exists.
                BaseFragment.datiDomanda.applicant = target.domanda!!
                target.listener?.onAvanti(target.domanda?.competentOffice!!)
            }
            28 -> {
                // BriteFenDetailFragment.onClick
                target as BriteFenDetailFragment
                // Same viewer check as branch 21, built with the appcompat builder. The retry sits
                // on the positive button, cancel on the neutral one, and the download offer on the
                // negative one.
                if (SecureCacheFragment.isPdfViewerAvailable(target.requireContext())) {
                    target.currentTask = target.DownloadPdfTask().execute()
                    return
                }
                val builder = androidx.appcompat.app.AlertDialog.Builder(view.context)
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.message_pdf)
                builder.setPositiveButton(android.R.string.ok, StartLoadClickListener(target))
                builder.setNeutralButton(R.string.annulla, DialogClickHandler2(28))
                builder.setNegativeButton("Scarica Adobe Reader", ReaderDismissListener(target, 0))
                builder.show()
            }
            else -> { // 29
                // EsitoAcquisizioneFragment.onClick
                target as EsitoAcquisizioneFragment
                // With 4 attachments in total: 0 sent shows the first warning, 2 sent shows the
                // second with "2", and 4 sent goes straight to upload. With 0 in total and 0 sent,
                // the first warning is still shown.
                if (BaseFragment.allegatiTrasmessi == 0) {
                    val builder = androidx.appcompat.app.AlertDialog.Builder(
                        view.context, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(target.getString(R.string.britefen_nessun_allegato_trasmesso))
                    builder.setPositiveButton(R.string.si, ProceedClickListener(target))
                    builder.setNegativeButton(R.string.no, ErrorDialogClickListener4(2))
                    builder.show()
                } else if (BaseFragment.allegatiTrasmessi != BaseFragment.allegatiTotali) {
                    val builder = androidx.appcompat.app.AlertDialog.Builder(
                        view.context, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(target.getString(R.string.britefen_avanti_non_tutti_allegati, BaseFragment.allegatiTrasmessi))
                    // Confirming passes the target to the positive handler, while declining uses
                    // DialogButtonClickListener(29), which gets only a number.
                    builder.setPositiveButton(R.string.si, AllegatiDialogListener(2, target))
                    builder.setNegativeButton(R.string.no, DialogButtonClickListener(29))
                    builder.show()
                } else {
                    // The listener still sees the old counters, because they are reset after this
                    // call. The reset happens before UploadTask starts, so the task and later
                    // screens begin from zero.
                    target.listener?.onInvioAllegati()
                    BaseFragment.allegatiCaricati = 0
                    BaseFragment.allegatiTrasmessi = 0
                    BaseFragment.allegatiNonTrasmessi = 0
                    BaseFragment.allegatiTotali = 0
                    target.UploadTask().execute()
                }
            }
        }
    }
}
