package app.pagamenti

import android.util.Log
import app.dialog.DialogClickListener2
import dialog.AlertDialogBuilder2
import modifier.ModifierChain
import output.ByteOutput
import output.FieldDescriptor
import writer.FieldWriter

object PagamentoUtils{
    /**
     * Applies the predicate to this one element only; there is no traversal.
     */
    @JvmStatic
    fun ModifierChain.Element.testElement(predicate: (ModifierChain.Element) -> Boolean): Boolean =
        predicate.invoke(this)

    /**
     * A single fold step: the operation is invoked once with initial and this element.
     */
    @JvmStatic
    fun ModifierChain.Element.foldElement(initial: Any?, operation: (Any?, ModifierChain.Element) -> Any?): Any? =
        operation.invoke(initial, this)

    @JvmStatic
    fun writeField(
        tag: Int,
        writer: FieldWriter,
        descriptor: FieldDescriptor,
        output: ByteOutput,
        firstValue: Int,
        secondValue: Int
    ) {
        // The field header is written first, then the two ints in argument order. Readers must
        // consume them in the same order.
        writer.writeField(
            descriptor,
            output,
            tag,
        )
        output.writeInt(firstValue)
        output.writeInt(secondValue)
    }

    @JvmStatic
    fun StringBuilder.appendAndLog(message: String, tag: String) {
        this.append(message)
        // Logs the whole accumulated buffer, not just the new message. For example, a buffer
        // holding "a" with "b" appended logs "ab".
        Log.i(tag, this.toString())
    }

    @JvmStatic
    fun AlertDialogBuilder2.showAlert(message: String, clickListener: DialogClickListener2) {
        this.setPositiveButton(message, clickListener)
        this.create().show()
    }

    // Maps a SettimanaCase constant name to its 1-based position
    @JvmStatic
    fun parseSettimanaCase(settimana: String?): Int {
        // Null and unknown names are rejected with the same exception types and messages that
        // Enum.valueOf produces.
        if (settimana == null) {
            throw NullPointerException("Name is null")
        }
        // Exact, case-sensitive match. For example, "SETTIMANA_PAGABILE" returns 2 and
        // "settimana_pagabile" throws.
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
