/*
 * Runs the game's main canvas. It reads a tile grid into fixed-size sprite pools, paints whichever
 * screen `currentScreen` selects, and turns key presses, touches and the BACK command into screen
 * changes. The car is tracked as a camera point in map pixels, and `paint` moves that point by
 * `speed` along `heading`. `checkCollisions` tests the player sprite against each pool and opens
 * passenger dialogs, whose dismissal moves a set of static mission flags forward one stage at a
 * time. Leaving the game passes through the ad screen: `pendingState` records what should follow,
 * and `changeState` applies it once the full-screen ad is closed or cannot be drawn.
 */
package unnamed;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;
import com.sensiblemobiles.AdventureWithTed.GameTexts;
import com.sensiblemobiles.AdventureWithTed.HintBox;
import com.sensiblemobiles.AdventureWithTed.LevelLoader;
import com.sensiblemobiles.AdventureWithTed.LevelSelect;
import com.sensiblemobiles.AdventureWithTed.MainMenu;
import com.sensiblemobiles.AdventureWithTed.ScreenMetrics;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

public final class AdventureCanvas extends Canvas implements CommandListener, AdListener, GameCallback {
	/**
	 * Screen ids stored in currentScreen. The main menu and the level select set the raw numbers 0
	 * and 1, so the values here must stay as they are.
	 */
	private int screenIntro = 0;
	private int screenGame = 1;
	private int screenBonusReward = 2;
	private int screenAd = 3;
	private int screenLevelUp = 4;
	private int screenWin = 5;
	private int screenPaused = 6;
	private int screenDialog = 7;
	private int screenTimeUp = 9;

	/**
	 * Created once in the constructor and kept across levels; `loadLevel` repositions the camera
	 * but never replaces this object.
	 */
	private PlayerDuck playerManager;
	/**
	 * Sprite pools filled by `loadLevel` from tile codes; a null slot is free, and every draw and
	 * collision loop skips nulls.
	 */
	private StripSprite[] obstacles;
	private IndexedSprite[] pickups;
	private ReelSprite[] hospitals;
	private Bird[] schools;
	private FrameSprite[] traps;
	private Creature[] malls;
	/**
	 * True until the first key or touch on the intro screen, after which input goes to the level
	 * select; only the constructor sets it back to true.
	 */
	private boolean showIntro;
	private HintBox hintBoxFirst;
	private HintBox hintBoxSecond;
	private LevelSelect levelSelect;
	public static int currentScreen;
	/**
	 * Set to 40 and 24 by `initArrays`, which the constructor runs before building `LevelSelect`
	 * and `MapRenderer`, so both receive the real map size rather than zero.
	 */
	private static int mapRows;
	private static int mapCols;
	private Timer gameTimer;
	private MapRenderer mapRenderer;
	private Image backgroundImage;
	private Image backButtonImage;
	private Image pausedImage;
	private Image resumeImage;
	private Image nextImage;
	private Image boyImage;
	private Image girlImage;
	private Image oldManImage;
	private Image houseWifeImage;
	private Image studentImage;
	private Image speechBubbleImage;
	private int screenWidth;
	private int screenHeight;
	private Image tileImage;
	private Image levelUpImage;
	private Image gameCompleteImage;
	private Image backImage;
	private Image leftArrowImage;
	private Image rightArrowImage;
	private Image upArrowImage;
	private Image downArrowImage;
	private LevelLoader levelLoader;
	/**
	 * Indexed by `currentLevel - 1`, so level 10 reads the tenth entry; there are 15 entries,
	 * matching `levelCount`.
	 */
	public String[] levelFiles = { "/res/level/newlevel1.txt", "/res/level/newlevel2.txt", "/res/level/newlevel3.txt",
			"/res/level/newlevel4.txt", "/res/level/newlevel5.txt", "/res/level/newlevel6.txt",
			"/res/level/newlevel7.txt", "/res/level/newlevel8.txt", "/res/level/newlevel9.txt",
			"/res/level/newlevel0.txt", "/res/level/newlevel11.txt", "/res/level/newlevel12.txt",
			"/res/level/newlevel13.txt", "/res/level/newlevel14.txt", "/res/level/newlevel15.txt" };
	/**
	 * One-based level number, from 1 to 15. It picks the level file, the hint text
	 * `GameTexts.levelTexts[currentLevel - 1]`, the girl's mission requirements and the levels
	 * where a bonus item spawns.
	 */
	public int currentLevel = 1;
	private int[][] levelGrid;
	private int levelCount = 15;
	/**
	 * Draws the banners and the full-screen ad; its top and bottom heights also set the layout of
	 * the hint boxes, text and touch areas.
	 */
	public AdManager hud;
	private AdventureWithTed midletApp;
	private static int topBarHeight;
	private static int bottomBarHeight;
	public static AdventureCanvas instance;
	/**
	 * Remembered on each game-screen key so that `pointerReleased` can pass it to `keyReleased`.
	 */
	private int lastKeyCode;
	/**
	 * Counts game-screen paints after a bonus pickup; the countdown restarts when it passes 10.
	 */
	private int timerTicks = 0;
	/**
	 * Set whenever the ad screen is entered (1 pause, 2 next level, 3 bonus, 6 win, 7 time up).
	 * `changeState` reads it and then sets it to -1.
	 */
	private int pendingState;
	private byte maxFloatingTexts = 10;
	/**
	 * Ten fixed slots; a null entry is free.
	 */
	private FloatingText[] floatingTexts = new FloatingText[maxFloatingTexts];
	private Command backCommand;
	/**
	 * Set by the direction keys in `keyPressed`; `keyReleased` clears all four together.
	 */
	public static boolean upHeld = false;
	public static boolean downHeld = false;
	public static boolean leftHeld = false;
	public static boolean rightHeld = false;
	/**
	 * The car's position in map pixels. `paint` clamps it and advances it each frame, and a trap
	 * hit or a dismissed dialog resets it to 440, 800.
	 */
	public static int cameraX = 400;
	public static int cameraY = 320;
	/**
	 * Each passenger goes through four flags. `...MissionActive` is set by touching the passenger
	 * pickup. `...MissionDone` is set when that first dialog is dismissed. `...MissionOn` is set
	 * by reaching the destination while active. `...Done` is set when the closing dialog is
	 * dismissed. The student's second flag is `schoolMissionDone`.
	 */
	private static boolean oldManMissionActive = false;
	private static boolean houseWifeMissionActive = false;
	private static boolean oldManMissionOn = false;
	private static boolean houseWifeMissionOn = false;
	public static boolean timerRunning = false;
	public static boolean levelStarted = false;
	private static boolean oldManMissionDone = false;
	private static boolean houseWifeMissionDone = false;
	private static boolean schoolMissionDone = false;
	/**
	 * Each matching dialog block in `paint` advances it once per paint; it is set back to 0 only
	 * when a finished dialog is dismissed with -6.
	 */
	private int dialogTick;
	private static boolean missionFlag = false;
	private static boolean dialogFinished = false;
	private static boolean oldManDone = false;
	private static boolean houseWifeDone = false;
	private static boolean studentDone = false;
	private static boolean flagT = false;
	private static boolean girlfriendFound = false;
	private static boolean studentMissionActive = false;
	private static boolean studentMissionOn = false;
	private static boolean girlMissionActive = false;
	/**
	 * Translation applied to world drawing; these values persist between frames so the view can
	 * stop scrolling near map edges.
	 */
	private int cameraOffsetX;
	private int cameraOffsetY;
	/**
	 * Set when the girl dialog ends with the girl found; it stops the dismissal from returning to
	 * the game screen. `resetFlags` clears it.
	 */
	private boolean levelAdvanced;
	private Image gamePausedImage = null;
	/**
	 * The on-screen value is `timeLeft / 60`, so 3600 shows "TimeLeft : 60", a bonus of 600 adds
	 * 10, and a trap's 300 removes 5.
	 */
	private int timeLeft = 3600;
	private Image timeUpImage;
	private Image mainMenuImage;
	/**
	 * Counts `updateBonusItem` calls; `loadLevel` does not reset it.
	 */
	private int bonusTick;
	private PowerIndicator bonusItem;
	/**
	 * True while the level's hint box covers the game screen; key -5 clears it and starts the
	 * level.
	 */
	private boolean introVisible = true;
	/**
	 * Set by a bonus pickup; while it is set `paint` counts frames before turning `timerRunning`
	 * back on.
	 */
	private boolean timerBonusActive = false;
	private SoundPlayer soundBreakneck;
	private SoundPlayer soundBump;
	private SoundPlayer soundNitro;
	/**
	 * `heading` is in degrees. `paint` subtracts `speed` times its cosine and sine from the
	 * camera, so 180 moves the car toward larger x.
	 */
	public int speed = 0;
	public int heading = 180;

