package stubserver;

/** The routes the stand-in answers; each service group's class adds the endpoints its jobs call. */
public final class Routes {
    private Routes() {}

    public static void registerAll(StubServer s) {
        RoutesLogin.register(s);
        RoutesSedi.register(s);
        RoutesAssegnoUnico.register(s);
        RoutesFamiglia.register(s);
        RoutesPagamenti.register(s);
        s.endpoint("/ping", r -> Response.xml(new Xml().raw("<ok/>").toString()));
        RoutesNews.register(s);
        RoutesNotifiche.register(s);
        RoutesRichieste.register(s);
        RoutesPensioniDocumenti.register(s);
        RoutesDisoccupazione.register(s);
    }
}
