package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (the pair of points with its count of
 * transitions that ZXing's Data Matrix detector sorts): ItemSorter orders these by priority.
 */
final class PatternPair {

  private final int priority;

  PatternPair(int priority) {
    this.priority = priority;
  }

  int getPriority() {
    return priority;
  }
}
