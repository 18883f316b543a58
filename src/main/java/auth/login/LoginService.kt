/*
 * Retrofit interface that posts form-encoded login fields with a fixed User-Agent header and
 * returns an RxJava Observable of the raw HTTP response.
 */
package auth.login

import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.FieldMap as FormFields
import retrofit2.http.POST as PostMethod
import retrofit2.http.Headers as RequestHeaders
import retrofit2.Response as HttpResponse
import okhttp3.ResponseBody
import io.reactivex.Observable as ResultStream

interface LoginService {
    /**
     * With encoded = true, Retrofit sends the map values as given, without URL-encoding them
     * again.
     */
    @RequestHeaders("User-Agent: Mozilla/5.0")
    @FormEncoded
    @PostMethod("Authn/SSL/Login2")
    fun login(@FormFields(encoded = true) params: Map<String, String>): ResultStream<HttpResponse<ResponseBody?>?>?
}
