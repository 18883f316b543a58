/*
 * Volley POST request that sends form parameters, hands the raw response bytes to a listener and
 * saves the server's Set-Cookie value in shared preferences. Parsing runs first on Volley's
 * network thread and stores the headers and cookie; delivery then passes the same bytes on.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;


import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public final class CookieBytesRequest extends Request<byte[]> {

    public final HashMap params;
    public final HashMap headers;
    public final Context context;

    public final Response.Listener<byte[]> listener;
    public Map<String, String> responseHeaders;

    public CookieBytesRequest(String url, final Response.Listener listener, final Response.ErrorListener errorListener, HashMap params, HashMap headers, Context context) {
        // Method 1 is POST in Volley, so the map from getParams is encoded into a body of the type
        // getBodyContentType declares.
        super(1, url, errorListener);
        setShouldCache(true);
        this.listener = listener;
        this.headers = headers;
        this.params = params;
        this.context = context;
    }

    @Override
    public final String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's own map, so changes made to it after construction are sent too.
        return headers;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }

    @Override
    public final void deliverResponse(byte[] response) {

        this.listener.onResponse(response);
    }

    @Override
    public final Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
        // Kept on the request so callers can read the response headers once parsing is done.
        this.responseHeaders = networkResponse.headers;
        Map<String, String> map = this.responseHeaders;
        String str = map.get("Set-Cookie");
        if (!(str == null || this.context == null)) {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE);
            String string = sharedPreferences.getString("KEY_COOKIE", "");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // mantiene il cookie newSCCS già salvato se la risposta non lo contiene
            edit.putString("KEY_COOKIE", (!string.contains("newSCCS") || str.contains("newSCCS")) ? str : string);
            // commit writes synchronously, so the cookie is stored before this method returns and
            // the response is delivered.
            edit.commit();
        }
        new ByteArrayInputStream(networkResponse.data);
        // The reply's cache headers shape the cache entry that setShouldCache(true) lets Volley
        // keep.
        return Response.success(networkResponse.data,
                    HttpHeaderParser.parseCacheHeaders(networkResponse)
        );
    }
}
