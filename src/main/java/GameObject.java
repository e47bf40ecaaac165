/**
 * Abstract base for game entities, holding public state that callers and subclasses read and write
 * directly: position and size, health and damage values, facing, step and animation tables, a
 * spawn x, a cooldown and a type code. Subclasses supply update and render, which take no
 * arguments and so must work from these fields. No method here touches the fields, so their units
 * and ranges are set by the code that uses them.
 */
public abstract class GameObject {
	
	  /**
	   * The ACTION and STATE codes are not contiguous: ACTION_4, STATE_8, STATE_16 and STATE_19 do
	   * not exist.
	   */
	  public static final byte ACTION_0 = 0;
	  public static final byte ACTION_1 = 1;
	  public static final byte ACTION_2 = 2;
	  public static final byte ACTION_3 = 3;
	  public static final byte ACTION_5 = 5;
	  public static final byte STATE_0 = 0;
	  public static final byte STATE_1 = 1;
	  public static final byte STATE_2 = 2;
	  public static final byte STATE_3 = 3;
	  public static final byte STATE_4 = 4;
	  public static final byte STATE_5 = 5;
	  public static final byte STATE_6 = 6;
	  public static final byte STATE_7 = 7;
	  public static final byte STATE_9 = 9;
	  public static final byte STATE_10 = 10;
	  public static final byte STATE_11 = 11;
	  public static final byte STATE_12 = 12;
	  public static final byte STATE_13 = 13;
	  public static final byte STATE_14 = 14;
	  public static final byte STATE_15 = 15;
	  public static final byte STATE_17 = 17;
	  public static final byte STATE_18 = 18;
	  public static final byte STATE_20 = 20;
	  public static final byte STATE_21 = 21;
	  public static final byte STATE_22 = 22;
	  public static final byte STATE_23 = 23;
	  public static final byte STATE_24 = 24;

	  public byte state;
	  public int x;
	  public int y;
	  public int width;
	  public int height;
	  public int footDepth;
	  public int heightOffset;
	  public byte direction;

	  public short currentHealth;
	  public short velocityY;
	  public short fullHealth;
	  public short maxHealth;
	  public short attackDamage;
	  public short attackRange;
	  public boolean facingLeft;
	  public byte stepSize;
	  
	  public int age;
	  public byte stance;
	  
	  public byte animFrames[];
	  public byte rightSteps[];
	  public byte leftSteps[];
	  public byte hopSteps[];
	  public short spawnX;
	  public short cooldown;
	  public byte type;

	  public abstract void update();
	  public abstract void render();

}
