/*
 * Process-wide holder of one Volley request queue and image loader, built on the pinning HTTP
 * stack and a small bitmap cache. HTTPS requests sent through this queue are accepted only when
 * the wrapped hostname check and the issuer comparison both succeed.
 */
package app.network2;

import android.content.Context;
import android.util.Log;

import app.network.Constants;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class VolleyManager {
    public static VolleyManager instance;

    public final RequestQueue requestQueue;

    public final ImageLoader imageLoader;

    public VolleyManager(Context context) {
        requestQueue = Volley.newRequestQueue(context, new PinningHurlStack());
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context builds the queue; contexts passed in later calls are
            // ignored.
            instance = new VolleyManager(context);
        }
        return instance;
    }

    // oltre alla verifica standard accetta solo certificati emessi dalla CA attesa
    public static final class PinnedHostnameVerifier implements HostnameVerifier {
        public final HostnameVerifier verifier;

        public PinnedHostnameVerifier(HostnameVerifier verifier) {
            this.verifier = verifier;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {

            if (verifier.verify(hostname, session)) {
                try {
                    // Element zero of the peer chain is the server's own certificate, whose issuer
                    // is the one compared.
                    X509Certificate certificate = session.getPeerCertificateChain()[0];
                    if(Constants.INSTANCE.getEnabledFlag())
                        Log.i("Sessione", "-> " + certificate.getIssuerDN().getName());
                    // Exact string match on the full issuer name, so any difference in attribute
                    // order or spacing rejects the connection.
                    return "CN=Actalis Organization Validated Server CA G3,O=Actalis S.p.A.,L=Ponte San Pietro,ST=Bergamo,C=IT"
                            .equals(certificate.getIssuerDN().getName());
                } catch (Exception e) {
                    // Failures such as an unverified peer surface as an unchecked exception rather
                    // than as a false result.
                    throw new RuntimeException(e);
                }
            }
            return false;
        }

    }
}
