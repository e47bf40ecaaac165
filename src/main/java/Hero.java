/*
 * Drives the player character: reading its sprite data, turning buffered key presses into state
 * changes, and stepping a per-tick state machine that moves, animates and draws the hero.
 * recordInput stores up to three keys, and each update calls processInput, which picks one of them
 * and calls setState. setState only writes the static nextState, and update applies it on its next
 * call, resetting age. Each state case then picks a spriteFrame, moves the hero either through
 * move or by changing x directly, and builds the frameX and frameY that render passes to
 * drawSprites. initLevel must run before the first update or render, because it loads the
 * rectangle table and role.bin that drawing indexes.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Fields such as state, age, x, y, width, height, direction, facingLeft, heightOffset and the
 * health values are inherited from GameObject.
 */
public final class Hero extends GameObject {

    public byte moveFlag;
    public byte actionFlag;

    public static final byte JUMP_FRAME_MAX = 6;
    public static final byte ATTACK_FRAME_MAX = 12;

    /**
     * The screen is static, so the constructor of the newest Hero replaces it for every instance.
     */
    public static GameScreen2 game;

    /**
     * Set by any direction key in recordInput and cleared by the attack, special and dash-attack
     * states.
     */
    public boolean cameraFollows = false;
    short[][] sourceRects;

    public static boolean paused = false;
    /**
     * These are static, so pending state changes are shared by every Hero instance, not kept per
     * object.
     */
    public static byte previousState, nextState;
    static byte btnFlag;

    public static final byte
            STATE_CROUCH = 30,
            STATE_THROW = 31,
            STATE_GRAB_HIT = 32,
            STATE_GRAB = 33;

    Vector events = new Vector();

    /**
     * Set when update detects health at or below zero.
     */
    static boolean playerDead = false;

    int tick;
    byte phase, spriteFrame, counter;
    /**
     * Draw position rebuilt on every update: it is reset to 0, then a state adds x and y plus any
     * nudges, and the frame offset is subtracted at the end.
     */
    int frameX, frameY;
    boolean comboPending;
    int comboCount;
    int comboIdle;
    boolean attacking;

    /**
     * Loaded from frameDims by loadFrameData. update subtracts offsetLeft when facing right and
     * offsetRight when facing left.
     */
    int offsetLeft;
    int offsetRight;
    /**
     * One two-byte pair per role.bin entry, read after all sprite parts.
     */
    public byte[][] collisionPairs;

    /**
     * One row per sprite frame, with five bytes per drawn part.
     */
    byte[][] roleData;
    /**
     * Number of attack-state frames to play. The fire key raises it from 2 to 7, then from 7 to
     * 17, while an attack is running with comboPending set.
     */
    short attackLength;
    byte specialDamage;

    /**
     * Only stores the screen. Sprite data stays null until initLevel.
     */
    public Hero(GameScreen2 env) {
        game = env;
        sourceRects = null;
    }

