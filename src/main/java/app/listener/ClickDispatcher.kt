/*
 * Routes a single View click to one of several actions, picked by the integer code given at
 * construction. The constructor fixes the code, the receiver object and an extra value. onClick
 * casts both objects to the types that code expects, then does one of three things: forwards to a
 * listener held by the receiver, shows an alert dialog, or writes into the shared
 * BaseFragment.domanda state. Any code not matched explicitly falls to a generic string callback.
 * A code whose target or payload has the wrong type only fails at click time, with a
 * ClassCastException.
 */
package app.listener

import android.app.Activity
import android.app.Dialog
import android.nfc.NfcManager
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.adapter.NewsAdapter
import app.base.SecureCacheFragment
import app.bonus.fragments.ImportoFatturaFragment
import app.solrilix.SolriLixFragment2
import app.solrilix.ExecuteTaskClickListener
import app.click.DialogClickHandler2
import app.click.DismissClickListener
import app.dratavia.ElencoPeriodiFragment
import app.renbenex.parasubordinati.ListaQuamevelFragment
import app.galrovex.adapter.MelbelorAdapter
import app.login.spid.BiometricDialogClickListener
import app.login.spid.LoginWithSavedPinCieTracker
import app.network.ViewUtils
import app.britefen.BaseFragment
import app.britefen.DichiarazioniRequisitiFragment
import app.sedi.model.SedeMelbelor
import app.melbelor.GalroVexFragment
import app.melbelor.SportelliListFragment
import app.ui.binding.CheckboxFormBinding
import app.ui.binding.NewsItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatCheckBox
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared click listener: [kind] selects the action, [target] and [payload] are the values it works on.
 */
