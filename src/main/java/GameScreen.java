/*
 * Runs the game's screens as a full-screen MIDP Canvas. paint dispatches on the static
 * currentState to draw logos, menus, help, settings, loading, curtain wipes, dialogs and end
 * screens, and it hands live play to the GameScreen2 engine. Most drawing is queued through
 * GameGraphics, then sorted by depth and drawn in one pass at the end of every paint. keyPressed
 * changes state, cursor and flags for the current state, and setState zeroes cursorIndex, which
 * the timed screens then count up once per paint as a frame counter. keyLocked lets one press be
 * handled until keyReleased, and showNotify and hideNotify move play into and out of the pause
 * notice.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas {

   public static byte mode = 0;
   /**
    * The draw code writes the screen's centre as the literals 88 and 102, so a size change has to
    * update those too.
    */
   public static final int SCREEN_WIDTH = 176;
   public static final int SCREEN_HEIGHT = 204;
   /**
    * The three arguments are MIDP face, style and size codes: face 0 and style 0 mean system and
    * plain, and sizes 8, 0 and 16 mean small, medium and large.
    */
   protected static final Font smallFont = Font.getFont(0, 0, 8);
   protected static final Font defaultFont = Font.getFont(0, 0, 0);
   protected static final Font largeFont = Font.getFont(0, 0, 16);
   /**
    * keyPressed compares these negative codes directly with the raw key code it receives, so each
    * must equal the value the device reports.
    */
   public static final int KEY_UP = -1;
   public static final int KEY_DOWN = -6;
   public static final int KEY_LEFT = -2;
   public static final int KEY_RIGHT = -5;
   public static final int KEY_RIGHT_SOFT = -22;
   public static final int KEY_LEFT_SOFT = -21;
   public static final int KEY_FIRE = -20;
   public static final int KEY_MENU_ALT = -11;
   /**
    * These are the character codes of '0' to '9', which are also the values of Canvas.KEY_NUM0 to
    * KEY_NUM9.
    */
   public static final byte KEY_0 = 48;
   public static final byte KEY_1 = 49;
   public static final byte KEY_2 = 50;
   public static final byte KEY_3 = 51;
   public static final byte KEY_4 = 52;   
   public static final byte KEY_5 = 53;
   public static final byte KEY_6 = 54;
   public static final byte KEY_7 = 55;
   public static final byte KEY_8 = 56;
   public static final byte KEY_9 = 57;

   /**
    * paint handles every state here except STATE_FADE, STATE_GAME_OVER and STATE_WIN. Those reach
    * its default branch and only flush the draw queue.
    */
   protected static final byte STATE_LOGO_A = -3;
   protected static final byte STATE_LOGO_B = -2;
   protected static final byte STATE_FADE = -1;
   protected static final byte STATE_INTRO = 0;
   protected static final byte STATE_LOADING = 1;
   protected static final byte STATE_MAIN_MENU = 2;
   protected static final byte STATE_GAME_MENU = 3;
   protected static final byte STATE_SETTINGS = 4;
   protected static final byte STATE_HELP_LIST = 5;
   protected static final byte STATE_ABOUT = 6;
   protected static final byte STATE_GAME = 7;
   protected static final byte STATE_GAME_OVER_MENU = 8;
   protected static final byte STATE_PAUSE_NOTICE = 9;
   protected static final byte STATE_DIALOG = 10;
   protected static final byte STATE_DIALOG_ALT = 11;
   protected static final byte STATE_GAME_OVER = 13;
   protected static final byte STATE_CURTAINS_OPEN = 14;
   protected static final byte STATE_CURTAINS_CLOSE = 15;
   protected static final byte STATE_START_GAME = 16;
   protected static final byte STATE_WIN = 17;
   protected static final byte STATE_WIN_SCREEN = 18;
   protected static final byte STATE_THANKS = 19;
   /**
    * setState copies currentState into previousState before overwriting it, and the settings, help
    * and about screens return through previousState.
    */
   static byte currentState;
   static byte previousState;
   /**
    * Shared by many states. It holds the menu or game-over selection and the help page, and it
    * serves as a per-paint frame counter for logos, curtains, the dialog box animation, the win
    * text and the thanks screen. setState resets it to 0, so each timed screen starts counting
    * from zero.
    */
   static int cursorIndex;
   static int tickCounter;
   static boolean isNormalMode;
   /**
    * Counted up once per paint in STATE_GAME, STATE_DIALOG and STATE_DIALOG_ALT only.
    */
   public static int frameCount;
   /**
    * Cleared by the left soft key in play and by showNotify, and set again when the pause notice
    * is dismissed. While it is false, paint stops music track 0 instead of playing it.
    */
   boolean isActive;
   public static boolean skipIntro;
   public static boolean nextScreenFlag;
   GameScreen2 engine;
   MusicPlayer soundManager;
   static GameScreen instance;
   short[][] titleRects; // source rect: {srcX, srcY, width, height}
   byte[][] labelRects; // source rect: {srcX, srcY, width, height}
   /**
    * Two arrow frames, indexed by leftArrowFrame and rightArrowFrame. Element 2 is the width used
    * to centre the arrow.
    */
   byte[][] arrowRects;
   byte titleIndex;
   /**
    * Counts 0 to 5 across paints of either menu and picks the title frame through titleFrames.
    */
   byte animTick;
   byte leftArrowFrame;
   byte rightArrowFrame;
   /**
    * Set by a left or right menu press together with one direction flag. The menu draw code clears
    * it when the pressed arrow's frame wraps back to 0.
    */
   boolean moveActive;
   boolean movingLeft;
   boolean movingRight;
   /**
    * The labelRects row chosen by the game menu's cursor, stored for the draw call that follows.
    */
   int selectedLabel;
   /**
    * Index into the loading screen's dots array, cycling 0 to 11.
    */
   int loadingDots;
   /**
    * Index of the first seven-character chunk shown in the dialog box. It is reset to 0 while the
    * box opens and advanced by fire presses.
    */
   byte dialogLine;
   byte dialogTopic;
   String[] dialogText;
   /**
    * While true, drawDialog shrinks the box instead of drawing text. The fire handler sets it and
    * zeroes cursorIndex, so the shrink starts at full height.
    */
   boolean dialogClosing;
   boolean showsChoice;
   byte selectedChoice;
   private static final String[] aboutLines;
   public static final String[] helpTexts;
   /**
    * Recomputed on every help paint. keyPressed uses the value from the last paint to stop paging
    * past the end.
    */
   private int helpPageCount;
   /**
    * Set by left and cleared by right on the settings screen. While it is true, paint skips
    * playing track 0 and drawSettings stops it.
    */
   boolean soundOff;
   int settingsCursor;
   /**
    * Set by every handled press and cleared by keyReleased, so holding or repeating a key gives
    * one action. drawLogoImage also clears it after its own synthetic press.
    */
   static boolean keyLocked;
   /**
    * Set by showNotify, so that the next game-state paint draws one frame of play and then
    * switches to the pause notice.
    */
   boolean pausePending;

   /**
    * Builds the fixed source rectangles, starts the sound player and switches to full-screen mode.
    * instance is assigned before the engine is created, so it already refers to this screen while
    * GameScreen2's constructor runs.
    */
   public GameScreen() {
      this.isActive = true;
      this.soundManager = new MusicPlayer();
      this.titleRects = new short[][]{{0, 0, 159, 29}, {0, 29, 159, 30}, {0, 59, 159, 30}};
      this.labelRects = new byte[][]{{0, 0, 45, 15}, {0, 31, 47, 15}, {0, 15, 47, 15}, {0, 92, 47, 15}, {0, 46, 47, 15}, {0, 76, 45, 15}, {0, 61, 47, 15}, {0, 107, 46, 16}};
      this.arrowRects = new byte[][]{{13, 0, 5, 9}, {4, 1, 4, 7}};
      this.moveActive = false;
      this.movingLeft = false;
      this.movingRight = false;
      this.dialogClosing = false;
      this.showsChoice = true;
      this.settingsCursor = 0;
      this.pausePending = false;
      this.setFullScreenMode(true);
      instance = this;
      this.engine = new GameScreen2();
   }

   /**
    * Every transition resets cursorIndex to 0. Because it records whatever state is current,
    * returning with setState(previousState) makes the screen being left the new previousState.
    */
   public static void setState(byte state) {
      cursorIndex = 0;
      previousState = currentState;
      currentState = state;
   }

   private void drawMenuBackground() {
      // Queued at the camera position, the same origin that fillScreen uses.
      GameGraphics.addImage(16, TileMap.cameraX, TileMap.cameraY, 20, (byte)0, 0);
   }

   /**
    * Shows one centred line for eight paints and then exits. cursorIndex is 0 on entry, the text
    * is queued on each paint, and the paint that raises cursorIndex to 8 calls
    * GameMIDlet.exitGame.
    */
   private void drawThanks(Graphics graphics) {
      TileMap.setCamera(0, 0);
      graphics.setFont(largeFont);
      String[] lines = new String[]{"\u611f\u8c22\u4f7f\u7528!"};

      for(int i = 0; i < lines.length; ++i) {
         GameGraphics.addText((byte)4, lines[i], 88, 102, 17, 1193046, 1);
      }

      ++cursorIndex;
      if(cursorIndex > 7) {
         GameMIDlet.exitGame();
      }

   }

   private void drawMainMenu(Graphics graphics) {
      // Each title frame index appears twice, so with animTick stepping once per paint, every
      // frame is held for two paints.
      byte[] titleFrames = new byte[]{0, 0, 1, 1, 2, 2};
      // Maps menu cursor 0 to 5 onto labelRects rows. It must have one entry per menu item,
      // six in all.
      byte[] labelFrames = new byte[]{0, 7, 1, 2, 3, 4};
      byte labelIndex = labelFrames[cursorIndex];
      this.drawMenuBackground();
      ++this.animTick;
      // The cast keeps the byte counter in 0 to 5 before it indexes titleFrames.
      this.animTick = (byte)(this.animTick % 6);
      this.titleIndex = titleFrames[this.animTick];
      // A single left or right press plays a two-frame animation on one arrow. The index goes 0, 1,
      // 0, and moveActive is cleared when it returns to 0.
      if(this.moveActive && this.movingLeft) {
         ++this.leftArrowFrame;
         this.leftArrowFrame = (byte)(this.leftArrowFrame % 2);
         if(this.leftArrowFrame == 0) {
            this.moveActive = false;
         }
      } else if(this.moveActive && this.movingRight) {
         ++this.rightArrowFrame;
         this.rightArrowFrame = (byte)(this.rightArrowFrame % 2);
         if(this.rightArrowFrame == 0) {
            this.moveActive = false;
         }
      }

      // For frame 0, which is 5 wide, the left arrow sits at x (176 - 5) / 2 - 35 = 50 and the
      // right one at 120, both at y 204 - 61 = 143. Frame 1 draws one pixel higher, at 142. The
      // left arrow passes 1 where the right passes 0, while both use the same source rects.
      GameGraphics.addImageBytes(39, (SCREEN_WIDTH - this.arrowRects[this.leftArrowFrame][2]) / 2 - 35, SCREEN_HEIGHT - (this.leftArrowFrame == 0?61:62), this.arrowRects[this.leftArrowFrame], 36, (byte)1, 2);
      GameGraphics.addImageBytes(39, (SCREEN_WIDTH - this.arrowRects[this.rightArrowFrame][2]) / 2 + 35, SCREEN_HEIGHT - (this.rightArrowFrame == 0?61:62), this.arrowRects[this.rightArrowFrame], 36, (byte)0, 2);
      // Title frame 0 is 159 wide, so it is centred at x (176 - 159) / 2 = 8.
      GameGraphics.addImageShorts(31, (SCREEN_WIDTH - this.titleRects[this.titleIndex][2]) / 2, 152, this.titleRects[this.titleIndex], 36, (byte)0, 1);
      GameGraphics.addImageBytes(38, (SCREEN_WIDTH - this.labelRects[labelIndex][2]) / 2, 145, this.labelRects[labelIndex], 36, (byte)0, 2);
   }

   /**
    * Does the same title, arrow and label drawing as the main menu and shares animTick, moveActive
    * and the arrow frames with it. Every position is shifted by offsetX and offsetY, and the label
    * comes from a four-item table. paint passes the camera position here after translating the
    * Graphics by its negative.
    */
   private void drawGameMenu(Graphics graphics, int offsetX, int offsetY) {
      byte[] titleFrames = new byte[]{0, 0, 1, 1, 2, 2};
      // In STATE_GAME_MENU the cursor covers 0 to 3, matching these four entries.
      byte[] labelFrames = new byte[]{6, 1, 3, 5};
      this.selectedLabel = labelFrames[cursorIndex];
      this.drawMenuBackground();
      ++this.animTick;
      this.animTick = (byte)(this.animTick % 6);
      this.titleIndex = titleFrames[this.animTick];
      if(this.moveActive && this.movingLeft) {
         ++this.leftArrowFrame;
         this.leftArrowFrame = (byte)(this.leftArrowFrame % 2);
         if(this.leftArrowFrame == 0) {
            this.moveActive = false;
         }
      } else if(this.moveActive && this.movingRight) {
         ++this.rightArrowFrame;
         this.rightArrowFrame = (byte)(this.rightArrowFrame % 2);
         if(this.rightArrowFrame == 0) {
            this.moveActive = false;
         }
      }

      GameGraphics.addImageBytes(39, offsetX + ((SCREEN_WIDTH - this.arrowRects[this.leftArrowFrame][2]) / 2 - 35), offsetY + (SCREEN_HEIGHT - (this.leftArrowFrame == 0?61:62)), this.arrowRects[this.leftArrowFrame], 36, (byte)1, 2);
      GameGraphics.addImageBytes(39, offsetX + ((SCREEN_WIDTH - this.arrowRects[this.rightArrowFrame][2]) / 2 + 35), offsetY + (SCREEN_HEIGHT - (this.rightArrowFrame == 0?61:62)), this.arrowRects[this.rightArrowFrame], 36, (byte)0, 2);
      GameGraphics.addImageShorts(31, offsetX + (SCREEN_WIDTH - this.titleRects[this.titleIndex][2]) / 2, offsetY + 152, this.titleRects[this.titleIndex], 36, (byte)0, 1);
      GameGraphics.addImageBytes(38, offsetX + (SCREEN_WIDTH - this.labelRects[this.selectedLabel][2]) / 2, offsetY + 145, this.labelRects[this.selectedLabel], 36, (byte)0, 2);
   }

   /**
    * Draws straight to the Graphics rather than queuing, so it lies under everything flushed at
    * the end of the same paint. The rectangle starts at the camera position, which matches paint's
    * translation by the negative camera offset in the states that translate.
    */
   public void fillScreen(Graphics graphics, int color) {
      graphics.setColor(color);
      graphics.fillRect(TileMap.cameraX, TileMap.cameraY, SCREEN_WIDTH, SCREEN_HEIGHT);
   }

   /**
    * Moves the win text down 5 pixels per paint. y is 5 on the first paint, reaches 100 at
    * cursorIndex 20 and is capped at 102 from 21 on. The paint that raises cursorIndex to 26
    * queues nothing and returns to the main menu.
    */
   private void drawWinText() {
      ++cursorIndex;
      if(cursorIndex > 25) {
         setState(STATE_MAIN_MENU);
      } else {
         GameGraphics.addText((byte)4, "\u606d\u559c\u901a\u5173", 88, Math.min(cursorIndex * 5, 102), 17, 1193046, 0);
      }

   }

   /**
    * Shows the given logo centred for seven paints, then advances by feeding KEY_0 to keyPressed.
    * The logo cases there unload the image and pick the next state.
    */
   private void drawLogoImage(Graphics graphics, int logo) {
      Image image = null;
      switch (logo) {
         case STATE_LOGO_A:
            image = GameGraphics.getImage(14);
            break;
         case STATE_LOGO_B:
            image = GameGraphics.getImage(15);
            break;
      }
      cursorIndex++;
      if(cursorIndex < 8) {
         // 0x00FFFFFF fills the background white behind the logo.
         this.fillScreen(graphics, 0x00FFFFFF);
         // Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen's middle point.
         graphics.drawImage(image, 88, 102, 3);
      } else {
         // If a real key is held, keyLocked makes this synthetic press do nothing. keyLocked is
         // then cleared, so the next paint, with cursorIndex 9, tries again. A real key press
         // during a logo advances it at once through the same handler.
         this.keyPressed(KEY_0);
         keyLocked = false;
      }
   }


   /**
    * STATE_INTRO does no drawing of its own: its first paint queues the background and moves to
    * the main menu.
    */
   private void resetToMenu() {
      this.drawMenuBackground();
      setState(STATE_MAIN_MENU);
   }

   protected void paint(Graphics graphics) {
      // Music track 0 is requested every frame while soundOff is false and the screen is active.
      // drawSettings stops it while soundOff is true.
      if(!this.soundOff && this.isActive) {
         this.soundManager.play(0);
      }

      if(!this.isActive) {
         this.soundManager.stop(0);
      }

      // The large font is the default for every state; the dialog, about and help screens switch
      // to the small font.
      graphics.setFont(largeFont);
      switch (currentState) {
         default:
            break;
         case STATE_LOGO_A:
            this.drawLogoImage(graphics, STATE_LOGO_A);
            break;
         case STATE_LOGO_B:
            this.drawLogoImage(graphics, STATE_LOGO_B);
            break;
         case STATE_INTRO:
            resetToMenu();
            break;
         case STATE_LOADING:
            this.drawLoading(graphics);
            break;
         case STATE_MAIN_MENU:
            this.fillScreen(graphics, 0);
            this.drawMainMenu(graphics);
            break;
         case STATE_GAME_MENU:
            // Only the game menu, settings and help states translate by the negative camera
            // position, and their draw code adds the camera position back to its coordinates.
            graphics.translate(-TileMap.cameraX, -TileMap.cameraY);
            this.drawGameMenu(graphics, TileMap.cameraX, TileMap.cameraY);
            break;
         case STATE_SETTINGS:
            graphics.translate(-TileMap.cameraX, -TileMap.cameraY);
            this.fillScreen(graphics, 0);
            this.drawSettings(graphics);
            break;
         case STATE_HELP_LIST:
            graphics.translate(-TileMap.cameraX, -TileMap.cameraY);
            this.fillScreen(graphics, 0);
            this.drawHelpList(graphics);
            break;
         case STATE_ABOUT:
            this.fillScreen(graphics, 0);
            this.drawAbout(graphics);
            break;
         case STATE_GAME:
            // Game logic advances inside paint, so play runs one engine update per repaint.
            this.engine.update();
            this.engine.paint(graphics, true);
            this.engine.paintAnimations(graphics);
            ++frameCount;
            if(this.pausePending) {
               // Writes currentState directly instead of calling setState, so cursorIndex and
               // previousState keep their values.
               currentState = STATE_PAUSE_NOTICE;
            }
            break;
         case STATE_GAME_OVER_MENU:
            this.fillScreen(graphics, 0);
            this.drawGameOverMenu();
            break;
         case STATE_PAUSE_NOTICE:
            // The pause text is drawn directly at the screen's centre with anchor 17, TOP |
            // HCENTER. Nothing clears the screen first.
            graphics.setColor(16777215);
            graphics.drawString("\u6682\u505c", 88, 102, 17);
            // Clearing pausePending here lets the next return to STATE_GAME run normally.
            this.pausePending = false;
            break;
         case STATE_DIALOG:
            // The engine paints the level before the dialog box is queued at the camera position.
            this.engine.paint(graphics, true);
            this.drawDialog(graphics, TileMap.cameraX, TileMap.cameraY);
            ++frameCount;
            break;
         case STATE_DIALOG_ALT:
            this.engine.paint(graphics, false);
            ++frameCount;
            break;
         case STATE_CURTAINS_OPEN:
            // The level is painted under the opening curtains.
            this.engine.paint(graphics, false);
            this.drawCurtainsOpening(graphics);
            break;
         case STATE_CURTAINS_CLOSE:
            this.drawCurtainsClosing(graphics);
            break;
         case STATE_START_GAME:
            this.drawGameStart(graphics);
            break;
         case STATE_WIN_SCREEN:
            this.fillScreen(graphics, 0);
            this.drawWinText();
            break;
         case STATE_THANKS:
            this.fillScreen(graphics, 0);
            this.drawThanks(graphics);
            break;
      }

      // Runs in every state, so anything queued by the engine or the draw methods during this
      // paint is drawn and the queue is emptied.
      this.flushDrawQueue(graphics);
   }

   /**
    * Runs on every paint of the start state. It releases the three images the loading screen
    * queues, then walks the player in with facingLeft false and direction 3. setState(21) is only
    * called when the state differs, so the walk animation is not restarted on each paint.
    */
   private void drawGameStart(Graphics graphics) {
      GameGraphics.unloadImage(36);
      GameGraphics.unloadImage(13);
      GameGraphics.unloadImage(37);
      this.engine.player.facingLeft = false;
      this.engine.player.direction = 3;
      if(this.engine.player.state != 21) {
         this.engine.player.setState((byte)21);
      }

      // The player walks in, in state 21, until x passes 25. Then the level's dialog opens, and
      // play begins in state 9 when it closes. The camera's x is held at 0 during the walk.
      if(this.engine.player.x > 25) {
         if(this.isNormalMode) {
            setState(STATE_GAME);
            Hero.playerDead = false;
            this.engine.player.setState((byte)9);
         } else {
            setState(STATE_GAME);
            Hero.playerDead = false;
            this.engine.player.setState((byte)9);
         }
         // The dialog number passed is one more than the zero-based level index.
         this.engine.openLevelDialog(GameScreen2.levelIndex + 1);
      }

      // The player still updates on the paint where play starts.
      this.engine.player.update();
      TileMap.setCamera(0, TileMap.cameraY);
      this.engine.paint(graphics, true);
   }

   /**
    * Draws with the camera fixed at 0,0. The marker's y is 87 + 20 * cursorIndex, which steps by
    * the same 20 pixels as the three options at y 70, 90 and 110.
    */
   private void drawGameOverMenu() {
      TileMap.setCamera(0, 0);
      GameGraphics.addImageRegion(39, 40, 87 + 20 * cursorIndex, 0, 1, 8, 7, 36, (byte)0, 1);
      GameGraphics.addText((byte)4, "\u7ee7\u7eed\u6e38\u620f", 88, 70, 17, 1193046, 1);
      GameGraphics.addText((byte)4, "\u56de\u4e3b\u83dc\u5355", 88, 90, 17, 1193046, 1);
      GameGraphics.addText((byte)4, "\u9000\u51fa\u6e38\u620f", 88, 110, 17, 1193046, 1);
   }

   /**
    * Fills segments * 34 pixels of a bar whose outline is 136 wide, so 0 to 4 segments run from
    * empty to full; for example, 2 fills 68 pixels. It draws directly, not through the queue.
    */
   private void drawHealthBar(Graphics graphics, int segments) {
      int barY = 140;
      int segmentWidth = 34;
      graphics.setColor(12072128);
      graphics.fillRoundRect(20, barY, segments * segmentWidth, 10, 10, 10);
      graphics.setColor(16777215);
      graphics.drawRoundRect(20, barY, 136, 10, 10, 10);
      graphics.drawRoundRect(19, barY - 1, 138, 12, 16, 16);
   }

   /**
    * Releases the menu background, title and label images. It then queues the loading art and the
    * progress bar and calls the engine's next loading step once per paint.
    */
   private void drawLoading(Graphics graphics) {
      GameGraphics.unloadImage(16);
      GameGraphics.unloadImage(31);
      GameGraphics.unloadImage(38);
      short[][] barRects = new short[][]{{0, 0, 138, 16}, {24, 16, 92, 6}};
      // Each dot count is repeated three times, so with loadingDots advancing once per paint, the
      // dots change every third paint.
      String[] dots = new String[]{"", "", "", ".", ".", ".", "..", "..", "..", "...", "...", "..."};
      ++this.loadingDots;
      this.loadingDots %= 12;
      this.fillScreen(graphics, 0);
      GameGraphics.addImage(36, 0, 72, 20, (byte)0, 1);
      // The 138 by 16 frame is centred at x (176 - 138) / 2 = 19 and placed at y 204 - 16 - 10 =
      // 178. The fill below is centred for a 92-pixel width at x 42, y 184.
      GameGraphics.addImageRegion(13, (SCREEN_WIDTH - barRects[0][2]) / 2, SCREEN_HEIGHT - barRects[0][3] - 10, 0, 0, 138, 16, 20, (byte)0, 1);
      // The filled width of the progress bar is engine.loadStep pixels taken from the source
      // image.
      GameGraphics.addImageRegion(13, (SCREEN_WIDTH - barRects[1][2]) / 2, SCREEN_HEIGHT - barRects[1][3] - 14, 24, 16, this.engine.loadStep, 6, 20, (byte)0, 2);
      GameGraphics.addImage(37, 73, 173, 20, (byte)0, 2);
      graphics.setColor(16777215);
      graphics.drawString(dots[this.loadingDots], 103, 165, 20);
      // loadStep is reset after loading completes so the next load starts with an empty bar.
      if(this.engine.advanceLoading()) {
         setState(STATE_CURTAINS_OPEN);
         this.engine.loadStep = 0;
      }

   }

   /**
    * Advances one step per paint. With dialogClosing false, the box grows over cursorIndex 0 to 3
    * and then stays full while the text is shown. With it true, the box shrinks over 0 to 3 and
    * the dialog ends at 4.
    */
   private void drawDialog(Graphics graphics, int offsetX, int offsetY) {
      graphics.setFont(smallFont);
      if(!this.dialogClosing) {
         if(cursorIndex < 4) {
            // The height is 10 * cursorIndex and y rises by 8 per step. cursorIndex 0 gives height
            // 0, and 3 gives y 204 - 8 - 24 = 172 with height 30. The full box from 4 on sits at y
            // 164 with height 40.
            this.drawBorderBox(graphics, offsetX, offsetY + SCREEN_HEIGHT - 8 - 8 * cursorIndex, 175, cursorIndex * 10);
            this.dialogLine = 0;
            this.selectedChoice = 0;
         } else {
            this.drawBorderBox(graphics, offsetX, offsetY + SCREEN_HEIGHT - 8 - 32, 175, 40);
            // Topics 0 to 4 set showsChoice to false on every open frame. The two-line choice
            // layout below is used only while showsChoice is still true.
            switch(this.dialogTopic) {
            case 0:
               this.showsChoice = false;
               this.dialogText = new String[]{""};
               break;
            case 1:
               this.showsChoice = false;
               this.dialogText = new String[]{"\u5b66\u4f1a2\u8fde\u51fb\u6280\u80fd,\u653b\u51fb\u654c\u4eba\u65f6\u8fde\u7eed\u6309\u653b\u51fb\u952e"};
               break;
            case 2:
               this.showsChoice = false;
               this.dialogText = new String[]{"\u5b66\u4f1a\u8e6c\u5899\u8df3\u6280\u80fd,\u9047\u5230\u5899\u8fde\u7eed\u6309\u65b9\u5411\u952e\u4e0a\u4f7f\u7528"};
               break;
            case 3:
               this.showsChoice = false;
               this.dialogText = new String[]{"\u5b66\u4f1a\u6eda\u6280\u80fd,\u5728\u4e0b\u8e72\u72b6\u6001\u6309\u65b9\u5411\u952e\u4e0b\u4f7f\u7528"};
               break;
            case 4:
               this.showsChoice = false;
               this.dialogText = new String[]{"\u97f3\u7b26\u7ec8\u4e8e\u6536\u96c6\u9f50\u4e86"};
            }

            if(!this.showsChoice) {
               // two lines of seven characters each, starting at dialogLine
               for(int line = this.dialogLine; line < this.dialogLine + 2; ++line) {
                  // (length + 6) / 7 is the number of seven-character chunks, rounded up, so this
                  // branch draws the last chunk by taking the rest of the string. With 18
                  // characters there are 3 chunks, and at dialogLine 1 the box shows characters 7
                  // to 13 and then 14 to 17.
                  if(line >= (this.dialogText[0].toCharArray().length + 6) / 7 - 1) {
                     GameGraphics.addText((byte)4, this.dialogText[0].substring(line * 7), offsetX + 88, offsetY + SCREEN_HEIGHT - 36 + 19 * (line - this.dialogLine), 17, 16777215, 103);
                     break;
                  }

                  GameGraphics.addText((byte)4, this.dialogText[0].substring(line * 7, line * 7 + 7), offsetX + 88, offsetY + SCREEN_HEIGHT - 36 + 19 * (line - this.dialogLine), 17, 16777215, 103);
               }
            } else {
               GameGraphics.addText((byte)4, this.dialogText[0], offsetX + 88, offsetY + SCREEN_HEIGHT - 36, 17, 16777215, 103);
               GameGraphics.addText((byte)4, "\u662f          \u5426", offsetX + 88, offsetY + SCREEN_HEIGHT - 36 + 19, 17, 16777215, 103);
            }
         }
      } else if(cursorIndex < 4) {
         // Shrinking works the other way: cursorIndex 0 gives height 40 at y 204 - 20 - 20 = 164,
         // and 3 gives height 10 at y 179.
         this.drawBorderBox(graphics, offsetX, offsetY + SCREEN_HEIGHT - 20 - 5 * (4 - cursorIndex), 175, (4 - cursorIndex) * 10);
      } else {
         // Only topics 1 to 4 return to play here, and player state 9 is the same state play
         // starts in.
         if(this.dialogTopic == 1 || this.dialogTopic == 2 || this.dialogTopic == 3 || this.dialogTopic == 4) {
            setState(STATE_GAME);
            this.engine.player.setState((byte)9);
         }

         this.dialogClosing = false;
      }

      // Past 100 the counter drops back to 5. That stays at or above 4, so the full box is kept
      // and the fire handler's cursorIndex > 4 test still passes.
      cursorIndex = cursorIndex > 100?5:cursorIndex + 1;
   }

   /**
    * Two panels grow 4 pixels per paint from both edges. At cursorIndex 22 each is 88 wide and
    * they meet at the centre, and the paint after 23 picks the next state. Their height of 220
    * exceeds the 204-pixel screen. The camera is reset to 0,0 first.
    */
   private void drawCurtainsClosing(Graphics graphics) {
      TileMap.setCamera(0, 0);
      if(cursorIndex < 24) {
         GameGraphics.addFilledRect((byte)1, 0, 0, cursorIndex * 4, 220, true, 20, 0, 600);
         GameGraphics.addFilledRect((byte)1, SCREEN_WIDTH - cursorIndex * 4, 0, cursorIndex * 4, 220, true, 20, 0, 600);
         // Saving happens once, on the first frame of the wipe, except after the last level:
         // 99 is no level to continue. Any failure is ignored so the transition still finishes.
         if(cursorIndex == 0 && GameScreen2.levelIndex != 99) {
            try {
               this.engine.saveGame();
            } catch (Exception ignored) {
            }
         }
      } else {
         // levelIndex 99 leads to the win screen, zero or less currentHealth (which
         // the end of the death animation sets to 0) to state 8, and anything else to loading
         // the next level.
         if(GameScreen2.levelIndex == 99) {
            setState(STATE_WIN_SCREEN);
         } else if(this.engine.player.currentHealth <= 0) {
            setState(STATE_GAME_OVER_MENU);
         } else {
            setState(STATE_LOADING);
         }
      }

      // The counter also advances on the paint that changes state. setState has already reset it,
      // so the next screen starts at 1.
      ++cursorIndex;
   }

   /**
    * Reverses the wipe at the camera position. Each panel is 88 - (cursorIndex - 1) * 4 wide: 92
    * at cursorIndex 0, so they overlap; 88 at 1, where they meet; and 0 at 23. At 24 the game
    * start begins.
    */
   private void drawCurtainsOpening(Graphics graphics) {
      if(cursorIndex < 24) {
         GameGraphics.addFilledRect((byte)1, TileMap.cameraX, TileMap.cameraY, 88 - (cursorIndex - 1) * 4, 220, true, 20, 0, 600);
         // The right panel starts where its width ends at the screen's right edge. For example, at
         // cursorIndex 9 it starts at 88 + 8 * 4 = 120 from the camera and is 56 wide.
         int rightX = TileMap.cameraX + 88 + (cursorIndex - 1) * 4;
         GameGraphics.addFilledRect((byte)1, rightX, TileMap.cameraY, 88 - (cursorIndex - 1) * 4, 220, true, 20, 0, 600);
      } else {
         setState(STATE_START_GAME);
      }

      ++cursorIndex;
   }

   /**
    * The heading is queued at y 4 and the eight lines from y 25 in 20-pixel steps, so the last
    * line sits at 165.
    */
   private void drawAbout(Graphics graphics) {
      GameGraphics.addText((byte)4, "\u5173      \u4e8e", 88, 4, 17, 1193046, 1);
      graphics.setFont(smallFont);

      for(int i = 0; i < aboutLines.length; ++i) {
         GameGraphics.addText((byte)4, aboutLines[i], 88, 25 + i * 20, 17, 1193046, 1);
      }

   }

   private void drawHelpList(Graphics graphics) {
      int linesPerPage = 6;
      this.helpPageCount = (helpTexts.length - 1) / linesPerPage + 1;
      if(cursorIndex >= this.helpPageCount || cursorIndex < 0) {
         // Wraps an out-of-range page back into range. With seven pages, -1 becomes 6 and 7
         // becomes 0.
         cursorIndex = (cursorIndex + this.helpPageCount) % this.helpPageCount;
      }

      int firstLine = cursorIndex * linesPerPage;
      graphics.setFont(smallFont);
      GameGraphics.addText((byte)4, "\u6e38\u620f\u5e2e\u52a9", 88 + TileMap.cameraX + 1, 30 + TileMap.cameraY, 17, 15790335, 111);

      for(int i = 0; i < linesPerPage && firstLine + i < helpTexts.length; ++i) {
         // 88 is the horizontal centre of the screen.
         GameGraphics.addText((byte)4, helpTexts[firstLine + i], 88 + TileMap.cameraX, 55 + i * 20 + TileMap.cameraY, 17, 15790335, 111);
      }

      // The markers show only when an earlier or later page exists.
      if(cursorIndex != 0) {
         GameGraphics.addText((byte)4, "<<", 88 + TileMap.cameraX - 1, TileMap.cameraY + 174, 24, 15790335, 111);
      }

      if(cursorIndex != this.helpPageCount - 1) {
         GameGraphics.addText((byte)4, ">>", 88 + TileMap.cameraX + 1, TileMap.cameraY + 174, 20, 15790335, 111);
      }

   }

   /**
    * Shows one setting, sound, with its value picked by soundOff.
    */
   private void drawSettings(Graphics graphics) {
      this.fillScreen(graphics, 0);
      GameGraphics.addText((byte)4, "\u6e38\u620f\u8bbe\u7f6e", 89 + TileMap.cameraX, 30 + TileMap.cameraY, 17, 15790335, 1);
      String[] labels = new String[]{"\u58f0\u97f3"};
      String[] values = new String[]{"\u5f00", "\u5173"};

      for(int i = 0; i < labels.length; ++i) {
         GameGraphics.addText((byte)4, labels[i], 70 + TileMap.cameraX, 90 + 30 * i + TileMap.cameraY, 17, 16733542, 1);
         GameGraphics.addText((byte)4, values[this.soundOff?1:0], 110 + TileMap.cameraX, 90 + 30 * i + TileMap.cameraY, 17, 16776960, 1);
         // Stopping on every paint keeps the track silent while soundOff is true, since paint does
         // not restart it in that case.
         if(this.soundOff) {
            this.soundManager.stop(0);
         }
      }

   }

   public void keyPressed(int keyCode) {
      // A second press before keyReleased is dropped.
      if(keyLocked) return;
      keyLocked = true;
      switch (currentState) {
      case STATE_LOGO_B:
         GameGraphics.unloadImage(15);
         setState(STATE_INTRO);
         break;
      case STATE_LOGO_A:
         GameGraphics.unloadImage(14);
         setState(STATE_LOGO_B);
         break;
      case STATE_INTRO:
         if(cursorIndex >= 40) {
            skipIntro = true;
            cursorIndex = 0;
         }
         break;
      case STATE_MAIN_MENU:
         switch(keyCode) {
         case KEY_RIGHT:
         case KEY_6:
            movingLeft = false;
            movingRight = true;
            moveActive = true;
            // Wraps the cursor over the six main-menu items, 0 to 5.
            if(cursorIndex < 5) {
               ++cursorIndex;
            } else {
               cursorIndex = 0;
            }
            break;
         case KEY_LEFT:
         case KEY_4:
            movingLeft = true;
            moveActive = true;
            movingRight = false;
            if(cursorIndex > 0) {
               --cursorIndex;
            } else {
               cursorIndex = 5;
            }
            break;
         default:
            break;
         case KEY_FIRE:
         case KEY_RIGHT_SOFT:
         case KEY_5:
            switch(cursorIndex) {
            // A new game clears the level's object list and starts from level index 0. Loading a
            // save instead calls engine.loadGame before going to the same loading screen.
            case 0:
               GameGraphics.unloadImage(16);
               engine.level.objectList = null;
               GameScreen2.levelIndex = 0;
               setState(STATE_LOADING);
               break;
            case 1:
               engine.loadGame();
               setState(STATE_LOADING);
               break;
            case 2:
               setState(STATE_HELP_LIST);
               cursorIndex = 0;
               break;
            case 3:
               setState(STATE_ABOUT);
               break;
            case 4:
               setState(STATE_SETTINGS);
               break;
            case 5:
               GameMIDlet.exitGame();
            }
         }
         break;
      case STATE_GAME_MENU:
         switch(keyCode) {
         case KEY_RIGHT:
         case KEY_6:
            movingLeft = false;
            movingRight = true;
            moveActive = true;
            // The game menu has four items, 0 to 3.
            if(cursorIndex < 3) {
               ++cursorIndex;
            } else {
               cursorIndex = 0;
            }
            break;
         case KEY_LEFT:
         case KEY_4:
            movingLeft = true;
            movingRight = false;
            moveActive = true;
            if(cursorIndex > 0) {
               --cursorIndex;
            } else {
               cursorIndex = 3;
            }
            break;
         case KEY_RIGHT_SOFT:
         case KEY_FIRE:
         case KEY_5:
            switch(cursorIndex) {
            case 0:
               setState(STATE_GAME);
               break;
            case 1:
               setState(STATE_HELP_LIST);
               cursorIndex = 0;
               break;
            case 2:
               setState(STATE_SETTINGS);
               break;
            case 3:
               setState(STATE_MAIN_MENU);
               // The camera is reset so that the main menu's background and fill, which both use
               // the camera position, start at 0,0.
               TileMap.setCamera(0, 0);
            }
         }
         break;
      default:
         break;
      case STATE_SETTINGS:
         switch(keyCode) {
         // Right turns sound on and left turns it off. Either branch leaves settingsCursor at 0
         // after right and at 1 after left.
         case KEY_RIGHT:
            soundOff = false;
            if(settingsCursor == 1) {
               --settingsCursor;
            } else {
               settingsCursor = 0;
            }
            break;
         case KEY_LEFT:
            soundOff = true;
            if(settingsCursor == 0) {
               ++settingsCursor;
            } else {
               settingsCursor = 1;
            }
            break;
         case KEY_RIGHT_SOFT:
         case KEY_LEFT_SOFT:
         case KEY_FIRE:
            // Only a return to the main menu or the game menu is handled; from any other previous
            // state, the settings screen stays.
            if(previousState == STATE_MAIN_MENU) {
               setState(STATE_MAIN_MENU);
            } else if(previousState == STATE_GAME_MENU) {
               setState(STATE_GAME_MENU);
            }
         }
         break;
      case STATE_HELP_LIST:
         switch(keyCode) {
         case KEY_RIGHT:
            // Paging stops at the last page, using the count from the latest paint.
            if(cursorIndex < helpPageCount - 1) {
               ++cursorIndex;
            }
            break;
         case KEY_LEFT_SOFT:
            cursorIndex = 0;
            setState(previousState);
            break;
         case KEY_LEFT:
            if(cursorIndex > 0) {
               --cursorIndex;
            }
            break;
         default:
            break;
         }
         break;
      case STATE_ABOUT:
         switch(keyCode) {
         case KEY_LEFT_SOFT:
            setState(previousState);
            break;
         default:
            break;
         }
         break;
      case STATE_GAME:
         // Every key in play goes to the engine first, including the soft keys that then change
         // state.
         engine.applyPlayerInput(keyCode);
         switch(keyCode) {
         case KEY_RIGHT_SOFT:
            setState(STATE_GAME_MENU);
            break;
         case KEY_LEFT_SOFT:
            // Clearing isActive makes the next paint stop music track 0.
            isActive = false;
            setState(STATE_PAUSE_NOTICE);
            break;
         default:
            break;
         }
         break;
      case STATE_GAME_OVER_MENU:
         switch(keyCode) {
         case KEY_RIGHT_SOFT:
         case KEY_FIRE:
            // Continue reloads through the loading screen, and the thanks screen exits the game
            // after eight paints.
            switch(cursorIndex) {
            case 0:
               setState(STATE_LOADING);
               break;
            case 1:
               setState(STATE_MAIN_MENU);
               break;
            case 2:
               setState(STATE_THANKS);
               break;
            default:
               break;
            }
            break;
         case KEY_DOWN:
            // Up and down wrap over the three options, 0 to 2.
            cursorIndex = cursorIndex + 1 >= 3?0:cursorIndex + 1;
            break;
         case KEY_UP:
            cursorIndex = cursorIndex - 1 <= -1?2:cursorIndex - 1;
            break;
         default:
            break;
         }
         break;
      case STATE_PAUSE_NOTICE:
         switch(keyCode) {
         case KEY_LEFT_SOFT:
            isActive = true;
            setState(STATE_GAME);
            break;
         default:
            break;
         }
         break;
      case STATE_DIALOG:
         switch(keyCode) {
         case KEY_RIGHT:
            if(showsChoice) {
               // Left and right both toggle selectedChoice between 0 and 1 when a choice is shown.
               selectedChoice = selectedChoice == 0? (byte)1:0;
            }
            break;
         case KEY_LEFT:
            if(showsChoice) {
               selectedChoice = selectedChoice == 0? (byte)1:0;
            }
            break;
         case KEY_FIRE:
         case KEY_5:
            if(!dialogClosing) {
               if(!showsChoice) {
                  // cursorIndex above 4 means the box has finished opening, so presses during the
                  // opening are ignored. Each press scrolls one chunk until dialogLine reaches the
                  // last chunk index, and the next press starts the close; with 3 chunks this
                  // takes three presses.
                  if(cursorIndex > 4) {
                     if(dialogLine < (dialogText[0].toCharArray().length + 6) / 7 - 1) {
                        ++dialogLine;
                     } else {
                        dialogClosing = true;
                        cursorIndex = 0;
                     }
                  }
               } else {
                  // In the two-line choice layout, only topics 1 and 2 close the dialog on fire,
                  // and other topics do nothing.
                  switch(dialogTopic) {
                  case 0:
                  case 3:
                  case 4:
                  default:
                     break;
                  case 1:
                     dialogClosing = true;
                     cursorIndex = 0;
                     break;
                  case 2:
                     dialogClosing = true;
                     cursorIndex = 0;
                  }
               }
            }
         }
      }

   }

   public void keyReleased(int keyCode) {
      // Releasing any key unlocks input, and in play it also tells the engine to stop the walk.
      keyLocked = false;
      if(currentState == STATE_GAME) {
         engine.stopPlayerWalk();
      }

   }

   /**
    * Queues three nested rounded rectangles at depths 100, 101 and 102: an outline, a second
    * outline inset by 1, and a filled rectangle inset by 2. The queue is drawn in ascending depth,
    * so the fill lies over the outlines and the dialog text, at depth 103, lies over all of them.
    */
   public void drawBorderBox(Graphics graphics, int x, int y, int width, int height) {
      GameGraphics.addRoundRect((byte)0, x, y, width, height, 3, 3, false, 20, 16777215, 100);
      GameGraphics.addRoundRect((byte)0, x + 1, y + 1, width - 2, height - 2, 3, 3, false, 20, 9079434, 101);
      GameGraphics.addRoundRect((byte)0, x + 2, y + 2, width - 3, height - 3, 3, 3, true, 20, 1199984, 102);
   }

   private void flushDrawQueue(Graphics graphics) {
      // Sorting first makes lower depths draw first and higher depths draw over them.
      this.sortDrawQueue();

      for(int i = 0; i < GameGraphics.queueLength; ++i) {
         GameGraphics.drawObject(graphics, GameGraphics.queue[i]);
      }

      // Resetting the length empties the queue for the next paint; the entries themselves are left
      // in the array.
      GameGraphics.queueLength = 0;
   }

   // insertion sort of the draw queue by depth
   private void sortDrawQueue() {
      int sortStart = 0;

      for(int i = 1; i < GameGraphics.queueLength; ++i) {
         // Only an item with a smaller depth than its predecessor moves. The strict comparisons
         // keep equal depths in queue order, so the later of two equal-depth items draws on top.
         if(GameGraphics.depth[GameGraphics.queue[i]] < GameGraphics.depth[GameGraphics.queue[i - 1]]) {
            int item = GameGraphics.queue[i];
            int j = i - 1;

            // The first shift needs no test because the check above already found the item smaller
            // than queue[i - 1]. For depths 1, 3, 2, the item of depth 2 shifts the 3 right, stops
            // at the 1 and lands at position 1, giving 1, 2, 3.
            do {
               GameGraphics.queue[j + 1] = GameGraphics.queue[j];
            } while(--j >= 0 && GameGraphics.depth[item] < GameGraphics.depth[GameGraphics.queue[j]]);

            GameGraphics.queue[j + 1] = item;
         }
      }

   }

   /**
    * Coming back from being hidden while paused, the state goes to STATE_GAME with isActive false
    * and pausePending set. The repaint then draws one frame of play, including one engine update,
    * before paint switches to the pause notice.
    */
   public void showNotify() {
      if(currentState == STATE_PAUSE_NOTICE) {
         isActive = false;
         setState(STATE_GAME);
         this.pausePending = true;
         this.repaint();
      }

   }

   /**
    * Hiding during play moves to the pause notice and stops track 0 at once; showNotify acts on
    * that state when the screen returns.
    */
   public void hideNotify() {
      if(currentState == STATE_GAME) {
         setState(STATE_PAUSE_NOTICE);
         this.soundManager.stop(0);
      }

   }

   static {
      mode = 0;
      // The game opens on the first logo.
      currentState = STATE_LOGO_A;
      previousState = STATE_LOGO_B;
      cursorIndex = 0;
      tickCounter = 0;
      isNormalMode = true;
      frameCount = 0;
      skipIntro = false;
      nextScreenFlag = false;
      aboutLines = new String[]{"\u793a\u4f8b\u516c\u53f8\u4ee3\u7406\u53d1\u884c", "\u53d1\u884c\u5546\u7f51\u7ad9\uff1a", "http://publisher.example", "\u5ba2\u670d\u7535\u8bdd\uff1a000-00000000", "\u5ba2\u670d\u90ae\u7bb1\uff1a", "support@publisher.example", "\u5f00\u53d1:\u793a\u4f8b\u5de5\u4f5c\u5ba4", "www.developer.example"};
      helpTexts = new String[]{"\u6e38\u620f\u63cf\u8ff0", "\u9065\u8fdc\u7684\u6ce2\u65af\u56fd\u571f\u4e0a", "\u56fd\u738b\u6a2a\u884c\u65e0\u5fcc\u6b3a\u538b", "\u767e\u59d3\u56fd\u738b\u7684\u5973\u513f", "\u6bd4\u5361\u62c9\u516c\u4e3b\u770b\u7740\u81ea\u5df1", "\u7236\u4eb2\u505a\u7684\u8fd9\u4e00\u5207\u6df1\u611f", "\u75db\u5fc3\u5979\u65e0\u6570\u6b21\u5411\u81ea\u5df1", "\u7684\u7236\u4eb2\u63d0\u51fa\u6297\u8bae\u90fd\u7ed9", "\u5979\u7684\u7236\u4eb2\u65e0\u4eb2\u7684\u9a73\u56de", "\u5979\u4e5f\u7ec8\u4e8e\u4e0b\u5b9a\u4e86\u51b3\u5fc3", "\u5e2e\u52a9\u8001\u767e\u59d3\u53cd\u6297\u5979\u7684", "\u7236\u4eb2", "", "\u6309\u952e\u8bf4\u660e", "\u6570\u5b57\u952e4\u548c\u65b9\u5411\u952e\u5de6:", "\u5411\u5de6\u79fb\u52a8", "\u6570\u5b57\u952e6\u548c\u65b9\u5411\u952e\u53f3:", "\u5411\u53f3\u79fb\u52a8", "\u6570\u5b572\u548c\u65b9\u5411\u952e\u4e0a:", "\u5411\u4e0a\u79fb\u52a8", "\u6570\u5b578\u548c\u65b9\u5411\u952e\u4e0b:", "\u5411\u4e0b\u79fb\u52a8", "\u6570\u5b57\u952e0:\u5fc5\u6740", "\u6570\u5b57\u952e5\u548c\u4e2d\u95f4\u952e:", "\u653b\u51fb,\u8fde\u7eed\u6309\u53ef\u4ee5", "\u8fdb\u884c\u8fde\u7eed\u653b\u51fb", "\u8fde\u7eed\u6309\u524d\u53ef\u4ee5\u8dd1\u52a8", "\u8dd1\u52a8\u65f6\u6309\u653b\u51fb\u952e", "\u53ef\u4ee5\u4f7f\u51fa\u4e0a\u8df3\u653b\u51fb,", "\u653b\u51fb\u654c\u4eba", "\u8dd1\u52a8\u65f6\u6309\u4e0a,\u4e0b\u65b9\u5411", "\u952e\u53ef\u4ee5\u8dd1\u52a8\u7740\u4e0a\u4e0b", "\u79fb\u52a8,\u8dd1\u52a8\u4e00\u5b9a\u8ddd\u79bb", "\u540e\u4f1a\u6216\u8005\u6309\u53cd\u5411", "\u65b9\u5411\u952e\u8dd1\u52a8\u4f1a\u505c\u6b62.", "", "\u5ba2\u670d\u7535\u8bdd:", "000-00000000", "\u5ba2\u670dE-mail:support@", "publisher.example"};
      keyLocked = false;
   }
}
