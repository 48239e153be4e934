/*
 * Draws a bridge's emulator buffer on a black canvas and sends input back to the bridge. The
 * constructor measures the monospace font and stores the cell size in the bridge. Size and attach
 * events call parentChanged, onDraw reads the buffer under its lock, and both keys and committed
 * soft-keyboard text reach the bridge's key handler.
 */
package com.privero.seven;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;

import com.privero.ssh.bean.SelectionArea;
import com.privero.ssh.service.TerminalBridge;

import terminal.emulator.core.TerminalEmulator;

/**
 * Shows one terminal of the console: the lines of its buffer in a monospace font, the cursor,
 * and in copy mode the selection. Keys and soft-keyboard text go to the bridge's key handler.
 */
public class TerminalView extends View {

	public final TerminalBridge bridge;
	private final Paint paint = new Paint();
	/**
	 * Distance from a row's top to its text baseline, which is the negated font ascent, since
	 * drawText places text at the baseline.
	 */
	private final int ascent;

	public TerminalView(Context context, TerminalBridge bridge) {
		super(context);
		this.bridge = bridge;
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		ascent = -metrics.ascent;
		// Cell width is the width of X rounded up, with a minimum of 1; a 7.2 px glyph gives 8 px
		// cells.
		bridge.charWidth = Math.max(1, (int) Math.ceil(paint.measureText("X")));
		bridge.charHeight = Math.max(1, metrics.descent - metrics.ascent);
		// The view is focusable in touch mode so it can take key events and the soft keyboard.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setOnKeyListener(bridge.getKeyHandler());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each new size is reported to the bridge, including the first layout.
		bridge.parentChanged(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		bridge.parentChanged(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		TerminalEmulator buffer = bridge.buffer;
		int w = bridge.charWidth, h = bridge.charHeight;
		// Reads happen while holding the buffer's monitor, so code that changes the buffer under
		// the same lock can't run in the middle of a draw.
		synchronized (buffer) {
			paint.setColor(Color.LTGRAY);
			// Row r's baseline is r*h + ascent: with h 20 and ascent 15, row 2 draws at y 55.
			for (int row = 0; row < buffer.rows; row++)
				canvas.drawText(buffer.getLine(buffer.windowBase + row), 0, row * h + ascent, paint);
			paint.setColor(Color.argb(128, 0, 255, 0));
			if (bridge.isSelectingForCopy()) {
				SelectionArea area = bridge.getSelectionArea();
				// Right and bottom are inclusive cells, hence the +1: left 2, right 4 and w 8 span
				// x 16 to 40, which is three cells.
				canvas.drawRect(area.getLeft() * w, area.getTop() * h, (area.getRight() + 1) * w, (area.getBottom() + 1) * h, paint);
			} else if (buffer.windowBase == buffer.getScreenBase()) {
				// The cursor column can reach columns, one past the last cell; with 80 columns, a
				// cursor at 80 is drawn in cell 79.
				int x = Math.min(buffer.getCursorColumn(), buffer.columns - 1);
				canvas.drawRect(x * w, buffer.getCursorRow() * h, (x + 1) * w, (buffer.getCursorRow() + 1) * h, paint);
			}
		}
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// TYPE_NULL asks the input method for plain key events and committed text rather than an
		// edited text field.
		outAttrs.inputType = InputType.TYPE_NULL;
		return new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				bridge.getKeyHandler().typeText(text);
				return true;
			}
		};
	}
}
