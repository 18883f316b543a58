package host;

import java.io.IOException;
import org.junit.rules.ExternalResource;
import stubserver.StubServer;

/**
 * Host part: starts the stand-in server on a free port of 127.0.0.1 for one test and points the
 * app's server setting (system property inps.server, read by the splash screen) at it.
 */
public final class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start("127.0.0.1", 0);
        System.setProperty("inps.server", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("inps.server");
    }
}
