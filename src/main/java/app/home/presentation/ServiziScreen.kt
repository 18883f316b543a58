/*
 * Renders a searchable, filterable list of services inside a modal bottom sheet layout whose sheet
 * shows institute details and legal links. ServiziScreen reads the list from the view model state,
 * splits it by authentication need and favourite flag, picks one subset by a numeric filter,
 * narrows it by a case-insensitive name query and groups the result by first letter. The filter,
 * query, favourite-mode, login and name values live in MutableState holders that are handed whole
 * to ServicesSearchContent and ServiziContent, so those can read and write the same state that
 * drives this screen. Login state follows AuthEventBus events, and every login change reloads
 * first and last name from shared preferences. CategoryHeader and ServiceItem draw a group heading
 * and a single row.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.home.presentation

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.AppText
import auth.events.AuthEvent
import auth.events.AuthEventBus
import icons.AppIcon
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import theme.BgLight
import theme.TextBlack
import typography.ServiceTextStyle

/**
 * Draws one group heading as a full-width band on the light background, with 16 dp side padding
 * and 10 dp vertical padding.
 */
@Composable
fun CategoryHeader(categoryName: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BgLight)
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
    ) {
        AppText(categoryName, TextBlack, 1, style = ServiceTextStyle)
    }
}

/**
 * Riga singola della lista
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ServiceItem(
    service: Servizio,
    isPreferitoMode: Boolean,
    onLongClickItem: () -> Unit,
    onPreferitoClick: (String) -> Unit,
    onItemClick: (Servizio) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Tap routing depends on the mode. In normal mode a tap opens the service through
        // onItemClick. In favourite mode it passes service.codice to onPreferitoClick instead. A
        // long press calls onLongClickItem in both modes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp, end = 0.dp)
                .combinedClickable(
                    onClick = {
                        if (!isPreferitoMode) {
                            onItemClick(service)
                        }else {
                            onPreferitoClick(service.codice)
                        }
                    },
                    onLongClick = onLongClickItem
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the trailing icon leaves, so long
            // names wrap instead of pushing the icon off the row.
            Column(modifier = Modifier.padding(16.dp).weight(1f)) {
                AppText(service.nome ?: "", TextBlack, 2, style = ServiceTextStyle)
                // The subtitle line is composed only when sottotitolo is neither null nor empty,
                // so rows without one keep a single text block.
                if (!service?.sottotitolo.isNullOrEmpty()){
                    Text(
                        text = service.sottotitolo?:"",
                        color = TextBlack,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2
                    )
                }
            }

            // In favourite mode the trailing slot is a star button, filled when service.preferito
            // is true. It calls onPreferitoClick with the same code as a tap on the row, so both
            // paths share one handler.
            if(isPreferitoMode) {
                IconButton(onClick = {
                    onPreferitoClick(service.codice)
                }) {
                    AppIcon(
                        if (service.preferito) Icons.Default.Star else Icons.Default.StarBorder,
                        tint = TextBlack
                    )
                }
            }else{
                // The arrow is aligned to the top with 16 dp top padding, which matches the 16 dp
                // padding of the text column, so it lines up with the first text line even when a
                // subtitle is shown.
                AppIcon(
                    Icons.Default.KeyboardArrowRight,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .padding(top = 16.dp, end = 16.dp),
                    tint = TextBlack
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ServiziScreen(
    viewModel: ServiziViewModel
) {
    val context = LocalContext.current
    val scope   = rememberCoroutineScope()

    // 1 = tutti, 2 = con autenticazione, 3 = senza autenticazione, 4 = preferiti
    val filterStateHolder = remember { mutableStateOf(1) }
    // The holder itself is passed to ServiziContent, so a filter change made there recomposes this
    // screen and reselects the list below.
    var filterState by filterStateHolder
    // Estraiamo la lista dal wrapper dello stato
    val servizi = viewModel.state.value.listaServizi

    // These subsets are rebuilt from the current list on every recomposition. Each
    // toMutableStateList call makes a fresh list, so changes made to these lists do not carry over
    // to the next recomposition.
    val conAutenticazione = servizi.filter { it.isAuthRequired }.toMutableStateList()
    val senzaAutenticazione = servizi.filter { !it.isAuthRequired }.toMutableStateList()
    val preferitiGroups = servizi.filter { it.preferito }.toMutableStateList()
    val queryHolder = remember { mutableStateOf("") }
    var query by queryHolder
    // For example, filterState 2 keeps only services with isAuthRequired and 4 keeps only
    // favourites. Any value outside 2 to 4, including the initial 1, falls back to the full list.
    val list = when (filterState) {
        2 -> conAutenticazione
        3 -> senzaAutenticazione
        4 -> preferitiGroups
        else -> servizi
    }.toMutableStateList()
        .filter {
            // Both sides are lowercased with Locale.ROOT, so the query "pens" matches the name
            // "Pensione". An empty query matches every named service, because contains("") is
            // true. Services with a null name are always dropped.
            it.nome?.lowercase(Locale.ROOT)?.contains(query.lowercase(Locale.ROOT)) ?: false
        }

    // Servizi raggruppati per iniziale del nome, in ordine alfabetico
    val categorizedServizi = list
        .groupBy { it.nome?.firstOrNull() }
        .toSortedMap { a, b -> compareValues(a, b) }

    // Starts false on each new composition and stays false until a LOGIN event arrives from the
    // bus.
    val isLoggedInHolder = remember { mutableStateOf(false) }
    var isLoggedIn by isLoggedInHolder
    val isPreferitoModeHolder = remember { mutableStateOf(false) }
    var isPreferitoMode by isPreferitoModeHolder

    // The sheet has only two states, hidden and fully expanded: skipHalfExpanded removes the
    // middle stop, and confirmValueChange rejects any move to HalfExpanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true
    )

    // Keyed on Unit, so a single collector runs while the screen is in composition and is
    // cancelled when it leaves. Events other than LOGIN and LOGOUT leave isLoggedIn unchanged.
    LaunchedEffect(Unit) {
        AuthEventBus.eventsFlow.collect { event ->
            if (event == AuthEvent.LOGIN) {
                isLoggedIn = true
            }
            if (event == AuthEvent.LOGOUT) {
                isLoggedIn = false
            }
        }
    }

    val firstNameHolder = remember { mutableStateOf("") }
    var firstName by firstNameHolder
    val lastNameHolder = remember { mutableStateOf("") }
    var lastName by lastNameHolder

    // Runs on first composition and again on every change of isLoggedIn. It reads one
    // semicolon-separated string: the first field becomes the first name and the second the last
    // name.
    LaunchedEffect(isLoggedIn) {

        val prefs  = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        val dati   = prefs.getString("KEY_DATI_UTENTE", "")
        // A missing key yields the default "", whose split is [""], so firstName becomes "". A
        // value "A;B" gives "A".
        firstName  = try { dati?.split(";")?.get(0) ?: ""  } catch (e: Exception) { "" }

        // With no second field, get(1) throws IndexOutOfBoundsException. The catch turns that into
        // "", so a value "A" leaves lastName empty rather than crashing.
        lastName   = try { dati?.split(";")?.get(1) ?: ""  } catch (e: Exception) { "" }

    }

    // sheetState is shared with ServicesSearchContent in the top bar. The two buttons below also
    // hide the sheet through it.
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 32.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.logo_inps_splash),
                    contentDescription = null,
                    // Logo cliccabile senza effetto visivo
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = object : Indication {
                            @Composable
                            override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance =
                                remember {
                                    // The instance only draws the content and adds no press
                                    // overlay. remember keeps the same instance across
                                    // recompositions.
                                    object : IndicationInstance {
                                        override fun ContentDrawScope.drawIndication() {
                                            drawContent()
                                        }
                                    }
                                }
                        },
                        onClick = {}
                    )
                )

                Text(stringResource(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)), color = Color.Gray)

                Text(stringResource(R.string.nome_istituto), color = Color.Gray)

                Text(stringResource(R.string.piva), color = Color.Gray)

                Text(stringResource(R.string.sedelegale), color = Color.Gray)

                Text(stringResource(R.string.sedelegale_indirizzo), color = Color.Gray)

                // PrivacyTabLauncher(context) is called during composition, and its return value
                // is used as the click handler. Unlike the two buttons below, this button does not
                // hide the sheet.
                TextButton(onClick = PrivacyTabLauncher(context)) {
                    Text(stringResource(R.string.info_privacy))
                }

                // hide() runs in a coroutine on scope, so the sheet starts closing while
                // openDichiarazioneAccessibilita is called at once, without waiting for the
                // animation.
                Button(
                    onClick = {
                        scope.launch { sheetState.hide() }
                        openDichiarazioneAccessibilita(context)
                    },
                    modifier = Modifier.widthIn(min = 250.dp),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.colorPrimary))
                ) {
                    Text(stringResource(R.string.dichiarazione_accessibilita))
                }

                // Same pattern as the button above: the hide is launched first and openNoteLegali
                // is called without waiting for it.
                Button(
                    onClick = {
                        scope.launch { sheetState.hide() }
                        openNoteLegali(context)
                    },
                    modifier = Modifier.widthIn(min = 250.dp),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.colorPrimary))
                ) {
                    Text(stringResource(R.string.note_legali))
                }
            }
        },
        sheetState = sheetState,
        sheetElevation = 2.dp
    ) {
        // ServicesSearchContent and ServiziContent each return a composable that is invoked on the
        // spot. ServiziContent receives the Scaffold padding, the grouped map, the raw subsets and
        // the filter holder. Its isSheetOpen parameter gets the favourite-mode holder and its
        // isSheetVisible parameter gets the login holder.
        Scaffold(
            topBar = {
                ServicesSearchContent(
                    isPreferitoModeHolder,
                    queryHolder,
                    scope,
                    context,
                    isLoggedInHolder,
                    firstNameHolder,
                    lastNameHolder,
                    sheetState
                ).invoke()
            }
        ) { padding ->
            ServiziContent(
                categorizedServizi = categorizedServizi,
                servizi = servizi,
                filterState = filterStateHolder,
                preferitiList = preferitiGroups,
                conAuthList = conAutenticazione,
                senzaAuthList = senzaAutenticazione,
                isSheetOpen = isPreferitoModeHolder,
                viewModel = viewModel,
                context = context,
                isSheetVisible = isLoggedInHolder
            ).invoke(padding)
        }
    }
}
