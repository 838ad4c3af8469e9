/*
 * Plain holder for one SKU, with a getter and setter per field and no checks. Values are stored as
 * given, and unset fields keep their defaults (0, false or null).
 */
package unnamed;

/**
 * One SKU of a style: a color and size (with size group and width) and its stock state.
 */
public final class StyleSku {

    /**
     * Stays 0 until setSkuId is called.
     */
    private int skuId;
    private String colorName;
    /** The swatch image URL. */
    private String swatchUrl;
    /**
     * Starts false, so a SKU whose stock was never set reads as out of stock.
     */
    private boolean inStock;
    /** The size's place in the size order. */
    private long sizeSequence;
    /** The "/Date(ms)/" a back-ordered SKU ships. */
    private String futureOrderDate;
    /** "preorder", "backorder" or empty. */
    private String backOrderType;
    /**
     * size, width and sizeGroup are free text; nothing here ties them to a known set of values.
     */
    private String size;
    private String width;
    private String sizeGroup;
    /** The swatch colors as "#rrggbb|". */
    private String swatchColors;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getSwatchUrl() {
        return swatchUrl;
    }

    public void setSwatchUrl(String swatchUrl) {
        this.swatchUrl = swatchUrl;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    /**
     * Order sizes by this value, not by the size text, because text order would put "10" before
     * "9".
     */
    public long getSizeSequence() {
        return sizeSequence;
    }

    public void setSizeSequence(long sizeSequence) {
        this.sizeSequence = sizeSequence;
    }

    /**
     * Returns the text exactly as set; turning the "/Date(ms)/" form into a date is left to the
     * caller.
     */
    public String getFutureOrderDate() {
        return futureOrderDate;
    }

    public void setFutureOrderDate(String futureOrderDate) {
        this.futureOrderDate = futureOrderDate;
    }

    /**
     * Null means never set, which is distinct from the empty value that marks neither back-order
     * type.
     */
    public String getBackOrderType() {
        return backOrderType;
    }

    public void setBackOrderType(String backOrderType) {
        this.backOrderType = backOrderType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getSizeGroup() {
        return sizeGroup;
    }

    public void setSizeGroup(String sizeGroup) {
        this.sizeGroup = sizeGroup;
    }

    /**
     * Returns the raw "#rrggbb|" text, so callers must split it into single colors themselves.
     */
    public String getSwatchColors() {
        return swatchColors;
    }

    public void setSwatchColors(String swatchColors) {
        this.swatchColors = swatchColors;
    }
}
