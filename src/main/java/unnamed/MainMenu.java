/*
 * Draws the main menu as a grid of twelve 60-pixel icons, highlights the selected one and titles
 * the screen after it. The keys move the selection with wrap-around, and select opens the screen
 * matching the selected index. The first activate starts a VersionChecker thread. Exit, update and
 * SMS requests are recorded as a code in pendingAction, which onHide later carries out;
 * VersionChecker sets that code through the static setPendingAction.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends BaseScreen {
   /**
    * Icons per row, from how many 80-pixel columns fit in the screen width; rows is 12 divided by
    * this.
    */
   private final byte columns;
   private final byte rows;
   /**
    * Index 0 to 11 of the selected icon, in row-major order across the grid.
    */
   private byte selected;
   private Image[] icons;
   /**
    * Code read by onHide: 0 opens the download link and exits, 1 exits, and 2 and 3 go back and
    * send an SMS built from AdType 3 or 1.
    */
   private byte pendingAction;
   /**
    * True until the first activate, so the version check starts only once.
    */
   private boolean started;

   public MainMenu() {
      super();
      // For a width of 240, columns is 3 and rows is 12 / 3 = 4.
      this.columns = (byte)(screenWidth / 80);
      this.rows = (byte)(12 / this.columns);
      this.started = true;
      this.icons = new Image[12];

      try {
         // If one image fails to load, the loop stops there and the remaining entries stay null;
         // the exception is printed and construction goes on.
         for (int i = 0; i < 12; i++) {
            this.icons[i] = Image.createImage("/i" + i + ".png");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      canvas.setRefreshDelay((byte)60);
   }

   @Override
   public final void paint(Graphics g) {
      // x is the equal gap between and around the columns. For width 240 and 3 columns: (240 -
      // 180) / 4 = 15, so icons start at x 15, 90 and 165. y centres the rows vertically.
      int x = (screenWidth - 60 * this.columns) / (this.columns + 1);
      int y = (screenHeight - 60 * this.rows) >> 1;
      int spacing = x;
      g.setColor(40, 40, 40);
      g.fillRect(0, 0, screenWidth, screenHeight);
      super.drawBackground();
      g.setColor(0);
      // Clears the area between the top and bottom bars, each barHeight + 1 pixels high.
      g.fillRect(0, barHeight + 1, screenWidth, screenHeight - ((barHeight + 1) << 1));
      int index = 0;

      for (int row = 0; row < this.rows; row++) {
         for (int col = 0; col < this.columns; col++) {
            g.drawImage(this.icons[index], x, y, Graphics.TOP | Graphics.LEFT);
            // The selected icon gets a white rounded outline the size of the icon, and the colour
            // is reset to black.
            if (this.selected == index) {
               g.setColor(16777215);
               g.drawRoundRect(x, y, 60, 60, 10, 10);
               g.setColor(0);
            }

            x += spacing + 60;
            index++;
         }

         // Each new row restarts at the first gap, 61 pixels lower.
         x = (screenWidth - 60 * this.columns) / (this.columns + 1);
         y += 61;
      }

      switch (this.selected) {
         case 0:
            this.drawTitle("B\u00f3ng \u0111\u00e1");
            break;
         case 1:
            this.drawTitle("X\u1ed5 s\u1ed1");
            break;
         case 2:
            this.drawTitle("Tr\u00f2 ch\u01a1i");
            break;
         case 3:
            this.drawTitle("\u1ea2nh");
            break;
         case 4:
            this.drawTitle("Nh\u1ea1c ch\u1edd");
            break;
         case 5:
            this.drawTitle("Nh\u1ea1c chu\u00f4ng");
            break;
         case 6:
            this.drawTitle("Truy\u1ec7n c\u01b0\u1eddi");
            break;
         case 7:
            this.drawTitle("Th\u00f4ng tin th\u1ecb tr\u01b0\u1eddng");
            break;
         case 8:
            this.drawTitle("Tin t\u1ee9c");
            break;
         case 9:
            this.drawTitle("Tr\u1eafc nghi\u1ec7m");
            break;
         case 10:
            this.drawTitle("C\u00e0i \u0111\u1eb7t");
            break;
         case 11:
            this.drawTitle("Tr\u1ee3 gi\u00fap");
      }
   }

   @Override
   public final void activate() {
      super.activate();
      if (this.started) {
         new Thread(new VersionChecker(this)).start();
         this.started = false;
      }
   }

   @Override
   public final void dispatchAction() {
      super.dispatchAction();
   }

   @Override
   public final void onUp() {
      // In the top row, up jumps to the same column in the bottom row. With 3 columns and 4 rows,
      // 1 becomes 1 + 3 * 3 = 10; otherwise the selection moves up one row, for example 7 to 4.
      if (this.selected < this.columns) {
         this.selected = (byte)(this.selected + this.columns * (this.rows - 1));
      } else {
         this.selected = (byte)(this.selected - this.columns);
      }

      this.drawBackground();
   }

   @Override
   public final void onDown() {
      // In the bottom row, down jumps to the top row of the same column. With 3 columns and 4
      // rows, 10 becomes 10 - 9 = 1; otherwise it moves down one row.
      if (this.selected < 12 && this.selected >= this.columns * (this.rows - 1)) {
         this.selected = (byte)(this.selected - this.columns * (this.rows - 1));
      } else {
         this.selected = (byte)(this.selected + this.columns);
      }

      canvas.refresh();
   }

   @Override
   public final void onPrev() {
      // Left and right step through all twelve indices in order, wrapping between 0 and 11.
      if (this.selected == 0) {
         this.selected = 11;
      } else {
         this.selected--;
      }

      canvas.refresh();
   }

   @Override
   public final void onNext() {
      if (this.selected == 11) {
         this.selected = 0;
      } else {
         this.selected++;
      }

      canvas.refresh();
   }

   @Override
   public final void onSelect() {
      switch (this.selected) {
         case 0:
            AppContext.screenManager.show(this, new FootballScreen());
            return;
         case 1:
            AppContext.screenManager.show(this, new LotteryScreen());
            return;
         case 2:
            AppContext.screenManager.show(this, new GameCategoryScreen());
            return;
         case 3:
            AppContext.screenManager.show(this, new WallpaperScreen());
            return;
         case 4:
            AppContext.screenManager.show(this, new CarrierScreen());
            return;
         case 5:
            AppContext.screenManager.show(this, new RingtoneCategoryScreen());
            return;
         case 6:
            AppContext.screenManager.show(this, new JokeMenuScreen());
            return;
         case 7:
            AppContext.screenManager.show(this, new MarketInfoScreen());
            return;
         case 8:
            AppContext.screenManager.show(this, new NewsScreen());
            return;
         case 9:
            AppContext.screenManager.show(this, new PersonalityTestScreen());
            return;
         // Case 10 falls through to the default break after showing the settings screen.
         case 10:
            AppContext.screenManager.show(this, new SettingsScreen());
         default:
            break;
         case 11:
            AppContext.screenManager.show(this, new HelpMenu());
      }
   }

   @Override
   public final void onOption() {
      this.menu = new SelectionMenu(new String[]{"C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi", "Gi\u1edbi thi\u1ec7u", "Tho\u00e1t"});
      // The option menu is shown over this.screens and activated right after.
      this.screenManager.show(this.screens, this.menu);
      this.menu.activate();
   }

   @Override
   public final void onHide() {
      // Each case returns after its action; any unlisted code only prints a message.
      switch (this.pendingAction) {
         case 0:
            try {
               IMedia.imd.platformRequest(IMedia.imd.getDownloadLink());
               IMedia.imd.exit();
               return;
            } catch (ConnectionNotFoundException e) {
               System.out.println("Download error");
               e.printStackTrace();
               return;
            }
         case 1:
            IMedia.imd.exit();
            return;
         case 2: {
            // Codes 2 and 3 leave this screen first, then send the SMS using the label of the
            // matching AdType.
            AppContext.screenManager.back();
            AdType adType = new AdType((byte)3);
            RingtoneService.getInstance().sendSms("8730", "5001", adType.label());
            return;
         }
         case 3: {
            AppContext.screenManager.back();
            AdType adType = new AdType((byte)1);
            RingtoneService.getInstance().sendSms("8730", "5001", adType.label());
            return;
         }
         default:
            System.out.println("Menu.comfirmAlert error----");
      }
   }

   /**
    * Opens the download link and exits in the same way as code 0 in onHide, but without checking
    * pendingAction.
    */
   public final void onResume() {
      try {
         IMedia.imd.platformRequest(IMedia.imd.getDownloadLink());
         IMedia.imd.exit();
      } catch (ConnectionNotFoundException e) {
         System.out.println("Download error");
         e.printStackTrace();
      }
   }

   @Override
   public final void onBack() {
      DialogScreen dialog = new DialogScreen("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t?", (byte)0);
      // Code 1 means a confirmed exit, carried out by onHide.
      this.pendingAction = 1;
      this.screenManager.show(this, dialog);
   }

   @Override
   public final void onMenuResult() {
      if (this.menu.getSelectedIndex() == 2) {
         DialogScreen dialog = new DialogScreen("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t?", (byte)0);
         this.screenManager.show(this, dialog);
         this.pendingAction = 1;
         this.screenManager.show(this, dialog);
      } else if (this.menu.getSelectedIndex() == 0) {
         if (IMedia.imd.isLatestVersion()) {
            DialogScreen dialog = new DialogScreen("B\u1ea1n \u0111ang s\u1eed d\u1ee5ng phi\u00ean b\u1ea3n m\u1edbi nh\u1ea5t", (byte)1);
            this.screenManager.show(this, dialog);
         } else {
            DialogScreen dialog;
            (dialog = new DialogScreen("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi?", (byte)1)).setExitMode();
            this.pendingAction = 0;
            this.screenManager.show(this, dialog);
         }
      }
   }

   /**
    * Lets VersionChecker set the private code; it returns the value stored.
    */
   static byte setPendingAction(MainMenu menu, byte action) {
      return menu.pendingAction = action;
   }
}
