/*
 * Each invocation calls fragment.SimulazioneTask() and runs execute() on the returned object, then
 * returns Unit.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/** Avvia il task della simulazione. */
class SimulazioneStartAction(
    val fragment: SimulazioneFragment
) : () -> Any {
    override fun invoke(): Any {
        fragment.SimulazioneTask().execute()
        return Unit
    }
}
