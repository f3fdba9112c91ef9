/*
 * Offers four lottery entries. Two open further screens and two send fixed SMS keywords to a short
 * code through RingtoneService. Up and down move the ScrollList selection. The option key opens a
 * two-entry menu kept in optionMenu, whose result either reruns onSelect or returns to the main
 * menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LotteryScreen extends BaseScreen {
   private ScrollList listMenu = null;
   /**
    * This is kept apart from the inherited menu field; onMenuResult reads the selection from this
    * one, so onOption must have set it first.
    */
   private SelectionMenu optionMenu;

   public LotteryScreen() {
      super();
      String[] items;
      (items = new String[4])[0] = "K\u1ebft qu\u1ea3 h\u00e0ng ng\u00e0y";
      items[1] = "T\u01b0\u1eddng thu\u1eadt k\u1ebft qu\u1ea3";
      items[2] = "Soi c\u1ea7u";
      items[3] = "K\u1ebft qu\u1ea3 theo ng\u00e0y";
      // Unlike the other list screens, this list uses screenWidth2 and the three-argument
      // ScrollList constructor.
      this.listMenu = new ScrollList(items, screenWidth2, contentHeight);
   }

   @Override
   public final void dispatchAction() {
      super.dispatchAction();
   }

   @Override
   public final void activate() {
      super.activate();
   }

   @Override
   public final void onSelect() {
      switch (this.listMenu.getSelectedIndex()) {
         case 0:
            RegionMenuScreen regionScreen = new RegionMenuScreen();
            this.screenManager.show(this, regionScreen);
            break;
         case 1:
            // The two SMS entries send and stay on this screen, and the marquee is still stopped
            // below.
            RingtoneService.getInstance().sendSms("8530", "5001", "MXSMB");
            break;
         case 2:
            RingtoneService.getInstance().sendSms("8530", "5001", "MCAU");
            break;
         case 3:
            LotteryDateScreen dateScreen = new LotteryDateScreen();
            this.screenManager.show(this, dateScreen);
      }

      this.listMenu.stopMarquee();
   }

   @Override
   public final void onUp() {
      this.listMenu.moveSelection(-1);
   }

   @Override
   public final void onDown() {
      this.listMenu.moveSelection(1);
   }

   @Override
   public final void onBack() {
      // The screen manager moves back first; only then is the marquee stopped and the list
      // dropped.
      this.screenManager.back();
      this.listMenu.stopMarquee();
      this.listMenu = null;
   }

   @Override
   public final void onOption() {
      String[] options;
      (options = new String[2])[0] = "Theo d\u00f5i";
      options[1] = "Tr\u1edf l\u1ea1i menu";
      this.optionMenu = new SelectionMenu(options);
      this.screenManager.show(this, this.optionMenu);
   }

   @Override
   public final void onMenuResult() {
      switch (this.optionMenu.getSelectedIndex()) {
         case 0:
            // Option 0 acts on the list's current row, just as the select key would.
            this.onSelect();
            return;
         case 1:
            this.screenManager.backToMainMenu();
            this.listMenu = null;
         default:
      }
   }

   @Override
   public final void paint(Graphics g) {
      super.drawBackground();
      g.setColor(0);
      g.fillRect(0, 21, screenWidth, contentHeight);
      this.drawTitle("X\u1ed5 s\u1ed1");
      // The origin moves down 20 so the list draws from its own y 0 under the title, and is
      // restored afterwards.
      g.translate(0, 20);
      this.listMenu.paint(g);
      g.translate(0, -20);
   }
}
