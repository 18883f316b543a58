/*
 * Each handler that register adds answers one path or gateway method and builds its XML reply with
 * Xml. Handlers that need a user return the notLogged reply when there is none. They filter the
 * rows that rows and owned read fresh from the data files on every request. Two maps per user live
 * in the request's data store: saved holds edited notification rows, which relations swaps in for
 * the file's rows by relation number. submitted holds birth-benefit applications added by
 * conferma_domanda, which the application list appends after the file's own rows.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Family: work-relation notification preferences, the family allowance (ANF)
 * applications of companies' (ANFAZ), domestic (ANFLD) and other (ANFGS) workers with their
 * details and documents, citizenship income (RdC), nursery bonus, birth benefit (britefen).
 * Lists come from data/famiglia/*.txt (one record a line, fields split by '|'; an owner "*" stands for
 * whoever is logged in) and are filtered by the logged user and the request's fields; changed
 * notification settings are kept in the server's store.
 */
final class RoutesFamiglia {
    private RoutesFamiglia() {}

    static final String ANFAZ = "sgw_servizio_consulta_dom_anf_aziende";
    static final String RDC = "sgw_servizio_reddito_cittadinanza";
    static final String BONUSNIDO = "sgw_servizio_bonusnido";
    static final String BRITEFEN = "sgw_servizio_britefen";
    static final String[][] DOCUMENTI = {{"ricevuta", "Ricevuta", "SCARICA_RICEVUTA"},
            {"riepilogo", "Riepilogo", "SCARICA_RIEPILOGO"}, {"accoglimento", "Accoglimento", "SCARICA_ACCOGLIMENTO"},
            {"reiezione", "Reiezione", "SCARICA_REIEZIONE"}};

