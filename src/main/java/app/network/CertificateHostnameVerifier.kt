/*
 * Wraps another HostnameVerifier and narrows it: a host passes when the delegate accepts it and
 * the peer's first certificate carries one fixed issuer name.
 */
package app.network

import android.util.Log
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class CertificateHostnameVerifier(private val delegate: HostnameVerifier) : HostnameVerifier {
        override fun verify(host: String, sslSession: SSLSession): Boolean {
            if ("prod".contains("wmo", true)) {
                // In the wmo flavour the fixed gateway host is also accepted
                if (delegate.verify("gateway.services.example", sslSession)) {
                    return true
                }
            }

            if (delegate.verify(host, sslSession)) {
                try {
                    val peerCertificate =
                        sslSession.peerCertificateChain[0]
                    if (Constants.enabledFlag) {
                        Log.i("Sessione", "-> " + peerCertificate.issuerDN.name)
                    }

                    // Exact, case-sensitive string match, so any change in attribute order or
                    // spacing rejects the host.
                    return "CN=Actalis Organization Validated Server CA G3,O=Actalis S.p.A.,L=Ponte San Pietro,ST=Bergamo,C=IT" == peerCertificate.issuerDN.name
                } catch (e: Exception) {
                    // Errors reading the chain propagate unchecked rather than returning false.
                    throw RuntimeException(e)
                }
            }

            return false
        }
    }
