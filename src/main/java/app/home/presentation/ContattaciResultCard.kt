/*
 * Builds the body of a result card as a content lambda that runs inside a Column, instead of
 * drawing anything when it is called. The expanded flag chooses which body appears. When expanded,
 * a spinner shows while loadingEsito is true; otherwise a column of label and value pairs is read
 * from state.esito. When collapsed, a spinner shows while loadingDescrizioneServizio is true;
 * otherwise an embedded Android view shows the service description. Reading expanded.value during
 * composition means that toggling it from outside recomposes the card.
 */
package app.home.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.network.StringUtils
import app.theme.AppTypography
import it.inps.mobile.app.home.viewmodel.ContattaciState
import it.inps.mobile.app.tablet.R

/**
 * The returned lambda has a ColumnScope receiver, so the caller must invoke it inside a Column or
 * another ColumnScope.
 */
internal fun contattaciResultCard(
    state: ContattaciState,
    expanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    if (expanded.value) {
        // loadingEsito is checked before esito is read, so while it is true no field rows appear,
        // even if an earlier esito is still held in state.
        if (state.loadingEsito) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        } else {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Column {
                    val stringRes = stringResource(R.string.contattaci_ultima_richiesta_cf)
                    Text(stringRes, style = AppTypography.labelTextStyle)
                    // If esito is null, the safe call passes null for this field and for every
                    // field below it, and each label is still rendered.
                    Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.cf, null))
                }

                Column {
                    Text(
                        stringResource(R.string.contattaci_ultima_richiesta_protocollo),
                        style = AppTypography.labelTextStyle
                    )
                    Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.numProtocollo, null))
                }

                Column {
                    Text(
                        stringResource(R.string.contattaci_ultima_richiesta_creazione),
                        style = AppTypography.labelTextStyle
                    )
                    Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.dataInserimento, null))
                }

                Column {
                    Text(
                        stringResource(R.string.contattaci_ultima_richiesta_testo_richiesta),
                        style = AppTypography.labelTextStyle
                    )
                    Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.descrStatoRichiesta, null))
                }

                Column {
                    Text(
                        stringResource(R.string.contattaci_ultima_richiesta_stato_richiesta),
                        style = AppTypography.labelTextStyle
                    )
                    Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.messaggioVisualizzato, null))
                }

                Column {
                    Text(
                        stringResource(R.string.contattaci_ultima_richiesta_risposta),
                        style = AppTypography.labelTextStyle
                    )

                    // Each answer is shown only when present
                    if (!state.esito?.testoRispostaBO.isNullOrEmpty()) {
                        // The BO and CC answers are checked separately, so both can appear
                        // stacked. If both are null or empty, only the label appears.
                        Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.testoRispostaBO, null))
                    }

                    if (!state.esito?.testoRispostaCC.isNullOrEmpty()) {
                        Text(StringUtils.valueOrDefault(LocalContext.current, state.esito?.testoRispostaCC, null))
                    }
                }
            }
        }
    } else {
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            if (state.loadingDescrizioneServizio) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.primary
                )
            } else {
                // AndroidView calls the factory once to create the view. It runs update on the
                // first composition and again on each recomposition, and each run builds a new
                // ServiceDescriptionBinder from the current state.
                AndroidView(factory = CreateStyledTextViewFactory, update = ServiceDescriptionBinder(state))
            }
        }
    }
}
