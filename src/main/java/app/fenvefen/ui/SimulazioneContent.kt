package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import kotlin.jvm.internal.Lambda

/**
 * Simulation form: a column holding, in order, a title row, six child counters, a warning section,
 * the ISEE section, a declaration checkbox and the reset and calculate buttons.
 */
class SimulazioneContent(val fragment: SimulazioneFragment) : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {

    override fun invoke(p1: n0.h_2, p2: Int) {
        val composer = p1
        if ((p2 and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // Outer scrollable column
            val modifier = y0.h_2.a_2.j
            val scrollModifier = b.g_2.z(
                y.o1_2.f(modifier),
                b.g_2.q(composer)
            )
            val horizontalAlignment = y0.a_2.a_3.m
            composer.e(-483455358)
            val columnPolicy = y.q.a(y.d_2.c, horizontalAlignment, composer)
            composer.e(-1323940314)
            val densityLocal = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(densityLocal) as n2.b_2
            val layoutDirectionLocal = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val viewConfigurationLocal = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(scrollModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)
            val columnScope = y.t_2.a
            // Title row
            val rowModifier = y.o1_2.g(modifier)
            val verticalAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowPolicy = y.h1_2.a(y.d_2.a, verticalAlignment, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(densityLocal) as n2.b_2
            val rowLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val rowViewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -678309503
            )
            val simulazioneFragment = fragment
            val title = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_dati_per_la_simulazione)
            // The 16 is reused for the title and for two spacing arguments of both dividers, so
            // changing it moves all three.
            val padding = 16f
            val titleModifier = q8.d_2.E(modifier, padding)
            val titleColor = q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorPrimary, composer)
            val titleSize = f6.a_2.B(18)
            val titleWeight = e2.x_2.y
            u7_2.b(title, titleModifier, titleColor, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199728, 3072, 57296)
            // These five calls end the title row. The same sequence ends the column at the bottom,
            // so the counters that follow are placed in the column, not the row.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            val string1 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni)
            // Each counter gets its own handler object. Keep each handler paired with the field
            // whose value it is shown beside.
            simulazioneFragment.CounterField(string1, simulazioneFragment.figliMinorenni.value, ActionButton(simulazioneFragment), composer, 4096)
            val string2 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni_dis_no_auto_sufficienti)
            simulazioneFragment.CounterField(string2, simulazioneFragment.figliMinorenniDisNoAutoSufficienti.value, SimulazioneSecondValueSetter(simulazioneFragment), composer, 4096)
            val string3 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni_dis_gravi)
            simulazioneFragment.CounterField(string3, simulazioneFragment.figliMinorenniDisGravi.value, SimulazioneDisGraviUpdater(simulazioneFragment), composer, 4096)
            val string4 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_minorenni_dis_medi)
            simulazioneFragment.CounterField(string4, simulazioneFragment.figliMinorenniDisMedi.value, SimulazioneDisMediUpdater(simulazioneFragment), composer, 4096)
            val string5 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_maggiorenni_fino_al_ventunesimo_anno)
            val figliMaggiorenni = simulazioneFragment.figliMaggiorenni
            simulazioneFragment.CounterField(string5, figliMaggiorenni.value, SimulazioneInputHandler(simulazioneFragment), composer, 4096)
            val string6 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_maggiorenni_dis_fino_al_ventunesimo_anno)
            val figliMaggiorenniDis = simulazioneFragment.figliMaggiorenniDis
            simulazioneFragment.CounterField(string6, figliMaggiorenniDis.value, SimulazioneNoteHandler(simulazioneFragment), composer, 4096)
            val string7 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_figli_maggiorenni_dis_ventunesimo_anno_compiuto)
            val figliMaggiorenniDisCompiuto = simulazioneFragment.figliMaggiorenniDisCompiuto
            simulazioneFragment.CounterField(string7, figliMaggiorenniDisCompiuto.value, SimulazioneDateHandler(simulazioneFragment), composer, 4096)
            val dividerModifier = q8.d_2.I(modifier, 0.0f, padding, 0.0f, padding, 5)
            val firstDividerColor = d1.y_2.e
            // The second divider reads secondThickness, so both dividers stay at the same
            // thickness.
            val thickness = 1f
            val secondThickness = thickness
            g0.w0_2.a(dividerModifier, firstDividerColor, thickness, 0.0f, composer, 438, 8)
            // Set when none of the adult-children counters holds a positive total
            val maggiorenni = bl.i_2.n0(figliMaggiorenni.value)
            val countMaggiorenni = maggiorenni?.toInt() ?: 0
            val maggiorenniDis = bl.i_2.n0(figliMaggiorenniDis.value)
            val countMaggiorenniDis = maggiorenniDis?.toInt() ?: 0
            val maggiorenniDisCompiuto = bl.i_2.n0(figliMaggiorenniDisCompiuto.value)
            // A null from bl.i_2.n0 counts as 0. For example, 0, null and 2 sum to 2, so noAdults
            // is false; 0, 0 and 0 give true.
            val noAdults = countMaggiorenni + countMaggiorenniDis + (maggiorenniDisCompiuto?.toInt() ?: 0) <= 0
            val nessunFiglioMaggiorenne = simulazioneFragment.nessunFiglioMaggiorenne
            // This is written on every pass before the visibility call below reads it, so the
            // warning follows the counters within the same pass.
            nessunFiglioMaggiorenne.value = noAdults
            t.u_2.c(
                columnScope,
                nessunFiglioMaggiorenne.value,
                null,
                null,
                null,
                null,
                b1.k_2.p(composer, 1509766592, MadreEtaInferioreWarning(simulazioneFragment)),
                composer,
                1572870,
                30
            )
            val string8 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_sono_in_possesso_isee)
            val possessoIsee = simulazioneFragment.possessoIsee
            app.components.CheckboxComposables.LabeledCheckbox(string8, possessoIsee.value, null, null, false, false, false, SimulazioneToggleAction(simulazioneFragment), composer, 0, 124)
            // The amount section is indented by 52 under its checkbox and is visible only while
            // possessoIsee is true.
            val iseeModifier = q8.d_2.I(modifier, 52, 0.0f, 0.0f, 0.0f, 14)
            t.u_2.c(
                columnScope,
                possessoIsee.value,
                iseeModifier,
                null,
                null,
                null,
                b1.k_2.p(composer, 1241610487, ImportoIseeVisibilityContent(simulazioneFragment)),
                composer,
                1573254,
                28
            )
            // Shown while the ISEE amount is missing or below 25000
            val importoIsee = bl.i_2.n0(simulazioneFragment.importoIsee.value)
            // This check does not look at possessoIsee. For example, no amount or 24999 shows the
            // content, and 25000 hides it.
            t.u_2.c(
                columnScope,
                if (importoIsee != null) importoIsee.toInt() < 25000 else true,
                null,
                null,
                null,
                null,
                b1.k_2.p(composer, 1292295480, IseeSottoSogliaContent(simulazioneFragment)),
                composer,
                1572870,
                30
            )
            val viewModel = simulazioneFragment.viewModel
            // Both labels come from the view model's map by key. A missing key gives null, which
            // is handed to b1.k_2.m as is. The casts throw if viewModel holds another type.
            app.components.CheckboxComposables.LabeledCheckbox(
                b1.k_2.m(null, (viewModel.value as SimulazioneViewModel).labels["Figlio_DichiarazioneMaggiorazioneArt4"]),
                simulazioneFragment.maggiorazioneArt4.value,
                b1.k_2.h(
                    arrayOf(b1.k_2.m(null, (viewModel.value as SimulazioneViewModel).labels["Figlio_DichiarazioneMaggiorazioneArt4Punto1"]))
                ),
                null,
                false,
                false,
                false,
                SimulazioneFlagSetter(simulazioneFragment),
                composer,
                512,
                120
            )
            // Same spacing and thickness as the first divider, with d1.y_2.f instead of d1.y_2.e.
            g0.w0_2.a(q8.d_2.I(modifier, 0.0f, padding, 0.0f, padding, 5), d1.y_2.f, secondThickness, 0.0f, composer, 438, 8)
            val string9 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_pulisci_campi)
            // The reset button is placed above the calculate button.
            simulazioneFragment.SimulazioneButton(string9, SimulazioneResetAction(simulazioneFragment), composer, 512)
            val string10 = simulazioneFragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_calcola_importo_assegno_mensile)
            simulazioneFragment.SimulazioneButton(string10, SimulazioneStartAction(simulazioneFragment), composer, 512)
            // These close the column opened at the top and must match the calls after the title
            // row in count and order.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
