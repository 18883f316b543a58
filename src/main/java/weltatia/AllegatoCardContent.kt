/*
 * Builds the body of one attachment card as a column. It holds three formatted text lines for
 * name, size and getDataCaricamento, each followed by a divider, then a row with the conformity
 * label and checkbox, then a row with a delete and a view button. The checkbox value and the
 * delete flag each live in an object stored through the composer, created when none is stored yet
 * from a "1" flag on allegato or on viewModel.operazioniPossibili. Clicks go to
 * ConformeToggleAction, DeleteAllegatoAction and ViewAllegatoAction.
 */
package weltatia

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2

import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import it.inps.mobile.app.servizi.sportellotelematico.model.OperazioniPossibili
import it.inps.mobile.app.tablet.R

import l0.b2_2
import l0.f3_2

import n0.f1_2

import y.h1_2
import y.o1_2

class AllegatoCardContent(
    val viewModel: WeltaTiaFragment,
    val allegato: Allegato,
) : (y.s_2, n0.h_2, Int) -> Unit {
    override fun invoke(column: y.s_2, composer: n0.h_2, changed: Int) {
        // Returns early only when changed masked with 0x51 equals 0x10 and composer.u() is true.
        // For example, changed 0x10 passes the first test and 0x11 does not.
        if ((changed and 0x51) == 0x10 && composer.u()) {
            composer.A()
            return
        }

        val contentModifier = y0.h_2.a_2.j
        val padding = q8.d_2.E(contentModifier, 16f)
        // spacing (8f) is shared by the column arrangement, the conformity row arrangement and the
        // o1_2.n call placed between the two buttons.
        val spacing = 8f
        val arrangement = y.d_2.g(spacing)

        // Column with the attachment details
        composer.e(-483455358)
        val columnPolicy = y.q.a(arrangement, y0.a_2.a_3.l, composer)
        composer.e(-1323940314)
        // These composition-local keys are kept in locals because each row reads them again
        // through composer.o. The casts throw if the stored values have other types.
        val densityLocal = z0_2.e_4
        val density = composer.o(densityLocal) as n2.b_2
        val layoutDirectionLocal = z0_2.k_4
        val layoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
        val viewConfigurationLocal = z0_2.o_3
        val viewConfiguration = composer.o(viewConfigurationLocal) as t2_2
        val nodeConstructor = t1.f_2.a_2.b_4
        val columnContent = d1.v_2.I(padding)
        // If composer.x() is not an n0.d_2, w_2.O() runs and a NullPointerException is thrown, so
        // nothing is built. The same guard recurs for both rows.
        if (composer.x() !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
        }
        composer.t()
        if (composer.n()) {
            composer.y(nodeConstructor)
        } else {
            composer.C()
        }
        composer.v()
        // Each t1.f_2.a_2 setter is paired with its value in the order measure policy, density,
        // layout direction, view configuration. The rows pass the same four pairs to u_2.f in that
        // order.
        val setMeasurePolicy = t1.f_2.a_2.e_4
        a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
        val setDensity = t1.f_2.a_2.d_4
        a0.e_2.L(composer, density, setDensity)
        val setLayoutDirection = t1.f_2.a_2.f
        a0.e_2.L(composer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = t1.f_2.a_2.g
        be.u_2.k(
            0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer,
            2058660585, -1163856341
        )

        // Each text line formats a string resource with one argument made by b1.k_2.m from an
        // Allegato getter: name, then size, then getDataCaricamento.
        val nomeArgs = arrayOfNulls<Any>(1)
        nomeArgs[0] = b1.k_2.m(null, allegato.getNomeAllegato())
        f3_2.c(
            bj.e_2.K(R.string.sportellotelematico_sessione_online_documento, nomeArgs, composer),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
        )
        val dividerModifier = o1_2.g(contentModifier)
        val thickness = 1f
        val dividerColor = d1.y_2.f
        // Every divider uses thickness 1f, color d1.y_2.f and a fresh o1_2.g modifier.
        f6.a_2.c(thickness, 438, 0, dividerColor, composer, dividerModifier)
        f3_2.c(
            bj.e_2.K(
                R.string.sportellotelematico_sessione_online_dimensione,
                arrayOf<Any?>(b1.k_2.m(null, allegato.getDimensioneAllegato())), composer
            ),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
        )
        f6.a_2.c(thickness, 438, 0, dividerColor, composer, o1_2.g(contentModifier))
        f3_2.c(
            bj.e_2.K(
                R.string.sportellotelematico_sessione_online_inviato_alle,
                arrayOf<Any?>(b1.k_2.m(null, allegato.getDataCaricamento())), composer
            ),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
        )
        f6.a_2.c(thickness, 438, 0, dividerColor, composer, o1_2.g(contentModifier))

        // Row with the conformity checkbox
        val conformeRowModifier = o1_2.g(contentModifier)
        val conformeRowArrangement = y.d_2.g(spacing)
        val verticalAlignment = y0.a_2.a_3.j
        composer.e(693286680)
        val conformeRowPolicy = h1_2.a(conformeRowArrangement, verticalAlignment, composer)
        composer.e(-1323940314)
        val conformeRowDensity = composer.o(densityLocal) as n2.b_2
        val conformeRowLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
        val conformeRowViewConfiguration = composer.o(viewConfigurationLocal) as t2_2
        val conformeRowContent = d1.v_2.I(conformeRowModifier)
        if (composer.x() !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
        }
        composer.t()
        if (composer.n()) {
            composer.y(nodeConstructor)
        } else {
            composer.C()
        }
        be.u_2.k(
            0, conformeRowContent,
            com.google.android.gms.internal.clearcut.u_2.f(
                composer, composer, conformeRowPolicy, setMeasurePolicy, composer, conformeRowDensity, setDensity,
                composer, conformeRowLayoutDirection, setLayoutDirection, composer, conformeRowViewConfiguration,
                setViewConfiguration, composer
            ), composer, 2058660585, -678309503
        )
        composer.e(-492369756)
        // A new state is made only when composer.f() yields the emptySlot sentinel, and it is then
        // handed to composer.D. Otherwise the stored object is reused, so a later change in
        // getFlagConformita() is not read. Flag "1" gives true, while "0", null or any other value
        // gives false.
        var conformeValue = composer.f()
        val emptySlot = n0.h_2.a_2.a
        if (conformeValue == emptySlot) {
            conformeValue = bj.e_2.z(allegato.getFlagConformita() == "1")
            composer.D(conformeValue)
        }
        composer.H()
        val conformeState = conformeValue as f1_2<Boolean>
        val conformeLabel = bj.e_2.J(R.string.sportellotelematico_sessione_online_conforme, composer)
        f3_2.c(
            conformeLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
            0, 0, 65534
        )
        // The cast requires operazioniPossibili to hold a non-null OperazioniPossibili, otherwise
        // it throws. A flag of "1" yields true, any other value false.
        val canEditConformita =
            (viewModel.operazioniPossibili.getValue() as OperazioniPossibili).getFlagConformita() == "1"
        val isConforme: Boolean = conformeState.getValue()
        val checkboxColors = q8.d_2.q(
            q8.d_2.p(R.color.colorPrimary, composer),
            q8.d_2.p(R.color.blu_inps_10, composer),
            q8.d_2.p(R.color.colorPrimary, composer), composer, 65437
        )
        // The checkbox shows conformeState and hands that same state to ConformeToggleAction,
        // which flips it and sends the new flag for allegato.idAllegato.
        b2_2.a(
            isConforme, ConformeToggleAction(viewModel, allegato, conformeState), null, null, canEditConformita,
            checkboxColors, null, composer, 0, 76
        )
        // This five-call run ends the conformity row. The same run later ends the action row and
        // then the column, so the blocks close in reverse order of opening.
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()

        // Row with the delete and view buttons
        val actionsModifier = o1_2.g(contentModifier)
        val spaceBetween = y.d_2.b
        composer.e(693286680)
        val actionsPolicy = h1_2.a(spaceBetween, verticalAlignment, composer)
        composer.e(-1323940314)
        val actionsDensity = composer.o(densityLocal) as n2.b_2
        val actionsLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
        val actionsViewConfiguration = composer.o(viewConfigurationLocal) as t2_2
        val actionsContent = d1.v_2.I(actionsModifier)
        if (composer.x() !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
        }
        composer.t()
        if (composer.n()) {
            composer.y(nodeConstructor)
        } else {
            composer.C()
        }
        be.u_2.k(
            0, actionsContent,
            com.google.android.gms.internal.clearcut.u_2.f(
                composer, composer, actionsPolicy, setMeasurePolicy, composer, actionsDensity, setDensity,
                composer, actionsLayoutDirection, setLayoutDirection, composer, actionsViewConfiguration,
                setViewConfiguration, composer
            ), composer, 2058660585, -678309503
        )
        composer.e(-492369756)
        var deleteValue = composer.f()
        // Built like the conformity state, but from getFlagCancellazione() == "1". The cast throws
        // if operazioniPossibili holds null.
        if (deleteValue == emptySlot) {
            deleteValue = bj.e_2.z(
                (viewModel.operazioniPossibili.getValue() as OperazioniPossibili).getFlagCancellazione() == "1"
            )
            composer.D(deleteValue)
        }
        composer.H()
        val deleteEnabledState = deleteValue as f1_2<Boolean>
        val canDelete: Boolean = deleteEnabledState.getValue()
        // The same deleteEnabledState gives canDelete here and the text color in
        // DeleteButtonContent, so both follow one value. A click runs DeleteAllegatoAction for
        // this allegato.
        l0.w_2.c(
            DeleteAllegatoAction(viewModel, allegato), null, canDelete, null, null, null, null, null, null,
            b1.k_2.p(composer, -1108865084, DeleteButtonContent(deleteEnabledState)), composer, 805306368, 506
        )
        b1.k_2.e(o1_2.n(contentModifier, spacing), composer, 6)
        // Unlike the delete button, this one passes the constant false as its third argument and
        // uses the shared WeltaTiaSingletons.viewButtonContent. A click runs ViewAllegatoAction.
        l0.w_2.c(
            ViewAllegatoAction(viewModel, allegato), null, false, null, null, null, null, null, null,
            WeltaTiaSingletons.viewButtonContent, composer, 805306368, 510
        )
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()
        // These five calls close the column opened at the top of invoke.
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()
    }
}
