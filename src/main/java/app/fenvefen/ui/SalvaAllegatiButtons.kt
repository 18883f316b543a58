package app.fenvefen.ui

object SalvaAllegatiButtons {
    /**
     * Built once, when the object is first loaded, and wraps SalvaAllegatiButtonContent.
     */
    val salvaAllegatiButtons = b1.k_2.q(-1572622545, SalvaAllegatiButtonContent, false)
}
