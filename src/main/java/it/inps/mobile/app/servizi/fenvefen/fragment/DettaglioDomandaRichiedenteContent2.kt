package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.network.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

/**
 * Contenuto del `DettaglioDomandaRichiedenteFragment`: il titolo
 * "Dettaglio domanda" e la LazyColumn delle schede.
 */
@Composable
fun DettaglioDomandaRichiedenteContent(
    fragment: DettaglioDomandaRichiedenteFragment,
    schede: ArrayList<Domanda.Scheda>,
) {
            val modifier = Modifier
            // The outer column fills the screen and the row below fills the width.
            // They differ, so keep each one where it is.
            val columnModifier = modifier.fillMaxSize()
            val horizontalAlignment = Alignment.Start
            Column(columnModifier, Arrangement.Top, horizontalAlignment) {

            val rowModifier = modifier.fillMaxWidth()
            val verticalAlignment = Alignment.CenterVertically
            // The same 16f is used around the title, for the list's outer values and for the gap
            // between the cards.
            val padding = 16f
            Row(rowModifier, Arrangement.Start, verticalAlignment) {

            // The single argument is the application's id. It is read with a safe call, so
            // a null domanda does not throw here.
            val domanda = fragment.domanda
            val text = stringResource(R.string.fenvefen_dettaglio_domanda,
                StringUtils.valueOrDefault(LocalContext.current, domanda?.idDomanda, null))
            Text(
                text,
                modifier.padding(padding.dp),
                colorResource(R.color.colorPrimary),
                18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            }

            // The list content is DettaglioDomandaLazyContent, given the same
            // fragment and schede.
            LazyColumn(
                modifier.fillMaxSize().padding(start = padding.dp, end = padding.dp, bottom = padding.dp),
                verticalArrangement = Arrangement.spacedBy(padding.dp),
                content = DettaglioDomandaLazyContent(fragment, schede),
            )
            }
}
