/*
 * Runs one scrolling fighting level: it loads the level in steps, builds enemy waves from
 * TileMap.waveData, moves and collides the hero, enemies, pickup objects and short-lived effects,
 * and queues everything for drawing. A frame calls update, which in order advances spawning or the
 * level exit, enemies, objects, effects and the player, resolves hits, counts combos and then
 * moves and clamps the camera. paint then translates the graphics by the camera and queues the
 * map, player, health bar, enemies, animations and effects. advanceLoading has to be called until
 * it returns true before update runs, because it creates the effects vector and loads the map and
 * player. Most shared state lives in static TileMap fields such as cameraX, phase and waveActive,
 * and in the static levelIndex and levelDone. saveGame and loadGame keep only levelIndex, in an
 * RMS record store named "save".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Holds the state of the level in play, with instance fields for the hero and current wave and
 * static fields for the level number, the animation list and the camera shake.
 */
public final class GameScreen2 {

    /**
     * Taken from GameScreen.instance when this object is built; openLevelDialog writes its
     * dialogTopic.
     */
    GameScreen screen = GameScreen.instance;

    /**
     * The map is built at the screen size; advanceLoading later fills it for levelIndex.
     */
    TileMap level = new TileMap(this, GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT);

    Hero player = new Hero(this);
    /**
     * Creatures of the current wave only. spawnEnemies replaces the array when a wave starts, and
     * loadLevel and advanceLoading set it to null, so every loop over it checks for null first.
     */
    Creature[] enemies;
    short[][] obje;
    /**
     * Each element is an int[10] laid out by addEffect: x, y, type, direction (-1 when flipped,
     * else 1), speed, width, height, counter, lift and depth. advanceLoading creates the vector at
     * step 1, and updateEffects, paintEffects and updateHitEffects need it to be non-null.
     */
    Vector effects;

    /**
     * Level to load; updateLevelTransition advances it, saveGame writes it and loadGame reads it
     * back.
     */
    static byte levelIndex;
    static Random random = new Random();
    /**
     * Set when the last wave of the map is cleared; from then on update checks for the level exit
     * instead of spawning.
     */
    static boolean levelDone;
    /**
     * How many enemies not in state 7 spawnEnemies marks active on each call, counted from the
     * start of the array.
     */
    static final byte SPAWN_LIMIT = 12;
    public byte goBlinkCount;
    byte spareByte;
    /**
     * Number of frames of vertical shake left; clampCamera counts it down.
     */
    static byte shakeTimer = 0;
    /**
     * Counts calls to update; grabbing an enemy stays off until it passes 15.
     */
    int frameCount;
    /**
     * Set for each enemy by its type in checkEnemyCollisions and added to the enemy x in the grab
     * test.
     */
    int hitOffsetX;
    /**
     * How far from the player x a grabbed enemy is placed, chosen by enemy type and player facing.
     */
    int pushDistance;

    /**
     * Width of the player box used when an enemy attack is tested.
     */
    int attackRange;
    /**
     * Step counter for advanceLoading; each call raises it by one.
     */
    int loadStep;
    /**
     * Kept between calls to findCollidingIndex, so a direction outside 0 to 3 reuses the last
     * width set.
     */
    int objectBoxWidth;
    RecordStore saveStore;

    public static final byte MODE_TITLE = 0;
    public static final byte MODE_PLAY = 2;
    public static final byte MODE_PAUSE = 3;
    public static final byte MODE_OVER = 4;
    public static final byte MODE_WIN = 5;
    public static final byte MODE_SCORE = 6;
    public static final byte MODE_HELP = 7;
    public static final byte MODE_OPTIONS = 8;

    public void stopPlayerWalk() {
        this.player.stopWalking();
    }

    public void applyPlayerInput(int key) {
        this.player.recordInput(key);
    }

    /**
     * Clears the wave and obje, then loads creature tile sets 0 to 3. Ids 0 to 3 load the same
     * four sets, and any other id, such as 99 after the last level, loads none.
     */
    public void loadLevel(int levelId) {
        this.enemies = null;
        this.obje = null;
        switch (levelId) {
            case 0:
                Creature.loadTiles(0);
                Creature.loadTiles(1);
                Creature.loadTiles(2);
                Creature.loadTiles(3);
                return;
            case 1:
                Creature.loadTiles(0);
                Creature.loadTiles(1);
                Creature.loadTiles(2);
                Creature.loadTiles(3);
                return;
            case 2:
                Creature.loadTiles(0);
                Creature.loadTiles(1);
                Creature.loadTiles(2);
                Creature.loadTiles(3);
                return;
            case 3:
                Creature.loadTiles(0);
                Creature.loadTiles(1);
                Creature.loadTiles(2);
                Creature.loadTiles(3);
                return;

            default:
                return;
        }
    }

    /**
     * Only enemies flagged active are updated; spawnEnemies is what sets that flag.
     */
    public void updateEnemies() {
        int i;
        if (this.enemies != null) {
            for (i = 0; i < this.enemies.length; i++) {
                if (this.enemies[i].active) {
                    this.enemies[i].update();
                }
            }
        }
    }

    /**
     * The Graphics argument is not passed to render.
     */
    public void paintEnemies(Graphics graphics) {
        int i;
        if (this.enemies != null) {
            for (i = 0; i < this.enemies.length; i++) {
                if (this.enemies[i].active) {
                    this.enemies[i].render();
                }
            }
        }
    }

