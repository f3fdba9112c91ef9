/*
 * On its own thread, opens the given file URL through the file connection API, decodes its
 * contents with Image.createImage, then closes the stream and the connection. Any exception is
 * printed and ends the task.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

final class ImageLoadTask implements Runnable {

	private final FileBrowser browser;
	private final String fullPath;

	ImageLoadTask(FileBrowser browser, String fullPath) {
		this.browser = browser;
		this.fullPath = fullPath;
	}

	public final void run() {
		try {
			FileConnection fileConnection = (FileConnection) Connector.open(fullPath);
			InputStream is = fileConnection.openInputStream();
			Image.createImage(is);
			is.close();
			fileConnection.close();
		} catch (Exception ex) {
			System.out.println("FileAction.getImage:" + ex.toString());
			return;
		}
	}
}
