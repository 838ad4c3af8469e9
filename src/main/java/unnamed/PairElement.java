/*
 * Immutable PAIR result element holding two strings; its display text shows only the first, and
 * the second is reachable only through getSecond.
 */
package unnamed;

public final class PairElement extends DataElement {

	private final String first;
	private final String second;

	public PairElement(String first, String second) {
		super(RecordType.PAIR);
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return this.first;
	}

	public final String getSecond() {
		return this.second;
	}

	/**
	 * Shows first followed by a null field through appendField.
	 */
	@Override
	public final String getDisplayResult() {
		StringBuffer buffer = new StringBuffer(20);

		appendField(this.first, buffer);
		appendField(null, buffer);

		return buffer.toString();
	}
}
