/*
 * Fetches one page of titles on a background thread and lists them; the user can page through the
 * results and open one in JokeDetailScreen. startLoad marks the screen as loading and starts run.
 * run asks ListFetcher for the page given by pageIndex and contentType, copies each item's id and
 * title into parallel arrays and builds the ScrollList from the titles. The loading flag, cleared
 * in run's finally block, makes back, paging, option and select ignore keys until the fetch ends.
 * paint shows a one-based page counter and either the list or a loading message.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class JokeListScreen extends BaseScreen implements Runnable
{
    /**
     * Null until a page with at least one item arrives; each later non-empty page replaces it.
     */
    private ScrollList list;
    private int pageIndex;
    private int pageSize;
    private SelectionMenu optionMenu;
    private String[] menuItems;
    private int count;
    private byte contentType;
    /**
     * ids and titles are filled together, so position i in both arrays matches row i of the list.
     */
    private String[] ids;
    private String[] titles;
    /**
     * Page count reported by the fetcher; onNext never moves past totalPages - 1.
     */
    private int totalPages;
    private Thread loaderThread;
    private boolean loading;
    
    public JokeListScreen(final byte contentType) {
        this.list = null;
        this.contentType = contentType;
        (this.menuItems = new String[2])[0] = "Đọc";
        this.menuItems[1] = "Trở lại menu";
        this.totalPages = 0;
        this.pageIndex = 0;
        this.pageSize = 10;
        this.startLoad();
    }
    
    private void startLoad() {
        this.loading = true;
        // Only the reference to the earlier thread is dropped. Callers reach this point only while
        // loading is false, so that thread's run has already finished.
        if (this.loaderThread != null) {
            this.loaderThread = null;
            System.gc();
        }
        (this.loaderThread = new Thread(this)).start();
    }
    
    @Override
    public final void run() {
        final StringBuffer sb = new StringBuffer();
        sb.append("http://studio.example/MBooks/LBooksGetList.aspx?type=1&page=");
        sb.append(this.pageIndex);
        sb.append("&contentype=");
        sb.append(this.contentType);
        final String itemTag = "item";
        final String itemKind = "unknown";
        final String[] fields = { "id", "name" };
        final ListFetcher listFetcher = new ListFetcher(sb.toString(), 0, this.pageSize, itemTag, fields, itemKind, 0);
        try {
            listFetcher.fetch();
            this.totalPages = listFetcher.getTotal();
            final Vector items = listFetcher.getItems();
            // On an empty page count becomes 0, so paint shows the loading text, while list, ids
            // and titles keep the previous page.
            if ((this.count = items.size()) > 0) {
                final int count = this.count;
                this.titles = new String[count];
                this.ids = new String[count];
                for (int i = 0; i < this.count; ++i) {
                    final Vector vector = (Vector)items.elementAt(i);
                    // Element 1 is taken as the title and element 0 as the id, matching the order
                    // of fields given to the fetcher.
                    this.titles[i] = vector.elementAt(1).toString();
                    this.ids[i] = vector.elementAt(0).toString();
                }
                this.list = new ScrollList(this.titles, BaseScreen.screenWidth, BaseScreen.contentHeight, true);
                super.activate();
            }
        }
        catch (Exception ex) {
            // A failed fetch shows the exception message in a dialog; the finally block still
            // clears loading despite the return.
            final DialogScreen screen = new DialogScreen(new StringBuffer().append("L\u1ed7i k\u1ebft n\u1ed1i : ").append(ex.getMessage()).toString(), (byte)1);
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
    public final void activate() {
        super.activate();
    }
    
    @Override
    public final void onBack() {
        if (this.loading) {
            return;
        }
        // No list when the first page came back empty or failed.
        if (this.list != null) {
            this.list.stopMarquee();
        }
        this.list = null;
        BaseScreen.screenManager.back();
    }
    
    @Override
    public final void onUp() {
        // No list until the first page has loaded.
        if (this.list != null) {
            this.list.moveSelection(-1);
        }
    }
    
    @Override
    public final void onDown() {
        if (this.list != null) {
            this.list.moveSelection(1);
        }
    }
    
    @Override
    public final void onPrev() {
        if (this.loading) {
            return;
        }
        if (this.pageIndex > 0) {
            --this.pageIndex;
            this.startLoad();
        }
    }
    
    @Override
    public final void onNext() {
        if (this.loading) {
            return;
        }
        // With totalPages 3 the valid pages are 0 to 2, so page 2 does not reload. A total of 0
        // also blocks paging forward.
        if (this.pageIndex < this.totalPages - 1) {
            ++this.pageIndex;
            this.startLoad();
        }
    }
    
    @Override
    public final void onSelect() {
        if (this.loading || this.list == null) {
            return;
        }
        final JokeDetailScreen screen = new JokeDetailScreen(this.ids[this.list.getSelectedIndex()], this.titles[this.list.getSelectedIndex()]);
        BaseScreen.screenManager.show(this, screen);
        this.list.stopMarquee();
    }
    
    @Override
    public final void onOption() {
        if (this.loading) {
            return;
        }
        optionMenu = new SelectionMenu(this.menuItems);
        BaseScreen.screenManager.show(this, optionMenu);
    }
    
    @Override
    public final void onMenuResult() {
        switch (optionMenu.getSelectedIndex()) {
            case 0: {
                this.onSelect();
                return;
            }
            case 1: {
                BaseScreen.screenManager.backToMainMenu();
                break;
            }
            default: {}
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        super.drawBackground();
        graphics.setColor(0);
        graphics.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
        this.drawTitle("Truyện cười");
        // The counter is one-based: pageIndex 0 of 4 pages reads "1/4".
        final String s = new StringBuffer().append(this.pageIndex + 1).append("/").append(this.totalPages).toString();
        graphics.setColor(255, 255, 255);
        graphics.drawString(s, BaseScreen.screenWidth - 20 >> 1, AppContext.screenHeight - 17, 0);
        // Shifts the list 20 px down; the matching translate back keeps later drawing unshifted.
        graphics.translate(0, 20);
        // The loader counts the rows before it builds the list.
        if (this.count > 0 && this.list != null) {
            this.list.paint(graphics);
        }
        else {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 22, BaseScreen.screenWidth2, BaseScreen.contentHeight);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Đang tải...", 5, 22, Graphics.TOP | Graphics.LEFT);
        }
        graphics.translate(0, -20);
    }
}
