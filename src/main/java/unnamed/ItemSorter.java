/*
 * Orders PatternPair objects by ascending priority, returning the difference of their priorities.
 */
package unnamed;

final class ItemSorter implements ValueComparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((PatternPair) first).getPriority() - ((PatternPair) second).getPriority();
    }
}
