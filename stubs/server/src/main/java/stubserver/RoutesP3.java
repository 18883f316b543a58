package stubserver;

import java.util.ArrayList;
import java.util.List;

/** Routes of the home (part P3): news. The offices on the map are P5's (endpoint_galrovex_ricerca_sedi). */
final class RoutesP3 {
    private RoutesP3() {}

    static void register(StubServer s) {
        s.gateway("InpsAppUfficioStampa", "ComunicatiNews", RoutesP3::news);
    }

    private static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text(file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    /** The press office's news, the primary ones (tipologia 2) and the others, as ComunicatiNews. */
    static Response news(Request r) {
        Xml x = new Xml().open("ComunicatiNewsList");
        for (String[] n : rows("p3_news.txt")) {
            x.open("ComunicatiNews")
                    .leaf("tipologia", n[0]).leaf("data", n[1]).leaf("titolo", n[2])
                    .leaf("link", n[3]).leaf("guid", n[3])
                    .leaf("html", "<p>" + n[2] + "</p>")
                    .close("ComunicatiNews");
        }
        return Response.xml(x.close("ComunicatiNewsList").toString());
    }
}
