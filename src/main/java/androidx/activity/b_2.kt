package androidx.activity

import app.melbelor.PuntiInpsOrariFragment

/**
 * The project's UI-thread action of PuntiInpsOrariFragment (kind 13): the point's windows are
 * loaded, and the host is handed the point with them.
 */
class b_2(private val kind: Int, private val fragment: PuntiInpsOrariFragment) : Runnable {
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
