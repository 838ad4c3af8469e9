package unnamed;

import java.util.List;

/**
 * Plain holder with no validation. Fields are null, and price is 0.0, until set.
 */
public final class ProductInfo {

    private String name;
    private String brand;
    /**
     * Price is a binary double, so most cent amounts are not held exactly.
     */
    private double price;
    private String color;
    private String size;
    private List items;

    /**
     * @return the productName
     */
    public final String getName() {
        return name;
    }

    /**
     * @param productName the productName to set
     */
    public final void setName(String productName) {
        this.name = productName;
    }

    /**
     * @return the brand
     */
    public final String getBrand() {
        return brand;
    }

    /**
     * @param brand the brand to set
     */
    public final void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return the price
     */
    public final double getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public final void setPrice(double price) {
        this.price = price;
    }

    /**
     * @return the color
     */
    public final String getColor() {
        return color;
    }

    /**
     * @param color the color to set
     */
    public final void setColor(String color) {
        this.color = color;
    }

    /**
     * @param size the size to set
     */
    public final void setSize(String size) {
        this.size = size;
    }

    /**
     * @return the size
     */
    public final String getSize() {
        return size;
    }

    /**
     * @param items the items to set
     */
    public final void setItems(List items) {
        // The caller's list itself is kept, so later changes by the caller show through getItems.
        this.items = items;
    }

    /**
     * @return the items
     */
    public final List getItems() {
        return items;
    }

}
