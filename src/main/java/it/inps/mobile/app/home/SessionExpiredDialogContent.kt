package it.inps.mobile.app.home

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import androidx.lifecycle.lifecycleScope
import app.bonus.fragments.u_2
import com.google.android.gms.internal.vision.w_2
import d1.v_2
import app.ui.t_2
import app.home.presentation.b0_2
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.q0_2
import n0.f1_2
import n0.h_2
import app.ui.dialog.SirioAlertDialog
import r1.a0_2
import y.i_2
import y.o1_2

/**
 * Content for the session-expired alert, written as a function taking the composer and its changed
 * flags. It lays out a host box and shows the alert only while sessionExpiredState is true.
 */
internal class SessionExpiredDialogContent(
    private val sessionExpiredState: f1_2<Boolean>,
    private val activity: MainActivity,
) : (h_2, Int) -> Unit {
    override fun invoke(
        composer: h_2,
        changed: Int,
    ) {
        if ((changed and 0xb) == 0x2 && composer.u()) {
            composer.A()
        } else {
            val modifier = o1_2.f(y0.h_2.a_2.j)
            val alignment = y0.a_2.a_3.d
            composer.e(733328855)
            val measurePolicy: a0_2 = i_2.c(alignment, false, composer)
            composer.e(-1323940314)
            val density = composer.o(z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(z0_2.k_4) as n2.j_2
            val viewConfiguration = composer.o(z0_2.o_3) as t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val materializer = v_2.I(modifier)
            if (composer.x() !is n0.d_2<*>) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            u_2.k(0, materializer, t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -2137368960)
            b0_2.a(composer, 0)
            if (sessionExpiredState.value) {
                // The texts are resolved only while the alert is visible, so nothing is looked up
                // when the session is valid.
                val title = bj.e_2.J(R.string.attenzione, composer)
                val message = bj.e_2.J(R.string.sessione_utente_terminata, composer)
                val ok = bj.e_2.J(android.R.string.ok, composer)
                // Callback di chiusura ricordata finché lo stato non cambia
                composer.e(1157296644)
                val stateChanged = composer.J(sessionExpiredState)
                var onDismiss = composer.f()
                if (stateChanged || onDismiss === h_2.a_2.a) {
                    onDismiss = { _: Any? -> sessionExpiredState.value = false }
                    composer.D(onDismiss)
                }
                composer.H()
                @Suppress("UNCHECKED_CAST")
                SirioAlertDialog(
                    title, message, false, null, null, null, null, null, ok, null,
                    onDismiss as (Any?) -> Unit, null,
                    {
                        // The state is cleared before logout starts, so the alert closes at once
                        // instead of waiting for logout to finish.
                        sessionExpiredState.value = false
                        // Logout runs in the activity's lifecycle scope, so it is cancelled if the
                        // activity is destroyed. Failures are only printed, and the alert does not
                        // come back because the state is already false.
                        activity.lifecycleScope.launch(q0_2.c) {
                            try {
                                MainActivity.logoutSuspend(activity, activity.httpClient)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    },
                    composer, 0, 0, 2812,
                )
            }
            e.b_2.h(composer)
        }
    }
}
