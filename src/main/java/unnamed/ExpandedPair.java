/*
 * Immutable holder of one pair read from an RSS Expanded row: its left and right data characters,
 * its finder pattern and whether it was read mirrored.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

final class ExpandedPair {

	private boolean mirrored;
	private DataCharacter leftChar;
	private DataCharacter rightChar;
	private FinderPattern finderPattern;

	/**
	 * Private, so code outside this class builds pairs only with all four values.
	 */
	private ExpandedPair() {}

	/**
	 * rightChar may be null, which isSingleChar reports. The other arguments are stored as given.
	 */
	ExpandedPair(DataCharacter leftChar, DataCharacter rightChar, FinderPattern finderPattern, boolean mirrored) {

		this.leftChar = leftChar;
		this.rightChar = rightChar;
		this.finderPattern = finderPattern;
		this.mirrored = mirrored;
	}

	final boolean isMirrored() {
		return mirrored;
	}

	final DataCharacter getLeftChar() {
		return leftChar;
	}

	final DataCharacter getRightChar() {
		return rightChar;
	}

	final FinderPattern getFinderPattern() {
		return finderPattern;
	}

    /**
     * @return true if there is no right character
     */
    public final boolean isSingleChar() {
        return this.rightChar == null;
    }
}
