/*
 * A thread that waits for the update dialog to close and for the canvas graphics to exist. It then
 * picks the offer text from setting 3 and shows a dialog over the main menu taken from the
 * VersionChecker.
 */
package unnamed;

/**
 * Runs after the version check: once no update dialog is open, offers the Advance package over the
 * main menu. Yes on the offer reaches MainMenu.onHide with the pending action set here.
 */
final class PostCheckTask extends Thread {
   private final VersionChecker checker;

   PostCheckTask(VersionChecker checker) {
      this.checker = checker;
   }

   @Override
   public final void run() {
      // VersionChecker sets DialogScreen.active while its update dialog is up; any selection on a
      // dialog clears it. The dialog draws with the canvas's graphics, set by its first paint.
      while (DialogScreen.active || AppContext.graphics == null) {
         try {
            Thread.sleep(200L);
         } catch (InterruptedException e) {
            // An interrupt ends the wait, and no offer is shown.
            return;
         }
      }

      MainMenu owner = VersionChecker.getOwner(this.checker);
      DialogScreen dialog;
      // When setting 3 is 0, the sign-up offer is shown with pending action 2; any other value
      // gets the renewal question with action 3. The action is stored before the dialog is shown,
      // so the answer always finds it.
      if (AppContext.settings.getInt(3) == 0) {
         dialog = new DialogScreen("M\u1eddi b\u1ea1n \u0111\u0103ng k\u00fd g\u00f3i advance \u0111\u1ec3 s\u1eed d\u1ee5ng tho\u1ea3i m\u00e1i d\u1ecbch v\u1ee5 trong 15 ng\u00e0y li\u00ean t\u1ee5c?", (byte)0);
         MainMenu.setPendingAction(owner, (byte)2);
      } else {
         dialog = new DialogScreen("Gia h\u1ea1n g\u00f3i thu\u00ea bao Advance?", (byte)0);
         MainMenu.setPendingAction(owner, (byte)3);
      }

      dialog.drawBackground();
      AppContext.screenManager.show(owner, dialog);
   }
}
