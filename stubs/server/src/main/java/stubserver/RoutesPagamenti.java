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
 * Payments: instalment payments (pagamenti RRR: help page, the user's practices, their unpaid
 * instalments, the virtual POS page, outcome and receipt). Practices and instalments come from
 * {@code pagamenti/rrr.txt}; payment sessions, orders and paid instalments are kept in the server's
 * store, so an instalment paid is no longer offered and its receipt is the one of that order.
 * Transferable pension quota: the service description, the lenders with an agreement and the quota
 * computed from the user's pension in {@code pagamenti/quota.txt} (a fifth of the net monthly
 * amount, less the deductions already running). RED EST: the user's campaigns, the published news,
 * the user's personal data and a campaign's incomes by family member, from
 * {@code pagamenti/redest.txt}.
 */
public final class RoutesPagamenti {
    private RoutesPagamenti() {}

    private static final String RRR_SESSIONS = "pagamenti.rrr.sessions";
    private static final String RRR_ORDERS = "pagamenti.rrr.orders";
    private static final String RRR_PAID = "pagamenti.rrr.paid";

    public static void register(StubServer s) {
        s.endpoint("/endpoint_pagamenti_aiuto", RoutesPagamenti::rrrAiuto);
        s.endpoint("/endpoint_pagamenti_elenco_tortalia", RoutesPagamenti::rrrTortalia);
        s.endpoint("/endpoint_pagamenti_elenco_rate", RoutesPagamenti::rrrRate);
        s.endpoint("/endpoint_pagamenti_pagamento_rate", RoutesPagamenti::rrrPagamento);
        s.endpoint("/pos_virtuale_rrr", RoutesPagamenti::rrrPosPage);
        s.endpoint("/pos_virtuale_rrr/paga", RoutesPagamenti::rrrPosPay);
        s.endpoint("/endpoint_pagamenti_esito_pagamento", RoutesPagamenti::rrrEsito);
        s.endpoint("/endpoint_pagamenti_ricevuta_pagamento", RoutesPagamenti::rrrRicevuta);
        s.endpoint("/endpoint_quota_cedibile_descrizione_servizio", r -> quotaDescrizione());
        s.endpoint("/endpoint_quota_cedibile_getlista_convenzionati", r -> quotaConvenzionati());
        s.endpoint("/endpoint_quota_cedibile_quote_cedibili", RoutesPagamenti::quotaCedibile);
        s.endpoint("/endpoint_redest_campagne_soggetto_coinvolto", RoutesPagamenti::redestCampagne);
        s.endpoint("/endpoint_redest_news", r -> redestNews());
        s.endpoint("/endpoint_redest_anagrafica_cittadino", RoutesPagamenti::redestAnagrafica);
        s.endpoint("/endpoint_redest_dettaglio_campagna", RoutesPagamenti::redestDettaglio);
        s.endpoint("/sgw_metodo_pagamenti_galmedex_get_descrizione", r -> galmedexDescrizione());
        s.gateway(GALMEDEX, "sgw_metodo_get_pagamenti_galmedex_lista_pagamenti", RoutesPagamenti::galmedexPagamenti);
        s.gateway(GALMEDEX, "sgw_metodo_get_pagamenti_galmedex_lista_pagamenti_cf", RoutesPagamenti::galmedexPagamenti);
        s.gateway(GALMEDEX, "sgw_metodo_get_gestione_mobile", RoutesPagamenti::galmedexCedolino);
        s.endpoint("/endpoint_pagamentild_informazioni", RoutesPagamenti::ldInformazioni);
        s.endpoint("/endpoint_pagamentild_rapportilavoroattivi", RoutesPagamenti::ldRapportiAttivi);
        s.endpoint("/endpoint_pagamentild_rapportolavoro", RoutesPagamenti::ldRapporto);
        s.endpoint("/endpoint_pagamentild_calcolocontributi", RoutesPagamenti::ldCalcoloContributi);
        s.endpoint("/endpoint_pagamentild_creacarrello", RoutesPagamenti::ldCreaCarrello);
        s.endpoint("/pagopa_ld", RoutesPagamenti::ldPosPage);
        s.endpoint("/pagopa_ld/paga", RoutesPagamenti::ldPosPay);
        s.endpoint("/endpoint_pagamentild_esitopagamento", RoutesPagamenti::ldEsito);
        s.endpoint("/endpoint_pagamentild_annullacarrello", RoutesPagamenti::ldAnnullaCarrello);
    }