    /**
     * Translates by minus the camera position, so everything queued below uses world coordinates.
     * The map is queued before the player and health bar, and enemies, animations and effects are
     * queued only while GameScreen is in STATE_GAME.
     */
    public void paint(Graphics graphics, boolean drawPlayer) {
        graphics.translate(-TileMap.cameraX, -TileMap.cameraY);
        doNothing();
        // The combo counter shows only while the player is in state 10 with a nonzero count.
        if (this.player.comboCount != 0 && this.player.state == 10) {
            paintComboCount();
        }
        this.level.render(graphics);


        if (drawPlayer) {
            this.player.render();
        }


        // Passing the camera position puts the bar at the top-left of the screen once the
        // translate is applied.
        paintHealthBar(graphics, TileMap.cameraX, TileMap.cameraY);


        if (GameScreen.currentState == GameScreen.STATE_GAME) {
            paintEnemies(graphics);
            paintAnimations(graphics);
            paintEffects();
        }
    }

    /**
     * Moves to the next level once levelDone is set and the player x passes a point 50 px short of
     * the right end of the map. For example, 100 tiles of 16 px give 1600, so x must exceed 1550.
     * Levels go 0 to 1 to 2 to 99. The state switches to STATE_CURTAINS_CLOSE and levelDone is
     * cleared, so this fires only once per level. Any other levelIndex does nothing.
     */
    public void updateLevelTransition() {
        switch (levelIndex) {
            case 0:
                if (levelDone && this.player.x > TileMap.mapDims[0] * TileMap.tileWidth - 50) {
                    levelIndex = 1;
                    GameScreen.setState(GameScreen.STATE_CURTAINS_CLOSE);
                    levelDone = false;
                    return;
                }
                return;
            case 1:
                if (levelDone && this.player.x > TileMap.mapDims[0] * TileMap.tileWidth - 50) {
                    levelIndex = 2;
                    GameScreen.setState(GameScreen.STATE_CURTAINS_CLOSE);
                    levelDone = false;
                    return;
                }
                return;
            case 2:
                if (levelDone && this.player.x > TileMap.mapDims[0] * TileMap.tileWidth - 50) {
                    levelIndex = 99;
                    GameScreen.setState(GameScreen.STATE_CURTAINS_CLOSE);
                    levelDone = false;
                    return;
                }
                return;
        }
    }

    /**
     * Works in two modes chosen by TileMap.waveActive. During a wave it keeps enemies active and
     * checks whether all are in state 7. Between waves it shows the go image and builds the next
     * wave once the camera reaches that wave's start column. Nothing happens once levelDone is
     * set.
     */
    public void spawnEnemies() {
        // A map without wave data only prints a message, so no enemies ever appear and levelDone
        // is never set here.
        if (TileMap.waveData == null) {
            System.out.println("None Enemy");
        } else if (!levelDone) {
            short[] enemyData;
            if (TileMap.waveActive) {
                this.goBlinkCount = 0;
                // This is reset on every call, so each call marks active the first 12 enemies not
                // in state 7. Later enemies wait until earlier ones reach state 7.
                int spawnsLeft = SPAWN_LIMIT;
                int defeated = 0;
                for (int i = 0; i < this.enemies.length; i++) {
                    if (spawnsLeft > 0 && this.enemies[i].state != 7) {
                        // An enemy being activated for the first time starts just off screen on
                        // the side it faces from. An enemy facing left starts at the right view
                        // edge (cameraX + viewWidth), and any other enemy starts 40 px left of
                        // cameraX.
                        if (!this.enemies[i].active) {
                            if (this.enemies[i].facingLeft) {
                                this.enemies[i].x = TileMap.cameraX + TileMap.viewWidth;
                            } else {
                                this.enemies[i].x = TileMap.cameraX - 40;
                            }
                        }
                        this.enemies[i].active = true;
                        spawnsLeft--;
                    }
                    // defeated can equal enemies.length only on the last pass of the loop, so the
                    // clear below runs at most once per call.
                    if (this.enemies[i].state == 7) {
                        defeated++;
                    }
                    if (defeated == this.enemies.length) {
                        // goBlinkCount was set to 0 above, so on a clear it becomes 1 and the
                        // image is always queued.
                        this.goBlinkCount = (byte) (this.goBlinkCount + 1);
                        if (!(this.goBlinkCount == 2 || this.goBlinkCount == 5 || this.goBlinkCount == 8 || this.goBlinkCount > 10)) {
                            GameGraphics.addImage(25, (TileMap.cameraX + GameScreen.SCREEN_WIDTH) - 50, (TileMap.cameraY + 102) - 10, 36, (byte) 0, 2000);
                        }
                        if (this.goBlinkCount >= 10) {
                            this.goBlinkCount = 10;
                        }
                        // Clearing a wave ends it. If phase was the last row of waveData, the
                        // level is done and worldWidth opens to the whole map. Otherwise phase
                        // moves on and worldWidth stops at the next wave's start column. With 3
                        // rows, clearing phase 2 sets levelDone.
                        TileMap.waveActive = false;
                        if (TileMap.phase == TileMap.waveData.length - 1) {
                            levelDone = true;
                            TileMap.worldWidth = (short) (TileMap.mapDims[0] * TileMap.tileWidth);
                        } else {
                            TileMap.phase = (byte) (TileMap.phase + 1);
                            TileMap.worldWidth = (short) (TileMap.waveData[TileMap.phase][0] * TileMap.tileWidth);
                        }
                    }
                }
                return;
            }
            // Here goBlinkCount counts calls since the last wave was cleared and is capped at 10. The
            // image is queued on every call except counts 2, 5 and 8, and on every call once the
            // count sits at 10. player.cameraFollows is raised with it and cleared when the next wave
            // is built.
            this.goBlinkCount = (byte) (this.goBlinkCount + 1);
            if (!(this.goBlinkCount == 2 || this.goBlinkCount == 5 || this.goBlinkCount == 8 || this.goBlinkCount > 10)) {
                this.player.cameraFollows = true;
                GameGraphics.addImage(25, (TileMap.cameraX + GameScreen.SCREEN_WIDTH) - 50, (TileMap.cameraY + 102) - 10, 36, (byte) 0, 2000);
            }
            if (this.goBlinkCount >= 10) {
                this.goBlinkCount = 10;
            }
            // The next wave starts when the right edge of the view reaches the wave's column times
            // tileWidth. For example, column 40 with 16 px tiles needs cameraX + viewWidth of at
            // least 640.
            if (TileMap.cameraX + TileMap.viewWidth >= TileMap.waveData[TileMap.phase][0] * TileMap.tileWidth) {
                this.player.cameraFollows = false;
                TileMap.waveActive = true;
                // A wave row is its start column followed by 5 shorts per enemy, so a row of 11
                // gives 11 / 5 = 2 enemies. The loop copies shorts 1 to 5 at j = 0 and 6 to 10 at
                // j = 5, then stops at j = 10.
                this.enemies = new Creature[(TileMap.waveData[TileMap.phase].length / 5)];
                // worldWidth is set to the same column boundary used as the trigger above.
                TileMap.worldWidth = (short) (TileMap.waveData[TileMap.phase][0] * TileMap.tileWidth);
                int j = 0;
                int enemyIndex = 0;
                while (j < TileMap.waveData[TileMap.phase].length - 1) {
                    enemyData = new short[5];
                    enemyData[0] = TileMap.waveData[TileMap.phase][j + 1];
                    enemyData[1] = TileMap.waveData[TileMap.phase][j + 2];
                    enemyData[2] = TileMap.waveData[TileMap.phase][j + 3];
                    enemyData[3] = TileMap.waveData[TileMap.phase][j + 4];
                    enemyData[4] = TileMap.waveData[TileMap.phase][j + 5];
                    this.enemies[enemyIndex] = new Creature(this);
                    // Each Creature gets its own 5-short copy of its slice of the wave row.
                    this.enemies[enemyIndex].init(enemyData);
                    j += 5;
                    enemyIndex++;
                }
            }
        }
    }

