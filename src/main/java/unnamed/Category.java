/*
 * Holds one catalogue category as CategoryParser fills it from a Categories list. Only imageUrl
 * has a default, so id and name stay null until they are set.
 */
package unnamed;

/**
 * A department or category of the catalogue, as the shop screens list it.
 */
public final class Category {
    private String id;
    private String name;
    /** Empty when the category has no picture. */
    private String imageUrl = "";
    /**
     * False until set. CategoryParser reads it with optBoolean, so an answer without
     * HasSubcategories also gives false.
     */
    private boolean subcategories;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Whether a tap opens the category's own sub-categories rather than its products.
     */
    public final boolean hasSubcategories() {
        return this.subcategories;
    }

    public final void setSubcategories(boolean subcategories) {
        this.subcategories = subcategories;
    }
}
