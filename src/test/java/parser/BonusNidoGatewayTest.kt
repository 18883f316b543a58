/*
 * Posts the gateway form straight to the backend's port with java.net.http and hands the XML
 * answer to the app's parsers through HttpRequests.parseXml. One job checks that the description
 * answer fills ServiceDescriptionParser. The other sends the list method without a session and
 * expects ApplicationListParser to stop with a SAXException. It then parses the same answer again
 * with ResponseXmlHandler and reads the code and description.
 */
package parser

import app.base.ResponseXmlHandler
import app.network.HttpRequests
import host.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xml.sax.SAXException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * The nursery-bonus answers of the stand-in, read by the app's own parsers: the service description lands in the parser, and a list asked without a session
 * is a Segnalazione that the list parser refuses and ResponseXmlHandler reads, the path every
 * family service screen takes to show the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class BonusNidoGatewayTest {

    @get:Rule
    val backend = StubServerRule()

    /**
     * The form the screens post. HttpRequests.postForm itself can't be used here: it names its
     * charset and headers with hidden strings (StringDecoder), which the stand-in keeps opaque.
     */
    private fun gateway(metodo: String): String {
        // The values are only letters and underscores, so the form needs no URL encoding;
        // Parametri is sent empty.
        val body = "Servizio=sgw_servizio_bonusnido&Metodo=$metodo&Parametri="
        // Loopback address at the port that the rule's server listens on.
        val request = HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + backend.server.port() + "/endpoint_service_gateway")
        ).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build()
        // send blocks until the whole answer has been read; only the body string is returned,
        // whatever the status code.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()
    }

    @Test
    fun descriptionReachesTheParser() {
        val parser = ServiceDescriptionParser()
        HttpRequests.parseXml(gateway("sgw_bonusnido_descrizioneservizio"), parser)
        // service!! throws if parsing left it null, which fails the job.
        assertTrue(parser.service!!.descrizione.startsWith("Il bonus asilo nido"))
    }

    @Test
    fun listWithoutSessionIsASegnalazione() {
        val xml = gateway("sgw_bonusnido_elenco_domande")
        val parser = ApplicationListParser()
        // fail throws AssertionError, which the SAXException catch below does not catch, so a
        // parse that completes still fails the job.
        try {
            HttpRequests.parseXml(xml, parser)
            fail("a Segnalazione must stop the list parser")
        } catch (e: SAXException) {
            // expected: the screen then reads the report
        }
        // The aborted parse leaves applications null.
        assertNull(parser.applications)
        val report = ResponseXmlHandler()
        // The same XML string is parsed again from the start, this time by the report handler.
        HttpRequests.parseXml(xml, report)
        assertEquals("ERR", report.report.codice)
        assertTrue(report.report.descrizione.contains("Sessione"))
    }
}
