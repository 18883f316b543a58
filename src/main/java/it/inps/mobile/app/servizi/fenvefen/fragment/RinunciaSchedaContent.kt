package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.AssegnoButtonsComposables
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.tablet.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RinunciaSchedaContent(
    fragment: RinunciaSchedaFragment,
) {
            val spacing = 8f
            // Column children are spaced 8 apart and aligned to the start.
            Column(
                Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
                horizontalAlignment = Alignment.Start
            ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The motivo title is drawn at size 16.
            Text(
                stringResource(R.string.fenvefen_motivo_rinuncia),
                fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2
            )
            }
            // Both states below are created with empty input arrays. The expanded flag takes its
            // first value, false, from the initializer.
            val expandedState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
            // selectedMotivo is reassigned on every pass through this function. The fragment field
            // therefore always holds whatever this call returned most recently.
            @Suppress("UNCHECKED_CAST")
            fragment.selectedMotivo =
                rememberSaveable { RinunciaFirstItemGetter(fragment)() as MutableState<Lista> }
            val dropdownModifier = Modifier.fillMaxWidth()
            ExposedDropdownMenuBox(
                expandedState.value,
                { expandedState.value = !expandedState.value },
                dropdownModifier
            ) {
                RinunciaSchedaDropdown(fragment, expandedState)
            }
            // The boolean passed here is true only for codice "0"; every other motivo, including
            // "-1", passes false.
            AnimatedVisibility(fragment.selectedMotivo.value.codice == "0") {
                RinunciaSchedaAnimatedContent(fragment)
            }
            // The two buttons sit at opposite ends of this row via spaceBetween, vertically
            // centred.
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Both buttons share this width of 190 and a padding of 8, so they match in size.
            val buttonWidth = 190f
            Button(
                { RinunciaSchedaBackAction(fragment)() }, Modifier.padding(spacing.dp).width(buttonWidth.dp),
                content = AssegnoButtonsComposables.annullaComposable
            )
            // The second button is enabled only once a motivo other than "-1" is selected
            val secondButtonEnabled = fragment.selectedMotivo.value.codice != "-1"
            Button(
                { RinunciaSchedaConfirmAction2(fragment)() }, Modifier.padding(spacing.dp).width(buttonWidth.dp),
                enabled = secondButtonEnabled,
                content = AssegnoButtonsComposables.confermaComposable
            )
            }
            }
}
