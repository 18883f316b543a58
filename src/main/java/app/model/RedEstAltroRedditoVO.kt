/*
 * Holds one income entry with every field as a string defaulting to empty, so it can be built with
 * no arguments.
 */
package app.model

data class RedEstAltroRedditoVO(var idTipoReddito: String = "",
                           var importoEstero: String = "",
                           var importoItalia: String = "",
                           var numeroBimestre: String = "",
                           var tipoReddito: String = "",
                           var soggetto: String = "",
)
