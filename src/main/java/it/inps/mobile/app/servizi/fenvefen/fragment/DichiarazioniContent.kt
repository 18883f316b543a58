package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import g0.u7_2
import it.inps.mobile.app.tablet.R
import n2.b_2
import n2.j_2
import t1.f_2
import app.fenvefen.ui.EvidenzeComposables
import app.fenvefen.ui.PagamentoViewModel

/**
 * Body of the declarations screen: a title row, the responsabilità checkbox row, a card, the
 * privacy checkbox row, and a confirm button.
 */
class DichiarazioniContent(@JvmField val dichiarazioniFragment: DichiarazioniFragment) : kotlin.jvm.internal.l_2(2), tk.p_2 {
    override fun d0(p1: Any?, p2: Any?): Any {
        val composer = p1 as n0.h_2
        // When the masked flags equal 2 and the composer allows skipping, nothing is re-emitted.
        if (((p2 as Number).toInt() and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            // The main column fills the available space, and a second modifier derived from the
            // composer is combined into it.
            val mainModifier = b.g_2.z(y.o1_2.f(modifier), b.g_2.q(composer))
            val alignment = y0.a_2.a_3.l
            composer.e(-483455358)
            // Children of the main column are separated by 8f.
            val columnMeasurePolicy = y.q.a(y.d_2.g(8f), alignment, composer)
            composer.e(-1323940314)
            val density = composer.o(z0_2.e_4) as b_2
            val layoutDirection = composer.o(z0_2.k_4) as j_2
            val viewConfiguration = composer.o(z0_2.o_3) as t2_2
            val measurePolicy = f_2.a_2.b_4
            val cl = d1.v_2.I(mainModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(measurePolicy) else composer.C()
            composer.v()
            val setMeasurePolicy = f_2.a_2.e_4
            a0.e_2.L(composer, columnMeasurePolicy, setMeasurePolicy)
            val setDensity = f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = f_2.a_2.g
            be.u_2.k(
                0,
                cl,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -1163856341
            )
            val rowModifier = y.o1_2.g(modifier)
            val alignment2 = y0.a_2.a_3.j
            composer.e(693286680)
            val arrangement = y.d_2.a
            val rowMeasurePolicy = y.h1_2.a(arrangement, alignment2, composer)
            composer.e(-1323940314)
            val density2 =
                composer.o(z0_2.e_4) as b_2
            val layoutDirection2 =
                composer.o(z0_2.k_4) as j_2
            val viewConfiguration2 =
                composer.o(z0_2.o_3) as t2_2
            val cl2 = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(measurePolicy) else composer.C()
            val composer2: n0.h_2 = composer
            val mutableState = com.google.android.gms.internal.clearcut.u_2.f(
                composer2,
                composer2,
                rowMeasurePolicy,
                setMeasurePolicy,
                composer2,
                density2,
                setDensity,
                composer2,
                layoutDirection2,
                setLayoutDirection,
                composer2,
                viewConfiguration2,
                setViewConfiguration,
                composer2
            )
            be.u_2.k(
                0,
                cl2,
                mutableState,
                composer2,
                2058660585,
                -678309503
            )
            // The title uses the primary colour and a size of 18, with 16f around it.
            g0.u7_2.b(
                bj.e_2.J(R.string.assegnotemporaneo_dichiarazioni, composer2),
                q8.d_2.E(modifier, 16f),
                q8.d_2.p(R.color.colorPrimary, composer2),
                f6.a_2.B(18),
                null,
                e2.x_2.y,
                null, 0L, null, null, 0L, 0, false,
                1,
                null, null,
                composer2,
                199728,
                3072,
                57296
            )
            // Closes the title row before the checkbox rows begin.
            e.b_2.h(composer2)
            // This state is remembered with an empty key array, so it keeps its value across
            // recompositions. The fragment field is reassigned to the same state object on every
            // pass, and its first value comes from ResponsabilitaInitialState.
            dichiarazioniFragment.responsabilitaAccettata = a0.e_2.J(
                arrayOf<Any>(),
                null,
                null,
                ResponsabilitaInitialState.INSTANCE,
                composer2,
                6
            ) as n0.f1_2<Boolean>
            val m = q8.d_2.E(modifier, 8f)
            composer2.e(693286680)
            val rowMeasurePolicy2 =
                y.h1_2.a(arrangement, alignment2, composer2)
            composer2.e(-1323940314)
            val density3 =
                composer2.o(z0_2.e_4) as b_2
            val layoutDirection3 =
                composer2.o(z0_2.k_4) as j_2
            val viewConfiguration3 =
                composer2.o(z0_2.o_3) as t2_2
            val cl3 = d1.v_2.I(m)
            if (composer2.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer2.t()
            if (composer2.n()) composer2.y(measurePolicy) else composer2.C()
            val mutableState2 = com.google.android.gms.internal.clearcut.u_2.f(
                composer2,
                composer2,
                rowMeasurePolicy2,
                setMeasurePolicy,
                composer2,
                density3,
                setDensity,
                composer2,
                layoutDirection3,
                setLayoutDirection,
                composer2,
                viewConfiguration3,
                setViewConfiguration,
                composer2
            )
            be.u_2.k(
                0,
                cl3,
                mutableState2,
                composer2,
                2058660585,
                -678309503
            )
            // The checkbox shows the remembered value. A tap is routed to
            // ResponsabilitaCheckListener rather than written here.
            g0.a0_2.a(
                dichiarazioniFragment.responsabilitaAccettata.value as Boolean,
                ResponsabilitaCheckListener(dichiarazioniFragment),
                null,
                false,
                null,
                a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer2), composer2, 30),
                composer2,
                0,
                28
            )
            // The label text is looked up in the view model's fieldValues under this exact key.
            g0.u7_2.b(
                b1.k_2.m(
                    null,
                    (dichiarazioniFragment.viewModelLazy.value as PagamentoViewModel).fieldValues["Dichiarazione_Responsabilita"]
                ),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer2,
                0,
                0,
                65534
            )
            // These calls close the checkbox row's groups and its node in reverse order of
            // opening. They must stay paired with the opens from 488 onward.
            composer2.H()
            composer2.H()
            composer2.I()
            composer2.H()
            composer2.H()
            // The card between the two checkbox rows fills the width, is spaced 16f, and shows
            // ConfirmFragment content.
            com.google.android.gms.internal.vision.w_2.e(
                q8.d_2.E(y.o1_2.g(modifier), 16f),
                null,
                q8.d_2.p(R.color.coloreCards, composer2),
                0.0f,
                b1.k_2.p(composer2, 1661899188, ConfirmFragment(dichiarazioniFragment)),
                composer2,
                1572870,
                58
            )
            // Remembered the same way as the responsabilità state. Its first value comes from
            // PrivacyInitialState.
            dichiarazioniFragment.privacyLetta = a0.e_2.J(
                arrayOf<Any>(),
                null,
                null,
                PrivacyInitialState.INSTANCE,
                composer2,
                6
            ) as n0.f1_2<Boolean>
            val m2 = q8.d_2.E(modifier, 8f)
            composer2.e(693286680)
            val rowMeasurePolicy3 =
                y.h1_2.a(arrangement, alignment2, composer2)
            composer2.e(-1323940314)
            val density4 =
                composer2.o(z0_2.e_4) as b_2
            val layoutDirection4 =
                composer2.o(z0_2.k_4) as j_2
            val viewConfiguration4 =
                composer2.o(z0_2.o_3) as t2_2
            val cl4 = d1.v_2.I(m2)
            if (composer2.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer2.t()
            if (composer2.n()) composer2.y(measurePolicy) else composer2.C()
            val composer3: n0.h_2 = composer2
            be.u_2.k(
                0,
                cl4,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer3,
                    composer3,
                    rowMeasurePolicy3,
                    setMeasurePolicy,
                    composer3,
                    density4,
                    setDensity,
                    composer3,
                    layoutDirection4,
                    setLayoutDirection,
                    composer3,
                    viewConfiguration4,
                    setViewConfiguration,
                    composer3
                ),
                composer3,
                2058660585,
                -678309503
            )
            // A tap is routed to PrivacyCheckListener. The checkbox itself only reads the state.
            g0.a0_2.a(
                dichiarazioniFragment.privacyLetta.value as Boolean,
                PrivacyCheckListener(dichiarazioniFragment),
                null,
                false,
                null,
                a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer3), composer3, 30),
                composer3,
                0,
                28
            )
            // Label text for the privacy checkbox, looked up under its own key in fieldValues.
            g0.u7_2.b(
                b1.k_2.m(
                    null,
                    (dichiarazioniFragment.viewModelLazy.value as PagamentoViewModel).fieldValues["Dichiarazione_DichiaroLetturaPrivacy"]
                ),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer3,
                0,
                0,
                65534
            )
            // Closes the privacy row in the same order as the responsabilità row. Both must mirror
            // their opens.
            composer3.H()
            composer3.H()
            composer3.I()
            composer3.H()
            composer3.H()
            val m3 = q8.d_2.E(modifier, 8f)
            // The confirm button is 190f wide and aligned inside the column.
            val widthModifier = y.o1_2.e(m3, 190f, 0f, 2)
            val alignment4 = y0.a_2.a_3.m
            val boxModifier = widthModifier.w0(y.y_2(alignment4))
            // the confirm button is enabled only once both declarations are checked
            val allAccepted = (dichiarazioniFragment.responsabilitaAccettata.value as Boolean) && (dichiarazioniFragment.privacyLetta.value as Boolean)
            val scheda = ScreenHost(dichiarazioniFragment)
            val evidenze = EvidenzeComposables.evidenzeContent
            // The enabled flag is allAccepted, recomputed on each pass. Unchecking either box
            // disables the button again.
            g0.x_2.a(
                scheda,
                boxModifier,
                allAccepted,
                null,
                null,
                null,
                null,
                null,
                null,
                evidenze,
                composer2,
                805306368,
                504
            )
            // Closes the outer column opened at the start of the body.
            e.b_2.h(composer2)
        }
        return ik.n_2.a
    }
}
