package com.melmeno.webtest;

class RenderStringParser {
    private int mPos = 0;
    private String mData;
    private int mEnd = 0;

    public RenderStringParser() {
	super();
	init("");
    }

    public RenderStringParser(String data) {
	super();
	init(data);
    }

    public RenderStringParser(String data, int pos) {
	super();
	init(data, pos);
    }

    /**
     * Initialize the parser with data.
     * 
     * @param data
     */
    public void init(String data) {
	init(data, 0);
    }

    /**
     * Initialize the parser with data and start index
     * 
     * @param data
     * @param pos
     */
    public void init(String data, int pos) {
	if (pos < 0)
	    pos = 0;
	mPos = pos;

	if (data == null) {
	    mEnd = 0;
	    mData = "";
	    return;
	}
	// mEnd is the last index, so hasValues() is false once the last character is reached.
	mEnd = data.length() - 1;
	mData = data;
    }

    /**
     * Determine if the string has more values to be parsed. It does not imply
     * that if true, anything will be parsed correctly.
     * 
     * @return boolean indicating that there is more data available.
     */
    public boolean hasValues() {
	return mPos < mEnd;
    }

    /**
     * Parse and return the next value of &amp; delimited data. Return 0 if
     * anything goes wrong.
     * 
     * @return int value of the next &amp; section
     */
    public int scanInt() {
	boolean neg = false;
	int r = 0;
	try {
	    if (mData.charAt(mPos) == '-') {
		neg = true;
		mPos++;
	    } else if (mData.charAt(mPos) == '+') {
		mPos++;
	    }
	    if (!isDigit(mData.charAt(mPos)))
		return 0;
	    while (mPos < mData.length() && isDigit(mData.charAt(mPos))) {
		r *= 10;
		// '0' to '9' are 0x30 to 0x39, so the low four bits give the digit.
		r += (mData.charAt(mPos) & 0x0f);
		mPos++;
	    }
	    // Steps over the delimiter that follows the number, or past the end of the data.
	    mPos++;
	    return neg ? -r : r;
	} catch (IndexOutOfBoundsException e) {
	}
	return 0;
    }

    /**
     * Parse and return the next value of &amp; delimited data. Return 0 if
     * anything goes wrong.
     * 
     * @return float value of the next &amp; section
     */
    public float scanFloat() {
	boolean neg = false;
	float r = 0;
	try {
	    if (mData.charAt(mPos) == '-') {
		neg = true;
		mPos++;
	    } else if (mData.charAt(mPos) == '+') {
		mPos++;
	    }
	    // A leading '.', as in ".5", is accepted.
	    if (!(isDigit(mData.charAt(mPos)) || (mData.charAt(mPos) == '.')))
		return 0.0f;
	    while (mPos < mData.length() && isDigit(mData.charAt(mPos))) {
		r *= 10;
		r += (mData.charAt(mPos) & 0x0f);
		mPos++;
	    }
	    if (mPos < mData.length() && mData.charAt(mPos) == '.') {
		mPos++;
		float frac = 1.0f;
		while (mPos < mData.length() && isDigit(mData.charAt(mPos))) {
		    frac = frac * 10;
		    // Each fractional digit is worth ten times less, so "2.25" gives 2 + 0.2 + 0.05.
		    r += (mData.charAt(mPos) & 0x0f) / frac;
		    mPos++;
		}
	    }
	    mPos++;
	    return neg ? -r : r;
	} catch (IndexOutOfBoundsException e) {
	}
	return 0.0f;
    }

    /**
     * Skips the rest of the current &amp; section, unless the position is
     * already at the start of a section.
     */
    public void skip() {
	// A preceding '&' means a scan already consumed the delimiter.
	if (mPos > 0 && mPos < mEnd && mData.charAt(mPos - 1) == '&')
	    return;
	while (mPos < mEnd && mData.charAt(mPos) != '&')
	    mPos++;
	mPos++;
    }

    private static boolean isDigit(char c) {
	return c >= '0' && c <= '9';
    }
}
