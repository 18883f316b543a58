/*
 * Registers XML handlers on the server and answers each from the data rows plus mutable lists that
 * are built on first use with computeIfAbsent in the request's Data store, so later calls against
 * that store see earlier creations and changes. Booking removes an hour from freeSlots until that
 * appointment is cancelled, and newTicket also saves the contact fields that the two contact
 * handlers echo back. One AtomicInteger supplies the numbers for new requests, attachment groups
 * and appointments, so these ids never repeat within one run. Rejected input comes back as a
 * segnalazione with an HTTP-like code instead of XML.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes of the requests: the company contribution drawer (requests and appointments, handlers in
 * app/ticket), report a problem (handlers in app/model2). Data from data/richieste/*.txt
 * (pipe-separated rows, '#' comments); what a call creates or changes (requests, attachments,
 * appointments) is kept in the server's store and shown by the next list.
 */
final class RoutesRichieste {
    private RoutesRichieste() {}

    private static final String P = "/endpoint_cassettoprev_aziende_";

    static void register(StubServer s) {
        s.endpoint(P + "lista_cf", r -> companies(r, "AziendaBE"));
        s.endpoint(P + "lista_matricole_agenda", r -> companies(r, "AziendaBE"));
        s.endpoint(P + "lista_posizioni_contributive", RoutesRichieste::positions);
        s.endpoint(P + "lista_mittenti", r -> idList("cassetto_mittenti.txt", "MittenteRichiesta"));
        s.endpoint(P + "lista_stati", r -> idList("cassetto_stati.txt", "StatoRichiesta"));
        s.endpoint(P + "lista_oggetti", RoutesRichieste::objects);
        s.endpoint(P + "lista_richieste", RoutesRichieste::tickets);
        s.endpoint(P + "dettaglio_richiesta", RoutesRichieste::ticketDetail);
        s.endpoint(P + "upload_allegati", RoutesRichieste::upload);
        s.endpoint(P + "get_dati_contatto", r -> contact(r, "GetDatiContatto"));
        s.endpoint(P + "dati_contatto_agenda", r -> contact(r, "GetDatiContattoAgenda"));
        s.endpoint(P + "sede_azienda_agenda", RoutesRichieste::sede);
        s.endpoint(P + "lista_appuntamenti", RoutesRichieste::appointments);
        s.endpoint(P + "cancella_appuntamento", RoutesRichieste::cancelAppointment);
        s.endpoint(P + "lista_punti_incontro", RoutesRichieste::meetingPoints);
        s.endpoint(P + "giorni_disponibili", RoutesRichieste::freeDays);
        s.endpoint(P + "orari_disponibili", RoutesRichieste::freeHours);
        s.endpoint(P + "prenota_appuntamento", RoutesRichieste::book);
        s.endpoint(P + "conferma_appuntamento", RoutesRichieste::confirmAppointment);
        s.endpoint("/endpoint_cass_prev_dati_sede", RoutesRichieste::sede);
        s.endpoint("/endpoint_cass_prev_invia_richiesta", RoutesRichieste::newTicket);

        s.endpoint("/endpoint_torvolia_get_richieste_torvolia_lineainps", RoutesRichieste::enquiries);
        s.endpoint("/endpoint_torvolia_lista_richieste", RoutesRichieste::enquiries);
        s.endpoint("/endpoint_torvolia_dettaglio_richiesta_linea_inps_con_allegati", RoutesRichieste::enquiry);
        s.endpoint("/endpoint_torvolia_invia_sollecito", RoutesRichieste::reminder);
        s.endpoint("/endpoint_torvolia_get_richiesta", RoutesRichieste::enquiryOutcome);
        s.endpoint("/endpoint_torvolia_richiesta_linea_inps_allegato", RoutesRichieste::enquiryAttachment);
        s.endpoint("/endpoint_torvolia_descrizione_servizio", r -> Response.xml(new Xml().open("TorvoLia")
                .leaf("testo", "Con Linea INPS puoi inviare una richiesta scritta all'Istituto e seguirne la risposta.")
                .close("TorvoLia").toString()));
        s.endpoint("/endpoint_torvolia_informazioni_privacy", r -> Response.xml(new Xml().open("TorvoLia")
                .leaf("titolo_196", "Informativa sul trattamento dei dati personali")
                .leaf("testo_196", "I dati sono trattati dall'INPS per rispondere alla richiesta.")
                .leaf("titolo_445", "Dichiarazioni sostitutive")
                .leaf("testo_445", "Le dichiarazioni false sono punite ai sensi del codice penale.")
                .close("TorvoLia").toString()));

        s.endpoint("/endpoint_segnalaunproblema_listaproblematiche", r -> problems(r, "PROBLEMI"));
        s.endpoint("/endpoint_segnalaunproblema_problematicheamministrative", r -> problems(r, "AMM"));
        s.endpoint("/endpoint_segnalaunproblema_altreproblematiche", r -> problems(r, "ALTRO"));
    }

