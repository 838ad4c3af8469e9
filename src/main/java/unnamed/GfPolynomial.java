/*
 * Polynomial with coefficients in a GaloisField, stored highest degree first with leading zeros
 * removed, so the zero polynomial is a single 0 coefficient. Addition, multiplication and division
 * return new polynomials built through the constructor, which normalizes them, and each requires
 * both operands to share the same field. dividePoly returns quotient and remainder by repeatedly
 * cancelling the remainder's leading term.
 */
package unnamed;

final class GfPolynomial {

	private final GaloisField field;
	private final int[] coefficients;

	GfPolynomial(GaloisField field, int[] coefficients) {
		super();
		// Null or empty arrays throw IllegalArgumentException. An array with no leading zero is
		// kept as given, not copied.
		if (coefficients != null && coefficients.length != 0) {
			this.field = field;
			int length;
			// strip leading zero coefficients
			if ((length = coefficients.length) > 1 && coefficients[0] == 0) {
				int firstNonZero;
				for (firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
					;
				}

				// Example: {0,0,5} becomes {5}, while {0,0} has no nonzero term and takes the
				// field's zero polynomial's array.
				if (firstNonZero == length) {
					this.coefficients = field.zero().coefficients;
				} else {
					this.coefficients = new int[length - firstNonZero];
					System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
				}
			} else {
				this.coefficients = coefficients;
			}

		} else {
			throw new IllegalArgumentException();
		}
	}

	final int[] getCoefficients() {
		return this.coefficients;
	}

	final int getDegree() {
		return this.coefficients.length - 1;
	}

	/**
	 * Checking only the first coefficient works because normalization leaves a leading zero only
	 * in the single-coefficient zero polynomial.
	 */
	final boolean isZero() {
		return this.coefficients[0] == 0;
	}

	/**
	 * Coefficients are stored highest degree first; for {3,0,7}, degree 0 gives 7 and degree 2
	 * gives 3.
	 */
	final int getCoefficient(int degree) {
		return this.coefficients[this.coefficients.length - 1 - degree];
	}

	final int evaluateAt(int point) {
		int result = 0;
		// At 0 only the constant term remains; at 1 every power is 1, so the result is the field
		// sum of all coefficients.
		if (point == 0) {
			result = this.getCoefficient(0);
		} else {
			int size = this.coefficients.length;
			int i;
			if (point == 1) {
				for (i = 0; i < size; ++i) {
					result = GaloisField.add(result, this.coefficients[i]);
				}
			} else {
				// Horner's rule from the highest coefficient: each step sets result to result
				// times point plus the next coefficient.
				result = this.coefficients[0];

				for (i = 1; i < size; ++i) {
					result = GaloisField.add(this.field.multiply(point, result), this.coefficients[i]);
				}
			}
		}

		return result;
	}

	final GfPolynomial addPoly(GfPolynomial other) {
		if (!this.field.equals(other.field)) {
			throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
		} else if (this.isZero()) {
			return other;
		} else if (other.isZero()) {
			return this;
		} else {
			int[] larger;
			int[] smaller;
			// Swaps so larger is the longer array; on equal lengths other's array becomes larger,
			// which gives the same sum.
			if ((larger = this.coefficients).length <= (smaller = other.coefficients).length) {
				int[] temp = larger;
				larger = smaller;
				smaller = temp;
			}

			int[] sum = new int[larger.length];
			int lengthDiff = larger.length - smaller.length;
			// High terms with no partner are copied; for lengths 4 and 2, two terms are copied and
			// the last two are added pairwise.
			System.arraycopy(larger, 0, sum, 0, lengthDiff);

			for (int i = lengthDiff; i < larger.length; ++i) {
				sum[i] = GaloisField.add(smaller[i - lengthDiff], larger[i]);
			}

			return new GfPolynomial(this.field, sum);
		}
	}

