package unnamed;

import org.kxml2.io.KXmlParser;

/**
 * The pull parser that ListFetcher reads the server's XML with.
 */
public final class XmlParser extends KXmlParser {
}
