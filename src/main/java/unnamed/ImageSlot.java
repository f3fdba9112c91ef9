/*
 * Pairs a picture URL with the text panel that shows it, and gives ImageLoader static access to
 * both through the accessors. The busy flag is static and shared by every slot. It is cleared
 * under the slot's lock, so a loader waiting on that lock wakes once a paint has finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A picture to load into a text view. ImageLoader fills it; while the view is being painted,
 * isBusy is true and the loader waits on the lock, which paint notifies when it is done.
 */
final class ImageSlot {
   private static boolean busy = false;
   private final String url;
   private final ImageTextPanel view;
   private final Object lock = new Object();
   private boolean loading = true;

   ImageSlot(String url, ImageTextPanel view) {
      this.url = url;
      this.view = view;
   }

   final void paint(Graphics g) {
      busy = true;
      this.view.paint(g);
      synchronized (this.lock) {
         busy = false;
         this.lock.notifyAll();
      }
   }

   // Accessors used by ImageLoader.
   static String getUrl(ImageSlot slot) {
      return slot.url;
   }

   static ImageTextPanel getView(ImageSlot slot) {
      return slot.view;
   }

   static Object getLock(ImageSlot slot) {
      return slot.lock;
   }

   static void setLoading(ImageSlot slot, boolean loading) {
      slot.loading = loading;
   }

   static boolean isBusy() {
      return busy;
   }
}