    // ---- data ----

    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("richieste/" + file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Every request of the drawer: those of the data file, then the ones the app created. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> tickets(Data data) {
        return (List<Map<String, String>>) data.store().computeIfAbsent("richieste.tickets", k -> {
            List<Map<String, String>> list = new CopyOnWriteArrayList<>();
            for (String[] t : rows("cassetto_ticket.txt")) {
                Map<String, String> m = new ConcurrentHashMap<>();
                String[] keys = {"ID", "Matricola", "idOggetto", "idStato", "Mittente", "DataApertura",
                        "DataUltimoAggiornamento", "Esito", "Testo", "Risposta", "NumeroProtocollo"};
                for (int i = 0; i < keys.length; i++) m.put(keys[i], t[i]);
                list.add(m);
            }
            return list;
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> appointmentsOf(Data data) {
        return (List<Map<String, String>>) data.store().computeIfAbsent("richieste.appointments", k -> {
            List<Map<String, String>> list = new CopyOnWriteArrayList<>();
            for (String[] a : rows("cassetto_appuntamenti.txt")) {
                Map<String, String> m = new ConcurrentHashMap<>();
                String[] keys = {"IDAppuntamento", "MatricolaAzienda", "CodiceSedeInps", "Sede", "DataAppuntamento",
                        "OraAppuntamento", "OggettoAppuntamento", "Stato", "DescPuntoIncontro", "Collocazione"};
                for (int i = 0; i < keys.length; i++) m.put(keys[i], a[i]);
                list.add(m);
            }
            return list;
        });
    }

    private static String[] company(String matricola) {
        for (String[] c : rows("cassetto_aziende.txt")) if (c[0].equals(matricola)) return c;
        return null;
    }

    private static String lookup(String file, String id, int col) {
        for (String[] r : rows(file)) if (r[0].equals(id)) return r[col];
        return "";
    }

    // ---- drawer: lists ----

    /** Companies (AziendaBE: CF, Matricola, Denominazione); field "dominio" or "cf" narrows by tax code. */
    static Response companies(Request r, String tag) {
        String cf = !empty(r.field("cf")) ? r.field("cf") : r.field("dominio");
        Xml x = new Xml().open("ListaAziende");
        for (String[] c : rows("cassetto_aziende.txt")) {
            if (!empty(cf) && !c[1].equalsIgnoreCase(cf)) continue;
            x.open(tag).leaf("CF", c[1]).leaf("Matricola", c[0]).leaf("Denominazione", c[2]).close(tag);
        }
        return Response.xml(x.close("ListaAziende").toString());
    }

    /** Contribution positions (PosizioneContributivaBE); field "matricola" narrows to one company. */
    static Response positions(Request r) {
        String matricola = r.field("matricola");
        Xml x = new Xml().open("ListaPosizioniContributive");
        for (String[] c : rows("cassetto_aziende.txt")) {
            if (!empty(matricola) && !c[0].startsWith(matricola)) continue;
            x.open("PosizioneContributivaBE").leaf("PosizioneContributiva", c[0]).leaf("RagioneSociale", c[2])
                    .close("PosizioneContributivaBE");
        }
        return Response.xml(x.close("ListaPosizioniContributive").toString());
    }

    static Response idList(String file, String tag) {
        Xml x = new Xml().open("Lista");
        for (String[] c : rows(file)) x.open(tag).leaf("Id", c[0]).leaf("Descrizione", c[1]).close(tag);
        return Response.xml(x.close("Lista").toString());
    }

    /** Request subjects (OggettoRichiesta: Id, Descrizione, Categoria); none is deprecated in the data. */
    static Response objects(Request r) {
        Xml x = new Xml().open("ListaOggetti");
        for (String[] c : rows("cassetto_oggetti.txt")) {
            x.open("OggettoRichiesta").leaf("Id", c[0]).leaf("Descrizione", c[1]).leaf("Categoria", c[2])
                    .close("OggettoRichiesta");
        }
        return Response.xml(x.close("ListaOggetti").toString());
    }

    private static Date day(String s, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(s);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** The search's date bounds come as "dd/MM/yyyy HH:mm:ss"; the requests' dates as "dd/MM/yyyy HH.mm.ss". */
    private static boolean inRange(String value, String from, String to) {
        Date v = day(value, "dd/MM/yyyy HH.mm.ss");
        if (v == null) return empty(from) && empty(to);
        Date f = empty(from) ? null : day(from, "dd/MM/yyyy HH:mm:ss");
        Date t = empty(to) ? null : day(to, "dd/MM/yyyy HH:mm:ss");
        return (f == null || !v.before(f)) && (t == null || !v.after(t));
    }

    /** The request list, filtered by subject, state, sender ("1" = all), company and dates ("0" = any). */
    static Response tickets(Request r) {
        String idOggetto = r.field("idOggetto"), idStato = r.field("idStato"), idMittente = r.field("idMittente");
        String matricola = r.field("matricola");
        String mittente = empty(idMittente) || "1".equals(idMittente) ? null : lookup("cassetto_mittenti.txt", idMittente, 1);
        Xml x = new Xml().open("ListaTicket");
        for (Map<String, String> t : tickets(r.data())) {
            if (!empty(idOggetto) && !"0".equals(idOggetto) && !idOggetto.equals(t.get("idOggetto"))) continue;
            if (!empty(idStato) && !"0".equals(idStato) && !idStato.equals(t.get("idStato"))) continue;
            if (mittente != null && !mittente.equalsIgnoreCase(t.get("Mittente"))) continue;
            if (!empty(matricola) && !t.get("Matricola").startsWith(matricola.split(" ")[0])) continue;
            if (!inRange(t.get("DataApertura"), r.field("dataCreazioneDa"), r.field("dataCreazioneA"))) continue;
            if (!inRange(t.get("DataUltimoAggiornamento"), r.field("dataUltimaModificaDa"), r.field("dataUltimaModificaA"))) continue;
            String[] c = company(t.get("Matricola"));
            x.open("Ticket").leaf("ID", t.get("ID")).leaf("Canale", "APP").leaf("Matricola", t.get("Matricola"))
                    .leaf("Mittente", t.get("Mittente"))
                    .leaf("Oggetto", lookup("cassetto_oggetti.txt", t.get("idOggetto"), 1))
                    .leaf("Stato", lookup("cassetto_stati.txt", t.get("idStato"), 1))
                    .leaf("Sede", c == null ? "" : c[4])
                    .leaf("DataApertura", t.get("DataApertura")).leaf("DataUltimoAggiornamento", t.get("DataUltimoAggiornamento"))
                    .leaf("NumeroProtocollo", t.get("NumeroProtocollo")).leaf("ReadOnly", "false")
                    .leaf("Testo", t.get("Testo")).leaf("Esito", t.get("Esito")).leaf("Visualizzato", "true")
                    .leaf("TipoDestinatario", "AZIENDA")
                    .close("Ticket");
        }
        return Response.xml(x.close("ListaTicket").toString());
    }

    /** One request (DettaglioTicket) with the ids of the requests that answer it (IdQuesitiCorrelati). */
    static Response ticketDetail(Request r) {
        String id = r.field("idTicket");
        for (Map<String, String> t : tickets(r.data())) {
            if (!t.get("ID").equals(id)) continue;
            String[] c = company(t.get("Matricola"));
            Xml x = new Xml().open("DettaglioTicket").leaf("ID", id).leaf("Canale", "APP")
                    .leaf("Matricola", t.get("Matricola")).leaf("Mittente", t.get("Mittente"))
                    .leaf("Oggetto", lookup("cassetto_oggetti.txt", t.get("idOggetto"), 1))
                    .leaf("NotaOggetto", t.getOrDefault("NotaOggetto", ""))
                    .leaf("Stato", lookup("cassetto_stati.txt", t.get("idStato"), 1))
                    .leaf("Sede", c == null ? "" : c[4])
                    .leaf("DataApertura", t.get("DataApertura")).leaf("DataUltimoAggiornamento", t.get("DataUltimoAggiornamento"))
                    .leaf("NumeroProtocollo", t.get("NumeroProtocollo")).leaf("ReadOnly", "false")
                    .leaf("Testo", t.get("Testo")).leaf("Esito", t.get("Esito")).leaf("Risposta", t.get("Risposta"))
                    .leaf("CF", c == null ? "" : c[1]).leaf("NOME", t.getOrDefault("nome", ""))
                    .leaf("COGNOME", t.getOrDefault("cognome", "")).leaf("EMAIL", t.getOrDefault("email", ""));
            x.open("IdQuesitiCorrelati");
            for (Map<String, String> o : tickets(r.data())) {
                if (id.equals(o.get("idTicketPadre"))) x.leaf("ID", o.get("ID"));
            }
            x.close("IdQuesitiCorrelati");
            return Response.xml(x.close("DettaglioTicket").toString());
        }
        return Response.segnalazione("404", "Richiesta " + id + " non trovata");
    }

    /** The office of a company (GetSedeAzienda: CodiceSede, NomeSede) by its "matricola". */
    static Response sede(Request r) {
        String[] c = company(r.field("matricola"));
        if (c == null) return Response.segnalazione("404", "Posizione contributiva non trovata");
        return Response.xml(new Xml().open("GetSedeAzienda").leaf("CodiceSede", c[3]).leaf("NomeSede", c[4])
                .close("GetSedeAzienda").toString());
    }

    /** The contact details that the last request sent with (empty before the first one). */
    @SuppressWarnings("unchecked")
    static Response contact(Request r, String root) {
        Map<String, String> last = (Map<String, String>) r.data().store().getOrDefault("richieste.contact", Map.of());
        Xml x = new Xml().open(root);
        for (String[] f : new String[][]{{"NOME", "nome"}, {"COGNOME", "cognome"}, {"EMAIL", "email"},
                {"TELEFONO", "telefono"}, {"CELLULARE", "cellulare"}, {"FAX", "fax"}, {"SMS", "sms"},
                {"InvioEmail", "invioEmail"}, {"EmailPEC", "invioEmailCertificata"}, {"CAP", "cap"}}) {
            x.leaf(f[0], last.getOrDefault(f[1], ""));
        }
        return Response.xml(x.close(root).toString());
    }

    private static final AtomicInteger NEXT = new AtomicInteger(900100);

    /** Attachments: each upload joins the group named in "idGruppoAllegato", or opens a new one. */
    @SuppressWarnings("unchecked")
    static Response upload(Request r) {
        if (empty(r.field("allegato")) || empty(r.field("nomefile"))) {
            return Response.segnalazione("400", "Allegato mancante");
        }
        String group = empty(r.field("idGruppoAllegato")) ? "G" + NEXT.incrementAndGet() : r.field("idGruppoAllegato");
        Map<String, List<String>> groups = (Map<String, List<String>>) r.data().store()
                .computeIfAbsent("richieste.attachments", k -> new ConcurrentHashMap<>());
        groups.computeIfAbsent(group, k -> new CopyOnWriteArrayList<>()).add(r.field("nomefile"));
        return Response.xml(new Xml().open("UploadAllegati").leaf("IdGruppoAllegati", group).close("UploadAllegati").toString());
    }

    /** A new request (or an answer, with idTicketPadre): kept, and listed by the next lista_richieste. */
    static Response newTicket(Request r) {
        String matricola = r.field("matricola"), idOggetto = r.field("idOggetto"), testo = r.field("testo");
        if (empty(matricola) || company(matricola) == null) return Response.segnalazione("400", "Posizione contributiva non valida");
        if (empty(idOggetto) || lookup("cassetto_oggetti.txt", idOggetto, 1).isEmpty()) return Response.segnalazione("400", "Oggetto della richiesta non valido");
        if (empty(testo)) return Response.segnalazione("400", "Il testo della richiesta e obbligatorio");
        String id = String.valueOf(NEXT.incrementAndGet());
        String now = new SimpleDateFormat("dd/MM/yyyy HH.mm.ss").format(new Date());
        Map<String, String> t = new ConcurrentHashMap<>();
        t.put("ID", id);
        t.put("Matricola", matricola);
        t.put("idOggetto", idOggetto);
        t.put("idStato", "1");
        t.put("Mittente", "AZIENDA");
        t.put("DataApertura", now);
        t.put("DataUltimoAggiornamento", now);
        t.put("Esito", "");
        t.put("Testo", testo);
        t.put("Risposta", "");
        t.put("NumeroProtocollo", "INPS." + company(matricola)[3] + "." + id);
        for (String k : new String[]{"notaOggetto", "idTicketPadre", "idGruppoAllegati", "nome", "cognome", "email"}) {
            if (!empty(r.field(k))) t.put(k.equals("notaOggetto") ? "NotaOggetto" : k, r.field(k));
        }
        tickets(r.data()).add(t);
        Map<String, String> contact = new ConcurrentHashMap<>();
        for (String k : new String[]{"nome", "cognome", "email", "telefono", "cellulare", "fax", "sms", "invioEmail", "invioEmailCertificata", "cap"}) {
            if (r.field(k) != null) contact.put(k, r.field(k));
        }
        r.data().store().put("richieste.contact", contact);
        return Response.xml(new Xml().open("InviaRichiesta").leaf("Esito", "OK").leaf("IdQuesitoCreato", id)
                .close("InviaRichiesta").toString());
    }

    // ---- drawer: appointments ----

    /** Appointments, narrowed by matricolaAzienda, codiceSedeInps and dataAppuntamentoDa/A (dd/MM/yyyy). */
    static Response appointments(Request r) {
        String matricola = r.field("matricolaAzienda"), sede = r.field("codiceSedeInps");
        Date from = empty(r.field("dataAppuntamentoDa")) ? null : day(r.field("dataAppuntamentoDa"), "dd/MM/yyyy");
        Date to = empty(r.field("dataAppuntamentoA")) ? null : day(r.field("dataAppuntamentoA"), "dd/MM/yyyy");
        Xml x = new Xml().open("GetListaAppuntamenti");
        for (Map<String, String> a : appointmentsOf(r.data())) {
            if (!empty(matricola) && !matricola.equals(a.get("MatricolaAzienda"))) continue;
            if (!empty(sede) && !sede.equals(a.get("CodiceSedeInps"))) continue;
            Date d = day(a.get("DataAppuntamento"), "dd/MM/yyyy");
            if (d != null && ((from != null && d.before(from)) || (to != null && d.after(to)))) continue;
            x.open("Appuntamento");
            for (String k : new String[]{"IDAppuntamento", "CodiceSedeInps", "MatricolaAzienda", "OggettoAppuntamento",
                    "Stato", "Sede", "DataAppuntamento", "OraAppuntamento", "DescPuntoIncontro", "Collocazione"}) {
                x.leaf(k, a.get(k));
            }
            x.close("Appuntamento");
        }
        return Response.xml(x.close("GetListaAppuntamenti").toString());
    }

    /** Cancels the appointment "idAppuntamento": its state becomes Cancellato in the next list. */
    static Response cancelAppointment(Request r) {
        String id = r.field("idAppuntamento");
        for (Map<String, String> a : appointmentsOf(r.data())) {
            if (a.get("IDAppuntamento").equals(id)) {
                if ("Cancellato".equals(a.get("Stato"))) return Response.segnalazione("409", "Appuntamento gia cancellato");
                a.put("Stato", "Cancellato");
                return Response.xml(new Xml().open("Risposta").leaf("Esito", "OK").leaf("CancellaAppuntamento", id)
                        .close("Risposta").toString());
            }
        }
        return Response.segnalazione("404", "Appuntamento " + id + " non trovato");
    }

    // ---- drawer: booking ----

    /** The meeting points of the office of a contribution position ("posizioneContributiva" or "codiceSedeInps"). */
    static Response meetingPoints(Request r) {
        String sede = r.field("codiceSedeInps");
        String pos = r.field("posizioneContributiva");
        if (empty(sede) && !empty(pos)) {
            String[] c = company(pos.split(" ")[0]);
            if (c == null) return Response.segnalazione("404", "Posizione contributiva non trovata");
            sede = c[3];
        }
        Xml x = new Xml().open("ListaPuntiIncontro");
        List<String> seen = new ArrayList<>();
        for (String[] a : rows("cassetto_agenda.txt")) {
            if (!empty(sede) && !a[0].equals(sede)) continue;
            if (seen.contains(a[1])) continue;
            seen.add(a[1]);
            x.open("PuntoIncontro").leaf("ID", a[1]).leaf("tipoPuntoIncontro", a[2]).leaf("Denominazione", a[3])
                    .leaf("CollocazionePuntoIncontro", a[4]).leaf("DescUnitaOrganizzativa", a[0]).close("PuntoIncontro");
        }
        return Response.xml(x.close("ListaPuntiIncontro").toString());
    }

    /** The hours of a point's day ("dd/MM/yyyy") that no live appointment has taken. */
    private static List<String> freeSlots(Data data, String idPunto, String tipo, String date) {
        List<String> out = new ArrayList<>();
        for (String[] a : rows("cassetto_agenda.txt")) {
            if (!a[1].equals(idPunto) || (!empty(tipo) && !a[2].equals(tipo)) || !a[5].equals(date)) continue;
            for (String h : a[6].split(",")) {
                boolean taken = false;
                for (Map<String, String> b : appointmentsOf(data)) {
                    if (idPunto.equals(b.get("idPunto")) && date.equals(b.get("DataAppuntamento"))
                            && h.equals(b.get("OraAppuntamento")) && !"Cancellato".equals(b.get("Stato"))) taken = true;
                }
                if (!taken) out.add(h);
            }
        }
        return out;
    }

    private static Response strings(List<String> values) {
        Xml x = new Xml().open("ArrayOfString");
        for (String v : values) x.leaf("string", v);
        return Response.xml(x.close("ArrayOfString").toString());
    }

    /** The days of a meeting point ("idPuntoIncontro" or "codicePuntoIncontro") with a free hour left. */
    static Response freeDays(Request r) {
        String id = !empty(r.field("idPuntoIncontro")) ? r.field("idPuntoIncontro") : r.field("codicePuntoIncontro");
        if (empty(id)) return Response.segnalazione("400", "Punto di incontro mancante");
        List<String> days = new ArrayList<>();
        for (String[] a : rows("cassetto_agenda.txt")) {
            if (a[1].equals(id) && !days.contains(a[5])
                    && !freeSlots(r.data(), id, r.field("tipoPuntoIncontro"), a[5]).isEmpty()) days.add(a[5]);
        }
        return strings(days);
    }

    /** The free hours of "dataAppuntamento" at "codicePuntoIncontro". */
    static Response freeHours(Request r) {
        String id = r.field("codicePuntoIncontro"), date = r.field("dataAppuntamento");
        if (empty(id) || empty(date)) return Response.segnalazione("400", "Punto di incontro o data mancante");
        return strings(freeSlots(r.data(), id, r.field("tipoPuntoIncontro"), date));
    }

    /** Books "dataOra" ("dd/MM/yyyy HH:mm") at a meeting point for "matricola" and "idOggetto": kept as Prenotato. */
    static Response book(Request r) {
        String matricola = r.field("matricola"), idPunto = r.field("idPuntoIncontro"), dataOra = r.field("dataOra");
        String[] c = empty(matricola) ? null : company(matricola.split(" ")[0]);
        if (c == null) return Response.segnalazione("400", "Matricola non valida");
        if (empty(r.field("idOggetto")) || lookup("cassetto_oggetti.txt", r.field("idOggetto"), 1).isEmpty()) {
            return Response.segnalazione("400", "Oggetto dell'appuntamento non valido");
        }
        if (empty(dataOra) || !dataOra.contains(" ")) return Response.segnalazione("400", "Scegliere data e ora dell'appuntamento");
        String date = dataOra.substring(0, dataOra.indexOf(' ')), hour = dataOra.substring(dataOra.indexOf(' ') + 1);
        if (empty(idPunto) || !freeSlots(r.data(), idPunto, r.field("tipoPuntoIncontro"), date).contains(hour)) {
            return Response.segnalazione("409", "L'orario scelto non e piu disponibile");
        }
        String[] point = null;
        for (String[] a : rows("cassetto_agenda.txt")) if (a[1].equals(idPunto)) point = a;
        String id = "A" + NEXT.incrementAndGet();
        Map<String, String> a = new ConcurrentHashMap<>();
        a.put("IDAppuntamento", id);
        a.put("MatricolaAzienda", c[0]);
        a.put("CodiceSedeInps", c[3]);
        a.put("Sede", c[4]);
        a.put("DataAppuntamento", date);
        a.put("OraAppuntamento", hour);
        a.put("OggettoAppuntamento", lookup("cassetto_oggetti.txt", r.field("idOggetto"), 1));
        a.put("Stato", "Prenotato");
        a.put("DescPuntoIncontro", point[3]);
        a.put("Collocazione", point[4]);
        a.put("idPunto", idPunto);
        appointmentsOf(r.data()).add(a);
        return Response.xml(new Xml().open("PrenotaAppuntamento").leaf("Esito", "true").leaf("IdAppuntamentoCreato", id)
                .close("PrenotaAppuntamento").toString());
    }

    /** Confirms the booked appointment "idAppuntamento" (with its reminders): Confermato in the next list. */
    static Response confirmAppointment(Request r) {
        String id = r.field("idAppuntamento");
        for (Map<String, String> a : appointmentsOf(r.data())) {
            if (!a.get("IDAppuntamento").equals(id)) continue;
            if ("Cancellato".equals(a.get("Stato"))) return Response.segnalazione("409", "Appuntamento cancellato");
            a.put("Stato", "Confermato");
            for (String k : new String[]{"smsPromemoria", "oreAnticipoSMS", "inviaEmailPromemoria", "oreAnticipoEmail"}) {
                if (!empty(r.field(k))) a.put(k, r.field(k));
            }
            return Response.xml(new Xml().open("ConfermaAppuntamento").leaf("Esito", "true").leaf("IdAppuntamentoCreato", id)
                    .close("ConfermaAppuntamento").toString());
        }
        return Response.segnalazione("404", "Appuntamento " + id + " non trovato");
    }

    // ---- written enquiries (Linea INPS) ----

    /** Every enquiry: those of the data file (kept in the store so reminders change them). */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> enquiriesOf(Data data) {
        return (List<Map<String, String>>) data.store().computeIfAbsent("richieste.enquiries", k -> {
            List<Map<String, String>> list = new CopyOnWriteArrayList<>();
            String[] keys = {"id_richiesta", "numero_richiesta_li", "numero_protocollo", "codice_fiscale",
                    "data_creazione_richiesta_li", "stato_richiesta_li", "testo", "nome_sede", "note_risoluzione",
                    "id_cliente", "flag_invio_sollecito_li", "allegati"};
            for (String[] t : rows("torvolia_richieste.txt")) {
                Map<String, String> m = new ConcurrentHashMap<>();
                for (int i = 0; i < keys.length; i++) m.put(keys[i], i < t.length ? t[i] : "");
                list.add(m);
            }
            return list;
        });
    }

    private static String first(Request r, String... names) {
        for (String n : names) if (!empty(r.field(n))) return r.field(n);
        return "";
    }

    /**
     * The enquiries of a tax code: the signed-in user's (pin "S" or a session), else the
     * "codiceFiscale" field; narrowed by protocol and request number when given.
     */
    static Response enquiries(Request r) {
        String cf = r.loggedUser() != null && !"N".equals(r.field("pin")) ? r.loggedUser() : first(r, "codiceFiscale", "CodiceFiscale");
        String protocollo = first(r, "protocollo", "Protocollo"), numero = first(r, "numeroRichiesta", "NumeroRichiesta");
        if (empty(cf) && empty(protocollo)) return Response.segnalazione("400", "Indicare il codice fiscale o il protocollo");
        Xml x = new Xml().open("TorvoLia");
        int n = 0;
        for (Map<String, String> t : enquiriesOf(r.data())) {
            if (!empty(cf) && !cf.equalsIgnoreCase(t.get("codice_fiscale"))) continue;
            if (!empty(protocollo) && !protocollo.equalsIgnoreCase(t.get("numero_protocollo"))) continue;
            if (!empty(numero) && !numero.equalsIgnoreCase(t.get("numero_richiesta_li"))) continue;
            n++;
            x.open("Videata");
            for (String k : new String[]{"id_richiesta", "numero_richiesta_li", "numero_protocollo", "codice_fiscale",
                    "data_creazione_richiesta_li", "stato_richiesta_li", "testo", "nome_sede", "note_risoluzione"}) {
                x.leaf(k, t.get(k));
            }
            x.leaf("allegato", t.get("allegati").isEmpty() ? "N" : "S").close("Videata");
        }
        if (n == 0) return Response.segnalazione("404", "Nessuna richiesta trovata");
        return Response.xml(x.close("TorvoLia").toString());
    }

    private static Map<String, String> enquiry(Request r, String numero, String cf, String protocollo) {
        for (Map<String, String> t : enquiriesOf(r.data())) {
            if (!empty(numero) && !numero.equalsIgnoreCase(t.get("numero_richiesta_li"))) continue;
            if (!empty(protocollo) && !protocollo.equalsIgnoreCase(t.get("numero_protocollo"))) continue;
            if (empty(numero) && empty(protocollo)) continue;
            String owner = r.loggedUser() != null ? r.loggedUser() : cf;
            if (!empty(owner) && !owner.trim().equalsIgnoreCase(t.get("codice_fiscale"))) continue;
            return t;
        }
        return null;
    }

    /** One enquiry with its answer and attachments, by "NumeroRichiesta" or "protocollo" (and the tax code). */
    static Response enquiry(Request r) {
        Map<String, String> t = enquiry(r, first(r, "NumeroRichiesta", "numeroRichiesta"), first(r, "CodiceFiscale", "codiceFiscale"),
                first(r, "protocollo", "Protocollo"));
        if (t == null) return Response.segnalazione("404", "Richiesta non trovata");
        Xml x = new Xml().open("TorvoLia").open("Videata");
        for (String k : new String[]{"id_richiesta", "id_cliente", "numero_richiesta_li", "numero_protocollo", "codice_fiscale",
                "data_creazione_richiesta_li", "stato_richiesta_li", "testo", "nome_sede", "note_risoluzione", "flag_invio_sollecito_li"}) {
            x.leaf(k, t.get(k));
        }
        String[] allegati = t.get("allegati").isEmpty() ? new String[0] : t.get("allegati").split(";");
        x.leaf("n_allegati", String.valueOf(allegati.length));
        for (String a : allegati) {
            String[] f = a.split(":", -1);
            x.open("allegato").leaf("descrizione_allegato", f[3]).leaf("nome_allegato", f[1]).leaf("estensione_allegato", f[2])
                    .leaf("dimensione", "1").leaf("id_allegato", f[0]).close("allegato");
        }
        return Response.xml(x.close("Videata").close("TorvoLia").toString());
    }

    /** The outcome of one enquiry by "protocollo" and "CodiceFiscale" (the search without sign-in). */
    static Response enquiryOutcome(Request r) {
        Map<String, String> t = enquiry(r, "", first(r, "CodiceFiscale", "codiceFiscale"), first(r, "protocollo", "Protocollo"));
        if (t == null) return Response.segnalazione("404", "Nessuna richiesta con questo protocollo e codice fiscale");
        Xml x = new Xml().open("TorvoLia").open("Videata")
                .leaf("num_protocollo", t.get("numero_protocollo")).leaf("id_richiesta_info", t.get("id_richiesta"))
                .leaf("id_cliente", t.get("id_cliente")).leaf("codice_fiscale", t.get("codice_fiscale"))
                .leaf("data_inserimento", t.get("data_creazione_richiesta_li"))
                .leaf("descr_stato_richiesta", t.get("stato_richiesta_li"))
                .leaf("testo_aggiuntivo_info", t.get("testo")).leaf("testo_risposta_bo", t.get("note_risoluzione"))
                .leaf("flag_sollecito", t.get("flag_invio_sollecito_li"));
        return Response.xml(x.close("Videata").close("TorvoLia").toString());
    }

    /** A reminder for an open enquiry: allowed once (flag_invio_sollecito_li "S"), then the flag drops to "N". */
    static Response reminder(Request r) {
        Map<String, String> t = enquiry(r, first(r, "NumeroRichiesta", "numeroRichiesta"), first(r, "CodiceFiscale", "codiceFiscale"),
                first(r, "Protocollo", "protocollo"));
        if (t == null) return Response.segnalazione("404", "Richiesta non trovata");
        if (!"S".equals(t.get("flag_invio_sollecito_li"))) return Response.segnalazione("409", "Sollecito non consentito per questa richiesta");
        t.put("flag_invio_sollecito_li", "N");
        return Response.xml(new Xml().open("TorvoLia").leaf("Sollecito", "Sollecito inviato per la richiesta "
                + t.get("numero_richiesta_li")).close("TorvoLia").toString());
    }

    /** One attachment ("idAllegato" of "idRichiesta") as a small PDF, base64. */
    static Response enquiryAttachment(Request r) {
        String idAllegato = r.field("idAllegato");
        for (Map<String, String> t : enquiriesOf(r.data())) {
            if (!empty(r.field("idRichiesta")) && !r.field("idRichiesta").equals(t.get("id_richiesta"))) continue;
            if (t.get("allegati").isEmpty()) continue;
            for (String a : t.get("allegati").split(";")) {
                String[] f = a.split(":", -1);
                if (!f[0].equals(idAllegato)) continue;
                String pdf = "%PDF-1.4\n% " + f[3] + " - " + t.get("numero_richiesta_li") + "\n%%EOF\n";
                return Response.xml(new Xml().open("TorvoLia").open("Videata").leaf("id_allegato", f[0])
                        .leaf("id_richiesta", t.get("id_richiesta"))
                        .leaf("allegato_richiesta", java.util.Base64.getEncoder().encodeToString(pdf.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                        .leaf("nomeAllegato", f[1]).leaf("tipoAllegato", f[2]).leaf("ContentTypeAllegato", "application/pdf")
                        .close("Videata").close("TorvoLia").toString());
            }
        }
        return Response.segnalazione("404", "Allegato non trovato");
    }

    // ---- report a problem ----

    /** The lists of problems: the first level (PROBLEMI), administrative (AMM) and other (ALTRO). */
    static Response problems(Request r, String list) {
        Xml x = new Xml().open("SegnalaUnProblema");
        if (list.equals("PROBLEMI")) {
            String[][] top = {{"1", "Problemi con il PIN", "PIN"}, {"2", "Problemi amministrativi", "problematicheamministrative"},
                    {"3", "Altri problemi con l'app", "altreproblematiche"}};
            for (String[] p : top) {
                x.open("Problematica").leaf("id", p[0]).leaf("descrizione", p[1]).leaf("endpoint", p[2]).close("Problematica");
            }
        } else {
            for (String[] p : rows("segnalaunproblema_problematiche.txt")) {
                if (!p[0].equals(list)) continue;
                x.open("Problematica");
                if (list.equals("AMM")) {
                    x.leaf("descrizione", p[2]).leaf("linkTorvoLia", "S");
                } else {
                    x.leaf("idProblematica", p[1]).leaf("descrizione", p[2])
                            .leaf("ticonsigliamo", "Aggiorna l'app all'ultima versione e riprova.");
                }
                x.close("Problematica");
            }
        }
        return Response.xml(x.close("SegnalaUnProblema").toString());
    }
}
