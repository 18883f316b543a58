/*
 * Dismisses the dialog and starts the owner's DownloadDocumentoTask for one list entry.
 */
package app.selnora.ui

import android.content.DialogInterface

class DocumentDownloadClickListener(private val owner: ElencoDocumentiFragment, private val tag: String, private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val elencoDocumentiFragment = owner
        dialog.dismiss()
        // The third argument is "1" for tag "TAG_doc" and "2" otherwise; e.g. position 0 with
        // "TAG_doc" sends [entry 0's idLotto, its idMassiva, "1"]. A null elenco, list or id
        // throws.
        if (tag == "TAG_doc") elencoDocumentiFragment.downloadTask = elencoDocumentiFragment.DownloadDocumentoTask(arrayListOf(elencoDocumentiFragment.elenco?.listaDocumenti!![position].idLotto!!, elencoDocumentiFragment.elenco?.listaDocumenti!![position].idMassiva!!, "1")).execute() else elencoDocumentiFragment.downloadTask = elencoDocumentiFragment.DownloadDocumentoTask(arrayListOf(elencoDocumentiFragment.elenco?.listaDocumenti!![position].idLotto!!, elencoDocumentiFragment.elenco?.listaDocumenti!![position].idMassiva!!, "2")).execute()
    }
}
