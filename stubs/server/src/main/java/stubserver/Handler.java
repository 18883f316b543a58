package stubserver;

/** Answers one route of the stand-in server. */
public interface Handler {
    Response handle(Request r) throws Exception;
}
