/*
 * Checks where settings returns to and how help pages wrap, by calling the key handlers and
 * painting frames on a bare screen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreenRulesTest {

	static GameScreen screen;

	@BeforeClass
	public static void host() {
		screen = HostedGame.bare();
	}

	private static void key(int code) {
		screen.keyPressed(code);
		screen.keyReleased(code);
	}

	@Test
	public void settingsReturnOnlyToTheMenuTheyCameFrom() {
		// From state 3, two rights and fire open settings at state 4, and the right soft key
		// returns to 3.
		GameScreen.setState((byte) 3);
		key(HostedGame.RIGHT);
		key(HostedGame.RIGHT);
		key(HostedGame.FIRE);
		assertEquals(4, GameScreen.currentState);
		key(HostedGame.SOFT2);
		assertEquals(3, GameScreen.currentState);

		// Entered from state 5 instead, the left soft key leaves settings at state 4.
		GameScreen.setState((byte) 5);
		GameScreen.setState((byte) 4);
		key(HostedGame.SOFT1);
		assertEquals(4, GameScreen.currentState);
	}

	@Test
	public void helpHasSevenPagesAndWrapsAnOutOfRangePage() {
		GameScreen.setState((byte) 5);
		// A paint of the help screen wraps page -1 to 6, and right then stays on 6. Page 7 wraps
		// to 0, and left then stays on 0.
		GameScreen.cursorIndex = -1;
		HostedGame.paint(screen, 1);
		assertEquals(6, GameScreen.cursorIndex);
		key(HostedGame.RIGHT);
		assertEquals(6, GameScreen.cursorIndex);
		GameScreen.cursorIndex = 7;
		HostedGame.paint(screen, 1);
		assertEquals(0, GameScreen.cursorIndex);
		key(HostedGame.LEFT);
		assertEquals(0, GameScreen.cursorIndex);
	}
}
