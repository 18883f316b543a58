package app.theme

import d1.y_2

import ij.a_2

import it.inps.sirio.theme.ButtonColors
import it.inps.sirio.theme.NotificationColors
import it.inps.sirio.theme.SirioColorState
import it.inps.sirio.ui.accordion.SirioAccordionColors
import it.inps.sirio.ui.button.SirioButtonColors
import it.inps.sirio.ui.dialog.SirioDialogColors
import it.inps.sirio.ui.pagination.SirioPaginationColors
import it.inps.sirio.ui.searchbar.SirioSearchBarColors
import it.inps.sirio.ui.tabs.SirioTabsColors
import it.inps.sirio.ui.textfield.SirioTextFieldColors

/**
 * Both schemes are passed to ThemeColorScheme by position, so each value's meaning comes from its
 * place in the list. Inserting, dropping or reordering one entry shifts every value after it. The
 * two lists have the same length and layout, so they can be compared entry by entry.
 */
object ThemeColorSchemes {

    /**
     * This is the light variant, marked by the closing false. Only the first thirteen values and a
     * few later entries differ from darkColors. Those entries are the accordion block, the fourth
     * button's second and third states, the third value of the second text-field state, the first
     * value of the ninth text-field state, and the last value of the last tab state. Every other
     * entry is identical in both schemes. An entry edited in only one scheme makes the two differ
     * there.
     */
    val lightColors = ThemeColorScheme(
        a_2.P, a_2.o, a_2.q, a_2.p, a_2.r, a_2.n, a_2.E, a_2.f, a_2.c, a_2.A,
        a_2.D, a_2.B, a_2.o, a_2.f, a_2.g, a_2.c, a_2.c, a_2.f, a_2.c, a_2.b,
        a_2.w, a_2.o, a_2.s, a_2.T, a_2.S, a_2.f, a_2.E, a_2.E, a_2.E, a_2.E,
        a_2.E, a_2.w,
        SirioAccordionColors(
            SirioColorState(a_2.O, a_2.d, a_2.g, a_2.g, a_2.O),
            SirioColorState(a_2.M, y_2.i, a_2.n, a_2.M, y_2.i),
            SirioColorState.a(a_2.D, a_2.C),
            a_2.g, y_2.i, a_2.f, a_2.M
        ),
        a_2.o, a_2.q, a_2.o, a_2.z, a_2.d, a_2.w, a_2.y, a_2.y, a_2.r, a_2.d,
        a_2.o, a_2.q, a_2.q, a_2.r, a_2.d, a_2.N, a_2.n, a_2.E, a_2.C, y_2.i,
        a_2.f, a_2.w, a_2.q, a_2.X, a_2.n, a_2.r, a_2.f0, a_2.d, a_2.C, a_2.f,
        a_2.c0, a_2.e0, a_2.d0, a_2.n, a_2.f0, a_2.C, a_2.d, a_2.f, a_2.V, a_2.o,
        a_2.y, a_2.q, a_2.x, a_2.p, a_2.n, a_2.C, a_2.d, a_2.o, a_2.m0, a_2.d,
        a_2.d, a_2.w, a_2.n, a_2.m0, a_2.c0, a_2.w, a_2.H, a_2.f, a_2.d, a_2.V,
        a_2.g0, a_2.Y, a_2.n, a_2.i0, a_2.p, a_2.h0, a_2.a0, a_2.j0, a_2.d, a_2.C,
        a_2.c0, a_2.w, a_2.g, a_2.n0,
        ButtonColors(
            a_2.n,
            SirioButtonColors(
                SirioColorState(a_2.o, a_2.d, a_2.p, a_2.q, a_2.r),
                null,
                SirioColorState.a(a_2.E, a_2.C)
            ),
            SirioButtonColors(
                SirioColorState(a_2.s, a_2.d, a_2.t, a_2.u, a_2.v),
                null,
                SirioColorState.a(a_2.E, a_2.C)
            ),
            SirioButtonColors(
                SirioColorState(a_2.w, a_2.d, a_2.x, a_2.y, a_2.z),
                null,
                SirioColorState.a(a_2.E, a_2.C)
            ),
            SirioButtonColors(
                SirioColorState.a(y_2.i, null),
                SirioColorState(a_2.o, a_2.d, a_2.p, a_2.q, a_2.r),
                SirioColorState(a_2.o, a_2.C, a_2.p, a_2.q, a_2.r)
            ),
            SirioButtonColors(
                SirioColorState(y_2.i, y_2.i, y_2.i, y_2.i, a_2.r),
                SirioColorState.a(y_2.i, null),
                SirioColorState(a_2.o, a_2.C, a_2.p, a_2.q, a_2.E)
            )
        ),
        a_2.c0, a_2.w,
        NotificationColors(a_2.e, a_2.E, a_2.E, a_2.E, a_2.f, a_2.Q, a_2.R, a_2.T, a_2.S),
        SirioTextFieldColors(
            SirioColorState.a(y_2.i, null),
            SirioColorState(a_2.V, a_2.d, a_2.X, a_2.Y, a_2.a0, a_2.W, a_2.b0, a_2.Z, a_2.V),
            SirioColorState(a_2.c0, a_2.C, a_2.d0, a_2.e0, a_2.f0, a_2.W, a_2.b0, a_2.Z, a_2.c0),
            SirioColorState(a_2.w, a_2.C, a_2.o, a_2.q, a_2.w, a_2.W, a_2.b0, a_2.Z, a_2.w),
            SirioColorState(a_2.w, a_2.C, a_2.o, a_2.q, a_2.w, a_2.Q, a_2.T, a_2.S, a_2.w),
            SirioColorState(a_2.g0, a_2.C, a_2.h0, a_2.i0, a_2.j0, a_2.W, a_2.b0, a_2.Z, a_2.g0),
            SirioColorState(a_2.g0, a_2.C, a_2.h0, a_2.i0, a_2.j0, a_2.W, a_2.b0, a_2.Z, a_2.g0),
            SirioColorState.a(a_2.w, null),
            SirioColorState(a_2.f, a_2.d, a_2.k0, a_2.l0, a_2.m0),
            SirioColorState(a_2.g0, a_2.C, a_2.E, a_2.E, a_2.E),
            a_2.n
        ),
        SirioPaginationColors(
            a_2.f,
            SirioColorState(y_2.i, a_2.d, y_2.i, a_2.q, a_2.r),
            SirioColorState(a_2.w, a_2.C, a_2.w, a_2.f, a_2.f),
            SirioColorState(y_2.i, a_2.d, a_2.n, a_2.q, a_2.r)
        ),
        SirioTabsColors(
            a_2.f,
            a_2.g,
            a_2.f,
            a_2.f,
            a_2.d,
            SirioColorState(a_2.w, a_2.C, a_2.w, a_2.q, a_2.w),
            SirioColorState(a_2.G, a_2.C, a_2.p, a_2.q, a_2.b),
            SirioColorState(a_2.g, a_2.d, a_2.p, a_2.q, a_2.o)
        ),
        SirioSearchBarColors(a_2.f),
        SirioDialogColors(a_2.f, a_2.R, a_2.Q, a_2.T, a_2.H, a_2.H),
        false
    )

