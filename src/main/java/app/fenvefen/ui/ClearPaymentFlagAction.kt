package app.fenvefen.ui

/**
 * Function0 that sets a boolean state to false
 */
class ClearPaymentFlagAction(
    val flagState: n0.f1_2<Boolean>
) : Function0<Unit> {
    /**
     * Writes false on every call, even if already false; never sets true.
     */
    override fun invoke() {
        flagState.value = false
    }
}
