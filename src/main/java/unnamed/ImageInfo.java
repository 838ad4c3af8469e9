package unnamed;

/**
 * concept of image info - url, title and description.
 */
public final class ImageInfo {

    /** Title. */
    private String title;

    /** Index. */
    private int index;

    /** Label. */
    private String label;

    /** Value. */
    private String value;

    /** get the title. */
    public String getTitle() {
        return title;
    }

    /** set the title. */
    public void setTitle(final String value) {
        // Sets the title only; the parameter named value is unrelated to the value field.
        title = value;
    }

    /**
     * get the index.
     *
     * @return the index
     */
    public int getIndex() {
        // Nothing is validated; index is 0 and the strings are null until set.
        return index;
    }

    /**
     * set the index.
     *
     * @param idx the index
     */
    public void setIndex(final int idx) {
        this.index = idx;
    }

    /**
     * get the label.
     *
     * @return an label
     */
    public String getLabel() {
        return label;
    }

    /**
     * set the label.
     *
     * @param value an label
     */
    public void setLabel(final String value) {
        this.label = value;
    }

    /**
     * get the value.
     *
     * @return an value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * set the value.
     *
     * @param value an value
     */
    public void setValue(final String value) {
        this.value = value;
    }
}
