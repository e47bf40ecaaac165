/*
 * Opens the in-game menu from play with the right soft key, then tries each item. Fire returns to
 * state 7, and right with fire opens state 5, which the left soft key leaves for 3. Two rights
 * with fire open state 4, which fire leaves, and left with fire reaches the main menu, state 2.
 */
import org.junit.Test;

public class InGameMenuJobTest {

	@Test
	public void eachItemWorksAndComesBack() {
		HostedGame.newGame();
		HostedGame.press(HostedGame.SOFT2);
		HostedGame.waitFor(3);
		HostedGame.press(HostedGame.FIRE);
		HostedGame.waitFor(7);

		HostedGame.press(HostedGame.SOFT2);
		HostedGame.waitFor(3);
		HostedGame.press(HostedGame.RIGHT, HostedGame.FIRE);
		HostedGame.waitFor(5);
		HostedGame.press(HostedGame.SOFT1);
		HostedGame.waitFor(3);

		HostedGame.press(HostedGame.RIGHT, HostedGame.RIGHT, HostedGame.FIRE);
		HostedGame.waitFor(4);
		HostedGame.press(HostedGame.FIRE);
		HostedGame.waitFor(3);

		HostedGame.press(HostedGame.LEFT, HostedGame.FIRE);
		HostedGame.waitFor(2);
	}
}
