package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Part P10 (unemployment, simulators). Farm-worker unemployment (DSAgr, gateway
 * service_gateway_servizio_dsagr): the service description, the logged user's applications
 * (data/p10/dsagr_domande.txt, filtered by the user) and the detail of one of them, chosen by the
 * request's CodicePratica, TipoLiquidazione and NumeroLiquidazione; the detail method must match
 * the application's state. The applicant's name and tax code come from the logged user.
 */
final class RoutesP10 {
    private RoutesP10() {}

    static final String DSAGR = "service_gateway_servizio_dsagr";

    static void register(StubServer s) {
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_news", r -> {
            String[] lines = Data.text("p10/dsagr_descrizione.txt").split("\n", 2);
            return Response.xml(new Xml().open("DisoccAgricola").leaf("titolo", lines[0].strip())
                    .leaf("informazioni", lines.length > 1 ? lines[1].strip() : "").close("DisoccAgricola").toString());
        });
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("DisoccAgricola").open("ElencoDomande");
            for (String[] f : owned("dsagr_domande.txt", user)) {
                x.open("Domanda").leaf("AnnoCompetenza", f[1]).leaf("CodicePratica", f[2]).leaf("TipoIstanza", f[3])
                        .leaf("TipoLiquidazione", f[4]).leaf("NumeroLiquidazione", f[5]).leaf("StatoDomanda", f[6])
                        .close("Domanda");
            }
            return Response.xml(x.close("ElencoDomande").close("DisoccAgricola").toString());
        });
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_domanda_accolta", r -> dsagrDetail(r, "Accolta", "DettaglioDomanda"));
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_domanda_respinta", r -> dsagrDetail(r, "Respinta", "DettaglioDomanda"));
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_domanda_istruttoria",
                r -> dsagrDetail(r, "In istruttoria", "DomandaIstruttoria"));
    }

    /** The detail of the user's application named by the request, if its state is {@code state}. */
    static Response dsagrDetail(Request r, String state, String root) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String codice = r.param("CodicePratica");
        for (String[] f : owned("dsagr_domande.txt", user)) {
            if (!f[2].equals(codice)) continue;
            if (!f[4].equals(r.param("TipoLiquidazione")) || !f[5].equals(r.param("NumeroLiquidazione"))) {
                return Response.segnalazione("DSA02", "Liquidazione non trovata per la pratica " + codice);
            }
            if (!f[6].equalsIgnoreCase(state)) {
                return Response.segnalazione("DSA03", "La pratica " + codice + " non è nello stato " + state);
            }
            String[] u = RoutesP1.users().get(user.toUpperCase());
            return Response.xml(new Xml().open("DisoccAgricola").open(root)
                    .leaf("Nome", u == null ? "" : u[1]).leaf("Cognome", u == null ? "" : u[2]).leaf("CodiceFiscale", user)
                    .raw(Data.text("p10/dsagr/" + codice + ".xml")).close(root).close("DisoccAgricola").toString());
        }
        return Response.segnalazione("DSA01", "Pratica " + codice + " non trovata");
    }

    static Response notLogged() {
        return Response.segnalazione("ERR", "Sessione utente terminata: accedere di nuovo");
    }

    /** The records of data/p10/{@code file}, comments and blank lines skipped. */
    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("p10/" + file).split("\n")) {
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
}
