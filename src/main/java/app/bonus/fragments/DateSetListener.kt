/*
 * Writes a date picked in a DatePickerDialog into a form field as text. Kind chooses the target:
 * kind 0 writes to the BonusNidoAllegatoFragment delInputText field, and other kinds write to the
 * BriteFenFragment dataParto field.
 */
package app.bonus.fragments

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatEditText
import app.base.SecureCacheFragment
import app.britefen.BriteFenFragment
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Kind 0 needs the owner to be a BonusNidoAllegatoFragment, and any other kind needs a
 * BriteFenFragment. A wrong type throws ClassCastException, and a null binding throws
 * NullPointerException.
 */
class DateSetListener(private val owner: SecureCacheFragment, private val kind: Int) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        when (kind) {
            0 -> {
                val frag = owner as BonusNidoAllegatoFragment
                val bindFrag = frag.binding!!

                // DatePicker months are zero-based, so month + 1 is passed; day and month are
                // padded to two digits, so dayOfMonth 5 and month 2 become "05" and "03" in the
                // format string.
                bindFrag.delInputText.viewCampo.setText(frag.getString(
                        R.string.bonusnido_formato_data,
                        String.format(Locale.ITALY, "%02d", dayOfMonth), String.format(Locale.ITALY, "%02d", month + 1),
                        year.toString())
                )

            }
            else -> {
                // The same padding and month shift apply here; dataParto is cast to
                // AppCompatEditText, which throws if the view has another type.
                val frag = owner as BriteFenFragment
                val bindFrag = frag.binding!!

                (bindFrag.dataParto as AppCompatEditText).setText(frag.getString(
                        R.string.britefen_formato_data,
                        String.format(Locale.ITALY, "%02d", dayOfMonth), String.format(Locale.ITALY, "%02d", month + 1),
                        year.toString()))

            }
        }
    }
}
