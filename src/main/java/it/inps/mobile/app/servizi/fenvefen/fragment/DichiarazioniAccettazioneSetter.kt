package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/** Stores whether the second declaration has been accepted. */
class DichiarazioniAccettazioneSetter(
    val fragment: DichiarazioniFragment
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    /**
     * DichiarazioniNavigazioneRiepilogo reads this flag and goes on to the summary only while both
     * declarations are true.
     */
    override operator fun invoke(accettata: Boolean) {
        fragment.secondaDichiarazioneAccettata.value = accettata
    }
}
