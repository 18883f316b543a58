/*
 * One click listener serves many fragments by choosing its behaviour from an integer type code.
 * Each branch casts the stored fragment to one fixed class, so a code used with a fragment of
 * another class throws ClassCastException at the first click. Most branches pass data from the
 * fragment to its own listener or callback. Others check form input and show a dialog, open a
 * dialog fragment, or launch a coroutine and a browser. Codes 0 to 10 each have a branch, and
 * every other value falls to the year-selection branch.
 */
package app.photo

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.torvetro.SceltaAnnoFragment
import app.network.StringUtils
import app.britefen.DialogClickListener
import app.britefen.DialogClickListener2
import app.britefen.ErrorDialogClickListener4
import app.simulation.ResultFragment
import app.velrevik.DateRangeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import raltevio.ui.SimulationResultDialog as DettaglioEsitoDialogFragment
import raltevio.ui.ResponseBodyDialogFragment
import raltevio.ui.RisultatoSimulazioneRdcFragment
import raltevio.ui.RalteVioPdcFragment
import pridevio.ArticoliFragment
import pridevio.CompilazioneStepFragment
import pridevio.DescrizioneServizioFragment2
import weltatia.SendAppointmentRequestCoroutine
import weltatia.WeltaTiaFragment2
import it.inps.mobile.app.tablet.R

/**
 * fragment must be of the class the branch for type expects; the code is fixed when the listener
 * is built and never changes.
 */
class FragmentClickListener(val fragment: Fragment, val type: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Both details come from OtherIssueDetailFragment's companion fields set in its
                // onCreate, so both must be non-null by the time of the click.
                val f = fragment as OtherIssueDetailFragment

                // Call back
                if (f.listener != null) {
                    f.listener!!.onOtherIssueSaved(OtherIssueDetailFragment.firstDetail!!,
                            OtherIssueDetailFragment.secondDetail!!, f.remoteLoggingEnabled)
                }
            }

            1 -> {
                val f = fragment as ReportProblemFragment

                // Starts true so that any exception inside the check counts as invalid input, for
                // example a null binding or a spinner with no selected item, and the
                // required-fields dialog is shown.
                var showError = true

                // Controllo campi obbligatori
                try {
                    // Each spinner needs non-empty selection text, and each input must still have
                    // text after trimming. For example, an input holding "  " trims to "" and
                    // fails the whole check.
                    if (f.binding!!.firstSpinner.selectedItem.toString().isNotEmpty()
                            && f.binding!!.firstInput.text.toString().trim().isNotEmpty()
                            && f.binding!!.secondSpinner.selectedItem.toString().isNotEmpty()
                            && f.binding!!.secondInput.text.toString().trim().isNotEmpty()
                            && f.binding!!.thirdInput.text.toString().trim().isNotEmpty()
                            && f.binding!!.thirdSpinner.selectedItem.toString().isNotEmpty()
                            && f.binding!!.fourthSpinner.selectedItem.toString().isNotEmpty()
                            && f.binding!!.fourthInput.text.toString().trim().isNotEmpty()) {
                        showError = false
                    }
                } catch (e: Exception) {
                    Log.e("f", "Exception", e)
                }

                if (showError) {
                    AlertDialog.Builder(v!!.context)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.msg_tutti_campi_obbligatori_2)
                            .setPositiveButton(android.R.string.ok, ErrorDialogClickListener4(8))
                            .show()
                } else {

                    // If remote logging is enabled, show warning dialog.
                    if (f.isRemoteLoggingEnabled) {
                        val c = MaterialAlertDialogBuilder(f.requireContext(), 0)
                        c.setTitle(R.string.attenzione)
                        c.setMessage(R.string.remote_logging_enabled_dialog_text)
                        c.setPositiveButton(R.string.chiudi, DialogClickListener(12, f))
                        c.show()
                    } else {
                        f.sendEmail()
                    }
                }
            }

            2 -> {
                val f = fragment as RalteVioPdcFragment

                var fragmentManager: FragmentManager? = null
                val activity = f.activity
                if (activity != null) {
                    fragmentManager = activity.supportFragmentManager
                }

                // descrizione must already be set on the fragment, or this line throws.
                val messaggioErrore = f.descrizione!!.descrizione

                // Format text
                val dlgBodyContent = StringUtils.valueOrDefault(v!!.context, messaggioErrore, null)

                val newParams = Bundle()
                newParams.putString("RESPONSE_BODY", dlgBodyContent)

                val newFragment = ResponseBodyDialogFragment()
                newFragment.arguments = newParams

                // Without an attached activity there is no fragment manager, and the dialog is
                // silently not shown.
                if (fragmentManager != null) {
                    newFragment.show(fragmentManager, "")
                }
            }

            3 -> {
                val f = fragment as DettaglioEsitoDialogFragment
                f.dismiss()
            }

            4 -> {
                // The listener receives the fragment's result, which must be non-null whenever a
                // listener is set.
                val f = fragment as RisultatoSimulazioneRdcFragment
                if (f.listener != null) {
                    f.listener!!.onSimulazioneResult(f.result!!)
                }
            }

            5 -> {
                val f = fragment as ResultFragment

                if (f.resultListener != null) {
                    f.resultListener?.onResult()
                }
            }

            6 -> {
                val f = fragment as WeltaTiaFragment2

                // The coroutine is launched on the IO dispatcher in the fragment's lifecycle
                // scope. The browser is opened at once without waiting for it, so the two run side
                // by side.
                f.lifecycleScope.launch(Dispatchers.IO, block = SendAppointmentRequestCoroutine(f, null))
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(f.teamsLink))
                f.startActivity(browserIntent)
            }

            7 -> {
                val f = fragment as DateRangeFragment
                // A static flag shared through the DateRangeFragment class; it is set before the
                // picker is created.
                DateRangeFragment.isSelectingDal = true

                // Apro il date picker
                val fragmentManager = f.activity?.supportFragmentManager
                if (fragmentManager != null) {
                    val newFragment = DateRangeFragment.DatePickerDialogFragment()
                    newFragment.show(fragmentManager, "datePicker")
                }
            }

            8 -> {
                val f = fragment as ArticoliFragment

                // Both mCallback and compilazione must be non-null here; this branch does not
                // check them.
                f.mCallback!!.onCompilazioneChanged(f.compilazione!!)
            }

            9 -> {
                val f = fragment as CompilazioneStepFragment

                if (f.listener != null) {
                    f.listener!!.onCompilazioneCompleted(f.compilazione!!)
                }
            }

            10 -> {
                val f = fragment as DescrizioneServizioFragment2

                if (f.listener != null) {
                    f.listener!!.onRetry()
                }
            }

            else -> {
                // Reached for every type that is not 0 to 10.
                val f = fragment as SceltaAnnoFragment

                val selectedItem = (f.binding!!.yearSpinner as Spinner).selectedItem.toString()
                // An empty year selection shows a dialog that cannot be cancelled, whose button
                // listener gets code 14. Any other selection is passed as a string to the
                // listener, if one is set.
                if ("" == selectedItem) {
                    val activity = f.activity
                    val title = f.getString(R.string.attenzione)
                    val message = f.resources.getString(R.string.torvetro_msg_err_anno)
                    // The fragment must be attached, or the non-null assertion on its activity
                    // throws.
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener2(14))
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    if (f.listener != null) {
                        f.listener!!.onAnnoSelected(selectedItem)
                    }
                }
            }
        }
    }
}
