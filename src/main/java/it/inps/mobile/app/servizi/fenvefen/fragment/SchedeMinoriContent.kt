package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.PagamentoViewModel
import it.inps.mobile.app.tablet.R

/**
 * Draws the title row from R.string.assegnotemporaneo_schede_minori, then either the children list
 * or, when the view model holds no child, a centred message.
 */
@Composable
fun SchedeMinoriContent(schedeMinoriFragment: SchedeMinoriFragment) {
            val modifierCompanion = Modifier
            // Fills the screen and pads by 16f. The children below are spaced 8f apart.
            val columnModifier = modifierCompanion.fillMaxSize().padding(16.dp)
            // Outer column
            Column(columnModifier, Arrangement.spacedBy(8.dp), Alignment.Start) {
            // Title row
            val rowModifier = modifierCompanion.fillMaxWidth()
            Row(rowModifier, Arrangement.Start, Alignment.CenterVertically) {
            Text(
                stringResource(R.string.assegnotemporaneo_schede_minori), color =
                colorResource(R.color.colorPrimary), fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1
            )
            }

            val fragment = schedeMinoriFragment
            // figli is read again on every run, so the chosen branch always follows the current
            // list.
            if (!fragment.viewModel.figli.isEmpty()) {
                // SchedeMinoriList gets the fragment itself, so it reads its data through
                // the same fragment.
                LazyColumn(content = SchedeMinoriList(fragment))
            } else {
                // Empty state: centered message
                val emptyModifier = modifierCompanion.fillMaxSize()
                val horizontalAlignment = Alignment.CenterHorizontally
                val verticalArrangement = Arrangement.Center
                Column(emptyModifier, verticalArrangement, horizontalAlignment) {
                Text(
                    stringResource(R.string.assegnotemporaneo_nessun_minore)
                )
                }
            }
            }
}
