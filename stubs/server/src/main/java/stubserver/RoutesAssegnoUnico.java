package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The family allowance gateway (sgw_servizio_assegno_unico and its simulation service, read by
 * app.xml9's SAX handlers) and the ISEE attestation (sgw_servizio_simulatorerdcpdc, read by
 * app.xml3.AttestazioneXmlHandler). Data under data/assegno_unico; what a call creates or changes
 * is kept in the server's store under keys starting "assegno_unico.".
 */
public final class RoutesAssegnoUnico {
    private RoutesAssegnoUnico() {}

    static final String SERVIZIO = "sgw_servizio_assegno_unico";
    static final String SERVIZIO_SIMULAZIONE = "sgw_servizio_assegno_unico_simulazione";
    static final String METODO = "sgw_assegno_unico_metodo_";
    static final String ISEE = "sgw_servizio_simulatorerdcpdc";

    public static void register(StubServer s) {
        for (String servizio : new String[] {SERVIZIO, SERVIZIO_SIMULAZIONE}) {
            s.gateway(servizio, "sgw_assegno_unico_simulazione", RoutesAssegnoUnico::simulazione);
            s.gateway(servizio, METODO + "getetichette", RoutesAssegnoUnico::etichette);
            s.gateway(servizio, METODO + "getsingolaetichetta", RoutesAssegnoUnico::singolaEtichetta);
            s.gateway(servizio, METODO + "getelencodomande", RoutesAssegnoUnico::elencoDomande);
            s.gateway(servizio, METODO + "getdomandaattivarichiedente", RoutesAssegnoUnico::domandaAttiva);
            s.gateway(servizio, METODO + "getdettagliodomanda", RoutesAssegnoUnico::dettaglioDomanda);
            s.gateway(servizio, METODO + "getevidenzedomanda", RoutesAssegnoUnico::evidenze);
            s.gateway(servizio, METODO + "getelencoprovvedimentidomanda", RoutesAssegnoUnico::allegati);
            s.gateway(servizio, METODO + "getelencoallegatidomanda", RoutesAssegnoUnico::allegati);
            s.gateway(servizio, METODO + "getallegato", RoutesAssegnoUnico::allegato);
            s.gateway(servizio, METODO + "getricevuta", r -> pdf(r, "Ricevuta"));
            s.gateway(servizio, METODO + "getriepilogo", r -> pdf(r, "Riepilogo"));
            for (String lista : new String[] {"getlistatipigenitore", "getlistagradidisabilita",
                    "getlistastatinucleo", "getlistamotivigenitoreunico", "getlistamotivirinuncia",
                    "getlistamodalitapagamento"}) {
                s.gateway(servizio, METODO + lista, r -> lista(lista));
            }
            s.gateway(servizio, METODO + "getlistapaesisepa", r -> paesi());
            s.gateway(servizio, METODO + "getelencodocumentidaallegare", RoutesAssegnoUnico::documenti);
            s.gateway(servizio, METODO + "inserisciallegatorichiesto", RoutesAssegnoUnico::inserisciAllegato);
            s.gateway(servizio, METODO + "inserisciallegatogenerico", RoutesAssegnoUnico::inserisciAllegato);
            s.gateway(servizio, METODO + "rinunciafiglio", RoutesAssegnoUnico::rinuncia);
            s.gateway(servizio, METODO + "modificamodalitapagamentorichiedente", RoutesAssegnoUnico::modificaPagamento);
            s.gateway(servizio, METODO + "modificamodalitapagamentoaltrogenitore", RoutesAssegnoUnico::modificaPagamento);
            s.gateway(servizio, METODO + "inseriscidomanda", RoutesAssegnoUnico::inserisciDomanda);
        }
        s.gateway(ISEE, "sgw_simulatorerdcpdc_metodo_get_consultazioneattestazionepdf", r -> attestazione(r, "it"));
        s.gateway(ISEE, "sgw_simulatorerdcpdc_metodo_get_consultazioneattestazionepdftedesco", r -> attestazione(r, "de"));
    }

