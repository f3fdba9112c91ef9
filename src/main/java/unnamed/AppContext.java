/*
 * Holds application-wide static state: the splash canvas, the capped screen size, the screen stack
 * with its main menu, settings, two images and two fonts. setCanvas must run before initialize,
 * because initialize reports progress through the stored canvas. initialize then builds the main
 * menu, wraps it in the screen stack and loads the images from the JAR. If an image fails to load,
 * the error is printed and the image fields stay null.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AppContext {

	protected static SplashScreen canvas = null;
	protected static Graphics graphics = null;

	// ///////////////////////////////////////////////////////////////////////
	// OPTIONS
	// ///////////////////////////////////////////////////////////////////////
	protected static int screenWidth = 240;
	/**
	 * These defaults of 240x320 hold only until setCanvas replaces them with the canvas size.
	 */
	protected static int screenHeight = 320;

	public static ScreenStack screenManager = null;
	protected static MainMenu screens = null;
	public static SelectionMenu	menu	= null;

	public static String title = null;
	public static SettingsStore settings = new SettingsStore();

	// ///////////////////////////////////////////////////////////////////////
	// Graphics that used in the application


	protected static Image backgroundImage = null;
	protected static Image menuImage = null;

	// ///////////////////////////////////////////////////////////////////////
	// Fonts that used in the application
	// //////////////////////////////////////////////////////////////////////
	public static final Font smallFont = Font.getFont( Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL );

	public static final Font boldFont = Font.getFont( Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_SMALL );

	public static void setCanvas( SplashScreen canvas ) {
		// Each dimension is capped at 320 on its own, so a 480x800 canvas gives 320x320 and a
		// 240x300 canvas keeps 240x300.
		if ( canvas.getWidth() > 320 )
			screenWidth = 320;
		else
			screenWidth = canvas.getWidth();
		if ( canvas.getHeight() > 320 )
			screenHeight = 320;
		else
			screenHeight = canvas.getHeight();
		AppContext.canvas = canvas;
	}

	public static void initialize() {
		// Progress moves through 40, 75 and 90 as the menu, the screen stack and the images are
		// ready.
		canvas.setProgress( (byte)(40) );
		screens = new MainMenu();
		screenManager = new ScreenStack( screens );

		canvas.setProgress( (byte)(75) );

		// Both images share one try, so if back.png fails then menu.png is not attempted.
		try {
			backgroundImage = Image.createImage( "/back.png" );
			menuImage = Image.createImage( "/menu.png" );
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		canvas.setProgress( (byte)(90) );
	}

	
}
