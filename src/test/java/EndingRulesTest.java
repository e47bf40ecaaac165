/*
 * Drives the level-end wipe, the game-over menu and the level dialog by calling the key handlers
 * and painting frames by hand. Each test starts from a fresh HostedGame.loaded(1), so the level
 * and state 7 are set up again every time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EndingRulesTest {

	static GameScreen screen;

	@Before
	public void levelOne() {
		screen = HostedGame.loaded(1);
	}

	private static void key(int code) {
		screen.keyPressed(code);
		screen.keyReleased(code);
	}

	/**
	 * Sets state 15, paints 25 frames and returns whatever state the screen has reached by then.
	 */
	private static byte afterTheWipe() {
		GameScreen.setState((byte) 15);
		HostedGame.paint(screen, 25);
		return GameScreen.currentState;
	}

	@Test
	public void theWipeLeadsToTheWinTheGameOverMenuOrTheNextLevel() {
		// Level index 99 leads to state 18. With index 1, zero hero health gives state 8 and
		// health 50 gives state 1.
		GameScreen2.levelIndex = 99;
		assertEquals(18, afterTheWipe());
		GameScreen2.levelIndex = 1;
		screen.engine.player.currentHealth = 0;
		assertEquals(8, afterTheWipe());
		screen.engine.player.currentHealth = 50;
		assertEquals(1, afterTheWipe());
	}

	@Test
	public void theGameOverMenuWrapsBothWays() {
		// From item 0, up wraps to item 2 and down wraps back to 0, so the menu holds three items;
		// three downs therefore come back to 0.
		GameScreen.setState((byte) 8);
		key(HostedGame.UP);
		assertEquals(2, GameScreen.cursorIndex);
		key(HostedGame.DOWN);
		assertEquals(0, GameScreen.cursorIndex);
		key(HostedGame.DOWN);
		key(HostedGame.DOWN);
		key(HostedGame.DOWN);
		assertEquals(0, GameScreen.cursorIndex);
	}

	@Test
	public void aLongDialogScrollsLineByLineThenCloses() {
		screen.engine.openLevelDialog(1);
		HostedGame.paint(screen, 5);
		assertEquals(0, screen.dialogLine);
		// At seven characters a line, rounded up, the text takes more than two lines, so two fires
		// scroll it and the third one starts the close.
		assertTrue((screen.dialogText[0].length() + 6) / 7 > 2);
		key(HostedGame.FIRE);
		assertEquals(1, screen.dialogLine);
		key(HostedGame.FIRE);
		assertEquals(2, screen.dialogLine);
		key(HostedGame.FIRE);
		assertTrue(screen.dialogClosing);
		// Closing reaches state 10 after four frames and state 7 after one more, with
		// Hero.nextState left at 9.
		HostedGame.paint(screen, 4);
		assertEquals(10, GameScreen.currentState);
		HostedGame.paint(screen, 1);
		assertEquals(7, GameScreen.currentState);
		assertEquals(9, Hero.nextState);
	}
}
