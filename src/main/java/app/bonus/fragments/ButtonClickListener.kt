/*
 * On click, passes the application's requested months, the given non-selectable month ids and the
 * reference year, parsed as Int, to the fragment's eventListener; when it is null, the click does
 * nothing.
 */
package app.bonus.fragments

import android.view.View
import app.model.domande.DatiDomandaVO

/**
 * The application detail's button (kind 0): hands the requested months, the ones already in
 * payment (not selectable again) and the reference year to the host, which opens the month list.
 */
class ButtonClickListener(
    private val fragment: DatiDomandaFragment,
    private val domanda: DatiDomandaVO,
    private val idMesiNonSelezionabili: ArrayList<String>,
    private val kind: Int
) : View.OnClickListener {
    /**
     * The arguments are evaluated only when eventListener is non-null; then a missing list or year
     * fails the !!, and a year such as "20a" throws NumberFormatException.
     */
    override fun onClick(v: View?) {
        fragment.eventListener?.onMonthsSelected(
            domanda.getListaMesiRichiesti()!!,
            idMesiNonSelezionabili,
            domanda.annoRiferimento!!.toInt()
        )
    }
}
