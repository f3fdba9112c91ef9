/*
 * Stand-in for the application's servers (the portal feeds, the help pages, the media files, the
 * version check and the account web service), which are not to be had. The application reaches it
 * through the JVM's HTTP proxy setting, whatever host its URLs name; the answers are computed from
 * the small data files under stubs/data. See README, "Stand-ins".
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PortalServer implements HttpHandler {
	/** Rows per page of every paged feed. */
	static final int PAGE_SIZE = 10;

	/**
	 * The feeds: path, data file, item tag, searched column, and the number of the first page
	 * ("page" and "Page" count from 1, "pageid" from 0, unless a feed says 0 here).
	 */
	private static final String[][] FEEDS = {
		{ "/iMediaWS/GetListLangues.aspx", "leagues", "league", null, "1" },
		{ "/service/GetListLangues.aspx", "leagues", "league", null, "1" },
		{ "/service/Shedulefootball.aspx", "matches", "league", null, "1" },
		{ "/iMediaWS/FootballlangueResult.aspx", "league_results", "league", null, "1" },
		{ "/iMediaWS/GetListProvince.aspx", "provinces", "item", null, "1" },
		{ "/iMediaWS/ListCateJavaGame.aspx", "game_categories", "Cate", null, "1" },
		{ "/GetJavaGames.aspx", "games", "GAME", "GameName", "1" },
		{ "/GetJavaGameDetail.aspx", "games", "item", null, "1" },
		{ "/iMediaWS/GetListCateWallPaper.aspx", "wallpaper_categories", "Cate", "Name", "1" },
		{ "/iMediaWS/GetListWallPaper.aspx", "wallpapers", "item", "Name", "1" },
		{ "/NhacChoiMedia.aspx", "songs", "SONG", "NAME", "1" },
		{ "/ListCateTrueTone.aspx", "ringtone_categories", "Cate", "Name", "1" },
		{ "/GetListTrueTone.aspx", "ringtones", "SONG", "NAME", "1" },
		{ "/MBooks/LBooksGetList.aspx", "jokes", "item", null, "0" },
		{ "/MBooks/LBooksGetContent.aspx", "jokes", "item", null, "0" },
		{ "/ListNews.aspx", "news", "item", null, "0" },
		{ "/NewsDetail.aspx", "news", "item", null, "0" },
		{ "/GetExchange.aspx", "exchange", "item", null, "0" },
		{ "/GetChungKHoan.aspx", "stocks", "item", null, "0" },
		{ "/MBooks/FunyTest.aspx", "tests", "item", null, "0" },
	};

	/** Category ids that stand for "Hot" lists or for a search: they filter nothing. */
	private static final String[] ALL_CATEGORIES = { "0", "-1", "410", "641", "719" };

	private final File dataDir;
	private final HttpServer server;
	private String latestVersion = null;
	private int accountCode = -1;
	private boolean unavailable = false;
	private boolean streamed = false;

	public PortalServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/", this);
		this.server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		PortalServer portal = new PortalServer(port, data);
		System.out.println("Portal stand-in on 127.0.0.1:" + portal.getPort() + ", data from " + data);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Test-only: the version the version check answers instead of the one in version.tsv. */
	public void setLatestVersion(String version) {
		latestVersion = version;
	}

	/** Test-only: the code the account service answers; it is -1 (not registered) otherwise. */
	public void setAccountCode(int code) {
		accountCode = code;
	}

	/**
	 * Test-only: while set, every request is answered 503 after a moment, as by a server that is
	 * down behind its gateway.
	 */
	public void setUnavailable(boolean down) {
		unavailable = down;
	}

	/**
	 * Test-only: while set, the media files are sent as a streaming server sends them: with no
	 * length, in pieces of 100 bytes a moment apart.
	 */
	public void setStreamed(boolean inPieces) {
		streamed = inPieces;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			Map<String, String> query = parseQuery(uri.getRawQuery());
			if (unavailable) {
				pause(300);
				reply(exchange, 503, "text/plain", "Service unavailable".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/iMedia/Help2/") || path.startsWith("/media/")) {
				File file = new File(dataDir, path.startsWith("/media/") ? path.substring(1) : "help/" + path.substring(14));
				if (file.isFile() && !path.contains("..")) {
					if (streamed && path.startsWith("/media/"))
						replyInPieces(exchange, contentType(path), Files.readAllBytes(file.toPath()));
					else
						reply(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
					return;
				}
			} else if (path.equals("/iMediaWS/Account.asmx") && exchange.getRequestMethod().equals("POST")) {
				reply(exchange, 200, "text/xml; charset=utf-8", account(readAll(exchange.getRequestBody())));
				return;
			} else if (path.equals("/iMediaWS/CheckVersion.aspx")) {
				Table table = Table.load(new File(dataDir, "version.tsv"));
				if (latestVersion != null)
					table.rows.get(0)[0] = latestVersion;
				reply(exchange, 200, "text/xml; charset=utf-8", toXml(table, table.rows, "item", 1));
				return;
			} else if (path.equals("/iMediaWS/LotteryResult.aspx")) {
				reply(exchange, 200, "text/xml; charset=utf-8", lotteryResult(query));
				return;
			} else {
				for (String[] feed : FEEDS) {
					if (feed[0].equals(path)) {
						reply(exchange, 200, "text/xml; charset=utf-8", feed(feed, query));
						return;
					}
				}
			}
			reply(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException | IOException e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Rows of the feed's data file that match every query parameter naming one of its columns,
	 * whose searched column contains "value" (underscores are spaces), one page of them when a
	 * page is asked for.
	 */
	byte[] feed(String[] feed, Map<String, String> query) throws IOException {
		Table table = Table.load(new File(dataDir, feed[1] + ".tsv"));
		if (query.containsKey("day"))
			query.put("Weekday", String.valueOf(weekday(query.get("day"))));
		List<String[]> rows = new ArrayList<>();
		for (String[] row : table.rows) {
			if (matches(table, row, query, feed[3]))
				rows.add(row);
		}
		int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		int page = -1;
		if (query.containsKey("pageid"))
			page = Integer.parseInt(query.get("pageid"));
		else if (query.containsKey("page") || query.containsKey("Page"))
			page = Integer.parseInt(query.containsKey("page") ? query.get("page") : query.get("Page")) - Integer.parseInt(feed[4]);
		if (page >= 0)
			rows = rows.subList(Math.min(rows.size(), page * PAGE_SIZE), Math.min(rows.size(), (page + 1) * PAGE_SIZE));
		return toXml(table, rows, feed[2], pages);
	}

	private static boolean matches(Table table, String[] row, Map<String, String> query, String searched) {
		for (Map.Entry<String, String> param : query.entrySet()) {
			int column = table.column(param.getKey());
			if (column == -1 || isAllCategories(param)) 
				continue;
			if (!row[column].equals(param.getValue()))
				return false;
		}
		String value = query.get("value");
		if (value != null && searched != null) {
			String name = row[table.column(searched)].toLowerCase(Locale.ROOT);
			return name.contains(value.replace('_', ' ').toLowerCase(Locale.ROOT));
		}
		return true;
	}

	private static boolean isAllCategories(Map.Entry<String, String> param) {
		if (!param.getKey().equalsIgnoreCase("cateID"))
			return false;
		for (String id : ALL_CATEGORIES) {
			if (id.equals(param.getValue()))
				return true;
		}
		return false;
	}

	/**
	 * The draw of a region (4 is the north) or a province on a day (yyyymmdd, 0 for today): the
	 * prizes of its kind from prizes.tsv, each with numbers drawn from a generator seeded by the
	 * place and the day, so that the same draw always gives the same numbers.
	 */
	byte[] lotteryResult(Map<String, String> query) throws IOException {
		int region = Integer.parseInt(query.get("RegionID"));
		int day = date(query.get("day"));
		Random random = new Random(region * 100000000L + day);
		Table prizes = Table.load(new File(dataDir, "prizes.tsv"));
		Table result = new Table(new String[] { "Prize", "Numbers" });
		String kind = region == 4 ? "north" : "south";
		for (String[] prize : prizes.rows) {
			if (!prize[0].equals(kind))
				continue;
			StringBuilder numbers = new StringBuilder();
			int digits = Integer.parseInt(prize[3]);
			for (int i = Integer.parseInt(prize[2]); i > 0; i--) {
				String number = String.valueOf(random.nextInt((int) Math.pow(10, digits)));
				while (number.length() < digits)
					number = "0" + number;
				numbers.append(numbers.length() == 0 ? "" : " - ").append(number);
			}
			result.rows.add(new String[] { prize[1], numbers.toString() });
		}
		return toXml(result, result.rows, "item", 1);
	}

	/**
	 * Answers CheckAccountExists with the account code, or with -99 when the signature is not the
	 * MD5 of the lower-case user name, the password's MD5 and the shared secret.
	 */
	byte[] account(String request) {
		String user = element(request, "username");
		String password = element(request, "password");
		String signature = element(request, "signature");
		int code = signature.equals(md5Hex(user.toLowerCase(Locale.ROOT) + password.toLowerCase(Locale.ROOT) + "SIGNATURE_SECRET"))
				? accountCode : -99;
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<CheckAccountExistsResponse xmlns=\"http://tempuri.org/\"><CheckAccountExistsResult>" + code
				+ "</CheckAccountExistsResult></CheckAccountExistsResponse></soap:Body></soap:Envelope>";
		return body.getBytes(StandardCharsets.UTF_8);
	}

	private static String element(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		if (start == -1 || end < start)
			throw new IllegalArgumentException("No " + name + " in the request");
		return xml.substring(start + name.length() + 2, end);
	}

	private static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The day as yyyymmdd; "0" or none is today. */
	private static int date(String day) {
		if (day != null && !day.equals("0"))
			return Integer.parseInt(day);
		Calendar today = Calendar.getInstance();
		return today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
	}

	/** Day of the week of a yyyymmdd day, 1 for Sunday to 7 for Saturday. */
	private static int weekday(String day) {
		int date = date(day);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * The rows as item elements with one child per column, under a root whose only attribute is
	 * the page count: the application takes the first attribute of any element as that count.
	 */
	static byte[] toXml(Table table, List<String[]> rows, String itemTag, int pages) {
		StringBuilder xml = new StringBuilder("<root total=\"").append(pages).append("\">");
		for (String[] row : rows) {
			xml.append('<').append(itemTag).append('>');
			for (int i = 0; i < table.columns.length; i++) {
				xml.append('<').append(table.columns[i]).append('>').append(escape(row[i]))
						.append("</").append(table.columns[i]).append('>');
			}
			xml.append("</").append(itemTag).append('>');
		}
		return xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}

	private static String contentType(String path) {
		if (path.endsWith(".mp3"))
			return "audio/mpeg";
		if (path.endsWith(".png"))
			return "image/png";
		return "text/xml; charset=utf-8";
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void replyInPieces(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		for (int i = 0; i < body.length; i += 100) {
			out.write(body, i, Math.min(100, body.length - i));
			out.flush();
			pause(30);
		}
		out.close();
	}

	private static void pause(long millis) throws IOException {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** A data file: a header line of column names, then one row a line, tab-separated. */
	static final class Table {
		final String[] columns;
		final List<String[]> rows = new ArrayList<>();

		Table(String[] columns) {
			this.columns = columns;
		}

		static Table load(File file) throws IOException {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			Table table = new Table(lines.get(0).split("\t"));
			for (String line : lines.subList(1, lines.size())) {
				if (!line.isEmpty())
					table.rows.add(line.split("\t", -1));
			}
			return table;
		}

		int column(String name) {
			for (int i = 0; i < columns.length; i++) {
				if (columns[i].equals(name))
					return i;
			}
			return -1;
		}
	}
}
