/*
 * Loads help records from a URL on a background thread that the constructor starts, and shows the
 * first record's title and content in an ImageTextPanel. run fetches records tagged ITEM with ID,
 * TITLE and CONTENT fields and copies titles and contents into parallel arrays before filling the
 * panel. Until listView is set, paint shows a loading message and up and down do nothing. The
 * loading flag, cleared only in run's finally block, blocks onBack while the fetch is under way.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseScreen implements Runnable {
   private ImageTextPanel listView;
   private String[] contents;
   private String[] titles;
   private String url;
   private Thread loaderThread;
   /**
    * This is true from construction until run ends, whether the fetch succeeds, finds nothing or
    * throws. onBack does nothing while it is true.
    */
   private boolean loading;

   public HelpScreen(String url) {
      super();
      this.url = url;
      this.loading = true;
      if (this.loaderThread != null) {
         this.loaderThread = null;
      }

      this.loaderThread = new Thread(this);
      this.loaderThread.start();
   }

   @Override
   public final void run() {
      String[] names = new String[]{"ID", "TITLE", "CONTENT"};
      Vector items = null;
      // The field order sets the positions read below: element 1 of each record is TITLE and
      // element 2 is CONTENT.
      ListFetcher fetcher = new ListFetcher(this.url, 0, 10, "ITEM", names, "unknown", 0);
      int count = 0;

      try {
         fetcher.fetch();
         items = fetcher.getItems();
         // When no records come back, no panel is created and the arrays stay null. Loading still
         // ends, and paint keeps showing the loading text.
         if ((count = items.size()) > 0) {
            this.contents = new String[items.size()];
            this.titles = new String[items.size()];
            this.listView = new ImageTextPanel(screenWidth2, contentHeight);

            for (int i = 0; i < items.size(); i++) {
               Vector item = (Vector)items.elementAt(i);
               this.titles[i] = item.elementAt(1).toString();
               this.contents[i] = item.elementAt(2).toString();
            }

            this.listView.setDecodeTitle(true);
            // Only record 0 is put in the panel; the other titles and contents stay in the arrays.
            this.listView.setContent(this.titles[0], this.contents[0], null);
            super.activate();
            return;
         }
      } catch (Exception e) {
         // On any exception, an error dialog carrying the exception message is shown over this
         // screen. The finally block still clears loading, so Back works afterwards.
         DialogScreen dialog;
         (dialog = new DialogScreen("L\u1ed7i k\u1ebft n\u1ed1i : " + e.getMessage(), (byte)1)).drawBackground();
         AppContext.screenManager.show(this, dialog);
         return;
      } finally {
         // Runs on every exit path, including both returns above.
         this.loading = false;
         System.gc();
      }
   }

   @Override
   public final void onUp() {
      // No page while loading, or after an empty or failed fetch.
      if (this.listView != null) {
         this.listView.scrollBack();
      }
   }

   @Override
   public final void onDown() {
      if (this.listView != null) {
         this.listView.scrollForward();
      }
   }

   @Override
   public final void activate() {
      super.activate();
   }

   @Override
   public final void dispatchAction() {
      super.dispatchAction();
   }

   @Override
   public final void onBack() {
      // Back is ignored until the loader finishes, so the fields it writes are not cleared while
      // it is still running.
      if (!this.loading) {
         if (this.loaderThread != null) {
            this.loaderThread = null;
         }

         this.contents = null;
         this.titles = null;
         this.url = null;
         this.listView = null;
         System.gc();
         screenManager.back();
      }
   }

   @Override
   public final void paint(Graphics g) {
      super.drawBackground();
      g.setColor(0);
      g.fillRect(0, 21, screenWidth, contentHeight);
      this.drawTitle("Th\u00f4ng tin tr\u1ee3 gi\u00fap");
      g.translate(0, 21);
      if (this.listView != null) {
         this.listView.paint(g);
      } else {
         g.setColor(0, 0, 0);
         // The origin is already shifted by 21, so this fill starts at absolute y 43.
         g.fillRect(0, 22, screenWidth2, contentHeight);
         g.setColor(255, 255, 255);
         g.drawString("\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", 5, 22, Graphics.TOP | Graphics.LEFT);
      }

      g.translate(0, -21);
   }
}
