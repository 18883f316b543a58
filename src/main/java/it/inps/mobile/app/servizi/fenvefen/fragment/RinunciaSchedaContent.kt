/*
 * Builds the rinuncia screen for a scheda, with a motivo picked from fragment.motivi in a
 * dropdown, an extra free-text field when the chosen motivo has codice "0", and cancel and confirm
 * buttons. The chosen motivo and the free text live in the fragment's selectedMotivo and
 * motivoRinuncia states. These composables write them, and confermaRinuncia reads them on confirm.
 * Changing selectedMotivo recomposes the field text, the free-text visibility and the confirm
 * button's enabled state together. Confirming either shows a warning dialog for an empty free text
 * or starts RinunciaSubmitTask.
 */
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
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.navigation.fragment.NavHostFragment
import app.dialog.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.tablet.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RinunciaSchedaContent(
    fragment: RinunciaSchedaFragment,
) {
            val spacing = 8f
            Column(
                Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
                horizontalAlignment = Alignment.Start
            ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.fenvefen_motivo_rinuncia),
                fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2
            )
            }
            // Both states below are created with empty input arrays. The expanded flag takes its
            // first value, false, from the initializer.
            val expandedState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
            // fragment.motivi must hold at least one element, since its first entry is the
            // starting selection. rememberSaveable returns the same state on later recompositions,
            // so this assignment keeps rebinding the fragment to the one state object.
            @Suppress("UNCHECKED_CAST")
            fragment.selectedMotivo =
                rememberSaveable { mutableStateOf(fragment.motivi[0]) }
            val dropdownModifier = Modifier.fillMaxWidth()
            // onExpandedChange flips expandedState, so a tap on the field opens a closed menu and
            // closes an open one. MotivoDropdown reads the same state for both the menu and the
            // arrow icon.
            ExposedDropdownMenuBox(
                expandedState.value,
                { expandedState.value = !expandedState.value },
                dropdownModifier
            ) {
                MotivoDropdown(fragment, expandedState)
            }
            // The free-text field is composed only while codice is "0", and
            // AltraMotivazioneContent assigns fragment.motivoRinuncia when it composes.
            AnimatedVisibility(fragment.selectedMotivo.value.codice == "0") {
                AltraMotivazioneContent(fragment)
            }
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Each button is 190 dp wide with 8 dp padding on every side, so the row needs 2 ×
            // (190 + 16) = 412 dp.
            val buttonWidth = 190f
            // Cancel pops the back stack of the fragment's NavController without submitting
            // anything.
            Button(
                { NavHostFragment.findNavController(fragment).popBackStack() }, Modifier.padding(spacing.dp).width(buttonWidth.dp),
                content = { Text(stringResource(R.string.annulla).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold) }
            )
            // The second button is enabled only once a motivo other than "-1" is selected
            val secondButtonEnabled = fragment.selectedMotivo.value.codice != "-1"
            Button(
                { confermaRinuncia(fragment) }, Modifier.padding(spacing.dp).width(buttonWidth.dp),
                enabled = secondButtonEnabled,
                content = { Text(stringResource(R.string.conferma).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold) }
            )
            }
            }
}

/**
 * The motivo field and its menu: one item per motivo of the fragment; choosing one stores it and
 * closes the menu.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ExposedDropdownMenuBoxScope.MotivoDropdown(
    fragment: RinunciaSchedaFragment,
    expanded: MutableState<Boolean>
) {
        TextField(
            fragment.selectedMotivo.value.descrizione.toString(),
            {},
            Modifier.fillMaxWidth(),
            readOnly = true,
            label = {},
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
            maxLines = 2,
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        ExposedDropdownMenu(
            expanded.value,
            {
                // Dismissing the menu only closes it, and the current selection is kept.
                expanded.value = false
            },
            Modifier.fillMaxWidth()
        ) {
            for (lista in fragment.motivi) {
                DropdownMenuItem(
                    {
                        // Writing the state recomposes every reader of selectedMotivo, including
                        // the confirm button and the free-text visibility.
                        fragment.selectedMotivo.value = lista
                        expanded.value = false
                    },
                    Modifier.fillMaxWidth()
                ) {
                    Text(lista.descrizione.toString())
                }
            }
        }
}

/**
 * The free-text motivo, shown when the chosen motivo is "0" (other).
 */
@Composable
private fun AltraMotivazioneContent(fragment: RinunciaSchedaFragment) {
        // This is reassigned on every run, so fragment.motivoRinuncia always holds the state from
        // the latest call.
        fragment.motivoRinuncia = rememberSaveable { mutableStateOf("") }
        Column {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.fenvefen_specificare_motivo), fontSize = 16.sp,
                    fontWeight = FontWeight.Bold, maxLines = 2
                )
            }
            // Each keystroke is written straight into fragment.motivoRinuncia, which
            // confermaRinuncia later reads, and the field keeps to one line.
            TextField(
                fragment.motivoRinuncia.value, { fragment.motivoRinuncia.value = it }, Modifier.fillMaxWidth(),
                label = { Text("") }, singleLine = true
            )
        }
}

/**
 * Because && stops at the first false test, motivoRinuncia is read only when codice is "0". That
 * is the case in which AltraMotivazioneContent is shown and has set the field.
 */
private fun confermaRinuncia(fragment: RinunciaSchedaFragment) {
        if (fragment.selectedMotivo.value.codice == "0" && fragment.motivoRinuncia.value.length == 0) {
            val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.assegnotemporaneo_compilare_campi)
            builder.setPositiveButton(android.R.string.ok, DialogClickListener(13))
            builder.show()
        } else {
            // Otherwise the submit task is started and kept in fragment.loadTask, so a codice "0"
            // with an empty free text never reaches here.
            fragment.loadTask = fragment.RinunciaSubmitTask().execute()
        }
}
