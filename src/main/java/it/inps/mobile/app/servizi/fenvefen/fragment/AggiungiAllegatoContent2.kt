package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.SalvaAllegatiButtons
import it.inps.mobile.app.tablet.R

/**
 * Attachment screen body. It shows a title row, then either the list of documents to attach with
 * an upload button, or a message when that list is empty.
 */
@Composable
internal fun AggiungiAllegatoContent2(fragment: AggiungiAllegatoFragment) {
            val modifier = Modifier
            // Outer column: title row, then the document list or the empty message
            val columnModifier = modifier.fillMaxSize()
            val columnAlignment = Alignment.Start
            Column(columnModifier, Arrangement.Top, columnAlignment) {

            // Title row
            val rowModifier = modifier.fillMaxWidth()
            val rowAlignment = Alignment.CenterVertically
            // The same 16f serves as the title padding, the list's left and right insets and the
            // gap between list items.
            val padding = 16f
            Row(rowModifier, Arrangement.Start, rowAlignment) {
            val titolo = stringResource(R.string.assegnotemporaneo_allegati_domanda)
            Text(titolo, modifier.padding(padding.dp), colorResource(R.color.colorPrimary), 18.sp,
                fontWeight = FontWeight.Bold, maxLines = 1)
            }

            // This alignment is shared by the upload button and the empty-message column, so both
            // are placed the same way.
            val contentAlignment = Alignment.CenterHorizontally
            // The branch depends only on arrayListaDocumentiDaAllegare; arrayListaAllegati,
            // checked below, is a separate list.
            if (fragment.arrayListaDocumentiDaAllegare.isNotEmpty()) {
                // Each item of the list is drawn by AggiungiAllegatoListLambda from the same
                // fragment.
                LazyColumn(modifier.weight(1f).padding(start = padding.dp, end = padding.dp),
                    verticalArrangement = Arrangement.spacedBy(padding.dp), content = AggiungiAllegatoListLambda(fragment))
                // The button's state follows this flag. It is false until arrayListaAllegati holds
                // at least one entry, even when documents are listed.
                val hasAllegati = fragment.arrayListaAllegati.isNotEmpty()
                // The upload button is 190f wide with 8f padding around it.
                val buttonModifier = modifier.padding(8f.dp).widthIn(min = 190f.dp)
                Button(UploadAllegatiAction(fragment), buttonModifier.align(contentAlignment), hasAllegati,
                    content = SalvaAllegatiButtons.salvaAllegatiButtons)
            } else {
                val emptyModifier = modifier.fillMaxSize()
                val emptyArrangement = Arrangement.Center
                Column(emptyModifier, emptyArrangement, contentAlignment) {
                // This message is reached only when arrayListaDocumentiDaAllegare is empty.
                Text(stringResource(R.string.assegnotemporaneo_no_allegati))
                }
            }
            }
}
