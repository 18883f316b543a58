/*
 * Builds the body of a minor's card from the state held by SchedaMinoreFragment. The body is one
 * outer column of rows and blocks: the tax-code field, a tax-dependency checkbox with an info
 * icon, a disability yes/no pair with an optional grade dropdown, a branch on the selected option
 * code for single-parent or exclusive-custody questions, the Art. 5 declaration list, several
 * blocks that appear or hide, and a confirm button. Each input reads its value from a fragment
 * field and gets a handler object built around the same fragment, so user input goes back to the
 * fragment rather than being kept here. Every row is built by repeating one opening sequence and
 * one closing sequence around that row's widgets.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import declarations.DeclarationList
import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import layoutcontent.LayoutContent
import layoutend.LayoutEnd
import nodesetup.NodeSetup
import schedaminore.SchedaMinoreLambdas
import textresources.TextResources

/**
 * Body of the minor's card, shown inside an animated visibility block.
 */
class SchedaMinoreContent(
    @JvmField val fragment: SchedaMinoreFragment,
) : Lambda<Any>(3), tk.q {
    /**
     * The arity 3 given to Lambda matches the three parameters here, but only composer is used;
     * scope and changed are ignored. All widgets are emitted in a fixed top-to-bottom order, and
     * several sections are skipped by plain if tests on fragment state.
     */
    override fun G(scope: Any?, composer: Any?, changed: Any?): Any {
        // The `as` cast throws ClassCastException for anything other than an n0.h_2, so the caller
        // must pass that type. Every later call goes through this one object.
        val composer3 = composer as n0.h_2
        // The value 8 serves as the column's arrangement gap, as the gap inside each Si/No radio
        // pair, and inside the confirm button's modifier, so changing it moves all three.
        val spacing = 8f
        val arrangement1 = y.d_2.g(spacing)
        // Opening sequence of the outer column. The same steps (two numbered calls, a policy,
        // three values read through composer3.o, a type check, then one of two calls) repeat for
        // every row below, with only the modifier and policy changing.
        composer3.e(-483455358)
        val container = y0.h_2.a_2.j
        val columnPolicy = y.q.a(arrangement1, y0.a_2.a_3.l, composer3)
        composer3.e(-1323940314)
        val density = composer3.o(androidx.compose.ui.platform.z0_2.c())
        val layoutDirection = composer3.o(androidx.compose.ui.platform.z0_2.d())
        val viewConfiguration = composer3.o(androidx.compose.ui.platform.z0_2.e())
        val constructor = t1.f_2.a_2.a()
        val k1 = d1.v_2.I(container)
        // The same type check and call come before the setup of each row further down.
        if (!(composer3.x() is n0.d_2)) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer3.t()
        // Only one of the two calls runs, chosen by composer3.n(). The constructor value is used
        // only on the first path.
        if (composer3.n()) {
            composer3.y(constructor)
        } else {
            composer3.C()
        }
        // The column passes -1163856341 as its last argument, while each row below passes
        // -678309503. Keep that split when copying this sequence to add a row.
        LayoutContent.start(0, k1, NodeSetup.update(composer3, composer3, composer3, columnPolicy, composer3, density, composer3, layoutDirection, composer3, viewConfiguration, composer3, composer3), composer3, 2058660585, -1163856341)
        // This receiver is the first argument of every visibility block below and also builds the
        // confirm button's modifier, so those blocks all belong to the outer column.
        val `$this$Column` = y.t_2.a
        val container2 = y.o1_2.g(container)
        val vertical = y0.a_2.a_3.j
        composer3.e(693286680)
        // arrangement3 and vertical are shared by every row policy below, so all rows get the same
        // horizontal arrangement and cross-axis setting.
        val arrangement3 = y.d_2.a
        val rowPolicy = y.h1_2.a(arrangement3, vertical, composer3)
        composer3.e(-1323940314)
        val density2 = composer3.o(androidx.compose.ui.platform.z0_2.c())
        val layoutDirection2 = composer3.o(androidx.compose.ui.platform.z0_2.d())
        val viewConfiguration2 = composer3.o(androidx.compose.ui.platform.z0_2.e())
        val constructor2 = t1.f_2.a_2.a()
        val k12 = d1.v_2.I(container2)
        if (!(composer3.x() is n0.d_2)) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer3.t()
        if (composer3.n()) {
            composer3.y(constructor2)
        } else {
            composer3.C()
        }
        LayoutContent.start(0, k12, NodeSetup.update(composer3, composer3, composer3, rowPolicy, composer3, density2, composer3, layoutDirection2, composer3, viewConfiguration2, composer3, composer3), composer3, 2058660585, -678309503)
        // Code "4" gets the fenvefen "tutelato" title. Any other value, including an unknown one,
        // gets the assegnotemporaneo minor title.
        val consumptionText =
            if (fragment.selectedOptionText.value.codice != "4") {
                TextResources.grouped(composer3, 11112425, R.string.assegnotemporaneo_codice_fiscale_minore, composer3)
            } else {
                TextResources.grouped(composer3, 11112583, R.string.fenvefen_codice_fiscale_tutelato, composer3)
            }
        // Size 16 is also passed to every section title below, so the titles match.
        val titleSize = f6.a_2.B(16)
        u7_2.b(
            consumptionText, null, 0L, titleSize, null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 2,
            null, null, composer3, 199680, 3072, 57302
        )
        // Closing sequence for the row opened above. The same five calls follow each row, so
        // adding or removing a row means adding or removing both its opening and closing
        // sequences.
        composer3.H()
        composer3.H()
        composer3.I()
        composer3.H()
        composer3.H()
        // The text field sits directly in the column, not inside a row, between the title row and
        // the checkbox row.
        val textFieldModifier = y.o1_2.g(container)
        val keyboardOptions = e0.r0_2(1, 0, 0, 14)
        // The field shows codiceFiscaleMinore and sends each edit to
        // OnCodiceFiscaleChange(fragment). The stored length later decides whether the confirm
        // button is enabled.
        g0.g4_2.a(
            bl.n_2.X0(fragment.codiceFiscaleMinore).toString(),
            OnCodiceFiscaleChange(fragment),
            textFieldModifier,
            false,
            false,
            null,
            SchedaMinoreLambdas.codiceFiscaleLabel(),
            SchedaMinoreLambdas.codiceFiscalePlaceholder(),
            null,
            null,
            false,
            null,
            keyboardOptions,
            null,
            true,
            0,
            null,
            null,
            null,
            composer3,
            14156160,
            24576,
            503608
        )
        val row = y.o1_2.g(container)
        composer3.e(693286680)
        val arrangement4 = y.h1_2.a(arrangement3, vertical, composer3)
        composer3.e(-1323940314)
        val density3 = composer3.o(androidx.compose.ui.platform.z0_2.c())
        val layoutDirection3 = composer3.o(androidx.compose.ui.platform.z0_2.d())
        val viewConfiguration3 = composer3.o(androidx.compose.ui.platform.z0_2.e())
        val constructor3 = t1.f_2.a_2.a()
        val k13 = d1.v_2.I(row)
        if (!(composer3.x() is n0.d_2)) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer3.t()
        if (composer3.n()) {
            composer3.y(constructor3)
        } else {
            composer3.C()
        }
        LayoutContent.start(0, k13, NodeSetup.update(composer3, composer3, composer3, arrangement4, composer3, density3, composer3, layoutDirection3, composer3, viewConfiguration3, composer3, composer3), composer3, 2058660585, -678309503)
        val `$this$Row` = y.k1_2.a
        // The state is read once and used twice: it draws the checkbox, and its value is the third
        // condition of isEnabled before the confirm button.
        val caricoFiscaleState = fragment.caricoFiscaleChecked
        g0.a0_2.a(
            caricoFiscaleState.value,
            OnCaricoFiscaleChecked(fragment),
            null,
            false,
            null,
            a2.c_2.i(
                q8.d_2.p(R.color.colorPrimary, composer3),
                composer3,
                30
            ),
            composer3,
            0,
            28
        )
        // The label comes from the fragment's labelProvider by key, not from string resources like
        // the titles around it.
        u7_2.b(
            b1.k_2.n(fragment.labelProvider.labels["Figlio_DichiarazioneCaricoFiscale"]),
            androidx.appcompat.widget.i1_2.i(`$this$Row`, container, 1.0f),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer3, 0, 0, 65532
        )
        // The value 24 is passed to both modifier wrappers of this icon, and the grade icon
        // further down reuses it, so one change resizes both icons.
        val iconSize = 24f
        // Tapping this icon runs OnCaricoFiscaleInfoClick(fragment).
        val infoModifier = v.t_2.d(
            com.google.android.gms.internal.vision.w_2.z(
                y.o1_2.k(container, iconSize),
                d0.i_2.b(iconSize)
            ),
            OnCaricoFiscaleInfoClick(fragment),
            7
        )
        val painter = w1.c_2.b(composer3)
        val tint = q8.d_2.p(R.color.primaryColor, composer3)
        // The API level is read once here and reused for the grade icon's filter.
        val sdkInt = Build.VERSION.SDK_INT
        val blendHelper = d1.q.a
        // Both branches get the same tint and the same argument 5. API 29 and above go through
        // blendHelper; older levels build a PorterDuffColorFilter, which exists on every API
        // level.
        val filter: ColorFilter = if (sdkInt >= 29) {
            blendHelper.a(tint, 5)
        } else {
            PorterDuffColorFilter(
                com.google.android.gms.internal.vision.w_2.d0(tint),
                com.google.android.gms.internal.vision.w_2.g0(5)
            )
        }
        // The icon is drawn with the painter, the clickable sized modifier and the chosen filter.
        v.u1_2.b(painter, infoModifier, d1.z_2(filter), composer3)
        composer3.H()
        composer3.H()
        composer3.I()
        composer3.H()
        composer3.H()
        val disabileRow = y.o1_2.g(container)
        composer3.e(693286680)
        val arrangement7 = y.h1_2.a(arrangement3, vertical, composer3)
        composer3.e(-1323940314)
        val density4 = composer3.o(androidx.compose.ui.platform.z0_2.c())
        val layoutDirection4 = composer3.o(androidx.compose.ui.platform.z0_2.d())
        val viewConfiguration4 = composer3.o(androidx.compose.ui.platform.z0_2.e())
        val constructor4 = t1.f_2.a_2.a()
        val k15 = d1.v_2.I(disabileRow)
        if (!(composer3.x() is n0.d_2)) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer3.t()
        if (composer3.n()) {
            composer3.y(constructor4)
        } else {
            composer3.C()
        }
        LayoutContent.start(0, k15, NodeSetup.update(composer3, composer3, composer3, arrangement7, composer3, density4, composer3, layoutDirection4, composer3, viewConfiguration4, composer3, composer3), composer3, 2058660585, -678309503)
        // This test runs opposite to the tax-code title. Code "1" gets assegnotemporaneo texts in
        // both places and "4" gets fenvefen texts in both, while a code such as "2" gets the
        // assegnotemporaneo tax-code title but the fenvefen disability title.
        val disabileTitle = if (fragment.selectedOptionText.value.codice == "1") {
            TextResources.grouped(composer3, 11116898, R.string.assegnotemporaneo_minore_disabile, composer3)
        } else {
            TextResources.grouped(composer3, 11117105, R.string.fenvefen_minore_disabile, composer3)
        }
        u7_2.b(
            disabileTitle,
            androidx.appcompat.widget.i1_2.i(`$this$Row`, container, 3.0f),
            0L, f6.a_2.B(16), null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null, composer3,
            199680, 3072, 57300
        )
        composer3.H()
        composer3.H()
        composer3.I()
        composer3.H()
        composer3.H()
        val radioRow = y.o1_2.g(container)
        composer3.e(693286680)
        val arrangement10 = y.h1_2.a(arrangement3, vertical, composer3)
        composer3.e(-1323940314)
        val density5 = composer3.o(androidx.compose.ui.platform.z0_2.c())
        val layoutDirection5 = composer3.o(androidx.compose.ui.platform.z0_2.d())
        val viewConfiguration5 = composer3.o(androidx.compose.ui.platform.z0_2.e())
        val constructor5 = t1.f_2.a_2.a()
        val k17 = d1.v_2.I(radioRow)
        if (!(composer3.x() is n0.d_2)) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer3.t()
        if (composer3.n()) {
            composer3.y(constructor5)
        } else {
            composer3.C()
        }
        LayoutContent.start(0, k17, NodeSetup.update(composer3, composer3, composer3, arrangement10, composer3, density5, composer3, layoutDirection5, composer3, viewConfiguration5, composer3, composer3), composer3, 2058660585, -678309503)
        // Si is shown selected when isDisabile is true. The No button below takes the negation, so
        // exactly one of the pair is always shown selected.
        g0.v4_2.a(
            fragment.isDisabile,
            OnDisabileSi(fragment),
            null,
            false,
            null,
            a2.c_2.h(
                q8.d_2.p(R.color.colorPrimary, composer3),
                composer3,
                6
            ),
            composer3,
            0,
            28
        )
        u7_2.b(
            bj.e_2.J(R.string.si, composer3),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer3, 0, 0, 65534
        )
        // This gap, built from spacing, separates the Si label from the No radio.
        b1.k_2.e(y.o1_2.n(container, spacing), composer3, 6)
        g0.v4_2.a(
            !fragment.isDisabile,
            OnDisabileNo(fragment),
            null,
            false,
            null,
            a2.c_2.h(
                q8.d_2.p(R.color.colorPrimary, composer3),
                composer3,
                6
            ),
            composer3,
            0,
            28
        )
        u7_2.b(
            bj.e_2.J(R.string.no, composer3),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer3, 0, 0, 65534
        )
        composer3.H()
        composer3.H()
        composer3.I()
        composer3.H()
        composer3.H()
        // DisabileInfoContent is shown or hidden by showDisabilitaInfo alone. It sits outside the
        // isDisabile test below, so it can appear even when No is selected.
        t.u_2.c(
            `$this$Column`,
            fragment.showDisabilitaInfo,
            null,
            null,
            null,
            null,
            b1.k_2.p(composer3, 652014346, DisabileInfoContent(fragment)),
            composer3,
            1572870,
            30
        )
        // This call and the H after the if bracket the disability-grade section. When isDisabile
        // is false, only those two calls run.
        composer3.e(-351741952)
        // The grade row and dropdown exist only while isDisabile is true. Choosing No removes
        // them, but nothing here clears gradoDisabilitaSelection.
        if (fragment.isDisabile) {
            val gradoRow = y.o1_2.g(container)
            composer3.e(693286680)
            val gradoPolicy = y.h1_2.a(arrangement3, vertical, composer3)
            composer3.e(-1323940314)
            val density6 = composer3.o(androidx.compose.ui.platform.z0_2.c())
            val layoutDirection6 = composer3.o(androidx.compose.ui.platform.z0_2.d())
            val viewConfiguration6 = composer3.o(androidx.compose.ui.platform.z0_2.e())
            val constructor6 = t1.f_2.a_2.a()
            val k112 = d1.v_2.I(gradoRow)
            if (!(composer3.x() is n0.d_2)) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer3.t()
            if (composer3.n()) {
                composer3.y(constructor6)
            } else {
                composer3.C()
            }
            LayoutContent.start(0, k112, NodeSetup.update(composer3, composer3, composer3, gradoPolicy, composer3, density6, composer3, layoutDirection6, composer3, viewConfiguration6, composer3, composer3), composer3, 2058660585, -678309503)
            // The title sits beside the info icon in this row.
            val modifier4 = androidx.appcompat.widget.i1_2.i(`$this$Row`, container, 1.0f)
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_grado_disabilita, composer3),
                modifier4,
                0L, f6.a_2.B(16), null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null, composer3,
                199680, 3072, 57300
            )
            // The icon is built the same way as the tax-dependency icon, but a tap runs
            // OnGradoDisabilitaInfoClick(fragment).
            val disableModifier2 = v.t_2.d(
                com.google.android.gms.internal.vision.w_2.z(
                    y.o1_2.k(container, iconSize),
                    d0.i_2.b(iconSize)
                ),
                OnGradoDisabilitaInfoClick(fragment),
                7
            )
            val gradoPainter = w1.c_2.b(composer3)
            val gradoTint = q8.d_2.p(R.color.primaryColor, composer3)
            // The filter is chosen by the same API-level test as the first icon, using sdkInt read
            // earlier.
            val gradoFilter: ColorFilter = if (sdkInt >= 29) {
                blendHelper.a(gradoTint, 5)
            } else {
                PorterDuffColorFilter(
                    com.google.android.gms.internal.vision.w_2.d0(gradoTint),
                    com.google.android.gms.internal.vision.w_2.g0(5)
                )
            }
            v.u1_2.b(gradoPainter, disableModifier2, d1.z_2(gradoFilter), composer3)
            composer3.H()
            composer3.H()
            composer3.I()
            composer3.H()
            composer3.H()
            // selectionDropdown is the fragment's own method: it takes the options, the
            // selected-value state, false and the handler. The trailing numbers are passed through
            // unchanged.
            fragment.selectionDropdown(
                fragment.gradoDisabilitaOptions,
                fragment.gradoDisabilitaSelection,
                false,
                OnGradoDisabilitaSelected(fragment),
                composer3,
                32768,
                4
            )
            // A 4-unit gap follows the grade dropdown, before the next blocks.
            b1.k_2.e(y.o1_2.h(container, 4f), composer3, 6)
        }
        composer3.H()
        // The state is read once. Its value both opens ExtraSectionContent here and forms part of
        // the confirmation block's test further down.
        val showHelper = fragment.sectionVisible
        // The extra section is visible only when sectionVisible is true and sectionConfirmed is
        // false. That is exactly the case in which the confirmation block below is hidden, so the
        // two never show together.
        t.u_2.c(
            `$this$Column`,
            showHelper.value && !fragment.sectionConfirmed,
            null,
            null,
            null,
            null,
            b1.k_2.p(composer3, 1854854273, ExtraSectionContent(fragment)),
            composer3,
            1572870,
            30
        )
        // For code "4", neither inner branch runs, and only this call and the H after the branches
        // execute.
        composer3.e(-351731468)
        if (fragment.selectedOptionText.value.codice != "4") {
            // Code "1" shows the parents questions. Every other code except "4" shows the
            // exclusive-custody questions instead.
            if (fragment.selectedOptionText.value.codice == "1") {
                composer3.e(-351731294)
                val genitoriRow = y.o1_2.g(container)
                composer3.e(693286680)
                val genitoriPolicy = y.h1_2.a(arrangement3, vertical, composer3)
                composer3.e(-1323940314)
                val density7 = composer3.o(androidx.compose.ui.platform.z0_2.c())
                val layoutDirection7 = composer3.o(androidx.compose.ui.platform.z0_2.d())
                val viewConfiguration7 = composer3.o(androidx.compose.ui.platform.z0_2.e())
                val constructor7 = t1.f_2.a_2.a()
                val k120 = d1.v_2.I(genitoriRow)
                if (!(composer3.x() is n0.d_2)) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer3.t()
                if (composer3.n()) {
                    composer3.y(constructor7)
                } else {
                    composer3.C()
                }
                LayoutContent.start(0, k120, NodeSetup.update(composer3, composer3, composer3, genitoriPolicy, composer3, density7, composer3, layoutDirection7, composer3, viewConfiguration7, composer3, composer3), composer3, 2058660585, -678309503)
                u7_2.b(
                    bj.e_2.J(R.string.fenvefen_genitori, composer3),
                    androidx.appcompat.widget.i1_2.i(`$this$Row`, container, 3.0f),
                    0L, f6.a_2.B(16), null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null,
                    composer3, 199680, 3072, 57300
                )
                LayoutEnd.close(composer3)
                // The three options are built fresh on each call from labelProvider keys, with
                // codes "0", "1" and "2". The chosen code is stored in genitoreUnicoSelection,
                // which also controls GenitoreUnicoContent after the branches.
                fragment.selectionDropdown(
                    b1.k_2.T(
                        arrayOf(
                            Lista("0", b1.k_2.n(fragment.labelProvider.labels["Figlio_GenitoreUnicoNo"])),
                            Lista("1", b1.k_2.n(fragment.labelProvider.labels["Figlio_GenitoreUnicoNoNonConvivente"])),
                            Lista("2", b1.k_2.n(fragment.labelProvider.labels["Figlio_GenitoreUnicoSi"])),
                        )
                    ),
                    fragment.genitoreUnicoSelection,
                    false,
                    OnGenitoreUnicoSelected(fragment),
                    composer3,
                    32776,
                    4
                )
                // The value "2" (single parent: yes) swaps the free-text note for the reason
                // dropdown, as the summary sends the reason only with that code; "0" and "1" show the note
                // field.
                if (fragment.genitoreUnicoSelection.value == "2") {
                    // This branch brackets its own row and dropdown between a call with its own
                    // number and the H that ends it.
                    composer3.e(-351729141)
                    val motivoRow = y.o1_2.g(container)
                    composer3.e(693286680)
                    val motivoPolicy = y.h1_2.a(arrangement3, vertical, composer3)
                    composer3.e(-1323940314)
                    val density8 = composer3.o(androidx.compose.ui.platform.z0_2.c())
                    val layoutDirection8 = composer3.o(androidx.compose.ui.platform.z0_2.d())
                    val viewConfiguration8 = composer3.o(androidx.compose.ui.platform.z0_2.e())
                    val constructor8 = t1.f_2.a_2.a()
                    val k121 = d1.v_2.I(motivoRow)
                    if (!(composer3.x() is n0.d_2)) {
                        com.google.android.gms.internal.vision.w_2.O()
                    }
                    composer3.t()
                    if (composer3.n()) {
                        composer3.y(constructor8)
                    } else {
                        composer3.C()
                    }
                    LayoutContent.start(0, k121, NodeSetup.update(composer3, composer3, composer3, motivoPolicy, composer3, density8, composer3, layoutDirection8, composer3, viewConfiguration8, composer3, composer3), composer3, 2058660585, -678309503)
                    u7_2.b(
                        bj.e_2.J(R.string.fenvefen_motivo_genitore_unico, composer3),
                        androidx.appcompat.widget.i1_2.i(`$this$Row`, container, 3.0f),
                        0L, f6.a_2.B(16), null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null,
                        composer3, 199680, 3072, 57300
                    )
                    composer3.H()
                    composer3.H()
                    composer3.I()
                    composer3.H()
                    composer3.H()
                    // The reason dropdown reads motivoGenitoreUnicoOptions and stores the choice
                    // in motivoGenitoreUnicoSelection through OnMotivoGenitoreUnicoSelected.
                    fragment.selectionDropdown(
                        fragment.motivoGenitoreUnicoOptions,
                        fragment.motivoGenitoreUnicoSelection,
                        false,
                        OnMotivoGenitoreUnicoSelected(fragment),
                        composer3,
                        32768,
                        4
                    )
                    composer3.H()
                } else {
                    composer3.e(-351727849)
                    val noteModifier = y.o1_2.g(container)
                    val noteKeyboardOptions = e0.r0_2(1, 0, 0, 14)
                    // The note field shows genitoreUnicoNote and sends edits to
                    // OnGenitoreUnicoNoteChange. The note's length later takes part in the
                    // confirmation block's test.
                    val noteText = bl.n_2.X0(fragment.genitoreUnicoNote).toString()
                    val onNoteChange = OnGenitoreUnicoNoteChange(fragment)
                    val noteLabel = SchedaMinoreLambdas.noteLabel()
                    g0.g4_2.a(
                        noteText,
                        onNoteChange,
                        noteModifier,
                        false,
                        false,
                        null,
                        noteLabel,
                        null,
                        null,
                        null,
                        false,
                        null,
                        noteKeyboardOptions,
                        null,
                        true,
                        0,
                        null,
                        null,
                        null,
                        composer3,
                        1573248,
                        24576,
                        503736
                    )
                    composer3.H()
                }
                composer3.H()
            } else {
                // Custody branch for every code other than "1" and "4": a title row, a Si/No radio
                // row, then a block shown on No.
                composer3.e(-351725653)
                val affidoTitleRow = y.o1_2.g(container)
                composer3.e(693286680)
                val affidoTitlePolicy = y.h1_2.a(arrangement3, vertical, composer3)
                composer3.e(-1323940314)
                val density9 = composer3.o(androidx.compose.ui.platform.z0_2.c())
                val layoutDirection9 = composer3.o(androidx.compose.ui.platform.z0_2.d())
                val viewConfiguration9 = composer3.o(androidx.compose.ui.platform.z0_2.e())
                val constructor9 = t1.f_2.a_2.a()
                val k122 = d1.v_2.I(affidoTitleRow)
                if (!(composer3.x() is n0.d_2)) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer3.t()
                if (composer3.n()) {
                    composer3.y(constructor9)
                } else {
                    composer3.C()
                }
                LayoutContent.start(0, k122, NodeSetup.update(composer3, composer3, composer3, affidoTitlePolicy, composer3, density9, composer3, layoutDirection9, composer3, viewConfiguration9, composer3, composer3), composer3, 2058660585, -678309503)
                u7_2.b(
                    bj.e_2.J(R.string.fenvefen_affido_esclusivo, composer3),
                    androidx.appcompat.widget.i1_2.i(`$this$Row`, container, 3.0f),
                    0L, f6.a_2.B(16), null, e2.x_2.a_2.a(), null, 0L, null, null, 0L, 0, false, 1, null, null,
                    composer3, 199680, 3072, 57300
                )
                composer3.H()
                composer3.H()
                composer3.I()
                composer3.H()
                composer3.H()
                val affidoRadioRow = y.o1_2.g(container)
                composer3.e(693286680)
                val affidoRadioPolicy = y.h1_2.a(arrangement3, vertical, composer3)
                composer3.e(-1323940314)
                val density10 = composer3.o(androidx.compose.ui.platform.z0_2.c())
                val layoutDirection10 = composer3.o(androidx.compose.ui.platform.z0_2.d())
                val viewConfiguration10 = composer3.o(androidx.compose.ui.platform.z0_2.e())
                val constructor10 = t1.f_2.a_2.a()
                val k123 = d1.v_2.I(affidoRadioRow)
                if (!(composer3.x() is n0.d_2)) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer3.t()
                if (composer3.n()) {
                    composer3.y(constructor10)
                } else {
                    composer3.C()
                }
                LayoutContent.start(0, k123, NodeSetup.update(composer3, composer3, composer3, affidoRadioPolicy, composer3, density10, composer3, layoutDirection10, composer3, viewConfiguration10, composer3, composer3), composer3, 2058660585, -678309503)
                // affidoEsclusivo is read once and drives both radios and the
                // AffidoEsclusivoContent block below.
                val affidoState = fragment.affidoEsclusivo
                g0.v4_2.a(
                    affidoState.value,
                    OnAffidoEsclusivoSi(fragment),
                    null,
                    false,
                    null,
                    a2.c_2.h(
                        q8.d_2.p(R.color.colorPrimary, composer3),
                        composer3,
                        6
                    ),
                    composer3,
                    0,
                    28
                )
                u7_2.b(
                    bj.e_2.J(R.string.si, composer3),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer3, 0, 0, 65534
                )
                b1.k_2.e(y.o1_2.n(container, spacing), composer3, 6)
                // No is selected exactly when affidoEsclusivo is false, mirroring the Si button
                // above.
                g0.v4_2.a(
                    !affidoState.value,
                    OnAffidoEsclusivoNo(fragment),
                    null,
                    false,
                    null,
                    a2.c_2.h(
                        q8.d_2.p(R.color.colorPrimary, composer3),
                        composer3,
                        6
                    ),
                    composer3,
                    0,
                    28
                )
                u7_2.b(
                    bj.e_2.J(R.string.no, composer3),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer3, 0, 0, 65534
                )
                LayoutEnd.close(composer3)
                b1.k_2.e(y.o1_2.h(container, 4f), composer3, 6)
                // AffidoEsclusivoContent is visible only while No is selected, that is, while
                // affidoEsclusivo is false.
                t.u_2.c(
                    `$this$Column`,
                    !affidoState.value,
                    null,
                    null,
                    null,
                    null,
                    b1.k_2.p(composer3, -610662400, AffidoEsclusivoContent(fragment)),
                    composer3,
                    1572870,
                    30
                )
                composer3.H()
            }
        }
        // The GenitoreUnicoContent block below sits outside the code test. It also appears under
        // code "4" and in the custody branch whenever genitoreUnicoSelection is not "2".
        composer3.H()
        // Visible for every single-parent value except "2", the value that shows the reason
        // dropdown above.
        t.u_2.c(
            `$this$Column`,
            fragment.genitoreUnicoSelection.value != "2",
            null,
            null,
            null,
            null,
            b1.k_2.p(composer3, 2081102978, GenitoreUnicoContent(fragment)),
            composer3,
            1572870,
            30
        )
        // The Art. 5 declaration is shown for every code. It takes a header label, its selection
        // state, a two-item list of point labels, the current maggiorazioneArt5Flag value and
        // OnMaggiorazioneArt5Change as the handler.
        DeclarationList.show(
            b1.k_2.n(fragment.labelProvider.labels["Figlio_DichiarazioneMaggiorazioneArt5"]),
            fragment.maggiorazioneArt5Selection,
            b1.k_2.h(
                arrayOf(
                    b1.k_2.n(fragment.labelProvider.labels["Figlio_DichiarazioneMaggiorazioneArt5Punto1"]),
                    b1.k_2.n(fragment.labelProvider.labels["Figlio_DichiarazioneMaggiorazioneArt5Punto2"]),
                )
            ),
            null,
            false,
            false,
            fragment.maggiorazioneArt5Flag.value,
            OnMaggiorazioneArt5Change(fragment),
            composer3,
            512,
            56
        )
        // Trace of the test: sectionVisible true and sectionConfirmed false gives false. Both true
        // gives true. With sectionVisible false, the block shows when needsGenitoreUnicoNote holds
        // with a non-empty note, or when isGenitoreUnicoConfirmed is false. For example, a
        // non-empty note with needsGenitoreUnicoNote false and isGenitoreUnicoConfirmed true keeps
        // it hidden.
        t.u_2.c(
            `$this$Column`,
            (!showHelper.value || fragment.sectionConfirmed) &&
                (showHelper.value && fragment.sectionConfirmed ||
                    fragment.needsGenitoreUnicoNote && fragment.genitoreUnicoNote.length > 0 ||
                    !fragment.isGenitoreUnicoConfirmed),
            null,
            null,
            null,
            null,
            b1.k_2.p(composer3, -1987615613, ConfirmationContent(fragment)),
            composer3,
            1572870,
            30
        )
        // The button is enabled when the tax code has at least 10 characters and the
        // tax-dependency checkbox is ticked. A 10-character code with the box ticked enables it, a
        // 9-character code does not, and an empty code fails the first test. No check on content
        // is made here.
        val isEnabled = fragment.codiceFiscaleMinore.length > 0 &&
            fragment.codiceFiscaleMinore.length >= 10 && caricoFiscaleState.value
        // The modifier is built on the column receiver from spacing and the value 190.
        val buttonModifier = `$this$Column`.b(
            y.o1_2.e(q8.d_2.E(container, spacing), 190f, 0.0f, 2),
            y0.a_2.a_3.m
        )
        // The click runs OnConfermaClick(fragment). Its enabled flag comes only from isEnabled, so
        // the disability, parent and custody answers do not affect it here.
        g0.x_2.a(
            OnConfermaClick(fragment),
            buttonModifier,
            isEnabled,
            null,
            null,
            null,
            null,
            null,
            null,
            SchedaMinoreLambdas.confermaContent(),
            composer3,
            805306368,
            504
        )
        // This call closes the outer column opened at the top, after the button as the last child.
        LayoutEnd.close(composer3)
        return ik.n_2.a
    }
}
