/*
 * Tests that post straight to the stub server through FromStart.answer and read each reply with
 * the app's own SAX handlers through HttpRequests.parseXml, without building any screen. post
 * returns the raw reply after a parse that must succeed. segnalazione expects the given handler to
 * throw SAXException, then reads the same reply with ResponseXmlHandler to get the report's
 * description. The booking test relies on the server keeping state between calls, so the order
 * inside it matters: the slot query and the booking come before the days list, and the second
 * booking comes last.
 */
package app.ticket

import app.base.ResponseXmlHandler
import app.inps.xml2.EsitoRicercaHandler
import app.inps.xml2.RichiestaSaxHandler
import app.inps.xml2.SollecitoXmlHandler
import app.network.HttpRequests
import host.FromStart.answer
import host.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * The answers of the contribution drawer's booking and of the written enquiries, read by the app's
 * own handlers: what a booking takes is no longer offered, and a <Segnalazione> answer (slot
 * taken, reminder already sent) ends the handler's parse so the screens show its description.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerBookingTest {
    @get:Rule
    val backend = StubServerRule()

    /**
     * A SAXException thrown by the handler is not caught here and fails the test.
     */
    private fun post(key: String, params: Map<String, String>, handler: DefaultHandler): String {
        val response = answer(key, params)
        HttpRequests.parseXml(response, handler)
        return response
    }

    private fun segnalazione(key: String, params: Map<String, String>, handler: DefaultHandler): String {
        val response = answer(key, params)
        // The app's handler must end the parse by throwing; if it returns normally, fail is
        // called. fail's AssertionError is not a SAXException, so the catch below does not swallow
        // it.
        try {
            HttpRequests.parseXml(response, handler)
            fail("expected a Segnalazione")
        } catch (e: SAXException) {
            // the error path of the screens' tasks
        }
        // A second parse of the same string with ResponseXmlHandler reads the report's
        // description, the text the screens show.
        val report = ResponseXmlHandler()
        HttpRequests.parseXml(response, report)
        return report.report.descrizione
    }

    @Test
    fun aBookedHourIsNoLongerOfferedAndCannotBeBookedTwice() {
        val hours = StringValuesHandler()
        // For this place and day, the slot query's reply must list exactly one free hour.
        val slot = mapOf("tipoPuntoIncontro" to "SPORTELLO", "codiceSedeInps" to "7000",
            "codicePuntoIncontro" to "P701", "dataAppuntamento" to "22/04/2025")
        post("endpoint_cassettoprev_aziende_orari_disponibili", slot, hours)
        assertEquals(listOf("09:00"), hours.values)

        val booking = mapOf("matricola" to "7012345678 ", "idOggetto" to "202", "dataOra" to "22/04/2025 09:00",
            "idPuntoIncontro" to "P701", "tipoPuntoIncontro" to "SPORTELLO")
        // CancelAppointmentHandler reads the booking's reply; a non-empty appointmentId shows the
        // booking was accepted.
        val booked = CancelAppointmentHandler()
        post("endpoint_cassettoprev_aziende_prenota_appuntamento", booking, booked)
        assertTrue(booked.appointmentId.isNotEmpty())

        val days = StringListHandler()
        post("endpoint_cassettoprev_aziende_giorni_disponibili",
            mapOf("tipoPuntoIncontro" to "SPORTELLO", "idPuntoIncontro" to "P701"), days)
        // The day offered only one hour, so once that hour is booked the day must drop out of the
        // days list.
        assertFalse(days.strings.contains("22/04/2025"))

        // Booking the same slot again must come back as a Segnalazione whose description says it
        // is no longer available; the description is also the assertion message.
        val again = segnalazione("endpoint_cassettoprev_aziende_prenota_appuntamento", booking, CancelAppointmentHandler())
        assertTrue(again, again.contains("non e piu disponibile"))
    }

    @Test
    fun enquiriesAreThoseOfTheTaxCodeAndTakeOneReminder() {
        val list = RichiestaSaxHandler()
        post("endpoint_torvolia_get_richieste_torvolia_lineainps",
            mapOf("codiceFiscale" to "RSSMRA80A01H501U", "pin" to "N", "protocollo" to "", "numeroRichiesta" to ""), list)
        // Only the enquiries of the queried tax code come back, in this order.
        assertEquals(listOf("LI-2025-000118", "LI-2025-000342"), list.richieste!!.map { it.numRichiestaLI })

        val reminder = mapOf("NumeroRichiesta" to "LI-2025-000342", "CodiceFiscale" to "RSSMRA80A01H501U",
            "Protocollo" to "", "tipoSollecito" to "")
        val sent = SollecitoXmlHandler()
        post("endpoint_torvolia_invia_sollecito", reminder, sent)
        // The first reminder's reply text names the enquiry it was sent for.
        assertTrue(sent.text.contains("LI-2025-000342"))

        // An identical second reminder must be refused with a Segnalazione.
        val twice = segnalazione("endpoint_torvolia_invia_sollecito", reminder, SollecitoXmlHandler())
        assertTrue(twice, twice.contains("Sollecito non consentito"))

        val outcome = EsitoRicercaHandler()
        post("endpoint_torvolia_get_richiesta",
            mapOf("CodiceFiscale" to "RSSMRA80A01H501U", "protocollo" to "INPS.7000.2025.0001180"), outcome)
        // For the owning tax code, the lookup by protocol reports the CHIUSA status; with another
        // tax code, the same protocol must give a Segnalazione, whose text is not checked.
        assertEquals("CHIUSA", outcome.result!!.descrStatoRichiesta)
        segnalazione("endpoint_torvolia_get_richiesta",
            mapOf("CodiceFiscale" to "VRDLGU75C15F205X", "protocollo" to "INPS.7000.2025.0001180"), EsitoRicercaHandler())
    }

    @Test
    fun theAppointmentAndCompanyListsCarryTheirFields() {
        val appointments = AppointmentListHandler()
        post("endpoint_cassettoprev_aziende_lista_appuntamenti", mapOf("matricolaAzienda" to "7012345678"), appointments)
        // appointments is nullable and must have been filled by the parse; the first entry's date
        // field is checked as well.
        assertEquals(listOf("A5001", "A5002"), appointments.appointments!!.map { it.idAppuntamento })
        assertEquals("12/03/2025", appointments.appointments!![0].dataAppuntamento)

        val companies = EmployerListHandler()
        post("endpoint_cassettoprev_aziende_lista_cf", mapOf("cf" to "09876543210"), companies)
        // employers is read directly, and its first entry's matricola and denominazione are
        // compared.
        assertEquals(listOf("4055512345"), companies.employers.map { it.matricola })
        assertEquals("Bianchi Trasporti S.p.A.", companies.employers[0].denominazione)
    }
}
