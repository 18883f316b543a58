/*
 * Lays out the simulation form directly from the fragment's state holders. Each field reads its
 * current string value during composition and sends edits to a handler object built around the
 * fragment. Two visibility decisions are derived on every pass: the no-adult-children flag, which
 * is also written back into the fragment, and whether the ISEE amount is low or missing enough to
 * show the declaration section. Labels come from string resources, except the art. 4 declaration
 * texts, which come from the view model's fieldValues map.
 */
package app.fenvefen.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * Simulation form: a column holding, in order, a title row, seven child counters, a warning section,
 * the ISEE section, a declaration checkbox and the reset and calculate buttons.
 */
@Composable
fun SimulazioneContent(fragment: SimulazioneFragment) {
            // Outer scrollable column
            val modifier = Modifier
            // verticalScroll with rememberScrollState keeps the scroll position across
            // recompositions, so the long form stays where the user left it.
            val scrollModifier = modifier.fillMaxSize().verticalScroll(rememberScrollState())
            val horizontalAlignment = Alignment.CenterHorizontally
        Column(scrollModifier, horizontalAlignment = horizontalAlignment) {
            // Title row
            val rowModifier = modifier.fillMaxWidth()
            val verticalAlignment = Alignment.Top
            Row(rowModifier, verticalAlignment = verticalAlignment) {
            val simulazioneFragment = fragment
            val title = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_dati_per_la_simulazione)
            // 16 is the shared spacing: it pads the title and, through the second padding value,
            // both dividers.
            val padding = 16f
            val titleModifier = modifier.padding(padding.dp)
            val titleColor = colorResource(it.inps.mobile.app.tablet.R.color.colorPrimary)
            val titleSize = 18.sp
            val titleWeight = FontWeight.Bold
            // maxLines = 1 keeps the title on a single line however long the translated text is.
            Text(title, titleModifier, titleColor, titleSize, fontWeight = titleWeight, maxLines = 1)
            }
            val simulazioneFragment = fragment
            val padding = 16f
            val string1 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni)
            // Each counter gets its label, its current text and a change callback; most callbacks
            // build a fresh handler per change, while the gravi and medi counters pass an updater
            // object directly.
            simulazioneFragment.ValueField(string1, simulazioneFragment.numFigliMinorenni.value) { SimulazioneValueSetter2(simulazioneFragment)(it) }
            val string2 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni_dis_no_auto_sufficienti)
            simulazioneFragment.ValueField(string2, simulazioneFragment.numFigliMinorenniDisabiliNonAutosuff.value) { SimulazioneSecondValueSetter(simulazioneFragment)(it) }
            val string3 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni_dis_gravi)
            simulazioneFragment.ValueField(string3, simulazioneFragment.numFigliMinorenniDisabiliGravi.value, SimulazioneW0Updater(simulazioneFragment))
            val string4 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni_dis_medi)
            simulazioneFragment.ValueField(string4, simulazioneFragment.numFigliMinorenniDisabiliMedi.value, SimulazioneX0Updater(simulazioneFragment))
            val string5 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_maggiorenni_fino_al_ventunesimo_anno)
            // The three adult counters are kept as state holders because their values are read
            // again below to derive the warning flag.
            val figliMaggiorenni = simulazioneFragment.numFigliUnder21
            simulazioneFragment.ValueField(string5, figliMaggiorenni.value) { SimulazioneInputHandler(simulazioneFragment)(it) }
            val string6 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_maggiorenni_dis_fino_al_ventunesimo_anno)
            val figliMaggiorenniDis = simulazioneFragment.numFigliUnder21Disabili
            simulazioneFragment.ValueField(string6, figliMaggiorenniDis.value) { SimulazioneNoteHandler(simulazioneFragment)(it) }
            val string7 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_maggiorenni_dis_ventunesimo_anno_compiuto)
            val figliMaggiorenniDisCompiuto = simulazioneFragment.numFigliOver21Disabili
            simulazioneFragment.ValueField(string7, figliMaggiorenniDisCompiuto.value) { SimulazioneDateHandler(simulazioneFragment)(it) }
            val dividerModifier = modifier.padding(vertical = padding.dp)
            val firstDividerColor = Color.Gray
            val thickness = 1f
            val secondThickness = thickness
            Divider(dividerModifier, firstDividerColor, thickness.dp)
            // Set when none of the adult-children counters holds a positive total
            val maggiorenni = figliMaggiorenni.value.toIntOrNull()
            val countMaggiorenni = maggiorenni?.toInt() ?: 0
            val maggiorenniDis = figliMaggiorenniDis.value.toIntOrNull()
            val countMaggiorenniDis = maggiorenniDis?.toInt() ?: 0
            val maggiorenniDisCompiuto = figliMaggiorenniDisCompiuto.value.toIntOrNull()
            // A counter that is not a number counts as 0. For example, 0, empty and 2 sum to 2, so
            // noAdults is false; 0, 0 and 0 give true.
            val noAdults = countMaggiorenni + countMaggiorenniDis + (maggiorenniDisCompiuto?.toInt() ?: 0) <= 0
            val nessunFiglioMaggiorenne = simulazioneFragment.nessunFiglioMaggiorenne
            // Storing the derived flag each pass keeps the fragment's nessunFiglioMaggiorenne in
            // step with the counters shown, and the next line reads it back.
            nessunFiglioMaggiorenne.value = noAdults
            // The warning animates in when the flag turns true and out when any adult counter
            // becomes positive.
            AnimatedVisibility(nessunFiglioMaggiorenne.value) {
                MadreEtaInferioreWarning(simulazioneFragment)
            }
            val string8 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_sono_in_possesso_isee)
            val possessoIsee = simulazioneFragment.iseePresente
            // Checkbox state comes from iseePresente; each change builds a SimulazioneToggleAction
            // and passes it the new checked value.
            CheckBoxGroup.CheckBoxGroupContent(string8, possessoIsee.value, onCheckedChange = { SimulazioneToggleAction(simulazioneFragment)(it) })
            // The 52 dp start padding indents the ISEE amount field under its checkbox, and it
            // only shows while iseePresente is true.
            val iseeModifier = modifier.padding(start = 52.dp)
            AnimatedVisibility(possessoIsee.value, iseeModifier) {
                ImportoIseeVisibilityContent(simulazioneFragment)
            }
            // Shown while the ISEE amount is missing or below 25000
            val importoIsee = simulazioneFragment.iseeValore.value.toIntOrNull()
            AnimatedVisibility(
                if (importoIsee != null) importoIsee.toInt() < 25000 else true
            ) {
                DichiarazioneAnimatedContent(simulazioneFragment)
            }
            // The art. 4 checkbox takes its title and one option text from this view model, and
            // its checked value from dichiarazioneArt4.
            val viewModel = SimulazioneFragment.getViewModel(simulazioneFragment)
            // Both labels come from the view model's map by key. A missing key gives an empty text.
            CheckBoxGroup.CheckBoxGroupContent(
                viewModel.fieldValues["Figlio_DichiarazioneMaggiorazioneArt4"].orEmpty(),
                simulazioneFragment.dichiarazioneArt4.value,
                arrayListOf(viewModel.fieldValues["Figlio_DichiarazioneMaggiorazioneArt4Punto1"].orEmpty()),
                onCheckedChange = SimulazioneFlagSetter(simulazioneFragment)
            )
            // Same spacing and thickness as the first divider, in a lighter colour.
            Divider(modifier.padding(vertical = padding.dp), Color.LightGray, secondThickness.dp)
            val string9 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_pulisci_campi)
            // Reset passes SimulazioneResetAction itself as the click handler, built once per
            // composition.
            simulazioneFragment.ActionButton(string9, SimulazioneResetAction(simulazioneFragment))
            val string10 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_calcola_importo_assegno_mensile)
            // The calculate button instead builds a new SimulazioneStartAction on every click and
            // runs it.
            simulazioneFragment.ActionButton(string10) { SimulazioneStartAction(simulazioneFragment)() }
        }
}
