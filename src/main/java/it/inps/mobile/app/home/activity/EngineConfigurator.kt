package it.inps.mobile.app.home.activity

import engine.EngineConfig

/**
 * Configura l'engine HTTP in modo che le connessioni HTTPS passino per [HostnameVerifierInstaller].
 */
internal object EngineConfigurator : (EngineConfig) -> Unit {
    override fun invoke(e: EngineConfig) = run<Unit> {
        // Assigns the object itself as the handler; nothing is invoked here.
        e.sslManager = HostnameVerifierInstaller
    }
}
