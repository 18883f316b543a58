package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pension and documents: GDP pension payslips (torvetro), the 730 tax return outcome and its print,
 * the civil-invalidity report check, pension certificates (VelleDex, SolriLix), public-sector case
 * status, pension application outcomes, the domestic-work contribution statement and private-sector
 * pension payslips (months, payment mandates, payslip items). Records come from
 * data/pensioni_documenti/*.txt (one a line, fields split by '|'; an owner "*" stands for whoever
 * is logged in) and are filtered by the logged user and the request's fields. Documents are small
 * PDFs generated from the record the request names.
 */
final class RoutesPensioniDocumenti {
    private RoutesPensioniDocumenti() {}

    static final String GW730 = "sgw_servizio_gestione730";
    static final String INVCIV = "sgw_servizio_verifica_verbale_inv_civ";
    static final String VELLEDEX = "sgw_servizio_velledex";

    static void register(StubServer s) {
        registerTorvetro(s);
        register730(s);
        registerInvalidita(s);
        registerCertificati(s);
        registerPratiche(s);
        registerEsitiPensione(s);
        registerEstrattoLd(s);
        registerCedolinoPrivati(s);
    }

    // ---- GDP pension payslips (endpoint_torvetro_*)

    static void registerTorvetro(StubServer s) {
        // The latest payslip: its PDF link.
        s.endpoint("/endpoint_torvetro_ultimo_torvetro", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            List<String[]> mine = owned(rows("torvetro.txt"), user);
            if (mine.isEmpty()) return Response.segnalazione("NOCED", "Nessun cedolino disponibile");
            String[] last = mine.get(0);
            for (String[] f : mine) if (order(f) > order(last)) last = f;
            return urlPdf(s, user, last);
        });
        // The payslips of one year (field anno).
        s.endpoint("/endpoint_torvetro_lista_galmedex", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String anno = r.field("anno");
            if (anno == null || anno.isEmpty()) return Response.segnalazione("ANNO", "Anno non indicato");
            Xml x = new Xml().open("ListaTorvetro");
            for (String[] f : owned(rows("torvetro.txt"), user)) {
                if (!f[4].equals(anno)) continue;
                x.open("Torvetro").leaf("CodFiscale", user).leaf("Iscrizione", f[1]).leaf("NumIscrizione", f[2])
                        .leaf("NotaTorvetro", f[3]).leaf("Anno", f[4]).leaf("Mese", f[5]).close("Torvetro");
            }
            return Response.xml(x.close("ListaTorvetro").toString());
        });
        // One payslip (iscrizione, numIscrizione, anno, mese): its PDF link.
        s.endpoint("/endpoint_torvetro_torvetro", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            for (String[] f : owned(rows("torvetro.txt"), user)) {
                if (f[1].equals(r.field("iscrizione")) && f[2].equals(r.field("numIscrizione"))
                        && f[4].equals(r.field("anno")) && f[5].equalsIgnoreCase(String.valueOf(r.field("mese")))) {
                    return urlPdf(s, user, f);
                }
            }
            return Response.segnalazione("NOCED", "Cedolino non trovato");
        });
        // The PDF behind a link above (fetched with GET, no session cookie).
        s.endpoint("/cedolino_pdf", r -> {
            String cf = r.field("cf"), anno = r.field("anno"), mese = r.field("mese");
            for (String[] f : rows("torvetro.txt")) {
                if (f[4].equals(anno) && f[5].equals(mese) && f[2].equals(r.field("numIscrizione"))) {
                    return Response.bytes("application/pdf", pdf("Cedolino pensione " + mese + " " + anno,
                            "Iscrizione " + f[1] + " n. " + f[2] + " - " + cf, f[3]));
                }
            }
            return Response.segnalazione("NOCED", "Cedolino non trovato").status(404);
        });
    }

    static int order(String[] f) {
        return Integer.parseInt(f[4]) * 100 + MESI.indexOf(f[5].toUpperCase());
    }

    static final List<String> MESI = List.of("GENNAIO", "FEBBRAIO", "MARZO", "APRILE", "MAGGIO", "GIUGNO",
            "LUGLIO", "AGOSTO", "SETTEMBRE", "OTTOBRE", "NOVEMBRE", "DICEMBRE");

    static Response urlPdf(StubServer s, String user, String[] f) {
        String url = "http://127.0.0.1:" + s.port() + "/cedolino_pdf?cf=" + enc(user) + "&anno=" + enc(f[4])
                + "&mese=" + enc(f[5]) + "&numIscrizione=" + enc(f[2]);
        return Response.xml(new Xml().open("Torvetro").leaf("UrlPdf", url).close("Torvetro").toString());
    }

    // ---- 730 (gateway sgw_servizio_gestione730; the description is read from its own URL)

    static void register730(StubServer s) {
        s.endpoint("/sgw_730_metodo_get_descrizione_servizio", r -> Response.xml(new Xml().open("DescrizioneServizio")
                .text(Data.text("pensioni_documenti/gestione730_descrizione.txt").trim()).close("DescrizioneServizio").toString()));
        s.gateway(GW730, "sgw_730_metodo_ricerca", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = find730(user, r.param("anno"));
            if (f == null) return Response.segnalazione("NO730", "Nessun modello 730 trovato per l'anno " + r.param("anno"));
            return Response.xml(new Xml().open("EsitoRicerca").open("Riepilogo")
                    .leaf("CodFiscale", user).leaf("Cognome", f[2]).leaf("Nome", f[3])
                    .open("PosizioneOrdinaria").leaf("CodFiscale", user).leaf("Protocollo", f[4]).leaf("AnnoImposta", f[1])
                    .leaf("TipoDichiarazione", f[5]).leaf("Integrativo", "NO").leaf("DataAcquisizione", f[6])
                    .leaf("Esito", f[7]).leaf("Abbinamento", f[8]).leaf("Diniego", f[9])
                    .open("Intermediario").leaf("CodFiscale", "01234567890").close("Intermediario")
                    .close("PosizioneOrdinaria").close("Riepilogo").close("EsitoRicerca").toString());
        });
        s.gateway(GW730, "sgw_730_metodo_stampa", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] f = find730(user, r.param("anno"));
            if (f == null) return Response.segnalazione("NO730", "Nessun modello 730 trovato per l'anno " + r.param("anno"));
            String doc = Base64.getEncoder().encodeToString(pdf("Modello 730 - anno d'imposta " + f[1],
                    f[2] + " " + f[3] + " - " + user, "Protocollo " + f[4] + " del " + f[6] + ": " + f[7]));
            return Response.xml(new Xml().open("Stampa730").leaf("Documento", doc).close("Stampa730").toString());
        });
    }

    static String[] find730(String user, String anno) {
        for (String[] f : owned(rows("gestione730.txt"), user)) if (f[1].equals(anno)) return f;
        return null;
    }

    // ---- civil-invalidity report check (gateway sgw_servizio_verifica_verbale_inv_civ)

    static void registerInvalidita(StubServer s) {
        s.gateway(INVCIV, "sgw_ver_inv_civ_metodo_get_descrizione_servizio", r -> Response.xml(new Xml()
                .open("VerificaVerbaleInvCiv").leaf("Descrizione", "Il servizio consente di verificare l'autenticita "
                        + "di un verbale di invalidita civile, leggendone il QR code o inserendone i dati.")
                .close("VerificaVerbaleInvCiv").toString()));
        s.gateway(INVCIV, "sgw_ver_inv_civ_metodo_get_categoria", r -> {
            Xml x = new Xml().open("VerificaVerbaleInvCiv").open("ListaCategorie");
            for (String[] f : invciv("C")) {
                x.open("WsCategoriaInvalidita").leaf("Codice", f[1]).leaf("IdentificativoDbIntegrato", f[2])
                        .leaf("Descrizione", f[3]).close("WsCategoriaInvalidita");
            }
            return Response.xml(x.close("ListaCategorie").close("VerificaVerbaleInvCiv").toString());
        });
        s.gateway(INVCIV, "sgw_ver_inv_civ_metodo_get_articolo", r -> {
            Xml x = new Xml().open("VerificaVerbaleInvCiv").open("ListaGruppiOmissisArticolo4");
            for (String[] f : invciv("A")) {
                x.open("WsGruppoOmissisArticolo4").leaf("IdentificativoRaggruppamento", f[1]).leaf("Descrizione", f[2])
                        .close("WsGruppoOmissisArticolo4");
            }
            return Response.xml(x.close("ListaGruppiOmissisArticolo4").close("VerificaVerbaleInvCiv").toString());
        });
        s.gateway(INVCIV, "sgw_ver_inv_civ_metodo_get_giudizio", r -> {
            Xml x = new Xml().open("VerificaVerbaleInvCiv").open("ListaGiudizi");
            for (String[] f : invciv("G")) {
                x.open("WsGiudizio").leaf("Codice", f[1]).leaf("IdentificativoDbIntegrato", f[2]).leaf("Descrizione", f[3])
                        .close("WsGiudizio");
            }
            return Response.xml(x.close("ListaGiudizi").close("VerificaVerbaleInvCiv").toString());
        });
        // Manual entry: the report named by numeroProtocollo, compared with the judgement entered.
        s.gateway(INVCIV, "sgw_ver_inv_civ_metodo_get_esito", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String protocollo = r.param("numeroProtocollo");
            if (protocollo == null || protocollo.isEmpty()) {
                return Response.segnalazione("PROT", "Numero di protocollo del verbale non indicato");
            }
            String codice, descrizione;
            String[] v = null;
            for (String[] f : owned(rows("invciv_verbali.txt"), user)) if (f[1].equalsIgnoreCase(protocollo)) v = f;
            if (v == null) {
                codice = "KO";
                descrizione = "Nessun verbale corrisponde al protocollo " + protocollo;
            } else if (v[2].equals(r.param("codiceCategoria")) && v[3].equals(r.param("idFasciaGiudizio"))
                    && (r.param("percGiudizio") == null || v[4].equals(r.param("percGiudizio")))) {
                codice = "GiudizioVerificato";
                descrizione = "Il giudizio indicato corrisponde a quello del verbale del " + v[5];
            } else {
                codice = "W";
                descrizione = "Il verbale esiste ma il giudizio indicato non corrisponde";
            }
            return Response.xml(new Xml().open("VerificaVerbaleInvCiv").leaf("CodiceEsitoVerifica", codice)
                    .leaf("Descrizione", descrizione).close("VerificaVerbaleInvCiv").toString());
        });
        // QR code: CFAssistito and QrCode name the report.
        s.gateway(INVCIV, "sgw_ver_inv_civ_metodo_verificaqrcode", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String cf = r.param("CFAssistito"), qr = r.param("QrCode");
            for (String[] f : invciv("Q")) {
                boolean owner = f[1].equals("*") ? cf != null && cf.equalsIgnoreCase(user) : f[1].equalsIgnoreCase(cf);
                if (!owner || !f[2].equals(qr)) continue;
                Xml x = new Xml().open("VerificaVerbaleInvCiv")
                        .leaf("GiudizioPrimoGrado", f[3]).leaf("GiudizioPrimoGradoPercentuale", f[4])
                        .leaf("GiudizioPrimoGradoValidoDa", f[5]).leaf("GiudizioPrimoGradoValidoA", f[6])
                        .leaf("GiudizioRevisioneAnno", f[7]).leaf("GiudizioRevisioneMese", f[8])
                        .leaf("GiudizioSecondoGrado", "").leaf("GiudizioSecondoGradoPercentuale", "")
                        .leaf("GiudizioSecondoGradoValidoDa", "").leaf("GiudizioSecondoGradoValidoA", "");
                for (String a : f[9].split(";")) if (!a.isEmpty()) x.leaf("string", a);
                return Response.xml(x.close("VerificaVerbaleInvCiv").toString());
            }
            return Response.segnalazione("QR", "Il QR code non corrisponde a un verbale dell'assistito indicato");
        });
    }

    static List<String[]> invciv(String kind) {
        List<String[]> out = new ArrayList<>();
        for (String[] f : rows("invciv.txt")) if (f[0].equals(kind)) out.add(f);
        return out;
    }

    // ---- pension certificates: VelleDex (endpoint_velledex_* and the gateway), SolriLix

    static void registerCertificati(StubServer s) {
        s.endpoint("/endpoint_velledex_descrizione_servizio", r -> Response.xml(new Xml().open("VelleDex")
                .leaf("titolo", "Certificazione di pensione")
                .leaf("informazioni", "Il servizio consente di scaricare il certificato di pensione (modello ObisM) "
                        + "degli anni disponibili, nelle lingue in cui e rilasciato.")
                .close("VelleDex").toString()));
        s.endpoint("/endpoint_velledex_lista_certificati", r -> anni(r, "GetAnniDisponibili"));
        s.endpoint("/endpoint_velledex_lista_lingue_certificato", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] c = certificato(user, r.field("anno"));
            if (c == null) return Response.segnalazione("NOCERT", "Nessun certificato per l'anno " + r.field("anno"));
            Xml x = new Xml().open("GetListaLingueCertificato");
            Map<String, String> lingue = lingue();
            for (String l : c[2].split(",")) {
                x.open("linguaCertificato").leaf("lingua", l).leaf("linguaTesto", lingue.getOrDefault(l, l))
                        .close("linguaCertificato");
            }
            return Response.xml(x.close("GetListaLingueCertificato").toString());
        });
        s.endpoint("/endpoint_velledex_download_certificato", r -> documento(r, r.field("anno"), r.field("lingua")));
        s.gateway(VELLEDEX, "sgw_velledex_getVelleDex", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String anno = r.param("anno"), lingua = r.param("lingua");
            String[] c = certificato(user, anno);
            if (c == null || lingua == null || !List.of(c[2].split(",")).contains(lingua)) {
                return Response.segnalazione("NOCERT", "Certificato non disponibile per l'anno e la lingua scelti");
            }
            String url = "http://127.0.0.1:" + s.port() + "/certificato_pdf?cf=" + enc(user) + "&anno=" + enc(anno)
                    + "&lingua=" + enc(lingua);
            return Response.xml(new Xml().open("VelleDex").leaf("UrlPdf", url).close("VelleDex").toString());
        });
        s.endpoint("/certificato_pdf", r -> Response.bytes("application/pdf", pdf("Certificato di pensione "
                + r.field("anno"), "Lingua: " + lingue().getOrDefault(r.field("lingua"), r.field("lingua")), r.field("cf"))));

        s.endpoint("/endpoint_solrilix_descrizione_servizio", r -> Response.xml(new Xml().open("solrilix")
                .leaf("titolo", "Certificazione unica")
                .leaf("informazioni", "Il servizio consente di scaricare la Certificazione Unica dei redditi "
                        + "degli anni disponibili.")
                .close("solrilix").toString()));
        s.endpoint("/endpoint_solrilix_get_anni", r -> anni(r, "GetAnniDisponibili"));
        s.endpoint("/endpoint_solrilix_get_certificazione", r -> documento(r, r.field("anno"), "it"));
    }

    static Response anni(Request r, String root) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        Xml x = new Xml().open(root);
        for (String[] f : owned(rows("certificati.txt"), user)) x.leaf("anno", f[1]);
        return Response.xml(x.close(root).toString());
    }

    static Response documento(Request r, String anno, String lingua) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String[] c = certificato(user, anno);
        if (c == null || lingua == null || !List.of(c[2].split(",")).contains(lingua)) {
            return Response.segnalazione("NOCERT", "Certificato non disponibile per l'anno " + anno);
        }
        String nome = "Certificato_" + anno + "_" + lingua + ".pdf";
        String stream = Base64.getEncoder().encodeToString(pdf("Certificato anno " + anno,
                "Lingua: " + lingue().getOrDefault(lingua, lingua), user));
        return Response.xml(new Xml().open("certificato").leaf("nome", nome).leaf("docStream", stream)
                .close("certificato").toString());
    }

    static String[] certificato(String user, String anno) {
        for (String[] f : owned(rows("certificati.txt"), user)) if (f[1].equals(anno)) return f;
        return null;
    }

    static Map<String, String> lingue() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String[] f : rows("lingue.txt")) m.put(f[0], f[1]);
        return m;
    }

    // ---- public-sector case status (endpoint_exinpdap_tortalia*)

    static void registerPratiche(StubServer s) {
        // Cases started between dataDal and dataAl (dd/MM/yyyy, both included; an empty bound is open).
        s.endpoint("/endpoint_exinpdap_tortalia", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            int dal, al;
            try {
                dal = day(r.field("dataDal"), 0);
                al = day(r.field("dataAl"), 99999999);
            } catch (RuntimeException e) {
                return Response.segnalazione("DATA", "Date non valide: usare il formato gg/mm/aaaa");
            }
            if (dal > al) return Response.segnalazione("DATA", "La data iniziale segue la data finale");
            Xml x = new Xml().open("ListaPratiche");
            int n = 0;
            for (String[] f : owned(rows("pratiche_gdp.txt"), user)) {
                int d = day(f[3], 0);
                if (d < dal || d > al) continue;
                n++;
                x.open("Pratica").leaf("IdentificativoPratica", f[1]).leaf("NumeroPratica", f[2])
                        .leaf("DataAvvioPratica", f[3]).leaf("TipoPratica", f[4]).leaf("statoPratica", f[5])
                        .leaf("sedeLavorazionePratica", f[6]).leaf("numeroProtocollo", f[7]).close("Pratica");
            }
            if (n == 0) return Response.segnalazione("NOPRA", "Nessuna pratica nel periodo indicato");
            return Response.xml(x.close("ListaPratiche").toString());
        });
        s.endpoint("/endpoint_exinpdap_tortalia_dettaglio_vacanza_studio", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            for (String[] f : owned(rows("pratiche_gdp.txt"), user)) {
                if (!f[1].equals(r.field("identificativoPratica"))) continue;
                return Response.xml(new Xml().open("DettaglioPratica").leaf("NumeroPratica", f[2]).leaf("TipoPratica", f[4])
                        .leaf("TitolarePratica", f[8]).leaf("SedeLavorazionePratica", f[6]).leaf("Protocollo", f[7])
                        .open("Pagina").leaf("NomePagina", "stato").leaf("DescrizionePagina", "Stato della pratica")
                        .leaf("OrdineDiVisualizzazionePagina", "1")
                        .open("Campo").leaf("NomeCampo", "stato").leaf("DescrizioneCampo", "Stato").leaf("ValoreCampo", f[5])
                        .leaf("PosizioneCampoInPagina", "1").close("Campo")
                        .open("Campo").leaf("NomeCampo", "dataAvvio").leaf("DescrizioneCampo", "Data di avvio")
                        .leaf("ValoreCampo", f[3]).leaf("PosizioneCampoInPagina", "2").close("Campo")
                        .close("Pagina").close("DettaglioPratica").toString());
            }
            return Response.segnalazione("NOPRA", "Pratica non trovata");
        });
    }

    /** dd/MM/yyyy as yyyyMMdd; an empty or missing date gives {@code empty}. */
    static int day(String d, int empty) {
        if (d == null || d.isBlank()) return empty;
        String[] p = d.trim().split("/");
        if (p.length != 3) throw new IllegalArgumentException(d);
        return Integer.parseInt(p[2]) * 10000 + Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[0]);
    }

    // ---- pension application outcomes (endpoint_esitodomandepensione_*)

    static void registerEsitiPensione(StubServer s) {
        s.endpoint("/endpoint_esitodomandepensione_avvertenze", r -> Response.xml(new Xml().open("EsitoDomandePensione")
                .leaf("titolo", "Esito domande di pensione")
                .leaf("avvertenza", "Il servizio mostra lo stato delle domande di pensione presentate e consente "
                        + "di scaricare la lettera di accoglimento o di reiezione.")
                .close("EsitoDomandePensione").toString()));
        s.endpoint("/endpoint_esitodomandepensione_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("Domande");
            for (String[] f : owned(rows("domande_pensione.txt"), user)) {
                x.open("DomandaCF").leaf("NumDomanda", f[1]).leaf("ProgIstanza", f[2]).leaf("CodFase", f[3])
                        .leaf("DescFase", f[4]).leaf("CodSituazione", f[5]).leaf("DescSituazione", f[6])
                        .leaf("DataPresentazioneIstanza", f[7]).leaf("DataPresentazioneFase", f[7])
                        .leaf("DescRelazioneProdotto", f[8]).leaf("SedeDomanda", f[9]).close("DomandaCF");
            }
            return Response.xml(x.close("Domande").toString());
        });
        // Acceptance letter: numDomus (and dataCalcolo) of an accepted application.
        s.endpoint("/endpoint_esitodomandepensione_download_accoglimento", r -> lettera(r, "02", "LetteraAccoglimento"));
        // Rejection letter: numDomus, istanza and fase of a rejected application.
        s.endpoint("/endpoint_esitodomandepensione_download_reiezioni", r -> lettera(r, "03", "LetteraReiezione"));
    }

    static Response lettera(Request r, String situazione, String root) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        for (String[] f : owned(rows("domande_pensione.txt"), user)) {
            if (!f[1].equals(r.field("numDomus")) || !f[5].equals(situazione)) continue;
            if (situazione.equals("03") && (!f[2].equals(r.field("istanza")) || !f[3].equals(r.field("fase")))) continue;
            String titolo = (situazione.equals("02") ? "Lettera di accoglimento" : "Lettera di reiezione") + " - domanda " + f[1];
            String doc = Base64.getEncoder().encodeToString(pdf(titolo, f[8] + " presentata il " + f[7],
                    situazione.equals("02") ? "Data di calcolo: " + r.field("dataCalcolo") : "Esito: " + f[6]));
            return Response.xml(new Xml().open(root).leaf("Nome", root + "_" + f[1] + ".pdf").leaf("DocumentoPDF", doc)
                    .close(root).toString());
        }
        return Response.segnalazione("NODOM", "Nessuna lettera disponibile per la domanda indicata");
    }

    // ---- domestic-work contribution statement (employer side)

    static void registerEstrattoLd(StubServer s) {
        s.endpoint("/endpoint_dati_datore_lavore", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            // These name and email values are fixed in this stub and are the same for every
            // logged-in user, whereas the real service returns the data of the employer who is
            // logged in.
            return Response.xml(new Xml().open("DatiDatore").leaf("cognome", "ROSSI").leaf("nome", "MARIO")
                    .leaf("email", "mario.rossi@example.it").close("DatiDatore").toString());
        });
        s.endpoint("/endpoint_elenco_rapporti_lavoro", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("ElencoRapportiLavoroDatore").leaf("codice-fiscale-datore", user);
            for (String[] f : owned(rows("rapporti_ld.txt"), user)) {
                x.open("rapporto").leaf("codice", f[1]).leaf("codice-fiscale", f[2]).leaf("cognome", f[3]).leaf("nome", f[4])
                        .leaf("data-inizio", f[5]).leaf("data-fine", f[6]).close("rapporto");
            }
            return Response.xml(x.close("ElencoRapportiLavoroDatore").toString());
        });
        s.endpoint("/endpoint_elenco_periodi", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] rap = rapporto(user, r.field("codiceRapporto"), r.field("codiceFiscaleLavoratore"));
            if (rap == null) return Response.segnalazione("NORAP", "Rapporto di lavoro non trovato");
            Xml x = new Xml().open("ElencoPeriodi");
            for (String[] p : rows("periodi_ld.txt")) {
                if (!p[0].equals(rap[1])) continue;
                x.open("periodo").leaf("anno", p[1]).leaf("trimestre", p[2]).leaf("settimane", p[3])
                        .leaf("ore-retribuite", p[4]).leaf("retribuzione-oraria-effettiva", p[5])
                        .leaf("importo-pagamento", p[6]).close("periodo");
            }
            return Response.xml(x.close("ElencoPeriodi").toString());
        });
        s.endpoint("/endpoint_dettaglio_estratto", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String[] rap = rapporto(user, r.field("codiceRapporto"), r.field("codiceFiscaleLavoratore"));
            if (rap == null) return Response.segnalazione("NORAP", "Rapporto di lavoro non trovato");
            for (String[] p : rows("periodi_ld.txt")) {
                if (p[0].equals(rap[1]) && p[1].equals(r.field("anno")) && p[2].equals(r.field("trimestre"))) {
                    return Response.xml(new Xml().open("DettaglioEstratto").leaf("primo-mese", p[7])
                            .leaf("secondo-mese", p[8]).leaf("terzo-mese", p[9]).close("DettaglioEstratto").toString());
                }
            }
            return Response.segnalazione("NOPER", "Periodo non trovato");
        });
    }

    static String[] rapporto(String user, String codice, String cf) {
        for (String[] f : owned(rows("rapporti_ld.txt"), user)) {
            if (f[1].equals(codice) && (cf == null || cf.isEmpty() || f[2].equalsIgnoreCase(cf))) return f;
        }
        return null;
    }

    // ---- private-sector pension payslips (endpoint_cedpensione_privati_*)

    static void registerCedolinoPrivati(StubServer s) {
        // The months of a year (field anno) that have a payment mandate.
        s.endpoint("/endpoint_cedpensione_privati_lista_mesi", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String anno = r.field("anno");
            if (anno == null || anno.isEmpty()) return Response.segnalazione("ANNO", "Anno non indicato");
            Xml x = new Xml().open("GetListaMesi");
            List<String> seen = new ArrayList<>();
            for (String[] f : owned(rows("cedpriv_mandati.txt"), user)) {
                if (f[1].equals(anno) && !seen.contains(f[3])) {
                    seen.add(f[3]);
                    x.leaf("string", f[3]);
                }
            }
            if (seen.isEmpty()) return Response.segnalazione("NOMESI", "Nessun pagamento nell'anno " + anno);
            return Response.xml(x.close("GetListaMesi").toString());
        });
        // The mandates of one month (AnnoRiferimento, MeseRiferimento as MM) with their pensions.
        s.endpoint("/endpoint_cedpensione_privati_lista_mandati_pagamento", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String anno = r.field("AnnoRiferimento"), mese = r.field("MeseRiferimento");
            Xml x = new Xml().open("ListaMandatiPagamento");
            int n = 0;
            for (String[] f : owned(rows("cedpriv_mandati.txt"), user)) {
                if (!f[1].equals(anno) || !f[2].equals(mese)) continue;
                n++;
                x.open("Mandato").leaf("NaturaMovimento", f[4]).leaf("ModalitaPagamento", f[5])
                        .leaf("SoggettoRiscossore", f[6]).leaf("ImportoMandato", f[7]).open("PensioniAssociate");
                for (String p : f[8].split(";")) {
                    String[] q = p.split(":");
                    x.open("Pensione").leaf("CodiceCategoria", q[0]).leaf("DescrizioneCategoria", q[1])
                            .leaf("SiglaCategoria", q[2]).leaf("CodiceSede", q[3]).leaf("CodiceZonaSede", q[4])
                            .leaf("CodiceCertificato", q[5]).leaf("TipoDocumento", q[6]).leaf("FlagFrifPag", q[7])
                            .close("Pensione");
                }
                x.close("PensioniAssociate").close("Mandato");
            }
            if (n == 0) return Response.segnalazione("NOMAN", "Nessun mandato di pagamento per " + mese + "/" + anno);
            return Response.xml(x.close("ListaMandatiPagamento").toString());
        });
        s.endpoint("/endpoint_cedpensione_privati_lista_natura_movimenti", r -> {
            Xml x = new Xml().open("GetListaNaturaMovimenti");
            for (String[] f : rows("cedpriv_nature.txt")) {
                x.open("NaturaMovimento").leaf("ID", f[0]).leaf("Codice", f[1]).leaf("Descrizione", f[2])
                        .close("NaturaMovimento");
            }
            return Response.xml(x.close("GetListaNaturaMovimenti").toString());
        });
        // The items of one pension's payslip (ChiavePensione, AnnoElaborazione, MeseElaborazione).
        s.endpoint("/endpoint_cedpensione_privati_dettaglio_pensione", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String chiave = r.field("ChiavePensione");
            boolean mine = false;
            for (String[] f : owned(rows("cedpriv_mandati.txt"), user)) {
                for (String p : f[8].split(";")) {
                    String[] q = p.split(":");
                    if ((q[0] + q[3] + q[4] + q[5]).equals(chiave)) mine = true;
                }
            }
            if (!mine) return Response.segnalazione("NOPEN", "Pensione non trovata");
            Xml x = new Xml().open("DettaglioPensione");
            int n = 0;
            for (String[] f : rows("cedpriv_voci.txt")) {
                String mese = r.field("MeseElaborazione");
                if (f[0].equals(chiave) && f[1].equals(r.field("AnnoElaborazione")) && f[2].equals(mese)) {
                    n++;
                    x.open("DettaglioVoce").leaf("CodiceVoceContabile", f[3]).leaf("DescrizioneVoceContabile", f[4])
                            .leaf("Importo", f[5]).close("DettaglioVoce");
                }
            }
            if (n == 0) return Response.segnalazione("NOVOCI", "Nessuna voce per il mese indicato");
            return Response.xml(x.close("DettaglioPensione").toString());
        });
    }

    // ---- helpers

    static Response notLogged() {
        return Response.segnalazione("SESS", "Sessione non valida: accedere di nuovo");
    }

    /** The records of data/pensioni_documenti/{@code file}: lines split by '|', comments and blank lines skipped. */
    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("pensioni_documenti/" + file).split("\n")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    /** The records whose first field is the user or "*". */
    static List<String[]> owned(List<String[]> rows, String user) {
        List<String[]> out = new ArrayList<>();
        for (String[] f : rows) if (f[0].equals("*") || f[0].equalsIgnoreCase(user)) out.add(f);
        return out;
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** A one-page PDF with a title and two lines of text (Helvetica, Latin-1), with a correct xref table. */
    static byte[] pdf(String title, String line1, String line2) {
        String text = "BT /F1 16 Tf 50 780 Td (" + pdfText(title) + ") Tj /F1 11 Tf 0 -28 Td (" + pdfText(line1)
                + ") Tj 0 -18 Td (" + pdfText(line2) + ") Tj ET";
        String[] objs = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj").append(objs[i]).append("endobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String pdfText(String s) {
        return (s == null ? "" : s).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
