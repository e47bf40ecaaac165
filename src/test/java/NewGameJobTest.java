/*
 * Starts a new game and checks the loading state 1. Within five frames both loadStep and
 * loadingDots must change. The game then passes states 14 and 16 before play, and the hero is in
 * level 0 beyond x 25 at full health.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameJobTest {

	@Test
	public void loadingCurtainsAndWalkInLeadToPlayInLevelZero() {
		HostedGame.start();
		HostedGame.press(HostedGame.FIRE);
		HostedGame.waitFor(1);
		GameScreen2 engine = GameScreen.instance.engine;
		int step = engine.loadStep;
		int dots = GameScreen.instance.loadingDots;
		HostedGame.frames(5);
		assertTrue(engine.loadStep > step);
		assertTrue(GameScreen.instance.loadingDots != dots);
		HostedGame.waitFor(14);
		HostedGame.waitFor(16);
		HostedGame.play();
		assertEquals(0, GameScreen2.levelIndex);
		assertTrue(engine.player.x > 25);
		assertEquals(100, engine.player.currentHealth);
	}
}
