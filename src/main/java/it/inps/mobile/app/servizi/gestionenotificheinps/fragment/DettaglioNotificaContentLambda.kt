package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.ui.platform.g0_2
import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import com.google.android.gms.internal.vision.w_2
import com.google.crypto.tink.shaded.protobuf.j1_2
import d1.v_2
import d1.y_2
import d1.z_2
import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda
import y.h1_2
import y.o1_2
import y.w0_2

/**
 * Compose content of the notification detail card. It reads fragment.notifica on every invocation
 * through safe calls, so a null notification takes the empty-codename and empty-provenienza paths
 * and shows no service name, logo, action icon or button.
 */
class DettaglioNotificaContentLambda(
    @JvmField val fragment: DettaglioNotificaFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, changed: Int) {
        // Masking with 0xb keeps bits 0, 1 and 3 of changed. For example, changed 6 gives 2 and
        // changed 7 gives 3. Only a result of exactly 2 can take the first branch, and only when
        // composer.u() is also true.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // This one base modifier value is reused by every child below, and each child builds
            // its own chain from it.
            val modifier = y0.h_2.a_2.j
            val contentModifier = b.g_2.z(q8.d_2.E(o1_2.g(modifier), 12f), b.g_2.q(composer))

            // Outer column holding the whole detail
            composer.e(-483455358)
            val verticalArrangement = y.d_2.c
            val startAlignment = y0.a_2.a_3.l
            val columnPolicy = y.q.a(verticalArrangement, startAlignment, composer)
            composer.e(-1323940314)
            val localDensity = z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration) as t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = v_2.I(contentModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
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

            // Header row: service name, origin logo and action icon
            val headerRowModifier = o1_2.g(modifier)
            val horizontalArrangement = y.d_2.g
            val verticalAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val headerRowPolicy = h1_2.a(horizontalArrangement, verticalAlignment, composer)
            composer.e(-1323940314)
            val headerRowDensity = composer.o(localDensity) as n2.b_2
            val headerRowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val headerRowViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val headerRowContent = v_2.I(headerRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0, headerRowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, headerRowPolicy, setMeasurePolicy, composer, headerRowDensity, setDensity,
                    composer, headerRowLayoutDirection, setLayoutDirection, composer, headerRowViewConfiguration,
                    setViewConfiguration, composer
                ), composer, 2058660585, -678309503
            )
            // Both sides are constants, so with the literal 1.0f this never throws. It fails only
            // if the weight is changed to zero or a negative number.
            if (!(1.0f > 0.0)) {
                val message = "invalid weight ${1.0f}; must be greater than zero"
                throw IllegalArgumentException(message)
            }
            // Pass the same value here that is checked above, so the check still covers the weight
            // actually used.
            val weightModifier = w0_2(1.0f, true)
            modifier.w0(weightModifier)
            composer.e(-483455358)
            val serviceColumnPolicy = y.q.a(verticalArrangement, startAlignment, composer)
            composer.e(-1323940314)
            val serviceColumnDensity = composer.o(localDensity) as n2.b_2
            val serviceColumnLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val serviceColumnViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val serviceColumnContent = v_2.I(weightModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0, serviceColumnContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, serviceColumnPolicy, setMeasurePolicy, composer, serviceColumnDensity,
                    setDensity, composer, serviceColumnLayoutDirection, setLayoutDirection, composer,
                    serviceColumnViewConfiguration, setViewConfiguration, composer
                ), composer, 2058660585, -1163856341
            )
            composer.e(-1402912850)
            composer.H()
            composer.e(63615787)
            // The service label and name appear only for a non-empty codename other than
            // "GestioneNotificheInps". The divider and the title's top padding further down use
            // the same test, so change all three together.
            if (!fragment.notifica?.codename.isNullOrEmpty()) {
                if (fragment.notifica?.codename != "GestioneNotificheInps") {
                    u7_2.b(
                        bj.e_2.J(R.string.servizio, composer), null,
                        q8.d_2.p(R.color.gray, composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, null, null, composer, 0, 0, 65530
                    )
                    // Links to vid.inps.it show a fixed service name, the others the stored one
                    val serviceName = if (!fragment.notifica?.link.isNullOrEmpty() &&
                        fragment.notifica?.link?.let { bl.n_2.x0(it, "vid.inps.it", false) } == true
                    ) {
                        "Gestione Notifiche INPS"
                    } else {
                        // The key is the codename. A null result from the lookup falls back to the
                        // app_name string.
                        val preferences = j1_2.r(composer.o(g0_2.b_4) as Context, "servizi")
                        preferences.getString(
                            fragment.notifica?.codename,
                            bj.e_2.J(R.string.app_name, composer)
                        ) ?: bj.e_2.J(R.string.app_name, composer)
                    }
                    u7_2.b(
                        serviceName, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                        composer, 0, 0, 65534
                    )
                }
            }
            composer.H()
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            composer.e(1417330155)
            // The logo and the action icon appear only when provenienza is non-empty.
            if (!fragment.notifica?.provenienza.isNullOrEmpty()) {
                // Lower-casing with Locale.ROOT avoids locale-specific case rules. "AppIO" and
                // "appio" both select app_io_logo, and any other value selects inps_mobile_logo.
                val provenienza = fragment.notifica?.provenienza?.lowercase(Locale.ROOT)
                val painter = v_2.M(
                    if (provenienza == "appio") R.drawable.app_io_logo else R.drawable.inps_mobile_logo,
                    composer
                )
                // The same 24f value is passed both to the size modifier and to the shape
                // argument.
                val logoSize = 24f
                v.u1_2.a(
                    painter, null, w_2.z(o1_2.j(modifier, logoSize), d0.i_2.b(logoSize)), null, null, 0.0f, null,
                    composer, 56, 120
                )
                b1.k_2.e(o1_2.n(modifier, 8f), composer, 6)
                // Like the logo, the action icon passes one 28f value to both the size and the
                // shape. ShareClickListener is bound to the same fragment.
                val actionSize = 28f
                val actionModifier = v.t_2.d(
                    w_2.z(o1_2.k(modifier, actionSize), d0.i_2.b(actionSize)),
                    ShareClickListener(fragment), 7
                )
                val actionIcon = w1.c_2.b(composer)
                val tint = q8.d_2.p(R.color.primaryColor, composer)
                // Both branches build the filter from the same tint and the same mode value 5, so
                // the icon gets the same inputs on every API level.
                val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                    d1.q.a.a(tint, 5)
                } else {
                    PorterDuffColorFilter(w_2.d0(tint), w_2.g0(5))
                }
                v.u1_2.b(actionIcon, actionModifier, z_2(filter), composer)
            }
            composer.H()
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            composer.e(1417333363)
            if (!fragment.notifica?.codename.isNullOrEmpty()) {
                if (fragment.notifica?.codename != "GestioneNotificheInps") {
                    g0.w0_2.a(q8.d_2.I(modifier, 0.0f, 16f, 0.0f, 0.0f, 13), y_2.f, 1f, 0.0f, composer, 438, 8)
                }
            }
            composer.H()

            // The title gets a 16f top gap only when the divider above was drawn. Otherwise it
            // gets 0f, so no extra space appears for notifications without a service.
            val titleModifier = if (!fragment.notifica?.codename.isNullOrEmpty() &&
                fragment.notifica?.codename != "GestioneNotificheInps"
            ) {
                q8.d_2.I(modifier, 0.0f, 16f, 0.0f, 0.0f, 13)
            } else {
                q8.d_2.I(modifier, 0.0f, 0f, 0.0f, 0.0f, 13)
            }
            u7_2.b(
                bj.e_2.J(R.string.titolo, composer), titleModifier,
                q8.d_2.p(R.color.gray, composer), 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, null, null, composer, 0, 0, 65528
            )
            u7_2.b(
                b1.k_2.m(null, fragment.notifica?.titolo), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            // One 16f value spaces both dividers and the text label, which keeps the sections
            // evenly apart.
            val sectionPadding = 16f
            val dividerModifier = q8.d_2.I(modifier, 0.0f, sectionPadding, 0.0f, 0.0f, 13)
            val dividerColor = y_2.f
            val dividerThickness = 1f
            g0.w0_2.a(dividerModifier, dividerColor, dividerThickness, 0.0f, composer, 438, 8)
            val textLabelModifier = q8.d_2.I(modifier, 0.0f, sectionPadding, 0.0f, 0.0f, 13)
            u7_2.b(
                bj.e_2.J(R.string.testo, composer), textLabelModifier,
                q8.d_2.p(R.color.gray, composer), 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, null, null, composer, 48, 0, 65528
            )
            u7_2.b(
                b1.k_2.m(null, fragment.notifica?.testo), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            g0.w0_2.a(
                q8.d_2.I(modifier, 0.0f, sectionPadding, 0.0f, 0.0f, 13), dividerColor, dividerThickness, 0.0f,
                composer, 438, 8
            )

            // Bottom row: notification date and action button
            val dateRowModifier = q8.d_2.I(o1_2.g(modifier), 0.0f, 8f, 0.0f, 0.0f, 13)
            composer.e(693286680)
            val dateRowPolicy = h1_2.a(horizontalArrangement, verticalAlignment, composer)
            composer.e(-1323940314)
            val dateRowDensity = composer.o(localDensity) as n2.b_2
            val dateRowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val dateRowViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val dateRowContent = v_2.I(dateRowModifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0, dateRowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, dateRowPolicy, setMeasurePolicy, composer, dateRowDensity, setDensity,
                    composer, dateRowLayoutDirection, setLayoutDirection, composer, dateRowViewConfiguration,
                    setViewConfiguration, composer
                ), composer, 2058660585, -678309503
            )
            u7_2.b(
                b1.k_2.s(b1.k_2.m(null, fragment.notifica?.dataNotifica), true), null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            // The !! below relies on this non-empty check reading the same notifica.
            if (!fragment.notifica?.codename.isNullOrEmpty()) {
                val codename = fragment.notifica?.codename!!
                if (codename != "GestioneNotificheInps") {
                    g0.x_2.b(
                        ShowDetailAction(fragment), null,
                        b1.k_2.p(composer, 1026259940, NotificaButtonContentFragment(fragment)),
                        composer, 510
                    )
                }
            }
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