    /**
     * This is the dark variant, marked by the closing true. See lightColors for the entries where
     * the two schemes differ.
     */
    val darkColors = ThemeColorScheme(
        a_2.O, a_2.a, a_2.l, a_2.a, a_2.j, a_2.n, a_2.D, a_2.e, a_2.a, a_2.B,
        a_2.G, a_2.B, a_2.j, a_2.f, a_2.g, a_2.c, a_2.c, a_2.f, a_2.c, a_2.b,
        a_2.w, a_2.o, a_2.s, a_2.T, a_2.S, a_2.f, a_2.E, a_2.E, a_2.E, a_2.E,
        a_2.E, a_2.w,
        SirioAccordionColors(
            SirioColorState(a_2.o, a_2.d, a_2.o, a_2.q, a_2.o),
            SirioColorState(a_2.M, y_2.i, a_2.n, y_2.i, y_2.i),
            SirioColorState.a(a_2.E, a_2.C),
            a_2.r, y_2.i, a_2.f, a_2.M
        ),
        a_2.o, a_2.q, a_2.o, a_2.z, a_2.d, a_2.w, a_2.y, a_2.y, a_2.r, a_2.d,
        a_2.o, a_2.q, a_2.q, a_2.r, a_2.d, a_2.N, a_2.n, a_2.E, a_2.C, y_2.i,
        a_2.f, a_2.w, a_2.q, a_2.X, a_2.n, a_2.r, a_2.f0, a_2.d, a_2.C, a_2.f,
        a_2.c0, a_2.e0, a_2.d0, a_2.n, a_2.f0, a_2.C, a_2.d, a_2.f, a_2.V, a_2.o,
        a_2.y, a_2.q, a_2.x, a_2.p, a_2.n, a_2.C, a_2.d, a_2.o, a_2.m0, a_2.d,
        a_2.d, a_2.w, a_2.n, a_2.m0, a_2.c0, a_2.w, a_2.H, a_2.f, a_2.d, a_2.V,
        a_2.g0, a_2.Y, a_2.n, a_2.i0, a_2.p, a_2.h0, a_2.a0, a_2.j0, a_2.d, a_2.C,
        a_2.c0, a_2.w, a_2.g, a_2.n0,
        ButtonColors(
            a_2.n,
            SirioButtonColors(
                SirioColorState(a_2.o, a_2.d, a_2.p, a_2.q, a_2.r),
                null,
                SirioColorState.a(a_2.E, a_2.C)
            ),
            SirioButtonColors(
                SirioColorState(a_2.s, a_2.d, a_2.t, a_2.u, a_2.v),
                null,
                SirioColorState.a(a_2.E, a_2.C)
            ),
            SirioButtonColors(
                SirioColorState(a_2.w, a_2.d, a_2.x, a_2.y, a_2.z),
                null,
                SirioColorState.a(a_2.E, a_2.C)
            ),
            SirioButtonColors(
                SirioColorState.a(y_2.i, null),
                SirioColorState(a_2.j, a_2.d, a_2.k, a_2.l, a_2.m),
                SirioColorState(a_2.j, a_2.C, a_2.k, a_2.l, a_2.m)
            ),
            SirioButtonColors(
                SirioColorState(y_2.i, y_2.i, y_2.i, y_2.i, a_2.r),
                SirioColorState.a(y_2.i, null),
                SirioColorState(a_2.o, a_2.C, a_2.p, a_2.q, a_2.E)
            )
        ),
        a_2.c0, a_2.w,
        NotificationColors(a_2.e, a_2.E, a_2.E, a_2.E, a_2.f, a_2.Q, a_2.R, a_2.T, a_2.S),
        SirioTextFieldColors(
            SirioColorState.a(y_2.i, null),
            SirioColorState(a_2.V, a_2.d, a_2.d0, a_2.Y, a_2.a0, a_2.W, a_2.b0, a_2.Z, a_2.V),
            SirioColorState(a_2.c0, a_2.C, a_2.d0, a_2.e0, a_2.f0, a_2.W, a_2.b0, a_2.Z, a_2.c0),
            SirioColorState(a_2.w, a_2.C, a_2.o, a_2.q, a_2.w, a_2.W, a_2.b0, a_2.Z, a_2.w),
            SirioColorState(a_2.w, a_2.C, a_2.o, a_2.q, a_2.w, a_2.Q, a_2.T, a_2.S, a_2.w),
            SirioColorState(a_2.g0, a_2.C, a_2.h0, a_2.i0, a_2.j0, a_2.W, a_2.b0, a_2.Z, a_2.g0),
            SirioColorState(a_2.g0, a_2.C, a_2.h0, a_2.i0, a_2.j0, a_2.W, a_2.b0, a_2.Z, a_2.g0),
            SirioColorState.a(a_2.w, null),
            SirioColorState(y_2.i, a_2.d, a_2.k0, a_2.l0, a_2.m0),
            SirioColorState(a_2.g0, a_2.C, a_2.E, a_2.E, a_2.E),
            a_2.n
        ),
        SirioPaginationColors(
            a_2.f,
            SirioColorState(y_2.i, a_2.d, y_2.i, a_2.q, a_2.r),
            SirioColorState(a_2.w, a_2.C, a_2.w, a_2.f, a_2.f),
            SirioColorState(y_2.i, a_2.d, a_2.n, a_2.q, a_2.r)
        ),
        SirioTabsColors(
            a_2.f,
            a_2.g,
            a_2.f,
            a_2.f,
            a_2.d,
            SirioColorState(a_2.w, a_2.C, a_2.w, a_2.q, a_2.w),
            SirioColorState(a_2.G, a_2.C, a_2.p, a_2.q, a_2.b),
            SirioColorState(a_2.g, a_2.d, a_2.p, a_2.q, a_2.a)
        ),
        SirioSearchBarColors(a_2.f),
        SirioDialogColors(a_2.f, a_2.R, a_2.Q, a_2.T, a_2.H, a_2.H),
        true
    )
}
