package it.inps.mobile.app.servizi.fenvefen.fragment

class RinunciaSchedaBackAction(
    private val fragment: RinunciaSchedaFragment
) : () -> Any {
    override fun invoke(): Any {
        // The controller is looked up from the fragment on every call.
        val navController = com.google.android.gms.internal.vision.v0_2.k(fragment)
        navController.o()
        return Unit
    }
}
