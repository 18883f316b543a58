package it.inps.mobile.app.servizi.fenvefen.fragment


/** Stores whether the second declaration has been accepted. */
class DichiarazioniAccettazioneSetter(
    val fragment: DichiarazioniFragment
) : (Boolean) -> Unit {

    /**
     * DichiarazioniNavigazioneRiepilogo reads this flag and goes on to the summary only while both
     * declarations are true.
     */
    override operator fun invoke(accettata: Boolean) {
        fragment.secondToggle.value = accettata
    }
}
