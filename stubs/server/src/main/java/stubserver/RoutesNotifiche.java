package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the notifications: enabling the push notifications for the logged-in
 * CF (sgw_metodo_abilitanotifiche), the INPS notification inbox (list and mark as read) and the
 * postal box SelnoRa (welcome page, the user's letters, a letter's detail and its PDF).
 */
final class RoutesNotifiche {
    private RoutesNotifiche() {}

    static void register(StubServer s) {
        s.gateway("sgw_servizio_mobile3passi", "sgw_metodo_abilitanotifiche", RoutesNotifiche::abilitaNotifiche);
        s.gateway("sgw_servizio_gestione_notifiche_inps", "sgw_gestione_notifiche_metodo_getelenconotifiche", RoutesNotifiche::elencoNotifiche);
        s.gateway("sgw_servizio_gestione_notifiche_inps", "sgw_gestione_notifiche_metodo_updatestatonotifiche", RoutesNotifiche::updateStato);
        s.endpoint("/endpoint_benvenuto_selnora", RoutesNotifiche::benvenuto);
        s.endpoint("/endpoint_elenco_doc_selnora", RoutesNotifiche::elencoLettere);
        s.endpoint("/endpoint_dettaglio_doc_selnora", RoutesNotifiche::dettaglioLettera);
        s.endpoint("/endpoint_download_selnora", RoutesNotifiche::downloadLettera);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> store(Request r, String name) {
        return (Map<String, String>) r.data().store().computeIfAbsent("notifiche." + name, k -> new ConcurrentHashMap<String, String>());
    }

    private static String esito(String codice, String descrizione) {
        return new Xml().open("Esito").leaf("Codice", codice).leaf("Descrizione", descrizione).close("Esito").toString();
    }

    /** Enables (abilitaNotificaCf true) or disables the notifications of the user's CF on device idDevice. */
    static Response abilitaNotifiche(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        String device = r.param("idDevice");
        // Without a device token there is nothing to register: the service answers KO.
        if (device == null || device.isEmpty()) return Response.xml(esito("KO", "Dispositivo non indicato"));
        Map<String, String> devices = store(r, "devices");
        if ("true".equalsIgnoreCase(r.param("abilitaNotificaCf"))) devices.put(user, device);
        else devices.remove(user);
        return Response.xml(esito("OK", "Operazione eseguita"));
    }

    /** The user's notifications, each with the read state kept by updateStato. */
    static Response elencoNotifiche(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        Map<String, String> letti = store(r, "letti");
        Xml x = new Xml().open("ArrayOfNotifica");
        for (String line : Data.text("notifiche/notifiche.txt").split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] n = line.split("\\|", -1);
            if (!n[0].equalsIgnoreCase(user)) continue;
            String stato = letti.containsKey(user + "/" + n[1]) ? "0" : n[9];
            x.open("Notifica").leaf("IdPNC", n[1]).leaf("IdVista", n[2]).leaf("Titolo", n[3]).leaf("Testo", n[4])
                    .leaf("Link", n[5]).leaf("DescrizoneStato", "0".equals(stato) ? "Letta" : "Da leggere")
                    .leaf("IdStato", stato).leaf("Codename", n[6]).leaf("DataNotifica", n[7]).leaf("Provenienza", n[8])
                    .close("Notifica");
        }
        return Response.xml(x.close("ArrayOfNotifica").toString());
    }

    /** Marks notification idNotificaPNC of the user as read (idStato 0). */
    static Response updateStato(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        String id = r.param("idNotificaPNC");
        if (id == null || id.isEmpty()) return Response.segnalazione("400", "Notifica non indicata");
        if ("0".equals(r.param("idStato"))) store(r, "letti").put(user + "/" + id, "0");
        return Response.xml(esito("OK", "Stato aggiornato"));
    }

