/*
 * Decodes the bytes of a string as UTF-8 and returns the text as UTF-16 chars. readCodePoint pulls
 * one code point at a time from the stream. decode appends each one, drops a leading byte order
 * mark and splits code points above 0xFFFF into surrogate pairs. Any exception stops decoding and
 * returns what was built so far.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class Utf8Decoder {
  public final String decode(final String source, final boolean reverse) {
    StringBuffer target = new StringBuffer(256);
    try {
      int highOnSupplement = 0;
      int lowOnSupplement = 0;
      int index = 0;
      int[] surrogateBuf = new int[2];

      InputStream is = new ByteArrayInputStream(source.getBytes());
      int i = 0;
      while ((i = readCodePoint(is)) != -1) {
        index++;
        if (i <= 65535) {
          // skip a leading byte order mark
          if ((index == 1) && (i == 0xFEFF)) {
            continue;
          }
          char ch = (char) i;
          target.append(ch);
        } else {
          // split a supplementary code point into a surrogate pair
          highOnSupplement = ((i >> 16 & 0x1F) - 1);
          lowOnSupplement = (i >> 10 & 0x3F);
          i &= 1023;
          i |= 56320;
          surrogateBuf[0] = 0xD800 | highOnSupplement << 6 | lowOnSupplement;
          surrogateBuf[1] = 0xDC00 | i;

          target.append((char) surrogateBuf[0]);
          target.append((char) surrogateBuf[1]);
        }
      }
      is.close();
    } catch (Exception ex) {
    }

    return new String(target);
  }

  private static final int readCodePoint(final InputStream is) {
    int b = 0;
    int t = 0;
    boolean done = false;
    int answer = -1;
    if (is == null) {
      return -1;
    }
    try {
      int c;
      while ((!done) && ((c = is.read()) != -1)) {
        // A continuation byte adds its six bits at the position still owed; e.g. C3 A9 gives 0x03
        // shifted left by 6 plus 0x29, which is 0xE9.
        if ((t > 0) && ((c & 0xC0) == 128)) {
          t--;
          b |= (c & 0x3F) << t * 6;
          if (t == 0) {
            done = true;
            answer = b;
          }
        } else {
          // Any other byte restarts a sequence. Stray continuation bytes and bytes from 0xF8 up
          // set no length and are skipped, and a sequence cut off at the end of the stream returns
          // -1.
          b = 0;
          t = 0;
          if ((c & 0x80) == 0) {
            done = true;
            answer = c;
          } else if ((c & 0xE0) == 192) {
            t = 1;
            b = c & 0x1F;
            b <<= 6;
          } else if ((c & 0xF0) == 224) {
            t = 2;
            b = c & 0xF;
            b <<= 12;
          } else if ((c & 0xF8) == 240) {
            t = 3;
            b = c & 0x7;
            b <<= 18;
          }
        }
      }
    } catch (Exception ex) {
      System.out.println(ex.toString());
    }

    return answer;
  }
}
