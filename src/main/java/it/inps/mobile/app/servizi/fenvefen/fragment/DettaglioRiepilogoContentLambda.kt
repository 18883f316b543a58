package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Concatenates view-model texts into one HTML string and renders it as a single text element.
 */
class DichiarazioniContentLambda(val fragment: DichiarazioniFragment) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as n0.h_2
        if (((p2 as Number).toInt() and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            // The same padded modifier is used by RiepilogoContentLambda.
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8)

            val nucleoFamiliarTitle = "<b>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_NucleoFamiliare")}</b><br>"
            val rdcList = "<ul>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_ElencoNessunRdc")}</li>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazioni_CasiParticolariANF")}</li>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_ElencoPossessoIseeValido")}</li>" +
                    "</ul><br><br>"

            val dichiaraDi = "<b>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_DichiaroDi")}</b><br>"
            val requisitiList = "<ul>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_ElencoCittadinanza")}</li>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_ElencoSoggettoPagamentoImposta")}</li>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_ElencoResidenteDomiciliatoFigli")}</li>" +
                    "<li>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_ElencoResidenteItaliaDueAnni")}</li>" +
                    "</ul><br><br>"

            val informativa = "<h2>${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_IntestazioneInformativa")}</h2><br>"
            val privacyText = "${DichiarazioniFragment.getViewModel(this.fragment).getTexts().get("Dichiarazione_Privacy")}<br>"

            // The sections appear in this order: family unit, declarations, notice heading,
            // privacy. Reordering this concatenation changes what the user reads first.
            val textHtml = nucleoFamiliarTitle + rdcList + dichiaraDi + requisitiList + informativa + privacyText

            u7_2.b(
                i3.c_2.a(textHtml, 0).toString(),
                modifier, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, null, null, composer, 48, 0, 65532
            )
        }
        return Unit
    }
}

/**
 * Renders a column with the applicant payment heading, followed by the payment method and IBAN.
 */
class RiepilogoContentLambda(val fragment: RiepilogoFragment) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composerState = p1 as n0.h_2
        // Same skip rule as the other content lambdas: a masked value of 2 plus u() skips
        // rendering.
        if (((p2 as Number).toInt() and 11) == 2 && composerState.u()) {
            composerState.A()
        } else {
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8)
            composerState.e(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composerState)
            composerState.e(-1323940314)
            val density = composerState.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composerState.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration = composerState.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val content = d1.v_2.I(modifier)
            // Inline column layout: the node may only be created on a UI applier
            if (composerState.x() !is n0.d_2<*>) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composerState.t()
            if (composerState.n()) {
                composerState.y(nodeFactory)
            } else {
                composerState.C()
            }
            composerState.v()
            a0.e_2.L(composerState, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composerState, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composerState, layoutDirection, t1.f_2.a_2.f)
            // Here content.G is called directly and the two group keys are opened separately,
            // whereas RiepilogoFiglioContentLambda passes them in one call.
            content.G(dd.t_2.b(composerState, viewConfiguration, t1.f_2.a_2.g, composerState), composerState, 0)
            composerState.e(2058660585)
            composerState.e(-1163856341)

            val descrizione = this.fragment.getViewModel().getDatiPagamento().getModalitaPagamento().getDescrizione()
            // A null description becomes "". With a null description and IBAN "X", the text is
            // "\nX" and starts with a blank line.
            val builder = StringBuilder(descrizione ?: "")
            // The IBAN line is added only when the IBAN is non-empty, so no trailing newline
            // appears without it.
            if (this.fragment.getViewModel().getDatiPagamento().getIban().isNotEmpty()) {
                builder.append("\n").append(this.fragment.getViewModel().getDatiPagamento().getIban())
            }

            u7_2.b(
                bj.e_2.J(R.string.fenvefen_dati_pagamento_richiedente, composerState),
                null, d1.y_2.e, 0, null, null, null, 0, null, null, 0, 0, false, 0, null, null, composerState, 384, 0, 65530
            )
            u7_2.b(
                builder.toString(),
                null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, null, null, composerState, 0, 0, 65534
            )
            e.b_2.h(composerState)
        }
        return Unit
    }
}
