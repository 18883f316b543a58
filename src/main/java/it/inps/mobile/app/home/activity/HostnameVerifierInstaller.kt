package it.inps.mobile.app.home.activity

import app.network.CertificateHostnameVerifier
import javax.net.ssl.HttpsURLConnection

/**
 * Sostituisce l'HostnameVerifier della [HttpsURLConnection] con un [CertificateHostnameVerifier]
 * che avvolge quello originale.
 */
internal object HostnameVerifierInstaller : (HttpsURLConnection) -> Unit {
    override fun invoke(c: HttpsURLConnection) = run<Unit> {
        // The current verifier is read before it is replaced, so the wrapper keeps the previous
        // one.
        c.hostnameVerifier = CertificateHostnameVerifier(c.hostnameVerifier)
    }
}
