/*
 * The states a Panel's slide passes through. Panel.needsAnimation starts a new move only from
 * READY.
 */
package cn.com.ec.gfa_remote.paneltools;

/**
 * Where a Panel is in a move: at rest, following a drag, flung, or animating to an end.
 */
enum PanelState {
	READY, TRACKING, FLYING, ANIMATING
}