    static void register(StubServer s) {
        // --- work-relation notifications (endpoint_gestionenotifiche_*)
        s.endpoint("/endpoint_gestionenotifiche_lista_servizi", r -> {
            Xml x = new Xml().open("gestioneNotifiche");
            for (String[] f : rows("notifiche_servizi.txt")) {
                x.open("Servizio").leaf("codice", f[0]).leaf("descrizione", f[1]).close("Servizio");
            }
            return Response.xml(x.close("gestioneNotifiche").toString());
        });
        s.endpoint("/endpoint_gestionenotifiche_descrizione_servizio", r -> {
            String[] lines = Data.text("famiglia/notifiche_descrizione.txt").split("\n", 2);
            return Response.xml(new Xml().open("NotificheLD").leaf("Titolo", lines[0].trim())
                    .leaf("DescrizioneServizio", lines.length > 1 ? lines[1].trim() : "")
                    .close("NotificheLD").toString());
        });
        s.endpoint("/endpoint_gestionenotifiche_lista_rapporti", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            List<String[]> mine = relations(r, user);
            Xml x = new Xml().open("NotificheLD");
            if (!mine.isEmpty()) {
                String[] d = mine.get(0);
                x.open("DatoreLavoro").leaf("CodiceFiscale", user).leaf("Cognome", d[2]).leaf("Nome", d[3])
                        .close("DatoreLavoro");
            }
            x.open("RapportiLavoro");
            for (String[] f : mine) {
                boolean active = "1".equals(f[8]) || "1".equals(f[10]) || "1".equals(f[12]);
                x.open("Rapporto").leaf("NumeroRapporto", f[0])
                        .open("Lavoratore").leaf("CodiceFiscale", f[4]).leaf("Cognome", f[5]).leaf("Nome", f[6])
                        .close("Lavoratore")
                        .leaf("NotificheAttive", active ? "1" : "0").close("Rapporto");
            }
            return Response.xml(x.close("RapportiLavoro").close("NotificheLD").toString());
        });
        s.endpoint("/endpoint_gestionenotifiche_notifiche_rapporto", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = relation(r, user, r.field("numeroRapporto"));
            if (f == null) return Response.segnalazione("ERR", "Rapporto di lavoro non trovato");
            return Response.xml(new Xml().open("NotificheLD")
                    .leaf("NumeroRapporto", f[0])
                    .open("DatoreLavoro").leaf("CodiceFiscale", user).leaf("Cognome", f[2]).leaf("Nome", f[3])
                    .close("DatoreLavoro")
                    .open("Lavoratore").leaf("CodiceFiscale", f[4]).leaf("Cognome", f[5]).leaf("Nome", f[6])
                    .close("Lavoratore")
                    .leaf("IndirizzoEmail", f[7]).leaf("NotificaEmail", f[8])
                    .leaf("IndirizzoPec", f[9]).leaf("NotificaPec", f[10])
                    .leaf("NumeroSms", f[11]).leaf("NotificaSms", f[12])
                    .close("NotificheLD").toString());
        });
        s.endpoint("/endpoint_gestionenotifiche_salva_notifiche", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String numero = r.field("numeroRapporto");
            String[] f = relation(r, user, numero);
            if (f == null) return Response.segnalazione("ERR", "Rapporto di lavoro non trovato");
            String[] changed = f.clone();
            String[][] fields = {{"indirizzoEmail", "7"}, {"notificaEmail", "8"}, {"indirizzoPec", "9"},
                    {"notificaPec", "10"}, {"numeroSms", "11"}, {"notificaSms", "12"}};
            for (String[] p : fields) {
                String v = r.field(p[0]);
                if (v != null) changed[Integer.parseInt(p[1])] = v;
            }
            // A channel switched on ("1") needs its address or number.
            if ("1".equals(changed[8]) && changed[7].isEmpty()
                    || "1".equals(changed[10]) && changed[9].isEmpty()
                    || "1".equals(changed[12]) && changed[11].isEmpty()) {
                return Response.segnalazione("AVV", "Indicare il recapito per ogni notifica attivata");
            }
            saved(r, user).put(numero, changed);
            return Response.xml(new Xml().open("NotificheLD").leaf("Esito", "1").close("NotificheLD").toString());
        });

        // --- ANF of companies' workers (gateway)
        s.gateway(ANFAZ, "sgw_dorrorel_metodo_get_descrizione_servizio", r -> Response.xml(new Xml()
                .open("AnfPagamentiAziende").leaf("Informazioni", Data.text("famiglia/anfaz_descrizione.txt").trim())
                .close("AnfPagamentiAziende").toString()));
        s.gateway(ANFAZ, "sgw_dorrorel_metodo_get_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("Domande");
            for (String[] f : owned("anfaz_domande.txt", user)) {
                x.open("DomandaType").leaf("id", f[1]).leaf("protocollo", f[2]).leaf("anno", f[3])
                        .leaf("dalreNex", f[9])
                        .open("richiedente").leaf("codiceFiscale", user).leaf("tipoRichiedente", f[8]).close("richiedente")
                        .open("Azienda").leaf("matricola", f[5]).leaf("descrizione", f[6])
                        .open("titolare").leaf("CFtitolare", f[7]).close("titolare").close("Azienda")
                        .leaf("Periodo", f[4]).close("DomandaType");
            }
            return Response.xml(x.close("Domande").toString());
        });

        s.gateway(ANFAZ, "sgw_dorrorel_metodo_get_dettaglio_dom", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = find(owned("anfaz_domande.txt", user), r.param("idDomanda"));
            if (f == null) return Response.segnalazione("ERR", "Domanda non trovata");
            String[] periodo = f[4].split(" - ");
            String xml = new String(dettaglio(user, f[1], f[2], f[3], isoDate(periodo[0]),
                    isoDate(periodo[periodo.length - 1]), f[8], f[10]).body(), StandardCharsets.UTF_8);
            // The company, state and office of an ANFAZ application go into the same DettaglioDomanda.
            String azienda = new Xml().open("Azienda").leaf("matricola", f[5]).leaf("descrizioneAzienda", f[6])
                    .open("titolare").leaf("codiceFiscale", f[7]).close("titolare").close("Azienda")
                    .leaf("dalreNex", f[9]).leaf("sedeINPS", "Roma Centro").toString().replaceFirst("^<\\?xml[^>]*>", "");
            return Response.xml(xml.replace("</DettaglioDomanda>", azienda + "</DettaglioDomanda>"));
        });
        for (String[] d : DOCUMENTI) {
            s.gateway(ANFAZ, "sgw_dorrorel_metodo_get_" + d[0], r -> {
                if (r.loggedUser() == null) return notLogged();
                String[] f = find(owned("anfaz_domande.txt", r.loggedUser()), r.param("idDomanda"));
                if (f == null) return Response.segnalazione("ERR", "Domanda non trovata");
                if (!List.of(f[10].split(",")).contains(d[2])) {
                    return Response.segnalazione("AVV", "Documento non disponibile per questa domanda");
                }
                return Response.xml(new Xml().open(d[1]).leaf("Nome", d[0] + "_" + f[1] + ".pdf")
                        .leaf("docStream", pdfBase64(d[1] + " domanda " + f[1] + " protocollo " + f[2]))
                        .close(d[1]).toString());
            });
        }

        // --- ANF of domestic workers (endpoint_consultazionedomandeanfld_get_*)
        s.endpoint("/endpoint_consultazionedomandeanfld_get_informazioni", r -> {
            String[] lines = Data.text("famiglia/anfld_informazioni.txt").split("\n", 2);
            return Response.xml(new Xml().open("AssNuclFamLD").leaf("title", lines[0].trim())
                    .leaf("Informazioni", lines.length > 1 ? lines[1].trim() : "").close("AssNuclFamLD").toString());
        });
        s.endpoint("/endpoint_consultazionedomandeanfld_get_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("Domande");
            for (String[] f : owned("anfld_domande.txt", user)) {
                x.open("DomandaType").leaf("id", f[1]).leaf("protocollo", f[2]).leaf("anno", f[3])
                        .leaf("dalreNex", f[4])
                        .open("richiedente").leaf("codiceFiscale", user).leaf("tipoRichiedente", f[5]).close("richiedente")
                        .close("DomandaType");
            }
            return Response.xml(x.close("Domande").toString());
        });

        // --- citizenship income (gateway)
        s.gateway(RDC, "sgw_rdc_metodo_get_descrizione_servizio", r -> Response.xml(new Xml()
                .open("BralaFen").leaf("DescrizioneServizio", Data.text("famiglia/rdc_descrizione.txt").trim())
                .close("BralaFen").toString()));
        s.gateway(RDC, "sgw_rdc_metodo_get_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("ElencoDomande");
            for (String[] f : owned("rdc_domande.txt", user)) {
                x.open("Domanda").leaf("Protocollo", f[1]).leaf("DalreNex", f[2]).leaf("DescrizioneDalreNex", f[3])
                        .leaf("DataPresentazione", f[4])
                        .open("DatiContattoRichiedente").leaf("NumeroTelefono", f[5]).leaf("Email", f[6])
                        .close("DatiContattoRichiedente")
                        .open("Mesi");
                for (String m : f[7].split(",")) {
                    if (!m.isEmpty()) x.open("Mese").leaf("ValoreMese", m).close("Mese");
                }
                x.close("Mesi").close("Domanda");
            }
            return Response.xml(x.close("ElencoDomande").toString());
        });

        // --- ANFLD details and documents: the application is looked up by idDomanda (detail) or
        // by protocollo/idDomanda (documents); a document the application doesn't offer is an error.
        s.endpoint("/endpoint_consultazionedomandeanfld_get_dettaglio_domanda", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = find(owned("anfld_domande.txt", user), r.field("idDomanda"));
            if (f == null) return Response.segnalazione("ERR", "Domanda non trovata");
            return dettaglio(user, f[1], f[2], f[3], f[6], f[7], f[5], f[8]);
        });
        for (String[] d : DOCUMENTI) {
            s.endpoint("/endpoint_consultazionedomandeanfld_get_" + d[0],
                    r -> documento(r, owned("anfld_domande.txt", r.loggedUser() == null ? "" : r.loggedUser()), 8, d));
        }

        // --- ANFGS (endpoint_consultazionedomandeanfgs_*)
        s.endpoint("/endpoint_consultazionedomandeanfgs_informazioni", r -> Response.xml(new Xml()
                .open("AssNuclFamGS").leaf("title", "Assegno per il nucleo familiare")
                .leaf("Informazioni", Data.text("famiglia/anfld_informazioni.txt").split("\n", 2)[1].trim())
                .close("AssNuclFamGS").toString()));
        s.endpoint("/endpoint_consultazionedomandeanfgs_lista_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("Domande");
            for (String[] f : owned("anfgs_domande.txt", user)) {
                x.open("DomandaType").leaf("id", f[1]).leaf("protocollo", f[2]).leaf("anno", f[3])
                        .leaf("inizioPeriodo", f[4]).leaf("finePeriodo", f[5]).leaf("dalreNex", f[6])
                        .open("richiedente").leaf("codiceFiscale", user).leaf("tipoRichiedente", f[7]).close("richiedente")
                        .close("DomandaType");
            }
            return Response.xml(x.close("Domande").toString());
        });
        s.endpoint("/endpoint_consultazionedomandeanfgs_dettaglio_domanda", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = find(owned("anfgs_domande.txt", user), r.field("idDomanda"));
            if (f == null) return Response.segnalazione("ERR", "Domanda non trovata");
            return dettaglio(user, f[1], f[2], f[3], f[4], f[5], f[7], f[8]);
        });
        for (String[] d : DOCUMENTI) {
            s.endpoint("/endpoint_consultazionedomandeanfgs_" + d[0],
                    r -> documento(r, owned("anfgs_domande.txt", r.loggedUser() == null ? "" : r.loggedUser()), 8, d));
        }

        // --- nursery bonus (gateway sgw_servizio_bonusnido, read by parser/*Parser)
        s.gateway(BONUSNIDO, "sgw_bonusnido_descrizioneservizio", r -> Response.xml(new Xml().open("BonusNido")
                .leaf("DescrizioneServizio", Data.text("famiglia/bonusnido_descrizione.txt").trim()).close("BonusNido").toString()));
        s.gateway(BONUSNIDO, "sgw_bonusnido_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("ElencoDomande");
            for (String[] f : owned("bonusnido_domande.txt", user)) {
                x.open("Domanda").leaf("IdDomanda", f[1]).leaf("NumeroProtocollo", f[2]).leaf("AnnoRiferimento", f[3])
                        .leaf("CognomeMinore", f[4]).leaf("NomeMinore", f[5]).leaf("DalreNex", f[6])
                        .leaf("DataStato", f[7]).close("Domanda");
            }
            return Response.xml(x.close("ElencoDomande").toString());
        });
        s.gateway(BONUSNIDO, "sgw_bonusnido_dettaglio_domanda", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = find(owned("bonusnido_domande.txt", user), r.param("idDomanda"));
            if (f == null) return Response.segnalazione("ERR", "Domanda non trovata");
            Xml x = new Xml().open("DatiDomanda").leaf("IdDomanda", f[1]).leaf("NumeroProtocollo", f[2])
                    .leaf("AnnoRiferimento", f[3]).leaf("CognomeMinore", f[4]).leaf("NomeMinore", f[5])
                    .leaf("DalreNex", f[6]).leaf("DataStato", f[7]).leaf("Beneficio", "Contributo asilo nido")
                    .open("AsiloNido").leaf("Denominazione", f[8]).leaf("PartitaIva", f[9])
                    .leaf("IsPubblico", "1".equals(f[10]) ? "true" : "false")
                    .leaf("IsPrivato", "1".equals(f[10]) ? "false" : "true").close("AsiloNido")
                    .open("MesiRichiesti");
            for (String m : f[11].split(",")) {
                if (!m.isEmpty()) x.open("Mese").leaf("NomeMese", m).leaf("NumeroAllegati", "1").close("Mese");
            }
            x.close("MesiRichiesti").open("ElencoMesi");
            for (String m : f[12].split(",")) {
                if (m.isEmpty()) continue;
                String[] p = m.split(":", 2);
                x.open("MeseInPagamento").leaf("NomeMese", p[0]).leaf("StatoPagamento", p.length > 1 ? p[1] : "")
                        .close("MeseInPagamento");
            }
            return Response.xml(x.close("ElencoMesi").close("DatiDomanda").toString());
        });

        // --- birth benefit (gateway sgw_servizio_britefen, read by app.xml7.*)
        s.gateway(BRITEFEN, "sgw_britefen_get_descrizione", r -> {
            String[] lines = Data.text("famiglia/britefen_descrizione.txt").split("\n", 2);
            return Response.xml(new Xml().open("GetDescrizione").leaf("titolo", lines[0].trim())
                    .leaf("descrizione", lines.length > 1 ? lines[1].trim() : "").close("GetDescrizione").toString());
        });
        s.gateway(BRITEFEN, "sgw_britefen_get_informativa", r -> Response.xml(new Xml().open("GetInformativa")
                .leaf("testoInformativa", Data.text("famiglia/britefen_informativa.txt").trim()).close("GetInformativa").toString()));
        s.gateway(BRITEFEN, "sgw_britefen_get_eventi", r -> {
            Xml x = new Xml().open("GetEventi");
            for (String[] f : rows("britefen_eventi.txt")) {
                x.open("evento").leaf("codice", f[0]).leaf("descrizione", f[1]).close("evento");
            }
            return Response.xml(x.close("GetEventi").toString());
        });
        s.gateway(BRITEFEN, "sgw_britefen_dichiarazioni_legge", r -> {
            if (r.loggedUser() == null) return notLogged();
            Xml x = new Xml().open("GetDichiarazioniLegge");
            for (String[] f : rows("britefen_dichiarazioni.txt")) {
                x.open("dichiarazione").leaf("codice", f[0]).leaf("descrizione", f[1]).close("dichiarazione");
            }
            return Response.xml(x.close("GetDichiarazioniLegge").toString());
        });
        s.gateway(BRITEFEN, "sgw_britefen_get_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("GetElencoDomande");
            List<String[]> mine = new ArrayList<>(owned("britefen_domande.txt", user));
            mine.addAll(submitted(r, user).values());
            for (String[] f : mine) {
                x.open("domanda").leaf("idDomanda", f[1]).leaf("protocollo", f[2]).leaf("dataPresentazione", f[3])
                        .open("statoDomanda").leaf("codice", f[4]).leaf("descrizione", f[5]).close("statoDomanda")
                        .open("evento").leaf("codice", f[6]).leaf("descrizione", f[7]).close("evento")
                        .leaf("email", f[8]).leaf("cellulare", f[9]).leaf("iban", f[10]).leaf("pdfDisponibili", "S")
                        .open("richiedente").leaf("codiceFiscale", user).close("richiedente")
                        .open("minore").leaf("codiceFiscale", f[11]).leaf("nome", f[12]).leaf("cognome", f[13])
                        .leaf("dataNascita", f[14]).close("minore")
                        .close("domanda");
            }
            return Response.xml(x.close("GetElencoDomande").toString());
        });
        s.gateway(BRITEFEN, "sgw_britefen_conferma_domanda", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String evento = r.param("codiceEvento");
            if (evento == null || evento.isEmpty()) {
                return Response.segnalazione("ERR", "Indicare l'evento per cui si presenta la domanda");
            }
            Map<String, String[]> mine = submitted(r, user);
            String id = "BF-" + (1000 + mine.size() + 1);
            String descrizione = evento;
            for (String[] e : rows("britefen_eventi.txt")) if (e[0].equals(evento)) descrizione = e[1];
            String[] f = {user, id, "INPS.0005." + id, java.time.LocalDate.now().toString(), "ACQ", "Acquisita",
                    evento, descrizione, nz(r.param("email")), nz(r.param("cellulare")), nz(r.param("iban")),
                    nz(r.param("codiceFiscaleMinore")), nz(r.param("nomeMinore")), nz(r.param("cognomeMinore")),
                    nz(r.param("dataNascitaMinore"))};
            mine.put(id, f);
            return Response.xml(new Xml().open("ConfermaDomanda").leaf("esito", "OK").leaf("idDomanda", id)
                    .leaf("numeroMassimoAllegati", "3").leaf("dimensioneMassimaAllegato", "5")
                    .leaf("messaggioPdf", "La ricevuta della domanda è disponibile").leaf("pdfDisponibili", "S")
                    .close("ConfermaDomanda").toString());
        });
    }

    /** A DettaglioDomanda in the shape app.domande.parser.DettaglioDomandaHandler reads. */
    static Response dettaglio(String user, String id, String protocollo, String anno, String dal, String al,
                              String tipo, String azioni) {
        Map<String, String> d = new HashMap<>();
        for (String[] f : rows("anf_dettaglio.txt")) d.put(f[0], f[1]);
        Xml x = new Xml().open("DettaglioDomanda").leaf("id", id).leaf("protocollo", protocollo).leaf("anno", anno)
                .leaf("inizioPeriodo", dal).leaf("finePeriodo", al).leaf("dataPresentazione", dal)
                .leaf("dataInvio", dal)
                .open("richiedente").leaf("tipoRichiedente", tipo).leaf("codiceFiscale", user)
                .leaf("nome", d.get("nome")).leaf("cognome", d.get("cognome")).leaf("email", d.get("email"))
                .leaf("cellulare", d.get("cellulare"))
                .open("residenza").leaf("comune", d.get("comune")).leaf("indirizzo", d.get("indirizzo"))
                .leaf("provincia", d.get("provincia")).leaf("cap", d.get("cap")).close("residenza")
                .close("richiedente")
                .open("titolare").leaf("codiceFiscale", d.get("titolareCf")).leaf("nome", d.get("titolareNome"))
                .leaf("cognome", d.get("titolareCognome")).close("titolare")
                .open("sede").leaf("tipoID", d.get("sedeId")).leaf("value", d.get("sedeValue")).close("sede")
                .open("modalitaPagamento").leaf("descrizione", d.get("modalitaPagamento"))
                .leaf("iban", d.get("iban")).close("modalitaPagamento");
        for (String a : azioni.split(",")) {
            if (!a.isEmpty()) x.leaf("azione", a);
        }
        return Response.xml(x.close("DettaglioDomanda").toString());
    }

    /**
     * A document (Ricevuta, Riepilogo, Accoglimento, Reiezione) of the application named by the
     * request's idDomanda or protocollo, if that application offers it (its actions column).
     */
    static Response documento(Request r, List<String[]> mine, int azioniCol, String[] doc) {
        if (r.loggedUser() == null) return notLogged();
        String key = r.field("idDomanda") != null ? r.field("idDomanda") : r.field("protocollo");
        String[] f = find(mine, key);
        if (f == null) return Response.segnalazione("ERR", "Domanda non trovata");
        if (!List.of(f[azioniCol].split(",")).contains(doc[2])) {
            return Response.segnalazione("AVV", "Documento non disponibile per questa domanda");
        }
        return Response.xml(new Xml().open(doc[1]).leaf("Nome", doc[0] + "_" + f[1] + ".pdf")
                .leaf("docStream", pdfBase64(doc[1] + " domanda " + f[1] + " protocollo " + f[2]))
                .close(doc[1]).toString());
    }

    /** The record whose id (field 1) or protocol (field 2) is {@code key}. */
    static String[] find(List<String[]> rows, String key) {
        if (key == null) return null;
        for (String[] f : rows) {
            if (f[1].equals(key) || f[2].equals(key)) return f;
        }
        return null;
    }

    /** dd/MM/yyyy as yyyy-MM-dd. */
    static String isoDate(String d) {
        String[] p = d.trim().split("/");
        return p.length == 3 ? p[2] + "-" + p[1] + "-" + p[0] : d.trim();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String[]> submitted(Request r, String user) {
        return (Map<String, String[]>) r.data().store()
                .computeIfAbsent("famiglia.britefen." + user, k -> new ConcurrentHashMap<String, String[]>());
    }

    /** A one-page PDF showing {@code text}, base64-encoded. */
    static String pdfBase64(String text) {
        String content = "BT /F1 14 Tf 50 780 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + content.length() + ">>stream\n" + content + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.ISO_8859_1));
    }

    static Response notLogged() {
        return Response.segnalazione("ERR", "Sessione utente terminata: accedere di nuovo");
    }

    /** The records of data/famiglia/{@code file}, comments and blank lines skipped. */
    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("famiglia/" + file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.strip().split("\\|", -1));
        }
        return out;
    }

    /** Records whose first field is {@code user} or "*". */
    static List<String[]> owned(String file, String user) {
        List<String[]> out = new ArrayList<>();
        for (String[] f : rows(file)) {
            if (f[0].equals("*") || f[0].equalsIgnoreCase(user)) out.add(f);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String[]> saved(Request r, String user) {
        return (Map<String, String[]>) r.data().store()
                .computeIfAbsent("famiglia.notifiche." + user, k -> new ConcurrentHashMap<String, String[]>());
    }

    /** The logged employer's relations, with the settings they saved in place of the data file's. */
    static List<String[]> relations(Request r, String user) {
        Map<String, String[]> saved = saved(r, user);
        List<String[]> out = new ArrayList<>();
        for (String[] f : rows("notifiche_rapporti.txt")) {
            if (!(f[1].equals("*") || f[1].equalsIgnoreCase(user))) continue;
            out.add(saved.getOrDefault(f[0], f));
        }
        return out;
    }

    static String[] relation(Request r, String user, String numero) {
        if (numero == null) return null;
        for (String[] f : relations(r, user)) {
            if (f[0].equals(numero)) return f;
        }
        return null;
    }
}
