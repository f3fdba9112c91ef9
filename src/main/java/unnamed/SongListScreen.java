/*
 * Shows a paged list of ringtone songs for one kind. reload clears the page data and starts a
 * worker whose run fetches the page, applying the current search text when it is non-empty.
 * fillSongs builds parallel arrays and the ScrollList. Actions from the option menu play a
 * preview, send a service message, or open a text box. onFocusChanged then sends a gift message or
 * stores a new search and reloads. The loading flag is true from reload until run ends, and
 * paging, back and options are refused while it is set.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class SongListScreen extends BaseScreen
implements Runnable
{
	private ScrollList songList = null;

	/**
	 * ID field of each song; it goes into the service message text.
	 */
	private String[] titles = null;

	/**
	 * "NAME - SINGER" for each song, used as list titles and handed to PlayerScreen.
	 */
	private String[] songLabels = null;

	/**
	 * NETWORK field of each song, parsed as a byte.
	 */
	private byte[] codes = null;

	/**
	 * URL field of each song, handed to PlayerScreen.
	 */
	private String[] urls = null;
	/**
	 * Zero-based page index; the request and the page indicator use page + 1.
	 */
	private int page;
	private int pageSize;
	private String networkName;
	private String searchText;
	private int offset;
	private int resultCount;
	/**
	 * 10 until a fetch returns its total; bounds onNext and appears in the page indicator.
	 */
	private int pageCount;
	private int kind;
	private ConfirmTextBox inputForm = null;
	private Thread worker;
	private boolean loading;

	public SongListScreen(int kind)
	{
		this.page = 0;
		this.pageSize = 10;
		this.networkName = "unknown";
		this.searchText = "";
		this.offset = 0;
		this.resultCount = 0;
		this.pageCount = 10;

		this.kind = kind;
		reload();
	}

	/**
	 * Sets loading and clears every per-page array before the worker starts. Until run finishes,
	 * paint shows the loading text and the guarded handlers see no list.
	 */
	private void reload()
	{
		this.loading = true;
		this.songList = null;
		this.titles = null;
		this.songLabels = null;
		this.codes = null;
		this.urls = null;
		this.resultCount = 0;
		this.worker = null;
		System.gc();

		this.worker = new Thread(this);
		this.worker.start();
	}

	public final void run()
	{
		// For kind 1 on page 0 this gives Type=1&Page=1.
		String url = "http://wap.api.portal.example/NhacChoiMedia.aspx?Type=" + this.kind + "&Page=" + (this.page + 1);
		String[] fields = { "ID", "NAME", "SINGER", "NETWORK", "URL" };
		Vector items = null;
		if (!this.searchText.equals("")) {
			// The search text is appended URL-encoded, with spaces already turned into underscores
			// in onFocusChanged.
			url = url + "&value=" + ListFetcher.encode(this.searchText);
		}

		ListFetcher fetcher = new ListFetcher(url, 0, this.pageSize, "SONG", fields, this.networkName, 0);
		try
		{
			fetcher.fetch();
			items = fetcher.getItems();
			// The fetcher's total is taken as the number of pages.
			this.pageCount = fetcher.getTotal();
			this.resultCount = items.size();
			if (this.resultCount > 0)
				fillSongs(items);
		} catch (Exception e) {
			DialogScreen dialog = new DialogScreen("L\u1ED7i k\u1EBFt n\u1ED1i : " + e.getMessage(), (byte)1);
			dialog.drawBackground();
			AppContext.screenManager.show(this, dialog);
		}
		finally
		{
			this.loading = false;
			System.gc();
		}
	}

	private void fillSongs(Vector data)
	{
		// All arrays share one index, so list position j refers to the same song in titles,
		// songLabels, codes and urls.
		int i = data.size();
		this.songLabels = new String[i];
		String[] subtitles = new String[i];
		this.titles = new String[i];
		this.codes = new byte[i];
		this.urls = new String[i];

		for (int j = 0; j < i; j++) {
			Vector row = (Vector)data.elementAt(j);
			this.titles[j] = row.elementAt(0).toString();
			this.songLabels[j] = (row.elementAt(1) + " - " + row.elementAt(2));

			// A non-numeric NETWORK value, or one outside -128..127, throws; run catches it and
			// shows the error dialog.
			this.codes[j] = Byte.parseByte(row.elementAt(3).toString());

			// Identical for every row, depending only on kind: 1, 2, 3 and 12 each add a network
			// name, and any other kind adds nothing after the dash.
			subtitles[j] = ("3000 VND - " + (this.kind == 1 ? "Viettel" : this.kind == 2 ? "Vinaphone" : this.kind == 3 ? "Mobifone" : this.kind == 12 ? "Gtel" : "") );

			this.urls[j] = row.elementAt(4).toString();
		}

		this.songList = new ScrollList(subtitles, BaseScreen.screenWidth, BaseScreen.contentHeight - 1, true);

		this.songList.setDecodeTitles(true);
		this.songList.setItemTitles(this.songLabels);
		// The screen is activated only after a non-empty page has been built.
		super.activate();
	}

	public final void activate()
	{
		super.activate();
	}

	/**
	 * Refused while the worker may still fill the arrays this method clears.
	 */
	public final void onBack()
	{
		if (this.loading) {
			return;
		}

		this.songList = null;
		this.titles = null;
		this.songLabels = null;
		this.codes = null;
		this.urls = null;
		this.worker = null;
		System.gc();
		BaseScreen.screenManager.back();
	}

	public final void onUp()
	{
		// No list while a page loads, or after an empty or failed one.
		if (this.songList != null)
			this.songList.moveSelection(-1);
	}

	public final void onDown()
	{
		if (this.songList != null)
			this.songList.moveSelection(1);
	}

	/**
	 * Going back stops at page 0; otherwise the earlier page is refetched.
	 */
	public final void onPrev()
	{
		if (this.loading) {
			return;
		}
		if (this.page > 0) {
			this.page -= 1;
			reload();
		}
	}

	public final void onNext()
	{
		if (this.loading) {
			return;
		}
		// Moving to the next page stops at the last page.
		if (this.page < this.pageCount - 1) {
			this.page += 1;
			reload();
		}
	}

	public final void onSelect()
	{
		if (this.loading || this.songList == null) {
			return;
		}
		this.songList.stopMarquee();
		System.gc();
		PlayerScreen player = new PlayerScreen(this.songLabels, this.urls, this.songList.getSelectedIndex());

		AppContext.screenManager.show(this, player);
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();

		// Page 0 of 5 reads "< 1/5 >". It is centred with (screenWidth - textWidth) >> 1, since -
		// binds tighter than >>.
		String pageText = "< " + (this.page + 1) + "/" + this.pageCount + " >";
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(16777215);
		g.drawString(pageText, BaseScreen.screenWidth - font.stringWidth(pageText) >> 1, AppContext.screenHeight - 17, 0);

		drawTitle("Nh\u1EA1c ch\u1EDD");
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		g.translate(0, 20);
		// resultCount is set before the list is built, and stays set when a row fails to convert.
		// A page with no songs shows no list and, once loaded, no loading text.
		if (this.resultCount > 0 && this.songList != null) {
			this.songList.paint(g);
		} else if (this.loading) {
			g.setColor(16777215);
			g.drawString("\u0110ang t\u1EA3i...", 5, 22, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(0, -20);
	}

	public final void onOption()
	{
		if (this.loading) {
			return;
		}
		String[] items = { "Nghe th\u1EED", "\u0110\u1EB7t l\u00E0m nh\u1EA1c ch\u1EDD", "G\u1EEDi t\u1EB7ng", "T\u00ECm ki\u1EBFm", "V\u1EC1 menu ch\u00EDnh" };
		AppContext.menu = new SelectionMenu(items);

		AppContext.screenManager.show(this, AppContext.menu);
		AppContext.menu.activate();
		System.gc();
	}

	public final void onMenuResult()
	{
		// Indices follow the array built in onOption: 0 plays a preview, 1 sends the service
		// message for the selected title, 2 and 3 open text input, 4 clears everything and closes
		// all screens. The first three need a song, which an empty or failed page does not have.
		if (this.songList == null && AppContext.menu.getSelectedIndex() < 3)
			return;
		switch (AppContext.menu.getSelectedIndex()) {
		case 0:
			System.gc();
			PlayerScreen player = new PlayerScreen(this.songLabels, this.urls, this.songList.getSelectedIndex());
			AppContext.screenManager.show(this, player);
			break;
		case 1:
			// ServiceType built from kind supplies the destination code and a label; the body is
			// that label, a space and the selected song's ID.
			ServiceType serviceType = new ServiceType((byte)this.kind);
			RingtoneService service = RingtoneService.getInstance();
			service.sendSms(serviceType.getCode(), null, serviceType.getLabel() + " " + this.titles[this.songList.getSelectedIndex()]);

			BaseScreen.screenManager.back();
			break;
		case 2:
			this.inputForm = new ConfirmTextBox("Nh\u1EADp s\u1ED1 \u0111i\u1EC7n tho\u1EA1i", "0", 100, TextField.NUMERIC, this);

			// The screen is shown again before the box takes the display; onFocusChanged later
			// pairs this with back().
			AppContext.screenManager.show(this);
			IMedia.imd.mainDisplay.setCurrent(this.inputForm);
			break;
		case 3:
			this.inputForm = new ConfirmTextBox("Nh\u1EADp chu\u1ED7i t\u00ECm ki\u1EBFm", "", 100, TextField.ANY, this);

			AppContext.screenManager.show(this);
			IMedia.imd.mainDisplay.setCurrent(this.inputForm);
			break;
		case 4:
			this.songList = null;
			this.titles = null;
			this.songLabels = null;
			this.codes = null;
			this.urls = null;
			this.networkName = null;
			this.searchText = null;
			this.inputForm = null;
			this.worker = null;
			System.gc();
			BaseScreen.screenManager.backToMainMenu();
		}
	}

	/**
	 * The box reports back here. The menu's last selection tells whether it was the gift box (2)
	 * or the search box (3).
	 */
	public final void onFocusChanged(boolean accepted)
	{
		if (accepted) {
			if (AppContext.menu.getSelectedIndex() == 2) {
				String number = this.inputForm.getString();
				ServiceType serviceType = new ServiceType((byte)this.kind);
				RingtoneService service = RingtoneService.getInstance();
				// The message is built from the selected song's ID and the entered number.
				service.sendSms(serviceType.getCode(), null, serviceType.buildMessage(this.titles[this.songList.getSelectedIndex()], number));
			}

			if (AppContext.menu.getSelectedIndex() == 3) {
				this.searchText = this.inputForm.getString().trim();
				// spaces become underscores for the query string
				StringBuffer replaced = new StringBuffer();
				for (int i = 0; i < this.searchText.length(); i++) {
					char c;
					if ((c = this.searchText.charAt(i)) == ' ')
						replaced.append('_');
					else {
						replaced.append(c);
					}
				}
				this.searchText = replaced.toString();
				// A new search starts at its first page.
				this.page = 0;
			}
		}

		if (this.inputForm != null) {
			this.inputForm = null;
		}
		// Returns the display to the shared canvas and leaves the box's screen step.
		IMedia.imd.mainDisplay.setCurrent(AppContext.canvas);
		AppContext.screenManager.back();
		// searchText persists, so once a search is set, closing any box reloads the current page
		// with that search.
		if (!this.searchText.equals("")) {
			reload();
		}
	}
}
