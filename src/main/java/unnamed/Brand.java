/*
 * Plain holder of a brand's id, name and logo URL.
 */
package unnamed;

/**
 * A brand: its id, its name and its logo's URL (empty when it has none).
 */
public final class Brand {
    private String id;
    private String name;
    /**
     * Starts as empty text, so getLogoUrl stays non-null unless setLogoUrl is given null.
     */
    private String logoUrl = "";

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

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
