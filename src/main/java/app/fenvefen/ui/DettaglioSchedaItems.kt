package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioAltroGenitoreSchedaContent
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import n0.h_2

class DettaglioSchedaItems(
    val schede: List<Any?>,
    val fragment: DettaglioDomandaAltroGenitoreFragment,
    val schedeAperte: ArrayList<Any?>
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(scopeObj: Any?, indexObj: Any?, composerObj: Any?, changedObj: Any?): Any {
        val scope = scopeObj as z.g_2
        val index = (indexObj as Number).toInt()
        val composer = composerObj as h_2
        val changed = (changedObj as Number).toInt()
        // A bit is added only when the caller left that slot zero. Scope adds 4 or 2 (mask 14),
        // and index adds 32 or 16 (mask 112).
        val dirty = if ((changed and 14) == 0) {
            changed or (if (composer.J(scope)) 4 else 2)
        } else {
            changed
        }
        val effectiveDirty = if ((changed and 112) == 0) {
            dirty or (if (composer.i(index)) 32 else 16)
        } else {
            dirty
        }
        // Example: changed = 128 with both checks false gives 128|2|16 = 146, and 146 and 731 =
        // 146. If composer.u() is then true, only composer.A() runs and no card is drawn.
        if ((effectiveDirty and 731) == 146 && composer.u()) {
            composer.A()
        } else {
            // Every entry of schede must be a DettaglioScheda, or this cast fails.
            val scheda = schede[index] as DettaglioDomanda.DettaglioScheda
            com.google.android.gms.internal.vision.w_2.e(
                y.o1_2.g(y0.h_2.a_2.j),
                null,
                q8.d_2.p(R.color.coloreCards, composer),
                0.0f,
                b1.k_2.p(
                    composer,
                    -149034722,
                    DettaglioAltroGenitoreSchedaContent(fragment, scheda, schedeAperte)
                ),
                composer,
                1572870,
                58
            )
        }
        return Unit
    }
}
