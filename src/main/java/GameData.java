/*
 * Every field is public and static and is read and written directly by the game's code and the
 * tests, with no locking. Some starting values are computed from fields declared above them, and
 * Java runs static initializers from top to bottom, so moving those declarations changes their
 * results or stops the class compiling. The mission tables are parallel, with one row per mission,
 * and copyOf keeps the running counts apart from the totals.
 */
import javax.microedition.lcdui.Image;

/**
 * Shared static state of the game: images, menus, the farm, the market, levels and missions. The
 * farm fields start at the values newGame sets, since a first Start goes to the farm without it.
 */
public final class GameData {

    /**
     * The constructor is private, so the class is never instantiated and every member is used
     * statically.
     */
    private GameData() {
    }

    // Images, loaded by FarmGameCanvas.loadImages for the screen about to show.
    public static Image arrowDownImage, arrowLeftImage, arrowRightImage, arrowUpImage, blueMarkImage, buildActionImage,
            clockImage, coverImage, crossImage, darkFont, darkMediumFont, darkSmallFont, exitArrowImage, farmerImage,
            greenButtonImage, greenTransparentImage, greyMarkImage, harvestingImage, infoMenuImage, itemMenuImage,
            leftPanelImage, levelBarEmptyImage, levelBarFullImage, lockImage, mapImage, marketBackgroundImage,
            marketSelectedImage, menuBackgroundImage, menuButtonActiveImage, menuButtonImage, missionBoardImage,
            ploughedImage, ploughingImage, propertyBuildImage, redFrameImage, rightPanelImage, softKeyLeftImage,
            softKeyRightImage, sowingImage, starMissionImage, storageAnimationImage, storageBoxImage, storageImage,
            timeGarageImage, toolCursorImage, unploughedImage, wallImage, whiteLettersFont, whiteMediumFont,
            whiteSmallFont, yellowFont;
    public static Image[] logoImages = new Image[4];
    public static Image[] languageImages = new Image[5];
    public static Image[] buildingIcons = new Image[3];
    public static Image[] buildingImages = new Image[3];
    public static Image[] cursorIcons = new Image[19];
    public static Image[] seedImages = new Image[16];
    public static Entity tileSheet;
    public static Entity mainHouseSheet;
    public static Entity[] plantSheets = new Entity[13];
    public static char[][] glyphGrid;
    // Handed to ScreenRenderer.drawScreen, which does not read them.
    public static int[][] unitCosts, cardCosts, cardEffects, unitSizes;

    // Menus: text ids of the items. Main menu: Start, Options, Help, Tell a Friend, About, Exit.
    public static int[] mainMenuIds = {1, 2, 3, 4, 5, 6};
    public static int[] continueMenuIds = {99, 7, 29};
    public static int[] optionsMenuIds = {55, 56, 29};
    public static int[] helpMenuIds = {8, 9, 10, 29};
    public static boolean isSoundOn = true;
    public static boolean languageSlidingRight, languageSlidingLeft;
    public static int languagePanelX, languagePanelY;
    /**
     * Text ids of the help page, the mission briefing and the mission completion text shown.
     */
    public static int helpTextId, missionStartTextId, missionEndTextId;
    public static int scrollLine;
    public static int visibleLines = 7;

    // The grid: gridCols columns, gridRows rows, and the playable part of it.
    public static int gridCols = 40;
    public static int gridRows = 40;
    /**
     * The grid is 40 × 40, but the cursor is held inside these bounds, as CursorTest shows by
     * pressing past them.
     */
    public static int minRow = 6, maxRow = 32, minCol = 2, maxCol = 28;
    /**
     * The cursor and the player start on the same cell. The camera offsets below are computed from
     * this cell, so these fields must stay above them.
     */
    public static int cursorCol = 10, cursorRow = 19;
    public static int playerCol = 10, playerRow = 19;
    /**
     * Traced from the start cell: (40 << 6) / 2 = 1280, so −1280 + 120 = −1160. Then (19 − 5) ×
     * −32 + (10 − 5 << 5) = −448 + 160 = −288, giving −1160 + 288 = −872. Shift binds looser than
     * minus, so 10 − 5 << 5 is 5 << 5.
     */
    public static int cameraOffsetX = -((gridCols << 6) / 2) + 120 - ((cursorRow - 5) * -32 + (cursorCol - 5 << 5));
    /**
     * For the same cell, (14 << 4) + (5 << 4) = 224 + 80, so the offset is −304.
     */
    public static int cameraOffsetY = -((cursorRow - 5 << 4) + (cursorCol - 5 << 4));
    /**
     * The drawn window around the player: columns defaultSpeed..defaultWidth, rows
     * defaultRange..defaultHeight. The saved copies are where the last walk ended.
     */
    public static int defaultSpeed = 0, defaultWidth = 18, defaultRange = 10, defaultHeight = 28;
    /**
     * These are initialized from the fields just above, so they start equal to them.
     */
    public static int resetSpeed = defaultSpeed, screenCenterX = defaultWidth, resetRange = defaultRange,
            screenCenterY = defaultHeight;
    /**
     * These start at the initial camera offsets, −872 and −304.
     */
    public static int savedX = cameraOffsetX, savedY = cameraOffsetY;
    public static int cursorScreenX, cursorScreenY, viewX, viewY;
    public static int walkSubStep, farmerFrame, walkOffsetX, walkOffsetY;
    public static int infoTextX = -50, infoTextY = -50;
    /**
     * The current tool, its cursor icon and the seed sown. blockedMark marks an unusable cell of a
     * selection.
     */
    public static int tool = -4, cursorIcon = 0, seedType;
    public static int blockedMark = -1;
    public static int selectWidth = 1, selectHeight = 1;
    /**
     * Plant slots ever used.
     */
    public static int plantSlotsUsed = 0;

