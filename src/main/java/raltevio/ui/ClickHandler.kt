/*
 * Handles clicks for several screens with one listener class. The integer type picks which action
 * runs, and target supplies the fragment, dialog or activity that action works on. The caller must
 * pair each type with an instance of the class its branch casts to. Actions range from forwarding
 * form input to a listener, through validating a date range, to showing alert dialogs or closing a
 * dialog or activity.
 */
package raltevio.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.common.ActionFragment
import app.network.DateUtils
import app.britefen.DialogClickListener2
import app.britefen.DismissClickListener
import app.britefen.ErrorDialogClickListener4
import app.simulation.QuestionsFragment
import app.simulation.ServiceDescriptionFragment
import app.velrevik.DateRangeClickListener
import app.velrevik.DateRangeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.DialogActivity
import java.util.Calendar

// Click listener shared by several screens: type selects the action run on target
class ClickHandler(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {
    /**
     * Each branch casts target to the class it expects. A type paired with the wrong target throws
     * ClassCastException when clicked. The clicked view is not used.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = target as RalteVioPdcFragment
                val userResult = fragment.simulationData
                // Requires a non-null binding. The five fields are copied as raw text with no
                // validation, so an empty field yields "".
                userResult?.importoMensileMutuo = (fragment.binding!!.editImportoMensileMutuo as EditText).text.toString()
                userResult?.numeroDetMaggiorenni = (fragment.binding!!.editNumeroDetMaggiorenni as EditText).text.toString()
                userResult?.numeroDetMinorenni = (fragment.binding!!.editNumeroDetMinorenni as EditText).text.toString()
                userResult?.sommaTrattamenti = (fragment.binding!!.editSommaTrattamenti as EditText).text.toString()
                userResult?.numeroRateMensiliResidue = (fragment.binding!!.editNumeroRateMensiliResidue as EditText).text.toString()
                // simulationData must be non-null whenever a listener is set, because the `!!`
                // throws otherwise.
                fragment.listener?.onSimulationResult(userResult!!)
            }
            1 -> {
                val fragment = target as RalteVioIntroFragment
                fragment.listener?.onProceed()
            }
            2 -> {
                val dialog: DialogFragment = target as RalteVioInfoDialog
                dialog.dismiss()
            }
            3 -> {
                val fragment = target as QuestionsFragment
                val activity: Context? = fragment.activity
                val title: String? = fragment.getString(R.string.attenzione)
                val descrizioneServizio: DescrizioneServizio? = fragment.serviceDescription
                val message: String? = descrizioneServizio?.descrizione
                val okListener = DialogClickListener2(9)
                // Falls back to the activity's strings when the fragment gives no title or the
                // service description has no text. The activity must be attached because of the
                // `!!`.
                val dialogTitle = title ?: activity!!.getString(R.string.attenzione)
                val dialogMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity!!, 0)
                builder.setTitle(dialogTitle)
                builder.setMessage(dialogMessage)
                // Not cancelable, so only the Ok button closes the dialog.
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", okListener)
                builder.create().show()
            }
            4 -> {
                val fragment = target as ServiceDescriptionFragment
                fragment.listener?.onAvanti()
            }
            5 -> {
                val fragment = target as DateRangeFragment
                val dateFrom = (fragment.binding!!.editDateFrom as EditText).text.toString()
                val dateTo = (fragment.binding!!.editDateTo as EditText).text.toString()
                // `and` evaluates both sides. When neither date is filled, the user is asked to
                // confirm, and Ok hands the two empty strings to DateRangeClickListener.
                if (dateFrom.isEmpty() and dateTo.isEmpty()) {
                    val builder = AlertDialog.Builder(fragment.requireActivity())
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.velrevik_nessun_filtro)
                    builder.setPositiveButton(R.string.ok, DateRangeClickListener(fragment, dateFrom, dateTo))
                    builder.setNegativeButton(R.string.annulla, DismissClickListener(12))
                    builder.show()
                } else {
                    if (dateFrom.isNotEmpty() and dateTo.isNotEmpty()) {
                        val calendar: Calendar = DateUtils.toCalendar(dateFrom)
                        // Only an end date strictly earlier than the start date is rejected. If
                        // both parse to the same day, before is false and the range is accepted.
                        if (DateUtils.toCalendar(dateTo).before(calendar)) {
                            val builder = AlertDialog.Builder(fragment.requireActivity())
                            builder.setTitle(R.string.attenzione)
                            builder.setMessage(R.string.velrevik_errore_date)
                            builder.setPositiveButton(R.string.ok, ErrorDialogClickListener4(10))
                            builder.show()
                        } else {
                            fragment.mCallback.onDateRangeSelected(dateFrom, dateTo)
                        }
                    } else {
                        // When exactly one date is filled, the range is forwarded without parsing,
                        // and the missing bound is passed as "".
                        fragment.mCallback.onDateRangeSelected(dateFrom, dateTo)
                    }
                }
            }
            6 -> {
                val fragment = target as ActionFragment
                fragment.listener?.onAction()
            }
            else -> {
                // Runs for any type outside 0 to 6.
                val activity: Activity = target as DialogActivity
                activity.finish()
            }
        }
    }

}
