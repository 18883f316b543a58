/*
 * Handles the back key for a view of TicketsFragment. On KEYCODE_BACK it reads filter fields from
 * the private "myFiltro" preferences, then asks the fragment's listener to cancel, and it consumes
 * the key.
 */
package app.appointments

import android.content.Context
import android.view.KeyEvent
import android.view.View

class FilterBackKeyListener
constructor(val fragment: TicketsFragment) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            val filtro = fragment.requireActivity().getSharedPreferences("myFiltro", Context.MODE_PRIVATE)
            val dalDataAggiornamento = filtro.getString("filtro_dal_data_aggiornamento", "")
            val alDataAggiornamento = filtro.getString("filtro_al_data_aggiornamento", "")
            val dalDataApertura = filtro.getString("filtro_dal_data_apertura", "")
            val alDataApertura = filtro.getString("filtro_al_data_apertura", "")
            val posizioneContributiva = filtro.getString("filtro_pos_contr", "")
            val oggetto = filtro.getString("filtro_oggetto", "")
            val statoRichiesta = filtro.getString("filtro_stato_richiesta", "")
            val mittente = filtro.getString("filtro_mittente", "")


            // Returning true stops the key from reaching other handlers; every other key code
            // returns false.
            handled = true

            // With no listener set, nothing is called, but the key is still consumed.
            fragment.listener?.onRequestCancel()
        }
        return handled
    }
}
