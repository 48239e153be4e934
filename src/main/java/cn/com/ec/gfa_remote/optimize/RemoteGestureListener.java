/*
 * Turns double-tap and long-press gestures on a QSurfaceView into remote-control actions, using
 * shared state on the view's activity and static AppConfig flags. A double tap raises
 * AppConfig.doubleTapping, and the up event that ends it sends one mouse input at the last host
 * touch point and then clears the flag. A long press sets AppConfig.longPressed, centres the
 * loading view on the press point and vibrates briefly.
 */
package cn.com.ec.gfa_remote.optimize;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import cn.com.ec.gfa_remote.RemoteActivity;
import cn.com.ec.gfa_remote.util.AppConfig;

/**
 * 操控手势事件监听器
 */
/* package */final class RemoteGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * 持有操控视图引用
	 */
	final QSurfaceView surface;

	RemoteGestureListener(QSurfaceView p) {
		this.surface = p;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		Log.d("DEBUG", "onDoubleTap");
		// Returning true marks the tap as consumed; the flag stays set until the up event in
		// onDoubleTapEvent clears it.
		AppConfig.doubleTapping = true;
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// Up
			Log.d("DEBUG", "onDoubleTapEventUp");
			Log.v("onDoubleTapEvent:",
					"AppSetup.xScreenOfPhone="
							+ surface.activity.touchDownX
							+ " AppSetup.yScreenOfPhone="
							+ surface.activity.touchDownY);
			Log.v("onDoubleTapEvent ：",
					"TouchOfHost:"
							+ surface.activity.lastTouchX
							+ ","
							+ surface.activity.lastTouchY);

			// 非鼠标模式下发送鼠标输入事件（类型 0x8001，标志 0x1000）
			if (surface.listener != null
					&& surface.activity.mouseEnabled == false) {
				// Sends the host-side lastTouch coordinates, truncated to int, rather than the
				// phone-side touchDown values logged above.
				surface.listener.sendInput(QSurfaceView.nextId(),
						0x8001,
						0x1000,
						(int) surface.activity.lastTouchX,
						(int) surface.activity.lastTouchY);
			}
			AppConfig.doubleTapping = false;
		} else if (e.getAction() == MotionEvent.ACTION_DOWN) { // Down
			Log.d("DEBUG", "onDoubleTapEventDown");
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		Log.v("QSurfaceView", "onLongPress");
		AppConfig.longPressed = true;

		int clickX;
		int clickY;
		if (surface.activity.mouseEnabled == true) {
			// 鼠标模式，光标的当前坐标
			clickX = (int) surface.activity.cursorX;
			clickY = (int) surface.activity.cursorY;
		} else {
			// 非鼠标模式，长按事件触发的触屏坐标点
			clickX = (int) e.getX();
			clickY = (int) e.getY();
		}

		surface.activity.uiHandler
				.sendEmptyMessage(10010);
		surface.activity.loadingView
				.setVisibility(View.VISIBLE);
		// The cast requires loadingView's parent to be an AbsoluteLayout; the stored params supply
		// the width and height reused below.
		surface.activity.cursorLayoutParams = (AbsoluteLayout.LayoutParams) surface.activity.loadingView
				.getLayoutParams();
		// Subtracts half the view size so the loading view is centred on the point, e.g. a 40×40
		// view pressed at (100, 200) is placed at (80, 180); a view not yet laid out has width 0
		// and its corner lands on the point.
		int cursorViewX = clickX
				- surface.activity.loadingView.getWidth() / 2;
		int cursorViewY = clickY
				- surface.activity.loadingView.getHeight() / 2;
		surface.activity.loadingView
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						surface.activity.cursorLayoutParams.width,
						surface.activity.cursorLayoutParams.height,
						cursorViewX, cursorViewY));
		surface.activity.loadingAnimation.setVisible(true,
				true);
		surface.vibrator.vibrate(50L);
	}
}
