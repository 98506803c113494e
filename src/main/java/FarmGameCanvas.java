/*
 * Runs a handset farming game as one full-screen canvas driven by the static byte state. The
 * thread started in the constructor loads the glyph grid and texts, places the starting storage
 * building, sets state 0, and then asks for a repaint roughly every 100 ms until quitRequested is
 * set. paint draws the screen for the current state and also advances everything timed: logo
 * changes, the mission clock, crop growth, the farmer's walk and work, building actions and the
 * income payout. keyPressed moves between states and edits game data, and a state change that
 * needs new pictures must be followed by loadImages. Farm cells live in fieldGrid and
 * selectionGrid, crops in gameObjects with a free-slot stack, and many counters in GameData
 * statics; progress is saved as one digit string through StringRecordStore and purchase state
 * through RecordStoreHelper.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FarmGameCanvas extends Canvas implements Runnable{
	/**
	 * Bounds of the drawn cell window at start: first and last column (from GameData.defaultSpeed
	 * and defaultWidth) and first and last row (from defaultRange and defaultHeight), in the way
	 * drawFarm tests them. run() copies them again once started, and newGame puts the window and
	 * its saved copy back to these values.
	 */
	private int startMinCol = GameData.defaultSpeed,
				startMinRow = GameData.defaultRange,
				startMaxCol = GameData.defaultWidth,
				startMaxRow = GameData.defaultHeight;

    /**
     * Game loop thread, started in the constructor to run run() and cleared when the loop ends.
     */
    private Thread thread;

    /**
     * Set on Fire in the building screen only when the chosen action is allowed. While it is false
     * the progress bar stays still even though actionRunning is true, so the refusal text in
     * infoText stays on screen.
     */
    private boolean hold = false;
	/**
	 * Set at a level-up when the levelBuildings entry for the level being left is not −1. The
	 * first Fire on the level-up screen then switches to the building reward instead of closing
	 * the screen.
	 */
	private boolean pendingBuildingReward = false;
	/**
	 * Upgrade price of the building under the cursor, recomputed by paint on every frame of state
	 * 15. keyPressed compares money with the value from the last drawn frame.
	 */
	private int upgradeCost = 0;
	/**
	 * Chooses what drawLevelUp shows: false for the new seed, true for the unlocked building.
	 */
	private boolean showBuildingReward = false;
	/**
	 * Text ids of the current menu's entries. GameData arrays are assigned here directly, so
	 * writing an entry, as the sound toggle does, changes that GameData array too.
	 */
	private int[] menuItems = new int[5];
	/**
	 * Highlighted menu entry, 0-based into menuItems; in the options menu the Up key keeps it at 1
	 * or above.
	 */
	private int menuIndex = 0;
	/**
	 * Logo shown in state 0; paint advances it every 3 seconds through the four logoImages.
	 */
	private int logoIndex = 0;
	/**
	 * Horizontal shift that centres the 240 × 320 layout on the real screen. For example, a 320 px
	 * wide screen gives (320 − 240) / 2 = 40, and a 240 px screen gives 0.
	 */
	private int offsetX = 0;
	/**
	 * Vertical shift for the same layout; a 360 px tall screen gives (360 − 320) / 2 = 20.
	 */
	private int offsetY = 0;
	/**
	 * Short text drawn on top of the farm: the rising cost or XP label over a worked cell in
	 * drawFarm, or the price or refusal message in the building screen.
	 */
	private String infoText = "";
    /**
     * Timestamp for the logo, cover and language-slide timers; it is reset each time one of those
     * screens moves on.
     */
    private long lastTick = 0L;
    /**
     * Last toggle time of the blinking map marker; blinkOn flips at most once every 150 ms.
     */
    private long blinkTime = 0L;
    private boolean blinkOn = false;
    /**
     * Income from harvested crops that has not been paid yet. drawHud adds it to money when the
     * payout animation ends and then sets it back to 0.
     */
    private int pendingIncome = 0;
    /**
     * True from Fire in the building screen until the bar passes 120 or the player picks another
     * action.
     */
    private boolean actionRunning = false;
	/**
	 * Set by markCell when the current selection holds at least one cell the tool can use. It is
	 * cleared at the start of every updateSelection and after Fire in state 13.
	 */
	private boolean selectionValid = false;
	/**
	 * Directions in which the first pass of clearMarker left the walk bounds. The second pass
	 * skips a flagged direction until a step the other way clears the flag.
	 */
	private boolean blockedLeft = false;
	private boolean blockedUp = false;
	private boolean blockedRight = false;
	private boolean blockedDown = false;
	/**
	 * Index into path of the move being walked. scrollMap advances it after four sub-steps, and
	 * drawFarm treats pathStep reaching pathLength as arrival.
	 */
	private int pathStep = 0;
	/**
	 * Number of lines the last wrapText call produced; the draw loops and the scroll limits read
	 * it.
	 */
	private int lineCount = 0;
	/**
	 * Time of the last walk or work animation tick; ticks come at most once per 100 ms.
	 */
	private long walkTime = 0L;
    /**
     * Pixels moved per walk sub-step. Four sub-steps make 32 × 16, which is the offset between
     * neighbouring cells in drawFarm.
     */
    private int stepX = 8;
    private int stepY = 4;
    /**
     * Market tab: 0 for seeds, 1 for buildings. Left and Right wrap it between the two.
     */
    private byte marketTab = 0;
    /**
     * Queued moves of the farmer, read from index pathStep: 1 = column + 1, 2 = column − 1, 3 =
     * row − 1, 4 = row + 1. clearMarker fills it from index 0, and advancePathStep appends one
     * move per worked cell.
     */
    private int[] path = new int[180];
    /**
     * Planted crops. GameData.plantSlotsUsed counts the slots ever used, and freed slots are listed
     * in freeIndices.
     */
    private Plant[] gameObjects = new Plant[100];
    /**
     * Stack of gameObjects slots whose plant was harvested or destroyed; freeCount is its size.
     * Sowing pops from this stack before it takes a new slot.
     */
    private int[] freeIndices = new int[100];
    private int freeCount = 0;
    /**
     * Set by the quit menu entry or after a platform request; run() leaves its loop on the next
     * pass and closes the MIDlet.
     */
    private boolean quitRequested = false;
    /**
     * Number of valid moves in path.
     */
    private int pathLength = 0;
    private boolean menuShown = false;
    /**
     * In the market, true while Left and Right switch tabs and false while they switch items. Up
     * and Down flip it and move the arrows 80 px to show which row the keys act on.
     */
    private boolean tabFocused = true;
    /**
     * Current screen; paint and keyPressed both switch on it. It stays −1 until run() has loaded
     * the first texts and sets 0.
     */
    public static byte state = -1;
    /**
     * The canvas, set in the constructor so static code can reach it.
     */
    public static FarmGameCanvas instance= null;
    /**
     * Current mission, 0-based. It indexes the per-mission GameData tables and reaches 10 when the
     * last mission is done.
     */
    public static int missionIndex = 0;
    private MidiPlayer soundPlayer = null;

    // column and row of the first valid cell of the current selection
    private int walkStartCol = -1;
    private int walkStartRow = -1;
    
    /**
     * True while the farmer walks a path or works cells. drawFarm then animates the job, and keys
     * in states 10 and 13 are ignored until savePosition clears it.
     */
    private boolean paused = false;
    
    private Main midlet;
    /**
     * Localised texts looked up by id with getText; loadCharGrid and loadTexts both load into this
     * table.
     */
    private TextTable texts;
    /**
     * Tile numbers from /Nivel.txt, read in drawFarm by a running index over two layers of cells.
     */
    private TextTable levelTiles;
    /**
     * Save slot holding one digit string with the field, level, mission, XP and money.
     */
    private StringRecordStore gameRecord = null;
    /**
     * Holds the path of the chosen language file; it has no record until a language is confirmed.
     */
    private StringRecordStore languageRecord = null;
    /**
     * Suffix of both record store names.
     */
    private String gameName = "HappyFarmer";
    /**
     * Seconds left in the mission. drawColon counts it down once per second and opens the time-up
     * screen at 0.
     */
    private int missionTime = 600;
    /**
     * Seconds until the next storage payout. When it reaches 0, drawHud plays the payout animation
     * and then resets it to 59.
     */
    private int incomeTimer = 59;
    /**
     * Farmer sprite: ten walk frames from farmerImage, swapped for the eight-frame work sheets
     * during a job.
     */
    private Sprite farmer;
    /**
     * Per-cell marks of the current selection: 0 = none, GameData.tool = usable by the
     * tool, GameData.blockedMark = unusable.
     */
    private int[][] selectionGrid = new int[40][40];
    /**
     * Content of each cell, indexed [row][col]. 0 is empty, 1 ploughed, 2 planted, 4 harvested
     * soil (drawn as unploughed) and 5 the corner cell that draws a building picture. 17–20 are
     * building cells: 17 distillery, 18 tomato building, 19 bakery, 20 storage. The second pass of
     * clearMarker also treats 9 as a wall.
     */
    private int[][] fieldGrid = new int[40][40];
    /**
     * Completed loops of the four-frame work animation on the current cell; the tool's effect
     * applies when it reaches 2.
     */
    private int workCycle = 0;
    /**
     * Start of the current second for drawColon's clocks.
     */
    private long clockTime = 0L;
    /**
     * Time of the last progress-bar step in the building screen.
     */
    private long actionTime = 0L;
    /**
     * Time of the last frame change of the payout animation, which steps every 300 ms.
     */
    private long incomeAnimTime = 0L;
    /**
     * Payout animation frame, from 0 to 15; the money is added at 15.
     */
    private int incomeFrame = 0;
    /**
     * True after the tool menu opens the mission text during play. Text panels then draw over the
     * farm, and Fire on the briefing returns to the tool menu.
     */
    private boolean inGame = false;
    private boolean spareFlag = false;
    /**
     * Horizontal centre of the screen, used for centred text and buttons.
     */
    private int centerX = 0;
    private int menuX = 0;
    /**
     * Characters per line when drawTextPanel wraps its text.
     */
    private int wrapWidth = 20;
    /**
     * Storage summary built by the tool menu: [n][0] is a crop type and [n][1] its count. Up to
     * seven kinds are counted; an eighth or later kind is written to row 7 without raising
     * storageKinds.
     */
    private int[][] storageSummary = new int[8][2];
    private int storageKinds = 0;
    /**
     * Resource path of the text file; replaced by the stored language choice when one exists.
     */
    private String textFilePath = "/unicode_en.txt";

    /**
     * Small monospace font for the purchase dialog.
     */
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Scrolling text box of the purchase dialog, created on first use and reused afterwards.
     */
    private TextBox dialogBox;

	/**
	 * Billing data fetched when the purchase dialog opens; its message count and price drive the
	 * dialog text and how many sends are needed.
	 */
	SmsInfo smsInfo;
	/**
	 * True when the billing data has an address, content and a price of 1. In that case one extra
	 * message is sent before the charged ones.
	 */
	private static boolean freeMessageAllowed = false;
	private static boolean soundEnabled = true;
	private static byte smsStatus = 0;
	/**
	 * Messages sent so far in this purchase, including the extra one when freeMessageAllowed is
	 * set. It is restored from and saved to the SENDRMS1022 store.
	 */
	private static int smsSentCount = 0;
	/**
	 * Purchase dialog step: 0 offer shown, 1 sending, 2 purchase complete, 3 sending failed.
	 */
	private static byte dialogState; 
	/**
	 * Text of the purchase dialog, shared by keyPressed and onSmsResult.
	 */
	private static String dialogText;
	/**
	 * Opening part of the purchase offer text; the counts and prices are appended after it.
	 */
	private static String[] messageTemplates = {
		"点击“点播”，您将获取完整版游戏。"
	};
	/**
	 * True when the rms_dltrystatte store holds "1", which is written after a mission is
	 * completed. It is read each time the map is confirmed.
	 */
	private static boolean alreadyDownloaded;
	/**
	 * True once every charged message has been sent. It is read from the SENDRMS1022 store and
	 * keeps the purchase dialog from opening again.
	 */
	private static boolean fullVersionUnlocked;

    /**
     * Creates the two stores as "Bd_Games" and "Bd_Idioms" followed by gameName, e.g.
     * Bd_GamesHappyFarmer, and starts the loop thread as the last step, after every field is set.
     */
    FarmGameCanvas(Main midlet){
    	instance=this;
    	this.midlet = midlet;
		setFullScreenMode(true);
    	soundPlayer = new MidiPlayer();
    	soundPlayer.releasePlayers((byte) 4);
    	texts = new TextTable();
    	gameRecord = new StringRecordStore(new StringBuffer("Bd_Games").append(gameName).toString());
    	languageRecord = new StringRecordStore(new StringBuffer("Bd_Idioms").append(gameName).toString());
    	thread = new Thread(this);
    	thread.start();
	}

    private void loadTexts(){
		try{
			// Reads textFilePath into texts. If reading fails, the IOException is swallowed and
			// the earlier texts stay in place.
			InputStream stream = getClass().getResourceAsStream(textFilePath);
			texts.load(null, stream, 6653, 110);
			stream.close();
		}catch(IOException e){}
	}

    public final void run(){
        // The glyph grid must load before loadTexts. loadCharGrid reuses the texts table for the
        // alphabet file, and loadTexts then replaces that content with the game texts.
        GameData.glyphGrid = loadCharGrid("/Alfabeto_unicode.txt");
        loadTexts();
		// Places the storage building (type 20) with its corner cell at column 7, row 14 before
		// any game starts.
		placeStructure(20, 7, 14);
        lastTick = System.currentTimeMillis();
		startMinCol = GameData.defaultSpeed;
		startMinRow = GameData.defaultRange;
		startMaxCol = GameData.defaultWidth;
		startMaxRow = GameData.defaultHeight;
		// The offsets centre the 240 × 320 layout, while centerX and menuX are the screen's own
		// middle.
		offsetX = (getWidth() - 240) / 2;
		offsetY = (getHeight() - 320) / 2;
		centerX = getWidth() / 2;
		menuX = getWidth() / 2;
		// State 0 shows the logos; loadImages must follow so their pictures exist before the first
		// repaint.
		state = 0;
		loadImages();
		// Each pass asks for a repaint and sleeps 100 ms, so paint runs about ten times a second
		// and all timed game logic inside it follows that rate.
		while(!quitRequested)
		{
			repaint();
			try
			{
				Thread.sleep(100L);
			}
			catch(InterruptedException interruptedexception) { }
		}
		// After the loop ends, the MIDlet is closed, references are dropped, and the menu music
		// channel is stopped.
		midlet.exitGame();
		midlet = null;
		thread = null;
		
		soundPlayer.stop((byte) 0);
		soundPlayer = null;
    }

    private void loadImages()
    {
        // Nulls the cover and logo images and asks for garbage collection before loading the set
        // for the new state. Some sets, such as the farm and market assets, load only while still
        // null and are kept across states.
        ScreenRenderer.clearImages();
        GameData.coverImage = null;
        GameData.logoImages[0] = null;
        GameData.logoImages[1] = null;
        GameData.logoImages[2] = null;
        GameData.logoImages[3] = null;
        System.gc();
        try
        {
            // Which pictures load depends on the state just entered; a state not listed here keeps
            // whatever was loaded before.
            switch(state)
            {
                case 0: // '\0'
                	// Logos, then the bitmap fonts that every text-drawing call uses, loaded once
                	// at start.
                	GameData.logoImages[0] = ScreenRenderer.loadImage("/DLlogo.png");
                	GameData.logoImages[1] = ScreenRenderer.loadImage("/logo1.png");
                	GameData.logoImages[2] = ScreenRenderer.loadImage("/logo2.png");
                	GameData.logoImages[3] = ScreenRenderer.loadImage("/logo_2.png");
                	GameData.yellowFont = ScreenRenderer.loadImage("/yellow.png");
                	GameData.darkFont = ScreenRenderer.loadImage("/dark.png");
                	GameData.darkSmallFont = ScreenRenderer.loadImage("/dark_10.png");
                	GameData.whiteSmallFont = ScreenRenderer.loadImage("/white_10.png");
                	GameData.darkMediumFont = ScreenRenderer.loadImage("/dark_med.png");
                	GameData.whiteMediumFont = ScreenRenderer.loadImage("/white_med.png");
                	GameData.whiteLettersFont = ScreenRenderer.loadImage("/letras_blancas.png");
                    break;

                case 1: // '\001'
                	// The cover is stretched to the full screen with scaleImage.
                	GameData.coverImage = ScreenRenderer.loadImage("/cover.png");
                	GameData.coverImage = scaleImage(GameData.coverImage, getWidth(), getHeight());
                	GameData.clockImage = ScreenRenderer.loadImage("/clock.png");
                	GameData.crossImage = ScreenRenderer.loadImage("/x.png");
                	break;

                case 2: // '\002'
                case 4: // '\004'
                case 25: // '\031'
                	// The menus share the background, the buttons and the mission star.
                	GameData.starMissionImage = ScreenRenderer.loadImage("/starmission.png");
                	GameData.menuBackgroundImage = ScreenRenderer.loadImage("/menu_hg.png");
                	GameData.menuBackgroundImage = scaleImage(GameData.menuBackgroundImage, getWidth(), getHeight());
                	GameData.menuButtonActiveImage = ScreenRenderer.loadImage("/menu_button_activo.png");
                	GameData.menuButtonImage = ScreenRenderer.loadImage("/menu_button.png");
                    break;
                    
                case 5: // '\005'
                case 6: // '\006'
                	// The about and help screens need the board, the button and the scroll arrows.
                	GameData.missionBoardImage = ScreenRenderer.loadImage("/mission/missionboard.png");
	                GameData.greenButtonImage = ScreenRenderer.loadImage("/mission/greenbutton.png");
	                GameData.arrowUpImage = ScreenRenderer.loadImage("/flecha_up.png");
	                GameData.arrowDownImage = ScreenRenderer.loadImage("/flecha_down.png");
	                break;

                case 10: // '\n'
                    // The farm assets load only once. greenTransparentImage stays null until the end
                    // of this block.
                    if(GameData.greenTransparentImage == null)
                    {
                        // Tile numbers of the level, read once together with the farm assets.
                        levelTiles = new TextTable();
                        try
                        {
                            InputStream inputstream2 = getClass().getResourceAsStream("/Nivel.txt");
                            levelTiles.load(inputstream2, null, 3, 7270);
                            inputstream2.close();
                        }
                        catch(IOException ioexception2) { }
                        GameData.propertyBuildImage = ScreenRenderer.loadImage("/accionbuild/propertyBuild.png");
                        GameData.levelBarEmptyImage = ScreenRenderer.loadImage("/accionbuild/levelbarempty.png");
                        GameData.levelBarFullImage = ScreenRenderer.loadImage("/accionbuild/levelbarfull.png");
                        GameData.tileSheet = new Entity("/tiles.png");
                        GameData.mainHouseSheet = new Entity("/buildings/mainhouse.png");
                        GameData.storageImage = ScreenRenderer.loadImage("/buildings/storage.png");
                        for(byte byte1 = 0; byte1 < 3; byte1++)
                            GameData.buildingIcons[byte1] = ScreenRenderer.loadImage((new StringBuffer("/buildings/iconos/iconobuildings")).append(byte1).append(".png").toString());

                        GameData.infoMenuImage = ScreenRenderer.loadImage("/detalles/InfoMenu.png");
                        GameData.greenTransparentImage = ScreenRenderer.loadImage("/greentransparent.png");
                        GameData.redFrameImage = ScreenRenderer.loadImage("/redframe.png");
                        GameData.toolCursorImage = ScreenRenderer.loadImage("/detalles/cursor.png");
                        GameData.timeGarageImage = ScreenRenderer.loadImage("/detalles/timegarage.png");
                        GameData.storageBoxImage = ScreenRenderer.loadImage("/detalles/storagebox.png");
                        GameData.storageAnimationImage = ScreenRenderer.loadImage("/detalles/animationstorage.png");
                        GameData.itemMenuImage = ScreenRenderer.loadImage("/detalles/itemmenugame.png");
                        GameData.ploughingImage = ScreenRenderer.loadImage("/protag_Arando.png");
                        GameData.sowingImage = ScreenRenderer.loadImage("/Sembrando.png");
                        GameData.harvestingImage = ScreenRenderer.loadImage("/Recogiendo.png");
                        GameData.farmerImage = ScreenRenderer.loadImage("/protagonista.png");
                        GameData.exitArrowImage = ScreenRenderer.loadImage("/arrow_Exit_coord.png");

                        // The idle farmer sheet holds ten equal frames in one row.
                        farmer = new Sprite(GameData.farmerImage, GameData.farmerImage.getWidth() / 10, GameData.farmerImage.getHeight());
                        GameData.ploughedImage = ScreenRenderer.loadImage("/tierra_arada.png");
                        GameData.unploughedImage = ScreenRenderer.loadImage("/Tierra_SinArar.png");
                        GameData.arrowRightImage = ScreenRenderer.loadImage("/flecha_rigth.png");
                        GameData.arrowLeftImage = ScreenRenderer.loadImage("/flecha_left.png");
                        GameData.lockImage = ScreenRenderer.loadImage("/goods/candado.png");

                        // Crop sheets 0–12, indexed by GameData.seedType.
                        for (byte i = 0; i < 13; i++)
                        	GameData.plantSheets[i] = new Entity("/plants/plants" + i + ".png");

                        // Cursor icons indexed by GameData.cursorIcon: 0 plain, 1 plough, 4
                        // harvest, 5 build, 6 destroy, and the crop icons the market assigns.
                        GameData.cursorIcons[0] = ScreenRenderer.loadImage("/cursors/cursor.png");
                        GameData.cursorIcons[1] = ScreenRenderer.loadImage("/cursors/plowing.png");
                        GameData.cursorIcons[2] = ScreenRenderer.loadImage("/cursors/potato.png");
                        GameData.cursorIcons[3] = ScreenRenderer.loadImage("/cursors/pumpkin.png");
                        GameData.cursorIcons[4] = ScreenRenderer.loadImage("/cursors/gather.png");
                        GameData.cursorIcons[5] = ScreenRenderer.loadImage("/cursors/hammer.png");
                        GameData.cursorIcons[6] = ScreenRenderer.loadImage("/cursors/destroy.png");
                        GameData.cursorIcons[7] = ScreenRenderer.loadImage("/cursors/tomato.png");
                        GameData.cursorIcons[8] = ScreenRenderer.loadImage("/cursors/pepper.png");
                        GameData.cursorIcons[9] = ScreenRenderer.loadImage("/cursors/corn.png");
                        GameData.cursorIcons[10] = ScreenRenderer.loadImage("/cursors/sunflower.png");
                        GameData.cursorIcons[11] = ScreenRenderer.loadImage("/cursors/wheat.png");
                        GameData.cursorIcons[12] = ScreenRenderer.loadImage("/cursors/sugar.png");
                        GameData.cursorIcons[13] = ScreenRenderer.loadImage("/cursors/pepper.png");
                        GameData.cursorIcons[14] = ScreenRenderer.loadImage("/cursors/carrot.png");
                        GameData.cursorIcons[15] = ScreenRenderer.loadImage("/cursors/cotton.png");
                        GameData.cursorIcons[16] = ScreenRenderer.loadImage("/cursors/watermelon.png");
                        GameData.cursorIcons[17] = ScreenRenderer.loadImage("/cursors/strawberry.png");
                        GameData.cursorIcons[18] = ScreenRenderer.loadImage("/cursors/onion.png");

                        // Building pictures: 0 tomato, 1 bakery, 2 distillery. drawFarm uses them
                        // for tiles 18, 19 and 17.
                        GameData.buildingImages[1] = ScreenRenderer.loadImage("/buildings/bakerybuild.png");
                        GameData.buildingImages[2] = ScreenRenderer.loadImage("/buildings/destiladorbuild.png");
                        GameData.buildingImages[0] = ScreenRenderer.loadImage("/buildings/tomatobuild.png");

                        GameData.rightPanelImage = ScreenRenderer.loadImage("/detalles/panelder.png");
                        GameData.leftPanelImage = ScreenRenderer.loadImage("/detalles/panelizq.png");
                        GameData.exitArrowImage = ScreenRenderer.loadImage("/arrow_Exit_coord.png");
                    }
                    break;

                case 12: // '\f'
                case 19: // '\023'
                case 23: // '\027'
                	// The map, mission-start and intro screens reset the text scroll and load seed
                	// pictures 1–16 into seedImages 0–15.
                	ScreenRenderer.resetScroll();
                	GameData.buildActionImage = ScreenRenderer.loadImage("/accionBuild.png");
                	GameData.missionBoardImage = ScreenRenderer.loadImage("/mission/missionboard.png");
	                GameData.greenButtonImage = ScreenRenderer.loadImage("/mission/greenbutton.png");
	                GameData.arrowUpImage = ScreenRenderer.loadImage("/flecha_up.png");
	                GameData.arrowDownImage = ScreenRenderer.loadImage("/flecha_down.png");
                	GameData.mapImage = ScreenRenderer.loadImage("/map.png");
                    GameData.blueMarkImage = ScreenRenderer.loadImage("/azul.png");
                    GameData.greyMarkImage = ScreenRenderer.loadImage("/gris.png");
                    GameData.softKeyRightImage = ScreenRenderer.loadImage("/sofkeyDer.png");
                    GameData.softKeyLeftImage = ScreenRenderer.loadImage("/sofkeyIzq.png");
                    for(byte byte0 = 1; byte0 < 17; byte0++)
                    {
                        GameData.seedImages[byte0 - 1] = ScreenRenderer.loadImage((new StringBuffer("/goods/seeds")).append(byte0).append(".png").toString());
                    }
                    break;

                case 14: // '\016'
                    // Market pictures load on the first visit and are kept.
                    if(GameData.marketBackgroundImage == null)
                    {
                    	GameData.marketBackgroundImage = ScreenRenderer.loadImage("/market/backgroundtienda.png");
                    	GameData.marketSelectedImage = ScreenRenderer.loadImage("/market/marketselected.png");
                    }
                    break;

                case 28: // '\034'
                    break;

                case 29: // '\035'
                	GameData.missionBoardImage = ScreenRenderer.loadImage("/mission/missionboard.png");
                	GameData.menuBackgroundImage = ScreenRenderer.loadImage("/menu_hg.png");
                	GameData.menuBackgroundImage = scaleImage(GameData.menuBackgroundImage, getWidth(), getHeight());
                    GameData.softKeyRightImage = ScreenRenderer.loadImage("/sofkeyDer.png");
                    GameData.softKeyLeftImage = ScreenRenderer.loadImage("/sofkeyIzq.png");
                    break;

                default:
                    break;
            }
        }
        catch(IOException ioexception1)
        {
            ioexception1.printStackTrace();
        }
    }

    // true while the selected market item is still locked for the current level
    private boolean isItemLocked()
    {
        // Starts locked and unlocks by the level in GameData.difficulty. Seeds 0 and 1 are open
        // from the start; seed n from 2 to 12 unlocks at difficulty n, e.g. seed 5 needs
        // difficulty > 4. Buildings 0, 1 and 2 unlock at difficulty 4, 6 and 8. A tab other than 0
        // or 1, or an index outside these cases, stays locked.
        boolean flag = true;
        switch(marketTab)
        {
            case 0: // '\0'
                switch(GameData.seedIndex)
                {
                    case 0: // '\0'
                        flag = false;
                        break;

                    case 1: // '\001'
                        flag = false;
                        break;

                    case 2: // '\002'
                        if(GameData.difficulty > 1)
                            flag = false;
                        break;

                    case 3: // '\003'
                        if(GameData.difficulty > 2)
                            flag = false;
                        break;

                    case 4: // '\004'
                        if(GameData.difficulty > 3)
                            flag = false;
                        break;

                    case 5: // '\005'
                        if(GameData.difficulty > 4)
                            flag = false;
                        break;

                    case 6: // '\006'
                        if(GameData.difficulty > 5)
                            flag = false;
                        break;

                    case 7: // '\007'
                        if(GameData.difficulty > 6)
                            flag = false;
                        break;

                    case 8: // '\b'
                        if(GameData.difficulty > 7)
                            flag = false;
                        break;

                    case 9: // '\t'
                        if(GameData.difficulty > 8)
                            flag = false;
                        break;

                    case 10: // '\n'
                        if(GameData.difficulty > 9)
                            flag = false;
                        break;

                    case 11: // '\013'
                        if(GameData.difficulty > 10)
                            flag = false;
                        break;

                    case 12: // '\f'
                        if(GameData.difficulty > 11)
                            flag = false;
                        break;

                    default:
                        break;
                }
                break;

            case 1: // '\001'
                switch(GameData.buildingIndex)
                {
                    default:
                        break;

                    case 0: // '\0'
                        if(GameData.difficulty > 3)
                            flag = false;
                        break;

                    case 1: // '\001'
                        if(GameData.difficulty > 5)
                            flag = false;
                        break;

                    case 2: // '\002'
                        if(GameData.difficulty > 7)
                            flag = false;
                        break;
                }
                break;
        }
        return flag;
    }

	public final void paint(Graphics g)
    {
		// Each case draws its screen, and several also advance timers and game logic, so that
		// logic runs only as fast as repaints arrive.
		switch(state)
        {
            case 0: // '\0'
            	// The second logo gets a coloured backdrop; the others get white.
            	if(logoIndex==1)
            	{
            		g.setColor(0xfe802b);
            	}else{
            		g.setColor(0xffffff);
            	}
                g.fillRect(0, 0, getWidth(), getHeight());
                try
                {
                    // Anchor 20 is TOP | LEFT; the logo is centred by subtracting half its size
                    // from the screen's.
                    g.drawImage(GameData.logoImages[logoIndex], (getWidth() - GameData.logoImages[logoIndex].getWidth()) / 2, (getHeight() - GameData.logoImages[logoIndex].getHeight()) / 2, 20);
                }
                catch(Exception exception1)
                {
                    System.out.println("Error");
                }
                // Each logo stays 3 seconds; after the last one the cover (state 1) is shown.
                if(System.currentTimeMillis() - lastTick >= 3000L)
                {
                    lastTick = System.currentTimeMillis();
                    if(logoIndex < GameData.logoImages.length - 1)
                        logoIndex++;
                    else
                    {
                        state = 1;
                        loadImages();
                    }
                }
                break;

            case 1: // '\001'
                g.drawImage(GameData.coverImage, 0, 0, 20);
                // The cover shows for 2 seconds. Then the stored language choice, if any, replaces
                // the default text file, and both paths continue to state 29.
                if(System.currentTimeMillis() - lastTick >= 2000L)
                {
                    lastTick = System.currentTimeMillis();
                    String as[] = languageRecord.readAll();
                    // recordCount is read after readAll; 0 means no language has been stored.
                    if(languageRecord.recordCount == 0)
                    {
                        state = 29;
                        loadImages();
                        if(GameData.languageImages[0] != null)
                            GameData.languagePanelX = getWidth() / 2 - GameData.languageImages[0].getWidth() / 2;
                    } else
                    {
                        // The first stored string is the text file path written by the language
                        // screen.
                        textFilePath = as[0];
                        loadTexts();
                        state = 29;
                        loadImages();
                    }
                    // Prepares the main menu entries for when state 29 hands over to the menu.
                    menuItems = GameData.mainMenuIds;
                }
                break;

            case 2: // '\002'
            case 4: // '\004'
            case 22: // '\026'
            case 25: // '\031'
                // The main, options, continue and help menus share one drawer.
                drawMainMenu(g);
                break;

            case 5: // '\005'
                // About screen: fixed credit lines centred at 20 px steps, with text 29 on the
                // button.
                g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
                g.drawImage(GameData.missionBoardImage, centerX - GameData.missionBoardImage.getWidth() / 2, 0, 20);
                g.drawImage(GameData.greenButtonImage, centerX - GameData.greenButtonImage.getWidth() / 2, 240, 20);
                ScreenRenderer.drawScreen(g, centerX, 80, 1, GameData.darkFont, "SAMPLE STUDIO Ltd", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 100, 1, GameData.darkFont, "Happy Farmer", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 120, 1, GameData.darkFont, "Version 1.0", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 140, 1, GameData.darkFont, "All rights reserved", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 160, 1, GameData.darkFont, "www.games.example", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 180, 1, GameData.darkFont, "help@games.example", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 200, 1, GameData.darkFont, "Sample Street 1", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 220, 1, GameData.darkFont, "00000 Sample City", GameData.unitCosts, GameData.glyphGrid, 20, true);
                ScreenRenderer.drawScreen(g, centerX, 247, 1, GameData.yellowFont, texts.getText(29), GameData.unitCosts, GameData.glyphGrid, 20, true);
                break;

            case 6: // '\006'
            	// Help text chosen by GameData.helpTextId (30–32 from the help menu), with text 29
            	// on the button.
            	drawTextPanel(g, texts.getText(GameData.helpTextId), texts.getText(29), null, false);
                break;

			case 10: // '\n'
				drawFarm(g);
				break;

            case 11: // '\013'
            	// Tool menu over the farm. The cursor frame moves 37 px per column and 35 px per
            	// row, and the name of the highlighted tool is drawn in the info bar.
            	drawFarm(g);
                g.drawImage(GameData.itemMenuImage, 0, 100, 20);
                g.drawImage(GameData.toolCursorImage, GameData.menuCol * 37 + 27, GameData.menuRow * 35 + 125, 20);
                g.drawImage(GameData.infoMenuImage, getWidth() / 2 - GameData.infoMenuImage.getWidth() / 2, 270, 20);
                ScreenRenderer.drawScreen(g, 120, 276, 1, GameData.yellowFont, texts.getText(GameData.toolNameIds[GameData.toolMenuItems[GameData.menuRow][GameData.menuCol]]), GameData.unitCosts, GameData.glyphGrid, 20, true);
                g.drawImage(GameData.crossImage, 4, getHeight() - GameData.crossImage.getHeight(), 20);
                break;

			case 12: // '\f'
				// Mission start text, titled with text 76 and the 1-based mission number.
				drawTextPanel(g, texts.getText(GameData.missionStartTextId), texts.getText(99), (new StringBuffer(String.valueOf(texts.getText(76)))).append(" ").append(missionIndex + 1).toString(), false);
                break;

			case 13: // '\r'
				// Area selection: the farm with its marks; drawTileOverlay leaves out tool icons
				// in this state.
				drawFarm(g);
				break;

            case 14: // '\016'
            	drawFarm(g);
                // Market panel over the farm, shifted by offsetX and offsetY like the rest of the
                // 240 × 320 layout.
                g.drawImage(GameData.marketBackgroundImage, 0 + offsetX, 100 + offsetY, 20);
                switch(marketTab)
                {
                    case 0: // '\0'
                    {
                        // Seeds tab, showing the seed sprite, its name, cost (buyPrice), yield
                        // (sellPrice) and XP (xpReward).
                        g.drawImage(GameData.marketSelectedImage, 60 + offsetX, 220 + offsetY, 3);
                        g.drawImage(GameData.seedImages[GameData.seedIndex], 60 + offsetX, 220 + offsetY, 3);
                        ScreenRenderer.drawScreen(g, 120 + offsetX, 127 + offsetY, 1, GameData.yellowFont, texts.getText(97), GameData.unitCosts, GameData.glyphGrid, 20, true);
                        ScreenRenderer.drawScreen(g, 120 + offsetX, 160 + offsetY, 1, GameData.wallImage, getCropName(GameData.seedIndex), GameData.unitCosts, GameData.glyphGrid, 20, true);
                        int labelX = 94 + offsetX;
                        int valueX = 154 + offsetX;
                        ScreenRenderer.drawScreen(g, labelX, 180 + offsetY, 4, GameData.darkMediumFont, texts.getText(73), GameData.cardCosts, GameData.glyphGrid, 15, true);
                        ScreenRenderer.drawScreen(g, valueX, 180 + offsetY, 4, GameData.whiteMediumFont, String.valueOf(GameData.buyPrice), GameData.cardCosts, GameData.glyphGrid, 15, true);
                        ScreenRenderer.drawScreen(g, labelX, 202 + offsetY, 4, GameData.darkMediumFont, texts.getText(74), GameData.cardCosts, GameData.glyphGrid, 15, true);
                        ScreenRenderer.drawScreen(g, valueX, 202 + offsetY, 4, GameData.whiteMediumFont, String.valueOf(GameData.sellPrice), GameData.cardCosts, GameData.glyphGrid, 15, true);
                        ScreenRenderer.drawScreen(g, labelX, 224 + offsetY, 4, GameData.darkMediumFont, "XP:", GameData.cardCosts, GameData.glyphGrid, 15, true);
                        ScreenRenderer.drawScreen(g, valueX, 224 + offsetY, 4, GameData.whiteMediumFont, String.valueOf(GameData.xpReward), GameData.cardCosts, GameData.glyphGrid, 15, true);
                        break;
                    }

                    case 1: // '\001'
                    {
                        // Buildings tab: icon, tab title (text 96), and the price and sale value
                        // set by updatePrices, in the smaller font.
                        g.drawImage(GameData.buildingIcons[GameData.buildingIndex], 35 + offsetX, 170 + offsetY, 20);
                        ScreenRenderer.drawScreen(g, 120 + offsetX, 127 + offsetY, 1, GameData.yellowFont, texts.getText(96), GameData.unitCosts, GameData.glyphGrid, 20, true);
                        int labelX = 118 + offsetX;
                        int valueX = 152 + offsetX;
                        ScreenRenderer.drawScreen(g, labelX, 180 + offsetY, 4, GameData.darkSmallFont, texts.getText(73), GameData.cardEffects, GameData.glyphGrid, 10, true);
                        ScreenRenderer.drawScreen(g, valueX, 180 + offsetY - 2, 4, GameData.whiteSmallFont, String.valueOf(GameData.buyPrice), GameData.cardEffects, GameData.glyphGrid, 10, true);
                        ScreenRenderer.drawScreen(g, labelX, 202 + offsetY, 4, GameData.darkSmallFont, texts.getText(74), GameData.cardEffects, GameData.glyphGrid, 10, true);
                        ScreenRenderer.drawScreen(g, valueX, 202 + offsetY - 2, 4, GameData.whiteSmallFont, String.valueOf(GameData.sellPrice), GameData.cardEffects, GameData.glyphGrid, 10, true);
                        // For an unlocked building the player cannot pay for, text 72 replaces the
                        // building name.
                        if(!isItemLocked() && GameData.money < GameData.buyPrice)
                        {
                            ScreenRenderer.drawScreen(g, 120 + offsetX, 250 + offsetY, 1, GameData.wallImage, texts.getText(72), GameData.unitCosts, GameData.glyphGrid, 20, true);
                            break;
                        }
                        ScreenRenderer.drawScreen(g, 120 + offsetX, 250 + offsetY, 1, GameData.wallImage, getBuildingName(GameData.buildingIndex), GameData.unitCosts, GameData.glyphGrid, 20, true);
                        break;
                    }

                    default:
                        break;
                }
                // Items that isItemLocked reports as locked get a padlock over the picture.
                if(isItemLocked())
                    g.drawImage(GameData.lockImage, 44 + offsetX, 236 + offsetY, 20);
                // The arrows sit on the row that Left and Right act on, at marketArrowY: 120 for
                // the tabs and 200 for the items.
                g.drawImage(GameData.arrowLeftImage, 0 + offsetX, GameData.marketArrowY + offsetY, 20);
                g.drawImage(GameData.arrowRightImage, 215 + offsetX, GameData.marketArrowY + offsetY, 20);
                ScreenRenderer.drawScreen(g, 12 + offsetX, 302 + offsetY, 4, GameData.whiteSmallFont, texts.getText(29), GameData.cardEffects, GameData.glyphGrid, 10, true);
                ScreenRenderer.drawScreen(g, 195 + offsetX, 302 + offsetY, 4, GameData.whiteSmallFont, "Ok", GameData.cardEffects, GameData.glyphGrid, 10, true);
                break;

            case 15: // '\017'
            {
            	drawFarm(g);
                // Building screen over the farm: the action title, a cursor over the chosen
                // action, and a 120 px progress bar.
                g.drawImage(GameData.buildActionImage, getWidth() / 2 - GameData.buildActionImage.getWidth() / 2, 80, 20);
                ScreenRenderer.drawScreen(g, getWidth() / 2, 90, 1, GameData.darkFont, texts.getText(GameData.buildActionTextIds[GameData.buildingAction]), GameData.unitCosts, GameData.glyphGrid, 20, true);
                g.drawImage(GameData.propertyBuildImage, getWidth() / 2 - GameData.propertyBuildImage.getWidth() / 2, 115, 20);
                g.drawImage(GameData.toolCursorImage, GameData.buildActionCursorX[GameData.buildingAction] + offsetX, 140, 20);
                g.drawImage(GameData.levelBarEmptyImage, getWidth() / 2 - GameData.levelBarEmptyImage.getWidth() / 2, 165, 20);
                // The full bar is clipped to buildProgress pixels wide, so it fills from the left
                // as progress grows; the clip is reset right after.
                g.setClip(getWidth() / 2 - GameData.levelBarEmptyImage.getWidth() / 2, 0, GameData.buildProgress, getHeight());
                g.drawImage(GameData.levelBarFullImage, getWidth() / 2 - GameData.levelBarFullImage.getWidth() / 2, 165, 20);
                g.setClip(0, 0, getWidth(), getHeight());
                int sellPrice = 0;
                upgradeCost = 0;
                // Prices depend on the building under the cursor. 17 sells and upgrades for 5000,
                // 18 for 2500, and 19 for 3500; storage (20) sells for 0 and upgrades for 1250.
                switch(fieldGrid[GameData.cursorRow][GameData.cursorCol])
                {
                    case 17: // '\021'
                        sellPrice = 5000;
                        upgradeCost = 5000;
                        break;

                    case 18: // '\022'
                        sellPrice = 2500;
                        upgradeCost = 2500;
                        break;

                    case 19: // '\023'
                        sellPrice = 3500;
                        upgradeCost = 3500;
                        break;

                    case 20: // '\024'
                        sellPrice = 0;
                        upgradeCost = 1250;
                        break;

                    default:
                        break;
                }
                // The price shows until an action starts; then the key handler's text stays.
                if(!actionRunning)
                switch(GameData.buildingAction)
                {
                    case 0: // '\0'
                        infoText = new StringBuffer("$").append(String.valueOf(sellPrice)).toString();
                        break;

                    case 1: // '\001'
                        infoText = new StringBuffer("$").append(String.valueOf(upgradeCost)).toString();
                        break;

                    default:
                        break;
                }
                // While running, the bar grows 2 px per check, with checks at least 80 ms apart,
                // and only when hold is set. With frames about 100 ms apart that is one step per
                // frame, so 61 frames (about 6 s) take it past 120.
                if(actionRunning && System.currentTimeMillis() - actionTime >= 80L)
                {
                    actionTime = System.currentTimeMillis();
                    if(hold)
                        GameData.buildProgress += 2;
                    if(GameData.buildProgress > 120)
                    {
                        // Finishing returns to the farm and applies the chosen action to the
                        // building under the cursor.
                        actionRunning = false;
                        state = 10;
                        GameData.buildProgress = 0;
                        switch(GameData.buildingAction)
                        {
                            case 0: // '\0' sell
                                // Selling pays the price and removes the building and its corner
                                // cell; storage is skipped.
                                if(fieldGrid[GameData.cursorRow][GameData.cursorCol] != 20)
                                {
                                    GameData.money += sellPrice;
                                    clearItemFromGrid(fieldGrid[GameData.cursorRow][GameData.cursorCol]);
                                }
                                break;

                            case 1: // '\001' upgrade
                                // Upgrading pays upgradeCost and adds 3 to the building's stock.
                                // The key handler allows this only below 9, so stock goes 3 → 6 →
                                // 9. Storage grows by 10 per upgrade up to 50: 10, 20, 30, 40, 50.
                                GameData.money -= upgradeCost;
                                switch(fieldGrid[GameData.cursorRow][GameData.cursorCol])
                                {
                                    case 17: // '\021'
                                        GameData.distilleryStock += 3;
                                        break;

                                    case 18: // '\022'
                                        GameData.tomatoStock += 3;
                                        break;

                                    case 19: // '\023'
                                        GameData.bakeryStock += 3;
                                        break;

                                    case 20: // '\024'
                                        if(GameData.storageCapacity < 50)
                                            GameData.storageCapacity += 10;
                                        break;

                                    default:
                                        break;
                                }
                                break;

                            case 2: // '\002' produce
                                // Producing converts stored crops through processBuilding; storage
                                // has nothing to produce.
                                if(fieldGrid[GameData.cursorRow][GameData.cursorCol] != 20 && isObstacle(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
                                    processBuilding(fieldGrid[GameData.cursorRow][GameData.cursorCol]);
                                break;

                            default:
                                break;
                        }
                    }
                }
                ScreenRenderer.drawScreen(g, getWidth() / 2, 185, 1, GameData.darkFont, infoText, GameData.unitCosts, GameData.glyphGrid, 20, true);
                g.drawImage(GameData.crossImage, 4, getHeight() - GameData.crossImage.getHeight(), 20);
                break;
            }

            case 16: // '\020'
            	// The level-up, storage, mission progress, map and time-up screens each have their
            	// own drawer.
            	drawLevelUp(g);
                break;

            case 17: // '\021'
            	drawStorage(g);
                break;

            case 18: // '\022'
            	drawMissionProgress(g);
                break;

            case 19: // '\023'
            	drawWorldMap(g);
                break;

            case 20: // '\024'
            	drawTimeUp(g);
                break;

            case 21: // '\025'
            	// End of the game after the tenth mission: text 54 titled with text 98.
            	drawTextPanel(g, texts.getText(54), texts.getText(99), texts.getText(98), false);
                break;

            case 23: // '\027'
            	// Intro text before the first mission, with a cross and OK instead of the green
            	// button.
            	drawTextPanel(g, texts.getText(18), texts.getText(29), texts.getText(17), true);
                break;

            case 24: // '\030'
            	drawExitConfirm(g);
                break;

            case 26: // '\032'
            	// Mission complete text. missionIndex has already been raised, so the title number
            	// is the just-finished mission counted from 1.
            	drawTextPanel(g, texts.getText(GameData.missionEndTextId), texts.getText(99), (new StringBuffer(String.valueOf(texts.getText(75)))).append(" ").append(missionIndex).toString(), false);
                break;

            case 27: // '\033'
            	drawMissionInfo(g);
                break;

			case 28: // '\034'
			{
				// Language screen: the panel picture is clipped to the space between the arrows
				// while it slides.
				g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
				ScreenRenderer.drawScreen(g, getWidth() / 2, 120, 1, GameData.yellowFont, "LANGUAGE", GameData.unitCosts, GameData.glyphGrid, 20, true);
				g.setClip(4 + GameData.arrowLeftImage.getWidth(), 0, (getWidth() - GameData.arrowRightImage.getWidth() - 4) - (4 + GameData.arrowLeftImage.getWidth()), getHeight());
				g.drawImage(GameData.languageImages[4], GameData.languagePanelX, GameData.languagePanelY, 20);
				g.setClip(0, 0, getWidth(), getHeight());
				g.drawImage(GameData.arrowLeftImage, 0, 190, 20);
				g.drawImage(GameData.arrowRightImage, 215, 190, 20);
				if(inGame)
					g.drawImage(GameData.crossImage, 25, 260, 20);
				ScreenRenderer.drawScreen(g, 190, 255, 4, GameData.yellowFont, "OK", GameData.unitCosts, GameData.glyphGrid, 20, true);
				// At most every 20 ms, which in practice is once per frame, the panel moves 40 px
				// towards the centred position (screen width − panel width) / 2 and stops there.
				// For example, from −135 on a 240 px screen with a 100 px panel, the sixth step
				// overshoots to 105 and is set back to 70.
				if(System.currentTimeMillis() - lastTick >= 20L)
				{
					lastTick = System.currentTimeMillis();
					if(GameData.languageSlidingRight)
					{
						GameData.languagePanelX += 40;
						if(GameData.languagePanelX > (getWidth() - GameData.languageImages[4].getWidth()) / 2)
						{
							GameData.languagePanelX = (getWidth() - GameData.languageImages[4].getWidth()) / 2;
							GameData.languageSlidingRight = false;
						}
					} else
					if(GameData.languageSlidingLeft)
					{
						GameData.languagePanelX -= 40;
						if(GameData.languagePanelX < (getWidth() - GameData.languageImages[4].getWidth()) / 2)
						{
							GameData.languagePanelX = (getWidth() - GameData.languageImages[4].getWidth()) / 2;
							GameData.languageSlidingLeft = false;
						}
					}
				}
				break;
			}

			case 29: // '\035'
			{
				// Prompt after the cover (text 77) with two soft keys. handleDialogKeys turns
				// sound off on the right key, and either key opens the main menu.
				g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
				g.drawImage(GameData.missionBoardImage, 0, 0, 20);
				ScreenRenderer.drawScreen(g, centerX, 120, 1, GameData.darkFont, texts.getText(77), GameData.unitCosts, GameData.glyphGrid, 20, true);
				g.drawImage(GameData.softKeyRightImage, 140, 235, 20);
				g.drawImage(GameData.softKeyLeftImage, 40, 235, 20);
				ScreenRenderer.drawScreen(g, 65, 240, 1, GameData.yellowFont, texts.getText(21), GameData.unitCosts, GameData.glyphGrid, 20, true);
				ScreenRenderer.drawScreen(g, 168, 240, 1, GameData.yellowFont, texts.getText(22), GameData.unitCosts, GameData.glyphGrid, 20, true);
				break;
            }

            case 30: // '\036'
                // Purchase dialog: a black screen with the scrolling text box and soft-key labels
                // in the bottom corners (anchor 36 = BOTTOM | LEFT, 40 = BOTTOM | RIGHT).
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0xffffff);
                g.setFont(font);
                dialogBox.setColor(0xffffff);
                dialogBox.paint(g);
                // Once the purchase is complete (dialogState 2), only the left label is drawn.
                if(dialogState == 2)
                	g.drawString("继续", 0, getHeight(), 36);
                else
                {
                	g.drawString("点播", 0, getHeight(), 36);
                	g.drawString("返回", getWidth(), getHeight(), 40);
                }
                break;

            default:
                break;
        }
    }

    private void drawExitConfirm(Graphics g)
    {
        // Exit prompt over the menu background: text 25 wrapped at 18 characters, with the same
        // soft keys as state 29. handleDialogKeys returns to the tool menu on the right key and to
        // the main menu on the left key or Fire.
        g.setColor(7263235);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
        g.drawImage(GameData.missionBoardImage, 0, 0, 20);
        String[] as;
        (as = new String[10])[0] = texts.getText(25);
        // wrapText splits element 0 of as and leaves the number of lines in lineCount, which the
        // loop reads.
        String[] lines = wrapText(as, 18, 1);
        int textY = 120;
        for(int i = 0; i < lineCount; i++)
        {
            ScreenRenderer.drawScreen(g, centerX, textY, 1, GameData.darkFont, lines[i], GameData.unitCosts, GameData.glyphGrid, 20, true);
            textY += 20;
        }
        g.drawImage(GameData.softKeyRightImage, 140, 235, 20);
        g.drawImage(GameData.softKeyLeftImage, 40, 235, 20);
        ScreenRenderer.drawScreen(g, 65, 240, 1, GameData.yellowFont, texts.getText(21), GameData.unitCosts, GameData.glyphGrid, 20, true);
        ScreenRenderer.drawScreen(g, 168, 240, 1, GameData.yellowFont, texts.getText(22), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    private void drawTimeUp(Graphics g)
    {
    	// Time-up screen drawn without the farm: heading text 19 in yellow with text 20 below it,
    	// each wrapped at 18 characters.
    	g.drawImage(GameData.missionBoardImage, getWidth() / 2 - GameData.missionBoardImage.getWidth() / 2, 0, 20);
        String[] dialogText;
    	(dialogText = new String[10])[0] = texts.getText(19);
        String[] dialogLines = wrapText(dialogText, 18, 1);
        int dialogY = 70;
        for(int dialogIndex = 0; dialogIndex < lineCount; dialogIndex++)
        {
        	ScreenRenderer.drawScreen(g, getWidth() / 2, dialogY, 1, GameData.yellowFont, dialogLines[dialogIndex], GameData.unitCosts, GameData.glyphGrid, 20, true);
            dialogY += 20;
        }
        // The returned array is reused as input. Only its element 0 is read, so the earlier lines
        // in it do not matter.
        dialogLines[0] = texts.getText(20);
        String[] nextDialogLines = wrapText(dialogLines, 18, 1);
        dialogY = 140;
        for(int nextIndex = 0; nextIndex < lineCount; nextIndex++)
        {
        	ScreenRenderer.drawScreen(g, getWidth() / 2, dialogY, 1, GameData.darkFont, nextDialogLines[nextIndex], GameData.unitCosts, GameData.glyphGrid, 20, true);
            dialogY += 20;
        }
        // Soft keys: left retries from the save or a new game, right returns to the main menu (see
        // keyPressed state 20).
        g.drawImage(GameData.softKeyRightImage, 140 + offsetX, 235 + offsetY, 20);
        g.drawImage(GameData.softKeyLeftImage, 40 + offsetX, 235 + offsetY, 20);
        ScreenRenderer.drawScreen(g, 65 + offsetX, 240 + offsetY, 1, GameData.yellowFont, texts.getText(21), GameData.unitCosts, GameData.glyphGrid, 20, true);
        ScreenRenderer.drawScreen(g, 168 + offsetX, 240 + offsetY, 1, GameData.yellowFont, texts.getText(22), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    private void clearItemFromGrid(int i) { 
        // Removes one building type: resets its ownership flag and stock to 3, then clears every
        // cell holding that tile code. The corner cell (5) is cleared when it sits diagonally
        // above-left of a building cell, where placeStructure leaves it. For example, storage
        // placed at column 7, row 14 fills rows 12–18 and columns 8–13, and cell row 15, column 8
        // has the corner at row 14, column 7.
        switch (i)
        {
        case 17:
            GameData.hasDistillery = false;
            GameData.distilleryStock = 3;
            break;
        case 18:
        	GameData.hasTomatoBuilding = false;
            GameData.tomatoStock = 3;
            break;
        case 19:
        	GameData.hasBakery = false;
            GameData.bakeryStock = 3;
            break;
        default:
            break;
        }
        for (byte byte0 = 0; byte0 < 40; byte0++)
        {
            for (byte byte2 = 0; byte2 < 40; byte2++)
            {
                if (fieldGrid[byte0][byte2] == i)
                {
                    // The tests for indices above 0 keep the diagonal look inside the grid.
                    if (byte0 > 0 && byte2 > 0 && fieldGrid[byte0 - 1][byte2 - 1] == 5)
                    {
                        fieldGrid[byte0 - 1][byte2 - 1] = 0;
                    }
                    fieldGrid[byte0][byte2] = 0;
                }
            }
        }
    }

    // turns stored crops into the building's product, limited by the building's stock
    private static void processBuilding(int building)
    {
        // Input and output crop codes per building: 17 turns 8 into 15, 18 turns 0 into 13, and 19
        // turns 6 into 14. The limit is the building's stock, so tomatoStock 6 converts up to six
        // stored 0s. Any other code keeps amount 3 but turns 0 into 0, which changes nothing.
        int fromCrop = 0;
        int toCrop = 0;
        int amount = 3;
        switch(building)
        {
            case 17: // '\021'
                fromCrop = 8;
                toCrop = 15;
                amount = GameData.distilleryStock;
                break;

            case 18: // '\022'
                fromCrop = 0;
                toCrop = 13;
                amount = GameData.tomatoStock;
                break;

            case 19: // '\023'
                fromCrop = 6;
                toCrop = 14;
                amount = GameData.bakeryStock;
                break;

            default:
                break;
        }
        // Items change in place in GameData.inventory, so storedCount and the storage space stay
        // the same.
        for(int i = 0; i < GameData.storedCount; i++)
        {
            if(GameData.inventory[i] == fromCrop && amount > 0)
            {
                amount--;
                System.out.println(amount);
                GameData.inventory[i] = toCrop;
            }
        }
    }

    private static boolean hasIngredient(int building)
    {
        // Returns whether any stored item is the building's input crop: 8 for 17, 0 for 18, 6 for
        // 19. Any other code looks for crop 0. The building screen refuses to produce without an
        // input.
        boolean flag = false;
        int crop = 0;
        switch(building)
        {
            case 17: // '\021'
                crop = 8;
                break;

            case 18: // '\022'
                crop = 0;
                break;

            case 19: // '\023'
                crop = 6;
                break;

            default:
                break;
        }
        for(int i = 0; i < GameData.storedCount; i++)
        {
            if(GameData.inventory[i] == crop)
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Shown after GameData.difficulty has been incremented. The seed reward is
     * levelSeeds[difficulty − 1]; the building reward is levelBuildings[difficulty − 2], the
     * entry checked when the level rose.
     */
    private void drawLevelUp(Graphics g)
    {
        drawFarm(g);
        g.drawImage(GameData.missionBoardImage, 0, 0, 20);
        g.drawImage(GameData.greenButtonImage, centerX - GameData.greenButtonImage.getWidth() / 2, 240, 20);
        String as[];
        (as = new String[10])[0] = (new StringBuffer(String.valueOf(texts.getText(23)))).append(" ").append(String.valueOf(GameData.difficulty - 1)).toString();
        // The heading is text 23 followed by difficulty − 1; after a rise to difficulty 3, for
        // example, it reads 2.
        String as1[] = wrapText(as, 18, 1);
        int i1 = 65;
        for(int i = 0; i < lineCount; i++)
        {
            ScreenRenderer.drawScreen(g, centerX, i1, 1, GameData.darkFont, as1[i].trim(), GameData.unitCosts, GameData.glyphGrid, 20, true);
            i1 += 15;
        }
        // Text 24 introduces the reward drawn below it.
        ScreenRenderer.drawScreen(g, centerX, 100, 1, GameData.whiteSmallFont, texts.getText(24), GameData.cardEffects, GameData.glyphGrid, 10, true);
        // The first Fire switches to the building reward when one is pending (see keyPressed state
        // 16).
        if(!showBuildingReward)
        {
            g.drawImage(GameData.seedImages[GameData.levelSeeds[GameData.difficulty - 1]], 120, 154, 3);
            ScreenRenderer.drawScreen(g, centerX, 184, 1, GameData.yellowFont, getCropName(GameData.levelSeeds[GameData.difficulty - 1]), GameData.unitCosts, GameData.glyphGrid, 20, true);
        } else
        {
            g.drawImage(GameData.buildingIcons[GameData.levelBuildings[GameData.difficulty - 2]], 120, 154, 3);
            ScreenRenderer.drawScreen(g, centerX, 184, 1, GameData.yellowFont, getBuildingName(GameData.levelBuildings[GameData.difficulty - 2]), GameData.unitCosts, GameData.glyphGrid, 20, true);
        }
        ScreenRenderer.drawScreen(g, centerX, 247, 1, GameData.yellowFont, texts.getText(99), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    private void drawMissionInfo(Graphics g)
    {
        // Mission briefing, drawn over the farm when opened during play and over the menu
        // background otherwise. Up to five goal crops are drawn at 80 px steps from x = 40 with
        // their totals, followed by the time label; −1 marks an empty goal slot.
        if(inGame)
            drawFarm(g);
        else
        {
            g.setColor(7263235);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
        }
        g.drawImage(GameData.missionBoardImage, 0, 0, 20);
        g.drawImage(GameData.greenButtonImage, centerX - GameData.greenButtonImage.getWidth() / 2, 240, 20);
        g.drawImage(GameData.starMissionImage, 20, 63, 20);
        g.drawImage(GameData.starMissionImage, 192, 63, 20);
        ScreenRenderer.drawScreen(g, centerX, 67, 1, GameData.yellowFont, (new StringBuffer(String.valueOf(texts.getText(76)))).append(" ").append(missionIndex + 1).toString(), GameData.unitCosts, GameData.glyphGrid, 20, true);
        int i = 40;
        for(int byte0 = 0; byte0 < 5; byte0++)
        {
            if(GameData.missionCrops[missionIndex][byte0] != -1)
            {
            	g.drawImage(GameData.seedImages[GameData.missionCrops[missionIndex][byte0]], i, 111, 3);
                ScreenRenderer.drawScreen(g, i, 133, 1, GameData.yellowFont, String.valueOf(GameData.missionTotals[missionIndex][byte0]), GameData.unitCosts, GameData.glyphGrid, 20, true);
            }
            i += 80;
        }

        // Time allowed, taken from the prepared label in missionTimeLabels.
        g.drawImage(GameData.clockImage, 80, 175, 20);
        ScreenRenderer.drawScreen(g, 140, 190, 1, GameData.yellowFont, GameData.missionTimeLabels[missionIndex], GameData.unitCosts, GameData.glyphGrid, 20, true);
        ScreenRenderer.drawScreen(g, centerX, 247, 1, GameData.yellowFont, texts.getText(99), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    // splits as[0] into lines of width i; stores the line count in lineCount
    private String[] wrapText(String as[], int i, int j)
    {
        // Lines are collected here, and lineCount gets their number. Only as[0] is split; i is the
        // line width and j is not read.
        String as1[] = new String[100];
        int i1 = 0;
        for(int j2 = 0; j2 < 1; j2++)
        {
            int i3 = 0;
            int l3 = 0;
            // l3 and j4 are the start and end of the current slice; i3 totals the spaces added by
            // early breaks.
            int j4 = i;
            int j5 = as[0].length();
            // First guess at the number of full-width lines, length / width. It is recomputed
            // below as early breaks push text forward.
            j5 /= i;
            for(int l5 = 0; l5 < j5; l5++)
            {
                as1[i1] = as[0].substring(l3, j4);
                // When the slice does not end in a space, the line is cut at the last space after
                // index 0 and padded back to width i, and the next slice starts at that space.
                // With width 8, "hello world again" gives "hello", "world" and "again", so
                // lineCount is 3.
                if(as1[i1].charAt(i - 1) != ' ')
                {
                    int k4 = i - 1;
                    while(k4 > 0)
                    {
                        if(as1[i1].charAt(k4) == ' ')
                        {
                            as1[i1] = as1[i1].substring(0, k4);
                            for(byte byte0 = 0; byte0 < i - k4; byte0++)
                                as1[i1] = (new StringBuffer(String.valueOf(as1[i1]))).append(" ").toString();

                            l3 = l3 + k4;
                            j4 = l3 + i;
                            i3 += i - k4;
                            // Each early break moves the rest of the text right by i − k4 places,
                            // so the full-line count is redone with the added padding.
                            j5 = (i3 + as[0].length()) / i;
                            break;
                        }
                        k4--;
                    }
                } else
                {
                    // A slice ending in a space is kept whole, and the next slice starts right
                    // after it.
                    l3 = j4;
                    j4 += i;
                }
                // Leading spaces are removed. The line is i characters long at this point, so
                // substring(l4, i) keeps the rest.
                int l4 = 0;
                for(; as1[i1].charAt(l4) == ' '; l4++)
                    ;
                as1[i1] = as1[i1].substring(l4, i);
                i1++;
            }

            // Whatever follows the last full slice becomes the final line. With width 10 and "the
            // quick brown fox" (19 characters), the one full slice "the quick " ends in a space
            // and the remainder "brown fox" follows, so lineCount is 2.
            l3 = j4 - i;
            int i4 = as[0].length();
            as1[i1] = as[0].substring(l3, i4);
            i1++;
        }

        lineCount = i1;
        return as1;
    }

    /**
     * Missions up to the current one are drawn with blueMarkImage. The current one blinks between
     * the two images every 150 ms, and later ones use greyMarkImage.
     */
    private void drawWorldMap(Graphics g)
    {
        // Map screen: the map picture is centred, ten mission marks are drawn at missionMapPoints
        // shifted by offsetX and offsetY, and the title gives the 1-based mission number.
        g.setColor(7520503);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(GameData.mapImage, getWidth() / 2, getHeight() / 2, 3);
        g.drawImage(GameData.greenButtonImage, getWidth() / 2 - GameData.greenButtonImage.getWidth() / 2, 265, 20);
        for(byte byte0 = 0; byte0 < 10; byte0++)
            if(missionIndex >= byte0)
            {
                if(missionIndex == byte0)
                {
                    if(blinkOn)
                    	g.drawImage(GameData.blueMarkImage, GameData.missionMapPoints[byte0][0] + offsetX, GameData.missionMapPoints[byte0][1] + offsetY, 3);
                    else
                    	g.drawImage(GameData.greyMarkImage, GameData.missionMapPoints[byte0][0] + offsetX, GameData.missionMapPoints[byte0][1] + offsetY, 3);
                    continue;
                }
                g.drawImage(GameData.blueMarkImage, GameData.missionMapPoints[byte0][0] + offsetX, GameData.missionMapPoints[byte0][1] + offsetY, 3);
            } else
            {
                g.drawImage(GameData.greyMarkImage, GameData.missionMapPoints[byte0][0] + offsetX, GameData.missionMapPoints[byte0][1] + offsetY, 3);
            }
        ScreenRenderer.drawScreen(g, getWidth() / 2, 20, 1, GameData.yellowFont, (new StringBuffer(String.valueOf(texts.getText(76)))).append(" ").append(String.valueOf(missionIndex + 1)).toString(), GameData.unitCosts, GameData.glyphGrid, 20, true);
        ScreenRenderer.drawScreen(g, getWidth() / 2, 268, 1, GameData.yellowFont, texts.getText(99), GameData.unitCosts, GameData.glyphGrid, 20, true);
        // blinkOn flips at most once per 150 ms, which at the 100 ms repaint rate is about every
        // second frame.
        if(System.currentTimeMillis() - blinkTime >= 150L)
        {
            blinkTime = System.currentTimeMillis();
            blinkOn = !blinkOn;
        }
    }

    private void drawMainMenu(Graphics g)
    {
    	// Menu drawer for states 2, 4, 22 and 25. It draws the background and one button per entry
    	// of menuItems, 30 px apart from y = 100, with each label 10 px above its button's centre
    	// and the highlighted one in yellow.
    	g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
        // Menu music on channel 0: unless the player reports state 2, and if sound is on, MENU.mid
        // is released, loaded, prefetched and started. The check repeats on every menu frame.
        if(2 != soundPlayer.getPlayerState((byte) 0)){
            String fileName = "/MENU.mid";
			if (GameData.isSoundOn) {
				soundPlayer.release((byte) 0);
				soundPlayer.loadPlayer(fileName, (byte) 0);
				soundPlayer.prefetch((byte) 0);
				soundPlayer.play((byte) 0);
			}
        }
        int i = 100;
        int j = 90;
        for(int k = 0; k < menuItems.length; k++)
        {
            if(k == menuIndex)
            {
                g.drawImage(GameData.menuButtonActiveImage, menuX, i, 3);
                ScreenRenderer.drawScreen(g, menuX, j, 1, GameData.yellowFont, texts.getText(menuItems[k]), GameData.unitCosts, GameData.glyphGrid, 20, true);
            } else
            {
                g.drawImage(GameData.menuButtonImage, menuX, i, 3);
                ScreenRenderer.drawScreen(g, menuX, j, 1, GameData.wallImage, texts.getText(menuItems[k]), GameData.unitCosts, GameData.glyphGrid, 20, true);
            }
            i += 30;
            j += 30;
        }
        // Submenus show the cross for the left soft key, which goes back to the main menu.
        if(state != 2)
            g.drawImage(GameData.crossImage, 4, getHeight() - GameData.crossImage.getHeight(), 20);
        System.currentTimeMillis();
    }

    private void drawFarm(Graphics g)
    {
        // Draws the isometric farm and, while a job runs, advances the walk and the work. Cell
        // (row, col) sits at x = gridCols·32 + 32·(col − row), y = 16·(col + row), plus the camera
        // offset. For example, row 1, col 0 is 32 px left of and 16 px below row 0, col 0.
        g.setColor(7263235);
        g.fillRect(0, 0, getWidth(), getHeight());
        // the tile index runs on through both layers
        int i1 = 1;
        // Pass 0 draws ground tiles and the soil under building cells. Pass 1 draws the second
        // tile layer, the farmer, cell contents and selection overlays, so they cover pass 0.
        for(byte byte0 = 0; byte0 < 2; byte0++)
        {
	        int rowX = (GameData.gridCols << 6) / 2;
	        int rowY = 0;
	        for(byte row = 0; row < GameData.gridRows; row++)
	        {
	        	int xx = rowX;
	            int yy = rowY;
	            for(byte col = 0; col < GameData.gridCols; col++)
	            {
	            	// Only cells inside the window defaultSpeed..defaultWidth (columns) and
	            	// defaultRange..defaultHeight (rows) are drawn; walking and cursor scrolling
	            	// shift this window together with the camera.
	            	if(col >= GameData.defaultSpeed && col <= GameData.defaultWidth && row >= GameData.defaultRange && row <= GameData.defaultHeight)
	            	{
                		// Further culling by screen position with a one-cell margin; tile number 0
                		// means nothing is drawn. Numbers below 96 index the tile sheet, 96 to 249
                		// index the main-house sheet from frame 1, and larger numbers are not
                		// drawn.
                		if(xx + GameData.cameraOffsetX + 64 >= -64 &&
                				xx + GameData.cameraOffsetX + 64 <= getWidth() + 64 &&
                				yy + GameData.cameraOffsetY + 32 <= getHeight() + 32 &&
                				yy + GameData.cameraOffsetY + 32 >= -32 &&
                				Integer.parseInt(levelTiles.getText(i1)) != 0)
	        			{
		            		if (Integer.parseInt(levelTiles.getText(i1)) < 96)
		            			GameData.tileSheet.draw(g, Integer.parseInt(levelTiles.getText(i1)), xx + GameData.cameraOffsetX, yy + GameData.cameraOffsetY, 5, 19);
		            		else if (Integer.parseInt(levelTiles.getText(i1)) < 250)
		                    	GameData.mainHouseSheet.draw(g, Integer.parseInt(levelTiles.getText(i1)) - 95, xx + GameData.cameraOffsetX, yy + GameData.cameraOffsetY, 7, 15);
	        			}
		                if(byte0 == 1)
		                {
			                // A farmer standing still is drawn before the cell's content; while
			                // mid-step he is drawn after it.
			                if(row == GameData.playerRow && col == GameData.playerCol && GameData.walkOffsetX == 0 && GameData.walkOffsetY == 0)
			                	drawPlayerSprite(g, xx, yy);
			                switch(fieldGrid[row][col])
			                {
			                case 1: // '\001'
			                    g.drawImage(GameData.ploughedImage, GameData.cameraOffsetX + xx, GameData.cameraOffsetY + yy, 20);
			                    break;

			                case 2: // '\002'
			                    // Finds the plant on this cell by a linear search (X holds the
			                    // row, Y the column) and draws its growthStage frame 32 px higher.
			                    for(int i3 = 0; i3 < GameData.plantSlotsUsed; i3++)
			                        if(gameObjects[i3].Y == col && gameObjects[i3].X == row)
			                        {
			                        	gameObjects[i3].sprite.draw(g, gameObjects[i3].growthStage, GameData.cameraOffsetX + xx, (GameData.cameraOffsetY + yy) - 32, 1, 8);
			                            break;
			                        }
			                    break;

			                case 4: // '\004'
			                    g.drawImage(GameData.unploughedImage, GameData.cameraOffsetX + xx, GameData.cameraOffsetY + yy, 20);
			                    break;

			                case 5: // '\005'
			                {
			                    Image image3 = null;
			                    // A corner cell draws the building whose tiles start diagonally
			                    // below-right of it, where placeStructure put the first building
			                    // column.
			                    switch(fieldGrid[row + 1][col + 1])
			                    {
			                        case 17: // '\021'
			                            image3 = GameData.buildingImages[2];
			                            break;

			                        case 18: // '\022'
			                            image3 = GameData.buildingImages[0];
			                            break;

			                        case 19: // '\023'
			                            image3 = GameData.buildingImages[1];
			                            break;

			                        case 20: // '\024'
			                            image3 = GameData.storageImage;
			                            break;

			                        default:
			                            break;
			                    }
			                    g.drawImage(image3, GameData.cameraOffsetX + xx, GameData.cameraOffsetY + yy, 20);
			                    break;
			                }

			                default:
			                    break;
			                }
			                if(row == GameData.playerRow && col == GameData.playerCol && (GameData.walkOffsetX != 0 || GameData.walkOffsetY != 0))
			                	drawPlayerSprite(g, xx, yy);
			                // Usable marked cells get greenTransparentImage, unusable ones (blockedMark)
			                // get redFrameImage, and the cursor cell gets greenTransparentImage with the
			                // tool icon on top.
			                if(selectionGrid[row][col] != 0 && selectionGrid[row][col] != GameData.blockedMark)
			                	drawTileOverlay(g, GameData.greenTransparentImage, xx, yy, false);
			                else
			                if(selectionGrid[row][col] == GameData.blockedMark)
			                	drawTileOverlay(g, GameData.redFrameImage, xx, yy, false);
			                if(GameData.cursorCol == col && GameData.cursorRow == row)
			                	drawTileOverlay(g, GameData.greenTransparentImage, xx, yy, true);
		                } else
		                if(isObstacle(fieldGrid[row][col]) && row >= GameData.minRow && row <= GameData.maxRow && col >= GameData.minCol && col <= GameData.maxCol)
		                {
		                	// In pass 0, building cells inside the farm bounds get bare soil drawn
		                	// under them, so the building picture from pass 1 sits on ground.
		                	g.drawImage(GameData.unploughedImage, GameData.cameraOffsetX + xx, GameData.cameraOffsetY + yy, 20);
		                }
	            	}
	            	// The tile index counts every cell, drawn or not, so it stays tied to the
	            	// cell's position.
	            	i1++;
	            	xx += 32;
	            	yy += 16;
	            }
	            rowX -= 32;
	            rowY += 16;
	        }
        }

	    // Job animation, ticked at most every 100 ms. Each tick adds one farmer frame and then
	    // either takes one walk sub-step in the direction path[pathStep] or, once the path is used
	    // up, plays the work animation.
	    if(paused)
	    {
	        if(System.currentTimeMillis() - walkTime >= 100L)
	        {
	            walkTime = System.currentTimeMillis();
	            GameData.farmerFrame++;
	            // Moves 2 and 3 use frames 5–9 and moves 1 and 4 use frames 0–4; scrollMap wraps
	            // frame 10 to 5 and frame 5 to 0. Moves 2 and 4 mirror the sprite.
	            if(pathStep < pathLength && path[pathStep] == 2)
	            {
	            	if(GameData.farmerFrame < 5)
	            		GameData.farmerFrame = 6;
	            	farmer.setTransform(Sprite.TRANS_MIRROR);
	            	scrollMap(-stepX, -stepY, -1, 0);
	                // When the farmer's cell screen position (viewX, viewY from drawPlayerSprite)
	                // meets any of these limits, the camera moves against the step by the same
	                // amount. The farmer then keeps his place on screen while the farm scrolls
	                // under him.
	                if(GameData.viewY - 32 <= 60 || GameData.viewY + 32 >= 200 ||
	                		GameData.viewX + 64 >= 160 || GameData.viewX - 64 <= 60)
	                {
	                    GameData.cameraOffsetX += stepX;
	                    GameData.cameraOffsetY += stepY;
	                    // scrollMap has already incremented walkSubStep, so this runs on the second
	                    // of the four sub-steps. It shifts the drawn window
	                    // (defaultSpeed..defaultWidth columns) by one column in the walking
	                    // direction, keeping the culling window in step with the camera.
	                    if(GameData.walkSubStep == 2)
	                    {
	                    	GameData.defaultSpeed--;
	                    	GameData.defaultWidth--;
	                    }
	                }
	            } else
	            if(pathStep < pathLength && path[pathStep] == 1)
	            {
	            	farmer.setTransform(Sprite.TRANS_NONE);
	            	if(GameData.farmerFrame > 4)
	                    GameData.farmerFrame = 0;
	            	scrollMap(stepX, stepY, 1, 0);
	                if(GameData.viewY - 32 <= 60 || GameData.viewY + 32 >= 200 ||
	                		GameData.viewX + 64 >= 160 || GameData.viewX - 64 <= 60)
	                {
		                GameData.cameraOffsetX -= stepX;
		                GameData.cameraOffsetY -= stepY;
		                if(GameData.walkSubStep == 2)
		                {
		                	GameData.defaultSpeed++;
		                	GameData.defaultWidth++;
		                }
	                }
	            } else
	            if(pathStep < pathLength && path[pathStep] == 3)
	            {
	            	farmer.setTransform(Sprite.TRANS_NONE);
	                if(GameData.farmerFrame < 5)
	                	GameData.farmerFrame = 6;
	                scrollMap(stepX, -stepY, 0, -1);
	                if(GameData.viewY - 32 <= 60 || GameData.viewY + 32 >= 200 ||
	                		GameData.viewX + 64 >= 160 || GameData.viewX - 64 <= 60)
	                {
		                GameData.cameraOffsetX -= stepX;
		                GameData.cameraOffsetY += stepY;
		                if(GameData.walkSubStep == 2)
		                {
		                	GameData.defaultRange--;
		                	GameData.defaultHeight--;
		                }
	                }
	            } else
	            if(pathStep < pathLength && path[pathStep] == 4)
	            {
	            	farmer.setTransform(Sprite.TRANS_MIRROR);
	                if(GameData.farmerFrame > 4)
	                	GameData.farmerFrame = 0;
	                scrollMap(-stepX, stepY, 0, 1);
	                if(GameData.viewY - 32 <= 60 || GameData.viewY + 32 >= 200 ||
	                		GameData.viewX + 64 >= 160 || GameData.viewX - 64 <= 60)
	                {
		                GameData.cameraOffsetX += stepX;
		                GameData.cameraOffsetY -= stepY;
		                if(GameData.walkSubStep == 2)
		                {
		                	GameData.defaultRange++;
		                	GameData.defaultHeight++;
		                }
	                }
	            } else
	            // destination reached: play the work animation
	            {
	            	// With the plain cursor (cursorIcon 0), arriving ends the walk and returns
	            	// early. The HUD and clock are drawn here because the calls after this block
	            	// are skipped.
	            	if(GameData.cursorIcon == 0)
	                {
	            		farmer.setTransform(Sprite.TRANS_NONE);
	                	GameData.farmerFrame = 0;
	                    farmer.setFrame(GameData.farmerFrame);
	                    savePosition();
	                    updatePlantsStage();
	                    drawHud(g);
	                    drawColon(g, missionTime, true, 156, 11);
	                    return;
	                }
	                // On the first work loop the sheet is swapped for the tool's eight-frame
	                // sheet, and the floating text starts at the cursor cell's screen position.
	                if(workCycle == 0)
	                {
	                    switch(GameData.tool)
	                    {
	                    case 1: // '\001'
	                        farmer.setImage(GameData.ploughingImage, GameData.ploughingImage.getWidth() / 8, GameData.ploughingImage.getHeight());
	                        farmer.setTransform(Sprite.TRANS_NONE);
	                        break;

						case 2:
						case 3:
							farmer.setImage(GameData.sowingImage, GameData.sowingImage.getWidth() / 8, GameData.sowingImage.getHeight());
							break;

	                    case 4: // '\004'
	                    	farmer.setImage(GameData.harvestingImage, GameData.harvestingImage.getWidth() / 8, GameData.harvestingImage.getHeight());
	                    	break;

	                    default:
	                        break;
	                    }
					    GameData.infoTextX = GameData.cursorScreenX;
					    GameData.infoTextY = GameData.cursorScreenY;
	                }
	            	// Work frames run 0–3, and each wrap counts one loop in workCycle.
	            	if(GameData.farmerFrame >= 4)
	            	{
	                	GameData.farmerFrame = 0;
	                	workCycle++;
	                }
	                farmer.setFrame(GameData.farmerFrame);
	                // After two loops, the cell's mark is cleared, the text is moved off screen,
	                // the idle sheet comes back and the tool takes effect.
	                if(workCycle == 2)
	                {
	                	selectionGrid[GameData.cursorRow][GameData.cursorCol] = 0;
	                    workCycle = 0;
	                    GameData.infoTextX = -50;
	                    GameData.infoTextY = -50;
	                    farmer.setImage(GameData.farmerImage, GameData.farmerImage.getWidth() / 10, GameData.farmerImage.getHeight());
	                    switch(GameData.tool)
	                    {
	                    case 1: // '\001' plough
	                        // Ploughing costs 25 and acts only on empty (0) or harvested (4) soil.
	                        // Without 25 money the job stops and all marks are cleared.
	                        if(GameData.money - 25 < 0)
	                        {
	                            paused = false;
	                            clearPlacements();
	                            break;
	                        }
	                        if(fieldGrid[GameData.cursorRow][GameData.cursorCol] != 0 && fieldGrid[GameData.cursorRow][GameData.cursorCol] != 4)
	                            break;
	                        fieldGrid[GameData.cursorRow][GameData.cursorCol] = 1;
	                        GameData.money -= 25;
	                        break;

						case 2: // sow
						case 3:
						{
							// Sowing needs strictly more money than the seed price (buyPrice).
							// With 25 left and a price of 25, the job stops.
							if (GameData.money - GameData.buyPrice <= 0) {
								paused = false;
								clearPlacements();
								break;
							}
							if (fieldGrid[GameData.cursorRow][GameData.cursorCol] == 1)
							{
								// A freed plant slot is reused when one exists. Otherwise the
								// plant goes at plantSlotsUsed, which only ever grows. A plant keeps
								// its row in X and its column in Y.
								if (freeCount == 0)
                            	{
                                	gameObjects[GameData.plantSlotsUsed] = new Plant(GameData.plantSheets[GameData.seedType], GameData.seedType);
                                    gameObjects[GameData.plantSlotsUsed].Y = GameData.cursorCol;
                                    gameObjects[GameData.plantSlotsUsed].X = GameData.cursorRow;
                                    GameData.plantSlotsUsed++;
                            	}
                            	else
                            	{
		                        	freeCount--;
		                            gameObjects[freeIndices[freeCount]] = null;
		                            gameObjects[freeIndices[freeCount]] = new Plant(GameData.plantSheets[GameData.seedType], GameData.seedType);
		                            gameObjects[freeIndices[freeCount]].Y = GameData.cursorCol;
		                            gameObjects[freeIndices[freeCount]].X = GameData.cursorRow;
                                }
                                fieldGrid[GameData.cursorRow][GameData.cursorCol] = 2;
                                GameData.money -= GameData.buyPrice;
                        	}
							break;
						}

						case 4: // harvest
							// Harvesting stops once the storage holds storageCapacity crops.
							if(GameData.storageCapacity == GameData.storedCount)
                            {	
                                paused = false;
                                clearPlacements();
                                break;
                            }
                            // The cell becomes harvested soil. The plant on it is paid into
                            // pendingIncome and stored by type, and its slot is freed by moving it
                            // to 1000, 1000 and pushing the index onto freeIndices.
                            fieldGrid[GameData.cursorRow][GameData.cursorCol] = 4;
                            for (int i3 = 0; i3 < GameData.plantSlotsUsed; i3++) {
                            	if (gameObjects[i3].Y == GameData.cursorCol && gameObjects[i3].X == GameData.cursorRow) {
									pendingIncome += gameObjects[i3].income;
									GameData.inventory[GameData.storedCount] = gameObjects[i3].type;
									GameData.storedCount++;
									gameObjects[i3].Y = 1000;
									gameObjects[i3].X = 1000;
									freeIndices[freeCount] = i3;
									freeCount++;
									// buyPrice is zeroed first, so the subtraction on the next
									// line leaves money unchanged.
									GameData.xpReward = gameObjects[i3].xp;
									GameData.buyPrice = 0;
									GameData.money -= GameData.buyPrice;
									// XP carries over past the threshold. For example, 8 XP toward
									// a threshold of 10 plus a 3 XP harvest gives 11; 1 XP is kept
									// and the level rises. Once levelIndex would pass 11, it is
									// put back and no level-up screen opens, but the threshold has
									// already been taken off experience.
									if ((GameData.experience += GameData.xpReward) >= GameData.experienceTable[GameData.levelIndex]) {
										GameData.experience -= GameData.experienceTable[GameData.levelIndex];
										if (++GameData.levelIndex > 11) {
											GameData.levelIndex--;
											break;
										}
										state = 16;
										// This reads levelBuildings with the old difficulty.
										// drawLevelUp reads the same entry as levelBuildings[difficulty
										// − 2] after the increment on the next line.
										pendingBuildingReward = GameData.levelBuildings[GameData.difficulty - 1] != -1;
										GameData.difficulty++;
									}
									break;
                            	}
							}
							break;

						case 6: // '\006' clear
							fieldGrid[GameData.cursorRow][GameData.cursorCol] = 0;
							break;

						default:
							break;
	                    }
	                    // Queues a step to the next marked neighbour. When none is left, as after
	                    // a stop that cleared the marks, savePosition ends the job.
	                    advancePathStep();
	                }
	            }
	        }
	        // The floating text rises 3 px per frame, not per animation tick.
	        GameData.infoTextY -= 3;
	        // Text by tool: ploughing shows −$25, sowing the seed price, harvesting the XP gained.
	        switch(GameData.tool)
	        {
	        case 1: // '\001'
	            infoText = "-$25";
	            break;

	        case 2: // '\002'
	            infoText = new StringBuffer("-$").append(String.valueOf(GameData.buyPrice)).toString();
	            break;

	        case 4: // '\004'
	            infoText = new StringBuffer("+").append(String.valueOf(GameData.xpReward)).append("XP").toString();
	            break;

	        default:
	        	break;
	        }
	        ScreenRenderer.drawScreen(g, GameData.infoTextX, GameData.infoTextY, 1, GameData.yellowFont, infoText, GameData.unitCosts, GameData.glyphGrid, 20, true);
	    }
	    // Crops grow and the HUD and clocks are drawn on every farm frame, whether or not a job
	    // runs.
	    updatePlantsStage();
	    drawHud(g);
	    drawColon(g, missionTime, true, 156, 11);
    }

    private void drawColon(Graphics g, int i, boolean flag, int j, int k)
    {
        // Also runs the mission clock: once a second it takes 1 from missionTime and incomeTimer,
        // and it opens the time-up screen (state 20) at 0. drawFarm and drawHud can both call it
        // in one frame, but clockTime is reset on the first call, so the second call does not tick
        // again.
        if(System.currentTimeMillis() - clockTime >= 1000L)
        {
            missionTime--;
            if(missionTime <= 0)
                state = 20;
            incomeTimer--;
            clockTime = System.currentTimeMillis();
        }
        // Splits the seconds i into tens and units of minutes (l, i1) and of seconds (l1, k1);
        // e.g. 600 gives 10:00 and 75 gives 01:15. From 3600 on, the hour count is dropped and
        // only minutes and seconds remain.
        int l = 0;
        int i1 = 0;
        int j1 = 0;
        int k1 = 0;
        int l1 = 0;
        if(i >= 3600)
        {
            l1 = i / 3600;
            k1 = (i - l1 * 3600) / 60;
            j1 = i - l1 * 3600 - k1 * 60;
            i1 = k1 % 10;
            l = k1 / 10;
            k1 = j1 % 10;
            l1 = j1 / 10;
        } else
        if(i >= 60)
        {
            k1 = i / 60;
            j1 = i - k1 * 60;
            i1 = k1 % 10;
            l = k1 / 10;
            k1 = j1 % 10;
            l1 = j1 / 10;
        } else
        {
            j1 = i;
            i1 = 0;
            l = 0;
            k1 = j1 % 10;
            l1 = j1 / 10;
        }
        // With flag set, the full MM:SS is drawn in the white HUD font. Otherwise only the two
        // seconds digits are drawn in the dark font, as the payout timer shows them (59 → "59").
        if(flag)
            ScreenRenderer.drawScreen(g, j, k, 4, GameData.whiteLettersFont, (new StringBuffer(String.valueOf(String.valueOf(l)))).append(String.valueOf(i1)).append(":").append(String.valueOf(l1)).append(String.valueOf(k1)).toString(), GameData.unitSizes, GameData.glyphGrid, 13, true);
        else
            ScreenRenderer.drawScreen(g, j, k, 4, GameData.darkFont, (new StringBuffer(String.valueOf(String.valueOf(l1)))).append(String.valueOf(k1)).toString(), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    private void drawHud(Graphics g)
    {
        // HUD: draws the two top panels, runs the storage payout once incomeTimer has run out, and
        // writes storage fill, money, XP and level.
        g.drawImage(GameData.rightPanelImage, 0, 2, 20);
        g.drawImage(GameData.leftPanelImage, 130, 2, 20);
        if(incomeTimer <= 0)
        {
            // Payout animation: every 300 ms a frame passes and the box picture moves 15 px,
            // wrapping from past 215 back to 170. After 15 frames (at least 4.5 s) income is paid
            // and the timer restarts at 59.
            if(System.currentTimeMillis() - incomeAnimTime >= 300L)
            {
                incomeAnimTime = System.currentTimeMillis();
                incomeFrame++;
                GameData.storageAnimationX += 15;
                if(GameData.storageAnimationX > 215)
                    GameData.storageAnimationX = 170;
                if(incomeFrame >= 15)
                {
                    GameData.money += pendingIncome;
                    pendingIncome = 0;
                    incomeTimer = 59;
                    incomeFrame = 0;
                    // Each stored item counts against the first goal slot of this mission that
                    // wants its crop type; an item with no matching slot counts for nothing.
                    for(int k = 0; k < GameData.storedCount; k++)
                    {
                        for(int byte0 = 0; byte0 < 5; byte0++)
                        {
                            if(GameData.missionCrops[missionIndex][byte0] != GameData.inventory[k])
                                continue;
                            GameData.missionNeeds[missionIndex][byte0]--;
                            break;
                        }
                    }

                    // The mission is complete once no goal slot has a remaining count above 0.
                    // drawMissionProgress shows missionTotals minus missionNeeds as done / total, so
                    // missionNeeds holds what is still needed.
                    boolean flag = true;
                    for(int byte1 = 0; byte1 < 5; byte1++)
                    {
                        if(GameData.missionNeeds[missionIndex][byte1] > 0)
                        {
                            flag = false;
                            break;
                        }
                    }
                    // A finished mission moves on to the next one with its time, saves the game
                    // unless it was the tenth, and shows the mission-end text.
                    if(flag)
                    {
                        missionIndex++;
                        if(missionIndex != 10)
                        {
                            missionTime = GameData.missionSeconds[missionIndex];
                            // save: 2 digits per tile, level, mission, xp, money
                            String s = "";
                            // Save string: each of the 40 × 40 cells row by row, with values below
                            // 9 given a leading 0 (1 → 01, 17 → 17).
                            for(byte byte2 = 0; byte2 < 40; byte2++)
                            {
                                for(byte byte3 = 0; byte3 < 40; byte3++)
                                {
                                    String s4;
                                    if(fieldGrid[byte2][byte3] < 9)
                                    {
                                        s4 = (new StringBuffer("0")).append(String.valueOf(fieldGrid[byte2][byte3])).toString();
                                    } else
                                    {
                                        s4 = String.valueOf(fieldGrid[byte2][byte3]);
                                    }
                                    s = (new StringBuffer(String.valueOf(s))).append(s4).toString();
                                }
                            }
                            // Then the level as two digits, e.g. 3 → 03.
                            String s1;
                            if(GameData.difficulty <= 9)
                                s1 = "0";
                            else
                                s1 = "";
                            s = (new StringBuffer(String.valueOf(s))).append(String.valueOf((new StringBuffer(String.valueOf(s1))).append(GameData.difficulty).toString())).toString();
                            String s2 = (new StringBuffer(String.valueOf(s))).append(String.valueOf(missionIndex)).toString();
                            // XP is padded to three characters, which holds only while experience
                            // stays below 1000. The mission index gets no padding. It is
                            // single-digit here because this block runs only for indexes 1 to 9;
                            // index 10 skips the save.
                            String s3;
                            if(GameData.experience <= 9)
                                s3 = "00";
                            else
                            if(GameData.experience <= 99)
                                s3 = "0";
                            else
                                s3 = "";
                            // Tail example: level 3, mission 2, 45 XP and 1200 money give
                            // …0320451200. Money has no fixed width, so it runs to the end of the
                            // string.
                            s = (new StringBuffer(String.valueOf(s2))).append(String.valueOf((new StringBuffer(String.valueOf(s3))).append(GameData.experience).toString())).toString();
                            s = (new StringBuffer(String.valueOf(s))).append(String.valueOf(GameData.money)).toString();
                            // The old save is deleted and the new string is written in its place.
                            gameRecord.deleteStore();
                            gameRecord.writeString(s);
                            // Writes "1" to rms_dltrystatte; the map screen reads it into
                            // alreadyDownloaded before the next mission.
                            if(!alreadyDownloaded)
                            	writeRecordValue("rms_dltrystatte", "1");
                        }
                        state = 26;
                        // Mission text ids come in pairs: the end text of mission m (now
                        // missionIndex) is 33 + 2m and the start text is 34 + 2m. Finishing the
                        // first mission shows 35, and the next start shows 36.
                        GameData.missionEndTextId = 33 + (missionIndex << 1);
                    }
                    // Storage is emptied at every payout, whether or not a mission finished.
                    GameData.storedCount = 0;
                }
            }
            // The last three frames (12–14) show the amount earned instead of the box.
            if(incomeFrame >= 12)
                ScreenRenderer.drawScreen(g, 195, 50, 1, GameData.yellowFont, (new StringBuffer("+$")).append(pendingIncome).toString(), GameData.unitCosts, GameData.glyphGrid, 20, true);
            else
            {
                g.drawImage(GameData.storageBoxImage, 150, 45, 20);
                g.drawImage(GameData.storageAnimationImage, GameData.storageAnimationX, 50, 20);
            }
        } else
        {
            // Between payouts, the countdown to the next one is shown.
            g.drawImage(GameData.timeGarageImage, 170, 40, 20);
            drawColon(g, incomeTimer, false, 184, 56);
        }
        // Storage fill and capacity, money, XP toward the next threshold, and level (levelIndex
        // + 1).
        ScreenRenderer.drawScreen(g, 197, 12, 4, GameData.whiteLettersFont, (new StringBuffer(String.valueOf(String.valueOf(GameData.storedCount)))).append("/").append(String.valueOf(GameData.storageCapacity)).toString(), GameData.unitSizes, GameData.glyphGrid, 13, true);
        ScreenRenderer.drawScreen(g, 35, 12, 4, GameData.whiteLettersFont, String.valueOf(GameData.money), GameData.unitSizes, GameData.glyphGrid, 13, true);
        ScreenRenderer.drawScreen(g, 40, 45, 4, GameData.whiteLettersFont, (new StringBuffer(String.valueOf(String.valueOf(GameData.experience)))).append("/").append(String.valueOf(GameData.experienceTable[GameData.levelIndex])).toString(), GameData.unitSizes, GameData.glyphGrid, 13, true);
        ScreenRenderer.drawScreen(g, 14, 41, 4, GameData.yellowFont, String.valueOf(GameData.levelIndex + 1), GameData.unitCosts, GameData.glyphGrid, 20, true);
        
        g.drawImage(GameData.exitArrowImage, 3, getHeight() - GameData.exitArrowImage.getHeight(), 20);
    }

    private void updatePlantsStage()
    {
        // Every plant slot ever used grows one stage, up to 8, each time growthRates[stage − 1]
        // milliseconds have passed since its growTime; that index needs growthStage to be at least
        // 1. Harvest marks in markCell require stage 5 to 7.
        for(int i = 0; i < GameData.plantSlotsUsed; i++)
        {
            if(System.currentTimeMillis() - gameObjects[i].growTime >= gameObjects[i].growthRates[gameObjects[i].growthStage - 1])
            {
            	gameObjects[i].growTime = System.currentTimeMillis();
                if(gameObjects[i].growthStage < 8)
                	gameObjects[i].growthStage++;
            }
        }
    }

    private void scrollMap(int i, int j, int k, int l)
    {
        // One walk sub-step: i and j move the drawn farmer by pixels. After the fourth sub-step,
        // the farmer's cell changes by k columns and l rows, the offsets return to 0 and the next
        // path move begins. Four calls with 8, 4 add 32, 16, which is exactly one column step in
        // drawFarm's layout.
        GameData.walkSubStep++;
        // Keeps the walk frames inside their halves: frame 5 wraps to 0 and frame 10 to 5.
        if(GameData.farmerFrame == 5)
            GameData.farmerFrame = 0;
        else
        if(GameData.farmerFrame == 10)
            GameData.farmerFrame = 5;
        farmer.setFrame(GameData.farmerFrame);
        GameData.walkOffsetY += j;
        GameData.walkOffsetX += i;
        if(GameData.walkSubStep >= 4)
        {
        	GameData.walkSubStep = 0;
        	GameData.playerRow += l;
        	GameData.playerCol += k;
        	GameData.walkOffsetX = 0;
        	GameData.walkOffsetY = 0;
            pathStep++;
        }
    }

    // builds the walking path from the player to the cursor
    private void clearMarker()
    {
		// First pass: builds the move list from the farmer towards the cursor, tracking the offset
		// (dc, dr) from the farmer. It steps along the column first and then the row, and only
		// into cells that are not buildings (isObstacle).
		blockedDown = false;
		blockedUp = false;
		blockedLeft = false;
		blockedRight = false;
		int found = 0;
		int colLocked = 0;
		int rowLocked = 0;
		pathLength = 0;
		int dc = 0;
		int dr = 0;
		// When no direct step is possible it detours. It steps row + 1 if the cells above and
		// below are free, which locks row moves until a column move; otherwise it steps column +
		// 1, which locks column moves until a row move. It succeeds at the cursor, or where all
		// four neighbours are free.
		while(found == 0)
		{
			// Neighbour tests read fieldGrid one cell beyond the offset, so the walk area has to
			// stay at least one cell inside the 40 × 40 grid.
			if(colLocked == 0 && !isObstacle(fieldGrid[GameData.playerRow + dr][GameData.playerCol - 1 + dc]) && GameData.playerCol + dc > GameData.cursorCol)
			{
				path[pathLength] = 2;
				dc--;
				pathLength++;
				rowLocked = 0;
				// A step past minCol, maxCol, minRow or maxRow sets the matching blocked flag and
				// ends this pass without success.
				if(GameData.playerCol + dc >= GameData.minCol)
					continue;
				blockedLeft = true;
				found = 0;
			} else
			if(colLocked == 0 && !isObstacle(fieldGrid[GameData.playerRow + dr][GameData.playerCol + 1 + dc]) && GameData.playerCol + dc < GameData.cursorCol)
			{
				path[pathLength] = 1;
				pathLength++;
				dc++;
				rowLocked = 0;
				if(GameData.playerCol + dc <= GameData.maxCol)
					continue;
				found = 0;
				blockedRight = true;
			} else
			if(rowLocked == 0 && !isObstacle(fieldGrid[GameData.playerRow - 1 + dr][GameData.playerCol + dc]) && GameData.playerRow + dr > GameData.cursorRow)
			{
				path[pathLength] = 3;
				pathLength++;
				dr--;
				colLocked = 0;
				if(GameData.playerRow + dr >= GameData.minRow)
					continue;
				found = 0;
				blockedUp = true;
			} else
			if(rowLocked == 0 && !isObstacle(fieldGrid[GameData.playerRow + 1 + dr][GameData.playerCol + dc]) && GameData.playerRow + dr < GameData.cursorRow)
			{
				path[pathLength] = 4;
				pathLength++;
				dr++;
				colLocked = 0;
				if(GameData.playerRow + dr <= GameData.maxRow)
					continue;
				found = 0;
				blockedDown = true;
			} else
			if(GameData.playerRow + dr == GameData.cursorRow && GameData.playerCol + dc == GameData.cursorCol
					|| !isObstacle(fieldGrid[GameData.playerRow - 1 + dr][GameData.playerCol + dc]) && !isObstacle(fieldGrid[GameData.playerRow + 1 + dr][GameData.playerCol + dc]))
			{
				if(GameData.playerRow + dr == GameData.cursorRow && GameData.playerCol + dc == GameData.cursorCol
						|| !isObstacle(fieldGrid[GameData.playerRow + dr][GameData.playerCol + 1 + dc]) && !isObstacle(fieldGrid[GameData.playerRow + dr][GameData.playerCol - 1 + dc]))
				{
					found = 1;
					continue;
				}
				path[pathLength] = 4;
				pathLength++;
				dr++;
				rowLocked = 1;
				colLocked = 0;
				if(GameData.playerRow + dr <= GameData.maxRow)
					continue;
				found = 0;
				blockedDown = true;
			} else
			{
				path[pathLength] = 1;
				pathLength++;
				dc++;
				colLocked = 1;
				rowLocked = 0;
				if(GameData.playerCol + dc <= GameData.maxCol)
					continue;
				found = 0;
				blockedRight = true;
			}
			break;
		}
		// A successful first pass keeps its path.
		if(found != 0){
			return;
		}

		// Second pass from scratch: it tries column + 1, column − 1, row + 1 and row − 1 in that
		// order, treats only tile 9 as a wall, and skips directions the first pass flagged. A
		// column step clears the up and down flags, and a row step clears the left and right
		// flags.
		int found2 = 0;
		pathLength = 0;
		int dc2 = 0;
		int dr2 = 0;
		while(found2 == 0)
		{
			if(!blockedRight && fieldGrid[GameData.playerRow + dr2][GameData.playerCol + 1 + dc2] != 9 && GameData.playerCol + dc2 < GameData.cursorCol)
			{
				blockedDown = false;
				blockedUp = false;
				path[pathLength] = 1;
				pathLength++;
				dc2++;
				if(GameData.playerCol + dc2 <= GameData.maxCol)
					continue;
				found2 = 0;
			} else
			if(!blockedLeft && fieldGrid[GameData.playerRow + dr2][GameData.playerCol - 1 + dc2] != 9 && GameData.playerCol + dc2 > GameData.cursorCol)
			{
				blockedDown = false;
				blockedUp = false;
				path[pathLength] = 2;
				dc2--;
				pathLength++;
				if(GameData.playerCol + dc2 >= GameData.minCol)
					continue;
				found2 = 0;
			} else
			if(!blockedDown && fieldGrid[GameData.playerRow + 1 + dr2][GameData.playerCol + dc2] != 9 && GameData.playerRow + dr2 < GameData.cursorRow)
			{
				blockedLeft = false;
				blockedRight = false;
				path[pathLength] = 4;
				pathLength++;
				dr2++;
				if(GameData.playerRow + dr2 <= GameData.maxRow)
					continue;
				found2 = 0;
			} else
			if(!blockedUp && fieldGrid[GameData.playerRow - 1 + dr2][GameData.playerCol + dc2] != 9 && GameData.playerRow + dr2 > GameData.cursorRow)
			{
				blockedLeft = false;
				blockedRight = false;
				path[pathLength] = 3;
				pathLength++;
				dr2--;
				if(GameData.playerRow + dr2 >= GameData.minRow)
					continue;
				found2 = 0;
			} else
			if(GameData.playerRow + dr2 == GameData.cursorRow && GameData.playerCol + dc2 == GameData.cursorCol
					|| fieldGrid[GameData.playerRow + dr2][GameData.playerCol - 1 + dc2] != 9 && fieldGrid[GameData.playerRow + dr2][GameData.playerCol + 1 + dc2] != 9)
			{
				// With no direct step: if left and right are open, the pass succeeds when up and
				// down are open too, and otherwise steps column − 1. If left or right is a wall,
				// it steps row − 1. Reaching the cursor also counts as success.
				if(GameData.playerRow + dr2 == GameData.cursorRow && GameData.playerCol + dc2 == GameData.cursorCol
						|| fieldGrid[GameData.playerRow - 1 + dr2][GameData.playerCol + dc2] != 9 && fieldGrid[GameData.playerRow + 1 + dr2][GameData.playerCol + dc2] != 9)
				{
					found2 = 1;
					continue;
				}
				blockedDown = false;
				blockedUp = false;
				path[pathLength] = 2;
				dc2--;
				pathLength++;
				if(GameData.playerCol + dc2 >= GameData.minCol)
					continue;
				found2 = 0;
			} else
			{
				blockedLeft = false;
				blockedRight = false;
				path[pathLength] = 3;
				pathLength++;
				dr2--;
				if(GameData.playerRow + dr2 >= GameData.minRow)
					continue;
				found2 = 0;
			}
			break;
		}
		// If the second pass also leaves the bounds, the path built so far stays as it is.
		if(found2 != 0){
			return;
		}
    }

    private void clearPathMarker(){
    	// When advancePathStep has moved the cursor onto a cell marked unusable, the mark is
    	// removed and advancePathStep runs again. The farmer then walks across that cell without
    	// working it, with the next move queued behind it.
    	if(selectionGrid[GameData.cursorRow][GameData.cursorCol] == GameData.blockedMark)
        {
            selectionGrid[GameData.cursorRow][GameData.cursorCol] = 0;
            advancePathStep();
        }
    }
    
    private void savePosition()
    {
    	// Ends the job and stores the camera offset and drawn window. keyPressed restores these
    	// before planning the next walk, which undoes any scrolling the cursor did since.
    	paused = false;
    	GameData.savedX = GameData.cameraOffsetX;
    	GameData.savedY = GameData.cameraOffsetY;
    	GameData.screenCenterX = GameData.defaultWidth;
    	GameData.screenCenterY = GameData.defaultHeight;
    	GameData.resetSpeed = GameData.defaultSpeed;
    	GameData.resetRange = GameData.defaultRange;
    }

    // moves the cursor to the next selected neighbour cell and queues a step to it
    private void advancePathStep()
    {
        // Neighbours are tried in the order col + 1, col − 1, row + 1, row − 1. A neighbour counts
        // if it is marked usable (tool) or unusable (blockedMark). The worked cell was
        // cleared to 0 beforehand, so the walk never returns to it. farmerFrame 0 or 5 selects which
        // half of the walk frames faces the new direction.
        if(selectionGrid[GameData.cursorRow][GameData.cursorCol + 1] == GameData.tool || selectionGrid[GameData.cursorRow][GameData.cursorCol + 1] == GameData.blockedMark)
        {
            // Example: a 3 × 2 selection started at its top-left is worked along increasing
            // columns across the first row, then row + 1, then back along decreasing columns,
            // because each worked cell has already been cleared.
            GameData.cursorCol++;
            path[pathLength] = 1;
            pathLength++;
            GameData.farmerFrame = 0;
            clearPathMarker();
        } else
        if(selectionGrid[GameData.cursorRow][GameData.cursorCol - 1] == GameData.tool || selectionGrid[GameData.cursorRow][GameData.cursorCol - 1] == GameData.blockedMark)
        {
            GameData.cursorCol--;
            path[pathLength] = 2;
            pathLength++;
            GameData.farmerFrame = 5;
            clearPathMarker();
        } else
        if(selectionGrid[GameData.cursorRow + 1][GameData.cursorCol] == GameData.tool || selectionGrid[GameData.cursorRow + 1][GameData.cursorCol] == GameData.blockedMark)
        {
            GameData.cursorRow++;
            path[pathLength] = 4;
            pathLength++;
            GameData.farmerFrame = 0;
            clearPathMarker();
        } else
        if(selectionGrid[GameData.cursorRow - 1][GameData.cursorCol] == GameData.tool || selectionGrid[GameData.cursorRow - 1][GameData.cursorCol] == GameData.blockedMark)
        {
            GameData.cursorRow--;
            path[pathLength] = 3;
            pathLength++;
            GameData.farmerFrame = 5;
            clearPathMarker();
        } else
        {
        	// No marked neighbour is left, so the job is over.
        	savePosition();
        }
    }

    private void placeStructure(int i, int j, int k)
    {
        // Places a building with its corner cell at column j, row k. Type i picks the footprint
        // and tile: 0 tomato 3 × 5 (18), 1 bakery 3 × 4 (19), 2 distillery 2 × 5 (17), and any
        // other value storage 3 × 5 (20).
        int rowStartCol = j;
        int rowStartRow = k;
        int curCol = j;
        int curRow = k;
        int width = 3;
        int height = 5;
        int tileValue = 20;
        // For the three buyable buildings, buyPrice is also cleared after placing.
        switch(i)
        {
            case 0: // '\0'
                width = 3;
                height = 5;
                GameData.buyPrice = 0;
                tileValue = 18;
                break;

            case 1: // '\001'
                width = 3;
                height = 4;
                GameData.buyPrice = 0;
                tileValue = 19;
                break;

            case 2: // '\002'
                width = 2;
                height = 5;
                GameData.buyPrice = 0;
                tileValue = 17;
                break;

            default:
                break;
        }
        fieldGrid[curRow][curCol] = 5;
        int topRow = 0;
        int rightCol = 0;
        int bottomRow = 0;
        int originCol = curCol;
        // Walks the footprint diagonally only to find its bounds. Along a row each step goes
        // column + 1, row − 1, and each new row starts one column and one row further on. The
        // first row's last cell gives topRow, the last row's first cell gives bottomRow, and its
        // last cell gives rightCol.
        for(int j5 = 0; j5 < height; j5++)
        {
            for(int j6 = 0; j6 < width; j6++)
            {
                if(j5 == 0 && j6 == width - 1)
                    topRow = curRow;
                else
                if(j5 == height - 1 && j6 == 0)
                    bottomRow = curRow;
                else
                if(j5 == height - 1 && j6 == width - 1)
                    rightCol = curCol;
                curCol++;
                curRow--;
            }

            curCol = rowStartCol;
            curRow = rowStartRow;
            curCol++;
            curRow++;
            rowStartCol = curCol;
            rowStartRow = curRow;
        }

        // Fills the bounding rectangle, rows topRow..bottomRow and columns origin + 1..rightCol,
        // but leaves any corner cell alone. For example, storage at column 7, row 14 fills rows
        // 12–18 and columns 8–13, which is 42 cells.
        for(int r = topRow; r <= bottomRow; r++)
        {
            for(int c = originCol + 1; c <= rightCol; c++)
                if(fieldGrid[r][c] != 5)
                	fieldGrid[r][c] = tileValue;
        }
    }

    private void drawStorage(Graphics g)
    {
        // Storage summary over the farm: each kind counted by the tool menu is drawn with its
        // count at 80 px steps, and after the fourth kind the row drops 60 px. An empty store
        // shows text 78.
        drawFarm(g);
        g.drawImage(GameData.missionBoardImage, 0, 0, 20);
        g.drawImage(GameData.greenButtonImage, centerX - GameData.greenButtonImage.getWidth() / 2, 240, 20);
        ScreenRenderer.drawScreen(g, centerX, 67, 1, GameData.darkFont, texts.getText(58), GameData.unitCosts, GameData.glyphGrid, 20, true);
        int i = 40;
        int j = 111;
        int k = 133;
        for(int byte0 = 0; byte0 < storageKinds; byte0++)
        {
        	g.drawImage(GameData.seedImages[storageSummary[byte0][0]], i, j, 3);
            ScreenRenderer.drawScreen(g, i, k, 1, GameData.yellowFont, String.valueOf(storageSummary[byte0][1]), GameData.unitCosts, GameData.glyphGrid, 20, true);
            if(byte0 == 3)
            {
                j += 60;
                k += 60;
            }
            i += 80;
        }

        if(storageKinds == 0)
            ScreenRenderer.drawScreen(g, centerX, 140, 1, GameData.yellowFont, texts.getText(78), GameData.unitCosts, GameData.glyphGrid, 20, true);
        ScreenRenderer.drawScreen(g, centerX, 247, 1, GameData.yellowFont, texts.getText(99), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    /**
     * Each goal shows done / total, where done = missionTotals − missionNeeds.
     */
    private void drawMissionProgress(Graphics g)
    {
        drawFarm(g);
        g.drawImage(GameData.missionBoardImage, 0, 0, 20);
        g.drawImage(GameData.greenButtonImage, centerX - GameData.greenButtonImage.getWidth() / 2, 240, 20);
        ScreenRenderer.drawScreen(g, centerX, 67, 1, GameData.darkFont, texts.getText(66), GameData.unitCosts, GameData.glyphGrid, 20, true);
        int i = 40;
        for(int byte0 = 0; byte0 < 5; byte0++)
        {
            // Empty goal slots (−1) are skipped but still take up their 80 px.
            if(GameData.missionCrops[missionIndex][byte0] != -1)
            {
                g.drawImage(GameData.seedImages[GameData.missionCrops[missionIndex][byte0]], i, 111, 3);
                ScreenRenderer.drawScreen(g, i, 133, 1, GameData.yellowFont, (new StringBuffer(String.valueOf(String.valueOf(GameData.missionTotals[missionIndex][byte0] - GameData.missionNeeds[missionIndex][byte0])))).append("/").append(String.valueOf(GameData.missionTotals[missionIndex][byte0])).toString(), GameData.unitCosts, GameData.glyphGrid, 20, true);
            }
            i += 80;
        }
        ScreenRenderer.drawScreen(g, centerX, 247, 1, GameData.yellowFont, texts.getText(99), GameData.unitCosts, GameData.glyphGrid, 20, true);
    }

    // sets cost, yield and XP of the item selected in the market
    private void updatePrices()
    {
        // Seeds tab: buyPrice is the price per sown cell, sellPrice the yield shown, xpReward
        // the XP per harvest, and the tool becomes sowing (2). Buildings tab: buyPrice is the
        // purchase price.
        switch(marketTab)
        {
            // Seed table giving cost per sown cell, yield shown and XP per harvest. Seed 0 costs
            // 25, shows 70 and gives 1 XP; seed 12 costs 520, shows 1000 and gives 7.
            case 0: // '\0'
                switch(GameData.seedIndex)
                {
                    case 0:
                        GameData.buyPrice = 25;
                        GameData.sellPrice = 70;
                        GameData.xpReward = 1;
                        break;
                    case 1:
                        GameData.buyPrice = 45;
                        GameData.sellPrice = 110;
                        GameData.xpReward = 2;
                        break;
                    case 2:
                        GameData.buyPrice = 55;
                        GameData.sellPrice = 150;
                        GameData.xpReward = 3;
                        break;
                    case 3:
                        GameData.buyPrice = 60;
                        GameData.sellPrice = 190;
                        GameData.xpReward = 2;
                        break;
                    case 4:
                        GameData.buyPrice = 15;
                        GameData.sellPrice = 160;
                        GameData.xpReward = 3;
                        break;
                    case 5:
                        GameData.buyPrice = 75;
                        GameData.sellPrice = 350;
                        GameData.xpReward = 4;
                        break;
                    case 6:
                        GameData.buyPrice = 90;
                        GameData.sellPrice = 350;
                        GameData.xpReward = 5;
                        break;
                    case 7:
                        GameData.buyPrice = 140;
                        GameData.sellPrice = 445;
                        GameData.xpReward = 4;
                        break;
                    case 8:
                        GameData.buyPrice = 390;
                        GameData.sellPrice = 525;
                        GameData.xpReward = 5;
                        break;
                    case 9:
                        GameData.buyPrice = 160;
                        GameData.sellPrice = 585;
                        GameData.xpReward = 4;
                        break;
                    case 10:
                        GameData.buyPrice = 210;
                        GameData.sellPrice = 595;
                        GameData.xpReward = 5;
                        break;
                    case 11:
                        GameData.buyPrice = 295;
                        GameData.sellPrice = 720;
                        GameData.xpReward = 6;
                        break;
                    case 12:
                        GameData.buyPrice = 520;
                        GameData.sellPrice = 1000;
                        GameData.xpReward = 7;
                        break;
                    default:
                        break;
                }
                // Browsing seeds selects the sowing tool at once; the crop itself is set when the
                // player confirms.
                GameData.tool = 2;
                return;

            case 1: // '\001'
                // Browsing buildings already switches to the build cursor and tool 5. The sale
                // value shown is half the price, e.g. 5000 and 2500.
                GameData.cursorIcon = 5;
                GameData.tool = 5;
                switch(GameData.buildingIndex)
                {
                    case 0:
                        GameData.buyPrice = 5000;
                        GameData.sellPrice = 2500;
                        return;
                    case 1:
                        GameData.buyPrice = 7000;
                        GameData.sellPrice = 3500;
                        return;
                    case 2:
                        GameData.buyPrice = 10000;
                        GameData.sellPrice = 5000;
                        return;
                    default:
                        return;
                }

            default:
                break;
        }
    }

    private String getBuildingName(int i)
    {
        // Building name texts 92–94 for indexes 0–2; other indexes give the literal "TOMATO".
        String s = "TOMATO";
        switch(i)
        {
            case 0:
                s = texts.getText(92);
                break;
            case 1:
                s = texts.getText(93);
                break;
            case 2:
                s = texts.getText(94);
                break;
            default:
                break;
        }
        return s;
    }

    private String getCropName(int i)
    {
        // Crop name texts: 79–86 for seeds 0–7, 91 for seed 8, and 87–90 for seeds 9–12; other
        // indexes give "TOMATO".
        String s = "TOMATO";
        switch(i)
        {
            case 0:
                s = texts.getText(79);
                break;
            case 1:
                s = texts.getText(80);
                break;
            case 2:
                s = texts.getText(81);
                break;
            case 3:
                s = texts.getText(82);
                break;
            case 4:
                s = texts.getText(83);
                break;
            case 5:
                s = texts.getText(84);
                break;
            case 6:
                s = texts.getText(85);
                break;
            case 7:
                s = texts.getText(86);
                break;
            case 8:
                s = texts.getText(91);
                break;
            case 9:
                s = texts.getText(87);
                break;
            case 10:
                s = texts.getText(88);
                break;
            case 11:
                s = texts.getText(89);
                break;
            case 12:
                s = texts.getText(90);
                break;
            default:
                break;
        }
        return s;
    }

    private void drawTileOverlay(Graphics g, Image image, int j, int k, boolean flag)
    {
        // Draws the overlay at the cell's screen position; j and k are the cell position before
        // the camera offset.
        g.drawImage(image, j + GameData.cameraOffsetX, k + GameData.cameraOffsetY, 20);
        // Outside selection mode, a cursor cell on open ground gets the tool icon centred in the
        // 64 × 32 cell. When the cursor is on a building, every overlaid cell gets toolCursorImage
        // instead, except in the building screen.
        if(state != 13)
            if(!isObstacle(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
            {
                if(flag)
                    g.drawImage(GameData.cursorIcons[GameData.cursorIcon], j + GameData.cameraOffsetX + (32 - GameData.cursorIcons[GameData.cursorIcon].getWidth() / 2), k + GameData.cameraOffsetY + (16 - GameData.cursorIcons[GameData.cursorIcon].getHeight() / 2), 20);
            } else
            if(state != 15)
                g.drawImage(GameData.toolCursorImage, j + GameData.cameraOffsetX + (32 - GameData.toolCursorImage.getWidth() / 2), k + GameData.cameraOffsetY + (16 - GameData.toolCursorImage.getHeight() / 2), 20);
        // The last overlay drawn in a frame leaves its screen position here; the cursor keys and
        // the work text read it.
        GameData.cursorScreenX = j + GameData.cameraOffsetX;
        GameData.cursorScreenY = k + GameData.cameraOffsetY;
    }

    // tiles 17-20 are buildings
    private static boolean isObstacle(int i)
    {
        // clearMarker's first pass, Fire on the farm, the building screen and loadGame all use
        // this test.
        boolean flag = false;
        switch(i)
        {
            case 17: // '\021'
                flag = true;
                break;

            case 18: // '\022'
                flag = true;
                break;

            case 19: // '\023'
                flag = true;
                break;

            case 20: // '\024'
                flag = true;
                break;

            default:
                break;
        }
        return flag;
    }

    private void drawPlayerSprite(Graphics g, int i, int j)
    {
        // Places the sprite 7 px right and 59 px up from the cell's corner, plus the walk offset,
        // so the feet stand on the cell. viewX and viewY keep the cell's screen corner for the
        // walk's camera test.
        farmer.setPosition(i + GameData.cameraOffsetX + GameData.walkOffsetX + 7, j + GameData.cameraOffsetY + GameData.walkOffsetY - 59);
        GameData.viewX = i + GameData.cameraOffsetX;
        GameData.viewY = j + GameData.cameraOffsetY;
        farmer.paint(g);
    }

    private void drawTextPanel(Graphics g, String s, String s1, String s2, boolean flag)
    {
        // Shared text screen: a background (the farm during play, the menu otherwise), the board,
        // an optional title s2 with stars, and text s wrapped at wrapWidth. Below it comes s1 on
        // the green button or, with flag set, a cross and OK.
        int i = 0;
        if(inGame)
            drawFarm(g);
        else
        {
            g.setColor(7263235);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(GameData.menuBackgroundImage, 0, 0, 20);
        }
        g.drawImage(GameData.missionBoardImage, 0, 0, 20);
        if(!flag)
            g.drawImage(GameData.greenButtonImage, centerX - GameData.greenButtonImage.getWidth() / 2, 240, 20);
        if(s2 != null)
        {
            g.drawImage(GameData.starMissionImage, 20, 63, 20);
            g.drawImage(GameData.starMissionImage, 192, 63, 20);
            ScreenRenderer.drawScreen(g, centerX, 67, 1, GameData.yellowFont, s2, GameData.unitCosts, GameData.glyphGrid, 20, true);
        }
        String as[];
        (as = new String[10])[0] = s.trim();
        String as1[] = wrapText(as, wrapWidth, 1);
        int k = 100;
        int i1;
        // Long texts show visibleLines lines starting at scrollLine. The keys stop scrollLine at
        // lineCount − visibleLines − 1, e.g. 3 for 10 lines with 6 visible. Short texts reset
        // scrollLine to 0.
        if(lineCount <= GameData.visibleLines)
        {
            i1 = lineCount;
            GameData.scrollLine = 0;
        } else
        {
            i1 = GameData.visibleLines;
            if(ScreenRenderer.canScrollDown())
                g.drawImage(GameData.arrowDownImage, centerX, 229, 3);
            if(ScreenRenderer.canScrollUp())
                g.drawImage(GameData.arrowUpImage, centerX, 93, 3);
        }
        // i is 0, so j1 runs over the visible window; lines are 18 px apart from y = 100.
        for(int j1 = i + GameData.scrollLine; j1 < i1 + GameData.scrollLine; j1++)
        {
            ScreenRenderer.drawScreen(g, centerX, k, 1, GameData.darkMediumFont, as1[j1], GameData.cardCosts, GameData.glyphGrid, 15, true);
            k += 18;
        }

        if(!flag)
            ScreenRenderer.drawScreen(g, centerX, 247, 1, GameData.yellowFont, s1, GameData.unitCosts, GameData.glyphGrid, 20, true);
        else
        {
            g.drawImage(GameData.crossImage, 25, 245, 20);
            ScreenRenderer.drawScreen(g, 190, 255, 4, GameData.yellowFont, "OK", GameData.unitCosts, GameData.glyphGrid, 20, true);
        }
    }

    protected final void keyPressed(int keyCode)
    {
        System.out.println(new StringBuffer(String.valueOf(state)).toString());
        // getGameAction can throw for a key code with no mapping; action then stays 0, so tests on
        // the key code itself still work. Key codes 53, 50, 56, 54 and 52 are the number keys 5,
        // 2, 8, 6 and 4, accepted wherever FIRE, UP, DOWN, RIGHT and LEFT are.
        int action = 0;
        try
        {
            action = getGameAction(keyCode);
        }
        catch(Exception exception) { }
        switch(state)
        {
            case 2: // '\002'
            case 4: // '\004'
            case 22: // '\026'
            case 25: // '\031'
            {
                // The left soft key leaves a submenu for the main menu; in the main menu itself it
                // does nothing.
                if(isLeftSoftKey(keyCode, action))
                {
                    if(state != 2)
                    {
                        menuIndex = 0;
                        state = 2;
                        menuItems = GameData.mainMenuIds;
                    }
                    break;
                }
                if(action != 8 && keyCode != 53)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        // Down stops at the last entry and Up at the first; in the options menu Up
                        // cannot go above entry 1.
                        if(action != 6 && keyCode != 56 || menuIndex + 1 > menuItems.length - 1)
                            break;
                        menuIndex++;
                        break;
                    }
                    if(state == 4)
                    {
                        if(menuIndex - 1 >= 1)
                            menuIndex--;
                        break;
                    }
                    if(menuIndex - 1 >= 0)
                        menuIndex--;
                    break;
                }
                // Fire acts on the highlighted entry, and its meaning depends on the menu. Main
                // menu: 0 play, 1 options, 2 help, 3 platform link. Continue menu: 0 load, 1 new
                // game, 2 back. Options: 1 sound, 2 back. Help: 0–2 texts, 3 back. Entries 4 and 5
                // open the about screen and quit in any menu that has them.
                switch(menuIndex)
                {
                    case 0: // '\0'
                        switch(state)
                        {
                            case 2: // '\002'
                                inGame = false;
                                // Play: with a save present the continue menu opens, otherwise the
                                // intro text (state 23).
                                gameRecord.readAll();
                                if(gameRecord.recordCount != 0)
                                {
                                    state = 22;
                                    menuItems = GameData.continueMenuIds;
                                    break;
                                }
                                state = 23;
                                break;

                            case 22: // '\026'
                                // Loading restores the save, and the map (state 19) follows.
                                loadGame();
                                lastTick = System.currentTimeMillis();
                                inGame = false;
                                state = 19;
                                loadImages();
                                break;

                            case 25: // '\031'
                                GameData.helpTextId = 30;
                                state = 6;
                                loadImages();
                                inGame = false;
                                break;

                            default:
                                break;
                        }
                        break;

                    case 1: // '\001'
                        switch(state)
                        {
                            case 2: // '\002'
                                state = 4;
                                menuItems = GameData.optionsMenuIds;
                                // menuItems is GameData.optionsMenuIds itself, so setting entry 1
                                // (57 while sound is off, 56 while on) edits that table.
                                if(!GameData.isSoundOn)
                                    menuItems[1] = 57;
                                if(state == 4)
                                {
                                    menuIndex = 1;
                                    break;
                                }
                                menuIndex = 0;
                                break;

                            case 4: // '\004'
                                if(!GameData.isSoundOn)
                                {
                                    menuItems[1] = 56;
                                    GameData.isSoundOn = true;
                                    break;
                                }
                                soundPlayer.stop((byte) 0);
                                menuItems[1] = 57;
                                GameData.isSoundOn = false;
                                break;

                            case 22: // '\026'
                                // New game wipes the save before newGame resets everything, and
                                // then shows the intro text.
                                gameRecord.deleteStore();
                                newGame();
                                state = 23;
                                loadImages();
                                break;

                            case 25: // '\031'
                                GameData.helpTextId = 31;
                                state = 6;
                                loadImages();
                                inGame = false;
                                break;

                            default:
                                break;
                        }
                        break;

                    case 2: // '\002'
                        switch(state)
                        {
                            case 2: // '\002'
                                state = 25;
                                menuItems = GameData.helpMenuIds;
                                menuIndex = 0;
                                loadImages();
                                break;

                            case 4: // '\004'
                            case 22: // '\026'
                                state = 2;
                                menuItems = GameData.mainMenuIds;
                                menuIndex = 0;
                                break;

                            case 25: // '\031'
                                GameData.helpTextId = 32;
                                state = 6;
                                loadImages();
                                inGame = false;
                                break;

                            default:
                                break;
                        }
                        break;

                    case 3: // '\003'
                        switch(state)
                        {
                            case 2: // '\002'
                                // Opens the link from the app property; if that property is set,
                                // the game then quits.
                                openPlatformUrl();
                                break;

                            case 25: // '\031'
                                state = 2;
                                menuItems = GameData.mainMenuIds;
                                loadImages();
                                break;

                            default:
                                break;
                        }
                        break;

                    case 4: // '\004'
                        state = 5;
                        break;

                    case 5: // '\005'
                        quitRequested = true;
                        break;

                    default:
                        break;
                }
                // Every Fire in a menu reloads the images for the resulting state.
                loadImages();
                break;
            }

            case 5: // '\005'
                // About screen: Fire returns to the main menu.
                if(action != 8 && keyCode != 53)
                    break;
                state = 2;
                menuItems = GameData.mainMenuIds;
                loadImages();
                break;

            case 6: // '\006'
                // Help text: Up and Down scroll, Fire returns to the help menu.
                if(action != 8 && keyCode != 53)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        if(action != 6 && keyCode != 56 || GameData.scrollLine + GameData.visibleLines + 1 > lineCount)
                            break;
                        GameData.scrollLine++;
                        break;
                    }
                    if(GameData.scrollLine - 1 >= 0)
                        GameData.scrollLine--;
                    break;
                }
                state = 25;
                loadImages();
                GameData.scrollLine = 0;
                break;

            case 10: // '\n'
                // Farm: keys act only when no job is running. The left soft key opens the tool
                // menu.
                if(!paused)
                {
                    if(isLeftSoftKey(keyCode, action))
                    {
                        state = 11;
                        break;
                    }
                    // Cursor moves follow the isometric layout: Up is column − 1, Down column + 1,
                    // Right row − 1, Left row + 1. When the cursor's screen position comes within
                    // a cell of an edge, the camera and drawn window shift by one cell, and the
                    // cursor is clamped to the farm bounds.
                    if(action != 8 && keyCode != 53)
                    {
                        if(action != 1 && keyCode != 50)
                        {
                            if(action != 6 && keyCode != 56)
                            {
                                if(action != 5 && keyCode != 54)
                                {
                                    if(action != 2 && keyCode != 52)
                                        break;
                                    // Row + 1 shifts the view by +32, −16 when the cursor is near
                                    // the bottom or left edge and still inside maxRow; a move past
                                    // maxRow is undone.
                                    GameData.cursorRow++;
                                    if((GameData.cursorScreenY + 32 >= 320 || GameData.cursorScreenX - 64 <= 0) && GameData.cursorRow <= GameData.maxRow)
                                    {
                                        GameData.cameraOffsetX += 32;
                                        GameData.cameraOffsetY -= 16;
                                        GameData.defaultRange++;
                                        GameData.defaultHeight++;
                                    }
                                    if(GameData.cursorRow > GameData.maxRow)
                                        GameData.cursorRow--;
                                    break;
                                }
                                GameData.cursorRow--;
                                if((GameData.cursorScreenY - 32 <= 0 || GameData.cursorScreenX + 64 >= 240) && GameData.cursorRow >= GameData.minRow)
                                {
                                    GameData.cameraOffsetX -= 32;
                                    GameData.cameraOffsetY += 16;
                                    GameData.defaultRange--;
                                    GameData.defaultHeight--;
                                }
                                if(GameData.cursorRow < GameData.minRow)
                                    GameData.cursorRow++;
                                break;
                            }
                            GameData.cursorCol++;
                            if((GameData.cursorScreenX + 64 >= 240 || GameData.cursorScreenY + 32 >= 320) && GameData.cursorCol <= GameData.maxCol)
                            {
                                GameData.cameraOffsetX -= 32;
                                GameData.cameraOffsetY -= 16;
                                GameData.defaultSpeed++;
                                GameData.defaultWidth++;
                            }
                            if(GameData.cursorCol > GameData.maxCol)
                                GameData.cursorCol--;
                            break;
                        }
                        GameData.cursorCol--;
                        if((GameData.cursorScreenX - 64 <= 0 || GameData.cursorScreenY - 32 <= 0) && GameData.cursorCol >= GameData.minCol)
                        {
                            GameData.cameraOffsetX += 32;
                            GameData.cameraOffsetY += 16;
                            GameData.defaultSpeed--;
                            GameData.defaultWidth--;
                        }
                        if(GameData.cursorCol < GameData.minCol)
                            GameData.cursorCol++;
                        break;
                    }
                    // Fire with a crop, plough, harvest or destroy icon starts an area selection
                    // (state 13), or opens the building screen when the cursor is on a building.
                    if(GameData.cursorIcon != 0 && GameData.cursorIcon != 5)
                    {
                        if(!isObstacle(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
                        {
                            state = 13;
                            break;
                        }
                        state = 15;
                        break;
                    }
                    // With the build icon, the bought building is placed with its corner at the
                    // cursor, and then the plain cursor returns.
                    if(GameData.cursorIcon == 5)
                    {
                        if(!isObstacle(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
                        {
                            placeStructure(GameData.buildingIndex, GameData.cursorCol, GameData.cursorRow);
                            GameData.tool = 0;
                            GameData.cursorIcon = 0;
                            break;
                        }
                        state = 15;
                        break;
                    }
                    // With the plain cursor the farmer walks to the cell: the view is set back to
                    // savePosition's values and clearMarker plans the path.
                    if(!isObstacle(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
                    {
                        paused = true;
                        pathStep = 0;
                        GameData.cameraOffsetX = GameData.savedX;
                        GameData.cameraOffsetY = GameData.savedY;
                        GameData.defaultSpeed = GameData.resetSpeed;
                        GameData.defaultRange = GameData.resetRange;
                        GameData.defaultWidth = GameData.screenCenterX;
                        GameData.defaultHeight = GameData.screenCenterY;
                        clearMarker();
                        break;
                    }
                    state = 15;
                }
                break;

            case 11: // '\013'
                handleMenuKeys(keyCode, action);
                break;

            case 12: // '\f'
                // Mission start text: Up and Down scroll, Fire opens the mission briefing (state
                // 27).
                if(action != 8 && keyCode != 53)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        if(action != 6 && keyCode != 56 || GameData.scrollLine + GameData.visibleLines + 1 > lineCount)
                            break;
                        GameData.scrollLine++;
                        break;
                    }
                    if(GameData.scrollLine - 1 >= 0)
                        GameData.scrollLine--;
                    break;
                }
                GameData.scrollLine = 0;
                state = 27;
                break;

            case 13: // '\r'
                // Selection: the arrows grow or shrink selectWidth and selectHeight, the camera
                // follows the far edge, and every change re-marks the cells with updateSelection.
                if(!paused)
                {
                    if(action != 8 && keyCode != 53)
                    {
                        if(action != 1 && keyCode != 50)
                        {
                            if(action != 6 && keyCode != 56)
                            {
                                if(action != 5 && keyCode != 54)
                                {
                                    if(action != 2 && keyCode != 52)
                                        break;
                                    // Sizes skip 0. Sizes 1 to 3 reach forward from the cursor; −1
                                    // and −2 reach back and include the cursor, so selectHeight −2
                                    // covers rows cursorRow − 2 to cursorRow. A size past 3 or −2,
                                    // or one outside the farm bounds, is undone.
                                    if(++GameData.selectHeight == 0)
                                        GameData.selectHeight++;
                                    if(GameData.selectHeight <= 3 && GameData.selectHeight + GameData.cursorRow <= GameData.maxRow)
                                    {
                                        if((GameData.cursorScreenX + (GameData.selectWidth << 5) <= 0 || GameData.cursorScreenY + (GameData.selectHeight << 4) >= 280) && GameData.cursorRow + GameData.selectHeight <= GameData.maxRow)
                                        {
                                            GameData.cameraOffsetX += 32;
                                            GameData.cameraOffsetY -= 16;
                                            GameData.defaultRange++;
                                            GameData.defaultHeight++;
                                        }
                                    } else
                                    {
                                        GameData.selectHeight--;
                                    }
                                    updateSelection();
                                    break;
                                }
                                // Shrinking from 1 jumps straight to −1.
                                if(--GameData.selectHeight == 0)
                                    GameData.selectHeight--;
                                if(GameData.selectHeight >= -2 && GameData.selectHeight + GameData.cursorRow >= GameData.minRow)
                                {
                                    if((GameData.cursorScreenX + (GameData.selectWidth << 5) > 200 || GameData.cursorScreenY + (GameData.selectHeight << 4) <= 0) && GameData.cursorRow + GameData.selectHeight >= GameData.minRow)
                                    {
                                        GameData.cameraOffsetX -= 32;
                                        GameData.cameraOffsetY += 16;
                                        GameData.defaultRange--;
                                        GameData.defaultHeight--;
                                    }
                                } else
                                {
                                    GameData.selectHeight++;
                                }
                                updateSelection();
                                break;
                            }
                            if(++GameData.selectWidth == 0)
                                GameData.selectWidth++;
                            if(GameData.selectWidth <= 3 && GameData.selectWidth + GameData.cursorCol <= GameData.maxCol)
                            {
                                if((GameData.cursorScreenX + (GameData.selectWidth << 5) > 200 || GameData.cursorScreenY + (GameData.selectHeight << 4) >= 280) && GameData.cursorCol + GameData.selectWidth <= GameData.maxCol)
                                {
                                    GameData.cameraOffsetX -= 32;
                                    GameData.cameraOffsetY -= 16;
                                    GameData.defaultSpeed++;
                                    GameData.defaultWidth++;
                                }
                            } else
                            {
                                GameData.selectWidth--;
                            }
                            updateSelection();
                            break;
                        }
                        if(--GameData.selectWidth == 0)
                            GameData.selectWidth--;
                        if(GameData.selectWidth >= -2 && GameData.selectWidth + GameData.cursorCol >= GameData.minCol)
                        {
                            if((GameData.cursorScreenX + (GameData.selectWidth << 5) <= 0 || GameData.cursorScreenY + (GameData.selectHeight << 4) <= 0) && GameData.cursorCol + GameData.selectWidth >= GameData.minCol)
                            {
                                GameData.cameraOffsetX += 32;
                                GameData.cameraOffsetY += 16;
                                GameData.defaultSpeed--;
                                GameData.defaultWidth--;
                            }
                        } else
                        {
                            GameData.selectWidth++;
                        }
                        updateSelection();
                        break;
                    }
                    // Fire ends the selection: the marks are refreshed and the size returns to 1 ×
                    // 1. If any cell is usable, the destroy tool clears the area at once, while
                    // other tools start the walk at the first usable cell. With nothing usable,
                    // the marks are removed.
                    state = 10;
                    updateSelection();
                    GameData.selectWidth = 1;
                    GameData.selectHeight = 1;
                    if(selectionValid)
                    {
                        if(!isObstacle(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
                        {
                            if(GameData.cursorIcon == 6)
                            {
                                destroySelection();
                            } else
                            {
                                paused = true;
                                pathStep = 0;
                                GameData.cameraOffsetX = GameData.savedX;
                                GameData.cameraOffsetY = GameData.savedY;
                                GameData.defaultSpeed = GameData.resetSpeed;
                                GameData.defaultRange = GameData.resetRange;
                                GameData.defaultWidth = GameData.screenCenterX;
                                GameData.defaultHeight = GameData.screenCenterY;
                                // The cursor moves to the first usable cell so clearMarker plans
                                // the walk there; advancePathStep later moves it through the rest.
                                GameData.cursorCol = walkStartCol;
                                GameData.cursorRow = walkStartRow;
                                clearMarker();
                            }
                        } else
                        {
                            // A selection made with the cursor on a building opens the building
                            // screen instead.
                            state = 15;
                        }
                    } else
                    {
                        clearPlacements();
                    }
                    selectionValid = false;
                }
                break;

            case 14: // '\016'
                // Market: the left soft key goes back to the tool menu, Up and Down switch between
                // the tab row and the item row, Left and Right step the focused row with
                // wrap-around, and Fire or the right soft key buys.
                if(isLeftSoftKey(keyCode, action))
                {
                    state = 11;
                    break;
                }
                if(!isRightSoftKey(keyCode, action) && action != 8 && keyCode != 53)
                {
                    if(action != 2 && keyCode != 52)
                    {
                        if(action != 5 && keyCode != 54)
                        {
                            if(action != 1 && keyCode != 50 && action != 6 && keyCode != 56)
                                break;
                            tabFocused = !tabFocused;
                            if(tabFocused)
                            {
                                GameData.marketArrowY -= 80;
                                break;
                            }
                            GameData.marketArrowY += 80;
                            break;
                        }
                        if(tabFocused)
                        {
                            // marketTab is a byte that wraps between 0 and 1.
                            marketTab++;
                            if(marketTab > 1)
                                marketTab = 0;
                        } else
                        {
                            switch(marketTab)
                            {
                                case 0:
                                    if(++GameData.seedIndex > 12)
                                        GameData.seedIndex = 0;
                                    break;
                                case 1:
                                    if(++GameData.buildingIndex > 2)
                                        GameData.buildingIndex = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Prices are refreshed after every tab or item change, so buyPrice always
                        // matches the shown item.
                        updatePrices();
                        break;
                    }
                    if(tabFocused)
                    {
                        marketTab--;
                        if(marketTab < 0)
                            marketTab = 1;
                    } else
                    {
                        switch(marketTab)
                        {
                            case 0:
                                if(--GameData.seedIndex < 0)
                                    GameData.seedIndex = 12;
                                break;
                            case 1:
                                if(--GameData.buildingIndex < 0)
                                    GameData.buildingIndex = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    updatePrices();
                    break;
                }
                // Locked items ignore Fire. Seeds set the cursor icon and plant sheet and leave
                // the money to be paid per sown cell. A building is paid for at once if affordable
                // and not already owned; otherwise the market stays open.
                if(!isItemLocked())
                {
                    menuShown = false;
                    state = 10;
                    switch(marketTab)
                    {
                        case 0: // '\0' seeds: cursor icon and plant type
                            // cursorIcon picks the cursor icon from cursorIcons; seedType picks
                            // the plant sheet in plantSheets.
                            switch(GameData.seedIndex)
                            {
                                case 0:
                                    GameData.cursorIcon = 7;
                                    GameData.seedType = 0;
                                    break;
                                case 1:
                                    GameData.cursorIcon = 2;
                                    GameData.seedType = 1;
                                    break;
                                case 2:
                                    GameData.cursorIcon = 17;
                                    GameData.seedType = 2;
                                    break;
                                case 3:
                                    GameData.cursorIcon = 14;
                                    GameData.seedType = 3;
                                    break;
                                case 4:
                                    GameData.cursorIcon = 18;
                                    GameData.seedType = 4;
                                    break;
                                case 5:
                                    GameData.cursorIcon = 9;
                                    GameData.seedType = 5;
                                    break;
                                case 6:
                                    GameData.cursorIcon = 11;
                                    GameData.seedType = 6;
                                    break;
                                case 7:
                                    GameData.cursorIcon = 13;
                                    GameData.seedType = 7;
                                    break;
                                case 8:
                                    GameData.cursorIcon = 12;
                                    GameData.seedType = 8;
                                    break;
                                case 9:
                                    GameData.cursorIcon = 10;
                                    GameData.seedType = 9;
                                    break;
                                case 10:
                                    GameData.cursorIcon = 3;
                                    GameData.seedType = 10;
                                    break;
                                case 11:
                                    GameData.cursorIcon = 15;
                                    GameData.seedType = 11;
                                    break;
                                case 12:
                                    GameData.cursorIcon = 16;
                                    GameData.seedType = 12;
                                    break;
                                default:
                                    break;
                            }
                            GameData.tool = 2;
                            break;

                        case 1: // '\001' buildings
                            // Buying sets the ownership flag, so the same building cannot be
                            // bought again until it is sold.
                            if(GameData.money >= GameData.buyPrice)
                            {
                                switch(GameData.buildingIndex)
                                {
                                    case 0:
                                        if(!GameData.hasTomatoBuilding)
                                        {
                                            GameData.money -= GameData.buyPrice;
                                            GameData.cursorIcon = 5;
                                            GameData.tool = 5;
                                            GameData.hasTomatoBuilding = true;
                                            break;
                                        }
                                        state = 14;
                                        loadImages();
                                        break;
                                    case 1:
                                        if(!GameData.hasBakery)
                                        {
                                            GameData.money -= GameData.buyPrice;
                                            GameData.cursorIcon = 5;
                                            GameData.tool = 5;
                                            GameData.hasBakery = true;
                                            break;
                                        }
                                        state = 14;
                                        loadImages();
                                        break;
                                    case 2:
                                        if(!GameData.hasDistillery)
                                        {
                                            GameData.money -= GameData.buyPrice;
                                            GameData.cursorIcon = 5;
                                            GameData.tool = 5;
                                            GameData.hasDistillery = true;
                                            break;
                                        }
                                        state = 14;
                                        loadImages();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            state = 14;
                            loadImages();
                            break;

                        default:
                            break;
                    }
                }
                break;

            case 15: // '\017'
                // Building screen: the left soft key goes back to the farm, Left and Right pick
                // sell (0), upgrade (1) or produce (2) and stop the bar, and Fire starts it.
                if(isLeftSoftKey(keyCode, action))
                {
                    state = 10;
                    break;
                }
                if(action != 8 && keyCode != 53)
                {
                    if(action != 2 && keyCode != 52)
                    {
                        if(action != 5 && keyCode != 54)
                            break;
                        actionRunning = false;
                        if(GameData.buildingAction + 1 <= 2)
                            GameData.buildingAction++;
                        break;
                    }
                    actionRunning = false;
                    if(GameData.buildingAction - 1 >= 0)
                        GameData.buildingAction--;
                    break;
                }
                // Fire runs the bar, but hold is set only if the action is allowed; otherwise
                // infoText gets the reason. Text 33 is for storage, which cannot be sold or
                // produce, 72 for too little money, 95 for a stock already at 9, and 78 for no
                // input crop in storage.
                actionRunning = true;
                hold = false;
                switch(GameData.buildingAction)
                {
                    case 0:
                        if(fieldGrid[GameData.cursorRow][GameData.cursorCol] != 20)
                        {
                            hold = true;
                            break;
                        }
                        infoText = texts.getText(33);
                        break;

                    case 1:
                        if(GameData.money < upgradeCost)
                        {
                            infoText = texts.getText(72);
                            break;
                        }
                        switch(fieldGrid[GameData.cursorRow][GameData.cursorCol])
                        {
                            case 17:
                                if(GameData.distilleryStock < 9)
                                {
                                    hold = true;
                                    break;
                                }
                                infoText = texts.getText(95);
                                break;
                            case 18:
                                if(GameData.tomatoStock < 9)
                                {
                                    hold = true;
                                    break;
                                }
                                infoText = texts.getText(95);
                                break;
                            case 19:
                                if(GameData.bakeryStock < 9)
                                {
                                    hold = true;
                                    break;
                                }
                                infoText = texts.getText(95);
                                break;
                            case 20:
                                hold = true;
                                break;
                            default:
                                break;
                        }
                        break;

                    case 2:
                        if(fieldGrid[GameData.cursorRow][GameData.cursorCol] != 20)
                        {
                            if(hasIngredient(fieldGrid[GameData.cursorRow][GameData.cursorCol]))
                            {
                                hold = true;
                                break;
                            }
                            infoText = texts.getText(78);
                            break;
                        }
                        infoText = texts.getText(33);
                        break;

                    default:
                        break;
                }
                break;

            case 16: // '\020'
                // Level-up: Fire shows the building reward first when one is pending, and the next
                // Fire returns to the farm.
                if(action != 8 && keyCode != 53)
                    break;
                if(pendingBuildingReward)
                {
                    showBuildingReward = true;
                } else
                {
                    showBuildingReward = false;
                    state = 10;
                }
                pendingBuildingReward = false;
                break;

            case 17: // '\021'
                closeOnFire(keyCode, action);
                break;

            case 18: // '\022'
                closeOnFire(keyCode, action);
                break;

            case 19: // '\023'
                // Map: Fire starts the next mission, unless the downloaded flag is set and the
                // full version is not unlocked; in that case the purchase dialog opens instead.
                if(action != 8 && keyCode != 53)
                    break;
                alreadyDownloaded = readRecordFlag("rms_dltrystatte");
                loadPurchaseRecord();
                if(alreadyDownloaded && !fullVersionUnlocked)
                {
                    smsStatus = 0;
                    // Fetches the billing data. An extra first message is allowed when an address
                    // and content exist and the price is 1.
                    smsInfo = SmsInfoProvider.getSmsInfo("YOUR_GAME_ID", "YOUR_CHANNEL_ID", "YOUR_SERVICE_CODE", "YOUR_FEE_CODE", "YOUR_PRICE_CODE");
                    if(smsInfo.getAddress() != null && smsInfo.getContent() != null && smsInfo.getPrice() == 1)
                        freeMessageAllowed = true;
                    else
                        freeMessageAllowed = false;
                    String description = smsInfo.getDescription();
                    // The offer text lists the counts and sums. For example, 2 charged messages at
                    // price 2 total 4, and with the extra message allowed and none sent, 2 − 0 + 1
                    // = 3 messages remain.
                    dialogText = new StringBuffer(String.valueOf(messageTemplates[0])).append("\u9700\u53d1\u9001")
                            .append(freeMessageAllowed ? "1\u6761\u514d\u8d39\u77ed\u4fe1\u548c" : "").append(smsInfo.getMessageCount())
                            .append("\u6761\u6536\u8d39\u77ed\u4fe1\uff0c").append(smsInfo.getPrice())
                            .append("\u5143/\u6761\uff0c\u5408\u8ba1").append(smsInfo.getMessageCount() * smsInfo.getPrice())
                            .append("\u5143\uff0c\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c\u5ba2\u670d\u7535\u8bdd\uff1a10000000000\u3002\r\n")
                            .append(description).append("\r\n\u60a8\u5df2\u7ecf\u53d1\u9001").append(smsSentCount)
                            .append("\u6761\u77ed\u4fe1\uff0c\u8fd8\u9700\u53d1\u9001")
                            .append(smsInfo.getMessageCount() - smsSentCount + (freeMessageAllowed ? 1 : 0)).append("\u6761\u77ed\u4fe1")
                            .append(freeMessageAllowed
                            ? "\uff0c\u7b2c\u4e00\u6761\u514d\u8d39\u77ed\u4fe1\u662f\u7528\u6765\u63a5\u6536\u514d\u8d39\u6e38\u620f\u4fe1\u606f\u3002"
                            : "\u3002").toString();
                    // The text box is created once and reused by later dialogs.
                    if(dialogBox == null)
                        dialogBox = new TextBox(10, 20, getWidth() - 20, getHeight() - 40, -1);
                    dialogBox.setText(dialogText);
                    dialogState = 0;
                    state = 30;
                    break;
                }
                // Starting a mission: its start text id is 34 + 2 · missionIndex, and the clock
                // gets missionSeconds for it.
                lastTick = System.currentTimeMillis();
                GameData.missionStartTextId = 34 + (missionIndex << 1);
                state = 12;
                missionTime = GameData.missionSeconds[missionIndex];
                loadImages();
                break;

            case 20: // '\024'
                // Time-up: the right soft key goes to the main menu. The left soft key or Fire
                // replays from the save if there is one, otherwise from a new game, starting at
                // the map.
                if(isRightSoftKey(keyCode, action))
                {
                    state = 2;
                    menuItems = GameData.mainMenuIds;
                    menuIndex = 0;
                    break;
                }
                if(!isLeftSoftKey(keyCode, action) && action != 8 && keyCode != 53)
                    break;
                lastTick = System.currentTimeMillis();
                inGame = false;
                state = 19;
                gameRecord.readAll();
                if(gameRecord.recordCount != 0)
                {
                    loadGame();
                    break;
                }
                newGame();
                break;

            case 21: // '\025'
                // End-of-game text: scroll with Up and Down; Fire goes to the main menu.
                if(action != 8 && keyCode != 53)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        if(action != 6 && keyCode != 56 || GameData.scrollLine + GameData.visibleLines + 1 > lineCount)
                            break;
                        GameData.scrollLine++;
                        break;
                    }
                    if(GameData.scrollLine - 1 >= 0)
                        GameData.scrollLine--;
                    break;
                }
                state = 2;
                menuItems = GameData.mainMenuIds;
                break;

            case 23: // '\027'
                // Intro text: the left soft key goes to the main menu, Up and Down scroll, and
                // Fire or the right soft key opens the map.
                if(isLeftSoftKey(keyCode, action))
                {
                    state = 2;
                    menuItems = GameData.mainMenuIds;
                    break;
                }
                if(!isRightSoftKey(keyCode, action) && action != 8 && keyCode != 53)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        if(action != 6 && keyCode != 56 || GameData.scrollLine + GameData.visibleLines + 1 > lineCount)
                            break;
                        GameData.scrollLine++;
                        break;
                    }
                    if(GameData.scrollLine - 1 >= 0)
                        GameData.scrollLine--;
                    break;
                }
                lastTick = System.currentTimeMillis();
                inGame = false;
                state = 19;
                break;

            case 24: // '\030'
                handleDialogKeys(keyCode, action);
                break;

            case 26: // '\032'
                // Mission-end text: Fire opens the map for the next mission, or the final text
                // after the tenth, and the scroll resets.
                if(action != 8 && keyCode != 53)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        if(action != 6 && keyCode != 56 || GameData.scrollLine + GameData.visibleLines + 1 > lineCount)
                            break;
                        GameData.scrollLine++;
                        break;
                    }
                    if(GameData.scrollLine - 1 >= 0)
                        GameData.scrollLine--;
                    break;
                }
                lastTick = System.currentTimeMillis();
                if(missionIndex == 10)
                {
                    state = 21;
                } else
                {
                    state = 19;
                    loadImages();
                }
                GameData.scrollLine = 0;
                break;

            case 27: // '\033'
                // Briefing: Fire goes back to the tool menu during play, or otherwise starts the
                // farm and loads its images.
                if(action != 8 && keyCode != 53)
                    break;
                if(inGame)
                {
                    state = 11;
                    break;
                }
                state = 10;
                loadImages();
                break;

            case 28: // '\034'
                // Language: the left soft key returns to the main menu, but only during play. Left
                // and Right start a slide of the panel from off screen and are ignored while a
                // slide runs. Fire or the right soft key saves the choice.
                if(isLeftSoftKey(keyCode, action))
                {
                    if(inGame)
                    {
                        state = 2;
                        loadImages();
                    }
                    break;
                }
                if(action != 8 && keyCode != 53 && !isRightSoftKey(keyCode, action))
                {
                    if(action != 2 && keyCode != 52)
                    {
                        if(action != 5 && keyCode != 54 || GameData.languageSlidingRight || GameData.languageSlidingLeft)
                            break;
                        GameData.languagePanelX = -135;
                        GameData.languageSlidingRight = true;
                        break;
                    }
                    if(!GameData.languageSlidingRight && !GameData.languageSlidingLeft)
                    {
                        GameData.languagePanelX = 354;
                        GameData.languageSlidingLeft = true;
                    }
                    break;
                }
                // The stored choice is written as "/unicode_en.txt", and that file is reloaded
                // before the game goes on to the options menu (during play) or the sound prompt.
                state = inGame ? (byte) 4 : (byte) 29;
                languageRecord.deleteStore();
                textFilePath = "/unicode_en.txt";
                loadTexts();
                languageRecord.writeString(textFilePath);
                loadImages();
                break;

            case 29: // '\035'
                handleDialogKeys(keyCode, action);
                break;

            case 30: // '\036'
                // Purchase dialog by step. In step 0 the left soft key sends and the right one
                // shows the failure text. In step 2 the left soft key goes to the map. In step 3
                // the right soft key exits and the left one sends again. Up and Down scroll in
                // each step.
                switch(dialogState)
                {
                    case 0:
                        if(isRightSoftKey(keyCode, action))
                        {
                            dialogText = "点播失败，退出请按返回。是否重新点播？";
                            dialogBox.setText(dialogText);
                            dialogState = 3;
                            break;
                        }
                        if(isLeftSoftKey(keyCode, action))
                        {
                            dialogText = "发送中......";
                            dialogBox.setText(dialogText);
                            repaint();
                            dialogState = 1;
                            // The extra message goes first. After it, charged messages are sent
                            // while the charged count (sent minus the extra one) is below the
                            // required count, each on its own thread.
                            if(freeMessageAllowed && smsSentCount == 0)
                            {
                                new SendFreeSmsThread(this).start();
                                break;
                            }
                            if((freeMessageAllowed ? smsSentCount - 1 : smsSentCount) < smsInfo.getMessageCount())
                                new SendSmsThread(this).start();
                            break;
                        }
                        if(action != 1 && keyCode != 50)
                        {
                            if(action != 6 && keyCode != 56)
                                break;
                            dialogBox.scroll(false);
                            break;
                        }
                        dialogBox.scroll(true);
                        break;

                    case 2:
                        if(isLeftSoftKey(keyCode, action))
                        {
                            state = 19;
                            loadImages();
                            break;
                        }
                        if(action != 1 && keyCode != 50)
                        {
                            if(action != 6 && keyCode != 56)
                                break;
                            dialogBox.scroll(false);
                            break;
                        }
                        dialogBox.scroll(true);
                        break;

                    case 3:
                        if(isRightSoftKey(keyCode, action))
                        {
                            midlet.exitGame();
                            break;
                        }
                        if(isLeftSoftKey(keyCode, action))
                        {
                            dialogText = "发送中......";
                            repaint();
                            dialogState = 1;
                            if(freeMessageAllowed && smsSentCount == 0)
                            {
                                new ResendFreeSmsThread(this).start();
                                break;
                            }
                            if((freeMessageAllowed ? smsSentCount - 1 : smsSentCount) < smsInfo.getMessageCount())
                                new ResendSmsThread(this).start();
                            break;
                        }
                        if(action != 1 && keyCode != 50)
                        {
                            if(action != 6 && keyCode != 56)
                                break;
                            dialogBox.scroll(false);
                            break;
                        }
                        dialogBox.scroll(true);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        // Every key is also passed to ScreenRenderer.scrollBy, whatever the state.
        ScreenRenderer.scrollBy(keyCode, action);
    }

    private void handleDialogKeys(int keyCode, int action)
    {
        // Two prompt screens share this handler: the exit prompt (24) and the sound prompt (29).
        // The right soft key returns to the tool menu from 24, or turns sound off and opens the
        // main menu from 29.
        if(isRightSoftKey(keyCode, action))
        {
            switch(state)
            {
                case 24:
                    state = 11;
                    return;
                case 29:
                    state = 2;
                    menuItems = GameData.mainMenuIds;
                    GameData.isSoundOn = false;
                    loadImages();
                    break;
                default:
                    break;
            }
            return;
        }
        // The left soft key or Fire opens the main menu from either screen, and sound stays as it
        // was.
        if(isLeftSoftKey(keyCode, action) || action == 8 || keyCode == 53)
        {
            switch(state)
            {
                case 24:
                case 29:
                    state = 2;
                    menuItems = GameData.mainMenuIds;
                    state = 2;
                    loadImages();
                    break;
                default:
                    break;
            }
        }
    }

    private void newGame()
    {
        // Resets the game: plant slots and their free stack, and the tools (tool −4 matches no
        // case in markCell or the work step). It also sets level 1 with 1000 money and no XP, the
        // first mission with 600 seconds, and an empty field, with the farmer and cursor at column
        // 10, row 19.
        freeIndices = new int[100];
        gameObjects = new Plant[100];
        freeCount = 0;
        GameData.cursorIcon = 0;
        GameData.tool = -4;
        GameData.difficulty = 1;
        GameData.money = 1000;
        GameData.experience = 0;
        missionIndex = 0;
        missionTime = 600;
        incomeTimer = 59;
        GameData.levelIndex = 0;
        for(byte b1 = 0; b1 < 40; b1++)
        {
            for(byte b2 = 0; b2 < 40; b2++)
                fieldGrid[b1][b2] = 0;
        }
        GameData.cursorCol = 10;
        GameData.cursorRow = 19;
        GameData.playerCol = 10;
        GameData.playerRow = 19;
        // This places the top-left of the cursor cell at screen point (120, 160), the middle of
        // the 240 × 320 layout. The cell's x is gridCols·32 + 32·(col − row) plus this
        // offset, and the col and row terms cancel, leaving 120. In "cursorCol - 5 << 5" the
        // subtraction binds first, so it is (col − 5)·32. With col 10 and row 19 the correction is
        // 160 − 448 = −288.
        GameData.cameraOffsetX = -((GameData.gridCols << 6) / 2) + 120 - ((GameData.cursorRow - 5) * -32 + (GameData.cursorCol - 5 << 5));
        GameData.cameraOffsetY = -((GameData.cursorRow - 5 << 4) + (GameData.cursorCol - 5 << 4));
        // The drawn window and its saved copy return to the start bounds.
        GameData.defaultSpeed = startMinCol;
        GameData.defaultRange = startMinRow;
        GameData.defaultWidth = startMaxCol;
        GameData.defaultHeight = startMaxRow;
        GameData.resetSpeed = startMinCol;
        GameData.resetRange = startMinRow;
        GameData.screenCenterX = startMaxCol;
        GameData.screenCenterY = startMaxRow;
        GameData.savedX = GameData.cameraOffsetX;
        GameData.savedY = GameData.cameraOffsetY;
        GameData.hasTomatoBuilding = false;
        GameData.hasDistillery = false;
        GameData.hasBakery = false;
        // No buildings are owned, every building's stock restarts at 3, and storage holds 10.
        GameData.tomatoStock = 3;
        GameData.distilleryStock = 3;
        GameData.bakeryStock = 3;
        GameData.missionNeeds = GameData.copyOf(GameData.missionNeedsDefault);
        GameData.plantSlotsUsed = 0;
        GameData.storageCapacity = 10;
        GameData.storedCount = 0;
        GameData.inventory = new int[50];
        // The storage building is placed again at column 7, row 14.
        placeStructure(20, 7, 14);
    }

    private void loadGame()
    {
        // Restores a save written by drawHud: 1600 two-character cell values, then level, mission,
        // XP and money at fixed places.
        String[] as = gameRecord.readAll();
        int start = 0;
        int end = 2;
        for(byte b1 = 0; b1 < 40; b1++)
        {
            for(byte b2 = 0; b2 < 40; b2++)
            {
                // Cell n is read from characters 2n and 2n + 1, row by row.
                fieldGrid[b1][b2] = Integer.parseInt(as[0].substring(start, end));
                start += 2;
                end += 2;
            }
        }
        // This reads offsets 3200-3201. Level and levelIndex move together, so a saved level of
        // 3 restores levelIndex 2, the index into experienceTable.
        GameData.levelIndex = (GameData.difficulty = Integer.parseInt(as[0].substring(start, end))) - 1;
        start += 2;
        end++;
        // The mission is one digit (offset 3202), XP three digits (3203–3205), and money takes the
        // rest.
        missionIndex = Integer.parseInt(as[0].substring(start, end));
        start++;
        end += 3;
        GameData.experience = Integer.parseInt(as[0].substring(start, end));
        start += 3;
        int length = as[0].length();
        GameData.money = Integer.parseInt(as[0].substring(start, length));
        // Plants, storage contents and tools are not in the save, so they restart empty.
        freeIndices = new int[100];
        gameObjects = new Plant[100];
        freeCount = 0;
        GameData.cursorIcon = 0;
        GameData.tool = -4;
        GameData.missionNeeds = GameData.copyOf(GameData.missionNeedsDefault);
        freeIndices = new int[100];
        gameObjects = new Plant[100];
        // only buildings survive a reload
        for(byte b1 = 0; b1 < 40; b1++)
        {
            for(byte b2 = 0; b2 < 40; b2++)
            {
                if(!isObstacle(fieldGrid[b1][b2]) && fieldGrid[b1][b2] != 5)
                    fieldGrid[b1][b2] = 0;
            }
        }
        freeCount = 0;
        GameData.plantSlotsUsed = 0;
        GameData.storedCount = 0;
        GameData.inventory = new int[50];
    }

    private static void closeOnFire(int keyCode, int action)
    {
        // The storage summary and mission progress screens close to the tool menu on Fire.
        if(action == 8 || keyCode == 53)
            state = 11;
    }

    private void destroySelection()
    {
        // Destroy tool: every cell marked usable loses its content, any plant standing there has
        // its slot freed as in a harvest, and every mark is cleared.
        for(byte b1 = 0; b1 < 40; b1++)
        {
            for(byte b2 = 0; b2 < 40; b2++)
            {
                if(selectionGrid[b1][b2] != GameData.blockedMark && selectionGrid[b1][b2] != 0)
                {
                    for(int i = 0; i < GameData.plantSlotsUsed; i++)
                    {
                        if(gameObjects[i].Y == b2 && gameObjects[i].X == b1)
                        {
                            gameObjects[i].Y = 1000;
                            gameObjects[i].X = 1000;
                            freeIndices[freeCount] = i;
                            freeCount++;
                        }
                    }
                    fieldGrid[b1][b2] = 0;
                }
                selectionGrid[b1][b2] = 0;
            }
        }
    }

    private void clearPlacements()
    {
        // Removes all selection marks.
        for(byte b1 = 0; b1 < 40; b1++)
        {
            for(byte b2 = 0; b2 < 40; b2++)
                selectionGrid[b1][b2] = 0;
        }
    }

    // marks a cell inside the selection rectangle as usable or not for the current tool
    private void markCell(int col, int row, int minC, int minR, int maxC, int maxR)
    {
        // Bounds are half-open: minC and minR are included, maxC and maxR excluded.
        if(row >= minR && row < maxR && col >= minC && col < maxC)
        {
            int usable = 0;
            // Usable means ploughing on empty or harvested soil, sowing on ploughed soil, or
            // harvesting a planted cell whose plant is at stage 5–7. The building tools and
            // destroy accept any cell.
            switch(GameData.tool)
            {
                case 1:
                    if(fieldGrid[row][col] != 0 && fieldGrid[row][col] != 4)
                        break;
                    usable = 1;
                    break;

                case 2:
                case 3:
                    if(fieldGrid[row][col] == 1)
                        usable = 1;
                    break;

                case 4:
                    for(int i = 0; i < GameData.plantSlotsUsed; i++)
                    {
                        if(gameObjects[i].X == row && gameObjects[i].Y == col && gameObjects[i].growthStage >= 5
                                && gameObjects[i].growthStage < 8 && fieldGrid[row][col] == 2)
                            usable = 1;
                    }
                    break;

                case 5:
                case 17:
                case 18:
                case 19:
                case 20:
                    usable = 1;
                    break;

                case 6:
                    usable = 1;
                    break;

                default:
                    break;
            }
            // Unusable cells get blockedMark rather than 0, so drawFarm can frame them and the
            // walk can pass over them.
            if(usable == 0)
            {
                selectionGrid[row][col] = GameData.blockedMark;
                return;
            }
            selectionGrid[row][col] = GameData.tool;
            // Cells are scanned row by row from row 0. The first usable cell found becomes
            // walkStartCol/walkStartRow, where the walk starts; later usable cells are only
            // marked.
            if(!selectionValid)
            {
                walkStartCol = col;
                walkStartRow = row;
                selectionValid = true;
                return;
            }
        } else
        {
            // Cells outside the rectangle are unmarked.
            selectionGrid[row][col] = 0;
        }
    }

    private void updateSelection()
    {
        // Rebuilds every mark from the cursor and the signed size. A negative size means the
        // rectangle reaches back from the cursor and ends at it: selectWidth −1 covers columns
        // cursorCol − 1 and cursorCol, while 2 covers cursorCol and cursorCol + 1.
        selectionValid = false;
        for(int row = 0; row < GameData.gridRows; row++)
        {
            for(int col = 0; col < GameData.gridCols; col++)
            {
                // cursorRow > cursorRow + selectHeight just tests selectHeight < 0; the four
                // branches cover the four pairs of signs.
                if(GameData.cursorRow > GameData.cursorRow + GameData.selectHeight && GameData.cursorCol > GameData.cursorCol + GameData.selectWidth)
                    markCell(col, row, GameData.cursorCol + GameData.selectWidth, GameData.selectHeight + GameData.cursorRow, GameData.cursorCol + 1, GameData.cursorRow + 1);
                else
                if(GameData.cursorRow < GameData.cursorRow + GameData.selectHeight && GameData.cursorCol < GameData.cursorCol + GameData.selectWidth)
                    markCell(col, row, GameData.cursorCol, GameData.cursorRow, GameData.selectWidth + GameData.cursorCol, GameData.selectHeight + GameData.cursorRow);
                else
                if(GameData.cursorRow > GameData.cursorRow + GameData.selectHeight && GameData.cursorCol < GameData.cursorCol + GameData.selectWidth)
                    markCell(col, row, GameData.cursorCol, GameData.cursorRow + GameData.selectHeight, GameData.cursorCol + GameData.selectWidth, GameData.cursorRow + 1);
                else
                if(GameData.cursorRow < GameData.cursorRow + GameData.selectHeight && GameData.cursorCol > GameData.cursorCol + GameData.selectWidth)
                    markCell(col, row, GameData.selectWidth + GameData.cursorCol, GameData.cursorRow, GameData.cursorCol + 1, GameData.selectHeight + GameData.cursorRow);
            }
        }
    }

    private void handleMenuKeys(int keyCode, int action)
    {
        // Tool menu: the left soft key returns to the farm with the plain cursor.
        if(isLeftSoftKey(keyCode, action))
        {
            GameData.tool = 0;
            GameData.cursorIcon = 0;
            state = 10;
            menuShown = false;
            return;
        }
        // Left and Right move along row 2 (columns 0–5) and Up and Down along column 1 (rows 0–3),
        // both wrapping; elsewhere these keys do nothing.
        if(action != 8 && keyCode != 53)
        {
            if(action != 2 && keyCode != 52)
            {
                if(action != 5 && keyCode != 54)
                {
                    if(action != 1 && keyCode != 50)
                    {
                        if((action == 6 || keyCode == 56) && GameData.menuCol == 1 && ++GameData.menuRow > 3)
                            GameData.menuRow = 0;
                    } else
                    if(GameData.menuCol == 1 && --GameData.menuRow < 0)
                    {
                        GameData.menuRow = 3;
                        return;
                    }
                } else
                if(GameData.menuRow == 2 && ++GameData.menuCol > 5)
                {
                    GameData.menuCol = 0;
                    return;
                }
            } else
            if(GameData.menuRow == 2 && --GameData.menuCol < 0)
            {
                GameData.menuCol = 5;
                return;
            }
            return;
        }
        // Fire acts on toolMenuItems at the highlighted spot: 1 harvest, 2 plain cursor, 3 mission
        // text, 4 plough, 5 destroy, 6 exit prompt, 7 storage, 8 market, 9 mission progress.
        switch(GameData.toolMenuItems[GameData.menuRow][GameData.menuCol])
        {
            case 1:
                GameData.tool = 4;
                GameData.cursorIcon = 4;
                state = 10;
                menuShown = false;
                return;
            case 2:
                GameData.tool = 0;
                GameData.cursorIcon = 0;
                state = 10;
                menuShown = false;
                return;
            case 3:
                inGame = true;
                state = 12;
                return;
            case 4:
                GameData.tool = 1;
                GameData.cursorIcon = 1;
                state = 10;
                menuShown = false;
                return;
            case 5:
                GameData.tool = 6;
                GameData.cursorIcon = 6;
                state = 10;
                menuShown = false;
                return;
            case 6:
                state = 24;
                menuShown = false;
                return;
            case 7:
            {
                // count stored crops by type
                state = 17;
                // Counts stored items by crop type into storageSummary, in order of first
                // appearance.
                storageKinds = 0;
                for(byte b1 = 0; b1 < GameData.storedCount; b1++)
                {
                    int known = 0;
                    for(byte b2 = 0; b2 < storageKinds; b2++)
                    {
                        if(storageSummary[b2][0] == GameData.inventory[b1])
                        {
                            storageSummary[b2][1]++;
                            known = 1;
                            break;
                        }
                    }
                    if(known == 0)
                    {
                        storageSummary[storageKinds][0] = GameData.inventory[b1];
                        storageSummary[storageKinds][1] = 1;
                        storageKinds++;
                        if(storageKinds > 7)
                            storageKinds--;
                    }
                }
                return;
            }
            case 8:
                // The market opens on the tab row with the current item's prices already set.
                state = 14;
                updatePrices();
                loadImages();
                tabFocused = true;
                GameData.marketArrowY = 120;
                return;
            case 9:
                state = 18;
                break;
            default:
                break;
        }
    }

    private char[][] loadCharGrid(String s)
    {
        // Loads the alphabet file into the shared texts table. It then copies the first character
        // of each entry, from entry 2 until getText returns null, into a 10 × 26 grid row by row,
        // so entry 28 lands at row 1, column 0. An IOException returns the grid as filled so far.
        int col = 0;
        int index = 2;
        char[][] grid = new char[10][26];
        int row = 0;
        try
        {
            InputStream stream = getClass().getResourceAsStream(s);
            texts.load(null, stream, 58, 630);
            for(; texts.getText(index) != null; index++)
            {
                if(col > 25)
                {
                    row++;
                    col = 0;
                }
                grid[row][col] = texts.getText(index).charAt(0);
                col++;
            }
            stream.close();
            return grid;
        }
        catch(IOException ioexception) { }
        return grid;
    }

    private static Image scaleImage(Image image, int newWidth, int newHeight)
    {
        // Nearest-neighbour scaling: each target pixel copies the source pixel at
        // x·width/newWidth, y·height/newHeight. Going from 240 to 320 wide, target x 3 reads
        // source x 2. The result keeps alpha.
        Image image2 = null;
        int width = image.getWidth();
        int height = image.getHeight();
        int pixels[] = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        int scaled[] = new int[newWidth * newHeight];
        for(int i = 0; i < newHeight; i++)
        {
            int k = i * height / newHeight;
            for(int i1 = 0; i1 < newWidth; i1++)
            {
                int j1 = i1 * width / newWidth;
                scaled[i1 + i * newWidth] = pixels[j1 + k * width];
            }
        }

        image2 = Image.createRGBImage(scaled, newWidth, newHeight, true);
        return image2;
    }

    // right soft key on the supported handsets
    private static boolean isRightSoftKey(int keyCode, int action) {
		// A key counts as the right soft key when any of these code and action pairs matches,
		// covering the codes that different handsets report; key code 112 matches with any action.
		if (action == 0 && keyCode == -22
				|| (action == Integer.MIN_VALUE || action == 0) && keyCode == -7
				|| (action == 8 || action == 0) && keyCode == -4
				|| action == 0 && keyCode == 57346
				|| action == 8 && keyCode == -7
				|| action == 0 && keyCode == 22
				|| action == 0 && keyCode == -203
				|| keyCode == 112)
		{
			return true;
		}
		return false;
	}

    // left soft key on the supported handsets
	private static boolean isLeftSoftKey(int keyCode, int action) {
		// Same test for the left soft key; key code 113 matches with any action.
		if (action == 0 && keyCode == -21
				|| (action == Integer.MIN_VALUE || action == 0) && keyCode == -6
				|| (action == 8 || action == 0) && keyCode == -1
				|| action == 0 && keyCode == 57345
				|| action == 8 && keyCode == -6
				|| action == 0 && keyCode == 21
				|| action == 0 && keyCode == -202
				|| keyCode == 113)
		{
			return true;
		}
		return false;
	}

	private void openPlatformUrl() {
		// Does nothing once quitting. Otherwise, if the app property URL_ECAP_GMG is set, it asks
		// the platform to open it and then sets quitRequested whether or not the request
		// succeeded, ending the game loop.
		if (quitRequested) return;
		String url = null;
		if ((url = midlet.getAppProperty("URL_ECAP_GMG"))!=null){
			try {
				 midlet.platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				quitRequested=true;
			}
		     quitRequested=true;
		 }
	}

    private static void writeRecordValue(String storeName, String value) {
		// Stores value's bytes as record 1 of the named store; any failure is printed and ignored.
		try {
			RecordStoreHelper recordStoreHelper = new RecordStoreHelper();
			recordStoreHelper.open(storeName);
			String str = value;
			recordStoreHelper.setRecord(1, str.getBytes(), 0,
					str.getBytes().length);
			recordStoreHelper.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

    private static boolean readRecordFlag(String storeName) {
		// True only when record 1 of the named store exists and reads as "1"; a missing record or
		// any error gives false.
		boolean flag = false;
		try {
			RecordStoreHelper recordStoreHelper = new RecordStoreHelper();
			recordStoreHelper.open(storeName);
			if (recordStoreHelper.hasRecord(1)) {
				String str = null;
				if (recordStoreHelper.getRecord(1) == null) {
					str = "";
				} else {
					str = new String(recordStoreHelper.getRecord(1));
				}
				if (str.equals("1")) {
					flag = true;
				}
			}
			recordStoreHelper.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return flag;
	}

    private static void loadPurchaseRecord() {
		// Reads the purchase state from record 1 of SENDRMS1022: a boolean, then an int, in the
		// order onSmsResult writes them. With no data, both are reset.
		try {
			RecordStoreHelper recordStoreHelper = new RecordStoreHelper();
			recordStoreHelper.open("SENDRMS1022");
			DataInputStream dataInputStream =
				recordStoreHelper.getDataStream(1);
			if (dataInputStream != null) {
				fullVersionUnlocked = dataInputStream.readBoolean();
				smsSentCount = dataInputStream.readInt();
			} else {
				fullVersionUnlocked = false;
				smsSentCount = 0;
			}
			recordStoreHelper.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private static boolean logSmsSent(String address, String massage) {
		// Counts one sent message and reports success.
		smsSentCount++;
		System.out.println("addr "+address+"content "+massage+",countnum "+smsSentCount);
		return true;
	}

	static boolean logSmsSentFor(FarmGameCanvas canvas, String addr, String content) {
		// Static entry point for the sending threads; it passes straight through to logSmsSent.
		return logSmsSent(addr, content);
	}

	static void setSoundEnabled(boolean flag) {
		soundEnabled=flag;
	}

	static byte getSmsChannel() {
		// Returns channel 0.
		return 0;
	}

	static boolean isSoundEnabled() {
		return soundEnabled;
	}

	static void onSmsResult(FarmGameCanvas canvas, int result, boolean isSuccess) {
		// Handles a send result, acting only on result 0. Success either prompts for the next
		// charged message (step 0) or, once enough have been sent, unlocks the full version and
		// resets the count (step 2); both cases then save the purchase state. Failure shows the
		// retry text (step 3).
		System.out.println("sendFinish:"+result+","+"successed "+isSuccess+"");
		FarmGameCanvas midlet = canvas;
		switch(result){
		case 0:
			if(isSuccess){
				// the free message does not count towards the charged ones
				int cnt = freeMessageAllowed?smsSentCount-1:smsSentCount;
				// Still short of the required charged messages, so the offer text is rebuilt with
				// the new sent count.
				if(cnt < midlet.smsInfo.getMessageCount())
				{
					String description = midlet.smsInfo.getDescription();
					dialogText = new StringBuffer(String.valueOf(messageTemplates[0])).append("\u9700\u53d1\u9001")
							.append(freeMessageAllowed ? "1\u6761\u514d\u8d39\u77ed\u4fe1\u548c" : "").append(midlet.smsInfo.getMessageCount())
							.append("\u6761\u6536\u8d39\u77ed\u4fe1\uff0c").append(midlet.smsInfo.getPrice())
							.append("\u5143/\u6761\uff0c\u5408\u8ba1").append(midlet.smsInfo.getMessageCount() * midlet.smsInfo.getPrice())
							.append("\u5143\uff0c\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c\u5ba2\u670d\u7535\u8bdd\uff1a10000000000\u3002\r\n")
							.append(description).append("\r\n\u60a8\u5df2\u7ecf\u53d1\u9001").append(smsSentCount)
							.append("\u6761\u77ed\u4fe1\uff0c\u8fd8\u9700\u53d1\u9001")
							.append(midlet.smsInfo.getMessageCount() - smsSentCount + (freeMessageAllowed ? 1 : 0)).append("\u6761\u77ed\u4fe1")
							.append(freeMessageAllowed
							? "\uff0c\u7b2c\u4e00\u6761\u514d\u8d39\u77ed\u4fe1\u662f\u7528\u6765\u63a5\u6536\u514d\u8d39\u6e38\u620f\u4fe1\u606f\u3002"
							: "\u3002").toString();
					if(midlet.dialogBox==null)
						midlet.dialogBox = new TextBox(10, 20, midlet.getWidth() - 20, midlet.getHeight() - 40, -1);
					midlet.dialogBox.setText(dialogText);
					dialogState = 0;
				}else
				{
					// All charged messages have been sent: the count restarts at 0 and the unlock
					// is kept.
					dialogText = "games.example分享！";
					if(midlet.dialogBox==null)
						midlet.dialogBox = new TextBox(10, 20, midlet.getWidth() - 20, midlet.getHeight() - 40, -1);
					midlet.dialogBox.setText(dialogText);
					smsSentCount = 0;
					fullVersionUnlocked = true;
					dialogState = 2;
				}

				// Save state
				try {
                    // Saves the unlock flag and the count as a boolean then an int, matching
                    // loadPurchaseRecord; a write error returns without further change.
                    ByteArrayOutputStream bytearrayoutputstream =
                            new ByteArrayOutputStream();
        			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                    dataoutputstream.writeBoolean(fullVersionUnlocked);
                    dataoutputstream.writeInt(smsSentCount);
                    byte byteArray[] = bytearrayoutputstream.toByteArray();
                    dataoutputstream.close();
					bytearrayoutputstream.close();
					if(byteArray!= null){
						RecordStoreHelper recordStoreHelper = new RecordStoreHelper();
						recordStoreHelper.open("SENDRMS1022");
		                recordStoreHelper.setRecord(1, byteArray, 0, byteArray.length );
		                recordStoreHelper.close();
					}
				}catch (Exception ex) {
					return;
				}
				break;
			}
			dialogText = "点播失败，退出请按返回。是否重新点播？";
			if(midlet.dialogBox==null)
				midlet.dialogBox = new TextBox(10, 20, midlet.getWidth() - 20, midlet.getHeight() - 40, -1);
			midlet.dialogBox.setText(dialogText);
			dialogState = 3;
			break;

		default:
			break;
		}
	}
}
