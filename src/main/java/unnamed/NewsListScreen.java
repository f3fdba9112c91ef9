/*
 * Lists one page of titles for a category, fetched on a background thread, and opens a chosen
 * article in NewsDetailScreen. The ScrollList exists from construction with a single loading row.
 * run fetches the page for categoryId and pageIndex through ListFetcher, fills parallel arrays of
 * ids, titles and source urls, and hands titles and sources to the list. The loading flag, set in
 * startLoad and cleared in run's finally block, makes back, paging, option and select ignore keys
 * meanwhile. paint draws a page indicator with arrows and the list below it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class NewsListScreen extends BaseScreen implements Runnable
{
    /**
     * onUp and onDown use it without a null check, so they rely on it still being set; onBack and
     * menu item 2 set it to null.
     */
    private ScrollList list;
    private String[] titles;
    private String[] urlSources;
    private int pageIndex;
    private int pageSize;
    private int loadedCount;
    private int categoryId;
    private int totalPages;
    /**
     * Null until the first page with items arrives; onSelect tests it to know whether real rows
     * are listed.
     */
    private int[] newsIds;
    private Thread loaderThread;
    private boolean loading;
    
    public NewsListScreen(final int categoryId, final String header) {
        this.categoryId = categoryId;
        this.pageIndex = 0;
        this.pageSize = 10;
        this.loadedCount = 0;
        this.totalPages = 0;
        // Placeholder row shown until the first fetch fills the list.
        this.list = new ScrollList(new String[] { "Đang tải..." }, BaseScreen.screenWidth, BaseScreen.contentHeight, false);
        this.list.setHeader(header);
        this.startLoad();
    }
    
    private void startLoad() {
        this.loading = true;
        this.loaderThread = null;
        System.gc();
        (this.loaderThread = new Thread(this)).start();
    }
    
    @Override
    public final void activate() {
        super.activate();
    }
    
    @Override
    public final void onBack() {
        if (this.loading) {
            return;
        }
        // Drops this screen's references to the page data, the list and the thread before going
        // back.
        this.newsIds = null;
        this.titles = null;
        this.urlSources = null;
        if (this.list != null) {
            this.list.stopMarquee();
        }
        this.list = null;
        this.loaderThread = null;
        System.gc();
        BaseScreen.screenManager.back();
    }
    
    @Override
    public final void onDown() {
        this.list.moveSelection(1);
    }
    
    @Override
    public final void onPrev() {
        if (this.loading) {
            return;
        }
        if (this.pageIndex > 0) {
            --this.pageIndex;
        }
        // On the first page pageIndex stays 0 but startLoad still runs, so the same page is
        // fetched again.
        this.startLoad();
    }
    
    @Override
    public final void onNext() {
        if (this.loading) {
            return;
        }
        if (this.pageIndex < this.totalPages - 1) {
            ++this.pageIndex;
        }
        // Likewise, on the last page the current page is fetched again.
        this.startLoad();
    }
    
    @Override
    public final void onSelect() {
        // No articles while only the loading row is listed, after an empty or failed first fetch.
        if (this.loading || this.newsIds == null) {
            return;
        }
        // The selected row indexes both newsIds and titles, which were filled in the same order.
        AppContext.screenManager.show(this, new NewsDetailScreen(this.newsIds[this.list.getSelectedIndex()], this.titles[this.list.getSelectedIndex()]));
        this.list.stopMarquee();
    }
    
    @Override
    public final void onUp() {
        this.list.moveSelection(-1);
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        super.drawBackground();
        graphics.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
        this.drawTitle("Tin tức");
        final StringBuffer sb = new StringBuffer();
        // Arrows appear only where paging is possible; otherwise two spaces keep the text the same
        // width. pageIndex 0 of 3 gives "  1/3 >", and the last page gives "< 3/3  ".
        if (this.pageIndex > 0) {
            sb.append("< ");
        }
        else {
            sb.append("  ");
        }
        sb.append(this.pageIndex + 1).append("/").append(this.totalPages);
        if (this.pageIndex < this.totalPages - 1) {
            sb.append(" >");
        }
        else {
            sb.append("  ");
        }
        graphics.setColor(16777215);
        graphics.setFont(BaseScreen.smallFont);
        graphics.drawString(sb.toString(), BaseScreen.screenWidth - 20 >> 1, AppContext.screenHeight - 17, 0);
        graphics.translate(0, 20);
        if (this.list != null) {
            this.list.paint(graphics);
        }
        graphics.translate(0, -20);
    }
    
    @Override
    public final void run() {
        final StringBuffer sb = new StringBuffer("http://studio.example:8686/ListNews.aspx?catid=");
        final String itemTag = "item";
        final String itemKind = "unknown";
        final String[] fields = { "id", "title", "urlsource" };
        sb.append(this.categoryId);
        final ListFetcher listFetcher = new ListFetcher(sb.append("&pageid=").append(this.pageIndex).toString(), 0, this.pageSize, itemTag, fields, itemKind, 0);
        try {
            listFetcher.fetch();
            this.totalPages = listFetcher.getTotal();
            final Vector results = listFetcher.getItems();
            final int size = results.size();
            if (size > 0) {
                this.titles = new String[size];
                this.urlSources = new String[size];
                this.newsIds = new int[size];
                for (int i = 0; i < size; ++i) {
                    final Vector row = (Vector)results.elementAt(i);
                    // A non-numeric id makes Integer.parseInt throw NumberFormatException, which
                    // the catch below reports in the error dialog.
                    this.newsIds[i] = Integer.parseInt(String.valueOf(row.elementAt(0)));
                    this.titles[i] = String.valueOf(row.elementAt(1));
                    this.urlSources[i] = String.valueOf(row.elementAt(2));
                }
            }
            // titles also stays set from an earlier page, so an empty page hands the previous
            // page's arrays to the list again.
            if (this.titles != null) {
                this.list.setDecodeSubtitles(true);
                this.list.setDecodeTitles(true);
                this.list.setItemSubtitles(this.urlSources);
                this.list.setItemTitles(this.titles);
                super.activate();
            }
        }
        catch (Exception ex) {
            // Connection errors show the exception message; the finally block still clears
            // loading.
            final DialogScreen screen = new DialogScreen("L\u1ed7i k\u1ebft n\u1ed1i : " + ex.getMessage(), (byte)1);
            screen.drawBackground();
            AppContext.screenManager.show(this, screen);
            return;
        }
        finally {
            this.loading = false;
            System.gc();
        }
    }
    
    @Override
    public final void onOption() {
        if (this.loading) {
            return;
        }
        // menu is inherited from BaseScreen, and onMenuResult reads it back.
        this.menu = new SelectionMenu(new String[] { "Xem chi tiết", "Xem trang tiếp", "Về menu chính" });
        BaseScreen.screenManager.show(this, this.menu);
    }
    
    @Override
    public final void onMenuResult() {
        // Item 1 shows the next page. Item 2 returns to the main menu and releases the list.
        switch (this.menu.getSelectedIndex()) {
            case 0: {
                this.onSelect();
                return;
            }
            case 1: {
                this.onNext();
                return;
            }
            case 2: {
                AppContext.screenManager.backToMainMenu();
                this.list.stopMarquee();
                this.list = null;
            }
        }
    }
}
