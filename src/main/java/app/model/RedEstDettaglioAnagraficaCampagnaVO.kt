/*
 * Personal data of one subject, covering identity, birth, civil status and residence, with every
 * field a string defaulting to empty, so it can be built without arguments.
 */
package app.model

data class RedEstDettaglioAnagraficaCampagnaVO(
    var cittadinanza: String = "",
    var cf: String = "",
    var cognome: String = "",
    var nome: String = "",
    var dataNascita: String = "",
    var comuneNascita: String = "",
    var provinciaNascita: String = "",
    var sesso: String = "",
    var statoCivile: String = "",
    var tipoSoggetto: String = "",
    var idSoggettoInCampagna: String = "",
    var comuneResidenza: String = "",
    var indirizzo: String = "",
    var provinciaResidenza: String = "",
    var nazioneResidenza: String = "",
)
