/*
 * Tests TileMap on a bare screen: loading each shipped level, tile code fields, blocking checks,
 * camera moves and object scaling. The tests share static level data and change tileIds, the
 * camera and objectList directly, so most of them load level 0 first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TileMapTest {

	static GameScreen screen;
	static TileMap level;

	@BeforeClass
	public static void host() {
		screen = HostedGame.bare();
		level = screen.engine.level;
	}

	@Test
	public void shippedLevelsReadInTheirLayouts() {
		Hero hero = screen.engine.player;
		// For levels 0 to 3, tiles are 24 px wide, maps are at least 10 tall, and tileIds holds
		// one entry per map cell.
		for (int id = 0; id <= 3; id++) {
			level.loadLevel(id);
			assertEquals(24, TileMap.tileWidth);
			assertTrue(TileMap.mapDims[1] >= 10);
			assertEquals(TileMap.mapDims[0] * TileMap.mapDims[1], TileMap.tileIds.length);
			assertEquals(TileMap.tileNames.length, TileMap.tileFlags.length);
			assertTrue(TileMap.waveData.length >= 2);
			// Each wave row is a column followed by five values per creature, with at least two
			// creatures. The columns must rise, start above 7 (176 / 24), and stay inside the map.
			int previous = 176 / 24;
			for (byte[] phase : TileMap.waveData) {
				assertEquals(1, phase.length % 5);
				assertTrue(phase.length >= 11);
				assertTrue(phase[0] > previous && phase[0] < TileMap.mapDims[0]);
				previous = phase[0];
			}
			hero.initLevel(id);
			// isBlocked is probed at the hero's start position shifted 6 px right, using the
			// hero's width and foot depth.
			assertFalse(level.isBlocked(hero.x + 6, hero.y, hero.width, hero.footDepth));
		}
		assertTrue(hero.roleData.length >= 53);
		assertEquals(hero.roleData.length, hero.collisionPairs.length);
		// Every fifth value in each role row, starting from the first, must be a valid index into
		// sourceRects.
		for (byte[] parts : hero.roleData) {
			for (int i = 0; i < parts.length; i += 5) {
				assertTrue(parts[i] >= 0 && parts[i] < hero.sourceRects.length);
			}
		}
	}

	@Test
	public void tileCodesHoldKindIndexAndFlag() {
		// One code gives kind 3 and index 5. Of the two values tested, only 0x40 gives flag 1.
		assertEquals(3, TileMap.getTileKind((byte) 0xC5));
		assertEquals(5, TileMap.getTileIndex((byte) 0xC5));
		assertEquals(1, TileMap.getTileFlag(0x40));
		assertEquals(0, TileMap.getTileFlag(0x80));
	}

	@Test
	public void flaggedTilesEmptyCellsAndTheOutsideBlock() {
		level.loadLevel(0);
		// At x 48, y 216 is free and y 100 is blocked, as are positions off the map's left and
		// right edges.
		assertFalse(level.isBlocked(48, 216, 25, 4));
		assertTrue(level.isBlocked(48, 100, 25, 4));
		assertTrue(level.isBlocked(-30, 216, 25, 4));
		assertTrue(level.isBlocked(TileMap.mapDims[0] * 24 - 20, 216, 25, 4));
		// The limits found here: the upward probe is blocked at y 168 but not at 169, and the
		// downward probe at 239 but not at 238.
		assertTrue(level.isBlockedUp(48, 168, 25, 4));
		assertFalse(level.isBlockedUp(48, 169, 25, 4));
		assertFalse(level.isBlockedDown(48, 238, 25, 4));
		assertTrue(level.isBlockedDown(48, 239, 25, 4));
		// Cells run column by column with mapDims[1] per column, so this is column 2, row 9, and
		// adding mapDims[1] moves to column 3. At x 48 with width 25, the box spans columns 2 and
		// 3.
		int cell = 2 * TileMap.mapDims[1] + 9;
		// A wall under the right edge alone blocks each way.
		TileMap.tileIds[cell + TileMap.mapDims[1]] = 1;
		assertTrue(level.isBlocked(48, 216, 25, 4));
		assertTrue(level.isBlockedUp(48, 217, 25, 4));
		assertTrue(level.isBlockedDown(48, 215, 25, 4));
		// Each change is undone before the next case because the level data is shared.
		TileMap.tileIds[cell + TileMap.mapDims[1]] = 0;
		// An empty cell blocks, and a probe from it reads the floor it reaches.
		TileMap.tileIds[cell] = -1;
		TileMap.tileIds[cell - 2] = -1;
		assertTrue(level.isBlocked(48, 216, 25, 4));
		assertFalse(level.isBlockedUp(48, 216, 25, 4));
		assertFalse(level.isBlockedDown(48, 191, 25, 4));
	}

	@Test
	public void cameraStepsTowardsTheHeroWithinTheWorld() {
		level.loadLevel(0);
		screen.engine.player.cameraFollows = true;
		// With the camera following the hero, one move from 0 towards x 200 steps 6 px. A far
		// target stops at worldWidth − 176, and a negative camera is pulled back to 0.
		TileMap.setCamera(0, 36);
		level.moveCamera(200, 36, false);
		assertEquals(6, TileMap.cameraX);
		TileMap.cameraX = 2300;
		level.moveCamera(2400, 36, false);
		assertEquals(TileMap.worldWidth - 176, TileMap.cameraX);
		TileMap.cameraX = -50;
		level.moveCamera(0, 36, true);
		assertEquals(0, TileMap.cameraX);
		// When cameraFollows is false, x stays at 100 and y is set to 42.
		screen.engine.player.cameraFollows = false;
		TileMap.cameraX = 100;
		level.moveCamera(1000, 100, false);
		assertEquals(100, TileMap.cameraX);
		assertEquals(42, TileMap.cameraY);
	}

	@Test
	public void scaleObjectsTurnsTilesIntoPixels() {
		// Row 0 turns x 44 into 1056 (44 × 24) and y 8 into 200. Row 1's y of 6 becomes 146, while
		// row 2's x of 5 is left unchanged.
		level.objectList = new short[][] {{44, 8, 4, 0, 0, 0}, {0, 6, 2}, {5, 5, 9}};
		level.scaleObjects();
		assertEquals(1056, level.objectList[0][0]);
		assertEquals(200, level.objectList[0][1]);
		assertEquals(146, level.objectList[1][1]);
		assertEquals(5, level.objectList[2][0]);
	}
}
