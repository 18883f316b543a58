package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R

/**
 * Column that shows the codice fiscale label and the child's codice fiscale of [scheda].
 */
@Composable
fun SelezionaMinoriCodiceFiscaleContent(
    fragment: SelezionaMinoriFragment,
    scheda: DettaglioDomanda.DettaglioScheda
) {
            Column {
            val label = stringResource(R.string.cf)
            val codiceFiscale = scheda.cFFiglio.toString()
            fragment.showTitleAndText(label, codiceFiscale)
            }
}
