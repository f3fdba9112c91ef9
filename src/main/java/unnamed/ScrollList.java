/*
 * Draws a vertically scrolling list of text rows with one selected row, an optional header line
 * and optional bold titles above each row's text. Setting the rows recomputes row and content
 * heights and caches an ellipsis-shortened copy of each row too wide for the bold font. paint
 * draws the shortened copy for other rows but draws the full text of the selected row at
 * marqueeOffset. It also starts a timer whose ScrollTask moves that offset through the static
 * accessors at the end. moveSelection either scrolls the view by 25 pixels or moves the selection,
 * and keeps the scroll bar position in step.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollList {
   private final Font font;
   private byte selectedIndex;
   /**
    * itemCount comes from a byte cast of the row array's length, so it and selectedIndex hold at
    * most 127 rows; a longer array wraps.
    */
   private byte itemCount;
   /**
    * Is 0 with no header; setHeader sets it to the header's height, and every row and the scroll
    * bar are drawn below it.
    */
   private int listTop;
   private int rowHeight;
   private int textWidth;
   private final byte fontHeight;
   private byte padding;
   private String header;
   private String[] itemTitles;
   private String[] itemSubtitles;
   /**
    * Maps a row index, as an Integer, to its shortened text. A row has an entry only when its text
    * is too wide, and paint uses that to decide on the marquee.
    */
   private Hashtable truncatedTexts;
   private int width;
   private int height;
   /**
    * Pixels of content scrolled off the top, kept between 0 and contentHeight - height by
    * scrollBy.
    */
   private int scrollOffset;
   private int contentLeft;
   private int contentHeight;
   private int scrollBarHeight;
   private int scrollBarTop;
   private int marqueeOffset;
   private boolean decodeSubtitles;
   private boolean decodeTitles;
   private Timer marqueeTimer;
   private ScrollTask marqueeTask;
   private byte marqueeTick;

   public ScrollList(String[] sectionText, int sectionWidth, int sectionHeight) {
      this.font = AppContext.smallFont;
      this.selectedIndex = 0;
      this.fontHeight = (byte)this.font.getHeight();
      this.padding = 5;
      this.marqueeOffset = 0;
      this.marqueeTick = 0;
      this.width = sectionWidth;
      this.height = sectionHeight;
      this.setItemSubtitles(sectionText);
   }

   public ScrollList(String[] sectionText, int sectionWidth, int sectionHeight, boolean decodeSubtitles) {
      this.font = AppContext.smallFont;
      this.selectedIndex = 0;
      this.fontHeight = (byte)this.font.getHeight();
      this.padding = 5;
      this.marqueeOffset = 0;
      this.marqueeTick = 0;
      this.width = sectionWidth;
      this.height = sectionHeight;
      this.decodeSubtitles = decodeSubtitles;
      this.setItemSubtitles(sectionText);
   }

   public final void setDecodeSubtitles(boolean enabled) {
      this.decodeSubtitles = enabled;
   }

   public final void setDecodeTitles(boolean enabled) {
      this.decodeTitles = enabled;
   }

   public final void setHeader(String sectionTitle) {
      this.header = sectionTitle;
      // With padding 5 and a 12-pixel font the header takes 22 pixels, which come off the visible
      // height; each call takes them off again.
      this.listTop = (this.padding << 1) + this.fontHeight;
      this.height -= this.listTop;
   }

   /**
    * Needs setItemSubtitles to be called first. It reads itemCount and adds a title line to the
    * rowHeight and contentHeight that call sets, and a later setItemSubtitles call resets both.
    */
   public final void setItemTitles(String[] titleArray) {
      this.itemTitles = titleArray;
      if (this.decodeTitles) {
         decodeItems(this.itemTitles);
      }

      this.truncatedTexts = new Hashtable();
      // The usable width leaves 4 pixels for the scroll bar and 2 for the margin.
      int margin = this.width - 4 - 2;

      int i;
      for (i = 0; i < this.itemTitles.length; ++i) {
         if (AppContext.boldFont.stringWidth(titleArray[i]) > margin) {
            this.truncatedTexts.put(new Integer(i), truncateText(titleArray[i], AppContext.boldFont, margin));
         }
      }

      this.rowHeight += this.fontHeight + 4;
      i = this.itemCount;
      this.contentHeight += i * (this.fontHeight + 4);
   }

   public final void setItemSubtitles(String[] sectionItems) {
      this.itemSubtitles = sectionItems;
      // New rows start at the first one, scrolled to the top.
      this.selectedIndex = 0;
      this.scrollOffset = 0;
      this.scrollBarTop = 0;
      if (this.decodeSubtitles) {
         decodeItems(this.itemSubtitles);
      }

      this.itemCount = (byte)this.itemSubtitles.length;
      // With titles set, the map keeps the title truncations from setItemTitles; subtitle
      // truncations are built only when there are no titles, for the bold font paint draws them
      // in.
      if (this.itemTitles == null) {
         this.truncatedTexts = new Hashtable();
         int contentWidth = this.width - 4 - 2;

         for (int i = 0; i < this.itemCount; ++i) {
            if (AppContext.boldFont.stringWidth(sectionItems[i]) > contentWidth) {
               this.truncatedTexts.put(new Integer(i), truncateText(sectionItems[i], AppContext.boldFont, contentWidth));
            }
         }
      }

      this.textWidth = this.width - 2;
      // With padding 5 and a 12-pixel font a row is 22 pixels and each row adds 23 with its
      // separator, so 10 rows give a contentHeight of 231. The extra 1 keeps contentHeight above
      // zero for the divisions in paint and scrollBy.
      this.rowHeight = (this.padding << 1) + this.fontHeight;
      this.contentHeight = this.itemCount * (1 + this.fontHeight + (this.padding << 1)) + 1;
      this.contentLeft = this.textWidth + 2;
   }

   /**
    * Decodes in place, overwriting the entries of the caller's array.
    */
   private static void decodeItems(String[] items) {
      Utf8Decoder decoder = new Utf8Decoder();

      for (int i = 0; i < items.length; ++i) {
         items[i] = decoder.decode(items[i], false);
      }

   }

   private boolean hasMarquee() {
      if (this.marqueeTimer != null) {
         return true;
      } else {
         return false;
      }
   }

   public final void startMarquee() {
      // Cancelling the old task and timer first keeps at most one marquee running, and a new one
      // restarts the text at the left edge.
      if (this.marqueeTimer != null) {
         this.marqueeTask.cancel();
         this.marqueeTask = null;
         this.marqueeTimer.cancel();
         this.marqueeTimer = null;
      }

      this.marqueeOffset = 0;
      this.marqueeTask = new ScrollTask(this);
      this.marqueeTimer = new Timer();
      this.marqueeTimer.schedule(this.marqueeTask, 1L, 100L);
   }

   public final void stopMarquee() {
      if (this.marqueeTimer != null) {
         this.marqueeTask.cancel();
         this.marqueeTask = null;
         this.marqueeTimer.cancel();
         this.marqueeTimer = null;
      }

   }

   public final void paint(Graphics g) {
      if (this.header != null) {
         g.setColor(16777215);
         g.setFont(AppContext.boldFont);
         g.drawString(this.header, 0, this.padding + 1, Graphics.TOP | Graphics.LEFT);
         g.setColor(7524351);
         g.fillRect(0, this.listTop, this.width, 1);
      }

      int sectionWidth = this.width - 4 - 2;
      // Clips out the header and the scroll bar column, so marquee text wider than the row is cut
      // at the row's right edge.
      g.setClip(0, this.listTop + 1, sectionWidth, this.height);
      // Rows are laid out in content coordinates and shifted up by scrollOffset; the translate
      // back follows the loop.
      g.translate(0, -this.scrollOffset);
      g.setColor(0);
      g.fillRect(0, 0, this.width, this.contentHeight);

      int yPos;
      int i;
      for (i = 0; i < this.itemCount; ++i) {
         g.setColor(4802889);
         if (i != 0) {
            g.fillRect(0, 2 + this.listTop + i * (1 + this.rowHeight), sectionWidth, 1);
         }

         yPos = 3 + this.listTop + i * (1 + this.rowHeight);
         if (i == this.selectedIndex) {
            // Stops any marquee left over from a previously selected long row when the new
            // selected row fits.
            if (this.truncatedTexts == null || this.truncatedTexts.get(new Integer(i)) == null) {
               this.stopMarquee();
            }

            g.setColor(4802889);
            g.fillRect(1, yPos, sectionWidth, this.rowHeight);
         }

         g.setColor(16777215);
         if (this.itemTitles != null && this.itemTitles[i].length() != 0) {
            g.setFont(AppContext.boldFont);
            if (this.truncatedTexts != null && this.truncatedTexts.get(new Integer(i)) != null) {
               if (i == this.selectedIndex) {
                  // The marquee starts on the first paint that finds the selected row too wide,
                  // and later paints reuse the running timer.
                  if (!this.hasMarquee()) {
                     this.startMarquee();
                  }

                  g.drawString(this.itemTitles[i], this.marqueeOffset, this.padding + yPos, Graphics.TOP | Graphics.LEFT);
               } else {
                  g.drawString(this.truncatedTexts.get(new Integer(i)).toString(), 1, this.padding + yPos, Graphics.TOP | Graphics.LEFT);
               }
            } else {
               g.drawString(this.itemTitles[i], 1, this.padding + yPos, Graphics.TOP | Graphics.LEFT);
            }

            g.setFont(this.font);
            g.drawString(this.itemSubtitles[i], 1, this.padding + yPos + 4 + this.fontHeight, Graphics.TOP | Graphics.LEFT);
         } else if (this.truncatedTexts != null && this.truncatedTexts.get(new Integer(i)) != null) {
            g.setFont(AppContext.boldFont);
            if (i == this.selectedIndex) {
               if (!this.hasMarquee()) {
                  this.startMarquee();
               }

               g.drawString(this.itemSubtitles[i], this.marqueeOffset, this.padding + yPos, Graphics.TOP | Graphics.LEFT);
            } else {
               g.drawString(this.truncatedTexts.get(new Integer(i)).toString(), 1, this.padding + yPos, Graphics.TOP | Graphics.LEFT);
            }
         } else {
            g.setFont(AppContext.boldFont);
            g.drawString(this.itemSubtitles[i], 1, this.padding + yPos, Graphics.TOP | Graphics.LEFT);
         }

         if (i == 0) {
            // The bar's length is the visible share of the content; for example, a 100-pixel view
            // of 400 pixels of content gives a 25-pixel bar. It is computed only when there is at
            // least one row.
            this.scrollBarHeight = Math.min(this.height, this.height * this.height / this.contentHeight);
         }
      }

      // After the loop i equals itemCount, so this separator sits under the last row.
      yPos = 2 + this.listTop + i * (1 + this.rowHeight);
      g.setClip(0, 1 + this.listTop, this.width, this.height);
      g.setColor(4802889);
      g.fillRect(0, yPos, this.contentLeft - 4 - 2, 1);
      g.translate(0, this.scrollOffset);
      // No scroll bar is drawn when every row fits.
      if (this.height < this.contentHeight) {
         g.setClip(0, this.listTop + 1, this.width, this.height);
         g.setColor(7524351);
         g.fillRect(this.contentLeft - 4, this.listTop + this.scrollBarTop, 4, this.scrollBarHeight);
      }

   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   private boolean scrollBy(int step) {
      boolean scrolled = false;
      // Scrolls down 25 pixels when the selected row's bottom is below the view. For example, with
      // rowHeight 22, height 100, offset 0 and row 4: 4 * 23 + 1 + 22 = 115 > 100.
      if (step > 0 && this.selectedIndex * (this.rowHeight + 1) + 1 + this.rowHeight > this.scrollOffset + this.height) {
         this.scrollOffset += 25;
         scrolled = true;
      } else if (step < 0 && this.selectedIndex * (this.rowHeight + 1) + 1 < this.scrollOffset) {
         this.scrollOffset -= 25;
         scrolled = true;
      }

      if (scrolled) {
         this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.contentHeight - this.height));
         // Places the bar's top at the same share of the view height as scrollOffset is of the
         // content height.
         this.scrollBarTop = this.height * this.scrollOffset / this.contentHeight;
      }

      return scrolled;
   }

   /**
    * A key press first scrolls if the selected row is partly out of view. Only when no scroll was
    * needed does the selection move, within 0 and itemCount - 1, and then scroll again so the new
    * row comes into view.
    */
   public final void moveSelection(int step) {
      // Resetting the offset makes the newly selected text start at the left edge.
      this.marqueeOffset = 0;
      if (!this.scrollBy(step)) {
         byte newIndex;
         if ((newIndex=(byte) (this.selectedIndex + step)) >= 0 && newIndex < this.itemCount) {

            this.selectedIndex = newIndex;
            this.scrollBy(step);
         }
      }

   }

   private static String truncateText(String sourceText, Font font, int maxWidth) {
      String ellipsis = "...";
      StringBuffer stringBuf = new StringBuffer();
      StringBuffer resultBuf = new StringBuffer(sourceText);
      stringBuf.append(resultBuf).append(ellipsis);

      // drop characters until the text plus ellipsis fits
      while (font.stringWidth(stringBuf.toString()) > maxWidth) {
         resultBuf.setLength(resultBuf.length() - 1);
         stringBuf.setLength(0);
         stringBuf.append(resultBuf).append(ellipsis);
      }

      return stringBuf.toString();
   }

   // Accessors used by ScrollTask.
   static String[] itemTitlesOf(ScrollList list) {
      return list.itemTitles;
   }

   static byte selectedIndexOf(ScrollList list) {
      return list.selectedIndex;
   }

   static String[] itemSubtitlesOf(ScrollList list) {
      return list.itemSubtitles;
   }

   static Font fontOf(ScrollList list) {
      return list.font;
   }

   static int contentLeftOf(ScrollList list) {
      return list.contentLeft;
   }

   static int marqueeOffsetOf(ScrollList list) {
      return list.marqueeOffset;
   }

   static byte nextMarqueeTick(ScrollList list) {
      return list.marqueeTick++;
   }

   static byte marqueeTickOf(ScrollList list) {
      return list.marqueeTick;
   }

   static int resetMarqueeOffset(ScrollList list, int value) {
      // The value argument is ignored: both reset helpers set their field to 0 and return 0.
      list.marqueeOffset = 0;
      return 0;
   }

   static byte resetMarqueeTick(ScrollList list, byte value) {
      list.marqueeTick = 0;
      return 0;
   }

   static int decrementMarqueeOffset(ScrollList list, int value) {
      // Decrements first and returns the new offset, moving the marquee text one pixel left per
      // call.
      return --list.marqueeOffset;
   }
}
