/*
 * The constructor starts a thread that fetches the first item of the URL's answer, builds an
 * ImageTextPanel with the title and text, and activates the screen only when an item came back.
 * When a picture URL is given, an ImageSlot wraps the panel, an ImageLoader fills it, and paint
 * goes through the slot. The loading flag keeps onBack from leaving while the thread may still
 * activate the screen or show an error dialog. Subclasses supply only the URL and titles.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Loads one text, a joke, a news article or a game's description, on its own thread and shows it
 * under its title, with its picture when it has one.
 */
class ArticleScreen extends BaseScreen implements Runnable {
   private ImageTextPanel textView;
   private String url;
   private String title;
   private String screenTitle;
   private String imageUrl;
   private ImageSlot imageSlot;
   private boolean loading;

   ArticleScreen(String url, String title, String screenTitle, String imageUrl) {
      super();
      this.url = url;
      this.title = title;
      this.screenTitle = screenTitle;
      this.imageUrl = imageUrl;
      this.loading = true;
      // The thread is started last, after every field is set, because run reads them.
      new Thread(this).start();
   }

   @Override
   public final void run() {
      ListFetcher fetcher = new ListFetcher(this.url, 0, 1, "item", new String[]{"content"}, "unknown", 0);

      try {
         fetcher.fetch();
         Vector items = fetcher.getItems();
         // An empty answer changes nothing: the screen is not activated and paint keeps showing
         // the loading text.
         if (items.size() > 0) {
            ImageTextPanel view = new ImageTextPanel(screenWidth2, contentHeight);
            view.setDecodeTitle(true);
            String text = ((Vector)items.elementAt(0)).elementAt(0).toString();
            if (this.imageUrl == null) {
               view.setContent(this.title, text, null);
            } else {
               // The text wraps around a placeholder until ImageLoader sets the picture.
               view.setContent(this.title, text, view.makeTextImage("..."));
               this.imageSlot = new ImageSlot(this.imageUrl, view);
               new ImageLoader(this.imageSlot).start();
            }
            this.textView = view;
            super.activate();
         }
      } catch (Exception e) {
         // A failed fetch shows the exception's message in a dialog over this screen.
         DialogScreen dialog;
         (dialog = new DialogScreen("L\u1ed7i k\u1ebft n\u1ed1i : " + e.getMessage(), (byte)1)).drawBackground();
         AppContext.screenManager.show(this, dialog);
      } finally {
         this.loading = false;
         System.gc();
      }
   }

   @Override
   public final void onUp() {
      if (this.textView != null) {
         this.textView.scrollBack();
      }
   }

   @Override
   public final void onDown() {
      if (this.textView != null) {
         this.textView.scrollForward();
      }
   }

   @Override
   public final void onBack() {
      if (!this.loading) {
         this.textView = null;
         screenManager.back();
      }
   }

   @Override
   public final void paint(Graphics g) {
      super.drawBackground();
      g.setColor(0);
      g.fillRect(0, 21, screenWidth, contentHeight);
      this.drawTitle(this.screenTitle);
      g.translate(0, 21);
      // The slot paints the same panel that textView holds, and also lets a waiting loader know
      // when painting is done.
      if (this.imageSlot != null) {
         this.imageSlot.paint(g);
      } else if (this.textView != null) {
         this.textView.paint(g);
      } else {
         g.setColor(255, 255, 255);
         g.drawString("\u0110ang t\u1ea3i...", 5, 22, Graphics.TOP | Graphics.LEFT);
      }

      g.translate(0, -21);
   }
}
