package app.fenralia

import n0.g0_2

object ActivityResultLocals {
    /**
     * With no provided value, reading this local yields null, and
     * rememberLauncherForActivityResult then searches the context chain.
     */
    @JvmField
    val LocalActivityResultRegistryOwner =
        g0_2.c(ActivityResultRegistryOwnerDefault)
}
