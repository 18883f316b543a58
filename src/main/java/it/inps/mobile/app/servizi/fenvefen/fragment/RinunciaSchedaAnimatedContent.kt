package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.AssegnoButtonsComposables
import it.inps.mobile.app.tablet.R

/**
 * Animated content of the RinunciaSchedaFragment: the motivo label and its input field.
 */
@Composable
fun RinunciaSchedaAnimatedContent(
    fragment: RinunciaSchedaFragment
) {
        // The state is created with an empty key array and an empty string as its
        // initial value.
        val motivoState = rememberSaveable { mutableStateOf("") }
        // This is reassigned on every run, so fragment.motivoRinuncia always holds the state from
        // the latest call. The assignment must come before the input field reads
        // fragment.motivoRinuncia.value below.
        fragment.motivoRinuncia = motivoState

        val modifier = Modifier
        Column {
        // Row holding the motivo label
        val rowModifier = modifier.fillMaxWidth()
        Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.fenvefen_specificare_motivo), fontSize = 16.sp,
            fontWeight = FontWeight.Bold, maxLines = 2
        )
        }

        // Motivo input field
        val inputModifier = modifier.fillMaxWidth()
        // The field shows fragment.motivoRinuncia.value and sends edits to
        // RinunciaSchedaStringSetter(fragment).
        TextField(
            fragment.motivoRinuncia.value, RinunciaSchedaStringSetter(fragment), inputModifier,
            label = AssegnoButtonsComposables.emptyTextComposableTwo, singleLine = true
        )
        }
}
