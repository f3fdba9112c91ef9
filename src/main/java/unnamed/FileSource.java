/*
 * Turns a path into an enumeration of entries, hands it to the FileBrowser and repaints the
 * canvas. For "/" the entries come from the file system registry; for any other path they come
 * from a FileConnection.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Lists folders of the phone's file system for FileBrowser.
 */
final class FileSource {

	private final FileBrowser browser;

	FileSource(FileBrowser browser) {
		this.browser = browser;
	}

	/**
	 * "/" lists the roots; any other path, such as "/c/photos/", lists that folder. A folder that
	 * cannot be read leaves the browser's entries as they are.
	 */
	public final void load(String path) {
		Enumeration entries = null;
		boolean isRoot = path.equals("/");
		try {
			if (isRoot) {
				entries = FileSystemRegistry.listRoots();
			} else {
				FileConnection folder = (FileConnection) Connector.open("file://" + path, Connector.READ);
				entries = folder.list();
				folder.close();
			}
		} catch (Exception e) {
			// On failure entries stays null and is still passed to setEntries.
			System.out.println("FileSource.load " + path + ": " + e);
		}
		browser.setEntries(entries, isRoot);
		AppContext.canvas.refresh();
	}
}
