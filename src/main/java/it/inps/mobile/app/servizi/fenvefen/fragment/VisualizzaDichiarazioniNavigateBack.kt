/*
 * Click action that leaves the declarations screen by calling navigateUp on the fragment's
 * navigation controller.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController

class VisualizzaDichiarazioniNavigateBack(
    private val fragment: VisualizzaDichiarazioniFragment
) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }

}
