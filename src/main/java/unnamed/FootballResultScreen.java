/*
 * Loads a league's results on a worker thread started by the constructor. run fetches one list
 * through ListFetcher and takes each item's first field as a subtitle of the ScrollList. On
 * success it activates the screen; on failure it shows an error dialog. The loading flag is true
 * from construction until run finishes, and onBack ignores presses until then.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FootballResultScreen extends BaseScreen
implements Runnable
{
	private ScrollList list = null;

	private int page;

	private int pageSize;

	private int count;

	private String leagueId = null;

	private Thread worker = null;
	/**
	 * True until run's finally block, whatever the outcome.
	 */
	private boolean loading;

	public FootballResultScreen(String leagueId)
	{
		this.leagueId = leagueId;
		this.page = 0;
		this.pageSize = 10;
		this.count = 0;
		this.loading = true;
		// Starts with a single loading placeholder until run supplies the result subtitles.
		this.list = new ScrollList(new String[] { "\u0110ang t\u1EA3i..." }, BaseScreen.screenWidth, BaseScreen.contentHeight, false);
		this.list.setHeader("K\u1EBFt qu\u1EA3 h\u00E0ng ng\u00E0y");

		if (this.worker != null) {
			this.worker = null;
			System.gc();
		}

		this.worker = new Thread(this);
		this.worker.start();
	}

	public final void activate()
	{
		super.activate();
	}

	public final void onBack()
	{
		// run still writes to list, which this method sets to null, so back is refused until the
		// fetch ends.
		if (this.loading) {
			return;
		}

		if (this.worker != null) {
			this.worker = null;
			System.gc();
		}

		this.list.stopMarquee();
		this.list = null;
		this.leagueId = null;
		System.gc();
		BaseScreen.screenManager.back();
	}

	public final void onUp()
	{
		this.list.moveSelection(-1);
	}

	public final void onDown()
	{
		this.list.moveSelection(1);
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		drawTitle("B\u00F3ng \u0111\u00E1");
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		// Shifts the origin below the 20 px title bar for the list, then restores it.
		g.translate(0, 20);
		if (this.list != null)
			this.list.paint(g);
		g.translate(0, -20);
	}

	public final void run()
	{
		StringBuffer url = new StringBuffer("http://ws.portal.example/iMediaWS/FootballlangueResult.aspx");

		String itemTag = "league";
		String itemKind = "unknown";
		String[] fields = { "Result" };
		String[] results = null;
		Vector items = null;
		ListFetcher fetcher = null;
		url.append("?LangueID=").append(this.leagueId);
		// The request always asks for page 1; the page field does not enter the URL.
		url.append("&page=").append(1 );

		// Start index 0, up to pageSize (10) items of tag "league", each carrying only the
		// "Result" field.
		fetcher = new ListFetcher(url.toString(), 0, this.pageSize, itemTag, fields, itemKind, 0);
		try
		{
			fetcher.fetch();
			items = fetcher.getItems();
			int i = items.size();
			if (i > 0) {
				results = new String[i];
				for (int j = 0; j < i; j++)
					results[j] = String.valueOf(((Vector)items.elementAt(j)).elementAt(0));
			}
			// An empty fetch leaves the placeholder in place and the screen is not activated.
			if (results != null) {
				this.list.setDecodeSubtitles(true);
				this.list.setItemSubtitles(results);
				super.activate();
			}
		} catch (Exception e) {
			DialogScreen dialog = new DialogScreen("L\u1ED7i k\u1EBFt n\u1ED1i : " + e.getMessage(), (byte)1);
			dialog.drawBackground();
			AppContext.screenManager.show(this, dialog);
		} finally {
			// Clears loading on success, empty result or error, so back works again.
			this.loading = false;
			System.gc();
		}
	}
}
