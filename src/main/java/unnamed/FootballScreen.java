/*
 * Shows a five-entry football menu and sends the chosen index either to a new screen or, for the
 * last entry, to an SMS send. Up and down move the ScrollList selection. The option key opens a
 * two-entry SelectionMenu whose result either reruns onSelect or returns to the main menu. Each
 * path that leaves or selects stops the list's marquee.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FootballScreen extends BaseScreen {
   private ScrollList listMenu = null;

   public FootballScreen() {
      super();
      String[] items;
      (items = new String[5])[0] = "K\u1ebft qu\u1ea3 h\u00e0ng ng\u00e0y";
      items[1] = "T\u01b0\u1eddng thu\u1eadt tr\u1ef1c ti\u1ebfp theo gi\u1ea3i";
      items[2] = "T\u01b0\u1eddng thu\u1eadt tr\u1ef1c ti\u1ebfp theo tr\u1eadn";
      items[3] = "\u00dd ki\u1ebfn chuy\u00ean gia";
      items[4] = "Tr\u1eadn \u0111\u1ea5u ngon nh\u1ea5t trong ng\u00e0y";
      // The list fills the full screen width and the content height below the title bar, so it can
      // draw its own rows from y 0 after paint shifts the origin.
      this.listMenu = new ScrollList(items, screenWidth, contentHeight, false);
   }

   @Override
   public final void activate() {
      super.activate();
   }

   @Override
   public final void onBack() {
      this.listMenu.stopMarquee();
      // Dropping the list before System.gc lets its memory be reclaimed as the screen is left;
      // after this the instance has no list to paint or move.
      this.listMenu = null;
      System.gc();
      screenManager.back();
   }

   @Override
   public final void onDown() {
      this.listMenu.moveSelection(1);
   }

   @Override
   public final void onSelect() {
      switch (this.listMenu.getSelectedIndex()) {
         case 0:
            AppContext.screenManager.show(this, new FootballScreen2());
            break;
         case 1:
            AppContext.screenManager.show(this, new LeagueScreen());
            break;
         case 2:
            // Entries 2 and 3 open the same screen class, told apart only by the byte argument.
            AppContext.screenManager.show(this, new LeagueListScreen((byte)2));
            break;
         case 3:
            AppContext.screenManager.show(this, new LeagueListScreen((byte)3));
            break;
         case 4:
            // The SmsCommand built with byte 4 supplies both the short code and the message body;
            // buildMessage gets null for both of its arguments.
            SmsCommand command = new SmsCommand((byte)4);
            RingtoneService.getInstance().sendSms(command.getShortCode(), "5001", command.buildMessage(null, null));
      }

      // This runs after every branch, including entry 4, which sends the SMS and stays on this
      // screen.
      this.listMenu.stopMarquee();
   }

   @Override
   public final void paint(Graphics g) {
      super.drawBackground();
      this.drawTitle("B\u00f3ng \u0111\u00e1");
      g.setColor(0);
      // The fill starts at y 21, below the title band, and the translate moves the origin down 20
      // so the list draws from its own y 0. Translating back by -20 restores the origin for later
      // drawing.
      g.fillRect(0, 21, screenWidth, contentHeight);
      g.translate(0, 20);
      this.listMenu.paint(g);
      g.translate(0, -20);
   }

   @Override
   public final void onUp() {
      this.listMenu.moveSelection(-1);
   }

   @Override
   public final void onOption() {
      menu = new SelectionMenu(new String[]{"Ch\u1ecdn", "V\u1ec1 menu ch\u00ednh"});
      screenManager.show(this, menu);
      menu.activate();
   }

   @Override
   public final void onMenuResult() {
      switch (this.menu.getSelectedIndex()) {
         case 0:
            // Option 0 acts on whatever row the list currently has selected, exactly as the select
            // key would.
            this.onSelect();
            return;
         case 1:
            this.listMenu.stopMarquee();
            this.listMenu = null;
            AppContext.screenManager.backToMainMenu();
         default:
      }
   }
}
