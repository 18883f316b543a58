package it.inps.mobile.app.home

import io.ktor.client.engine.okhttp.OkHttpConfig

object EngineConfigurer : (Any) -> Unit {
    override fun invoke(settings: Any) {
        // The cast throws for anything but the engine's settings. Every connection is then passed
        // through HostnameVerifierInstaller.
        settings as OkHttpConfig

        settings.config { HostnameVerifierInstaller(this) }
    }
}