    private static java.util.List<String[]> lettere(String user) {
        java.util.List<String[]> out = new java.util.ArrayList<>();
        for (String line : Data.text("notifiche/lettere.txt").split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] l = line.split("\\|", -1);
            if (l[0].equalsIgnoreCase(user)) out.add(l);
        }
        return out;
    }

    private static Xml ritorno(Xml x, String esito, String messaggio, String info) {
        return x.open("Ritorno").leaf("string", esito).leaf("string", messaggio).leaf("string", info).close("Ritorno");
    }

    /** The welcome page: the addressee (the logged-in CF) and the service's description. */
    static Response benvenuto(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        Xml x = new Xml().open("risposta").open("PaginaBenvenuto")
                .leaf("TitoloDestinatario", "Sig.").leaf("Destinatario", user);
        ritorno(x, "0", "OK", Xml.esc("<b>Cassetta postale</b>: le comunicazioni che l'INPS ti ha inviato."));
        return Response.xml(x.close("PaginaBenvenuto").close("risposta").toString());
    }

    /** The letters sent to the logged-in user. */
    static Response elencoLettere(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        java.util.List<String[]> list = lettere(user);
        Xml x = new Xml().open("risposta").open("ElencoDocumenti")
                .leaf("TitoloDestinatario", "Sig.").leaf("Destinatario", user);
        ritorno(x, "0", "OK", String.valueOf(list.size()));
        x.open("ListaDoc");
        for (String[] l : list) {
            x.open("ListaDocumenti").leaf("AltroDestinatario", "").leaf("DataInvio", l[4]).leaf("idLotto", l[1])
                    .leaf("idMissiva", l[2]).leaf("indiceDocumento", l[3]).leaf("Oggetto", l[5])
                    .leaf("TipoDocumento", l[6]).close("ListaDocumenti");
        }
        return Response.xml(x.close("ListaDoc").close("ElencoDocumenti").close("risposta").toString());
    }

    private static String[] lettera(Request r, String user) {
        for (String[] l : lettere(user)) {
            if (l[1].equals(r.field("idLotto")) && l[2].equals(r.field("idProgressivoMissiva"))) return l;
            if (l[7].equals(r.field("idLettera"))) return l;
        }
        return null;
    }

    /** The detail of letter idLotto/idProgressivoMissiva of the logged-in user. */
    static Response dettaglioLettera(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        String[] l = lettera(r, user);
        if (l == null) return Response.segnalazione("404", "Documento non trovato");
        Xml x = new Xml().open("risposta").open("DettaglioDocumento")
                .leaf("Cap", l[11]).leaf("CodiceFiscale", user).leaf("CodiceSpedizione", l[8]).leaf("Comune", l[12])
                .leaf("DataInvio", l[4]).leaf("Destinatario", user)
                .leaf("EsitoPresenzaDocumento", "Documento disponibile")
                .leaf("EsitoPresenzaRicevuta", "Ricevuta non disponibile")
                .leaf("IdLettera", l[7]).leaf("IdProceduraInvio", l[9]).leaf("Indirizzo", l[10]).leaf("Oggetto", l[5])
                .leaf("TipoDocumento", l[6]).leaf("TipoSpedizione", l[13]);
        ritorno(x, "0", "OK", "");
        return Response.xml(x.close("DettaglioDocumento").close("risposta").toString());
    }

    /** The PDF of letter idLettera of the logged-in user (tipoLettera 1), base64 in Contenuto. */
    static Response downloadLettera(Request r) {
        String user = r.loggedUser();
        if (user == null) return Response.segnalazione("401", "Sessione utente terminata");
        String[] l = lettera(r, user);
        if (l == null) return Response.segnalazione("404", "Documento non trovato");
        if (!"1".equals(r.field("tipoLettera"))) return Response.segnalazione("404", "Ricevuta non disponibile");
        String text = l[5] + " - " + l[7];
        String content = "BT /F1 14 Tf 50 780 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length " + content.length() + ">>stream\n" + content + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF";
        Xml x = new Xml().open("risposta").open("DocumentoPDF")
                .leaf("Contenuto", java.util.Base64.getEncoder().encodeToString(pdf.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
        ritorno(x, "0", "OK", "");
        return Response.xml(x.close("DocumentoPDF").close("risposta").toString());
    }
}
