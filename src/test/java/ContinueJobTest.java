import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ContinueJobTest {

	private static void continueFromMainMenu() {
		HostedGame.waitFor(2);
		HostedGame.press(HostedGame.RIGHT, HostedGame.FIRE);
		HostedGame.play();
	}

	@Test
	public void continueResumesAtTheSavedLevelOrLevelZero() throws Exception {
		HostedGame.start();
		continueFromMainMenu();
		assertEquals(0, TileMap.levelId);

		// The continue that found no save closed the store, so it can be deleted.
		RecordStore.deleteRecordStore("save");
		GameScreen2.levelIndex = 2;
		GameScreen.instance.engine.saveGame();
		GameScreen2.levelIndex = 0;
		// In-game menu, then its fourth item: the main menu.
		HostedGame.press(HostedGame.SOFT2);
		HostedGame.waitFor(3);
		HostedGame.press(HostedGame.LEFT, HostedGame.FIRE);
		continueFromMainMenu();
		assertEquals(2, GameScreen2.levelIndex);
		assertEquals(2, TileMap.levelId);
	}
}
