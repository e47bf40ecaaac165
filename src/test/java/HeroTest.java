/*
 * Tests Hero input and state rules by recording keys and calling update directly on level 0's
 * hero. Before each test the input history is cleared and the level start is applied again. The
 * hero is then moved to x 100, set to state 9 and updated once, so every test begins from the same
 * state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HeroTest {

	static Hero hero;

	@BeforeClass
	public static void host() {
		hero = HostedGame.loaded(0).engine.player;
	}

	@Before
	public void standing() {
		hero.clearInputHistory();
		hero.initLevel(0);
		hero.x = 100;
		hero.setState((byte) 9);
		hero.update();
	}

	private static void ticks(int count) {
		for (int i = 0; i < count; i++) {
			hero.update();
		}
	}

	@Test
	public void aDoublePressDashesAndASinglePressWalks() {
		// The walk lasts while the key is held.
		GameScreen.keyLocked = true;
		// While keyLocked is true, the single press becomes state 21. After release, five ticks
		// let the history lapse, so the next two presses count as a double press and give state 4
		// facing right.
		hero.recordInput(GameScreen.KEY_6);
		ticks(2);
		assertEquals(21, hero.state);
		GameScreen.keyLocked = false;
		ticks(5);
		hero.recordInput(GameScreen.KEY_6);
		hero.recordInput(GameScreen.KEY_6);
		ticks(2);
		assertEquals(4, hero.state);
		assertEquals(false, hero.facingLeft);
	}

	@Test
	public void fireExtendsALandedComboFromTwoToSevenToSeventeenFrames() {
		// The first fire gives state 10. With comboPending set, each further fire lengthens
		// attackLength from 2 to 7 and then to 17. After 20 ticks the hero is back in state 9 with
		// the length reset to 2.
		hero.recordInput(GameScreen.KEY_5);
		ticks(1);
		assertEquals(10, hero.state);
		// A hit landed.
		hero.comboPending = true;
		hero.recordInput(GameScreen.KEY_5);
		ticks(1);
		assertEquals(7, hero.attackLength);
		hero.recordInput(GameScreen.KEY_5);
		ticks(1);
		assertEquals(17, hero.attackLength);
		ticks(20);
		assertEquals(9, hero.state);
		assertEquals(2, hero.attackLength);
	}

	@Test
	public void anAttackWithoutAHitEndsAfterTwoFrames() {
		// Without comboPending, the second fire leaves attackLength at 2, and two ticks end the
		// attack.
		hero.recordInput(GameScreen.KEY_5);
		ticks(1);
		hero.recordInput(GameScreen.KEY_5);
		ticks(2);
		assertEquals(2, hero.attackLength);
		assertEquals(9, hero.state);
	}

	@Test
	public void aChargeBlocksFurtherChargesForTwelveTicks() {
		// The second hit, taken inside the 12-tick cooldown, has no effect. After 12 ticks the
		// next hit lands and takes health from 90 to 80.
		hero.takeHit(10);
		hero.takeHit(10);
		assertEquals(90, hero.currentHealth);
		assertEquals(12, hero.cooldown);
		ticks(12);
		hero.takeHit(10);
		assertEquals(80, hero.currentHealth);
	}

	@Test
	public void noHealthLeftPlaysTheDeathThenClosesTheLevel() {
		// The first tick sets playerDead, the second sets state 7, and six more bring the screen
		// to state 15.
		hero.currentHealth = 0;
		ticks(1);
		assertTrue(Hero.playerDead);
		ticks(1);
		assertEquals(7, hero.state);
		ticks(6);
		assertEquals(15, GameScreen.currentState);
		GameScreen.setState((byte) 7);
		// Continuing the level starts the hero standing, not dying again.
		hero.initLevel(0);
		ticks(1);
		assertEquals(9, hero.state);
	}
}
