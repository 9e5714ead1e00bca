/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Reads each image from the assets for its size, a missing one failing; its place on the atlas is not kept. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		return createTiledFromAsset(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY, 1, 1);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY,
			final int pTileColumns, final int pTileRows) {
		final String assetPath = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// AndEngine logs a missing asset and gives a zero-size region; this stub throws
			// instead.
			throw new IllegalArgumentException("Failed loading asset: " + assetPath, e);
		}
		return new TiledTextureRegion(options.outWidth, options.outHeight, pTileColumns, pTileRows);
	}
}
