/*
 * Downloads an XML document with an HTTP GET and turns chosen item elements into rows, each a
 * Vector of the trimmed text of the item's child fields named in fieldNames. A caller builds it,
 * calls fetch, then reads getItems and getTotal; getItems drops the tag and field names, so it
 * belongs after fetch. When itemKind is "unknown", fetch keeps every item; otherwise it hands the
 * stream to parseRows, which keeps only rows whose keyIndex field equals itemKind. Both paths skip
 * skipCount items and keep at most maxCount. encode prepares typed text for a query string.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ListFetcher
{
	private String url;
	private int maxCount;
	private int skipCount;
	private int lastCount;
	private String method;
	private String itemKind;
	private Vector items;
	private String itemTag;
	private String[] fieldNames;
	private int keyIndex;

	public ListFetcher(String url, int skipCount, int maxCount, String itemTag,
			String[] fieldNames, String itemKind, int keyIndex)
	{
		method = "GET";
		items = null;
		this.itemTag = null;
		this.fieldNames = null;
		this.itemKind = "unknown";
		this.keyIndex = 0;
		this.url = url;
		items = new Vector();
		this.itemTag = itemTag;
		this.skipCount = skipCount;
		this.maxCount = maxCount;
		this.fieldNames = fieldNames;
		this.itemKind = itemKind;
		this.keyIndex = keyIndex;
		this.lastCount = 0;
	}

	public void fetch() throws IOException, XmlPullParserException
	{
		HttpConnection conn = null;
		InputStream is = null;
		try
		{
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(method);
			is = conn.openInputStream();
			// The "unknown" kind keeps items without filtering and also records a total taken from
			// attributes.
			if (itemKind.equals("unknown"))
			{
				Vector result = new Vector();
				InputStreamReader isr = null;
				KXmlParser parser = null;
				isr = new InputStreamReader(is);
				parser = new KXmlParser();
				parser.setInput(isr);
				int count = 0;
				int index = 0;
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT)
				{
					if (event == XmlPullParser.START_TAG)
					{
						// Every start tag with attributes, items included, overwrites lastCount
						// with its first attribute as an integer, so the last such tag in the
						// document sets getTotal.
						if (parser.getAttributeCount() != 0)
						{
							lastCount = Integer.parseInt(parser.getAttributeValue(0));
						}
						if (parser.getName().equals(itemTag))
						{
							// Parsing continues past maxCount to the end of the document. With
							// skipCount 10 and maxCount 10, items 11 to 20 are kept.
							count++;
							if (count > skipCount)
							{
								if (index < maxCount)
								{
									result.addElement(parseRow(parser));
									index++;
								}
							}
						}
					}
					event = parser.next();
				}
				items = result;
			}else{				
				items = parseRows(is);
			}
		}
		finally
		{
			// Close failures are ignored. Exceptions from opening or parsing still leave fetch,
			// after the stream and connection are closed.
			try
			{
				if(is != null)
					is.close();
				
				if (conn != null)
					conn.close();
			}
			catch(Exception e){}
			
			System.gc();
		}
	}

	private Vector parseRows(InputStream is) throws IOException, XmlPullParserException
	{		
		Vector result = new Vector();
		InputStreamReader isr = null;
		KXmlParser parser = null;
		isr = new InputStreamReader(is);
		parser = new KXmlParser();
		parser.setInput(isr);
		int count = 1;
		int index = 0;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if (event == XmlPullParser.START_TAG)
			{
				// Rows that do not match itemKind are parsed but neither kept nor counted toward
				// skipCount.
				if (parser.getName().equals(itemTag))
				{
					Vector row = parseRow(parser);
					if (row.elementAt(keyIndex).equals(itemKind))
					{
						if (count > skipCount)
						{
							if (index < maxCount)
							{
								result.addElement(row);
								index++;
							}
						}
						count++;
					}
				}
			}			
			event = parser.next();
		}
		return result;
	}

	/**
	 * Called with the parser on an item's start tag; returns with it on that item's end tag. One
	 * value is added per child whose name is in fieldNames, in document order, so a missing field
	 * shortens the row and shifts later indexes.
	 */
	private Vector parseRow(KXmlParser parser) throws IOException, XmlPullParserException
	{
		Vector row = new Vector();		
		int event = parser.next();
		String tagName = null;
		String value = null;
		boolean isTagEnd = false;
		while (!isTagEnd)
		{
			if (event == XmlPullParser.END_TAG)
			{
				tagName = parser.getName();				
				if (tagName.equals(itemTag))
					isTagEnd = true;
			}
			else if (event == XmlPullParser.START_TAG)
			{
				tagName = parser.getName();
				for (int i = 0; i < fieldNames.length; i++)
				{					
					if (tagName.equals(fieldNames[i]))
					{
						try
						{
							// A field with no text gives null from getText, and the resulting
							// NullPointerException makes the value a single space.
							parser.next();
							value = parser.getText().trim();
						}
						catch (NullPointerException e)
						{
							value = " ";
						}
						row.addElement(value);						
					}
				}
			}
			if (!isTagEnd)
				event = parser.next();			
		}		
		return row;
	}	
	
	public Vector getItems()
	{
		// Releases the tag and field names; items stays available.
		itemTag = null;
		fieldNames = null;
		return items;
	}
	
	public int getTotal()
	{
		return lastCount;
	}

	/**
	 * A typed text as a query value: its UTF-8 bytes, each one other than a letter, a digit or
	 * "-_.~" written as %XX, so that accented letters and "&", "#" or "=" reach the server as typed.
	 */
	public static String encode(String text)
	{
		String hex = "0123456789ABCDEF";
		StringBuffer sb = new StringBuffer();
		byte[] bytes;
		try
		{
			bytes = text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the platform's default encoding.
			bytes = text.getBytes();
		}
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking turns the signed byte into 0..255. For example, "é", bytes C3 A9 in UTF-8,
			// becomes "%C3%A9", and a space becomes "%20".
			int b = bytes[i] & 0xFF;
			if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) != -1)
				sb.append((char) b);
			else
				sb.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 0xF));
		}
		return sb.toString();
	}
}