    // ---- data files

    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("assegno_unico/" + file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    /** The user the answer is for: the logged user, else none (and the call fails). */
    static String user(Request r) {
        return r.loggedUser();
    }

    static Response nonAutenticato() {
        return Response.segnalazione("AUTH", "Sessione non valida: effettuare l'accesso.");
    }

    // ---- simulation

    /**
     * Monthly amount of the allowance from the form's fields: per minor child a base amount that
     * falls from 175 to 50 euro as the ISEE goes from 15,000 to 40,000 euro (50 without an ISEE),
     * 85 to 25 per child aged 18-20, plus the disability, young-mother and two-earner increases.
     */
    static Response simulazione(Request r) {
        int minori = num(r, "numFigliMinorenni"), under21 = num(r, "numFigliUnder21");
        int over21Dis = num(r, "numFigliOver21Disabili");
        if (minori + under21 + over21Dis == 0) {
            return Response.segnalazione("SIM01", "Indicare almeno un figlio a carico.");
        }
        boolean isee = "true".equals(r.param("iSEEPresente"));
        double valoreIsee = isee ? amount(r.param("iSEEValore")) : Double.MAX_VALUE;
        if (isee && valoreIsee < 0) {
            return Response.segnalazione("SIM02", "Valore ISEE non valido.");
        }
        double f = valoreIsee <= 15000 ? 1 : valoreIsee >= 40000 ? 0 : (40000 - valoreIsee) / 25000;
        double tot = minori * (50 + 125 * f) + under21 * (25 + 60 * f) + over21Dis * (25 + 60 * f);
        tot += num(r, "numFigliMinorenniDisabiliNonAutosuff") * 105 + num(r, "numFigliMinorenniDisabiliGravi") * 95
                + num(r, "numFigliMinorenniDisabiliMedi") * 85 + num(r, "numFigliUnder21Disabili") * 80;
        if ("true".equals(r.param("madreUnder21"))) tot += 20 * minori;
        if ("true".equals(r.param("nucleoEntrambiGenitori")) && amount(r.param("redditoGenitore1")) > 0
                && amount(r.param("redditoGenitore2")) > 0) {
            tot += minori * 30 * f;
        }
        String importo = String.format(Locale.ITALY, "%.2f", tot);
        return Response.xml(new Xml().open("EsitoRata").leaf("importoRata", importo).close("EsitoRata").toString());
    }

    static int num(Request r, String name) {
        String v = r.param(name);
        try {
            return v == null || v.isBlank() ? 0 : Math.max(0, Integer.parseInt(v.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount sent with a decimal comma ("12345,67"); 0 when empty, -1 when not a number. */
    static double amount(String v) {
        if (v == null || v.isBlank()) return 0;
        try {
            return Double.parseDouble(v.trim().replace(".", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- labels

    static Map<String, String> labels() {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : Data.text("assegno_unico/etichette.txt").split("\n")) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) continue;
            out.put(line.substring(0, eq), line.substring(eq + 1));
        }
        return out;
    }

    /** codiciEtichette: the names wanted, comma separated; empty gives every label. */
    static Response etichette(Request r) {
        String codici = r.param("codiciEtichette");
        List<String> wanted = codici == null || codici.isBlank() ? null : List.of(codici.split(","));
        Xml x = new Xml().open("ArrayOfEtichette");
        for (Map.Entry<String, String> e : labels().entrySet()) {
            if (wanted != null && !wanted.contains(e.getKey())) continue;
            x.open("Etichette").leaf("Lingua", "it").leaf("NomeLabel", e.getKey()).leaf("Valore", e.getValue())
                    .close("Etichette");
        }
        return Response.xml(x.close("ArrayOfEtichette").toString());
    }

    static Response singolaEtichetta(Request r) {
        String nome = r.param("nomeLabel");
        String valore = nome == null ? null : labels().get(nome);
        if (valore == null) return Response.segnalazione("ETI01", "Etichetta non trovata: " + nome);
        return Response.xml(new Xml().leaf("string", valore).toString());
    }

    // ---- applications

    static final class Scheda {
        String[] f;
        String stato;
        String pagaAl100;
    }

    static final class Domanda {
        String[] f;
        List<Scheda> schede = new ArrayList<>();
    }

    /** The applications of the data file, with what later calls changed (renounced cards, payment). */
    @SuppressWarnings("unchecked")
    static List<Domanda> domande(Request r) {
        return (List<Domanda>) r.data().store().computeIfAbsent("assegno_unico.domande", k -> {
            List<Domanda> out = new ArrayList<>();
            for (String[] row : rows("domande.txt")) {
                if (row[0].startsWith(">")) {
                    Scheda s = new Scheda();
                    row[0] = row[0].substring(1);
                    s.f = row;
                    s.stato = row[5];
                    s.pagaAl100 = row[9];
                    out.get(out.size() - 1).schede.add(s);
                } else {
                    Domanda d = new Domanda();
                    d.f = row;
                    out.add(d);
                }
            }
            return java.util.Collections.synchronizedList(out);
        });
    }

    static boolean ofUser(Domanda d, String user) {
        return d.f[1].equals("*") || d.f[1].equalsIgnoreCase(user);
    }

    static Domanda domanda(Request r, String id) {
        String user = user(r);
        for (Domanda d : domande(r)) {
            if (d.f[0].equals(id) && ofUser(d, user)) return d;
        }
        return null;
    }

    /** tipoSoggetto 1: the user's own applications; 2: those where the user is the other parent. */
    static Response elencoDomande(Request r) {
        String user = user(r);
        if (user == null) return nonAutenticato();
        String tipo = r.param("tipoSoggetto") == null ? "1" : r.param("tipoSoggetto");
        Xml x = new Xml().open("ArrayOfElementoElencoDomande");
        for (Domanda d : domande(r)) {
            if (!ofUser(d, user) || !d.f[2].equals(tipo)) continue;
            x.open("ElementoElencoDomande").leaf("CFGenitoreRichiedente", user).leaf("DataPresentazione", d.f[3])
                    .leaf("IdDomanda", d.f[0]).leaf("StatoMaster", d.f[4]).leaf("UtenteInserimento", user)
                    .open("Schede");
            for (Scheda s : d.schede) {
                x.open("SchedaElencoDomande").open("AzioniPossibili");
                for (String a : azioni(s)) x.leaf("string", a);
                x.close("AzioniPossibili").leaf("CFAltroGenitore", s.f[2]).leaf("CFFiglio", s.f[1])
                        .leaf("FkTipoGenitore", s.f[3]).leaf("IdScheda", s.f[0]).leaf("NumeroProtocollo", d.f[5])
                        .leaf("PagaAl100", s.pagaAl100).leaf("PresenzaBloccoSchedaAttivo", "false")
                        .leaf("DescrizioneDalreNex", s.stato).close("SchedaElencoDomande");
            }
            x.close("Schede").close("ElementoElencoDomande");
        }
        return Response.xml(x.close("ArrayOfElementoElencoDomande").toString());
    }

    static List<String> azioni(Scheda s) {
        if (s.stato.equals("Rinunciata")) return List.of();
        return s.f[10].isEmpty() ? List.of() : List.of(s.f[10].split(","));
    }

    static Response domandaAttiva(Request r) {
        String user = user(r);
        if (user == null) return nonAutenticato();
        Xml x = new Xml().open("Richiedente");
        for (Domanda d : domande(r)) {
            if (ofUser(d, user) && d.f[2].equals("1")) {
                x.leaf("idMaster", d.f[0]).leaf("isBozza", "false");
                break;
            }
        }
        return Response.xml(x.close("Richiedente").toString());
    }

    static Response dettaglioDomanda(Request r) {
        if (user(r) == null) return nonAutenticato();
        Domanda d = domanda(r, r.param("idDomanda"));
        if (d == null) return Response.segnalazione("DOM01", "Domanda non trovata.");
        Xml x = new Xml().open("DettaglioDomanda").leaf("IdDomanda", d.f[0]).leaf("NumeroProtocollo", d.f[5])
                .leaf("DataPresentazione", d.f[3]).leaf("ProprietarioIBAN", d.f[6])
                .leaf("CFUtenteRichiedente", d.f[1].equals("*") ? user(r) : d.f[1]);
        if (d.f.length > 8) x.leaf("ModalitaPagamento", d.f[7]).leaf("PagamentoIBAN", d.f[8]);
        x.open("Schede");
        for (Scheda s : d.schede) {
            x.open("SchedaDettaglioDomanda").leaf("IdScheda", s.f[0]).leaf("CFFiglio", s.f[1])
                    .leaf("CFAltroGenitore", s.f[2]).leaf("FkTipoGenitore", s.f[3]).leaf("TipoGenitore", s.f[4])
                    .leaf("DescrizioneStatoScheda", s.stato).leaf("DataPresentazioneFiglio", d.f[3])
                    .leaf("DataUltimaModificaStatoScheda", d.f[3]).leaf("FiglioDisabile", s.f[6])
                    .leaf("DichiarazioneCaricoFiscale", s.f[7]).leaf("GenitoreUnico", s.f[8])
                    .leaf("PagaAl100", s.pagaAl100).open("AzioniPossibili");
            for (String a : azioni(s)) x.leaf("string", a);
            x.close("AzioniPossibili").close("SchedaDettaglioDomanda");
        }
        return Response.xml(x.close("Schede").close("DettaglioDomanda").toString());
    }

    static Response evidenze(Request r) {
        Domanda d = domanda(r, r.param("idDomanda"));
        if (d == null) return Response.segnalazione("DOM01", "Domanda non trovata.");
        Xml x = new Xml().open("ArrayOfEvidenza");
        for (Scheda s : d.schede) {
            if (s.f[6].equals("true")) x.open("Evidenza").leaf("TipoEvidenza", "Certificazione di disabilita' da allegare per " + s.f[1]).close("Evidenza");
        }
        return Response.xml(x.close("ArrayOfEvidenza").toString());
    }

    // ---- attachments

    @SuppressWarnings("unchecked")
    static List<String[]> allegatiStore(Request r) {
        return (List<String[]>) r.data().store().computeIfAbsent("assegno_unico.allegati",
                k -> java.util.Collections.synchronizedList(new ArrayList<String[]>()));
    }

    /** Attachments of idDomanda (or of idScheda): IdAllegato|IdDomanda|IdScheda|Tag|NomeFile|contentType|stream. */
    static Response allegati(Request r) {
        String idDomanda = r.param("idDomanda"), idScheda = r.param("idScheda");
        Xml x = new Xml().open("ArrayOfElementoElencoAllegati");
        for (String[] a : allegatiStore(r)) {
            if (idDomanda != null && !idDomanda.isEmpty() && !a[1].equals(idDomanda)) continue;
            if (idScheda != null && !idScheda.isEmpty() && !a[2].equals(idScheda)) continue;
            x.open("ElementoElencoAllegati").leaf("DescrizioneBreve", a[3]).leaf("DescrizioneEstesa", a[3])
                    .leaf("IdAllegato", a[0]).leaf("IdDomanda", a[1]).leaf("IdScheda", a[2]).leaf("NomeFile", a[4])
                    .leaf("Tag", a[3]).close("ElementoElencoAllegati");
        }
        return Response.xml(x.close("ArrayOfElementoElencoAllegati").toString());
    }

    static Response allegato(Request r) {
        for (String[] a : allegatiStore(r)) {
            if (a[0].equals(r.param("idAllegato"))) {
                return Response.xml(new Xml().open("FileLavorato").leaf("contentType", a[5]).leaf("nomeFile", a[4])
                        .leaf("stream", a[6]).close("FileLavorato").toString());
            }
        }
        return Response.segnalazione("ALL01", "Allegato non trovato.");
    }

    static Response documenti(Request r) {
        String tipo = r.param("tipoSoggetto");
        Xml x = new Xml().open("ArrayOfElementoElencoDocumentiDaAllegare");
        for (String[] d : rows("documenti.txt")) {
            if (tipo != null && !d[0].equals(tipo)) continue;
            x.open("ElementoElencoDocumentiDaAllegare").leaf("DescrizioneTag", d[2]).leaf("MaxFileSize", d[3])
                    .leaf("Nota1", d[4]).leaf("Nota2", d[5]).leaf("TagDocumento", d[1])
                    .close("ElementoElencoDocumentiDaAllegare");
        }
        return Response.xml(x.close("ArrayOfElementoElencoDocumentiDaAllegare").toString());
    }

    static Response inserisciAllegato(Request r) {
        String idScheda = r.param("idScheda"), stream = r.param("stream"), tag = r.param("tag");
        if (idScheda == null || idScheda.isEmpty() || stream == null || stream.isEmpty()) {
            return Response.segnalazione("ALL02", "Allegato o scheda mancante.");
        }
        String idDomanda = r.param("idDomanda");
        if (idDomanda == null || idDomanda.isEmpty()) {
            for (Domanda d : domande(r)) for (Scheda s : d.schede) if (s.f[0].equals(idScheda)) idDomanda = d.f[0];
        }
        List<String[]> store = allegatiStore(r);
        String id = String.valueOf(9000 + store.size() + 1);
        String nome = r.param("nomeFile") != null ? r.param("nomeFile") : tag + ".pdf";
        store.add(new String[] {id, idDomanda == null ? "" : idDomanda, idScheda, tag == null ? "" : tag, nome,
                r.param("contentType") == null ? "application/pdf" : r.param("contentType"), stream});
        return esito("OK", "Allegato inserito correttamente.");
    }

    static Response esito(String esito, String descrizione) {
        return Response.xml(new Xml().open("DatiEsitoRisposta").leaf("Codice", "0").leaf("Descrizione", descrizione)
                .leaf("Esito", esito).close("DatiEsitoRisposta").toString());
    }

    // ---- lists

    static Response lista(String metodo) {
        Xml x = new Xml().open("ArrayOfDatiEnumeratore");
        for (String[] l : rows("liste.txt")) {
            if (l[0].equals(metodo)) x.open("DatiEnumeratore").leaf("Codice", l[1]).leaf("Descrizione", l[2]).close("DatiEnumeratore");
        }
        return Response.xml(x.close("ArrayOfDatiEnumeratore").toString());
    }

    static Response paesi() {
        Xml x = new Xml().open("ArrayOfPaesiIBANEsteri");
        for (String[] p : rows("paesi-sepa.txt")) {
            x.open("PaesiIBANEsteri").leaf("Id", p[0]).leaf("Paese", p[1]).leaf("SiglaPaese", p[2]).close("PaesiIBANEsteri");
        }
        return Response.xml(x.close("ArrayOfPaesiIBANEsteri").toString());
    }

    // ---- changes

    static Response rinuncia(Request r) {
        String idScheda = r.param("idScheda"), motivo = r.param("fkMotivoRinuncia");
        if (motivo == null || motivo.isEmpty()) return Response.segnalazione("RIN01", "Selezionare il motivo della rinuncia.");
        for (Domanda d : domande(r)) {
            if (!ofUser(d, user(r))) continue;
            for (Scheda s : d.schede) {
                if (s.f[0].equals(idScheda)) {
                    if (s.stato.equals("Rinunciata")) return Response.segnalazione("RIN02", "Scheda gia' rinunciata.");
                    s.stato = "Rinunciata";
                    return esito("OK", "Rinuncia registrata per la scheda " + idScheda + ".");
                }
            }
        }
        return Response.segnalazione("RIN03", "Scheda non trovata.");
    }

    static Response modificaPagamento(Request r) {
        String iban = r.param("Iban") != null ? r.param("Iban") : r.param("IbanEstero");
        String fk = r.param("fkModalitaPagamento");
        if (fk == null || fk.isEmpty()) return Response.segnalazione("PAG01", "Selezionare la modalita' di pagamento.");
        if (("1".equals(fk) || "3".equals(fk)) && (iban == null || iban.replace(" ", "").length() < 15)) {
            return Response.segnalazione("PAG02", "IBAN non valido.");
        }
        Domanda d = domanda(r, r.param("idDomanda"));
        if (d == null) return Response.segnalazione("DOM01", "Domanda non trovata.");
        r.data().store().put("assegno_unico.pagamento." + d.f[0], fk + "|" + (iban == null ? "" : iban));
        return esito("OK", "Modalita' di pagamento aggiornata.");
    }

    /** numeroFigli and each child's codiceFiscaleFiglio_i: the new application holds one card each. */
    static Response inserisciDomanda(Request r) {
        String user = user(r);
        if (user == null) return nonAutenticato();
        int n = num(r, "numeroFigli");
        if (n == 0) return Response.segnalazione("INS01", "Inserire almeno un figlio.");
        List<Domanda> all = domande(r);
        Domanda d = new Domanda();
        String id = String.valueOf(3000 + all.size() + 1);
        String protocollo = "INPS.0001.2024." + String.format("%07d", Integer.parseInt(id));
        d.f = new String[] {id, user, "1", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "Presentata", protocollo, "1"};
        for (int i = 1; i <= n; i++) {
            String cf = r.param("codiceFiscaleFiglio_" + i);
            if (cf == null || cf.isBlank()) return Response.segnalazione("INS02", "Codice fiscale del figlio " + i + " mancante.");
            Scheda s = new Scheda();
            s.f = new String[] {id + "0" + i, cf, orEmpty(r.param("altroGenitore_CodiceFiscale_" + i)),
                    orEmpty(r.param("tipoGenitore_" + i)), "", "Presentata", "1".equals(r.param("disabile_" + i)) ? "true" : "false",
                    orEmpty(r.param("dichiarazioneCaricoFiscale_" + i)), orEmpty(r.param("genitoreUnico_" + i)), "",
                    "Inserisci_Allegati_Richiedente,Rinuncia_Scheda"};
            s.stato = "Presentata";
            s.pagaAl100 = orEmpty(r.param("pagaSoloRichiedente_" + i));
            d.schede.add(s);
        }
        all.add(d);
        return Response.xml(new Xml().open("InserimentoDomandaResponse").leaf("NumeroDomanda", id)
                .leaf("NumeroProtocollo", protocollo).leaf("Codice", "0").leaf("Descrizione", "Domanda inserita correttamente.")
                .leaf("Esito", "OK").close("InserimentoDomandaResponse").toString());
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---- documents

    /** A small PDF that names what it is, for the receipt, the summary and the ISEE attestation. */
    static String pdfBase64(String title, String line) {
        String text = "BT /F1 14 Tf 50 780 Td (" + title + ") Tj 0 -24 Td (" + line + ") Tj ET";
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.ISO_8859_1));
    }

    static Response pdf(Request r, String cosa) {
        Domanda d = domanda(r, r.param("idDomanda"));
        if (d == null) return Response.segnalazione("DOM01", "Domanda non trovata.");
        return Response.xml(new Xml().open("FileLavorato").leaf("contentType", "application/pdf")
                .leaf("nomeFile", cosa + "_" + d.f[0] + ".pdf")
                .leaf("stream", pdfBase64(cosa + " domanda " + d.f[0], "Protocollo " + d.f[5] + " del " + d.f[3]))
                .close("FileLavorato").toString());
    }

    /** The user's ISEE attestation as a PDF (base64Binary); "de" gives the German version. */
    static Response attestazione(Request r, String lingua) {
        String user = user(r);
        if (user == null) return nonAutenticato();
        String titolo = lingua.equals("de") ? "ISEE-Bescheinigung" : "Attestazione ISEE";
        return Response.xml(new Xml().open("RalteVio").leaf("base64Binary", pdfBase64(titolo, user)).close("RalteVio").toString());
    }
}
