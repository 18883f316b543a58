/*
 * Click handler that passes a selected list item to the owning fragment's listener. Kind chooses
 * between the months of a DatiDomandaFragment and the office of a PuntiInpsOrariFragment, and a
 * missing listener means the click is ignored.
 */
package app.bonus.fragments

import android.view.View
import app.base.SecureCacheFragment
import app.model.domande.DatiDomandaVO
import app.melbelor.PuntiInpsOrariFragment
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import java.io.Serializable
import java.util.ArrayList

/**
 * Kind 0 expects a DatiDomandaFragment, a DatiDomandaVO and an ArrayList. Other kinds expect a
 * PuntiInpsOrariFragment and a MelbelorSedeVO. Mismatches throw ClassCastException.
 */
class ListItemClickListener(private val owner: SecureCacheFragment, private val data: Serializable, private val list: List<*>, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (kind) {
            0 -> {
                val frag = owner as DatiDomandaFragment
                val domanda = data as DatiDomandaVO
                val mesiDom = list as ArrayList<String>
                val listener = frag.eventListener
                if (listener != null) {
                    // listaMesiRichiesti!! throws if it is null; a missing annoRiferimento becomes
                    // year 0, and a non-numeric one makes toInt throw NumberFormatException.
                    listener.onMonthsSelected(domanda.listaMesiRichiesti!!, mesiDom, domanda.annoRiferimento?.toInt() ?: 0)
                }
            }
            else -> {
                val frag = owner as PuntiInpsOrariFragment
                val melbelorSedeVO = data as MelbelorSedeVO
                val mapListeners = frag.listener
                if (mapListeners != null) {
                    // The fragment's office code and point id are sent together with the chosen
                    // office name and the full office list.
                    mapListeners.onMelbelorSelected(frag.codiceSede, melbelorSedeVO.denominazione, frag.idPuntoInps, list as List<MelbelorSedeVO>)
                }
            }
        }
    }
}
