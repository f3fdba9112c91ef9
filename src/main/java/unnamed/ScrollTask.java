package unnamed;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
  private final ScrollList scrollList;

  private ScrollTask(final ScrollList scrollList, final byte b) {
    super();
    this.scrollList = scrollList;
  }

  public final void run() {
    int i = -1;
    if ((ScrollList.getItemTitles(this.scrollList) != null)
        && (ScrollList.getItemTitles(this.scrollList)[0].length() != 0)) {
      i = AppContext.boldFont
          .stringWidth(ScrollList.getItemTitles(this.scrollList)[ScrollList.selectedIndexOf(this.scrollList)]);
    } else if ((ScrollList.getItemSubtitles(this.scrollList) != null)
        && (ScrollList.getItemSubtitles(this.scrollList).length != 0)) {
      i = ScrollList.fontOf(this.scrollList).stringWidth(ScrollList.getItemSubtitles(this.scrollList)[ScrollList
          .selectedIndexOf(this.scrollList)]);
    }
    int j = i
        - (ScrollList.widthOf(this.scrollList) - 4 - 2);

    if (Math.abs(ScrollList.scrollOffsetOf(this.scrollList)) >= j) {
      ScrollList.stepMarquee(this.scrollList);
      if (ScrollList.stepCountOf(this.scrollList) >= 10) {
        ScrollList.setStepCount(this.scrollList, 0);
        ScrollList.setMarqueeDirection(this.scrollList, (byte) 0);
      }
    } else {
      ScrollList.setScrollDirection(this.scrollList, 1);
    }
    SplashScreen.instance.refresh();
  }

  ScrollTask(final ScrollList scrollList) {
    this(scrollList, (byte) 0);
  }
}
