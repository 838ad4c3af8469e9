package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's common.ECI): an Extended Channel
 * Interpretation, known by its number.
 */
abstract class IntValueHolder {

  final int value;

  IntValueHolder(int value) {
    this.value = value;
  }
}
