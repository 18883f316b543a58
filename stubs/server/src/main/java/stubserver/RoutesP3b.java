package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the notifications (part P3, p3b): enabling the push notifications for the logged-in
 * CF (sgw_metodo_abilitanotifiche) and the INPS notification inbox (list and mark as read).
 */
final class RoutesP3b {
    private RoutesP3b() {}

    static void register(StubServer s) {
        s.gateway("sgw_servizio_mobile3passi", "sgw_metodo_abilitanotifiche", RoutesP3b::abilitaNotifiche);
        s.gateway("sgw_servizio_gestione_notifiche_inps", "sgw_gestione_notifiche_metodo_getelenconotifiche", RoutesP3b::elencoNotifiche);
        s.gateway("sgw_servizio_gestione_notifiche_inps", "sgw_gestione_notifiche_metodo_updatestatonotifiche", RoutesP3b::updateStato);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> store(Request r, String name) {
        return (Map<String, String>) r.data().store().computeIfAbsent("p3b." + name, k -> new ConcurrentHashMap<String, String>());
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
        for (String line : Data.text("p3b/notifiche.txt").split("\n")) {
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
}
