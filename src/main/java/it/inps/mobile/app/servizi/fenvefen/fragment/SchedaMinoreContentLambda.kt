package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import it.inps.mobile.app.tablet.R

/**
 * Lambda per il contenuto della scheda minore
 *
 * Builds one column holding the title row, the parent question row, the dropdown and, when
 * needed, the other parent's field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SchedaMinoreContentLambda(
    fragment: SchedaMinoreFragment
) {
            val modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())
            val verticalArrangement = Arrangement.spacedBy(8.dp)
            Column(modifier, verticalArrangement) {
                val modifier2 = Modifier.fillMaxWidth()
                Row(modifier2, verticalAlignment = Alignment.CenterVertically) {
                val text = stringResource(R.string.fenvefen_scheda_figlio)
                val colores = colorResource(R.color.colorPrimary)
                Text(text, color = colores, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                }
                val modifier3 = Modifier.fillMaxWidth()
                Row(modifier3, verticalAlignment = Alignment.CenterVertically) {
                val text2 = stringResource(R.string.assegnotemporaneo_presento_domanda)
                Text(text2, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                }
                // Both states are saved across recreation; the dropdown starts closed and the
                // selection starts from the first parent type.
                val checkedState = rememberSaveable { mutableStateOf(false) }
                // This is reassigned on every run of this lambda, so the fragment always holds the
                // state from the latest pass.
                @Suppress("UNCHECKED_CAST")
                fragment.selectedOptionText = rememberSaveable { SchedaMinoreFirstSchedaProvider(fragment)() as MutableState<TipoGenitore> }
                val modifier4 = Modifier.fillMaxWidth()
                val checked = isChecked(checkedState)
                ExposedDropdownMenuBox(checked, ToggleBooleanStateAction(checkedState), modifier4) {
                    SchedaMinoreDropdownMenuBox(fragment, checkedState)
                }
                // The other parent's content shows only when the selected option differs from
                // tipiGenitore[0]. An empty tipiGenitore fails on the [0] access.
                AnimatedVisibility(fragment.selectedOptionText.value != fragment.tipiGenitore[0]) {
                    SchedaMinoreAnimatedContentLambda(fragment)
                }
            }
}

private fun isChecked(checkedState: MutableState<Boolean>): Boolean {
            return checkedState.value
}
