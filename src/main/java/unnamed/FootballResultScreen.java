package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Shows daily results for one league; the list starts with a single loading item, and the results
 * are added as subtitles once they are fetched.
 */
public final class FootballResultScreen extends BaseScreen
implements Runnable
{
	private ScrollList list = null;

	private int page;

	private int pageSize;

	private int count;

	private String leagueId = null;

	private Thread worker = null;
	private boolean loading;

	public FootballResultScreen(String paramString)
	{
		this.leagueId = paramString;
		this.page = 0;
		this.pageSize = 10;
		this.count = 0;
		// Stays true until run() finishes, so onBack does nothing while the fetch is running.
		this.loading = true;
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

	public final void paint(Graphics paramGraphics)
	{
		super.drawBackground();
		drawTitle("B\u00F3ng \u0111\u00E1");
		paramGraphics.setColor(0);
		paramGraphics.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		paramGraphics.translate(0, 20);
		if (this.list != null)
			this.list.paint(paramGraphics);
		paramGraphics.translate(0, -20);
	}

	public final void run()
	{
		StringBuffer localStringBuffer = new StringBuffer("http://ws.portal.example/iMediaWS/FootballlangueResult.aspx");

		String str1 = "league";
		String str2 = "unknown";
		String[] arrayOfString = { "Result" };
		String[] arrayOfString2 = null;
		Vector localVector = null;
		ListFetcher localListFetcher = null;
		localStringBuffer.append("?LangueID=").append(this.leagueId);
		// The request always asks for page 1, with offset 0 and pageSize 10 passed below.
		localStringBuffer.append("&page=").append(1 );

		localListFetcher = new ListFetcher(localStringBuffer.toString(), 0, this.pageSize, str1, arrayOfString, str2, 0);
		try
		{
			localListFetcher.fetch();
			localVector = localListFetcher.getItems();
			int i = localVector.size();
			if (i > 0) {
				arrayOfString2 = new String[i];
				for (int j = 0; j < i; j++)
					arrayOfString2[j] = String.valueOf(((Vector)localVector.elementAt(j)).elementAt(0));
			}
			// With no items the list keeps only the loading placeholder, and the screen is not
			// activated.
			if (arrayOfString2 != null) {
				this.list.setHeaderEnabled(true);
				this.list.setItemSubtitles(arrayOfString2);
				super.activate();
			}
		} catch (Exception localException) {
			DialogScreen localDialogScreen = new DialogScreen("L\u1ED7i k\u1EBFt n\u1ED1i : " + localException.getMessage(), (byte)1);
			localDialogScreen.drawBackground();
			AppContext.screenManager.show(this, localDialogScreen);
		} finally {
			// Cleared in finally so a failed fetch still unlocks the back key.
			this.loading = false;
			System.gc();
		}
	}
}
