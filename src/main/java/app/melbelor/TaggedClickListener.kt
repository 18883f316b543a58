/*
 * Routes clicks from many unrelated screens through a single View.OnClickListener. Each instance
 * pairs an owner fragment with an integer index, and onClick uses that index to pick a branch. The
 * branch casts the owner to the one screen type it expects and then works on that screen's
 * binding, fields and listener. Indices 0 to 28 each have their own branch, and any other index
 * goes to onFamilyButtonClick, which reads the clicked view's Int tag instead. Most branches do
 * one of three things: forward the click to the screen's listener, start a task object owned by
 * the screen, or show a warning dialog when a check on the form fails. The class keeps only its
 * two constructor values, so one instance can serve every click on its view, but the owner's real
 * class must match the index or the cast throws ClassCastException.
 */
package app.melbelor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import dorrorel.DialogButtonActionListener
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.certificate.VelledexMenuFragment
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.PagamentiLdResultFragment
import app.clicks2.PaymentDetailFragment
import app.certificate.DescrizioneFragment
import app.descrizione.ItemListFragment
import app.descrizione.PaymentSlipDetailFragment
import app.esito.ui.DescrizioneServizioFragment2
import app.esito.ui.TorvoLiaFragment
import app.esito.ui.PinFragment
import app.esito.ui.RicercaRichiestaFragment
import app.esito.ui.SearchRequestFragment
import app.fragment.redditi.CampaignDetailFragment
import app.pagamenti.fragments.DescrizioneServizioFragment2 as DescrizioneServizioPagamentiFragment
import app.pagamenti.fragments.SceltaTipoRapportoFragment
import app.payment.HomeFragment2
import app.payment.PaymentResultFragment
import app.payment.PaymentSummaryFragment
import app.britefen.AllegatiFragment
import app.britefen.BaseFragment
import app.britefen.ContactInfoFragment
import app.britefen.DialogClickListener2
import app.britefen.LawDeclarationFragment
import app.britefen.PdfReceiptFragment
import app.britefen.ReaderInstallListener
import app.britefen.RetryClickListener2
import app.britefen.ServiceDescriptionFragment
import app.quota.QuotaFragment
import app.quavinix.QuaviNixMapFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltarix.disoccupato.WeltaRixDisoccupatoFragment
import weltarix.disoccupato.PensionRequestFragment
import weltarix.disoccupato.PensionRequestFragment.DatePickerFragment

/**
 * The owner is only ever used through a cast, so its runtime class decides which indices are valid
 * for it. The index is fixed for the life of the listener and on its own selects the whole
 * behaviour of onClick.
 */