	/**
	 * Builds the canvas in a fixed order: size, pools and flags, optional BACK command, sounds,
	 * the ad manager and bar heights, hint boxes, level select, images, map renderer, player and
	 * finally the timer. Later steps read values set by earlier ones.
	 */
	public AdventureCanvas(AdventureWithTed midletApp) {
		// Called before the width and height are read, so the stored size is the full-screen size.
		setFullScreenMode(true);
		// Static handle to the most recently built canvas; `changeState` loads the next level
		// through it.
		instance = this;
		screenWidth = getWidth();
		screenHeight = getHeight();
		initArrays();
		resetFlags();
		this.midletApp = midletApp;
		// Only these builds get a BACK command; `commandAction` forwards it as key -7. Other
		// builds draw back and menu images and detect touches on them instead.
		if (AdventureWithTed.is_501) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}

		soundBreakneck = new SoundPlayer(AdventureWithTed.midlet);
		soundBreakneck.load("/sound/breakneck.amr", 1);

		soundBump = new SoundPlayer(AdventureWithTed.midlet);
		soundBump.load("/sound/bump.amr", 1);

		soundNitro = new SoundPlayer(AdventureWithTed.midlet);
		soundNitro.load("/sound/nitro.amr", 1);

		hintBoxFirst = new HintBox();
		hintBoxSecond = new HintBox();

		// Created before the hint boxes are sized, because their height and top offset come from
		// the bar heights it reports.
		hud = AdManager.createInstance(this.midletApp, screenWidth, screenHeight, this, this, AdventureWithTed.isRFWP);
		topBarHeight = hud.getTopHeight();
		bottomBarHeight = hud.getBottomHeight();

		// Space between the banners; for example a 320-pixel screen with 50-pixel bars leaves 220,
		// so each hint box is 210 tall and starts at y = 56.
		int availableHeight = screenHeight - (topBarHeight + bottomBarHeight);

		hintBoxFirst.setSize(ImageCropper.percent(screenWidth, 96), availableHeight - 10);
		hintBoxFirst.setPosition(ImageCropper.percent(screenWidth, 2), topBarHeight + 6);
		hintBoxFirst.setText(GameTexts.introText);

		hintBoxSecond.setSize(ImageCropper.percent(screenWidth, 96), availableHeight - 10);

		hintBoxSecond.setPosition(ImageCropper.percent(screenWidth, 2), topBarHeight + 6);

		// Receives 40 rows and 24 columns, since `initArrays` ran earlier in this constructor.
		levelSelect = new LevelSelect(screenWidth, screenHeight, mapRows, mapCols, levelCount);
		levelSelect.setLevelCount(levelCount);
		showIntro = true;
		LevelSelect.initLevels(levelCount);
		try {
			this.tileImage = Image.createImage("/res/game/road.png");
			this.levelUpImage = Image.createImage("/res/game/levelUp.png");
			// Scaled to 60% by 20% of the screen; on a 240 by 320 screen that is 144 by 64. The
			// level-up, time-up, paused and game-complete banners use the same size.
			this.levelUpImage = ImageCropper.scale(this.levelUpImage, this.screenWidth * 60 / 100,
					this.screenHeight * 20 / 100);

			this.timeUpImage = Image.createImage("/res/game/timeup.png");
			this.timeUpImage = ImageCropper.scale(this.timeUpImage, this.screenWidth * 60 / 100,
					this.screenHeight * 20 / 100);

			this.mainMenuImage = Image.createImage("/res/game/Mainmenu.png");

			this.backImage = Image.createImage("/res/game/back.png");
			// 20% by 12% of the screen, 48 by 38 on a 240 by 320 screen. The `pointerPressed` hit
			// boxes use these image sizes.
			this.backImage = ImageCropper.scale(this.backImage, this.screenWidth * 20 / 100,
					this.screenHeight * 12 / 100);

			this.backgroundImage = Image.createImage("/res/game/background1.png");
			this.backgroundImage = ImageCropper.scale(this.backgroundImage, this.screenWidth, this.screenHeight);

			this.backButtonImage = Image.createImage("/res/game/back.png");

			this.backButtonImage = ImageCropper.scale(this.backButtonImage, this.screenWidth * 20 / 100,
					this.screenHeight * 12 / 100);

			this.pausedImage = Image.createImage("/res/game/paused.png");
			this.pausedImage = ImageCropper.scale(this.pausedImage, this.screenWidth * 20 / 100,
					this.screenHeight * 12 / 100);
			this.gamePausedImage = Image.createImage("/res/game/gamepaused.png");
			this.gamePausedImage = ImageCropper.scale(this.gamePausedImage, this.screenWidth * 60 / 100,
					this.screenHeight * 20 / 100);

			this.resumeImage = Image.createImage("/res/game/Sresume.png");
			this.resumeImage = ImageCropper.scale(this.resumeImage, this.screenWidth * 20 / 100,
					this.screenHeight * 12 / 100);

			this.nextImage = Image.createImage("/res/game/next.png");
			this.nextImage = ImageCropper.scale(this.nextImage, this.screenWidth * 20 / 100,
					this.screenHeight * 12 / 100);
			this.boyImage = Image.createImage("/res/game/boy.png");

			this.girlImage = Image.createImage("/res/game/girl.png");

			this.oldManImage = Image.createImage("/res/game/oldman.png");

			this.houseWifeImage = Image.createImage("/res/game/house-wife.png");

			this.studentImage = Image.createImage("/res/game/student.png");

			this.speechBubbleImage = Image.createImage("/res/game/trans-img-for-text.png");
			this.speechBubbleImage = ImageCropper.scale(this.speechBubbleImage, ImageCropper.percent(this.screenWidth,
					100), ImageCropper.percent(this.screenHeight, 60));
			this.gameCompleteImage = Image.createImage("/res/game/gamecomp.png");
			this.gameCompleteImage = ImageCropper.scale(this.gameCompleteImage, this.screenWidth * 60 / 100,
					this.screenHeight * 20 / 100);

			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			this.leftArrowImage = Image.createImage("/res/game/left.png");
			this.rightArrowImage = Image.createImage("/res/game/right.png");
			this.upArrowImage = Image.createImage("/res/game/up.png");
			this.downArrowImage = Image.createImage("/res/game/down.png");
			// Built only after `tileImage` has loaded, because it is passed in here.
			this.mapRenderer = new MapRenderer(getWidth(), getHeight(), mapCols, mapRows, 6, this, this.tileImage, 21);
			this.mapRenderer.setMode(MapRenderer.defaultMode);
			// Both sides come from the screen width, so the arrows are square: 26 by 26 on a
			// 240-wide screen.
			this.leftArrowImage = ImageCropper.scale(this.leftArrowImage, this.screenWidth * 11 / 100,
					this.screenWidth * 11 / 100);
			this.rightArrowImage = ImageCropper.scale(this.rightArrowImage, this.screenWidth * 11 / 100,
					this.screenWidth * 11 / 100);
			this.upArrowImage = ImageCropper.scale(this.upArrowImage, this.screenWidth * 11 / 100, this.screenWidth
					* 11 / 100);
			this.downArrowImage = ImageCropper.scale(this.downArrowImage, this.screenWidth * 11 / 100, this.screenWidth
					* 11 / 100);

			this.levelLoader = new LevelLoader();

			new ScreenMetrics(getWidth());

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Placed at the current camera point, which `initArrays` set to 760, 440.
		if (playerManager == null) {
			playerManager = new PlayerDuck(cameraX, cameraY, this);
		}

		// Starts the 100 ms tick at once, while the intro screen is still showing.
		startTimer();
	}

