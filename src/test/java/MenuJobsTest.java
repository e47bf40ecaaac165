/*
 * Drives the hosted game's main menu with keys. Each test starts at the menu and requires the
 * cursor to be on item 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuJobsTest {

	@Before
	public void atMainMenu() {
		HostedGame.start();
		assertEquals(0, GameScreen.cursorIndex);
	}

	@Test
	public void mainMenuWrapsBothWays() {
		// Left from item 0 wraps to 5, so the menu has six items. Keys 6 and 4 move the cursor the
		// same way as right and left.
		HostedGame.press(HostedGame.LEFT);
		assertEquals(5, GameScreen.cursorIndex);
		HostedGame.press(HostedGame.RIGHT);
		assertEquals(0, GameScreen.cursorIndex);
		HostedGame.press(GameScreen.KEY_6, GameScreen.KEY_6);
		assertEquals(2, GameScreen.cursorIndex);
		HostedGame.press(GameScreen.KEY_4, GameScreen.KEY_4);
		assertEquals(0, GameScreen.cursorIndex);
	}

	@Test
	public void helpTurnsItsSevenPagesAndGoesBack() {
		// Two rights and key 5 open state 5. Seven rights stop at page 6 instead of wrapping.
		HostedGame.press(HostedGame.RIGHT, HostedGame.RIGHT, GameScreen.KEY_5);
		HostedGame.waitFor(5);
		for (int i = 0; i < 7; i++) {
			HostedGame.press(HostedGame.RIGHT);
		}
		assertEquals(6, GameScreen.cursorIndex);
		HostedGame.press(HostedGame.LEFT);
		assertEquals(5, GameScreen.cursorIndex);
		HostedGame.press(HostedGame.SOFT1);
		HostedGame.waitFor(2);
	}

	@Test
	public void aboutGoesBack() {
		// The fourth item opens state 6, and the left soft key goes back to the menu.
		HostedGame.press(HostedGame.RIGHT, HostedGame.RIGHT, HostedGame.RIGHT, HostedGame.FIRE);
		HostedGame.waitFor(6);
		HostedGame.press(HostedGame.SOFT1);
		HostedGame.waitFor(2);
	}

	@Test
	public void settingsTurnTheSoundOffAndOn() {
		// Two lefts from item 0 reach item 4, which opens state 4. Left turns the sound off, right
		// turns it back on, and fire returns to the menu.
		HostedGame.press(HostedGame.LEFT, HostedGame.LEFT, HostedGame.FIRE);
		HostedGame.waitFor(4);
		HostedGame.press(HostedGame.LEFT);
		assertTrue(GameScreen.instance.soundOff);
		HostedGame.press(HostedGame.RIGHT);
		assertTrue(!GameScreen.instance.soundOff);
		HostedGame.press(HostedGame.FIRE);
		HostedGame.waitFor(2);
	}
}
