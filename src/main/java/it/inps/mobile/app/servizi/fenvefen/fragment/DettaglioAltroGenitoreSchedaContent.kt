package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.SchedeButtonLambdas
import com.google.android.gms.internal.vision.w_2
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Content listing the details of a child's form and the actions allowed on it. */
class DettaglioAltroGenitoreSchedaContent(
    val fragment: DettaglioDomandaAltroGenitoreFragment,
    val dettaglioScheda: DettaglioDomanda.DettaglioScheda,
    val listaSchede: ArrayList<Domanda.Scheda>
) : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {

    /**
     * When the change flags show nothing changed and the composer allows skipping, the whole body
     * is skipped and the previous content is kept.
     */
    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // Every keyed e(...) opened in this branch is closed, innermost first, by the H()/I()
            // run at the end; adding or removing one side means changing the other.
            composer.e(-483455358)
            val modifier = y0.h_2.a_2.j
            val columnMeasurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity)
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection)
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration)
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(modifier)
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
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnMeasurePolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnContent,
                    dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                    composer, 2058660585, -1163856341)
            // Each detail row passes the label first and the value second, with 512, 0 as trailing
            // arguments; rows without a label use 1 as the last argument instead.
            fragment.ShowSections(
                    bj.e_2.J(R.string.assegnotemporaneo_codice_fiscale_minore, composer),
                    b1.k_2.m(null, dettaglioScheda.cFFiglio),
                    composer, 512, 0)
            fragment.ShowSections(
                    bj.e_2.J(R.string.assegnotemporaneo_data_presentazione, composer),
                    b1.k_2.s(
                            b1.k_2.m(null, dettaglioScheda.dataPresentazioneFiglio), false),
                    composer, 512, 0)
            fragment.ShowSections(
                    bj.e_2.J(R.string.fenvefen_stato, composer),
                    b1.k_2.m(null, dettaglioScheda.descrizioneStatoScheda),
                    composer, 512, 0)
            fragment.ShowSections(
                    bj.e_2.J(
                            R.string.fenvefen_data_ultimo_aggiornamento, composer),
                    b1.k_2.s(
                            b1.k_2.m(null, dettaglioScheda.dataUltimaModificaStatoScheda), false),
                    composer, 512, 0)
            fragment.ShowSections(
                    bj.e_2.J(
                            R.string.fenvefen_presenta_qualita_di, composer),
                    b1.k_2.m(null, dettaglioScheda.tipoGenitore),
                    composer, 512, 0)
            val minoreDisabileLabel = bj.e_2.J(
                    R.string.assegnotemporaneo_minore_disabile, composer)
            val figlioDisabile = dettaglioScheda.figlioDisabile
            val minoreDisabile: String
            // Only the exact strings "true" and "false" map to yes and no; null, an empty string
            // or any other spelling, such as "True", shows the not-available text.
            if ("true" == figlioDisabile) {
                // Each branch passes its own key, so the three outcomes stay distinct from one
                // another and from the similar mapping below.
                minoreDisabile = bc.g_2.d(
                        composer, 991145151, R.string.si, composer)
            } else if ("false" == figlioDisabile) {
                minoreDisabile = bc.g_2.d(
                        composer, 991145342, R.string.no, composer)
            } else {
                minoreDisabile = bc.g_2.d(
                        composer, 991145530, R.string.nd, composer)
            }
            fragment.ShowSections(minoreDisabileLabel, minoreDisabile, composer, 512, 0)
            val figlioCaricoLabel = bj.e_2.J(R.string.fenvefen_dichiaro_figlio_carico, composer)
            val dichiarazioneCaricoFiscale = dettaglioScheda.dichiarazioneCaricoFiscale
            // Same three-way mapping as the disability row, with separate keys; only the exact
            // strings "true" and "false" give yes or no.
            fragment.ShowSections(
                    figlioCaricoLabel,
                    if ("true" == dichiarazioneCaricoFiscale) bc.g_2.d(
                            composer, 991146065, R.string.si, composer) else if ("false" == dichiarazioneCaricoFiscale) bc.g_2.d(
                            composer, 991146256, R.string.no, composer) else bc.g_2.d(
                            composer, 991146444, R.string.nd, composer),
                    composer, 512, 0)
            val genitoreUnico = dettaglioScheda.genitoreUnico
            // This group is closed by the H() right after the when, so every branch must finish
            // before that call.
            composer.e(991146764)
            val sharedViewModel = fragment.sharedViewModel
            val genitoreUnicoLabel: String
            // Labels come from the view model's fieldValues: "0", "1" and "2" pick the no,
            // no-not-cohabiting and yes texts; any other code, including null, shows the
            // not-available text.
            when (genitoreUnico) {
                "0" -> {
                    genitoreUnicoLabel = b1.k_2
                            .m(null,
                                    sharedViewModel.value
                                            .fieldValues["Figlio_GenitoreUnicoNo"])
                }
                "1" -> {
                    genitoreUnicoLabel =
                            b1.k_2.m(null,
                                    sharedViewModel.value
                                            .fieldValues["Figlio_GenitoreUnicoNoNonConvivente"])
                }
                "2" -> {
                    genitoreUnicoLabel =
                            b1.k_2.m(null,
                                    sharedViewModel.value
                                            .fieldValues["Figlio_GenitoreUnicoSi"])
                }
                else -> {
                    genitoreUnicoLabel = bj.e_2.J(R.string.nd, composer)
                }
            }
            composer.H()
            // The sole-parent value is shown without its own label, directly under the other
            // parent's details.
            fragment.ShowSections(null, genitoreUnicoLabel, composer, 512, 1)
            fragment.ShowSections(
                    bj.e_2.J(
                            R.string.assegnotemporaneo_codice_fiscale_altro_genitore, composer),
                    b1.k_2.m(null, dettaglioScheda.cFAltroGenitore),
                    composer, 512, 0)
            val pagaAl100 = dettaglioScheda.pagaAl100
            composer.e(991148145)
            val percentualeLabel: String
            // Both "0" and "2" read the DettaglioDomanda_50 text and only "1" reads
            // DettaglioDomanda_100; any other code, including null, shows the not-available text.
            when (pagaAl100) {
                "0" -> {
                    percentualeLabel =
                            b1.k_2.m(null,
                                    sharedViewModel.value
                                            .fieldValues["DettaglioDomanda_50"])
                }
                "1" -> {
                    percentualeLabel =
                            b1.k_2.m(null,
                                    sharedViewModel.value
                                            .fieldValues["DettaglioDomanda_100"])
                }
                "2" -> {
                    percentualeLabel =
                            b1.k_2.m(null,
                                    sharedViewModel.value
                                            .fieldValues["DettaglioDomanda_50"])
                }
                else -> {
                    percentualeLabel = bj.e_2.J(R.string.nd, composer)
                }
            }
            composer.H()
            fragment.ShowSections(null, percentualeLabel, composer, 512, 1)
            fragment.ShowSections(
                    bj.e_2.J(
                            R.string.fenvefen_dati_pagamento_altro_genitore, composer),
                    b1.k_2.m(null, dettaglioScheda.descrizioneModalitaPagamentoAltroGenitore),
                    composer, 512, 0)
            // Only the exact argument string "true" blocks changes; null or any other value falls
            // through to the branch that offers every listed action.
            val bloccoModifiche = "true" == fragment.getArgs().bloccoModifiche
            // The same alignment is applied to the action buttons in both branches.
            val horizontalAlignment = y0.a_2.a_3.m
            if (bloccoModifiche) {
                // Changes are blocked: show the warning row and only the "add child" action
                composer.e(991149298)
                val fillWidth = y.o1_2.g(modifier)
                // This 8f value is reused for the row's own argument, the spacer beside the icon
                // and the spacer below the row.
                val spacing = 8f
                val rowModifier = q8.d_2.E(fillWidth, spacing)
                val verticalAlignment = y0.a_2.a_3.j
                composer.e(693286680)
                val rowMeasurePolicy = y.h1_2.a(y.d_2.a, verticalAlignment, composer)
                composer.e(-1323940314)
                val rowDensity = composer.o(localDensity)
                val rowLayoutDirection = composer.o(localLayoutDirection)
                val rowViewConfiguration = composer.o(localViewConfiguration)
                val rowContent = d1.v_2.I(rowModifier)
                if (composer.x() !is n0.d_2<*>) {
                    w_2.O()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(nodeFactory)
                } else {
                    composer.C()
                }
                rowContent.G(
                        com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowMeasurePolicy, setMeasurePolicy,
                                composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection,
                                composer, rowViewConfiguration, setViewConfiguration, composer), composer, 0)
                // These two groups and the row opened above are closed by the H/H/I/H/H run after
                // the tooltip text.
                composer.e(2058660585)
                composer.e(-678309503)
                g0.v2_2.b(
                        bj.e_2.t(),
                        "",
                        null,
                        q8.d_2.p(R.color.warning, composer),
                        composer, 48, 4)
                b1.k_2.e(
                        y.o1_2.n(modifier, spacing),
                        composer, 6)
                g0.u7_2.b(
                        b1.k_2.m(null, sharedViewModel.value
                                .fieldValues["SyveraIndex_BloccoModificheToolTip"]),
                        null,
                        0L, 0L, null, null, null,
                        0L, null, null, 0L, 0,
                        false, 0, null, null, composer, 0, 0, 65534)
                composer.H()
                composer.H()
                composer.I()
                composer.H()
                composer.H()
                b1.k_2.e(
                        y.o1_2.h(modifier, spacing), composer, 6)
                // The form is matched by idScheda and only the first match counts; with no match
                // or a null action list no button is drawn.
                val scheda = listaSchede.firstOrNull { it.idScheda == dettaglioScheda.idScheda }
                val azioniPossibili = scheda?.azioniPossibili
                if (azioniPossibili != null) {
                    for (azione in azioniPossibili) {
                        // While blocked, only "Aggiungi_Figlio" gets a button and all other
                        // actions are ignored; a repeated entry draws the button twice.
                        if (azione == "Aggiungi_Figlio") {
                            val buttonModifier = y.o1_2.e(modifier,
                                    235f, 0f, 2)
                            val inspectorInfo = androidx.compose.ui.platform.m1_2.a_5
                            val alignedModifier = buttonModifier.w0(
                                    y.y_2(horizontalAlignment))
                            g0.x_2.a(
                                    NavigateToSchedaMinoreAction2(
                                            fragment), alignedModifier,
                                    false, null, null, null, null, null,
                                    null, SchedeButtonLambdas.addChildButton,
                                    composer, 805306368, 508)
                        }
                    }
                }
                composer.H()
            } else {
                // Every listed action gets one button in list order, with the action string
                // driving both its label and where it navigates.
                var azioniPossibili: List<String>? = null
                composer.e(991151951)
                val scheda = listaSchede.firstOrNull { it.idScheda == dettaglioScheda.idScheda }
                if (scheda != null) {
                    azioniPossibili = scheda.azioniPossibili
                }
                if (azioniPossibili != null) {
                    for (azione in azioniPossibili) {
                        val buttonModifier = y.o1_2.e(modifier,
                                235f, 0f, 2)
                        val inspectorInfo = androidx.compose.ui.platform.m1_2.a_5
                        val alignedModifier = buttonModifier.w0(
                                y.y_2(horizontalAlignment))
                        g0.x_2.a(
                                DettaglioAltroGenitoreNavigationLambda(
                                        azione, fragment, dettaglioScheda), alignedModifier,
                                false, null, null, null, null, null, null,
                                b1.k_2.p(composer, -2034085223,
                                        ButtonLabelContent2(azione)),
                                composer, 805306368, 508)
                    }
                }
                composer.H()
            }
            // The trailing 4f spacer comes after the actions in both branches, before the column
            // is closed.
            b1.k_2.e(
                    y.o1_2.h(modifier, 4f), composer, 6)
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
