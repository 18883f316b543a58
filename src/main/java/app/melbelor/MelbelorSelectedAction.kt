/*
 * Hands the host the office code, the point id and the window list, taking the office name from
 * the first window; an empty or null list passes a null name.
 */
package app.melbelor

/**
 * The UI-thread action of PuntiInpsOrariFragment: the point's windows are
 * loaded, and the host is handed the point with them.
 */
class MelbelorSelectedAction(private val fragment: PuntiInpsOrariFragment) : Runnable {
    override fun run() {
        val sportelli = fragment.sportelli
        fragment.listener?.onMelbelorSelected(
            fragment.codiceSede,
            sportelli?.firstOrNull()?.nomeSede,
            fragment.idPuntoInps,
            sportelli
        )
    }
}
