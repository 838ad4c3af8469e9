/*
 * Holds one filter option's name, value and hex color code as plain strings; each field stays null
 * until its setter is called, and nothing checks the color format.
 */
package unnamed;

public final class ColorFilterValue {
    private String name;
    private String value;
    private String hexColorCode;

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setHexColorCode(String hexColorCode) {
        this.hexColorCode = hexColorCode;
    }

    public final String getHexColorCode() {
        return this.hexColorCode;
    }
}
