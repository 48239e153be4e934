/*
 * Tracks a panel slide. The start sets ANIMATING, so PanelTouchListener ignores touches. The end
 * sets READY, hides the content when closing and calls finishAnimation, matching the zero-duration
 * path in PanelAnimateRunnable.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {
	final Panel      panel;

    PanelAnimationListener(Panel p)
    {
        this.panel = p;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.state = PanelState.READY;

        if (this.panel.closing) {
            this.panel.content.setVisibility(View.GONE);
        }
        this.panel.finishAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        this.panel.state = PanelState.ANIMATING;
    }
}
