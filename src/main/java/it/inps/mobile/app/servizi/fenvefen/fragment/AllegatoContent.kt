package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.network.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R

/** The rows of one attachment's card: sheet number, document type, file name and download. */
@Composable
fun AllegatoContent(
    fragment: VisualizzaAllegatiFragment,
    allegato: ElencoAllegati,
) {
            val companion = Modifier
            val context = LocalContext.current
            // This column has no spacing argument and no
            // modifier beyond companion.
            Column(companion, Arrangement.Top, Alignment.Start) {
            val numeroScheda = stringResource(R.string.fenvefen_numero_scheda)
            // The three text rows pass their value as the second argument.
            fragment.RigaAllegato(numeroScheda, StringUtils.valueOrDefault(context, allegato.idScheda, null))
            fragment.RigaAllegato(
                stringResource(R.string.fenvefen_tipo_documento),
                StringUtils.valueOrDefault(context, allegato.descrizioneBreve, null)
            )
            fragment.RigaAllegato(
                stringResource(R.string.fenvefen_nome_file),
                StringUtils.valueOrDefault(context, allegato.nomeFile, null)
            )
            // The download row passes null as its value and the download button as the title's
            // action.
            fragment.RigaAllegato(
                stringResource(R.string.fenvefen_scarica_allegato), null,
                { AllegatoButtonContent(fragment, allegato) }
            )
            }
}
