/*
 * Shows one category's games ten to a page, optionally filtered by a search term, and lets the
 * user open a game's details or order it by SMS. Each load goes through startLoading, which swaps
 * in a loading row and starts a thread. That thread's run builds the request from pageIndex,
 * categoryId and searchTerm, fills four parallel arrays from the GAME rows and hands the names to
 * the list. Prev and next wrap around the fixed page count, and the option menu maps its five
 * entries onto these actions. A search goes through a text box whose close comes back in
 * onFocusChanged, and back, paging, select and the menu are ignored while loading is set.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class GameListScreen extends BaseScreen implements Runnable {
   private ScrollList gamePager;
   /**
    * gameIds, gameNames, sourceGameIds and previewIcons are parallel to the list rows, and all are
    * null while a page loads or after it came back empty or failed.
    */
   private String[] gameIds;
   private String[] gameNames;
   private String[] sourceGameIds;
   private String[] previewIcons;
   private String categoryId;
   private int pageIndex;
   private int pageSize;
   private int pageCount;
   private ConfirmTextBox searchInput = null;
   /**
    * An empty term means no filter; a non-empty term is added to every page request until it is
    * replaced.
    */
   private String searchTerm = "";
   private String header;
   /**
    * Stays null until the first activate, which is how activate tells the first showing from a
    * return to this screen, such as back from the detail screen, that keeps the current page.
    */
   private Thread loaderThread = null;
   private boolean loading;

   /**
    * pageCount is fixed at 10 and not read from the response, so paging always wraps over ten
    * pages. The first page loads when the screen is first shown, so that a search term set
    * before that is part of its request.
    */
   public GameListScreen(String header, String categoryId) {
      this.header = header;
      this.categoryId = categoryId;
      this.pageSize = 10;
      this.pageCount = 10;
   }

   public final void activate() {
      super.activate();
      if (this.loaderThread == null) {
         this.startLoading();
      }
   }

   /**
    * Swaps in a one-row placeholder list before the thread starts, so paint and up/down during
    * loading act on that row instead of the old page, whose games are dropped with it.
    */
   private void startLoading() {
      this.loading = true;
      this.gamePager = new ScrollList(new String[]{"\u0110ang t\u1ea3i..."}, panelWidth, contentHeight - 1, false);
      this.gameIds = null;
      this.gameNames = null;
      this.sourceGameIds = null;
      this.previewIcons = null;
      this.gamePager.setHeader(this.header);
      if (this.loaderThread != null) {
         this.loaderThread = null;
         System.gc();
      }

      this.loaderThread = new Thread(this);
      this.loaderThread.start();
   }

   public final void onBack() {
      if (this.loading) {
         return;
      }

      if (this.loaderThread != null) {
         this.loaderThread = null;
      }

      if (this.gamePager != null) {
         this.gamePager.stopMarquee();
      }

      this.gamePager = null;
      this.gameIds = null;
      this.gameNames = null;
      this.sourceGameIds = null;
      this.categoryId = null;
      System.gc();
      screenManager.back();
   }

   public final void onDown() {
      this.gamePager.moveSelection(1);
   }

   public final void onUp() {
      this.gamePager.moveSelection(-1);
   }

   public final void onPrev() {
      if (this.loading) {
         return;
      }

      if (this.pageIndex > 0) {
         --this.pageIndex;
      } else if (this.pageIndex == 0) {
         // Wraps from the first page to the last: with pageCount 10, index 0 becomes 9.
         this.pageIndex = this.pageCount - 1;
      }

      this.startLoading();
   }

   public final void onNext() {
      if (this.loading) {
         return;
      }

      if (this.pageIndex < this.pageCount - 1) {
         ++this.pageIndex;
      } else if (this.pageIndex == this.pageCount - 1) {
         // Wraps from the last page to the first: index 9 becomes 0.
         this.pageIndex = 0;
      }

      this.startLoading();
   }

   public final void onSelect() {
      // No games while only the loading row is listed, after an empty or failed fetch.
      if (this.loading || this.gameIds == null) {
         return;
      }

      // All four arrays are read at the same selected index, since run filled them in the list's
      // row order.
      AppContext.screenManager.show(this, new SongDetailScreen(this.sourceGameIds[this.gamePager.getSelectedIndex()], this.gameIds[this.gamePager.getSelectedIndex()], this.gameNames[this.gamePager.getSelectedIndex()], this.previewIcons[this.gamePager.getSelectedIndex()]));
      this.gamePager.stopMarquee();
   }

   public final void paint(Graphics graphics) {
      super.drawBackground();
      super.drawTitle("Trò chơi");
      graphics.setColor(0);
      graphics.fillRect(0, 21, panelWidth, contentHeight);
      graphics.setColor(16777215);
      graphics.setFont(smallFont);
      // Draws the page label, such as "< 3/10 >", centred. The subtraction binds tighter than >>,
      // so the x offset is (panelWidth - label width) / 2.
      graphics.drawString((new StringBuffer()).append("< ").append(this.pageIndex + 1).append("/").append(this.pageCount).append(" >").toString(), panelWidth - smallFont.stringWidth((new StringBuffer()).append("< ").append(this.pageIndex + 1).append("/").append(this.pageCount).append(" >").toString()) >> 1, screenHeight - 18, Graphics.TOP | Graphics.LEFT);
      graphics.translate(0, 20);
      if (this.gamePager != null) {
         this.gamePager.paint(graphics);
      }

      graphics.translate(0, -20);
   }

   /**
    * The server's Page parameter is 1-based while pageIndex is 0-based, so index 0 requests
    * Page=1. The search term goes in URL-encoded, with spaces already turned into underscores by
    * onFocusChanged.
    */
   public final void run() {
      StringBuffer strBuffer;
      (strBuffer = new StringBuffer("http://wap.portal.example/GetJavaGames.aspx")).append("?Page=").append(this.pageIndex + 1);
      strBuffer.append("&cateID=").append(this.categoryId);
      if (!this.searchTerm.equals("")) {
         strBuffer.append("&value=").append(ListFetcher.encode(this.searchTerm));
      }

      // Row elements follow this field order, so element 0 is the ID, 1 the name, 2 the source id
      // and 3 the preview icon.
      ListFetcher fetcher = new ListFetcher(strBuffer.toString(), 0, this.pageSize, "GAME", new String[]{"ID", "GameName", "SOURCEGAMEID", "PREVIEWICON", "Size"}, "unknown", 0);

      try {
         fetcher.fetch();
         Vector items;
         int gameCount;
         // On an empty result the arrays stay null from startLoading, so the loading row stays and
         // select and download do nothing.
         if ((gameCount = (items = fetcher.getItems()).size()) > 0) {
            this.gameIds = new String[gameCount];
            this.gameNames = new String[gameCount];
            this.sourceGameIds = new String[gameCount];
            this.previewIcons = new String[gameCount];

            for (int i = 0; i < gameCount; ++i) {
               Vector row = (Vector)items.elementAt(i);
               this.gameIds[i] = row.elementAt(0).toString();
               this.gameNames[i] = row.elementAt(1).toString();
               this.sourceGameIds[i] = row.elementAt(2).toString();
               this.previewIcons[i] = row.elementAt(3).toString();
            }
         }

         if (this.gameNames != null) {
            // Turned on before the names are set so setItemSubtitles decodes them, and the decoded
            // text is written back into gameNames itself.
            this.gamePager.setDecodeSubtitles(true);
            this.gamePager.setItemSubtitles(this.gameNames);
            super.activate();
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

   public final void onOption() {
      if (this.loading) {
         return;
      }

      // Entry positions match the cases in onMenuResult, so reordering one means reordering the
      // other.
      this.menu = new SelectionMenu(new String[]{"Tải về", "Xem chi tiết", "Xem trang tiếp", "Tìm kiếm", "Về menu chính"});
      screenManager.show(this, this.menu);
      this.menu.activate();
   }

   public final void onMenuResult() {
      switch (this.menu.getSelectedIndex()) {
      case 0:
         if (this.gameIds == null) {
            return;
         }
         // The SMS text is the selected row's source id and game id, separated by a space.
         RingtoneService.getInstance().sendSms("8730", "5001", (new StringBuffer()).append(this.sourceGameIds[this.gamePager.getSelectedIndex()]).append(" ").append(this.gameIds[this.gamePager.getSelectedIndex()]).toString());
         return;
      case 1:
         // Cases 1 and 2 go through onSelect and onNext, so the loading guards in those methods
         // still apply.
         this.onSelect();
         return;
      case 2:
         this.onNext();
         return;
      case 3:
         // The text box replaces the canvas on the display and gets this screen as its listener;
         // onFocusChanged puts the canvas back.
         this.searchInput = new ConfirmTextBox("Nhập chuỗi tìm kiếm", "", 100, TextField.ANY, this);
         IMedia.imd.mainDisplay.setCurrent(this.searchInput);
         return;
      case 4:
         if (this.loaderThread != null) {
            this.loaderThread = null;
         }

         if (this.gamePager != null) {
            this.gamePager.stopMarquee();
         }

         this.gamePager = null;
         this.gameIds = null;
         this.gameNames = null;
         this.sourceGameIds = null;
         this.categoryId = null;
         System.gc();
         // There is no return here, so control falls into default, which only returns.
         AppContext.screenManager.backToMainMenu();
      default:
         return;
      }
   }

   public final void setSearchTerm(String searchString) {
      this.searchTerm = searchString;
   }

   public final void onFocusChanged(boolean isFocused) {
      char newChar;
      if (isFocused) {
         // Spaces are swapped only after trimming, so "  red car " becomes "red_car".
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
      // A blank term leaves the page as it is. A non-empty term loads the first page of its
      // results, and the term stays in every later page request.
      if (!this.searchTerm.equals("")) {
         this.pageIndex = 0;
         this.startLoading();
      }

   }
}
