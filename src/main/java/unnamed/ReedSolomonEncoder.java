package unnamed;

import java.util.Vector;

/**
 * Appends Reed-Solomon check words to the end of a data array. Generator polynomials are cached by
 * degree and built on demand, so each degree is computed only once per encoder.
 */
public final class ReedSolomonEncoder {

  private GaloisField field;
  private Vector cachedGenerators;

  private ReedSolomonEncoder() {
  }

  public ReedSolomonEncoder(GaloisField field) {
    // Any field other than GF_256_285 is rejected here, so the rest of the class assumes that
    // field.
    if (!GaloisField.GF_256_285.equals(field)) {
      throw new IllegalArgumentException("Only QR Code is supported at this time");
    }
    this.field = field;
    cachedGenerators = new Vector();
    // The degree-0 generator is the constant 1. getGenerator always extends the last cached entry,
    // so this entry must exist before the first call.
    cachedGenerators.addElement(new GfPolynomial(field, new int[]{1}));
  }

  /**
   * Sorts a Vector in place by insertion sort, using the given comparator.
   *
   * @param array       Vector to be sorted
   * @param aComparator comparator used to order the elements
   */
  public static void insertionSort(Vector array, ValueComparator aComparator) {
    int size = array.size();
    for (int i = 1; i < size; i++) {
      Object toBeStored = array.elementAt(i);
      int j;
      // shift larger elements one slot to the right
      for (j = i - 1; j >= 0; j--) {
        Object inArray = array.elementAt(j);
        // Stopping on <= 0 leaves equal elements in their original order, so the sort is stable.
        if (aComparator.compare(inArray, toBeStored) <= 0) {
          break;
        }
        array.setElementAt(inArray, j + 1);
      }
      // either j < 0 or value at j <= toBeStored; slot is at j+1
      j++;
      array.setElementAt(toBeStored, j);
    }
  }

  /**
   * Get the cached generator of specified degree
   *
   * @param degree The specified degree
   * @return The generator
   */
  private GfPolynomial getGenerator(int degree) {
    if (degree >= cachedGenerators.size()) {
      GfPolynomial lastGenerator = (GfPolynomial) cachedGenerators.elementAt(cachedGenerators.size() - 1);
      for (int d = cachedGenerators.size(); d <= degree; d++) {
        // Each step multiplies by a two-term factor with coefficients {1, field.exp(d - 1)}. The
        // generator of degree d is therefore the product of d such factors, from field.exp(0) up
        // to field.exp(d - 1).
        GfPolynomial nextGenerator = lastGenerator.multiplyPoly(new GfPolynomial(field, new int[]{1, field.exp(d - 1)}));
        cachedGenerators.addElement(nextGenerator);
        lastGenerator = nextGenerator;
      }
    }
    return (GfPolynomial) cachedGenerators.elementAt(degree);
  }

  /**
   * Encode a portion of an array to the end with the RS error correction code.
   *
   * @param data          Input array and output array
   * @param numECWords    The amount of words at the end to be used for RS EC
   * @throws IllegalArgumentException If the arguments are not valid
   */
  public final void encode(int[] data, int numECWords) {
    if (numECWords == 0) {
      throw new IllegalArgumentException("No error correction bytes");
    }
    int numActualWords = data.length - numECWords;
    if (numActualWords <= 0) {
      throw new IllegalArgumentException("No data bytes provided");
    }
    GfPolynomial generator = getGenerator(numECWords);
    int[] infoCoefficients = new int[numActualWords];
    System.arraycopy(data, 0, infoCoefficients, 0, numActualWords);
    GfPolynomial infoPoly = new GfPolynomial(field, infoCoefficients);
    // Shifting up by numECWords leaves the low-order positions free, so the remainder of the
    // division fills exactly the check-word slots.
    infoPoly = infoPoly.multiplyByMonomial(numECWords, 1);
    GfPolynomial remainder = infoPoly.dividePoly(generator)[1];
    int[] coefficients = remainder.getCoefficients();
    // When the remainder has fewer coefficients than numECWords, the leading slots are zero-filled
    // so the check words stay right-aligned. With 10 check words and 8 coefficients, two zeros
    // come first.
    int numZeroCoefficients = numECWords - coefficients.length;
    for (int i = 0; i < numZeroCoefficients; i++) {
      data[numActualWords + i] = 0;
    }
    System.arraycopy(coefficients, 0, data, numActualWords + numZeroCoefficients, coefficients.length);
  }
}
