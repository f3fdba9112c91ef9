package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Downloads one image over HTTP and hands it to the slot's view. Any failure shows an error text
 * image instead.
 */
final class ImageLoader extends Thread {
   private final ImageSlot slot;

   ImageLoader(ImageSlot slot) {
      this.slot = slot;
   }

   @Override
   public final void run() {
      HttpConnection conn = null;
      DataInputStream input = null;

      try {
         conn = (HttpConnection)Connector.open(ImageSlot.getUrl(this.slot));
         int offset = 0;
         int length = 0;
         byte[] data = null;
         if ((length = (int)conn.getLength()) != -1) {
            input = new DataInputStream(conn.openInputStream());
            // length known: grow the buffer only as bytes actually arrive
            data = new byte[Math.min(length, 512)];

            while (offset < length) {
               if (offset == data.length) {
                  // Doubles the buffer, capped at the announced length. For example, a length of
                  // 1300 grows 512, 1024, 1300.
                  byte[] newData = new byte[Math.min(length, offset * 2)];
                  System.arraycopy(data, 0, newData, 0, offset);
                  data = newData;
               }

               int count = input.read(data, offset, data.length - offset);
               // The stream ended before the announced length. The catch below handles it.
               if (count < 0) {
                  throw new EOFException();
               }

               offset += count;
            }
         } else {
            input = new DataInputStream(conn.openInputStream());
            data = new byte[512];
            int read;

            // length unknown: read in 512-byte chunks, growing the buffer as needed
            do {
               if (data.length < offset + 512) {
                  byte[] newData = new byte[offset + 512];
                  System.arraycopy(data, 0, newData, 0, data.length);
                  data = newData;
               }

               // Only the end of the stream ends the loop; a shorter read is the bytes that have
               // arrived so far.
               read = input.read(data, offset, 512);
               if (read > 0) {
                  offset += read;
               }
            } while (read != -1);

            length = offset;
         }

         Image image = Image.createImage(data, 0, length);

         // Waits on the slot's lock while ImageSlot reports busy, rechecking after each notify.
         // The check is made holding the lock, which paint holds to clear busy and notify.
         synchronized (ImageSlot.getLock(this.slot)) {
            while (ImageSlot.isBusy()) {
               ImageSlot.getLock(this.slot).wait();
            }
         }

         ImageSlot.getView(this.slot).setImage(image);
         // Cleared only on success.
         ImageSlot.setLoading(this.slot, false);
      } catch (Exception e) {
         synchronized (ImageSlot.getLock(this.slot)) {
            while (ImageSlot.isBusy()) {
               try {
                  ImageSlot.getLock(this.slot).wait();
               } catch (InterruptedException ignored) {
               }
            }
         }

         ImageSlot.getView(this.slot).setImage(ImageSlot.getView(this.slot).makeTextImage("L\u1ed7i t\u1ea3i \u1ea3nh"));
      } finally {
         // The stream closes before the connection. Close errors are ignored.
         if (input != null) {
            try {
               input.close();
            } catch (IOException ignored) {
            }
         }

         if (conn != null) {
            try {
               conn.close();
            } catch (IOException ignored) {
            }
         }
      }
   }
}
