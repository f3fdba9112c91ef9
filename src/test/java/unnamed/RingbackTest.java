/*
 * Covers the ringback tone lists reached through a carrier, the SMS each option-menu entry sends,
 * keyword search within a list, and the player screen's playback, volume, track changes and
 * loading failures. openCarrier starts the application and opens a carrier's paged song list; the
 * SMS tests then read MicroEmulator's record of sent messages. Audio is checked through the Java
 * Sound clip that MicroEmulator's player keeps.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Ringback tones and the player. */
public class RingbackTest extends Phone {
	/**
	 * row counts DOWN presses on the carrier screen, so 0 is the first carrier.
	 */
	static SongListScreen openCarrier(int row) throws Exception {
		start();
		press(DOWN, RIGHT, FIRE);
		waitFor(CarrierScreen.class);
		for (int i = 0; i < row; i++)
			press(DOWN);
		press(FIRE);
		return loaded(waitFor(SongListScreen.class));
	}

	@Test
	public void aSongIsSetAsRingbackToneBySms() throws Exception {
		SongListScreen songs = openCarrier(0);
		assertEquals(2, ((Number) field(songs, "pageCount")).intValue());
		assertEquals("Em c\u1ee7a ng\u00e0y h\u00f4m qua (b\u1ea3n ph\u1ed1i m\u1edbi d\u00e0nh ri\u00eang cho nh\u1ea1c ch\u1edd) - S\u01a1n T\u00f9ng",
				ScrollList.itemTitlesOf((ScrollList) field(songs, "songList"))[0]);
		press(RIGHT);
		loaded(songs);
		assertEquals(6, ((String[]) field(songs, "titles")).length);
		// RIGHT on the second and last page keeps page at 1.
		press(RIGHT);
		assertEquals(1, ((Number) field(songs, "page")).intValue());
		// The second song of the page, then the option menu's second entry, sends the
		// set-as-ringback SMS.
		press(DOWN, OPTION, DOWN, FIRE);
		waitForSms("sms://1221 BH 7012");
	}

	@Test
	public void aSongIsGivenToTheNumberTyped() throws Exception {
		openCarrier(1);
		// The third option entry asks for a number and sends the song as a gift, with the number
		// appended to the message.
		press(DOWN, OPTION, DOWN, DOWN, FIRE);
		type("0912345678", true);
		waitFor(SongListScreen.class);
		waitForSms("sms://9194 TANG 7018 0912345678");
	}

	@Test
	public void aSearchReloadsWithTheMatchingSongsAndCancelChangesNothing() throws Exception {
		SongListScreen songs = openCarrier(0);
		// Kept so the cancelled search can be checked for not replacing the titles array.
		Object firstPage = field(songs, "titles");
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("whatever", false);
		waitFor(SongListScreen.class);
		assertSame(firstPage, field(songs, "titles"));
		// A search from the second page shows the first page of its results.
		press(RIGHT);
		loaded(songs);
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("anh", true);
		waitFor(SongListScreen.class);
		loaded(songs);
		// The server answers a search with codes in titles, and results start on their first page
		// even though the search began on page two.
		assertArrayEquals(new String[] { "7002", "7006", "7014", "7016" }, (String[]) field(songs, "titles"));
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("n\u1eafng", true);
		waitFor(SongListScreen.class);
		loaded(songs);
		assertArrayEquals(new String[] { "7006", "7013" }, (String[]) field(songs, "titles"));
		// No results: the keys and the entries that need a song do nothing.
		press(OPTION, DOWN, DOWN, DOWN, FIRE);
		type("zzzq", true);
		waitFor(SongListScreen.class);
		loaded(songs);
		paint(songs);
		// With an empty result list, the navigation keys and the option entries that need a song
		// must neither throw nor send anything.
		press(UP, DOWN, FIRE, OPTION, FIRE);
		press(OPTION, DOWN, FIRE);
		assertSame(songs, waitFor(SongListScreen.class));
		assertTrue(org.microemu.cldc.sms.Connection.sentMessages.isEmpty());
	}

	/** The sound line of the track the player has loaded (MicroEmulator plays it with Java Sound). */
	static javax.sound.sampled.Clip clip(PlayerScreen player) throws Exception {
		// Two reflective hops: the screen's player object, then the clip inside it.
		return (javax.sound.sampled.Clip) field(field(player, "player"), "clip");
	}

	@Test
	public void thePlayerPlaysTheTrackChangesVolumeAndTrack() throws Exception {
		openCarrier(0);
		press(FIRE);
		PlayerScreen player = loaded(waitFor(PlayerScreen.class));
		waitUntil(() -> clip(player).isRunning());
		// A negative offset means the title marquee is running.
		waitUntil(() -> ((Number) field(player, "scrollOffset")).intValue() < -5);
		press(UP);
		// Volume stops at 100, and the two DOWN presses that follow bring it to 80, so each step
		// is 10.
		assertEquals(100, ((Number) field(player, "volume")).intValue());
		press(DOWN, DOWN);
		assertEquals(80, ((Number) field(player, "volume")).intValue());
		press(RIGHT);
		loaded(player);
		assertEquals(1, ((Number) field(player, "trackIndex")).intValue());
		waitUntil(() -> clip(player).isRunning());
		press(LEFT);
		loaded(player);
		// No loaded call here: LEFT on the first track keeps trackIndex at 0 and loads nothing.
		press(LEFT);
		assertEquals(0, ((Number) field(player, "trackIndex")).intValue());
		// Frame count of the fully loaded track, compared below with the streamed copy.
		long frames = clip(player).getFrameLength();
		press(BACK);
		waitFor(SongListScreen.class);
		// Leaving stops the title's marquee.
		assertNull(field(player, "scrollTimer"));
		// The same track from a server that streams it with no length plays whole.
		server.setStreamed(true);
		try {
			press(FIRE);
			PlayerScreen streamed = loaded(waitFor(PlayerScreen.class));
			// An equal frame count shows that a response without a length is read to its end.
			assertEquals(frames, clip(streamed).getFrameLength());
			press(BACK);
			waitFor(SongListScreen.class);
		} finally {
			server.setStreamed(false);
		}
	}

	@Test
	public void aTrackThatCannotBeLoadedSaysSoAndThePlayerStillMovesAndLeaves() throws Exception {
		SongListScreen songs = openCarrier(2);
		// Seven DOWN presses select the eighth song, index 7, of the third carrier's list.
		press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
		PlayerScreen player = loaded(waitFor(PlayerScreen.class));
		press(RIGHT);
		assertEquals("Coming soon...", dialogText());
		// The progress of the last track stopped with it, so nothing hides the dialog.
		assertNull(field(player, "progressTimer"));
		press(FIRE);
		waitFor(PlayerScreen.class);
		// The failed load leaves trackIndex on the track that failed, and a further RIGHT stays
		// there.
		assertEquals(8, ((Number) field(player, "trackIndex")).intValue());
		press(RIGHT);
		assertEquals(8, ((Number) field(player, "trackIndex")).intValue());
		press(LEFT);
		// LEFT loads the previous track, which works again and creates a player.
		loaded(player);
		assertNotNull(field(player, "player"));
		press(BACK);
		assertSame(songs, waitFor(SongListScreen.class));
	}
}
