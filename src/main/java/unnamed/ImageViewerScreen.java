/*
 * The constructor starts a ResourceDownloader thread for a single image URL and registers this
 * screen as its listener. onImageLoaded stores the result and repaints. Until then, paint shows a
 * loading text in the content area below the title.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one picture, downloaded by ResourceDownloader on its own thread.
 */
public final class ImageViewerScreen extends BaseScreen
{
	private String title;
	private Image image;

	public ImageViewerScreen(String title, String url)
	{
		this.title = title;
		this.image = null;
		ResourceDownloader downloader = new ResourceDownloader(new String[] { url }, null, ResourceDownloader.modeDownloadImages);
		downloader.setListener(this);
		new Thread(downloader).start();
	}

	/**
	 * Called by the downloader with the picture, or with an image of the error text.
	 */
	public final void onImageLoaded(Image image)
	{
		this.image = image;
		canvas.refresh();
	}

	public final void onBack()
	{
		// The image is dropped before gc so its memory can be reclaimed as the previous screen
		// returns.
		image = null;
		System.gc();
		BaseScreen.screenManager.back();
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		drawTitle(title);
		g.setColor(0);
		g.fillRect(0, 21, screenWidth, contentHeight);
		if (image != null)
		{
			// Centred in the content area.
			g.drawImage(image, screenWidth >> 1, 21 + (contentHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			g.setColor(0xffffff);
			g.drawString("Đang tải...", 5, 42, Graphics.TOP | Graphics.LEFT);
		}
	}
}
