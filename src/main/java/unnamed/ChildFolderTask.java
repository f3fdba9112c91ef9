/*
 * Background job that reloads a FileBrowser's listing from its current path.
 */
package unnamed;

final class ChildFolderTask implements Runnable {

	private final FileBrowser browser;

	ChildFolderTask(FileBrowser browser) {
		this.browser = browser;
	}

	
	public final void run() {
		browser.loader.load(FileBrowser.getCurrentPath(browser));
	}
}
