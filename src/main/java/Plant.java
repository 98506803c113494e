/**
 * A crop on the field. X is its row and Y its column. It grows through stages 1 to 8 and can be
 * harvested at stages 5 to 7.
 */
public final class Plant {

    /**
     * Money a harvest adds to the next payout and XP it gives, by seed type: the yield and XP the
     * market shows.
     */
    private static final int[] YIELDS = {70, 110, 150, 190, 160, 350, 350, 445, 525, 585, 595, 720, 1000};
    /**
     * Both tables have 13 entries, so type must be 0 to 12 or the constructor throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] XP = {1, 2, 3, 2, 3, 4, 5, 4, 5, 4, 5, 6, 7};

    public int X;
    public int Y;
    public Entity sprite;
    public int type;
    public int growthStage = 1;
    /**
     * This is set when the plant is made. Game.grow moves it back by the current stage's wait so
     * that the stage runs out.
     */
    public long growTime = System.currentTimeMillis();
    /**
     * Wait in ms before each stage moves on: later seeds in the market sprout slower, and the
     * three ripe stages last 30 s each.
     */
    public int[] growthRates = new int[8];
    public int income;
    public int xp;

    public Plant(Entity sprite, int type) {
        this.sprite = sprite;
        this.type = type;
        income = YIELDS[type];
        xp = XP[type];
        for (int i = 0; i < growthRates.length; i++) {
            // Stages 1 to 4 wait (5 + type) s, which is 5000 ms for type 0 and 17000 ms for type
            // 12. Stages 5 to 8 wait 30000 ms.
            growthRates[i] = i < 4 ? (5 + type) * 1000 : 30000;
        }
    }
}
