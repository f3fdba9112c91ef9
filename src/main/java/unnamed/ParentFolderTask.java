/*
 * Background job that reloads a FileBrowser's listing after its path moved up a level.
 */
package unnamed;

final class ParentFolderTask implements Runnable {

	private final FileBrowser browser;

	ParentFolderTask(FileBrowser browser) {
		this.browser = browser;
	}

	
	public final void run() {
		browser.loader.load(FileBrowser.getCurrentPath(browser));
	}
}
