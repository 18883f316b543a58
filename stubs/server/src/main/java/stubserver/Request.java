package stubserver;

import java.util.List;
import java.util.Map;

/** One call from the app: its path, form fields (body and query), gateway parameters and cookies. */
public final class Request {
    private final StubServer server;
    private final String method;
    private final String path;
    private final Map<String, List<String>> fields;
    private final Map<String, String> parametri;
    private final Map<String, String> cookies;
    private final String host;

    Request(StubServer server, String method, String path, Map<String, List<String>> fields,
            Map<String, String> cookies, String host) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.fields = fields;
        this.cookies = cookies;
        this.host = host;
        this.parametri = StubServer.parseParametri(field("Parametri"));
    }

    public String method() { return method; }
    public String path() { return path; }

    /** Every form field, each name with its values in the order sent (the app repeats some names). */
    public Map<String, List<String>> fields() { return fields; }

    /** The first value of form field {@code name}, or null. */
    public String field(String name) {
        List<String> v = fields.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The gateway's {@code Parametri} ({@code name;value|name;value}) by name; empty when none. */
    public Map<String, String> parametri() { return parametri; }

    /** Gateway parameter {@code name}, or null. */
    public String param(String name) { return parametri.get(name); }

    public Map<String, String> cookies() { return cookies; }

    /** The request's Host header: this server as the app reached it (the one server setting). */
    public String host() { return host; }

    /** The user whose {@code newSCCS} cookie this server issued, or null. */
    public String loggedUser() {
        String token = cookies.get(StubServer.SESSION_COOKIE);
        return token == null ? null : server.userOf(token);
    }

    /** Ends the session of this request's {@code newSCCS} cookie, if any. */
    public void endSession() {
        String token = cookies.get(StubServer.SESSION_COOKIE);
        if (token != null) server.endSession(token);
    }

    /** This server's data store. */
    public Data data() { return server.data(); }
}
