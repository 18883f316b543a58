package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

/**
 * Colonna interna della card del `DettaglioDomandaAltroGenitoreFragment`:
 * le sezioni numero protocollo, presentata da, presentata dal (opzionale)
 * e dati di pagamento.
 */
class DettaglioDomandaAltroGenitoreContent2(
    @JvmField val fragment: DettaglioDomandaAltroGenitoreFragment,
) : (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        // When changed masked with 0xb equals 2 and composer.u() is true, only composer.A() runs
        // and no section is emitted.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            composer.e(-483455358)
            val modifier = y0.h_2.a_2.j
            val measurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration =
                composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val skippableUpdate = d1.v_2.I(modifier)
            // Emission goes on only when composer.x() is an n0.d_2. Any other value ends the call
            // with a NullPointerException.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(
                0,
                skippableUpdate,
                dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer),
                composer,
                2058660585,
                -1163856341,
            )

            val string = bj.e_2.J(R.string.numero_protocollo, composer)
            // fragment.domanda may be null here and at each later read, so every access uses a
            // safe call.
            val domanda = fragment.domanda
            fragment.ShowSections(
                string,
                b1.k_2.m(null, domanda?.getNumeroProtocollo()),
                composer,
                512,
                0,
            )

            val string2 = bj.e_2.J(R.string.assegnotemporaneo_presentata_da, composer)

            val domanda3 = fragment.domanda

            fragment.ShowSections(
                string2,
                b1.k_2.m(null, domanda3?.getCFUtenteRichiedente()),
                composer,
                512,
                0,
            )

            // The optional section sits between this call and composer.H() below. Both run even
            // when the section is hidden, so keep them outside the if.
            composer.e(991141405)

            val domanda5 = fragment.domanda

            // The section shows only when getPresentataDa() is non-null. A null domanda hides it
            // too.
            if (domanda5?.getPresentataDa() != null) {

                val string3 = bj.e_2.J(R.string.assegnotemporaneo_presentata_dal, composer)

                val domanda7 = fragment.domanda

                fragment.ShowSections(
                    string3,
                    b1.k_2.m(null, domanda7?.getPresentataDa()),
                    composer,
                    512,
                    0,
                )
            }
            composer.H()

            val string4 = bj.e_2.J(R.string.fenvefen_dati_pagamento_richiedente, composer)

            val domanda9 = fragment.domanda

            val pagamentoIBAN = domanda9?.getPagamentoIBAN()

            // Both branches assign pagamento, so it is always set before the last ShowSections.
            val pagamento: String
            // Senza IBAN si mostra solo la modalita' di pagamento
            if (pagamentoIBAN == null || pagamentoIBAN.length == 0) {

                val domanda20 = fragment.domanda

                pagamento = b1.k_2.m(null, domanda20?.getModalitaPagamento())
            } else {

                // With an IBAN, the format gets two arguments in order: modalita first, then IBAN.
                // For example, "M" and "I" fill the first and second placeholders.
                val val6 = arrayOfNulls<Any>(2)

                val domanda14 = fragment.domanda

                val6[0] = b1.k_2.m(null, domanda14?.getModalitaPagamento())

                val domanda17 = fragment.domanda

                val6[1] = b1.k_2.m(null, domanda17?.getPagamentoIBAN())

                pagamento = fragment.getString(R.string.fenvefen_modalita_pagamento_iban, *val6)
            }

            fragment.ShowSections(
                string4,
                pagamento,
                composer,
                512,
                0,
            )
            e.b_2.h(composer)
        }
    }
}
