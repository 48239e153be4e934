/*
 * Passes touches on a panel to its gesture detector and ignores them while the panel is ANIMATING.
 * When the content is hidden, it shifts the drag by one panel size. An up event that the detector
 * did not consume posts animateRunnable.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	final Panel panel; // 持有面板引用
	
	// 触摸事件的水平和垂直偏移量
	int deltaX; 
	int deltaY;

	boolean dragging;

	PanelTouchListener(Panel p) {
		this.panel = p;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (this.panel.state == PanelState.ANIMATING) {
			// 正在滑动时，返回一个不处理事件的状态。
			return false;
		}

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			// 根据参数是否要调整当前panel的显示优先级。
			if (this.panel.raiseOnTouch) {
				this.panel.bringToFront();
			}

			this.deltaX = 0;
			this.deltaY = 0;

			if (this.panel.content.getVisibility() == View.GONE) {
				if (this.panel.orientation == Panel.VERTICAL) {
					// Stores only a direction, -1 for position 0 or 2, which is scaled by panel
					// size on the next event.
					deltaY = this.panel.position != 0 ? 1 : -1;
				} else {
					deltaX = this.panel.position != 2 ? 1 : -1;
				}
			}

			this.dragging = true;
		} else {
			// For example, for a hidden vertical panel at position 1 with heightSize 200, the
			// tracker moves by (0, 200), then each later event is shifted by -200 until the next
			// down.
			if (dragging) { // 按下后的第一个后续事件
				this.deltaX *= this.panel.widthSize;
				this.deltaY *= this.panel.heightSize;
				this.panel.dragTracker.moveBy(this.deltaX, this.deltaY);

				this.dragging = false;

				deltaX = -deltaX;
				deltaY = -deltaY;
			}
			event.offsetLocation(deltaX, deltaY);
		}

		// 交给手势判断器处理事件。
		boolean retval = this.panel.gestureDetector.onTouchEvent(event);

		// 手势判断器未处理事件并且这个点是弹起事件。
		// 启动panel的滑动。
		if (!retval && action == MotionEvent.ACTION_UP) {
			this.panel.post(this.panel.animateRunnable);
		}

		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
