/*
 * Subclass of DelimitedFields that cannot be instantiated; the private constructor blocks any
 * instance.
 */
package unnamed;

final class ConstantsHolder extends DelimitedFields {

	private ConstantsHolder() {
	}
}