    /**
     * Reads a count byte, then four signed bytes per entry. The resource is looked up through the
     * class of the path string.
     */
    public byte[][] loadQuads(String path) {
        byte[][] result = null;
        DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
        try {
            result = new byte[dis.readByte()][4];
            for (int k = 0; k < result.length; ++k) {
                result[k][0] = dis.readByte();
                result[k][1] = dis.readByte();
                result[k][2] = dis.readByte();
                result[k][3] = dis.readByte();
            }
            dis.close();
        } catch (Exception ex) {
            // Any exception is printed, and the method returns null or a partly filled array.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * dashTimer limits a dash. cooldown counts down the updates left before takeHit can deal
     * damage again.
     */
    byte form, dashTimer, cooldown;

    /**
     * Resets the hero for a level. It builds the sprite tables, sets the stats and places the hero
     * by id.
     */
    public void initLevel(int id) {

        // Rectangles of four shorts, indexed by the first byte of each roleData part and passed
        // as-is to addImageShorts.
        sourceRects = new short[][]{
                {0, 0, 6, 5}, {6, 0, 8, 7}, {0, 5, 3, 9}, {3, 7, 9, 8}, {14, 0, 6, 4},
                {14, 4, 5, 4}, {12, 8, 5, 3}, {12, 11, 6, 3}, {20, 0, 12, 10}, {20, 10, 8, 2},
                {32, 0, 23, 10}, {0, 15, 8, 14}, {8, 15, 14, 14}, {22, 12, 18, 14}, {22, 26, 5, 1},
                {40, 9, 10, 12}, {40, 21, 8, 3}, {50, 14, 3, 6}, {55, 0, 12, 24}, {67, 0, 16, 25},
                {83, 0, 19, 28}, {102, 0, 25, 9}, {102, 9, 12, 17}, {127, 0, 16, 9}, {114, 9, 25, 12},
                {143, 0, 12, 21}, {0, 29, 13, 15}, {13, 29, 22, 14}, {35, 26, 20, 9}, {35, 35, 15, 9},
                {36, 44, 20, 12}, {55, 24, 9, 8}, {56, 32, 14, 20}, {56, 52, 13, 5}, {70, 25, 19, 9},
                {70, 35, 21, 14}, {91, 28, 33, 21}, {124, 21, 11, 18}, {135, 21, 17, 23}, {0, 44, 16, 13},
                {16, 43, 20, 14}, {29, 57, 4, 4}, {0, 57, 18, 5}, {0, 62, 11, 7}, {0, 69, 25, 15},
                {11, 62, 10, 7}, {21, 61, 14, 7}, {36, 56, 16, 6}, {35, 62, 11, 4}, {25, 68, 17, 20},
                {42, 66, 13, 8}, {53, 57, 15, 10}, {57, 67, 11, 10}, {69, 49, 20, 27}, {89, 49, 23, 27},
                {112, 49, 27, 27}, {139, 44, 14, 14}, {139, 58, 16, 10}, {0, 85, 3, 8}, {0, 93, 13, 6},
                {3, 85, 6, 5}, {3, 90, 7, 3}, {13, 84, 6, 11}, {13, 95, 12, 4}, {19, 84, 4, 5},
                {42, 78, 26, 14}, {38, 89, 4, 3}, {68, 76, 40, 12}, {109, 76, 30, 19}, {0, 99, 20, 9},
                {0, 108, 25, 9}, {0, 117, 11, 9}, {11, 117, 11, 9}, {25, 92, 7, 4}, {25, 96, 9, 27},
                {34, 92, 11, 12}, {45, 92, 16, 12}, {36, 104, 15, 6}, {34, 110, 10, 7}, {70, 88, 6, 9},
                {61, 92, 9, 12}, {51, 104, 16, 7}, {50, 110, 10, 6}, {67, 104, 9, 13}, {76, 88, 24, 18},
                {76, 106, 12, 9}, {88, 106, 8, 8}, {34, 117, 12, 9}, {117, 117, 3, 3}, {116, 106, 11, 11},
                {61, 126, 5, 5}, {152, 21, 10, 10}, {155, 83, 9, 18}, {155, 101, 12, 32}, {155, 43, 11, 14},
                {102, 132, 21, 4}, {139, 68, 11, 11}, {150, 68, 10, 15}, {113, 95, 13, 5}, {113, 100, 16, 6},
                {100, 95, 13, 7}, {100, 102, 9, 6}, {129, 95, 15, 26}, {68, 117, 33, 15}, {46, 117, 22, 3},
                {139, 79, 9, 10}, {144, 89, 11, 32}, {96, 108, 20, 13}, {103, 121, 24, 10}, {127, 121, 25, 17},
                {46, 120, 21, 4}, {37, 126, 24, 11}, {4, 131, 14, 6}, {0, 126, 23, 5}, {24, 126, 13, 3}
        };

        // drawSprites indexes this by spriteFrame, which reaches 52 in state 13. role.bin must
        // therefore hold at least 53 entries.
        roleData = loadCollisionData("role.bin");
        // The results are discarded. The calls are made for their effect before any drawing.
        GameGraphics.getImage(25);
        GameGraphics.getImage(3);
        GameGraphics.getImage(5);
        GameGraphics.getImage(27);
        GameGraphics.getImage(21);
        GameGraphics.getImage(22);
        GameGraphics.getImage(11);
        GameGraphics.getImage(16);
        GameGraphics.getImage(31);
        GameGraphics.getImage(19);

        // Setting both fields keeps the first update from seeing a pending change, so age stays 0.
        state = nextState = 9;
        age = 0;

        attackDamage = 1;
        comboPending = false;
        phase = 0;
        dashTimer = cooldown = 0;
        attackLength = 2;
        specialDamage = 10;
        footDepth = 4;
        heightOffset = 0;
        // An id outside 0..3 leaves x, y, form and fullHealth as they were, and currentHealth then
        // copies that old fullHealth.
        switch (id) {
            case 0:
                x = -10;
                y = 216;
                form = 1;
                fullHealth = 100;
                GameGraphics.getImage(0);
                break;
            case 1:
                x = -20;
                y = 192;
                form = 2;
                fullHealth = 100;
                GameGraphics.getImage(1);
                break;
            case 2:
                x = -20;
                y = 192;
                form = 3;
                fullHealth = 100;
                GameGraphics.getImage(2);
                break;
            case 3:
                x = -20;
                y = 192;
                form = 4;
                fullHealth = 100;
                break;
        }
        // currentHealth is the pool that takeHit and the state-13 special draw from. When it reaches
        // 0 or less, update() switches to state 7.
        currentHealth = fullHealth;
    }

    /**
     * Sends the states 15, 6 and 20 back to idle on the next update. Any other state is left
     * alone.
     */
    private void updateStandState() {
        if (state == 15 || state == 6 || state == 20) {
            setState((byte) 9);
        }
    }

    /**
     * Tries one step, but only on one axis per call. A nonzero dy moves y, and x changes only when
     * dy is 0. Any overlap with a category 0, 1, 3 or 4 object blocks the step and snaps the hero
     * to the grid instead.
     */
    public void move(int dx, int dy) {
        // Loads the width, height and draw offsets for the current frame before the collision
        // queries use them.
        loadFrameData(spriteFrame);

        // A result of -1 means no overlap with that category, as the checks below assume.
        int rockIndex = game.findCollidingIndex(this, 0);
        int treeIndex = game.findCollidingIndex(this, 1);
        int stickIndex = game.findCollidingIndex(this, 5);

        int arkIndex = game.findCollidingIndex(this, 3);
        int caskIndex = game.findCollidingIndex(this, 4);

        // The hit is taken even when the move is then blocked. takeHit's cooldown keeps
        // overlapping hits from charging every tick.
        if (stickIndex != -1) {
            takeHit(10);
        }


        // newX is only used to test the target spot. Vertical steps never add dx.
        if (rockIndex == -1 && treeIndex == -1 && arkIndex == -1 && caskIndex == -1) {
            int newX = x + dx;
            if (dy < 0) {
                if (!game.level.isBlockedUp(newX, y + dy, width, footDepth)) {
                    y += dy;
                }
            } else if (dy > 0) {
                if (!game.level.isBlockedDown(newX, y + dy, width, footDepth)) {
                    y += dy;
                }
            } else if (!game.level.isBlocked(newX, y + dy, width, footDepth)) {
                x += dx;

                // The camera scrolls by the same dx as the hero, except during an attack, where
                // its steps move only the hero.
                if (state != 10) {
                    game.level.cameraX += dx;
                }
            }
        } else {
            // Snap back onto the 24-pixel grid after a collision
            if (direction == 0) {
                // For example, y = 200 becomes 192 + 11 = 203 when facing up, or 196 when facing
                // down. x = 50 becomes 52 or 60.
                y = (y / 24) * 24 + 11;
            } else if (direction == 1) {
                y = (y / 24) * 24 + 4;
            } else {
                x = (x / 24) * 24 + (facingLeft ? 4 : 12);
            }
        }

        // Keeps x within 0 to worldWidth - width, but only while the screen is in the game state.
        if (GameScreen.currentState == GameScreen.STATE_GAME) {
            x = (short) Math.max(0, x);
            x = (short) Math.min(x, game.level.worldWidth - width);
        }

    }

    /**
     * Draws the sprite raised by heightOffset, then a ground shadow at the unraised position.
     */
    public void render() {
        drawSprites(frameX, frameY + heightOffset, spriteFrame, facingLeft, frameY);

        // The shadow is dropped after the sixth tick of the death state.
        if (state != 7 || age <= 5) {
            GameGraphics.addFilledOval(frameX, frameY, width, footDepth, heightOffset);
        }
    }

    /**
     * Runs once per tick. It handles input, applies any pending state, updates the timers and runs
     * the current state's case.
     */
    public void update() {
        // The step arrays are rebuilt by each state that uses them, so a state never sees the
        // previous tick's arrays.
        animFrames = null;
        rightSteps = null;
        leftSteps = null;
        hopSteps = null;

        processInput();

        // A change requested during the previous tick, or by processInput just now, takes effect
        // here, and age restarts at 0.
        if (nextState != state) {
            age = 0;
            state = nextState;
            if (state == 4) {
                dashTimer = 20;
            }
        }

        // States add to these from zero, so stale values never carry over.
        frameX = frameY = 0;

        if (cooldown > 0) {
            --cooldown;
        }

        if (GameScreen.currentState == GameScreen.STATE_GAME) {

            // Walking only continues while GameScreen.keyLocked is set.
            if (!GameScreen.keyLocked && state == 21) {
                setState((byte) 9);
            }

            // dashTimer is set to 20 on entry to state 4, so a dash ends after at most 20 ticks, but
            // only while the screen is in state 7.
            if (--dashTimer <= 0 && state == 4) {
                setState((byte) 9);
            }
        }

        // setState only queues state 7. The current state's case still runs this tick, and the
        // death animation starts on the next update.
        if (state != 7 && currentHealth <= 0) {
            playerDead = true;
            currentHealth = 0;
            setState((byte) 7);
        }

        switch (state) {
            // Dash: a six-frame loop. It moves 12 pixels per tick toward the facing side, plus 3
            // vertically if UP or DOWN was pressed during the dash.
            case 4:
                heightOffset = 0;
                animFrames = new byte[]{22, 24, 23, 21, 19, 20};
                spriteFrame = animFrames[age];

                if (direction == 0) {
                    move(0, -3);
                } else if (direction == 1) {
                    move(0, 3);
                }

                if (facingLeft) {
                    move(-12, 0);
                } else {
                    move(12, 0);
                }

                frameX += x;
                frameY += y;
                // The loop wraps. The dash ends only through dashTimer or a key, never by reaching
                // the end of the animation.
                if (++age >= animFrames.length) {
                    age = 0;
                }
                break;

            // Death: x and heightOffset change directly, without walls or clamping. After the
            // seventh frame the screen starts closing its curtains.
            case 7:
                animFrames = new byte[]{10, 10, 10, 10, 10, 10, 11};
                spriteFrame = animFrames[age];
                byte[] deadDx = new byte[]{-17, -8, -3, -6, -4, -2, -1};
                byte[] deadDx2 = new byte[]{15, 8, -7, 8, 0, 6, 4};
                // Over the seven frames used, the vertical offsets sum to 0 (-10 + 8 + 2), so
                // heightOffset ends where it began.
                byte[] deadDy = new byte[]{0, -10, 8, 2, 0, 0, 0, 1};

                if (!facingLeft) {
                    x += deadDx[age];
                } else {
                    x += deadDx2[age];
                }

                heightOffset += deadDy[age];

                if (++age >= animFrames.length) {
                    currentHealth = 0;
                    GameScreen.setState(GameScreen.STATE_CURTAINS_CLOSE);
                }

                frameX += x;
                frameY += y;
                break;

            // Idle: a six-frame loop of two sprites.
            case 9:
                animFrames = new byte[]{0, 0, 0, 1, 1, 1};
                spriteFrame = animFrames[age];

                if (++age >= animFrames.length) {
                    age = 0;
                }
                // A zero step still runs the hazard and overlap checks, so standing on a category
                // 5 object keeps causing hits.
                move(0, 0);
                frameX += x;
                frameY += y;
                break;

            // Combo attack. Steps go through move, so walls stop them, but the camera does not
            // follow.
            case 10:
                cameraFollows = false;
                // All four arrays have 17 entries. attackLength (2, 7 or 17) decides how many are
                // played, so it must not exceed 17.
                animFrames = new byte[]{13, 34, 35, 15, 16, 36, 15, 36, 37, 38, 3, 17, 39, 40, 18, 9, 0};
                rightSteps = new byte[]{3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 6, 3, 3, 5, 0};
                leftSteps = new byte[]{-6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -3, -6, -3, -3, -5, 0};
                hopSteps = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -4, -6, -1, 11, 0, 0};

                spriteFrame = animFrames[age];

                if (facingLeft) {
                    move(leftSteps[age], 0);
                } else {
                    move(rightSteps[age], 0);
                }

                // This is the same as adding to zero, because frameX and frameY were just cleared.
                frameX = x;
                frameY = y;

                // The first eleven height steps are 0, so short combos never leave the ground. The
                // full sequence sums to 0 (-4 - 6 - 1 + 11).
                heightOffset += hopSteps[age];

                age++;
                if (age >= attackLength) {
                    // Fixed x corrections when a short combo stops early. attackLength is reset so
                    // the next attack starts short again.
                    if (attackLength == 2) {
                        if (facingLeft) {
                            x += 6;
                        } else {
                            x -= 3;
                        }
                    }
                    if (attackLength == 7) {
                        if (facingLeft) {
                            x += 1;
                        } else {
                            x -= 2;
                        }
                    }
                    setState((byte) 9);
                    attackLength = 2;
                    comboPending = false;
                }
                break;

            // Special attack, 25 frames, drawn over a filled rectangle around the hero. Steps
            // change x directly.
            case 13:
                cameraFollows = false;
                animFrames = new byte[]{33, 33, 33, 33, 33, 33, 33, 44, 45, 46, 47, 48, 49, 44, 45, 46, 47, 48, 49, 44, 45, 50, 51, 52, 0};

                GameGraphics.addFilledRect((byte) 1, x - 176, y + 176, 476, 380, true, 36, 0, 100);
                // Over all 25 frames the offsets sum to -5 facing right and +1 facing left, so the
                // hero ends almost where it started.
                byte[] atk3Dx = new byte[]{0, 0, 0, 0, 0, 0, 0, -11, -8, 6, 6, 1, -5, 0, -8, 6, 6, 1, -5, 0, -8, -9, -63, 12, 74};
                byte[] atk3Dx2 = new byte[]{0, 0, 0, 0, 0, 0, 0, -18, -3, 2, 3, 0, -4, 2, -3, 2, 3, 0, -4, 2, -3, -19, -27, -21, 89};
                if (facingLeft) {
                    x += atk3Dx2[age];
                } else {
                    x += atk3Dx[age];
                }
                spriteFrame = animFrames[age];

                // The effects are spawned on the first tick and on the fifth. age is compared
                // before it is incremented.
                if (age == 0) {
                    game.addAnimation(x + (facingLeft ? -19 : -25), y, 5, 0);
                    game.addAnimation(x + (facingLeft ? 22 : 18), y, 5, 1);
                }
                if (age == 4) {
                    game.addAnimation(x + (facingLeft ? 5 : 0), y - 48, 6, 0);
                }

                if (++age >= animFrames.length) {
                    setState((byte) 9);
                }
                frameX += x;
                frameY += y;
                break;

            // Knockback: six ticks, moving away from the facing side.
            case 17:
                // Knockback after takeHit. A raised heightOffset drops by 10 per tick and is clamped
                // to 0, which returns the sprite to the ground.
                spriteFrame = 8;
                if (heightOffset != 0) {
                    heightOffset += 10;
                }
                if (heightOffset >= 0) {
                    heightOffset = 0;
                }
                // With age running from 0 to 5, the steps are 6, 5, 4, 3, 2 and 1, a push of 21
                // pixels unless walls block it.
                if (facingLeft) {
                    move(6 - age, 0);
                } else {
                    move(-(6 - age), 0);
                }

                if (++age > 5) {
                    setState((byte) 9);
                }
                frameX += x;
                frameY += y;
                break;

            // Dash attack, entered when fire is pressed during a dash. It sets the screen's
            // frameCount to 8 on each tick it runs.
            case 20:
                game.frameCount = 8;

                animFrames = new byte[]{17, 39, 40, 18, 9, 0};
                spriteFrame = animFrames[age];

                if (!facingLeft) {
                    rightSteps = new byte[]{3, 6, 3, 3, 5, 0};
                    move(rightSteps[age], 0);
                } else {
                    leftSteps = new byte[]{-3, -6, -3, -3, -5, 0};
                    move(leftSteps[age], 0);
                }

                // The heights sum to 0 (-6 - 8 - 2 + 16), so the hop lands on the ground. The side
                // steps total 20 pixels.
                hopSteps = new byte[]{-6, -8, -2, 16, 0, 0};

                heightOffset += hopSteps[age];

                cameraFollows = false;
                frameX += x;
                frameY += y;

                ++age;
                if (age >= animFrames.length) {
                    setState((byte) 9);
                }
                break;

            // Walk: an eight-frame loop in the current direction, which persists until a key or
            // stopWalking ends it.
            case 21:
                heightOffset = 0;
                animFrames = new byte[]{4, 4, 7, 7, 5, 5, 6, 6};
                spriteFrame = animFrames[age];
                // The hero steps 6 pixels on even ages only, so one cycle covers 24 pixels, an
                // average of 3 per tick.
                int step = (age % 2 == 0 ? 6 : 0);

                if (direction == 0) {
                    move(0, -step);
                } else if (direction == 1) {
                    move(0, step);
                } else if (direction == 2) {
                    move(-step, 0);
                    // These nudges change only where the sprite is drawn, not x.
                    byte[] leftNudge = new byte[]{-1, -1, -1, -1, 0, 0, -2, -2};
                    frameX += leftNudge[age];
                } else {
                    move(step, 0);
                    byte[] rightNudge = new byte[]{1, 1, 1, 1, 0, 0, 2, 2};
                    frameX += rightNudge[age];
                }

                frameX += x;
                frameY += y;

                if (++age >= animFrames.length) {
                    age = 0;
                }
                break;

            // Eleven-frame move that ends in idle. It spawns an effect toward the facing side.
            case STATE_CROUCH:
                animFrames = new byte[]{2, 10, 10, 10, 10, 10, 10, 11, 12, 9, 0};
                spriteFrame = animFrames[age];

                // x and heightOffset are changed directly, without move, so walls and the clamp are
                // not checked here.
                byte[] crouchDx = new byte[]{0, -17, -8, -3, -6, -4, -2, -1, -3, 3, -2};
                byte[] crouchDx2 = new byte[]{0, 15, 8, -7, 8, 0, 6, 4, 5, 3, 1};
                byte[] crouchDy = new byte[]{0, -10, 8, 2, 0, 0, 0, 1, 2, -3, 0};
                if (!facingLeft) {
                    x += crouchDx[age];
                } else {
                    x += crouchDx2[age];
                }
                heightOffset += crouchDy[age];
                if (++age >= animFrames.length) {
                    setState((byte) 9);

                }
                // age has already been incremented, so this fires on the tick that shows the third
                // frame.
                if (age == 3) {
                    game.addAnimation(x + (facingLeft ? -29 : 16), y, 4, facingLeft ? 1 : 0);
                }
                frameX += x;
                frameY += y;
                break;

            // Eight frames that turn the hero around. The offset arrays are all zero, so x does
            // not change.
            case STATE_THROW:
                animFrames = new byte[]{26, 26, 27, 27, 27, 28, 28, 0};
                spriteFrame = animFrames[age];
                byte[] hurtDx = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                byte[] hurtDx2 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                // Turn around halfway through the animation
                if (age == 2) {
                    if (facingLeft) {
                        facingLeft = false;
                    } else {
                        facingLeft = true;
                    }
                }
                if (!facingLeft) {
                    x += hurtDx[age];
                } else {
                    x += hurtDx2[age];
                }
                if (++age >= animFrames.length) {
                    setState((byte) 9);
                }
                frameX += x;
                frameY += y;
                break;

            // Twelve frames, with an effect spawned on the ticks after the second and the sixth
            // increment. The offset arrays are all zero.
            case STATE_GRAB_HIT:
                animFrames = new byte[]{29, 30, 30, 29, 30, 30, 30, 31, 32, 31, 31, 0};
                byte[] fallDx = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                byte[] fallDx2 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                if (facingLeft) {
                    x += fallDx2[age];
                } else {
                    x += fallDx[age];
                }
                spriteFrame = animFrames[age];

                if (++age >= animFrames.length) {
                    setState((byte) 9);
                }
                if (age == 2 || age == 6) {
                    game.addAnimation(x, y - 9, 7, facingLeft ? 1 : 0);
                }
                frameX += x;
                frameY += y;
                break;

            // Eleven frames of one sprite. Fire during it switches to STATE_GRAB_HIT, and a side
            // key switches to STATE_THROW.
            case STATE_GRAB:
                animFrames = new byte[]{26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 0};
                byte[] blockDx = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                // When facing left, the -6 on the first frame is undone by the +6 on the last, for
                // a net shift of zero.
                byte[] blockDx2 = new byte[]{-6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6};
                if (facingLeft) {
                    x += blockDx2[age];
                } else {
                    x += blockDx[age];
                }
                spriteFrame = animFrames[age];
                frameX += x;
                frameY += y;
                if (++age >= animFrames.length) {
                    setState((byte) 9);
                }
                break;
            default:
                break;
        }

        // The horizontal draw offset comes from loadFrameData. facingLeft selects which of its two
        // values applies.
        frameX += facingLeft ? -offsetRight : -offsetLeft;
    }

    /**
     * Keys in the order they were pressed. Slots that have not been filled hold 0.
     */
    static int[] inputHistory = new int[3];
    static byte inputCount;
    /**
     * Counts the updates since the last recorded key. recordInput resets it.
     */
    static byte btnDelay;

    /**
     * Empties the key buffer so that the next press starts a new sequence.
     */
    public void clearInputHistory() {

        inputHistory[0] = inputHistory[1] = inputHistory[2] = 0;
        inputCount = btnDelay = 0;
    }

    /**
     * Picks the newest filled slot. A third press is checked first, then a second, then a first.
     * Only the newest slot acts.
     */
    public void processInput() {
        // On the fifth update without a new key, the buffer is cleared. A double tap therefore
        // needs its second press within four updates of the first.
        if (++btnDelay > 4) {
            clearInputHistory();
        }

        // A third key only matters if it is fire. Any other key there does nothing.
        if (inputHistory[2] != 0) {
            switch (inputHistory[2]) {
                case GameScreen.KEY_FIRE:
                case GameScreen.KEY_5:
                    if (state == STATE_GRAB) {
                        setState(STATE_GRAB_HIT);
                    }
                    if (state == 9) {
                        setState((byte) 10);
                        break;
                    }
                    // comboPending must be set for the attack to grow: 2 frames become 7, and 7
                    // become 17.
                    if (state != 10 || !comboPending) break;
                    if (attackLength == 2) {
                        attackLength = 7;
                        break;
                    }
                    if (attackLength != 7) break;
                    attackLength = 17;
                    break;
            }
        } else if (inputHistory[1] != 0) {
            // This branch has no btnDelay check, so it acts again on every update until the buffer
            // clears.
            switch (inputHistory[1]) {
                case GameScreen.KEY_FIRE:
                case GameScreen.KEY_5:
                    if (state == STATE_GRAB) {
                        setState(STATE_GRAB_HIT);
                    }
                    if (state == 9) {
                        setState((byte) 10);
                        break;
                    }
                    if (state != 10 || !comboPending) break;
                    if (attackLength == 2) {
                        attackLength = 7;
                        break;
                    }
                    if (attackLength != 7) break;
                    attackLength = 17;
                    break;
                // The first vertical key sets the dash side from facing. Two equal presses then
                // start a dash.
                case GameScreen.KEY_DOWN:
                case GameScreen.KEY_UP:
                case GameScreen.KEY_2:
                case GameScreen.KEY_8:
                    if (facingLeft) {
                        direction = 2;
                    } else {
                        direction = 3;
                    }
                    if (inputHistory[0] != inputHistory[1]) break;
                    setState((byte) 4);
                    clearInputHistory();
                    break;
                case GameScreen.KEY_RIGHT:
                case GameScreen.KEY_6:
                    // Tapping the same side twice starts a dash that way, unless the hero is being
                    // hit or throwing. The return skips the rest of processInput.
                    if (inputHistory[0] == inputHistory[1] && state != STATE_GRAB_HIT && state != STATE_THROW) {
                        facingLeft = false;
                        direction = 3;
                        setState((byte) 4);
                        clearInputHistory();
                        return;
                    }
                    // Pressing the opposite side during a dash stops it.
                    if (state != 4 || !facingLeft) break;
                    setState((byte) 9);
                    break;
                case GameScreen.KEY_LEFT:
                case GameScreen.KEY_4:
                    if (inputHistory[0] == inputHistory[1] && state != STATE_GRAB_HIT && state != STATE_THROW) {
                        facingLeft = true;
                        direction = 2;
                        setState((byte) 4);
                        clearInputHistory();
                        return;
                    }
                    if (state != 4 || facingLeft) break;
                    setState((byte) 9);
                    break;
            }
        } else if (inputHistory[0] != 0 && btnDelay == 1) {
            // A lone first key acts only on the first update after it was recorded.
            switch (inputHistory[0]) {
                case GameScreen.KEY_FIRE:
                case GameScreen.KEY_5:
                    if (state == STATE_GRAB) {
                        setState(STATE_GRAB_HIT);
                    }
                    if (state == 9) {
                        setState((byte) 10);
                        break;
                    }
                    if (state == 4) {
                        setState((byte) 20);
                        break;
                    }
                    if (state != 10 || !comboPending) break;
                    if (attackLength == 2) {
                        attackLength = 7;
                        break;
                    }
                    if (attackLength != 7) break;
                    attackLength = 17;
                    break;
                case GameScreen.KEY_DOWN:
                case GameScreen.KEY_8:
                    // && binds tighter than ||, so this starts a walk from idle or turns an
                    // existing walk, but repeating the same direction does nothing.
                    if (state == 9 || state == 21 && direction != 1) {
                        direction = 1;
                        setState((byte) 21);
                        break;
                    }
                    // During a dash, this only adds vertical drift through the direction field.
                    if (state != 4) break;
                    direction = 1;
                    break;
                case GameScreen.KEY_0:
                    // Requiring more than 20 means the special can never drop currentHealth below 1,
                    // e.g. 21 becomes 1.
                    if (state != 13 && state != 10 && state != 20 && currentHealth > 20) {
                        setState((byte) 13);
                        currentHealth -= 20;
                    }
                    break;
                case GameScreen.KEY_UP:
                case GameScreen.KEY_2:
                    if (state == 9 || state == 21 && direction != 0) {
                        direction = 0;
                        setState((byte) 21);
                        break;
                    }
                    if (state != 4) break;
                    direction = 0;
                    break;
                case GameScreen.KEY_LEFT:
                case GameScreen.KEY_4:
                    if (state == 9 || state == 21 && direction != 2) {
                        facingLeft = true;
                        direction = 2;
                        setState((byte) 21);
                        break;
                    }
                    // A side key against the dash direction stops the dash. During a grab it
                    // starts a throw instead.
                    if (state == 4 && !facingLeft) {
                        setState((byte) 9);
                        break;
                    }
                    if (state != STATE_GRAB) break;
                    setState(STATE_THROW);
                    break;
                case GameScreen.KEY_RIGHT:
                case GameScreen.KEY_6:
                    if (state == 9 || state == 21 && direction != 3) {
                        facingLeft = false;
                        direction = 3;
                        setState((byte) 21);
                        break;
                    }
                    if (state == 4 && facingLeft) {
                        setState((byte) 9);
                        break;
                    }
                    if (state != STATE_GRAB) break;
                    setState(STATE_THROW);
            }
        }
    }


    /**
     * Any direction key sets cameraFollows, even when the history is already full.
     */
    public void recordInput(int key) {
        switch (key) {
            case GameScreen.KEY_4:
            case GameScreen.KEY_6:
            case GameScreen.KEY_8:
            case GameScreen.KEY_UP:
            case GameScreen.KEY_RIGHT:
            case GameScreen.KEY_DOWN:
            case GameScreen.KEY_LEFT:
            case GameScreen.KEY_2:
                cameraFollows = true;
                break;
        }
        // After three keys, further presses are ignored until the buffer is cleared.
        if (inputCount >= 3) {
            return;
        }
        // Storing a key restarts the timeout, so each new press extends the window.
        inputHistory[inputCount++] = key;
        btnDelay = 0;
    }

    /**
     * Returns a walking hero to idle. Any other state is left unchanged.
     */
    public void stopWalking() {
        if (state == 21) {
            setState((byte) 9);
        }
    }

    /**
     * Takes its index from the current spriteFrame field. The table has 53 rows, which covers
     * frames 0 through 52.
     */
    public void loadFrameData(int idx) {
        int[][] frameDims = new int[][]{
                {10, 5, 0, 0}, {10, 5, -1, 0}, {10, 8, -2, 0}, {6, 3, -7, 0}, {12, 5, 1, 0},
                {5, 7, 0, 1}, {5, 1, 2, 0}, {4, 0, 2, 0}, {14, 8, -2, 0}, {10, 4, -9, 0},
                {10, 12, -12, 0}, {15, 14, -21, 0}, {12, 13, -14, 3}, {8, 11, -3, 0}, {12, 3, -3, 0},
                {17, 2, -5, 0}, {10, 24, -8, 0}, {11, 5, -6, 0}, {6, 14, 2, 0}, {14, 4, -2, 0},
                {11, 5, -3, 0}, {7, 0, -4, 0}, {6, 5, -4, 0}, {13, 3, -4, 0}, {14, 6, -2, 0},
                {8, 2, 0, 0}, {14, 6, -2, 0}, {6, 7, -1, 0}, {6, 11, -3, 0}, {8, 6, -3, 0},
                {8, 11, -3, 0}, {6, 8, -3, 0}, {6, 15, -4, 0}, {6, 6, 7, 0}, {12, 17, -1, 0},
                {12, 21, -1, 0}, {26, 9, -8, 0}, {9, 9, -7, 0}, {6, 15, -7, 0}, {5, 24, 16, 0},
                {5, 28, 16, 0}, {8, 12, -3, 0}, {8, 13, -3, 0}, {8, 6, 3, 0}, {17, 24, 16, 0},
                {25, 27, 26, 0}, {19, 25, 33, 0}, {13, 22, 37, 0}, {12, 22, 30, 0}, {17, 26, 32, 0},
                {34, 31, 23, 0}, {58, 5, 7, 0}, {55, 5, 7, 0}
        };
        // States that never call move keep the offsets from the last frame that did.
        offsetLeft = frameDims[spriteFrame][0];
        offsetRight = frameDims[spriteFrame][1];
        // The collision box is always 25 by 33, whatever the frame.
        width = 25;
        height = 33;
    }

    /**
     * For each part of the frame, draws one rectangle of image 19. The mirrored x column is used
     * when the sprite is flipped.
     */
    public void drawSprites(int x, int y, int spriteIndex, boolean flip, int offsetY) {
        // loadCollisionData sizes each row as a multiple of five, so the loop reads whole parts.
        int dataLen = roleData[spriteIndex].length;

        // Each sprite part is 5 bytes: rect index, x, y, mirrored x, unused
        for (int i = 0; i < dataLen; i += 5) {
            GameGraphics.addImageShorts(19,
                    x + roleData[spriteIndex][i + (flip ? 3 : 1)],
                    y + roleData[spriteIndex][i + 2],
                    sourceRects[roleData[spriteIndex][i]], 36, flip ? (byte) 1 : (byte) 0, y);
        }
    }

    /**
     * previousState records the state at the time of the call. The new state waits in nextState
     * until the next update.
     */
    public void setState(byte nextState) {
        previousState = state;
        Hero.nextState = nextState;
    }

    /**
     * Deals damage and starts knockback, then blocks further damage for 12 updates.
     */
    public void takeHit(int damage) {
        if (cooldown == 0) {
            currentHealth -= damage;
            cooldown = 12;
            setState((byte) 17);
            // The hit effect is placed near the hero's centre. With width 25 and height 33, that
            // is x + 7 and y - 16.
            game.addAnimation(x + width / 2 - 5, y - height / 2, 2, facingLeft ? 0 : 1);
        }
    }

    /**
     * Reads role.bin as a count byte, then for each entry a part count followed by five bytes per
     * part, then one byte pair per entry.
     */
    public byte[][] loadCollisionData(String path) {
        byte[][] data = null;
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(path));
        try {
            // readByte is signed, so any count above 127 is negative and the array creation
            // throws.
            data = new byte[dis.readByte()][];

            for (int k = 0; k < data.length; ++k) {
                // A part count of 0 gives an empty row, which draws nothing.
                data[k] = new byte[dis.readByte() * 5];

                for (int m = 0; m < data[k].length; ++m) {
                    data[k][m] = dis.readByte();
                }
            }

            this.collisionPairs = new byte[data.length][2];

            for (int j = 0; j < this.collisionPairs.length; ++j) {
                this.collisionPairs[j][0] = dis.readByte();
                this.collisionPairs[j][1] = dis.readByte();
            }

            dis.close();

        } catch (IOException ioException) {
            // Only IOException is caught, and the arrays may then be partly filled.
            ioException.printStackTrace();
        }

        return data;
    }
}
