package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.PagamentoViewModel

class DescrizioneServizioHtmlContent(private val descrizioneServizioFragment: DescrizioneServizioFragment) :
    Lambda<Unit>(2), (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8f)
            val fragment = descrizioneServizioFragment
            // The field text is wrapped in html tags before HtmlText. The cast throws if
            // viewModel.value is not a PagamentoViewModel.
            fragment.HtmlText(
                "<html>" + b1.k_2.m(
                    null,
                    (fragment.viewModel.value as PagamentoViewModel).fieldValues["Home_TestoInformativa_WS"]
                ) + "</html>",
                modifier, composer, 560
            )
        }
    }
}
