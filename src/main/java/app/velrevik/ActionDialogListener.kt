/*
 * Runs the action picked by caseTag when a dialog button is clicked. Tags 0 to 7 close the current
 * screen: tags 0, 1, 2, 5, 6 and 7 pop the back stack, and tags 3 and 4 finish the activity. Each
 * of these then logs under the caller fragment's logTag. Any other tag copies a NumberPicker value
 * into a YearPickerField and dismisses the dialog.
 */
package app.velrevik

import android.content.DialogInterface
import android.util.Log
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import app.torvetro.TorvetroDetailFragment
import app.torvetro.TorvetroHomeFragment
import app.torvetro.TorvetroListaFragment
import app.network.YearPickerField
import pridevio.ArticoliFragment
import pridevio.DescrizioneServizioFragment2
import pridevio.PrideVioFragment

class ActionDialogListener(
    private val applicationContext: Any,
    private val caseTag: Int,
    private val caller: Any
) : DialogInterface.OnClickListener {

    /**
     * Both constructor values are cast to the types the tag expects, so a caller passing a
     * different context or caller for its tag gets a ClassCastException here. For example,
     * PraticaDetailFragment uses tag 0 with its own instance as caller.
     */
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (caseTag) {
            0 -> {
                (applicationContext as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((caller as PraticaDetailFragment).logTag, "errore 1")
            }
            1 -> {
                (applicationContext as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((caller as TortaliaListFragment).logTag, "errore 1")
            }
            2 -> {
                (applicationContext as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((caller as ArticoliFragment).logTag, "segnalazione")
            }
            // Tags 3 and 4 finish the whole activity instead of popping one back-stack entry.
            3 -> {
                (applicationContext as FragmentActivity).finish()
                Log.i((caller as PrideVioFragment).logTag, "errorService")
            }
            4 -> {
                (applicationContext as FragmentActivity).finish()
                Log.i((caller as DescrizioneServizioFragment2).logTag, "erroreGenerico")
            }
            5 -> {
                (applicationContext as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((caller as TorvetroListaFragment).logTag, "errorService")
            }
            6 -> {
                (applicationContext as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((caller as TorvetroDetailFragment).logTag, "segnalazione")
            }
            7 -> {
                (applicationContext as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((caller as TorvetroHomeFragment).logTag, "segnalazione")
            }
            else -> {
                (applicationContext as YearPickerField).editText!!.setText((caller as NumberPicker).value.toString())
                // For the picker tag, a picker value of 7 is written as the text "7" before the
                // dialog is dismissed; a null dialogInterface throws here.
                dialogInterface!!.dismiss()
            }
        }
    }
}
