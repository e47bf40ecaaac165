import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LevelEndJobTest {

	/** What clearing the last wave does, then the hero is put near the right edge. */
	private static void clearLevelAndWalkOut() {
		Hero hero = GameScreen.instance.engine.player;
		GameScreen2.levelDone = true;
		TileMap.worldWidth = (short) (TileMap.mapDims[0] * TileMap.tileWidth);
		hero.x = TileMap.worldWidth - 80;
		HostedGame.waitUntil(() -> {
			HostedGame.hold(GameScreen.KEY_6, 8);
			return GameScreen.currentState == 15;
		}, 20000);
		assertEquals(15, GameScreen.currentState);
	}

	private static int saved() throws Exception {
		RecordStore store = RecordStore.openRecordStore("save", false);
		int level = store.getRecord(1)[0];
		store.closeRecordStore();
		return level;
	}

	@Test
	public void eachLevelEndSavesAndLoadsTheNextUntilTheWin() throws Exception {
		HostedGame.newGame();
		for (int level = 1; level <= 2; level++) {
			clearLevelAndWalkOut();
			HostedGame.waitFor(1);
			assertEquals(level, saved());
			HostedGame.play();
			assertEquals(level, GameScreen2.levelIndex);
			assertEquals(level, TileMap.levelId);
		}
		clearLevelAndWalkOut();
		HostedGame.waitFor(18);
		HostedGame.waitFor(2);
		// The win keeps the last level's save, so that continue has a level to load.
		assertEquals(2, saved());
	}
}
