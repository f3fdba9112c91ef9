/*
 * Lists twelve help topics and opens a HelpScreen for the chosen one, which loads that topic's XML
 * document from a fixed address. The selected index alone picks the address. Navigation and
 * painting follow the other list screens: a ScrollList moved one row per up or down key and drawn
 * under a title with the origin shifted down 20 pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpMenu extends BaseScreen {
   private ScrollList listMenu = null;

   public HelpMenu() {
      super();
      String[] items;
      (items = new String[12])[0] = "Th\u1ebf gi\u1edbi IMedia";
      items[1] = "B\u00f3ng \u0111\u00e1";
      items[2] = "X\u1ed5 s\u1ed1";
      items[3] = "Tr\u00f2 ch\u01a1i";
      items[4] = "H\u00ecnh \u1ea3nh";
      items[5] = "Nh\u1ea1c ch\u1edd";
      items[6] = "Nh\u1ea1c chu\u00f4ng";
      items[7] = "Truy\u1ec7n c\u01b0\u1eddi";
      items[8] = "Th\u00f4ng tin th\u1ecb tr\u01b0\u1eddng";
      items[9] = "Tin t\u1ee9c";
      items[10] = "Tr\u1eafc nghi\u1ec7m";
      items[11] = "C\u00e0i \u0111\u1eb7t";
      // The list takes the full screen width and the content height, matching the area that paint
      // clears below the title.
      this.listMenu = new ScrollList(items, screenWidth, contentHeight, false);
   }

   @Override
   public final void paint(Graphics g) {
      super.drawBackground();
      this.drawTitle("Tr\u1ee3 gi\u00fap");
      g.setColor(0);
      g.fillRect(0, 21, screenWidth, contentHeight);
      // After the shift, the list draws from its own y 0, which lands just under the title band.
      // The translate back by -20 leaves the origin as it was for any later drawing.
      g.translate(0, 20);
      this.listMenu.paint(g);
      g.translate(0, -20);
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
   public final void onSelect() {
      // The screen is created per selection. Each HelpScreen starts its own loader thread in its
      // constructor, so the download begins as soon as an entry is chosen.
      HelpScreen screen = null;
      // Indices follow the order of the items array built in the constructor. For example, index
      // 11 is the last item and opens the configuration document.
      switch (this.listMenu.getSelectedIndex()) {
         case 0:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/IMediaWorld.xml");
            this.screenManager.show(this, screen);
            break;
         case 1:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/Football.xml");
            this.screenManager.show(this, screen);
            break;
         case 2:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/Lottery.xml");
            this.screenManager.show(this, screen);
            break;
         case 3:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/Game.xml");
            this.screenManager.show(this, screen);
            break;
         case 4:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/Images.xml");
            this.screenManager.show(this, screen);
            break;
         case 5:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/ColorRing.xml");
            this.screenManager.show(this, screen);
            break;
         case 6:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/RingTone.xml");
            this.screenManager.show(this, screen);
            break;
         case 7:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/FunnyStory.xml");
            this.screenManager.show(this, screen);
            break;
         case 8:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/MarketInfo.xml");
            this.screenManager.show(this, screen);
            break;
         // Indices 9 and 10 return without creating or showing any screen, so choosing them leaves
         // this menu in place.
         case 9:
            return;
         case 10:
            return;
         case 11:
            screen = new HelpScreen("http://203.0.113.10/iMedia/Help2/Configuration.xml");
            this.screenManager.show(this, screen);
      }
   }
}
