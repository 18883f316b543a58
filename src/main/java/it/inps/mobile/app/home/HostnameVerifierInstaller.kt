package it.inps.mobile.app.home

import app.network.CertificateHostnameVerifier
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier

// Wraps the connection's current hostname verifier
object HostnameVerifierInstaller : (Any) -> Unit {
    override fun invoke(connection: Any) {
        // Throws ClassCastException for anything that is not the engine's client builder.
        connection as OkHttpClient.Builder
        val hostnameVerifier = OkHostnameVerifier
        connection.hostnameVerifier(CertificateHostnameVerifier(hostnameVerifier))
    }
}
