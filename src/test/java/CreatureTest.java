/*
 * Checks Creature rules on a level 0 that HostedGame.loaded prepares once for the whole class. It
 * runs every loading step and then sets screen state 7. Each test builds its creatures with spawn
 * and drives them by calling their methods directly, with no keys or timed frames. The engine, its
 * player and the static GameScreen2.animations list are shared by every test in the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class CreatureTest {

	static GameScreen2 engine;

	@BeforeClass
	public static void host() {
		engine = HostedGame.loaded(0).engine;
	}

	/**
	 * The five shorts given to init hold the type, then the side, then three zeros. Side 0 and
	 * side 1 lead to the x positions 476 and 260 that the tests check.
	 */
	private static Creature spawn(int type, int side) {
		Creature creature = new Creature(engine);
		creature.init(new short[] {(short) type, (short) side, 0, 0, 0});
		return creature;
	}

	@Test
	public void eachTypeStartsWithItsOwnStrength() {
		// Both expected x values assume the camera at x 300: side 0 ends up 176 to the right of it
		// and side 1 ends up 40 to the left.
		TileMap.setCamera(300, 36);
		int[] health = {5, 6, 7};
		int[] damage = {4, 5, 6};
		int[] state = {10, 21, 21};
		for (int type = 0; type < 3; type++) {
			Creature right = spawn(type, 0);
			assertEquals(health[type], right.fullHealth);
			assertEquals(health[type], right.currentHealth);
			assertEquals(damage[type], right.attackDamage);
			assertEquals(state[type], right.state);
			assertEquals(476, right.x);
			assertTrue(right.facingLeft);
			// The spawn y is not fixed, so the test only checks that it falls between ground level
			// + 3 and ground level + 62.
			assertTrue(right.y >= TileMap.groundLevel + 3 && right.y <= TileMap.groundLevel + 62);
			Creature left = spawn(type, 1);
			assertEquals(260, left.x);
			assertTrue(!left.facingLeft);
		}
	}

	@Test
	public void eachTypeAttacksOnlyWithinItsReach() {
		// For each type, a gap equal to its reach leaves the creature out of state 24, and a gap
		// one pixel shorter switches it to 24 with direction 5. The gap is the second chooseFacing
		// argument minus the first; for type 0 that means 122 fails and 121 succeeds.
		int[] reach = {22, 50, 55};
		for (int type = 0; type < 3; type++) {
			Creature creature = spawn(type, 0);
			creature.y = engine.player.y;
			creature.setState((byte) 21);
			creature.chooseFacing(100, 100 + reach[type], type);
			assertNotEquals(24, creature.state);
			creature.chooseFacing(100, 100 + reach[type] - 1, type);
			assertEquals(24, creature.state);
			assertEquals(5, creature.direction);
		}
		// With its y 10 px off the player's y, a creature stays in state 21 with direction 1 even
		// at a gap of 1.
		Creature below = spawn(0, 0);
		below.y = engine.player.y - 10;
		below.setState((byte) 21);
		below.chooseFacing(100, 101, 0);
		assertEquals(21, below.state);
		assertEquals(1, below.direction);
	}

	@Test
	public void noHealthLeftDefeatsTheCreatureOnce() {
		Creature creature = spawn(1, 0);
		creature.active = true;
		creature.currentHealth = 0;
		// render is the call that moves a creature with no health into state 7. The first update
		// then adds one entry to GameScreen2.animations and the second adds none.
		creature.render();
		assertEquals(7, creature.state);
		int animations = GameScreen2.animations.size();
		creature.update();
		creature.update();
		assertEquals(animations + 1, GameScreen2.animations.size());
	}
}
