/*
 * Draws the services screen body: a horizontally scrolling row of four filter chips, then either
 * the grouped service list or an empty-state message. All four chips share one integer,
 * filterState: 1 marks the all-services chip, 4 favourites, 2 the con-auth list and 3 the
 * senza-auth list, and each chip label shows the size of its list. What appears below the chips
 * depends on categorizedServizi: with entries, ServicesList fills a LazyColumn; when it is empty,
 * filterState 4 picks the favourites message and any other value the generic one.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.icons.FaIcon
import fontawesome.FaIcons
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.SortedMap

class ServiziContent(
    @JvmField val categorizedServizi: SortedMap<Char?, List<Servizio>>,
    @JvmField val servizi: List<Servizio>,
    @JvmField val filterState: MutableState<Int>,
    @JvmField val preferitiList: SnapshotStateList<Servizio>,
    @JvmField val conAuthList: SnapshotStateList<Servizio>,
    @JvmField val senzaAuthList: SnapshotStateList<Servizio>,
    @JvmField val isSheetOpen: MutableState<Boolean>,
    @JvmField val viewModel: ServiziViewModel,
    @JvmField val context: Context,
    @JvmField val isSheetVisible: MutableState<Boolean>
) {
    /**
     * The Scaffold content of the services screen, drawn inside the given padding.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The Scaffold padding comes before background, so the white fill covers only the area
        // inside that padding, and then the box fills what remains.
        Box(modifier = Modifier.padding(padding).background(Color.White).fillMaxSize()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Padding is 16.dp at top and bottom only; horizontalScroll lets the chips run
                // past the screen width, and rememberScrollState keeps the offset across
                // recompositions.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(0.dp, 16.dp, 0.dp, 16.dp).horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // With the 16.dp spacing, this 2.dp spacer puts the first chip 18.dp from the
                    // start edge; the trailing 8.dp spacer leaves 24.dp after the last chip.
                    Spacer(Modifier.width(2.dp))
                    // The all-services count comes from the full servizi list, not from the
                    // categorized map, so it does not depend on filterState.
                    val count = servizi.size
                    val tuttiLabel = stringResource(R.string.servizi_tutti_servizi_placeholder, count)
                    // filterState.value is already an Int, so toInt() returns it unchanged; this
                    // chip is selected only when the value is exactly 1.
                    val tuttiSelected = filterState.value.toInt() == 1
                    // A new setter is built only when filterState changes; otherwise the remembered one is
                    // reused. The other three buttons follow the same pattern.
                    val selectTutti = remember(filterState) { OnLocationGrantedSetMode1(filterState) }
                    // The click passes the negation of the current selection, so clicking a
                    // selected chip passes false and clicking an unselected one passes true.
                    FilterChip(selected = tuttiSelected, onClick = { selectTutti(!tuttiSelected) }, label = { Text(tuttiLabel) }, enabled = true)
                    // preferitiList is a SnapshotStateList, so reading its size here is tracked,
                    // and adding or removing a favourite recomposes this label.
                    val preferitiCount = preferitiList.size
                    val preferitiLabel = stringResource(R.string.servizi_preferiti_placeholder, preferitiCount)
                    val preferitiSelected = filterState.value.toInt() == 4
                    val selectPreferiti = remember(filterState) { OnLocationGrantedSetMode4(filterState) }
                    FilterChip(selected = preferitiSelected, onClick = { selectPreferiti(!preferitiSelected) }, label = { Text(preferitiLabel) }, enabled = true)
                    val conAuthCount = conAuthList.size
                    val conAuthLabel = stringResource(R.string.servizi_con_auth_placeholder, conAuthCount)
                    // filterState holds one value, so at most one of the four chips shows as
                    // selected; a value outside 1 to 4 leaves none selected.
                    val conAuthSelected = filterState.value.toInt() == 2
                    val selectConAuth = remember(filterState) { SetIndexTwo(filterState) }
                    FilterChip(selected = conAuthSelected, onClick = { selectConAuth(!conAuthSelected) }, label = { Text(conAuthLabel) }, enabled = true)
                    val senzaAuthCount = senzaAuthList.size
                    val senzaAuthLabel = stringResource(R.string.servizi_senza_auth_placeholder, senzaAuthCount)
                    val senzaAuthSelected = filterState.value.toInt() == 3
                    val selectSenzaAuth = remember(filterState) { SetIndexThree(filterState) }
                    FilterChip(selected = senzaAuthSelected, onClick = { selectSenzaAuth(!senzaAuthSelected) }, label = { Text(senzaAuthLabel) }, enabled = true)
                    Spacer(Modifier.width(8.dp))
                }
                // The choice rests only on categorizedServizi, so an empty map shows the message
                // even when servizi or the chip lists have entries.
                val hasServices = categorizedServizi.isNotEmpty()
                if (hasServices) {
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // A new ServicesList is built each time the LazyColumn content runs, then
                        // invoked on the LazyListScope receiver with the map, both sheet flags,
                        // the view model and the context.
                        ServicesList(
                            categorizedServizi, isSheetOpen, viewModel, context, isSheetVisible
                        ).invoke(this)
                    }
                } else {
                    // Only value 4 gets the favourites message with the star icon; 1, 2, 3 and any
                    // other value fall to the generic message with the ThLarge icon.
                    val hasPreferiti = filterState.value.toInt() == 4
                    val horizontalAlignment = Alignment.CenterHorizontally
                    val emptyStateArrangement = Arrangement.spacedBy(8.dp)
                    val contentAlignment = Alignment.Center
                    // Both branches build the same box and column with the 16f and 8f values. Only the
                    // icon and the string differ.
                    if (hasPreferiti) {
                        Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = contentAlignment) {
                            Column(verticalArrangement = emptyStateArrangement, horizontalAlignment = horizontalAlignment) {
                                FaIcon(FaIcons.Star, size = 48f, tint = Color.DarkGray)
                                Text(stringResource(R.string.servizi_no_preferiti), fontSize = 14.sp)
                            }
                        }
                    } else {
                        Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = contentAlignment) {
                            Column(verticalArrangement = emptyStateArrangement, horizontalAlignment = horizontalAlignment) {
                                FaIcon(FaIcons.ThLarge, size = 48f, tint = Color.DarkGray)
                                Text(stringResource(R.string.servizi_no_servizi), fontSize = 14.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
