/*
 * Five mutable string fields, all empty by default, compared by value.
 */
package app.model3

data class PuntoIncontroAgenda(
    var id : String = "",
    var tipo : String = "",
    var denominazione : String = "",
    var descrizione : String = "",
    var collocazione : String = ""
)
