package it.inps.mobile.app.home

import app.network.CertificateHostnameVerifier
import javax.net.ssl.HttpsURLConnection

// Wraps the connection's current hostname verifier
object HostnameVerifierInstaller : (Any) -> Unit {
    override fun invoke(connection: Any) {
        // Throws ClassCastException for any connection that is not HttpsURLConnection.
        connection as HttpsURLConnection
        val hostnameVerifier = connection.hostnameVerifier
        connection.hostnameVerifier = CertificateHostnameVerifier(hostnameVerifier)
    }
}
