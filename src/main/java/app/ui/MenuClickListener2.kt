/*
 * Routes a click by the fixed index: 0 and 1 call openNextMain with the owner's current tag and a
 * key, and any other index calls openNewsDetail(2).
 */
package app.ui

import android.view.View

class MenuClickListener2(
    private val owner: UtenteFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> owner.openNextMain(owner.currentTag, "KEY_UTENTE_DISOCCUPATO")
            1 -> owner.openNextMain(owner.currentTag, "KEY_UTENTE_AREA_PERSONALE")
            else -> owner.openNewsDetail(2)
        }

    }


}
