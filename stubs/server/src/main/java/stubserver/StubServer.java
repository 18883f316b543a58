/*
 * Answers every HTTP request on one context: serve merges query and body form fields into a
 * Request, reads cookies, and dispatch sends it to the gateway handler keyed "Servizio/Metodo" or
 * the endpoint handler keyed by path, with a trailing slash dropped. Handlers are registered
 * through gateway and endpoint before start runs the server. Unknown keys give a Segnalazione
 * error, and thrown exceptions give one with status 500. When a Response names a loginUser, serve
 * maps a random 48-hex-character token to that user and sets it as the newSCCS cookie, which
 * userOf and endSession later read and drop.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had here: answers the app's form POSTs from small
 * data files and the request's own fields.
 *
 * <p>Gateway calls (path {@code /gateway}, or any call carrying {@code Servizio} and {@code Metodo})
 * go to the handler registered for "Servizio/Metodo", with {@code Parametri} split into a map;
 * other calls go to the handler registered for their path (e.g. {@code /endpoint_lista_servizi}).
 * Who is logged in is decided here, by the {@code newSCCS} cookie this server issues.
 */
public final class StubServer {
    /** The session cookie the app looks for in its cookie store. */
    public static final String SESSION_COOKIE = "newSCCS";

    private final HttpServer http;
    private final Map<String, Handler> gateway = new ConcurrentHashMap<>();
    private final Map<String, Handler> endpoints = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Data data = new Data();
    private final SecureRandom random = new SecureRandom();

    private StubServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::serve);
    }

    /** Starts a server with every route of {@link Routes}; port 0 picks a free port. */
    public static StubServer start(String host, int port) throws IOException {
        StubServer s = new StubServer(HttpServer.create(new InetSocketAddress(host, port), 0));
        Routes.registerAll(s);
        s.http.start();
        return s;
    }

    /** Usage: {@code StubServer [host [port]]}, else system properties stub.host and stub.port. */
    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : System.getProperty("stub.host", "127.0.0.1");
        int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("stub.port", "8765"));
        StubServer s = start(host, port);
        System.out.println("stub server listening on http://" + host + ":" + s.port() + "/");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler of gateway service {@code servizio}, method {@code metodo}. */
    public StubServer gateway(String servizio, String metodo, Handler h) {
        gateway.put(servizio + "/" + metodo, h);
        return this;
    }

    /** Registers the handler of a direct URL path such as {@code /endpoint_pnc}. */
    public StubServer endpoint(String path, Handler h) {
        endpoints.put(path, h);
        return this;
    }

    public Data data() {
        return data;
    }

    String userOf(String token) {
        return sessions.get(token);
    }

    void endSession(String token) {
        sessions.remove(token);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, List<String>> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            Map<String, String> cookies = parseCookies(ex.getRequestHeaders().get("Cookie"));
            Request req = new Request(this, ex.getRequestMethod(), path, Collections.unmodifiableMap(fields), cookies,
                    ex.getRequestHeaders().getFirst("Host"));
            res = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.segnalazione("ERR", "Errore del server stand-in: " + e).status(500);
        }
        if (res.loginUser != null) {
            byte[] b = new byte[24];
            random.nextBytes(b);
            String token = HexFormat.of().formatHex(b);
            sessions.put(token, res.loginUser);
            res.cookie(SESSION_COOKIE + "=" + token + "; Path=/");
        }
        for (String c : res.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Response dispatch(Request req) throws Exception {
        String servizio = req.field("Servizio"), metodo = req.field("Metodo");
        if (req.path().equals("/gateway") || (servizio != null && metodo != null)) {
            String key = servizio + "/" + metodo;
            Handler h = gateway.get(key);
            return h != null ? h.handle(req)
                    : Response.segnalazione("ERR", "Servizio sconosciuto al server stand-in: " + key);
        }
        Handler h = endpoints.get(req.path());
        return h != null ? h.handle(req)
                : Response.segnalazione("ERR", "Indirizzo sconosciuto al server stand-in: " + req.path());
    }

    /** Adds the fields of an application/x-www-form-urlencoded string (UTF-8). */
    static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** Splits {@code name;value|name;value}; a value keeps any further ';', a bare name maps to "". */
    static Map<String, String> parseParametri(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String item : s.split("\\|")) {
            if (item.isEmpty()) continue;
            int semi = item.indexOf(';');
            out.put(semi < 0 ? item : item.substring(0, semi), semi < 0 ? "" : item.substring(semi + 1));
        }
        return out;
    }

    private static Map<String, String> parseCookies(List<String> headers) {
        Map<String, String> out = new LinkedHashMap<>();
        if (headers == null) return out;
        for (String header : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) out.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return out;
    }
}
