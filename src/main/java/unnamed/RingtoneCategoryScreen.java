/*
 * Lists ringtone categories over two pages, with a made-up first entry whose name ends in " Hot",
 * and opens the ringtone list of the chosen category. The constructor starts the first load right
 * away. startLoading clears the list and the count so paint shows loading text, and the thread's
 * run fetches the page and builds the list through populateCategories. A search does not reload
 * this screen; it opens the ringtone list with a fixed category and the term as keyword. The
 * loading flag blocks back, paging, select and the menu until run finishes.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class RingtoneCategoryScreen extends BaseScreen implements Runnable {
   private ScrollList categoryList = null;
   private String[] categoryNames = null;
   private String[] categoryIds = null;
   private int pageIndex;
   private int pageSize;
   private String searchTerm;
   /**
    * Is 0 while a page loads. After a fetch it is the row count plus 1, plus one more when there
    * were rows, and paint only checks that it is above 0.
    */
   private int categoryCount;
   /**
    * Fixed at 2; paging stops at either end instead of wrapping.
    */
   private int pageCount;
   private ConfirmTextBox searchInput = null;
   private String requestUrl = null;
   private Thread loaderThread;
   private boolean loading;

   public RingtoneCategoryScreen() {
      this.pageIndex = 0;
      this.pageSize = 10;
      this.searchTerm = "";
      this.categoryCount = 0;
      this.pageCount = 2;
      this.startLoading();
   }

   private void startLoading() {
      this.loading = true;
      this.categoryCount = 0;
      // Dropping the list makes paint show the loading text and makes up, down and select do
      // nothing until populateCategories builds a new one.
      this.categoryList = null;
      this.categoryNames = null;
      this.categoryIds = null;
      this.loaderThread = null;
      System.gc();
      this.loaderThread = new Thread(this);
      this.loaderThread.start();
   }

   public final void run() {
      // The server's Page is 1-based, so pageIndex 0 asks for Page=1.
      this.requestUrl = (new StringBuffer()).append("http://wap.portal.example/ListCateTrueTone.aspx?Page=").append(this.pageIndex + 1).toString();
      if (!this.searchTerm.equals("")) {
         this.requestUrl = (new StringBuffer()).append(this.requestUrl).append("&value=").append(ListFetcher.encode(this.searchTerm)).toString();
         // The term goes into one request only.
         this.searchTerm = "";
      }

      String[] fields = new String[]{"ID", "Name"};
      String itemTag = "Cate";
      ListFetcher fetcher = new ListFetcher(this.requestUrl, 0, this.pageSize, itemTag, fields, "unknown", 0);

      try {
         fetcher.fetch();
         Vector items = fetcher.getItems();
         // For example, 10 rows give 11 here and 12 after the increment, while the list itself has
         // 11 rows; no rows give 1 and no list.
         this.categoryCount = items.size() + 1;
         // An empty page has no first name to build the "Hot" entry from, and lists nothing.
         if (items.size() > 0) {
            ++this.categoryCount;
            this.populateCategories(items);
         }
      } catch (Exception ex) {
         DialogScreen dialog;
         (dialog = new DialogScreen((new StringBuffer()).append("L\u1ed7i k\u1ebft n\u1ed1i : ").append(ex.getMessage()).toString(), (byte)1)).drawBackground();
         AppContext.screenManager.show(this, dialog);
      } finally {
         this.loading = false;
         System.gc();
      }

   }

   private void populateCategories(Vector data) {
      int length = data.size();
      // Each array has one slot more than the rows, for the Hot entry at index 0, so server row i
      // goes to index i + 1.
      this.categoryNames = new String[length + 1];
      this.categoryIds = new String[length + 1];

      for (int i = 0; i < length; ++i) {
         Vector vector = (Vector)data.elementAt(i);
         this.categoryIds[i + 1] = vector.elementAt(0).toString();
         this.categoryNames[i + 1] = vector.elementAt(1).toString();
      }

      // first entry is a synthetic "Hot" category built from the first word of the first name
      this.categoryIds[0] = "-1";
      // Takes the first server name up to its first space and appends " Hot", e.g. "Pop Ballads"
      // gives "Pop Hot"; a one-word name, such as "Remix", is taken whole.
      String firstName = this.categoryNames[1] + " ";
      this.categoryNames[0] = (new StringBuffer()).append(firstName.substring(0, firstName.indexOf(" "))).append(" Hot").toString();
      // decodeSubtitles true makes the list decode the names in place in categoryNames.
      this.categoryList = new ScrollList(this.categoryNames, panelWidth, contentHeight - 1, true);
      super.activate();
   }

   public final void activate() {
      super.activate();
   }

   public final void onBack() {
      // Returning while a fetch runs keeps these fields from being cleared while run is still
      // filling them.
      if (this.loading) {
         return;
      }

      this.categoryList = null;
      this.categoryNames = null;
      this.categoryIds = null;
      this.searchTerm = null;
      this.searchInput = null;
      this.requestUrl = null;
      this.loaderThread = null;
      System.gc();
      screenManager.back();
   }

   public final void onUp() {
      // No list while a page loads, or after one failed.
      if (this.categoryList != null) {
         this.categoryList.moveSelection(-1);
      }
   }

   public final void onDown() {
      if (this.categoryList != null) {
         this.categoryList.moveSelection(1);
      }
   }

   public final void onPrev() {
      if (this.loading) {
         return;
      }

      // Does nothing on the first page, just as onNext does nothing on the last.
      if (this.pageIndex > 0) {
         --this.pageIndex;
         this.startLoading();
      }

   }

   public final void onNext() {
      if (this.loading) {
         return;
      }

      if (this.pageIndex < this.pageCount - 1) {
         ++this.pageIndex;
         this.startLoading();
      }

   }

   public final void onSelect() {
      if (this.loading || this.categoryList == null) {
         return;
      }

      this.categoryList.stopMarquee();
      // categoryIds lines up with the list rows, Hot entry included, so the selected index picks
      // the matching id.
      TrueToneListScreen screen = new TrueToneListScreen(this.categoryIds[this.categoryList.getSelectedIndex()]);
      screenManager.show(this, screen);
   }

   public final void paint(Graphics g) {
      super.drawBackground();
      String pageInfo = (new StringBuffer()).append("< ").append(this.pageIndex + 1).append("/").append(this.pageCount).append(" >").toString();
      Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      g.setFont(textFont);
      g.setColor(16777215);
      // Anchor 0 counts as top-left in MIDP, and the label is centred at (panelWidth - label
      // width) / 2.
      g.drawString(pageInfo, panelWidth - textFont.stringWidth(pageInfo) >> 1, screenHeight - 17, 0);
      super.drawTitle("Nhạc chuông");
      g.setColor(0);
      g.fillRect(0, 21, panelWidth, contentHeight);
      g.translate(0, 20);
      // categoryCount is 0 until a page has loaded, so the loading text is drawn instead of the
      // list. The loader counts the rows before it builds the list, which an empty or failed page
      // never gets.
      if (this.categoryCount > 0 && this.categoryList != null) {
         this.categoryList.paint(g);
      } else {
         g.setColor(16777215);
         g.drawString("\u0110ang t\u1ea3i...", 5, 22, Graphics.TOP | Graphics.LEFT);
      }

      g.translate(0, -20);
   }

   public final void onOption() {
      if (this.loading) {
         return;
      }

      String[] menuItems = new String[]{"T\u00ecm ki\u1ebfm", "V\u1ec1 menu ch\u00ednh"};
      this.menu = new SelectionMenu(menuItems);
      screenManager.show(this, this.menu);
      this.menu.activate();
   }

   public final void onMenuResult() {
      switch (this.menu.getSelectedIndex()) {
      case 0:
         // The box opens with one space, which the trim in onFocusChanged removes if it is left as
         // is.
         this.searchInput = new ConfirmTextBox("Nhập chuỗi tìm kiếm", " ", 100, TextField.ANY, this);
         IMedia.imd.mainDisplay.setCurrent(this.searchInput);
         return;
      case 1:
         this.categoryList = null;
         this.categoryNames = null;
         this.categoryIds = null;
         this.searchTerm = null;
         this.searchInput = null;
         this.requestUrl = null;
         this.loaderThread = null;
         System.gc();
         // Falls into default, which only returns.
         screenManager.backToMainMenu();
      default:
         return;
      }
   }

   public final void onFocusChanged(boolean isFocused) {
      char newChar;
      if (isFocused) {
         // Read only when isFocused is true; otherwise searchTerm keeps its value, which is ""
         // after any earlier search.
         this.searchTerm = this.searchInput.getString().trim();
         StringBuffer newString = new StringBuffer();

         // spaces are sent as underscores
         for (int i = 0; i < this.searchTerm.length(); ++i) {
            if ((newChar = this.searchTerm.charAt(i)) != ' ') {
               newString.append(newChar);
            } else {
               newString.append('_');
            }
         }

         this.searchTerm = newString.toString();
      }

      if (this.searchInput != null) {
         this.searchInput = null;
      }

      IMedia.imd.mainDisplay.setCurrent(AppContext.canvas);
      if (!this.searchTerm.equals("")) {
         TrueToneListScreen screen;
         (screen = new TrueToneListScreen("641")).setKeyword(this.searchTerm);
         AppContext.screenManager.show(this, screen);
         // Used once, so neither a later page of categories nor a cancelled search box repeats it.
         this.searchTerm = "";
      }

   }
}
