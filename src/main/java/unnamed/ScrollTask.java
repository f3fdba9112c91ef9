/*
 * Moves the marquee of the selected ScrollList row one pixel per timer tick and then repaints. The
 * text width comes from the selected title when the first title is non-empty, and from the
 * selected subtitle otherwise.
 */
package unnamed;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
  private final ScrollList scrollList;

  private ScrollTask(final ScrollList scrollList, final byte b) {
    super();
    this.scrollList = scrollList;
  }

  public final void run() {
    int textWidth = -1;
    if ((ScrollList.itemTitlesOf(this.scrollList) != null)
        && (ScrollList.itemTitlesOf(this.scrollList)[0].length() != 0)) {
      textWidth = AppContext.boldFont
          .stringWidth(ScrollList.itemTitlesOf(this.scrollList)[ScrollList.selectedIndexOf(this.scrollList)]);
    } else if ((ScrollList.itemSubtitlesOf(this.scrollList) != null)
        && (ScrollList.itemSubtitlesOf(this.scrollList).length != 0)) {
      textWidth = AppContext.boldFont.stringWidth(ScrollList.itemSubtitlesOf(this.scrollList)[ScrollList
          .selectedIndexOf(this.scrollList)]);
    }
    // When the text fits, overflow is zero or less, so the offset stays 0 and only the pause count
    // runs.
    int overflow = textWidth
        - (ScrollList.contentLeftOf(this.scrollList) - 4 - 2);

    if (Math.abs(ScrollList.marqueeOffsetOf(this.scrollList)) >= overflow) {
      ScrollList.nextMarqueeTick(this.scrollList);
      // After 10 ticks at the end of the scroll, the offset snaps back to 0 and the scroll starts
      // over.
      if (ScrollList.marqueeTickOf(this.scrollList) >= 10) {
        ScrollList.resetMarqueeTick(this.scrollList, (byte) 0);
        ScrollList.resetMarqueeOffset(this.scrollList, (byte) 0);
      }
    } else {
      ScrollList.decrementMarqueeOffset(this.scrollList, 1);
    }
    SplashScreen.instance.refresh();
  }

  ScrollTask(final ScrollList scrollList) {
    this(scrollList, (byte) 0);
  }
}
