/*
 * Provides a fixed table of thirty symbol sizes, each with its overall width and height, data
 * region width and height and error-correction block layout, and looks one up by exact dimensions.
 * Entries 1 to 24 are square and 25 to 30 are rectangular. The total codeword count of each entry
 * is worked out once, when the table is built, from its block layout.
 */
package unnamed;

public final class SymbolSize {
    /**
     * Ordered by number; every width and height is even, which lets the parity check in
     * forDimensions reject odd sizes without scanning.
     */
    private static final SymbolSize[] SIZES = new SymbolSize[]{
            new SymbolSize(1, 10, 10, 8, 8, new EcBlockSet(5, new EcBlockGroup(1, 3))),
            new SymbolSize(2, 12, 12, 10, 10, new EcBlockSet(7, new EcBlockGroup(1, 5))),
            new SymbolSize(3, 14, 14, 12, 12, new EcBlockSet(10, new EcBlockGroup(1, 8))),
            new SymbolSize(4, 16, 16, 14, 14, new EcBlockSet(12, new EcBlockGroup(1, 12))),
            new SymbolSize(5, 18, 18, 16, 16, new EcBlockSet(14, new EcBlockGroup(1, 18))),
            new SymbolSize(6, 20, 20, 18, 18, new EcBlockSet(18, new EcBlockGroup(1, 22))),
            new SymbolSize(7, 22, 22, 20, 20, new EcBlockSet(20, new EcBlockGroup(1, 30))),
            new SymbolSize(8, 24, 24, 22, 22, new EcBlockSet(24, new EcBlockGroup(1, 36))),
            new SymbolSize(9, 26, 26, 24, 24, new EcBlockSet(28, new EcBlockGroup(1, 44))),
            new SymbolSize(10, 32, 32, 14, 14, new EcBlockSet(36, new EcBlockGroup(1, 62))),
            new SymbolSize(11, 36, 36, 16, 16, new EcBlockSet(42, new EcBlockGroup(1, 86))),
            new SymbolSize(12, 40, 40, 18, 18, new EcBlockSet(48, new EcBlockGroup(1, 114))),
            new SymbolSize(13, 44, 44, 20, 20, new EcBlockSet(56, new EcBlockGroup(1, 144))),
            new SymbolSize(14, 48, 48, 22, 22, new EcBlockSet(68, new EcBlockGroup(1, 174))),
            new SymbolSize(15, 52, 52, 24, 24, new EcBlockSet(42, new EcBlockGroup(2, 102))),
            new SymbolSize(16, 64, 64, 14, 14, new EcBlockSet(56, new EcBlockGroup(2, 140))),
            new SymbolSize(17, 72, 72, 16, 16, new EcBlockSet(36, new EcBlockGroup(4, 92))),
            new SymbolSize(18, 80, 80, 18, 18, new EcBlockSet(48, new EcBlockGroup(4, 114))),
            new SymbolSize(19, 88, 88, 20, 20, new EcBlockSet(56, new EcBlockGroup(4, 144))),
            new SymbolSize(20, 96, 96, 22, 22, new EcBlockSet(68, new EcBlockGroup(4, 174))),
            new SymbolSize(21, 104, 104, 24, 24, new EcBlockSet(56, new EcBlockGroup(6, 136))),
            new SymbolSize(22, 120, 120, 18, 18, new EcBlockSet(68, new EcBlockGroup(6, 175))),
            new SymbolSize(23, 132, 132, 20, 20, new EcBlockSet(62, new EcBlockGroup(8, 163))),
            new SymbolSize(24, 144, 144, 22, 22, new EcBlockSet(62, new EcBlockGroup(8, 156), new EcBlockGroup(2, 155))),
            new SymbolSize(25, 8, 18, 6, 16, new EcBlockSet(7, new EcBlockGroup(1, 5))),
            new SymbolSize(26, 8, 32, 6, 14, new EcBlockSet(11, new EcBlockGroup(1, 10))),
            new SymbolSize(27, 12, 26, 10, 24, new EcBlockSet(14, new EcBlockGroup(1, 16))),
            new SymbolSize(28, 12, 36, 10, 16, new EcBlockSet(18, new EcBlockGroup(1, 22))),
            new SymbolSize(29, 16, 36, 14, 16, new EcBlockSet(24, new EcBlockGroup(1, 32))),
            new SymbolSize(30, 16, 48, 14, 22, new EcBlockSet(28, new EcBlockGroup(1, 49)))
    };
    private final int number;
    private final int width;
    private final int height;
    private final int dataWidth;
    private final int dataHeight;
    private final EcBlockSet ecBlocks;
    /**
     * Fixed at construction from the block layout, so callers read a precomputed value.
     */
    private final int totalCodewords;

    /**
     * The total is summed over block groups as (data codewords + EC codewords per block) * block
     * count. Entry 1 gives (3 + 5) * 1 = 8. Entry 15 gives (102 + 42) * 2 = 288.
     */
    private SymbolSize(int number, int width, int height, int dataWidth, int dataHeight, EcBlockSet ecBlocks) {
        this.number = number;
        this.width = width;
        this.height = height;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;
        int total = 0;
        // One error-correction count per block is shared by all groups of a set; entry 24 has
        // groups of 8 blocks of 156 and 2 of 155, giving (156 + 62) * 8 + (155 + 62) * 2 = 1744 +
        // 434 = 2178.
        int ecCodewords = ecBlocks.getCodewordsPerBlock();
        EcBlockGroup[] blocks = ecBlocks.getBlocks();

        for(int i = 0; i < blocks.length; ++i) {
            EcBlockGroup block = blocks[i];
            int numEcBlocks = block.getCount();
            total += (block.getDataCodewords() + ecCodewords) * numEcBlocks;
        }

        this.totalCodewords = total;
    }

    public final int getNumber() {
        return this.number;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getDataWidth() {
        return this.dataWidth;
    }

    public final int getDataHeight() {
        return this.dataHeight;
    }

    public final int getTotalCodewords() {
        return this.totalCodewords;
    }

    /**
     * Package-private, so the block layout is reachable only from this package.
     */
    final EcBlockSet getEcBlocks() {
        return this.ecBlocks;
    }

    /**
     * An odd width or height is rejected at once; otherwise the table is scanned in order for an
     * exact width and height match, and no match also throws FormatException.
     */
    public static SymbolSize forDimensions(int width, int height) throws FormatException {

        if ((width & 1) != 0 || (height & 1) != 0) {
            throw FormatException.getInstance();
        } else {
            int i = 0;

            for (int count = SIZES.length; i < count; ++i) {
                SymbolSize symbolSize;
                // Width and height are not interchangeable: 8 by 18 finds entry 25, while 18 by 8
                // matches nothing and throws.
                if ((symbolSize = SIZES[i]).width == width && symbolSize.height == height) {
                    return symbolSize;
                }
            }

            throw FormatException.getInstance();
        }
    }

    @Override
    public final String toString() {
        // Prints only the number, e.g. entry 25 prints 25.
        return String.valueOf(number);
    }
}
