package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Routes of the home: news and the press releases' PDFs. The offices on the map are RoutesSedi's (endpoint_galrovex_ricerca_sedi). */
final class RoutesNews {
    private RoutesNews() {}

    static void register(StubServer s) {
        s.gateway("InpsAppUfficioStampa", "ComunicatiNews", RoutesNews::news);
        s.endpoint("/comunicato_stampa", RoutesNews::comunicato);
    }

    private static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text(file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    /**
     * The press office's news, the primary ones (tipologia 2) and the others, as ComunicatiNews;
     * each link on this server, as the request reached it (its Host header).
     */
    static Response news(Request r) {
        Xml x = new Xml().open("ComunicatiNewsList");
        for (String[] n : rows("news.txt")) {
            x.open("ComunicatiNews")
                    .leaf("tipologia", n[0]).leaf("data", n[1]).leaf("titolo", n[2])
                    .leaf("link", "http://" + r.host() + n[3]).leaf("guid", "http://" + r.host() + n[3])
                    .leaf("html", "<p>" + n[2] + "</p>")
                    .close("ComunicatiNews");
        }
        return Response.xml(x.close("ComunicatiNewsList").toString());
    }

    /** A release's PDF (its link's ID_COMUNICATO) with its pagine pages; a release without pages: 404. */
    static Response comunicato(Request r) {
        for (String[] n : rows("news.txt")) {
            if (n[3].endsWith("=" + r.field("ID_COMUNICATO")) && !n[4].equals("0")) {
                return Response.bytes("application/pdf", pdf(n[2], Integer.parseInt(n[4])));
            }
        }
        return Response.segnalazione("NOCOM", "Comunicato non disponibile").status(404);
    }

    /** A PDF of {@code pages} A4 pages, each showing the title and its page number (Helvetica). */
    static byte[] pdf(String title, int pages) {
        List<String> objs = new ArrayList<>(List.of("<</Type/Catalog/Pages 2 0 R>>", "",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"));
        StringBuilder kids = new StringBuilder();
        for (int i = 1; i <= pages; i++) {
            String text = "BT /F1 14 Tf 50 780 Td (" + RoutesPensioniDocumenti.pdfText(title) + " - " + i + "/" + pages + ") Tj ET";
            kids.append(objs.size() + 1).append(" 0 R ");
            objs.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents " + (objs.size() + 2)
                    + " 0 R/Resources<</Font<</F1 3 0 R>>>>>>");
            objs.add("<</Length " + text.length() + ">>stream\n" + text + "\nendstream");
        }
        objs.set(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer<</Size ").append(objs.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
