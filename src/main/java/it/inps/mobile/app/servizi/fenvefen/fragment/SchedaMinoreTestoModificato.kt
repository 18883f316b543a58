package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/** Stores the text typed for the disability degree. */
class SchedaMinoreTestoModificato(
    val fragment: SchedaMinoreFragment
) : Lambda<Unit>(1), Function1<String, Unit> {

    /**
     * Stored exactly as typed, with no trimming or checks here; an empty string is kept as well.
     */
    override operator fun invoke(testo: String) {
        fragment.gradoDisabilita.value = testo
    }
}
