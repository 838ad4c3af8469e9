package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One color of a style: its name, its large image, its swatch (an image URL, or a "#rrggbb" color,
 * or "#rrggbb|#rrggbb|" stripes) and the alternate images shot in that color.
 */
public final class CategoryNode {

    /** The color name. */
    private String id;
    /** The color's large image. */
    private String name;
    /** The swatch image. */
    private String imageUrl;
    /** The swatch colors when there is no swatch image. */
    private String modifiedDate;
    /** Whether the color is in stock. */
    private boolean flagged;
    private List<String> children = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public List<String> getChildren() {
        return children;
    }
}
