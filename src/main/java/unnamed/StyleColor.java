/*
 * Mutable bean for one colour of a style: its name, image URLs, swatch text, stock flag and a list
 * of alternate image URLs. The swatch text is stored exactly as set, and splitting
 * "#rrggbb|#rrggbb|" stripes is left to the code that reads it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One color of a style: its name, its large image, its swatch (an image URL, or a "#rrggbb" color,
 * or "#rrggbb|#rrggbb|" stripes) and the alternate images shot in that color.
 */
public final class StyleColor {

    private String name;
    private String largeImageUrl;
    private String swatchUrl;
    /** The swatch colors when there is no swatch image. */
    private String swatchColors;
    private boolean inStock;
    /**
     * Starts empty, so it is never null, and it has no setter; alternate images are added through
     * the live list that getAlternateImages returns.
     */
    private List<String> alternateImages = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getSwatchUrl() {
        return swatchUrl;
    }

    public void setSwatchUrl(String swatchUrl) {
        this.swatchUrl = swatchUrl;
    }

    public String getSwatchColors() {
        return swatchColors;
    }

    public void setSwatchColors(String swatchColors) {
        this.swatchColors = swatchColors;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public List<String> getAlternateImages() {
        return alternateImages;
    }
}
