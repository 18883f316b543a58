package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part P7 (family): work-relation notification preferences, the family allowance (ANF)
 * applications of companies' (ANFAZ) and domestic workers (ANFLD), citizenship income (RdC).
 * Lists come from data/p7/*.txt (one record a line, fields split by '|'; an owner "*" stands for
 * whoever is logged in) and are filtered by the logged user and the request's fields; changed
 * notification settings are kept in the server's store.
 */
final class RoutesP7 {
    private RoutesP7() {}

    static final String ANFAZ = "sgw_servizio_consulta_dom_anf_aziende";
    static final String RDC = "sgw_servizio_reddito_cittadinanza";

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
            String[] lines = Data.text("p7/notifiche_descrizione.txt").split("\n", 2);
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
                .open("AnfPagamentiAziende").leaf("Informazioni", Data.text("p7/anfaz_descrizione.txt").trim())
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

        // --- ANF of domestic workers (endpoint_consultazionedomandeanfld_get_*)
        s.endpoint("/endpoint_consultazionedomandeanfld_get_informazioni", r -> {
            String[] lines = Data.text("p7/anfld_informazioni.txt").split("\n", 2);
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
                .open("BralaFen").leaf("DescrizioneServizio", Data.text("p7/rdc_descrizione.txt").trim())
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
    }

    static Response notLogged() {
        return Response.segnalazione("ERR", "Sessione utente terminata: accedere di nuovo");
    }

    /** The records of data/p7/{@code file}, comments and blank lines skipped. */
    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("p7/" + file).split("\n")) {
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
                .computeIfAbsent("p7.notifiche." + user, k -> new ConcurrentHashMap<String, String[]>());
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
