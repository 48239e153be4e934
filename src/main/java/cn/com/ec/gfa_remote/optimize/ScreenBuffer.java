/*
 * Holds the remote screen as a single Bitmap and copies incoming pixel rectangles into it with
 * clipping, so callers may pass rectangles that overhang any edge.
 */
package cn.com.ec.gfa_remote.optimize;

import android.graphics.Bitmap;

import cn.com.ec.gfa_remote.util.AppConfig;

/**
 * The local copy of the remote screen, in AppConfig.pixelFormat.
 */
public final class ScreenBuffer {

	private final Bitmap bitmap;

	public ScreenBuffer(int width, int height) {
		// Each size is raised to at least 1 because createBitmap rejects zero or negative sizes.
		bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), AppConfig.pixelFormat);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Copies the cx x cy area at (x, y) from ARGB pixels laid out with the given stride, clipped
	 * to the buffer; returns false when nothing of it lies inside.
	 */
	public boolean setPixels(int x, int y, int cx, int cy, int[] pixels, int stride) {
		int left = Math.max(x, 0);
		int top = Math.max(y, 0);
		int right = Math.min(x + cx, bitmap.getWidth());
		int bottom = Math.min(y + cy, bitmap.getHeight());
		if (right <= left || bottom <= top) {
			return false;
		}
		// The source offset skips the clipped rows and columns: for x = -3, y = 2 and stride 100
		// it is (2 - 2) * 100 + (0 - -3) = 3.
		bitmap.setPixels(pixels, (top - y) * stride + (left - x), stride, left, top, right - left, bottom - top);
		return true;
	}
}
