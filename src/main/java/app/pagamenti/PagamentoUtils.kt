/*
 * Groups static helpers: Modifier.Element extensions that apply a lambda once to the element, an
 * append that logs the accumulated text, an alert helper, and a mapping from week-state names to
 * numbers.
 */
package app.pagamenti

import android.content.DialogInterface
import android.util.Log
import androidx.compose.ui.Modifier
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object PagamentoUtils{
    @JvmStatic
    fun Modifier.Element.testElement(predicate: (Modifier.Element) -> Boolean): Boolean =
        predicate.invoke(this)

    /**
     * Calls operation once with initial and this element and returns its result; no other elements
     * are visited.
     */
    @JvmStatic
    fun Modifier.Element.foldElement(initial: Any?, operation: (Any?, Modifier.Element) -> Any?): Any? =
        operation.invoke(initial, this)

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, message: String?, tag: String) {
        builder.append(message)
        Log.i(tag, builder.toString())
    }

    /** [appendAndLog] under the name the contribution period detail uses. */
    @JvmStatic
    fun writeResponseFeedBack(builder: StringBuilder, message: String?, tag: String) = appendAndLog(builder, message, tag)

    /**
     * The message becomes the positive button's label, not the dialog body.
     */
    @JvmStatic
    fun showAlert(builder: MaterialAlertDialogBuilder, message: String, clickListener: DialogInterface.OnClickListener) {
        builder.setPositiveButton(message, clickListener)
        builder.create().show()
    }

    // Maps a SettimanaCase constant name to its 1-based position
    @JvmStatic
    fun parseSettimanaCase(settimana: String?): Int {
        if (settimana == null) {
            throw NullPointerException("Name is null")
        }
        when (settimana) {
            "SETTIMANA_PRECEDENTEMENTE_PAGATA" -> return 1
            "SETTIMANA_PAGABILE" -> return 2
            "SETTIMANA_NON_PAGABILE" -> return 3
            "SETTIMANA_SELEZIONATA_PER_PAGAMENTO" -> return 4
            "SETTIMANA_NON_SELEZIONATA_PER_PAGAMENTO" -> return 5
            else -> {
                throw IllegalArgumentException("No enum constant it.inps.mobile.app.servizi.pagamentold.parser.HandlerParserPagamentiDettaglioPagamento.SettimanaCase.$settimana")
            }
        }
    }
}
