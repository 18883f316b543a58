package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data: files under {@code data/} on the class path (stubs/server/src/main/resources/data),
 * and an in-memory store, one per server, for what requests create or change.
 */
public final class Data {
    private final Map<String, Object> store = new ConcurrentHashMap<>();

    /** The bytes of data file {@code name}; IllegalArgumentException when there is none. */
    public static byte[] bytes(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/data/" + name)) {
            if (in == null) throw new IllegalArgumentException("no data file " + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text (UTF-8) of data file {@code name}. */
    public static String text(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    /** What requests to this server have created or changed, by a key each route chooses. */
    public Map<String, Object> store() {
        return store;
    }
}
