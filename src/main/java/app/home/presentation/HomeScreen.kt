/*
 * Builds the home tab as one LazyColumn whose items are chosen on each composition from two
 * states. One is the login flag, held locally and updated from the auth event bus. The other is
 * the view model's news state. The flag is passed as a MutableState into the button and area
 * actions, so they receive the state object rather than a copy of its value. News renders in
 * exactly one of three forms: a loading card, an empty message, or one card per item.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import auth.events.AuthEvent
import auth.events.AuthEventBus
import it.inps.mobile.app.home.viewmodel.HomeViewModel
import it.inps.mobile.app.tablet.R

/**
 * The home tab, written from its callers: login/logout and notifications at the top, the personal
 * area and the areas by user type (each opens login first when nobody is logged in), then the
 * news that HomeViewModel loads (an empty card while they load, a message when there are none).
 */
@Composable
fun HomeScreen(viewModel: HomeViewModel) {
    val context = LocalContext.current
    // Logged in means the stored cookie holds a newSCCS session, as the service launcher checks.
    val isLoggedIn = remember {
        // remember reads the cookie only once per entry into the composition; later changes reach
        // the flag through the auth events below. A missing key or a null value reads as logged
        // out.
        mutableStateOf(
            (context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                .getString("KEY_COOKIE", "") ?: "").contains("newSCCS")
        )
    }
    // Follows the login and logout that LoginActivityV2 and the logout emit, as ServiziScreen does.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs one collector per entry into the composition, cancelled when
        // the screen leaves it. Events other than LOGIN and LOGOUT are ignored.
        AuthEventBus.eventsFlow.collect { event ->
            if (event == AuthEvent.LOGIN) {
                isLoggedIn.value = true
            }
            if (event == AuthEvent.LOGOUT) {
                isLoggedIn.value = false
            }
        }
    }
    // Read during composition, so the loading, empty or list branch is picked from the value held
    // at that moment.
    val newsState = viewModel._newsState.value

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(stringResource(R.string.navigation_home), fontWeight = FontWeight.Bold)
                Row {
                    // The handler object is rebuilt on each recomposition with the current
                    // context.
                    TextButton(onClick = NotificationsNavigator(context)) {
                        Text(stringResource(R.string.notifiche))
                    }
                    TextButton(onClick = LoginOrLogoutNavigator(context, isLoggedIn)) {
                        // The label follows isLoggedIn.value, so a LOGIN or LOGOUT event swaps it
                        // between the logout and login strings.
                        Text(stringResource(if (isLoggedIn.value) R.string.msg_esci_pos else R.string.accedi_al_servizio))
                    }
                }
            }
        }
        // Every area row receives the same MutableState, not a snapshot of its value.
        item { HomeAreaRow(stringResource(R.string.area_personale), OpenPersonalAreaOrLogin(context, isLoggedIn)) }
        item { HomeAreaRow(stringResource(R.string.pensionati), OpenPensionatoAreaAction(context, isLoggedIn)) }
        item { HomeAreaRow(stringResource(R.string.famiglia), OpenFamigliaAreaAction(context, isLoggedIn)) }
        item { HomeAreaRow(stringResource(R.string.lavoratori), OpenLavoratoriAreaAction(context, isLoggedIn)) }
        item { HomeAreaRow(stringResource(R.string.disoccupati), OpenDisoccupatiAreaAction(context, isLoggedIn)) }
        item {
            Text(
                stringResource(R.string.navigation_news),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
        // loading takes precedence: while it is true, news already in listaNews are not shown.
        if (newsState.loading) {
            item {
                Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    // The body is the shared CardComposables.cardContent; no news item is passed
                    // to it.
                    Column(content = CardComposables.cardContent)
                }
            }
        } else if (newsState.listaNews.isEmpty()) {
            item {
                Text(
                    stringResource(R.string.msg_news_non_disponibili),
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
        } else {
            // No key is given, so Compose identifies each card by its position in listaNews.
            items(newsState.listaNews) { news ->
                Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    NewsCardContent(context, news)
                }
            }
        }
    }
}

/**
 * Because clickable follows padding, the 16dp side margins lie outside the touch area.
 */
@Composable
private fun HomeAreaRow(title: String, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable(onClick = onClick)) {
        Text(title, modifier = Modifier.padding(16.dp))
    }
}
