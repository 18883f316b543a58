/*
 * Sends HTTP requests through Apache DefaultHttpClient and parses XML replies with SAX. postForm
 * and getPage each build a fresh client, set one header from key, seed cookies from a stored
 * string through addCookies, and read the reply as text. A non-200 status swaps that text for
 * errorPlaceholder, and text holding a decoded marker throws ResponseException. Only after these
 * checks is the client's cookie list stored in the shared cookies field, which cookieHeader turns
 * back into header text. fetchUrl and fetchEndpoint open a URL, drain its lines and log failures
 * instead of throwing.
 */
package app.network

import android.content.Context
import android.util.Log
import config.DebugFlags
import org.apache.http.NameValuePair
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.cookie.Cookie
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.impl.cookie.BasicClientCookie
import org.apache.http.message.BasicNameValuePair
import org.apache.http.util.EntityUtils
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import strings.StringDecoder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.net.URL
import java.util.Properties
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory

/**
 * Singleton class that contains the methods to communicate with the servers.
 *
 * @property cookies The cookies received with the last response.
 * @see HttpRequests.addCookies
 */
object HttpRequests {

    /**
     * Replaced by each postForm or getPage call that returns normally; a call that throws leaves
     * the earlier list in place.
     */
    @JvmField
    var cookies: MutableList<Cookie>? = null

    /**
     * Runs on first access to the object, in textual order with the property initializers, so it
     * runs before TAG is set; each decoded result is discarded.
     */
    init {
        // Decoded values that are not kept in fields
        StringDecoder.decode(-6437901289420876461)
        StringDecoder.decode(-6437901396795058861)
        StringDecoder.decode(-6437901547118914221)
        StringDecoder.decode(-6437901602953489069)
        StringDecoder.decode(-6437901697442769581)
        StringDecoder.decode(-6437901800521984685)
        StringDecoder.decode(-6437901895011265197)
    }

    @JvmField
    val TAG: String = HttpRequests::class.java.simpleName

    /**
     * Runs after TAG is set and before errorPlaceholder is computed; its decoded results are also
     * discarded.
     */
    init {
        // Decoded values that are not kept in fields
        StringDecoder.decode(-6437902006680414893)
        StringDecoder.decode(-6437902951573220013)
    }

    /**
     * Template for non-200 replies: postForm and getPage replace a decoded token inside it with a
     * decoded prefix followed by the status code.
     */
    @JvmField
    val errorPlaceholder: String = StringDecoder.decode(-6437903853516352173)

    /**
     * For each stored cookie, in list order, appends a decoded prefix, the name, a decoded
     * separator and the value; nothing is added after the last value, and a null or empty list
     * yields an empty string.
     */
    @JvmStatic
    fun cookieHeader(): String {
        val cookieHeader = StringBuilder()
        cookies?.forEach { cookie ->
            cookieHeader.append(StringDecoder.decode(-6437900872809048749))
                .append(cookie.name)
                .append(StringDecoder.decode(-6437900885693950637))
                .append(cookie.value)
        }
        return cookieHeader.toString()
    }

    /**
     * Method to test the reachability of an endpoint.
     *
     * @param imgUrl The endpoint.
     */
    @JvmStatic
    fun fetchUrl(imgUrl: String) {
        // The outer catch handles a malformed imgUrl thrown by URL(), the inner one any connection
        // or read failure; neither rethrows, so the caller gets no result or signal either way.
        try {
            if (DebugFlags.enabled) Log.i(
                TAG,
                StringDecoder.decode(-6437901078967478957) + imgUrl
            )
            val url = URL(imgUrl)
            try {
                val reader = BufferedReader(InputStreamReader(url.openStream()))
                // Reads and discards every line until end of stream, so the whole body is fetched
                // while its content is never used.
                while (reader.readLine() != null) {
                }
            } catch (e: Exception) {
                Log.e(StringDecoder.decode(-6437901143391988397), e.toString())
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode(-6437901194931595949), e)
        }
    }


