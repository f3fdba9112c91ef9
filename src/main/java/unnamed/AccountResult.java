/*
 * Holds the integer code from one registration check, or -99 when it is made without one.
 */
package unnamed;

/**
 * The account service's answer to a registration check: a code such as -1 (not registered), 3 or 5
 * (active) and 4, 6 or 7 (expired).
 */
final class AccountResult {
  private int code = -99;

  AccountResult() {
  }

  AccountResult(final int code) {
    this.code = code;
  }

  public final int getCode() {
    return this.code;
  }
}
