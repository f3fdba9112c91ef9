/*
 * Plays a list of tracks fetched over HTTP and draws a player screen with a scrolling title,
 * play/pause, skip buttons, a timed progress bar and a five-bar volume meter. The constructor and
 * each track change call startLoading, which sets loading and starts a background thread.
 * loadTrack downloads the whole current track into memory, builds and starts an audio/mpeg Player,
 * and clears loading in its finally block. While loading is set, select, back, prev and next
 * return at once. Two Timers share the screen's fields: the progress timer, started with playback,
 * and the marquee timer, which paint starts only for a title wider than the screen and whose task
 * gets the static accessors near the end.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class PlayerScreen extends BaseScreen {
	private Image background;

	private static int statePlaying = 1;

	private static int stateStopped = 2;

	/**
	 * Level from 0 to 100 in steps of 10, passed to VolumeControl.setLevel; paint lights volume /
	 * 20 of the five bars.
	 */
	private byte volume = 100;

	/**
	 * paint draws the pause icon only for statePlaying, so the initial 0 shows as stopped.
	 */
	private int playState = 0;

	private int trackIndex = 0;

	private String[] trackNames = null;

	private String[] trackUrls = null;

	private Player player = null;

	private VolumeControl volumeControl = null;

	private Timer progressTimer = null;

	private RefreshTask progressTask = null;

	/**
	 * Filled width of the progress bar in pixels, from 0 up to screenWidth - 101.
	 */
	private int progressWidth = 0;

	/**
	 * True from startLoading until loadTrack's finally block.
	 */
	private boolean loading;
	
	/**
	 * x position of the title inside its clipped band; track changes reset it to 0.
	 */
	private int scrollOffset = 0;

	private Timer scrollTimer = null;

	private MarqueeTickTask scrollTask;

	/**
	 * Counter read through nextTick and resetTick; as a byte it wraps from 127 to -128.
	 */
	private byte tickCount = 0;

	private byte maxVolume = 110;

	/**
	 * names and urls are indexed in parallel by trackIndex: paint reads trackNames, and onNext
	 * bounds the index by trackUrls.length.
	 */
	public PlayerScreen(String[] names, String[] urls, int index) {
		this.trackNames = names;
		this.trackUrls = urls;
		this.trackIndex = index;
		try {
			this.background = Image.createImage("/player_bg.png");
		} catch (Exception e) {
			System.out.println("LoadProgramImages:" + e.toString());
		}
		canvas.refresh();
		startLoading();
	}

	private void startLoading() {
		this.loading = true;
		this.progressWidth = 0;
		this.playState = stateStopped;
		// The load work given to ForwardingListener runs on its own thread, so startLoading
		// returns at once.
		TaskRunner run = new TaskRunner();
		run.setTask(new ForwardingListener(this));
		Thread thread = new Thread(run);
		thread.start();
	}

	public final void paint(Graphics g) {
		g.setColor(40, 40, 40);
		g.fillRect(0, 0, screenWidth, screenHeight);
		super.drawBackground();
		g.setColor(0x000000);
		drawTitle("VTC Media Player");
		Image bg = this.background;
		// Shift binds looser than minus, so this is (screenWidth - width) / 2, centring the image;
		// ybg sets it a quarter of the free height down, plus 10 px.
		int xbg = screenWidth - this.background.getWidth() >> 1;
		int ybg = (screenHeight - this.background.getHeight() >> 2) + 10;
		graphics.drawImage(bg, xbg, ybg, 0);
		if (this.player != null) {
			// A closed player shows the play icon and an empty bar.
			if (this.player.getState() == Player.CLOSED) {
				this.playState = stateStopped;
				this.progressWidth = 0;
			}
		}
		String title = this.trackNames[this.trackIndex];
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// The title band starts 70 px above the bottom: 20 px of title, then a 30 px control row
		// at ml + 20; for screenHeight 320 the band is at 250 and the row at 270.
		int ml = screenHeight - 20 - 50;
		graphics.setColor(0x494949);
		graphics.drawLine(0, ml, screenWidth, ml);
		graphics.setFont(font);
		graphics.setColor(0xFFFFFF);
		if (font.stringWidth(title) > screenWidth) {
			// The first paint of a long title creates the 50 ms marquee timer; later paints reuse
			// it.
			if (this.scrollTimer == null) {
				this.scrollOffset = 0;
				this.scrollTask = new MarqueeTickTask(this);
				this.scrollTimer = new Timer();
				this.scrollTimer.schedule(this.scrollTask, 0L, 50L);
			}
			// The clip keeps the shifted title inside the 20 px band; translate and clip are
			// undone because later drawing uses the same graphics.
			graphics.setClip(0, ml, screenWidth, 20);
			graphics.translate(5, ml + 3);
			graphics.drawString(title, this.scrollOffset, 0, Graphics.TOP | Graphics.LEFT);
			graphics.translate(-5, -(ml + 3));
			graphics.setClip(0, 0, screenWidth, screenHeight);
		} else {
			if (this.scrollTimer != null) {
				// A title that fits stops any marquee left from a longer previous title.
				this.stopScroll();
			}
			graphics.drawString(title, 5, ml + 3, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setColor(0x494949);
		ml += 20;
		graphics.drawLine(0, ml, screenWidth, ml);
		graphics.drawLine(5, ml, 5, ml + 29);
		//PLAY
		if (this.playState == statePlaying) {
			graphics.setColor(0x6FDD);
			graphics.drawRect(6, ml + 1, 28, 27);
			graphics.fillRect(13, ml + 8, 5, 14);
			graphics.fillRect(22, ml + 8, 5, 14);
			graphics.setColor(0x494949);
		} else {
			graphics.setColor(0x494949);
			graphics.fillTriangle(13, ml + 8, 13, ml + 22, 30, ml + 15);
		}
		graphics.drawLine(35, ml, 35, ml + 29);
		//REWIND
		graphics.fillRect(40, ml + 8, 3, 14);
		graphics.fillTriangle(44, ml + 15, 50, ml + 8, 50, ml + 22);
		//FASTWARD
		graphics.fillRect(67, ml + 8, 3, 14);
		graphics.fillTriangle(66, ml + 15, 60, ml + 8, 60, ml + 22);

		//PorgressBar
		graphics.drawLine(75, ml, 75, ml + 29);
		// The track spans x 78 to screenWidth - 23, so its width is screenWidth - 101, the same
		// limit as progressWidth.
		graphics.fillRoundRect(78, ml + 8, screenWidth - 23 - 78, 14, 10, 10);
		graphics.setColor(0x6FDD);
		graphics.fillRoundRect(78, ml + 8, progressWidth, 14, 10, 10);
		graphics.setColor(0x494949);
		// Each paint grows the bar by one pixel until it is full, so its speed follows how often
		// paint runs.
		if (progressWidth < screenWidth - 101) {
			progressWidth++;
		}
		
		//Volume
		int vl = screenWidth - 20;
		graphics.drawLine(vl, ml, vl, ml + 29);
		vl += 2;
		ml += 3;
		// Integer division maps volume to lit bars: 100 gives 5, 50 gives 2, below 20 none; rows
		// with i >= 5 - vol, the lower ones, are lit.
		int vol = this.volume / 20;
		for (int i = 0; i < 5; i++) {
			if (i >= 5 - vol) {
				graphics.setColor(0x868686);
			} else {
				graphics.setColor(0x494949);
			}
			// Each row is 2 px further right and 3 px shorter, from 16 down to 4 px wide, 6 px
			// apart.
			graphics.fillRect(vl + (i << 1), ml, 16 - (i * 3), 3);
			ml += 6;
		}
	}
	
	/**
	 * Cancels and nulls both task and timer, so the next paint of a long title starts a fresh
	 * marquee; does nothing if none runs.
	 */
	private void stopScroll() {
		if (this.scrollTimer != null) {
			this.scrollTask.cancel();
			this.scrollTask = null;
			this.scrollTimer.cancel();
			this.scrollTimer = null;
		}
	}
	
	public final void onBack() {
		if (this.loading) {
			return;
		}
		try {
			// The screen is left for good: its player, closed, and title marquee go with it.
			this.stopScroll();
			if (this.player != null) {
				this.player.close();
				this.stopProgress();
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		AppContext.screenManager.back();
	}

	public final void onUp() {
		// volume changes even before a VolumeControl exists; loadTrack applies the stored level
		// once it has one.
		if (this.volume < 100) {
			this.volume += 10;
			if (this.volumeControl != null) {
				this.volumeControl.setLevel(this.volume);
			}
		}
	}

	public final void onDown() {
		if (this.volume > 0) {
			this.volume -= 10;
			if (this.volumeControl != null) {
				this.volumeControl.setLevel(this.volume);
			}
		}
	}

	public final void onOption() {
		
	}

	public final void onSelect() {
		if (this.loading) {
			return;
		}
		// playState flips before the player call, so the icon changes even when player is null or
		// start throws.
		if (this.playState != statePlaying) {
			this.playState = statePlaying;
			try {
				if (this.player != null) {
					this.player.start();
					this.startProgress();
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		} else {
			this.playState = stateStopped;
			try {
				if (this.player != null) {
					this.player.stop();
					this.stopProgress();
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		canvas.refresh();
	}

	public final void onPrev() {
		if (this.loading) {
			return;
		}
		// Does nothing on the first track.
		if (this.trackIndex <= 0) {
			return;
		}
		this.scrollOffset = 0;
		this.trackIndex--;
		try {
			// The old player is closed and nulled before loading, so paint and input don't reach
			// it while the next one loads.
			if (this.player != null) {
				this.player.close();
				this.player = null;
				this.stopProgress();
			}
			this.startLoading();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public final void onNext() {
		if (this.loading) {
			return;
		}
		if (this.trackIndex >= this.trackUrls.length - 1) {
			return;
		}
		this.scrollOffset = 0;
		this.trackIndex++;
		try {
			if (this.player != null) {
				this.player.close();
				this.player = null;
				this.stopProgress();
			}
			this.startLoading();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private void startProgress() {
		// Only one progress timer runs at a time; a call while one exists does nothing.
		if (this.progressTimer == null) {
			this.progressTimer = new Timer();
			//full bar -- 30s
			this.progressTask = new RefreshTask(this, this);
			// One tick per bar pixel: screenWidth 240 gives 139 px and 30000 / 139 = 215 ms, about
			// 30 s in all.
			int interval = 30000 / (screenWidth - 101);
			this.progressTimer.schedule(this.progressTask, 0L, interval);
		}
	}

	private void stopProgress() {
		if (this.progressTimer != null) {
			this.progressTask.cancel();
			this.progressTask = null;
			this.progressTimer.cancel();
			this.progressTimer = null;
		}
	}

	/**
	 * Reads exactly length bytes; the buffer starts at min(length, 4096) and doubles but never
	 * past length, so it ends exactly full: 10000 goes 4096, 8192, 10000. Zero returns an empty
	 * array; a negative length throws IOException and an early end of stream throws EOFException.
	 */
	private static byte[] readDeclaredLength(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid content length: " + length);
		}
		byte[] buf = new byte[Math.min(length, 4096)];
		int total = 0;
		while (total < length) {
			if (total == buf.length) {
				byte[] temp = new byte[Math.min(length, buf.length << 1)];
				System.arraycopy(buf, 0, temp, 0, total);
				buf = temp;
			}
			int n = in.read(buf, total, buf.length - total);
			if (n < 0) {
				throw new EOFException();
			}
			total += n;
		}
		return buf;
	}

	// Accessors used by MarqueeTickTask.
	static int titleWidthOf(PlayerScreen player) {
		// Same font as paint, so the measured width matches the drawn title.
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(player.trackNames[player.trackIndex]);
	}

	static int scrollOffsetOf(PlayerScreen player) {
		return player.scrollOffset;
	}

	/**
	 * Returns the tick after it is incremented.
	 */
	static byte nextTick(PlayerScreen player) {
		return ++player.tickCount;
	}

	static void resetTick(PlayerScreen player) {
		player.tickCount = 0;
	}

	static void resetScrollOffset(PlayerScreen player) {
		player.scrollOffset = 0;
	}

	/**
	 * Predecrement returns the new offset, one pixel further left.
	 */
	static int decrementScrollOffset(PlayerScreen player) {
		return --player.scrollOffset;
	}

	/**
	 * Loads the current track URL fully into memory and plays it; any exception shows a dialog
	 * instead, and finally closes stream and connection and clears loading in every case.
	 */
	static void loadTrack(PlayerScreen screen) {
		HttpConnection httpConn = null;
		DataInputStream dis = null;
		try {
			httpConn = (HttpConnection) Connector.open(screen.trackUrls[screen.trackIndex], Connector.READ_WRITE);
			byte bytes[] = null;
			int readSize = 0;
			int length = (int) httpConn.getLength();
			// getLength gives -1 when no size is declared; that case reads until end of stream
			// instead.
			if(length != -1) {
				dis = new DataInputStream(httpConn.openInputStream());
				bytes = readDeclaredLength(dis, length);//copy to bytes
			} else {
				dis = new DataInputStream(httpConn.openInputStream());
				byte[] data = new byte[512];
				int nTotal = 0;
				int n = 0;
				// Reads 512-byte chunks until the end of the stream; a shorter read is the bytes that
				// have arrived so far. The track is the nTotal bytes read.
				do {
					// Grows by 512 before each read so a full 512-byte read always fits at nTotal:
					// after a first read of 512, the array becomes 1024.
					if (data.length < 512 + nTotal) {
						byte[] temp = new byte[nTotal + 512];//read more
						System.arraycopy(data, 0, temp, 0, data.length);
						data = temp;
					}
					n = dis.read(data, nTotal, 512);
					if (n > 0) {
						nTotal += n;
					}
				} while (n != -1);
				bytes = new byte[nTotal];
				System.arraycopy(data, 0, bytes, 0, nTotal);
			}
			// The player reads from the downloaded byte array, not from the connection that
			// finally closes.
			screen.player = Manager.createPlayer(new ByteArrayInputStream(bytes), "audio/mpeg");
			screen.player.realize();
			// getControl needs a realized player, so volume is set after realize; a null control
			// skips it.
			screen.volumeControl = (VolumeControl) screen.player.getControl("VolumeControl");
			if (screen.volumeControl != null) {
				screen.volumeControl.setLevel(screen.volume);
			}
			screen.player.prefetch();
            // playState and the progress timer are set before start, so the pause icon and bar are
            // in place when playback begins.
            screen.playState = statePlaying;
			screen.startProgress();
            screen.player.start();
            canvas.refresh();
		} catch (Exception e) {
			DialogScreen dialog = new DialogScreen("Coming soon...", (byte) 1);
			dialog.drawBackground();
			AppContext.screenManager.showDialog(IMedia.imd.canvas.graphics, dialog);
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException _ex) {
					
				}
			}
			if (httpConn != null) {
				try {
					httpConn.close();
				} catch (IOException _ex) {
					
				}
			}
			screen.loading = false;
			System.gc();
		}
	}

}
