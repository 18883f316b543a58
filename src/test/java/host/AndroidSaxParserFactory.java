/*
 * A SAXParserFactory subclass that wraps the JDK's default factory with namespace awareness turned
 * on, and forwards parser creation and feature calls to that inner factory.
 */
package host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host part: Android's SAX parsers report an element's local name, which the JDK's parser leaves
 * empty unless it is namespace-aware. Set as javax.xml.parsers.SAXParserFactory for Robolectric,
 * so the app's handlers, which match on localName, read what they read on a device.
 */
public final class AndroidSaxParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance, not newInstance, so that building the inner factory skips the
     * system-property lookup; otherwise, with this class registered, the lookup would return this
     * class again and recurse without end.
     */
    private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        jdk.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        // Features are forwarded, so they reach the parsers the inner factory creates.
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
