package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep

/**
 * Value Object per i campi di visualizzazione
 */
@Keep
data class CampoListaEspandibileVO(
    var nomeCampo: String = "", // Il nome del campo da visualizzare
    var valoreCampo: String = "", // Il suo valore
    var mostraSeparatore: Boolean = false, // se mostrare il separatore
    var mostraBottoneDebiti: Boolean = false, // se presente il bottone con la lista debiti della prestazione
    var mostraBottoneRecuperi: Boolean = false, // se presente il bottone con la lista dei recuperi della prestazione
    var mostraBottoneLeggiTutto: Boolean = false, // se serve mostrare il bottone per "leggi tutto" nella parte corrente
    var intestazione: String = ""
)
