/*
 * Posts a SOAP envelope for CheckAccountExists over HTTP, built by string appends, and reads the
 * integer result element from the answer with a kXML pull parser. Each call opens, uses and closes
 * its own connection, and nothing is shared between calls.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * SOAP 1.1 client of the account web service.
 */
final class AccountSoapClient {
  private static final String SERVICE_URL = "http://ws.portal.example/iMediaWS/Account.asmx";
  private static final String NAMESPACE = "http://tempuri.org/";

  /**
   * Asks whether the account exists and what its Advance subscription state is. Any transport or
   * format failure throws.
   */
  public final AccountResult checkAccountExists(final String username, final String md5Pass,
      final String signature) throws Exception {
    StringBuffer sb = new StringBuffer();
    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
    sb.append("<CheckAccountExists xmlns=\"").append(NAMESPACE).append("\">");
    sb.append("<username>").append(username).append("</username>");
    sb.append("<password>").append(md5Pass).append("</password>");
    sb.append("<signature>").append(signature).append("</signature>");
    sb.append("</CheckAccountExists></soap:Body></soap:Envelope>");
    // The envelope is encoded to UTF-8 first so that Content-Length counts bytes, which differ
    // from characters for non-ASCII text.
    final byte[] body = sb.toString().getBytes("UTF-8");

    HttpConnection conn = null;
    OutputStream os = null;
    InputStream is = null;
    try {
      conn = (HttpConnection) Connector.open(SERVICE_URL, Connector.READ_WRITE);
      conn.setRequestMethod(HttpConnection.POST);
      conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
      conn.setRequestProperty("SOAPAction", "\"" + NAMESPACE + "CheckAccountExists\"");
      conn.setRequestProperty("Content-Length", String.valueOf(body.length));
      os = conn.openOutputStream();
      os.write(body);
      os.flush();
      // Any status other than 200 ends the call with an IOException that carries the status
      // number.
      if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
        throw new IOException("HTTP " + conn.getResponseCode());
      }
      is = conn.openInputStream();
      KXmlParser parser = new KXmlParser();
      parser.setInput(new InputStreamReader(is, "UTF-8"));
      // Events are skipped until the first CheckAccountExistsResult start tag. Its trimmed text
      // must parse as an int, or a NumberFormatException is thrown.
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG && parser.getName().equals("CheckAccountExistsResult")) {
          return new AccountResult(Integer.parseInt(parser.nextText().trim()));
        }
      }
      throw new IOException("No CheckAccountExistsResult in the answer");
    } finally {
      // The finally also runs after the return. Close failures are swallowed, so they never
      // replace the result or an earlier exception.
      try {
        if (os != null)
          os.close();
        if (is != null)
          is.close();
        if (conn != null)
          conn.close();
      } catch (IOException e) {
      }
    }
  }
}
