/*
 * Draws the split-mode section of a SchedaMinoreFragment, in which G lays out a column holding a
 * title row and then a radio list of three split options. Before any drawing it reads
 * fragment.selectedOptionText, which both decides visibility and can overwrite the current split.
 * The radio list receives the view model's selectedRipartizione, the same state this code writes,
 * together with a SchedaMinoreTextUpdater built on the same fragment. Every call returns Unit, and
 * all output goes through the composer.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.tablet.R

/**
 * Modalità di ripartizione section: title row followed by the three split options.
 * Hidden when the selected parent type has codice "4".
 */
class ModalitaRipartizioneContent(val fragment: SchedaMinoreFragment) : kotlin.jvm.internal.l_2(3),
    tk.q {
    override fun G(scopeArg: Any, composerArg: Any, changedArg: Any): Any {
        val visibilityScope = scopeArg as t.v_2
        val composer = composerArg as n0.h_2
        (changedArg as Number).toInt()
        // This runs on every call, before the visibility test. With codice "3", both the view
        // model's split and the fragment's ripartizioneCodice are set to "2", the code of the
        // second option, Figlio_AssegnoRichiesto50Consenso. Because "3" is not "4", the section is
        // then drawn.
        if (fragment.selectedOptionText.value.codice == "3") {
            fragment.getViewModel().selectedRipartizione.value = "2"
            fragment.ripartizioneCodice.value = "2"
        }
        // With codice "4" nothing is emitted at all, and the stored split values are left as they
        // are.
        if (fragment.selectedOptionText.value.codice != "4") {
            composer.e(-483455358) // start column
            // The row's modifier and the call made after the title are both derived from this one
            // base modifier.
            val modifier = y0.h_2.a_2.j
            val verticalColumn = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314) // start layout
            val densityLocal = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(densityLocal) as n2.b_2
            val layoutDirLocal = androidx.compose.ui.platform.z0_2.k_4
            val layoutDir = composer.o(layoutDirLocal) as n2.j_2
            val viewConfigLocal = androidx.compose.ui.platform.z0_2.o_3
            val viewConfig = composer.o(viewConfigLocal) as androidx.compose.ui.platform.t2_2
            val cx = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(modifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) composer.y(cx) else composer.C()
            composer.v()
            val setMeasure = t1.f_2.a_2.e_4
            a0.e_2.L(composer, verticalColumn, setMeasure)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDir = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDir, setLayoutDir)
            val setViewConfig = t1.f_2.a_2.g
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfig, setViewConfig, composer), composer,
                2058660585, -1163856341)

            // The row repeats the column's setup with the same composition locals and setter
            // values, but it reads density, layout direction and view configuration from the
            // composer again.
            val rowModifier = y.o1_2.g(modifier)
            val centerV = y0.a_2.a_3.j
            composer.e(693286680) // row
            val horizontalRow = y.h1_2.a(y.d_2.a, centerV, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(densityLocal) as n2.b_2
            val rowLayoutDir = composer.o(layoutDirLocal) as n2.j_2
            val rowViewConfig = composer.o(viewConfigLocal) as androidx.compose.ui.platform.t2_2
            val rowScopeContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) composer.y(cx) else composer.C()
            be.u_2.k(0, rowScopeContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, horizontalRow, setMeasure, composer,
                    rowDensity, setDensity, composer, rowLayoutDir, setLayoutDir, composer, rowViewConfig,
                    setViewConfig, composer), composer, 2058660585, -678309503)

            // Main Text
            val modName = bj.e_2.J(R.string.fenvefen_modalita_ripartizione, composer)
            // The weight check can only throw for a value not above zero, so with the literal 1.0f
            // it always passes.
            if (!(1.0f > 0.0)) {
                val message = StringBuilder("invalid weight ").append(1.0f).append("; must be greater than zero")
                    .toString()
                throw IllegalArgumentException(message)
            }
            val inspectorInfo = androidx.compose.ui.platform.m1_2.a_5
            // This weight modifier, built from 1.0f and true, is the one the title text receives,
            // so modifier itself is not applied to the title.
            val weightModifier = y.w0_2(1.0f, true)
            modifier.w0(weightModifier)
            u7_2.b(modName,
                weightModifier,
                0L,
                f6.a_2.B(16),
                null,
                e2.x_2.y,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false, 1, null, null, composer, 199680, 3072, 57300)
            e.b_2.h(composer)
            b1.k_2.e(y.o1_2.h(modifier, 8f), composer, 6)

            // The options are listed in the order 1, 2, 0 rather than by code. Each pairs its code
            // with a label looked up by key in the view model's labels map and with an explanatory
            // string resource.
            val testList = b1.k_2.T(
                Lista(
                    "1",
                    b1.k_2.m(null, fragment.getViewModel().labels["Figlio_AssegnoRichiesto100"]),
                    true,
                    bj.e_2.J(R.string.fenvefen_info_ripartizione_100_richiedente, composer)
                ),
                Lista(
                    "2",
                    b1.k_2.m(null, fragment.getViewModel().labels["Figlio_AssegnoRichiesto50Consenso"]),
                    true,
                    bj.e_2.J(R.string.fenvefen_info_ripartizione_50_genitori, composer)
                ),
                Lista(
                    "0",
                    b1.k_2.m(null, fragment.getViewModel().labels["Figlio_AssegnoRichiesto50NonConsenso"]),
                    true,
                    bj.e_2.J(R.string.fenvefen_info_ripartizione_50_no_consenso, composer)
                )
            )
            // ripartizioneEnabled is read once at this call, while selectedRipartizione is passed
            // as the state holder itself rather than as its current value.
            SchedaMinoreFragment.RadioListaContent(
                fragment,
                testList,
                fragment.getViewModel().selectedRipartizione,
                fragment.ripartizioneEnabled.value,
                SchedaMinoreTextUpdater(fragment),
                composer,
                32776,
                0)
            // e.b_2.h(composer) is called a second time here, after the radio list, just as it was
            // called after the title row.
            e.b_2.h(composer)
        }
        return Unit
    }
}
