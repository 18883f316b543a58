/*
 * Mutable matricola, cf and denominazione strings, each defaulting to empty.
 */
package app.model3

data class PosizioneCFAgenda(var matricola : String = "",
                             var cf : String = "",
                             var denominazione : String = "")
