/*
 * A single View.OnClickListener routes clicks for many screens through an integer case. In each
 * case, onClick casts the stored target to the type that case expects and then does one thing: it
 * shows a confirmation or validation dialog, changes fragment state, starts a task, or passes
 * input on to the fragment's listener. The case number and the target must match when the listener
 * is built, because every branch casts without checking and a mismatch throws ClassCastException
 * on click. Any case other than 0 to 19 falls to the last branch, which treats target as an
 * ActionBarHelper.ClickHolder. Many branches read binding with !!, so clicks must arrive while the
 * fragment's view binding is set.
 */
package app.britefen

import actionbar.ActionBarHelper
import android.app.AlertDialog
import android.content.Context
import android.view.View
import app.torvetro.TorvetroDetailFragment
import app.torvetro.TorvetroHomeFragment
import app.fragment.redditi.RedEstHomeFragment
import app.network.ViewUtils
import app.photo.AdministrativeIssueFragment
import app.photo.ReportProblemFragment
import app.photo.SegnalaUnProblemaHomeFragment
import app.quavinix.NearbySearchFragment
import app.quavinix.QuaviNixMapFragment
import app.servizi.ui.DescrizioneServizioFragment2
import app.simulation.ContractTypeFragment
import app.simulation.QuestionsFragment
import app.simulation.SummaryFragment
import app.dalrenex.ServiceDescriptionFragment
import app.velrevik.DateRangeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import it.inps.spid.activity.IdentityProviderSelectorActivity
import raltevio.ui.ResponseBodyDialogFragment
import pridevio.PrideVioFragment
import weltatia.WeltaTiaActivationFragment

/**
 * Click listener shared by several screens: [caseIndex] selects the action performed on [target].
 */
