/*
 * A folder-browsing screen. setEntries takes a listing and keeps only names ending in '/', placing
 * ".." first when not at the root. onUp and onDown move the selection together with a window of
 * rows running from firstVisible to visibleRows, and paint draws that window with a highlight and
 * a scrollbar. onSelect changes currentPath and reloads it on a worker thread, while onOption
 * stores the chosen path in AppContext.title and goes back.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FileBrowser extends BaseScreen {

	private int selectedIndex;
	private String currentPath;
	private Vector entries;
	private int entryCount;
	private int folderCount;
	private Image folderIcon;
	private int rowHeight;
	private int firstVisible;
	private int visibleRows;
	private int pageSize;
	private boolean selectedIsFile;
	protected FileSource loader;

	public FileBrowser(String startPath) {
		selectedIndex = 0;
		currentPath = "/";
		entries = new Vector();
		entryCount = 0;
		folderCount = 0;
		folderIcon = null;
		rowHeight = 25;
		selectedIsFile = false;
		loader = null;
		// A start path of a single space keeps the root "/".
		if (!startPath.equals(" ")) {
			currentPath = startPath;
		}
		loader = new FileSource(this);
		firstVisible = 0;
		// Number of rows that fit between the bars; with screenHeight 320 this is (320 - 40) / 25
		// = 11.
		pageSize = (screenHeight - 40) / rowHeight;
		visibleRows = pageSize;
		try {
			folderIcon = Image.createImage("/folder.PNG");
		} catch (Exception ex) {
			System.out.println("LoadProgramImages:" + ex.toString());
		}
		loader.load(currentPath);
	}

	public final void paint(Graphics g) {
		int rowY = 10 + barHeight;
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		super.drawBackground();
		// visibleRows is the exclusive end index of the window rather than a count, capped here at
		// entryCount.
		int endIndex = visibleRows < entryCount ? visibleRows : entryCount;
		g.setColor(0);
		// Because + binds tighter than <<, this is (barHeight + 1) * 2, which leaves 42 px for the
		// two bars.
		g.fillRect(0, barHeight + 1, screenWidth, screenHeight - (barHeight + 1 << 1));
		drawTitle("Chọn thư mục");
		for (int i = firstVisible; i < endIndex; i++) {
			if (selectedIndex == i) {
				int highlightHeight = rowHeight;
				int highlightY = rowY - 5;
				int highlightWidth = screenWidth - 4 - 10;
				graphics.setColor(49, 49, 49);
				graphics.fillRect(2, highlightY, highlightWidth, highlightHeight);
			}
			g.setColor(0xffffff);
			g.drawImage(folderIcon, 3, rowY, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString((String) entries.elementAt(i), 5 + folderIcon.getWidth() + 2, rowY, 0);
			// scrollbar: track, arrows and thumb
			int barX = screenWidth2 - 10;
			// This local barHeight is the scrollbar track length and hides the static bar height
			// below this point.
			int barHeight = contentHeight - 2;
			graphics.setColor(120, 120, 120);
			graphics.fillRect(barX, 20, 10, barHeight);
			graphics.setColor(49, 49, 49);
			graphics.drawLine(barX, 30, barX + 10, 30);
			graphics.drawLine(barX, barHeight + 20 - 10, barX + 10, barHeight + 20 - 10);
			graphics.fillTriangle(barX + 5, 22, barX + 8, 28, barX + 2, 28);
			graphics.fillTriangle(barX + 2, barHeight + 20 - 8, barX + 8, barHeight + 20 - 8, barX + 5,
					barHeight + 20 - 2);
			// entryCount is non-zero whenever this loop runs. When the last entry is visible, the
			// thumb stretches to 2 px above the bottom arrow's line, as it starts 2 px below the top
			// one's.
			int thumbY = 32 + firstVisible * ((barHeight - 24) / entryCount);
			// With screenHeight 320 the track is 279, and 15 entries give (279 - 24) / 15 = 17 px
			// each, so a window of 11 rows makes a 187 px thumb.
			int thumbHeight = ((barHeight - 24) / entryCount) * (endIndex - firstVisible);
			int thumbX = barX + 1;
			if (entryCount == endIndex) {
				graphics.fillRect(thumbX, thumbY, 8, barHeight + 20 - 10 - 2 - thumbY);
			} else {
				graphics.fillRect(thumbX, thumbY, 8, thumbHeight);
			}
			rowY += rowHeight;
		}
	}

	public final void onSelect() {
		System.out.println("SELECTED");
		if (selectedIsFile) {
			String fileUrl = "file://" + currentPath + entries.elementAt(selectedIndex);
			Thread thread = new Thread(new ImageLoadTask(this, fileUrl));
			thread.start();
		} else if (selectedIndex < folderCount) {
			String selected = (String) entries.elementAt(selectedIndex);
			if (selected.equals("..")) {
				// Searching from length - 2 skips the trailing slash: "/a/b/" finds the slash at
				// index 2 and becomes "/a/", while "/a/" or "/" fall back to "/".
				int slash = currentPath.lastIndexOf('/', currentPath.length() - 2);
				if (slash != -1) {
					currentPath = currentPath.substring(0, slash + 1);
				} else {
					currentPath = "/";
				}
				(new Thread(new ParentFolderTask(this))).start();
			} else if (selectedIndex < folderCount) {
				// Folder names end in '/', so the path still ends in '/' after this.
				currentPath = currentPath + selected;
				(new Thread(new ChildFolderTask(this))).start();
			}
		}
	}

	public final void onBack() {
		screenManager.back();
	}


	public final void onOption() {
		// ".." cannot be chosen as the result path.
		if (!((String) entries.elementAt(selectedIndex)).equals("..")) {
			AppContext.title = currentPath + entries.elementAt(selectedIndex);
			screenManager.back();
		}
	}

	public final void onUp() {
		if (selectedIndex == 0) {
			return;
		}
		// While the window is at the top only the selection moves. Otherwise the window shifts up
		// one row with it, keeping firstVisible and visibleRows pageSize apart.
		if (firstVisible == 0) {
			selectedIndex--;
			selectedIsFile = isImageFile((String) entries.elementAt(selectedIndex));
		} else {
			selectedIndex--;
			firstVisible--;
			visibleRows--;
			selectedIsFile = isImageFile((String) entries.elementAt(selectedIndex));
		}
	}

	public final void onDown() {
		if (selectedIndex >= entries.size() - 1) {
			return;
		}
		// With pageSize 11, moving down from index 10 fails the test (11 > 11), so selectedIndex
		// becomes 11, visibleRows 12 and firstVisible 1.
		if (visibleRows > selectedIndex + 1) {
			selectedIndex++;
			selectedIsFile = isImageFile((String) entries.elementAt(selectedIndex));
		} else {
			selectedIndex++;
			visibleRows++;
			firstVisible++;
			selectedIsFile = isImageFile((String) entries.elementAt(selectedIndex));
		}
	}

	public final void setEntries(Enumeration e, boolean isRoot) {
		if (e == null) {
			return;
		}
		// Cleared first, so that a paint while the entries are refilled reads none of them.
		entryCount = 0;
		entries.removeAllElements();
		folderCount = 0;
		firstVisible = 0;
		visibleRows = pageSize;
		selectedIndex = 0;
		// ".." counts as a folder, so later folders are inserted after it.
		if (!isRoot) {
			entries.addElement("..");
			folderCount++;
		}
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			if (name.endsWith("/")) {
				// Inserting at folderCount keeps folders in listing order; names without a
				// trailing '/' are not added.
				entries.insertElementAt(name, folderCount);
				folderCount++;
			}
		}
		entryCount = entries.size();
		selectedIsFile = false;
	}

	private static boolean isImageFile(String filename) {
		int dot = filename.length() - 4;
		if (dot < 1) {
			return false;
		}
		System.out.println("FALSE");
		return false;
	}

	/**
	 * Static accessor through which the folder tasks read the private path.
	 */
	static String getCurrentPath(FileBrowser fb) {
		return fb.currentPath;
	}
}
