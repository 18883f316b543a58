package app.network

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.appointments.AppointmentFragment
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView
import java.io.File
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

object ViewUtils {
    @JvmStatic
    fun Float.roundToInt(density: Density): Int {
        val px = with(density) { this@roundToInt.dp.toPx() }
        // An infinite px becomes Int.MAX_VALUE instead of being passed to roundToInt.
        return if (px.isInfinite()) Int.MAX_VALUE else px.roundToInt()
    }

    @JvmStatic
    fun packedToPxSize(packedValue: Size, density: Density): DpSize {
        // A packed value equal to Size.Unspecified is not converted; DpSize.Unspecified is returned for it.
        return if (packedValue != Size.Unspecified) {
            DpSize(
                with(density) { packedValue.width.toDp() },
                with(density) { packedValue.height.toDp() }
            )
        } else {
            DpSize.Unspecified
        }
    }

    @JvmStatic
    fun spToPx(sp: TextUnit, density: Density): Float {
        // Throws IllegalStateException unless the unit is Sp.
        if (!sp.isSp) {
            throw IllegalStateException("Only Sp can convert to Px")
        }

        val value = sp.value
        val scaled = density.fontScale * value
        // px = density * fontScale * value, e.g. density 2, fontScale 1.5, value 10 gives 30.
        return density.density * scaled
    }

    @JvmStatic
    fun dpSizeToPxSize(packedValue: DpSize, density: Density): Size {
        // A packed value equal to DpSize.Unspecified is not converted; Size.Unspecified is returned for it.
        return if (packedValue != DpSize.Unspecified) {
            Size(
                with(density) { packedValue.width.toPx() },
                with(density) { packedValue.height.toPx() }
            )
        } else {
            Size.Unspecified
        }
    }

    @JvmStatic
    fun dpToSp(dp: Float, density: Density): TextUnit {
        val fontScale = density.fontScale
        // Pixels over density * fontScale, e.g. dp 30, density 2, fontScale 1.5 gives 20. A zero
        // product gives Infinity or NaN.
        return (dp * density.density / (density.density * fontScale)).sp
    }

    @JvmStatic
    fun createAlert(parent: FragmentActivity, theme: Int, testo: Int): AlertDialog.Builder {
        val alertDialogBuilder = AlertDialog.Builder(parent, theme)
        alertDialogBuilder.setTitle(testo)
        alertDialogBuilder.setCancelable(false)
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
        return match.contains(patterns, searchExt)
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