class DispatchingClickListener(
    val caseIndex: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Exactly one branch runs per click, and nothing runs after the when, so each branch is the
     * whole effect of the click; only case 10 leaves early with return.
     */
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                val fragment = target as BriteFenRiepilogoFragment
                // Nothing is done on the click itself: "yes" hands the fragment to
                // DialogClickListener case 3, and "no" goes to DismissClickListener case 4.
                val builder = MaterialAlertDialogBuilder(v.context, 0)
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.britefen_invia_domanda_alert)
                builder.setPositiveButton(R.string.si, DialogClickListener(3, fragment))
                builder.setNegativeButton(R.string.no, DismissClickListener(4))
                builder.show()
            }
            1 -> {
                val fragment = target as NearbySearchFragment
                val binding = fragment.binding!!
                // At least one of the three points of interest must stay checked; with all three
                // off, the filter is left as it was and an alert is shown instead.
                if (!binding.thirdPoiCheckBox.isChecked && !binding.secondPoiCheckBox.isChecked && !binding.firstPoiCheckBox.isChecked) {
                    AlertDialog.Builder(fragment.activity)
                        .setTitle("Attenzione!")
                        .setMessage("Selezionare almeno un punto di interesse.")
                        .setPositiveButton(android.R.string.ok, ActionDialogClickListener(4))
                        .create()
                        .show()
                } else {
                    // States are passed in first, second, third order, so if only the second box
                    // is checked the listener gets (false, true, false).
                    fragment.listener?.onFilterChanged(
                        binding.firstPoiCheckBox.isChecked,
                        binding.secondPoiCheckBox.isChecked,
                        binding.thirdPoiCheckBox.isChecked
                    )
                }
            }
            2 -> {
                val fragment = target as QuaviNixMapFragment
                // The flag is flipped and the map is redrawn on the same click, so two clicks
                // bring back the original view.
                fragment.showTabacchi = fragment.showTabacchi.not()
                fragment.populateMap()
            }
            3 -> (target as DescrizioneServizioFragment2).listener?.onAvanti()
            4 -> {
                val fragment = target as RedEstHomeFragment
                // The row index is read from the clicked view's tag as text: a tag "2" selects
                // campaigns[2], while a null tag becomes "null" and makes toInt throw.
                val position = v.tag.toString().toInt()
                fragment.listener?.let {
                    // The campaign is serialized only when a listener is attached, and campaigns
                    // must already be loaded or the !! throws.
                    val json = Gson().toJson(fragment.campaigns!![position])
                    it.openService(json)
                }
            }
            5 -> {
                val fragment = target as AdministrativeIssueFragment
                fragment.listener?.onRequestProblems()
            }
            6 -> {
                val fragment = target as ReportProblemFragment
                // Both the bitmap and the attachment data are cleared, then the null bitmap blanks
                // the preview, the remove button hides and adding is enabled again.
                fragment.bitmap2 = null
                fragment.allegato2 = null
                fragment.binding!!.ivImage2.setImageBitmap(fragment.bitmap2)
                fragment.binding!!.btnRimuoviAllegato2.visibility = View.GONE
                fragment.binding!!.btnAggiungiAllegato.isEnabled = true
            }
            7 -> {
                val fragment = target as SegnalaUnProblemaHomeFragment
                // The spinner position indexes problematiche directly, so that list must stay in
                // the same order as the spinner entries.
                val position = fragment.binding!!.spinner.selectedItemPosition
                // Only the first component of the selected item is used; only "1", "2" and "3"
                // notify the listener, and any other value does nothing.
                val (description) = fragment.problematiche[position]
                when (description) {
                    "1" -> fragment.listener?.onProblemaSelected(1)
                    "2" -> fragment.listener?.onProblemaSelected(2)
                    "3" -> fragment.listener?.onProblemaSelected(3)
                }
            }
            8 -> {
                val fragment = target as raltevio.ui.DescrizioneServizioFragment2
                fragment.listener?.onRalteVioClick()
            }
            9 -> {
                val fragment = target as ResponseBodyDialogFragment
                fragment.dismiss()
            }
            10 -> {
                val fragment = target as QuestionsFragment
                val name = fragment.binding!!.firstField.text.toString()
                val address = fragment.binding!!.secondField.text.toString()

                // Only an exact empty string fails this check, so a field holding just spaces
                // counts as filled.
                if (name == "" || address == "") {
                    val context: Context = fragment.activity!!
                    val title: String? = fragment.getString(R.string.attenzione)
                    // hoursPrompt can be null; the builder then falls back to the
                    // MessageDialogError text.
                    val message: String? = fragment.hoursPrompt
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(title ?: context.getString(R.string.attenzione))
                    builder.setMessage(message ?: context.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", null)
                    builder.create().show()
                    // Returning here skips the listener call, so the form stays open for
                    // correction.
                    return
                }

                // Address is passed before name, the reverse of the order the fields are read
                // above.
                fragment.listener?.onQuestionsSubmitted(
                    address,
                    name,
                    fragment.binding!!.rememberCheckBox.isChecked
                )
            }
            11 -> {
                val fragment = target as SummaryFragment
                // The listener always receives action code 14 from this button.
                fragment.listener?.onRecapAction(14)
            }
            12 -> {
                val fragment = target as ContractTypeFragment
                fragment.listener?.onContractTypeSelected(fragment.binding!!.contractTypeInput.text.toString())
            }
            13 -> {
                val fragment = target as WeltaTiaActivationFragment
                // The client id is the text of the view bound as scrollView, cast to TextView; the
                // running task is kept in activationTask.
                val clientId = (fragment.binding!!.scrollView as android.widget.TextView).text.toString()
                fragment.activationTask = fragment.ActivationTask(clientId).execute()
            }
            14 -> {
                val fragment = target as ServiceDescriptionFragment
                fragment.listener?.onAvanti()
            }
            15 -> {
                // Both views are cast to TextView and set to empty text, which resets the chosen
                // range.
                val fragment = target as DateRangeFragment
                (fragment.binding!!.firstSection as android.widget.TextView).setText("")
                (fragment.binding!!.secondImage as android.widget.TextView).setText("")
            }
            16 -> {
                val fragment = target as PrideVioFragment
                // pendingValue starts as the generic empty-fields message and is replaced by the
                // first check that fails, in the order cf, categoria, dataVisita, dataVerbale;
                // with cf and dataVisita both empty, only cf is reported.
                fragment.pendingValue = fragment.getString(R.string.verbinv_fields_empty_error)
                var isValid = true
                if (ViewUtils.textEquals(fragment.binding!!.cfInput, "")) {
                    fragment.pendingValue = fragment.getString(
                        R.string.verbinv_validation_form_error,
                        fragment.getString(R.string.verbinv_cf)
                    )
                    isValid = false
                } else if (fragment.compilazione.categoria == null) {
                    fragment.pendingValue = fragment.getString(
                        R.string.verbinv_validation_form_error,
                        fragment.getString(R.string.verbinv_categoria)
                    )
                    isValid = false
                } else if (ViewUtils.textEquals(fragment.binding!!.dataVisitaInput, "")) {
                    fragment.pendingValue = fragment.getString(
                        R.string.verbinv_validation_form_error,
                        fragment.getString(R.string.verbinv_data_visita)
                    )
                    isValid = false
                } else if (ViewUtils.textEquals(fragment.binding!!.dataVerbaleInput, "")) {
                    fragment.pendingValue = fragment.getString(
                        R.string.verbinv_validation_form_error,
                        fragment.getString(R.string.verbinv_inserisci_data_verbale)
                    )
                    isValid = false
                }

                // Saving happens only when all four checks pass; otherwise the dialog shows
                // whichever message pendingValue holds.
                if (!isValid) {
                    androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity())
                        .setTitle(R.string.attenzione)
                        .setMessage(fragment.pendingValue)
                        .setPositiveButton(android.R.string.ok, ActionDialogClickListener(7))
                        .show()
                } else {
                    // All six inputs are copied before the listener is notified, so it gets a
                    // complete object; the three number fields are not checked and may be empty
                    // strings.
                    fragment.compilazione.cf = fragment.binding!!.cfInput.text.toString()
                    fragment.compilazione.numeroPensione = fragment.binding!!.numeroPensioneInput.text.toString()
                    fragment.compilazione.numeroDomanda = fragment.binding!!.numeroDomandaInput.text.toString()
                    fragment.compilazione.numeroProtocollo = fragment.binding!!.numeroProtocolloInput.text.toString()
                    fragment.compilazione.dataVisita = fragment.binding!!.dataVisitaInput.text.toString()
                    fragment.compilazione.dataVerbale = fragment.binding!!.dataVerbaleInput.text.toString()
                    fragment.listener?.onCompilazioneSaved(fragment.compilazione)
                }
            }

            17 -> {
                val fragment = target as TorvetroDetailFragment
                // The started task is stored in currentTask.
                fragment.currentTask = fragment.TorvetroDetailTask().execute()
            }
            18 -> {
                val fragment = target as TorvetroHomeFragment
                // The started fetch task is stored in downloadTask.
                fragment.downloadTask = fragment.TorvetroFetchTask().execute()
            }
            19 -> {
                val fragment = target as IdentityProviderSelectorActivity
                // Opens whichever provider selection holds at the moment of the click.
                fragment.openProvider(fragment.selection.provider)
            }
            else -> {
                // This branch handles every caseIndex not matched above.
                val holder = target as ActionBarHelper.ClickHolder

                // The anchor is clicked before the popup is dismissed; if anchorView is null, the
                // click is skipped but the popup is still dismissed.
                holder.menuHolder.anchorView?.callOnClick()
                holder.popup.dismiss()
            }
        }

    }
}
