/*
 * Passes animation progress through a bounce curve built from parabolic segments. The mode selects
 * the falling curve, its mirror image, or both joined at the halfway point.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.view.animation.Interpolator;

public final class BounceInterpolator implements Interpolator {
	private BounceMode mode;

	public BounceInterpolator(BounceMode m) {
		this.mode = m;
	}

	// 从高往低弹跳
	private static float bounceOut(float t) {

		// The first segment rises from 0 to 1 at t = 1/2.75. Later segments dip to 0.75, 0.9375
		// and 0.984375 and return to 1. At t = 1 the result is 7.5625 × (0.125/2.75)² + 0.984375 =
		// 1.
		if (t < 1.0D / 2.75D) {
			t = 7.5625F * t * t;
		} else if (t < 2.0D / 2.75D) {
			t = (float) (t - 1.5D / 2.75D);
			t = 7.5625F * t * t + 0.75F;
		} else if (t < 2.5D / 2.75D) {
			t = (float) (t - 2.25D / 2.75D);
			t = 7.5625F * t * t + 0.9375F;
		} else {
			t = (float) (t - 2.625D / 2.75D);
			t = 7.5625F * t * t + 0.984375F;
		}

		return t;
	}

	// 从低向高弹跳
	private static float bounceIn(float t) {
		t = 1.0F - t;
		t = 1.0F - bounceOut(t);

		return t;
	}

	@Override
	public float getInterpolation(float t) {
		if (this.mode == BounceMode.IN) {
			return bounceIn(t);

		} else if (this.mode == BounceMode.OUT) {
			return bounceOut(t);

		} else if (this.mode == BounceMode.INOUT) {
			// At t = 0.5 both halves give 0.5, so the joined curve is continuous; a null mode
			// reaches the final branch and returns 0.
			return t < 0.5F ? bounceIn(2 * t) * 0.5F : bounceOut(2 * t - 1)
					* 0.5F + 0.5F;
		} else {
			return 0;
		}
	}

}
