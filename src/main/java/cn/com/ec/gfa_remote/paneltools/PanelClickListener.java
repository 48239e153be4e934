/*
 * On a click, raises the panel when raiseOnTouch is set and, if needsAnimation() is true, posts
 * animateRunnable to the panel's queue.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
	final Panel panel;

	PanelClickListener(Panel p) {
		this.panel = p;
	}

	@Override
	public final void onClick(View v) {
		// 如果设置了面板在触发时能引起显示层级的变化。在这里调用方法。
		if (this.panel.raiseOnTouch) {
			this.panel.bringToFront();
		}
		// 判断如果需要动画时，启动动画。
		if (this.panel.needsAnimation()) {
			this.panel.post(this.panel.animateRunnable);
		}
	}
}
