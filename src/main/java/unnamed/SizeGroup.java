/*
 * Mutable bean for one size group of a style: its name, four price texts, an optional percent off
 * and its own style number. Every value is kept as a display string exactly as set, and nothing
 * here checks that the prices agree with each other.
 */
package unnamed;

/**
 * One size group of a style (such as Regular or Petite) with its own prices and style number.
 */
public final class SizeGroup {

    private String name;
    private String currentPrice;
    private String originalPrice;
    private String minPrice;
    private String maxPrice;
    /** The percent off, or null when the group is not on sale. */
    private String percentageOff;
    /**
     * Held per group, so two groups of the same style may carry different style numbers.
     */
    private String styleNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getPercentageOff() {
        return percentageOff;
    }

    public void setPercentageOff(String percentageOff) {
        this.percentageOff = percentageOff;
    }

    public String getStyleNumber() {
        return styleNumber;
    }

    public void setStyleNumber(String styleNumber) {
        this.styleNumber = styleNumber;
    }
}
