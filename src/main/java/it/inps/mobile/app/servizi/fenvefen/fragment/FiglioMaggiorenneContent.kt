/*
 * Draws a scrollable form for one adult child with Jetpack Compose and, on the final button, turns
 * the user's answers into a Figlio added to fragment.viewModel().children. Every answer lives in a
 * state object created inside content: disability yes/no, degree, four declaration checkboxes,
 * family status, two parent CFs and a modification checkbox. The button's click lambda captures
 * all of these and reads them only at click time. Most rows repeat one block shape: a policy and
 * three composer.o reads, then an open sequence, the row's widgets, and the same five closing
 * composer calls.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import alerts.AlertButtonListener
import alerts.AlertOkListener
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import com.google.android.gms.internal.vision.w_2
import dialogs.DialogButtonListener
import dialogs.DialogOkListener
import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.AvantiCfGenitoreComposables

/**
 * Compose content of the form for an adult child in a new assegno unico application.
 */
class FiglioMaggiorenneContent(
    val fragment: NuovaDomandaFiglioMaggiorenneFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    /**
     * Passes both arguments to content unchanged. Because the class is a Lambda of arity 2 and
     * also a (n0.h_2, Int) -> Unit, it can be handed wherever such a two-argument function is
     * expected, with the fragment already captured by the constructor.
     */
    override fun invoke(p1: n0.h_2, p2: Int) {
        content(p1, p2)
    }

    /**
     * Builds the form top to bottom in a single call. Apart from the check at the top, changed is
     * not read. The fragment field is the only way the code reaches view models, options lists,
     * dialogs and navigation.
     */
    fun content(composer: n0.h_2, changed: Int) {
        // The body is skipped only when both conditions hold. For changed = 2, 2 and 0xb gives 2,
        // so composer.u() decides. For changed = 3, the mask gives 3, so the whole form is built
        // regardless of u(). When skipped, only composer.A() runs.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // Every row and field below derives its modifier from this same base value rather than
            // from a previous row's modifier. Padding or sizing added to one row therefore never
            // carries into the next.
            val modifier = y0.h_2.a_2.j
            // Wraps the base modifier with y.o1_2.f and then b.g_2.z, using b.g_2.q(composer). All
            // rows of the form are children of this single outer column.
            val scrollableModifier = b.g_2.z(y.o1_2.f(modifier), b.g_2.q(composer))
            val startAlignment = y0.a_2.a_3.l
            composer.e(-483455358)
            val columnPolicy = y.q.a(y.d_2.c, startAlignment, composer)
            composer.e(-1323940314)
            val columnDensity = composer.o(z0_2.c()) as n2.b_2
            val columnLayoutDirection = composer.o(z0_2.d()) as n2.j_2
            val columnViewConfiguration = composer.o(z0_2.e()) as t2_2
            val columnFactory = t1.f_2.a_2.a()
            val columnContent = d1.v_2.I(scrollableModifier)
            // w_2.O() is called only when composer.x() is not an n0.d_2. The identical check
            // precedes every row and column block in this file.
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            // composer.n() chooses between passing the block's factory to composer.y and calling
            // composer.C. Every block here has this branch, with t1.f_2.a_2.a() in the outer form
            // and nodeFactory in the CF section.
            if (composer.n()) {
                composer.y(columnFactory)
            } else {
                composer.C()
            }
            // Receives the block's content, built from its modifier, and a value that ad.f_2.f
            // makes from the composer, policy, density, layout direction and view configuration.
            // Those three values are read again through composer.o for every block instead of
            // being reused.
            be.u_2.k(
                0,
                columnContent,
                ad.f_2.f(
                    composer, composer, composer, columnPolicy, composer, columnDensity, composer,
                    columnLayoutDirection, composer, columnViewConfiguration, composer, composer
                ),
                composer,
                2058660585,
                -1163856341
            )
            // Kept for the two places that need the column receiver: the conditional CF section
            // and the button's alignment.
            val columnScope = y.t_2.a
            val titleRowModifier = y.o1_2.g(modifier)
            val centerVertically = y0.a_2.a_3.j
            composer.e(693286680)
            val horizontalStart = y.d_2.a
            // horizontalStart and centerVertically are shared by every outer row's policy from
            // here down to the modifica row. Changing either local changes the alignment of all
            // those rows at once.
            val titleRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
            composer.e(-1323940314)
            val titleRowDensity = composer.o(z0_2.c()) as n2.b_2
            val titleRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
            val titleRowViewConfiguration = composer.o(z0_2.e()) as t2_2
            val titleRowFactory = t1.f_2.a_2.a()
            val titleRowContent = d1.v_2.I(titleRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(titleRowFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                titleRowContent,
                ad.f_2.f(
                    composer, composer, composer, titleRowPolicy, composer, titleRowDensity, composer,
                    titleRowLayoutDirection, composer, titleRowViewConfiguration, composer, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            // The title differs from the other labels by its colour, R.color.colorPrimary, and its
            // size, f6.a_2.B(18) instead of B(16). It is padded by the same 16f used by every
            // label.
            val title = bj.e_2.J(R.string.fenvefen_scheda_figlio, composer)
            val padding = 16f
            val titleModifier = q8.d_2.E(modifier, padding)
            val titleColor = q8.d_2.p(R.color.colorPrimary, composer)
            val titleSize = f6.a_2.B(18)
            u7_2.b(
                title, titleModifier, titleColor, titleSize, null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0,
                false, 1, null, null, composer, 199728, 3072, 57296
            )
            // The title row is closed by e.b_2.h(composer) instead of the five-call sequence that
            // ends the other rows. The same call also ends the whole column.
            e.b_2.h(composer)
            // Starts as true, so a new form opens with "Sì" selected and the degree options
            // showing. Every state in this file is made with the same a0.e_2.J call and an empty
            // key array; only the initial value given to bj.e_2.z differs.
            val disabileState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z(true) }, composer, 6
            ) as n0.f1_2<Boolean>
            val disabileRowModifier = y.o1_2.g(modifier)
            composer.e(693286680)
            val disabileRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
            composer.e(-1323940314)
            val disabileRowDensity = composer.o(z0_2.c()) as n2.b_2
            val disabileRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
            val disabileRowViewConfiguration = composer.o(z0_2.e()) as t2_2
            val disabileRowFactory = t1.f_2.a_2.a()
            val disabileRowContent = d1.v_2.I(disabileRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(disabileRowFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                disabileRowContent,
                ad.f_2.f(
                    composer, composer, composer, disabileRowPolicy, composer, disabileRowDensity, composer,
                    disabileRowLayoutDirection, composer, disabileRowViewConfiguration, composer, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            // The row receiver gives the label i1_2.i(..., 3.0f) and the info icon rowScope.a(...,
            // 0.5f, false). The same pair of values is used in each label-plus-icon row:
            // disability, degree and family-status declaration.
            val rowScope = y.k1_2.a
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_disabile, composer),
                androidx.appcompat.widget.i1_2.i(rowScope, q8.d_2.E(modifier, padding), 3.0f), 0L, f6.a_2.B(16), null,
                e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57300
            )
            val iconSize = 24f
            // Sizes the icon to iconSize in both directions and attaches the tap lambda through
            // v.t_2.d. The lambda runs only on tap, so the label text is read from the view model
            // at that moment, not during composition. requireActivity() throws
            // IllegalStateException if the fragment is no longer attached when the tap arrives.
            val infoDisabileModifier = v.t_2.d(
                w_2.z(rowScope.a(y.o1_2.k(modifier, iconSize), 0.5f, false), d0.i_2.b(iconSize)),
                {
                    val builder = w7.b_2(fragment.requireActivity(), 0)
                    builder.u(R.string.info)
                    // The message is built by passing the label under
                    // "Figlio_InfoDisabileMaggiorenne" through b1.k_2.m with null as its first
                    // argument. The other two info dialogs also pass their text through i3.c_2.a.
                    val message = b1.k_2.m(null, fragment.viewModel().labels.get("Figlio_InfoDisabileMaggiorenne"))
                    builder.a.f = message
                    // Uses android.R.string.ok for the only button, with DialogOkListener(13). The
                    // other info icons use AlertOkListener(10) and DialogButtonListener(12).
                    builder.s(android.R.string.ok, DialogOkListener(13))
                    builder.m()
                },
                7
            )
            val infoDisabilePainter = w1.c_2.b(composer)
            val infoDisabileColor = q8.d_2.p(R.color.primaryColor, composer)
            // Read once and reused for all three info icons, so each icon chooses its tint filter
            // the same way.
            val sdkInt = Build.VERSION.SDK_INT
            val blendModeFilter = d1.q.a
            // On API 29 and above, the filter comes from blendModeFilter.a(color, 5). Below 29, an
            // android.graphics.PorterDuffColorFilter is built from w_2.d0(color) and w_2.g0(5).
            // Both results are wrapped by d1.z_2 before reaching the painter.
            val infoDisabileFilter: ColorFilter = if (sdkInt >= 29) blendModeFilter.a(infoDisabileColor, 5)
            else PorterDuffColorFilter(w_2.d0(infoDisabileColor), w_2.g0(5))
            v.u1_2.b(infoDisabilePainter, infoDisabileModifier, d1.z_2(infoDisabileFilter), composer)
            // Ends the disability row. Rows built from the same block shape end with this same H,
            // H, I, H, H run, so a row copied from another needs its closing run copied too.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            val radioRowModifier = y.o1_2.g(modifier)
            composer.e(693286680)
            val radioRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
            composer.e(-1323940314)
            val radioRowDensity = composer.o(z0_2.c()) as n2.b_2
            val radioRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
            val radioRowViewConfiguration = composer.o(z0_2.e()) as t2_2
            val radioRowFactory = t1.f_2.a_2.a()
            val radioRowContent = d1.v_2.I(radioRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(radioRowFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                radioRowContent,
                ad.f_2.f(
                    composer, composer, composer, radioRowPolicy, composer, radioRowDensity, composer,
                    radioRowLayoutDirection, composer, radioRowViewConfiguration, composer, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            // Both radio buttons read this one Boolean, the yes button directly and the no button
            // negated. Exactly one of them therefore shows as selected at any time.
            val disabile = disabileState.value
            composer.e(1157296644)
            val yesChanged = composer.J(disabileState)
            var onYesClick = composer.f()
            val emptyValue = n0.h_2.a_2.a
            // The click lambda is rebuilt and handed to composer.D only when composer.J reports
            // true for the state or composer.f() returned the empty marker. Otherwise the
            // previously stored lambda from composer.f() is reused. Each click handler in this
            // file follows this pattern.
            if (yesChanged || onYesClick == emptyValue) {
                onYesClick = { disabileState.value = true }
                composer.D(onYesClick)
            }
            composer.H()
            // The colour argument is made by a2.c_2.h from R.color.colorPrimary. Tapping "Sì" sets
            // disabileState to true, which switches the branch below on the next composition.
            g0.v4_2.a(
                disabile, onYesClick as () -> Unit, null, false, null,
                a2.c_2.h(q8.d_2.p(R.color.colorPrimary, composer), composer, 6), composer, 0, 28
            )
            u7_2.b(
                bj.e_2.J(R.string.si, composer), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            val spacing = 8f
            b1.k_2.e(y.o1_2.n(modifier, spacing), composer, 6)
            // Recomputed from the state rather than reusing the disabile value read earlier. The
            // "No" button's lambda sets the same state to false.
            val notDisabile = !disabileState.value
            composer.e(1157296644)
            val noChanged = composer.J(disabileState)
            var onNoClick = composer.f()
            if (noChanged || onNoClick == emptyValue) {
                onNoClick = { disabileState.value = false }
                composer.D(onNoClick)
            }
            composer.H()
            g0.v4_2.a(
                notDisabile, onNoClick as () -> Unit, null, false, null,
                a2.c_2.h(q8.d_2.p(R.color.colorPrimary, composer), composer, 6), composer, 0, 28
            )
            u7_2.b(
                bj.e_2.J(R.string.no, composer), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            // Sits between the radio row and the branch, so the spacing above the degree block and
            // above the declarations is the same.
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
            // These five states are created before the branch, not inside it. They therefore exist
            // whichever branch is shown, and the button lambda can read all of them at click time.
            val gradoDisabilitaState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z("1") }, composer, 6
            ) as n0.f1_2<String>
            val percorsoState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z(false) }, composer, 6
            ) as n0.f1_2<Boolean>
            val tirocinioState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z(false) }, composer, 6
            ) as n0.f1_2<Boolean>
            val disoccupatoState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z(false) }, composer, 6
            ) as n0.f1_2<Boolean>
            val servizioState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z(false) }, composer, 6
            ) as n0.f1_2<Boolean>
            if (disabileState.value) {
                composer.e(1763418345)
                // Only an empty degree gets the default, so a chosen degree survives recomposition.
                if (gradoDisabilitaState.value.isEmpty()) {
                    gradoDisabilitaState.value = "1"
                }
                val gradoRowModifier = y.o1_2.g(modifier)
                composer.e(693286680)
                val gradoRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
                composer.e(-1323940314)
                val gradoRowDensity = composer.o(z0_2.c()) as n2.b_2
                val gradoRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
                val gradoRowViewConfiguration = composer.o(z0_2.e()) as t2_2
                val gradoRowFactory = t1.f_2.a_2.a()
                val gradoRowContent = d1.v_2.I(gradoRowModifier)
                if (composer.x() !is n0.d_2) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(gradoRowFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0,
                    gradoRowContent,
                    ad.f_2.f(
                        composer, composer, composer, gradoRowPolicy, composer, gradoRowDensity, composer,
                        gradoRowLayoutDirection, composer, gradoRowViewConfiguration, composer, composer
                    ),
                    composer,
                    2058660585,
                    -678309503
                )
                // Same label layout as the disability label: the same weight, padding and size.
                u7_2.b(
                    bj.e_2.J(R.string.fenvefen_grado_disabilita, composer),
                    androidx.appcompat.widget.i1_2.i(rowScope, q8.d_2.E(modifier, padding), 3.0f), 0L, f6.a_2.B(16),
                    null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072,
                    57300
                )
                // The label "Figlio_TabellaCategorieInvalidita_WS" passes through i3.c_2.a twice,
                // with the inner result turned into a String before the second pass. The
                // family-status dialog applies a single pass.
                val infoGradoModifier = v.t_2.d(
                    w_2.z(rowScope.a(y.o1_2.k(modifier, iconSize), 0.5f, false), d0.i_2.b(iconSize)),
                    {
                        val builder = w7.b_2(fragment.requireActivity(), 0)
                        builder.u(R.string.info)
                        val message = i3.c_2.a(
                            i3.c_2.a(
                                b1.k_2.m(null, fragment.viewModel().labels.get("Figlio_TabellaCategorieInvalidita_WS")),
                                0
                            ).toString(),
                            0
                        )
                        builder.a.f = message
                        builder.s(android.R.string.ok, AlertOkListener(10))
                        builder.m()
                    },
                    7
                )
                val infoGradoPainter = w1.c_2.b(composer)
                val infoGradoColor = q8.d_2.p(R.color.primaryColor, composer)
                val infoGradoFilter: ColorFilter = if (sdkInt >= 29) {
                    blendModeFilter.a(infoGradoColor, 5)
                } else {
                    PorterDuffColorFilter(w_2.d0(infoGradoColor), w_2.g0(5))
                }
                v.u1_2.b(infoGradoPainter, infoGradoModifier, d1.z_2(infoGradoFilter), composer)
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                val smallSpacing = 4f
                b1.k_2.e(y.o1_2.h(modifier, smallSpacing), composer, 6)
                // The same gradoDisabilitaState object that the button reads at click time is
                // handed to optionsList, together with the options from disabilityDegreeOptions.
                NuovaDomandaFiglioMaggiorenneFragment.optionsList(
                    fragment,
                    NuovaDomandaFiglioMaggiorenneFragment.disabilityDegreeOptions(fragment),
                    gradoDisabilitaState,
                    composer,
                    512,
                    0
                )
                b1.k_2.e(y.o1_2.h(modifier, smallSpacing), composer, 6)
                composer.H()
            } else {
                composer.e(1763421536)
                // Runs on every composition while "No" is selected, so a Figlio saved with
                // disabile false carries "" as its degree. For example, choose "Sì" and pick
                // degree "3", then switch to "No": the degree becomes "". Switch back to "Sì" and
                // the empty-degree check restores "1", so the earlier "3" is not kept.
                gradoDisabilitaState.value = ""
                val dichiaroCheRowModifier = y.o1_2.g(modifier)
                composer.e(693286680)
                val dichiaroCheRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
                composer.e(-1323940314)
                val dichiaroCheRowDensity = composer.o(z0_2.c()) as n2.b_2
                val dichiaroCheRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
                val dichiaroCheRowViewConfiguration = composer.o(z0_2.e()) as t2_2
                val dichiaroCheRowFactory = t1.f_2.a_2.a()
                val dichiaroCheRowContent = d1.v_2.I(dichiaroCheRowModifier)
                if (composer.x() !is n0.d_2) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(dichiaroCheRowFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0,
                    dichiaroCheRowContent,
                    ad.f_2.f(
                        composer, composer, composer, dichiaroCheRowPolicy, composer, dichiaroCheRowDensity, composer,
                        dichiaroCheRowLayoutDirection, composer, dichiaroCheRowViewConfiguration, composer, composer
                    ),
                    composer,
                    2058660585,
                    -678309503
                )
                // This heading row has only a label with the 3.0f weight and no info icon, and it
                // introduces the four checkboxes below.
                val dichiaroCheText = bj.e_2.J(R.string.fenvefen_dichiaro_che, composer)
                val dichiaroCheModifier = androidx.appcompat.widget.i1_2.i(rowScope, q8.d_2.E(modifier, padding), 3.0f)
                val dichiaroCheSize = f6.a_2.B(16)
                val dichiaroCheWeight = e2.x_2.a_2.a()
                u7_2.b(
                    dichiaroCheText, dichiaroCheModifier, 0L, dichiaroCheSize, null, dichiaroCheWeight, null, 0L, null,
                    null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57300
                )
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
                // Checkbox rows are padded by 8f through q8.d_2.E, unlike the label rows, which
                // use y.o1_2.g.
                val percorsoRowModifier = q8.d_2.E(modifier, spacing)
                composer.e(693286680)
                val percorsoRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
                composer.e(-1323940314)
                val percorsoRowDensity = composer.o(z0_2.c()) as n2.b_2
                val percorsoRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
                val percorsoRowViewConfiguration = composer.o(z0_2.e()) as t2_2
                val percorsoRowFactory = t1.f_2.a_2.a()
                val percorsoRowContent = d1.v_2.I(percorsoRowModifier)
                if (composer.x() !is n0.d_2) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(percorsoRowFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0,
                    percorsoRowContent,
                    ad.f_2.f(
                        composer, composer, composer, percorsoRowPolicy, composer, percorsoRowDensity, composer,
                        percorsoRowLayoutDirection, composer, percorsoRowViewConfiguration, composer, composer
                    ),
                    composer,
                    2058660585,
                    -678309503
                )
                // These four checkbox states are not reset when "Sì" is selected. Whatever they
                // last held is still passed to the Figlio in either case.
                val percorso = percorsoState.value
                composer.e(1157296644)
                val percorsoChanged = composer.J(percorsoState)
                var onPercorsoChange = composer.f()
                if (percorsoChanged || onPercorsoChange == emptyValue) {
                    onPercorsoChange = { checked: Boolean -> percorsoState.value = checked }
                    composer.D(onPercorsoChange)
                }
                composer.H()
                // The checkbox colour comes from a2.c_2.i with R.color.colorPrimary, a different
                // call from the a2.c_2.h used for the radio buttons. The change lambda stores the
                // new checked value directly into percorsoState.
                g0.a0_2.a(
                    percorso, onPercorsoChange as (Boolean) -> Unit, null, false, null,
                    a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer), composer, 30), composer, 0, 28
                )
                // The text comes from sharedViewModel(fragment).messages(), not from
                // viewModel().labels like the info dialogs. The as String? cast lets a missing key
                // pass null to b1.k_2.n; a non-String value would throw ClassCastException.
                u7_2.b(
                    b1.k_2.n(
                        NuovaDomandaFiglioMaggiorenneFragment.sharedViewModel(fragment).messages()
                            .get("Figlio_Dichiarazione_Percorso_Beneficiario") as String?
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0,
                    65534
                )
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
                val tirocinioRowModifier = q8.d_2.E(modifier, spacing)
                composer.e(693286680)
                val tirocinioRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
                composer.e(-1323940314)
                val tirocinioRowDensity = composer.o(z0_2.c()) as n2.b_2
                val tirocinioRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
                val tirocinioRowViewConfiguration = composer.o(z0_2.e()) as t2_2
                val tirocinioRowFactory = t1.f_2.a_2.a()
                val tirocinioRowContent = d1.v_2.I(tirocinioRowModifier)
                if (composer.x() !is n0.d_2) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(tirocinioRowFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0,
                    tirocinioRowContent,
                    ad.f_2.f(
                        composer, composer, composer, tirocinioRowPolicy, composer, tirocinioRowDensity, composer,
                        tirocinioRowLayoutDirection, composer, tirocinioRowViewConfiguration, composer, composer
                    ),
                    composer,
                    2058660585,
                    -678309503
                )
                // Same shape as the percorso row, bound to tirocinioState and the message key
                // "Figlio_Dichiarazione_Tirocinio_Beneficiario".
                val tirocinio = tirocinioState.value
                composer.e(1157296644)
                val tirocinioChanged = composer.J(tirocinioState)
                var onTirocinioChange = composer.f()
                if (tirocinioChanged || onTirocinioChange == emptyValue) {
                    onTirocinioChange = { checked: Boolean -> tirocinioState.value = checked }
                    composer.D(onTirocinioChange)
                }
                composer.H()
                g0.a0_2.a(
                    tirocinio, onTirocinioChange as (Boolean) -> Unit, null, false, null,
                    a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer), composer, 30), composer, 0, 28
                )
                u7_2.b(
                    b1.k_2.n(
                        NuovaDomandaFiglioMaggiorenneFragment.sharedViewModel(fragment).messages()
                            .get("Figlio_Dichiarazione_Tirocinio_Beneficiario") as String?
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0,
                    65534
                )
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
                val disoccupatoRowModifier = q8.d_2.E(modifier, spacing)
                composer.e(693286680)
                val disoccupatoRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
                composer.e(-1323940314)
                val disoccupatoRowDensity = composer.o(z0_2.c()) as n2.b_2
                val disoccupatoRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
                val disoccupatoRowViewConfiguration = composer.o(z0_2.e()) as t2_2
                val disoccupatoRowFactory = t1.f_2.a_2.a()
                val disoccupatoRowContent = d1.v_2.I(disoccupatoRowModifier)
                if (composer.x() !is n0.d_2) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(disoccupatoRowFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0,
                    disoccupatoRowContent,
                    ad.f_2.f(
                        composer, composer, composer, disoccupatoRowPolicy, composer, disoccupatoRowDensity, composer,
                        disoccupatoRowLayoutDirection, composer, disoccupatoRowViewConfiguration, composer, composer
                    ),
                    composer,
                    2058660585,
                    -678309503
                )
                // Same shape again, bound to disoccupatoState and
                // "Figlio_Dichiarazione_Disoccupato_Beneficiario".
                val disoccupato = disoccupatoState.value
                composer.e(1157296644)
                val disoccupatoChanged = composer.J(disoccupatoState)
                var onDisoccupatoChange = composer.f()
                if (disoccupatoChanged || onDisoccupatoChange == emptyValue) {
                    onDisoccupatoChange = { checked: Boolean -> disoccupatoState.value = checked }
                    composer.D(onDisoccupatoChange)
                }
                composer.H()
                g0.a0_2.a(
                    disoccupato, onDisoccupatoChange as (Boolean) -> Unit, null, false, null,
                    a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer), composer, 30), composer, 0, 28
                )
                u7_2.b(
                    b1.k_2.n(
                        NuovaDomandaFiglioMaggiorenneFragment.sharedViewModel(fragment).messages()
                            .get("Figlio_Dichiarazione_Disoccupato_Beneficiario") as String?
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0,
                    65534
                )
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
                val servizioRowModifier = q8.d_2.E(modifier, spacing)
                composer.e(693286680)
                val servizioRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
                composer.e(-1323940314)
                val servizioRowDensity = composer.o(z0_2.c()) as n2.b_2
                val servizioRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
                val servizioRowViewConfiguration = composer.o(z0_2.e()) as t2_2
                val servizioRowFactory = t1.f_2.a_2.a()
                val servizioRowContent = d1.v_2.I(servizioRowModifier)
                if (composer.x() !is n0.d_2) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(servizioRowFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0,
                    servizioRowContent,
                    ad.f_2.f(
                        composer, composer, composer, servizioRowPolicy, composer, servizioRowDensity, composer,
                        servizioRowLayoutDirection, composer, servizioRowViewConfiguration, composer, composer
                    ),
                    composer,
                    2058660585,
                    -678309503
                )
                // Last checkbox of the branch, bound to servizioState and
                // "Figlio_Dichiarazione_Servizio_Beneficiario".
                val servizio = servizioState.value
                composer.e(1157296644)
                val servizioChanged = composer.J(servizioState)
                var onServizioChange = composer.f()
                if (servizioChanged || onServizioChange == emptyValue) {
                    onServizioChange = { checked: Boolean -> servizioState.value = checked }
                    composer.D(onServizioChange)
                }
                composer.H()
                g0.a0_2.a(
                    servizio, onServizioChange as (Boolean) -> Unit, null, false, null,
                    a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer), composer, 30), composer, 0, 28
                )
                u7_2.b(
                    b1.k_2.n(
                        NuovaDomandaFiglioMaggiorenneFragment.sharedViewModel(fragment).messages()
                            .get("Figlio_Dichiarazione_Servizio_Beneficiario") as String?
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0,
                    65534
                )
                // Ends the servizio row and the "No" branch with one call, where the other rows
                // use the five-call run.
                gd.j_2.f(composer)
            }
            // Both branches continue here, so the family-status declaration and everything after
            // it appear whatever the disability answer.
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
            val dichiaroEssereRowModifier = y.o1_2.g(modifier)
            composer.e(693286680)
            val dichiaroEssereRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
            composer.e(-1323940314)
            val dichiaroEssereRowDensity = composer.o(z0_2.c()) as n2.b_2
            val dichiaroEssereRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
            val dichiaroEssereRowViewConfiguration = composer.o(z0_2.e()) as t2_2
            val dichiaroEssereRowFactory = t1.f_2.a_2.a()
            val dichiaroEssereRowContent = d1.v_2.I(dichiaroEssereRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(dichiaroEssereRowFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                dichiaroEssereRowContent,
                ad.f_2.f(
                    composer, composer, composer, dichiaroEssereRowPolicy, composer, dichiaroEssereRowDensity, composer,
                    dichiaroEssereRowLayoutDirection, composer, dichiaroEssereRowViewConfiguration, composer, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_dichiaro_essere, composer),
                androidx.appcompat.widget.i1_2.i(rowScope, q8.d_2.E(modifier, padding), 3.0f), 0L, f6.a_2.B(16), null,
                e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57300
            )
            val infoStatoFamigliaModifier = v.t_2.d(
                w_2.z(rowScope.a(y.o1_2.k(modifier, iconSize), 0.5f, false), d0.i_2.b(iconSize)),
                {
                    val builder = w7.b_2(fragment.requireActivity(), 0)
                    builder.u(R.string.info)
                    // Unlike the degree dialog, the label "Figlio_DichiarazioniStatoFamigliaInfo"
                    // goes through i3.c_2.a once.
                    val message = i3.c_2.a(
                        b1.k_2.m(null, fragment.viewModel().labels.get("Figlio_DichiarazioniStatoFamigliaInfo")),
                        0
                    )
                    builder.a.f = message
                    builder.s(android.R.string.ok, DialogButtonListener(12))
                    builder.m()
                },
                7
            )
            val infoStatoFamigliaPainter = w1.c_2.b(composer)
            val infoStatoFamigliaColor = q8.d_2.p(R.color.primaryColor, composer)
            val infoStatoFamigliaFilter: ColorFilter = if (sdkInt >= 29) blendModeFilter.a(infoStatoFamigliaColor, 5)
            else PorterDuffColorFilter(w_2.d0(infoStatoFamigliaColor), w_2.g0(5))
            v.u1_2.b(infoStatoFamigliaPainter, infoStatoFamigliaModifier, d1.z_2(infoStatoFamigliaFilter), composer)
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
            // Starts as "1". The value "3" both hides the CF section and lets the button navigate
            // without checking any CF.
            val statoFamigliaState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z("1") }, composer, 6
            ) as n0.f1_2<String>
            // The options come from familyStatusOptions. The same state object is read by the
            // visibility flag and by the button lambda.
            NuovaDomandaFiglioMaggiorenneFragment.optionsList(
                fragment,
                NuovaDomandaFiglioMaggiorenneFragment.familyStatusOptions(fragment),
                statoFamigliaState,
                composer,
                512,
                0
            )
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
            // Both CF states start empty. With a family status other than "3", a click before
            // typing anything shows the missing-CF warning instead of navigating.
            val cfGenitore1State = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z("") }, composer, 6
            ) as n0.f1_2<String>
            val cfGenitore2State = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z("") }, composer, 6
            ) as n0.f1_2<String>
            // The parents' CF fields are hidden when option "3" is selected
            t.u_2.c(
                columnScope,
                statoFamigliaState.value != "3",
                null,
                null,
                null,
                null,
                b1.k_2.p(composer, 18028817, { _: t.v_2, cfComposer: n0.h_2, _: Int ->
                    cfComposer.e(-483455358)
                    // Everything inside the CF section uses cfComposer, the composer passed into
                    // this lambda, never the outer composer. It reads z0_2.e_4, k_4 and o_3 once
                    // and reuses them for every nested block, instead of calling z0_2.c(), d() and
                    // e().
                    val cfModifier = y0.h_2.a_2.j
                    val top = y.d_2.c
                    val start = y0.a_2.a_3.l
                    val noChanges = 0
                    val outerPolicy = y.q.a(top, start, cfComposer)
                    cfComposer.e(-1323940314)
                    val localDensity = z0_2.e_4
                    val outerDensity = cfComposer.o(localDensity) as n2.b_2
                    val localLayoutDirection = z0_2.k_4
                    val outerLayoutDirection = cfComposer.o(localLayoutDirection) as n2.j_2
                    val localViewConfiguration = z0_2.o_3
                    val outerViewConfiguration = cfComposer.o(localViewConfiguration) as t2_2
                    val nodeFactory = t1.f_2.a_2.b_4
                    val outerContent = d1.v_2.I(cfModifier)
                    if (cfComposer.x() !is n0.d_2) {
                        w_2.O()
                    }
                    cfComposer.t()
                    if (cfComposer.n()) {
                        cfComposer.y(nodeFactory)
                    } else {
                        cfComposer.C()
                    }
                    // The nested blocks here do not use be.u_2.k. Each calls cfComposer.v(), then
                    // four a0.e_2.L calls that pair the policy, density, layout direction and view
                    // configuration with the setters read from t1.f_2.a_2, then cfComposer.h(),
                    // then the content's G.
                    cfComposer.v()
                    val setMeasurePolicy = t1.f_2.a_2.e_4
                    a0.e_2.L(cfComposer, outerPolicy, setMeasurePolicy)
                    val setDensity = t1.f_2.a_2.d_4
                    a0.e_2.L(cfComposer, outerDensity, setDensity)
                    val setLayoutDirection = t1.f_2.a_2.f
                    a0.e_2.L(cfComposer, outerLayoutDirection, setLayoutDirection)
                    val setViewConfiguration = t1.f_2.a_2.g
                    a0.e_2.L(cfComposer, outerViewConfiguration, setViewConfiguration)
                    cfComposer.h()
                    // noChanges is 0 and is passed as the last argument of every G call in this
                    // section.
                    outerContent.G(n0.i2_2<Any>(cfComposer), cfComposer, noChanges)
                    cfComposer.e(2058660585)
                    cfComposer.e(-1163856341)
                    val cfTitleRowModifier = y.o1_2.g(cfModifier)
                    val cfCenterVertically = y0.a_2.a_3.j
                    cfComposer.e(693286680)
                    val cfTitleRowPolicy = y.h1_2.a(y.d_2.a, cfCenterVertically, cfComposer)
                    cfComposer.e(-1323940314)
                    val cfTitleRowDensity = cfComposer.o(localDensity) as n2.b_2
                    val cfTitleRowLayoutDirection = cfComposer.o(localLayoutDirection) as n2.j_2
                    val cfTitleRowViewConfiguration = cfComposer.o(localViewConfiguration) as t2_2
                    val cfTitleRowContent = d1.v_2.I(cfTitleRowModifier)
                    if (cfComposer.x() !is n0.d_2) {
                        w_2.O()
                    }
                    cfComposer.t()
                    if (cfComposer.n()) {
                        cfComposer.y(nodeFactory)
                    } else {
                        cfComposer.C()
                    }
                    cfComposer.v()
                    a0.e_2.L(cfComposer, cfTitleRowPolicy, setMeasurePolicy)
                    a0.e_2.L(cfComposer, cfTitleRowDensity, setDensity)
                    a0.e_2.L(cfComposer, cfTitleRowLayoutDirection, setLayoutDirection)
                    a0.e_2.L(cfComposer, cfTitleRowViewConfiguration, setViewConfiguration)
                    cfComposer.h()
                    cfTitleRowContent.G(n0.i2_2<Any>(cfComposer), cfComposer, noChanges)
                    cfComposer.e(2058660585)
                    cfComposer.e(-678309503)
                    // Uses R.string.fenvefen_cf_entrambi_genitori with weight e2.x_2.y. This title
                    // passes 2 where the outer labels pass 1.
                    val cfTitle = bj.e_2.J(R.string.fenvefen_cf_entrambi_genitori, cfComposer)
                    val cfPadding = 16f
                    u7_2.b(
                        cfTitle, q8.d_2.E(cfModifier, cfPadding), 0L, f6.a_2.B(16), null, e2.x_2.y, null, 0L, null,
                        null, 0L, 0, false, 2, null, null, cfComposer, 199728, 3072, 57300
                    )
                    e.b_2.h(cfComposer)
                    val cfSpacing = 8f
                    b1.k_2.e(y.o1_2.h(cfModifier, cfSpacing), cfComposer, 6)
                    cfComposer.e(-483455358)
                    val firstColumnPolicy = y.q.a(top, start, cfComposer)
                    cfComposer.e(-1323940314)
                    val firstColumnDensity = cfComposer.o(localDensity) as n2.b_2
                    val firstColumnLayoutDirection = cfComposer.o(localLayoutDirection) as n2.j_2
                    val firstColumnViewConfiguration = cfComposer.o(localViewConfiguration) as t2_2
                    val firstColumnContent = d1.v_2.I(cfModifier)
                    if (cfComposer.x() !is n0.d_2) {
                        w_2.O()
                    }
                    cfComposer.t()
                    if (cfComposer.n()) {
                        cfComposer.y(nodeFactory)
                    } else {
                        cfComposer.C()
                    }
                    cfComposer.v()
                    a0.e_2.L(cfComposer, firstColumnPolicy, setMeasurePolicy)
                    a0.e_2.L(cfComposer, firstColumnDensity, setDensity)
                    a0.e_2.L(cfComposer, firstColumnLayoutDirection, setLayoutDirection)
                    a0.e_2.L(cfComposer, firstColumnViewConfiguration, setViewConfiguration)
                    cfComposer.h()
                    firstColumnContent.G(n0.i2_2<Any>(cfComposer), cfComposer, noChanges)
                    cfComposer.e(2058660585)
                    cfComposer.e(-1163856341)
                    // Pads only the start and end by cfPadding, with 0 at the top and bottom. The
                    // second field uses the identical modifier.
                    val firstFieldModifier = q8.d_2.I(cfModifier, cfPadding, 0.0f, cfPadding, 0.0f, 10)
                    val locale = Locale.ROOT
                    // The field shows the state text uppercased with Locale.ROOT, so the result
                    // does not depend on the device language, and trimmed. For example, " ab12 "
                    // is shown as "AB12". The state itself keeps the raw text, and that raw text
                    // is what goes into the Figlio.
                    val firstCf = readStringState(cfGenitore1State).uppercase(locale).trim()
                    val firstSameCf = NuovaDomandaFiglioMaggiorenneFragment.hasSameParentCf(fragment)
                    val firstKeyboardOptions = e0.r0_2(1, 0, 0, 14)
                    // FirstParentCfChange receives this field's state first and the other parent's
                    // state second. The keyboard options come from e0.r0_2(1, 0, 0, 14), and the
                    // label is cfGenitore1Label.
                    g0.g4_2.a(
                        firstCf, FirstParentCfChange(fragment, cfGenitore1State, cfGenitore2State), firstFieldModifier,
                        false, false, null, AvantiCfGenitoreComposables.cfGenitore1Label, null, null, null,
                        firstSameCf, null, firstKeyboardOptions, null, true, 0, null, null, null, cfComposer, 1573248,
                        24576, 502712
                    )
                    cfComposer.e(-1005323636)
                    // Evaluated again here, separately from the value passed to the field. When
                    // the two parents' CFs match, red error text using the colour and style read
                    // from the composer appears under this field.
                    if (NuovaDomandaFiglioMaggiorenneFragment.hasSameParentCf(fragment)) {
                        val errorText = bj.e_2.J(R.string.fenvefen_errore_stesso_cf_genitori, cfComposer)
                        val errorColor = (cfComposer.o(g0.c0_2.a_5) as g0.b0_2).b()
                        val errorStyle = (cfComposer.o(g0.y7_2.a_5) as g0.x7_2).l
                        u7_2.b(
                            errorText, q8.d_2.I(cfModifier, cfPadding, 0.0f, 0.0f, 0.0f, 14), errorColor, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, null, errorStyle, cfComposer, 48, 0, 32760
                        )
                    }
                    cfComposer.H()
                    cfComposer.H()
                    cfComposer.H()
                    cfComposer.I()
                    cfComposer.H()
                    cfComposer.H()
                    b1.k_2.e(y.o1_2.h(cfModifier, cfSpacing), cfComposer, 6)
                    cfComposer.e(-483455358)
                    val secondColumnPolicy = y.q.a(top, start, cfComposer)
                    cfComposer.e(-1323940314)
                    val secondColumnDensity = cfComposer.o(localDensity) as n2.b_2
                    val secondColumnLayoutDirection = cfComposer.o(localLayoutDirection) as n2.j_2
                    val secondColumnViewConfiguration = cfComposer.o(localViewConfiguration) as t2_2
                    val secondColumnContent = d1.v_2.I(cfModifier)
                    if (cfComposer.x() !is n0.d_2) {
                        w_2.O()
                    }
                    cfComposer.t()
                    if (cfComposer.n()) {
                        cfComposer.y(nodeFactory)
                    } else {
                        cfComposer.C()
                    }
                    cfComposer.v()
                    a0.e_2.L(cfComposer, secondColumnPolicy, setMeasurePolicy)
                    a0.e_2.L(cfComposer, secondColumnDensity, setDensity)
                    a0.e_2.L(cfComposer, secondColumnLayoutDirection, setLayoutDirection)
                    a0.e_2.L(cfComposer, secondColumnViewConfiguration, setViewConfiguration)
                    cfComposer.h()
                    secondColumnContent.G(n0.i2_2<Any>(cfComposer), cfComposer, noChanges)
                    cfComposer.e(2058660585)
                    cfComposer.e(-1163856341)
                    val secondFieldModifier = q8.d_2.I(cfModifier, cfPadding, 0.0f, cfPadding, 0.0f, 10)
                    // Reads the state directly; this is the same value readStringState would
                    // return.
                    val secondCf = cfGenitore2State.value.uppercase(locale).trim()
                    val secondSameCf = NuovaDomandaFiglioMaggiorenneFragment.hasSameParentCf(fragment)
                    val secondKeyboardOptions = e0.r0_2(1, 0, 0, 14)
                    // The argument order is reversed compared with the first field:
                    // cfGenitore2State first, cfGenitore1State second.
                    g0.g4_2.a(
                        secondCf, SecondParentCfChange(fragment, cfGenitore2State, cfGenitore1State),
                        secondFieldModifier, false, false, null, AvantiCfGenitoreComposables.cfGenitore2Label, null,
                        null, null, secondSameCf, null, secondKeyboardOptions, null, true, 0, null, null, null,
                        cfComposer, 1573248, 24576, 502712
                    )
                    cfComposer.e(-1005321694)
                    // The same check and message as under the first field. With matching CFs, the
                    // error text therefore appears twice, once under each field.
                    if (NuovaDomandaFiglioMaggiorenneFragment.hasSameParentCf(fragment)) {
                        val errorText = bj.e_2.J(R.string.fenvefen_errore_stesso_cf_genitori, cfComposer)
                        val errorColor = (cfComposer.o(g0.c0_2.a_5) as g0.b0_2).b()
                        val errorStyle = (cfComposer.o(g0.y7_2.a_5) as g0.x7_2).l
                        u7_2.b(
                            errorText, q8.d_2.I(cfModifier, cfPadding, 0.0f, 0.0f, 0.0f, 14), errorColor, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, null, errorStyle, cfComposer, 48, 0, 32760
                        )
                    }
                    cfComposer.H()
                    cfComposer.H()
                    cfComposer.H()
                    cfComposer.I()
                    cfComposer.H()
                    cfComposer.H()
                    b1.k_2.e(y.o1_2.h(cfModifier, cfSpacing), cfComposer, 6)
                    cfComposer.H()
                    cfComposer.H()
                    cfComposer.I()
                    cfComposer.H()
                    cfComposer.H()
                }),
                composer,
                1572870,
                30
            )
            // Starts as false, so the button is disabled until this declaration is ticked.
            val modificaState = a0.e_2.J(
                arrayOf<Any>(), null, null, { bj.e_2.z(false) }, composer, 6
            ) as n0.f1_2<Boolean>
            // Only the start and end are padded by 16f, matching the CF fields rather than the 8f
            // checkbox rows above.
            val modificaRowModifier = q8.d_2.I(modifier, padding, 0.0f, padding, 0.0f, 10)
            composer.e(693286680)
            val modificaRowPolicy = y.h1_2.a(horizontalStart, centerVertically, composer)
            composer.e(-1323940314)
            val modificaRowDensity = composer.o(z0_2.c()) as n2.b_2
            val modificaRowLayoutDirection = composer.o(z0_2.d()) as n2.j_2
            val modificaRowViewConfiguration = composer.o(z0_2.e()) as t2_2
            val modificaRowFactory = t1.f_2.a_2.a()
            val modificaRowContent = d1.v_2.I(modificaRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(modificaRowFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                modificaRowContent,
                ad.f_2.f(
                    composer, composer, composer, modificaRowPolicy, composer, modificaRowDensity, composer,
                    modificaRowLayoutDirection, composer, modificaRowViewConfiguration, composer, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            val modifica = modificaState.value
            composer.e(1157296644)
            val modificaChanged = composer.J(modificaState)
            var onModificaChange = composer.f()
            if (modificaChanged || onModificaChange == emptyValue) {
                onModificaChange = { checked: Boolean -> modificaState.value = checked }
                composer.D(onModificaChange)
            }
            composer.H()
            g0.a0_2.a(
                modifica, onModificaChange as (Boolean) -> Unit, null, false, null,
                a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer), composer, 30), composer, 0, 28
            )
            u7_2.b(
                b1.k_2.n(
                    NuovaDomandaFiglioMaggiorenneFragment.sharedViewModel(fragment).messages()
                        .get("Figlio_DichiarazioniInCasoDiModifica") as String?
                ),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            b1.k_2.e(y.o1_2.h(modifier, spacing), composer, 6)
            // The column receiver aligns the button with y0.a_2.a_3.m. The button is padded by 8f
            // before y.o1_2.e is applied with 190f.
            val buttonModifier = columnScope.b(y.o1_2.e(q8.d_2.E(modifier, spacing), 190f, 0.0f, 2), y0.a_2.a_3.m)
            // Recomputed on every composition. For example, with the declaration ticked and
            // different parent CFs the button is enabled. If the two CFs match, it is disabled
            // even with the declaration ticked.
            val buttonEnabled = modificaState.value && !NuovaDomandaFiglioMaggiorenneFragment.hasSameParentCf(fragment)
            g0.x_2.a(
                {
                    // The list is fetched from the view model on each click, and the new Figlio is
                    // added to that same list.
                    val figli = fragment.viewModel().children
                    val tipoGenitore = TipoGenitore("6")
                    val activity = fragment.requireActivity()
                    // The child's own CF is read under "textCFperservizi" with "" as the default.
                    // The ?: "" also covers a null return, so codiceFiscale is never null.
                    val savedCf = com.google.crypto.tink.shaded.protobuf.j1_2.s(activity)
                        .getString("textCFperservizi", "")
                    val codiceFiscale = savedCf ?: ""
                    // Every field is read from its state at click time. The parent CFs go in
                    // untrimmed and in their original case, not as the fields display them.
                    figli.add(
                        Figlio(
                            tipoGenitore,
                            codiceFiscale,
                            disabile = disabileState.value,
                            gradoDisabilita = gradoDisabilitaState.value,
                            percorsoBeneficiario = percorsoState.value,
                            tirocinioBeneficiario = tirocinioState.value,
                            disoccupatoBeneficiario = disoccupatoState.value,
                            servizioBeneficiario = servizioState.value,
                            statoFamiglia = statoFamigliaState.value,
                            codiceFiscaleGenitore1 = readStringState(cfGenitore1State),
                            codiceFiscaleGenitore2 = cfGenitore2State.value,
                            dichiarazioniInCasoDiModifica = modificaState.value
                        )
                    )
                    // With status "3", the click navigates directly. Otherwise at least one CF is
                    // needed: status "1" with both CFs "" opens the attenzione dialog and stays on
                    // the form, while status "1" with only the first CF filled navigates. A CF
                    // holding only spaces counts as filled, because the check reads the raw state.
                    if (statoFamigliaState.value != "3") {
                        // At least one parent's CF is required
                        if (cfGenitore1State.value.isEmpty() && cfGenitore2State.value.isEmpty()) {
                            val builder = w7.b_2(fragment.requireActivity(), 0)
                            builder.u(R.string.attenzione)
                            builder.n(R.string.fenvefen_cf_genitore_errore)
                            builder.s(android.R.string.ok, AlertButtonListener(12))
                            builder.m()
                        } else {
                            // Navigates through v0_2.k(fragment) with
                            // R.id.action_nuovaDomandaFiglioMaggiorenneFragment_to_datiPagamentoFragment
                            // and no arguments. The status-"3" path uses the same call.
                            com.google.android.gms.internal.vision.v0_2.k(fragment)
                                .k(R.id.action_nuovaDomandaFiglioMaggiorenneFragment_to_datiPagamentoFragment, null)
                        }
                    } else {
                        com.google.android.gms.internal.vision.v0_2.k(fragment)
                            .k(R.id.action_nuovaDomandaFiglioMaggiorenneFragment_to_datiPagamentoFragment, null)
                    }
                },
                buttonModifier,
                buttonEnabled,
                null,
                null,
                null,
                null,
                null,
                null,
                AvantiCfGenitoreComposables.avantiButton(),
                composer,
                805306368,
                504
            )
            // Ends the outer column, matching the call that ended the title row.
            e.b_2.h(composer)
        }
    }

    companion object {
        /**
         * Returns state.value unchanged. It gives exactly the same result as reading .value
         * directly, which is how the second parent's CF is read.
         */
        fun readStringState(state: n0.f1_2<String>): String {
            return state.value
        }
    }
}
