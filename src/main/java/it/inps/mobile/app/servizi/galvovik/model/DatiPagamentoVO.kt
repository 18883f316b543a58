package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Value Object class: per la sezione dati pagamento
 * contenuti nella risposta della ricerca di "Esiti domande Galviria"
 */
@Keep
data class DatiPagamentoVO(var modalitaPagamento: String? = null,
                           var iban: String? = null
) : Serializable
