/*
 * From the main menu, left then fire picks the item that ends the MIDlet, and the test waits up to
 * 5 s for GameMIDlet.instance to become null.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitJobTest {

	@Test
	public void exitDestroysTheMidlet() {
		HostedGame.start();
		HostedGame.press(HostedGame.LEFT, HostedGame.FIRE);
		HostedGame.waitUntil(() -> GameMIDlet.instance == null, 5000);
		assertNull(GameMIDlet.instance);
	}
}
