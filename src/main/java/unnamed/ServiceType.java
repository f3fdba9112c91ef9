/*
 * Maps a type byte to the text pieces of an SMS: a keyword label, a message and a code string.
 * Types 3 and 4 share a label and types 1 and 4 share a code. Any unknown type yields empty
 * strings.
 */
package unnamed;

public final class ServiceType {
  private byte type = -1;

  public ServiceType(final byte t) {
    this.type = t;
  }

  public final String getLabel() {
    StringBuffer sb = new StringBuffer();
    switch (this.type) {
      case 2:
        sb.append("TUNE");
        break;
      case 1:
        sb.append("BH");
        break;
      case 3:
        sb.append("CHON");
        break;

      case 4:
        sb.append("CHON");
        break;
    }
    return sb.toString();
  }

  /**
   * Only types 1 and 2 build a message, e.g. code 123 and name X give "TANG 123 X". Other types
   * return an empty string.
   */
  public final String buildMessage(final String code, final String name) {
    StringBuffer sb = new StringBuffer();
    switch (this.type) {
      case 2:
      case 1: {
        sb.append("TANG ");
        sb.append(code).append(" ");
        sb.append(name);
        break;
      }
    }
    return sb.toString();
  }

  public final String getCode() {
    StringBuffer sb = new StringBuffer();
    switch (this.type) {
      case 2: {
        sb.append("9194");
        break;
      }
      case 1: {
        sb.append("1221");
        break;
      }
      case 3: {
        sb.append("9224");
        break;
      }
      case 4: {
        sb.append("1221");
        break;
      }
    }
    return sb.toString();
  }
}