    /**
     * Spawning or the level exit runs first, so a wave built this frame is updated in the same
     * frame. Enemies freeze while the player is in state 13. Collisions run after the player
     * update, so they see this frame's positions, and the camera moves last.
     */
    public void update() {
        this.frameCount++;
        if (levelDone) {
            updateLevelTransition();
        } else {
            spawnEnemies();
        }
        if (this.player.state != 13) {
            updateEnemies();
        }
        this.level.updateObjects();
        updateEffects();
        this.player.update();
        updateGame();
        updateCombo();
        // The camera target is the horizontal centre of the player.
        this.level.moveCamera(this.player.x + (this.player.width / 2), this.player.y, this.player.facingLeft);
        clampCamera();
    }

    /**
     * Switches GameScreen to its dialog state with the cursor at 0; the topic is stored as a byte.
     */
    public void openLevelDialog(int topic) {
        GameScreen.cursorIndex = 0;
        GameScreen.currentState = GameScreen.STATE_DIALOG;
        this.screen.dialogTopic = (byte) topic;
    }

    public void doNothing() {
    }

    /**
     * Shakes the camera first and clamps afterwards, so shaking never pushes the view outside the
     * map. The max comes before the min, so if the map is shorter than the view the result is
     * negative.
     */
    public void clampCamera() {
        if (shakeTimer > 0) {
            shakeTimer = (byte) (shakeTimer - 1);
            // The offset alternates with the parity of the timer. A timer of 3 gives +2 at 2, -2
            // at 1 and +2 at 0.
            TileMap.cameraY = shakeTimer % 2 == 0 ? (short) (TileMap.cameraY + 2) : (short) (TileMap.cameraY - 2);
        }
        TileMap.cameraY = (short) Math.max(TileMap.cameraY, 0);
        // The lowest top edge is the map height minus the view height. For example, 15 tiles of 16
        // px with a 200 px view gives 40.
        TileMap.cameraY = (short) Math.min(TileMap.cameraY, (TileMap.mapDims[1] * TileMap.tileHeight) - TileMap.viewHeight);
    }


