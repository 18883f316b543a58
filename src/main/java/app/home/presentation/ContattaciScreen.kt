/*
 * Builds the contact screen: a scaffold with a top bar whose user icon shows initials when logged
 * in, a floating action button, an error dialog, a heading, a result card and a contact button.
 * The login flag is one MutableState that events collected from AuthEventBus flip. The same state
 * is also handed to the login action and to the result card. Each change of that flag re-reads the
 * user's name from default shared preferences to build the initials. Screen data and errors come
 * from the view model's uiState.
 */
package app.home.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.nav.NavItemData
import app.ui.dialog.SirioAlertDialog
import app.nav.AppNavigation
import androidx.preference.PreferenceManager
import fontawesome.FaIcons
import auth.events.AuthEvent
import auth.events.AuthEventBus
import it.inps.mobile.app.home.viewmodel.ContattaciViewModel
import it.inps.mobile.app.tablet.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContattaciScreen(
    viewModel: ContattaciViewModel,
) {
    val context = LocalContext.current
    val state = viewModel.uiState
    // The holder is kept apart from the delegated var so that this same state object can be passed
    // to OpenLoginOrLogoutAction and contattaciResultCard. A write through it recomposes this
    // screen too.
    val loggedInHolder = remember { mutableStateOf(false) }
    var loggedIn by loggedInHolder

    // Keyed on loggedIn, so each login change cancels this collector and starts a new one. Only
    // LOGIN and LOGOUT events change the flag, and any other event is ignored.
    LaunchedEffect(loggedIn) {
        AuthEventBus.eventsFlow.collect { event ->
            if (event == AuthEvent.LOGIN) {
                loggedIn = true
            }
            if (event == AuthEvent.LOGOUT) {
                loggedIn = false
            }
        }
    }

    var firstName by remember {mutableStateOf("")}
    var lastName by remember {mutableStateOf("")}

    // Re-runs on each login change so the name matches what is stored now. A missing key yields
    // the empty default.
    LaunchedEffect(loggedIn) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // user data is stored as "firstName;lastName"
        val userData = preferences.getString("KEY_DATI_UTENTE", "")
        // Each part is caught on its own. For a stored value with no ';', such as "X", the first
        // name becomes "X" while get(1) throws, leaving the last name empty.
        firstName = try {
            userData?.split(";")?.get(0) ?: ""
        } catch (e: Exception) {
            ""
        }
        lastName = try {
            userData?.split(";")?.get(1) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    Scaffold (
        topBar = {
            val title = stringResource(R.string.torvolia_titolo)
            val initials = if (loggedIn) {
                // Takes the first character of each name, e.g. "Xa" and "Yb" give "XY". An empty
                // name makes substring throw, so the badge falls back to an empty string.
                try {
                    "${firstName.substring(0, 1)}${lastName.substring(0, 1)}"
                } catch (e: Exception) {
                    ""
                }
            } else ""
            AppNavigation(
                title,
                null,
                NavItemData(FaIcons.UserCircle, OpenLoginOrLogoutAction(context, loggedInHolder), initials),
                null,
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = OpenMelbelorTelematico(context),
                containerColor = colorResource(R.color.colorAccent),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_account_circle),
                    contentDescription = "",
                )
            }
        }
    ) { paddingValues ->
        if ((state.error != null) && (!state.loading))
            // Shown only once loading has ended with an error. Dismissing it runs
            // ResetContattaciStateAction with the view model.
            SirioAlertDialog(
                title = stringResource(R.string.attenzione),
                message = state.error,
                onDismiss = ResetContattaciStateAction(viewModel)
            )
        Column (
            Modifier
                .background(Color(0xFFF2F2F2))
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {

            Text(
                text = when (loggedIn) {
                    // Logged-out users see the service description, and logged-in users see the
                    // last-request heading.
                    false -> stringResource(R.string.descrizione_del_servizio)
                    true -> stringResource(R.string.contattaci_ultima_richiesta)
                },
                color = colorResource(R.color.colorPrimary),
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
            )

            Card (
                onClick = {},
                modifier = Modifier.fillMaxHeight().padding(8.dp),
                colors = CardDefaults.cardColors(containerColor = colorResource(R.color.coloreCards)),
                border = BorderStroke(1.dp, Color.LightGray),
            ) {
                // The builder returns a content lambda, invoked here with the Card's column scope
                // as receiver. It gets the login holder as its expanded state.
                contattaciResultCard(state = state, expanded = loggedInHolder).invoke(this)
            }

            Button(
                onClick = OpenTorvoLiaAction(context),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.colorPrimary)
                )
            ) {
                Text(
                    text = stringResource(R.string.contattaci_titolo_tasto_contattaci),
                )
            }

        }
    }
}
