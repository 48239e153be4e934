/*
 * A LinearLayout whose content child slides out from one edge and back, driven by tap, drag and
 * fling listeners on the handle. onMeasure keeps the content's size in heightSize and widthSize
 * even while the content is GONE. During TRACKING or FLYING, dispatchDraw shifts every child by
 * offsetX and offsetY. A move starts in needsAnimation, which records closing and shows the
 * content. It ends in finishAnimation, which tells the PanelStateListener. animateRunnable, posted
 * by setOpen or by a fling, carries the move out.
 */
package cn.com.ec.gfa_remote.paneltools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.com.ec.gfa_remote.R;

/**
 * A sliding panel: a handle (child panelHandle) that stays on screen and a content view (child
 * panelContent) that slides out from the panel's edge when the handle is tapped, dragged or flung,
 * and slides back in the same way. It sits at the top edge and starts closed.
 */
public class Panel extends LinearLayout {

	/**
	 * needsAnimation refuses every new move unless this is READY.
	 */
	PanelState state = PanelState.READY;
	/**
	 * Set by needsAnimation when a move starts and read by finishAnimation to choose between
	 * onPanelClosed and onPanelOpened.
	 */
	boolean closing;
	boolean linearFling = true;
	boolean raiseOnTouch = true;
	/** The edge it slides from: 0 top, 1 bottom, 2 left, 3 right. */
	int position = 0;
	/**
	 * Decides which offset a drag changes: offsetY for VERTICAL, offsetX otherwise.
	 */
	int orientation = VERTICAL;
	/**
	 * The content's measured height and width, which are also the full travel of a drag in that
	 * direction.
	 */
	int heightSize;
	int widthSize;
	int duration = 600;
	float velocity;
	float offsetX;
	float offsetY;
	View content;
	Animation.AnimationListener animationListener = new PanelAnimationListener(this);
	Interpolator interpolator;
	Runnable animateRunnable = new PanelAnimateRunnable(this);
	PanelDragTracker dragTracker = new PanelDragTracker(this);
	GestureDetector gestureDetector;
	private PanelStateListener panelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(orientation);
		gestureDetector = new GestureDetector(context, dragTracker);
		gestureDetector.setIsLongpressEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(R.id.panelContent);
		View handle = findViewById(R.id.panelHandle);
		handle.setOnClickListener(new PanelClickListener(this));
		handle.setOnTouchListener(new PanelTouchListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A closed panel leaves its content out of the layout, but opening needs the content's size.
		if (content.getVisibility() == GONE) {
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		heightSize = content.getMeasuredHeight();
		widthSize = content.getMeasuredWidth();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// While a finger or a fling moves the panel it is drawn at the offset reached so far.
		if (state == PanelState.TRACKING || state == PanelState.FLYING) {
			canvas.translate(offsetX, offsetY);
		}
		super.dispatchDraw(canvas);
	}

	public void setOnPanelListener(PanelStateListener listener) {
		panelListener = listener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	/** Slides the content out or in unless it is already so or moving. */
	public void setOpen(boolean open) {
		// needsAnimation runs only when a change is wanted, because it makes the content visible
		// as a side effect.
		if (isOpen() != open && needsAnimation()) {
			post(animateRunnable);
		}
	}

	/**
	 * Prepares a move from rest: notes whether it closes and shows the content it will move;
	 * false while the panel is already moving.
	 */
	boolean needsAnimation() {
		if (state != PanelState.READY) {
			return false;
		}
		// Content that is visible at rest means this move closes it. A closed panel's content is
		// shown first so it can be drawn while it slides in.
		closing = content.getVisibility() == VISIBLE;
		if (!closing) {
			content.setVisibility(VISIBLE);
		}
		return true;
	}

	/** Ends a move: the panel rests where it went and the listener hears of it. */
	void finishAnimation() {
		// clearAnimation stops any view animation still applied before the listener hears of the
		// finished move.
		clearAnimation();
		invalidate();
		if (panelListener != null) {
			if (closing) {
				panelListener.onPanelClosed(this);
			} else {
				panelListener.onPanelOpened(this);
			}
		}
	}
}
