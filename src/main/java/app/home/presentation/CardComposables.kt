package app.home.presentation

/**
 * Two fixed-key b1.k_2.q wrappers, built once when this object loads.
 */
object CardComposables {

    val cardContent = b1.k_2.q(-1771801762, CardContent, false)

    val textButtonContent = b1.k_2.q(540609251, TextButtonContent, false)
}
