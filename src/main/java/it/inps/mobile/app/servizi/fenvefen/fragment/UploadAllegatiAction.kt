/*
 * Starts one SalvaAllegatoTask per entry of fragment.selectedDocuments, calling execute on each in
 * iteration order; an empty selection starts none.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/**
 * Azione per il caricamento degli allegati selezionati
 */
class UploadAllegatiAction(
    @JvmField val fragment: AggiungiAllegatoFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        for (doc in fragment.selectedDocuments) {
            fragment.SalvaAllegatoTask(doc).execute()
        }
    }
}
