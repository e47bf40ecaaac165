/*
 * Launches the MIDlet in the headless emulator and records each change of GameScreen.currentState
 * until the main menu, state 2. It polls every 5 ms for up to 30 s, and the states seen must be
 * -3, -2, 0, 2 in that order. Thirty frames later the title player must still be started.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.Headless;

public class StartJobTest {

	@Test
	public void logosLeadToTheMainMenuWithTheTitleMusicLooping() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--device", "device/device.xml", "GameMIDlet"});
		List<Integer> seen = new ArrayList<>();
		long end = System.currentTimeMillis() + 30000;
		while (GameScreen.currentState != 2 && System.currentTimeMillis() < end) {
			// A state is added only when it differs from the last one recorded, so repeated
			// readings of the same state count once.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != GameScreen.currentState) {
				seen.add((int) GameScreen.currentState);
			}
			Thread.sleep(5);
		}
		// The last reading is appended after the loop, so the list ends with 2 once the menu is
		// reached.
		seen.add((int) GameScreen.currentState);
		assertEquals(Arrays.asList(-3, -2, 0, 2), seen);

		Player title = HostedGame.title();
		// The title track lasts half a second; three seconds on it still plays.
		HostedGame.frames(30);
		assertEquals(Player.STARTED, title.getState());
	}
}
