/*
 * HTTP stack for Volley that wraps each HTTPS connection's hostname verifier with the issuer check
 * from VolleyManager; plain HTTP connections come back unchanged.
 */
package app.network2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import com.android.volley.toolbox.HurlStack;

public final class PinningHurlStack extends HurlStack {
    @Override
    protected final HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection conn = super.createConnection(url);
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
            // The connection's current verifier becomes the first check, so the standard hostname
            // match still has to pass.
            HostnameVerifier hostnameVerifier = httpsConnection.getHostnameVerifier();
            httpsConnection.setHostnameVerifier(new VolleyManager.PinnedHostnameVerifier(hostnameVerifier));
        }
        return conn;
    }

}
