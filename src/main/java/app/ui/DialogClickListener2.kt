package app.ui

import android.content.DialogInterface
import android.util.Log

/**
 * The type passed to the constructor decides the behaviour. Type 0 restarts the task, and any
 * other type leaves the screen.
 */
class DialogClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // Rigenero una nuova istanza del task
                dialog.dismiss()
                // The new task replaces the reference held in fragment.velledexTask, so later code sees
                // the restarted instance.
                fragment.velledexTask = fragment.VelledexCertificateTask().execute()
            }
            else -> {
                // The back stack is popped only while the fragment is attached. The log line is
                // written either way.
                if (fragment.activity != null) {
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }

    val type: Int

    val fragment: AreaPensionatoFragment // Controller

    /**
     * Costruttore che gestisce l'interazione dell'utente alla pressione sui dialog, di seguito sono riportati i tipi di popup che possono essere gestiti da questa classe
     * tipo 0: Generazione del nuovo task VELLEDEX
     * altri tipi: Torno indietro nella backstack
     *
     * @param fragment Fragment che mostra il dialog
     * @param tipo Interazione richiesta per il click sul bottone del dialog
     */
    constructor(fragment: AreaPensionatoFragment, tipo: Int) {
        type = tipo
        this.fragment = fragment
    }
}
