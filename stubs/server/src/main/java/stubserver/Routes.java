package stubserver;

/** The routes the stand-in answers; each part adds the endpoints its jobs call. */
public final class Routes {
    private Routes() {}

    public static void registerAll(StubServer s) {
        RoutesP1.register(s);
        RoutesP5.register(s);
        RoutesP4.register(s);
        RoutesP7.register(s);
        RoutesP8.register(s);
        s.endpoint("/ping", r -> Response.xml(new Xml().raw("<ok/>").toString()));
        RoutesP3.register(s);
        RoutesP3b.register(s);
        RoutesP6.register(s);
        RoutesP9.register(s);
        RoutesP10.register(s);
    }
}