    // Tool menu: a cross of item codes (column 1 and row 2) and the text id of each code's name.
    public static int[][] toolMenuItems = {
            {0, 3, 0, 0, 0, 0},
            {0, 9, 0, 0, 0, 0},
            {1, 8, 4, 5, 2, 6},
            {0, 7, 0, 0, 0, 0}};
    /**
     * The menu starts on row 2, column 1, where the two arms of the cross meet on code 8.
     */
    public static int menuCol = 1, menuRow = 2;
    /**
     * This array is indexed by item code, so each of the codes 0 to 9 needs an entry here.
     */
    public static int[] toolNameIds = {0, 59, 60, 61, 62, 63, 29, 58, 64, 66};

    // Money, storage and the market.
    public static int money = 1000;
    public static int storageCapacity = 10;
    public static int storedCount = 0;
    public static int[] inventory = new int[50];
    public static int buyPrice, sellPrice, xpReward;
    public static int seedIndex, buildingIndex;
    public static int marketArrowY = 120;
    public static int storageAnimationX = 170;

    // Buildings and the building screen.
    public static boolean hasTomatoBuilding, hasBakery, hasDistillery;
    public static int tomatoStock = 3, bakeryStock = 3, distilleryStock = 3;
    public static int buildingAction;
    public static int buildProgress = 0;
    public static int[] buildActionTextIds = {67, 68, 69};
    /**
     * There is one x per build action, matching buildActionTextIds entry for entry.
     */
    public static int[] buildActionCursorX = {48, 108, 168};

    // Levels: difficulty is the level and levelIndex the index into experienceTable.
    public static int difficulty = 1;
    /**
     * levelIndex is kept one below difficulty, so level 3 uses experienceTable[2] = 45. In
     * FullStorageTest, 44 XP plus two tomatoes at 1 XP each reach 46, which moves the game to
     * level 4.
     */
    public static int levelIndex = 0;
    public static int experience = 0;
    public static int[] experienceTable = {10, 25, 45, 70, 100, 135, 175, 220, 270, 325, 385, 450};
    /**
     * The seed shown on reaching level n is levelSeeds[n − 1]; the building given on reaching
     * level n is levelBuildings[n − 2].
     */
    public static int[] levelSeeds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * −1 means no building; buildings 0, 1 and 2 are given at levels 4, 6 and 8.
     */
    public static int[] levelBuildings = {-1, -1, 0, -1, 1, -1, 2, -1, -1, -1, -1, -1};

    // Missions: goal crops (−1 an empty slot), totals, what is still needed, time in seconds.
    public static int[][] missionCrops = {
            {0, -1, -1, -1, -1},
            {0, 1, -1, -1, -1},
            {2, -1, -1, -1, -1},
            {3, -1, -1, -1, -1},
            {1, 4, 0, -1, -1},
            {5, 13, -1, -1, -1},
            {6, 5, 13, -1, -1},
            {7, 3, 4, -1, -1},
            {14, 8, 1, -1, -1},
            {15, 9, 10, -1, -1}};
    /**
     * Columns match missionCrops column for column, and a −1 crop slot has a total of 0.
     */
    public static int[][] missionTotals = {
            {6, 0, 0, 0, 0},
            {5, 5, 0, 0, 0},
            {8, 0, 0, 0, 0},
            {10, 0, 0, 0, 0},
            {6, 6, 6, 0, 0},
            {6, 4, 0, 0, 0},
            {8, 8, 5, 0, 0},
            {8, 8, 8, 0, 0},
            {6, 8, 10, 0, 0},
            {6, 8, 8, 0, 0}};
    /**
     * This needs missionTotals, so it must stay below that table. Each copy is separate, so
     * counting missionNeeds down leaves missionNeedsDefault unchanged.
     */
    public static int[][] missionNeedsDefault = copyOf(missionTotals);
    public static int[][] missionNeeds = copyOf(missionNeedsDefault);
    /**
     * Every mission table has ten rows. Each label gives the same time as its seconds (600 as
     * "10:00"), so the two arrays change together.
     */
    public static int[] missionSeconds = {600, 600, 660, 600, 720, 780, 840, 900, 960, 1200};
    public static String[] missionTimeLabels = {"10:00", "10:00", "11:00", "10:00", "12:00", "13:00", "14:00", "15:00", "16:00", "20:00"};
    public static int[][] missionMapPoints = {
            {50, 250}, {100, 230}, {160, 240}, {200, 200}, {150, 170},
            {90, 160}, {50, 120}, {100, 90}, {160, 100}, {200, 60}};

    /**
     * A new table with the rows of table copied, so counting one down leaves the other as it is.
     */
    public static int[][] copyOf(int[][] table) {
        // The copy is two levels deep, with each row in its own array, and rows keep their own
        // lengths. A null table or a null row throws NullPointerException.
        int[][] copy = new int[table.length][];
        for (int m = 0; m < table.length; m++) {
            copy[m] = new int[table[m].length];
            System.arraycopy(table[m], 0, copy[m], 0, table[m].length);
        }
        return copy;
    }
}
