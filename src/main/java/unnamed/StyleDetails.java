/*
 * Carries one style's details as plain mutable fields, each with a getter and setter and no logic
 * between them. Nothing is derived, checked or copied here. A getter hands back exactly the value
 * or list reference last given to its setter, and an unset field keeps Java's default (0, 0.0,
 * false or null). Callers must therefore allow for null lists and strings on any style whose
 * filler left a field out.
 */
package unnamed;

import java.util.List;

/**
 * The details of one style as the store's service describes it: prices, copy, images, colors,
 * size groups, the in-stock SKUs and the gift-card rules. Filled by ProductJsonParser.
 */
public final class StyleDetails {

    /**
     * Stays 0 until setStyleId is called, since int fields start at 0.
     */
    private int styleId;
    private String itemNumber;
    /**
     * Starts false, so an unset value cannot be told apart from a style without pickup.
     */
    private boolean pickupAvailable;
    /**
     * All the price fields stay as the text they were set with. This class does no parsing,
     * currency handling or comparison between them, so an order such as minPrice not above
     * maxPrice is up to whoever fills them.
     */
    private String currentPrice;
    private String originalPrice;
    private String minPrice;
    private String maxPrice;
    /** PriceView.OriginalMin, the lowest regular price. */
    private String originalMinPrice;
    /** The percent off, or null when the style is not on sale. */
    private String saleText;
    /**
     * Stored by reference, so a later change to the list passed to setGroupOptions also shows
     * through getGroupOptions.
     */
    private List<SizeGroup> groupOptions;
    private Brand brand;
    private String title;
    private String description;
    private List<String> features;
    /** MerchandisingCategory.Level1Field, the top-level department. */
    private String department;
    private String sizeInfo;
    private String shippingInfo;
    private String imageUrl;
    private List<StyleColor> colors;
    private List<String> variants;
    /**
     * averageRating and reviewCount start at 0.0 and 0, which read the same as a style with no
     * reviews.
     */
    private double averageRating;
    private int reviewCount;
    private String sizeLabel;
    /** SkuCaptions.Caption2. */
    private String widthLabel;
    /**
     * As with the other lists, getSizes returns the stored list itself, not a copy, and it is null
     * until setSizes is called.
     */
    private List<StyleSku> sizes;
    /**
     * Kept as text rather than a boolean, so what it means depends on the values the filler puts
     * in.
     */
    private String giftCardFlag;
    /**
     * Null until setItemRules is called; nothing here links these rules to giftCardFlag.
     */
    private List<CustomizedItemRule> itemRules;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isPickupAvailable() {
        return pickupAvailable;
    }

    public void setPickupAvailable(boolean pickupAvailable) {
        this.pickupAvailable = pickupAvailable;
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

    public String getOriginalMinPrice() {
        return originalMinPrice;
    }

    public void setOriginalMinPrice(String originalMinPrice) {
        this.originalMinPrice = originalMinPrice;
    }

    public String getSaleText() {
        return saleText;
    }

    public void setSaleText(String saleText) {
        this.saleText = saleText;
    }

    public List<SizeGroup> getGroupOptions() {
        return groupOptions;
    }

    public void setGroupOptions(List<SizeGroup> groupOptions) {
        this.groupOptions = groupOptions;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSizeInfo() {
        return sizeInfo;
    }

    public void setSizeInfo(String sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<StyleColor> getColors() {
        return colors;
    }

    public void setColors(List<StyleColor> colors) {
        this.colors = colors;
    }

    public List<String> getVariants() {
        return variants;
    }

    public void setVariants(List<String> variants) {
        this.variants = variants;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public String getWidthLabel() {
        return widthLabel;
    }

    public void setWidthLabel(String widthLabel) {
        this.widthLabel = widthLabel;
    }

    public List<StyleSku> getSizes() {
        return sizes;
    }

    public void setSizes(List<StyleSku> sizes) {
        this.sizes = sizes;
    }

    public String getGiftCardFlag() {
        return giftCardFlag;
    }

    public void setGiftCardFlag(String giftCardFlag) {
        this.giftCardFlag = giftCardFlag;
    }

    public List<CustomizedItemRule> getItemRules() {
        return itemRules;
    }

    public void setItemRules(List<CustomizedItemRule> itemRules) {
        this.itemRules = itemRules;
    }
}
