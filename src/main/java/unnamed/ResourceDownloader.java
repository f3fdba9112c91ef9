/*
 * Runnable that does one of three jobs, chosen by mode, when run on a thread. It can download each
 * URL as an Image and pass it to the listener, copy each URL's content into a new file, or
 * download only the first URL into the first file name. URLs and file names are paired by index.
 * The constructor or the setters must supply them, with the mode (and the listener for image
 * mode), before run starts. Progress and errors appear as dialogs through
 * AppContext.screenManager. finished is set at the end of run and read through isFinished.
 */
package unnamed;

import com.vtc.imedia.IMedia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public final class ResourceDownloader implements Runnable {

	private ImageViewerScreen	listener;

	/**
	 * downloadImage stores its results in images, which is sized to match this array.
	 */
	private String[]	imageUrls	= null;
	private String[]	fileNames	= null;
	private Image[]		images		= null;
	/**
	 * A mode left unset stays 0, which matches modeDownloadImages as initialized.
	 */
	public static byte	modeDownloadImages = 0x00;
	private static byte	modeDownloadFiles = 0x01;
	public static byte	modeSaveFile	= 0x02;
	private byte		mode;
	private boolean		finished		= false;
	/**
	 * This leaves the arrays null, so setImageUrls and setMode must be called before run.
	 */
	public ResourceDownloader() {

	}

	/**
	 * @param imageUrls source URLs
	 * @param fileNames target file names, matched to imageUrls by index
	 * @param mode one of the mode constants
	 */
	public ResourceDownloader( String[] imageUrls,String[] fileNames, byte mode ) {

		this.imageUrls = imageUrls;
		this.mode = mode;
		this.fileNames = fileNames;
		// Only images is sized here; in the file modes fileNames must be at least as long as
		// imageUrls.
		images = new Image[imageUrls.length];
		finished = false;
	}

	public final void setImageUrls( String[] urls ) {
		this.imageUrls = urls;
		// Setting new URLs discards any images already downloaded.
		this.images = new Image[imageUrls.length];

	}

	public final void setFileNames( String[] filenames ) {
		this.fileNames = filenames;
		
	}

	public final void setMode( byte mode ) {
		this.mode = mode;
	}

	public final void setListener( ImageViewerScreen listener ) {
		this.listener = listener;
	}

	public final void run() {
		// downloadImage turns most failures into an error image, so the listener is usually called
		// once per URL, in order.
		if ( mode == modeDownloadImages ) {
			for ( int i = 0; i < imageUrls.length; ++i ) {
				try {
					images[i] = downloadImage( imageUrls[i] );
					listener.onImageLoaded( images[i] );

				} catch ( final IOException e ) {
					System.out.println( "Error Download Images" );
				}
			}
			
		} else if ( mode == modeDownloadFiles ) {
			String url=null;
			String file=null;
			// Each URL is copied to the file with the same index.
			for(int i=0;i< imageUrls.length; i++){
				url = imageUrls[i];
				file = fileNames[i];
				String strFullPath = url;
				String strFileName = "file://" + file;
				DataInputStream dis = null;
				DataOutputStream dos = null;
				FileConnection fc = null;
				ContentConnection c = null;
				InputStream is = null;
				DialogScreen scr = null;
				
				System.out.println( file );
				System.out.println( strFullPath );
				scr = new DialogScreen( "bat dau ket noi server "+strFullPath, (byte)1 );
				scr.drawBackground();
				AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
				scr = null;
				try {
					// The source is opened before the target file. If the target already exists,
					// dos stays null and the copy below is skipped.
					c = (ContentConnection)Connector.open( strFullPath );
					dis = c.openDataInputStream();

					
					fc = (FileConnection)Connector.open( strFileName );

					// 1. Kiem tra file da ton tai chua?
					if ( fc.exists() ) {
						scr = new DialogScreen( "Lỗi kết nối" , (byte)1 );
						scr.drawBackground();
						AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
						scr = null;
					} else {
						// 2. T?o file m?i.
						fc.create();
						dos = fc.openDataOutputStream();
						scr = new DialogScreen( "Ket noi thanh cong" , (byte)1 );
						scr.drawBackground();
						AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
						scr = null;
					}
					
				} catch ( IOException e ) {
					System.out.println( "Connect false" );
					if(scr == null){
						scr = new DialogScreen( "Lỗi kết nối" , (byte)1 );
						scr.drawBackground();
						AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
					}
				}

				try {
					int read;
					// Nothing is copied when the connection failed or the file already exists.
					if ( dos != null ) {
						// Copies one byte at a time until read returns -1 at the end of the
						// stream.
						while ( (read = dis.read()) > -1 ) {
							dos.write( read );
						}
						dis.close();
						fc.close();
						dos.close();
						// The success dialog is shown only when no other dialog is pending.
						if(scr == null){
							scr = new DialogScreen( "Tải dữ liệu thành công!" , (byte)1 );
							scr.drawBackground();
							AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
							scr = null;
							System.gc();
						}
					}
					
				} catch ( IOException e ) {
					if(scr == null){
						scr = new DialogScreen( "Lỗi ghi dữ liệu!" , (byte)1 );
						scr.drawBackground();
						AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
						scr=null;
						System.gc();
					}
				} finally {
					// Every resource that was opened is closed here, whether the copy succeeded,
					// failed or was skipped.
					try {
						if ( c != null ) {
							c.close();
						}
						if ( dis != null ) {
							dis.close();
						}
						if ( dos != null ) {
							dos.close();
						}
						if ( fc != null ) {
							fc.close();
						}
					} catch ( IOException e ) {
						if(scr == null){
							scr = new DialogScreen( "Lỗi download!" , (byte)1 );
							scr.drawBackground();
							AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
						}
					}
					System.gc();
				}

			}
		}
		else if ( mode == modeSaveFile )
		{
			String url=null;
			// Save mode uses only index 0 of both arrays.
			String file=fileNames[0];
			url = imageUrls[0];
			
			// downloadBytes returns null on a non-200 response or an IOException.
			byte[] res_data = downloadBytes( url );
			String fileName = file;
			ContentConnection c = null;
			byte[] data = res_data;
			String strFileName;
			String sep = System.getProperty( "file.separator" ) != null ? System.getProperty( "file.separator" ) : "/";
			DialogScreen scr=null;
			// null shows an error dialog; an empty array shows nothing and writes no file.
			if ( data == null ) {
				scr = new DialogScreen( "Không tải được dữ liệu từ server" , (byte)1 );
				scr.drawBackground();
				AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
				scr = null;
				
			}
			else if ( data != null && data.length > 0 ) {
				strFileName = "file:" + sep + sep + toNativePath( fileName );
				
				DataOutputStream dos = null;
				FileConnection fc = null;
				try {
					// An existing file is reported and left as it is, never overwritten.
					fc = (FileConnection)Connector.open( strFileName, Connector.READ_WRITE );
					if ( fc.exists() ) {
						scr = new DialogScreen( "File cần tải đã tồn tại" , (byte)1 );
						scr.drawBackground();
						AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
						scr = null;
					} else {
						// 2. T?o file m?i.
						fc.create();
						dos = fc.openDataOutputStream();
						dos.write( data );
						dos.flush();
						scr = new DialogScreen( "Tải thành công file :"+fileName , (byte)1 );
						scr.drawBackground();
						AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
					}
				}catch ( IOException e ) {
					scr = new DialogScreen( "Lỗi ghi dữ liệu! "+e.getMessage()+" "+strFileName, (byte)1 );
					scr.drawBackground();
					AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
				} catch ( Exception ex ) {
					scr = new DialogScreen( "Exception ex : "+ex.getMessage()+" "+strFileName, (byte)1 );
					scr.drawBackground();
					AppContext.screenManager.showDialog( IMedia.imd.canvas.graphics, scr );
				} finally {
					try {
						if ( fc != null ) {
							fc.close();
						}
						if ( dos != null ) {
							dos.close();
						}
					} catch ( IOException e ) {
					}
					System.gc();
				}
			}
		}
		// Set after every branch, including a mode that matches none of the three.
		finished = true;
	}

	/**
	 * Synchronized so that another thread can poll for completion.
	 */
	public final synchronized boolean isFinished() {
		return finished;
	}

	private synchronized Image downloadImage( String url ) throws IOException {
		Object response = null;
		HttpConnection conn = null;
		DataInputStream dis = null;
		final int UNIT = 512;
		try {
			conn = (HttpConnection)Connector.open( url );

			int read = 0;
			int total = 0;
			byte[] rawData;
			// getLength returns -1 when the server sends no content length; that case takes the
			// growing-buffer path below.
			int length = (int)conn.getLength();
			if ( length != -1 ) {
				// Any negative length other than -1 is rejected as invalid.
				if ( length < 0 ) {
					throw new IOException( "Invalid content length: " + length );
				}
				dis = new DataInputStream( conn.openInputStream() );
				rawData = readBytes( dis, length, UNIT );
			}
			// If content with unknown length
			else {
				dis = new DataInputStream( conn.openInputStream() );
				rawData = new byte[UNIT];
				while ( true ) {
					// The buffer grows by UNIT whenever fewer than UNIT bytes are free. Starting
					// at 512 with total 0 there is no growth; after 512 bytes are read, 512 <
					// 1024, so it grows to 1024.
					if ( rawData.length < ( total + UNIT ) ) {
						byte[] newRaw = new byte[total + UNIT];
						System.arraycopy( rawData, 0, newRaw, 0, rawData.length );

						rawData = newRaw;
					}

					read = dis.read( rawData, total, UNIT );
					if ( read > 0 ) {
						total += read;
					}

					// The loop ends at the end of the stream; a shorter read only means that no more
					// bytes had arrived yet. The total read becomes the image length.
					if ( read < 0 ) {
						break;
					}
				}

				length = total;
			}
			// Only the first length bytes are decoded, which ignores the unused tail of the
			// buffer.
			response = Image.createImage( rawData, 0, length );
		} catch ( final IOException e ) {
			// A failure is returned as an image that TextImageFactory builds from the message
			// inside >>> and <<<, so callers get an Image rather than an exception.
			response = Image.createImage( TextImageFactory.createTextImage( ">>>" + e.getMessage() + "<<<", 200 ) );
		} catch ( Exception ex ) {
			response = Image.createImage( TextImageFactory.createTextImage( ">>>" + ex.getMessage() + "<<<", 200 ) );
		} finally {
			if ( dis != null ) {
				try {
					dis.close();
					dis = null;
				} catch ( IOException e ) {
					// Let the garbage collector deal with it
				}
			}
			if ( conn != null ) {
				try {
					conn.close();
					conn = null;
				} catch ( IOException e ) {
					// Let the garbage collector deal with it
				}
			}
			System.gc();
		}
		return (Image)response;
	}

	/*
	 * Reads exactly length bytes, growing the buffer only as data arrives.
	 */
	private static byte[] readBytes( final InputStream in, final int length, final int unit ) throws IOException {
		// With length 0 the loop never runs and an empty array is returned.
		final ByteArrayOutputStream bos = new ByteArrayOutputStream( Math.min( length, unit ) );
		final byte[] buf = new byte[unit];
		int remaining = length;
		while ( remaining > 0 ) {
			// Each read asks for at most the bytes still owed, and an early end of stream raises
			// EOFException.
			final int n = in.read( buf, 0, Math.min( remaining, buf.length ) );
			if ( n < 0 ) {
				throw new EOFException();
			}
			bos.write( buf, 0, n );
			remaining -= n;
		}
		return bos.toByteArray();
	}

	/*
	 * Replaces every '/' in the path with the platform file separator.
	 */
	private static String toNativePath( final String path ) {
		final String sep = System.getProperty( "file.separator" ) != null ? System.getProperty( "file.separator" ) : "/";
		// With "\" as separator, "a/b.png" becomes "a\b.png"; with "/" the path is returned
		// unchanged.
		if ( sep.equals( "/" ) ) {
			return path;
		} else {
			final StringBuffer s = new StringBuffer();
			for ( int i = 0; i < path.length(); i++ ) {
				final char c = path.charAt( i );
				if ( c == '/' ) {
					s.append( sep );
				} else {
					s.append( c );
				}
			}
			return s.toString();
		}
	}

	private static byte[] downloadBytes( String url) {
		InputStream in = null;
		int ch;
		byte[] data = null;
		HttpConnection httpConn = null;
		ByteArrayOutputStream bos = null;
		try {
			httpConn = (HttpConnection) Connector.open(url);
			// Only an HTTP 200 body is returned; any other status gives null.
			if (httpConn.getResponseCode() == HttpConnection.HTTP_OK) {
				in = httpConn.openInputStream();
				bos = new ByteArrayOutputStream();
				// Reads one byte at a time to the end of the stream, so an empty body yields a
				// zero-length array rather than null.
				while ((ch = in.read()) > -1) {
					bos.write(ch);
				}
				data = bos.toByteArray();
			} else {
				data = null;
				System.gc();
			}
		} catch ( IOException e ) {
			System.out.println( "Download.downloadData() Exception ex 1 : " + e.getMessage() );
			data = null;
			System.gc();
		} finally {
			try {
				// Closing failures are ignored; the collected data is still returned.
				if (httpConn != null) {
					httpConn.close();
				}
				if (in != null) {
					in.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ioe) {
			}
			System.gc();
		}

		return data;
	}
}
