/*
 * Checks that RenderStringParser reads "&"-terminated sections as signed ints or floats, and that
 * skip drops only the unread rest of a section. A section that is not a number reads as 0.
 */
package com.melmeno.webtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RenderStringParserTest {

    @Test
    public void scansSignedIntsAndFloats() {
	RenderStringParser p = new RenderStringParser("12&-3&+4&2.25&-.5&");
	assertEquals(12, p.scanInt());
	assertEquals(-3, p.scanInt());
	assertEquals(4, p.scanInt());
	assertEquals(2.25f, p.scanFloat(), 0);
	// This stays true while the last section is unread.
	assertTrue(p.hasValues());
	assertEquals(-0.5f, p.scanFloat(), 0);
	assertFalse(p.hasValues());
    }

    @Test
    public void skipMovesOnlyPastAPartlyReadSection() {
	RenderStringParser p = new RenderStringParser("12px&7&8&");
	assertEquals(12, p.scanInt());
	// This skips the unread "px&". After the whole "7&" has been read, the next skip leaves "8" in
	// place.
	p.skip();
	assertEquals(7, p.scanInt());
	p.skip();
	assertEquals(8, p.scanInt());
    }

    @Test
    public void nonNumberReadsZero() {
	RenderStringParser p = new RenderStringParser("x&5&y&");
	// Reading "x" gives 0 without consuming it, so skip is needed to get past it.
	assertEquals(0, p.scanInt());
	p.skip();
	assertEquals(5, p.scanInt());
	assertEquals(0, p.scanFloat(), 0);
    }
}
