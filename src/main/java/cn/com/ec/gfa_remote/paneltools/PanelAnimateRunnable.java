/*
 * Starts a panel's open or close slide and is posted by the click and touch listeners. It picks
 * the direction and computes start and end offsets along the panel's orientation, starting from
 * the current drag or fling offset. It then derives a duration, clears the stored offsets, and
 * either finishes at once or starts a TranslateAnimation whose listener completes the move.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class PanelAnimateRunnable implements Runnable {
    final Panel      panel;

    PanelAnimateRunnable(Panel p) {
        this.panel = p;
    }


    @Override
    public final void run() {
        if (this.panel.state == PanelState.FLYING) {
            // During a fling, the sign of the velocity decides the direction, inverted for
            // positions 0 and 2: at position 1 a positive velocity closes the panel, and at
            // position 0 it opens it.
            this.panel.closing = (this.panel.position == 0 || this.panel.position == 2) ^ this.panel.velocity > 0.0F;
        }

        int duration = 0;
        int fx = 0;
        int fy = 0;
        int tx = 0;
        int ty = 0;

        if (this.panel.orientation == Panel.VERTICAL) { // 垂直方向上的动画。
            ty = this.panel.heightSize;

            if (!this.panel.closing) {// 将要处于打开状态
                if (this.panel.position == 0) {
                    ty = -ty;
                }
                // Opening runs from the hidden offset to 0, and closing runs from 0 to the hidden
                // offset; position 0 negates that offset.
                fy = ty;
                ty = 0;
            } else {// 将要处于关闭状态
                if (this.panel.position == 0) {
                    ty = -ty;
                }
                fy = 0;
            }
            if (this.panel.state == PanelState.TRACKING) {// 拖动过程中的动画处理。

                // For example, with heightSize 200 at position 1 while opening, fy = 200 and ty =
                // 0. A drag released at offsetY 150 is nearer 200, so closing flips and the panel
                // slides from 150 back to 200.
                if (Math.abs(this.panel.offsetY - fy) < Math.abs(this.panel.offsetY - ty)) {
                    this.panel.closing = !this.panel.closing;
                    ty = fy;
                }
                fy = (int) this.panel.offsetY;
            } else if (this.panel.state == PanelState.FLYING) { // 快速滑动
                fy = (int) this.panel.offsetY;
            }

            // 如设置了线性的动画。

            if ((this.panel.state == PanelState.FLYING) && (this.panel.linearFling)) {
                // A linear fling takes distance divided by velocity, times 1000, with a floor of
                // 20, so a fast fling still animates.
                duration = Math.max((int) (Math.abs((ty - fy) / this.panel.velocity) * 1000.0F), 20);
            } else { // 不是线性动画或点击事件启动的动画。
                // Otherwise the configured duration is scaled by the share of travel left, e.g.
                // 750 × 50 / 200 = 187 with integer division.
                duration = this.panel.duration * Math.abs(ty - fy) / this.panel.heightSize;
            }// 获得面板处于打开或关闭状态的动画效果耗时。
        } else { // 水平方向差不多了。

            // Mirrors the vertical branch, using widthSize and offsetX, with position 2 as the
            // negated side.
            tx = this.panel.widthSize;
            if (!this.panel.closing) {// 将要打开
                if (this.panel.position == 2) {
                    tx = -tx;
                }
                fx = tx;
                tx = 0;
            } else {// 将要关闭
                if (this.panel.position == 2) {
                    tx = -tx;
                }
                fx = 0;
            }
            if (this.panel.state == PanelState.TRACKING) {// 拖动过程中的动画处理。

                if (Math.abs(this.panel.offsetX - fx) < Math.abs(this.panel.offsetX - tx)) {
                    this.panel.closing = !this.panel.closing;
                    tx = fx;
                }
                fx = (int) this.panel.offsetX;
            } else if (this.panel.state == PanelState.FLYING) {
                fx = (int) this.panel.offsetX;
            }
            if ((this.panel.state == PanelState.FLYING) && (this.panel.linearFling)) {
                duration = Math.max((int) (Math.abs((tx - fx) / this.panel.velocity) * 1000.0F), 20);
            } else {
                duration = this.panel.duration * Math.abs(tx - fx) / this.panel.widthSize;
            }
        }
        panel.offsetY = 0.0F;
        panel.offsetX = 0.0F;

        // A zero duration, such as a drag released exactly at its target, skips the animation and
        // does the same end steps as PanelAnimationListener.onAnimationEnd.
        if (duration == 0) {
            panel.state = PanelState.READY;

            if (this.panel.closing) {
                this.panel.content.setVisibility(View.GONE);
            }
            this.panel.finishAnimation();
        } else {
            TranslateAnimation anim = new TranslateAnimation(fx, tx, fy, ty);

            anim.setDuration(duration);

            anim.setAnimationListener(this.panel.animationListener);

            // A linear fling always gets a linear interpolator; other slides use the panel's
            // interpolator when it is set, and the animation's default otherwise.
            if ((this.panel.state == PanelState.FLYING) && (this.panel.linearFling)) {
                anim.setInterpolator(new LinearInterpolator());
            } else if (this.panel.interpolator != null) {
                anim.setInterpolator(this.panel.interpolator);
            }
            this.panel.startAnimation(anim);
        }
    }
}
