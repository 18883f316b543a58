package it.inps.mobile.app.servizi.fenvefen.fragment

import android.content.Context
import g0.u7_2
import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.PagamentoViewModel

class HomeIntestazioneSimulazioneText(private val homeFragment: HomeFragment) :
    Lambda<Unit>(2), (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // Adds 8f of padding around the text.
            val textModifier = q8.d_2.E(y0.h_2.a_2.j, 8f)
            // The text comes from fieldValues under this exact key and is resolved with the
            // Context from composer.o. The cast throws if viewModel.value is not a
            // PagamentoViewModel.
            val simulazioneText =
                (homeFragment.viewModel.value as PagamentoViewModel).fieldValues["SimulazioneRata_IntestazioneSimulazione"]
            u7_2.b(
                b1.k_2.m(composer.o(androidx.compose.ui.platform.g0_2.b_4) as Context, simulazioneText),
                textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 48, 0, 65532
            )
        }
    }
}
