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
 * P6 routes: the company contribution drawer (requests and appointments, handlers in app/ticket),
 * report a problem (handlers in app/model2). Data from data/p6/*.txt (pipe-separated rows, '#'
 * comments); what a call creates or changes (requests, attachments, appointments) is kept in the
 * server's store and shown by the next list.
 */
final class RoutesP6 {
    private RoutesP6() {}

    private static final String P = "/endpoint_cassettoprev_aziende_";

    static void register(StubServer s) {
        s.endpoint(P + "lista_cf", r -> companies(r, "AziendaBE"));
        s.endpoint(P + "lista_matricole_agenda", r -> companies(r, "AziendaBE"));
        s.endpoint(P + "lista_posizioni_contributive", RoutesP6::positions);
        s.endpoint(P + "lista_mittenti", r -> idList("cassetto_mittenti.txt", "MittenteRichiesta"));
        s.endpoint(P + "lista_stati", r -> idList("cassetto_stati.txt", "StatoRichiesta"));
        s.endpoint(P + "lista_oggetti", RoutesP6::objects);
        s.endpoint(P + "lista_richieste", RoutesP6::tickets);
        s.endpoint(P + "dettaglio_richiesta", RoutesP6::ticketDetail);
        s.endpoint(P + "upload_allegati", RoutesP6::upload);
        s.endpoint(P + "get_dati_contatto", r -> contact(r, "GetDatiContatto"));
        s.endpoint(P + "dati_contatto_agenda", r -> contact(r, "GetDatiContattoAgenda"));
        s.endpoint(P + "sede_azienda_agenda", RoutesP6::sede);
        s.endpoint(P + "lista_appuntamenti", RoutesP6::appointments);
        s.endpoint(P + "cancella_appuntamento", RoutesP6::cancelAppointment);
        s.endpoint("/endpoint_cass_prev_dati_sede", RoutesP6::sede);
        s.endpoint("/endpoint_cass_prev_invia_richiesta", RoutesP6::newTicket);

        s.endpoint("/endpoint_segnalaunproblema_listaproblematiche", r -> problems(r, "PROBLEMI"));
        s.endpoint("/endpoint_segnalaunproblema_problematicheamministrative", r -> problems(r, "AMM"));
        s.endpoint("/endpoint_segnalaunproblema_altreproblematiche", r -> problems(r, "ALTRO"));
    }

    // ---- data ----

    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("p6/" + file).split("\n")) {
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
        return (List<Map<String, String>>) data.store().computeIfAbsent("p6.tickets", k -> {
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
        return (List<Map<String, String>>) data.store().computeIfAbsent("p6.appointments", k -> {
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
        Map<String, String> last = (Map<String, String>) r.data().store().getOrDefault("p6.contact", Map.of());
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
                .computeIfAbsent("p6.attachments", k -> new ConcurrentHashMap<>());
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
        r.data().store().put("p6.contact", contact);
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
