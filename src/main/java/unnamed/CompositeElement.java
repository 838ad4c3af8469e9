/*
 * Immutable result element of type COMPOSITE holding four strings; its display text joins only the
 * first three through the inherited appendField, so the fourth is reachable only through
 * getFourth.
 */
package unnamed;

public final class CompositeElement extends DataElement {

	private final String first;
	private final String second;
	private final String third;
	private final String fourth;

	/**
	 * Package-private, so instances are created only from within the unnamed package.
	 */
	CompositeElement(String first, String second, String third, String fourth) {
		super(RecordType.COMPOSITE);

		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	public final String getFirst() {
		return this.first;
	}

	public final String getSecond() {
		return this.second;
	}

	public final String getThird() {
		return this.third;
	}

	public final String getFourth() {
		return this.fourth;
	}

	/**
	 * Shows first, second and third in that order through appendField; 30 is only the initial
	 * buffer capacity.
	 */
	@Override
	public final String getDisplayResult() {
		StringBuffer buffer = new StringBuffer(30);
		appendField(this.first, buffer);
		appendField(this.second, buffer);
		appendField(this.third, buffer);
		return buffer.toString();
	}
}
