package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import app.bonus.fragments.u_2
import com.google.android.gms.internal.vision.w_2
import d1.v_2
import app.ui.t_2
import e2.x_2
import g0.u7_2
import g0.x4_2
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import java.util.ArrayList
import java.util.Locale
import y.h1_2
import y.o1_2

class ListaNotificheScreen(
    private val fragment: ListaNotificheInpsFragment,
    private val view: ComposeView
) :
    (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
            return
        }
        val modifier = y0.h_2.a_2.j
        val columnModifier = o1_2.f(modifier)

        val alignment = y0.a_2.a_3.m
        composer.e(-483455358)
        val columnPolicy = y.q.a(y.d_2.c, alignment, composer)
        composer.e(-1323940314)
        val density = composer.o(z0_2.e_4) as n2.b_2
        val layoutDirection = composer.o(z0_2.k_4) as n2.j_2
        val viewConfiguration = composer.o(z0_2.o_3) as t2_2
        val constructor = t1.f_2.a_2.b_4
        val materializer = v_2.I(columnModifier)
        if (!(composer.x() is n0.d_2)) {
            w_2.O()
        }
        composer.t()
        if (composer.n()) {
            composer.y(constructor)
        } else {
            composer.C()
        }
        composer.v()
        a0.e_2.L(composer, columnPolicy, t1.f_2.a_2.e_4)
        a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
        a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
        u_2.k(0, materializer, t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)
        val rowModifier = o1_2.g(modifier)
        val verticalAlignment = y0.a_2.a_3.j
        composer.e(693286680)
        val rowPolicy = h1_2.a(y.d_2.a, verticalAlignment, composer)
        composer.e(-1323940314)
        val density2 = composer.o(z0_2.e_4) as n2.b_2
        val layoutDirection2 = composer.o(z0_2.k_4) as n2.j_2
        val viewConfiguration2 = composer.o(z0_2.o_3) as t2_2
        val rowMaterializer = v_2.I(rowModifier)
        if (!(composer.x() is n0.d_2)) {
            w_2.O()
        }
        composer.t()
        if (composer.n()) {
            composer.y(constructor)
        } else {
            composer.C()
        }
        u_2.k(0, rowMaterializer, com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, t1.f_2.a_2.e_4, composer, density2, t1.f_2.a_2.d_4, composer, layoutDirection2, t1.f_2.a_2.f, composer, viewConfiguration2, t1.f_2.a_2.g, composer), composer, 2058660585, -678309503)
        u7_2.b(
            bj.e_2.J(it.inps.mobile.app.tablet.R.string.gestionenotificheinps_elenco_notifiche, composer),
            q8.d_2.E(modifier, 16),
            q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorPrimary, composer),
            f6.a_2.B(18),
            null,
            x_2.y,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            1,
            null,
            null,
            composer,
            199728,
            3072,
            57296
        )
        e.b_2.h(composer)

        // The key falls back to 2 when nothing is stored, and 2 is the branch below that shows
        // every notification. This runs on every invoke, so the stored value overwrites
        // filterIndex each time.
        val savedFilter = fragment.settings.getInt("filtro_notifiche", 2)
        fragment.filterIndex.setValue(savedFilter)

        // On first load, fill the shown list from the full one according to the chosen origin filter
        if (fragment.isFirstLoad) {
            val currentFilterIndex = ListaNotificheInpsFragment.getFilterIndex(fragment)
            val list = fragment.notifiche
            val list2 = fragment.filteredNotifiche
            if (currentFilterIndex == 0) {
                list2.clear()
                // Matches are gathered first and then added with a single addAll, so list2 gets
                // one bulk change rather than one per item.
                val destination = ArrayList<Notifica>()
                val iterator = list.listIterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next = iterator.next()
                    // Lowercasing with Locale.ROOT keeps the match independent of the device
                    // locale, so "MOBILE" still equals "mobile" under a Turkish locale. A null
                    // provenienza never matches.
                    val z2 = (next.Provenienza?.lowercase(Locale.ROOT) == "mobile")
                    if (z2) {
                        destination.add(next)
                    }
                }
                list2.addAll(destination)
            } else if (currentFilterIndex == 1) {
                list2.clear()
                val destination = ArrayList<Notifica>()
                val iterator = list.listIterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next = iterator.next()
                    // Same rule as the "mobile" branch: the match ignores case, and a null origin
                    // is left out.
                    val z2 = (next.Provenienza?.lowercase(Locale.ROOT) == "appio")
                    if (z2) {
                        destination.add(next)
                    }
                }
                list2.addAll(destination)
            } else if (currentFilterIndex == 2) {
                list2.clear()
                // Index 2 copies the full list unfiltered.
                list2.addAll(list)
            }
            fragment.isFirstLoad = false
        }

        composer.e(-1963273955)
        composer.e(-492369756)
        // A new a5.k_2 is built only when composer.f() returns the n0.h_2.a_2.a sentinel.
        // Otherwise the instance already held is reused.
        var value = composer.f()
        if (value == n0.h_2.a_2.a) {
            value = a5.k_2()
            composer.D(value)
        }
        composer.H()
        val swipeRefreshState = value as a5.k_2
        // c is set to false on every invoke, not only when the instance is created.
        swipeRefreshState.c.setValue(false)
        composer.H()
        // The fragment keeps this same instance, and it is the one passed to a5.g_2.a below.
        fragment.swipeRefreshState = swipeRefreshState

        val scaffoldState = x4_2.c(composer)

        a5.g_2.a(
            fragment.swipeRefreshState,
            ListaNotificheRefreshAction(fragment),
            null,
            false,
            0f,
            null,
            null,
            null,
            false, b1.k_2.p(
                composer, -1805121831,
                ListaNotificheScaffold(fragment, scaffoldState, view)
            ), composer, 805306368, 508
        )
        e.b_2.h(composer)
    }
}
