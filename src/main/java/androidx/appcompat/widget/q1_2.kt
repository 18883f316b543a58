package androidx.appcompat.widget

import app.melbelor.RicercaSedeFragment

/**
 * The project's delayed action of RicercaSedeFragment (kind 11): once the restored spinners have
 * fired their selection callbacks, restoring is lowered so the user's own choices start lookups
 * again.
 */
class q1_2(private val kind: Int, private val fragment: RicercaSedeFragment) : Runnable {
    override fun run() {
        fragment.restoring = false
    }
}
