/*
 * Shows a dialog with a counter's name and description when a row's info icon is tapped. The
 * adapter and holder arrive untyped and are cast back according to kind, which also picks the log
 * tag and the button that closes the dialog.
 */
package app.galrovex.adapter

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.BaseAdapter
import app.click.DismissClickListener
import app.click.DismissDialogListener
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO

class InfoDialogClickListener(
    val adapter: BaseAdapter,
    val position: Int,
    val holder: Any,
    val melbelor: MelbelorSedeVO,
    val kind: Int
) : View.OnClickListener {

    /**
     * kind 0 expects a MelbelorAdapter with its ViewHolder; any other value expects a
     * MelbelorPrenotabiliAdapter. Passing the wrong adapter or holder for the kind throws
     * ClassCastException here.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val melbelorAdapter = adapter as MelbelorAdapter
                val viewHolder = holder as MelbelorAdapter.ViewHolder
                Log.i(melbelorAdapter.logTag, "info item -> $position")
                // The dialog takes its context from the row's description view; position is only
                // logged, and the title and text come from the melbelor captured when the row was
                // bound.
                AlertDialog.Builder(viewHolder.txDescrizione.context).create().apply {
                    setTitle(melbelor.denominazione)
                    setMessage(melbelor.descrizione)
                    setButton(AlertDialog.BUTTON_NEUTRAL, "OK", DismissDialogListener(29))
                    show()
                }
            }
            else -> {
                val prenotabiliAdapter = adapter as MelbelorPrenotabiliAdapter
                val viewHolder = holder as AdapterListaSportelliPrenotabili.ViewHolder
                Log.i(prenotabiliAdapter.tag, "info item -> $position")
                AlertDialog.Builder(viewHolder.txDescrizione.context).create().apply {
                    setTitle(melbelor.denominazione)
                    setMessage(melbelor.descrizione)
                    // This branch puts OK in the positive button slot with DismissClickListener,
                    // while kind 0 uses the neutral slot with DismissDialogListener.
                    setButton(AlertDialog.BUTTON_POSITIVE, "OK", DismissClickListener(28))
                    show()
                }
            }
        }
    }
}
