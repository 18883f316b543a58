package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/**
 * Lambda per il cambio del testo del codice fiscale
 */
class SchedaMinoreTextChangedLambda(
    @JvmField val fragment: SchedaMinoreFragment
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(p1: String) {
        // Applies the same trim that the field uses when it reads the value back.
        fragment.codiceFiscaleAltroGenitore.value = p1.trim().toString()
    }
}
