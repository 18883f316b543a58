/*
 * Clears the fragment's restoring flag; it must run after the restored spinners' callbacks, or
 * those callbacks would start lookups.
 */
package app.melbelor

/**
 * The delayed action of RicercaSedeFragment: once the restored spinners have
 * fired their selection callbacks, restoring is lowered so the user's own choices start lookups
 * again.
 */
class EndRestoringAction(private val fragment: RicercaSedeFragment) : Runnable {
    override fun run() {
        fragment.restoring = false
    }
}
