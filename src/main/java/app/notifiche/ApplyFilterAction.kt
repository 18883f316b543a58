/*
 * Filters the fragment's notification list by the selected filter index, then clears the
 * fragment's loading flag; invoke takes no arguments and changes the fragment's shared notifiche
 * and filteredNotifiche lists in place.
 */
package app.notifiche

import android.util.Log
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import java.util.Locale
import kotlin.jvm.internal.Lambda

class ApplyFilterAction(val fragment : ListaNotificheInpsFragment) : Lambda<Unit>(0), () -> Unit  {

    override fun invoke() {
        Log.d(fragment.logTag, "filtroSelezionato: ${fragment.getFilterIndex()}")

        with(fragment.settings.edit()) {
            putInt("filtro_notifiche", 2)
            apply()
        }

        val index = fragment.getFilterIndex()

        val notifiche = fragment.notifiche

        val filteredNotifiche = fragment.filteredNotifiche

        // Provenienza is lowercased with Locale.ROOT, so "Mobile" or "APPIO" also match and a null
        // Provenienza never matches; index 2 copies every item, and any other index leaves
        // filteredNotifiche as it was.
        when (index) {
            0 -> {
                filteredNotifiche.clear()
                filteredNotifiche.addAll(notifiche.filter { it.Provenienza?.lowercase(Locale.ROOT) == "mobile" })
            }
            1 -> {
                filteredNotifiche.clear()
                filteredNotifiche.addAll(notifiche.filter { it.Provenienza?.lowercase(Locale.ROOT) == "appio" })
            }
            2 -> {
                filteredNotifiche.clear()
                filteredNotifiche.addAll(notifiche)
            }
        }

        fragment.isLoading.value = false
        return
    }
}
