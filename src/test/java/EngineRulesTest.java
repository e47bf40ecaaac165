/*
 * Exercises engine rules on level 0, which is reloaded before each test with the hero placed at x
 * 100, y 216. The tests cover enemy waves, the overlap check, the special and the throw against a
 * wave, item boxes, hazards, combo counting, saving and the number of loading steps. Engine
 * methods are called directly; only the throw test loops update calls through
 * HostedGame.waitUntil, with a time limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class EngineRulesTest {

	static GameScreen2 engine;
	static Hero hero;

	@Before
	public void levelZero() {
		engine = HostedGame.loaded(0).engine;
		hero = engine.player;
		hero.x = 100;
		hero.y = 216;
	}

	/** Brings the view to the current phase's column and builds its wave. */
	private static Creature[] nextWave() {
		// Places the camera at the wave's column × 24 minus 176, the frame width HostedGame.paint
		// uses. The first spawnEnemies call must set waveActive, and engine.enemies is read only
		// after a second call.
		TileMap.cameraX = TileMap.waveData[TileMap.phase][0] * 24 - 176;
		engine.spawnEnemies();
		assertTrue(TileMap.waveActive);
		engine.spawnEnemies();
		return engine.enemies;
	}

	@Test
	public void wavesComePhaseByPhaseUntilTheLevelIsDone() {
		// With the camera at 0 no wave starts and enemies stays null.
		TileMap.cameraX = 0;
		engine.spawnEnemies();
		assertFalse(TileMap.waveActive);
		assertNull(engine.enemies);
		for (int phase = 0; phase < TileMap.waveData.length; phase++) {
			Creature[] wave = nextWave();
			// A wave row holds its column followed by five values per creature, so an 11-entry row
			// gives two creatures. While the wave is active, worldWidth equals that column in
			// pixels.
			assertEquals((TileMap.waveData[phase].length - 1) / 5, wave.length);
			assertEquals(TileMap.waveData[phase][0] * 24, TileMap.worldWidth);
			for (Creature enemy : wave) {
				assertTrue(enemy.active);
				// Putting every enemy in state 7 lets the next spawnEnemies call end the wave.
				// levelDone is set only after the last phase, and worldWidth then widens to the
				// whole map.
				enemy.state = 7;
			}
			assertFalse(GameScreen2.levelDone);
			engine.spawnEnemies();
			assertFalse(TileMap.waveActive);
		}
		assertTrue(GameScreen2.levelDone);
		assertEquals(TileMap.mapDims[0] * 24, TileMap.worldWidth);
	}

	@Test
	public void boxesTouchBothOnTheGroundAndInTheBody() {
		// overlaps compares two groups of six numbers. Boxes that otherwise match stop overlapping
		// when the second number is shifted by 10 or the sixth by 40.
		assertTrue(engine.overlaps(0, 100, 10, 33, 4, 0, 5, 100, 10, 33, 4, 0));
		assertFalse(engine.overlaps(0, 100, 10, 33, 4, 0, 5, 110, 10, 33, 4, 0));
		assertFalse(engine.overlaps(0, 100, 10, 33, 4, 0, 5, 100, 10, 33, 4, 40));
	}

	@Test
	public void specialHurtsEveryEnemyWhenItEnds() {
		Creature[] wave = nextWave();
		// State 13 at age 25 with 25 animation frames is the end the test name refers to; one
		// collision check then takes 10 health from every enemy.
		hero.state = 13;
		hero.animFrames = new byte[25];
		hero.age = 25;
		engine.checkEnemyCollisions();
		for (Creature enemy : wave) {
			assertEquals(enemy.fullHealth - 10, enemy.currentHealth);
		}
	}

	@Test
	public void aGrabbedEnemyIsThrown() {
		Creature enemy = nextWave()[0];
		enemy.x = hero.x + 5;
		enemy.y = hero.y;
		enemy.state = 21;
		// An enemy 5 px ahead, in state 21, at frame count 20. One hero update and one collision
		// check put the enemy in 41, and the next update puts the hero in 33. Fire then repeats
		// for up to 2 s, until the enemy reaches 42 having lost 2 health.
		engine.frameCount = 20;
		hero.setState((byte) 9);
		hero.update();
		engine.checkEnemyCollisions();
		assertEquals(41, enemy.state);
		hero.update();
		assertEquals(33, hero.state);
		hero.recordInput(GameScreen.KEY_5);
		HostedGame.waitUntil(() -> {
			hero.update();
			engine.checkEnemyCollisions();
			return enemy.state == 42;
		}, 2000);
		assertEquals(42, enemy.state);
		assertEquals(enemy.fullHealth - 2, enemy.currentHealth);
	}

	@Test
	public void anOpenedBoxGivesFortyHealthUpToAHundred() {
		// The first object's state slot stays 0 while the hero is in state 9 and becomes 1 for
		// attack state 10. Moving onto the box sets it to 2 and raises health from 70 to 100,
		// since the 40 gained stops at a hundred.
		short[] box = engine.level.objectList[0];
		hero.x = box[0] - 20;
		hero.y = box[1];
		hero.state = 9;
		engine.updateBoxes();
		assertEquals(0, box[TileMap.stateSlot]);
		hero.state = 10;
		engine.updateBoxes();
		assertEquals(1, box[TileMap.stateSlot]);
		hero.state = 9;
		hero.currentHealth = 70;
		hero.x = box[0] + 5;
		engine.updateBoxes();
		assertEquals(100, hero.currentHealth);
		assertEquals(2, box[TileMap.stateSlot]);
	}

	@Test
	public void levelHazardsHurt() {
		// Level 0 with the camera at 624 spawns five hazard effects at frame 0. A hand-made effect
		// at the hero's position takes 10 health and is removed after one update.
		GameScreen.frameCount = 0;
		TileMap.cameraX = 800 - 176;
		engine.level.spawnHazards(null);
		assertEquals(5, engine.effects.size());
		engine.effects.removeAllElements();
		engine.addEffect(hero.x, hero.y, 4, false, 10, 25, 30, 0, 0, 4);
		hero.cooldown = 0;
		hero.currentHealth = 100;
		engine.updateHitEffects();
		assertEquals(90, hero.currentHealth);
		assertEquals(0, engine.effects.size());

		// Level 1 with the camera at 400 spawns a single effect, and the third value of its int
		// array is 17.
		HostedGame.loaded(1);
		TileMap.cameraX = 400;
		GameScreen.frameCount = 0;
		engine.level.spawnHazards(null);
		assertEquals(1, engine.effects.size());
		assertEquals(17, ((int[]) engine.effects.elementAt(0))[2]);
	}

	@Test
	public void theComboCountsLandedHitsAndResetsAfterTenIdleUpdates() {
		// A landed hit while in state 10 at age 3 raises the combo count from 4 to 5. Ten idle
		// updates keep the count, and the eleventh resets it to 0.
		hero.state = 10;
		hero.age = 3;
		hero.comboPending = true;
		hero.comboCount = 4;
		engine.updateCombo();
		assertEquals(5, hero.comboCount);
		hero.state = 9;
		for (int i = 0; i < 10; i++) {
			engine.updateCombo();
		}
		assertEquals(5, hero.comboCount);
		engine.updateCombo();
		assertEquals(0, hero.comboCount);
	}

	@Test
	public void theSaveHoldsTheLevel() throws Exception {
		// Deleting a store that does not exist throws, so the exception is ignored; loadGame then
		// returns false.
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception none) {
		}
		assertFalse(engine.loadGame());
		GameScreen2.levelIndex = 2;
		engine.saveGame();
		GameScreen2.levelIndex = 0;
		assertTrue(engine.loadGame());
		assertEquals(2, GameScreen2.levelIndex);
	}

	@Test
	public void loadingFinishesAtStepNinetyThreeAndAgainAfterItsReset() {
		for (int load = 0; load < 2; load++) {
			// steps starts at 1 so that the call returning true is counted too. 93 calls finish a
			// load, one more call returns false, and setting loadStep back to 0 allows a second
			// full run.
			int steps = 1;
			while (!engine.advanceLoading()) {
				steps++;
			}
			assertEquals(93, steps);
			assertFalse(engine.advanceLoading());
			engine.loadStep = 0;
		}
	}
}
