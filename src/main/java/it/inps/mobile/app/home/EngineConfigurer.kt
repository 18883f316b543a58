package it.inps.mobile.app.home

import httpengine.EngineSettings

object EngineConfigurer : (Any) -> Unit {
    override fun invoke(settings: Any) {
        // The cast throws for anything but EngineSettings. Every connection is then passed through
        // HostnameVerifierInstaller.
        settings as EngineSettings

        settings.connectionSetup = HostnameVerifierInstaller
    }
}
