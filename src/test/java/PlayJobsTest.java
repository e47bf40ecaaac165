/*
 * Tests moves in the hosted game's level, reusing a game already in state 7 instead of starting a
 * new one. Before each test it waits long enough for the input history to clear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayJobsTest {

	static Hero hero;

	@Before
	public void inPlay() {
		if (GameScreen.currentState != 7) {
			HostedGame.newGame();
		}
		hero = GameScreen.instance.engine.player;
		// The input history clears five frames after the last key.
		HostedGame.frames(6);
	}

	/**
	 * Polls for up to 3 s and returns the condition as it stands at that point.
	 */
	private static boolean seen(java.util.function.BooleanSupplier condition) {
		HostedGame.waitUntil(condition, 3000);
		return condition.getAsBoolean();
	}

	@Test
	public void heroMovesInFourDirections() {
		int x = hero.x, y = hero.y;
		// Each key is held for eight frames and the position compared with the one before it. Keys
		// 6, 4, 2 and 8 move right, left, up and down.
		HostedGame.hold(GameScreen.KEY_6, 8);
		assertTrue(hero.x > x);
		// The six-frame pauses keep one move from being read together with the next.
		HostedGame.frames(6);
		x = hero.x;
		HostedGame.hold(GameScreen.KEY_4, 8);
		assertTrue(hero.x < x);
		HostedGame.frames(6);
		HostedGame.hold(GameScreen.KEY_2, 8);
		assertTrue(hero.y < y);
		HostedGame.frames(6);
		y = hero.y;
		HostedGame.hold(GameScreen.KEY_8, 8);
		assertTrue(hero.y > y);
	}

	@Test
	public void doublePressDashesAndFireAttacksOutOfTheDash() {
		// Two rights in a row give state 4, and fire during it gives state 20.
		HostedGame.press(HostedGame.RIGHT, HostedGame.RIGHT);
		assertTrue(seen(() -> hero.state == 4));
		HostedGame.press(HostedGame.FIRE);
		assertTrue(seen(() -> hero.state == 20));
	}

	@Test
	public void fireAttacks() {
		HostedGame.press(GameScreen.KEY_5);
		assertTrue(seen(() -> hero.state == 10));
	}

	@Test
	public void specialCostsTwentyHealthAndClearsTheWave() {
		// Walking right brings the view to the first wave's column.
		HostedGame.waitUntil(() -> {
			HostedGame.hold(GameScreen.KEY_6, 10);
			return TileMap.waveActive;
		}, 60000);
		Creature[] wave = GameScreen.instance.engine.enemies;
		// The first wave has two creatures. Key 0 puts the hero in state 13 at a cost of 20
		// health. Once the wave ends, every creature in it is in state 7 and the phase has moved
		// on to 1.
		assertEquals(2, wave.length);
		HostedGame.frames(6);
		int health = hero.currentHealth;
		HostedGame.press(GameScreen.KEY_0);
		assertTrue(seen(() -> hero.state == 13));
		assertEquals(health - 20, hero.currentHealth);
		HostedGame.waitUntil(() -> !TileMap.waveActive, 5000);
		for (Creature enemy : wave) {
			assertEquals(7, enemy.state);
		}
		assertEquals(1, TileMap.phase);
	}
}
