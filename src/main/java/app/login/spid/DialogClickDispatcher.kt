/*
 * Routes clicks from several screens through one View.OnClickListener: the constructor's caseIndex
 * picks a branch, and owner and data are cast to the types that branch needs. The casts run only
 * inside onClick, so passing the wrong objects for an index fails with a ClassCastException at
 * click time, not at construction. Depending on the branch, a click shows a
 * MaterialAlertDialogBuilder dialog, passes an item to a screen's listener, builds a Figlio from a
 * form and resets the form, or saves a preference and reloads content. Any index outside 0 to 7,
 * including negative values, falls to the else branch.
 */
package app.login.spid

import android.app.Dialog
import android.content.Context
import android.nfc.NfcManager
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.adapter.NewsAdapter
import app.click.DialogClickHandler2
import app.click.DismissClickListener
import app.dialog.ActionClickListener
import app.dratavia.DatoreLavoroFragment
import app.esito.ui.TorvoLiaFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.galrovex.adapter.DialogButtonClickListener
import app.galrovex.adapter.MiePrenotazioniAdapter
import app.sedi.model.SedeFiltro
import app.ui.AreaLavoratoreFragment
import app.melbelor.SportelliListFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared click listener; caseIndex selects which screen's handler runs.
class DialogClickDispatcher(
    private val owner: Any?,
    private val caseIndex: Int,
    private val data: Any?
) : View.OnClickListener {
    /**
     * Only case 0 uses the clicked view, and only for its context when building dialogs; every
     * other branch works from owner and data alone.
     */
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val fragment = owner as LoginWithoutSavedPinFragment
                val rootView = data as View
                // launch returns at once, so the tracking event runs on Dispatchers.IO while the
                // NFC check and dialog below run on the click thread without waiting for it;
                // lifecycleScope ties the job to the fragment's lifecycle.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    LoginWithoutSavedPinCieTracker(fragment).execute()
                }
                val context = rootView.context
                val nfcManager = context.getSystemService(Context.NFC_SERVICE) as NfcManager
                // defaultAdapter is null on a device with no NFC hardware, so it must be
                // null-checked before isEnabled is read.
                val nfcAdapter = nfcManager.defaultAdapter

                // Missing hardware and NFC switched off take the same path: the cie_no_nfc
                // warning, with a settings button that receives DialogClickHandler2 built with 2
                // and the fragment.
                if (nfcAdapter == null || !nfcAdapter.isEnabled) {
                    val builder = MaterialAlertDialogBuilder(view.context)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.cie_no_nfc)
                    builder.setNegativeButton(R.string.annulla, DismissClickListener(6))
                    builder.setPositiveButton(
                        R.string.settings,
                        DialogClickHandler2(2, fragment)
                    )
                    builder.show()
                } else {
                    val builder = MaterialAlertDialogBuilder(view.context)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.cie_msg_pre_autenticazione)
                    builder.setPositiveButton(
                        R.string.avanti,
                        ActionClickListener(rootView, 3, fragment)
                    )
                    // The dialog cannot be closed with back or by tapping outside, so its only
                    // exit is the avanti button, whose ActionClickListener receives rootView, 3
                    // and the fragment.
                    builder.setCancelable(false)
                    builder.show()
                }
            }
            1 -> {
                val adapter = owner as NewsAdapter
                val news = data as News
                // Passes the News bound to this row to the adapter's listener unchanged.
                adapter.listener.onNewsClicked(news)
            }
            2 -> {
                val fragment = owner as AreaLavoratoreFragment
                // Nothing happens when the listener or the title is null, or when the title is
                // none of the five names below; every call passes "RenbeNex" as its second
                // argument.
                val title = data as String?
                if (fragment.listener != null && title != null) {
                    // Each fund maps to a fixed index, for example "Quamevel" maps to 1 and
                    // "GestionePubblica" to 5. Case 4 uses the same mapping.
                    when (title) {
                        "GestionePubblica" -> fragment.listener!!.onServiceError(
                            5,
                            "RenbeNex"
                        )
                        "Quamevel" -> fragment.listener!!.onServiceError(1, "RenbeNex")
                        "Parasubordinati" -> fragment.listener!!.onServiceError(4, "RenbeNex")
                        "ExEnpals" -> fragment.listener!!.onServiceError(3, "RenbeNex")
                        "FondoClero" -> fragment.listener!!.onServiceError(2, "RenbeNex")
                    }
                }
            }
            3 -> {
                val dialog = owner as AlertDialog
                val fragment = data as SchedaMinoreFragment
                // The dialog is closed first, then the form values are read into locals, appended
                // as one Figlio, and the form is reset.
                dialog.dismiss()

                val figli = fragment.viewModel.figli

                val tipoGenitore = fragment.selectedOptionText.value
                val codiceFiscale = fragment.codiceFiscale.value
                val dichiarazioneCaricoFiscale = fragment.dichiarazioneCaricoFiscale.value
                val flagH = fragment.isDisabile()
                val frequentoCorso = fragment.isFrequentoCorso()
                val svolgoTirocinio = fragment.isSvolgoTirocinio()
                val registratoDisoccupato = fragment.isRegistratoDisoccupato()
                val servizioCivile = fragment.isServizioCivile()

                // A parent type with codice "4" stores annoFrequentato as empty; any other code,
                // for example "1", keeps the form value. motivoUnico below follows the same rule
                // with the test written the other way round, so for "4" both are "".
                val annoFrequentato = if (fragment.selectedOptionText.value
                        .codice == "4"
                ) "" else fragment.annoFrequentato.value

                // flagH also comes from isDisabile(), so gradoDisabilita is filled exactly when
                // flagH is true.
                val gradoDisabilita = if (fragment.isDisabile()) {
                    fragment.gradoDisabilita.value
                } else {
                    ""
                }

                val codiceFiscaleAltroGenitore = fragment.codiceFiscaleAltroGenitore.value
                val flagT = fragment.flagT.value
                val genitoreUnico = fragment.genitoreUnico.value
                val flagD = fragment.isDichiarazioneAttiva()

                val motivoUnico = if (fragment.selectedOptionText.value
                        .codice != "4"
                ) {
                    fragment.motivoUnico.value
                } else {
                    ""
                }

                val dichiarazioneArt5 = fragment.dichiarazioneArt5.value
                val dichiarazioneArt4 = fragment.dichiarazioneArt4.value

                // The first six arguments are positional and must keep the order of Figlio's
                // constructor; inserito is always true for an entry added here.
                val newFiglio = Figlio(
                    tipoGenitore,
                    codiceFiscale,
                    dichiarazioneCaricoFiscale,
                    flagH,
                    gradoDisabilita,
                    codiceFiscaleAltroGenitore,
                    genitoreUnico = genitoreUnico,
                    motivoUnico = motivoUnico,
                    annoFrequentato = annoFrequentato,
                    flagD = flagD,
                    frequentoCorso = frequentoCorso,
                    svolgoTirocinio = svolgoTirocinio,
                    registratoDisoccupato = registratoDisoccupato,
                    servizioCivile = servizioCivile,
                    dichiarazioneArt5 = dichiarazioneArt5,
                    dichiarazioneArt4 = dichiarazioneArt4,
                    inserito = true,
                    flagT = flagT
                )

                figli.add(newFiglio)

                // Resets the form for the next child: the parent type goes back to code "-1",
                // grado and motivo to "1", dichiarazioneCaricoFiscale to true, both codice fiscale
                // fields to empty and the boolean options to false.
                fragment.selectedOptionText.value = TipoGenitore("-1", "Seleziona")
                fragment.gradoDisabilita.value = "1"
                fragment.dichiarazioneCaricoFiscale.value = true
                fragment.setDisabile(false)
                fragment.codiceFiscale.value = ""
                fragment.codiceFiscaleAltroGenitore.value = ""
                fragment.motivoUnico.value = "1"
                fragment.frequentoCorso.value = false
                fragment.servizioCivile.value = false
                fragment.registratoDisoccupato.value = false
                fragment.svolgoTirocinio.value = false
                fragment.flagH.value = false
            }
            4 -> {
                // Here the roles are swapped: the title comes from owner and the fragment from
                // data. The listener is optional, so when it is null the call is skipped, and each
                // call passes true.
                val title = owner as String?
                val fragment = data as RenbeNexHomeFragment
                if (title != null) {
                    when (title) {
                        "GestionePubblica" -> fragment.listener?.onItemSelected(5, true)
                        "Quamevel" -> fragment.listener?.onItemSelected(1, true)
                        "Parasubordinati" -> fragment.listener?.onItemSelected(4, true)
                        "ExEnpals" -> fragment.listener?.onItemSelected(3, true)
                        "FondoClero" -> fragment.listener?.onItemSelected(2, true)
                    }
                }
            }
            5 -> {
                val fragment = owner as DatoreLavoroFragment
                val rapporto = data as RapportoSollaNex
                // Passes the selected RapportoSollaNex on only when the fragment has a listener.
                fragment.listener?.onRapportoSelected(rapporto)
            }
            6 -> {
                val adapter = owner as MiePrenotazioniAdapter
                val ticketVO = data as SedeFiltro
                val context = adapter.activity
                val errorMessage =
                    context?.getString(R.string.GalroVex_attenzione_sportelli_sede)
                // servizio may be null; the MessageDialogError string is used in that case.
                val title = ticketVO.servizio

                val buttonListener = DialogButtonClickListener(0)

                val finalErrorMessage =
                    errorMessage ?: context!!.getString(R.string.attenzione)
                val finalTitle = title ?: context!!.getString(R.string.MessageDialogError)

                val builder = MaterialAlertDialogBuilder(context!!)
                // The sportelli warning string becomes the dialog title and the servizio text the
                // body; attenzione is used as the title only when that lookup gives null.
                builder.setTitle(finalErrorMessage)
                builder.setMessage(finalTitle)
                // With cancel disabled, the Ok button, handled by DialogButtonClickListener(0), is
                // the only way to close the dialog.
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", buttonListener)
                builder.create().show()
            }
            7 -> {
                val fragment = owner as SportelliListFragment
                val dialog = data as Dialog
                Log.i(fragment.logTag, "senza auth")
                // Reports false together with the fragment's selectedMelbelor and both extra
                // texts, and dismisses the dialog only after the listener call returns.
                fragment.listener?.onPrenotazioneResult(
                    false,
                    fragment.selectedMelbelor,
                    fragment.extraText,
                    fragment.extraText2
                )
                dialog.dismiss()
            }
            else -> {
                val fragment = owner as TorvoLiaFragment
                val dialog = data as Dialog

                // Reached for every index other than 0 to 7. apply() writes to disk in the
                // background, but later reads of the same preferences see KEY_INFO_PRIVACY as true
                // at once.
                val sharedPref = fragment.requireActivity().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("KEY_INFO_PRIVACY", true)
                editor.apply()

                // The in-memory flag is set before loadContent runs, so that call sees privacy as
                // accepted; the dialog is closed last.
                fragment.privacyAccepted = true
                fragment.loadContent()
                dialog.dismiss()
            }
        }
    }
}
