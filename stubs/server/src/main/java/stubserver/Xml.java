/*
 * Appends XML to one buffer that starts with the declaration, with open, text, leaf and close
 * chained; text and attribute values are escaped, raw input is not.
 */
package stubserver;

/** Builds the small XML documents the app's SAX handlers read. */
public final class Xml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

    /** Escapes text for element content and attribute values. */
    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** Opens an element; attributes come as name, value pairs. */
    public Xml open(String name, String... attrs) {
        sb.append('<').append(name);
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
        }
        sb.append('>');
        return this;
    }

    public Xml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    /** An element holding only text: {@code <name>text</name>}. */
    public Xml leaf(String name, String text) {
        return open(name).text(text).close(name);
    }

    public Xml text(String text) {
        sb.append(esc(text));
        return this;
    }

    /** Appends already-formed XML, such as a fragment from a data file. */
    public Xml raw(String xml) {
        sb.append(xml);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    /** The error answer that app.base.ResponseXmlHandler reads: child elements, not attributes. */
    public static String segnalazione(String codice, String descrizione) {
        return new Xml().open("Segnalazione").leaf("codice", codice).leaf("descrizione", descrizione)
                .close("Segnalazione").toString();
    }
}
