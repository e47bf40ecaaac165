public final class Creature extends GameObject {
	
	/** Reference to the active game instance. Populated by the first constructed
	 * Creature object. */
	static GameScreen2 game;
	
	byte hitDelay;
	
	/** Number of frames the Creature stays in state 24 before switching to
	 * state 10. */
	byte frameLimit;
	
	/** Flag specifying if the Creature should be drawn and updated. */
	boolean active;
	
	/** Flag specifying if the Creature's health bar should be drawn; defaults to
	 * false. */
	boolean showHealth;
	
	/*** Creature states. */
	
	/** State in which the creature is knocked back and turns around. */
	public static final byte STATE_SPIN = 40;
	
	/** State in which the creature is held by the player on a still frame before
	 * approaching again. */
	public static final byte STATE_HELD = 41;
	
	/** State in which the creature is knocked back without turning around. */
	public static final byte STATE_HIT	= 42;
	
	/** Sprite tile data, one set per creature type. */
	static short[][][] tileSets = new short[12][][];
	
	/** Frame counter used to alternate the cultist's drawing offset. */
	int tick;
	
	/** Per-state step tables: x steps each way, and the height steps added to heightOffset. */
	byte[] moveSteps, moveStepsAlt, heightSteps;
	
	
	/**
	 * <b>Description</b> Constructor method
	 * */
	public Creature(GameScreen2 game) {
		// game is static and only set while null. The first non-null GameScreen2 passed in stays
		// in use for every later Creature.
		if (this.game == null) {
			this.game = game;
		}
	}
	
	
	/**
	 * <b>Description</b> Loads the images and the tile data for creatures of the type indicated.
	 * @param type The type of Creature to load.
	 */
	public static void loadTiles(int type) {
		// Images are requested on every call, but a type's tile table is built only on the first
		// call. Types other than 0 to 2 load nothing, leaving tileSets null for them.
		switch (type) {
		
		case 0:
			// Load all images used by the 'goon'
			GameGraphics.getImage(6);
			GameGraphics.getTransformedImage(6, 1); // Mirrored
			if (tileSets[type] == null) {
				tileSets[type] = new short[][]{
						{0, 0, 13, 6}, 
						{0, 6, 13, 23}, 
						{13, 0, 17, 22},
						{30, 0, 12, 23},
						{42, 0, 22, 22},
						{64, 0, 25, 22},
						{13, 24, 17, 5},
						{0, 29, 30, 18},
						{30, 23, 29, 26},
						{59, 22, 31, 29},
						{0, 47, 22, 39},
						{22, 51, 43, 16},
						{22, 67, 19, 24},
						{41, 67, 18, 15},
						{41, 82, 15, 13},
						{0, 86, 15, 15},
						{15, 91, 18, 14},
						{33, 94, 7, 8},
						{40, 95, 2, 3},
						{65, 51, 15, 16},
						{59, 67, 11, 7},
						{59, 74, 27, 19},
						{57, 93, 21, 15},
						{78, 93, 23, 20},
						{80, 51, 10, 13},
						{80, 64, 11, 6},
						{70, 69, 12, 5},
						{86, 70, 10, 14},
						{43, 95, 10, 8},
						{43, 103, 14, 3},
						{55, 109, 23, 3},
						{0, 105, 24, 14},
						{24, 106, 31, 10},
						{24, 116, 12, 7},
						{36, 116, 10, 6},
						{46, 112, 30, 10}										
					};
				}
			break;
			
		case 1:
			// Load all images used by the 'soldier'
			GameGraphics.getImage(7);
			GameGraphics.getTransformedImage(7, 1); // Mirrored
			if (tileSets[type] == null) {
				tileSets[type] = new short[][]{
					{0, 0, 6, 6},
					{0, 6, 8, 11},
					{0, 17, 3, 2},
					{8, 0, 10, 13},
					{8, 13, 17, 9},
					{0, 22, 12, 12},
					{12, 22, 10, 12},
					{18, 0, 14, 13},
					{25, 13, 14, 9},
					{22, 22, 12, 14},
					{32, 0, 17, 13},
					{39, 13, 12, 9},
					{34, 22, 11, 12},
					{45, 22, 9, 12},
					{49, 0, 12, 13},
					{51, 13, 12, 9},
					{54, 22, 15, 14},
					{0, 34, 16, 13},
					{0, 47, 22, 9},
					{0, 56, 17, 11},
					{17, 56, 8, 11},
					{22, 36, 25, 13},
					{22, 49, 20, 7},
					{25, 56, 16, 13},
					{41, 56, 11, 13},
					{47, 36, 19, 13},
					{42, 49, 23, 7},
					{52, 56, 21, 14},
					{0, 69, 42, 15},
					{42, 70, 21, 15},
					{0, 84, 26, 24},
					{26, 85, 24, 23},
					{50, 85, 21, 26},
					{63, 77, 8, 8},
					{64, 70, 10, 7},
					{28, 108, 22, 1}						
				};
			}
			break;
			
		case 2:
			// Load all images used by the 'cultist'
			GameGraphics.getImage(8);
			GameGraphics.getTransformedImage(8, 1); // Mirrored
			if (tileSets[type] == null) {
				tileSets[type] = new short[][]{
					{0, 0, 6, 6},
					{6, 0, 4, 7},
					{0, 11, 30, 28},
					{30, 11, 30, 27},
					{0, 43, 15, 10},
					{10, 39, 16, 14},
					{1, 53, 25, 26},
					{26, 38, 35, 30},
					{60, 0, 12, 30},
					{61, 51, 10, 27},
					{61, 30, 11, 21},
					{10, 0, 31, 11}											
				};
			}
			break;
		
		default:						
			return;
			
		}
	}

	
	/**
	 * <b>Description</b> Overrides the height/width properties of the Creature object.
	 * @param frame The frame that represents this Creature.
	 * */
	public void setSize(int frame) {
		// type selects the kind of creature. A frame not listed for that type leaves width and
		// height as they were.
		switch (this.type) {
		
		case 0:
			// 'Goon' frames
			switch (frame) {
			case 0:
				width = 30;
				height = 37;
				break;
				
			case 1:
				width = 33;
				height = 39;
				break;
			
			case 2:
				width = 30;
				height = 56;
				break;
				
			case 3:
				width = 24;
				height = 35;
				break;
			
			case 4:
				width = 37;
				height = 27;
				break;
		
			case 5:
				width = 29;
				height = 31;
				break;
				
			case 6:
				width = 43;
				height = 16;
				break;
			
			case 7:
				width = 38;
				height = 30;
				break;
				
			case 8:
				width = 59;
				height = 34;
				break;
				
			case 9:
				width = 60;
				height = 33;
				break;
				
			case 10:
				width = 30;
				height = 38;
				break;
				
			case 11:
				width = 30;
				height = 37;
				break;
				
			case 12:
				width = 30;
				height = 38;
				break;
				
			case 13:
				width = 30;
				height = 37;
				break;
				
			}
			break;
			
		case 1:
			// 'Soldier' frames
			switch (frame) {
			case 0:
				width = 39;
				height = 39;
				break;
				
			case 1:
				width = 35;
				height = 41;
				break;
			
			case 2:
				width = 39;
				height = 39;
				break;
				
			case 3:
				width = 34;
				height = 41;
				break;
			
			case 4:
				width = 42;
				height = 38;
				break;
		
			case 5:
				width = 37;
				height = 49;
				break;
				
			case 6:
				width = 28;
				height = 36;
				break;
			
			case 7:
				width = 32;
				height = 34;
				break;
				
			case 8:
				width = 26;
				height = 39;
				break;
				
			case 9:
				width = 42;
				height = 15;
				break;
				
			case 10:
				width = 32;
				height = 7;
				break;
				
			}
			break;
			
		case 2:
			// 'Cultist' frames
			switch (frame) {
			case 0:
				width = 34;
				height = 32;
				break;
				
			case 1:
				width = 34;
				height = 31;
				break;
			
			case 2:
				width = 29;
				height = 40;
				break;
				
			case 3:
				width = 31;
				height = 11;
				break;
			
			case 4:
				width = 35;
				height = 31;
				break;
		
			case 5:
				width = 12;
				height = 30;
				break;
				
			case 6:
				width = 10;
				height = 27;
				break;
			
			case 7:
				width = 11;
				height = 21;
				break;
				
			}
			break;
			
		default:
			return;
		}
	}
	
	
	public void init(short[] createData) {
		this.type = (byte) createData[0];
		if (createData[1] == 0) {
			facingLeft = true;
			// createData[1] == 0 spawns just past the right edge of the view, any other value 40
			// px left of it. facingLeft follows the side chosen.
			x = TileMap.cameraX + TileMap.viewWidth;
		} else {
			facingLeft = false;
			x = TileMap.cameraX - 40;
		}
		// Randomize y within 60px below the ground level, plus 3px
		y = TileMap.groundLevel + 
			Math.abs((GameScreen2.random.nextInt() >>> 1) % 60) + 3;
		state = 21;
		// The spawn x is kept as a short, so x is cut to 16 bits here.
		spawnX = (short) x; // Spawn coordinates
		showHealth = false;
		active = false;
		age = 0;
		heightOffset = 0;
		switch (this.type) { 
		case 0:
			// Default properties for a 'goon'
			footDepth = 4;
			fullHealth = 5;
			// currentHealth starts full. fullHealth stays the maximum used by the health bar.
			this.currentHealth = fullHealth;
			stepSize = 3;
			attackDamage = 4;
			frameLimit = 6;
			direction = 0;
			// Goons start in state 10, while soldiers and cultists start in state 21. The cultist
			// keeps its previous direction.
			state = 10;
			break;
		
		case 1:
			// Default properties for a 'soldier'
			footDepth = 4;
			fullHealth = 6;
			this.currentHealth = fullHealth;
			stepSize = 3;
			attackDamage = 5;
			frameLimit = 3;
			direction = 0;
			state = 21;
			break;
		
		case 2:
			// Default properties for a 'cultist'
			footDepth = 4;
			fullHealth = 7;
			this.currentHealth = fullHealth;
			stepSize = 4;
			attackDamage = 6;
			frameLimit = 6;
			state = 21;
			break;
			
		// Types other than 0 to 2 keep state 21 and whatever footDepth, fullHealth and stepSize
		// they had before.
		default:
			return;
		}
	}
	

	/**
	 * <b>Description</b> Mutator used to change the state of the Creature.
	 * @param state The new state to assume.
	 * */
	public void setState(byte state) {
		// age must be reset here because update indexes the per-state frame tables with it. A
		// stale age from a longer state could run past a shorter table.
		age = 0;
		this.state = state;
	}
	
	
	/**
	 * <b>Description</b> Makes an attempt to move the specified sprite by dx and dy,
	 * stepping up or down by its stepSize when the way is blocked.
	 * @param sprite The object to move.
	 * @param dx Horizontal movement.
	 * @param dy Vertical movement.
	 */
	public void moveSprite(GameObject sprite, int dx, int dy) {
		// Define the extent of collision detection for goons and soldiers
		switch (sprite.type) {
		// Goons and soldiers collide with a 21 px width. render calls setSize every frame, which
		// restores the drawing width.
		case 0:
			sprite.width = 21;
			break;
		case 1:
			sprite.width = 21;
			break;
		}
		
		// If the way ahead is blocked, or heightOffset is negative, try to step
		// up or down by stepSize
		if ((game.level.isBlocked(sprite.x + dx, sprite.y,
			sprite.width, sprite.footDepth) || sprite.heightOffset < 0)
			&& state != STATE_SPIN && state != STATE_HIT) {
			// Blocked (or airborne with negative heightOffset) outside a knockback: try one step
			// up first, then one step down. y can move again in the checks below this same call.
			if (!game.level.isBlockedUp(sprite.x, sprite.y + dy,
				sprite.width, sprite.footDepth)) {
				dy = -sprite.stepSize;
				sprite.y += dy;
			} else if (!game.level.isBlockedDown(sprite.x, sprite.y + dy,
				sprite.width, sprite.footDepth)) {
				dy = sprite.stepSize;
				sprite.y += dy;
			}
		}
		
		// Now check the vertical when moving up and down
		if (dy < 0) {
			if (!game.level.isBlockedUp(sprite.x, sprite.y + dy,
				sprite.width, sprite.footDepth)) {
				sprite.y += dy;
			}
		} else if (dy > 0) {
			if (!game.level.isBlockedDown(sprite.x, sprite.y + dy,
				sprite.width, sprite.footDepth)) {
				sprite.y += dy;
			}
		}
		// Now check the horizontal
		if (game.level.isBlocked(sprite.x + dx, sprite.y, sprite.width,
			sprite.footDepth) && sprite.heightOffset >= 0) {
			// When stopped horizontally without vertical motion, a random vertical step is picked and
			// applied by the next check if that way is open.
			if (dy == 0) {
				// Pick a random vertical direction instead
				if ((game.random.nextInt() >>> 1) % 2 == 0) {
					dy = sprite.stepSize;
				} else {
					dy = -sprite.stepSize;
				}
			}
		} else {
			sprite.x += dx;
		}
		
		if (game.level.isBlocked(sprite.x, sprite.y + dy, sprite.width,
			sprite.footDepth) && sprite.heightOffset >= 0) {
			// A random step is rolled here but not applied
			if ((game.random.nextInt() >>> 1) % 2 == 0) {
				int step = sprite.stepSize;
			} else {
				int step = -sprite.stepSize;
			}
		} else {
			sprite.y += dy;
		}
	}
	
	
	/**
	 * <b>Description</b> Draws a health bar on screen to signify the amount of
	 * health remaining.
	 * @param source A reference to the GameObject whose health is shown.
	 */
	public static final void drawHealthBar(GameObject source)
	{
		GameGraphics.addFilledRect((byte) 1,
			TileMap.cameraX, TileMap.cameraY + 200, 40, 5, true,
			36, 0xFF0000, 1000);
		// Yellow width is 40 * current / maximum. A goon with 3 of 5 health gets 40 * 3 / 5 = 24
		// px over the 40 px red background.
		GameGraphics.addFilledRect((byte) 1,
			TileMap.cameraX, TileMap.cameraY + 200,
			40 * source.currentHealth / source.fullHealth, 5, true,
			36, 0xFFFF00, 1000);
	}

	
	public void update()
	{
		if (!active) {
			return;
		}
		switch (this.type) {
		
		case 0:
		// Update the goon
			switch (this.state) {
			
			case 7:
				// Defeated; spawn the effect once
				if (age == 0) {
					GameScreen2.addAnimation(x - 4 + width / 2, y - height / 2, 3, 0);
					age = 1;
				}
				break;
				
			case 9:
				// The Creature does nothing; designed to be interrupted
				stance = 0;
				// Inside this case state is 9, so only the coin flip decides. About one frame in
				// two switches to state 21.
				if ((game.random.nextInt() >>> 1) % 2 == 0 &&
					state != STATE_SPIN && state != 24) {
					setState((byte) 21);
				}
				break;
				
			case 10:
				animFrames = new byte[]{0, 2, 8, 9, 9, 0};
				// age indexes every table in a state, so each table must be at least as long as
				// animFrames. setState resetting age to 0 is what keeps the index in range after a
				// switch.
				stance = animFrames[age];
				if (facingLeft) {
					// The steps sum to zero (-8-1+9), so the lunge ends where it began.
					moveSteps = new byte[]{0, 0, -8, -1, 0, 9};
					moveSprite(this, moveSteps[age], 0);
				} else {
					moveStepsAlt = new byte[]{0, 0, 0, 0, 0, 0};
					moveSprite(this, moveStepsAlt[age], 0);
				}
				if (++age >= animFrames.length) {
					if ((game.random.nextInt() >>> 1) % 2 == 0) {
						setState((byte) 23);
					} else {
						setState((byte) 9);
					}
				}
				break;
				
			case 17:
				stance = 3;
				if (age == 1) {
					GameScreen2.addAnimation(x - 4 + width / 2, y - height / 2, 2, 0);
				}
				// age runs 0 to 3, so this state lasts four frames. The effect spawns on the
				// second.
				if (age++ > 2) {
					age = 0;
					state = 21;
				}
				break;
				
			case 21:
				animFrames = new byte[]{11, 11, 12, 12, 13, 13, 12, 12};
				stance = animFrames[age];
				// Determine where to face
				chooseFacing(x + width / 2, game.player.x + game.player.width / 2, 0);
				// direction 5 is set in every path where chooseFacing calls setState. Breaking
				// here skips the age advance below, so the new state starts at age 0. It also
				// holds the Creature on the same frame while it waits in range.
				if (direction == 5) {
					break;
				}
				if (facingLeft) {
					moveSteps = new byte[]{ 0, 0, 0, 0,  0, 0, 0, 0};
					// Moves only on even ages. A goon with stepSize 3 moves 3 px every two frames. dy
					// is 2 when the player is lower on screen and -2 when higher.
					if (age % 2 == 0) {
						moveSprite(this, moveSteps[age] - this.stepSize,
							direction ==  1 ?  2   :   direction == 0 ? -2 : 0);
					}
				} else {
					moveStepsAlt = new byte[]{ 0, 0, 3, 0,  2, 0, -5,  0};
					if (age % 2 == 0) {
						moveSprite(this, moveStepsAlt[age] + this.stepSize,
							direction ==  1 ?  2   :   direction == 0 ? -2 : 0);
					}
				}
				age = age + 1 >= animFrames.length ? 0 : age + 1;
				break;
				
			case 23:
				animFrames = new byte[]{11, 11, 12, 12, 13, 13, 12, 12};
				stance = animFrames[age];
				if (facingLeft) {
					// Moves towards positive x when facingLeft is true, i.e. away from a player on the
					// left. The other table mirrors this.
					moveSteps = new byte[]{3, 0, 7, 0, 6, 0, 0, 0};
					moveSprite(this, moveSteps[age], 0);
				} else {
					moveStepsAlt = new byte[]{-3, 0, -5, 0, -3, 0, 0, 0};
					moveSprite(this, moveStepsAlt[age], 0);
				}
				if (++age >= animFrames.length) {
					if ((game.random.nextInt() >>> 1) % 2 == 0) {
						setState((byte) 9);
					} else {
						age = 0;
					}
				}
				break;
				
			case 24:
				stance = 13;
				// Holds for frameLimit frames before attacking: goon and cultist 6, soldier 3.
				if (++age >= frameLimit) {
					setState((byte) 10);
				}
				break;
				
			case STATE_SPIN:
				animFrames = new byte[]{3, 3, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 4, 4, 5, 5};
				stance = animFrames[age];
				moveStepsAlt = new byte[]{0, 0, 15, 15, 15, 15, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				moveSteps = new byte[]{0, 0, -15, -15, -15, -15, -15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				heightSteps = new byte[]{0, 0, -20, -5, 5, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, -5, 0};
				// heightSteps is added to heightOffset to create a 'falling' effect
				heightOffset += heightSteps[age];
				if (age == 2) {
					if (facingLeft) {
						facingLeft = false;
					} else {
						facingLeft = true;
					}
				}
				if (facingLeft) {
					moveSprite(this, moveStepsAlt[age], 0);
				} else {
					moveSprite(this, moveSteps[age], 0);
				}
				if (++age >= animFrames.length) {
					setState((byte) 9);
				}
				break;
				
			case STATE_HELD:
				animFrames = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
				stance = animFrames[age];
				if (++age >= animFrames.length) {
					// After 12 still frames the game's frameCount is cleared before resuming the
					// approach.
					game.frameCount = 0;
					setState((byte) 21);
				}
				break;
				
			case STATE_HIT:
				animFrames = new byte[]{3, 3, 3, 3, 3, 3, 7, 7, 7, 7, 6, 6, 6, 4, 4, 5, 5};
				moveStepsAlt = new byte[]{  0, 0, 0, 0, 0, 0,30,18, 7, 4, 0, 0, 0, 0, 0, 0, 0};
				moveSteps = new byte[]{ 0, 0, 0, 0, 0, 0,-30,-18, -7, -4, 0, 0,0, 0, 0, 0, 0};
				heightSteps = new byte[]{0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 4, 0, 0, 0, 0, -8, 0};
				// heightSteps is added to heightOffset to create a 'falling' effect
				heightOffset += heightSteps[age];
				if (facingLeft) {
					moveSprite(this, moveStepsAlt[age], 0);
				} else {
					moveSprite(this, moveSteps[age], 0);
				}
				stance = animFrames[age];
				if (++age >= animFrames.length) {
					setState((byte) 9);
				}
				break;
			}
			break;
		
		case 1:
		// Update the soldier
			switch (this.state) {
			
			case 7:
				// Defeated; spawn the effect once
				if (age == 0) {
					GameScreen2.addAnimation(x - 4 + width / 2, y - height / 2, 3, 0);
					age = 1;
				}
				break;
				
			case 9:
				// The Creature does nothing; designed to be interrupted
				stance = 0;
				if ((game.random.nextInt() >>> 1) % 2 == 0 &&
					state != STATE_SPIN && state != 24) {
					setState((byte) 21);
				}
				break;
				
			case 10:
				animFrames = new byte[]{  4, 5, 6, 6, 6, 6, 6, 6, 6, 6};
				stance = animFrames[age];
				if (facingLeft) {
					moveSteps = new byte[]{   0, 0,  0, 0, 0, 0,0,0,0,0};
					moveSprite(this, moveSteps[age], 0);
				} else {
					moveStepsAlt = new byte[]{   0, 0, 0,  0, 0, 0,0,0,0,0};
					moveSprite(this, moveStepsAlt[age], 0);
				}
				if (age == 2) {
					game.addEffect(x, y,
						24, !facingLeft, facingLeft ? -12 : 12, 11, 32, 7, 2, 5);
				}
				if (++age >= animFrames.length) {
					if ((game.random.nextInt() >>> 1) % 2 == 0) {
						setState((byte) 23);
					} else {
						setState((byte) 9);
					}
				}
				break;
				
			case 17:
				stance = 8;
				if (age == 1) {
					GameScreen2.addAnimation(x - 4 + width / 2, y - height / 2, 2, 0);
				}
				if (age++ > 2) {
					age = 0;
					state = 21;
				}
				break;
				
			case 21:
				animFrames = new byte[]{0, 0, 1, 1,  2, 2, 3, 3};
				stance = animFrames[age];
				// Determine where to face
				chooseFacing(x + width / 2, game.player.x + game.player.width / 2, 1);
				if (direction == 5) {
					break;
				}
				if (facingLeft) {
					moveSteps = new byte[]{ 0, 0, 0, 0,  0, 0, 0, 0};
					if (age % 2 == 0) {
						moveSprite(this, moveSteps[age] - this.stepSize,
							direction ==  1 ?  2   :   direction == 0 ? -2 : 0);
					}
				} else {
					moveStepsAlt = new byte[]{ 0, 0, 3, 0,  2, 0, -5,  0};
					if (age % 2 == 0) {
						moveSprite(this, moveStepsAlt[age] + this.stepSize,
							direction ==  1 ?  2   :   direction == 0 ? -2 : 0);
					}
				}
				age = age + 1 >= animFrames.length ? 0 : age + 1;
				break;
				
			case 23:
				animFrames = new byte[]{3, 3, 2, 2, 1, 1, 0, 0};
				stance = animFrames[age];
				if (facingLeft) {
					moveSteps = new byte[]{3, 0, 7, 0, 6, 0, 0, 0};
					moveSprite(this, moveSteps[age], 0);
				} else {
					moveStepsAlt = new byte[]{-3, 0, -5, 0, -3, 0, 0, 0};
					moveSprite(this, moveStepsAlt[age], 0);
				}
				if (++age >= animFrames.length) {
					if ((game.random.nextInt() >>> 1) % 2 == 0) {
						setState((byte) 9);
					} else {
						age = 0;
					}
				}
				break;
				
			case 24:
				stance = 4;
				if (++age >= frameLimit) {
					setState((byte) 10);
				}
				break;
				
			case STATE_SPIN:
				animFrames = new byte[]{8, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 7, 0, 0};
				stance = animFrames[age];
				moveStepsAlt = new byte[]{0, 0, 15, 15, 15, 15, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				moveSteps = new byte[]{0, 0, -15, -15, -15, -15, -15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				heightSteps = new byte[]{0, 0, -20, -5, 5, 10, 15, 0, 0, 0, 0, 0, 0, 0, -5, 0};
				// heightSteps is added to heightOffset to create a 'falling' effect
				heightOffset += heightSteps[age];
				if (age == 2) {
					if (facingLeft) {
						facingLeft = false;
					} else {
						facingLeft = true;
					}
				}
				if (facingLeft) {
					moveSprite(this, moveStepsAlt[age], 0);
				} else {
					moveSprite(this, moveSteps[age], 0);
				}
				if (++age >= animFrames.length) {
					setState((byte) 9);
				}
				break;
				
			case STATE_HELD:
				animFrames = new byte[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
				// The soldier's still frame is 8. STATE_HELD lasts 12 frames for every type.
				stance = animFrames[age];
				if (++age >= animFrames.length) {
					game.frameCount = 0;
					setState((byte) 21);
				}
				break;
				
			case STATE_HIT:
				animFrames = new byte[]{8,8,8,8,8,8,7,7,7,7,9,9,9,7,0,0};
				moveStepsAlt = new byte[]{  0, 0, 0, 0, 0, 0,30,18, 7, 4, 0, 0, 0, 0, 0, 0};
				moveSteps = new byte[]{ 0, 0, 0, 0, 0, 0,-30,-18, -7, -4, 0, 0,0, 0, 0, 0};
				heightSteps = new byte[]{0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 4, 0, 0, 0, -8, 0};
				// heightSteps is added to heightOffset to create a 'falling' effect
				heightOffset += heightSteps[age];
				if (facingLeft) {
					moveSprite(this, moveStepsAlt[age], 0);
				} else {
					moveSprite(this, moveSteps[age], 0);
				}
				stance = animFrames[age];
				if (++age >= animFrames.length) {
					setState((byte) 9);
				}
				break;
			}
			break;
			
		// Update the cultist
		case 2:
			switch (this.state) {

			case 7:
				// Defeated; spawn the effect once
				if (age == 0) {
					GameScreen2.addAnimation(x - 4 + width / 2, y - height / 2, 3, 0);
					age = 1;
				}
				break;
				
			case 9:
				// The Creature does nothing; designed to be interrupted
				stance = 0;
				if ((game.random.nextInt() >>> 1) % 2 == 0 &&
					state != STATE_SPIN && state != 24) {
					setState((byte) 21);
				}
				break;
				
			case 10:
				animFrames = new byte[]{1, 2, 2, 2, 2, 2};
				stance = animFrames[age];
				if (facingLeft) {
					moveSteps = new byte[]{   0, 0, 0, 0, 0, 0};
					moveSprite(this, moveSteps[age], 0);
				} else {
					moveStepsAlt = new byte[]{   0, 0, 0, 0, 0, 0};
					moveSprite(this, moveStepsAlt[age], 0);
				}
				if (++age >= animFrames.length) {
					if ((game.random.nextInt() >>> 1) % 2 == 0) {
						setState((byte) 23);
					} else {
						setState((byte) 9);
					}
				}
				// Checked after the increment, so it fires right after the third frame. When the
				// cycle ends, age is already reset to 0 and this cannot trigger.
				if (age == 3) {
					// The effect is placed at the player's x, not at the cultist's.
					game.addAnimation(game.player.x, y, 8, facingLeft ? 1 : 0);
				}
				break;
				
			case 17:
				stance = 4;
				if (age == 1) {
					GameScreen2.addAnimation(x - 4 + width / 2, y - height / 2, 2, 0);
				}
				if (age++ > 2) {
					age = 0;
					state = 21;
				}
				break;
				
			case 21:
				animFrames = new byte[]{0, 0, 1, 1,  0, 0, 1, 1};
				stance = animFrames[age];
				// Determine where to face
				chooseFacing(x + width / 2, game.player.x + game.player.width / 2, 2);
				if (direction == 5) {
					break;
				}
				if (facingLeft) {
					moveSteps = new byte[]{ 0, 0, 0, 0,  0, 0, 0, 0};
					if (age % 2 == 0) {
						moveSprite(this, moveSteps[age] - this.stepSize,
							direction ==  1 ?  2   :   direction == 0 ? -2 : 0);
					}
				} else {
					moveStepsAlt = new byte[]{ 0, 0, 3, 0,  2, 0, -5,  0};
					if (age % 2 == 0) {
						moveSprite(this, moveStepsAlt[age] + this.stepSize,
							direction ==  1 ?  2   :   direction == 0 ? -2 : 0);
					}
				}
				age = age + 1 >= animFrames.length ? 0 : age + 1;
				break;
				
			case 23:
				animFrames = new byte[]{0, 0, 1, 1, 0, 0, 1, 1};
				stance = animFrames[age];
				if (facingLeft) {
					moveSteps = new byte[]{3, 0, 7, 0, 6, 0, 0, 0};
					moveSprite(this, moveSteps[age], 0);
				} else {
					moveStepsAlt = new byte[]{-3, 0, -5, 0, -3, 0, 0, 0};
					moveSprite(this, moveStepsAlt[age], 0);
				}
				if (++age >= animFrames.length) {
					if ((game.random.nextInt() >>> 1) % 2 == 0) {
						setState((byte) 9);
					} else {
						age = 0;
					}
				}
				break;
				
			case 24:
				stance = 1;
				if (++age >= frameLimit) {
					setState((byte) 10);
				}
				break;
				
			case STATE_SPIN:
				animFrames = new byte[]{4, 4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0};
				stance = animFrames[age];
				// The cultist spin is 15 frames. The 15 px steps over five frames carry it 75 px.
				moveStepsAlt = new byte[]{0, 0, 15, 15, 15, 15, 15, 0, 0, 0, 0, 0, 0, 0, 0};
				moveSteps = new byte[]{0, 0, -15, -15, -15, -15, -15, 0, 0, 0, 0, 0, 0, 0, 0};
				heightSteps = new byte[]{0, 0, -20, -5, 5, 10, 15, 0, 0, 0, 0, 0, 0, -5, 0};
				// heightSteps is added to heightOffset to create a 'falling' effect
				heightOffset += heightSteps[age];
				if (age == 2) {
					if (facingLeft) {
						facingLeft = false;
					} else {
						facingLeft = true;
					}
				}
				if (facingLeft) {
					moveSprite(this, moveStepsAlt[age], 0);
				} else {
					moveSprite(this, moveSteps[age], 0);
				}
				if (++age >= animFrames.length) {
					setState((byte) 9);
				}
				break;
				
			case STATE_HELD:
				animFrames = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
				stance = animFrames[age];
				if (++age >= animFrames.length) {
					game.frameCount = 0;
					setState((byte) 21);
				}
				break;
				
			case STATE_HIT:
				animFrames = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 0, 0};
				moveStepsAlt = new byte[]{  0, 0, 0, 0, 0, 0,30,18, 7, 4, 0, 0, 0, 0, 0,0};
				moveSteps = new byte[]{ 0, 0, 0, 0, 0, 0,-30,-18, -7, -4, 0, 0,0, 0, 0,0};
				// The cultist's knockback has no height change, so heightOffset stays where it was.
				heightSteps = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				// heightSteps is added to heightOffset to create a 'falling' effect
				heightOffset += heightSteps[age];
				if (facingLeft) {
					moveSprite(this, moveStepsAlt[age], 0);
				} else {
					moveSprite(this, moveSteps[age], 0);
				}
				stance = animFrames[age];
				if (++age >= animFrames.length) {
					setState((byte) 9);
				}
				break;
			}
			break;
			
		case 3:
			switch (this.state) {
			default:
				break;
			}
			break;

		default:
			return;
		}
	}
	
	
	/**
	 * <b>Description</b> Turns this Creature towards the player and decides whether
	 * to keep moving, attack or stop.
	 * @param selfX X coordinate of the centre of this Creature.
	 * @param targetX X coordinate of the centre of the player.
	 * @param style Creature type, which sets the attack range.
	 */
	public void chooseFacing(int selfX, int targetX, int style) {
		// Facing is only chosen at the start of a cycle, so it stays fixed for the whole walk
		// cycle. facingLeft is true when the Creature is right of the target, and is passed negated as
		// the mirror flag when drawing.
		if (age == 0) {
			// Face towards the target
			if (selfX > targetX) {
				facingLeft = true;
			} else {
				facingLeft = false;
			}
			// Override if this Creature is far outside the view
			if (selfX < TileMap.cameraX - 100) {
				facingLeft = false;
			} else if (selfX > TileMap.cameraX + TileMap.viewWidth + 100) {
				facingLeft = true;
			}
		}
		// Move vertically while not level with the player
		int zone = Math.abs(game.player.y - y);
		if (zone > 3) {
			if (game.player.y > y) {
				direction = 1;
			} else {
				direction = 0;
			}
		} else {
			direction = -1; // No vertical motion
			// Attack reach from the centres: goon 22 px, cultist 55 px, any other type 50 px.
			if (Math.abs(selfX - targetX) < (style == 0 ? 22 : style == 2 ? 55 : 50)) {
				// Within range of the target
				if (heightOffset == 0) {
					setState((byte) 24);
				}
				direction = 5; // Target acquired; do not move
			} else if (age == 6) {
				// One in three chance to stop and idle
				if ((game.random.nextInt() >>> 1) % 3 == 0) {
					direction = 5;
					if (heightOffset == 0) {
						setState((byte) 9);
					}
				}
			}
		}
	}
	
	
	public void render() {
		// Sizing runs even for inactive Creatures, before the early return.
		setSize(this.stance);
		if (!active) {
			return;
		}
		if (showHealth) {
			drawHealthBar(this);
			// The bar stays visible for as long as the Creature is in STATE_HELD, and is cleared
			// on the first render in any other state.
			if (state != Creature.STATE_HELD) {
				showHealth = false;
			}
		}
		// currentHealth zero or less means defeated. The state != 7 test makes the switch to state
		// 7 happen only once.
		if (this.currentHealth <= 0 && state != 7) {
			if (state == STATE_SPIN || state == STATE_HIT) {
				// During a knockback the switch waits until five frames before the end so most of
				// the animation still plays. For the goon's 17-frame spin that is age 12.
				if (age == animFrames.length - 5) {
					age = 0;
					this.state = 7;
					game.player.attacking = false;
				}
			} else {
				// The Creature just died, so switch to the defeated state
				age = 0;
				this.state = 7;
				game.player.attacking = false;
			}
		}
		switch (this.type) {
		
		case 0:
			switch (state) {
			
			case 7:
				// We do not render the frame
				return;
				
			default:
				drawGoonFrame(x, y, heightOffset, stance, !facingLeft);
				break;
			}
			break;
		
		case 1:
			// 'Soldier' frames
			switch (state) {
			
			case 7:
				// We do not render the frame
				return;
			
			default:
				drawSoldierFrame(x, y, heightOffset, stance, !facingLeft);
				break;
			}
			break;
			
		case 2:
			// 'Cultist' frames
			switch (state) {
			
			case 7:
				// We do not render the frame
				return;
			
			default:
				tick++;
				// tick cycles 0 to 5. The walking cultist is drawn 5 px up for three frames, then
				// 4 px up for three.
				tick %= 6;
				if (this.state == 21) {
					// Bob up and down every three frames
					if (tick == 0 || tick == 1 || tick == 2) {
						drawCultistFrame(x, y, heightOffset - 5, stance, !facingLeft);
					} else if (tick == 5 || tick == 3 || tick == 4) {
						drawCultistFrame(x, y, heightOffset - 4, stance, !facingLeft);
					}
				} else {
					drawCultistFrame(x, y, heightOffset - 5, stance, !facingLeft);
				}
				break;
			}
			break;
			
		case 3:
			switch (state) {
			
			default:
				break;
			}
			break;
			
		default:
			break;
		}
		// Drawn for every type and state that did not return above, including type 3 and unknown
		// types.
		GameGraphics.addFilledOval(x, y, width, footDepth, heightOffset);
	}

	
	/** Draws a goon frame from its tile layout data.
	 * 
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 * @param z Height offset.
	 * @param id Frame to draw.
	 * @param mirror Whether to draw the frame mirrored.
	 */
	private void drawGoonFrame(int x, int y, int z, int id, boolean mirror) {
		byte[] frame = null;
		switch (id) {
			
		case 0:
			frame = new byte[] {0, 6,  -31,  11,  0,  7,
							 0, -18,  0, 0, 4, 2, 0, 6, 0};
			break;
		
		case 1:
			frame = new byte[] {10, 5, 0, 6, 0, 24,
							 23, -22, 0, 0, 28, 0, -23, 23, 0};
			break;
		
		case 2:
			frame = new byte[] {19, 7, -26,  8, 0, 20, 10, -19, 9, 0, 21, 3, 0, 0, 0, 26, 0, -41, 18, 0, 27, 9, -42,  11, 0};
			break;
							 
		case 3:
			frame = new byte[] {22, 0, -20, 3, 0, 23, 1, 0, 0, 0};
			break;
			
		case 4:
			frame = new byte[] {12, 0, -3, 18, 0, 13, 19,-3, 0, 0, 30, 3, 0, 11, 0};
			break;
			
		case 5:
			frame = new byte[] {8, 0,  0, 0,  0, 0, 6,-25, 10, 0};
			break;
			
		case 6:
			frame = new byte[] {11, 0, 0, 0, 0};
			break;
				
		case 7:
			frame = new byte[] {14, 0, -17, 23, 0, 15, 0, -2, 23, 0, 16, 15, 0, 5, 0, 17, 15,-15, 16, 0, 18, 22,-19, 14, 0,
								 29, 24,-19, 0, 0, 25, 22, -10, 5, 0};
			break;
			
		case 8:
			frame = new byte[] {9, 12, 0, 16, 0, 6, 0, -18, 42, 0, 31, 35, -20, 0, 0, 32, 25, -10, 3, 0};
			break;
			
		case 9:
			frame = new byte[] {9, 12, 0, 17, 0, 6, 0, -18, 43, 0, 34, 50, -20, 0, 0, 33, 38, -26, 10, 0, 35, 29, -10, 1, 0};
			break;	
									
		case 10:
			frame = new byte[] {0, 6, -32, 11, 0, 7, 0, -19, 0, 0, 1,  9,  0,  8, 0};
			break;
			
		case 11:
			frame = new byte[] {0, 6, -31, 11, 0, 7, 0, -18, 0, 0, 2,  8,  0,  5, 0};
			break;
			
		case 12:
			frame = new byte[] {0, 6, -32, 11, 0, 7, 0, -19, 0, 0, 3,  8, 0, 10, 0};
			break;
			
		case 13:
			frame = new byte[] {0, 6, -31, 11, 0, 7, 0, -18, 0, 0, 5, 3,  0,  2, 0};
			break;
			
		default:
			break;
		}
		// Image 6 pairs with tileSets[0], so loadTiles(0) must have run before a goon is drawn. An
		// id outside 0 to 13 passes a null frame.
		GameGraphics.drawLayerMirrored(x, y, z, 6, mirror, frame, tileSets[this.type]);
	}
	
	
	private void drawSoldierFrame(int x, int y, int z, int id, boolean mirror) {
		byte[] frame = null;
		switch (id) {
		
		case 0:
			frame = new byte[] {35, 7, -35, 10, 0, 3, 8, -21, 21,0,1,17, -27, 14, 0,       4,6,-12, 16, 0, 5,0,
							 0,27,0,6,16,0,13,0,0,12,-31, 21, 0, 34, 29, -32, 0, 0};
			break;
			
		case 1:
			frame = new byte[] {35, 3, -37, 10, 0, 7, 0, -23, 21, 0, 1, 13, -29, 14, 0, 8, 0, -14, 21, 0,
					 9,1,0,22, 0, 0, 8, -33, 21, 0, 34, 25, -34, 0, 0};
			break;
			
		case 2:
			frame = new byte[] {35, 7,-35, 10, 0,10, 1, -21, 21,0,1,17, -27, 14, 0,      11,8,-12, 19, 0, 12,3,0,
					 25,0, 13,15,0, 15,0, 0, 12, -31, 21, 0, 34, 29, -32, 0, 0,  2, 0, -19, 36, 0};
			break;
			
		case 3:
			frame = new byte[] {35, 2,-37, 10, 0,14, 1, -23, 21, 0, 1, 12,-29,14,0,      15,3,-14, 19, 0,16, 0,0,
					 19,0,0,7,  -33, 21, 0, 34, 24, -34, 0, 0};
			break;
			
		case 4:
			frame = new byte[] {35, 10, -34, 10, 0, 17, 6, -20, 20, 0, 18, 6, -11, 14, 0, 1, 20,-26, 14, 0, 19, 0, 0,
							 25,0, 20,20,0,14,0,0, 15, -30, 21, 0, 34, 32, -31, 0, 0};
			break;
			
		case 5:
			frame = new byte[] {32, 8,-23, 8, 0, 31, 13, 0, 0, 0, 33, 0, -23, 29, 0};
			break;
			
		case 6:
			frame = new byte[] {0, 18, -30, 4, 0, 21, 1, -20, 2, 0, 22, 7, -13, 1, 0, 23,0, 0, 12,0, 24,17, 0,0,0};
			break;
			
		case 7:
			frame = new byte[] {25, 1, -21, 12, 0, 26, 0, -14, 9, 0, 27, 11, 0, 0, 0};
			break;
			
		case 8:
			frame = new byte[] {29, 0, -24, 5, 0, 30, 0, 0, 0, 0};
			break;
			
		case 9:
			frame = new byte[] {28, 0, 0, 0, 0};
			break;
								
		case 10:
			frame = new byte[] {35, 0, -3, 10, 0, 34, 22, 0, 0, 0};
			break;
			
		default:
			break;
		}
		// Image 7 pairs with the soldier's tile table from loadTiles(1). An id outside 0 to 10
		// passes a null frame.
		GameGraphics.drawLayerMirrored(x, y, z, 7, mirror, frame, tileSets[this.type]);
	}
	
	
	private void drawCultistFrame(int x, int y, int z, int id, boolean mirror) {
		byte[] frame = null;
		switch (id) {
		
		case 0:
			frame = new byte[] {0, 13, -25, 15, 0, 2, 0,  0, 4,  0, 1, 30, -25, 0, 0};
			break;
			
		case 1:
			frame = new byte[] {0, 13, -24, 15, 0, 3, 0, 0, 4,  0, 1, 30, -24, 0, 0};
			break;
			
		case 2:
			frame = new byte[] {6, 2, 0, 2, 0, 4,0,-26, 14,  0, 0, 12,-25, 11, 0, 5, 13, -26, 0, 0};
			break;
			
		case 3:
			frame = new byte[] {11, 0, 0, 0, 0};
			break;
			
		case 4:
			frame = new byte[] {7, 0, 0, 0, 0, 0, 9,-25,  20,  1};
			break;
			
		case 5:
			frame = new byte[] {8, 0, 0, 0, 0};
			break;
								
		case 6:
			frame = new byte[] {9, 0, 0, 0, 0};
			break;
			
		case 7:
			frame = new byte[] {10, 0, 0, 0, 0};
			break;
			
		default:
			break;
		}
		// Image 8 pairs with the cultist's tile table from loadTiles(2). An id outside 0 to 7
		// passes a null frame.
		GameGraphics.drawLayerMirrored(x, y, z, 8, mirror, frame, tileSets[this.type]);
	}
}
