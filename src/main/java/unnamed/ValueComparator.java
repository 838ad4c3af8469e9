package unnamed;

/**
 * Value Comparator.
 */
public interface ValueComparator {

    /**
     * compare two objects.
     * @param s the first object
     * @param t the second object.
     * @return the comparison result.
     */
    int compare(final Object s, final Object t);


}
