/*
 * Builds the declarations screen as one scrolling column: a bold title, a first checkbox row, a
 * card with the responsibility list and privacy notice taken from the view model's fieldValues, a
 * second checkbox row, and a forward button. The checked state lives in the fragment as
 * firstToggle and secondToggle. The checkboxes only read those values, and taps go to
 * DichiarazioniCheckedLambda and DichiarazioniAccettazioneSetter. The button, wired to
 * DichiarazioniNavigazioneRiepilogo, is enabled from the current values of both toggles.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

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
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import app.fenvefen.ui.AssegnoButtonLambdas
import app.fenvefen.ui.PagamentoViewModel
import it.inps.mobile.app.tablet.R

@Composable
fun DichiarazioniContent(dichiarazioniFragment: DichiarazioniFragment) {
            // Every child builds its own chain from this bare Modifier, so the padding or width
            // set on one element never carries over to another.
            val modifier = Modifier
            // The main column fills the available space and scrolls.
            val mainModifier = modifier.fillMaxSize().verticalScroll(rememberScrollState())
            val alignment = Alignment.Start
            // spacedBy(8.dp) puts 8dp between each pair of the five direct children: the title
            // row, the first checkbox row, the card, the second checkbox row and the button.
            Column(mainModifier, Arrangement.spacedBy(8.dp), alignment) {
            val arrangement = Arrangement.Start
            val rowAlignment = Alignment.CenterVertically
            Row(modifier.fillMaxWidth(), arrangement, rowAlignment) {
            Text(
                stringResource(R.string.assegnotemporaneo_dichiarazioni),
                modifier.padding(16.dp),
                colorResource(R.color.colorPrimary),
                18.sp, fontWeight = FontWeight.Bold, maxLines = 1
            )
            }
            Row(modifier.padding(8.dp), arrangement, rowAlignment) {
            // The checkbox shows the fragment's state; a tap goes to DichiarazioniCheckedLambda.
            Checkbox(
                dichiarazioniFragment.firstToggle.value,
                DichiarazioniCheckedLambda(dichiarazioniFragment),
                colors = CheckboxDefaults.colors(colorResource(R.color.colorPrimary))
            )
            // If the lookup gives null, Kotlin's toString() on a null receiver yields the text
            // "null", and that text is what gets shown.
            Text(
                dichiarazioniFragment.viewModel.fieldValues["Dichiarazione_Responsabilita"].toString()
            )
            }
            // The card between the two checkbox rows fills the width, is spaced 16f, and shows
            // the declarations (responsibility list, then the privacy notice).
            Card(
                modifier.fillMaxWidth().padding(16.dp),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                val viewModel = dichiarazioniFragment.viewModel
                val responsabilita = viewModel.fieldValues["Dichiarazione_ResponsabilitaElencoPuntato"].toString()
                // String concatenation turns a null lookup into the literal "null", so a missing
                // key still yields "<h2>null</h2><br>" rather than failing.
                val intestazione = "<h2>" + viewModel.fieldValues["Dichiarazione_IntestazioneInformativa"] + "</h2><br>"
                val privacy = viewModel.fieldValues["Dichiarazione_Privacy"] + "<br>"
                // fromHtml returns a Spanned, and calling toString() on it drops every span. The
                // <h2> heading therefore shows in the same style as the body, and only the text
                // and the line breaks from <br> remain.
                Text(
                    HtmlCompat.fromHtml(responsabilita + "<br><br>" + intestazione + privacy, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                    modifier.padding(8.dp)
                )
            }
            Row(modifier.padding(8.dp), arrangement, rowAlignment) {
            // A tap is routed to DichiarazioniAccettazioneSetter. The checkbox itself only reads
            // the state.
            Checkbox(
                dichiarazioniFragment.secondToggle.value,
                DichiarazioniAccettazioneSetter(dichiarazioniFragment),
                colors = CheckboxDefaults.colors(colorResource(R.color.colorPrimary))
            )
            Text(
                dichiarazioniFragment.viewModel.fieldValues["Dichiarazione_DichiaroLetturaPrivacy"].toString()
            )
            }
            val widthModifier = modifier.padding(8.dp).width(190.dp)
            // align(Alignment.CenterHorizontally) works only inside the surrounding Column's
            // scope, and it centres the 190dp-wide button within the full column width.
            val boxModifier = widthModifier.align(Alignment.CenterHorizontally)
            // the confirm button is enabled only once both declarations are checked
            val allAccepted = dichiarazioniFragment.firstToggle.value && dichiarazioniFragment.secondToggle.value
            // The arguments are positional: onClick is a DichiarazioniNavigazioneRiepilogo for
            // this fragment, then the modifier, then allAccepted as the enabled flag.
            Button(
                DichiarazioniNavigazioneRiepilogo(dichiarazioniFragment),
                boxModifier,
                allAccepted,
                content = AssegnoButtonLambdas.avantiButtonLambda
            )
            }
}
