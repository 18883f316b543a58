/*
 * Routes clicks for many screens through one View.OnClickListener: the action code given at
 * construction picks a branch, and owner is cast to the screen type that branch expects, so each
 * code must be paired with an owner of that type or the cast throws ClassCastException. Most
 * branches read the owner's inputs or binding and validate them. They then either show a blocking
 * warning dialog or pass the data to the owner's listener, start a background task, or launch an
 * external activity. The dispatcher holds no state of its own besides the two constructor values,
 * so each click reads the owner's current fields. Any code outside 0 to 27 falls to the last
 * branch, which expects the identity-provider selector activity.
 */
package app.clicks2

import app.certificate.DialogClickListener as DialogActionListener
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import app.base.BaseActivity
import app.quota.ServiceDetailFragment as CloseableFragment
import app.quota.DialogClickHandler as ItemSelectionListener
import app.simulation.ContractTypeFragment as ChoiceDialogFragment
import app.simulation.SummaryFragment as ListPickerFragment
import app.simulation.ResultFragment
import app.simulation.ResultFragment as LoadTaskFragment
import app.velrevik.DateRangeFragment as DatePickerFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import raltevio.ui.SimulationResultDialog as EsitoDetailDialog
import raltevio.ui.RisultatoSimulazioneRdcFragment as EsitoDetailFragment
import raltevio.ui.ResponseBodyDialogFragment as EsitoDialogFragment
import raltevio.ui.DettaglioSimulazioneErdcFragment as EsitoFragment
import app.network.ViewUtils as EditTextUtils
import app.fragment.redditi.RedEstHomeFragment as HomeFragment2
import simulation.EsitoSimulazione as EsitoISE
import it.inps.mobile.app.tablet.R
import it.inps.spid.activity.IdentityProviderSelectorActivity
import com.google.gson.Gson as GsonWrapper
import app.pagamenti.fragments.RapportiCessatiFragment as CodeInputFragment
import app.pagamenti.fragments.SceltaTipoRapportoFragment as TokenFragment
import app.domande.DialogClickListener as ConfirmClickListener
import app.quavinix.QuaviNixMapFragment as ExpandableFragment
import app.quavinix.PlaceDetailFragment as MapsFragment
import app.base.SecureCacheFragment as NetworkUtils
import app.payment.RateSelectionFragment
import app.payment.PaymentSummaryFragment
import app.britefen.AllegatiFragment
import britefen.BonusConstants
import app.britefen.DismissClickListener
import app.britefen.EsitoAcquisizioneFragment
import app.britefen.DismissClickListener as NoClickListener
import app.britefen.ReaderInstallClickListener as OpenReaderClickListener
import app.britefen.BriteFenDetailFragment as PdfFragment
import app.britefen.BriteFenFragment
import app.britefen.BriteFenRiepilogoFragment
import app.britefen.PrivacyInformativaFragment
import app.britefen.ServiceDescriptionFragment
import app.photo.ReportProblemFragment as ImageFragment
import app.photo.AltreProblematicheFragment as ValidationFragment
import app.torvetro.TorvetroHomeFragment as SurveyFragment
import pridevio.VerificaQrCodeFragment as QrCodeFragment
import pridevio.CompilazioneStepFragment as VerificationFragment
import weltatia.WeltaTiaFragment2

/**
 * action selects the branch in onClick and owner is the object that branch casts and reads;
 * neither changes after construction, so one instance always does the same job for the same owner.
 */
