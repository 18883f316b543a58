package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Part P8, payments: instalment payments (pagamenti RRR: help page, the user's practices, their
 * unpaid instalments, the virtual POS page, outcome and receipt). Practices and instalments come
 * from {@code p8_rrr.txt}; payment sessions, orders and paid instalments are kept in the server's
 * store, so an instalment paid is no longer offered and its receipt is the one of that order.
 * Transferable pension quota: the service description, the lenders with an agreement and the quota
 * computed from the user's pension in {@code p8_quota.txt} (a fifth of the net monthly amount, less
 * the deductions already running). RED EST: the user's campaigns, the published news, the user's
 * personal data and a campaign's incomes by family member, from {@code p8_redest.txt}.
 */
public final class RoutesP8 {
    private RoutesP8() {}

    private static final String RRR_SESSIONS = "p8.rrr.sessions";
    private static final String RRR_ORDERS = "p8.rrr.orders";
    private static final String RRR_PAID = "p8.rrr.paid";

    public static void register(StubServer s) {
        s.endpoint("/endpoint_pagamenti_aiuto", RoutesP8::rrrAiuto);
        s.endpoint("/endpoint_pagamenti_elenco_tortalia", RoutesP8::rrrTortalia);
        s.endpoint("/endpoint_pagamenti_elenco_rate", RoutesP8::rrrRate);
        s.endpoint("/endpoint_pagamenti_pagamento_rate", RoutesP8::rrrPagamento);
        s.endpoint("/pos_virtuale_rrr", RoutesP8::rrrPosPage);
        s.endpoint("/pos_virtuale_rrr/paga", RoutesP8::rrrPosPay);
        s.endpoint("/endpoint_pagamenti_esito_pagamento", RoutesP8::rrrEsito);
        s.endpoint("/endpoint_pagamenti_ricevuta_pagamento", RoutesP8::rrrRicevuta);
        s.endpoint("/endpoint_quota_cedibile_descrizione_servizio", r -> quotaDescrizione());
        s.endpoint("/endpoint_quota_cedibile_getlista_convenzionati", r -> quotaConvenzionati());
        s.endpoint("/endpoint_quota_cedibile_quote_cedibili", RoutesP8::quotaCedibile);
        s.endpoint("/endpoint_redest_campagne_soggetto_coinvolto", RoutesP8::redestCampagne);
        s.endpoint("/endpoint_redest_news", r -> redestNews());
        s.endpoint("/endpoint_redest_anagrafica_cittadino", RoutesP8::redestAnagrafica);
        s.endpoint("/endpoint_redest_dettaglio_campagna", RoutesP8::redestDettaglio);
    }

    // ---------------------------------------------------------------- data files

