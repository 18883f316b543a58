package app.model.notifications

/**
 * Groups one employer with its list of work relationships, both nullable.
 */
data class RapportiVO (
    var datoreVO: DatoreLavoroVO? = null,
    var listaRapporti: ArrayList<RapportoLavoroVO>? = null
)
