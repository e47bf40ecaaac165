/*
 * Tests the GameGraphics helpers on a bare screen whose frames are painted by hand into 176×220
 * images. It covers the draw queue, mirrored images, visibility by anchor, box intersection and
 * region clipping.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameGraphicsTest {

	static GameScreen screen;

	@BeforeClass
	public static void host() {
		screen = HostedGame.bare();
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masking with 0xFFFFFF drops the alpha byte that getRGB returns, so the tests compare
		// plain 24-bit colours.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void queueIsDrawnInDepthOrderAndEmptied() {
		// State 12 draws nothing of its own, so only the queued entries reach the frame.
		GameScreen.setState((byte) 12);
		TileMap.setCamera(0, 0);
		// Red, green and blue rects cover the same square, with last arguments 5, 1 and 3. Red,
		// the one with the largest value, ends up on top, and the paint leaves the queue empty.
		GameGraphics.addFilledRect((byte) 1, 0, 0, 10, 10, true, 20, 0xFF0000, 5);
		GameGraphics.addFilledRect((byte) 1, 0, 0, 10, 10, true, 20, 0x00FF00, 1);
		GameGraphics.addFilledRect((byte) 1, 0, 0, 10, 10, true, 20, 0x0000FF, 3);
		Image frame = HostedGame.paint(screen, 1);
		assertEquals(0xFF0000, pixel(frame, 5, 5));
		assertEquals(0, GameGraphics.queueLength);
	}

	@Test
	public void transformedImagesAreTransformed() {
		// Image 12's top three rows are red: the vertical mirror puts them at the bottom.
		assertEquals(0xDC1E1E, pixel(GameGraphics.getImage(12), 0, 0));
		// With transform 2, row 25 of the result holds the red that was at row 0, and row 0 is now
		// grey.
		Image flipped = GameGraphics.getTransformedImage(12, 2);
		assertEquals(0xC8C8C8, pixel(flipped, 0, 0));
		assertEquals(0xDC1E1E, pixel(flipped, 0, 25));
	}

	@Test
	public void visibilityDependsOnTheAnchor() {
		TileMap.setCamera(0, 0);
		// Anchor 3 counts as visible even at 500,500. With anchor 20, x is the left edge: at x -9
		// one column still shows and at -10 none does. A y of 204 is already outside the view.
		assertTrue(GameGraphics.isVisible(500, 500, 10, 10, 3));
		assertTrue(GameGraphics.isVisible(-9, 0, 10, 10, 20));
		assertFalse(GameGraphics.isVisible(-10, 0, 10, 10, 20));
		assertFalse(GameGraphics.isVisible(0, 204, 10, 10, 20));
		// Anchor 36 takes y as the bottom edge.
		assertFalse(GameGraphics.isVisible(0, 0, 10, 10, 36));
		// With anchor 36, y 213 keeps the box within the view while y 0 puts it wholly above.
		// Anchor 17 at the origin is not visible.
		assertTrue(GameGraphics.isVisible(0, 213, 10, 10, 36));
		assertFalse(GameGraphics.isVisible(0, 0, 10, 10, 17));
		TileMap.setCamera(100, 0);
		// With the camera moved to x 100, the same box lies to the left of the view.
		assertFalse(GameGraphics.isVisible(0, 0, 10, 10, 20));
	}

	@Test
	public void boxesGivenByTheirBottomEdgeIntersectWhenTouching() {
		// Touching edges count as an intersection. Along x, boxes at 0 and 10 with width 10
		// intersect but 0 and 11 do not. Along y, given as the bottom edge, 50 and 60 intersect
		// but 50 and 61 do not.
		assertTrue(GameGraphics.intersects(0, 50, 10, 10, 10, 50, 10, 10));
		assertFalse(GameGraphics.intersects(0, 50, 10, 10, 11, 50, 10, 10));
		assertTrue(GameGraphics.intersects(0, 50, 10, 10, 0, 60, 10, 10));
		assertFalse(GameGraphics.intersects(0, 50, 10, 10, 0, 61, 10, 10));
	}

	@Test
	public void drawRegionClipsToTheImageAndDropsBadRegions() {
		TileMap.setCamera(0, 0);
		Image target = Image.createImage(176, 220);
		Graphics g = target.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 176, 220);
		// Image 39 is 18 px wide: a 50 px region from x 10 is cut to 8.
		GameGraphics.drawRegion(g, 39, 0, 0, 10, 0, 50, 9, 20, 0);
		// Columns 0 to 7 receive the image's white, and column 8 stays black.
		assertEquals(0xFFFFFF, pixel(target, 7, 4));
		assertEquals(0, pixel(target, 8, 4));
		// A negative source x and a zero width are both dropped, so columns 20 and 30 stay black.
		GameGraphics.drawRegion(g, 39, 20, 0, -1, 0, 5, 5, 20, 0);
		GameGraphics.drawRegion(g, 39, 30, 0, 0, 0, 0, 5, 20, 0);
		assertEquals(0, pixel(target, 20, 2));
		assertEquals(0, pixel(target, 30, 2));
	}
}
