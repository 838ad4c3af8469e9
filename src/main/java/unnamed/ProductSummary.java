/*
 * Plain holder for one product listing: its name, brand, paging numbers, prices kept as strings,
 * an image URL and a raw list of items, with one getter and setter per field and no checks.
 */
package unnamed;

import java.util.List;

public final class ProductSummary {
    private String name;
    /**
     * The four paging counts are ints that read 0 until set; nothing ties them together, so
     * pageCount is not derived from totalCount and perPage.
     */
    private int pageIndex;
    private int perPage;
    private int totalCount;
    private int pageCount;
    private String brand;
    /**
     * Prices and percentage off are stored as received text, so formatting and any numeric parsing
     * are left to callers.
     */
    private String price;
    private String minPrice;
    private String maxPrice;
    private String originalPrice;
    private String percentageOff;
    private String imageUrl;
    /**
     * Untyped list holding whatever the caller supplies; null until set.
     */
    private List items;

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int value) {
        this.totalCount = value;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void setPageCount(int value) {
        this.pageCount = value;
    }

    public final String getMaxPrice() {
        return this.maxPrice;
    }

    public final void setMaxPrice(String value) {
        this.maxPrice = value;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String value) {
        this.imageUrl = value;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int value) {
        this.pageIndex = value;
    }

    public final int getPerPage() {
        return this.perPage;
    }

    public final void setPerPage(int value) {
        this.perPage = value;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final void setBrand(String value) {
        this.brand = value;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String value) {
        this.price = value;
    }

    public final String getMinPrice() {
        return this.minPrice;
    }

    public final void setMinPrice(String value) {
        this.minPrice = value;
    }

    public final String getOriginalPrice() {
        return this.originalPrice;
    }

    public final void setOriginalPrice(String value) {
        this.originalPrice = value;
    }

    public final String getPercentageOff() {
        return this.percentageOff;
    }

    public final void setPercentageOff(String value) {
        this.percentageOff = value;
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Stores the caller's list reference itself, and getItems returns that same list, so later
     * changes on either side are shared.
     */
    public final void setItems(List value) {
        this.items = value;
    }
}
