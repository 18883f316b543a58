/*
 * Holds immutable state where loading flags pair with nullable results (informativaPrivacy,
 * descrizioneServizio, esito), plus an overall loading flag and error text; all fields default to
 * false or null.
 */
package it.inps.mobile.app.home.viewmodel

import androidx.annotation.Keep
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.servizi.torvolia.model.EsitoRicercaVO
import it.inps.mobile.app.servizi.torvolia.model.InformativaPrivacyVO
import java.io.Serializable

@Keep
data class ContattaciState(
    val loadingInformativa: Boolean = false,
    val informativaPrivacy: InformativaPrivacyVO? = null,
    val loadingDescrizioneServizio: Boolean = false,
    val descrizioneServizio: DescrizioneServizio? = null,
    val esito: EsitoRicercaVO? = null,
    val loadingEsito: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null
) : Serializable
