package unnamed;

final class AlignmentInfo {

	private boolean mirrored;
	private ImagePoint pointOne;
	private ImagePoint pointTwo;
	private PatternInfo metadata;

	private AlignmentInfo() {}

	/**
	 * pointTwo may be null, which isSinglePoint reports. The other arguments are stored as given.
	 */
	AlignmentInfo(ImagePoint pointOne, ImagePoint pointTwo, PatternInfo metadata, boolean mirrored) {

		this.pointOne = pointOne;
		this.pointTwo = pointTwo;
		this.metadata = metadata;
		this.mirrored = mirrored;
	}

	final boolean isMirrored() {
		return mirrored;
	}

	final ImagePoint getPointOne() {
		return pointOne;
	}

	final ImagePoint getPointTwo() {
		return pointTwo;
	}

	final PatternInfo getMetadata() {
		return metadata;
	}

    /**
     * @return true if there is no second point
     */
    public final boolean isSinglePoint() {
        return this.pointTwo == null;
    }
}
