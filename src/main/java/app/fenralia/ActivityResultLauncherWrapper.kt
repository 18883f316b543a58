package app.fenralia

import n0.f1_2
import n0.v2_2

class ActivityResultLauncherWrapper<I, O>(
    @JvmField val launcher: LauncherHolder<I>,
    contractState: f1_2<d.a_2<I, O>>
) : androidx.activity.result.c_2<I>() {
    @JvmField
    val contractState: v2_2<d.a_2<I, O>> = contractState

    override fun a(input: I) {
        // This throws when called before the registration effect has set the holder's launcher.
        launcher.launcher?.a(input) ?: throw IllegalStateException(
            "Launcher has not been initialized".toString()
        )
    }

    /**
     * Manual unregistering is not supported; the registration effect owns the launcher's
     * lifecycle.
     */
    override fun b() {
        throw UnsupportedOperationException(
            "Registration is automatically handled by rememberLauncherForActivityResult"
        )
    }
}
