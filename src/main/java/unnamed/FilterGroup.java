/*
 * Holds a display name and a live, mutable list of values for one filter group; getName returns
 * that display name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter group of a product list ("Brand", "Color", "Size", "Price"...) and its values, ColorFilterValue
 * items in the order of the answer.
 */
public final class FilterGroup {
    private String displayName;
    /**
     * Final and created empty, with no setter. Callers add values to the list that getFilterValues
     * returns.
     */
    private final List filterValues = new ArrayList();

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getName() {
        return this.displayName;
    }

    public final List getFilterValues() {
        return this.filterValues;
    }
}
