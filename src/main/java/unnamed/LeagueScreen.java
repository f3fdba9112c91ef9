/*
 * Shows one page of leagues loaded on a background thread and lets the user send an SMS for the
 * selected league. startLoad raises the loading flag, puts a placeholder list in place and starts
 * run. run fetches the page and fills both the list subtitles and the parallel code array. While
 * loading is true, back, option, paging and select do nothing. The flag is cleared in run's
 * finally block on success and on failure.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LeagueScreen extends BaseScreen implements Runnable {
  private ScrollList leagueList;
  private String[] langCodes;

  private int page;
  private int pageSize;
  private int pageCount;

  private Thread loader;
  private boolean loading;

  private int index;

  public LeagueScreen() {
    this.leagueList = null;
    this.langCodes = null;
    this.loader = null;
    this.page = 0;
    this.pageSize = 10;
    // The page count is fixed here and never read from the server, so paging always wraps over 10
    // pages.
    this.pageCount = 10;
    this.index = 0;

    startLoad();
  }

  private void startLoad() {
    this.loading = true;
    // The old page's codes go with its list, so that only the new page's rows can be sent.
    this.langCodes = null;

    this.leagueList = new ScrollList(new String[] { "Đang tải..." },
        screenWidth,
        contentHeight,
        false);
    this.leagueList.setHeader("Tường thuật trực tiếp theo giải");

    if (this.loader != null) {
      this.loader = null;
      System.gc();
    }

    this.loader = new Thread(this);
    this.loader.start();
  }

  public final void onBack() {
    if (this.loading) {
      return;
    }
    if (this.loader != null) {
      this.loader = null;
      System.gc();
    }
    this.leagueList.stopMarquee();
    this.leagueList = null;
    this.langCodes = null;
    System.gc();

    BaseScreen.screenManager.back();
  }

  public final void onOption() {
    if (this.loading) {
      return;
    }
    menu = new SelectionMenu(new String[] { "Gửi tin nhắn", "Xem trang tiếp", "Về menu chính" });
    BaseScreen.screenManager.show(this, menu);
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
    // Going back from the first page wraps to the last one, page 9 with the count of 10.
    if (this.page > 0) {
      this.page--;
    } else if (this.page == 0) {
      this.page = (this.pageCount - 1);
    }
    startLoad();
  }

  public final void onNext() {
    if (this.loading) {
      return;
    }
    if (this.page < (this.pageCount - 1)) {
      this.page += 1;
    } else if (this.page == (this.pageCount - 1)) {
      this.page = 0;
    }

    startLoad();
  }

  /**
   * langCodes stays null until a load returns rows, so select is ignored after an empty or failed
   * fetch.
   */
  public final void onSelect() {
    if (this.loading || this.langCodes == null) {
      return;
    }
    final SmsCommand smsCommand = new SmsCommand((byte) 1);
    RingtoneService rs = RingtoneService.getInstance();
    final String shortCode = smsCommand.getShortCode();
    // The selected list index is used directly into langCodes, which holds one code per row in the
    // same order as the subtitles.
    final String command = smsCommand
        .buildMessage(this.langCodes[this.leagueList.getSelectedIndex()], null);
    rs.sendSms(shortCode, "5001", command);
  }

  public final void paint(final Graphics g) {
    super.drawBackground();
    drawTitle("Bóng đá");

    g.setColor(0);
    g.fillRect(0,
        21,
        BaseScreen.screenWidth,
        BaseScreen.contentHeight);

    g.setColor(16777215);
    g.setFont(BaseScreen.smallFont);
    // The counter is 1-based, e.g. page 0 of 10 shows "< 1/10 >", and it is centred by halving the
    // spare width.
    String counter = "< " + (this.page + 1) + "/"
        + this.pageCount + " >";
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
    final String langUrl = "http://sports.example/service/GetListLangues.aspx";
    final String itemTag = "league";
    final String itemKind = "unknown";
    final String[] fields = { "ID", "Name", "Code" };

    Vector list = null;

    String[] langs = null;

    // The server page number is 1-based, so page 0 requests page=1.
    ListFetcher lf = new ListFetcher(langUrl + "?page="
        + (this.page + 1),
        0,
        this.pageSize,
        itemTag,
        fields,
        itemKind,
        0);
    try {
      lf.fetch();

      list = lf.getItems();
      int size = list.size();
      if (size > 0) {
        langs = new String[size];
        this.langCodes = new String[size];

        for (int i = 0; i < size; i++) {
          Vector row = (Vector) list.elementAt(i);
          // Field index 1 is the shown name and index 2 the code, following the order of the
          // fields array.
          langs[i] = String.valueOf(row.elementAt(1));
          this.langCodes[i] = String.valueOf(row.elementAt(2));
        }
      }

      // Nothing is activated when the page has no rows, so the placeholder list stays on screen.
      if (langs != null) {
        this.leagueList.setDecodeSubtitles(true);
        this.leagueList.setItemSubtitles(langs);
        activate();
      }
    } catch (Exception ex) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("Lỗi kết nối : ");
      buffer.append(ex.getMessage());

      DialogScreen dialog = new DialogScreen(buffer.toString(),
          (byte) 1);
      dialog.drawBackground();
      AppContext.screenManager.show(this, dialog);
      // The return still runs the finally block, so loading is cleared after an error too.
      return;
    } finally {
      this.loading = false;
      System.gc();
    }
  }

  public final void onMenuResult() {
    // Menu rows match the option labels: send for the selected league, next page, main menu.
    switch (menu.getSelectedIndex()) {
      case 0:
        onSelect();
        break;

      case 1:
        onNext();
        break;

      case 2:
        AppContext.screenManager.backToMainMenu();
        break;
    }
  }
}
