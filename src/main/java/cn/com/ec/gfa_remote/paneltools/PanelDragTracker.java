/*
 * Receives the handle's gestures from Panel's GestureDetector. A scroll puts the panel in TRACKING
 * and sets its offset from the finger's travel, clamped to the content size. A fling puts it in
 * FLYING, stores the velocity and posts animateRunnable. onDown clears the origin that moveBy may
 * set before a drag.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Follows a drag or fling on the panel's handle and turns it into the panel's offset: 0 is open,
 * the content's full size (towards the panel's edge) is closed.
 */
final class PanelDragTracker extends GestureDetector.SimpleOnGestureListener {

	final Panel panel;
	private int originX;
	private int originY;

	PanelDragTracker(Panel p) {
		this.panel = p;
	}

	/** Where the drag starts: at the closed end when the content was hidden, else at 0. */
	void moveBy(int dx, int dy) {
		originX = dx;
		originY = dy;
	}

	/**
	 * Later scroll events of the same drag find TRACKING and skip the preparation.
	 */
	private void startMove() {
		if (panel.state == PanelState.READY) {
			panel.needsAnimation();
		}
	}

	/**
	 * With negative set (top or left edge) the value is kept between -size and 0, otherwise
	 * between 0 and size. For size 200, -250 becomes -200 and 30 becomes 0.
	 */
	private static float clamp(float value, int size, boolean negative) {
		return negative ? Math.max(-size, Math.min(0, value)) : Math.max(0, Math.min(size, value));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		originX = 0;
		originY = 0;
		return true;
	}

	/** A tap is left to the handle's click listener. */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Without the down event no travel can be measured, so the scroll is not consumed.
		if (e1 == null) {
			return false;
		}
		startMove();
		panel.state = PanelState.TRACKING;
		// PanelTouchListener shifts every event after the down by minus the origin, so the
		// finger's travel is the shifted distance plus the origin, and the drag starts at it.
		if (panel.orientation == Panel.VERTICAL) {
			panel.offsetY = clamp(e2.getY() - e1.getY() + 2 * originY, panel.heightSize, panel.position == 0);
		} else {
			panel.offsetX = clamp(e2.getX() - e1.getX() + 2 * originX, panel.widthSize, panel.position == 2);
		}
		panel.invalidate();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		startMove();
		panel.state = PanelState.FLYING;
		panel.velocity = panel.orientation == Panel.VERTICAL ? velocityY : velocityX;
		panel.post(panel.animateRunnable);
		return true;
	}
}
