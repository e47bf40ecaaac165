/*
 * Checks MusicPlayer on a bare emulator through the title track's player, which HostedGame.title
 * reads from a private array. After each test, muting is cleared and track 0 stopped, so the next
 * test starts unmuted and with no music playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class MusicPlayerTest {

	static Player title;

	@BeforeClass
	public static void host() throws Exception {
		HostedGame.bare();
		title = HostedGame.title();
	}

	@After
	public void unmute() {
		MusicPlayer.muted = 0;
		MusicPlayer.stop(0);
	}

	@Test
	public void mutedPlaysNothing() {
		// With muted at 1, play does not start the player; at 0 the same call does.
		MusicPlayer.muted = 1;
		MusicPlayer.play(0);
		assertNotEquals(Player.STARTED, title.getState());
		MusicPlayer.muted = 0;
		MusicPlayer.play(0);
		assertEquals(Player.STARTED, title.getState());
	}

	@Test
	public void playingAnotherTrackStopsTheTitle() {
		MusicPlayer.play(0);
		assertEquals(Player.STARTED, title.getState());
		// Playing track 1 leaves the title player no longer started.
		MusicPlayer.play(1);
		assertNotEquals(Player.STARTED, title.getState());
	}
}
