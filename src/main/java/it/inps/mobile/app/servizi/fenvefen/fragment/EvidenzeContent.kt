/*
 * Draws the evidence screen of EvidenzeDomandaFragment in one of two layouts. With no evidence it
 * shows a message centered on the whole screen. Otherwise it shows a bold one-line title row above
 * a LazyColumn whose items EvidenzeLazyListContent builds from the same fragment.
 */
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R

/**
 * Evidenze content: shows "No evidenze" when empty, list of evidence items otherwise.
 * Which branch runs depends only on fragment.evidenze.isEmpty().
 */
@Composable
fun EvidenzeContent(fragment: EvidenzeDomandaFragment) {
        // Emptiness is read once per pass. When it flips, the other branch runs.
        val empty = fragment.evidenze.isEmpty()
        // A bare Modifier is the shared base, and each branch chains its own layout modifiers onto
        // it, so nothing carries over from one branch to the other.
        val modifier = Modifier
        if (empty) {
            val emptyModifier = modifier.fillMaxSize()
            val centerH = Alignment.CenterHorizontally
            val center = Arrangement.Center
            // The Center arrangement plus horizontal centering puts the message in the middle of
            // the full-size column on both axes.
            Column(emptyModifier, center, centerH) {
            val emptyText = stringResource(R.string.fenvefen_no_evidenze)
            Text(emptyText)
            }
        } else {
            val columnModifier = modifier.fillMaxSize()
            val column1 = Alignment.Start
            Column(columnModifier, Arrangement.Top, column1) { // start Column
            val rowModifier = modifier.fillMaxWidth()
            val centerV = Alignment.CenterVertically
            // The Float 16 is turned into dp. It serves as the title's padding and as the list's
            // start, end and bottom padding, so the title and the items line up at the same start
            // inset.
            val padding = 16f
            Row(rowModifier, Arrangement.Start, centerV) { // start Row
            val title = stringResource(R.string.fenvefen_tipo_evidenze)
            // The title reuses padding 16 and the colorPrimary resource at size 18.
            Text(title, modifier.padding(padding.dp), colorResource(R.color.colorPrimary), 18.sp,
                fontWeight = FontWeight.Bold, maxLines = 1)
            }
            // The list has no top padding, because the title's own 16 dp bottom padding already
            // separates the title from the first item.
            val padModifier = modifier.fillMaxSize().padding(start = padding.dp, end = padding.dp, bottom = padding.dp)
            // A 4 dp gap goes only between consecutive items, not before the first item or after
            // the last.
            val arrangement = Arrangement.spacedBy(4.0f.dp)
            // Items come from EvidenzeLazyListContent(fragment). This call is only reached when
            // evidenze is non-empty.
            LazyColumn(padModifier, verticalArrangement = arrangement,
                content = EvidenzeLazyListContent(fragment))
            }
        }
}
