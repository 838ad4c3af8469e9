/*
 * Holder for one product-listing answer. Each field has a setter named after a generic slot and a
 * getter named after what it holds: setLabel feeds getTotalCount, setValues feeds getProducts, and
 * setExtras feeds getFilterValues.
 */
package unnamed;

import java.util.List;

/**
 * One answer of a product listing: the total count (label), the products (values, ProductListItem) and the
 * filter groups (extras, FilterGroup).
 */
public final class ResultItem {
    private String label;
    private List values;
    private List extras;

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * The number of products of the whole list, of which this answer holds one or more pages.
     */
    public final String getTotalCount() {
        return this.label;
    }

    public final void setValues(List values) {
        this.values = values;
    }

    public final List getProducts() {
        return this.values;
    }

    public final void setExtras(List extras) {
        this.extras = extras;
    }

    public final List getFilterValues() {
        return this.extras;
    }
}
