package auth.login

import http.FormEncoded
import http.FormFields
import http.PostMethod
import http.RequestHeaders
import network.HttpResponse
import okhttp3.ResponseBody
import reactive.ResultStream

interface LoginService {
    /**
     * Posts the fields form-encoded with a fixed User-Agent; encoded = true marks the values as
     * already encoded.
     */
    @RequestHeaders("User-Agent: Mozilla/5.0")
    @FormEncoded
    @PostMethod("Authn/SSL/Login2")
    fun login(@FormFields(encoded = true) params: Map<String, String>): ResultStream<HttpResponse<ResponseBody?>?>?
}
