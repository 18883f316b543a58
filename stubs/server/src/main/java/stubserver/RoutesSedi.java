/*
 * Registers request handlers for the office, counter, booking, web-meeting and payment-point
 * routes. Each handler reads request fields, filters pipe-separated rows from the sedi data files,
 * and answers with XML built through Xml or with a segnalazione carrying an error code. State that
 * changes lives in the request's shared store: a list of Booking objects, an id counter whose
 * first id is 5001, and maps of OTPs and meeting states. A slot id joins the counter id, the day
 * as yyyyMMdd and the time without its colon, and parseSlot accepts it only while that day is
 * among the next five weekdays after today. Bookings are never removed: cancelling sets their
 * state to 3, which the slot, queue and list lookups then skip.
 */
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Offices: the office finder (regions, offices, counters, live queue, news, office of
 * competence), counter bookings (slots, pre-confirmation, OTP, confirmation, queue tickets, the
 * user's bookings and their cancellation), the online counter (web meetings over the gateway) and
 * the payment points near a place. Offices, counters, news, meetings and points come from the
 * {@code sedi/*.txt} data files; bookings and tickets are kept in the server's store.
 */
public final class RoutesSedi {
    private RoutesSedi() {}

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter ID_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String BOOKINGS = "sedi.bookings";
    private static final String OTPS = "sedi.otps";
    private static final String MEETINGS = "sedi.meetings";
    private static final String COUNTER = "sedi.counter";

    /** Slot days offered from today on. */
    private static final int SLOT_DAYS = 5;

    public static void register(StubServer s) {
        s.endpoint("/endpoint_galrovex_descrizione_servizio", RoutesSedi::descrizioneServizio);
        s.endpoint("/endpoint_galrovex_lista_sedi_regione", r -> regioni());
        s.endpoint("/endpoint_galrovex_getsediregione", RoutesSedi::sediRegione);
        s.endpoint("/endpoint_galrovex_ricerca_sede", RoutesSedi::ricercaSede);
        s.endpoint("/endpoint_galrovex_ricerca_sedi", RoutesSedi::ricercaSediVicine);
        s.endpoint("/endpoint_galrovex_sede_utente", RoutesSedi::sedeUtente);
        s.endpoint("/endpoint_galrovex_news_sede", RoutesSedi::newsSede);
        s.endpoint("/endpoint_galrovex_lista_sportelli", RoutesSedi::listaSportelli);
        s.endpoint("/endpoint_galrovex_lista_sportelli_byid", RoutesSedi::listaSportelli);
        s.endpoint("/endpoint_galrovex_dettagli_melbelor", RoutesSedi::dettagliMelbelor);
        s.endpoint("/endpoint_galrovex_crea_prenotazione", RoutesSedi::creaPrenotazione);
        s.endpoint("/endpoint_galrovex_verifica_prenotazioni", RoutesSedi::verificaPrenotazioni);
        s.endpoint("/endpoint_galrovex_preconferma_slot", RoutesSedi::preConfermaSlot);
        s.endpoint("/endpoint_galrovex_richiedi_otp", RoutesSedi::richiediOtp);
        s.endpoint("/endpoint_galrovex_verificaotp", RoutesSedi::verificaOtp);
        s.endpoint("/endpoint_galrovex_confermaprenotazioneslotam", RoutesSedi::confermaPrenotazioneSlot);
        s.endpoint("/endpoint_galrovex_mie_prenotazioni", RoutesSedi::miePrenotazioni);
        s.endpoint("/endpoint_galrovex_cancella_slot", RoutesSedi::cancellaPrenotazione);
        s.endpoint("/endpoint_galrovex_cancella_prenotazione", RoutesSedi::cancellaPrenotazione);
        s.gateway("sportellisede_weltatia", "elenco_weltaTia", RoutesSedi::elencoWeltaTia);
        s.gateway("sportellisede_weltatia", "get_teams_url_with_idappuntamento", RoutesSedi::teamsUrl);
        s.gateway("sportellisede_weltatia", "aggiorna_stato", RoutesSedi::aggiornaStato);
        s.endpoint("/endpoint_punti_mav", RoutesSedi::puntiMav);
    }

    // ---------------------------------------------------------------- data files

    /** The rows of a {@code |}-separated data file, comments and blank lines left out. */
    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text(file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    static final class Sede {
        String codice, denominazione, regione, provincia, denProvincia, comune, indirizzo, telefono, fax,
                lat, lon, prenotabile, gestione, patrono, idPunto, distaccato;

        static Sede of(String[] c) {
            Sede s = new Sede();
            s.codice = c[0]; s.denominazione = c[1]; s.regione = c[2]; s.provincia = c[3]; s.denProvincia = c[4];
            s.comune = c[5]; s.indirizzo = c[6]; s.telefono = c[7]; s.fax = c[8]; s.lat = c[9]; s.lon = c[10];
            s.prenotabile = c[11]; s.gestione = c[12]; s.patrono = c[13]; s.idPunto = c[14]; s.distaccato = c[15];
            return s;
        }

        double distance(double la, double lo) {
            double dLa = Double.parseDouble(lat) - la, dLo = Double.parseDouble(lon) - lo;
            return dLa * dLa + dLo * dLo;
        }
    }

    static List<Sede> sedi() {
        List<Sede> out = new ArrayList<>();
        for (String[] c : rows("sedi/sedi.txt")) out.add(Sede.of(c));
        return out;
    }

    static Sede sede(String codice) {
        for (Sede s : sedi()) if (s.codice.equals(codice)) return s;
        return null;
    }

    static final class Sportello {
        String codiceSede, idPunto, id, denominazione, denTedesco, tipologia, soloSuSlot, soloWeltaTia, descrizione;
        String[] categorie, servizi, orari;

        static Sportello of(String[] c) {
            Sportello s = new Sportello();
            s.codiceSede = c[0]; s.idPunto = c[1]; s.id = c[2]; s.denominazione = c[3]; s.denTedesco = c[4];
            s.tipologia = c[5]; s.soloSuSlot = c[6]; s.soloWeltaTia = c[7]; s.descrizione = c[8];
            s.categorie = c[9].split(";"); s.servizi = c[10].split(";"); s.orari = c[11].split(";");
            return s;
        }
    }

    static List<Sportello> sportelli() {
        List<Sportello> out = new ArrayList<>();
        for (String[] c : rows("sedi/sportelli.txt")) out.add(Sportello.of(c));
        return out;
    }

    static Sportello sportello(String id) {
        for (Sportello s : sportelli()) if (s.id.equals(id)) return s;
        return null;
    }

    /** One booking: a slot booked through the OTP flow, or a queue ticket taken at the office. */
    static final class Booking {
        String id, cf, idMelbelor, codiceSede, slotId, data, ora, tipologia, motivo, email, cellulare, progressivo,
                created;
        /** 1 active, 3 cancelled. */
        String stato = "1";
    }

    @SuppressWarnings("unchecked")
    static List<Booking> bookings(Request r) {
        return (List<Booking>) r.data().store().computeIfAbsent(BOOKINGS, k -> new ArrayList<Booking>());
    }

    static int next(Request r) {
        return ((AtomicInteger) r.data().store().computeIfAbsent(COUNTER, k -> new AtomicInteger(5000)))
                .incrementAndGet();
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    // ---------------------------------------------------------------- office finder

    static Response descrizioneServizio(Request r) {
        List<String> lines = new ArrayList<>();
        for (String line : Data.text("sedi/servizio.txt").split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) lines.add(line);
        }
        return Response.xml(new Xml().open("SportelliSede").leaf("titolo", lines.get(0))
                .leaf("InformazioniServizio", lines.get(1)).leaf("InformazioniServizioTedesco", lines.get(2))
                .close("SportelliSede").toString());
    }

    static Response regioni() {
        Xml x = new Xml().open("Regioni");
        for (String[] c : rows("sedi/regioni.txt")) {
            x.open("Regione").leaf("Id", c[0]).leaf("DenominazioneITA", c[1]).close("Regione");
        }
        return Response.xml(x.close("Regioni").toString());
    }

    /** The offices of the region asked for (OfficeListHandler). */
    static Response sediRegione(Request r) {
        String idRegione = r.field("idRegione");
        if (blank(idRegione)) return Response.segnalazione("400", "Regione non indicata");
        Xml x = new Xml().open("SediRegione");
        for (Sede s : sedi()) {
            if (!s.regione.equals(idRegione)) continue;
            x.open("Sede").leaf("codice_sede", s.codice).leaf("denominazione", s.denominazione)
                    .leaf("ufficio_distaccato", s.distaccato).leaf("provincia", s.provincia)
                    .leaf("denominazione_provincia", s.denProvincia).leaf("comune", s.comune)
                    .leaf("indirizzo", s.indirizzo).leaf("idPuntoINPS", s.idPunto).close("Sede");
        }
        return Response.xml(x.close("SediRegione").toString());
    }

    /** One office with its contacts and opening days, in the shape SedeHandler reads. */
    static void sedeXml(Xml x, Sede s) {
        x.open("sede").leaf("codice_sede", s.codice).leaf("denominazione", s.denominazione)
                .leaf("gestione_sportelli", s.gestione).leaf("prenotabile_da_app", s.prenotabile)
                .leaf("santoPatrono", s.patrono).leaf("latitudine_sede", s.lat).leaf("longitudine_sede", s.lon)
                .leaf("idPuntoINPS", s.idPunto)
                .open("contatti").leaf("sede", s.denominazione).leaf("indirizzo", s.indirizzo + ", " + s.comune)
                .leaf("telefono", s.telefono).leaf("fax", s.fax).close("contatti");
        giorniApertura(x);
        x.close("sede");
    }

    /** Monday to Friday, mornings; Tuesday and Thursday afternoons too. */
    static void giorniApertura(Xml x) {
        String[] giorni = {"Lunedi", "Martedi", "Mercoledi", "Giovedi", "Venerdi"};
        x.open("giorni_apertura");
        for (int i = 0; i < giorni.length; i++) {
            boolean pomeriggio = i == 1 || i == 3;
            x.open("GiornoApertura").leaf("mattina", giorni[i]).leaf("orario_mattina_apertura", "08:30")
                    .leaf("orario_mattina_chiusura", "12:30").leaf("pomeriggio", pomeriggio ? giorni[i] : "")
                    .leaf("orario_pomeriggio_apertura", pomeriggio ? "14:30" : "")
                    .leaf("orario_pomeriggio_chiusura", pomeriggio ? "16:00" : "").close("GiornoApertura");
        }
        x.close("giorni_apertura");
    }

    /** The office with the code asked for. */
    static Response ricercaSede(Request r) {
        String codice = r.field("codiceSede");
        if (blank(codice)) return Response.segnalazione("400", "Codice sede non indicato");
        Sede s = sede(codice);
        if (s == null) return Response.segnalazione("404", "Nessuna sede con codice " + codice);
        Xml x = new Xml().open("SportelliSede").open("sedi");
        sedeXml(x, s);
        return Response.xml(x.close("sedi").close("SportelliSede").toString());
    }

    /** The offices nearest to the position sent, at most {@code qta} (or {@code num_sedi}) of them. */
    static Response ricercaSediVicine(Request r) {
        double la, lo;
        try {
            la = Double.parseDouble(r.field("latitudine"));
            lo = Double.parseDouble(r.field("longitudine"));
        } catch (RuntimeException e) {
            return Response.segnalazione("400", "Posizione non valida");
        }
        int qta = 10;
        String q = blank(r.field("qta")) ? r.field("num_sedi") : r.field("qta");
        if (!blank(q)) {
            try {
                qta = Integer.parseInt(q.trim());
            } catch (NumberFormatException ignored) {
                // the default stays
            }
        }
        List<Sede> all = sedi();
        all.sort(Comparator.comparingDouble(s -> s.distance(la, lo)));
        Xml x = new Xml().open("SportelliSede").open("sedi");
        for (int i = 0; i < Math.min(qta, all.size()); i++) sedeXml(x, all.get(i));
        return Response.xml(x.close("sedi").close("SportelliSede").toString());
    }

    /** The office of competence of the fiscal code sent (OfficeCompetenceHandler). */
    static Response sedeUtente(Request r) {
        String cf = r.field("codiceFiscale");
        if (blank(cf)) return Response.segnalazione("400", "Codice fiscale non indicato");
        Sede s = null;
        for (String[] c : rows("sedi/utenti.txt")) {
            if (c[0].equalsIgnoreCase(cf.trim())) s = sede(c[1]);
        }
        Xml x = new Xml().open("GetSedeUtente");
        if (s == null) {
            x.leaf("esito", "KO");
        } else {
            x.leaf("esito", "OK").leaf("codice_sede", s.codice).leaf("denominazione", s.denominazione);
        }
        return Response.xml(x.close("GetSedeUtente").toString());
    }

    /** The news of the office asked for (TestiHandler). */
    static Response newsSede(Request r) {
        String codice = r.field("Cod_Sede");
        if (blank(codice)) return Response.segnalazione("400", "Codice sede non indicato");
        Xml x = new Xml().open("SportelliSede");
        for (String[] c : rows("sedi/news.txt")) {
            if (c[0].equals(codice)) x.leaf("testo", c[1]);
        }
        return Response.xml(x.close("SportelliSede").toString());
    }

    /** Whether the slot is taken by an active booking. */
    static boolean taken(Request r, String slotId) {
        for (Booking b : bookings(r)) {
            if (slotId.equals(b.slotId) && "1".equals(b.stato)) return true;
        }
        return false;
    }

    /** Working days from today on that get slots. */
    static List<LocalDate> slotDays() {
        List<LocalDate> out = new ArrayList<>();
        LocalDate d = LocalDate.now();
        while (out.size() < SLOT_DAYS) {
            d = d.plusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) out.add(d);
        }
        return out;
    }

    /**
     * The counters of an office (by {@code codsede}) or of an INPS point (by {@code idPuntoINPS}),
     * each with its opening days and its slots of the next working days (SlotScheduleHandler).
     */
    static Response listaSportelli(Request r) {
        String codsede = r.field("codsede"), idPunto = r.field("idPuntoINPS");
        if (blank(codsede) && blank(idPunto)) return Response.segnalazione("400", "Sede non indicata");
        Xml x = new Xml().open("SportelliSede");
        for (Sportello s : sportelli()) {
            boolean match = !blank(idPunto) ? idPunto.equals(s.idPunto) : codsede.equals(s.codiceSede);
            if (!match) continue;
            x.open("Melbelor").leaf("id_melbelor", s.id).leaf("id_PuntoInps", s.idPunto)
                    .leaf("denominazione", s.denominazione).leaf("denominazioneTedesco", s.denTedesco)
                    .leaf("descrizioneServizi", s.descrizione).leaf("descrizioneServiziTedesco", "")
                    .leaf("tipologiaServizioErogato", s.tipologia).leaf("soloSuSlot", s.soloSuSlot)
                    .leaf("soloWeltaTia", s.soloWeltaTia);
            x.open("categorie");
            for (String c : s.categorie) x.leaf("categoria", c);
            x.close("categorie").open("servizi");
            for (String c : s.servizi) x.leaf("servizio", c);
            x.close("servizi");
            giorniApertura(x);
            x.open("GiorniConSlot");
            for (LocalDate d : slotDays()) {
                x.open("GiornoConSlot").leaf("Data", d.format(DAY)).open("ElencoSlot");
                for (String ora : s.orari) {
                    String id = slotId(s.id, d, ora);
                    x.open("Slot").leaf("IdSlotPrenotazione", id).leaf("OraInzio", ora)
                            .leaf("Libero", taken(r, id) ? "false" : "true").close("Slot");
                }
                x.close("ElencoSlot").close("GiornoConSlot");
            }
            x.close("GiorniConSlot").close("Melbelor");
        }
        return Response.xml(x.close("SportelliSede").toString());
    }

    static String slotId(String idMelbelor, LocalDate d, String ora) {
        return idMelbelor + "-" + d.format(ID_DAY) + "-" + ora.replace(":", "");
    }

    /** The counter, day and time a slot id stands for; null when it names no offered slot. */
    static String[] parseSlot(String slotId) {
        if (slotId == null) return null;
        String[] p = slotId.split("-");
        if (p.length != 3) return null;
        Sportello s = sportello(p[0]);
        if (s == null) return null;
        for (LocalDate d : slotDays()) {
            for (String ora : s.orari) {
                if (slotId(s.id, d, ora).equals(slotId)) return new String[] {s.id, d.format(DAY), ora};
            }
        }
        return null;
    }

    /** People waiting at a counter: its active queue tickets of today. */
    static int inCoda(Request r, String idMelbelor) {
        int n = 0;
        for (Booking b : bookings(r)) {
            if (idMelbelor.equals(b.idMelbelor) && b.slotId == null && "1".equals(b.stato)) n++;
        }
        return n;
    }

    /** The live state of one counter (MelbelorSedeHandler). */
    static Response dettagliMelbelor(Request r) {
        String id = r.field("idcodsportello");
        Sportello s = sportello(id);
        if (s == null) return Response.segnalazione("404", "Sportello non trovato");
        int coda = inCoda(r, id);
        return Response.xml(new Xml().open("SportelliSede").leaf("denominazione", s.denominazione)
                .leaf("denominazioneTedesco", s.denTedesco).leaf("tipologiaServizioErogato", s.tipologia)
                .leaf("num_sportelli_aperti", "2").leaf("num_persone_in_coda", String.valueOf(coda))
                .leaf("cliente_servito", "A001").leaf("num_clienti_serviti", "12")
                .leaf("tempo_medio", coda == 0 ? "0" : String.valueOf(coda * 7))
                .leaf("orario_aggiornamento_dati", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")))
                .close("SportelliSede").toString());
    }

    /** A queue ticket at a counter for the fiscal code sent (PrenotazioneHandler). */
    static Response creaPrenotazione(Request r) {
        String cf = r.field("codiceFiscale"), id = r.field("idMelbelor");
        if (blank(cf)) return Response.segnalazione("400", "Codice fiscale non indicato");
        Sportello s = sportello(id);
        if (s == null) return Response.segnalazione("404", "Sportello non trovato");
        int coda = inCoda(r, id);
        Booking b = new Booking();
        b.id = String.valueOf(next(r));
        b.cf = cf;
        b.idMelbelor = id;
        b.codiceSede = s.codiceSede;
        b.progressivo = "A" + String.format("%03d", coda + 1);
        b.created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        bookings(r).add(b);
        return Response.xml(new Xml().open("prenotazione").leaf("esito", "OK").leaf("id_prenotazione", b.id)
                .leaf("codice_sede", b.codiceSede).leaf("progressivo_ticket", b.progressivo)
                .leaf("num_persone_in_coda", String.valueOf(coda)).leaf("num_sportelli_aperti", "2")
                .leaf("tempo_medio", String.valueOf(coda * 7)).leaf("dataCreazionePrenotazione", b.created)
                .close("prenotazione").toString());
    }

    static Booking booking(Request r, String id) {
        for (Booking b : bookings(r)) {
            if (b.id.equals(id) || (b.slotId != null && b.slotId.equals(id))) return b;
        }
        return null;
    }

    /**
     * The state of the bookings the app keeps: {@code listaVecchiePrenotazioni} holds entries
     * {@code idMelbelor|id|id|,} or {@code idMelbelor|id,} (BookingStatusHandler). A booking this
     * server does not know, or one cancelled, comes back with state 3 and a notice.
     */
    static Response verificaPrenotazioni(Request r) {
        String lista = r.field("listaVecchiePrenotazioni");
        Xml x = new Xml().open("listaPrenotazioniConStato");
        if (lista != null) {
            for (String entry : lista.split(",")) {
                if (entry.isBlank()) continue;
                String[] p = entry.split("\\|");
                String idMelbelor = p[0], id = "0";
                for (int i = 1; i < p.length; i++) {
                    if (!p[i].isBlank() && !"0".equals(p[i])) id = p[i];
                }
                Booking b = booking(r, id);
                boolean attiva = b != null && "1".equals(b.stato);
                x.open("PrenotazioneConStato").leaf("idPrenotazione", id).leaf("Id_melbelor", idMelbelor)
                        .leaf("codStato", attiva ? "1" : "3")
                        .leaf("MessaggioPossibileDisservizio", attiva ? "" : "La prenotazione non e' piu' valida")
                        .close("PrenotazioneConStato");
            }
        }
        return Response.xml(x.close("listaPrenotazioniConStato").toString());
    }

    // ---------------------------------------------------------------- slot booking

    /** Checks the slot is still free and offers the counter's categories, services and kinds of service. */
    static Response preConfermaSlot(Request r) {
        String cf = r.field("codiceFiscale"), slot = r.field("idSlotPrenotazione");
        if (blank(cf)) return Response.segnalazione("400", "Codice fiscale non indicato");
        String[] p = parseSlot(slot);
        if (p == null) return Response.segnalazione("404", "Appuntamento non disponibile");
        Xml x = new Xml().open("PreConfermaSlot");
        if (taken(r, slot)) {
            x.leaf("esito", "KO").leaf("descrizione_esito", "L'orario scelto non e' piu' disponibile");
            return Response.xml(x.close("PreConfermaSlot").toString());
        }
        Sportello s = sportello(p[0]);
        x.leaf("esito", "OK").leaf("descrizione_esito", "")
                .leaf("messaggioElaborazionePreConferma", "Appuntamento del " + p[1] + " alle " + p[2])
                .leaf("messaggioElaborazionePreConfermaTedesco", "");
        // Each category carries its own services (the app's handler reads <servizi> inside
        // <categoriaMelbelor>); the counter's services all belong to its first category.
        x.open("categorie");
        for (int i = 0; i < s.categorie.length; i++) {
            x.open("categoriaMelbelor").leaf("idCategoria", String.valueOf(i + 1))
                    .leaf("descrizioneCategoria", s.categorie[i]).leaf("descrizioneCategoriaTedesco", "")
                    .open("servizi");
            for (int j = 0; i == 0 && j < s.servizi.length; j++) {
                x.open("servizio").leaf("idServizio", String.valueOf(j + 1))
                        .leaf("descrizioneServizio", s.servizi[j]).leaf("descrizioneServizioTedesco", "")
                        .close("servizio");
            }
            x.close("servizi").close("categoriaMelbelor");
        }
        x.close("categorie").open("tipologieServizioErogato");
        // valore is the kind the booking screen tells apart: P in person, T by phone, W web meeting.
        String[][] tipologie = {{"1", "P", "In presenza"}, {"2", "T", "Telefonico"}, {"3", "W", "Web meeting"}};
        for (String[] t : tipologie) {
            x.open("tipologiaServizioErogato").leaf("idTipologia", t[0]).leaf("valore", t[1])
                    .leaf("descrizione", t[2]).close("tipologiaServizioErogato");
        }
        x.close("tipologieServizioErogato");
        return Response.xml(x.close("PreConfermaSlot").toString());
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> otps(Request r) {
        return (Map<String, String>) r.data().store().computeIfAbsent(OTPS, k -> new LinkedHashMap<String, String>());
    }

    /**
     * Sends the OTP for a slot: the code is kept for the fiscal code and slot (the stand-in's
     * code is the last four digits of the slot id's day, so a test can know it).
     */
    static Response richiediOtp(Request r) {
        String cf = r.field("codiceFiscale"), slot = r.field("idSlotPrenotazione");
        if (blank(cf) || blank(r.field("cellulare")) && blank(r.field("email"))) {
            return Response.segnalazione("400", "Indicare codice fiscale e un recapito");
        }
        if (parseSlot(slot) == null) return Response.segnalazione("404", "Appuntamento non disponibile");
        otps(r).put(cf + "|" + slot, otpFor(slot));
        return Response.xml(new Xml().open("VerificaOTP").leaf("esito", "OK")
                .leaf("descrizione_esito", "Codice inviato").leaf("descrizione_esito_tedesco", "")
                .close("VerificaOTP").toString());
    }

    static String otpFor(String slot) {
        String day = slot.split("-")[1];
        return day.substring(day.length() - 4);
    }

    /** Checks an OTP (OtpHandler): OK when it is the one sent for the fiscal code and slot. */
    static Response verificaOtp(Request r) {
        String cf = r.field("codiceFiscale"), slot = r.field("idSlotPrenotazione"), code = r.field("codiceOTP");
        if (blank(code)) return Response.segnalazione("400", "Codice OTP non indicato");
        boolean ok = slot != null && parseSlot(slot) != null && code.trim().equals(otpFor(slot));
        return Response.xml(new Xml().open("VerificaOTP").leaf("esito", ok ? "OK" : "KO")
                .leaf("descrizione_esito", ok ? "" : "Codice OTP errato").leaf("descrizione_esito_tedesco", "")
                .close("VerificaOTP").toString());
    }

    /** Books a slot (ConfermaPrenotazioneHandler), with the OTP when the request carries one. */
    static Response confermaPrenotazioneSlot(Request r) {
        String cf = r.field("codiceFiscale"), slot = r.field("idSlotPrenotazione"), code = r.field("codiceOTP");
        if (blank(cf)) return Response.segnalazione("400", "Codice fiscale non indicato");
        String[] p = parseSlot(slot);
        if (p == null) return Response.segnalazione("404", "Appuntamento non disponibile");
        if (code != null && !code.trim().equals(otpFor(slot))) {
            return Response.segnalazione("OTP", "Codice OTP errato");
        }
        if (taken(r, slot)) return Response.segnalazione("409", "L'orario scelto non e' piu' disponibile");
        Sportello s = sportello(p[0]);
        Sede sede = sede(s.codiceSede);
        Booking b = new Booking();
        b.id = String.valueOf(next(r));
        b.cf = cf;
        b.idMelbelor = s.id;
        b.codiceSede = s.codiceSede;
        b.slotId = slot;
        b.data = p[1];
        b.ora = p[2];
        b.tipologia = blank(r.field("idTipologiaServizioErogato")) ? s.tipologia : r.field("idTipologiaServizioErogato");
        b.motivo = r.field("motivoAccesso");
        b.email = r.field("email");
        b.cellulare = r.field("cellulare");
        b.created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        bookings(r).add(b);
        return Response.xml(new Xml().open("ConfermaPrenotazioneSlot").leaf("esito", "OK")
                .leaf("id_prenotazione", b.id).leaf("codice_sede", b.codiceSede)
                .leaf("denominazioneSede", sede == null ? "" : sede.denominazione)
                .leaf("denominazioneMelbelor", s.denominazione).leaf("tipologiaServizioErogato", b.tipologia)
                .leaf("progressivoTicket", "").leaf("oraInizioSlot", b.ora).leaf("dataSlot", b.data)
                .leaf("denominazionePuntoInps", s.idPunto).close("ConfermaPrenotazioneSlot").toString());
    }

    /** The active slot bookings of a fiscal code (BookingListHandler). */
    static Response miePrenotazioni(Request r) {
        String cf = r.field("codiceFiscale");
        if (blank(cf)) return Response.segnalazione("400", "Codice fiscale non indicato");
        Xml x = new Xml().open("ElencoPrenotazioneDaCf");
        for (Booking b : bookings(r)) {
            if (!cf.equalsIgnoreCase(b.cf) || b.slotId == null || !"1".equals(b.stato)) continue;
            Sportello s = sportello(b.idMelbelor);
            Sede sede = sede(b.codiceSede);
            x.open("prenotazione").leaf("id_prenotazione", b.id).leaf("idSlotPrenotazione", b.slotId)
                    .leaf("id_melbelor", b.idMelbelor).leaf("codice_sede", b.codiceSede)
                    .leaf("denominazioneSede", sede == null ? "" : sede.denominazione)
                    .leaf("denominazioneMelbelor", s.denominazione).leaf("denominazioneMelbelorTedesco", s.denTedesco)
                    .leaf("tipologiaServizioErogato", b.tipologia).leaf("melbelorPerPoloSpecialistico", "false")
                    .leaf("dataSlot", b.data).leaf("oraInizioSlot", b.ora)
                    .leaf("MotivoAccesso", b.motivo == null ? "" : b.motivo)
                    .leaf("dataCreazionePrenotazione", b.created).leaf("progressivo_ticket", "")
                    .leaf("orario_mattina_apertura", "08:30").leaf("orario_mattina_chiusura", "12:30")
                    .leaf("orario_pomeriggio_apertura", "14:30").leaf("orario_pomeriggio_chiusura", "16:00")
                    .close("prenotazione");
        }
        return Response.xml(x.close("ElencoPrenotazioneDaCf").toString());
    }

    /** Cancels a booking or ticket of the fiscal code sent (SuccessFlagHandler). */
    static Response cancellaPrenotazione(Request r) {
        String cf = r.field("codiceFiscale");
        String id = blank(r.field("idPrenotazione")) ? r.field("idSlotPrenotazione") : r.field("idPrenotazione");
        if (blank(id)) return Response.segnalazione("400", "Prenotazione non indicata");
        Booking b = booking(r, id);
        if (b == null || !"1".equals(b.stato)) return Response.segnalazione("404", "Prenotazione non trovata");
        if (!blank(cf) && !cf.equalsIgnoreCase(b.cf)) {
            return Response.segnalazione("403", "La prenotazione non appartiene all'utente");
        }
        b.stato = "3";
        return Response.xml(new Xml().open("AnnullaPrenotazione").leaf("esito", "OK").close("AnnullaPrenotazione")
                .toString());
    }

    // ---------------------------------------------------------------- online counter

    /** The appointments' states, by id: "0" to activate, "1" activated, "2" meeting joined. */
    @SuppressWarnings("unchecked")
    static Map<String, String> meetings(Request r) {
        return (Map<String, String>) r.data().store().computeIfAbsent(MEETINGS, k -> new LinkedHashMap<String, String>());
    }

    static String[] meeting(String id) {
        for (String[] c : rows("sedi/weltatia.txt")) if (c[1].equals(id)) return c;
        return null;
    }

    /** The logged user's web meetings up to {@code dataFine} (dd/MM/yyyy), WeltaTiaListHandler. */
    static Response elencoWeltaTia(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione scaduta");
        LocalDate fine = null;
        String dataFine = r.param("dataFine");
        if (!blank(dataFine)) {
            try {
                fine = LocalDate.parse(dataFine.trim(), DAY);
            } catch (RuntimeException e) {
                return Response.segnalazione("400", "Data non valida: " + dataFine);
            }
        }
        Xml x = new Xml().open("ElencoWeltaTia");
        for (String[] c : rows("sedi/weltatia.txt")) {
            if (!c[0].equalsIgnoreCase(user)) continue;
            if (fine != null && LocalDate.parse(c[2].substring(0, 10), DAY).isAfter(fine)) continue;
            x.open("ElencoWeltaTiaClass").leaf("CF_Utente", c[0]).leaf("idAppuntamento", c[1]).leaf("Data", c[2])
                    .leaf("NomeMelbelor", c[3]).close("ElencoWeltaTiaClass");
        }
        return Response.xml(x.close("ElencoWeltaTia").toString());
    }

    /**
     * The Teams link of an appointment of the logged user (TeamsUrlHandler): with the right
     * {@code pinSMS} the appointment is activated; once activated the PIN is no longer asked.
     */
    static Response teamsUrl(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione scaduta");
        String id = r.param("idAppuntamento");
        String[] m = meeting(id);
        if (m == null || !m[0].equalsIgnoreCase(user)) return Response.segnalazione("404", "Appuntamento non trovato");
        String pin = r.param("pinSMS");
        boolean activated = !"0".equals(meetings(r).getOrDefault(id, "0"));
        Xml x = new Xml().open("GetTeamsUrlWithIdAppuntamentoResult");
        if (!activated && (pin == null || !pin.trim().equals(m[4]))) {
            x.leaf("Codice", "KO").leaf("UrlTeams", "");
        } else {
            meetings(r).put(id, activated ? meetings(r).get(id) : "1");
            x.leaf("Codice", "OK").leaf("UrlTeams", "https://teams.microsoft.com/l/meetup-join/inps-" + id);
        }
        return Response.xml(x.close("GetTeamsUrlWithIdAppuntamentoResult").toString());
    }

    /** Marks an appointment of the logged user as joined. */
    static Response aggiornaStato(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione scaduta");
        String id = r.param("idAppuntamento");
        String[] m = meeting(id);
        if (m == null || !m[0].equalsIgnoreCase(user)) return Response.segnalazione("404", "Appuntamento non trovato");
        meetings(r).put(id, "2");
        return Response.xml(new Xml().open("AggiornaStato").leaf("Codice", "OK").leaf("esito", "OK")
                .close("AggiornaStato").toString());
    }

    // ---------------------------------------------------------------- payment points

    /**
     * The payment points nearest the position sent, of the kinds asked for ({@code poste},
     * {@code tabaccai}, {@code unicredit} = "S"), at most {@code qta} of each kind
     * (locator.OfficeLocatorHandler).
     */
    static Response puntiMav(Request r) {
        double la, lo;
        try {
            la = Double.parseDouble(r.field("latitudine"));
            lo = Double.parseDouble(r.field("longitudine"));
        } catch (RuntimeException e) {
            return Response.segnalazione("400", "Posizione non valida");
        }
        int qta = 10;
        if (!blank(r.field("qta"))) {
            try {
                qta = Integer.parseInt(r.field("qta").trim());
            } catch (NumberFormatException ignored) {
                // the default stays
            }
        }
        Map<String, String> kinds = new LinkedHashMap<>();
        kinds.put("ufficio", "poste");
        kinds.put("tabaccaio", "tabaccai");
        kinds.put("filiale", "unicredit");
        List<String[]> rows = rows("sedi/punti_mav.txt");
        rows.sort(Comparator.comparingDouble(c -> {
            double dLa = Double.parseDouble(c[6].replace(',', '.')) - la;
            double dLo = Double.parseDouble(c[7].replace(',', '.')) - lo;
            return dLa * dLa + dLo * dLo;
        }));
        Xml x = new Xml().open("PuntiPagamento");
        for (Map.Entry<String, String> k : kinds.entrySet()) {
            if (!"S".equalsIgnoreCase(r.field(k.getValue()))) continue;
            int n = 0;
            for (String[] c : rows) {
                if (!c[0].equals(k.getKey()) || n++ >= qta) continue;
                x.open(c[0]);
                if (c[0].equals("tabaccaio")) x.leaf("codice-lotto", c[1]);
                else x.leaf("denominazione", c[1]);
                x.leaf("indirizzo", c[2]).leaf("cap", c[3]).leaf("comune", c[4]).leaf("provincia", c[5])
                        .leaf("latitudine", c[6]).leaf("longitudine", c[7]).leaf("incasso", "S").leaf("vendita", "N")
                        .close(c[0]);
            }
        }
        return Response.xml(x.close("PuntiPagamento").toString());
    }
}
