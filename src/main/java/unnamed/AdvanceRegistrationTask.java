/*
 * Checks the stored account with the account service and reacts to the result code. It trims the
 * username and password from settings slots 1 and 8, hashes the password to hex and signs the
 * username with that hash. It then sends all three to the client. Codes 3 and 5 store 1 in slot 3
 * and call onUp on the owning screen. Codes -1, -2, -202, 4, 6 and 7 store 0 there and show a
 * dialog over that screen, and -99 changes nothing. Any exception shows a connection-error dialog
 * instead. Both entries of AccountScreen.values are cleared on every path.
 */
package unnamed;

final class AdvanceRegistrationTask implements Runnable {
  private final AccountScreen screen;

  AdvanceRegistrationTask(final AccountScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    final String username = AppContext.settings.getString(1).trim();
    final String password = AppContext.settings.getString(8).trim();

    final Md5Hasher hasher = new Md5Hasher();
    final String md5Pass = Md5Hasher.toHex(hasher.digest(password.getBytes()));

    // The signed text is the lower-cased username, then the lower-cased hex hash, then a fixed
    // suffix; changing the order or the case changes the signature.
    StringBuffer sb = new StringBuffer();
    sb.append(username.toLowerCase());
    sb.append(md5Pass.toLowerCase());
    sb.append("SIGNATURE_SECRET");

    final String signature = Md5Hasher.toHex(hasher.digest(sb
        .toString().getBytes()));

    AccountResult result = new AccountResult();
    AccountSoapClient client = new AccountSoapClient();

    try {
      result = client.checkAccountExists(username, md5Pass, signature);
      switch (result.getCode()) {

        case -1:
        case -2:
        case -202: {
          AppContext.settings.setInt(3, 0);

          String title = "Mời bạn đăng ký gói advance để sử dụng thoải mái dịch vụ trong 15 ngày liên tục?";
          DialogScreen dialog = new DialogScreen(title, (byte) 0);
          dialog.drawBackground();

          AppContext.screenManager.show(this.screen, dialog);
          break;
        }

        case -99: {
          break;
        }
        case 3:
        case 5: {
          AppContext.settings.setInt(3, 1);
          this.screen.onUp();
          break;
        }
        case 4:
        case 6:
        case 7: {
          AppContext.settings.setInt(3, 0);

          String title = "Bạn đã hết hạn thuê bao advance mời bạn đăng ký để tiếp tục sử dụng?";
          DialogScreen dialog = new DialogScreen(title, (byte) 0);
          dialog.drawBackground();

          AppContext.screenManager.show(this.screen, dialog);
          break;
        }
        default: {
          System.out.println("[Menu] --- Unknown error");
        }
      }
    } catch (Exception ex) {
      String title = "Lỗi kết nối, vui lòng kiểm tra lại đường truyền";
      DialogScreen dialog = new DialogScreen(title, (byte) 1);
      dialog.drawBackground();

      AppContext.screenManager.show(this.screen, dialog);
    }
    AccountScreen.values[0] = "";
    AccountScreen.values[1] = "";
    System.gc();
  }
}
