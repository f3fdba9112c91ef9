/*
 * Keeps a 0-based page number and loads that page of leagues on a new thread each time it changes,
 * first replacing the list with a placeholder. run asks the server for page + 1, takes the page
 * count from the answer's total, and fills parallel arrays of ids and names. activate is called
 * only when rows came back. The loading flag blocks back, paging and selection while a thread
 * runs, so only one loader runs at a time.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Leagues, a page at a time, for live reports by match (type 2) or expert opinions (type 3).
 * Selecting a league opens its match schedule.
 */
public final class LeagueListScreen extends BaseScreen implements Runnable {
  private ScrollList leagueList;
  private String[] leagueIds;
  private byte type;

  private int page;
  private int pageSize;
  private int pageCount;

  private Thread loader;
  private boolean loading;

  public LeagueListScreen(final byte type) {
    this.type = type;
    this.leagueIds = null;
    this.loader = null;
    this.page = 0;
    this.pageSize = 10;
    this.pageCount = 1;

    startLoad();
  }

  private void startLoad() {
    this.loading = true;

    // A fresh list on each load resets the selection to the top and shows the placeholder until
    // run fills it.
    this.leagueList = new ScrollList(new String[] { "Đang tải..." },
        screenWidth,
        contentHeight,
        false);
    // Any other type gets no header.
    switch (this.type) {
      case 2:
        this.leagueList.setHeader("Tường thuật trực tiếp theo trận");
        break;
      case 3:
        this.leagueList.setHeader("Ý kiến chuyên gia");
    }

    this.loader = new Thread(this);
    this.loader.start();
  }

  public final void onBack() {
    if (this.loading) {
      return;
    }
    this.loader = null;
    this.leagueList.stopMarquee();
    this.leagueList = null;
    this.leagueIds = null;
    System.gc();

    BaseScreen.screenManager.back();
  }

  public final void onDown() {
    this.leagueList.moveSelection(1);
  }

  public final void onUp() {
    this.leagueList.moveSelection(-1);
  }

  public final void onPrev() {
    if (this.loading) {
      return;
    }
    if (this.page > 0) {
      this.page--;
      startLoad();
    }
  }

  public final void onNext() {
    if (this.loading) {
      return;
    }
    // page is 0-based, so with pageCount 5 the last page is 4, shown as 5/5.
    if (this.page < (this.pageCount - 1)) {
      this.page++;
      startLoad();
    }
  }

  public final void onSelect() {
    if (this.loading || this.leagueIds == null) {
      return;
    }
    this.leagueList.stopMarquee();
    FootballScheduleScreen schedule = new FootballScheduleScreen(this.type,
        this.leagueIds[this.leagueList.getSelectedIndex()]);
    BaseScreen.screenManager.show(this, schedule);
  }

  public final void paint(final Graphics g) {
    super.drawBackground();
    drawTitle("Bóng đá");

    g.setColor(0);
    g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);

    g.setColor(16777215);
    g.setFont(BaseScreen.smallFont);
    // The counter is shown 1-based, e.g. "< 2/5 >". It is centred near the bottom because the
    // shift applies to screenWidth minus the text width.
    String counter = "< " + (this.page + 1) + "/" + this.pageCount + " >";
    g.drawString(counter,
        BaseScreen.screenWidth - smallFont.stringWidth(counter) >> 1,
        BaseScreen.screenHeight - 18,
        Graphics.TOP | Graphics.LEFT);

    g.translate(0, 20);
    if (this.leagueList != null) {
      this.leagueList.paint(g);
    }
    g.translate(0, -20);
  }

  public final void run() {
    ListFetcher lf = new ListFetcher("http://sports.example/service/GetListLangues.aspx?page=" + (this.page + 1),
        0,
        this.pageSize,
        "league",
        new String[] { "ID", "Name" },
        "unknown",
        0);
    try {
      lf.fetch();
      // At least one page is kept, so the counter never shows 0 pages and onNext stays in range.
      this.pageCount = Math.max(1, lf.getTotal());

      Vector list = lf.getItems();
      int size = list.size();
      if (size > 0) {
        String[] names = new String[size];
        this.leagueIds = new String[size];
        for (int i = 0; i < size; i++) {
          Vector row = (Vector) list.elementAt(i);
          this.leagueIds[i] = String.valueOf(row.elementAt(0));
          names[i] = String.valueOf(row.elementAt(1));
        }
        // The league names are given to the list as item subtitles.
        this.leagueList.setDecodeSubtitles(true);
        this.leagueList.setItemSubtitles(names);
        activate();
      }
    } catch (Exception ex) {
      DialogScreen dialog = new DialogScreen("Lỗi kết nối : " + ex.getMessage(), (byte) 1);
      dialog.drawBackground();
      AppContext.screenManager.show(this, dialog);
    } finally {
      this.loading = false;
      System.gc();
    }
  }
}