class ClickDispatcher(val action: Int, val owner: Any) : View.OnClickListener {
    /**
     * The clicked view is used as the dialog context in several branches and, in branch 15, its id
     * picks the sub-action.
     */
    override fun onClick(view: View) {

        // Each branch ends with return run { ... }; run yields Unit here, so the return just
        // leaves onClick once the branch's work is done.
        when (action) {
            0 -> {
                // Period selection: both the quarter and the year must be present before the
                // listener is told, otherwise a warning dialog names the missing field.
                val fragment = owner as SollaNexFragment

                // trim with the predicate it <= ' ' strips leading and trailing spaces and control
                // characters, so " 2 " becomes "2" and the trimmed values, not the raw ones, reach
                // the listener.
                val t = fragment.trimestre?.trim { it <= ' ' }
                val y = fragment.anno?.trim { it <= ' ' }

                if (t != "" && y != "") {
                    // Se entrambi i campi sono valorizzati, procedi
                    fragment.listener?.onPeriodoSelected(t!!, y!!, fragment.rapportoJson,fragment.datoreJson, fragment.token)
                } else {
                    // Mostra un errore se uno o entrambi i campi sono vuoti
                    val msg =
                        if (fragment.trimestre == "" && fragment.anno != "") {
                            fragment.getString(R.string.pagamentild_selezionare_un_trimestre_prima_di_procedere)
                        } else if (fragment.trimestre != "" && fragment.anno == "") {
                            fragment.getString(R.string.pagamentild_selezionare_un_anno_prima_di_procedere)
                        } else if (fragment.trimestre == "" && fragment.anno == "") {
                            fragment.getString(R.string.pagamentild_selezionare_un_trimestre_ed_un_anno_prima_di_procedere)
                        } else {
                            ""
                        }
                    // fragment.activity is null once the fragment is detached, and the !! on the
                    // builder below would then throw.
                    val context: Context? = fragment.activity
                    // The title comes from the fragment's resources; the elvis fallback on the
                    // next line reads the generic warning string only if that title were null.
                    val title: String? = fragment.getString(R.string.pagamentild_attenzione_)
                    val dialogTitle = title ?: context!!.getString(R.string.attenzione)
                    // Passing 0 as the theme override keeps the dialog theme resolved from the
                    // context.
                    val builder = DialogBuilder(context!!, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(msg)
                    // Cancelable is turned off both on the builder and on the created dialog, so
                    // back presses and taps outside do not close it and only the Ok button
                    // dismisses it.
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val dialog: Dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }

            1 -> {
                val fragment = owner as CodeInputFragment

                return run {
                    // The soft keyboard is hidden first so it does not cover the dialog or the
                    // next screen.
                    BaseActivity.hideKeyboard(fragment.requireContext(), fragment.requireView())

                    // The raw text is kept for the listener while the check below uses the trimmed
                    // text, so "  12 " passes the check and is forwarded with its spaces.
                    val input: String = fragment.binding!!.codiceRapportoInput.text.toString()

                    if (fragment.binding!!.codiceRapportoInput.text.toString()
                            .trim().isEmpty()
                    ) {
                        val builder = DialogBuilder(view.context, 0)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.pagamentild_non_hai_inserito_nessun_codice_rapporto)
                        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        builder.show()
                    } else {
                        // token!! throws a NullPointerException when the fragment has no token at
                        // this point.
                        fragment.listener?.onRapportoCessatoClicked(input, fragment.token!!)
                    }

                }
            }

            2 -> {
                val fragment = owner as TokenFragment
                return run {
                    // The null test runs first and the || short-circuits, so the !! on isEmpty is
                    // only reached when token is non-null; a null or empty token logs an error and
                    // shows the generic error dialog instead of notifying the listener.
                    if (fragment.token == null || fragment.token?.isEmpty()!!) {
                        Log.e(fragment.TAG, "token null")
                        val builder = DialogBuilder(view.context, 0)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.MessageDialogError)
                        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        builder.show()
                    } else {
                        fragment.listener?.onTipoRapportoScelto(fragment.token!!)
                    }
                }
            }

            3 -> {
                // Nothing proceeds from this click alone: the dialog's positive button hands the
                // fragment and code 8 to DialogActionListener, and the negative button only
                // dismisses.
                val fragment = owner as PaymentSummaryFragment
                return run {
                    val builder = AppCompatAlertDialog.Builder(view.context)
                    builder.setTitle(fragment.getString(R.string.pagamentirrr_attenzione))
                    builder.setMessage(fragment.getString(R.string.msg_pagamenti_pos))
                    builder.setPositiveButton(R.string.pagamentirrr_procedi, DialogActionListener(fragment, 8))
                    builder.setNegativeButton(R.string.pagamentirrr_annulla
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }

                    builder.show()
                }
            }

            4 -> {
                val fragment = owner as RateSelectionFragment

                return run {
                    // The adapter's checked flags are copied into the fragment, and selectedRates
                    // is cleared so that repeated clicks rebuild the selection instead of adding
                    // duplicates.
                    fragment.checkedState = fragment.adapter?.checked
                    fragment.selectedRates?.clear()
                    // Recupero la selezione delle rate
                    for (i in fragment.checkedState!!.indices) {
                        if (fragment.checkedState!![i]) {
                            if (fragment.selectedRates != null) {
                                fragment.selectedRates!!.add(fragment.rates!![i])
                            }
                        }
                    }

                    // An empty selection shows a non-cancelable warning, and otherwise the
                    // listener receives the whole selected list.
                    if (fragment.selectedRates!!.size == 0) {
                        val context: Context? = fragment.activity
                        val title: String? = fragment.getString(R.string.pagamentirrr_attenzione)
                        val message: String? = fragment.resources.getString(R.string.pagamentirrr_selezionare_almeno_una_rata)
                        val dialogTitle = title ?: context!!.getString(R.string.attenzione)
                        val dialogMessage = message ?: context!!.getString(R.string.MessageDialogError)
                        val builder = DialogBuilder(context!!, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                        }
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        fragment.listener?.onRatesLoaded(fragment.selectedRates!!)
                    }
                }
            }

            5 -> {
                val fragment = owner as AllegatiFragment
                return run {
                    val builder = DialogBuilder(view.context, 0)
                    builder.setTitle(R.string.attenzione)
                    // transmissionCount both chooses the plural form and fills the count
                    // placeholder, so a count of 1 and a count of 3 produce different wording.
                    val transC = BonusConstants.transmissionCount
                    builder.setMessage(
                        fragment.resources.getQuantityString(
                            R.plurals.britefen_alert_trasmissione,
                            transC,
                            transC
                        )) // STRINGA TRADUCIBILE
                    // Confirming passes code 24 and the fragment to ConfirmClickListener, and
                    // declining only dismisses.
                    builder.setPositiveButton(R.string.si, ConfirmClickListener(24, fragment))
                    builder.setNegativeButton(R.string.no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    builder.show()
                }
            }

            6 -> {
                val fragment = owner as BriteFenFragment
                return run {
                    // Proceeding needs the confirmation box ticked and a non-empty birth date,
                    // plus an adapter row selected, where -1 means no selection.
                    val canProceed =
                        fragment.binding!!.confirmCheckBox.isChecked && !fragment.binding!!.childBirthDateInput.text.toString().isEmpty()
                    val positionSelected = fragment.adapter!!.selectedPosition != -1

                    if (!canProceed || !positionSelected) {
                        val context: Context = fragment.requireActivity()
                        val title: String? = fragment.getString(R.string.attenzione)
                        val message: String? = fragment.getString(R.string.britefen_compilare_campi_obbligatori)
                        val dialogTitle = title ?: context.getString(R.string.attenzione)
                        val dialogMessage = message ?: context.getString(R.string.MessageDialogError)
                        val builder = DialogBuilder(context!!, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogMessage)
                        builder.setCancelable(false)
                        // A null click listener still leaves a button that dismisses the dialog
                        // when pressed; the dialog is shown through the fragment's own showDialog
                        // rather than directly.
                        builder.setPositiveButton("Ok", null)
                        fragment.showDialog(builder.create())
                    } else {
                        // Salvo il valore di certificazione
                        val summary = BonusConstants.summary
                        // The shared BonusConstants.summary is filled before SubmitTask starts.
                        // When the certification number field is visible but empty, the birth date
                        // and certification choice are already written here even though the error
                        // dialog appears and no submit happens.
                        summary.childBirthDate = fragment.binding!!.childBirthDateInput.text.toString()
                        summary.pregnancyCertification = fragment.adapter!!.selectedValue
                        // The certification number is required only while its input is visible,
                        // and a hidden field skips straight to the submit.
                        if (fragment.binding!!.certificationNumberInput.visibility == View.VISIBLE) {
                            if (fragment.binding!!.certificationNumberInput.text.toString().isNotEmpty()) {
                                summary.certificationNumber =
                                    fragment.binding!!.certificationNumberInput.text.toString()
                                // SubmitTask is an inner class of the fragment, so it is built
                                // from this fragment instance and started with execute.
                                fragment.SubmitTask().execute()
                            } else {
                                val context: Context = fragment.requireActivity()
                                val title: String? = fragment.getString(R.string.attenzione)
                                val message: String? = fragment.getString(R.string.britefen_compilare_campi_obbligatori)
                                val dialogTitle = title ?: context.getString(R.string.attenzione)
                                val dialogMessage = message ?: context.getString(R.string.MessageDialogError)
                                val builder = DialogBuilder(context!!, 0)
                                builder.setTitle(dialogTitle)
                                builder.setMessage(dialogMessage)
                                builder.setCancelable(false)
                                builder.setPositiveButton("Ok", null)
                                fragment.showDialog(builder.create())
                            }
                        } else {
                            fragment.SubmitTask().execute()
                        }
                    }
                }
            }

            7 -> {
                val fragment = owner as ServiceDescriptionFragment
                return run {
                    // listener notification
                    fragment.listener?.onConsultaDomande()
                }
            }

            8 -> {
                val fragment = owner as PdfFragment
                return run {
                    // Apertura del PDF
                    val context = fragment.requireContext()
                    // With no app able to show PDFs, a three-button dialog appears: OK passes code
                    // 27 to ConfirmClickListener, the neutral button only dismisses, and the
                    // negative button hands off to OpenReaderClickListener with code 0.
                    if (!NetworkUtils.isPdfViewerAvailable(context)) {
                        val builder = AppCompatAlertDialog.Builder(view.context)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.message_pdf)
                        builder.setPositiveButton(android.R.string.ok,ConfirmClickListener(27, fragment))
                        builder.setNeutralButton(R.string.annulla) { dialog, _ ->
                            dialog.dismiss()
                        }
                        builder.setNegativeButton("Scarica Adobe Reader", OpenReaderClickListener(fragment, 0))
                        builder.show()
                    } else {
                        // Otherwise the detail download starts at once and its handle is kept in
                        // currentTask.
                        fragment.currentTask = fragment.DetailTask().execute()
                    }
                }
            }

            9 -> {
                val fragment = owner as EsitoAcquisizioneFragment
                return run {
                    // When the screen was reached from the attachments list it pops the back stack
                    // to return there; otherwise it asks the listener to open attachments.
                    if (fragment.fromAllegati)
                        fragment.activity?.supportFragmentManager?.popBackStack()
                    else fragment.listener?.onAllegatiRequested(
                        fragment.domanda?.maxAttachmentSize ?: "0",
                        fragment.domanda?.maxAttachments?.toInt() ?: 0,
                        fragment.domanda?.applicationId ?: ""
                    )
                }
            }

            10 -> {
                val fragment = owner as PrivacyInformativaFragment
                return run {
                    // The consent checkbox alone gates the next step; without it a non-cancelable
                    // dialog explains that consent is required, and its OK button uses
                    // DismissClickListener with code 1.
                    if (fragment.binding!!.consentCheckBox.isChecked) {
                        // L'utente ha selezionato il consenso
                        // Avanza al prossimo step
                        fragment.listener?.onNextStep()
                    } else {
                        // L'utente non ha selezionato il consenso
                        val builder = AppCompatAlertDialog.Builder(view.context, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.apply {
                            setCancelable(false)
                            setTitle(R.string.attenzione)
                            setMessage(fragment.getString(R.string.britefen_consenso_obbligatorio))
                            setPositiveButton(android.R.string.ok, DismissClickListener(1))
                        }
                        builder.show()
                    }
                }
            }

            11 -> {
                val fragment = owner as BriteFenRiepilogoFragment
                return run {
                    val builder = DialogBuilder(view.context, 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.britefen_annulla_domanda_alert)
                    // Yes passes code 29 and the fragment to ConfirmClickListener, and No uses
                    // NoClickListener with code 5.
                    builder.setPositiveButton(R.string.si,ConfirmClickListener(29, fragment))
                    builder.setNegativeButton(R.string.no, NoClickListener(5))
                    builder.show()
                }
            }

            12 -> {
                val fragment = owner as MapsFragment
                return run {
                    try {
                        // Construct the Google Maps URI
                        val uri =
                            Uri.parse("http://maps.google.com/maps?saddr=${fragment.startLatitude},${fragment.startLongitude}&daddr=${fragment.latitude?.replace(",", ".")},${fragment.longitude?.replace(",", ".")}")
                        Log.d(fragment.TAG, "URI for Google Maps: $uri")

                        // Start an activity for Google Maps
                        val mapIntent = Intent(Intent.ACTION_VIEW, uri)

                        // Check if an activity exists that can handle this intent
                        if (mapIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                            // Start the activity
                            fragment.startActivity(mapIntent)
                        }
                    } catch (e: Exception) {
                        // Any exception while building or launching the intent is logged and
                        // swallowed, so the screen stays as it was.
                        Log.e(fragment.TAG, "Exception", e)
                    }
                }
            }

            13 -> {
                val fragment = owner as ExpandableFragment
                return run {
                    // Flips the bank layer flag, for example true to false, and then redraws the
                    // map so the change shows at once.
                    fragment.showBanche = !fragment.showBanche!!
                    fragment.populateMap()
                }
            }

            14 -> {
                val fragment = owner as CloseableFragment
                return run {
                    // Forwards straight to the listener with no checks.
                    fragment.listener?.onAvanti()
                }
            }

            15 -> {
                val fragment = owner as HomeFragment2
                return run {
                    // One dispatcher instance is shared by several views in this layout, and the
                    // clicked view's id decides which listener call runs; any other id does
                    // nothing.
                    when (view.id) {
                        R.id.llAltreNews -> {
                            // News and campaigns are serialized to JSON with Gson so the listener
                            // receives them as strings.
                            fragment.listener?.openNews(GsonWrapper().toJson(fragment.news))
                            return
                        }

                        R.id.llAnagrafica -> {
                            fragment.listener?.openAllNews()
                            return
                        }

                        R.id.llRicercaDichiarazione -> {
                            fragment.listener?.openCampaign(GsonWrapper().toJson(fragment.campaigns))
                        }
                    }
                }
            }

            16 -> {
                val fragment = owner as ValidationFragment
                return run {
                    // The selected position is read before validation and is only used if both
                    // boxes pass.
                    val pos = fragment.binding!!.firstCheckBox.selectedItemPosition
                    // This passes only when both boxes are ticked. Otherwise the mandatory-checks
                    // dialog shows.
                    val allChecked = fragment.binding!!.subtitleText.isChecked && fragment.binding!!.titleText.isChecked
                    if (allChecked) {
                        fragment.listener?.onAvanti(fragment.altreProblematiche, pos, fragment.binding!!.titleText.isChecked)
                    } else {
                        // The warning is built like the others: the activity context, a
                        // non-cancelable dialog and an Ok button that only dismisses.
                        val context: Context? = fragment.activity
                        val title: String? = fragment.requireActivity().getString(R.string.attenzione)
                        val message: String? = fragment.resources.getString(R.string.remote_logging_all_checks_mandatory)
                        val dialogTitle = title ?: context!!.getString(R.string.attenzione)
                        val dialogMessage = message ?: context!!.getString(R.string.MessageDialogError)
                        val builder = DialogBuilder(context!!, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                        }
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }

            17 -> {
                val fragment = owner as ImageFragment
                return run {
                    // Removes the first attachment by clearing both the bitmap and the attachment
                    // reference, showing the now null bitmap to blank the image, hiding the remove
                    // button and re-enabling the add button.
                    fragment.bitmap1 = null
                    fragment.allegato1 = null
                    fragment.binding!!.ivImage1.setImageBitmap(fragment.bitmap1)
                    fragment.binding!!.btnRimuoviAllegato1.visibility = View.GONE
                    fragment.binding!!.btnAggiungiAllegato.isEnabled = true
                }
            }

            18 -> {
                val fragment = owner as EsitoFragment
                return run {
                    // activity!! and esito!! throw if the fragment is detached or has no result
                    // yet.
                    val fragmentActivity = fragment.activity!!
                    val fragmentManagerTmp = fragmentActivity.supportFragmentManager
                    val esitoTmp: EsitoISE = fragment.esito!!
                    EsitoDialogFragment().apply {
                        val args = Bundle()
                        // The result travels to the dialog as a Serializable argument under the
                        // key "esito", so the dialog can rebuild it from its arguments after
                        // recreation.
                        args.putSerializable("esito", esitoTmp)
                        arguments = args
                        show(fragmentManagerTmp,"")
                    }
                }
            }

            19 -> {
                val fragment = owner as EsitoDetailFragment
                return run {

                    // Unlike branch 18, a missing fragment manager is tolerated here: the
                    // arguments are still built, but the dialog is simply not shown.
                    val mFragment = fragment.activity?.supportFragmentManager
                    val mEsitoTmp: EsitoISE = fragment.result!!
                    EsitoDetailDialog().apply {
                        val args = Bundle()
                        args.putSerializable("esito", mEsitoTmp)
                        arguments = args
                        if (mFragment != null) {
                            this.show(mFragment,"")
                        }
                    }

                }
            }

            20 -> {
                val fragment = owner as ListPickerFragment
                return run {
                    // Reports recap action 13 to the listener without further checks.
                    fragment.listener?.onRecapAction(13)
                }
            }

            21 -> {
                val fragment = owner as ChoiceDialogFragment
                return run {
                    // The variable named builder holds the already created dialog, which lists
                    // tipiContratto; a tapped item goes to ItemSelectionListener with the fragment
                    // and code 8.
                    val builder = AlertDialog.Builder(fragment.activity)
                        .setItems(fragment.tipiContratto, ItemSelectionListener(fragment, 8)).create()
                    builder.show()
                }
            }

            22 -> {
                val fragment = owner as LoadTaskFragment
                return run {
                    // The calculation task receives the fragment and its handle is stored in
                    // fragment.task.
                    fragment.task = ResultFragment.CalculationTask(fragment).execute()
                }
            }

            23 -> {
                val fragment = owner as WeltaTiaFragment2
                return run {
                    // Builds a plain-text ACTION_SEND intent carrying teamsLink and wraps it in a
                    // chooser with no title, so the user picks the target app.
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.teamsLink)
                    sendIntent.type = "text/plain"

                    fragment.startActivity(Intent.createChooser(sendIntent, null))
                }
            }

            24 -> {
                val fragment = owner as DatePickerFragment
                return run {
                    // The shared static flag is set to false before the picker opens, so it
                    // already holds that value while the dialog is showing.
                    DatePickerFragment.isSelectingDal = false

                    val currentActivity = fragment.activity
                    if (currentActivity != null) {
                        val fragmentManager = currentActivity.supportFragmentManager
                        if (fragmentManager != null) {
                            // The dialog is shown only when the fragment is still attached to an
                            // activity, under the tag "datePicker".
                            DatePickerFragment.DatePickerDialogFragment().show(fragmentManager, "datePicker")
                        }
                    }
                }
            }

            25 -> {
                val fragment = owner as VerificationFragment
                return run {
                    // saveFormValues runs first so compilazione reflects the current inputs, and
                    // errorMessage starts as the generic empty-fields text before the field checks
                    // below replace it.
                    var isValid = true; fragment.saveFormValues(); fragment.errorMessage = fragment.getString(R.string.verbinv_fields_empty_error)

                    // validazione del campo Giudizio Medico Legale
                    if (fragment.compilazione!!.giudizioMedico == null) {
                        fragment.errorMessage = fragment.getString(R.string.verbinv_validation_form_error, fragment.getString(R.string.verbinv_giudiziomedicolegale))
                        isValid = false
                    } else {
                        // validazione del campo Revisione
                        if (fragment.compilazione!!.revisione.equals("si", ignoreCase = true)) {
                            // validazione del campo Anno Revisione
                            if (fragment.compilazione!!.annoRevisione == null || fragment.compilazione!!.annoRevisione!!.isEmpty()) {
                                fragment.errorMessage = fragment.getString(R.string.verbinv_validation_form_error, fragment.getString(R.string.verbinv_anno_revisione))
                                isValid = false
                            }
                            // validazione del campo Mese Revisione
                            else if (fragment.compilazione!!.meseRevisione == null || fragment.compilazione!!.meseRevisione!!.isEmpty()) {
                                fragment.errorMessage = fragment.getString(R.string.verbinv_validation_form_error, fragment.getString(R.string.verbinv_mese_revisione))
                                isValid = false
                            }
                        }
                    }

                    // A failed check shows the message in a dialog whose OK uses
                    // DismissClickListener with code 11, and success hands the whole compilazione
                    // to the listener.
                    if (!isValid) {
                        val msgValidation = fragment.errorMessage
                        val builder = AppCompatAlertDialog.Builder(fragment.requireActivity())
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(msgValidation)
                        builder.setPositiveButton(android.R.string.ok, DismissClickListener(11))
                        builder.show()
                    } else {
                        // notifica del Listener
                        fragment.listener?.showEsitoFragment(fragment.compilazione!!)
                    }
                }
            }

            26 -> {
                val fragment = owner as QrCodeFragment
                return run {
                    // validazione del campo Codice Fiscale
                    if (EditTextUtils.textEquals(fragment.binding!!.input, "")) {
                        val builder: AppCompatAlertDialog.Builder = AppCompatAlertDialog.Builder(fragment.requireActivity())
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.verbinv_cf_empty_error)
                        builder.setPositiveButton(
                            android.R.string.ok, DismissClickListener(12)
                        )
                        builder.create().show()
                    } else {
                        // notifica del Listener
                        fragment.listener?.onCodiceFiscaleSubmitted(fragment.binding!!.input.text.toString())
                    }
                }
            }

            27 -> {
                val fragment = owner as SurveyFragment
                return run {
                    // Forwards straight to the home listener with no checks.
                    fragment.homeListener?.onHomeRequested()
                }
            }

            else -> {
                // Every action value not matched above lands here, so the owner must then be an
                // IdentityProviderSelectorActivity, and it opens the provider held in its current
                // selection.
                val activity = owner as IdentityProviderSelectorActivity
                activity.openProvider(activity.selection.provider)
            }

        }
    }
}