	/**
	 * Sets the map size to 24 columns by 40 rows and creates empty sprite pools. The pool sizes
	 * cap how many tiles of each kind a level can place: 700 traps, 50 pickups, 700 obstacles, and
	 * 5 each of schools, hospitals and malls.
	 */
	private void initArrays() {
		timerTicks = 0;
		dialogTick = 0;
		// For levels 1 to 15, `loadLevel` replaces this start point with 440, 800.
		setCameraPosition(760, 440);
		mapCols = 24;
		mapRows = 40;
		traps = new FrameSprite[700];
		pickups = new IndexedSprite[50];
		schools = new Bird[5];
		hospitals = new ReelSprite[5];
		malls = new Creature[5];
		obstacles = new StripSprite[700];
	}

	/**
	 * Clears mission progress and per-level state for a fresh level; `timeLeft` and `currentLevel`
	 * are not touched here.
	 */
	private void resetFlags() {
		timerBonusActive = false;
		oldManMissionActive = false;
		houseWifeMissionActive = false;
		oldManMissionOn = false;
		houseWifeMissionOn = false;
		timerRunning = false;
		oldManMissionDone = false;
		houseWifeMissionDone = false;
		schoolMissionDone = false;
		levelAdvanced = false;
		speed = 0;
		missionFlag = false;
		dialogFinished = false;
		oldManDone = false;
		houseWifeDone = false;
		studentDone = false;
		flagT = false;
		girlfriendFound = false;
		studentMissionActive = false;
		studentMissionOn = false;
		girlMissionActive = false;
		levelStarted = false;
		introVisible = true;
	}