    /** A cart of the payment service: the quarter it pays, its state, the session of its page. */
    static final class LdCarrello {
        final String id = UUID.randomUUID().toString().substring(0, 16).toUpperCase(Locale.ROOT);
        final String sessione = UUID.randomUUID().toString().replace("-", "");
        final String user, rapporto, anno, trimestre, importo, causale;
        final LocalDateTime creazione = LocalDateTime.now();
        LocalDateTime incasso;
        String stato = "APERTO";
        LdCarrello(String user, String rapporto, String anno, String trimestre, String importo, String causale) {
            this.user = user; this.rapporto = rapporto; this.anno = anno; this.trimestre = trimestre;
            this.importo = importo; this.causale = causale;
        }
        String chiave() { return rapporto + "/" + anno + "/" + trimestre; }
    }

    static final String LD_CARTS = "pagamenti.ld.carts";

    /** The value of "name":"value" in the JSON text the app sends (jsonBollettini), or null. */
    static String json(String text, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Opens a cart for the quarter's payment slip (jsonBollettini) and gives the payment page's address. */
    static Response ldCreaCarrello(Request r) {
        String user = ldUser(r);
        if (user == null) return ldTokenInvalid();
        String rapporto = r.field("codiceRapportoLavoro");
        if (ldRapportoOf(user, rapporto) == null) return ldRapportoUnknown(r);
        String bollettini = String.valueOf(r.field("jsonBollettini"));
        String anno = json(bollettini, "anno"), trimestre = json(bollettini, "numeroTrimestre");
        String importo = json(bollettini, "importoTotale");
        if (anno == null || trimestre == null || importo == null) {
            return Response.segnalazione("PARAM", "Bollettino da pagare non indicato.");
        }
        if (map(r, LD_PAID).containsKey(rapporto + "/" + anno + "/" + trimestre)) {
            return Response.segnalazione("PAGATO", "I contributi del " + trimestre + "° trimestre " + anno + " risultano gia' pagati.");
        }
        LdCarrello c = new LdCarrello(user, rapporto, anno, trimestre, importo, String.valueOf(json(bollettini, "causale")));
        RoutesPagamenti.<LdCarrello>map(r, LD_CARTS).put(c.sessione, c);
        Xml x = new Xml().open("pagamentild").leaf("identificativoCarrello", c.id).leaf("statoCarrello", c.stato)
                .leaf("numeroPagamenti", "1").leaf("importoTotale", importo).leaf("modelloPagamento", "1")
                .leaf("dataCreazione", c.creazione.toLocalDate().toString())
                .open("Pagamento").leaf("causale", c.causale).leaf("codiceFiscale", user).leaf("importo", importo)
                .leaf("tipoPagamento", "LD").leaf("codicePratica", rapporto).close("Pagamento");
        dateParts(x, "dataPreincasso", c.creazione);
        x.leaf("idSessione", c.sessione)
                .leaf("urlRedirect", selfUrl() + "/pagopa_ld?idSession=" + c.sessione)
                .leaf("urlReturn", selfUrl() + "/pagopa_ld/ritorno")
                .leaf("codiceEsito", "0000");
        return Response.xml(x.close("pagamentild").toString());
    }

    static LdCarrello ldCarrello(Request r, String field) {
        String key = String.valueOf(r.field(field));
        return RoutesPagamenti.<LdCarrello>map(r, LD_CARTS).get(key);
    }

    /** The payment service's page for the cart (the WebView loads it). */
    static Response ldPosPage(Request r) {
        LdCarrello c = ldCarrello(r, "idSession");
        String body = c == null ? "<p>Carrello non trovato</p>"
                : "<h3>pagoPA</h3><p>" + c.causale + ": " + c.importo + " Euro</p><a href=\"" + selfUrl()
                + "/pagopa_ld/paga?idSession=" + c.sessione + "\">Paga</a>";
        return Response.bytes("text/html; charset=UTF-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Pays the cart and leads back to the return address with the outcome the app watches for. */
    static Response ldPosPay(Request r) {
        // Any open cart is marked paid by this request alone, with no payment details asked and no
        // way for the payment to fail. pagoPA is different: there the payer enters a card or
        // account, and the payment can be refused. Here the outcome is KO only when the session
        // names no cart or the cart was cancelled. A cart already paid gives OK again.
        LdCarrello c = ldCarrello(r, "idSession");
        if (c != null && c.incasso == null && "APERTO".equals(c.stato)) {
            c.incasso = LocalDateTime.now();
            c.stato = "PAGATO";
            RoutesPagamenti.<String>map(r, LD_PAID).put(c.chiave(), c.id);
        }
        String url = selfUrl() + "/pagopa_ld/ritorno?idSession=" + (c == null ? "" : c.sessione)
                + "&idDominio=80078750587&esito=" + (c != null && "PAGATO".equals(c.stato) ? "OK" : "KO");
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head><body></body></html>";
        return Response.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The outcome of the cart paid in session idSessione. */
    static Response ldEsito(Request r) {
        String user = ldUser(r);
        if (user == null) return ldTokenInvalid();
        LdCarrello c = ldCarrello(r, "idSessione");
        if (c == null || !c.user.equals(user)) return Response.segnalazione("CARRELLO", "Nessun pagamento per questa sessione.");
        if (c.incasso == null) return Response.segnalazione("CARRELLO", "Il pagamento non e' stato completato.");
        Xml x = new Xml().open("pagamentild").leaf("idTransazioneINPS", c.id).leaf("importoTransazione", c.importo)
                .leaf("importoCommissioni", "0,00").leaf("esitoTransazione", "OK").leaf("causale", c.causale)
                .leaf("codiceFiscale", c.user).leaf("codicePratica", c.rapporto).leaf("beneficiarioPagamento", "INPS");
        String[] parti = {"anno", "mese", "giorno", "ore", "minuti", "secondi"};
        int[] valori = {c.incasso.getYear(), c.incasso.getMonthValue(), c.incasso.getDayOfMonth(), c.incasso.getHour(),
                c.incasso.getMinute(), c.incasso.getSecond()};
        for (int i = 0; i < parti.length; i++) x.leaf("dataIncasso_" + parti[i], String.format("%02d", valori[i]));
        return Response.xml(x.close("pagamentild").toString());
    }

    /** Cancels an open cart (idCarrello) of the token's user. */
    static Response ldAnnullaCarrello(Request r) {
        String user = ldUser(r);
        if (user == null) return ldTokenInvalid();
        for (LdCarrello c : RoutesPagamenti.<LdCarrello>map(r, LD_CARTS).values()) {
            if (!c.id.equals(r.field("idCarrello")) || !c.user.equals(user)) continue;
            if (!"APERTO".equals(c.stato)) {
                return Response.segnalazione("CARRELLO", "Il carrello " + c.id + " non puo' essere annullato: stato " + c.stato + ".");
            }
            c.stato = "ANNULLATO";
            return Response.xml(new Xml().open("pagamentild").leaf("codiceEsito", "0000").close("pagamentild").toString());
        }
        return Response.segnalazione("CARRELLO", "Carrello " + r.field("idCarrello") + " non trovato.");
    }

    // ---------------------------------------------------------------- domestic-work contributions (LD)

    static final String LD_TOKENS = "pagamenti.ld.tokens";
    static final String LD_PAID = "pagamenti.ld.paid";

    /** The employer of the session whose token the request carries, or null. */
    static String ldUser(Request r) {
        String token = r.field("token");
        return token == null ? null : RoutesPagamenti.<String>map(r, LD_TOKENS).get(token);
    }

    static Response ldTokenInvalid() {
        return Response.segnalazione("TOKEN", "Sessione del servizio non valida o scaduta: riaccedi al servizio.");
    }

    /** The help page asked for (idInformazione) and a new service token for the logged user. */
    static Response ldInformazioni(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        if (!"IG001".equals(r.field("idInformazione"))) {
            return Response.segnalazione("PARAM", "Informazione non disponibile: " + r.field("idInformazione"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        RoutesPagamenti.<String>map(r, LD_TOKENS).put(token, user);
        return Response.xml(new Xml().open("pagamentild").leaf("informazione",
                "Con questo servizio il datore di lavoro domestico calcola i contributi dovuti per ogni trimestre "
                        + "e li paga online con pagoPA.")
                .leaf("token", token).close("pagamentild").toString());
    }

    /** The employer and the active work relations of the token's user. */
    static Response ldRapportiAttivi(Request r) {
        String user = ldUser(r);
        if (user == null) return ldTokenInvalid();
        Xml x = new Xml().open("pagamentild");
        for (String[] d : records("pagamenti/ld.txt", "DATORE")) {
            if (d[1].equals(user)) {
                x.open("datoreLavoro").leaf("codiceFiscale", d[2]).leaf("cognome", d[3]).leaf("nome", d[4]).close("datoreLavoro");
            }
        }
        x.open("RapportiLavoroAttivi");
        int n = 0;
        for (String[] p : records("pagamenti/ld.txt", "RAPPORTO")) {
            if (!p[1].equals(user) || !p[4].isEmpty()) continue;
            n++;
            x.open("rapportiLavoro").leaf("codiceRapporto", p[2]).leaf("dataInizioRapporto", p[3])
                    .open("lavoratore").leaf("codiceFiscale", p[5]).leaf("cognome", p[6]).leaf("nome", p[7]).close("lavoratore")
                    .open("sedeInps").leaf("codice", p[8]).leaf("descrizione", p[9]).close("sedeInps").close("rapportiLavoro");
        }
        if (n == 0) return Response.segnalazione("NODATA", "Non risultano rapporti di lavoro domestico attivi.");
        return Response.xml(x.close("RapportiLavoroAttivi").leaf("token", r.field("token")).close("pagamentild").toString());
    }

    /** The token user's relation codiceRapportoLavoro, or null. */
    static String[] ldRapportoOf(String user, String codice) {
        for (String[] p : records("pagamenti/ld.txt", "RAPPORTO")) if (p[1].equals(user) && p[2].equals(codice)) return p;
        return null;
    }

    static Response ldRapportoUnknown(Request r) {
        return Response.segnalazione("RAPPORTO", "Il rapporto di lavoro " + r.field("codiceRapportoLavoro")
                + " non risulta tra i tuoi rapporti di lavoro domestico.");
    }

    /** One relation of the token's user, with its employer, dates (day, month, year) and worker. */
    static Response ldRapporto(Request r) {
        String user = ldUser(r);
        if (user == null) return ldTokenInvalid();
        String[] p = ldRapportoOf(user, r.field("codiceRapportoLavoro"));
        if (p == null) return ldRapportoUnknown(r);
        Xml x = new Xml().open("pagamentild");
        for (String[] d : records("pagamenti/ld.txt", "DATORE")) {
            if (d[1].equals(user)) {
                x.open("datoreLavoro").leaf("codiceFiscale", d[2]).leaf("cognome", d[3]).leaf("nome", d[4]).close("datoreLavoro");
            }
        }
        x.open("rapportoLavoro").leaf("codiceRapporto", p[2]);
        String[] inizio = p[3].split("/");
        x.open("dataInizioRapporto").leaf("giorno", inizio[0]).leaf("mese", inizio[1]).leaf("anno", inizio[2]).close("dataInizioRapporto");
        if (!p[4].isEmpty()) {
            String[] fine = p[4].split("/");
            x.open("dataFineRapporto").leaf("giorno", fine[0]).leaf("mese", fine[1]).leaf("anno", fine[2]).close("dataFineRapporto");
        }
        x.open("lavoratore").leaf("codiceFiscale", p[5]).leaf("cognome", p[6]).leaf("nome", p[7]).close("lavoratore");
        return Response.xml(x.close("rapportoLavoro").close("pagamentild").toString());
    }

    static String euro(double v) {
        return String.format(Locale.ITALY, "%.2f", v);
    }

    static double number(String s) {
        return Double.parseDouble(s.replace(".", "").replace(',', '.'));
    }

    /**
     * The contributions of one quarter (anno, numeroTrimestre) of the relation: every week of the
     * quarter's three months that the relation covers is payable, unless already paid; the amount is
     * hours x weeks x the hourly contribution of the pay band, plus the association fee if any.
     */
    static Response ldCalcoloContributi(Request r) {
        String user = ldUser(r);
        if (user == null) return ldTokenInvalid();
        String[] p = ldRapportoOf(user, r.field("codiceRapportoLavoro"));
        if (p == null) return ldRapportoUnknown(r);
        int anno, trimestre;
        try {
            anno = Integer.parseInt(r.field("anno"));
            trimestre = Integer.parseInt(r.field("numeroTrimestre"));
        } catch (NumberFormatException e) {
            return Response.segnalazione("PARAM", "Anno o trimestre non validi.");
        }
        if (trimestre < 1 || trimestre > 4) return Response.segnalazione("PARAM", "Trimestre non valido: " + trimestre);
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate inizioTrim = LocalDate.of(anno, trimestre * 3 - 2, 1);
        LocalDate fineTrim = inizioTrim.plusMonths(3).minusDays(1);
        LocalDate inizioRapp = LocalDate.parse(p[3], f);
        LocalDate fineRapp = p[4].isEmpty() ? LocalDate.MAX : LocalDate.parse(p[4], f);
        if (inizioRapp.isAfter(fineTrim) || fineRapp.isBefore(inizioTrim)) {
            return Response.segnalazione("PERIODO", "Il rapporto di lavoro non e' attivo nel " + trimestre + "° trimestre " + anno + ".");
        }
        if (inizioTrim.isAfter(LocalDate.now())) {
            return Response.segnalazione("PERIODO", "Il " + trimestre + "° trimestre " + anno + " non e' ancora iniziato.");
        }
        Map<String, String> paid = map(r, LD_PAID);
        boolean pagato = paid.containsKey(p[2] + "/" + anno + "/" + trimestre);
        int ore = Integer.parseInt(p[10]);
        double paga = number(p[11]);
        double orario = 0;
        if (ore > 24) {
            orario = Double.parseDouble(records("pagamenti/ld.txt", "TARIFFA24").get(0)[1]);
        } else {
            for (String[] t : records("pagamenti/ld.txt", "TARIFFA")) {
                if (paga <= Double.parseDouble(t[1])) { orario = Double.parseDouble(t[2]); break; }
            }
        }
        Xml x = new Xml().open("pagamentild");
        if (!p[12].isEmpty()) {
            String[] a = p[12].split(";");
            x.open("associazione").leaf("codice", a[0]).leaf("denominazione", a[1]).close("associazione");
        }
        x.open("trimestre").leaf("anno", String.valueOf(anno)).leaf("numeroTrimestre", String.valueOf(trimestre))
                .leaf("dataInizioTrimestre", inizioTrim.format(f)).leaf("dataFineTrimestre", fineTrim.format(f));
        String[] mesi = {"settimanePrimoMese", "settimaneSecondoMese", "settimaneTerzoMese"};
        int settimane = 0, numero = 0;
        // Weeks run Sunday to Saturday; a week belongs to the month of its Sunday.
        LocalDate domenica = inizioTrim.minusDays(inizioTrim.getDayOfWeek().getValue() % 7);
        if (domenica.isBefore(inizioTrim)) domenica = domenica.plusWeeks(1);
        for (; !domenica.isAfter(fineTrim); domenica = domenica.plusWeeks(1)) {
            int mese = domenica.getMonthValue() - inizioTrim.getMonthValue();
            LocalDate sabato = domenica.plusDays(6);
            String stato;
            if (pagato) stato = "SETTIMANA_PRECEDENTEMENTE_PAGATA";
            else if (sabato.isBefore(inizioRapp) || domenica.isAfter(fineRapp)) stato = "SETTIMANA_NON_PAGABILE";
            else { stato = "SETTIMANA_SELEZIONATA_PER_PAGAMENTO"; settimane++; }
            x.open(mesi[mese]).leaf("numeroSettimana", String.valueOf(++numero))
                    .leaf("dataInizioSettimana", domenica.format(f)).leaf("dataFineSettimana", sabato.format(f))
                    .leaf("statoSettimana", stato).close(mesi[mese]);
        }
        x.close("trimestre");
        double contributi = Math.round(ore * settimane * orario * 100) / 100.0;
        double quota = p[12].isEmpty() ? 0 : Math.round(ore * settimane
                * Double.parseDouble(records("pagamenti/ld.txt", "QUOTA_ASSOCIATIVA").get(0)[1]) * 100) / 100.0;
        LocalDate scadenza = fineTrim.plusDays(10);
        x.leaf("causale", "RTM" + trimestre + anno)
                .leaf("codeLine", p[2] + anno + trimestre + String.format("%08d", Math.round((contributi + quota) * 100)))
                .leaf("dataScadenza", scadenza.format(f))
                .leaf("importoQuamevel", euro(contributi)).leaf("importoQuotaAssociativa", euro(quota))
                .leaf("importoSanzioni", euro(0)).leaf("importoTotale", euro(contributi + quota))
                .leaf("oreRetribuzione", String.valueOf(ore)).leaf("retribuzioneOrariaEffettiva", p[11])
                .leaf("cuaf", "S").leaf("trimestreConcluso", fineTrim.isBefore(LocalDate.now()) ? "S" : "N");
        x.open("inps").open("esitoRequest").leaf("codiceEsito", pagato ? "0002" : "0000")
                .leaf("dataRicezioneRequest", LocalDate.now().format(f)).leaf("dataInvioResponse", LocalDate.now().format(f))
                .close("esitoRequest").close("inps");
        return Response.xml(x.close("pagamentild").toString());
    }

    // ---------------------------------------------------------------- pension payments (Galmedex)

    static final String GALMEDEX = "sgw_servizio_pagamenti_galmedex";

    /** The service description, in the shape the shared description handler reads. */
    static Response galmedexDescrizione() {
        return Response.xml(new Xml().open("DisoccAgricola").leaf("titolo", "Pagamenti cedolini")
                .leaf("informazioni", "Il servizio mostra i pagamenti della tua pensione: importo, data valuta, "
                        + "modalita di pagamento, e il cedolino di ogni mese.")
                .close("DisoccAgricola").toString());
    }

    /** The user's payments, newest first; the ones of the year asked for when Parametri names one. */
    static Response galmedexPagamenti(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String anno = r.param("anno");
        Xml x = new Xml().open("Pagamenti");
        int n = 0;
        for (String[] p : records("pagamenti/galmedex.txt", "PAGAMENTO")) {
            if (!p[1].equals(user) || (anno != null && !anno.isEmpty() && !p[3].equals(anno))) continue;
            n++;
            x.open("Pagamento").leaf("id", p[2]).leaf("codiceFiscale", user).leaf("anno", p[3]).leaf("mese", p[4])
                    .leaf("dataValuta", p[5]).leaf("importo", p[6]).leaf("codiceCausalePagamento", p[7])
                    .leaf("descrizioneCausalePagamento", p[8]).leaf("chiaveMandato", p[9])
                    .leaf("codiceModalitaPagamento", p[10]).leaf("descrizioneModalitaPagamento", p[11])
                    .leaf("abi", p[12]).leaf("cab", p[13]).leaf("descrizioneFiliale", p[14])
                    .leaf("ragioneSocialeBilancio", p[15]).leaf("note", p[16]).close("Pagamento");
        }
        if (n == 0) {
            return Response.segnalazione("NODATA", anno == null || anno.isEmpty()
                    ? "Non risultano pagamenti a tuo nome." : "Non risultano pagamenti a tuo nome nel " + anno + ".");
        }
        return Response.xml(x.close("Pagamenti").toString());
    }

    /** The payslip of the user's payment named by anno, mese and mandatoPagamento, as a PDF. */
    static Response galmedexCedolino(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        for (String[] p : records("pagamenti/galmedex.txt", "PAGAMENTO")) {
            if (!p[1].equals(user) || !p[9].equals(r.param("mandatoPagamento"))) continue;
            byte[] pdf = pdf(List.of("Cedolino della pensione " + p[4] + "/" + p[3], "Codice fiscale: " + user,
                    p[8] + ": Euro " + p[6], "Data valuta: " + p[5], p[11]));
            return Response.xml(new Xml().open("Torvetro").open("Documento").leaf("nome", "cedolino_" + p[3] + p[4] + ".pdf")
                    .leaf("contenuto", Base64.getEncoder().encodeToString(pdf)).close("Documento").close("Torvetro").toString());
        }
        return Response.segnalazione("NODATA", "Cedolino non trovato per il mandato " + r.param("mandatoPagamento") + ".");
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
        return Response.xml(new Xml().open("pagamentirrr").leaf("aiuto", Data.text("pagamenti/rrr_aiuto.txt").strip())
                .close("pagamentirrr").toString());
    }

    /** The insured person and their practices; opens a payment session the next calls name. */
    static Response rrrTortalia(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String[] assicurato = null;
        for (String[] a : records("pagamenti/rrr.txt", "ASSICURATO")) if (a[1].equals(user)) assicurato = a;
        if (assicurato == null) {
            return Response.segnalazione("NODATA", "Non risultano pratiche di pagamento rateale a tuo nome.");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        RoutesPagamenti.<RrrSession>map(r, RRR_SESSIONS).put(sessionId, new RrrSession(user));
        Xml x = new Xml().open("pagamentirrr").leaf("idSessione", sessionId).open("assicurato")
                .leaf("codiceFiscale", assicurato[2]).leaf("cognome", assicurato[3]).leaf("nome", assicurato[4]);
        dateParts(x, "dataNascita", day(assicurato[5]));
        x.leaf("provincia", assicurato[6]).leaf("comune", assicurato[7]).leaf("indirizzo", assicurato[8])
                .leaf("cap", assicurato[9]).close("assicurato").open("tortalia");
        for (String[] p : records("pagamenti/rrr.txt", "PRATICA")) {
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
        return id == null ? null : RoutesPagamenti.<RrrSession>map(r, RRR_SESSIONS).get(id);
    }

    /** The instalments of the practice asked for that are not paid yet. */
    static Response rrrRate(Request r) {
        RrrSession session = session(r);
        if (session == null) return Response.segnalazione("SESSIONE", "Sessione di pagamento non valida o scaduta.");
        String pratica = r.field("numeroPratica");
        boolean own = false;
        for (String[] p : records("pagamenti/rrr.txt", "PRATICA")) own |= p[1].equals(session.user) && p[2].equals(pratica);
        if (!own) return Response.segnalazione("PRATICA", "La pratica " + pratica + " non risulta tra le tue pratiche.");
        session.pratica = pratica;
        Map<String, String> paid = map(r, RRR_PAID);
        Xml x = new Xml().open("pagamentirrr").open("rate");
        int open = 0;
        for (String[] rata : records("pagamenti/rrr.txt", "RATA")) {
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
            for (String[] rata : records("pagamenti/rrr.txt", "RATA")) {
                if (rata[1].equals(session.pratica) && rata[6].equals(codeLine)) found = rata;
            }
            if (found == null) return Response.segnalazione("RATA", "Rata non trovata: " + codeLine);
            if (paid.containsKey(codeLine)) return Response.segnalazione("RATA", "La rata " + found[2] + " risulta già pagata.");
            chosen.add(found);
        }
        if (chosen.isEmpty()) return Response.segnalazione("RATA", "Selezionare almeno una rata.");
        String sessionId = r.field("idSessione");
        RrrOrder order = new RrrOrder(sessionId, chosen);
        RoutesPagamenti.<RrrOrder>map(r, RRR_ORDERS).put(sessionId, order);
        Xml x = new Xml().open("pagamentirrr")
                .leaf("urlPosVirtuale", selfUrl() + "/pos_virtuale_rrr?idSessione=" + sessionId);
        dateParts(x, "dataPreincasso", order.preIncasso);
        return Response.xml(x.close("pagamentirrr").toString());
    }

    /** The virtual POS page (the payment service's own, here a plain form). */
    static Response rrrPosPage(Request r) {
        RrrOrder order = RoutesPagamenti.<RrrOrder>map(r, RRR_ORDERS).get(String.valueOf(r.field("idSessione")));
        if (order == null) return Response.bytes("text/html; charset=UTF-8", "<html><body>Ordine non trovato</body></html>".getBytes(StandardCharsets.UTF_8));
        String html = "<html><body><h3>POS virtuale</h3><p>Importo: " + String.format(Locale.ITALY, "%.2f", order.total())
                + " Euro</p><a href=\"" + selfUrl() + "/pos_virtuale_rrr/paga?idSessione=" + order.sessionId
                + "\">Paga</a></body></html>";
        return Response.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Pays the order and leads to the receipt address the app watches for (RicevutaOK). */
    static Response rrrPosPay(Request r) {
        String sessionId = String.valueOf(r.field("idSessione"));
        RrrOrder order = RoutesPagamenti.<RrrOrder>map(r, RRR_ORDERS).get(sessionId);
        String outcome = order == null ? "RicevutaKO" : "RicevutaOK";
        if (order != null && order.incasso == null) {
            order.incasso = LocalDateTime.now();
            for (String[] rata : order.rate) RoutesPagamenti.<String>map(r, RRR_PAID).put(rata[6], sessionId);
        }
        String url = selfUrl() + "/pos_virtuale_rrr/" + outcome + "?idSessione=" + sessionId;
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head><body></body></html>";
        return Response.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Response rrrEsito(Request r) {
        RrrOrder order = RoutesPagamenti.<RrrOrder>map(r, RRR_ORDERS).get(String.valueOf(r.field("idSessione")));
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
        RrrOrder order = RoutesPagamenti.<RrrOrder>map(r, RRR_ORDERS).get(String.valueOf(r.field("orderNumber")));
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
        for (String[] c : records("pagamenti/quota.txt", "CONVENZIONATO")) {
            x.open("convenzionato").leaf("partitaIva", c[1]).leaf("denominazione", c[2]).close("convenzionato");
        }
        return Response.xml(x.close("convenzionati").close("quotacedibile").toString());
    }

    static Response quotaCedibile(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        for (String[] p : records("pagamenti/quota.txt", "PENSIONE")) {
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
        for (String[] c : records("pagamenti/redest.txt", "CAMPAGNA")) {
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
        for (String[] n : records("pagamenti/redest.txt", "NEWS")) {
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
        for (String[] a : records("pagamenti/redest.txt", "ANAGRAFICA")) {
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
        for (String[] c : records("pagamenti/redest.txt", "CAMPAGNA")) known |= c[1].equals(user) && c[3].equals(anno);
        if (!known) return Response.segnalazione("CAMPAGNA", "Campagna " + anno + " non trovata.");
        Xml x = new Xml().open("GetDettaglioCampagna");
        for (String ruolo : new String[] {"Titolare", "Coniuge", "PrimoFiglio", "SecondoFiglio", "TerzoFiglio", "QuartoFiglio", "QuintoFiglio"}) {
            StringBuilder inner = new StringBuilder();
            for (String[] p : records("pagamenti/redest.txt", "PENSIONE")) {
                if (!p[1].equals(user) || !p[2].equals(anno) || !p[3].equals(ruolo)) continue;
                Xml px = new Xml().open("Pensione").leaf("Id", p[4]).leaf("Categoria", p[5]).leaf("Matricola", p[6])
                        .leaf("Certificato", p[7]).leaf("DataDecorrenzaMeseAnno", p[8]).leaf("EnteEstero", p[9])
                        .leaf("EnteItaliano", p[10]).leaf("Importo", p[11]).leaf("IsNuova", p[12]).leaf("Mesi", p[13])
                        .leaf("Nazione", p[14]).leaf("Sede", p[15]).leaf("Tipo", p[16]).close("Pensione");
                inner.append(fragment(px));
            }
            for (String[] a : records("pagamenti/redest.txt", "ALTRO")) {
                if (!a[1].equals(user) || !a[2].equals(anno) || !a[3].equals(ruolo)) continue;
                Xml ax = new Xml().open("AltroReddito").leaf("IdTipoReddito", a[4]).leaf("ImportoEstero", a[5])
                        .leaf("ImportoItalia", a[6]).leaf("NumeroBimenstre", a[7]).leaf("TipoReddito", a[8]).close("AltroReddito");
                inner.append(fragment(ax));
            }
            for (String[] l : records("pagamenti/redest.txt", "LAVORO")) {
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
