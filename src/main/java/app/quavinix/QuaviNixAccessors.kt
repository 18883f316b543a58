package app.quavinix

import app.ui.binding.MapMarkerDetailBinding

/** The place's address line of the marker detail. */
val MapMarkerDetailBinding.addressText
    get() = indirizzo

/** The "calcola percorso" button of the marker detail. */
val MapMarkerDetailBinding.routeButton
    get() = calcolaPercorso