	/**
	 * Rebuilds every pool from `levelData`, which must be non-null and at least 40 rows by 24
	 * columns. It is used both to start the next level and to restart the current one after a
	 * pause, time-up or win.
	 */
	public final void loadLevel(int[][] levelData) {
		levelGrid = levelData;
		mapRenderer.clear();
		mapRenderer.setGrid(levelData);
		// The pools are recreated after the renderer gets the new grid, so sprites from the
		// previous level are dropped and not added to.
		initArrays();
		resetFlags();
		// Floating texts from the previous level are discarded so they are not drawn over the new
		// one.
		for (int i = 0; i < maxFloatingTexts; i++) {
			if (floatingTexts[i] != null) {
				floatingTexts[i] = null;
			}
		}
		introVisible = true;
		clearBonusItem();

		// All 15 branches set the same time and start point. For any other level number, the
		// camera stays at 760, 440 and `timeLeft` keeps its previous value.
		if (currentLevel == 1) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 2) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 3) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 4) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 5) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 6) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 7) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 8) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 9) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 10) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 11) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 12) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 13) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 14) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		} else if (currentLevel == 15) {
			timeLeft = 3600;
			setCameraPosition(440, 800);
		}

		// `x` and `y` advance by 40 per column and per row. For example, the tile at row 2, column
		// 3 is passed 120, 80.
		int x = 0;
		int y = 0;
		for (int row = 0; row < mapRows; row++) {
			for (int col = 0; col < mapCols; col++) {
				// Tile codes map to pools: 18 and 20 are traps, 1 to 11 obstacles, 12, 13, 14 and
				// 19 pickups, 15 schools, 16 hospitals, and 17 malls. 0 and any other code add
				// nothing.
				if (levelData[row][col] == 18 || levelData[row][col] == 20) {
					int type = levelData[row][col];
					// Takes the first free slot; if all 700 are in use, the tile is dropped
					// without error. The other pools behave the same way at their own sizes.
					for (int i = 0; i < 700; i++) {
						if (traps[i] == null) {
							traps[i] = new FrameSprite(tileImage, x, y, type);

							break;
						}
					}
				}

				if (levelData[row][col] > 0 && levelData[row][col] < 12) {
					int type = levelData[row][col];
					for (int i = 0; i < 700; i++) {
						if (obstacles[i] == null) {
							obstacles[i] = new StripSprite(tileImage, x, y, type);
							break;
						}
					}
				}
				if (levelData[row][col] == 12 || levelData[row][col] == 14 || levelData[row][col] == 13
						|| levelData[row][col] == 19) {
					int type = levelData[row][col];
					for (int i = 0; i < 50; i++) {
						if (pickups[i] == null) {
							pickups[i] = new IndexedSprite(tileImage, x, y, type);

							break;
						}
					}
				}
				if (levelData[row][col] == 15) {
					int type = levelData[row][col];
					for (int i = 0; i < 5; i++) {
						if (schools[i] == null) {
							schools[i] = new Bird(tileImage, x, y, type);
							break;
						}
					}
				}
				if (levelData[row][col] == 16) {
					int type = levelData[row][col];
					for (int i = 0; i < 5; i++) {
						if (hospitals[i] == null) {
							hospitals[i] = new ReelSprite(tileImage, x, y, type);
							break;
						}
					}
				}
				if (levelData[row][col] == 17) {
					int type = levelData[row][col];
					for (int i = 0; i < 5; i++) {
						if (malls[i] == null) {
							malls[i] = new Creature(tileImage, x, y, type);
							break;
						}
					}
				}
				x += 40;
			}
			// The column position returns to 0 at the start of each row.
			x = 0;
			y += 40;
		}
	}

	/**
	 * Clears to white, draws the background and banners, then draws exactly one screen chosen by
	 * `currentScreen`.
	 */
	protected final void paint(Graphics g) {
		// `commandAction` only acts when `flag` is 2. `changeState` delegates to the main menu
		// when `fulladSkipAction` is 1, so each paint here keeps both handled by this canvas.
		AdventureWithTed.midlet.flag = 2;
		AdventureWithTed.midlet.fulladSkipAction = 2;
		g.setColor(16777215);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen.
		g.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, 3);
		hud.drawBanners(g, 0, 0);
		hud.setBannerActive(true);
		// The intro hint box is shown first; once `showIntro` is false, the level select draws
		// instead.
		if (currentScreen == screenIntro) {
			if (showIntro) {
				g.drawImage(MainMenu.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, 3);
				hintBoxFirst.paint(g);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				// Anchor 33 is HCENTER | BOTTOM, so the prompt sits just above the bottom banner.
				g.drawString("Press any key / touch", this.screenWidth / 2,
						this.screenHeight - hud.getBottomHeight() - 5, 33);
			} else {
				g.setColor(16777215);
				levelSelect.paint(g);
			}
			hud.drawBanners(g, 0, 0);
			hud.setFullScreenActive(false);
			if (!AdventureWithTed.is_501)
				g.drawImage(this.backImage, this.screenWidth, this.screenHeight, 40);
			return;
		} else if (currentScreen == screenGame) {
			hud.setBackgroundColor(-15802128);

			// Keeps the camera on the map. A 24 by 40 map of 40-pixel tiles is 960 by 1600, so
			// with a 24-wide player image x stays within 2 to 936 and y within 2 to 1576.
			if (cameraX > this.mapCols * 40 - this.playerManager.image.getWidth()) {
				cameraX = this.mapCols * 40 - this.playerManager.image.getWidth();
			}
			if (cameraX < 2) {
				cameraX = 2;
			}
			if (cameraY > this.mapRows * 40 - this.playerManager.image.getWidth()) {
				cameraY = this.mapRows * 40 - this.playerManager.image.getWidth();
			}
			if (cameraY < 2) {
				cameraY = 2;
			}
			System.out.println("is timer on =   =   =   =   =   ==  " + this.timerBonusActive);
			// After a bonus pickup the countdown stays off for 11 game paints: `timerTicks` goes
			// from 1 to 11, then `timerRunning` returns to true.
			if (this.timerBonusActive) {
				this.timerTicks += 1;
				if (this.timerTicks > 10) {
					this.timerRunning = true;
					this.timerBonusActive = false;
					this.timerTicks = 0;
				}
			}

			// keep the last offset while the camera is near a map edge
			if ((cameraX >= this.mapCols * 40 - getWidth() / 2 + this.playerManager.image.getWidth())
					|| (cameraX <= getWidth() / 2 - this.playerManager.image.getWidth())) {
				cameraOffsetX = cameraOffsetX;
			} else {
				// Centres the player. With a 240-wide clip, `cameraX` at 440 and a 24-wide player,
				// the offset is 120 - 440 - 12 = -332.
				cameraOffsetX = g.getClipWidth() / 2 - cameraX - this.playerManager.image.getWidth() / 2;
			}

			if ((cameraY >= this.mapRows * 40 - getHeight() / 2 + this.hud.getBottomHeight())
					|| (cameraY <= getHeight() / 2 - this.hud.getBottomHeight() - this.playerManager.image.getWidth())) {
				cameraOffsetY = cameraOffsetY;
			} else {
				cameraOffsetY = g.getClipHeight() / 2 - cameraY - this.playerManager.image.getWidth() / 2;
			}
			// From here until the reverse translate, drawing is in map coordinates.
			g.translate(cameraOffsetX, cameraOffsetY);

			// Later layers cover earlier ones, so obstacles and schools draw over traps and
			// pickups, and the bonus item and player draw last.
			drawTraps(g);
			drawPickups(g);
			drawHospitals(g);
			drawMalls(g);
			drawObstacles(g);
			drawSchools(g);
			if (this.bonusItem != null)
				this.bonusItem.paint(g);
			this.playerManager.paint(g);

			int restoreX;
			if ((cameraX >= this.mapCols * 40 - getWidth() / 2 + this.playerManager.image.getWidth())
					|| (cameraX <= getWidth() / 2 - this.playerManager.image.getWidth())) {
				restoreX = cameraOffsetX;
			} else {
				restoreX = g.getClipWidth() / 2 - cameraX - 12;
			}

			int restoreY;
			if ((cameraY >= this.mapRows * 40 - getHeight() / 2 + this.hud.getBottomHeight())
					|| (cameraY <= getHeight() / 2 - this.hud.getBottomHeight() - this.playerManager.image.getWidth())) {
				restoreY = cameraOffsetY;
			} else {
				restoreY = g.getClipHeight() / 2 - cameraY - this.playerManager.image.getWidth() / 2;
			}
			// Reverses the world shift, using the same edge test as above, so the hint box, HUD
			// text and arrows draw in screen coordinates.
			g.translate(-restoreX, -restoreY);
			if (introVisible) {
				g.setColor(16777215);
				hintBoxSecond.setText(GameTexts.levelTexts[currentLevel - 1]);
				hintBoxSecond.paint(g);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);

				g.drawString("Press any key / touch", this.screenWidth / 2, this.screenHeight / 2, 33);
			}

			drawFloatingTexts(g);
			// Moves the car once per paint. With `heading` 180 and `speed` 5, cos is -1, so
			// `cameraX` grows by 5 and `cameraY` is unchanged. At `heading` 90, `cameraY` shrinks
			// by `speed`.
			cameraX = ((int) (cameraX - this.speed * Math.cos(Math.toRadians(this.heading))));
			cameraY = ((int) (cameraY - this.speed * Math.sin(Math.toRadians(this.heading))));
			g.setColor(16777215);
			hud.drawBanners(g, 0, 0);
			hud.setFullScreenActive(false);
			g.setColor(16777215);
			// Anchor 20 is TOP | LEFT and 24 is TOP | RIGHT, so the level number and the remaining
			// time sit at opposite sides under the top banner.
			g.drawString("Level :" + this.currentLevel, 0, hud.getTopHeight(), 20);
			g.drawString("TimeLeft : " + this.timeLeft / 60, this.screenWidth / 2 + this.screenWidth / 3,
					hud.getTopHeight(), 24);
			if (!AdventureWithTed.is_501)
				g.drawImage(this.pausedImage, this.screenWidth, this.screenHeight, 40);

			// Left and right arrows are at mid-height on each side. Up is on the right and down on
			// the left at three quarters of the height, matching the touch bands in
			// `pointerPressed`.
			if (MainMenu.touchControls) {
				g.drawImage(this.leftArrowImage, 0, this.screenHeight / 2, 6);
				g.drawImage(this.rightArrowImage, this.screenWidth, this.screenHeight / 2, 10);
				g.drawImage(this.upArrowImage, this.screenWidth, this.screenHeight / 2 + this.screenHeight / 4, 10);
				g.drawImage(this.downArrowImage, 0, this.screenHeight / 2 + this.screenHeight / 4, 6);
			}
			return;
		} else if (currentScreen == screenAd) {
			this.hud.setFullScreenActive(true);
			// If no ad can be drawn, the pending step is applied at once, so the player does not
			// stay on an empty ad screen.
			boolean drawn = this.hud.drawFullScreen(g);
			if (!drawn) {
				changeState(AdManager.closeAction);
			}
			return;
		} else if (currentScreen == screenLevelUp) {
			g.drawImage(this.levelUpImage, this.screenWidth / 2, this.screenHeight / 2, 3);
			// Anchor 36 is LEFT | BOTTOM; a tap on the lower half of this screen, or key -6,
			// continues to the next level.
			g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
			return;
		} else if (currentScreen == screenWin) {
			g.drawImage(this.gameCompleteImage, this.screenWidth / 2, this.screenHeight / 2, 3);
			if (!AdventureWithTed.is_501)
				g.drawImage(this.mainMenuImage, this.screenWidth - this.backButtonImage.getWidth(), this.screenHeight
						- this.hud.getBottomHeight(), 36);
			return;
		} else if (currentScreen == screenPaused) {
			g.drawImage(this.gamePausedImage, this.screenWidth / 2, this.screenHeight / 2, 3);
			g.drawImage(this.nextImage, 0, this.screenHeight, 36);
			if (!AdventureWithTed.is_501)
				g.drawImage(this.backButtonImage, this.screenWidth - this.backButtonImage.getWidth(), this.screenHeight,
						36);
			return;
		} else if (currentScreen == screenTimeUp) {
			g.drawImage(this.timeUpImage, this.screenWidth / 2, this.screenHeight / 2, 3);
			if (!AdventureWithTed.is_501)
				g.drawImage(this.mainMenuImage, this.screenWidth - this.backButtonImage.getWidth(), this.screenHeight
						- this.hud.getBottomHeight() - this.backButtonImage.getWidth(), 20);
			return;
		}

		else if (currentScreen == screenDialog) {
			levelStarted = false;
			dialogFinished = false;
			g.setColor(16777215);
			// The tick is increased before it is tested, so phases run 1–19, 20–39, 40–59 and
			// 60–79, and the final page with the next button appears from 81.
			if ((this.oldManMissionActive) && (!oldManMissionDone)) {
				this.dialogTick += 1;
				if (this.dialogTick < 20) {
					g.drawImage(this.oldManImage, 0, this.hud.getTopHeight(), 20);
					g.drawString(" hey help me ?", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 20) && (this.dialogTick < 40)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("how can i help \nyou ?", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 40) && (this.dialogTick < 60)) {
					g.drawImage(this.oldManImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("drop me to\n hospital...", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 60) && (this.dialogTick < 80)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("come and sit\n into car", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if (this.dialogTick > 80) {
					g.drawImage(this.oldManImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task start\n now click next \nto start your task ", 0, this.screenHeight / 2, 20);
					g.drawString("complete your \n task with in time ", 0, this.screenHeight / 2 + 40, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
			// Closing dialog after reaching the hospital: two 20-tick lines, then the final page
			// from 41.
			if ((this.oldManMissionOn) && (!oldManDone)) {
				this.dialogTick += 1;

				if (this.dialogTick < 20) {
					g.drawImage(this.oldManImage, 0, this.hud.getTopHeight(), 20);
					g.drawString(" Thanks for helping me", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 20) && (this.dialogTick < 40)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("ok i am gonna late ", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);

				} else if (this.dialogTick > 40) {
					g.drawImage(this.oldManImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task completed ", 0, this.screenHeight / 2, 20);
					g.drawString("search your girlfriend ", 0, this.screenHeight / 2 + 20, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
			// Same four-line pickup dialog as the old man's, for the housewife and the mall.
			if ((this.houseWifeMissionActive) && (!houseWifeMissionDone)) {
				this.dialogTick += 1;

				if (this.dialogTick < 20) {
					g.drawImage(this.houseWifeImage, 0, this.hud.getTopHeight(), 20);
					g.drawString(" hey help me ?", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 20) && (this.dialogTick < 40)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("how can i help you ?", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 40) && (this.dialogTick < 60)) {
					g.drawImage(this.houseWifeImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("drop me to Mall...", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);

				} else if ((this.dialogTick >= 60) && (this.dialogTick < 80)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString(" come and sit into car", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if (this.dialogTick > 80) {
					g.drawImage(this.houseWifeImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task start \nnow click next to \nstart your task ", 0, this.screenHeight / 2,
							20);
					g.drawString("complete your task\n with in time ", 0, this.screenHeight / 2 + 40, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
			if ((this.houseWifeMissionOn) && (!houseWifeDone)) {
				this.dialogTick += 1;

				if (this.dialogTick < 20) {
					g.drawImage(this.houseWifeImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("Thanks for helping me", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 20) && (this.dialogTick < 40)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("ok i am gonna late ", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);

				} else if (this.dialogTick > 40) {
					g.drawImage(this.houseWifeImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task completed ", 0, this.screenHeight / 2, 20);
					g.drawString("search your girlfriend ", 0, this.screenHeight / 2 + 20, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
			// Same pickup dialog for the student, whose closing flags are `studentMissionOn` and
			// `studentDone`.
			if ((this.studentMissionActive) && (!schoolMissionDone)) {
				this.dialogTick += 1;

				if (this.dialogTick < 20) {
					g.drawImage(this.studentImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("  hey help me ?", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 20) && (this.dialogTick < 40)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString(" how can i help you ?", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 40) && (this.dialogTick < 60)) {
					g.drawImage(this.studentImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("  drop me to school...", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 60) && (this.dialogTick < 80)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("  come and sit into car", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if (this.dialogTick > 80) {
					g.drawImage(this.studentImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task start now \nclick next to start \nyour task ", 0, this.screenHeight / 2, 20);

					g.drawString("complete your task\n with in time ", 0, this.screenHeight / 2 + 40, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
			if ((this.studentMissionOn) && (!studentDone)) {
				this.dialogTick += 1;

				if (this.dialogTick < 20) {
					g.drawImage(this.studentImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("  Thanks for helping me", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 20) && (this.dialogTick < 40)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("  ok i am gonna late", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);

				} else if (this.dialogTick > 40) {
					g.drawImage(this.studentImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task completed ", 0, this.screenHeight / 2, 20);
					g.drawString("search your girlfriend ", 0, this.screenHeight / 2 + 20, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
			// The girl's dialog uses 30-tick phases; the final page appears from 181 and leads to
			// level-up or the win screen.
			if ((girlfriendFound) && (girlMissionActive)) {
				this.dialogTick += 1;

				if (this.dialogTick < 30) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("Hey I am here", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 30) && (this.dialogTick < 60)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("  you are here i am\n searching in city...", this.screenWidth / 4,
							this.screenHeight - this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 60) && (this.dialogTick < 90)) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("  have you completed the \ntask...", this.screenWidth / 4,
							this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 90) && (this.dialogTick < 120)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString("  yes...", this.screenWidth / 4, this.screenHeight - this.hud.getBottomHeight()
							- this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 120) && (this.dialogTick < 150)) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("  Lets go to home...", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);

				} else if ((this.dialogTick >= 150) && (this.dialogTick < 180)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString(" come and sit into car", this.screenWidth / 4, this.screenHeight
							- this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if (this.dialogTick > 180) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("your task completed  ", 0, this.screenHeight / 2, 20);
					g.drawString("Go to home ", 0, this.screenHeight / 2 + 20, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			} else if ((!girlfriendFound) && (girlMissionActive)) {
				this.dialogTick += 1;

				if (this.dialogTick < 30) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawString(" Hey I am here", this.screenWidth / 4, this.hud.getTopHeight() + 5, 20);
				} else if ((this.dialogTick >= 30) && (this.dialogTick < 60)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString(" you are here i am\n searching in  city...", this.screenWidth / 4,
							this.screenHeight - this.hud.getBottomHeight() - this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 60) && (this.dialogTick < 90)) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawString(" have you completed \nthe task...", this.screenWidth / 4,
							this.hud.getTopHeight() + 5, 20);

				} else if ((this.dialogTick >= 90) && (this.dialogTick < 120)) {
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);
					g.drawString(" No...", this.screenWidth / 4, this.screenHeight - this.hud.getBottomHeight()
							- this.boyImage.getHeight() + 5, 20);
				} else if ((this.dialogTick >= 120) && (this.dialogTick < 150)) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawString("  go and complete your \ntask first...", this.screenWidth / 4,
							this.hud.getTopHeight() + 5, 20);
				} else if (this.dialogTick > 150) {
					g.drawImage(this.girlImage, 0, this.hud.getTopHeight(), 20);
					g.drawImage(this.boyImage, 0, this.screenHeight - this.hud.getBottomHeight(), 36);

					g.drawImage(this.speechBubbleImage, 0, this.screenHeight / 4, 20);
					g.drawString("Go to complete your task ", 0, this.screenHeight / 2 + 20, 20);
					g.drawImage(this.nextImage, 0, this.screenHeight - this.hud.getBottomHeight(), 6);
					dialogFinished = true;
				}
			}
		}
		return;

	}

	/**
	 * Handles the key for the current screen first, then the -7 and -6 screen changes, then banner
	 * selection. It ends with a repaint.
	 */
	protected final void keyPressed(int keyCode) {
		if (currentScreen == screenGame) {
			this.lastKeyCode = keyCode;
			// -4 sets right and -3 sets left. These fall through to the else of the second chain,
			// which deselects the banners.
			if (keyCode == -4) {
				rightHeld = true;
			} else if (keyCode == -3) {
				leftHeld = true;
			}
			if (keyCode == -1) {
				upHeld = true;
			} else if (keyCode == -2) {
				downHeld = true;
			} else if (keyCode == -5) {
				if (introVisible) {
					if (this.soundBreakneck != null) {
						this.soundBreakneck.play(-1);
					}
					introVisible = false;
					timerRunning = true;
					levelStarted = true;
				}

			} else {

				hud.selectBanner(false, false);
			}

		}

		else if (currentScreen == screenIntro) {

			if (showIntro) {
				showIntro = false;
			} else {
				levelSelect.keyPressed(keyCode);
			}

		}

		else if (currentScreen == screenAd) {
			hud.keyPressed(keyCode);
		}

		// Each -7 case leaves the game through the ad screen and records the step in
		// `pendingState`, except on the paused screen, which goes straight back to the intro.
		if (keyCode == -7) {
			if (currentScreen == screenGame) {
				if (this.soundBreakneck != null) {
					this.soundBreakneck.stop();
				}
				currentScreen = screenAd;

				// `changeState` turns this into the paused screen once the ad closes.
				pendingState = 1;
			} else if (currentScreen == screenPaused) {
				currentScreen = screenIntro;
				// Reloading the same grid resets passengers, flags, camera and time for this
				// level.
				loadLevel(this.levelGrid);
			} else if (currentScreen == screenBonusReward) {
				currentScreen = screenAd;
				if (this.soundBreakneck != null) {
					this.soundBreakneck.stop();
				}
				pendingState = 3;
			} else if (currentScreen == screenTimeUp) {
				currentScreen = screenAd;
				if (this.soundBreakneck != null) {
					this.soundBreakneck.stop();
				}
				pendingState = 7;
			} else if (currentScreen == screenWin) {
				currentScreen = screenAd;
				if (this.soundBreakneck != null) {
					this.soundBreakneck.stop();
				}
				pendingState = 6;
			}
		}

		else if (keyCode == -6) {
			// This is an if, not an else-if, so a level-up screen turns into the ad screen and is
			// not also treated as screenPaused in the same press.
			if (currentScreen == screenLevelUp) {
				currentScreen = screenAd;
				pendingState = 2;
			}
			if (currentScreen == screenPaused) {
				currentScreen = screenGame;
				if (this.soundBreakneck != null) {
					this.soundBreakneck.play(-1);
				}
				// Only has an effect if no timer exists yet, since `startTimer` creates at most
				// one.
				startTimer();
			} else if (currentScreen == screenDialog) {
				if (dialogFinished) {
					this.dialogTick = 0;
					// Moves each passenger one stage forward. For the old man, the first dismissal
					// sets `oldManMissionDone`, so pickup 13 no longer reopens the dialog. The
					// dismissal after the hospital sets `oldManDone` and clears
					// `oldManMissionActive` and `oldManMissionDone`.
					if (oldManMissionActive) {
						oldManMissionDone = true;
					}
					if (oldManMissionOn) {
						oldManMissionActive = false;
						oldManMissionDone = false;
						oldManDone = true;
					}
					if (houseWifeMissionActive) {
						houseWifeMissionDone = true;
					}
					if (houseWifeMissionOn) {
						houseWifeMissionActive = false;
						houseWifeMissionDone = false;
						houseWifeDone = true;
					}
					if (studentMissionActive) {
						schoolMissionDone = true;
					}
					if (studentMissionOn) {
						studentMissionActive = false;
						schoolMissionDone = false;
						studentDone = true;
					}
					// Only a found girl ends the level: level 15 goes to the win screen and any
					// other level to level-up. Otherwise the mission is simply closed.
					if (girlMissionActive) {
						if (girlfriendFound) {
							girlMissionActive = false;
							if (this.currentLevel == 15) {
								currentScreen = screenWin;
								levelAdvanced = true;
							} else {
								currentScreen = screenLevelUp;
								levelAdvanced = true;
							}
						} else {
							girlMissionActive = false;
						}
					}
					if (!levelAdvanced) {
						timerRunning = true;
						currentScreen = screenGame;
					}
					// Each dismissal puts the car back at the start, facing 180 and stopped.
					cameraX = 440;
					cameraY = 800;
					// Placed now, not at the next paint, so a tick before that paint does not find
					// the car still on the rider it has just taken.
					this.playerManager.getSprite().setRefPixelPosition(cameraX, cameraY);
					levelStarted = true;
					this.speed = 0;
					this.playerManager.savedSpeed = 0;
					this.heading = 180;
					this.playerManager.updateSprite();
					startTimer();
				}
			}
		}
		// Up and down pick the top or bottom banner; every key then goes to the ad manager.
		if (keyCode == -1) {
			hud.selectBanner(true, false);
			hud.keyPressed(keyCode);
		} else if (keyCode == -2) {
			hud.selectBanner(false, true);
		}
		hud.keyPressed(keyCode);
		repaint();

	}

	/**
	 * Releasing any key clears all four directions, whichever key went up.
	 */
	protected final void keyReleased(int keyCode) {
		leftHeld = false;
		rightHeld = false;
		upHeld = false;
		downHeld = false;
		this.lastKeyCode = 0;
	}

	/**
	 * Maps touches to the same key codes that `keyPressed` handles, using the drawn image sizes as
	 * hit boxes.
	 */
	protected final void pointerPressed(int x, int y) {
		if (currentScreen == screenGame) {

			// The first touch dismisses the level hint, and the same touch is still tested below,
			// so it can also act as a direction.
			if (introVisible) {
				keyPressed(-5);
			}
			if ((y > 0) && (y < hud.getTopHeight())) {
				if ((x > 0) && (x < this.screenWidth - this.backImage.getWidth())) {
					hud.selectBanner(true, false);
				}
			} else if ((y > this.screenHeight - hud.getBottomHeight()) && (y < this.screenHeight)) {
				if ((x > 0) && (x < this.screenWidth - this.backImage.getWidth())) {
					hud.selectBanner(false, true);
				}
			} else {
				hud.selectBanner(false, false);
			}
			// Bottom-right corner, the size of the back image, where `paint` draws the paused
			// button.
			if ((y > this.screenHeight - this.backImage.getHeight()) && (y < this.screenHeight)
					&& (x > this.screenWidth - this.backImage.getWidth()) && (x < this.screenWidth)) {
				if (!AdventureWithTed.is_501) {
					keyPressed(-7);
				}
				return;
			}
			// Middle band. On a 240 by 320 screen with 26-pixel arrows, y runs from 124 to 186 and
			// the left arrow covers x below 36. A touch between the arrows sends -5.
			if ((y > this.screenHeight / 2 - this.leftArrowImage.getHeight() - 10)
					&& (y < this.screenHeight / 2 + this.leftArrowImage.getHeight())) {
				if ((x > 0) && (x < this.leftArrowImage.getWidth() + 10)) {
					keyPressed(-3);
				} else if ((x > this.screenWidth - this.rightArrowImage.getWidth() - 10) && (x < this.screenWidth)) {
					keyPressed(-4);
				} else {
					keyPressed(-5);
				}
			} else if ((y > this.screenHeight / 2 + this.screenHeight / 4 - this.upArrowImage.getHeight() - 5)
					&& (y < this.screenHeight / 2 + this.screenHeight / 4 + this.upArrowImage.getHeight() + 5)) {
				if ((x > this.screenWidth - this.upArrowImage.getWidth() - 10) && (x < this.screenWidth)) {
					keyPressed(-1);
				} else if ((x > 0) && (x < this.upArrowImage.getWidth() + 10)) {
					keyPressed(-2);
				}
			} else {
				keyPressed(-5);
			}
		} else if (currentScreen == screenDialog) {
			// Any touch on the lower half acts as -6 and advances the dialog once it is finished.
			if ((x > 0) && (x < this.screenWidth) && (y < this.screenHeight) && (y > this.screenHeight / 2)) {
				keyPressed(-6);
			}
		} else if (currentScreen == screenLevelUp) {
			if ((x > 0) && (x < this.screenWidth) && (y < this.screenHeight) && (y > this.screenHeight / 2)) {
				keyPressed(-6);
			}
		}
		// The checks from here on are separate ifs, so they read `currentScreen` after any change
		// made above in the same touch.
		if (currentScreen == screenIntro) {
			if ((y > this.screenHeight - this.backImage.getHeight()) && (y < this.screenHeight)
					&& (x > this.screenWidth - this.backImage.getWidth()) && (x < this.screenWidth)) {
				if (!AdventureWithTed.is_501) {
					keyPressed(-7);
				}
				return;
			}
			if (showIntro) {
				showIntro = false;
			} else {
				levelSelect.pointerPressed(x, y);
			}
		}
		// The hit box sits under the centred timeUpImage.
		if ((currentScreen == screenWin) || (currentScreen == screenTimeUp)) {
			// On a 240 by 320 screen, the time-up image is 64 tall and the back image 48 by 38, so
			// the box spans y 229 to 267 and x 182 to 230.
			if ((y > this.screenHeight / 2 + this.timeUpImage.getHeight() + 5)
					&& (y < this.screenHeight / 2 + this.timeUpImage.getHeight() + 5 + this.backButtonImage.getHeight())
					&& (x < this.screenWidth - 10)
					&& (x > this.screenWidth - 10 - this.backButtonImage.getWidth())) {
				if (!AdventureWithTed.is_501) {
					keyPressed(-7);
				}
				hud.selectBanner(false, false);
			}
		}
		if (currentScreen == screenPaused) {
			// Bottom-left resumes with -6; bottom-right sends -7 to return to the intro.
			if ((y > this.screenHeight - this.resumeImage.getHeight()) && (y < this.screenHeight)) {
				if ((x > 0) && (x < this.resumeImage.getWidth())) {
					keyPressed(-6);
					return;
				}
				if ((x > this.screenWidth - this.backImage.getWidth()) && (x < this.screenWidth)) {
					if (!AdventureWithTed.is_501) {
						keyPressed(-7);
					}
					return;
				}
			}
		}
		if (currentScreen == screenAd) {
			hud.pointerPressed(x, y);
		}
		// Every touch also goes to the ad manager, whatever screen is showing.
		hud.pointerPressed(x, y);
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (currentScreen == screenGame) {
			// Stops the held direction set by a touch arrow, so the car keeps turning only while
			// the finger is down.
			keyReleased(this.lastKeyCode);
			this.lastKeyCode = 0;
		}
	}

	protected final void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
	}

	/**
	 * `gameTimer` is never cleared in this class, so only the first call schedules `GameTickTask`:
	 * it starts with no delay and repeats every 100 ms.
	 */
	private void startTimer() {
		if (gameTimer == null) {
			System.out.println("i am in start timer");
			gameTimer = new Timer();
			gameTimer.schedule(new GameTickTask(this), 0L, 100L);
		}
	}

	/**
	 * Called when the ad closes, including from `paint` when no ad can be drawn. If
	 * `fulladSkipAction` is 1, the main menu's listener handles the call instead.
	 */
	public final void changeState(int state) {
		if (AdventureWithTed.midlet.fulladSkipAction == 1) {
			MainMenu.listener.changeState(state);
			return;
		}
		if (pendingState == 1) {
			currentScreen = screenPaused;
		} else if (pendingState == 2) {
			// Advances first, then loads `levelFiles[currentLevel - 1]`: moving on from level 3
			// loads the fourth entry. Level-up is only reached below level 15, so the index stays
			// at most 14.
			currentLevel += 1;
			currentScreen = screenGame;
			levelGrid = levelLoader.load(levelFiles[(currentLevel - 1)], mapCols, mapRows);
			instance.loadLevel(levelGrid);
			playerManager.updateSprite();
			startTimer();
		} else if (pendingState == 6) {
			currentScreen = screenIntro;
			// Wins and time-ups go back to the intro and reload the current grid, so that level
			// restarts fresh.
			loadLevel(levelGrid);
		} else if (pendingState == 7) {
			currentScreen = screenIntro;
			loadLevel(levelGrid);
		}
		// Cleared so a repeated call does not apply the same step again.
		pendingState = -1;

		repaint();
	}

	public final void refresh() {
		repaint();
	}

	private void drawTraps(Graphics g) {
		for (int i = 0; i < 700; i++) {
			if (traps[i] != null) {
				traps[i].paint(g);

			}
		}
	}

	private void drawHospitals(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (hospitals[i] != null) {
				hospitals[i].paint(g);
			}
		}
	}

	/**
	 * Schools and malls set their sprite frame to `frame - 1` and move it to their tile position
	 * each paint before drawing.
	 */
	private void drawSchools(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (schools[i] != null) {
				Bird school = schools[i];
				school.sprite.setFrame(school.frame - 1);
				school.sprite.setRefPixelPosition(school.x, school.y);
				school.sprite.paint(g);
			}
		}
	}

	private void drawMalls(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (malls[i] != null) {
				Creature mall = malls[i];
				mall.sprite.setFrame(mall.frame - 1);
				mall.sprite.setRefPixelPosition(mall.x, mall.y);
				mall.sprite.paint(g);
			}
		}
	}

	private void drawObstacles(Graphics g) {
		for (int i = 0; i < 700; i++) {
			if (obstacles[i] != null)
				obstacles[i].paint(g);
		}
	}

	private void drawPickups(Graphics g) {
		for (int i = 0; i < 50; i++) {
			if (pickups[i] != null) {
				pickups[i].paint(g);
			}
		}
	}

	/**
	 * Compares the player sprite against the bonus item and each pool. A hit may switch
	 * `currentScreen` to the dialog and stop the car, but the pickups themselves stay on the map.
	 */
	public final void checkCollisions() {
		if (playerManager != null && bonusItem != null) {
			// The bonus adds 600, which the display shows as 10. It is removed at once and stops
			// the countdown until `paint` has counted its frames.
			if (playerManager.getSprite().collidesWith(bonusItem.getSprite(), true)) {
				this.timeLeft += 600;
				clearBonusItem();
				addFloatingText(this.screenWidth / 2, this.screenHeight / 2, "Time+10", 16777215);
				if (this.soundNitro != null) {
					this.soundNitro.play(1);
				}
				this.timerBonusActive = true;
				this.timerRunning = false;
			}
		}
		// only the first colliding passenger of each kind is handled
		for (int i = 0; i < 5; i++) {
			if (this.playerManager != null && hospitals[i] != null) {
				if (this.playerManager.getSprite().collidesWith(hospitals[i].sprite, true)) {
					// Touching a hospital during the old man's mission, if it is not already done,
					// marks the drop-off reached and opens the closing dialog.
					if ((!oldManDone) && (oldManMissionActive)) {
						if (oldManMissionActive) {
							missionFlag = false;
							oldManMissionOn = true;
						}
						currentScreen = screenDialog;
						speed = 0;
					}
					break;
				}
			}
		}
		// Reaching a mall closes the housewife's mission the same way a hospital closes the old
		// man's.
		for (int i = 0; i < 5; i++) {
			if (this.playerManager != null && malls[i] != null) {
				if (this.playerManager.getSprite().collidesWith(malls[i].sprite, true)) {
					if ((!houseWifeDone) && (houseWifeMissionActive)) {
						if (houseWifeMissionActive) {
							missionFlag = false;
							houseWifeMissionOn = true;
						}
						currentScreen = screenDialog;
						this.speed = 0;
					}
					break;
				}
			}
		}
		// Reaching a school closes the student's mission.
		for (int i = 0; i < 5; i++) {
			if (this.playerManager != null && schools[i] != null) {
				if (this.playerManager.getSprite().collidesWith(schools[i].sprite, true)) {
					if ((!studentDone) && (studentMissionActive)) {
						if (studentMissionActive) {
							missionFlag = false;
							studentMissionOn = true;
						}
						currentScreen = screenDialog;
						this.speed = 0;
					}
					break;
				}
			}
		}
		// The loop does not stop at the first hit. Each hit moves the car back to 440, 800,
		// removes 300 (5 on screen), stops and turns it, and shows "Time-5".
		for (int i = 0; i < 700; i++) {
			if (this.playerManager != null && traps[i] != null) {
				if (this.playerManager.getSprite().collidesWith(traps[i].sprite, true)) {
					cameraX = 440;
					cameraY = 800;

					addFloatingText(this.screenWidth / 2, this.screenHeight / 2, "Time-5", 16777215);
					if (this.soundBump != null) {
						this.soundBump.play(1);
					}
					this.timeLeft -= 300;
					this.speed = 0;
					this.playerManager.savedSpeed = 0;
					this.heading = 180;
					this.playerManager.updateSprite();
					System.out.println("angel===================" + this.heading);
				}
			}
		}
		for (int i = 0; i < 50; i++) {
			if (this.playerManager != null && pickups[i] != null) {
				if (this.playerManager.getSprite().collidesWith(pickups[i].sprite, true)) {
					// The pickup's frame is its tile code: 12 starts the housewife's dialog, 13
					// the old man's, 19 the student's, and 14 is the girl.
					if (pickups[i].frame == 12) {
						// Opens the housewife dialog only before its first dialog is dismissed.
						// Once `houseWifeMissionDone` or `houseWifeDone` is set, touching her
						// again does nothing.
						if ((!houseWifeDone) && (!houseWifeMissionDone)) {
							if (!houseWifeMissionActive) {
								this.houseWifeMissionActive = true;
								this.timerRunning = false;
							}
							currentScreen = screenDialog;
							this.speed = 0;
						}
					} else if (pickups[i].frame == 13) {
						if ((!oldManDone) && (!oldManMissionDone)) {
							if (!oldManMissionActive) {
								this.oldManMissionActive = true;
								this.timerRunning = false;
							}
							currentScreen = screenDialog;
							this.speed = 0;
						}
					} else if (pickups[i].frame == 19) {
						if ((!studentDone) && (!schoolMissionDone)) {
							if (!studentMissionActive) {
								this.studentMissionActive = true;
								this.timerRunning = false;
							}
							currentScreen = screenDialog;
							this.speed = 0;
						}
					} else if (pickups[i].frame == 14) {
						this.timerRunning = false;

						// Each level needs a set of finished missions before the girl counts as
						// found. Levels 1 to 13 need none, one or two of the three missions;
						// levels 14 and 15 need all three. Otherwise the dialog sends the player
						// back.
						if (this.currentLevel == 1) {
							this.girlfriendFound = true;
							this.girlMissionActive = true;
						} else if (this.currentLevel == 2) {
							if (this.oldManDone) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 3) {
							if (this.houseWifeDone) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 4) {
							if (this.studentDone) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 5) {
							if ((this.oldManDone) && (this.houseWifeDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 6) {
							if ((this.houseWifeDone) && (this.studentDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 7) {
							if ((this.oldManDone) && (this.studentDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 8) {
							if (this.oldManDone) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 9) {
							if (this.houseWifeDone) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 10) {
							if (this.studentDone) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 11) {
							if ((this.oldManDone) && (this.houseWifeDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 12) {
							if ((this.oldManDone) && (this.studentDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 13) {
							if ((this.houseWifeDone) && (this.studentDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 14) {
							if ((this.oldManDone) && (this.houseWifeDone) && (this.studentDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						} else if (this.currentLevel == 15) {
							if ((this.oldManDone) && (this.houseWifeDone) && (this.studentDone)) {
								this.girlfriendFound = true;
								this.girlMissionActive = true;
							} else {
								this.girlMissionActive = true;
								this.girlfriendFound = false;
							}
						}
						currentScreen = screenDialog;
						this.speed = 0;
					}
				}
			}
		}
	}

	/**
	 * Removes one unit; at zero or below the time-up screen is shown, which from the default 3600
	 * takes 3600 calls.
	 */
	final void decrementTime() {

		timeLeft -= 1;
		if (timeLeft <= 0) {
			currentScreen = screenTimeUp;

		}
	}

	/**
	 * Static, because the camera fields are static.
	 */
	private static void setCameraPosition(int x, int y) {
		cameraX = x;
		cameraY = y;
	}

	/**
	 * Spawns on every 200th call (200, 400 and so on), only on levels 7 to 13 and 15, and only
	 * while no bonus item exists. It always appears at 440, 720.
	 */
	final void updateBonusItem() {
		bonusTick += 1;
		if (bonusTick % 200 == 0 && (currentLevel >= 7 && currentLevel <= 13 || currentLevel == 15) && bonusItem == null) {
			bonusItem = new PowerIndicator(440, 720);
		}
	}

	private void clearBonusItem() {
		if (bonusItem != null)
			bonusItem = null;
	}

	/**
	 * Uses the first free slot of the ten; when all are taken, the text is not shown.
	 */
	private void addFloatingText(int x, int y, String text, int color) {
		for (int i = 0; i < maxFloatingTexts; i++) {
			if (floatingTexts[i] == null) {
				floatingTexts[i] = new FloatingText(x, y, text, 16777215);
				break;
			}
		}
	}

	/**
	 * Paints each text and frees its slot once its x drops below half the screen width.
	 */
	private void drawFloatingTexts(Graphics g) {
		for (int i = 0; i < maxFloatingTexts; i++) {
			if (floatingTexts[i] != null) {
				floatingTexts[i].paint(g);
				if (floatingTexts[i].x < this.screenWidth / 2)
					floatingTexts[i] = null;
			}
		}
	}

	/**
	 * Only `is_501` builds add the BACK command. It is forwarded as key -7 only while
	 * `midlet.flag` is 2, which each `paint` of this canvas sets.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand && AdventureWithTed.is_501) {
			if (AdventureWithTed.midlet.flag == 2)
				keyPressed(-7);
		}
	}
}
