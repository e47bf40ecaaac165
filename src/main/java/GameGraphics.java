/*
 * Loads and caches game images, builds a per-frame queue of draw commands and paints those
 * commands onto a MIDP Graphics. Images are fetched lazily by index from imageNames into
 * imageCache, and altImageCache holds one mirrored or rotated copy per index. Map tiles live in
 * numbered groups filled by loadMapImages. Each add method first culls against the camera view
 * with isVisible, then writes one command into the next slot of the parallel arrays and appends
 * that slot through enqueue. drawObject later replays a slot by its kind, and image slots go
 * through drawRegion, which clips the source rectangle to the image bounds.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameGraphics {
	
	  /**
	   * Map tile indexes are group * GROUP_SIZE + offset, and any index at or above this value is
	   * read from mapImages instead of imageCache.
	   */
	  public static final int GROUP_SIZE = 100;
	  
	  /**
	   * Each name is loaded as /images/<name>.png, and its position in the array is the index
	   * passed to getImage, so reordering entries changes which picture each index shows.
	   */
	  public static final String[] imageNames = 
	  {
	    "bg1", "bg2", "bg3", "blood", "bow", "dead_effect", "enemy_0", "enemy_1", "enemy_2", "grass",
	    "hit_effect", "hp", "interface", "loading", "logo1", "logo2", "open", "rock1", "rock2", "role", 
	    "stick", "tree", "rock", "ark", "fork", "go", "number", "cask", "fish", "meteor",
	    "bleb", "menu", "fg1", "candler", "bottle", "hand", "cp", "loadchar", "menuchar", "select", 
	    "bg4"
	  };
	  
	  /**
	   * KIND_0 to KIND_40 are 41 consecutive values, as many as imageNames has entries.
	   */
	  public static final byte KIND_0 = 0;
	  public static final byte KIND_1 = 1;
	  public static final byte KIND_2 = 2;
	  public static final byte KIND_3 = 3;
	  public static final byte KIND_4 = 4;
	  public static final byte KIND_5 = 5;
	  public static final byte KIND_6 = 6;
	  public static final byte KIND_7 = 7;
	  public static final byte KIND_8 = 8;
	  public static final byte KIND_9 = 9;
	  public static final byte KIND_10 = 10;
	  public static final byte KIND_11 = 11;
	  public static final byte KIND_12 = 12;
	  public static final byte KIND_13 = 13;
	  public static final byte KIND_14 = 14;
	  public static final byte KIND_15 = 15;
	  public static final byte KIND_16 = 16;
	  public static final byte KIND_17 = 17;
	  public static final byte KIND_18 = 18;
	  public static final byte KIND_19 = 19;
	  public static final byte KIND_20 = 20;
	  public static final byte KIND_21 = 21;
	  public static final byte KIND_22 = 22;
	  public static final byte KIND_23 = 23;
	  public static final byte KIND_24 = 24;
	  public static final byte KIND_25 = 25;
	  public static final byte KIND_26 = 26;
	  public static final byte KIND_27 = 27;
	  public static final byte KIND_28 = 28;
	  public static final byte KIND_29 = 29;
	  public static final byte KIND_30 = 30;
	  public static final byte KIND_31 = 31;
	  public static final byte KIND_32 = 32;
	  public static final byte KIND_33 = 33;
	  public static final byte KIND_34 = 34;
	  public static final byte KIND_35 = 35;
	  public static final byte KIND_36 = 36;
	  public static final byte KIND_37 = 37;
	  public static final byte KIND_38 = 38;
	  public static final byte KIND_39 = 39;
	  public static final byte KIND_40 = 40;
	  
	  static final short LIMIT_500 = 500;
	  static final byte PARAM_30 = 30;
	  static final byte PARAM_10 = 10;
	  
	  /**
	   * These equal Graphics.TOP | Graphics.LEFT (16 + 4) and Graphics.BOTTOM | Graphics.LEFT (32
	   * + 4), the values isVisible and drawObject test for.
	   */
	  public static final int ANCHOR_20 = 20;
	  public static final int ANCHOR_36 = 36;
	  
	  /**
	   * Both caches are indexed like imageNames, and a null entry means the image is not loaded
	   * yet or was unloaded.
	   */
	  private static Image[] imageCache = new Image[imageNames.length];
	  private static Image[] altImageCache = new Image[imageNames.length];
	  
	  /**
	   * There are five tile groups, so map indexes must stay below 500, and loadMapImages replaces
	   * a whole group at once.
	   */
	  private static Image[][] mapImages = new Image[5][];
	  
	  public static final byte MODE_0 = 0;
	  public static final byte MODE_1 = 1;
	  public static final byte MODE_2 = 2;
	  public static final byte MODE_3 = 3;

	  public static final byte SLOT_0 = 0;
	  public static final byte SLOT_1 = 1;
	  public static final byte SLOT_2 = 2;
	  public static final byte SLOT_3 = 3;
	  public static final byte SLOT_4 = 4;
	  public static final byte SLOT_5 = 5;
	  
	  public static Image getImage(int imageIndex)
	  {
	    // The image loads on first use and the result is kept; if loading fails, the null stays in
	    // the cache and the next call tries again.
	    Image image = imageCache[imageIndex];
	    if (image == null)
	    {
	      imageCache[imageIndex] = loadImage(imageNames[imageIndex]);
	      image = imageCache[imageIndex];
	    }
	    return image;
	  }
	  
	  public static Image mirrorHorizontal(Image image)
	  {
	    // 2 is the Sprite transform TRANS_MIRROR, which produces a new image flipped left to
	    // right.
	    return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 2);
	  }
	  
	  public static Image mirrorVertical(Image image)
	  {
	    // 1 is TRANS_MIRROR_ROT180, which works out as a top-to-bottom flip.
	    return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 1);
	  }
	  
	  public static Image rotate180(Image image)
	  {
	    // 3 is TRANS_ROT180.
	    return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 3);
	  }
	  
	  public static Image getTransformedImage(int imageIndex, int transform)
	  {
	    Image image = getImage(imageIndex);
	    // altImageCache keeps one derived image per index: the first nonzero transform fills it,
	    // and any later call gets that entry, whatever transform it passes, until unloadImage
	    // clears it. With an empty slot, transform 0 returns the base image without caching it,
	    // and a value outside 0 to 3 returns null.
	    if (altImageCache[imageIndex] == null) {
	      switch (transform)
	      {
	      case 0: 
	        return image;
	      case 1: 
	        altImageCache[imageIndex] = mirrorHorizontal(image);
	        break;
	      case 2: 
	        altImageCache[imageIndex] = mirrorVertical(image);
	        break;
	      case 3: 
	        altImageCache[imageIndex] = rotate180(image);
	      }
	    }
	    return altImageCache[imageIndex];
	  }
	  
	  // Indexes of 100 and above address map tiles: group * 100 + offset.
	  public static Image getMapImage(int imageIndex, @SuppressWarnings("unused") int dummy)
	  {
	    // Example: 203 gives group 2 and offset 3; the second argument is not read.
	    int groupIndex = imageIndex / GROUP_SIZE;
	    int imageOffset = imageIndex % GROUP_SIZE;
	    return mapImages[groupIndex][imageOffset];
	  }
	  
	  public static Image[] loadMapImages(String[] imageNames, int groupIndex)
	  {
	    // The group's old array is dropped and a new one sized to the given names is built, so
	    // offsets are positions in the names passed here.
	    mapImages[groupIndex] = null;
	    mapImages[groupIndex] = new Image[imageNames.length];
	    for (int i = 0; i < imageNames.length; i++) {
	      try
	      {
	        // Tiles load from /images/map/<name>.png; a tile that throws IOException leaves null
	        // at its offset, and loading goes on with the rest.
	        GameGraphics.mapImages[groupIndex][i] = Image.createImage("/images/map/" + imageNames[i] + ".png");
	      }
	      catch (IOException localIOException) {}
	    }
	    // The loaded tiles are reached through getMapImage, and the returned value is null.
	    return null;
	  }
	  
	  public static Image createBlankImage(int width, int height)
	  {
	    return Image.createImage(width, height);
	  }
	  
	  public static Image loadImage(String name)  {
	    try
	    {
	      // Any failure, including a missing resource, is printed and yields null, which getImage
	      // then treats as not loaded.
	      return Image.createImage("/images/" + name + ".png");
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	  
	  public static void unloadImage(int index)
	  {
	    // Clearing both caches makes the next getImage reload from the resource; map tile groups
	    // are not touched.
	    imageCache[index] = null;
	    altImageCache[index] = null;
	  }
	  
	  public static void unloadAllImages()
	  {
	    for (int i = 0; i < imageCache.length; i++) {
	      unloadImage(i);
	    }
	  }


	  /**
	   * queueTail is the index of the next free slot in the parallel arrays below; it wraps to 0
	   * at CAPACITY, so after 200 adds the slots are reused.
	   */
	  static int queueTail = 0;
	  public static final int CAPACITY = 200;
	  
	  /**
	   * queue holds slot indexes in the order they were added, and queueLength counts them. This
	   * class only ever increases queueLength, and enqueue writes to queue[queueLength], so
	   * queueLength must stay below CAPACITY.
	   */
	  public static int[] queue = new int[CAPACITY];
	  public static short queueLength = 0;
	  /**
	   * Each slot holds one draw command spread over these parallel arrays; each add method writes
	   * only the fields its kind reads in drawObject, so the other fields keep what an earlier
	   * command left there.
	   */
	  static short[] srcX = new short[CAPACITY];
	  static short[] srcY = new short[CAPACITY];
	  static short[] srcW = new short[CAPACITY];
	  static short[] srcH = new short[CAPACITY];
	  static short[] posX = new short[CAPACITY];
	  static short[] posY = new short[CAPACITY];
	  static short[] sizeW = new short[CAPACITY];
	  static short[] sizeH = new short[CAPACITY];
	  /**
	   * For kind 0 these hold the corner arc width and height; for kind 2 they hold the start
	   * angle and the angle span in degrees.
	   */
	  static short[] arcStart = new short[CAPACITY];
	  static short[] arcSpan = new short[CAPACITY];
	  static short[] depth = new short[CAPACITY];
	  static short[] imageId = new short[CAPACITY];
	  static int[] anchor = new int[CAPACITY];
	  static byte[] transform = new byte[CAPACITY];
	  static boolean[] filled = new boolean[CAPACITY];
	  static int[] color = new int[CAPACITY];
	  static String[] text = new String[CAPACITY];
	  static byte[] kind = new byte[CAPACITY];
	  
	  public static final byte LAYER_15 = 15;
	  public static final byte LAYER_14 = 14;
	  public static final byte LAYER_13 = 13;
	  public static final byte LAYER_12 = 12;
	  public static final byte LAYER_11 = 11;
	  public static final byte LAYER_10 = 10;
	  public static final byte LAYER_9 = 9;
	  public static final byte LAYER_8 = 8;
	  public static final byte LAYER_7 = 7;
	  public static final byte LAYER_6 = 6;
	  public static final byte LAYER_5 = 5;
	  public static final byte LAYER_4 = 4;
	  public static final byte LAYER_3 = 3;
	  public static final byte LAYER_2 = 2;
	  public static final byte LAYER_1 = 1;
	  public static final byte LAYER_0 = 0;
	  
	  public static void addText(byte textType, String text, int x, int y, int textAnchor, int color, int depth)
	  {
	    // Text is queued with no visibility test, and drawObject draws it only when textType is 4,
	    // the text kind.
	    GameGraphics.text[queueTail] = text;
	    kind[queueTail] = textType;
	    posX[queueTail] = (short)x;
	    posY[queueTail] = (short)y;
	    anchor[queueTail] = textAnchor;
	    GameGraphics.color[queueTail] = color;
	    GameGraphics.depth[queueTail] = (short)depth;
	    enqueue();
	  }
	  
	  public static void addRoundRect(byte lineType, int posX, int posY, int width, int height, int arcWidth, int arcHeight, boolean isFilled, int anchor, int color, int depth)
	  {
	    // The caller picks the kind: 0 draws a rounded rectangle using arcWidth and arcHeight as
	    // its corner arcs, and 2 draws an arc using them as start angle and span.
	    if (isVisible(posX, posY, width, height, anchor))
	    {
	      kind[queueTail] = lineType;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      sizeW[queueTail] = (short)width;
	      sizeH[queueTail] = (short)height;
	      arcStart[queueTail] = (short)arcWidth;
	      arcSpan[queueTail] = (short)arcHeight;
	      filled[queueTail] = isFilled;
	      GameGraphics.anchor[queueTail] = anchor;
	      GameGraphics.color[queueTail] = color;
	      GameGraphics.depth[queueTail] = (short)depth;
	      enqueue();
	    }
	  }
	  
	  public static void addRectOutline(byte lineType, int posX, int posY, int width, int height, int anchor, int color, int depth)
	  {
	    if (isVisible(posX, posY, width, height, anchor))
	    {
	      kind[queueTail] = lineType;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      sizeW[queueTail] = (short)width;
	      sizeH[queueTail] = (short)height;
	      GameGraphics.anchor[queueTail] = anchor;
	      GameGraphics.color[queueTail] = color;
	      GameGraphics.depth[queueTail] = (short)depth;
	      enqueue();
	    }
	  }

	  public static void addFilledRect(byte lineType, int posX, int posY, int width, int height, boolean isFilled, int anchor, int color, int depth)
	  {
	    // Unlike addRectOutline, this method also records the filled flag, which decides between
	    // fillRect and drawRect for kind 1.
	    if (isVisible(posX, posY, width, height, anchor))
	    {
	      kind[queueTail] = lineType;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      sizeW[queueTail] = (short)width;
	      sizeH[queueTail] = (short)height;
	      GameGraphics.anchor[queueTail] = anchor;
	      filled[queueTail] = isFilled;
	      GameGraphics.color[queueTail] = color;
	      GameGraphics.depth[queueTail] = (short)depth;
	      enqueue();
	    }
	  }

	  public static void addImage(int imgIndex, int posX, int posY, int anchor, byte transformation, int depth)
	  {
	    // The culling test uses the full image size, so getImage loads the image even when the
	    // command is then dropped.
	    if (isVisible(posX, posY, getImage(imgIndex).getWidth(), getImage(imgIndex).getHeight(), anchor))
	    {
	      imageId[queueTail] = (short)imgIndex;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      srcX[queueTail] = 0;
	      srcY[queueTail] = 0;
	      srcW[queueTail] = (short)getImage(imgIndex).getWidth();
	      srcH[queueTail] = (short)getImage(imgIndex).getHeight();
	      GameGraphics.anchor[queueTail] = anchor;

	      GameGraphics.transform[queueTail] = transformation;
	      GameGraphics.depth[queueTail] = (short)depth;
	      // Kind 5 marks an image region, which drawObject hands to drawRegion.
	      kind[queueTail] = 5;
	      enqueue();
	    }
	  }

	  public static void addImageRegion(int imgIndex, int posX, int posY, int srcX, int srcY, int width, int height, int anchor, byte transformation, int depth)
	  {
	    // Culling uses the region size, not the whole image.
	    if (isVisible(posX, posY, width, height, anchor))
	    {
	      imageId[queueTail] = (short)imgIndex;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      GameGraphics.srcX[queueTail] = (short)srcX;
	      GameGraphics.srcY[queueTail] = (short)srcY;
	      GameGraphics.srcW[queueTail] = (short)width;
	      GameGraphics.srcH[queueTail] = (short)height;
	      GameGraphics.anchor[queueTail] = anchor;
	      GameGraphics.transform[queueTail] = transformation;
	      GameGraphics.depth[queueTail] = (short)depth;
	      kind[queueTail] = 5;
	      enqueue();
	    }
	  }

	  public static void addImageBytes(int imgIndex, int posX, int posY, byte[] params, int anchor, byte transformation, int depth)
	  {
	    // params holds srcX, srcY, width and height in that order; byte values run from -128 to
	    // 127, so larger regions need the short or int variants.
	    if (isVisible(posX, posY, params[2], params[3], anchor))
	    {
	      imageId[queueTail] = (short)imgIndex;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      srcX[queueTail] = params[0];
	      srcY[queueTail] = params[1];
	      srcW[queueTail] = params[2];
	      srcH[queueTail] = params[3];
	      GameGraphics.anchor[queueTail] = anchor;
	      GameGraphics.transform[queueTail] = transformation;
	      GameGraphics.depth[queueTail] = (short)depth;
	      kind[queueTail] = 5;
	      enqueue();
	    }
	  }

	  public static void addImageShorts(int imgIndex, int posX, int posY, short[] params, int anchor, byte transformation, int depth)
	  {
	    if (isVisible(posX, posY, params[2], params[3], anchor))
	    {
	      imageId[queueTail] = (short)imgIndex;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      srcX[queueTail] = params[0];
	      srcY[queueTail] = params[1];
	      srcW[queueTail] = params[2];
	      srcH[queueTail] = params[3];
	      GameGraphics.anchor[queueTail] = anchor;
	      GameGraphics.transform[queueTail] = transformation;
	      GameGraphics.depth[queueTail] = (short)depth;
	      kind[queueTail] = 5;
	      enqueue();
	    }
	  }

	  public static void addImageInts(int imgIndex, int posX, int posY, int[] params, int anchor, byte transformation, int depth)
	  {
	    if (isVisible(posX, posY, params[2], params[3], anchor))
	    {
	      imageId[queueTail] = (short)imgIndex;
	      GameGraphics.posX[queueTail] = (short)posX;
	      GameGraphics.posY[queueTail] = (short)posY;
	      // The ints are cast to short, so values outside -32768 to 32767 wrap around.
	      srcX[queueTail] = (short)params[0];
	      srcY[queueTail] = (short)params[1];
	      srcW[queueTail] = (short)params[2];
	      srcH[queueTail] = (short)params[3];
	      GameGraphics.anchor[queueTail] = anchor;
	      GameGraphics.transform[queueTail] = transformation;
	      GameGraphics.depth[queueTail] = (short)depth;
	      kind[queueTail] = 5;
	      enqueue();
	    }
	  }
	  
	  public static void drawRegion(Graphics g, int idx, int x, int y, int srcX, int srcY, int width, int height, int anchor, int transformMode)
	  {
	    // Indexes of GROUP_SIZE and above come from the map groups; the image is fetched before
	    // culling, so a call that is culled can still load it.
	    Image img = idx >= GROUP_SIZE ? getMapImage(idx, 0) : getImage(idx);
	    
	    if (isVisible(x, y, width, height, anchor))
	    {
	      
	    	// Maps the game's transform modes to Sprite constants: 1 becomes TRANS_MIRROR, 2
	    	// becomes TRANS_MIRROR_ROT180 (a top-to-bottom flip), 3 becomes TRANS_ROT180, and any
	    	// other value means no transform.
	    	int flip = 0;
	      switch (transformMode)
	      {
	      case 1: 
	        flip = 2;
	        break;
	      case 2: 
	        flip = 1;
	        break;
	      case 3: 
	        flip = 3;
	      }
	      // Graphics.drawRegion throws IllegalArgumentException for a region outside the source
	      // image, so these regions are skipped here and regions that run past the edge are cut
	      // below.
	      if ((width <= 0) || (height <= 0) || (srcX < 0) || (srcY < 0)) {
	        return;
	      }
	      // Example: for a 64-pixel-wide image with srcX 50 and width 20, width is cut to 14.
	      if (srcX + width > img.getWidth()) {
	        width = img.getWidth() - srcX;
	      }
	      if (srcY + height > img.getHeight()) {
	        height = img.getHeight() - srcY;
	      }
	      g.drawRegion(img, srcX, srcY, width, height, flip, x, y, anchor);
	    }
	  }
	  
	  public static void addFilledOval(int x, int y, int width, int height, int heightOffset)
	  {
	    // Kind 2 with start 0 and span 360 is a full filled ellipse, drawn in colour 0 at depth
	    // 31. Anchor 20 keeps drawObject from moving y again, so y is shifted up here by the
	    // height minus 2.
	    addRoundRect((byte)2, x, y + 2 - height, width, height, 0, 360, true, 20, 0, 31);
	  }
	  
	  // Tests the item against the 176x204 view at the camera; anchor 3 is always drawn.
	  public static boolean isVisible(int posX, int posY, int width, int height, int anchor)
	  {
	    // Any anchor other than 3, 20 or 36 counts as not visible, so the item is never queued.
	    // Example for anchor 20: with cameraX 100, an item at x 90 with width 16 sits at -10 on
	    // screen, which is above -16, so it is kept.
	    switch (anchor)
	    {
	    case 3: 
	      return true;
	    case 20: 
	      if ((posX - TileMap.cameraX > -width) && (posX - TileMap.cameraX < GameScreen.SCREEN_WIDTH) && (posY - TileMap.cameraY > -height) && (posY - TileMap.cameraY < GameScreen.SCREEN_HEIGHT)) {
	        return true;
	      }
	      break;
	    case 36: 
	      // Here posY is the bottom edge: the item is kept while that edge is below the top of the
	      // view and the item's top (bottom minus height) is above the bottom of the view.
	      if ((posX - TileMap.cameraX > -width) && (posX - TileMap.cameraX < GameScreen.SCREEN_WIDTH) && (posY - TileMap.cameraY > 0) && (posY - TileMap.cameraY < GameScreen.SCREEN_HEIGHT + height)) {
	        return true;
	      }
	      break;
	    }
	    return false;
	  }
	  
	  // Rectangles are given by their bottom edge; y is moved up by the height first.
	  public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	  {
	    // Example: (0,20,10,10) and (5,25,10,10) get tops 10 and 15; the x spans 0-10 and 5-15
	    // overlap, and the y spans 10-20 and 15-25 overlap, so the result is true. Rectangles that
	    // only touch at an edge also count as intersecting.
	    y1 -= h1;
	    y2 -= h2;
	    return (x1 <= x2 + w2) && (x2 <= x1 + w1) && (y1 <= y2 + h2) && (y2 <= y1 + h1);
	  }
	  
	  // Non-white text is drawn in two tones: the upper part light, the lower part darker.
	  public static void drawText(Graphics g, String text, int x, int y, int anchor, int color)
	  {
	    // 16777215 is 0xFFFFFF, so white text is drawn once in a single colour.
	    if (color == 16777215)
	    {
	      g.setColor(color);
	      g.drawString(text, x, y, anchor);
	    }
	    else
	    {
	      // The first pass draws the whole string in the light colour, clipped to a 20-pixel band
	      // starting at y; the second pass redraws it darker, clipped from y + 8, so only the top
	      // 8 rows stay light. The clips use the same camera origin as the final reset, which
	      // restores the screen-sized view.
	      g.setClip(TileMap.cameraX, y, GameScreen.SCREEN_WIDTH, 20);
	      
	      g.setColor(255, 180, 21);
	      g.drawString(text, x, y, anchor);
	      
	      g.setClip(TileMap.cameraX, y + 8, GameScreen.SCREEN_WIDTH, 20);
	      g.setColor(217, 128, 0);
	      g.drawString(text, x, y, anchor);
	      g.setClip(TileMap.cameraX, TileMap.cameraY, GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT);
	    }
	  }
	  
	  // Appends the current slot to the draw queue and advances the ring of slots.
	  private static void enqueue()
	  {
	    queue[(queueLength++)] = queueTail;
	    queueTail += 1;
	    if (queueTail == CAPACITY) {
	      queueTail = 0;
	    }
	  }

	  public static void drawObject(Graphics g, int objIndex)
	  {
	    // Kinds are 0 rounded rectangle, 1 rectangle, 2 arc, 3 line, 4 text and 5 image region;
	    // any other value draws nothing.
	    switch (kind[objIndex])
	    {
	    case 0: 
	      int y = posY[objIndex];
	      // 0x10 | 4 is TOP | LEFT (20), and then posY is the top. For other anchors posY is the
	      // bottom, so with posY 100 and height 20 the shape starts at 80.
	      if (anchor[objIndex] != (0x10 | 4)) {
	        y -= sizeH[objIndex];
	      }
	      g.setColor(color[objIndex]);
	      if (filled[objIndex]) {
	        g.fillRoundRect(posX[objIndex], y, sizeW[objIndex], sizeH[objIndex], arcStart[objIndex], arcSpan[objIndex]);
	      } else {
	        g.drawRoundRect(posX[objIndex], y, sizeW[objIndex], sizeH[objIndex], arcStart[objIndex], arcSpan[objIndex]);
	      }
	      break;
	    case 1: 
	      y = posY[objIndex];
	      if (anchor[objIndex] != (0x10 | 4)) {
	        y -= sizeH[objIndex];
	      }
	      g.setColor(color[objIndex]);
	      if (filled[objIndex]) {
	        g.fillRect(posX[objIndex], y, sizeW[objIndex], sizeH[objIndex]);
	      } else {
	        g.drawRect(posX[objIndex], y, sizeW[objIndex], sizeH[objIndex]);
	      }
	      break;
	    case 2: 
	      y = posY[objIndex];
	      if (anchor[objIndex] != 20) {
	        y -= sizeH[objIndex];
	      }
	      g.setColor(color[objIndex]);
	      if (filled[objIndex]) {
	        g.fillArc(posX[objIndex], y, sizeW[objIndex], sizeH[objIndex], arcStart[objIndex], arcSpan[objIndex]);
	      } else {
	        g.drawArc(posX[objIndex], y, sizeW[objIndex], sizeH[objIndex], arcStart[objIndex], arcSpan[objIndex]);
	      }
	      break;
	    case 3: 
	      g.setColor(color[objIndex]);
	      // A line takes sizeW and sizeH as its end point, not as a size.
	      g.drawLine(posX[objIndex], posY[objIndex], sizeW[objIndex], sizeH[objIndex]);
	      break;
	    case 4: 
	      drawText(g, text[objIndex], posX[objIndex], posY[objIndex], anchor[objIndex], color[objIndex]);
	      break;
	    case 5: 
	      drawRegion(g, imageId[objIndex], posX[objIndex], posY[objIndex], srcX[objIndex], srcY[objIndex], srcW[objIndex], srcH[objIndex], anchor[objIndex], transform[objIndex]);
	    }
	  }
	  
	  // Each entry in data holds 5 values: frame index, x, y, mirrored x, flip flag.
	  public static void drawLayer(int offsetX, int offsetY, int scrollOffset, int imgIndex, boolean flipped, byte[] data, short[][] layout)
	  {
	    // For each entry, x comes from data[i+3] when flipped and from data[i+1] otherwise, and
	    // layout[frame] gives srcX, srcY, width and height. The transform is 1 (mirror) when
	    // flipped and the flag being set differ; for example, flipped with flag 0 gives 1. All
	    // parts use anchor 36 and share depth offsetY.
	    for (int i = 0; i < data.length; i += 5) {
	      addImageShorts(imgIndex, offsetX + data[(i + (flipped ? 3 : 1))], offsetY + data[(i + 2)] + scrollOffset, layout[data[i]], 36, flipped ? (data[(i + 4)] == 0 ? (byte) 1 : (byte) 0) : data[(i + 4)] == 0 ? (byte) 0 : (byte) 1, offsetY);
	    }
	  }

	  /**
	   * This works like drawLayer but reads data from a short array, so positions may go beyond
	   * the byte range.
	   */
	  public static void drawLayerShorts(int offsetX, int offsetY, int scrollOffset, int imgIndex, boolean flipped, short[] data, short[][] layout)
	  {
	    for (int i = 0; i < data.length; i += 5) {
	      addImageShorts(imgIndex, offsetX + data[(i + (flipped ? 3 : 1))], offsetY + data[(i + 2)] + scrollOffset, layout[data[i]], 36, flipped ? (data[(i + 4)] == 0 ? (byte) 1 : (byte) 0) : data[(i + 4)] == 0 ? (byte) 0 : (byte) 1, offsetY);
	    }
	  }

	  /**
	   * The choice in drawLayer is reversed here: data[i+3] and the mirror are used when flipped
	   * is false.
	   */
	  public static void drawLayerMirrored(int offsetX, int offsetY, int scrollOffset, int imgIndex, boolean flipped, byte[] data, short[][] layout)
	  {
	    for (int i = 0; i < data.length; i += 5) {
	      addImageShorts(imgIndex, offsetX + data[(i + (flipped ? 1 : 3))], offsetY + data[(i + 2)] + scrollOffset, layout[data[i]], 36, !flipped ? (data[(i + 4)] == 0 ? (byte) 1 : (byte) 0) : data[(i + 4)] == 0 ? (byte) 0 : (byte) 1, offsetY);
	    }
	  }
	
	public static boolean bitSet(short paramShort, byte paramByte)
	  {
	    // >> binds tighter than &, so this tests bit paramByte of paramShort; for example, 6
	    // (binary 110) with bit 1 gives 1, which is true.
	    return (paramShort >> paramByte & 1) == 1;
	  }
}
