/*
 * Handles a dialog click for CassettoNuovaRichiestaFragment, with the action chosen by the mode
 * set at construction. Mode 0 disables the attachment field after the one named by requestType.
 * Mode 1 reloads the request list using the search filter saved in shared preferences. Any other
 * mode clears the position field.
 */
package app.appointments

import android.content.Context
import android.content.DialogInterface
import android.util.Log

class RequestDialogListener(private val fragment: CassettoNuovaRichiestaFragment,
                            private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

        when (mode) {
            0 -> {
                // For example, requestType "2" disables editAll3, while any value other than "1"
                // or "2" leaves both fields as they are.
                if (fragment.requestType == "1")
                    fragment.binding!!.editAll2.isEnabled = false
                if (fragment.requestType == "2")
                    fragment.binding!!.editAll3.isEnabled = false
            }
            1 -> {
                Log.d("", "Richiesta inviata")
                run {
                    // reload the list with the saved search filter
                    val sharedPreferences = fragment
                        .activity!!
                        .getSharedPreferences("myFiltro", Context.MODE_PRIVATE)
                    sharedPreferences.getString("filtro_CF", "")
                    // Each key falls back to "" when absent, so the !! checks below pass and a
                    // missing filter searches with empty criteria.
                    val dataAggiornamentoDal = sharedPreferences.getString("filtro_dal_data_aggiornamento", "")
                    val dataAggiornamentoAl = sharedPreferences.getString("filtro_al_data_aggiornamento", "")
                    val dataDal = sharedPreferences.getString("filtro_dal_data_apertura", "")
                    val dataAl = sharedPreferences.getString("filtro_al_data_apertura", "")
                    val posContr = sharedPreferences.getString("filtro_pos_contr", "")
                    val oggetto = sharedPreferences.getString("filtro_oggetto", "")
                    val stato = sharedPreferences.getString("filtro_stato_richiesta", "")
                    val mittente = sharedPreferences.getString("filtro_mittente", "")
                    // No search runs if the fragment has no listener.
                    val listener = fragment.listener
                    listener?.onSearch(oggetto!!, stato!!, mittente!!, posContr!!,
                            dataDal!!, dataAl!!, dataAggiornamentoDal!!,
                            dataAggiornamentoAl!!, true)
                }
            }
            else -> {
                fragment.binding!!.editPosCon.setText("")
            }
        }

    }

}