class ClickDispatcher(
    val target: Any,
    val kind: Int,
    val payload: Any?,
) : View.OnClickListener {

    /**
     * Each branch casts target and payload without checking them first, and any kind outside 0 to
     * 11 ends in the callback branch at the bottom.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val snackbar = target as com.google.android.material.snackbar.Snackbar
                val listener = payload as View.OnClickListener
                // The wrapped listener gets the same clicked view v, and the snackbar is dismissed
                // only after that listener returns.
                listener.onClick(v)
                snackbar.dismiss()
            }

            1 -> {
                val fragment = target as LoginWithSavedPinFragment
                val view = payload as View
                // The tracker runs on the IO dispatcher in the fragment's lifecycle scope, so it
                // is cancelled with the fragment and does not wait for the dialog below.
                fragment.lifecycleScope.launch(Dispatchers.IO) { LoginWithSavedPinCieTracker(fragment).execute() }
                val systemService = view.context.getSystemService("nfc")
                // defaultAdapter is null on devices without NFC hardware, and that case takes the
                // same branch as NFC switched off.
                val defaultAdapter = (systemService as NfcManager).defaultAdapter
                if (defaultAdapter != null && defaultAdapter.isEnabled()) {
                    // Biometric login is turned off before the CIE pre-authentication dialog,
                    // whose forward button continues through BiometricDialogClickListener in mode
                    // 0.
                    fragment.canUseBiometric = false
                    val alertDialogBuilder = MaterialAlertDialogBuilder(v.getContext(), 0)
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.cie_msg_pre_autenticazione)
                    alertDialogBuilder.setPositiveButton(
                        R.string.avanti,
                        BiometricDialogClickListener(view, fragment, 0)
                    )
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.show()
                } else {
                    // Without usable NFC the user can only cancel, or open settings through
                    // DialogClickHandler2 code 1.
                    val alertDialogBuilder = MaterialAlertDialogBuilder(v.getContext(), 0)
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.cie_no_nfc)
                    alertDialogBuilder.setNegativeButton(R.string.annulla, DismissClickListener(3))
                    alertDialogBuilder.setPositiveButton(
                        R.string.settings,
                        DialogClickHandler2(1, fragment)
                    )
                    alertDialogBuilder.show()
                }
            }

            2 -> {
                // Kind 2 forwards the bound News item to the adapter's listener unchanged.
                val listener = (target as NewsAdapter).listener
                listener.onNewsClicked(payload as News)
            }

            3 -> {
                val fragment = target as ImportoFatturaFragment
                val newsItemBinding = payload as NewsItemBinding
                val importo = ViewUtils.getViewText(newsItemBinding.dateView as INPSTextInputView)
                val dichiarazioneChecked =
                    (newsItemBinding.root as INPSAppCompatCheckBox).isChecked()
                var errorMessage = ""
                // Amount and declaration must be given together: an amount without the tick
                // reports a missing declaration, and a tick without an amount reports a missing
                // amount.
                if (!importo.isBlank() && !dichiarazioneChecked) {
                    errorMessage = fragment.getString(R.string.bonusnido_dichiarazione_mancante)
                } else if (importo.isBlank() && dichiarazioneChecked) {
                    errorMessage = fragment.getString(R.string.bonusnido_importo_mancante)
                } else {
                    // The field takes the locale's decimal comma, e.g. "12,50".
                    val importoFloat = importo.replace(',', '.').toFloatOrNull()
                    if (importoFloat != null) {
                        // The accepted range is strictly between 0 and 10000, so "12,50" becomes
                        // 12.5 and passes, while "0" or "10000" fail.
                        if (importoFloat <= 0.0f || importoFloat >= 10000.0f) {
                            errorMessage = fragment.getString(R.string.bonusnido_importo_errato)
                        }
                    } else if (!importo.isBlank()) {
                        errorMessage = fragment.getString(R.string.bonusnido_importo_errato)
                    }
                }
                if (errorMessage.isEmpty()) {
                    val importoFatturaFloat =
                        ViewUtils.getViewText(newsItemBinding.dateView as INPSTextInputView).replace(',', '.').toFloatOrNull() ?: 0.0f
                    val listener = fragment.listener
                    if (listener != null) {
                        // %.2f uses the default locale, so 12.5 may reach the listener as "12,50"
                        // or "12.50" depending on device settings.
                        listener.onImportoConfirmed(
                            String.format("%.2f", importoFatturaFloat),
                            dichiarazioneChecked
                        )
                    }
                } else {
                    // activity!! throws if the fragment is detached when the click arrives.
                    val activity = fragment.activity!!
                    val alertDialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    val title2: String = fragment.getString(R.string.attenzione) ?: activity.getString(R.string.attenzione)
                    alertDialogBuilder.setTitle(title2)
                    alertDialogBuilder.setMessage(errorMessage)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton("Ok", null)
                    fragment.showDialog(alertDialogBuilder.create())
                }
            }

            4 -> {
                val fragment = target as SolriLixFragment2
                val root = payload as View
                // With a PDF viewer installed the download task starts and its handle is kept in
                // executeTask; otherwise a three-button dialog offers OK, cancel or the Adobe
                // download.
                if (SecureCacheFragment.isPdfViewerAvailable(fragment.requireContext())) {
                    fragment.executeTask = fragment.PdfDownloadTask().execute()
                } else {
                    val alertDialogBuilder = AlertDialog.Builder(root.context)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.message_pdf)
                        .setPositiveButton(R.string.ok, ExecuteTaskClickListener(fragment))
                    alertDialogBuilder.setNegativeButton(R.string.annulla, DismissClickListener(23))
                        .setNeutralButton(R.string.scarica_adobe, DialogClickHandler2(26, fragment))
                        .show()
                }
            }

            5 -> {
                val fragment = target as ListaQuamevelFragment
                val contributo = payload as PeriodoContributo
                val type = fragment.type
                // Nothing happens unless both type and listener are set, and posizione!! throws if
                // the period has no position.
                if (type != null) {
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.onAvanti(
                            type,
                            contributo.posizione!!,
                            contributo
                        )
                    }
                }
            }

            6 -> {
                val listener = (target as ElencoPeriodiFragment)
                    .listener
                // Kind 6 hands the selected period to the fragment's listener, and it does nothing
                // when no listener is set.
                if (listener != null) {
                    listener.onPeriodoSelected(payload as PeriodoSollaNex)
                }
            }

            7 -> {
                val adapter = target as MelbelorAdapter
                val listener = adapter.listener
                // Only the sede's identifier is forwarded, and a null listener turns the click
                // into a no-op.
                listener?.onSedeSelected((payload as MelbelorSedeVO).idMelbelor)
            }

            8 -> {
                val fragment = target as SportelliListFragment
                val dialog = payload as Dialog

                Log.i(fragment.TAG, "con auth")
                val listener = fragment.listener
                if (listener != null) {
                    // Reports a successful booking with the fragment's current selection; the
                    // dialog is dismissed afterwards even when no listener is attached.
                    listener.onPrenotazioneResult(
                        true,
                        fragment.selectedMelbelor,
                        fragment.codiceSede,
                        fragment.nomeSede
                    )
                }

                dialog.dismiss()
            }

            // The payload may be null, and it is passed to bindSede unchanged.
            9 -> {
                (target as GalroVexFragment).bindSede(payload as SedeMelbelor?)
            }

            10 -> {

                // A selectedPosition of -1 means no event is chosen, so the user gets the
                // fill-in-fields dialog and nothing is stored.
                if ((target as DichiarazioniRequisitiFragment).selectedPosition == -1) {
                    val activity = v.context as Activity
                    val companion2 = MaterialAlertDialogBuilder(activity, 0)
                    val title3: String = (target as DichiarazioniRequisitiFragment).getString(R.string.attenzione) ?: activity.getString(R.string.attenzione)
                    companion2.setTitle(title3)
                    val message2: String = (target as DichiarazioniRequisitiFragment).getString(R.string.britefen_compilare_campi) ?: activity.getString(R.string.MessageDialogError)
                    companion2.setMessage(message2)
                    companion2.setCancelable(false)
                    companion2.setPositiveButton("Ok", null)
                    (target as DichiarazioniRequisitiFragment).showDialog(companion2.create())
                } else  {
                    // The third box is required, and ticking it is recorded in the shared domanda
                    // before the other boxes are checked, so the flag stays set even if the next
                    // check fails.
                    if ((payload as CheckboxFormBinding).thirdCheckBox.isChecked) {
                        BaseFragment.domanda.neSonoInCostaRica = true
                        // At least one of the first or second box must also be ticked.
                        if (!(payload as CheckboxFormBinding).secondCheckBox.isChecked && !(payload as CheckboxFormBinding).firstCheckBox.isChecked) {
                            val activity = v.context as Activity
                            val companion2 = MaterialAlertDialogBuilder(activity, 0)
                            val title3: String = (target as DichiarazioniRequisitiFragment).getString(R.string.attenzione) ?: activity.getString(R.string.attenzione)
                            companion2.setTitle(title3)
                            val message2: String = (target as DichiarazioniRequisitiFragment).getString(R.string.britefen_compilare_campi) ?: activity.getString(R.string.MessageDialogError)
                            companion2.setMessage(message2)
                            companion2.setCancelable(false)
                            companion2.setPositiveButton("Ok", null)
                            (target as DichiarazioniRequisitiFragment).showDialog(companion2.create())
                        } else {
                            val debugMsg = "codice -> ${(target as DichiarazioniRequisitiFragment).lastPosition}"
                            Log.d((target as DichiarazioniRequisitiFragment).TAG, debugMsg)
                            // A lastPosition of 1 also marks monthly compilation.
                            if ((target as DichiarazioniRequisitiFragment).lastPosition == 1) {
                                BaseFragment.domanda.compilazioneMensile = true
                            }
                            // If both boxes are ticked the listener is called twice, first with
                            // true and then with false, and cittadinoEuropeo ends as "N".
                            if ((payload as CheckboxFormBinding).secondCheckBox.isChecked) {
                                BaseFragment.domanda.cittadinoEuropeo = "S"
                                (target as DichiarazioniRequisitiFragment).listener!!.onItemSelected3(
                                    (target as DichiarazioniRequisitiFragment).lastPosition,
                                    true
                                )
                            }
                            if ((payload as CheckboxFormBinding).firstCheckBox.isChecked) {
                                BaseFragment.domanda.cittadinoEuropeo = "N"
                                (target as DichiarazioniRequisitiFragment).listener!!.onItemSelected3(
                                    (target as DichiarazioniRequisitiFragment).lastPosition,
                                    false
                                )
                            }
                            // The event is stored only after the listener calls, and !! throws if
                            // events is null or its entry at selectedPosition is null.
                            BaseFragment.domanda.evento =
                                (target as DichiarazioniRequisitiFragment).events?.get((target as DichiarazioniRequisitiFragment).selectedPosition)!!
                        }
                    } else {
                        // With the third box unticked the same dialog is shown, built from
                        // requireActivity, which throws if the fragment is detached.
                        val callingActivity =
                            (target as DichiarazioniRequisitiFragment).requireActivity()
                        val title3: String = (target as DichiarazioniRequisitiFragment).getString(R.string.attenzione) ?: callingActivity.getString(R.string.attenzione)
                        val message2: String = (target as DichiarazioniRequisitiFragment).getString(R.string.britefen_compilare_campi) ?: callingActivity.getString(R.string.MessageDialogError)
                        val companion2 = MaterialAlertDialogBuilder(callingActivity, 0)
                        companion2.setTitle(title3)
                        companion2.setMessage(message2)
                        companion2.setCancelable(false)
                        companion2.setPositiveButton("Ok", null)
                        (target as DichiarazioniRequisitiFragment).showDialog(companion2.create())
                    }
                }
            }

            11 -> {
                val activity = target as Activity
                val permissions = payload as Array<String>
                // Kind 11 asks for the permissions in payload on behalf of the target activity;
                // request code 2 marks this request when the result comes back in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, 2)
            }

            else -> {
                // Generic types are erased, so this cast only checks that target is a one-argument
                // function, and a wrong parameter type fails when it is invoked.
                @Suppress("UNCHECKED_CAST")
                val callback = target as (String) -> Unit
                val idpParameter = payload as String
                callback.invoke(idpParameter)
            }
        }
    }
}
