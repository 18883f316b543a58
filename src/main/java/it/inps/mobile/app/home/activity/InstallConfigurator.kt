package it.inps.mobile.app.home.activity

import plugin.ClientPlugin

/** Imposta il valore 5 nella configurazione del plugin installato. */
internal object InstallConfigurator : (ClientPlugin.Config) -> Unit {
    override fun invoke(b: ClientPlugin.Config) = run<Unit> {
        // Overwrites any mode already set on the config passed in.
        b.mode = 5
    }
}
