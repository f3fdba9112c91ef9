package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J4 football. */
public class FootballTest extends Phone {
	@Test
	public void theBestMatchIsOrderedBySms() throws Exception {
		start();
		press(FIRE);
		waitFor(FootballScreen.class);
		press(DOWN, DOWN, DOWN, DOWN, FIRE);
		waitForSms("sms://8730:5001 MBD T");
	}
}
