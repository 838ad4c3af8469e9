/*
 * Mutable holder filled field by field through final setters, which store the text as given with
 * no parsing or checks; every field starts null. The getters and setters are not grouped in pairs,
 * so find a field's setter by its name, not by its position. Whoever sets the fields decides
 * whether price or minPrice and maxPrice is filled, and whether the original prices are; nothing
 * here keeps the two sets consistent.
 */
package unnamed;

/**
 * One product of a list: a style with its brand, picture, rating and prices, all kept as text; a range of
 * sizes at different prices has low and high prices instead. The list shows the price and, for a product on
 * sale, the original price before the reduction struck through beside it.
 */
public final class ProductListItem {
    private String styleId;
    private String name;
    private String brandName;
    private String imageUrl;
    /**
     * Stored as text, so sorting or averaging ratings needs a parse first.
     */
    private String averageRating;
    /**
     * Stays null for a range product unless its setter is also called, because nothing here
     * derives it from minPrice or maxPrice.
     */
    private String price;
    private String minPrice;
    private String maxPrice;
    /**
     * The price before the sale. It pairs with price in the same way that originalMinPrice and
     * originalMaxPrice pair with minPrice and maxPrice.
     */
    private String originalPrice;
    private String originalMinPrice;
    private String originalMaxPrice;
    /** Set only when the product is on sale. */
    private String percentageOff;

    public final String getStyleId() {
        return this.styleId;
    }

    public final void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The brand's name, which the list shows or cuts from the front of the product's name.
     */
    public final String getBrandName() {
        return this.brandName;
    }

    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getAverageRating() {
        return this.averageRating;
    }

    public final void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public final String getOriginalPrice() {
        return this.originalPrice;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getOriginalMinPrice() {
        return this.originalMinPrice;
    }

    public final void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public final String getOriginalMaxPrice() {
        return this.originalMaxPrice;
    }

    public final void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public final String getMinPrice() {
        return this.minPrice;
    }

    public final void setOriginalMinPrice(String originalMinPrice) {
        this.originalMinPrice = originalMinPrice;
    }

    public final String getMaxPrice() {
        return this.maxPrice;
    }

    public final void setOriginalMaxPrice(String originalMaxPrice) {
        this.originalMaxPrice = originalMaxPrice;
    }

    /**
     * The percentage off, or null when the product is not on sale.
     */
    public final String getPercentageOff() {
        return this.percentageOff;
    }

    public final void setPercentageOff(String percentageOff) {
        this.percentageOff = percentageOff;
    }
}
