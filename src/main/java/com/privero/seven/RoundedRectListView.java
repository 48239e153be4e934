/*
 * A ListView drawn as a rounded white card with a gray border. The constructor sets the background
 * and the pressed/normal row selector. onSizeChanged rebuilds a rounded-rect path for the current
 * size, and dispatchDraw clips every child to that path, so rows can't paint over the corners.
 */
package com.privero.seven;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class RoundedRectListView extends ListView{
	private Path clipPath;

	public RoundedRectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable g =new GradientDrawable();
		g.setCornerRadius(10);
		g.setColor(0xFFFFFFFF);
		g.setStroke(1, 0xFFCCCCCC);
		
		this.setBackgroundDrawable(g);
		// A transparent cache hint stops scrolling from filling the rows with a solid color over
		// the rounded background.
		this.setCacheColorHint(0x00000000);
		this.setVerticalFadingEdgeEnabled(false);
		
		StateListDrawable listDrawable = new StateListDrawable();
		// Pressed rows get a light blue fill. Rows in any other state get gray.
		listDrawable.addState(PRESSED_ENABLED_STATE_SET, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFCDEDFF, 0xFFCDEDFF}));
		listDrawable.addState(EMPTY_STATE_SET, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFCCCCCC, 0xFFCCCCCC}));
		
		this.setSelector(listDrawable);
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the clip limited to the children, so nothing drawn after this is
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath =new Path();
		RectF rectf = new RectF(0, 0, w, h);
		// Radius 10 matches the background's corner radius, so the clip follows the drawn border.
		clipPath.addRoundRect(rectf, 10, 10, Path.Direction.CW);
	}
}
