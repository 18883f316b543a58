package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the server sends back: status, content type, body and Set-Cookie headers. */
public final class Response {
    int status = 200;
    String contentType;
    byte[] body;
    final List<String> setCookies = new ArrayList<>();
    String loginUser;

    public static Response xml(String xml) {
        return bytes("text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] body) {
        Response r = new Response();
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    /** The app's error answer, sent with HTTP 200 as the app expects. */
    public static Response segnalazione(String codice, String descrizione) {
        return xml(Xml.segnalazione(codice, descrizione));
    }

    public Response status(int status) {
        this.status = status;
        return this;
    }

    /** Adds a raw Set-Cookie header value such as {@code name=value; Path=/}. */
    public Response cookie(String setCookie) {
        setCookies.add(setCookie);
        return this;
    }

    /** Logs {@code userId} in: the server issues a fresh random {@code newSCCS} cookie for them. */
    public Response login(String userId) {
        this.loginUser = userId;
        return this;
    }

    public int status() { return status; }
    public String contentType() { return contentType; }
    public byte[] body() { return body; }
    public List<String> setCookies() { return setCookies; }
}
