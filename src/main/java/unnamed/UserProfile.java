package unnamed;

/**
 * One SKU of a style: a color and size (with size group and width) and its stock state.
 */
public final class UserProfile {

    private int skuId;
    /** The color name. */
    private String brand;
    /** The swatch image URL. */
    private String color;
    private boolean inStock;
    /** The size's place in the size order. */
    private long timestamp;
    /** The "/Date(ms)/" a back-ordered SKU ships. */
    private String shippingMethod;
    /** "preorder", "backorder" or empty. */
    private String couponCode;
    /** The size. */
    private String title;
    /** The width. */
    private String description;
    /** The size group. */
    private String imageUrl;
    /** The swatch colors as "#rrggbb|". */
    private String sizeLabel;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }
}
