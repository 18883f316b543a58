/*
 * One class answers three callback interfaces, picks its work by kind and by the method called,
 * and casts target to what each branch needs. a() with kind 2 reads a flag under autoInit's lock
 * and calls subscriber.h() only when the flag is true. apply() with kind 0 sends a gzip-compressed
 * JSON POST and turns every outcome into a result built from a status code, a URL or null, and a
 * Long. Any other kind of apply() groups cursor rows into the target map. d() records an operation
 * in the subscriber's store, queues it with a new callback and returns that callback's task.
 */
package app.callbacks

import android.database.Cursor
import android.util.Log
import ba.i0
import com.google.firebase.messaging.FirebaseMessaging
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import ba.f0_2
import m5.s_2
import pa.o_2

/**
 * The branches of ResultDispatcher that are copies of library code (the data-transport backend and
 * event store, Firebase Messaging topics), kept apart: they read members that are package-private
 * or private in every served version of those libraries, and the libraries run their own code.
 */
class ResultDispatcherLibraryCopies(val kind: Int, val target: Any) : s_2.a_2<Any?, Any?>, d7.f_2<Any?>, d7.h_2<Any?, Void>,
    o_2<Any?, Any?, IOException> {

    override fun a(result: Any?) {
        when (kind) {
            2 -> {
                // Both casts throw ClassCastException for other target or result types.
                val messaging = target as FirebaseMessaging
                val subscriber = result as i0
                val autoInit = messaging.g
                // The lock on autoInit covers both a() and the read of c. A non-null c wins; only
                // a null c falls back to messaging.a.f().
                val enabled = synchronized(autoInit) {
                    autoInit.a()
                    val explicit = autoInit.c
                    explicit ?: messaging.a.f()
                }
                // When the flag is false, nothing else happens.
                if (enabled) {
                    subscriber.h()
                }
            }

        }
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            0 -> {
                val backend = target as d_2
                val request = input as d_2.a_2
                // The same URL is logged here and opened below.
                val url: URL = request.a
                val tag: String = j5.a_2.c("CctTransportBackend")
                // Level 4 is Log.INFO. The message is only formatted when that level is enabled
                // for the tag.
                if (Log.isLoggable(tag, 4)) {
                    Log.i(tag, String.format("Making request to: %s", url))
                }
                // openConnection does not connect yet. The connection is made when the output
                // stream is first requested inside the try below, so connect failures land in its
                // catches.
                val httpURLConnection = request.a.openConnection() as HttpURLConnection
                // 30000 ms = 30 s to connect. The read timeout comes from backend.g instead.
                httpURLConnection.setConnectTimeout(30000)
                httpURLConnection.setReadTimeout(backend.g)
                // Must be set before getOutputStream, which otherwise refuses to send a body.
                httpURLConnection.setDoOutput(true)
                // Redirects are not followed automatically. A 301, 302 or 307 response is returned
                // to the caller below together with its Location URL.
                httpURLConnection.setInstanceFollowRedirects(false)
                httpURLConnection.setRequestMethod("POST")
                // The version comes from a fixed string, so this header is the same on every
                // request.
                httpURLConnection.setRequestProperty(
                    "User-Agent",
                    String.format("datatransport/%s android/", "3.1.6")
                )
                // This header must match the GZIPOutputStream the body is written through below.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
                httpURLConnection.setRequestProperty("Content-Type", "application/json")
                // Asks for a gzip reply, and the read below checks the returned Content-Encoding
                // instead of assuming it.
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
                val k: String? = request.c
                // The key header is sent only when request.c is non-null.
                k?.let {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", k)
                }
                try {
                    // Whatever was written must be flushed before these use blocks close the gzip
                    // stream. Closing gz writes its trailer but does not drain the BufferedWriter
                    // wrapped around it.
                    httpURLConnection.getOutputStream().use { outputStream ->
                        GZIPOutputStream(outputStream).use { gz ->
                            val enc = backend.a
                            val body = request.b
                            val output = BufferedWriter(OutputStreamWriter(gz))
                            val builder = enc.a
                            // The writer takes the four settings from the encoder's builder and
                            // writes through output into the gzip stream.
                            val jsonWriter = q9.f_2(output, builder.a, builder.b, builder.c, builder.d)
                            jsonWriter.f(body)
                            jsonWriter.h()
                            jsonWriter.b.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    // ConnectException and UnknownHostException are IOExceptions, so they must be
                    // caught before the general IOException to map to 500 rather than 400.
                    j5.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return d_2.b_2(500, null, 0L)
                } catch (e: UnknownHostException) {
                    j5.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return d_2.b_2(500, null, 0L)
                } catch (e2: o9.b_2) {
                    j5.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2)
                    return d_2.b_2(400, null, 0L)
                } catch (e2: IOException) {
                    j5.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2)
                    return d_2.b_2(400, null, 0L)
                }

                // The connection is not closed or disconnected on any path shown here. A failure
                // while reading the status escapes as IOException, which o_2 declares.
                val code: Int = httpURLConnection.getResponseCode()
                val tag2: String = j5.a_2.c("CctTransportBackend")
                if (Log.isLoggable(tag2, 4)) {
                    Log.i(tag2, String.format("Status Code: %d", code))
                }
                // Both headers are passed with a format pattern, and a header the reply lacks
                // comes back from getHeaderField as null.
                j5.a_2.a(
                    httpURLConnection.getHeaderField("Content-Type"),
                    "CctTransportBackend",
                    "Content-Type: %s"
                )
                j5.a_2.a(
                    httpURLConnection.getHeaderField("Content-Encoding"),
                    "CctTransportBackend",
                    "Content-Encoding: %s"
                )
                // Only 301, 302 and 307 count as redirects. If the Location header is missing, the
                // URL constructor throws MalformedURLException, which propagates as an
                // IOException.
                if (code != 302 && code != 301 && code != 307) {
                    // For any other non-200 code the response body is never read.
                    if (code != 200) {
                        return d_2.b_2(code, null, 0L)
                    }
                    // Both use blocks close their streams, so the connection's input is closed on
                    // return and on failure.
                    return httpURLConnection.getInputStream().use { inputStream ->
                        val inputStream2 =
                            if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                        inputStream2.use { stream ->
                            val nextRequestMillis = d5.n_2.a(BufferedReader(InputStreamReader(stream))).a
                            d_2.b_2(code, null, nextRequestMillis)
                        }
                    }
                } else {
                    // A redirect result carries the Location URL and 0, and its body is never
                    // read.
                    return d_2.b_2(
                        code,
                        URL(httpURLConnection.getHeaderField("Location")),
                        0L
                    )
                }
            }

            else -> {
                // The cast is unchecked. Sets already in the map are extended, not replaced, so
                // rows from several cursors accumulate.
                val map = target as MutableMap<Long, MutableSet<s_2.b_2>>
                // The cast makes input a Cursor for the loop, and a different type throws.
                input as Cursor
                // Group the rows by the id in the first column
                while (input.moveToNext()) {
                    // Column 0 is the key, and columns 1 and 2 feed the element. For example, rows
                    // (7,a,b), (7,c,d) and (9,a,b) make two adds to key 7's set and one add to key
                    // 9's.
                    val l = input.getLong(0)
                    var set = map[l]
                    if (set == null) {
                        set = HashSet()
                        map[l] = set
                    }
                    set.add(
                        s_2.b_2(
                            input.getString(1),
                            input.getString(2)
                        )
                    )
                }
                // The result is delivered only through the map. The cursor is left open.
                return null
            }
        }
    }

    /**
     * target must be the topic String. The task returned is the one owned by the callback passed
     * to a().
     */
    override fun d(input: Any?): d7.s_2<Void> {
        // target must be the topic String, and the subscriber arrives as the input.
        val topic = target as String
        val subscriber = input as i0
        // The operation is built from the literal "S" and the topic.
        val operation = f0_2("S", topic)
        val store = subscriber.h
        // The store is updated under its own lock before the operation is handed to the
        // subscriber. h() runs only after a() has returned.
        synchronized(store) {
            store.b.a(operation.c)
        }
        // A new callback is made on each call, so every d() returns its own task.
        val callback = d7.j_2<Void>()
        subscriber.a(operation, callback)
        // The task is read from the callback before h() is called, and it is returned unchanged
        // afterwards.
        val task = callback.a
        subscriber.h()
        return task
    }

}
