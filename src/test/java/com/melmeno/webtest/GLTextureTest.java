/*
 * Checks how GLTexture loads a whole image and how it cuts a trimmed sprite out of a sheet using
 * the atlas.json "frames" array. It also checks the UV and screen rectangles the class computes,
 * and what it does with missing files, names not in the atlas and junk entries. Each test loads a
 * fresh sheet, so every upload gets its own GL id.
 */
package com.melmeno.webtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLTextureTest {

	private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

	private GLTexture sheet() {
		GLTexture sheet = new GLTexture();
		sheet.loadTexture("sheet.png", assets);
		return sheet;
	}

	private JSONArray frames() throws Exception {
		return new JSONObject(new String(assets.open("atlas.json").readAllBytes())).getJSONArray("frames");
	}

	@Test
	public void loadTextureTakesImageSizeAndUploads() {
		GLTexture sheet = sheet();
		assertEquals(64, sheet.width, 0);
		assertEquals(32, sheet.height, 0);
		assertEquals(64, sheet.sourceWidth, 0);
		assertEquals(32, sheet.sourceHeight, 0);
		assertEquals(new RectF(0, 0, 1, 1), sheet.uv);
		assertNotEquals(-1, sheet.id);
		// A second load of the same file still gets a new id.
		assertNotEquals(sheet.id, sheet().id);
	}

	@Test
	public void loadAtlasTextureReadsTrimmedEntry() throws Exception {
		GLTexture sheet = sheet();
		GLTexture coin = new GLTexture();
		coin.loadAtlasTexture("img/coin.png", assets, frames(), sheet);

		assertTrue(coin.atlas);
		assertEquals(sheet.id, coin.id);
		// These RectFs hold x, y, width and height, not edges.
		assertEquals(new RectF(16, 8, 8, 12), coin.frame);
		assertEquals(new RectF(3, 1, 8, 12), coin.spriteSource);
		assertEquals(12, coin.sourceWidth, 0);
		assertEquals(16, coin.sourceHeight, 0);
		// Frame centre 20,14 against source centre 19,15.
		assertEquals(1, coin.pivotX, 0);
		assertEquals(-1, coin.pivotY, 0);
		// The edges are the frame's x and x+width divided by 64, and its y and y+height divided by
		// 32.
		assertEquals(new RectF(16 / 64f, 8 / 32f, 24 / 64f, 20 / 32f), coin.uv);
		// The untrimmed sprite starts at 16-3=13 and 8-1=7 and spans the 12x16 source size.
		assertEquals(new RectF(13 / 64f, 7 / 32f, 25 / 64f, 23 / 32f), coin.fullUV);
		assertEquals(8, coin.width, 0);
		assertEquals(12, coin.height, 0);
	}

	@Test
	public void setAtlasUVMapsIntoFullUVOnlyForAtlasSprites() throws Exception {
		GLTexture sheet = sheet();
		GLTexture coin = new GLTexture();
		coin.loadAtlasTexture("img/coin.png", assets, frames(), sheet);
		RectF rect = new RectF();

		coin.setAtlasUV(0, 0.5f, 1, 1, rect);
		// A v range of 0.5 to 1 lands halfway down fullUV's 16 texel height, and u spans the whole
		// fullUV width.
		assertEquals(new RectF(13 / 64f, 7 / 32f + 0.5f * 16 / 32f, 25 / 64f, 23 / 32f), rect);

		sheet.setAtlasUV(0.1f, 0.2f, 0.3f, 0.4f, rect);
		// A texture that is not from the atlas passes its UVs through unchanged.
		assertEquals(new RectF(0.1f, 0.2f, 0.3f, 0.4f), rect);
	}

	@Test
	public void setAtlasPositionCentresFlipsAndScales() {
		RectF pos = new RectF();
		new GLTexture().setAtlasPosition(10, 20, 8, 12, 1, -1, pos, 100, 2);
		// The expected values match (10+8/2+1)*2=30 and (20+12/2-1)*2=50, followed by width 8*2
		// and a negated height 12*-2.
		assertEquals(new RectF(30, 50, 16, -24), pos);
	}

	@Test
	public void errorPaths() throws Exception {
		GLTexture missing = new GLTexture();
		missing.loadTexture("none.png", assets);
		assertEquals(-1, missing.id);

		GLTexture sheet = sheet();
		GLTexture own = new GLTexture();
		// The sheet file is not an atlas entry, so the texture falls back to uploading the file
		// itself.
		own.loadAtlasTexture("sheet.png", assets, frames(), sheet);
		assertFalse(own.atlas);
		assertEquals(64, own.width, 0);
		assertNotEquals(sheet.id, own.id);

		// The non-object entry must be skipped so that the coin entry behind it is still found.
		JSONArray broken = new JSONArray().put("junk").put(frames().get(1));
		GLTexture coin = new GLTexture();
		coin.loadAtlasTexture("img/coin.png", assets, broken, sheet);
		assertTrue(coin.atlas);
		assertEquals(1, coin.pivotX, 0);
	}
}
