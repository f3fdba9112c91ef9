/*
 * Loads one league's football match list on a background thread and lets the user order a match by
 * SMS. The constructor puts a single loading row in a ScrollList, gives league types 2 and 3 a
 * header and starts the thread. run fetches the rows, turns each into a "home vs. away - start
 * time" line and keeps the match ids in a parallel array. The loading flag is set from
 * construction until run finishes, and select and back do nothing while it is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FootballScheduleScreen extends BaseScreen implements Runnable {
   private ScrollList matchList = null;
   private int pageIndex;
   private int pageSize;
   private int pageCount;
   private byte leagueType = -1;
   private String languageId = null;
   /**
    * Parallel to the list rows: index i holds the ID of the match shown on row i, so the list's
    * selected index picks the id that onSelect sends.
    */
   private String[] matchIds = null;
   private Thread loaderThread;
   private boolean loading;

   public FootballScheduleScreen(byte leagueType, String languageId) {
      this.leagueType = leagueType;
      this.languageId = languageId;
      this.pageIndex = 0;
      this.pageSize = 10;
      this.pageCount = 0;
      this.loading = true;
      this.matchList = new ScrollList(new String[]{"\u0110ang t\u1ea3i..."}, panelWidth, contentHeight, false);
      this.matchList.setDecodeTitles(false);
      // Other league types get no header; setHeader also takes the header's height out of the
      // list's visible height.
      switch(this.leagueType) {
      case 2:
         this.matchList.setHeader("T\u01b0\u1eddng thu\u1eadt tr\u1ef1c ti\u1ebfp theo tr\u1eadn");
         break;
      case 3:
         this.matchList.setHeader("\u00dd ki\u1ebfn chuy\u00ean gia");
      }

      if (this.loaderThread != null) {
         this.loaderThread = null;
         System.gc();
      }

      this.loaderThread = new Thread(this);
      this.loaderThread.start();
   }

   public final void activate() {
      super.activate();
   }

   public final void onSelect() {
      // No match ids while only the loading row is listed, after an empty or failed fetch.
      if (this.loading || this.matchIds == null) {
         return;
      }

      SmsCommand smsCmd = new SmsCommand(this.leagueType);
      // The SmsCommand built from the league type supplies the short code and the message, with
      // the selected match id as the message's second argument.
      RingtoneService.getInstance().sendSms(smsCmd.getShortCode(), "5001", smsCmd.buildMessage(null, this.matchIds[this.matchList.getSelectedIndex()]));
   }

   public final void onBack() {
      if (this.loading) {
         return;
      }

      if (this.loaderThread != null) {
         this.loaderThread = null;
         System.gc();
      }

      // The marquee runs on its own timer, so it is stopped before the list is dropped.
      this.matchList.stopMarquee();
      this.matchList = null;
      this.languageId = null;
      this.matchIds = null;
      System.gc();
      screenManager.back();
   }

   public final void onDown() {
      this.matchList.moveSelection(1);
   }

   public final void onUp() {
      this.matchList.moveSelection(-1);
   }

   public final void paint(Graphics g) {
      super.drawBackground();
      super.drawTitle("Bóng đá");
      g.setColor(0);
      g.fillRect(0, 21, panelWidth, contentHeight);
      // Shifts the origin 20 pixels down so the list draws below the title bar; the translate back
      // keeps later drawing in screen coordinates.
      g.translate(0, 20);
      if (this.matchList != null) {
         this.matchList.paint(g);
      }

      g.translate(0, -20);
   }

   public final void run() {
      StringBuffer sb = new StringBuffer("http://ws.portal.example/service/Shedulefootball.aspx");
      String itemTag = "league";
      String itemKind = "unknown";
      String[] fields = new String[]{"ID", "HomeName", "AwayName", "StartTime"};
      String[] lines = null;
      int skipCount = 0;
      int keyIndex = 0;

      sb.append("?LangueID=").append(this.languageId);
      sb.append("&page=").append(1);

      ListFetcher fetcher = new ListFetcher(sb.toString(), skipCount, pageSize, itemTag, fields, itemKind, keyIndex);

      try {
         fetcher.fetch();
         Vector items;
         int length;
         // Each row holds the fields in the order of the fields array. For example, ID 7, HomeName
         // A, AwayName B and StartTime 19:00 give the line "A vs. B - 19:00" and set matchIds[i]
         // to "7".
         if ((length = (items = fetcher.getItems()).size()) > 0) {
            sb.setLength(0);
            lines = new String[length];
            this.matchIds = new String[length];

            for (int i = 0; i < length; ++i) {
               Vector vector = (Vector)items.elementAt(i);
               this.matchIds[i] = String.valueOf(vector.elementAt(0));
               sb.append(String.valueOf(vector.elementAt(1))).append(" vs. ");
               sb.append(String.valueOf(vector.elementAt(2))).append(" - ");
               sb.append(String.valueOf(vector.elementAt(3)));
               lines[i] = sb.toString();
               sb.setLength(0);
            }
         }

         // lines stays null on an empty result, so the loading row stays in the list.
         if (lines != null) {
            this.matchList.setItemSubtitles(lines);
            super.activate();
         }
      } catch (Exception ex) {
         DialogScreen dialog;
         (dialog = new DialogScreen((new StringBuffer()).append("L\u1ed7i k\u1ebft n\u1ed1i : ").append(ex.getMessage()).toString(), (byte)1)).drawBackground();
         AppContext.screenManager.show(this, dialog);
      } finally {
         // Runs after a success, an empty result or an error, so back and select work again in
         // every case.
         this.loading = false;
         System.gc();
      }

   }
}
