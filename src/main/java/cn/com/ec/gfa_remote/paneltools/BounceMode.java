/*
 * Selects BounceInterpolator's curve: mirrored, plain, or both halves joined.
 */
package cn.com.ec.gfa_remote.paneltools;

public enum BounceMode {
	IN,
	OUT,
	INOUT
}
