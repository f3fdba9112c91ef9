/*
 * Tests, through the Phone base class on the emulator, what registration leads to: the offer or
 * renewal dialog, the settings values stored, and the SMS that orders or renews the Advance
 * package. The server's account code and the HTTP proxy port are changed only inside try blocks
 * and restored in finally, so later tests meet the normal stub server.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The account, the subscription offer and the Advance renewal of the settings menu. */
public class AccountTest extends Phone {
	/**
	 * A new number gets the Advance offer, with setting 3 still 0. Firing shows the account screen
	 * and sends the Advance order, and the number and password are kept at settings 1 and 8.
	 */
	@Test
	public void anUnregisteredAccountIsInvitedToAdvanceAndYesOrdersIt() throws Exception {
		start();
		register("0912345678", "secret");
		assertEquals("M\u1eddi b\u1ea1n \u0111\u0103ng k\u00fd g\u00f3i advance \u0111\u1ec3 s\u1eed d\u1ee5ng tho\u1ea3i m\u00e1i d\u1ecbch v\u1ee5 trong 15 ng\u00e0y li\u00ean t\u1ee5c?", dialogText());
		assertEquals(0, AppContext.settings.getInt(3));
		press(FIRE);
		waitFor(AccountScreen.class);
		waitForSms("sms://8730:5001 Advance");
		assertEquals("0912345678", AppContext.settings.getString(1));
		assertEquals("secret", AppContext.settings.getString(8));
	}

	/**
	 * After registerAdvance(5) the account screen ignores fire. Option then fire goes back to the
	 * settings, with settings 1 and 8 empty.
	 */
	@Test
	public void anActiveAccountBecomesAdvanceAndIsShownStored() throws Exception {
		start();
		registerAdvance(5);
		openSettings(2);
		AccountScreen account = waitFor(AccountScreen.class);
		press(FIRE);
		assertSame(account, SplashScreen.current);
		press(OPTION, FIRE);
		waitFor(SettingsScreen.class);
		assertEquals("", AppContext.settings.getString(1));
		assertEquals("", AppContext.settings.getString(8));
	}

	@Test
	public void anExpiredAccountIsAskedToRenew() throws Exception {
		start();
		// Account code 6 leads to the renewal question with setting 3 at 0; after the code is
		// reset, right then fire reaches the account screen.
		server.setAccountCode(6);
		try {
			register("0911111111", "old");
			assertEquals("B\u1ea1n \u0111\u00e3 h\u1ebft h\u1ea1n thu\u00ea bao advance m\u1eddi b\u1ea1n \u0111\u0103ng k\u00fd \u0111\u1ec3 ti\u1ebfp t\u1ee5c s\u1eed d\u1ee5ng?", dialogText());
			assertEquals(0, AppContext.settings.getInt(3));
		} finally {
			server.setAccountCode(-1);
		}
		press(RIGHT, FIRE);
		waitFor(AccountScreen.class);
	}

	@Test
	public void anUnreachableServiceSaysSo() throws Exception {
		start();
		// With the proxy port set to 1 no server answers, so registration ends in the connection
		// error message.
		System.setProperty("http.proxyPort", "1");
		try {
			register("0912345678", "secret");
			assertEquals("L\u1ed7i k\u1ebft n\u1ed1i, vui l\u00f2ng ki\u1ec3m tra l\u1ea1i \u0111\u01b0\u1eddng truy\u1ec1n", dialogText());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	/**
	 * At start-up, a basic account's offer sends the Advance order. After registerAdvance(3), the
	 * start-up renewal question sends MG instead.
	 */
	@Test
	public void theOfferAfterTheVersionCheckOrdersAdvanceOrItsRenewal() throws Exception {
		start();
		registerBasic();
		startEmulator();
		assertEquals("M\u1eddi b\u1ea1n \u0111\u0103ng k\u00fd g\u00f3i advance \u0111\u1ec3 s\u1eed d\u1ee5ng tho\u1ea3i m\u00e1i d\u1ecbch v\u1ee5 trong 15 ng\u00e0y li\u00ean t\u1ee5c?", dialogText());
		press(FIRE);
		waitForSms("sms://8730:5001 Advance");
		waitFor(MainMenu.class);
		registerAdvance(3);
		startEmulator();
		assertEquals("Gia h\u1ea1n g\u00f3i thu\u00ea bao Advance?", dialogText());
		press(FIRE);
		waitForSms("sms://8730:5001 MG");
	}

	/**
	 * Settings entry 1 sends Advance for a basic account and MG once the account is Advance.
	 */
	@Test
	public void theSettingsMenuRenewsTheSubscriptionBySms() throws Exception {
		start();
		registerBasic();
		openSettings(1);
		waitForSms("sms://8730:5001 Advance");
		press(BACK);
		registerAdvance(3);
		openSettings(1);
		waitForSms("sms://8730:5001 MG");
	}
}
