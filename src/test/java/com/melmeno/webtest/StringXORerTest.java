/*
 * Checks that encoding with a repeating key gives a fixed text and that decoding with the same key
 * restores the input.
 */
package com.melmeno.webtest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringXORerTest
{
    @Test
    public void encodeXorsWithRepeatingKeyAndDecodeReverses()
    {
        String encoded = StringXORer.encode("render&12&", "key");
        assertEquals("GQAXDwALTVRLTQ==", encoded);
        assertEquals("render&12&", StringXORer.decode(encoded, "key"));
    }
}
