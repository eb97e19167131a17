/*
 * Runs the whole texture, parsing and encoding flow once under Robolectric and prints each result
 * instead of asserting it. The coin is cut out of the already loaded sheet using the "frames"
 * array from atlas.json, so the sheet must be loaded first. One RectF is filled by setAtlasUV and
 * then overwritten by setAtlasPosition.
 */
package com.melmeno.webtest;

import android.content.res.AssetManager;
import android.graphics.RectF;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Run with: mvn -q test -Dtest=Example. Robolectric stands in for Android and its GL context. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

		GLTexture sheet = new GLTexture();
		sheet.loadTexture("sheet.png", assets);
		System.out.println("sheet: " + sheet.width + "x" + sheet.height + ", GL id " + sheet.id);

		JSONObject atlas = new JSONObject(new String(assets.open("atlas.json").readAllBytes()));
		GLTexture coin = new GLTexture();
		// The coin borrows the sheet's GL id instead of uploading its own image.
		coin.loadAtlasTexture("img/coin.png", assets, atlas.getJSONArray("frames"), sheet);
		System.out.println("coin: GL id " + coin.id + ", pivot " + coin.pivotX + "," + coin.pivotY
				+ ", uv " + coin.uv + ", fullUV " + coin.fullUV);

		RectF rect = new RectF();
		// The range 0 to 0.5 across is mapped inside the coin's fullUV, so it gives the left half
		// of the untrimmed sprite.
		coin.setAtlasUV(0, 0, 0.5f, 1, rect);
		System.out.println("left half of coin: " + rect);
		coin.setAtlasPosition(10, 20, coin.width, coin.height, coin.pivotX, coin.pivotY, rect, 480, 2);
		System.out.println("placed at: " + rect);

		// Every value ends with "&". The scan calls run left to right, so they print 7, -3 and
		// then 1.5.
		RenderStringParser parser = new RenderStringParser("7&-3&1.5&");
		System.out.println("parsed: " + parser.scanInt() + ", " + parser.scanInt() + ", " + parser.scanFloat());

		String encoded = StringXORer.encode("render&12&", "key");
		System.out.println("encoded: " + encoded + ", decoded: " + StringXORer.decode(encoded, "key"));
	}
}