    /**
     * Walks backwards so removing an element does not skip the next one. Each effect that overlaps
     * the player is removed and deals 10 damage. Its width and height form the body box, depth is
     * the foot depth and lift is the body offset.
     */
    public void updateHitEffects() {
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            int[] effect = (int[]) this.effects.elementAt(i);
            if (overlaps(this.player.x, this.player.y, this.player.width, this.player.height, this.player.footDepth, this.player.heightOffset, effect[0], effect[1], effect[5], effect[6], effect[9], effect[8])) {
                this.effects.removeElementAt(i);
                this.player.takeHit(10);
            }
        }
    }

    /**
     * Runs four checks for each enemy in turn: a grab, the state-13 area damage, player hits on
     * the enemy and enemy attacks on the player. A wave array of null skips all of them.
     */
    public void checkEnemyCollisions() {
        if (this.enemies != null) {
            for (int i = 0; i < this.enemies.length; i++) {
                // Types other than 0, 1 and 2 keep the offsets set for the previous enemy in the
                // array.
                switch (this.enemies[i].type) {
                    case 0:
                        this.hitOffsetX = 0;
                        this.pushDistance = this.player.facingLeft ? 18 : 6;
                        break;
                    case 1:
                        this.hitOffsetX = 0;
                        this.pushDistance = this.player.facingLeft ? 18 : 0;
                        break;
                    case 2:
                        this.pushDistance = this.player.facingLeft ? 25 : 3;
                        this.hitOffsetX = 10;
                        break;
                }
                // A grab needs the player to be free (not grabbing, grab-hitting, throwing, or in
                // state 13 or 10), the enemy not in state 7, more than 15 updates since start, and
                // a 10 px wide player box meeting the enemy box shifted by hitOffsetX.
                if (this.player.state != Hero.STATE_GRAB && this.player.state != Hero.STATE_GRAB_HIT && this.player.state != Hero.STATE_THROW && this.enemies[i].state != 7 && this.player.state != 13 && this.frameCount > 15 && this.player.state != 10 && overlaps(this.player.x, this.player.y, 10, this.player.height, this.player.footDepth, this.player.heightOffset, this.enemies[i].x + this.hitOffsetX, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height, this.enemies[i].footDepth, this.enemies[i].heightOffset)) {
                    // only enemies in these states can be grabbed
                    if (this.enemies[i].state == 21 || this.enemies[i].state == 9 || this.enemies[i].state == 17) {
                        // The grabbed enemy is turned to face the player and placed pushDistance
                        // away on the side the player faces. For example, a type 2 enemy with the
                        // player facing left at x 100 goes to x 75, facing right.
                        if (this.player.facingLeft) {
                            this.enemies[i].facingLeft = false;
                            this.enemies[i].x = this.player.x - this.pushDistance;
                        } else if (!this.player.facingLeft) {
                            this.enemies[i].facingLeft = true;
                            this.enemies[i].x = this.player.x + this.pushDistance;
                        }

                        this.enemies[i].showHealth = true;
                        // Keeps the held enemy's y strictly below the player's y, at most player y
                        // minus 1.
                        if (this.enemies[i].y >= this.player.y) {
                            this.enemies[i].y = this.player.y - 1;
                        }
                        this.enemies[i].setState(Creature.STATE_HELD);
                        // setState may leave the enemy in another state, so the state is read
                        // back. If the enemy is held, the player grabs and comboPending is
                        // cleared; otherwise the player goes to state 9.
                        if (this.enemies[i].state == Creature.STATE_HELD) {
                            this.player.setState(Hero.STATE_GRAB);
                            this.player.comboPending = false;
                        } else {
                            this.player.setState((byte) 9);
                        }
                    }
                }
                if (this.enemies[i].active) {
                    // Once the player's state-13 animation has run all its frames, every active
                    // enemy not in state 7 loses specialDamage (10) of currentHealth, whatever its
                    // distance.
                    if (this.player.state == 13 && this.enemies[i].state != 7 && this.player.age == this.player.animFrames.length) {
                        this.enemies[i].currentHealth -= this.player.specialDamage;
                    }
                    // Enemies in state 7 or 17 are neither hit nor attack, so an enemy just hit
                    // cannot be hit again until it leaves 17.
                    if (this.enemies[i].state != 7 && this.enemies[i].state != 17) {
                        int playerCenter = this.player.x + (this.player.width / 2);
                        int enemyCenter = this.enemies[i].x + (this.enemies[i].width / 2);
                        if (overlaps(this.player.x, this.player.y, this.player.width, this.player.height, this.player.footDepth, this.player.heightOffset, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height, this.enemies[i].footDepth, this.enemies[i].heightOffset)) {
                            // States 10 and 20 hit on every overlapping update. State 31 hits only
                            // on age 2, and 32 only on 2 or 6.
                            if (this.player.state == 10 ||
                                    (this.player.state == Hero.STATE_THROW && this.player.age == 2) ||
                                    this.player.state == 20 ||
                                    (this.player.state == Hero.STATE_GRAB_HIT && (this.player.age == 2 || this.player.age == 6))) {
                                // Attacks in states 10 and 20 deal attackDamage, put the enemy in
                                // state 17 and set comboPending, which updateCombo needs before it
                                // counts.
                                if (this.player.state == 10 || this.player.state == 20) {
                                    this.enemies[i].showHealth = true;
                                    this.player.comboPending = true;
                                    this.enemies[i].currentHealth -= this.player.attackDamage;
                                    this.enemies[i].setState((byte) 17);
                                } else if (this.player.state == Hero.STATE_GRAB_HIT && this.enemies[i].state == Creature.STATE_HELD) {
                                    this.enemies[i].showHealth = true;
                                    this.enemies[i].currentHealth -= this.player.attackDamage * 2;
                                    this.enemies[i].setState(Creature.STATE_HIT);
                                } else if (this.player.state == Hero.STATE_THROW && this.enemies[i].state == Creature.STATE_HELD) {
                                    this.enemies[i].setState(Creature.STATE_SPIN);
                                    this.enemies[i].showHealth = true;
                                    this.enemies[i].currentHealth -= this.player.attackDamage * 2;
                                }
                                // On player sprite frames 2, 8 and 11 the enemy is pushed back 5
                                // px in the direction the player faces.
                                if (this.player.spriteFrame == 2 || this.player.spriteFrame == 11 || this.player.spriteFrame == 8) {
                                    if (this.player.facingLeft) {
                                        this.enemies[i].moveSprite(this.enemies[i], -5, 0);
                                    } else {
                                        this.enemies[i].moveSprite(this.enemies[i], 5, 0);
                                    }
                                }
                                // The spark is added only while the enemy's currentHealth stays above
                                // 0.
                                if (this.enemies[i].currentHealth > 0 && this.player.state != Hero.STATE_THROW) {
                                    addAnimation(this.enemies[i].x + (this.enemies[i].width / 4), (this.enemies[i].y - 17) + this.enemies[i].heightOffset, 0, 0);
                                }
                            }
                        }

                        // Enemy attacks land only while the enemy is in state 10 and the player is
                        // not in state 13, tested against a player box attackRange wide.
                        if (this.player.state != 13 && this.enemies[i].state == 10) {
                            this.attackRange = 10;
                            // Type 0 enemies hit only on age 3 of their attack.
                            if (this.enemies[i].type == 0 && this.enemies[i].age == 3 && overlaps(this.player.x, this.player.y, this.attackRange, this.player.height, this.player.footDepth, this.player.heightOffset, this.enemies[i].x, this.enemies[i].y, this.enemies[i].width, this.enemies[i].height, this.enemies[i].footDepth, this.enemies[i].heightOffset)) {
                                // The player is turned to face the attacker before the damage is
                                // applied.
                                this.player.facingLeft = !this.enemies[i].facingLeft;
                                this.player.takeHit(this.enemies[i].attackDamage);
                            }
                            // Type 2 enemies hit on the last frame of their animation, using a 12
                            // by 30 box placed at the player's own x and the enemy's y.
                            if (this.enemies[i].type == 2 && this.enemies[i].age == this.enemies[i].animFrames.length - 1 && overlaps(this.player.x, this.player.y, this.attackRange, this.player.height, this.player.footDepth, this.player.heightOffset, this.player.x, this.enemies[i].y, 12, 30, this.enemies[i].footDepth, this.enemies[i].heightOffset)) {
                                this.player.facingLeft = !this.enemies[i].facingLeft;
                                this.player.takeHit(this.enemies[i].attackDamage);
                            }
                        }
                    }
                }
            }
        }
    }

    // Two boxes overlap only if both their ground footprints and their bodies intersect.
    public boolean overlaps(int x, int y, int width, int height, int footDepth, int heightOffset, int x2, int y2, int width2, int h2, int footDepth2, int heightOffset2) {

        // The footDepth values fill the height slot of the first test, so they set the depth of
        // a strip starting 2 px below y. heightOffset then shifts the body box down from y.
        return GameGraphics.intersects(x, y + 2, width, footDepth, x2, y2 + 2, width2, footDepth2) && GameGraphics.intersects(x, y + heightOffset, width, height, x2, y2 + heightOffset2, width2, h2);
    }

    /**
     * Pickup objects are resolved before enemy fights, and effects damage the player only after
     * both.
     */
    public void updateGame() {
        updateBoxes();
        checkEnemyCollisions();
        // Effects only hurt while cooldown is 0.
        if (this.player.cooldown == 0) {
            updateHitEffects();
        }
    }

    /**
     * Queues the frame of the bar from image 12 at the screen corner, then the fill 32 px right
     * and 12 px down inside it.
     */
    final void paintHealthBar(Graphics graphics, int cameraX, int cameraY) {
        GameGraphics.addImageRegion(12, cameraX, cameraY, 0, 3, 92, 23, 20, (byte) 0, 500);
        // The fill width scales currentHealth to 50 px, so 30 of 60 gives 25. fullHealth, the
        // maximum, must be nonzero.
        GameGraphics.addImageRegion(12, cameraX + 32, cameraY + 12, 0, 0, (this.player.currentHealth * 50) / this.player.fullHealth, 3, 36, (byte) 0, 501);
    }

    /**
     * Spreads level loading over many calls, doing work only at steps 1, 20, 40, 70 and 90 and
     * returning true at 93. Nothing here resets loadStep, so calls after step 93 match no case and
     * return false.
     */
    public boolean advanceLoading() {
        this.loadStep++;
        switch (this.loadStep) {
            case 1:
                this.enemies = null;
                // Step 1 empties the animations, unloads images, resets GameScreen.frameCount and
                // makes a new effects vector. It then reloads image 12, which paintHealthBar
                // draws.
                animations.removeAllElements();
                GameGraphics.unloadAllImages();
                GameScreen.frameCount = 0;
                this.effects = null;
                this.effects = new Vector();
                GameGraphics.getImage(12);
                System.gc();
                break;
            case 20:
                this.level.loadLevel(levelIndex);
                System.gc();
                break;
            case 40:
                GameGraphics.getImage(3);
                break;
            case 70:
                this.player.initLevel(levelIndex);
                System.gc();
                break;
            case 90:
                // Creature tiles load after the map and the player, and levelDone is cleared so
                // update starts spawning waves again.
                loadLevel(levelIndex);
                levelDone = false;
                System.gc();
                break;
            case 93:
                return true;
        }
        return false;
    }

    /**
     * Shared by all instances. Each element is an int[5] of x, y, frame index, type and flip, as
     * built by addAnimation.
     */
    public static Vector animations = new Vector();
    /**
     * Each paint call both moves and draws every animation and advances it one frame, so
     * animations run at the paint rate. Walking backwards lets finished ones be removed in place.
     * Each type chooses an image, its source regions, a frame order and per-frame x and y steps.
     */
    public static void paintAnimations(Graphics graphics) {
        for (int i = animations.size() - 1; i >= 0; i--) {
            int[] animation = (int[]) animations.elementAt(i);
            int imageId = -1;
            byte[] frames = null;
            short[][] animArray = null;
            byte[] moveY = null;
            byte[] moveX = null;
            byte[] moveXFlipped = null;
            switch (animation[3]) {
                case 0:
                    animArray = new short[][]{new short[]{0, 0, 24, 24}, new short[]{25, 0, 18, 18}, new short[]{44, 0, 14, 20}};
                    frames = new byte[]{0, 1, 2};
                    moveY = new byte[]{0, -3, 1};
                    moveX = new byte[]{0, 2, 0};
                    moveXFlipped = new byte[]{0, 3, 5};
                    imageId = 10;
                    break;
                case 2:
                    animArray = new short[][]{new short[]{0, 0, 12, 17}, new short[]{12, 0, 15, 20}, new short[]{27, 0, 21, 22}};
                    frames = new byte[]{0, 1, 2};
                    moveY = new byte[]{0, 0, -3};
                    moveX = new byte[]{0, -9, -2};
                    moveXFlipped = new byte[]{0, 2, 2};
                    imageId = 3;
                    break;
                case 3:
                    animArray = new short[][]{new short[]{0, 0, 15, 27}, new short[]{16, 0, 19, 27}, new short[]{36, 0, 21, 23}, new short[]{57, 0, 21, 18}};
                    frames = new byte[]{0, 1, 2, 3};
                    moveY = new byte[]{0, -2, -7, -8};
                    moveX = new byte[]{0, -1, -2, 1};
                    moveXFlipped = new byte[]{0, -3, 0, -1};
                    imageId = 5;
                    break;
                case 4:
                    animArray = new short[][]{new short[]{0, 126, 23, 5}, new short[]{24, 126, 13, 3}};
                    frames = new byte[]{0, 1, 0, 1};
                    moveY = new byte[]{0, 0, 0, 0};
                    moveX = new byte[]{0, 0, 0, 0};
                    moveXFlipped = new byte[]{0, 0, 0, 0};
                    imageId = 19;
                    break;
                case 5:
                    animArray = new short[][]{new short[]{155, 83, 8, 17}, new short[]{155, 100, 12, 33}, new short[]{155, 43, 11, 14}, new short[]{102, 132, 21, 4}};
                    frames = new byte[]{0, 1, 2, 3};
                    moveY = new byte[]{0, -8, -23, -16};
                    moveX = new byte[]{0, -5, 4, 9};
                    moveXFlipped = new byte[]{0, 1, -1, -22};
                    imageId = 19;
                    break;
                case 6:
                    animArray = new short[][]{new short[]{117, 117, 3, 3}, new short[]{116, 106, 11, 11}, new short[]{152, 21, 10, 10}};
                    frames = new byte[]{0, 1, 2};
                    moveY = new byte[]{0, 2, 0};
                    moveX = new byte[]{0, -4, 0};
                    moveXFlipped = new byte[]{0, -1, -3};
                    imageId = 19;
                    break;
                case 7:
                    animArray = new short[][]{new short[]{37, 126, 24, 10}, new short[]{4, 131, 14, 6}};
                    frames = new byte[]{0, 1};
                    moveY = new byte[]{0, -2};
                    moveX = new byte[]{0, 7};
                    moveXFlipped = new byte[]{0, 0};
                    imageId = 19;
                    break;
                case 8:
                    animArray = new short[][]{new short[]{60, 0, 12, 30}, new short[]{61, 49, 10, 29}, new short[]{61, 31, 11, 20}};
                    frames = new byte[]{0, 1, 2};
                    moveY = new byte[]{0, 0, 0};
                    moveX = new byte[]{0, 0, 0};
                    moveXFlipped = new byte[]{0, 0, 0};
                    imageId = 8;
                    break;
                default:
                    break;
            }
            // The x step comes from moveX when flip is 0 and from moveXFlipped otherwise, and it
            // accumulates into the stored x and y. For example, type 0 at x 100 unflipped draws at
            // 100, then at 102 and 3 px higher, then stays at 102. The anchor 32 | 4 equals
            // Graphics.BOTTOM | Graphics.LEFT.
            GameGraphics.addImageShorts(imageId, animation[0] += animation[4] == 0 ? moveX[animation[2]] : moveXFlipped[animation[2]], animation[1] += moveY[animation[2]], animArray[frames[animation[2]]], 32 | 4, animation[4] == 0 ? (byte) 0 : (byte) 1, 400);
            // An animation is drawn once for each entry in frames, then dropped.
            if (++animation[2] >= frames.length) {
                animations.removeElementAt(i);
            }
        }
    }

    /**
     * Animations start at frame 0. A flip of 0 uses the unflipped steps and draws unflipped; any
     * other value uses the flipped steps and draws flipped.
     */
    public static void addAnimation(int x, int y, int type, int flip) {
        animations.addElement(new int[]{x, y, 0, type, flip});
    }


    public void addEffect(int x, int y, int type, boolean flipped, int speed, int width, int height, int counter, int lift, int depth) {
        // Direction is -1 when flipped and 1 otherwise; updateEffects multiplies it into the
        // type-4 movement.
        this.effects.addElement(new int[]{x, y, type, flipped ? -1 : 1, speed, width, height, counter, lift, depth});
    }


    /**
     * Only types 4, 17 and 24 are drawn; other types stay in the vector unseen.
     */
    public void paintEffects() {
        int count = this.effects.size();
        for (int n = 0; n < count; n++) {
            int[] effect = (int[]) this.effects.elementAt(n);
            switch (effect[2]) {


                case 4:
                    byte[] frameData = null;

                    short[][] regions = new short[][]{new short[]{0, 0, 7, 11}, new short[]{7, 0, 8, 13}, new short[]{0, 14, 8, 10}, new short[]{8, 14, 8, 10}};

                    // The two frame tables differ in one entry and alternate on even and odd
                    // GameScreen frames.
                    switch (GameScreen.frameCount % 2) {
                        case 0:
                            frameData = new byte[]{0, 4, -1, 7, 0, 1, 10, -12, 0, 0, 2, 0, 0, 10, 0};
                            break;
                        case 1:
                            frameData = new byte[]{0, 4, -1, 7, 0, 1, 10, -12, 0, 0, 3, 0, 0, 10, 0};
                            break;
                    }
					GameGraphics.drawLayer(effect[0], effect[1], effect[8], 4, false, frameData, regions);
                    GameGraphics.addFilledOval(effect[0], effect[1], effect[5] - 4, effect[9], effect[8]);


                    break;
                case 17:
                    // While lift is nonzero, type 17 is drawn with a 30 by 10 oval and shifted by
                    // lift. Once lift reaches 0, it is drawn only on even counters, so it blinks.
                    if (effect[8] != 0) {
                        GameGraphics.addFilledOval(effect[0], effect[1], 30, 10, effect[8]);
                        GameGraphics.addImageRegion(17, effect[0], effect[1] + effect[8], 0, 3, 23, 23, 36, (byte) 0, effect[1]);

                    } else if (effect[7] % 2 == 0) {
                        GameGraphics.addImageRegion(17, effect[0], effect[1] + effect[8], 23, 0, 33, 29, 36, (byte) 0, effect[1]);

                    }

                    break;

                case 24:
                    // Drawn flipped when direction is 1, which means addEffect was called with
                    // flipped false.
                    GameGraphics.addImage(24, effect[0], effect[1] - 29, 36, effect[3] == 1 ? (byte) 1 : (byte) 0, 29);
                    break;

            }

        }
    }

    /**
     * Walks backwards so effects can be removed during the pass. Each type keeps its own counter
     * and removal rule.
     */
    public void updateEffects() {
        for (int n = this.effects.size() - 1; n >= 0; n--) {


            int[] effect = (int[]) this.effects.elementAt(n);
            switch (effect[2]) {


                case 4:
                    // A type 4 effect moves 6 px against its direction and gains 20 lift on each
                    // update while lift is negative. Then its counter runs until it passes 5. For
                    // example, lift -50 becomes -30, then -10, then 10, after which counting
                    // starts.
                    int lift = effect[8];
                    if (lift < 0) {
                        effect[0] -= effect[3] * 6;
                        effect[8] = lift + 20;
                    } else if (lift >= 0) {
                        effect[7] = effect[7] + 1;
                        if (effect[7] > 5) {
                            this.effects.removeElementAt(n);
                        }
                    }
                    break;


                case 17:

                    // A type 17 effect gains 35 lift per update until lift is 0, so -70 takes two
                    // updates. The counter advances only after that, but the removal test at
                    // counter > 4 runs on every update.
                    if (effect[8] != 0) {
                        effect[8] = effect[8] + 35;

                    } else {
                        effect[7] = effect[7] + 1;
                    }

                    if (effect[7] > 4) {
                        this.effects.removeElementAt(n);
                    }

                    break;
                case 24:
                    // A type 24 effect is removed once its x leaves the camera span of one screen
                    // width. Until then it moves by its speed each update, and its counter cycles
                    // 0 to 3.
                    if (effect[0] < TileMap.cameraX || effect[0] > TileMap.cameraX + GameScreen.SCREEN_WIDTH) {
                        this.effects.removeElementAt(n);
                    } else {
                        effect[0] = effect[0] + effect[4];
                        effect[7] = effect[7] + 1;
                        effect[7] = effect[7] % 4;
                    }
                    break;
            }

        }

    }

    /**
     * Handles breakable pickups of types 3 and 4 with box sizes 34 by 25 and 30 by 27. A type 3 or
     * 4 object still at object[4] 0 opens when the player touches it in state 10 or 20. It opens
     * by setting both its stateSlot and object[4] to 1, and the player then collects it as
     * described below.
     */
    public void updateBoxes() {
        int boxWidth = 0;
        int boxHeight = 0;


        for (int n = 0; n < this.level.objectList.length; n++) {
            short[] object = this.level.objectList[n];
            switch (object[2]) {
                case 3:
                    boxWidth = 34;
                    boxHeight = 25;
                    break;

                case 4:
                    boxWidth = 30;
                    boxHeight = 27;
                    break;
            }

            // The type check comes after the overlap, so other object types are tested with the
            // size left from an earlier object but never act.
            if (overlaps(this.player.x, this.player.y
                    , this.player.width, this.player.height, this.player.footDepth, this.player.heightOffset,
                    object[0], object[1], boxWidth, boxHeight, 4, 5)
                    && (object[2] == 3 || object[2] == 4)) {
                switch (object[2]) {
                    case 3:
                        switch (object[4]) {
                            case 0:
                                if (this.player.state == 10 || this.player.state == 20) {
                                    object[TileMap.stateSlot] = 1;
                                    object[4] = 1;
                                    break;
                                }
                                break;

                        }
                        break;

                }

                switch (object[2]) {
                    case 4:
                        switch (object[4]) {
                            case 0:
                                if (this.player.state == 10 || this.player.state == 20) {
                                    object[TileMap.stateSlot] = 1;
                                    object[4] = 1;
                                    break;
                                }
                                break;

                        }
                        break;

                }

                // An opened object (stateSlot 1) is collected when the 18×10 box at its top meets
                // the player. Health rises by 40 up to 100, so 70 becomes 100. stateSlot 2 marks
                // it used even when health was already full.
                if (object[TileMap.stateSlot] == 1) {
                    if (overlaps(this.player.x, this.player.y,
                            10, this.player.height, this.player.footDepth, this.player.heightOffset,
                            object[0] + 5, object[1] - 2, 18, 10, 4, 5)) {
                        if (this.player.currentHealth < 100) {
                            this.player.currentHealth = (short) (this.player.currentHealth + 40);
                            if (this.player.currentHealth >= 100) {
                                this.player.currentHealth = 100;
                            }

                        }

                        object[TileMap.stateSlot] = 2;
                    }


                }
            }
        }


    }

    /**
     * Returns the index of the first object of the given type whose box meets the sprite, or -1 if
     * none does. The box y depends on the player's direction, not the sprite's: direction 0 uses
     * object y + 3 and any other uses y - 2.
     */
    public int findCollidingIndex(GameObject sprite, int type) {
        for (int n = 0; n < this.level.objectList.length; n++) {
            short[] object = this.level.objectList[n];
            if (type == this.level.objectList[n][2]) {
                switch (object[2]) {
                    case 0:
                        // Type 0 objects use a 68 by 32 box starting 9 px right of the object x.
                        if (overlaps(sprite.x, sprite.y
                                , sprite.width, sprite.height, sprite.footDepth, sprite.heightOffset,
                                object[0] + 9, this.player.direction == 0 ? object[1] + 3 : object[1] - 2, 68, 32, 2, 5)) {
                            return n;
                        }


                        break;

                    case 1:
                        // Directions 0 and 1 use width 8, and 2 and 3 use 18. Any other direction
                        // reuses the width left in objectBoxWidth by an earlier call.
                        if (this.player.direction == 0) {
                            objectBoxWidth = 8;
                        } else if (this.player.direction == 1) {
                            objectBoxWidth = 8;
                        } else if (this.player.direction == 2) {
                            objectBoxWidth = 18;
                        } else if (this.player.direction == 3) {
                            objectBoxWidth = 18;
                        }

                        if (overlaps(sprite.x, sprite.y
                                , sprite.width, sprite.height, sprite.footDepth, sprite.heightOffset,
                                object[0] + 12, this.player.direction == 0 ? object[1] + 3 : object[1] - 2, objectBoxWidth, 32, 2, 5)) {
                            return n;
                        }


                        break;
                    case 3:
                    case 4:
                        // Opened pickups (stateSlot not 0) no longer count as colliding.
                        if (object[TileMap.stateSlot] == 0) {
                            if (overlaps(sprite.x, sprite.y
                                    , sprite.width, sprite.height, sprite.footDepth, sprite.heightOffset,
                                    object[0] + 4, this.player.direction == 0 ? object[1] + 3 : object[1] - 2, 28, 29, 2, 5)) {
                                return n;
                            }
                        }
                        break;

                    case 5:

                        // A type 5 object has object[5] steps, each a 5 by 5 box placed 8 px
                        // further left and 10 px lower. For example, an object at 200, 100 with 3
                        // steps tests boxes at 200,127, then 192,137, then 184,147. A hit counts
                        // only while directionSlot is 0.
                        for (int segment = 0; segment < object[5]; segment++) {
                            if (overlaps(sprite.x, sprite.y
                                    , 10, sprite.height, sprite.footDepth, sprite.heightOffset,
                                    object[0] - segment * 8, object[1] + segment * 10 + 27, 5, 5, 10, 0)) {


                                if (object[TileMap.directionSlot] == 0) {
                                    return n;
                                }


                            }


                        }


                        break;

                }

            }


        }


        return -1;
    }

    /**
     * Draws the combo count from image 26 as up to two digits and a trailing mark, which is region
     * 10 of the table. For example, 27 gives tens 2 at right minus 60 and ones 7 at right minus
     * 40. The tens digit is skipped below 10.
     */
    public void paintComboCount() {


        int[][] digits = new int[][]{new int[]{1, 1, 16, 12}, new int[]{18, 1, 15,
                15}, new int[]{34, 1, 18, 14}, new int[]{53, 1, 18, 16}, new int[]{72, 1,
                16, 14}, new int[]{66, 16, 18, 16}, new int[]{1, 14,
                14, 15}, new int[]{16, 17, 15, 16}, new int[]{32, 16,
                16, 13}, new int[]{49, 18, 16, 16}, new int[]{89, 4,
                19, 25}

        };

        // Counts of 100 or more wrap to 0, so the tens index stays within 0 to 9.
        if (this.player.comboCount >= 100) {
            this.player.comboCount = 0;
        }

        int tens = this.player.comboCount / 10;
        int ones = this.player.comboCount % 10;

        if (this.player.comboCount >= 10)
            GameGraphics.addImageInts(26, (TileMap.cameraX + GameScreen.SCREEN_WIDTH) - 60, (TileMap.cameraY + 102) + 10, digits[tens], 36, (byte) 0, 2000);

        GameGraphics.addImageInts(26, (TileMap.cameraX + GameScreen.SCREEN_WIDTH) - 40, (TileMap.cameraY + 102) + 10, digits[ones], 36, (byte) 0, 2000);
        GameGraphics.addImageInts(26, (TileMap.cameraX + GameScreen.SCREEN_WIDTH) - 20, (TileMap.cameraY + 102) + 15, digits[10], 36, (byte) 0, 2000);
    }


    public void updateCombo() {
        // Counts once per update that lands on an odd age from 3 to 15 after a landed hit
        // set comboPending. More than 10 other updates in a row reset the combo.
        if (this.player.state == 10 && (this.player.age == 3 || this.player.age == 5 || this.player.age == 7 || this.player.age == 9 || this.player.age == 11 || this.player.age == 13 || this.player.age == 15) && this.player.comboPending) {

            this.player.comboCount = this.player.comboCount + 1;
            this.player.comboIdle = 0;
        } else {
            // comboIdle is reset to 0 on each counted update, so the combo survives gaps of up to
            // 10 updates.
            this.player.comboIdle = this.player.comboIdle + 1;
            if (this.player.comboIdle > 10) {

                this.player.comboCount = 0;

            }

        }
    }


    /**
     * Errors, such as the store not existing yet, are printed and ignored.
     */
    private void deleteSave() {
        try {
            RecordStore.deleteRecordStore("save");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the store if it is missing. On failure saveStore keeps whatever value it had before.
     */
    private void openSave() {
        try {
            this.saveStore = RecordStore.openRecordStore("save", true);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("OPEN ERROR!");
        }
    }

    /**
     * Deletes and recreates the store so that the one record written gets record id 1 in a fresh
     * MIDP record store, the id loadGame reads. The record holds only the single byte levelIndex.
     * Exceptions from addRecord or closing pass to the caller.
     */
    public void saveGame() throws Exception {

        deleteSave();
        openSave();

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        dataOut.writeByte(levelIndex);

        byte[] record = byteOut.toByteArray();
        byteOut.close();
        dataOut.close();
        this.saveStore.addRecord(record, 0, record.length);
        this.saveStore.closeRecordStore();
    }

    /**
     * Reads the first byte of record 1 into levelIndex and returns true. On any failure, such as
     * no saved record, it prints the error, closes the store if it can, returns false and leaves
     * levelIndex as it was.
     */
    public boolean loadGame() {
        DataInputStream dataIn;
        ByteArrayInputStream byteIn;
        openSave();
        try {
            byteIn = new ByteArrayInputStream(this.saveStore.getRecord(1));
            dataIn = new DataInputStream(byteIn);
            levelIndex = dataIn.readByte();
            byteIn.close();
            dataIn.close();
            this.saveStore.closeRecordStore();


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("READ ERROR!");
            try {
                this.saveStore.closeRecordStore();
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
