/*
 * In play, the left soft key switches to state 9 and back to 7, stopping the title player and then
 * starting it again. pauseApp alone moves the game to 9 and stops the music; after showNotify, the
 * soft key still resumes play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class PauseJobTest {

	@Test
	public void softKeyAndHiddenWindowPauseAndStopTheMusic() throws Exception {
		HostedGame.newGame();
		Player title = HostedGame.title();

		HostedGame.press(HostedGame.SOFT1);
		HostedGame.waitFor(9);
		// Two frames pass before the player's state is read.
		HostedGame.frames(2);
		assertNotEquals(Player.STARTED, title.getState());
		HostedGame.press(HostedGame.SOFT1);
		HostedGame.waitFor(7);
		HostedGame.frames(2);
		assertEquals(Player.STARTED, title.getState());

		GameMIDlet.instance.pauseApp();
		assertEquals(9, GameScreen.currentState);
		assertNotEquals(Player.STARTED, title.getState());
		GameScreen.instance.showNotify();
		HostedGame.waitFor(9);
		HostedGame.frames(2);
		HostedGame.press(HostedGame.SOFT1);
		HostedGame.waitFor(7);
	}
}
