package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

class RiepilogoFiglioContentLambda(val figlio: Figlio, val fragment: RiepilogoFragment): Lambda<Any>(2), Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composerState = p1 as n0.h_2
        // Masking with 11 keeps two flag bits. A result of 2 together with u() skips the whole
        // rendering branch.
        if (((p2 as Number).toInt() and 11) == 2 && composerState.u()) {
            composerState.A()
        } else {
            val modifier = y0.h_2.a_2.j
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
            be.u_2.k(0, content, dd.t_2.b(composerState, viewConfiguration, t1.f_2.a_2.g, composerState),
                composerState, 2058660585, -1163856341)
            // Each e(...) key opened before a conditional block is closed by the H() after it on
            // both paths. Keep them paired when adding or moving fields.
            composerState.e(931159278)
            val figlio = this.figlio
            // The parent-type row appears only when its description is non-empty.
            if (!figlio.getTipoGenitore().getDescrizione().isNullOrEmpty()) {
                this.fragment.renderField(
                    bj.e_2.J(R.string.assegnotemporaneo_presento_domanda, composerState),
                    b1.k_2.m(null, figlio.getTipoGenitore().getDescrizione()),
                    null, null, composerState, 32768, 12)
            }
            composerState.H()
            this.fragment.renderField(
                bj.e_2.J(R.string.assegnotemporaneo_codice_fiscale_minore, composerState),
                b1.k_2.m(null, figlio.getCodiceFiscale()).uppercase(Locale.ROOT),
                null, null, composerState, 32768, 12)

            this.fragment.renderField(
                bj.e_2.J(R.string.assegnotemporaneo_minore_disabile, composerState),
                if (figlio.isDisabile()) bc.g_2.d(composerState, 931160235, R.string.si, composerState)
                else bc.g_2.d(composerState, 931160364, R.string.no, composerState),
                null, null, composerState, 32768, 12)

            composerState.e(931160570)
            if (figlio.isDisabile()) {
                val gradoLabel = bj.e_2.J(R.string.fenvefen_grado_disabilita, composerState)
                // Codes "1", "2" and "3" get their own labels. Any other value falls back to
                // "Disabilità media".
                val disabilita = when (figlio.getGradoDisabilita()) {
                    "1" -> "Disabilità media"
                    "2" -> "Disabilità grave"
                    "3" -> "Non autosufficienza"
                    else -> "Disabilità media"
                }
                this.fragment.renderField(gradoLabel, disabilita, null, null, composerState, 32768, 12)
            }
            composerState.H()

            composerState.e(931161341)
            // The other parent's tax code row is omitted when it is empty.
            if (figlio.getCodiceFiscaleAltroGenitore().isNotEmpty()) {
                this.fragment.renderField(
                    bj.e_2.J(R.string.assegnotemporaneo_codice_fiscale_altro_genitore, composerState),
                    b1.k_2.m(null, figlio.getCodiceFiscaleAltroGenitore()).uppercase(Locale.ROOT),
                    null, null, composerState, 32768, 12)
            }
            composerState.H()

            composerState.e(931161874)
            // An empty string hides the row. "0" and "1" pick specific texts, and any other
            // non-empty value shows Figlio_GenitoreUnicoSi.
            if (figlio.getGenitoreUnico() != "") {
                val genitoreUnico = figlio.getGenitoreUnico()
                val genitoreUnicoMessage = if (genitoreUnico == "0") {
                    b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("Figlio_GenitoreUnicoNo"))
                } else if (genitoreUnico == "1") {
                    b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("Figlio_GenitoreUnicoNoNonConvivente"))
                } else {
                    b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("Figlio_GenitoreUnicoSi"))
                }
                this.fragment.renderField(
                    genitoreUnicoMessage,
                    null, null, null, composerState, 32768, 14)
            }
            composerState.H()

            composerState.e(931162932)
            // "0" selects the DettaglioDomanda_100 text. Any other non-empty value selects
            // DettaglioDomanda_50.
            if (figlio.getModalitaRiparatizione() != "") {
                val text = if (figlio.getModalitaRiparatizione() == "0") {
                    b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("DettaglioDomanda_100"))
                } else {
                    b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("DettaglioDomanda_50"))
                }
                this.fragment.renderField(null, text, null, null, composerState, 32768, 13)
            }
            composerState.H()

            val strArt5 = b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("DettaglioDomanda_Art5"))
            // The "si" and "no" branches pass different integer keys. Keep each key with its own
            // branch.
            val composedArt5 = if (figlio.getDichiarazioneArt5()) bc.g_2.d(composerState, 931163958, R.string.si, composerState)
            else bc.g_2.d(composerState, 931164087, R.string.no, composerState)
            this.fragment.renderField(strArt5, composedArt5, null, null, composerState, 32768, 12)

            val strArt4 = b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("DettaglioDomanda_Art4"))
            val composedArt4 = if (figlio.getDichiarazioneArt4()) bc.g_2.d(composerState, 931164495, R.string.si, composerState)
            else bc.g_2.d(composerState, 931164624, R.string.no, composerState)
            this.fragment.renderField(strArt4, composedArt4, null, null, composerState, 32768, 12)

            val pagFigli = figlio.getPagamentoFigli()
            // The payment block is shown only when getPagamentoFigli() is non-empty. A null
            // description becomes "", and a non-empty IBAN detail goes on a new line. For example,
            // "Bonifico" and "ABC" give "Bonifico\nABC".
            if (pagFigli != "") {
                val modPagamento = figlio.getDatiPagamento().getModalitaPagamento().getDescrizione()
                val textIban = StringBuilder(modPagamento ?: "")
                if (figlio.getDettaglioIBAN().isNotEmpty()) {
                    textIban.append("\n").append(figlio.getDettaglioIBAN())
                }
                this.fragment.renderField(
                    b1.k_2.m(null, this.fragment.getViewModel().getTexts().get("AltroGenitore_IntestazioneDatiPagamento")),
                    textIban.toString(),
                    null, null, composerState, 32768, 12)
            }
            e.b_2.h(composerState)
        }
        return Unit
    }
}