class TaggedClickListener(
    val owner: SecureCacheFragment,
    val index: Int
) : View.OnClickListener {

    /**
     * Each branch reads the owner's state at the moment of the click, so text typed or toggles
     * changed just before the tap are the values used. Inside each with block, view still means
     * the clicked view passed in here, because a parameter takes precedence over a member of the
     * with receiver.
     */
    override fun onClick(view: View) {
        // The index is the only selector. For example, a listener built with index 15 always
        // treats its owner as PagamentiLdModificaFragment, whatever view it is attached to.
        // Negative indices and indices above 28 reach the else branch.
        when (index) {
            0 -> {
                with(owner as WeltaTiaFragment2) {
                    // The log line is written from a coroutine on the IO dispatcher in the
                    // fragment's lifecycle scope, so it runs apart from the intent launch below
                    // and is dropped if the lifecycle has already ended.
                    lifecycleScope.launch(Dispatchers.IO) {
                        Log.i(TAG, "Entra qui se clicco su apri la weltatia")
                    }
                    try {
                        // Builds a plain ACTION_VIEW intent for the owner's link, so the system
                        // picks whichever app handles that URI.
                        val intentCompta = Intent(Intent.ACTION_VIEW)
                        intentCompta.data = Uri.parse(teamsLink)
                        // When isMelbelorPoli is set, the intent is restricted to one fixed
                        // package, so only that app may open the link. If that app is not
                        // installed, startActivity throws and the catch below handles it.
                        if (isMelbelorPoli) {
                            intentCompta.setPackage("com.microsoft.teams")
                            // FLAG_ACTIVITY_LAUNCH_ADJACENT exists only from API 24, so the flags
                            // are applied only from Nougat onwards. There they ask for a separate
                            // task next to this one in multi-window mode.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intentCompta.flags = Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT or
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            }
                        }
                        startActivity(intentCompta)
                        // The listener is told only after startActivity has returned without
                        // throwing. For a link without isMelbelorPoli there is no callback at all.
                        if (isMelbelorPoli) {
                            listener?.onStartWeltaTia(melbelorId)
                        }
                    } catch (error: Exception) {
                        // The catch repeats the same callback, so when isMelbelorPoli is true
                        // onStartWeltaTia(melbelorId) runs whether the launch worked or failed,
                        // and the exception itself goes no further.
                        if (isMelbelorPoli) {
                            listener?.onStartWeltaTia(melbelorId)
                        }
                    }
                }
            }

            1 -> {
                with(owner as DescrizioneServizioFragment2) {
                    // binding!! requires the fragment's view to exist at click time. The checkbox
                    // state alone decides between moving on and warning.
                    val cb_regole =
                        binding!!.checkBox.isChecked
                    if (cb_regole) {
                        // A checked box goes straight to the listener. No dialog is built in that
                        // case.
                        listener?.onAvanti(false)
                    } else {
                        val title =
                            getString(R.string.attenzione)
                        val bodyText = resources.getString(
                            R.string.torvolia_accettare_informativa_privacy
                        )
                        // The number given to DialogClickHandler is interpreted by that handler
                        // when Ok is pressed. It is passed through here unchanged.
                        val buttonListenerOk =
                            DialogClickHandler(14)
                        // activity!! makes this branch require the fragment to be attached. The
                        // dialog is built on the activity context.
                        val context: Context = activity!!
                        context.run {
                            val builder =
                                MaterialAlertDialogBuilder(this, 0)
                            builder.setTitle(title ?: this.getString(R.string.attenzione))
                            builder.setMessage(
                                bodyText ?: this.getString(
                                    R.string.MessageDialogError
                                )
                            )
                            // Cancelable is set false on both the builder and the created dialog,
                            // so back presses and outside taps cannot dismiss it. Only the Ok
                            // button closes it.
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", buttonListenerOk)
                            val dialog: Dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }

            2 -> {
                with(owner as TorvoLiaFragment) {
                    // Reports a service error to the listener with a fixed code and the service
                    // name. Nothing on the screen is checked first.
                    listener?.onServiceError(3, "TorvoLia")
                }
            }

            3 -> {
                with(owner as PinFragment) {
                    // Passes the owner's current hasPin value along with the action code. The
                    // listener therefore gets the PIN state as it is at the time of the click.
                    listener?.onMenuAction(2, hasPin)
                }
            }

            4 -> {
                with(owner as RicercaRichiestaFragment) {
                    // The three inputs are stored back into the owner's fields before validation.
                    // They keep their values even when the warning dialog is shown instead of a
                    // submit.
                    lineNumber = binding!!.secondView.text.toString()
                    // Upper-casing with a fixed Italian locale makes the result independent of the
                    // device language. Under some other locales, a lower-case i would not map to
                    // I.
                    val upperFiscal = binding!!.footerView.text.toString().uppercase(Locale.ITALIAN)
                    savedFiscalCode = upperFiscal

                    protocolNumber = binding!!.titleText.text.toString()
                    // An empty line number always fails. Otherwise one more field must be present:
                    // the cookie containing newSCCS, a non-empty fiscal code or a non-empty
                    // protocol. For example, line "123" with fiscal code "" and protocol "" passes
                    // only if the cookie has newSCCS.
                    val fieldsFilled = if (lineNumber == "") {
                        false
                    } else {
                        // cookie?.contains(...)!! throws NullPointerException when the cookie is
                        // null. This happens only after a non-empty line number has been typed.
                        val isNewScs = cookie?.contains("newSCCS")!!
                        isNewScs ||
                                savedFiscalCode != "" ||
                                cookie?.contains("newSCCS")!! ||
                                protocolNumber != ""
                    }
                    if (fieldsFilled) {
                        val isNewScs = cookie?.contains("newSCCS")!!
                        // Both sides of this test submit the line number, the upper-cased fiscal
                        // code and the protocol number, in that order.
                        if (isNewScs) {
                            listener?.onRicercaSubmitted(lineNumber, savedFiscalCode, protocolNumber)
                        } else {
                            listener?.onRicercaSubmitted(lineNumber, savedFiscalCode, protocolNumber)
                        }
                    } else {
                        val title =
                            this.getString(R.string.attenzione)
                        val bodyText =
                            resources.getString(R.string.torvolia_lineainps_msg_campi_obbligatori)
                        // Same dialog pattern as in branch 1, with a different handler number and
                        // the required-fields message.
                        val handler = DialogClickHandler(
                            16
                        )
                        val context: Context = activity!!

                        context.run {
                            val builder =
                                MaterialAlertDialogBuilder(this, 0)
                            builder.setTitle(title ?: getString(R.string.attenzione))
                            builder.setMessage(
                                bodyText ?: getString(
                                    R.string.MessageDialogError
                                )
                            )

                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", handler)
                            val dialog: Dialog = builder.create()
                            dialog.setCancelable(false)

                            dialog.show()
                        }
                    }

                }
            }

            5 -> {
                with(owner as SearchRequestFragment) {
                    // Clears both inputs in place. No listener is told and nothing else on the
                    // form changes.
                    binding!!.firstInput.setText("")
                    binding!!.secondInput.setText("")
                }
            }

            6 -> {
                with(owner as PensionRequestFragment) {
                    // A new picker is created on each click. Two quick taps can therefore stack
                    // two pickers under the same tag.
                    val picker = DatePickerFragment()
                    val activity: FragmentActivity? = activity
                    // The picker writes into the form it is a child of.
                    val fragmentManager: FragmentManager? = activity?.let { childFragmentManager }
                    // The picker is shown only when the activity is non-null, that is while the
                    // fragment is attached. Otherwise the click does nothing.
                    fragmentManager?.let { picker.show(it, "datePicker") }
                }
            }

            7 -> {
                with(owner as WeltaRixDisoccupatoFragment) {
                    // Compares the spinner's selected item text with "No", ignoring case, so "no"
                    // and "NO" also match. A null selection would throw when toString is called.
                    val isConditionTrue =
                        binding!!.secondView.selectedItem.toString().equals("No", true)
                    if (isConditionTrue) {
                        // A new SimulazioneTask is stored in task before execute, so the owner
                        // keeps a reference to the running instance. The previous reference, if
                        // any, is replaced.
                        task = SimulazioneTask()
                        task!!.execute()
                    } else {

                        // Any answer other than "No" skips the simulation and hands the owner's
                        // descrizioniForm to the listener. Here the listener must be non-null,
                        // because !! is used instead of ?.
                        listener!!.onAvanti(descrizioniForm)
                    }

                }
            }

            8 -> {
                with(owner as VelledexMenuFragment) {
                    // When calendar is on or after minDate, the year picker is requested. Only a
                    // calendar earlier than minDate passes the certificates on directly, and then
                    // certificates must be non-null.
                    if (!calendar.before(minDate)) {
                        listener?.onShowYearSelection()
                    } else {
                        listener?.onCertificatesReceived(certificates!!)
                    }
                }
            }

            9 -> {
                with(owner as DescrizioneFragment) {
                    // Forwards the click unchanged. The owner's listener decides what the next
                    // step is.
                    listener?.onAvanti()
                }
            }

            10 -> {
                with(owner as PaymentSlipDetailFragment) {
                    val contesto = requireContext()

                    // The download starts only when SecureCacheFragment reports a PDF viewer for
                    // this context. Otherwise the user is offered three choices.
                    val isPdfAvailable = SecureCacheFragment.isPdfViewerAvailable(contesto)
                    if (isPdfAvailable) {
                        // The value returned by execute is kept in downloadTask, so the owner can
                        // refer to the running download later.
                        downloadTask = DownloadTask().execute()

                    } else {
                        // Uses the platform AlertDialog with three buttons: retry, cancel and
                        // reader install. Each button's action lives in the listener object given
                        // to it, and the owner fragment is passed to two of them.
                        AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.message_pdf))
                            .setPositiveButton("Ok", DialogClickListener(this, 3))
                            .setNeutralButton("Annulla", DialogClickHandler2(16))
                            .setNegativeButton("Scarica Adobe Reader", DialogButtonActionListener(29, this))
                            .create()
                            .show()
                    }

                }

            }

            11 -> {
                with(owner as ItemListFragment) {
                    // Pure pass-through to the owner's listener. No state is read.
                    listener?.onItemClicked()
                }
            }

            12 -> {
                with(owner as DettaglioPagamentoFragment) {
                    // Each !! field must be set before the tap, or the call throws before the
                    // listener is reached. Complex objects are converted to JSON strings with
                    // Gson, so the listener receives only strings and primitives.
                    listener?.onRichiestaModifica(
                        trimestreValue!!,
                        annoValue!!,
                        rapporto?.codiceRapporto!!,
                        pagamentiJson!!.oreRetribuzione,
                        pagamentiJson!!.retribuzioneOrariaEffettiva,
                        Gson().toJson(dettaglioPeriodo),
                        Gson().toJson(dettaglio),
                        Gson().toJson(datore),
                        Gson().toJson(pagamentiJson),
                        token!!,
                        Gson().toJson(modificaBollettino)
                    )
                }
            }

            13 -> {
                with(owner as PaymentDetailFragment) {
                    val activity: FragmentActivity? = activity
                    // Pops the top entry of the activity's back stack. This goes back to whatever
                    // screen was added before. If the fragment is detached, activity is null and
                    // nothing happens.
                    val fragmentManager: FragmentManager? = activity?.supportFragmentManager
                    fragmentManager?.popBackStack()
                }
            }

            14 -> {
                with(owner as PagamentiLdModificaDatiOreFragment) {
                    // A single blank entry is put first, so the choices from ssValues start at
                    // position 1. For example, ssValues ["A","B"] gives items [" ","A","B"], and
                    // tapping "A" reports position 1.
                    val options: MutableList<String?> = ArrayList()
                    options.add(" ")
                    options.addAll(ssValues.asList())
                    val items = options.toTypedArray()
                    // The same items array goes to ItemsDialogClickListener, so it can map the
                    // tapped position back to its label. The number 18 is passed through to that
                    // listener.
                    AlertDialog.Builder(
                        view.context
                    )
                        .setItems(
                            items,
                            ItemsDialogClickListener(items, 18, this)
                        )
                        .show()
                }
            }

            15 -> {
                with(owner as PagamentiLdModificaFragment) {
                    // A week toggle counts as selected only when its tag equals the string
                    // "green". Any other tag, including null, marks it as not selected.
                    val isPrimoSettmana = binding!!.primoMese1.tag == "green"
                    if (isPrimoSettmana) {
                        // valoriOre has 15 slots, one per week toggle, with five per month. The
                        // slot is month times five plus the week, so the second week of the third
                        // month is 2*5+1 = 11.
                        valoriOre[0] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                0,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[0] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                0,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    // The same pattern repeats for each week: write "true" or "false" into
                    // valoriOre, and set the matching week state on modificaBollettino. If
                    // modificaBollettino is null, the ?. call is skipped but valoriOre is still
                    // written.
                    if (binding!!.primoMese2.tag == "green") {
                        valoriOre[1] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                1,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[1] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                1,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.primoMese3.tag == "green") {
                        valoriOre[2] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                2,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[2] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                2,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.primoMese4.tag == "green") {
                        valoriOre[3] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                3,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[3] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaPrimoMese(
                                3,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.primoMese5.tag == "green") {
                        valoriOre[4] = "true"
                        // The fifth week is written to modificaBollettino only if the first
                        // month's week list has at least five entries, so months with four weeks
                        // keep only four states. The !! throws if modificaBollettino or its list
                        // is null.
                        if ((modificaBollettino
                                ?.settimanePrimoMese?.size)!! >= 5
                        ) {
                            modificaBollettino
                                ?.setStatoSettimanaPrimoMese(
                                    4,
                                    "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                                )
                        }
                    } else {
                        valoriOre[4] = "false"
                        if ((modificaBollettino
                                ?.settimanePrimoMese?.size)!! >= 5
                        ) {
                            modificaBollettino
                                ?.setStatoSettimanaPrimoMese(
                                    4,
                                    "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                                )
                        }
                    }

                    // SECONDO MESE

                    if (binding!!.secondoMese1.tag == "green") {
                        // The second month uses valoriOre slots 5 to 9, but its week positions in
                        // modificaBollettino restart at 0.
                        valoriOre[5] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                0,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[5] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                0,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.secondoMese2.tag == "green") {
                        valoriOre[6] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                1,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[6] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                1,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.secondoMese3.tag == "green") {
                        valoriOre[7] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                2,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[7] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                2,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.secondoMese4.tag == "green") {
                        valoriOre[8] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                3,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[8] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaSecondoMese(
                                3,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.secondoMese5.tag == "green") {
                        valoriOre[9] = "true"
                        // A size above 4 is the same test as at least 5 in the first month. Week 5
                        // of the second month is written only when that month has a fifth week.
                        if ((modificaBollettino
                                ?.settimaneSecondoMese?.size)!! > 4
                        ) {
                            modificaBollettino
                                ?.setStatoSettimanaSecondoMese(
                                    4,
                                    "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                                )
                        }
                    } else {
                        valoriOre[9] = "false"
                        if ((modificaBollettino
                                ?.settimaneSecondoMese?.size)!! > 4
                        ) {
                            modificaBollettino
                                ?.setStatoSettimanaSecondoMese(
                                    4,
                                    "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                                )
                        }
                    }

                    // terzo mese

                    if (binding!!.terzoMese1.tag == "green") {
                        // The third month fills valoriOre slots 10 to 14, with week positions 0 to
                        // 4 in setStatoSettimanaTerzoMese.
                        valoriOre[10] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                0,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[10] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                0,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.terzoMese2.tag == "green") {
                        valoriOre[11] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                1,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[11] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                1,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.terzoMese3.tag == "green") {
                        valoriOre[12] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                2,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[12] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                2,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.terzoMese4.tag == "green") {
                        valoriOre[13] = "true"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                3,
                                "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                            )
                    } else {
                        valoriOre[13] = "false"
                        modificaBollettino
                            ?.setStatoSettimanaTerzoMese(
                                3,
                                "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                            )
                    }
                    if (binding!!.terzoMese5.tag == "green") {
                        valoriOre[14] = "true"
                        // Same fifth-week guard for the third month. The valoriOre slot is set
                        // even when the list is too short.
                        if ((modificaBollettino
                                ?.settimaneTerzoMese?.size)!! > 4
                        ) {
                            modificaBollettino
                                ?.setStatoSettimanaTerzoMese(
                                    4,
                                    "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"
                                )
                        }
                    } else {
                        valoriOre[14] = "false"
                        if ((modificaBollettino
                                ?.settimaneTerzoMese?.size)!! > 4
                        ) {
                            modificaBollettino
                                ?.setStatoSettimanaTerzoMese(
                                    4,
                                    "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO"
                                )
                        }
                    }
                    // LoadTask starts only after all fifteen toggles have been copied into
                    // valoriOre and modificaBollettino. Its result is kept in loadTask.
                    loadTask = LoadTask().execute()
                }
            }

            16 -> {
                with(owner as PagamentiLdResultFragment) {
                    // Forwards the close action. No result data is passed with it.
                    listener?.onResultClosed()
                }
            }

            17 -> {
                with(owner as DescrizioneServizioPagamentiFragment) {
                    // isNullOrBlank also rejects a token made only of spaces. So "  " shows the
                    // error dialog here, while branch 18 would accept it.
                    if (token.isNullOrBlank()) {
                        Log.e(TAG, "token null")
                        // The dialog is built on the clicked view's context. Its Ok button gets
                        // DialogClickHandler with 24, and the listener is not called.
                        val builder = MaterialAlertDialogBuilder(view.context, 0)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.MessageDialogError)
                        builder.setPositiveButton(android.R.string.ok, DialogClickHandler(24))
                        builder.show()
                    } else {
                        // token!! is safe here, because the blank check above has already excluded
                        // null.
                        listener?.onDescrizioneReady(token!!)
                    }
                }
            }

            18 -> {
                with(owner as SceltaTipoRapportoFragment) {
                    // isNullOrEmpty rejects only null and "". A token such as " " goes on to
                    // onTipoRapportoAlternativo.
                    if (token.isNullOrEmpty()) {
                        Log.e(TAG, "token null")
                        val builder = MaterialAlertDialogBuilder(view.context, 0)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.MessageDialogError)
                        // This error dialog uses DialogClickHandler2 rather than
                        // DialogClickHandler. The number passed is 19.
                        builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(19))
                        builder.show()
                    } else {
                        listener?.onTipoRapportoAlternativo(token!!)
                    }
                }
            }

            19 -> {
                with(owner as HomeFragment2) {
                    // Forwards the click unchanged to the home screen's listener.
                    listener?.onDescrServizioClicked()
                }
            }

            20 -> {
                with(owner as PaymentResultFragment) {
                    // Asks the listener to start a new payment. Nothing from the result screen is
                    // passed along.
                    listener?.onNewPayment()
                }
            }

            21 -> {
                with(owner as PaymentSummaryFragment) {
                    // Forwards the dismiss action. The summary's data stays with the owner.
                    listener?.onSummaryDismissed()
                }
            }

            22 -> {
                with(owner as AllegatiFragment) {
                    // Runtime permission checks exist only from Marshmallow onwards. Below it, the
                    // storage permission is granted at install, and the picker opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val permissionCheck = ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        // With the permission missing, it is requested under code 1993 whether or
                        // not a rationale is due. The answer arrives later through the activity's
                        // permission result callback, so the picker is not opened on this click.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    requireActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            ) {
                                ActivityCompat.requestPermissions(
                                    requireActivity(), arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    1993
                                )
                            } else {
                                ActivityCompat.requestPermissions(
                                    requireActivity(), arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    1993
                                )
                            }
                        } else {
                            // The file picker opens only when the storage permission is already
                            // granted at the time of the click.
                            openFilePicker()
                        }
                    } else {
                        openFilePicker()
                    }
                }
            }

            23 -> {
                with(owner as ContactInfoFragment) {
                    // the first field is required, plus at least one of the other two
                    val isAnyEmpty = binding!!.firstField.text.toString().isEmpty() ||
                            (binding!!.secondField.text.toString().isEmpty() &&
                                    binding!!.thirdField.text.toString().isEmpty())
                    // For example, first "x", second "" and third "y" pass and start SubmitTask.
                    // An empty first field fails whatever is in the other two.
                    if (!isAnyEmpty) {
                        SubmitTask().execute()
                    } else {
                        // This cast requires the clicked view's context to be an Activity
                        // instance, because the dialog is built on it.
                        val context1: Activity = view.context as Activity
                        val title =
                            this.getString(R.string.attenzione)
                        val bodyText =
                            this.getString(R.string.britefen_campi_vuoti_alert)
                        context1.run {
                            val builder =
                                MaterialAlertDialogBuilder(context1, 0)
                            builder.setTitle(title ?: getString(R.string.attenzione))
                            builder.setMessage(
                                bodyText ?: getString(
                                    R.string.MessageDialogError
                                )
                            )
                            builder.setCancelable(false)
                            // A null listener on Ok means the button only dismisses the dialog. No
                            // callback runs.
                            builder.setPositiveButton("Ok", null)
                            val dialog: Dialog = builder.create()
                            // The dialog is handed to the owner's showDialog instead of being
                            // shown directly here.
                            showDialog(dialog)
                        }
                    }
                }
            }

            24 -> {
                with(owner as ServiceDescriptionFragment) {
                    listener?.onInserisciDomanda()
                }
            }

            25 -> {
                with(owner as LawDeclarationFragment) {
                    val declarations = adapter!!
                    // Proceeds only when the adapter's selectedIndex equals its item count. With
                    // three declarations, selectedIndex 3 goes on, while 2 shows the warning.
                    if (declarations.selectedIndex == declarations.items.size) {
                        // The shared session flag is set to "S" before eventListener fires, so
                        // whatever handles the event already sees the new value.
                        BaseFragment.session.flag = "S"
                        eventListener?.onEvent()
                    } else {
                        val context1: Activity = view.context as Activity
                        val title =
                            this.getString(R.string.attenzione)
                        val bodyText =
                            this.getString(R.string.britefen_spunta_dichiarazioni_msg)
                        context1.run {
                            val builder =
                                MaterialAlertDialogBuilder(this, 0)
                            builder.setTitle(title ?: getString(R.string.attenzione))
                            builder.setMessage(
                                bodyText ?: getString(
                                    R.string.MessageDialogError
                                )
                            )

                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", null)
                            val dialog: Dialog = builder.create()
                            showDialog(dialog)
                        }
                    }
                }
            }

            26 -> {
                with(owner as PdfReceiptFragment) {
                    // Writes the button's clickable state at error level, just before that same
                    // state decides whether anything happens.
                    Log.e(
                        logTag,
                        "btn scarica riepilogo clickable in metodo -> ${view.isClickable}"
                    )
                    // A click on a view that is not clickable does nothing. Both the PDF task and
                    // the warning dialog are skipped.
                    if (view.isClickable) {
                        val contesto = requireContext()
                        val isPdfAvailable = SecureCacheFragment.isPdfViewerAvailable(contesto)
                        if (isPdfAvailable) {
                            // PdfTask starts only when a PDF viewer is available. Its result is
                            // stored in pendingTask.
                            pendingTask = PdfTask().execute()
                        } else {
                            // Unlike branch 10, this branch uses the AppCompat AlertDialog and the
                            // platform ok and cancel strings. Each of its three buttons has its
                            // own listener object.
                            val builder = androidx.appcompat.app.AlertDialog.Builder(view.context)
                            builder.setTitle(R.string.attenzione)
                            builder.setMessage(R.string.message_pdf)
                            builder.setPositiveButton(
                                android.R.string.ok,
                                RetryClickListener2(this)
                            )
                            builder.setNeutralButton(
                                android.R.string.cancel,
                                DialogClickListener2(8)
                            )
                            builder.setNegativeButton(
                                "Scarica Adobe Reader",
                                ReaderInstallListener(this, 0)
                            )
                            builder.show()
                        }
                    }
                }
            }

            27 -> {
                with(owner as QuaviNixMapFragment) {
                    // Flips showPoste and redraws the map from the new value. Two taps bring back
                    // the original view.
                    showPoste = !showPoste
                    populateMap()
                }
            }

            28 -> {
                with(owner as QuotaFragment) {
                    // Calls mCallback directly with no null check. It must be set by the time of
                    // the click.
                    mCallback.onQuotaCalculated()
                }
            }

            else -> {
                // Any index other than 0 to 28 comes here. The clicked view, not the index, then
                // decides what is done.
                onFamilyButtonClick(view)
            }
        }
    }

    /**
     * Requires the owner to be a CampaignDetailFragment and the clicked view's tag to be an Int,
     * or the casts throw. Tags outside 0 to 27 match no branch and do nothing.
     */
    private fun onFamilyButtonClick(view: View) {
        with(owner as CampaignDetailFragment) {
            Log.d(logTag, "onClickListener")
            // tag / 4 selects the family member, tag % 4 the kind of income
            when (view.tag as Int) {
                // The income kind decides the listener method: 0 Italiane goes to onDetailClosed,
                // 1 Estere to onItemSelected, 2 Redditi to onDetailOpened, and 3 Autonomo to
                // onItemChanged. The list is always sent as Gson JSON.
                0 -> {
                    val lista = redditiSoggetti!!.getItaliane("Titolare")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                1 -> {
                    val lista = redditiSoggetti!!.getEstere("Titolare")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                2 -> {
                    val lista = redditiSoggetti!!.getRedditi("Titolare")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                3 -> {
                    val lista = redditiSoggetti!!.getAutonomo("Titolare")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

                // For example, tag 5 gives 5/4 = 1, so Coniuge, and 5%4 = 1, so getEstere, and the
                // list goes to onItemSelected.
                4 -> {
                    val lista = redditiSoggetti!!.getItaliane("Coniuge")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                5 -> {
                    val lista = redditiSoggetti!!.getEstere("Coniuge")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                6 -> {
                    val lista = redditiSoggetti!!.getRedditi("Coniuge")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                7 -> {
                    val lista = redditiSoggetti!!.getAutonomo("Coniuge")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

                // Tags 8 to 11 select PrimoFiglio. redditiSoggetti must be non-null for every tag,
                // because each branch uses !! on it.
                8 -> {
                    val lista = redditiSoggetti!!.getItaliane("PrimoFiglio")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                9 -> {
                    val lista = redditiSoggetti!!.getEstere("PrimoFiglio")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                10 -> {
                    val lista = redditiSoggetti!!.getRedditi("PrimoFiglio")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                11 -> {
                    val lista = redditiSoggetti!!.getAutonomo("PrimoFiglio")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

                12 -> {
                    val lista = redditiSoggetti!!.getItaliane("SecondoFiglio")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                13 -> {
                    val lista = redditiSoggetti!!.getEstere("SecondoFiglio")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                14 -> {
                    val lista = redditiSoggetti!!.getRedditi("SecondoFiglio")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                15 -> {
                    val lista = redditiSoggetti!!.getAutonomo("SecondoFiglio")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

                // For example, tag 18 gives 18/4 = 4, so TerzoFiglio, and 18%4 = 2, so getRedditi,
                // and the list goes to onDetailOpened.
                16 -> {
                    val lista = redditiSoggetti!!.getItaliane("TerzoFiglio")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                17 -> {
                    val lista = redditiSoggetti!!.getEstere("TerzoFiglio")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                18 -> {
                    val lista = redditiSoggetti!!.getRedditi("TerzoFiglio")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                19 -> {
                    val lista = redditiSoggetti!!.getAutonomo("TerzoFiglio")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

                20 -> {
                    val lista = redditiSoggetti!!.getItaliane("QuartoFiglio")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                21 -> {
                    val lista = redditiSoggetti!!.getEstere("QuartoFiglio")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                22 -> {
                    val lista = redditiSoggetti!!.getRedditi("QuartoFiglio")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                23 -> {
                    val lista = redditiSoggetti!!.getAutonomo("QuartoFiglio")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

                // Tags 24 to 27 are the last handled group, QuintoFiglio. A tag of 28 or above
                // falls through silently.
                24 -> {
                    val lista = redditiSoggetti!!.getItaliane("QuintoFiglio")
                    listener?.onDetailClosed(Gson().toJson(lista))
                }

                25 -> {
                    val lista = redditiSoggetti!!.getEstere("QuintoFiglio")
                    listener?.onItemSelected(Gson().toJson(lista))
                }

                26 -> {
                    val lista = redditiSoggetti!!.getRedditi("QuintoFiglio")
                    listener?.onDetailOpened(Gson().toJson(lista))
                }

                27 -> {
                    val lista = redditiSoggetti!!.getAutonomo("QuintoFiglio")
                    listener?.onItemChanged(Gson().toJson(lista))
                }

            }
        }
    }
}

/** The web-meeting screen's open button (kind 0). */
typealias ShareClickListener = TaggedClickListener
