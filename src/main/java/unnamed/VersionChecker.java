/*
 * Runs MainMenu's version check off the UI thread. If the check throws, an error dialog is shown
 * and nothing else happens. If a newer version is reported, it shows an exit-mode dialog and
 * stores code 0 in the owner's pending action, which MainMenu's onHide treats as open the download
 * link. After a check that did not throw, a PostCheckTask is started with this checker.
 */
package unnamed;

import com.vtc.imedia.IMedia;

final class VersionChecker implements Runnable {
   private final MainMenu owner;

   VersionChecker(MainMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      try {
         IMedia.imd.checkLatestVersion();
      } catch (Exception e) {
         DialogScreen dialog;
         (dialog = new DialogScreen("L\u1ed7i k\u1ebft n\u1ed1i : " + e.getMessage(), (byte)1)).drawBackground();
         AppContext.screenManager.show(AppContext.screens, dialog);
         return;
      }

      // When no latest version is known, the prompt is skipped and only the follow-up task starts.
      if (IMedia.imd.getLatestVersion() != null && !IMedia.imd.isLatestVersion()) {
         DialogScreen dialog = new DialogScreen("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi", (byte)1);
         DialogScreen.active = true;
         dialog.setExitMode();
         MainMenu.setPendingAction(this.owner, (byte)0);
         AppContext.screenManager.show(AppContext.screens, dialog);
      }

      new PostCheckTask(this).start();
   }

   /**
    * Static accessor that hands the owning MainMenu to code holding this checker.
    */
   static MainMenu getOwner(VersionChecker checker) {
      return checker.owner;
   }
}
