package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's reedsolomon.GenericGF, whose
 * arithmetic is package-private there): the finite field GF(size) built from a primitive polynomial, with
 * exponent and logarithm tables for its arithmetic. Own code.
 */
public final class GaloisField {

  /** The QR code field: GF(256) with the primitive polynomial x^8 + x^4 + x^3 + x^2 + 1 (285). */
  public static final GaloisField GF_256_285 = new GaloisField(285, 256);

  final int size;
  private final int[] expTable;
  private final int[] logTable;
  private final GfPolynomial zero;

  private GaloisField(int primitive, int size) {
    this.size = size;
    expTable = new int[size];
    logTable = new int[size];
    int value = 1;
    for (int power = 0; power < size; power++) {
      expTable[power] = value;
      value <<= 1;
      if (value >= size) {
        value ^= primitive;
      }
    }
    for (int power = 0; power < size - 1; power++) {
      logTable[expTable[power]] = power;
    }
    zero = new GfPolynomial(this, new int[] {0});
  }

  GfPolynomial zero() {
    return zero;
  }

  /** coefficient * x^degree. */
  GfPolynomial buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new GfPolynomial(this, coefficients);
  }

  /** Addition and subtraction are the same in a field of characteristic 2. */
  static int add(int a, int b) {
    return a ^ b;
  }

  /** The generator (2) to the given power. */
  int exp(int power) {
    return expTable[power];
  }

  int log(int value) {
    if (value == 0) {
      throw new IllegalArgumentException();
    }
    return logTable[value];
  }

  int inverse(int value) {
    if (value == 0) {
      throw new ArithmeticException();
    }
    return expTable[size - 1 - logTable[value]];
  }

  int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }
}
