/*
 * Builds the notification list screen: a bold title row above a box that holds the scaffold with
 * pull-to-refresh. On each composition it copies the saved origin filter into
 * fragment.filterIndex, and on the first load it also fills filteredNotifiche from notifiche by
 * origin. It then gives the fragment a refresh flag that it resets to false. That flag and
 * ListaNotificheRefreshAction are wired into the pull-refresh state, whose indicator is drawn over
 * the scaffold.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import java.util.ArrayList
import java.util.Locale

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ListaNotificheScreen(
    fragment: ListaNotificheInpsFragment,
    container: ComposeView
) {
        val view = container
        val modifier = Modifier
        val columnModifier = modifier.fillMaxSize()

        val alignment = Alignment.CenterHorizontally
        Column(columnModifier, horizontalAlignment = alignment) {
        val rowModifier = modifier.fillMaxWidth()
        val verticalAlignment = Alignment.CenterVertically
        Row(rowModifier, Arrangement.Start, verticalAlignment) {
        Text(
            stringResource(it.inps.mobile.app.tablet.R.string.gestionenotificheinps_elenco_notifiche),
            modifier.padding(16.dp),
            colorResource(it.inps.mobile.app.tablet.R.color.colorPrimary),
            18.sp,
            null,
            FontWeight.Bold,
            maxLines = 1
        )
        }

        // With no saved value the default 2 is used, which the first-load branch below treats as
        // showing every notification.
        val savedFilter = fragment.settings.getInt("filtro_notifiche", 2)
        // Runs on every composition, so the stored setting overwrites any in-memory filterIndex
        // value each time.
        fragment.filterIndex.value = savedFilter

        // On first load, fill the shown list from the full one according to the chosen origin filter
        if (fragment.isFirstLoad) {
            val currentFilterIndex = ListaNotificheInpsFragment.getFilterIndex(fragment)
            val list = fragment.notifiche
            val list2 = fragment.filteredNotifiche
            // Filter 0 keeps notifications whose Provenienza, lowercased with Locale.ROOT, equals
            // "mobile". So "Mobile" passes, while a null Provenienza never does, and the order of
            // notifiche is kept.
            if (currentFilterIndex == 0) {
                list2.clear()
                val destination = ArrayList<Notifica>()
                val iterator = list.listIterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next = iterator.next()
                    val z2 = (next.Provenienza?.lowercase(Locale.ROOT) == "mobile")
                    if (z2) {
                        destination.add(next)
                    }
                }
                list2.addAll(destination)
            } else if (currentFilterIndex == 1) {
                list2.clear()
                val destination = ArrayList<Notifica>()
                val iterator = list.listIterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next = iterator.next()
                    // Filter 1 works the same way with "appio", so "AppIO" is kept.
                    val z2 = (next.Provenienza?.lowercase(Locale.ROOT) == "appio")
                    if (z2) {
                        destination.add(next)
                    }
                }
                list2.addAll(destination)
            } else if (currentFilterIndex == 2) {
                // Filter 2 copies the whole list, and any other index leaves filteredNotifiche as
                // it was.
                list2.clear()
                list2.addAll(list)
            }
            // Clearing the flag makes this fill happen once, so later compositions leave
            // filteredNotifiche alone.
            fragment.isFirstLoad = false
        }

        // A new refresh state is built only on the first composition. Otherwise the instance
        // already held is reused.
        val swipeRefreshState = remember { mutableStateOf(false) }
        // Every composition sets the flag back to false, so a recomposition ends a running refresh
        // indicator.
        swipeRefreshState.value = false
        // The fragment keeps this same instance, and it is the one passed to the refresh below.
        fragment.swipeRefreshState = swipeRefreshState

        val scaffoldState = rememberScaffoldState()

        // The refreshing value is read from the same instance just stored on the fragment, and the
        // action runs when the user pulls past the threshold.
        val pullRefreshState = rememberPullRefreshState(
            fragment.swipeRefreshState.value,
            ListaNotificheRefreshAction(fragment)
        )
        Box(modifier.pullRefresh(pullRefreshState)) {
                ListaNotificheScaffold(fragment, scaffoldState, view)
                // Drawn after the scaffold so it sits above it, at the top center of the box.
                PullRefreshIndicator(fragment.swipeRefreshState.value, pullRefreshState, modifier.align(Alignment.TopCenter))
        }
        }
}
