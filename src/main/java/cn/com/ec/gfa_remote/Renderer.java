/*
 * Carries the engine's pixel updates to the session screen. drawBitmap copies each rectangle into
 * the shared ScreenBuffer and queues its bounds in the activity's pendingTasks. repaint redraws
 * only when that queue holds something.
 */
package cn.com.ec.gfa_remote;

import android.graphics.Rect;

import cn.com.ec.gfa_remote.optimize.ScreenBuffer;

/**
 * Paints the screen updates of the session into the activity's screen buffer and shows them.
 * The engine calls it from the network thread: drawBitmap for each rectangle, then repaint once
 * per received update.
 */
public final class Renderer {

	private final RemoteActivity activity;
	public ScreenBuffer buffer;

	public Renderer(RemoteActivity activity, ScreenBuffer buffer) {
		this.activity = activity;
		this.buffer = buffer;
	}

	/** Stores a cx x cy block of ARGB pixels (rows of the given stride) at (x, y). */
	public void drawBitmap(int x, int y, int cx, int cy, int[] pixels, int stride) {
		if (buffer.setPixels(x, y, cx, cy, pixels, stride)) {
			// Only a rectangle that landed at least partly inside the buffer is queued, so an
			// update lying wholly off screen causes no redraw.
			activity.pendingTasks.add(new Rect(x, y, x + cx, y + cy));
		}
	}

	/** Shows what was painted since the last call, if anything. */
	public void repaint() {
		if (!activity.pendingTasks.isEmpty()) {
			activity.redrawSurface();
		}
	}
}
