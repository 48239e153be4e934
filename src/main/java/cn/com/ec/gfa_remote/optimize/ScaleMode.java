/*
 * Lists the fit modes, each with a fixed number.
 */
package cn.com.ec.gfa_remote.optimize;

/**
 * How QSurfaceView fits content into the view; index is the mode's number, 1 to 4 being the
 * Matrix.ScaleToFit modes FILL, START, CENTER and END.
 */
public enum ScaleMode {
	MATRIX(0), FIT_XY(1), FIT_START(2), FIT_CENTER(3), FIT_END(4), CENTER(5), CENTER_CROP(6), CENTER_INSIDE(7);

	/**
	 * index matches the ordinal as declared, so reordering the constants would break that match.
	 */
	final int index;

	ScaleMode(int index) {
		this.index = index;
	}
}