    @JvmStatic
    @Throws(IOException::class, SAXException::class, ParserConfigurationException::class)
    fun parseXml(xml: String?, dh: DefaultHandler?) {
        val spf = SAXParserFactory.newInstance()
        val sp = spf.newSAXParser()
        val xr = sp.getXMLReader()
        // Do not resolve external entities of the parsed document
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false)
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: SAXException) {
            // The parser does not support switching these features
        }
        // All SAX callbacks go to dh; the method returns nothing, so results reach the caller only
        // through what dh collects.
        xr.setContentHandler(dh)
        // A null xml makes StringReader throw NullPointerException before parsing starts.
        val inSource = InputSource(StringReader(xml))
        xr.parse(inSource)
    }

    /** [fetchEndpoint] under the names some callers use (page tracking by an endpoint key). */
    @JvmStatic
    fun track(context: Context?, endpointName: String?) = fetchEndpoint(context, endpointName)

    @JvmStatic
    fun trackEvent(context: Context?, endpointName: String?) = fetchEndpoint(context, endpointName)

    /** [parseXml] under the names some callers use. */
    @JvmStatic
    @Throws(IOException::class, SAXException::class, ParserConfigurationException::class)
    fun parse(xml: String?, dh: DefaultHandler?) = parseXml(xml, dh)

    @JvmStatic
    @Throws(IOException::class, SAXException::class, ParserConfigurationException::class)
    fun parseResponse(xml: String?, dh: DefaultHandler?) = parseXml(xml, dh)

    /** [postForm] under the names some callers use. */
    @JvmStatic
    @Throws(Exception::class)
    fun post(url: String?, params: Map<out String?, String?>, cookiesString: String?, key: String?, analyticsString: String?): String =
        postForm(url, params, cookiesString, key, analyticsString)

    @JvmStatic
    @Throws(Exception::class)
    fun callService(url: String?, params: Map<out String?, String?>, cookiesString: String?, key: String?, analyticsString: String?): String =
        postForm(url, params, cookiesString, key, analyticsString)

    /**
     * Looks up endpointName in endpoint.properties from the app's private files and drains the URL
     * found there. A null context or endpointName, a missing file or a missing key leaves endpoint
     * empty. URL() then throws MalformedURLException, which the outer catch logs under TAG, so the
     * method never throws.
     */
    @JvmStatic
    fun fetchEndpoint(context: Context?, endpointName: String?) {
        try {
            var endpoint: String = ""
            try {
                val input = context!!.openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(input)
                endpoint = prop.getProperty(endpointName) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (DebugFlags.enabled) Log.i(
                TAG,
                StringDecoder.decode(-6437900894283885229) + endpoint
            )
            val url = URL(endpoint)
            try {
                val reader = BufferedReader(InputStreamReader(url.openStream()))
                while (reader.readLine() != null) {
                }
            } catch (e: Exception) {
                Log.e(StringDecoder.decode(-6437900958708394669), e.toString())
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode(-6437901010248002221), e)
        }
    }

    /**
     * Splits cookiesString into entries with one decoded pattern, then splits each entry with
     * another. Part 0 becomes the name and part 1 the value, and any further parts are ignored.
     * Every cookie gets the same decoded domain and path, so the client sends it only on matching
     * requests.
     */
    @JvmStatic
    fun addCookies(client: DefaultHttpClient, cookiesString: String) {
        for (cookieString in StringDecoder.decode(-6437900795499637421).toPattern().split(cookiesString)) {
            var cookie: BasicClientCookie? = null
            // Entries that split into fewer than two parts are skipped. Because Pattern.split
            // drops trailing empty strings, an entry ending in the separator also gives one part
            // and is skipped.
            if (StringDecoder.decode(-6437900804089572013).toPattern().split(cookieString).size > 1) {
                val cookieKey = StringDecoder.decode(-6437900812679506605).toPattern().split(cookieString)[0]
                val cookieValue =
                    StringDecoder.decode(-6437900821269441197).toPattern().split(cookieString)[1]
                cookie = BasicClientCookie(cookieKey, cookieValue)
                cookie.domain = StringDecoder.decode(-6437900829859375789)
                cookie.path = StringDecoder.decode(-6437900864219114157)
            }
            if (cookie != null) {
                client.cookieStore.addCookie(cookie)
            }
        }
    }

    /**
     * @description Method to perform a HTTP call.
     * @param url String address of the service.
     * @param params A Dictionary with the key-value pair for the request body.
     * @param cookiesString The string containing the format that was stored.
     * @see HttpRequests.addCookies(client: DefaultHttpClient, cookiesString: String)
     * @param key Header.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun postForm(
        url: String?,
        params: Map<out String?, String?>,
        cookiesString: String?,
        key: String?,
        analyticsString: String?
    ): String {
        // A new client per call means no cookies carry over between calls except those passed back
        // in through cookiesString.
        val client = DefaultHttpClient()
        if (DebugFlags.enabled) Log.i(TAG, StringDecoder.decode(-6437898630836120237) + url)
        var result: String
        val httpPost = HttpPost(url)
        httpPost.setHeader(StringDecoder.decode(-6437898665195858605), key)
        if (DebugFlags.enabled) {
            Log.i(TAG, StringDecoder.decode(-6437898738210302637) + key)
            Log.d(
                StringDecoder.decode(-6437898794044877485),
                StringDecoder.decode(-6437898836994550445) + analyticsString
            )
            for (header in httpPost.getAllHeaders()) Log.d(
                TAG,
                StringDecoder.decode(-6437898901419059885) + header.getName() + StringDecoder.decode(
                    -6437898940073765549
                ) + header.getValue()
            )
        }
        val nameValuePairs: MutableList<NameValuePair?> = ArrayList()
        // A null key throws NullPointerException at the !! before any request is sent. Keys are
        // tested against decoded substrings in this order and the first match wins, so a key
        // holding several of them takes the earliest branch.
        for (key2 in params.keys.map { it!! }) {
            if (key2.contains(StringDecoder.decode(-6437898957253634733))) {
                nameValuePairs.add(
                    BasicNameValuePair(
                        StringDecoder.decode(-6437899013088209581),
                        params.get(key2)
                    )
                )
            } else if (key2.contains(StringDecoder.decode(-6437899068922784429))) {
                // Adds exactly split parts 0 to 4 under one decoded field name, dropping any later
                // parts. The value must split into at least five parts, or tmp[x] throws
                // ArrayIndexOutOfBoundsException; a null value throws at the !!.
                val tmp =
                    StringDecoder.decode(-6437899163412064941).toPattern()
                        .split(params.get(key2)!!)
                for (x in 0..4) {
                    nameValuePairs.add(
                        BasicNameValuePair(
                            StringDecoder.decode(-6437899172001999533),
                            tmp[x]
                        )
                    )
                }
            } else if (key2.contains(StringDecoder.decode(-6437899266491280045))) {
                // Same five-part rule as the branch above, under a different decoded field name.
                val tmp =
                    StringDecoder.decode(-6437899369570495149).toPattern()
                        .split(params.get(key2)!!)
                for (x in 0..4) {
                    nameValuePairs.add(
                        BasicNameValuePair(
                            StringDecoder.decode(-6437899378160429741),
                            tmp[x]
                        )
                    )
                }
            } else if (key2.contains(StringDecoder.decode(-6437899481239644845))) {
                // Same five-part rule again, with its own decoded field name.
                val tmp =
                    StringDecoder.decode(-6437899575728925357).toPattern()
                        .split(params.get(key2)!!)
                for (x in 0..4) {
                    nameValuePairs.add(
                        BasicNameValuePair(
                            StringDecoder.decode(-6437899584318859949),
                            tmp[x]
                        )
                    )
                }
            } else if (key2.contains(StringDecoder.decode(-6437899678808140461))) {
                // Unlike the five-part branches, every split part is added, so the number of
                // fields follows the value.
                val tmp =
                    StringDecoder.decode(-6437899790477290157).toPattern()
                        .split(params.get(key2)!!)
                for (s in tmp) {
                    nameValuePairs.add(
                        BasicNameValuePair(
                            StringDecoder.decode(-6437899799067224749),
                            s
                        )
                    )
                }
            } else if (key2.contains(StringDecoder.decode(-6437899910736374445))) {
                val t_array =
                    StringDecoder.decode(-6437900018110556845).toPattern()
                        .split(params.get(key2)!!) // output
                // Parts are sent only if the split is non-empty and the first part differs from a
                // decoded value. A value made only of separators splits to an empty array, and
                // then nothing from this key is sent.
                if (t_array.size != 0 && !t_array[0].equals(StringDecoder.decode(-6437900026700491437))) {
                    for (s in t_array) {
                        nameValuePairs.add(
                            BasicNameValuePair(
                                StringDecoder.decode(
                                    -6437900030995458733
                                ), s + ""
                            )
                        )
                    }
                }
            } else {
                // aggiunge sempre un nuovo parametro (o uno esistente al body della request
                nameValuePairs.add(BasicNameValuePair(key2, params.get(key2)))
            }
            if (DebugFlags.enabled) {
                val str = params.get(key2)
                // Logs the value in 4000-character chunks. Length 9000 gives i = 0..2 and chunks
                // [0,4000), [4000,8000), [8000,9000); length 8000 also gives three passes, the
                // last an empty substring. With logging on, a null value throws at str!!.
                for (i in 0..str!!.length / 4000) {
                    Log.v(
                        TAG,
                        StringDecoder.decode(-6437900138369641133) + key2 + StringDecoder.decode(
                            -6437900198499183277
                        ) + str.substring(
                            i * 4000,
                            Math.min(i * 4000 + 4000, str.length)
                        )
                    )
                }
            }
        }
        // Added after all params, so the analytics field is always the last form field.
        nameValuePairs.add(
            BasicNameValuePair(
                StringDecoder.decode(-6437900211384085165),
                analyticsString
            )
        )
        if (DebugFlags.enabled) {
            Log.d(
                StringDecoder.decode(-6437900254333758125),
                StringDecoder.decode(-6437900297283431085) + analyticsString
            )
        }
        // The entity set here is replaced a few lines below, so the body sent is en, with the
        // decoded charset and content type.
        httpPost.setEntity(UrlEncodedFormEntity(nameValuePairs))
        val en =
            UrlEncodedFormEntity(nameValuePairs, StringDecoder.decode(-6437900361707940525))
        en.setContentType(
            StringDecoder.decode(-6437900387477744301)
        )
        httpPost.setEntity(en)

        // Cookies are seeded unless cookiesString equals a decoded value. A null cookiesString is
        // not equal to it and throws NullPointerException at the !!, so callers must pass a
        // non-null string.
        if (!cookiesString.equals(StringDecoder.decode(-6437900537801599661))) {
            addCookies(client, cookiesString!!)
        }
        // Network failures propagate from execute to the caller, leaving cookies unchanged.
        val response = client.execute(httpPost)
        // The decoded charset is used only when the response entity does not declare one.
        result = EntityUtils.toString(response.entity, StringDecoder.decode(-6437900542096566957))
        if (DebugFlags.enabled) {
            // Same chunking as the parameter log with 1000 characters per chunk: a 2500-character
            // body logs [0,1000), [1000,2000), [2000,2500).
            for (i in 0..result.length / 1000) {
                Log.v(
                    StringDecoder.decode(-6437900567866370733), StringDecoder.decode(
                        -6437900589341207213
                    ) + result.substring(
                        i * 1000,
                        Math.min(i * 1000 + 1000, result.length)
                    )
                )
            }
        }
        // Any status other than 200, including other 2xx codes, discards the body; for example, a
        // 404 puts the decoded prefix plus 404 into the template.
        if (response.statusLine.statusCode != 200) {
            result = errorPlaceholder.replace(
                StringDecoder.decode(-6437900606521076397),
                StringDecoder.decode(-6437900632290880173) + response.statusLine.statusCode
            )
        }
        // The marker test runs on either the server body or the placeholder, so both can raise
        // ResponseException, and in both cases cookies are not updated.
        if (result.contains(StringDecoder.decode(-6437900636585847469))) throw ResponseException()
        // Stores the client's own cookie list, including cookies seeded from cookiesString and any
        // the server set.
        cookies = client.cookieStore.cookies
        return result
    }

    /**
     * @description Method to perform a HTTP call.
     * @param url String address of the service.
     * @param cookiesString The string containing the format that was stored.
     * @see HttpRequests.addCookies(client: DefaultHttpClient, cookiesString: String)
     * @param key Header.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getPage(
        url: String?,
        cookiesString: String?,
        key: String?,
        analyticsString: String?
    ): String {
        // Sends a GET with no body. The header, cookie seeding, non-200 replacement, marker check
        // and cookie saving follow the same steps as postForm; the request object here is an
        // HttpGet.
        val client = DefaultHttpClient()
        if (DebugFlags.enabled) Log.i(TAG, StringDecoder.decode(-6437898046720567981) + url)
        var result: String
        val httpPost = HttpGet(url)
        httpPost.setHeader(StringDecoder.decode(-6437898081080306349), key)
        if (DebugFlags.enabled) {
            Log.i(
                TAG,
                StringDecoder.decode(-6437898154094750381) + key
            )
            Log.d(
                StringDecoder.decode(-6437898209929325229),
                StringDecoder.decode(-6437898252878998189) + analyticsString
            )
            for (header in httpPost.allHeaders) Log.d(
                TAG,
                StringDecoder.decode(-6437898317303507629) + header.name + StringDecoder.decode(
                    -6437898355958213293
                ) + header.value
            )
        }
        // Same cookie rule as postForm: a null cookiesString throws at the !!.
        if (!cookiesString.equals(StringDecoder.decode(-6437898373138082477))) {
            addCookies(client, cookiesString!!)
        }
        val response = client.execute(httpPost)
        result = EntityUtils.toString(response.entity, StringDecoder.decode(-6437898377433049773))
        if (DebugFlags.enabled) {
            for (i in 0..result.length / 1000) {
                Log.v(
                    StringDecoder.decode(-6437898403202853549), StringDecoder.decode(
                        -6437898424677690029
                    ) + result.substring(
                        i * 1000,
                        Math.min(i * 1000 + 1000, result.length)
                    )
                )
            }
        }
        if (response.statusLine.statusCode != 200) {
            result = errorPlaceholder.replace(
                StringDecoder.decode(-6437898441857559213),
                StringDecoder.decode(-6437898467627362989) + response.statusLine.statusCode
            )
        }
        // As in postForm, this throw skips the cookie update that follows.
        if (result.contains(StringDecoder.decode(-6437898471922330285))) throw ResponseException()
        cookies = client.cookieStore.cookies
        return result
    }

}
