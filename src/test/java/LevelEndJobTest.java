/*
 * Plays through every level end and reads the save record directly after each one. Clearing levels
 * 0 and 1 stores 1 and then 2 in the first byte of record 1, and loads that level. Clearing level
 * 2 reaches state 18 and then the main menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LevelEndJobTest {

	/**
	 * Opening with false does not create the store, so a missing save throws and fails the test.
	 */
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
			HostedGame.clearLevelAndWalkOut();
			HostedGame.waitFor(1);
			assertEquals(level, saved());
			HostedGame.play();
			assertEquals(level, GameScreen2.levelIndex);
			assertEquals(level, TileMap.levelId);
		}
		HostedGame.clearLevelAndWalkOut();
		HostedGame.waitFor(18);
		HostedGame.waitFor(2);
		// The win keeps the last level's save, so that continue has a level to load.
		assertEquals(2, saved());
	}
}
