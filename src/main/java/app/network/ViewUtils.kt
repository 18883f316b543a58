package app.network

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.appointments.AppointmentFragment
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView
import java.io.File

object ViewUtils {
    @JvmStatic
    fun Float.roundToInt(density: n2.b_2): Int {
        val px = density.a0(this)
        // An infinite px becomes Int.MAX_VALUE instead of being passed to d1.v_2.R.
        return if (px.isInfinite()) Int.MAX_VALUE else d1.v_2.R(px)
    }

    @JvmStatic
    fun packedToPxSize(packedValue: Long, density: n2.b_2): Long {
        // A packed value equal to c1.f_2.c is not converted; n2.f_2.c is returned for it.
        return if (packedValue != c1.f_2.c) {
            d1.v_2.c(
                density.X(c1.f_2.e(packedValue)),
                density.X(c1.f_2.c(packedValue))
            )
        } else {
            n2.f_2.c
        }
    }

    @JvmStatic
    fun spToPx(sp: Long, density: n2.b_2): Float {
        // Throws IllegalStateException unless n2.l_2.a accepts the unit read by n2.k_2.b.
        if (!n2.l_2.a(n2.k_2.b(sp), 4294967296L)) {
            throw IllegalStateException("Only Sp can convert to Px")
        }

        val value = n2.k_2.c(sp)
        val scaled = density.Y() * value
        // px = density * Y() * value, e.g. density 2, Y() 1.5, value 10 gives 30.
        return density.density * scaled
    }

    @JvmStatic
    fun dpSizeToPxSize(packedValue: Long, density: n2.b_2): Long {
        // A packed value equal to n2.f_2.c is not converted; c1.f_2.c is returned for it.
        return if (packedValue != n2.f_2.c) {
            a0.e_2.g(
                density.a0(n2.f_2.b(packedValue)),
                density.a0(n2.f_2.a(packedValue))
            )
        } else {
            c1.f_2.c
        }
    }

    @JvmStatic
    fun dpToSp(dp: Float, density: n2.b_2): Long {
        val fontScale = density.Y()
        // Divides by density * fontScale, e.g. dp 30, density 2, fontScale 1.5 gives 10. A zero
        // product gives Infinity or NaN.
        return f6.a_2.G(dp / (density.density * fontScale), 4294967296L)
    }

    @JvmStatic
    fun createAlert(parent: FragmentActivity, theme: Int, testo: Int): AlertDialog.Builder {
        val alertDialogBuilder = AlertDialog.Builder(parent, theme)
        alertDialogBuilder.l(testo)
        alertDialogBuilder.b()
        return alertDialogBuilder
    }

    /**
     * Estrae da un INPSTextInputView il testo inserito
     *
     * @param view il campo INPSTextInputView di cui leggere il testo
     * @return il valore inserito nel campo espresso come String
     */
    @JvmStatic
    fun getViewText(view: INPSTextInputView): String {
        return view.viewCampo.text.toString()
    }

    @JvmStatic
    fun validateAndSubmit(
        valueRecovered: String,
        parent: FragmentActivity,
        theme: String,
        handler: AppointmentFragment
    ) {
        parent.supportFragmentManager.popBackStack()
    }


    /**
     * Confronta il testo del campo con la stringa indicata.
     */
    @JvmStatic
    fun textEquals(view: EditText, testo: String): Boolean {
        // Exact, case-sensitive comparison of the whole text.
        return view.text.toString() == testo
    }

    /**
     * Confronta la stringa del file (file.toString()) con patterns.
     *
     * @param file      il file di cui usare la stringa
     * @param to_match  descrizione dell'espressione controllata, non usata nel confronto
     * @param patterns  il testo da cercare
     * @param searchExt opzione passata al confronto
     *
     * @return true se il confronto ha esito positivo
     */
    @JvmStatic
    fun containsFileName(
        file: File,
        to_match: String,
        patterns: String,
        searchExt: Boolean
    ): Boolean {
        // The whole path from file.toString() is matched, not only the file name.
        val match = file.toString()
        return bl.n_2.x0(match, patterns, searchExt)
    }

    @JvmStatic
    fun jsonTokenName(tokenValue: Int): String {
        // Unlisted codes return the four-letter string "null", never a null reference; the same
        // holds for the two mappers below.
        return when (tokenValue) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }

    @JvmStatic
    fun measuringPhaseName(value: Int): String {
        return when (value) {
            1 -> "Measuring"
            2 -> "LookaheadMeasuring"
            3 -> "LayingOut"
            4 -> "LookaheadLayingOut"
            5 -> "Idle"
            else -> "null"
        }
    }

    @JvmStatic
    fun alignmentName(alignmentValue: Int): String {
        return when (alignmentValue) {
            1 -> "UNKNOWN"
            2 -> "HORIZONTAL_DIMENSION"
            3 -> "VERTICAL_DIMENSION"
            4 -> "LEFT"
            5 -> "RIGHT"
            6 -> "TOP"
            7 -> "BOTTOM"
            8 -> "BASELINE"
            else -> "null"
        }
    }

}
