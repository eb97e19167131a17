/*
 * Holds one GL texture's handle and size. It either uploads its own asset image, or takes the
 * handle of an already uploaded sprite sheet and reads one atlas JSON entry. loadAtlasTexture
 * falls back to loadTexture when no entry matches, and loadTexture decodes the bitmap and calls
 * uploadTexture. Atlas entries also fill frame, spriteSource, fullUV and the pivot, which
 * setAtlasUV and setAtlasPosition use to map coordinates onto the sheet and the page.
 */
package com.melmeno.webtest;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLTexture {

	public float width = 0;
	public float height = 0;

	/**
	 * Stays -1 until a texture name is generated or a sheet's id is copied; an asset that fails to
	 * open leaves it unchanged.
	 */
	public int id = -1;

	public boolean atlas = false;
	
	/* Sprite atlas info */
	public RectF frame = new RectF();
	public RectF spriteSource = new RectF();
	public float sourceWidth = 0;
	public float sourceHeight = 0;
	public RectF uv = new RectF();
	public RectF fullUV = new RectF();
	public float pivotX = 0;
	public float pivotY = 0;

	
	public GLTexture() {

	}
	
	/**
	 * Looks for the atlas entry whose "filename" begins right after the first '/' in filename,
	 * e.g. "img/hero.png" matches entry "hero.png". If no entry matches, the image is loaded as
	 * its own texture instead. The sheet's width and height must already be set, because they
	 * divide the UVs.
	 */
	public void loadAtlasTexture(String filename, AssetManager assets, JSONArray atlas, GLTexture sheet) {
		for(int i = 0; i < atlas.length(); i++) {
			try {
				
				JSONObject obj = atlas.getJSONObject(i);
				// With no '/' in filename the slash index is -1, so an entry matches only when its
				// name starts the filename.
				int res = filename.indexOf(obj.getString("filename")) - filename.indexOf("/") - 1;
				
				if (res == 0) {

					this.atlas = true;
					
					id = sheet.id;

					JSONObject frameObj = obj.getJSONObject("frame");

					// set() receives x, y, w, h here, so frame.right and frame.bottom hold the
					// width and height, not edges; the center and UV math below relies on that.
					frame.set(frameObj.getInt("x"), frameObj.getInt("y"), frameObj.getInt("w"), frameObj.getInt("h"));

					
					JSONObject spriteSourceObj = obj.getJSONObject("spriteSourceSize");
					spriteSource.set(spriteSourceObj.getInt("x"), spriteSourceObj.getInt("y"), spriteSourceObj.getInt("w"), spriteSourceObj.getInt("h"));

					JSONObject sourceSizeObj = obj.getJSONObject("sourceSize");
					sourceWidth = sourceSizeObj.getInt("w");
					sourceHeight = sourceSizeObj.getInt("h");

					float frameCenterX = frame.left + (frame.right * 0.5f);
					float frameCenterY = frame.top + (frame.bottom * 0.5f);
					
					float actualCenterX = frame.left - spriteSource.left + (sourceWidth * 0.5f);
					float actualCenterY = frame.top - spriteSource.top + (sourceHeight * 0.5f);
					
					// Offset of the trimmed frame's center from the untrimmed image's center,
					// which works out to w/2 + spriteX - sourceW/2, e.g. 60/2 + 10 - 100/2 = -10.
					pivotX = frameCenterX - actualCenterX;
					pivotY = frameCenterY - actualCenterY;
					
					uv.set(frame.left / sheet.width,
							frame.top / sheet.height,
							(frame.left + frame.right) / sheet.width,
							(frame.top + frame.bottom) / sheet.height
							);

					// Covers the whole untrimmed image on the sheet, so it can reach past the
					// frame where transparent border pixels were trimmed away.
					fullUV.set((frame.left  - spriteSource.left) / sheet.width,
							(frame.top - spriteSource.top) / sheet.height,
							(frame.left  - spriteSource.left + sourceWidth) / sheet.width, 
							(frame.top - spriteSource.top + sourceHeight) / sheet.height
							);
					
					
					// Trimmed size, taken from the w and h of spriteSourceSize.
					width = spriteSource.right;
					height = spriteSource.bottom;
					
					return;
				}

			} catch (JSONException e) {
				Log.w("bla", "Failed to get a JSON Object from atlas.");
				e.printStackTrace();
			}
		}
		
		loadTexture(filename, assets);
	}
	
	/**
	 * Maps l, t, r, b, given as 0..1 fractions of the untrimmed image, into sheet UVs, e.g. fullUV
	 * left 0.25, right 0.75 and l 0.5 give 0.5; plain textures pass them through unchanged.
	 */
	public void setAtlasUV(float l, float t, float r, float b, RectF rect) {
		if(atlas) {
			rect.left = fullUV.left + (l * (fullUV.right - fullUV.left));
			rect.right = fullUV.left + (r * (fullUV.right - fullUV.left));
			rect.top = fullUV.top + (t * (fullUV.bottom - fullUV.top));
			rect.bottom = fullUV.top + (b * (fullUV.bottom - fullUV.top));
		} else {
			rect.set(l, t, r, b);
		}
	}

	public void setAtlasPosition(float x, float y, float w, float h, float pivotX, float pivotY, RectF pos, float pageHeight, float scale) {

		// pos gets a center x, a center y flipped against pageHeight, a width and a negative
		// height, all scaled; e.g. x 10, w 20, pivotX 0 and scale 2 give a center x of 40.
		pos.set((pivotX + x + (w * 0.5f)) * scale, (pageHeight - (pivotY + y + (0.5f * h)) * scale), w * scale, -h * scale);

	}

	

	public void loadTexture(String filename, AssetManager assets) {
		InputStream buf;

		try {
			buf = assets.open(filename);	
			Bitmap bitmap = BitmapFactory.decodeStream(buf);
			buf.close();

			width = bitmap.getWidth();
			height = bitmap.getHeight();
			sourceWidth = width;
			sourceHeight = height;
			uv.set(0, 0, 1, 1);

			uploadTexture(bitmap);
		} catch (IOException e) {
			// Failure only logs, so width, height, uv and id keep their earlier values.
			Log.d("bla", "Image not found: " + filename);
		}
	}

	public void uploadTexture(Bitmap bitmap) {
		
		id = newTextureID();
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Binding on unit 0 makes the parameter and image calls below act on this new texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); // Minifying function
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); // Magnifying function
		// Clamping stops samples at the border from wrapping around to the opposite side of the
		// image.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); // X wrapping
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); // Y wrapping

		// Load the bitmap into the bound texture.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	private int newTextureID() {

		int[] textureHandle = new int[1];

		GLES20.glGenTextures(1, textureHandle, 0);
		
		return textureHandle[0];
	}
}
