/*
 * Loads a level's tile grid, tile names and flags, and wave records from resources, then draws the
 * scene and advances its animated objects each frame. Camera position, map size and tile arrays
 * are static, so collision probes, strip drawing and hazard spawning all read the same shared
 * state. loadLevel must run before render or updateObjects, because it fills tileIds and
 * objectList and converts object coordinates to pixels. Most drawing is handed to GameGraphics
 * through addImage, addImageRegion and addImageBytes; only strips with transform 0 are drawn
 * straight onto the Graphics. Hazards come from the parent screen's addEffect, paced by
 * GameScreen.frameCount.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class TileMap {
    /**
     * Static, so every TileMap instance shares the last parent passed to the constructor; random
     * numbers, the player, the effect list and shakeTimer are all reached through it.
     */
    static GameScreen2 world;
    static final int ZERO = 0;
    //视口宽度
    static int viewWidth;
    //视口高度
    static int viewHeight;
    //地图上一瓦片宽度
    static byte tileWidth;
    //地图上一瓦片高度
    static byte tileHeight;
    //地图宽、高（瓦片数）
    static int[] mapDims = new int[2];
    //瓦片标志
    static short[] tileFlags;
    //瓦片名称
    static String[] tileNames;
    //相机X轴
    static int cameraX;
    //相机Y轴
    static int cameraY;
    static short reservedShortA;
    static short reservedShortB;
    /**
     * Column-major grid of tile codes: the code for column c and row r sits at c * mapDims[1] + r.
     * A value of -1 marks an empty cell.
     */
    static byte[] tileIds;
    /**
     * One row per wave group: element 0 holds the low byte of the group's first short, followed by
     * five bytes per entry.
     */
    static byte[][] waveData;
    static byte levelId;
    static byte phase;
    static boolean waveActive;
    /**
     * Level width in pixels, set once the map is loaded; moveCamera uses it as the right limit for
     * cameraX.
     */
    static short worldWidth;
    /**
     * Base y for hazard spawns: effects start at or a little below this line.
     */
    static short groundLevel;
    /**
     * getTileKind can only return 0 to 3, so drawTiles matches just the first four. The numbers
     * from 4 upward equal the literal type numbers in objectList rows.
     */
    public static final byte KIND_PLAIN = 0;
    public static final byte KIND_SLOPE = 1;
    public static final byte KIND_SOLID = 2;
    public static final byte KIND_SPIKE = 3;
    public static final byte KIND_LADDER = 4;
    public static final byte KIND_WATER = 5;
    public static final byte KIND_DOOR = 6;
    public static final byte KIND_COIN = 7;
    public static final byte KIND_BLOCK = 8;
    public static final byte KIND_ENEMY = 10;
    public static final byte KIND_PLATFORM = 11;
    public static final byte KIND_EXIT = 12;
    public static final byte FLAG_NONE = 0;
    public static final byte FLAG_ONE = 1;
    public static final byte FLAG_TWO = 2;
    /**
     * Indexes into an object row. Because they are mutable statics, changing one changes how every
     * object of the matching type is read.
     */
    public static byte stateSlot = 3;
    public static byte counterSlot = 4;
    public static byte directionSlot = 3;
    public static final byte MODE_OFF = 0;
    public static final byte MODE_ON = 1;
    public static final byte PHASE_A = 0;
    public static final byte PHASE_B = 1;
    //direction
    public static final byte DIR_LEFT = 0;
    public static final byte DIR_RIGHT = 1;

    public static short[][] firstLevelTable;
    public static short[][] secondLevelTable;
    public static short[][] thirdLevelTable;
    public static short[][] fourthLevelTable;
    public static short[][] fifthLevelTable;
    public static short[][] sixthLevelTable;
    public static short[][] seventhLevelTable;
    public static short[][] eighthLevelTable;
    public static short[][] ninthLevelTable;
    public static short[][] tenthLevelTable;

    /**
     * Vertical shift shared by every type-5 object. drawObjects adds it to each copy's y.
     */
    public int scrollOffsetX;
    /**
     * Shared by all type-5 objects, so a direction flip goes to whichever object pushes the count
     * above 10.
     */
    public int tickCounter;
    public byte[] sequence;
    public byte[] offsetPatternX;
    public byte[] offsetPatternY;
    /**
     * Pattern indexes chosen in updateObjects and read in drawObjects for types 6 and 8. Their
     * length of 127 caps how many copies one object may ask for.
     */
    public short[] randomOffsetsX = new short[127];
    public short[] randomOffsetsY = new short[127];

    /**
     * Each row is x tile, y tile, type, then type-specific state; row length depends on the type.
     * scaleObjects turns the first two into pixels in place.
     */
    public short[][] objectList;
    /**
     * Shared bob counter and direction for every type-12 object, not kept per object.
     */
    int subTick;
    int subDirection;

    /**
     * Drops the tile grid and the ten level tables, then asks for a collection. tileFlags,
     * tileNames, waveData and objectList keep their values until the next loads replace them.
     */
    public void clearTables() {
        tileIds = null;
        firstLevelTable = null;
        secondLevelTable = null;
        thirdLevelTable = null;
        fourthLevelTable = null;
        fifthLevelTable = null;
        sixthLevelTable = null;
        seventhLevelTable = null;
        eighthLevelTable = null;
        ninthLevelTable = null;
        tenthLevelTable = null;
        System.gc();
    }

    /**
     * Stores the view size in statics and puts the camera at the origin; no level data exists
     * until loadLevel is called.
     */
    public TileMap(GameScreen2 parent, int viewW, int viewH) {
        world = parent;
        viewWidth = viewW;
        viewHeight = viewH;
        setCamera(ZERO, ZERO);
    }

    public static void setCamera(int x, int y) {
        cameraX = x;
        cameraY = y;
    }

    /**
     * Only ids 0 to 3 have a case. Each case sets ground level and starting camera y, reads the
     * map (which supplies tileNames for loadMapImages), reads the wave file and builds objectList
     * in tile units.
     */
    public void loadLevel(int id) {
        levelId = (byte) id;
        clearTables();
        waveActive = false;
        phase = 0;
        switch (levelId) {
            case 0:
                groundLevel = 172;
                setCamera(ZERO, 36);
                loadMap("map0.dat");
                GameGraphics.loadMapImages(tileNames, 1);
                loadWaves("0.bin");
                // Rows for types 0, 1 and 4 carry six values, the most any of those types reads.
                // Indexes 3 to 5 hold a type-4 object's state, counter and frame.
                objectList = new short[][]{{44, 8, 4, 0, 0, 0}, {72, 8, 4, 0, 0, 0},
                {89, 9, 4, 0, 0, 0}, {9, 7, 1, 0, 0, 0}, {31, 8, 1, 0, 0, 0},
                {43, 9, 1, 0, 0, 0}, {55, 7, 1, 0, 0, 0}, {71, 8, 1, 0, 0, 0},
                {89, 8, 1, 0, 0, 0}, {96, 9, 1, 0, 0, 0}, {3, 7, 0, 0, 0, 0},
                {15, 7, 0, 0, 0, 0}, {45, 9, 0, 0, 0, 0}, {81, 9, 0, 0, 0, 0},
                {82, 7, 0, 0, 0, 0}, {78, 7, 0, 0, 0, 0}, {24, 7, 0, 0, 0, 0},
                {47, 7, 0, 0, 0, 0}};
                break;
            case 1:
                groundLevel = 148;
                setCamera(ZERO, 12);
                loadMap("map1.dat");
                GameGraphics.loadMapImages(tileNames, 1);
                loadWaves("1.bin");
                objectList = new short[][]{{10, 6, 6, 0, 0, 4, 0, 0, 0, 150}, {4, 6, 8, 1, 0, 0, 0, 1, 0},
                {41, 7, 4, 0, 0, 0}, {64, 8, 4, 0, 0, 0}, {0, 6, 2},
                {4, 6, 2}, {8, 6, 2}, {13, 6, 2}, {15, 6, 2},
                {24, 6, 2}, {26, 6, 2}, {37, 6, 2}, {34, 6, 2},
                {45, 6, 2}, {55, 6, 2}, {57, 6, 2}, {64, 6, 2},
                {67, 6, 2}
                };
                break;
            case 2:
                groundLevel = 144;
                setCamera(ZERO, 12);
                loadMap("map2.dat");
                GameGraphics.loadMapImages(tileNames, 1);
                loadWaves("2.bin");
                objectList = new short[][]{{5, 5, 7, 0, 0, 1, 0, 30}, {7, 2, 7, 0, 0, 1, 0, 15},
                {2, 4, 7, 0, 0, 1, 0, 35}, {4, 3, 7, 0, 0, 1, 0, 20}, {1, 4, 7, 0, 0, 1, 0, 25},
                {45, 5, 5, 1, 0, 5}, {48, 6, 5, 1, 0, 5}, {51, 5, 5, 1, 0, 5}, {54, 6, 5, 1, 0, 5},
                {70, 8, 4, 0, 0, 0}, {26, 7, 4, 0, 0, 0}, {8, 2, 12, 0, 0, 0, 60, 0}, {8, 2, 12, 0, 0, 0, 110, 1}
                };
                break;
            case 3:
                groundLevel = 120;
                setCamera(ZERO, 12);
                loadMap("map3.dat");
                GameGraphics.loadMapImages(tileNames, 1);
                loadWaves("3.bin");
                objectList = new short[][]{{60, 6, 3, 0, 0, 0}, {41, 7, 3, 0, 0, 0}, {23, 6, 3, 0, 0, 0}, {3, 5, 10, 0, 0},
                {4, 5, 10, 0, 0}, {5, 9, 10, 0, 0}, {16, 5, 10, 0, 0},
                {18, 5, 10, 0, 0}, {24, 9, 10, 0, 0}, {25, 9, 10, 0, 0}, 
                {32, 5, 10, 0, 0}, {33, 5, 10, 0, 0}, {42, 9, 10, 0, 0}, 
                {43, 9, 10, 0, 0}, {43, 5, 10, 0, 0},
                {59, 5, 10, 0, 0}, {60, 5, 10, 0, 0}, {67, 9, 10, 0, 0},
                {8, 5, 11}, {11, 5, 11}, {12, 9, 11}, {15, 9, 11},
                {27, 5, 11}, {28, 5, 11}, {41, 9, 11}, {44, 9, 11},
                {53, 5, 11}, {55, 5, 11}, {57, 9, 11}, {59, 9, 11},
                {64, 5, 11}, {66, 5, 11}, {66, 9, 11}, {68, 9, 11}
                };
                break;
        }
        // Must run after objectList is built and before any draw or update, or objects stay at
        // tile coordinates.
        scaleObjects();
        phase = 0;
        // Example: 24-pixel tiles across 100 columns give a worldWidth of 2400.
        worldWidth = (short) (tileWidth * mapDims[0]);
        waveActive = false;
        if (waveData == null || tileIds == null || mapDims == null) {
            System.out.println("Map Init Error");
        }
    }

    /**
     * Scales object coordinates by a fixed 24 rather than tileWidth. Most types get an extra 8
     * pixels on y; types 2, 10 and 11 get 2. Types not listed stay in tile units. Calling it twice
     * would scale again.
     */
    public void scaleObjects() {
        for (int i = 0; i < objectList.length; i++) {
            switch (objectList[i][2]) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 12:
                    // Example: {44, 8, 4, ...} becomes x = 1056 and y = 8 * 24 + 8 = 200.
                    objectList[i][0] *= 24;
                    objectList[i][1] *= 24;
                    objectList[i][1] += 8;
                    break;
                case 2:
                case 10:
                case 11:
                    // Example: {0, 6, 2} becomes x = 0 and y = 146.
                    objectList[i][0] *= 24;
                    objectList[i][1] *= 24;
                    objectList[i][1] += 2;
                    break;
            }
        }
    }

    /**
     * Picks background strips by level. A strip with transform 0 is drawn at once; the level-0
     * strip at cameraY + 82 uses transform 1, so it goes through addImageRegion instead.
     */
    public void drawLayers(Graphics g) {
        switch (levelId) {
            case 0:
                for (int i = 0; i < 3; i++) {
                    drawTiledStrip(g, 0, cameraY, 80, 0);
                }
                drawTiledStrip(g, 32, cameraY + 82, 90, 1);
                break;
            case 1:
                for (int i = 0; i < 3; i++) {
                    drawTiledStrip(g, 1, cameraY, 80, 0);
                }
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    drawTiledStrip(g, 2, cameraY, 80, 0);
                }
                break;
            case 3:
                drawTiledStrip(g, 40, cameraY, 80, 0);
                break;
        }
    }

    public void drawTiles() {
        // Index of the tile under the camera's top-left corner. Example: cameraX 100, cameraY 50,
        // 24-pixel tiles and 10 rows give 4 * 10 + 2 = 42.
        int start = cameraX / tileWidth * mapDims[1] + cameraY / tileHeight;
        // Two extra columns and rows cover tiles that stick out past the view edges when the
        // camera is not tile-aligned. Example: width 176 with 24-pixel tiles draws 7 + 2 = 9
        // columns.
        int columnCount = viewWidth / tileWidth + 2;
        int rowCount = viewHeight / tileHeight + 2;
        for (int column = 0; column < columnCount; column++) {
            int columnStart = start + column * mapDims[1];
            for (int idx = columnStart; idx < columnStart + rowCount; idx++) {
                // -1 is the empty-cell code. The bounds test keeps the camera from
                // reaching past either end of tileIds.
                if (idx < tileIds.length && idx >= 0 && tileIds[idx] != -1) {
                    int tileIndex = getTileIndex(tileIds[idx]);
                    // The screen position comes from the index: dividing by the row count gives
                    // the column, which sets x; the remainder gives the row, which sets y.
                    int tx = idx / mapDims[1] * tileHeight;
                    int ty = idx % mapDims[1] * tileWidth;
                    int transKind = FLAG_NONE;
                    // The kind chosen from bits 6 and 7 becomes the transform byte handed to
                    // GameGraphics; kinds 0 to 3 map to transforms 0 to 3.
                    switch (getTileKind(tileIds[idx])) {
                        case KIND_PLAIN:
                            transKind = FLAG_NONE;
                            break;
                        case KIND_SLOPE:
                            transKind = FLAG_ONE;
                            break;
                        case KIND_SOLID:
                            transKind = FLAG_TWO;
                            break;
                        case KIND_SPIKE:
                            // Spikes use transform value 3.
                            transKind = 3;
                            break;
                    }
                    // Tile images sit after GameGraphics.GROUP_SIZE, so the 6-bit tile index
                    // selects among them.
                    GameGraphics.addImageRegion(GameGraphics.GROUP_SIZE + tileIndex, tx, ty, 0, 0, tileWidth, tileHeight, Graphics.LEFT | Graphics.TOP, (byte) transKind, 10);
                }
            }
        }
    }

    /**
     * Queues objects, draws background strips, queues tiles when a map is loaded, then checks the
     * hazard triggers for this frame.
     */
    public void render(Graphics g) {
        drawObjects();
        drawLayers(g);
        if (tileIds != null) {
            drawTiles();
        }
        spawnHazards(g);
    }

    /**
     * Level 0 fires volleys as the view's right edge nears x = 800, 1800 and 2200. Level 1 spawns
     * random effects while cameraX lies between 340 and 600 or between 1100 and 1400.
     */
    public void spawnHazards(Graphics g) {
        switch (levelId) {
            case 0:
                spawnVolley(400 * 2);
                spawnVolley(900 * 2);
                spawnVolley(1100 * 2);
                break;
            case 1:
                // level 1 event ranges
                spawnEffectInRange(170 * 2, 300 * 2);
                spawnEffectInRange(550 * 2, 700 * 2);
                break;
        }
    }

    /**
     * Both range ends are exclusive. The check passes only on every 35th frame.
     */
    public void spawnEffectInRange(int rangeStart, int rangeEnd) {
        if (cameraX > rangeStart && cameraX < rangeEnd && GameScreen.frameCount % 35 == 0) {
            // The unsigned shift makes the random value non-negative before the remainder, so rx
            // ranges from cameraX up to cameraX + SCREEN_WIDTH - 1.
            int rx = cameraX + (world.random.nextInt() >>> 1) % GameScreen.SCREEN_WIDTH;
            // y falls between groundLevel + 10 and groundLevel + 64.
            int ry = (world.random.nextInt() >>> 1) % 55 + (groundLevel + 10);
            // At five or more live effects nothing spawns and the screen does not shake.
            if (world.effects.size() < 5) {
                world.shakeTimer = 3;
                // An even random value aims the effect at the player's position; an odd or
                // negative one uses the random point.
                if (world.random.nextInt() % 2 == 0) {
                    world.addEffect(world.player.x, world.player.y, 17, false, 10, 56, 29, ZERO, -350, 10);
                } else {
                    world.addEffect(rx, ry, 17, false, 10, 56, 29, ZERO, -350, 10);
                }
            }
        }
    }

    /**
     * Fires only on frames divisible by 30 while the view's right edge is within 50 pixels of
     * range, so one trigger point can fire on several frames in a row.
     */
    public void spawnVolley(int range) {
        if (GameScreen.frameCount % 30 == 0 && Math.abs(cameraX + viewWidth - range) <= 50) {
            System.out.println("IN");
            for (int i = 0; i < 5; i++) {
                // Five effects stacked 15 pixels apart from groundLevel + 4 to groundLevel + 64,
                // each with a value 40 lower than the one before, from -200 down to -360.
                world.addEffect(world.player.x + 20 + 96, groundLevel + i * 15 + 4, 4, false, 10, 25, 30, ZERO, -200 - i * 40, 4);
            }
        }
    }

    /**
     * Keeps the target 60 pixels from the left edge, or 60 pixels from the right edge when
     * useRight is set. The camera moves up to 6 pixels per call and snaps once it is within 6.
     * Horizontal following happens only while player.cameraFollows is set; vertical following always
     * happens.
     */
    public void moveCamera(int targetX, int targetY, boolean useRight) {
        // Horizontal margin from the chosen edge; the vertical margin is zero.
        int offsetX = 60;
        int offsetY = ZERO;
        if (world.player.cameraFollows) {
            if (useRight) {
                if (Math.abs(targetX - (cameraX + viewWidth - offsetX)) <= 6) {
                    // Snaps so that targetX sits exactly viewWidth - 60 pixels right of cameraX.
                    cameraX = targetX - (viewWidth - offsetX);
                } else {
                    if (targetX - cameraX < viewWidth - offsetX) {
                        cameraX -= 6;
                    }
                    if (targetX - cameraX > viewWidth - offsetX) {
                        cameraX += 6;
                    }
                }
            } else if (Math.abs(targetX - (cameraX + offsetX)) <= 6) {
                cameraX = targetX - offsetX;
            } else {
                // Example: cameraX 100 and targetX 200 are 40 off the margin, so the camera steps
                // to 106; targetX 163 is within 6, so the camera snaps to 103.
                if (targetX - cameraX > offsetX) {
                    cameraX += 6;
                }
                if (targetX - cameraX < offsetX) {
                    cameraX -= 6;
                }
            }
        }
        // The camera moves up to 6 pixels per call toward targetY, then snaps exactly to it.
        if (Math.abs(targetY - cameraY - offsetY) > 6) {
            if (targetY - cameraY - offsetY >= 6) {
                cameraY += 6;
            } else {
                cameraY -= 6;
            }
        } else {
            cameraY = (short) (targetY - offsetY);
        }
        // The minimum is applied last, so a world narrower than the view leaves cameraX negative.
        cameraX = (short) Math.max(cameraX, ZERO);
        cameraX = (short) Math.min(cameraX, worldWidth - viewWidth);
    }

    /**
     * Probes the row one pixel above y at the left edge x and the right edge x + width; height is
     * not read. The result is false only when both tiles exist and bitSet with 1 finds the flag
     * clear.
     */
    public boolean isBlockedUp(int x, int y, int width, int height) {
        if (tileAt(x, y - 1) != -1) {
            if (!GameGraphics.bitSet(tileFlags[getTileIndex(tileAt(x, y - 1))], (byte) 1)) {
                if (tileAt(x + width, y - 1) != -1) {
                    if (!GameGraphics.bitSet(tileFlags[getTileIndex(tileAt(x + width, y - 1))], (byte) 1)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Same test as isBlockedUp, but probes one pixel below y, so solid or missing ground on either
     * edge counts as blocked.
     */
    public boolean isBlockedDown(int x, int y, int width, int height) {
        if (tileAt(x, y + 1) != -1) {
            if (!GameGraphics.bitSet(tileFlags[getTileIndex(tileAt(x, y + 1))], (byte) 1)) {
                if (tileAt(x + width, y + 1) != -1) {
                    if (!GameGraphics.bitSet(tileFlags[getTileIndex(tileAt(x + width, y + 1))], (byte) 1)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Returns false only when both probed tiles exist and have flag bit 1 clear.
     * Positions outside the map count as blocked.
     */
    public boolean isBlocked(int x, int y, int width, int height) {
        // Probes the two corners at row y itself.
        if (tileAt(x, y) != -1) {
            if (!GameGraphics.bitSet(tileFlags[getTileIndex(tileAt(x, y))], (byte) 1)) {
                if (tileAt(x + width, y) != -1) {
                    if (!GameGraphics.bitSet(tileFlags[getTileIndex(tileAt(x + width, y))], (byte) 1)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Converts a pixel position to a grid index, returning -1 when the index falls outside the
     * array. Example: x 50, y 30 with 24-pixel tiles and 10 rows gives column 2, row 1, index 21.
     * Division truncates toward zero, so x = -10 still lands in column 0.
     */
    private byte tileAt(int x, int y) {
        int index = x / tileWidth * mapDims[1] + y / tileHeight;
        if (index >= 0 && index < tileIds.length) {
            return tileIds[index];
        }
        return -1;
    }

    /**
     * Bits 6 and 7 of the code. Example: byte code -123 (0x85) sign-extends, shifts to ...FE, and
     * masking with 3 gives 2, KIND_SOLID.
     */
    public static int getTileKind(int code) {
        return (code >> 6) & 3;
    }

    /**
     * The left shift and arithmetic right shift together isolate bit 6 of the code.
     */
    public static int getTileFlag(int code) {
        return (((code << 1) >> 7) & 1);
    }

    /**
     * The low six bits select one of up to 64 tile entries in tileNames and tileFlags; 0x85 gives
     * 5.
     */
    public static int getTileIndex(int code) {
        return code & 63;
    }

    /**
     * Maps -128 to -1 onto 128 to 255, so map dimensions read from single bytes reach up to 255
     * tiles.
     */
    static int toUnsigned(byte b) {
        int val = b;
        if (b < 0) {
            val += 256;
        }
        return val;
    }

    /**
     * Tiles one image across the view with horizontal parallax. parallax is a percentage of camera
     * motion, and enough copies are placed to cover the view plus one image on each side.
     */
    public static void drawTiledStrip(Graphics g, int imageIdx, int y, int parallax, int transform) {
        int imgWidth = GameGraphics.getImage(imageIdx).getWidth();
        int imgHeight = GameGraphics.getImage(imageIdx).getHeight();
        int imgCount = viewWidth / imgWidth + 2;
        // Example: cameraX 200 at parallax 80 gives offset 160, so the strip moves at 80 percent
        // of camera speed.
        int offset = cameraX * parallax * 10 / 1000;
        // Moves the first copy forward in whole image widths until it starts less than one width
        // left of the camera. With width 100, 200 - 160 = 40 needs no step.
        while (cameraX - offset >= imgWidth) {
            offset += imgWidth;
        }
        for (int i = 0; i < imgCount; i++) {
            // Copies are drawn at once only when isVisible accepts them. With any other transform,
            // every copy is handed to addImageRegion, which receives the transform as its final
            // argument.
            if (transform == 0) {
                if (GameGraphics.isVisible(offset + i * imgWidth, y, imgWidth, imgHeight, Graphics.LEFT | Graphics.TOP)) {
                    GameGraphics.drawRegion(g, imageIdx, offset + i * imgWidth, y, 0, ZERO, imgWidth, imgHeight, Graphics.LEFT | Graphics.TOP, ZERO);
                }
            } else {
                GameGraphics.addImageRegion(imageIdx, offset + i * imgWidth, y, 0, ZERO, imgWidth, imgHeight, Graphics.LEFT | Graphics.TOP, (byte) 0, transform);
            }
        }
    }

    /**
     * File layout: a short group count, then for each group a short entry count, a short whose low
     * byte is kept, one short that is read and ignored, and five bytes per entry. On IOException a
     * message is printed, and groups filled so far stay in waveData.
     */
    public void loadWaves(String resourceName) {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourceName));
        try {
            waveData = null;
            short count = in.readShort();
            waveData = new byte[count][];
            for (int i = 0; i < count; i++) {
                short groupSize = in.readShort();
                // Example: three entries need 3 * 5 + 1 = 16 bytes.
                waveData[i] = new byte[groupSize * 5 + 1];
                short val = in.readShort();
                // Read only to move the stream past this short.
                in.readShort();
                waveData[i][0] = (byte) val;
                for (int j = 0; j < groupSize; j++) {
                    waveData[i][j * 5 + 1] = in.readByte();
                    waveData[i][j * 5 + 2] = in.readByte();
                    waveData[i][j * 5 + 3] = in.readByte();
                    waveData[i][j * 5 + 4] = in.readByte();
                    waveData[i][j * 5 + 5] = in.readByte();
                }
            }
            in.close();
        } catch (IOException ex) {
            System.out.println("load  Error!!!");
            ex.printStackTrace();
        }
    }

    /**
     * File layout: unsigned width and height in tiles, signed tile width and height, width *
     * height tile codes in column order, a short name count, then each name as a length byte plus
     * bytes, followed by a short of flags.
     */
    public void loadMap(String resourceName) {
        tileIds = null;
        tileFlags = null;
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourceName));
        try {
            // mapDims[0] counts columns and mapDims[1] counts rows; every index calculation
            // multiplies a column number by mapDims[1].
            mapDims[0] = toUnsigned(in.readByte());
            mapDims[1] = toUnsigned(in.readByte());
            tileWidth = in.readByte();
            tileHeight = in.readByte();
            // The byte grid is read in one readFully call, so the file must hold exactly width *
            // height codes here before the name table begins.
            tileIds = new byte[mapDims[0] * mapDims[1]];
            in.readFully(tileIds);
            short count = in.readShort();
            tileNames = new String[count];
            tileFlags = new short[count];
            for (int i = 0; i < count; i++) {
                // Names are turned into text with the platform's default encoding; each name's
                // flags follow it in the stream.
                byte[] bytes = new byte[in.readByte()];
                in.readFully(bytes);
                tileNames[i] = new String(bytes);
                tileFlags[i] = in.readShort();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues every object by type. For most types the last argument is the object's y, while types
     * 7 and 8 pass 1000. Types 10 animate here, so their frame advances once per render rather
     * than in updateObjects.
     */
    public void drawObjects() {
        // Each four-byte entry is passed whole to addImageBytes as one frame of an animation.
        byte[][] frameRectsA = {{0, 5, 22, 27}, {22, 0, 32, 32}, {54, 1, 27, 31}, {81, 8, 30, 24}, {0, 0, 0, 0}};
        byte[][] frameRectsB = {{0, 0, 20, 12}, {1, 12, 21, 12}};
        byte[][] frameRectsC = {{0, 0, 12, 12}, {12, 0, 11, 11}, {23, 0, 4, 4}};
        byte[][] frameRectsD = {{0, 0, 6, 14}, {6, 0, 6, 17}, {12, 0, 6, 20}, {18, 0, 4, 17}};
        byte[][] frameRectsE = {{0, 0, 13, 55}, {13, 2, 13, 53}};
        byte[][] frameRectsF = {{0, 0, 23, 15}, {23, 0, 24, 15}};
        for (int i = 0; i < objectList.length; i++) {
            short[] obj = objectList[i];
            short ox = obj[0];
            short oy = obj[1];
            byte type = (byte) obj[2];
            switch (type) {
                case 0:
                    GameGraphics.addImage(22, ox, oy, 36, (byte) 0, oy);
                    break;
                case 1:
                    GameGraphics.addImage(21, ox, oy, 36, (byte) 0, oy);
                    break;
                case 2:
                    GameGraphics.addImage(9, ox, oy, 36, (byte) 0, oy);
                    break;
                case 3:
                    // Slot 3 is a switch: off draws the closed region, on counts up in slot 4 and
                    // adds image 11 with an oval.
                    switch (obj[stateSlot]) {
                        case MODE_OFF:
                            GameGraphics.addImageRegion(23, ox, oy, 0, 4, 28, 25, 36, (byte) 0, oy);
                            break;
                        case MODE_ON:
                            obj[counterSlot]++;
                            // At counts 2, 5 and 8 the region is skipped, which makes it flicker.
                            // After the clamp below the count stays at 10, and the region then
                            // draws every frame.
                            if (obj[counterSlot] == 2 || obj[counterSlot] == 5 || obj[counterSlot] == 8) {
                            } else if (obj[counterSlot] <= 10) {
                                GameGraphics.addImageRegion(23, ox, oy, 28, 0, 28, 29, 36, (byte) 0, oy);
                            }
                            GameGraphics.addImage(11, ox + 5, oy, 36, (byte) 0, oy);
                            GameGraphics.addFilledOval(ox + 5, oy, 18, 5, 5);
                            if (obj[counterSlot] >= 10) {
                                obj[counterSlot] = 10;
                            }
                            break;
                    }
                    break;
                case 4:
                    switch (obj[stateSlot]) {
                        case MODE_OFF:
                            GameGraphics.addImageBytes(27, ox, oy, frameRectsA[0], 36, (byte) 0, oy);
                            break;
                        case MODE_ON:
                            // Frames step 1, 1, 2, 2, 3. When the counter reaches 6 it drops back
                            // to 5 and the frame is forced to 4, so every later frame shows frame
                            // 4; the last sequence entry is never read.
                            byte[] ladderSeq = {1, 1, 2, 2, 3, 3, 4};
                            obj[5] = ladderSeq[obj[counterSlot]];
                            obj[counterSlot]++;
                            if (obj[counterSlot] >= ladderSeq.length - 1) {
                                obj[counterSlot]--;
                                obj[5] = 4;
                            }
                            GameGraphics.addImageBytes(27, ox, oy, frameRectsA[obj[5]], 36, (byte) 0, oy);
                            if (obj[5] == 4) {
                                GameGraphics.addImage(11, ox + 5, oy, 36, (byte) 0, oy);
                                GameGraphics.addFilledOval(ox + 5, oy, 18, 5, 5);
                            }
                            break;
                    }
                    break;
                case 5:
                    // Draws obj[5] copies, each 8 pixels further left and 10 lower. Direction 0
                    // uses the full image and direction 1 a 3-by-9 region.
                    for (int j = 0; j < obj[5]; j++) {
                        switch (obj[directionSlot]) {
                            case DIR_LEFT:
                                GameGraphics.addImage(20, ox - j * 8, oy + j * 10 + scrollOffsetX + 27, 36, (byte) 0, oy + j * 6 + this.scrollOffsetX + 27);
                                break;
                            case DIR_RIGHT:
                                GameGraphics.addImageRegion(20, ox - j * 8, oy + j * 10 + scrollOffsetX + 27, 0, 0, 3, 9, 36, (byte) 0, oy + j * 6 + this.scrollOffsetX + 27);
                                break;
                        }
                    }
                    break;
                case 6:
                    offsetPatternX = new byte[]{-42, 42, 36, -31, 24, -20, 33, 46, -36, 15, -10, 51};
                    offsetPatternY = new byte[]{-23, 29, 36, -31, 24, -20, 33, 46, -36, 15, -10, 23};
                    // Each copy is offset by a pattern entry chosen in updateObjects; slot 3 picks
                    // the frame and slot 7 picks the flip byte.
                    for (int j = 0; j < obj[5]; j++) {
                        int wx = ox + (j + offsetPatternX[randomOffsetsX[j]]);
                        int wy = oy + (j + offsetPatternY[randomOffsetsY[j]]);
                        GameGraphics.addImageBytes(28, wx, wy, frameRectsB[obj[3]], 36, objectList[i][7] == 0 ? (byte) 0 : (byte) 1, oy);
                    }
                    break;
                case 7:
                    switch (obj[5]) {
                        case MODE_OFF:
                            // Drawn only while slot 5 is off. Adding cameraX keeps its position
                            // fixed relative to the view.
                            GameGraphics.addImageBytes(29, ox + cameraX, oy, frameRectsC[obj[3]], 36, (byte) 0, 1000);
                            break;
                    }
                    break;
                case 8:
                    switch (obj[7]) {
                        case MODE_OFF:
                            offsetPatternX = new byte[]{-42, 42, 36, -31, 38, -40, 55, 46, -36, 36, -10, 51};
                            offsetPatternY = new byte[]{-23, 29, 16, -24, 24, -20, 28, 21, -29, 15, -10, 23};
                            // Drawn only in the rising phase (slot 7 off): slot 3 copies, each
                            // camera-relative, with the frame taken from slot 5.
                            for (int j = 0; j < obj[3]; j++) {
                                int wx = ox + (j + offsetPatternX[randomOffsetsX[j]]);
                                int wy = oy + (j + offsetPatternY[randomOffsetsY[j]]);
                                GameGraphics.addImageBytes(30, wx + cameraX, wy, frameRectsD[objectList[i][5]], 36, (byte) 0, 1000);
                            }
                            break;
                    }
                    break;
                case 10:
                    // Slot 3 walks the four-step sequence and wraps to 0, so frames go 0, 0, 1, 1
                    // and repeat.
                    sequence = new byte[]{0, 0, 1, 1};
                    obj[4] = sequence[obj[3]];
                    obj[3]++;
                    if (obj[3] >= sequence.length) {
                        obj[3] = MODE_OFF;
                    }
                    GameGraphics.addImageBytes(33, ox, oy, frameRectsE[obj[4]], 36, (byte) 0, oy);
                    break;
                case 11:
                    GameGraphics.addImage(34, ox, oy, 36, (byte) 0, oy);
                    break;
                case 12:
                    // Slot 5 holds a vertical offset chosen in updateObjects, slot 3 the frame and
                    // slot 7 the flip byte.
                    GameGraphics.addImageBytes(35, ox, oy + obj[5], frameRectsF[obj[3]], 36, obj[7] == 0 ? (byte) 0 : (byte) 1, oy);
                    break;
            }
        }
    }

    /**
     * Advances the moving object types once per call. Types 5, 6, 7, 8 and 12 change here; the
     * others change only in drawObjects or not at all.
     */
    public void updateObjects() {
        for (int i = 0; i < objectList.length; i++) {
            short[] obj = objectList[i];
            short ox = obj[0];
            short oy = obj[1];
            byte type = (byte) obj[2];
            switch (type) {
                case 5:
                    // Resets slot 4 and adds to the shared tickCounter each call; once the count
                    // passes 10, the object's direction flips and the count restarts.
                    switch (obj[directionSlot]) {
                        case 0:
                            obj[4]++;
                            if (obj[4] >= 1) {
                                obj[4] = MODE_OFF;
                                tickCounter++;
                                if (tickCounter > 10) {
                                    obj[directionSlot] = 1;
                                    tickCounter = 0;
                                }
                            } else {
                                scrollOffsetX -= 27;
                            }
                            break;
                        case 1:
                            obj[4]++;
                            if (obj[4] >= 1) {
                                obj[4] = MODE_OFF;
                                tickCounter++;
                                if (tickCounter > 10) {
                                    obj[directionSlot] = 0;
                                    tickCounter = 0;
                                }
                            } else {
                                scrollOffsetX += 27;
                            }
                            break;
                    }
                    break;
                case 6:
                    // When slot 6 is off, new pattern indexes are picked for the object's slot-5
                    // copies, and slot 6 is marked on so they stay fixed until the next turn.
                    if (obj[6] == MODE_OFF) {
                        for (int j = 0; j < obj[5]; j++) {
                            randomOffsetsX[j] = (short) nextRandom(12);
                            randomOffsetsY[j] = (short) nextRandom(12);
                            objectList[i][6] = MODE_ON;
                        }
                    }
                    // Moves 2 pixels per tick for slot 9 ticks, then turns. Example: the level-1
                    // row with 150 moves on counts 1 to 149, 298 pixels, before turning; clearing
                    // slot 6 requests new offsets.
                    switch (obj[7]) {
                        case MODE_OFF:
                            obj[8]++;
                            if (obj[8] >= obj[9]) {
                                obj[7] = MODE_ON;
                                obj[8] = MODE_OFF;
                                obj[6] = MODE_OFF;
                            } else {
                                obj[0] -= 2;
                            }
                            break;
                        case MODE_ON:
                            obj[8]++;
                            if (obj[8] >= obj[9]) {
                                obj[7] = MODE_OFF;
                                obj[8] = MODE_OFF;
                                obj[6] = MODE_OFF;
                            } else {
                                obj[0] += 2;
                            }
                            break;
                    }
                    // The frame comes from slot 4's position in the six-step sequence, giving
                    // frame 0 for three ticks, then 1 for three.
                    sequence = new byte[]{0, 0, 0, 1, 1, 1};
                    obj[3] = sequence[obj[counterSlot]];
                    obj[counterSlot]++;
                    if (obj[counterSlot] >= sequence.length) {
                        obj[counterSlot] = MODE_OFF;
                    }
                    break;
                case 7:
                    // Dropping phase: 8 ticks of 10 pixels left and down, 80 in total, with frames
                    // 0, 0, 0, 0, 1, 1, 2, 2. The wait phase counts slot 6 past slot 7, then
                    // shifts back 80 to the start. Level-2 rows begin in the wait phase because
                    // slot 5 is 1.
                    sequence = new byte[]{0, 0, 0, 0, 1, 1, 2, 2};
                    if (obj[5] == MODE_OFF) {
                        obj[3] = sequence[obj[4]];
                        obj[4]++;
                        if (obj[4] >= sequence.length) {
                            obj[4] = MODE_OFF;
                            obj[5] = MODE_ON;
                        }
                        obj[0] -= 10;
                        obj[1] += 10;
                    } else {
                        obj[6]++;
                        if (obj[6] > obj[7]) {
                            obj[5] = MODE_OFF;
                            obj[0] += 80;
                            obj[1] -= 80;
                            obj[6] = MODE_OFF;
                        }
                    }
                    break;
                case 8:
                    // Rising phase: 10 pixels up per tick for 8 ticks with frames 0 to 3, offsets
                    // picked once per rise. The wait phase lasts 16 ticks, then y drops back 80.
                    if (obj[7] == MODE_OFF) {
                        if (obj[4] == MODE_OFF) {
                            for (int j = 0; j < obj[3]; j++) {
                                randomOffsetsX[j] = (short) nextRandom(12);
                                randomOffsetsY[j] = (short) nextRandom(12);
                                obj[4] = MODE_ON;
                            }
                        }
                        sequence = new byte[]{0, 0, 1, 1, 2, 2, 3, 3};
                        obj[1] -= 10;
                        obj[5] = sequence[obj[6]];
                        obj[6]++;
                        if (obj[6] >= sequence.length) {
                            obj[6] = MODE_OFF;
                            obj[4] = MODE_OFF;
                            obj[7] = MODE_ON;
                        }
                    } else {
                        obj[8]++;
                        if (obj[8] > 15) {
                            obj[7] = MODE_OFF;
                            obj[8] = MODE_OFF;
                            obj[1] += 80;
                            obj[6] = MODE_OFF;
                        }
                    }
                    break;
                case 12:
                    // Slot 4 off means a new pass: pick a frame and a vertical offset, then mark
                    // the pass started.
                    if (obj[4] == MODE_OFF) {
                        // nextRandom(2) gives -1 or 0, so the absolute value gives frame 1 or 0.
                        obj[3] = (short) Math.abs(nextRandom(2));
                        obj[5] = (short) nextRandom(60);
                        obj[4] = MODE_ON;
                    }
                    // Slot 7 picks the direction, 8 pixels per tick. When the object leaves the
                    // view by more than slot 6's margin, it jumps to the far edge and a new pass
                    // starts.
                    if (obj[7] == 0) {
                        obj[0] -= 8;
                        if (obj[0] < cameraX - obj[6]) {
                            obj[4] = MODE_OFF;
                            obj[0] = (short) (GameScreen.SCREEN_WIDTH + obj[6] + cameraX);
                        }
                    } else if (obj[7] == PHASE_B) {
                        obj[0] += 8;
                        if (obj[0] > GameScreen.SCREEN_WIDTH + obj[6] + cameraX) {
                            obj[4] = MODE_OFF;
                            obj[0] = (short) (cameraX - obj[6]);
                        }
                    }
                    // Bobs 4 pixels down, then 4 up. Because subTick is shared, each type-12
                    // object's call advances the same cycle.
                    switch (subDirection) {
                        case MODE_OFF:
                            subTick++;
                            if (subTick > 4) {
                                subTick = 0;
                                subDirection = PHASE_B;
                            } else {
                                obj[1]++;
                            }
                            break;
                        case PHASE_B:
                            subTick++;
                            if (subTick > 4) {
                                subTick = 0;
                                subDirection = MODE_OFF;
                            } else {
                                obj[1]--;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * x values are zero or negative, within one view width left of zero. y can be negative too,
     * because the remainder keeps the sign of the random value.
     */
    public short[][] createRandomPoints(int count) {
        short[][] points = new short[count][2];
        for (int i = 0; i < count; i++) {
            points[i][0] = (short) -Math.abs(world.random.nextInt() % viewWidth);
            points[i][1] = (short) (world.random.nextInt() % viewHeight);
        }
        return points;
    }

    /**
     * A bound of zero or less throws IllegalArgumentException. Callers here pass 12, 2 and 60.
     */
    public int nextRandom(int bound) {
        if (bound <= 0) {
            throw new IllegalArgumentException("n must be positive");
        }
        // (bound & -bound) equals bound only for powers of two: 8 & -8 is 8, but 12 & -12 is 4.
        // The signed 32-bit value is scaled by bound and its high 32 bits kept, so bound 2 gives
        // -1 or 0.
        if ((bound & -bound) == bound) {
            return (int) ((bound * (long) world.random.nextInt()) >> 32);
        }
        int bits, val;
        do {
            // The value is halved by an arithmetic shift and reduced by the remainder; the loop
            // draws again whenever bits - val + (bound - 1) is negative.
            bits = world.random.nextInt() >> 1;
            val = bits % bound;
        } while (bits - val + (bound - 1) < 0);
        return val;
    }
}
