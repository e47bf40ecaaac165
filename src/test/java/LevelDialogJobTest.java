/*
 * Starts a new game and checks the level dialogs. Level 0 opens topic 1: fire scrolls one line,
 * two presses of key 5 start the close, and play resumes with the hero in state 9. Clearing the
 * level then opens level 1 with topic 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelDialogJobTest {

	@Test
	public void eachLevelOpensWithItsDialogThatFireScrollsAndCloses() {
		HostedGame.start();
		HostedGame.press(HostedGame.FIRE);
		HostedGame.waitFor(10);
		GameScreen screen = GameScreen.instance;
		assertEquals(1, screen.dialogTopic);
		HostedGame.frames(6);
		HostedGame.press(HostedGame.FIRE);
		assertEquals(1, screen.dialogLine);
		HostedGame.press(GameScreen.KEY_5, GameScreen.KEY_5);
		assertTrue(screen.dialogClosing);
		HostedGame.waitFor(7);
		HostedGame.waitUntil(() -> screen.engine.player.state == 9, 2000);
		assertEquals(9, screen.engine.player.state);

		HostedGame.clearLevelAndWalkOut();
		HostedGame.waitFor(10);
		assertEquals(1, GameScreen2.levelIndex);
		assertEquals(2, screen.dialogTopic);
	}
}
