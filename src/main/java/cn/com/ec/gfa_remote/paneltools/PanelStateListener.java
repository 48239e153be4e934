/*
 * Declares two callbacks, each given the Panel concerned: opened and closed.
 */
package cn.com.ec.gfa_remote.paneltools;

/**
 * 滑动监听器接口
 */
public interface PanelStateListener {
	void onPanelOpened(Panel panel);

	void onPanelClosed(Panel panel);
}
