package app.home.presentation

import android.content.Context
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import kotlin.jvm.internal.Lambda

// Item content of the services list: a service card, followed by a divider
// unless it is the last service.
class ServiziItemsContent(
    val servizi: List<Servizio>,
    val expandedState: n0.f1_2<Boolean>,
    val serviziList: List<Servizio>,
    val viewModel: ServiziViewModel,
    val context: Context,
    val authState: n0.f1_2<Boolean>
) : Lambda<Unit>(4), (z.g_2, Int, n0.h_2, Int) -> Unit {
    override fun invoke(scope: z.g_2, index: Int, composer: n0.h_2, changed: Int) {
        val dirty: Int
        if ((changed and 14) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Example: changed 0, composer.J(scope) true, composer.i(index) false gives dirty 20. 20
        // and 731 is 16, not 146, so the item is emitted.
        if (((if ((changed and 112) == 0) dirty or (if (composer.i(index)) 32 else 16) else dirty) and 731) == 146 && composer.u()) {
            composer.A()
        } else {
            val traceInfo = n0.z_2.a_5
            val servizio = servizi.get(index)
            val expandedState = expandedState
            // One expandedState is shared by every item, so all services expand or collapse
            // together.
            val isExpanded = isExpanded(expandedState)
            composer.e(1157296644)
            val stateChanged = composer.J(expandedState)
            var initializer = composer.f()
            // A new ToggleExpandedAction is built only when composer.J reports a change or the
            // stored value is the n0.h_2.a_2.a marker. Otherwise the stored one is reused.
            if (stateChanged || initializer === n0.h_2.a_2.a) {
                initializer = ToggleExpandedAction(expandedState)
                composer.D(initializer)
            }
            composer.H()
            @Suppress("UNCHECKED_CAST")
            val function0 = initializer as () -> Unit
            // The favourite and click actions are rebuilt on every call.
            ServiceItem(servizio, isExpanded, function0, ToggleFavoriteAction(viewModel), ServizioClickAction(servizio, context, authState), composer, 8)
            // Uses indexOf in serviziList, not index. With duplicates the first match counts: in
            // [A, B, A] the last A still gets a divider, since indexOf gives 0, not 2. A service
            // missing from serviziList gives -1 and also gets one.
            if (serviziList.indexOf(servizio) != serviziList.size - 1) {
                val horizontalPadding = 8f
                g0.w0_2.a(
                    q8.d_2.I(
                        y0.h_2.a_2.j,
                        horizontalPadding,
                        0.0f,
                        horizontalPadding,
                        0.0f,
                        10
                    ), d1.y_2.e, 1f, 0.0f, composer, 438, 8
                )
            }
        }
    }
}