	final GfPolynomial multiplyPoly(GfPolynomial other) {
		if (!this.field.equals(other.field)) {
			throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
		} else if (!this.isZero() && !other.isZero()) {
			int[] left = this.coefficients;
			int leftLength = left.length;
			int[] right = other.coefficients;
			int rightLength = right.length;
			// Degrees add, so lengths m and n give m+n-1 coefficients, each the field sum of all
			// products whose indices i+j match.
			int[] product = new int[leftLength + rightLength - 1];

			for (int i = 0; i < leftLength; ++i) {
				int leftCoefficient = left[i];

				for (int j = 0; j < rightLength; ++j) {
					product[i + j] = GaloisField.add(product[i + j], this.field.multiply(leftCoefficient, right[j]));
				}
			}

			return new GfPolynomial(this.field, product);
		} else {
			return this.field.zero();
		}
	}

	final GfPolynomial multiplyByScalar(int scalar) {
		if (scalar == 0) {
			return this.field.zero();
		} else if (scalar == 1) {
			return this;
		} else {
			int size = this.coefficients.length;
			int[] product = new int[size];

			for (int i = 0; i < size; ++i) {
				product[i] = this.field.multiply(this.coefficients[i], scalar);
			}

			return new GfPolynomial(this.field, product);
		}
	}

	/**
	 * Shifts up by degree, leaving the new low slots zero; {a,b} with degree 2 and coefficient c
	 * gives {a*c, b*c, 0, 0}.
	 */
	final GfPolynomial multiplyByMonomial(int degree, int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		} else if (coefficient == 0) {
			return this.field.zero();
		} else {
			int size = this.coefficients.length;
			int[] product = new int[size + degree];

			for (int i = 0; i < size; ++i) {
				product[i] = this.field.multiply(this.coefficients[i], coefficient);
			}

			return new GfPolynomial(this.field, product);
		}
	}

	final GfPolynomial[] dividePoly(GfPolynomial other) {
		if (!this.field.equals(other.field)) {
			throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
		} else if (other.isZero()) {
			throw new IllegalArgumentException("Divide by 0");
		} else {
			GfPolynomial quotient = this.field.zero();
			GfPolynomial remainder;
			// The divisor's leading coefficient is inverted once; each step scales by it so the
			// added term cancels the remainder's top coefficient.
			int leadingTerm = other.getCoefficient(other.getDegree());
			int inverseLeadingTerm = this.field.inverse(leadingTerm);
			GfPolynomial term;

			// Stops when the remainder's degree drops below the divisor's or it becomes zero;
			// adding term must cancel the top coefficient for the degree to fall.
			for (remainder = this; remainder.getDegree() >= other.getDegree() && !remainder.isZero(); remainder = remainder
					.addPoly(term)) {
				int degreeDifference = remainder.getDegree() - other.getDegree();
				int scale = this.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeadingTerm);
				term = other.multiplyByMonomial(degreeDifference, scale);
				GfPolynomial monomial = this.field.buildMonomial(degreeDifference, scale);
				quotient = quotient.addPoly(monomial);
			}

			return new GfPolynomial[]{quotient, remainder};
		}
	}

	@Override
	public final String toString() {
		// Prints terms from the highest degree, writing each coefficient as a power of a via the
		// field's log; a coefficient of 1 is left out except on the constant term.
		StringBuffer buffer = new StringBuffer(this.getDegree() * 8);

		for (int degree = this.getDegree(); degree >= 0; --degree) {
			int coefficient;
			if ((coefficient = this.getCoefficient(degree)) != 0) {
				if (coefficient < 0) {
					buffer.append(" - ");
					coefficient = -coefficient;
				} else if (buffer.length() > 0) {
					buffer.append(" + ");
				}

				if (degree == 0 || coefficient != 1) {
					int alphaPower;
					if ((alphaPower = this.field.log(coefficient)) == 0) {
						buffer.append('1');
					} else if (alphaPower == 1) {
						buffer.append('a');
					} else {
						buffer.append("a^");
						buffer.append(alphaPower);
					}
				}

				if (degree != 0) {
					if (degree == 1) {
						buffer.append('x');
					} else {
						buffer.append("x^");
						buffer.append(degree);
					}
				}
			}
		}

		return buffer.toString();
	}
}
