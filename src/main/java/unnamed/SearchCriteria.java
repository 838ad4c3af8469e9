package unnamed;

/**
 * One size group of a style (such as Regular or Petite) with its own prices and style number.
 */
public final class SearchCriteria {

    private String name;
    /** The current price. */
    private String color;
    /** The original price. */
    private String code;
    /** The minimum price. */
    private String size;
    /** The maximum price. */
    private String brand;
    /** The percent off, or null when the group is not on sale. */
    private String type;
    /** The style number. */
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
