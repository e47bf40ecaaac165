import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/**
 * Test helper: hosts the real MIDlet in MicroEmulator's headless launcher, presses keys as the
 * handset sends them, and waits for the game's own state to follow.
 */
final class HostedGame {

	static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, SOFT1 = -21, SOFT2 = -22;

	private HostedGame() {}

	/** Starts the game once per JVM and waits for the main menu. */
	static synchronized void start() {
		if (GameScreen.instance == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"--device", "device/device.xml", "GameMIDlet"});
		}
		waitFor(2);
	}

	/**
	 * Starts the emulator with no MIDlet and builds a screen that nothing shows, so a test paints
	 * its frames itself, one at a time.
	 */
	static GameScreen bare() {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--device", "device/device.xml"});
		return new GameScreen();
	}

	/** Hosts the game and starts a new game from the main menu, up to play in level 0. */
	static void newGame() {
		start();
		press(FIRE);
		play();
	}

	/** Waits for the level's dialog and closes it with fire, up to play. */
	static void play() {
		waitFor(10);
		waitUntil(() -> {
			press(FIRE);
			return GameScreen.currentState == 7;
		}, 10000);
		waitFor(7);
	}

	/** A bare screen with a level loaded the way the loading screen loads it. */
	static GameScreen loaded(int level) {
		GameScreen screen = GameScreen.instance == null ? bare() : GameScreen.instance;
		GameScreen2.levelIndex = (byte) level;
		while (!screen.engine.advanceLoading()) {
		}
		screen.engine.loadStep = 0;
		GameScreen.setState((byte) 7);
		return screen;
	}

	/** The title music's player, which MusicPlayer keeps to itself. */
	static Player title() throws Exception {
		Field field = MusicPlayer.class.getDeclaredField("players");
		field.setAccessible(true);
		return ((Player[]) field.get(null))[0];
	}

	/** What clearing the last wave does, then the hero walks out at the right edge. */
	static void clearLevelAndWalkOut() {
		GameScreen2.levelDone = true;
		TileMap.worldWidth = (short) (TileMap.mapDims[0] * TileMap.tileWidth);
		GameScreen.instance.engine.player.x = TileMap.worldWidth - 80;
		waitUntil(() -> {
			hold(GameScreen.KEY_6, 8);
			return GameScreen.currentState == 15;
		}, 20000);
		assertEquals(15, GameScreen.currentState);
	}

	/** Paints frames of a bare screen and returns the last one. */
	static Image paint(GameScreen screen, int count) {
		Image image = Image.createImage(176, 220);
		for (int i = 0; i < count; i++) {
			screen.paint(image.getGraphics());
		}
		return image;
	}

	static void press(int... keys) {
		for (int key : keys) {
			GameScreen.instance.keyPressed(key);
			GameScreen.instance.keyReleased(key);
			frames(1);
		}
	}

	/** Holds a key down for a number of frames. */
	static void hold(int key, int count) {
		GameScreen.instance.keyPressed(key);
		frames(count);
		GameScreen.instance.keyReleased(key);
	}

	static void frames(int count) {
		sleep(count * 110L);
	}

	static void waitFor(int state) {
		waitUntil(() -> GameScreen.currentState == state, 30000);
		assertEquals(state, GameScreen.currentState);
	}

	static void waitUntil(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			sleep(20);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