    /** The records of data file {@code name} whose first field is {@code kind}, split on '|'. */
    static List<String[]> records(String name, String kind) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text(name).split("\n")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals(kind)) out.add(f);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(Request r, String key) {
        return (Map<String, T>) r.data().store().computeIfAbsent(key, k -> new java.util.concurrent.ConcurrentHashMap<String, T>());
    }

    /** The date parts the payment handlers read: anno, mese, giorno, ore, minuti, secondi, millisecondi. */
    static Xml dateParts(Xml x, String tag, LocalDateTime d) {
        return x.open(tag).leaf("anno", String.valueOf(d.getYear()))
                .leaf("mese", String.format("%02d", d.getMonthValue()))
                .leaf("giorno", String.format("%02d", d.getDayOfMonth()))
                .leaf("ore", String.format("%02d", d.getHour()))
                .leaf("minuti", String.format("%02d", d.getMinute()))
                .leaf("secondi", String.format("%02d", d.getSecond()))
                .leaf("millisecondi", "0").close(tag);
    }

    static LocalDateTime day(String isoDate) {
        return LocalDate.parse(isoDate).atStartOfDay();
    }

    static Response notLogged() {
        return Response.segnalazione("SESSIONE", "Sessione utente terminata: effettua di nuovo l'accesso.");
    }

    /** The server's own address, as the app is told it (the inps.server setting). */
    static String selfUrl() {
        return System.getProperty("inps.server", "http://127.0.0.1:8765");
    }

    /** A one-page PDF holding the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 780 Td 14 TL\n");
        for (String l : lines) {
            content.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        content.append("ET");
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- instalment payments (RRR)

    /** A payment session: who opened it, on which practice, and the order it led to. */
    static final class RrrSession {
        final String user;
        String pratica;
        RrrSession(String user) { this.user = user; }
    }

    /** An order sent to the virtual POS: its instalments, and when it was paid (null until then). */
    static final class RrrOrder {
        final String sessionId;
        final List<String[]> rate;
        LocalDateTime preIncasso = LocalDateTime.now();
        LocalDateTime incasso;
        final String transazione = UUID.randomUUID().toString().substring(0, 12).toUpperCase(Locale.ROOT);
        RrrOrder(String sessionId, List<String[]> rate) { this.sessionId = sessionId; this.rate = rate; }
        double total() {
            double t = 0;
            for (String[] rata : rate) t += Double.parseDouble(rata[3]);
            return t;
        }
    }

    static Response rrrAiuto(Request r) {
        if (!"Homepage".equals(r.field("nomeMetodo"))) {
            return Response.segnalazione("PARAM", "Metodo non previsto: " + r.field("nomeMetodo"));
        }
        return Response.xml(new Xml().open("pagamentirrr").leaf("aiuto", Data.text("p8_rrr_aiuto.txt").strip())
                .close("pagamentirrr").toString());
    }

    /** The insured person and their practices; opens a payment session the next calls name. */
    static Response rrrTortalia(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String[] assicurato = null;
        for (String[] a : records("p8_rrr.txt", "ASSICURATO")) if (a[1].equals(user)) assicurato = a;
        if (assicurato == null) {
            return Response.segnalazione("NODATA", "Non risultano pratiche di pagamento rateale a tuo nome.");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        RoutesP8.<RrrSession>map(r, RRR_SESSIONS).put(sessionId, new RrrSession(user));
        Xml x = new Xml().open("pagamentirrr").leaf("idSessione", sessionId).open("assicurato")
                .leaf("codiceFiscale", assicurato[2]).leaf("cognome", assicurato[3]).leaf("nome", assicurato[4]);
        dateParts(x, "dataNascita", day(assicurato[5]));
        x.leaf("provincia", assicurato[6]).leaf("comune", assicurato[7]).leaf("indirizzo", assicurato[8])
                .leaf("cap", assicurato[9]).close("assicurato").open("tortalia");
        for (String[] p : records("p8_rrr.txt", "PRATICA")) {
            if (!p[1].equals(user)) continue;
            x.open("item").leaf("numeroPratica", p[2]).leaf("tipoPratica", p[3]).leaf("oggettoPratica", p[4])
                    .leaf("codiceSedeINPS", p[5]).leaf("descrizioneSedeINPS", p[6]);
            dateParts(x, "dataDomanda", day(p[7]));
            x.close("item");
        }
        return Response.xml(x.close("tortalia").close("pagamentirrr").toString());
    }

    static RrrSession session(Request r) {
        String id = r.field("idSessione");
        return id == null ? null : RoutesP8.<RrrSession>map(r, RRR_SESSIONS).get(id);
    }

    /** The instalments of the practice asked for that are not paid yet. */
    static Response rrrRate(Request r) {
        RrrSession session = session(r);
        if (session == null) return Response.segnalazione("SESSIONE", "Sessione di pagamento non valida o scaduta.");
        String pratica = r.field("numeroPratica");
        boolean own = false;
        for (String[] p : records("p8_rrr.txt", "PRATICA")) own |= p[1].equals(session.user) && p[2].equals(pratica);
        if (!own) return Response.segnalazione("PRATICA", "La pratica " + pratica + " non risulta tra le tue pratiche.");
        session.pratica = pratica;
        Map<String, String> paid = map(r, RRR_PAID);
        Xml x = new Xml().open("pagamentirrr").open("rate");
        int open = 0;
        for (String[] rata : records("p8_rrr.txt", "RATA")) {
            if (!rata[1].equals(pratica) || paid.containsKey(rata[6])) continue;
            open++;
            x.open("item").leaf("importo", rata[3]).leaf("numeroRata", rata[2]).leaf("codeLine", rata[6])
                    .leaf("tipoRata", rata[5]);
            dateParts(x, "dataScadenza", day(rata[4]));
            x.close("item");
        }
        if (open == 0) return Response.segnalazione("NORATE", "Non ci sono rate da pagare per la pratica " + pratica + ".");
        return Response.xml(x.close("rate").close("pagamentirrr").toString());
    }

    /** Creates the order for the chosen code lines and gives the address of the virtual POS page. */
    static Response rrrPagamento(Request r) {
        RrrSession session = session(r);
        if (session == null || session.pratica == null) {
            return Response.segnalazione("SESSIONE", "Sessione di pagamento non valida o scaduta.");
        }
        Map<String, String> paid = map(r, RRR_PAID);
        List<String[]> chosen = new ArrayList<>();
        for (int i = 0; r.field("codelineRate" + i) != null; i++) {
            String codeLine = r.field("codelineRate" + i);
            String[] found = null;
            for (String[] rata : records("p8_rrr.txt", "RATA")) {
                if (rata[1].equals(session.pratica) && rata[6].equals(codeLine)) found = rata;
            }
            if (found == null) return Response.segnalazione("RATA", "Rata non trovata: " + codeLine);
            if (paid.containsKey(codeLine)) return Response.segnalazione("RATA", "La rata " + found[2] + " risulta già pagata.");
            chosen.add(found);
        }
        if (chosen.isEmpty()) return Response.segnalazione("RATA", "Selezionare almeno una rata.");
        String sessionId = r.field("idSessione");
        RrrOrder order = new RrrOrder(sessionId, chosen);
        RoutesP8.<RrrOrder>map(r, RRR_ORDERS).put(sessionId, order);
        Xml x = new Xml().open("pagamentirrr")
                .leaf("urlPosVirtuale", selfUrl() + "/pos_virtuale_rrr?idSessione=" + sessionId);
        dateParts(x, "dataPreincasso", order.preIncasso);
        return Response.xml(x.close("pagamentirrr").toString());
    }

    /** The virtual POS page (the payment service's own, here a plain form). */
    static Response rrrPosPage(Request r) {
        RrrOrder order = RoutesP8.<RrrOrder>map(r, RRR_ORDERS).get(String.valueOf(r.field("idSessione")));
        if (order == null) return Response.bytes("text/html; charset=UTF-8", "<html><body>Ordine non trovato</body></html>".getBytes(StandardCharsets.UTF_8));
        String html = "<html><body><h3>POS virtuale</h3><p>Importo: " + String.format(Locale.ITALY, "%.2f", order.total())
                + " Euro</p><a href=\"" + selfUrl() + "/pos_virtuale_rrr/paga?idSessione=" + order.sessionId
                + "\">Paga</a></body></html>";
        return Response.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Pays the order and leads to the receipt address the app watches for (RicevutaOK). */
    static Response rrrPosPay(Request r) {
        String sessionId = String.valueOf(r.field("idSessione"));
        RrrOrder order = RoutesP8.<RrrOrder>map(r, RRR_ORDERS).get(sessionId);
        String outcome = order == null ? "RicevutaKO" : "RicevutaOK";
        if (order != null && order.incasso == null) {
            order.incasso = LocalDateTime.now();
            for (String[] rata : order.rate) RoutesP8.<String>map(r, RRR_PAID).put(rata[6], sessionId);
        }
        String url = selfUrl() + "/pos_virtuale_rrr/" + outcome + "?idSessione=" + sessionId;
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head><body></body></html>";
        return Response.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Response rrrEsito(Request r) {
        RrrOrder order = RoutesP8.<RrrOrder>map(r, RRR_ORDERS).get(String.valueOf(r.field("idSessione")));
        if (order == null) return Response.segnalazione("ORDINE", "Nessun pagamento per questa sessione.");
        if (order.incasso == null) return Response.segnalazione("ORDINE", "Il pagamento non è stato completato.");
        Xml x = new Xml().open("pagamentirrr").open("ratePagate");
        for (String[] rata : order.rate) {
            x.open("item").leaf("importo", rata[3]).leaf("numeroRata", rata[2]).leaf("codeLine", rata[6])
                    .leaf("tipoRata", rata[5]);
            dateParts(x, "dataScadenza", day(rata[4]));
            dateParts(x, "dataPagamento", order.incasso);
            x.close("item");
        }
        x.close("ratePagate").leaf("idTransazioneINPS", "INPS" + order.transazione)
                .leaf("idTransazioneConvenzionato", order.transazione)
                .leaf("importoTransazione", String.format(Locale.ROOT, "%.2f", order.total()))
                .leaf("importoCommissioni", "1.00").leaf("emailUtente", "")
                .leaf("beneficiarioPagamento", "INPS - Istituto Nazionale Previdenza Sociale");
        dateParts(x, "dataPreincasso", order.preIncasso);
        dateParts(x, "dataIncasso", order.incasso);
        return Response.xml(x.close("pagamentirrr").toString());
    }

    static Response rrrRicevuta(Request r) {
        RrrOrder order = RoutesP8.<RrrOrder>map(r, RRR_ORDERS).get(String.valueOf(r.field("orderNumber")));
        if (order == null || order.incasso == null) {
            return Response.segnalazione("RICEVUTA", "Ricevuta non disponibile per questo pagamento.");
        }
        List<String> lines = new ArrayList<>();
        lines.add("INPS - Ricevuta di pagamento rate");
        lines.add("Transazione " + order.transazione + " del " + order.incasso.toLocalDate());
        for (String[] rata : order.rate) lines.add("Pratica " + rata[1] + " rata " + rata[2] + ": " + rata[3] + " Euro");
        lines.add(String.format(Locale.ITALY, "Totale: %.2f Euro", order.total()));
        String b64 = Base64.getEncoder().encodeToString(pdf(lines));
        return Response.xml(new Xml().open("risposta").open("RicevutaPagamento").leaf("filePDF", b64)
                .open("Ritorno").leaf("string", "0").leaf("string", "OK").close("Ritorno")
                .close("RicevutaPagamento").close("risposta").toString());
    }

    // ---------------------------------------------------------------- transferable quota

    static Response quotaDescrizione() {
        return Response.xml(new Xml().open("quotacedibile").open("descrizioneServizio")
                .leaf("titolo", "Quota cedibile")
                .leaf("descrizione", "<p>Il servizio calcola la quota della pensione che puoi cedere per un prestito "
                        + "(cessione del quinto) e mostra gli istituti convenzionati con l'INPS.</p>")
                .close("descrizioneServizio").close("quotacedibile").toString());
    }

    static Response quotaConvenzionati() {
        Xml x = new Xml().open("quotacedibile").open("convenzionati");
        for (String[] c : records("p8_quota.txt", "CONVENZIONATO")) {
            x.open("convenzionato").leaf("partitaIva", c[1]).leaf("denominazione", c[2]).close("convenzionato");
        }
        return Response.xml(x.close("convenzionati").close("quotacedibile").toString());
    }

    static Response quotaCedibile(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        for (String[] p : records("p8_quota.txt", "PENSIONE")) {
            if (!p[1].equals(user)) continue;
            double quota = Math.max(0, Double.parseDouble(p[2]) / 5 - Double.parseDouble(p[3]));
            return Response.xml(new Xml().open("quotacedibile").leaf("titolo", "Quota cedibile mensile")
                    .leaf("importoQuotaCedibile", String.format(Locale.ITALY, "%.2f", quota))
                    .leaf("testoAvvertenze", "L'importo è calcolato sulla pensione netta di "
                            + String.format(Locale.ITALY, "%.2f", Double.parseDouble(p[2]))
                            + " Euro al netto delle trattenute in corso e può variare.")
                    .close("quotacedibile").toString());
        }
        return Response.segnalazione("NOPENSIONE", "Non risultano pensioni a tuo nome su cui calcolare la quota cedibile.");
    }

    // ---------------------------------------------------------------- RED EST

    static Response redestCampagne(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        Xml x = new Xml().open("GetCampagneSoggettoCoinvolto").open("Campagne");
        for (String[] c : records("p8_redest.txt", "CAMPAGNA")) {
            if (!c[1].equals(user)) continue;
            x.open("Campagna").leaf("IdCampagna", c[2]).leaf("AnnoCampagna", c[3]).leaf("AnnoReddituale", c[4])
                    .leaf("Attiva", c[5]).leaf("SoggettoCoinvolto", c[6]).leaf("RedEstRientrato", c[7])
                    .leaf("Procedura", c[8]).leaf("MessaggioUtenteInteressatoCampagna", c[9])
                    .leaf("MessaggioUtenteDichiarazioneCampagna", c[10]).close("Campagna");
        }
        return Response.xml(x.close("Campagne").close("GetCampagneSoggettoCoinvolto").toString());
    }

    /** The news that are published. */
    static Response redestNews() {
        Xml x = new Xml().open("GetNews");
        for (String[] n : records("p8_redest.txt", "NEWS")) {
            if (!"true".equals(n[6])) continue;
            x.open("News").leaf("IdNews", n[1]).leaf("Attiva", n[2]).leaf("CodiceEnte", n[3]).leaf("DataDa", n[4])
                    .leaf("DataAl", n[5]).leaf("Pubblicata", n[6]).leaf("Testo", n[7]).close("News");
        }
        return Response.xml(x.close("GetNews").toString());
    }

    static Response redestAnagrafica(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String[] names = {"Cittadinanza", "CodiceFiscale", "Cognome", "Nome", "ComuneDiNascita", "ProvinciaNascita",
            "DataNascita", "Sesso", "StatoCivile", "TipoSoggetto", "ProvinciaResidenza", "NazioneResidenza",
            "ComuneResidenza", "Indirizzo", "IdSoggettoInCampagna"};
        for (String[] a : records("p8_redest.txt", "ANAGRAFICA")) {
            if (!a[1].equals(user)) continue;
            Xml x = new Xml().open("GetAnagraficaCittadino");
            for (int i = 0; i < names.length; i++) x.leaf(names[i], a[i + 2]);
            return Response.xml(x.close("GetAnagraficaCittadino").toString());
        }
        return Response.segnalazione("NOANAGRAFICA", "Dati anagrafici non disponibili.");
    }

    /** The incomes of the campaign asked for, grouped under the family member they belong to. */
    static Response redestDettaglio(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String anno = r.field("annoCampagna");
        boolean known = false;
        for (String[] c : records("p8_redest.txt", "CAMPAGNA")) known |= c[1].equals(user) && c[3].equals(anno);
        if (!known) return Response.segnalazione("CAMPAGNA", "Campagna " + anno + " non trovata.");
        Xml x = new Xml().open("GetDettaglioCampagna");
        for (String ruolo : new String[] {"Titolare", "Coniuge", "PrimoFiglio", "SecondoFiglio", "TerzoFiglio", "QuartoFiglio", "QuintoFiglio"}) {
            StringBuilder inner = new StringBuilder();
            for (String[] p : records("p8_redest.txt", "PENSIONE")) {
                if (!p[1].equals(user) || !p[2].equals(anno) || !p[3].equals(ruolo)) continue;
                Xml px = new Xml().open("Pensione").leaf("Id", p[4]).leaf("Categoria", p[5]).leaf("Matricola", p[6])
                        .leaf("Certificato", p[7]).leaf("DataDecorrenzaMeseAnno", p[8]).leaf("EnteEstero", p[9])
                        .leaf("EnteItaliano", p[10]).leaf("Importo", p[11]).leaf("IsNuova", p[12]).leaf("Mesi", p[13])
                        .leaf("Nazione", p[14]).leaf("Sede", p[15]).leaf("Tipo", p[16]).close("Pensione");
                inner.append(fragment(px));
            }
            for (String[] a : records("p8_redest.txt", "ALTRO")) {
                if (!a[1].equals(user) || !a[2].equals(anno) || !a[3].equals(ruolo)) continue;
                Xml ax = new Xml().open("AltroReddito").leaf("IdTipoReddito", a[4]).leaf("ImportoEstero", a[5])
                        .leaf("ImportoItalia", a[6]).leaf("NumeroBimenstre", a[7]).leaf("TipoReddito", a[8]).close("AltroReddito");
                inner.append(fragment(ax));
            }
            for (String[] l : records("p8_redest.txt", "LAVORO")) {
                if (!l[1].equals(user) || !l[2].equals(anno) || !l[3].equals(ruolo)) continue;
                Xml lx = new Xml().open("Anno").text(l[4]).close("Anno").open("ImportoLavoro").leaf("ImportoItalia", l[5])
                        .leaf("DalItaliano", l[6]).leaf("AlItaliano", l[7]).leaf("ImportoEstero", l[8])
                        .leaf("DalEstero", l[9]).leaf("AlEstero", l[10]).leaf("NumeroBimenstre", l[11]).close("ImportoLavoro");
                inner.append(fragment(lx));
            }
            if (inner.length() > 0) x.open(ruolo).raw(inner.toString()).close(ruolo);
        }
        return Response.xml(x.close("GetDettaglioCampagna").toString());
    }

    /** An Xml built on its own, without its XML declaration, to nest in another. */
    static String fragment(Xml x) {
        String s = x.toString();
        return s.substring(s.indexOf("?>") + 2);
    }
}
