package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.ui.platform.ComposeView
import g0.g5_2
import g0.x4_2

class ListaNotificheScaffold(
    private val fragment: ListaNotificheInpsFragment,
    private val scaffoldState: g5_2,
    private val view: ComposeView
) :
    (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
            return
        }
        composer.e(1803602212)
        // DialogContent is composed only while showDialog is true. That means the Boolean passed
        // to it here is always true.
        if (fragment.showDialog.getValue() as Boolean) {
            ListaNotificheInpsFragment.DialogContent(
                fragment,
                fragment.showDialog.getValue() as Boolean,
                ListaNotificheDialogAction(fragment),
                composer,
                512
            )
        }
        composer.H()
        // The FAB and the body are wrapped through b1.k_2.p with their own keys. The body receives
        // view so it can pass it on to the list items.
        x4_2.a(
            null,
            scaffoldState,
            null,
            null,
            null,
            b1.k_2.p(composer, -250440287, ListaNotificheFab(fragment)),
            1,
            false,
            null,
            false,
            null,
            0.0f,
            0L,
            0L,
            0L,
            0L,
            0L,
            b1.k_2.p(composer, -1304840425, ListaNotificheContent(fragment, view)),
            composer,
            196608,
            12582912,
            130973
        )
    }
}
