package app.home.nav

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import it.inps.mobile.app.home.MainActivity

// Adds the session cookies and the app version header to a request.
class CookieHeadersInit(private val activity: MainActivity) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        // Read on every call, not captured when this object is constructed.
        val cookie = activity.cookies
        headers.append(HttpHeaders.Cookie, cookie)
        headers.append("INPS_PDA_ANDROID", "3.21")
    }
}
