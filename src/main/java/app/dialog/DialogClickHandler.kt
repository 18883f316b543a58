/*
 * Turns one shared dialog click callback into many different actions, picking the action by the
 * integer caseIndex it was built with. Each case casts the stored target to the one activity or
 * fragment type that case expects, so a mismatched pair fails with a ClassCastException at click
 * time, not at construction. Most cases end the hosting activity with result code 403. Other cases
 * pop the back stack, clear stored login settings, request a permission, open a store page, or
 * notify a listener.
 */
package app.dialog

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import dorrorel.DettaglioDomandaAziendeFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.AppointmentFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment as ConfirmDialogFragment
import app.bonus.fragments.DescrizioneServizioFragment2
import app.bonus.fragments.ImportoFatturaFragment
import app.selnora.ui.DettaglioDocumentoCPFragment
import app.solrilix.CertificateYearsFragment
import app.dettaglio.DettaglioDomandaFragment
import app.domande.AlmerelDetailFragment
import app.domande.ServizioFragment
import app.ui.AreaLavoratoreFragment
import app.ui.AreaPersonaleFragment
import ape.ui.ApeImportoFragment
import ape.ui.PersonalDataFragment
import ape.ui.ServiceCallFragment
import android.content.Context
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.login.fragment.VerifyPinFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.EvidenzeDomandaFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.tablet.R
import selrilio.ServiceDescriptionFragment

/**
 * Callers must pair caseIndex with a target of the matching type. Both values are fixed at
 * construction, so one instance always runs the same branch.
 */
class DialogClickHandler (val caseIndex: Int, val target: Any) : DialogInterface.OnClickListener {
    /**
     * Only caseIndex chooses the action; which button was pressed does not matter. For example, an
     * instance built with caseIndex 4 finishes the activity on any button.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> {
                val main = target as NextMainActivity
                // The request code 114 is what the activity's onRequestPermissionsResult receives
                // with the outcome for fine location.
                main.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 114)
            }
            1 -> {
                val act = target as LoginActivityV2
                // setResult must come before finish, or the calling activity would not receive
                // 403.
                act.setResult(403)
                act.finish()
            }
            2 -> {
                val fragment = target as VerifyPinFragment
                // The toast uses the activity as its context, so requireActivity throws if the
                // fragment is detached when the button is pressed.
                Toast.makeText(fragment.requireActivity(), R.string.biometric_access_message_no_toast, Toast.LENGTH_SHORT).show()
                val preferences =
                    fragment.requireContext().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putBoolean("useBiometricLogin", false)
                editor.remove("user_pin")
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The listener called next therefore already sees biometric login
                // disabled and no stored PIN.
                editor.apply()
                // The PIN is taken from the view model, not from storage, so it is still passed on
                // after the stored copy is removed.
                fragment.listener?.onPinVerified(fragment.viewModel.pin)
            }
            3 -> {
                val fragment = target as AreaLavoratoreFragment
                if (fragment.activity != null) {
                    // The fragment popped is the top entry of the activity's back stack, which may
                    // not be this fragment.
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                // This message is logged even when the fragment is detached and nothing was
                // popped.
                Log.i(fragment.logTag, "errore 1")
            }
            4 -> {
                val fragment = target as AreaPersonaleFragment
                fragment.requireActivity().finish()
            }
            5 -> {
                val fragment = target as ServiceCallFragment
                // The elvis return leaves onClick at once, so a detached fragment does nothing at
                // all.
                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            6 -> {
                val fragment = target as PersonalDataFragment
                // Each safe call reads activity separately, so if either read returns null that
                // step is skipped with no error.
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
            7 -> {
                val fragment = target as ApeImportoFragment
                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            8 -> {
                val fragment = target as AggiornaModalitaPagamentoFragment

                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()

            }
            9 -> {
                val fragment = target as DomandeAltroGenitoreFragment
                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            10 -> {
                val fragment = target as DomandeRichiedenteFragment
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
            11 -> {
                val fragment = target as EvidenzeDomandaFragment
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
            12 -> {
                val fragment = target as NuovaDomandaFiglioMaggiorenneFragment
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
            13 -> {
                val fragment = target as SchedaMinoreFragment
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
            14 -> {
                val fragment = target as VisualizzaAllegatiFragment

                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            15 -> {
                val fragment = target as DescrizioneServizioFragment2
                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            16 -> {
                val fragment = target as ImportoFatturaFragment
                // The !! requires the fragment to be attached; a null activity throws here instead
                // of returning quietly.
                fragment.activity!!.supportFragmentManager.popBackStack()
            }
            17 -> {
                val fragment = target as DettaglioDocumentoCPFragment
                // An ACTION_VIEW intent with a market scheme URI asks the system to open a store
                // listing. If no installed app handles that scheme, startActivity throws
                // ActivityNotFoundException.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("market://details?id=com.adobe.reader")
                }
                fragment.startActivity(intent)
            }
            18 -> {
                val fragment = target as AppointmentDetailFragment
                fragment.listener?.onDialogResult(true)
            }
            19 -> {
                val fragment = target as AppointmentFragment
                // The empty string is set before the listener runs, so onDismissed never sees the
                // earlier response.
                fragment.lastResponse = ""
                fragment.listener?.onDismissed()
            }
            20 -> {
                val fragment = target as ConfirmDialogFragment
                val father = fragment.fileManager
                // The file chooser opens only when fileManager is present, but the dialog is
                // dismissed in either case.
                if (father != null) {
                    father.openFileChooser()
                }
                // Unlike the other cases, this one dismisses the dialog explicitly.
                dialogInterface.dismiss()
            }
            21 -> {
                val fragment = target as CertificateYearsFragment
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("market://details?id=com.adobe.reader")
                }
                fragment.startActivity(intent)
            }
            22 -> {
                val fragment = target as ServiceDescriptionFragment
                // Clicking here only writes a log line; no screen, activity or listener is
                // changed.
                Log.i(fragment.logTag, "errore 1")
            }
            23 -> {
                val fragment = target as DettaglioDomandaAziendeFragment
                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            25 -> {
                val fragment = target as DettaglioDomandaFragment
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
            28 -> {
                val fragment = target as ServizioFragment
                val activity = fragment.activity ?: return
                activity.setResult(403)
                activity.finish()
            }
            else -> {
                // Any caseIndex not listed above ends here, including 24, 26, 27, negative values
                // and anything above 28. Each of these must come with a AlmerelDetailFragment
                // target.
                val fragment = target as AlmerelDetailFragment
                // Both safe calls skip quietly if the fragment has no activity.
                fragment.activity?.setResult(403)
                fragment.activity?.finish()
            }
        }
    }
}
