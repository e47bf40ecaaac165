/*
 * Runs the real game into the game-over menu three times and tries each item. Item 0 restarts
 * level 0 at full health, item 1 with fire leads to state 2, and item 2 leads through state 19 to
 * the MIDlet's end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GameOverJobTest {

	/**
	 * Zero health takes the game through state 15 and then to state 8, the menu.
	 */
	private static void die() {
		GameScreen.instance.engine.player.currentHealth = 0;
		HostedGame.waitFor(15);
		HostedGame.waitFor(8);
	}

	@Test
	public void deathOpensTheGameOverMenuWhoseItemsWork() {
		HostedGame.newGame();
		die();
		// The wipe's frame count leaves the pointer on the second item.
		assertEquals(1, GameScreen.cursorIndex);
		// From item 1, two ups wrap through 0 to 2, and one down wraps back to 0.
		HostedGame.press(HostedGame.UP, HostedGame.UP);
		assertEquals(2, GameScreen.cursorIndex);
		HostedGame.press(HostedGame.DOWN);
		assertEquals(0, GameScreen.cursorIndex);
		HostedGame.press(HostedGame.FIRE);
		HostedGame.play();
		assertEquals(0, GameScreen2.levelIndex);
		assertEquals(100, GameScreen.instance.engine.player.currentHealth);

		die();
		HostedGame.press(HostedGame.FIRE);
		HostedGame.waitFor(2);

		// Fire on the main menu's first item starts a new game.
		HostedGame.press(HostedGame.FIRE);
		HostedGame.play();
		die();
		// Down moves from item 1 to item 2.
		HostedGame.press(HostedGame.DOWN, HostedGame.FIRE);
		HostedGame.waitFor(19);
		HostedGame.waitUntil(() -> GameMIDlet.instance == null, 5000);
		assertNull(GameMIDlet.instance);
	}
}
