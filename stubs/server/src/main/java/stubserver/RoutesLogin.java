package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in and sign-out: the PIN set on a device (endpoint_passi_setpin), the login with
 * that PIN (endpoint_passi_loginmobiletoken, which issues the newSCCS session), the user's menu
 * (endpoint_lista_servizi), the user's data (gateway InpsServiziMobile3Passi/GetDatiUtenteDaPassi
 * on endpoint_pnc) and the logout of the portal (which ends the session) and of the gateway (sent
 * beside it, answered alone: ending the session there too would race the portal's answer).
 *
 * <p>Users are read from {@code data/utenti.txt}: {@code CF;nome;cognome;cellulare;email;provincia;tipiUtente}.
 * What a device sets (its PIN and the token handed back) is kept in the store under
 * {@code login.device.<UUID>}.
 */
final class RoutesLogin {
    private RoutesLogin() {}

    static void register(StubServer s) {
        s.endpoint("/endpoint_passi_setpin", RoutesLogin::setPin);
        s.endpoint("/endpoint_passi_loginmobiletoken", RoutesLogin::loginMobileToken);
        s.endpoint("/endpoint_lista_servizi", RoutesLogin::listaServizi);
        s.gateway("InpsServiziMobile3Passi", "GetDatiUtenteDaPassi", RoutesLogin::datiUtente);
        s.endpoint("/spid_login", RoutesLogin::spidLogin);
        s.endpoint("/endpoint_logout", RoutesLogin::logout);
        s.endpoint("/endpoint_logout_gateway", r -> Response.xml(new Xml().open("ResponseXml").leaf("Codice", "0")
                .close("ResponseXml").toString()));
    }

    /** One device's PIN and the token the server handed back for it. */
    static final class Device {
        final String pin;
        final String token;
        final String cf;

        Device(String pin, String token, String cf) {
            this.pin = pin;
            this.token = token;
            this.cf = cf;
        }
    }

    /** The users of the data file by tax code. */
    static Map<String, String[]> users() {
        Map<String, String[]> out = new HashMap<>();
        for (String line : Data.text("utenti.txt").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(";", -1);
            out.put(f[0].toUpperCase(), f);
        }
        return out;
    }

    /**
     * The nonce carried in the payload of an attestation JWS ({@code header.payload.signature}),
     * decoded to text; null when the JWS can't be read.
     */
    static String jwsNonce(String jws) {
        if (jws == null) return null;
        String[] parts = jws.split("\\.", -1);
        if (parts.length < 2) return null;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            int i = payload.indexOf("\"nonce\":\"");
            if (i < 0) return null;
            int start = i + 9;
            int end = payload.indexOf('"', start);
            return new String(Base64.getDecoder().decode(payload.substring(start, end)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Sets the device's PIN: the attestation must carry the device's UUID as nonce and the PIN
     * must be 4 to 8 digits. Answers the token the device sends at login, in {@code Esito}.
     */
    static Response setPin(Request r) {
        String uuid = r.field("UUID"), pin = r.field("pinSblocco"), jws = r.field("JWS");
        if (uuid == null || uuid.isBlank()) return Response.segnalazione("UUID", "Dispositivo non identificato");
        if (!uuid.equals(jwsNonce(jws))) return Response.segnalazione("JWS", "Attestazione del dispositivo non valida");
        if (pin == null || !pin.matches("\\d{4,8}")) return Response.segnalazione("PIN", "Il PIN deve avere da 4 a 8 cifre");
        Device old = (Device) r.data().store().get("login.device." + uuid);
        String token = UUID.randomUUID().toString();
        r.data().store().put("login.device." + uuid, new Device(pin, token, old == null ? null : old.cf));
        return Response.xml(new Xml().open("Risposta").leaf("Esito", token).close("Risposta").toString());
    }

    /**
     * Logs a device in with its PIN: the tax code must be a known user and the PIN and token those
     * set for the device's UUID. On success the answer carries Codice 0 and the newSCCS session.
     */
    static Response loginMobileToken(Request r) {
        String cf = r.field("CF"), uuid = r.field("UUID"), pin = r.field("pinSblocco"), jws = r.field("JWS");
        if (cf == null || cf.isBlank()) return Response.segnalazione("CF", "Codice fiscale mancante");
        String[] user = users().get(cf.toUpperCase());
        if (user == null) return Response.segnalazione("CF", "Utente non riconosciuto");
        Device device = uuid == null ? null : (Device) r.data().store().get("login.device." + uuid);
        if (device == null) return Response.segnalazione("PIN", "PIN non impostato su questo dispositivo");
        if (device.cf != null && !device.cf.equalsIgnoreCase(cf)) {
            return Response.segnalazione("CF", "Il dispositivo appartiene a un altro utente");
        }
        if (!device.pin.equals(pin) || !(device.token.equals(jws) || device.token.equals(r.field("token")))) {
            return Response.segnalazione("PIN", "PIN errato");
        }
        r.data().store().put("login.device." + uuid, new Device(device.pin, device.token, cf.toUpperCase()));
        return Response.xml(new Xml().open("Risposta").leaf("Codice", "0").leaf("Descrizione", "OK")
                .close("Risposta").toString()).login(cf.toUpperCase());
    }

    /**
     * The SPID identity provider's sign-in (a plain stand-in: no provider choice, no credentials
     * asked): a known user's tax code gets the portal's newSCCS session, which the sign-in
     * service hands back to the app.
     */
    static Response spidLogin(Request r) {
        String cf = r.field("CF");
        if (cf == null || cf.isBlank()) return Response.segnalazione("CF", "Codice fiscale mancante");
        if (!users().containsKey(cf.toUpperCase())) return Response.segnalazione("CF", "Utente non riconosciuto");
        return Response.xml(new Xml().open("Risposta").leaf("Codice", "0").close("Risposta").toString())
                .login(cf.toUpperCase());
    }

    /** The logged-in user's menu: the user types, which keep the session cookie alive. */
    static Response listaServizi(Request r) {
        String cf = r.loggedUser();
        if (cf == null) return Response.segnalazione("SESSIONE", "Sessione utente terminata");
        String[] user = users().get(cf);
        return Response.xml(new Xml().open("ResponseXml").leaf("TipiUtente", user == null ? "" : user[6])
                .close("ResponseXml").toString());
    }

    /** The logged-in user's data, in the shape of app.parser.UserHandler; the device id is noted. */
    static Response datiUtente(Request r) {
        String cf = r.loggedUser();
        if (cf == null) return Response.segnalazione("SESSIONE", "Sessione utente terminata");
        String[] u = users().get(cf);
        if (u == null) return Response.segnalazione("CF", "Utente non riconosciuto");
        String idDevice = r.param("idDevice");
        String esito = idDevice == null || idDevice.isBlank() ? "ko" : "ok";
        if (!"ko".equals(esito)) r.data().store().put("login.idDevice." + cf, idDevice);
        Xml x = new Xml().open("user").leaf("nome", u[1]).leaf("cognome", u[2]).leaf("codiceFiscale", u[0])
                .leaf("cellulare", u[3]).leaf("indirizzoEmail", u[4]).leaf("provinciaDiResidenza", u[5])
                .leaf("codiceEsitoInserimentoDevice", esito);
        x.open("tipiUtente");
        for (String t : u[6].split("\\.")) if (!t.isBlank()) x.leaf("tipoUtente", t);
        return Response.xml(x.close("tipiUtente").close("user").toString());
    }

    /** Ends the session: the newSCCS cookie is cleared; the answer's Descrizione is shown. */
    static Response logout(Request r) {
        String cf = r.loggedUser();
        r.endSession();
        Response res = Response.xml(new Xml().open("ResponseXml").leaf("Codice", "0")
                .leaf("Descrizione", cf == null ? "Nessuna sessione attiva" : "Logout effettuato")
                .close("ResponseXml").toString());
        return res.cookie(StubServer.SESSION_COOKIE + "=; Path=/; Max-Age=0");
    }
}
