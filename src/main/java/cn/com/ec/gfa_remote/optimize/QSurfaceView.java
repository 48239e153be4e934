/*
 * A SurfaceView for a remote session that turns key presses into an input connection, keeps a
 * transform matrix for its content, and shifts the view vertically when the on-screen keyboard
 * changes its layout or size. Much of its state lives on the hosting RemoteActivity. The
 * constructor registers the view as its own SurfaceHolder callback and builds the gesture detector
 * and key map. On layout and size changes while connected, onLayout and onSizeChanged work out a y
 * offset and post it onto the activity's transform. They push that transform through applyMatrix,
 * then copy the stored stack matrix back into the activity and its touch listener before
 * redrawing.
 */
package cn.com.ec.gfa_remote.optimize;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.com.ec.gfa_remote.R;
import cn.com.ec.gfa_remote.RemoteActivity;
import cn.com.ec.gfa_remote.channel.Rdp5Processor;
import cn.com.ec.gfa_remote.util.AppConfig;
import cn.com.ec.gfa_remote.util.AppUtils;

import java.util.HashMap;

public class QSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Counter behind nextId; it is static, so all instances of this view draw from one shared
	 * sequence.
	 */
	protected static int idCounter = 0;
	/**
	 * The mode to use when scaling an image to fit in the view.
	 */
	private static final Matrix.ScaleToFit scaleToFitModes[] = {
			Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START,
			Matrix.ScaleToFit.CENTER, Matrix.ScaleToFit.END };

	RemoteActivity activity;
	SurfaceHolder surfaceHolder;
	Vibrator vibrator;
	public GestureDetector gestureDetector;
	/**
	 * Raw map from Android key codes to the scancodes filled in by the constructor.
	 */
	public HashMap keyMap;
	public Rdp5Processor listener;
	/**
	 * Stack matrix returned by reference from getStackMatrix; drawMatrix may point at this same
	 * object, so setting drawMatrix also rewrites it.
	 */
	private Matrix matrix = new Matrix();
	private boolean hasContent = false;
	/**
	 * Real alpha (0-maxalpha).
	 */
	private int alpha = 255;

	/**
	 * Max Alpha.
	 */
	private int maxAlpha = 256;
	private boolean fitEnabled = false;
	private Drawable drawable = null;

	/**
	 * The dimensions of the drawable for correct Matrix application.
	 */
	private int contentWidth, contentHeight;
	/**
	 * Selects the branch in applyMatrix; for the generic branch its index must be 1 to 4 to pick
	 * an entry of scaleToFitModes.
	 */
	private ScaleMode scaleType;
	private int mode = 0;

	/**
	 * Transform to be applied to the original content when drawing.
	 */
	private Matrix drawMatrix = null;
	/**
	 * Store the source rectangle for mapping to the surface.
	 */
	private RectF srcRect = new RectF();
	/**
	 * Store the destination rectangle for mapping to the surface.
	 */
	private RectF dstRect = new RectF();
	/**
	 * Last height change (new height minus old) seen by onSizeChanged; negative when the view
	 * shrank.
	 */
	public int heightDelta;

	public QSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context must be a RemoteActivity, or this cast throws ClassCastException.
		this.activity = (RemoteActivity) context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The gesture listener is handed this view so its callbacks can reach back into it.
		RemoteGestureListener gestureListener = new RemoteGestureListener(this);
		gestureDetector = new GestureDetector(gestureListener);
		// Initialize key mapping
		keyMap = new HashMap();
		// Digit keys 1 to 9 map to scancodes 2 through 10, and 0 maps to 11, after
		// them. Keys are autoboxed Integers, so lookups must use Integer keys too.
		keyMap.put(KeyEvent.KEYCODE_0, 11);
		keyMap.put(KeyEvent.KEYCODE_1, 2);
		keyMap.put(KeyEvent.KEYCODE_2, 3);
		keyMap.put(KeyEvent.KEYCODE_3, 4);
		keyMap.put(KeyEvent.KEYCODE_4, 5);
		keyMap.put(KeyEvent.KEYCODE_5, 6);
		keyMap.put(KeyEvent.KEYCODE_6, 7);
		keyMap.put(KeyEvent.KEYCODE_7, 8);
		keyMap.put(KeyEvent.KEYCODE_8, 9);
		keyMap.put(KeyEvent.KEYCODE_9, 10);
		keyMap.put(KeyEvent.KEYCODE_ENTER, 28);
		keyMap.put(KeyEvent.KEYCODE_DEL, 14);
		// End initialization of key mapping
		requestFocus();
	}

	/**
	 * Increments first and wraps to 1 on reaching Integer.MAX_VALUE, so results run 1 to MAX_VALUE
	 * - 1; the first call returns 1.
	 */
	public static int nextId() {
		idCounter++;
		if (idCounter == Integer.MAX_VALUE) {
			idCounter = 1;
		}
		return idCounter;
	}

	/**
	 * Perform the transform on screen.
	 */
	public final void applyMatrix(Matrix matrix) {
		// Work is done only when the stored matrix must change. A null or identity argument resets
		// a non-identity stored matrix, and a non-identity argument replaces a different one.
		// Equal matrices, or identity on identity, do nothing and skip invalidate.
		boolean newMatrix = matrix != null && matrix.isIdentity() == false;
		boolean sameMatrix = this.matrix.equals(matrix);

		if ((newMatrix == false && this.matrix.isIdentity() == false) || (newMatrix && sameMatrix == false)) {
			// Stack Matrix:
			this.matrix.set(matrix);

			// Content Matrix:

			if (drawable != null && hasContent) {
				int dwidth = contentWidth;
				int dheight = contentHeight;

				int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
				int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
				// A negative content dimension counts as matching the view on that axis.
				boolean fits = (dwidth < 0 || vwidth == dwidth) && (dheight < 0 || vheight == dheight);

				if (dwidth <= 0 || dheight <= 0 || ScaleMode.FIT_XY == scaleType) {
					/*
					 * If the drawable has no intrinsic size, or we're told to
					 * scaletofit, then we just fill our entire view.
					 */
					drawable.setBounds(0, 0, vwidth, vheight);
					drawMatrix = null;
				} else {
					// We need to do the scaling ourself, so have the drawable
					// use its natural size.
					drawable.setBounds(0, 0, dwidth, dheight);
					if (ScaleMode.MATRIX == scaleType) {
						// Use the specified matrix as-is.
						if (this.matrix.isIdentity()) {
							drawMatrix = null;
						} else {
							drawMatrix = this.matrix;
						}
					} else if (fits) {
						// The bitmap fits exactly, no transform needed.
						drawMatrix = null;
					} else if (ScaleMode.CENTER == scaleType) {
						// Center bitmap in view, no scaling.
						drawMatrix = this.matrix;
						// The +0.5f then int cast rounds the centering offset, e.g. content 200 in
						// view 500 gives (300 * 0.5 + 0.5) = 150.
						drawMatrix.setTranslate((int) ((vwidth - dwidth) * 0.5f + 0.5f), (int) ((vheight - dheight) * 0.5f + 0.5f));
					} else if (ScaleMode.CENTER_CROP == scaleType) {
						drawMatrix = this.matrix;

						float scale;
						float dx = 0, dy = 0;

						// Cross-multiplied aspect test, with content scaled to cover the view.
						// Example: 800x600 content in a 400x400 view gives 320000 > 240000, so
						// scale = 400/600 = 0.667 and dx = (400 - 533.3) * 0.5 = -66.7, posted as
						// (int)(-66.2) = -66.
						if (dwidth * vheight > vwidth * dheight) {
							scale = (float) vheight / (float) dheight;
							dx = (vwidth - dwidth * scale) * 0.5f;
						} else {
							scale = (float) vwidth / (float) dwidth;
							dy = (vheight - dheight * scale) * 0.5f;
						}

						drawMatrix.setScale(scale, scale);
						drawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
					} else if (ScaleMode.CENTER_INSIDE == scaleType) {
						drawMatrix = this.matrix;
						float scale;
						float dx;
						float dy;

						// Content is only scaled down, never up. Example: 800x600 in 400x400 gives
						// scale min(0.5, 0.667) = 0.5, dx = 0 and dy = (int)(100 * 0.5 + 0.5) =
						// 50.
						if (dwidth <= vwidth && dheight <= vheight) {
							scale = 1.0f;
						} else {
							scale = Math.min((float) vwidth / (float) dwidth, (float) vheight / (float) dheight);
						}

						dx = (int) ((vwidth - dwidth * scale) * 0.5f + 0.5f);
						dy = (int) ((vheight - dheight * scale) * 0.5f + 0.5f);

						drawMatrix.setScale(scale, scale);
						drawMatrix.postTranslate(dx, dy);
					} else {
						// Generate the required transform.
						srcRect.set(0, 0, dwidth, dheight);
						dstRect.set(0, 0, vwidth, vheight);

						drawMatrix = this.matrix;
						// Index 1 to 4 maps to FILL, START, CENTER and END in that order.
						drawMatrix.setRectToRect(srcRect, dstRect, scaleToFitModes[scaleType.index - 1]);
					}
				}
			}
			invalidate();
		}
	}

	/**
	 * Setter for the Listener
	 */
	public final void setListener(Rdp5Processor listener) {
		this.listener = listener;
	}

	/**
	 * Returns the current stack matrix.
	 */
	public final Matrix getStackMatrix() {
		return matrix;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.v("QSurfaceView", "onConfigurationChanged");
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
		// From API 11 the editor is described as plain text with a send action; older versions
		// keep the defaults.
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
		{
			editorInfo.actionLabel = null;
			editorInfo.label = "Test text";
			editorInfo.inputType = InputType.TYPE_CLASS_TEXT;
			editorInfo.imeOptions = EditorInfo.IME_ACTION_SEND;
		}

		// Each call builds a new connection around whatever listener is set at that moment.
		return new KeyInputConnection(this, listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppUtils.log(1, "QSurfaceView", "keyCode="+keyCode);
		// Every key press clears textCommitted before the default key handling.
		AppConfig.textCommitted = false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.v("onLayout", "onLayout");
		Log.v("onLayout", "changed=" + changed + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);

		// This branch runs only while the session is up on SDK versions below 11.
		if (activity.connected && (activity.sdkVersion < Build.VERSION_CODES.HONEYCOMB))
		{
			// Forcing true here makes the toggle below yield false, so a layout pass during a
			// resume delay is treated as the keyboard hiding.
			if (activity.resumeDelay)
			{
				activity.keyboardShown = true;
			}
			// Every qualifying layout pass flips the flag, so the flag follows the keyboard only
			// if passes alternate show and hide.
			activity.keyboardShown = !activity.keyboardShown;

			AppUtils.log(2, "onLayout", "onLayout:isSoftShowing=" + activity.keyboardShown);
			float yTouch;
			float yOffset;
			AppUtils.log(2, "onLayout", "SoftInputChange");
			// The focus y comes from the cursor when the mouse is on, from the raw event at scale
			// 1, and otherwise from the saved cursor position.
			if (activity.mouseEnabled)
				yTouch = activity.cursorY;
			else if (activity.scale == 1.0f)
				yTouch = activity.eventY;
			else
				yTouch = activity.cursorSavedY;
			if (activity.keyboardShown) {
				AppUtils.log(2, "onLayout", "SoftInputShow");
				// The display is split into thirds. With a height of 900, a focus at 100 gives no
				// shift, at 700 a shift of -450, and at 400 a shift of -300.
				if (yTouch < activity.display.getHeight() / 3) {
					AppUtils.log(1, "onLayout", "focusY<" + activity.display.getHeight() / 3);
					yOffset = 0;
				} else if (yTouch > activity.display.getHeight() * 2 / 3) {

					AppUtils.log(1, "onLayout", "focusY>" + activity.display.getHeight() * 2 / 3);
					yOffset = -activity.display.getHeight() / 2;
				}

				else {
					AppUtils.log(1, "onLayout", "else: yOffset=" + -activity.display.getHeight() / 3);
					yOffset = -activity.display.getHeight() / 3;
					if (yOffset < (-activity.display.getHeight() / 2))
						yOffset = -activity.display.getHeight() / 2;
				}
			} else {
				AppUtils.log(1, "onLayout", "SoftInputHide");
				// Here yOffset equals offsetY, so the subtraction below brings offsetY back to 0
				// and undoes earlier shifts.
				activity.viewHeight = (int) (activity.screenHeight / 1.5);

				if (activity.eventType == 1)
					activity.keyboardHiding = true;
				activity.keyboardShown = false;

				activity.keyboardButton.setImageResource(R.drawable.button_keyboard2);
				yOffset = activity.offsetY;
			}
			// The order matters. applyMatrix may skip or overwrite the matrix it stores, so
			// transformMatrix is reloaded from the stack matrix before the touch listener copies
			// it, which keeps touch mapping in step with what is drawn.
			activity.transformMatrix.postTranslate(0, yOffset);
			activity.surfaceView.applyMatrix(activity.transformMatrix);
			activity.touchDownY -= yOffset;
			activity.offsetY -= yOffset;
			activity.transformMatrix.set(activity.surfaceView.getStackMatrix());
			activity.touchListener.matrix.set(activity.transformMatrix);
			activity.drawSurface();

			AppUtils.log(2, "onLayout", "isSoftShowing=" + activity.keyboardShown + ", isKeepSoftInputHide="
					+ activity.keyboardHiding + ", isKeepSoftInputShow=" + activity.inputPending);
		}
		// Runs on every layout, whether or not the session is connected.
		activity.keyboardToggleEnabled = true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Log.v("QSurfaceView", "onScrollChanged");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.v("onSizeChanged", "h=" + h + ", oldh=" + oldh);
		heightDelta = h - oldh;
		Log.i("onSizeChanged", "iHeighMove=" + (heightDelta));
		Log.w("onSizeChanged", "isSoftShowing=" + activity.keyboardShown);
		// screenHeight and the view offset follow the size change only while the session is up;
		// the logs after this block run every time.
		if (activity.connected)
		{
			Log.i("onSizeChanged", "yScreenOfPhone=" + activity.offsetY);
			Log.i("onSizeChanged", "AppSetup.yScreenOfHost=" + activity.touchDownY);
			Log.i("onSizeChanged",
					"begin:ScreenHeightOfPhone=" + activity.screenHeight + ", yTouchOfPhone=" + activity.cursorSavedY);
			// screenHeight tracks each size change, shrinking as the keyboard takes space and
			// growing back.
			activity.screenHeight += heightDelta;

			float focusY;

			if (activity.mouseEnabled)
				focusY = activity.cursorY;
			else if (activity.scale == 1.0f)
				focusY = activity.eventY;
			else
				focusY = activity.cursorSavedY;

			float yOffset = 0;
			if (heightDelta < 0) {
				// A shrink smaller than 155 pixels gives no shift; yOffset stays 0.
				if (heightDelta > -155) {
					AppUtils.log(5, "onSizeChanged", "iHeighMove=" + (heightDelta));
				} else {
					AppUtils.log(2, "onSizeChanged", "focusY=" + focusY + ", posY=" + activity.eventY);
					// Larger shrinks measure against the area left above the bar. With display
					// 1000, bar 100 and delta -400 that area is 500. A focus under 250 stays put,
					// a focus over 500 shifts by -400, and a focus of 400 gives -(400 - 125) =
					// -275, clamped to no less than -400.
					if (focusY < (activity.display.getHeight() - activity.bottomBarHeight + heightDelta) / 2) {
						AppUtils.log(1, "onSizeChanged", "focusY<"
								+ (activity.display.getHeight() - activity.bottomBarHeight + heightDelta) / 2);
						yOffset = 0;
					} else if (focusY > (activity.display.getHeight() - activity.bottomBarHeight + heightDelta)) {
						AppUtils.log(1, "onSizeChanged", "focusY>"
								+ (activity.display.getHeight() - activity.bottomBarHeight + heightDelta));
						yOffset = heightDelta;
					} else {
						yOffset = -(focusY - (activity.display.getHeight() - activity.bottomBarHeight + heightDelta) / 4);
						AppUtils.log(1, "onSizeChanged", "else: yOffset=" + yOffset);
						if (yOffset < heightDelta)
							yOffset = heightDelta;
					}
				}
			} else {
				// A small growth shifts content down by the delta only when the space below
				// offsetY is smaller than the new height.
				if (heightDelta < 155) {
					AppUtils.log(5, "onSizeChanged", "iHeighMove=" + (heightDelta));
					if (activity.display.getHeight() - activity.bottomBarHeight - activity.offsetY < h)
						yOffset = heightDelta;
					else
						yOffset = 0;
				} else {
					// Growth of 155 pixels or more counts as the keyboard closing, so the keyboard
					// flags are cleared and the button icon is reset.
					if (activity.eventType == 1)
						activity.keyboardHiding = true;

					activity.inputPending = false;
					activity.keyboardShown = false;
					activity.keyboardButton.setImageResource(R.drawable.button_keyboard2);
					// At scale 1 the offset returns to 0, as in onLayout; otherwise the view
					// shifts down by the delta only when the space below offsetY is smaller than
					// it.
					if (activity.scale == 1.0f)
						yOffset = activity.offsetY;
					else if (activity.display.getHeight() - activity.bottomBarHeight - activity.offsetY < heightDelta)
						yOffset = heightDelta;
					else
						yOffset = 0;
				}
			}
			AppUtils.log(1, "onSizeChanged", "yOffset=" + yOffset);
			// Same apply-and-copy-back sequence as in onLayout, so the activity transform, stack
			// matrix and touch matrix agree after the shift.
			activity.transformMatrix.postTranslate(0, yOffset);
			activity.surfaceView.applyMatrix(activity.transformMatrix);
			activity.touchDownY -= yOffset;
			activity.offsetY -= yOffset;
			activity.transformMatrix.set(activity.surfaceView.getStackMatrix());
			activity.touchListener.matrix.set(activity.transformMatrix);
			activity.drawSurface();
			// Unlike onLayout, this re-enables toggling only while connected.
			activity.keyboardToggleEnabled = true;
		}
		// These logs run on every size change, connected or not.
		Log.e("onSizeChanged", "yScreenOfPhone=" + activity.offsetY);
		Log.e("onSizeChanged", "yScreenOfHost=" + activity.touchDownY);
		Log.i("onSizeChanged", "end:ScreenHeightOfPhone=" + activity.screenHeight);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		AppUtils.log(1, "QSurfaceView", "setLayoutParams");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Logs only; the surface size is not stored.
		AppUtils.log(1, "QSurfaceView", "" + "surfaceChanged");
		AppUtils.log(1, "QSurfaceView", "holder=" + holder + ", format=" + format + ", width=" + width + ", height=" + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
