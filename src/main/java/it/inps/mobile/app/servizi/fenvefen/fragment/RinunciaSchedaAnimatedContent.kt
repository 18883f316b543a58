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
        val motivoState = rememberSaveable { mutableStateOf("") }
        fragment.motivoRinuncia = motivoState

        val modifier = Modifier
        Column {
        val rowModifier = modifier.fillMaxWidth()
        Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.fenvefen_specificare_motivo), fontSize = 16.sp,
            fontWeight = FontWeight.Bold, maxLines = 2
        )
        }

        val inputModifier = modifier.fillMaxWidth()
        TextField(
            fragment.motivoRinuncia.value, RinunciaSchedaStringSetter(fragment), inputModifier,
            label = AssegnoButtonsComposables.emptyTextComposableTwo, singleLine = true
        )
        }
}
