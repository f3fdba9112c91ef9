/*
 * Shows one page of stock quotes in a five-column table loaded on a background thread. startLoad
 * raises the loading flag and starts run. run builds the paged URL, fetches the rows, stores the
 * total page count and hands the rows to fillTable. fillTable copies the rows into a string grid
 * and builds the table with per-column colours, alignments and highlight flags, then calls
 * activate. Back and paging are ignored while loading, and scrolling is ignored until a table
 * exists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class StockScreen extends BaseScreen implements Runnable {
  private int rowCount = 0;

  private PriceChart table;

  private int typeId;
  private int page;
  private int pageSize;
  private int pageCount;

  private Thread loader;
  private boolean loading;

  public StockScreen(final int typeId) {
    this.loader = null;
    this.typeId = typeId;
    this.page = 0;
    this.pageSize = 10;
    this.pageCount = 0;

    startLoad();
  }

  private void startLoad() {
    this.loading = true;

    if (loader != null) {
      this.loader = null;
      System.gc();
    }

    this.loader = new Thread(this);
    this.loader.start();
  }

  public final void run() {
    final String url = "http://stock.example:8686/GetChungKHoan.aspx";
    final String itemTag = "item";
    final String itemKind = "unknown";
    final String[] fields = { "name", "tc", "gia", "kl", "td" };

    StringBuffer sb = new StringBuffer();
    sb.append(url);
    sb.append("?typeid=");
    sb.append(this.typeId);
    // The page number goes to the server 0-based, while the counter shows it plus one.
    sb.append("&pageid=" + this.page);

    ListFetcher fetcher = new ListFetcher(sb.toString(),
        0,
        this.pageSize,
        itemTag,
        fields,
        itemKind,
        0);

    Vector list = null;

    try {
      fetcher.fetch();
      // The total from the fetcher becomes the page count used for wrap-around and for the
      // counter.
      this.pageCount = fetcher.getTotal();
      list = fetcher.getItems();
      // rowCount is set before the table is rebuilt, and paint checks both. So the previous page's
      // table stays drawn while loading, and an empty page leaves rowCount at 0, which shows the
      // placeholder.
      this.rowCount = list.size();
      if (this.rowCount > 0) {
        fillTable(list);
      }
    } catch (Exception ex) {
      final StringBuffer buffer = new StringBuffer();
      buffer.append("Lỗi kết nối : ");
      buffer.append(ex.getMessage());

      DialogScreen dialog = new DialogScreen(buffer.toString(),
          (byte) 1);
      dialog.drawBackground();
      AppContext.screenManager.show(this, dialog);
      return;
    } finally {
      this.loading = false;
      System.gc();
    }
  }

  private void fillTable(final Vector list) {
    // Columns are the five fields in fetch order: name, tc, gia, kl, td.
    final String[][] data = new String[rowCount][5];

    for (int i = 0; i < rowCount; i++) {
      Vector row = (Vector) list.elementAt(i);
      for (int j = 0; j < 5; j++) {
        data[i][j] = row.elementAt(j).toString();
      }
    }

    this.table = new PriceChart(data,
        screenWidth2,
        contentHeight - 30);
    this.table.setColors(new int[] {
        16777215,
        190967,
        190967,
        190967,
        190967 });

    this.table.setAlignments(new byte[] {
        1,
        2,
        2,
        1,
        1 });

    // Only the last column, the change value under the +/- header, is highlighted.
    this.table.setHighlights(new boolean[] {
        false, false, false, false, true });

    super.activate();
  }

  public final void activate() {
    super.activate();
  }

  public final void onBack() {
    if (this.loading) {
      return;
    }

    this.table = null;
    this.loader = null;
    System.gc();
    screenManager.back();
  }

  public final void onPrev() {
    if (this.loading) {
      return;
    }
    if (this.page > 0) {
      this.page--;
    } else if (this.page == 0 && this.pageCount > 0) {
      this.page = (this.pageCount - 1);
    }

    startLoad();
  }

  public final void onNext() {
    if (this.loading) {
      return;
    }
    // With a count of 0 neither branch matches, so the same page is fetched again.
    if (this.page < (this.pageCount - 1)) {
      this.page++;
    } else if (this.page == (this.pageCount - 1)) {
      this.page = 0;
    }
    startLoad();
  }

  public final void onUp() {
    // No table while the first page loads, or after an empty or failed fetch.
    if (this.table != null) {
      this.table.scrollBy(-1);
    }
  }

  public final void onDown() {
    if (this.table != null) {
      this.table.scrollBy(+1);
    }
  }

  public final void paint(final Graphics g) {
    super.paint(g);

    g.setColor(0);
    g.fillRect(0,
        21,
        BaseScreen.screenWidth2,
        BaseScreen.contentHeight);

    drawTitle("Chứng khoán");

    int x = 0;
    int y = 0;

    String[] header = { "Mã", "TC", "Giá", "KL", "+/-" };

    if (this.table != null) {
      for (int i = 0; i < 5; i++) {
        // Each header cell gets a 1-pixel separator at its column offset and its label centred in
        // the column width, e.g. a width of 40 and a label 20 wide give x plus 10.
        x = this.table.columnOffsets()[i];
        int w = this.table.columnWidths()[i];
        g.setColor(4737096);
        g.fillRect(x, BaseScreen.barHeight,
            1,
            30);

        g.setColor(16777215);
        g.drawString(header[i],
            x + (w - smallFont.stringWidth(header[i]) >> 1),
            BaseScreen.barHeight + 5, Graphics.TOP | Graphics.LEFT);
      }
      g.setColor(16777215);
      g.setFont(BaseScreen.smallFont);
      String counter = "< " + (this.page + 1) + "/" + this.pageCount + " >";
      g.drawString(counter,
          screenWidth - smallFont.stringWidth(counter) >> 1,
          screenHeight - 18, Graphics.TOP | Graphics.LEFT);
    }

    // Rows are drawn below the bar and the 30-pixel header, and the translation is undone after
    // painting.
    y += 30 + barHeight;
    g.translate(0, y);
    // The loader counts the rows before it builds the table.
    if (this.rowCount > 0 && this.table != null) {
      this.table.paint(g);
    } else {
      g.setColor(0, 0, 0);
      g.fillRect(0,
          22,
          BaseScreen.screenWidth2,
          BaseScreen.contentHeight);

      g.setColor(255, 255, 255);
      g.drawString("Đang tải...",
          5,
          22,
          Graphics.TOP | Graphics.LEFT);
    }
    g.translate(0, -y);
  }

  public final void dispatchAction() {
    super.dispatchAction();
  }
}
