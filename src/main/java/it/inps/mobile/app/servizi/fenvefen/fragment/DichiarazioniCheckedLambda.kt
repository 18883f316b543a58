package it.inps.mobile.app.servizi.fenvefen.fragment

/** Stores whether the first declaration has been accepted. */
class DichiarazioniCheckedLambda(val fragment: DichiarazioniFragment): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        this.fragment.firstToggle.value = p1
    }
}
