/*
 * Runs one remote desktop session screen. onCreate reads the host, port and credentials from the
 * launching intent's WinInfo, sizes the drawing surface from the display, builds the Renderer,
 * starts two helper threads and wires every toolbar button to onClick. connectToServer copies the
 * session fields into the static SessionParams, opens an Rdp5Processor with the clipboard channel
 * registered, and reports the outcome to messageHandler as integer message codes. Button clicks
 * and resumes send scancode press and release pairs through that connection. applyZoom,
 * applyTranslation and drawSurface share transformMatrix, scale and the offsets to paint the
 * renderer's buffer bitmap onto the surface.
 */
package cn.com.ec.gfa_remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.com.ec.gfa_remote.session.SessionParams;
import cn.com.ec.gfa_remote.session.SessionState;
import cn.com.ec.gfa_remote.channel.ChannelRegistry;
import cn.com.ec.gfa_remote.channel.ClipboardChannel;
import cn.com.ec.gfa_remote.channel.Rdp5Processor;
import cn.com.ec.gfa_remote.error.RemoteAuthException;
import cn.com.ec.gfa_remote.error.RemoteException;
import cn.com.ec.gfa_remote.error.RemoteProtocolException;
import cn.com.ec.gfa_remote.error.RemoteTimeoutException;
import cn.com.ec.gfa_remote.optimize.FunctionKeyDialog;
import cn.com.ec.gfa_remote.optimize.MultiTouchListener;
import cn.com.ec.gfa_remote.optimize.QSurfaceView;
import cn.com.ec.gfa_remote.optimize.ScreenBuffer;
import cn.com.ec.gfa_remote.optimize.SendTextDialog;
import cn.com.ec.gfa_remote.paneltools.BounceInterpolator;
import cn.com.ec.gfa_remote.paneltools.BounceMode;
import cn.com.ec.gfa_remote.paneltools.Panel;
import cn.com.ec.gfa_remote.paneltools.PanelStateListener;
import cn.com.ec.gfa_remote.util.AppConfig;
import cn.com.ec.gfa_remote.util.AppUtils;

import com.privero.seven.ToolWinListActivity;
import com.privero.seven.WinInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Timer;

public class RemoteActivity extends Activity implements
		View.OnClickListener, PanelStateListener {

	//---------------parameters---------------------------------------
	WifiManager wifiManager;
	/**
	 * Network id of the Wi-Fi connection that was current when onCreate ran.
	 */
	int  networkId;
	
	/**
	 * Region locked for painting in drawSurface and redrawSurface; rebuilt whenever screenWidth or
	 * screenHeight change, in onCreate and on a landscape configuration change.
	 */
	private Rect screenRect;

	public MultiTouchListener touchListener;

	public Display display;

	/**
	 * Display width in pixels; also the right-hand clamp for the cursor in dragCursor and the
	 * value copied to SessionParams.width.
	 */
	public int screenWidth;

	/**
	 * Display height, less bottomBarHeight on HONEYCOMB and later; copied to SessionParams.height.
	 */
	public int screenHeight;

	/**
	 * Width of the ScreenBuffer given to the Renderer, always set equal to screenWidth.
	 */
	public int viewWidth;

	/**
	 * Height of the ScreenBuffer; on systems before HONEYCOMB onCreate makes it 250 pixels taller
	 * than the screen, and the keyboard button sets it to two thirds of screenHeight.
	 */
	public int viewHeight;

	/**
	 * Pixels kept for the system bar on HONEYCOMB and later: 48 in onCreate, 49 after a landscape
	 * configuration change.
	 */
	public int bottomBarHeight;

	/**
	 * Last layout params read from cursorView; only their width and height are reused when the
	 * cursor is placed again.
	 */
	public AbsoluteLayout.LayoutParams cursorLayoutParams;

	public String serverAddress;

	private int  connectionType;

	String appName;

	private String userName;

	private String password;

	private Bitmap pointerBitmap;

	private Bitmap cursorBitmap;

	private Canvas surfaceCanvas;
	
	public String vpnIp;

	public int serverPort;

	/**
	 * eventType, eventX and eventY hold the arguments of the latest toggleKeyboard call, stored
	 * before any of its checks run.
	 */
	public int eventType;

	public int eventX;

	public int eventY;

	/**
	 * Moves seen by dragCursor since the mouse was last turned on; the first one seeds the cursor
	 * from the previous event point.
	 */
	private int moveCount;

	public float cursorX;

	public float cursorY;

	/**
	 * Previous point passed to dragCursor; the difference to the next point moves the cursor while
	 * dragging.
	 */
	private float lastEventX;

	private float lastEventY;

	public float touchDownX;

	public float touchDownY;

	/**
	 * Position copied into cursorX and cursorY when the mouse is turned on; onResume re-clicks
	 * only when either saved coordinate is non-zero.
	 */
	public float cursorSavedX;

	public float cursorSavedY;

	/**
	 * Point at which onResume sends its left-button press and release.
	 */
	public float lastTouchX;

	public float lastTouchY;

	/**
	 * Pending translation; applyZoom scales it with the picture and applyTranslation moves any
	 * positive part into transformMatrix and zeroes it.
	 */
	public float offsetX;

	public float offsetY;

	/**
	 * Accumulated zoom factor, which applyZoom keeps between minScale and maxScale.
	 */
	public float scale = 1.0f;

	public final float maxScale = 3f;

	public final float minScale = 1.0f;

	/**
	 * Matrix used to draw the buffer bitmap and handed to surfaceView; applyZoom post-multiplies a
	 * scale and then a translation, so it accumulates over calls.
	 */
	public Matrix transformMatrix = new Matrix();

	public boolean connected = false;

	public boolean reconnecting = false;

	/**
	 * Cancelled in onDestroy; a cancelled Timer cannot be scheduled again.
	 */
	private Timer timer = new Timer();

	/**
	 * Whether the soft keyboard is taken to be up; set when shown on HONEYCOMB and later, cleared
	 * by onResume.
	 */
	public boolean keyboardShown = false;

	public boolean mouseEnabled = false;

	public boolean mouseDragging = false;

	public boolean toolbarHidden = false;

	private int selectedPosition;

	/**
	 * Set when the keyboard button opens the keyboard; while set, toggleKeyboard does nothing.
	 */
	public boolean inputPending = false;

	ProgressDialog connectingDialog;

	private ConnectionMonitorThread monitorThread;

	TimeoutScheduleThread timeoutThread;

	/**
	 * Set when the keyboard button hides the keyboard; it blocks toggleKeyboard until a
	 * resume-delayed call or the next keyboard-button press clears it.
	 */
	public boolean keyboardHiding = false;

	/**
	 * Set by onResume; the next toggleKeyboard call sleeps 300 ms on the calling thread, then
	 * clears this flag and keyboardHiding.
	 */
	public boolean resumeDelay = false;

	AlertDialog exitDialog;

	private LinearLayout toolbarLayout;

	/**
	 * Receives the message 10021 that each toolbar action posts 500 ms after the click.
	 */
	public Handler uiHandler = new UiStateHandler(this);
	
	boolean firstConnect = true;
	
	public QSurfaceView surfaceView;
	
	public ZoomControls zoomControls;

	/**
	 * Owns the ScreenBuffer whose bitmap drawSurface paints; replaced with a new buffer on a
	 * landscape change.
	 */
	public Renderer renderer;

	/**
	 * Set by connectToServer; onDestroy disconnects it only when it is non-null.
	 */
	public Rdp5Processor connection;

	public ImageView loadingView;

	public AnimationDrawable loadingAnimation;

	/**
	 * Raw list that redrawSurface empties after each repaint.
	 */
	public ArrayList pendingTasks;

	private String appDisplayName;
	String appType;

	private FrameLayout inflatedLayout;

	public ImageView keyboardButton;

	private ImageView mouseToggleButton;

	private ImageView toolbarToggleButton;

	ImageView exitButton;

	private Button keyOneButton;

	private Button keyTwoButton;

	private Button keyThreeButton;

	private Button keyFourButton;

	private Button keyFiveButton;

	private Button keySixButton;

	private Button keySevenButton;

	private Button keyEightButton;

	private Button keyNineButton;

	private Button keyTenButton;

	private Button keyElevenButton;

	private Button keyTwelveButton;

	private Button menuButton;

	public ClipboardChannel clipboardChannel;

	public int sdkVersion;

	/**
	 * Set before the connecting dialog is dismissed on Back, and by resetConnectionState.
	 */
	boolean exiting = false;

	/**
	 * Receives connectToServer's outcome as a what code: 11117 on success, a server code of 1 or
	 * more, or 11112, 11114 or 11115 from the caught failures.
	 */
	public Handler messageHandler = new ConnectionStatusHandler(this);

	/**
	 * onClick clears it on the first keyboard-button press, and no method of this class sets it
	 * back to true.
	 */
	public boolean keyboardToggleEnabled = true;

	public ImageView cursorView;

	public ImageView mouseIcon;

	/**
	 * Factor last passed to applyZoom by onResume, first 1.25 and then 0.8.
	 */
	float zoomLevel;
	
	/**
	 * Appended to AppConfig.appShellPath for Application sessions; onCreate sets it to empty.
	 */
	private String connectionSuffix;

	/**
	 * Handles every toolbar and key button. Toolbar actions post message 10021 after 500 ms. Key
	 * combinations press the first key first and release it last, so the remote side sees it held
	 * while the second key goes down and up.
	 */
	@Override
	public void onClick(View v) {
		// The same value from QSurfaceView.nextId goes with every event this click sends.
		int kmod = QSurfaceView.nextId();
		// Key events use input type 4 with flags 0 for press and 49152 for release.
		switch (v.getId()) {
		case R.id.keyboard_toggle:
			if (keyboardToggleEnabled) {
				keyboardToggleEnabled = false;
				keyboardHiding = false;
				inputPending = false;
				// Opening the keyboard on older systems shrinks viewHeight to two thirds (800
				// becomes 533) and leaves keyboardShown false; newer systems record the keyboard
				// as shown.
				if (!keyboardShown) {
					// inputPending stays set, so toggleKeyboard ignores touch-driven requests
					// after this.
					inputPending = true;
					keyboardButton.setImageResource(R.drawable.keyboard_s);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(surfaceView, 0);

					if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
						viewHeight = (int) (screenHeight / 1.5);
					} else {
						keyboardShown = true;
					}

				} else {
					// Hiding goes through the focused window's token, and keyboardHiding then
					// blocks toggleKeyboard.
					keyboardHiding = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				uiHandler.sendEmptyMessageDelayed(10021, 500);
			}
			break;
		case R.id.mouse_toggle:
			mouseEnabled = !mouseEnabled;
			if (mouseEnabled) {
				mouseToggleButton.setImageResource(R.drawable.mouse_s);
				cursorView.setVisibility(View.VISIBLE);
				// Resetting moveCount makes the next dragCursor call seed the cursor from the last
				// event point.
				moveCount = 0;
				cursorX = cursorSavedX;
				cursorY = cursorSavedY;
				cursorLayoutParams = (AbsoluteLayout.LayoutParams) cursorView
						.getLayoutParams();
				// The cursor view keeps its size and is moved to the saved position.
				cursorView.setLayoutParams(new AbsoluteLayout.LayoutParams(cursorLayoutParams.width,cursorLayoutParams.height,(int) cursorX,(int) cursorY));
				mouseIcon.setVisibility(View.INVISIBLE);
				 Toast.makeText(this, "开启鼠标", Toast.LENGTH_SHORT).show();
			      
			} else {
				cursorView.setVisibility(View.INVISIBLE);
				mouseToggleButton.setImageResource(R.drawable.mouse_ns);
				 Toast.makeText(this, "关闭鼠标", Toast.LENGTH_SHORT).show();
			}
			uiHandler.sendEmptyMessageDelayed(10021, 500);

			break;
		case R.id.toolbar_toggle:
			// When toolbarHidden becomes true the toolbar is shown and the zoom controls are
			// removed; when it becomes false the reverse happens.
			toolbarHidden = !toolbarHidden;

		
			if (toolbarHidden) {
				toolbarLayout.setVisibility(View.VISIBLE);
				zoomControls.setVisibility(View.GONE);
			} else {
				toolbarLayout.setVisibility(View.GONE);
				zoomControls.setVisibility(View.VISIBLE);
			}
			uiHandler.sendEmptyMessageDelayed(10021, 500);
			break;
		case R.id.exit:
			exitButton.setImageResource(R.drawable.exit_s);
			// Confirming calls connection.disconnect; cancelling only restores the exit icon. Back
			// cannot dismiss the dialog because it is not cancelable.
			new AlertDialog.Builder(RemoteActivity.this)
					.setTitle("确定退出吗？")
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									connection.disconnect();
								}
							})
					.setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									exitButton.setImageResource(R.drawable.exit_ns);
								}
							}).setCancelable(false).create().show();

			uiHandler.sendEmptyMessageDelayed(10021, 500);
			break;
		case R.id.key_one:
			// Tab
			connection.sendInput(kmod, 4, 0, 15, 0);
			connection.sendInput(kmod, 4, 49152, 15, 0);
			break;
		case R.id.key_two:
			// Esc
			connection.sendInput(kmod, 4, 0, 1, 0);
			connection.sendInput(kmod, 4, 49152, 1, 0);
			break;

		case R.id.key_three:
			// Delete
			connection.sendInput(kmod, 4, 0, 211, 0);
			connection.sendInput(kmod, 4, 49152, 211, 0);
			break;
		// Same pattern for every two-key button: the first key goes down first and comes up last.
		case R.id.key_four:
			// Ctrl+F
			connection.sendInput(kmod, 4, 0, 29, 0);
			connection.sendInput(kmod, 4, 0, 33, 0);
			connection.sendInput(kmod, 4, 49152, 33, 0);
			connection.sendInput(kmod, 4, 49152, 29, 0);
			break;
		case R.id.key_five:
			// Page Up
			connection.sendInput(kmod, 4, 0, 201, 0);
			connection.sendInput(kmod, 4, 49152, 201, 0);
			break;
		case R.id.key_six:
			// Page Down
			connection.sendInput(kmod, 4, 0, 209, 0);
			connection.sendInput(kmod, 4, 49152, 209, 0);
			break;
		case R.id.key_seven:
			// Home
			connection.sendInput(kmod, 4, 0, 199, 0);
			connection.sendInput(kmod, 4, 49152, 199, 0);
			break;
		case R.id.key_eight:
			// End
			connection.sendInput(kmod, 4, 0, 207, 0);
			connection.sendInput(kmod, 4, 49152, 207, 0);
			break;
		case R.id.key_nine:
			// Ctrl+X
			connection.sendInput(kmod, 4, 0, 29, 0);
			connection.sendInput(kmod, 4, 0, 45, 0);
			connection.sendInput(kmod, 4, 49152, 45, 0);
			connection.sendInput(kmod, 4, 49152, 29, 0);
			break;
		case R.id.key_ten:
			// Ctrl+C
			connection.sendInput(kmod, 4, 0, 29, 0);
			connection.sendInput(kmod, 4, 0, 46, 0);
			connection.sendInput(kmod, 4, 49152, 46, 0);
			connection.sendInput(kmod, 4, 49152, 29, 0);
			break;
		case R.id.key_eleven:
			// Ctrl+V
			connection.sendInput(kmod, 4, 0, 29, 0);
			connection.sendInput(kmod, 4, 0, 47, 0);
			connection.sendInput(kmod, 4, 49152, 47, 0);
			connection.sendInput(kmod, 4, 49152, 29, 0);
			break;
		case R.id.key_twelve:
			// Alt+Tab
			connection.sendInput(kmod, 4, 0, 56, 0);
			connection.sendInput(kmod, 4, 0, 15, 0);
			connection.sendInput(kmod, 4, 49152, 15, 0);
			connection.sendInput(kmod, 4, 49152, 56, 0);
			break;
		case R.id.menu:
			// This id must match a case in onCreateDialog; an id with no case there yields a null
			// dialog. It is built anew each time so that it sends through the current connection.
			removeDialog(R.layout.function_key_dialog);
			showDialog(R.layout.function_key_dialog);
			break;
		// Same remove-then-show pattern as the menu button, building a SendTextDialog on the
		// current connection.
		case R.id.sendtext:
			removeDialog(R.layout.send_text);
			showDialog(R.layout.send_text);
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the screen as leaving on its own terms, so that dismissing the connecting dialog next
	 * does not also finish it (ExitOnDismissListener).
	 */
	static void resetConnectionState(RemoteActivity activity) {
		activity.exiting = true;
	}

	/**
	 * Starts ToolWinListActivity with FLAG_ACTIVITY_CLEAR_TOP, so if an instance is already in the
	 * task, the activities above it are finished.
	 */
	public final void openToolWindowList() {
		Intent intent = new Intent();
		intent.setClass(RemoteActivity.this,
				ToolWinListActivity.class);	
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Both panel callbacks are required by PanelStateListener and do nothing here.
	 */
	@Override
	public final void onPanelOpened(Panel panel) {
	}

	@Override
	public final void onPanelClosed(Panel panel) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("REmoteActivity", "onResume");
		// With the session up, a resume sends its keys before anything else, then clears any
		// saved click by re-clicking the last touch point.
		if (connected) {
			keyboardShown = false;
			resumeDelay = true;

			// Alt+Space, X
			connection.sendInput(QSurfaceView.nextId(), 4, 0, 56, 0);
			connection.sendInput(QSurfaceView.nextId(), 4, 0, 57, 0);
			connection.sendInput(QSurfaceView.nextId(), 4, 0, 45, 0);
			connection.sendInput(QSurfaceView.nextId(), 4, 49152, 45, 0);
			connection.sendInput(QSurfaceView.nextId(), 4, 49152, 57, 0);
			connection.sendInput(QSurfaceView.nextId(), 4, 49152, 56, 0);
			// Zooming by 1.25 and then by 0.8 repaints twice and returns scale 1 to 1. At scale 3
			// the first step is refused as over maxScale, so the second leaves 2.4.
			zoomLevel = 1.25f;
			applyZoom(zoomLevel);

			if ((cursorSavedX != 0) || (cursorSavedY != 0)) {
				// left button down and up at the last touch point
				connection.sendInput(QSurfaceView.nextId(), 32769, 36864,
						(int) lastTouchX, (int) lastTouchY);

				connection.sendInput(QSurfaceView.nextId(), 32769, 4096,
						(int) lastTouchX, (int) lastTouchY);
			}
			zoomLevel = 0.8f;
			applyZoom(zoomLevel);

		} else if (connectingDialog.isShowing()) {
			// Without a session, the connecting dialog is shown again if it was showing; the exit
			// dialog is shown again only once AppConfig.sessionEnded is set.
			connectingDialog.show();
		} else if (AppConfig.sessionEnded && exitDialog.isShowing()) {
			exitDialog.dismiss();
			exitDialog.show();
		}
	}

	/**
	 * Multiplies scale by scaleNow only when the product stays within minScale and maxScale;
	 * otherwise it uses 1 and leaves scale unchanged. The zoom buttons are enabled to match.
	 * Example: scale 2.5 with 1.25 gives 3.125, which is over 3, so zoom-in is disabled and
	 * nothing changes; with 0.8 the scale becomes 2.
	 */
	public final void applyZoom(float scaleNow) {
		Log.v("zoomScale", "scaleNow=" + scaleNow);
		Log.v("zoomScale", "Common.scale=" + scale);
		Log.v("zoomScale", "Common.scale * scaleNow=" + scale * scaleNow);
		// Outside the allowed range the scale stays unchanged.
		if ((scale * scaleNow) > maxScale) {
			Log.e("zoomScale", ">=");
			zoomControls.setIsZoomInEnabled(false);
			zoomControls.setIsZoomOutEnabled(true);
			scaleNow = 1.0f;
		} else if (((scale * scaleNow) <= maxScale)
				&& ((scale * scaleNow) >= minScale)) {
			Log.e("zoomScale", "<scale<");
			zoomControls.setIsZoomInEnabled(true);
			zoomControls.setIsZoomOutEnabled(true);
		} else if ((scale * scaleNow) < minScale) {
			Log.e("zoomScale", "<=");
			zoomControls.setIsZoomInEnabled(true);
			zoomControls.setIsZoomOutEnabled(false);
			scaleNow = 1.0f;
		}
		scale = scale * scaleNow;
		// Offsets are scaled with the picture, so the pending translation stays proportional.
		offsetY *= scaleNow;
		offsetX *= scaleNow;
		// postScale applies the new factor about the origin, after the existing transform.
		transformMatrix.postScale(scaleNow, scaleNow);
		applyTranslation();
		// The same matrix is handed to surfaceView and then used by drawSurface to repaint.
		surfaceView.applyMatrix(transformMatrix);
		drawSurface();
	}

	/**
	 * Moves only positive offsets into the matrix and zeroes them; zero or negative offsets stay
	 * pending and add no translation. Example: offsetX 40 and offsetY -10 post-translate by (40,
	 * 0) and leave offsetY at -10.
	 */
	public final void applyTranslation() {
		float backTranslateX = 0;
		float backTranslateY;
		if (offsetY > 0) {
			backTranslateY = offsetY;
			offsetY -= backTranslateY;
		} else {
			backTranslateY = 0;

		}
		if (offsetX > 0) {
			backTranslateX = offsetX;
			offsetX -= backTranslateX;
		}
		transformMatrix.postTranslate(backTranslateX, backTranslateY);
	}

	/**
	 * Tracks successive touch points. When the mouse is on and dragging, it moves the cursor by
	 * the change from the previous point and clamps it. lastEventX and lastEventY are updated on
	 * every call, even with the mouse off, so the first change after turning it on is measured
	 * from a recent point.
	 */
	public final void dragCursor(float eventX2, float eventY2) {
		if (mouseEnabled) {
			moveCount++;

			// On the first move after the mouse is turned on, the cursor jumps to the previous
			// event point, replacing the saved position set in onClick.
			if (moveCount == 1) {
				cursorX = lastEventX;
				cursorY = lastEventY;
			}
			if (mouseDragging) {
				cursorX += eventX2 - lastEventX;
				cursorY += eventY2 - lastEventY;
				// Below 0 becomes 0, and past the screen size becomes 3 pixels inside the edge;
				// with width 800, a cursorX of 805 becomes 797.
				if (cursorX < 0)
					cursorX = 0;
				if (cursorX > screenWidth)
					cursorX = screenWidth - 3;
				if (cursorY < 0)
					cursorY = 0;
				if (cursorY > screenHeight)
					cursorY = screenHeight - 3;
			}
			cursorLayoutParams = (AbsoluteLayout.LayoutParams) cursorView
					.getLayoutParams();
			cursorView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					cursorLayoutParams.width,
					cursorLayoutParams.height, (int) cursorX,
					(int) cursorY));
		}
		lastEventX = eventX2;
		lastEventY = eventY2;
	}

	/**
	 * Shows the soft keyboard for type 1 and hides it for type 0, but only while inputPending and
	 * keyboardHiding are both clear. After a resume, the first call blocks its thread for 300 ms
	 * and clears the hide flag before deciding.
	 */
	public final void toggleKeyboard(int type, int x, int y) {

		InputMethodManager inputMgr;
		eventX = x;
		eventY = y;
		eventType = type;
		if (resumeDelay) {

			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			keyboardHiding = false;
			resumeDelay = false;
		}

		// type 1 shows the soft keyboard, type 0 hides it
		if (!inputPending && !keyboardHiding) {
			// On older systems keyboardShown is never set here, so each type 1 call shows the
			// keyboard again.
			if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
				if ((type == 1)
						&& !keyboardShown && !keyboardHiding) {
					keyboardButton.setImageResource(R.drawable.keyboard_s);
					inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.showSoftInput(surfaceView, 0);
				} else {
					if (type == 0) {
						inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			} else {
				// Newer systems record the keyboard as shown, so repeated type 1 calls are ignored
				// until onResume clears keyboardShown.
				if ((type == 1)
						&& !keyboardShown && !keyboardHiding) {
					keyboardShown = true;
					keyboardButton.setImageResource(R.drawable.keyboard_s);
					inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.showSoftInput(surfaceView, 0);
				} else {
					if (type == 0) {
						keyboardHiding = false;
						inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

				}
			}
		}

	}

	/**
	 * Called through showDialog from onClick; returns null for any id other than the two layouts,
	 * and each dialog is built with the connection current at that moment.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case R.layout.send_text:
			dialog = new SendTextDialog(this, connection);
			break;
		case R.layout.function_key_dialog:
			dialog = new FunctionKeyDialog(this, connection);
			break;
		}
		return dialog;
	}

	/**
	 * Only a landscape change recomputes the sizes: newer systems subtract a 49 pixel bar,
	 * SessionParams and screenRect are updated, and a new Renderer with a fresh buffer replaces
	 * the old one. A portrait change keeps the previous sizes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			int sdk = AppUtils.getSdkVersion();
			display = getWindow().getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();

			if (sdk < Build.VERSION_CODES.HONEYCOMB) {
				screenHeight = display.getHeight();

			} else {
				bottomBarHeight = 49;

				screenHeight = display.getHeight() - bottomBarHeight;
				viewHeight = screenHeight;

			}
			screenRect = new Rect(0, 0, screenWidth, screenHeight);

			viewWidth = screenWidth;
			viewHeight = screenHeight;

			SessionParams.width = screenWidth;
			SessionParams.height = screenHeight;
			renderer = new Renderer(this, new ScreenBuffer(viewWidth, viewHeight));
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the network id is kept; the SSID value read here is discarded.
		wifiManager = (WifiManager) getSystemService( Context.WIFI_SERVICE );
		wifiManager.getConnectionInfo().getSSID();
		networkId = wifiManager.getConnectionInfo().getNetworkId();

		//------------------------------------------------------------------
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras with a WinInfo under appItems; without them the next lines
		// throw before the content view is set.
		WinInfo winInfo = (WinInfo)extras.getSerializable("appItems");
		selectedPosition = extras.getInt("position");
		serverAddress = winInfo.winIp;
		
		appName = "";
		appDisplayName = winInfo.winName;
		userName = winInfo.username;
		password = winInfo.password;
		 // Missing credentials become empty strings, so SessionParams never gets null from these
		 // fields.
		 if (userName == null || password == null) {
	            if (userName == null ) {
	                userName = "";
	            }
	            if (password == null ) {
	                password = "";
	            }
	        }
		connectionSuffix = "";
		serverPort = winInfo.winPort;
		connectionType = winInfo.connectionType;
		appType = winInfo.appType;
		// appType becomes empty when null, so the equals checks here and in connectToServer need
		// no null test.
		if(appType == null){
			appType = "";
		}
		vpnIp = extras.getString("vpnIP");	
		//------------------------------------------------------------------

		
		String toastMessage;
		// Application sessions show appName, which is empty at this point; others show the server
		// address.
		if(appType.equals("Application"))
		{
			toastMessage = appName;
		}else
		{
			toastMessage = serverAddress;
		}

			// The connecting dialog is shown before the content view is set. Back may cancel it
			// but a touch outside may not, and its dismissal goes to ExitOnDismissListener.
			connectingDialog = new ProgressDialog(this);
			connectingDialog.setMessage("正在连接到" + toastMessage + "请稍候...");
			
			connectingDialog.setCancelable(true);
			connectingDialog.setCanceledOnTouchOutside(false);
			connectingDialog.show();
			connectingDialog
					.setOnDismissListener(new ExitOnDismissListener(this));
		

		sdkVersion = AppUtils.getSdkVersion();
		// requestWindowFeature must come before setContentView, so both branches call it first.
		// Older systems also go full screen, and systems before GINGERBREAD are locked to
		// portrait.
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			setContentView(R.layout.remote);
			if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {

				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.remote);
		}
		
			surfaceView = (QSurfaceView) findViewById(R.id.drawing_surface);

			zoomControls = (ZoomControls) this.findViewById(R.id.zoomcontrols);
			
		// /获取手机屏幕以及视图的宽高度
		display = getWindow().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// Older systems use the full height and a buffer 250 pixels taller. Newer ones subtract a
		// 48 pixel bar and hide the zoom controls; for example, height 800 gives 752.
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
			screenHeight = display.getHeight();
			viewHeight = screenHeight + 250;
		} else {
			bottomBarHeight = 48;
			screenHeight = display.getHeight() - bottomBarHeight;
			viewHeight = screenHeight;
			
				zoomControls.setVisibility(View.GONE);
			
		}
		clipboardChannel = new ClipboardChannel(this);
		screenRect = new Rect(0, 0, screenWidth, screenHeight);
		pendingTasks = new ArrayList();
		viewWidth = screenWidth;
		SessionParams.width = screenWidth;
		SessionParams.height = screenHeight;

		// A separate inflation of the same layout; the views looked up below come from the content
		// view, not from this copy.
		inflatedLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.remote, null);

		keyboardButton = (ImageView) findViewById(R.id.keyboard_toggle);
		mouseToggleButton = (ImageView) findViewById(R.id.mouse_toggle);
		toolbarToggleButton = (ImageView) findViewById(R.id.toolbar_toggle);
		exitButton = (ImageView) findViewById(R.id.exit);

		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar);
	
			menuButton = (Button) findViewById(R.id.menu);
		
			keyOneButton = (Button) findViewById(R.id.key_one);
			keyTwoButton = (Button) findViewById(R.id.key_two);
			keyThreeButton = (Button) findViewById(R.id.key_three);
			keyFourButton = (Button) findViewById(R.id.key_four);
			keyFiveButton = (Button) findViewById(R.id.key_five);
			keySixButton = (Button) findViewById(R.id.key_six);
			keySevenButton = (Button) findViewById(R.id.key_seven);
			keyEightButton = (Button) findViewById(R.id.key_eight);
			keyNineButton = (Button) findViewById(R.id.key_nine);
			keyTenButton = (Button) findViewById(R.id.key_ten);
			keyElevenButton = (Button) findViewById(R.id.key_eleven);
			keyTwelveButton = (Button) findViewById(R.id.key_twelve);
		
		cursorView = (ImageView) findViewById(R.id.cursor);
		mouseIcon = (ImageView) findViewById(R.id.mouseIcon);
		loadingView = (ImageView) findViewById(R.id.loading);
		loadingView.setBackgroundResource(R.drawable.loading_frames);
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();

		panel = (Panel) findViewById(R.id.keypanel);

		// Events
		panel.setOnPanelListener(this);

		// Interpolator
		panel.setInterpolator(new BounceInterpolator(BounceMode.OUT));

		// AppConfig fields are static and outlive this activity (onDestroy sets sessionEnded
		// to true), so they are reset on every creation.
		AppConfig.keepAlive = false;
		AppConfig.sessionEnded = false;
		connected = false; /// 标志会话是否已连接

		// The buffer is sized viewWidth by viewHeight, so it must be created after those are set
		// above.
		renderer = new Renderer(this, new ScreenBuffer(viewWidth, viewHeight));

		pointerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.desktop_pointer);
		cursorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.desktop_pointer_wait);
		touchListener = new MultiTouchListener(this);

		surfaceView.setOnTouchListener(touchListener);

		// Both helper threads get this activity while connection is still null.
		monitorThread = new ConnectionMonitorThread(this);
		monitorThread.start();
		timeoutThread = new TimeoutScheduleThread(this);
		timeoutThread.start();

		// Because scale starts at 1, equal to minScale, zoom-out starts disabled and zoom-in
		// enabled.
		if (scale >= maxScale) {
			zoomControls.setIsZoomInEnabled(false);
		} else {
			zoomControls.setIsZoomInEnabled(true);
		}
		if (scale <= minScale) {
			zoomControls.setIsZoomOutEnabled(false);
		} else {
			zoomControls.setIsZoomOutEnabled(true);
		}
		zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		
		keyboardButton.setOnClickListener(this);
		mouseToggleButton.setOnClickListener(this);
		toolbarToggleButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		findViewById(R.id.sendtext).setOnClickListener(this);
		keyOneButton.setOnClickListener(this);
		keyTwoButton.setOnClickListener(this);
		keyThreeButton.setOnClickListener(this);
		keyFourButton.setOnClickListener(this);
		keyFiveButton.setOnClickListener(this);
		keySixButton.setOnClickListener(this);
		keySevenButton.setOnClickListener(this);
		keyEightButton.setOnClickListener(this);
		keyNineButton.setOnClickListener(this);
		keyTenButton.setOnClickListener(this);
		keyElevenButton.setOnClickListener(this);
		keyTwelveButton.setOnClickListener(this);

		
	}
	
	 /**
	  * Back always dismisses the connecting dialog and marks the screen as exiting. If the dialog
	  * was not showing, it asks for confirmation when askBeforeExiting is on (the default), or
	  * else finishes and opens the window list at once. Other keys get the default handling.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
			
	        switch (event.getKeyCode()) {
            
            case KeyEvent.KEYCODE_BACK:
            	if (connectingDialog.isShowing()) {
					exiting = true;
					connectingDialog.dismiss();
				} else {
				exiting = true;
				connectingDialog.dismiss();
            	if (PreferenceManager.getDefaultSharedPreferences(
						this).getBoolean("askBeforeExiting", true)) {
					new AlertDialog.Builder(RemoteActivity.this)
							.setTitle("确定断开？")
							.setPositiveButton(
									"确定",
									new ExitClickListener(this))
							.setNegativeButton(
									"取消",
									new NoOpClickListener(this))
							.setCancelable(false).create().show();

				} else {
					finish();
					  openToolWindowList();
					  return super.onKeyDown(keyCode, event);
				}
				}
				
                // Returning true consumes Back, so the default handling does not finish the
                // activity as well.
                return true;
            default:
            	 return super.onKeyDown(keyCode, event);
    	       }	
	    	 
}
	
	/**
	 * Locks only screenRect, paints the renderer's whole bitmap through transformMatrix and posts
	 * it. When the surface is not ready, lockCanvas returns null and nothing is drawn.
	 */
	public final void drawSurface(){
		SurfaceHolder holder = this.surfaceView.getHolder();
		this.surfaceCanvas = holder.lockCanvas(screenRect);
		
		if(surfaceCanvas != null){
			Paint p = new Paint();			
			Bitmap image = renderer.buffer.getBitmap();
			surfaceCanvas.drawBitmap(image, transformMatrix, p);
                        holder.unlockCanvasAndPost(surfaceCanvas);
		}
	}
	
	/**
	 * Paints the same way as drawSurface but with a local canvas, then empties pendingTasks even
	 * when nothing could be drawn.
	 */
	public final void redrawSurface(){
		SurfaceHolder holder = this.surfaceView.getHolder();
		Canvas canvas = holder.lockCanvas(screenRect);
		
		if(canvas != null){
			Paint p = new Paint();			
			Bitmap image = renderer.buffer.getBitmap();
			canvas.drawBitmap(image, transformMatrix, p);
			holder.unlockCanvasAndPost(canvas);
		}
		pendingTasks.clear();
		
	
	}
/**
 * Marks the session ended in the static AppConfig, which also stops connectToServer from reading
 * status afterwards, then cancels the timer and disconnects any existing connection.
 */
@Override
protected void onDestroy() {
super.onDestroy();
AppConfig.sessionEnded = true;
timer.cancel();
if(connection!=null){
connection.disconnect();
}
}

	/**
	 * Registers the clipboard channel, creates the connection, hands it to surfaceView and to this
	 * activity, copies the credentials and host into the static SessionParams, then connects. A
	 * failure to register the channel is only logged, and the connection is still made.
	 */
	protected final void connectToServer() {
		SessionState.closing = false;
		ChannelRegistry registry = new ChannelRegistry();
		try {
			registry.register(clipboardChannel);
		} catch (RemoteProtocolException ex) {
			ex.printStackTrace();
		}
		connection = new Rdp5Processor(registry);

		surfaceView.setListener(connection);
		connection.setHandler(this);

		SessionParams.active = true;

		SessionParams.userName = this.userName;
		SessionParams.password = this.password;
		SessionParams.host = this.serverAddress;

		// Only Application sessions get a shell path, AppConfig.appShellPath plus the suffix;
		// desktop sessions send an empty one.
		if (this.appType.equals("Application")) {
			SessionParams.appShell = AppConfig.appShellPath + this.connectionSuffix;
	
		} else {
			SessionParams.appShell = "";
		}
		SessionParams.port = this.serverPort;
		// One-element arrays serve as output parameters for readStatus.
		boolean status[] = new boolean[1];
		int code[] = new int[1];
		if (connection != null) {
			try {
				connection.connect(SessionParams.userName, InetAddress
						.getByName(SessionParams.host), SessionParams.domain,
						SessionParams.password, SessionParams.appShell,
						SessionParams.clientName, connection);

				// Status is read and reported only when sessionEnded is false.
				if (!AppConfig.sessionEnded) {
					connection.readStatus(status, code);

					// Success posts 11117. Otherwise a code of 1 or more is posted as the message
					// itself, so code 3 posts message 3; zero or negative codes post nothing.
					if (status[0]) {
						messageHandler.sendEmptyMessage(11117);
					} else {
						if (code[0] != 0) {
							if (code[0] == 1 || code[0] == 2) {
								messageHandler.sendEmptyMessage(code[0]);
							} else if (code[0] >= 2) {
								messageHandler.sendEmptyMessage(code[0]);
							}
						}
					}

				}
			} catch (IOException ex) {
				// An IOException, including an unresolvable host from InetAddress.getByName, posts
				// 11114.
				ex.printStackTrace();
				messageHandler.sendEmptyMessage(11114);
			} catch (RemoteProtocolException ex) {
				ex.printStackTrace(System.err);

				// A protocol error is reported only when no close was requested, the connection is
				// down and the connecting dialog is no longer showing.
				if (!SessionState.closing) {
					if (connection != null && !connection.isConnected()) {
						if (!connectingDialog.isShowing()) {
							messageHandler.sendEmptyMessage(11115);
						}
					}
				}
			} catch (RemoteTimeoutException ex) {

				ex.printStackTrace();
				// Timeouts and authentication failures both post 11112; any other RemoteException
				// that reaches the last handler is only logged.
				messageHandler.sendEmptyMessage(11112);
			} catch (RemoteAuthException ex) {

				ex.printStackTrace();
				messageHandler.sendEmptyMessage(11112);
			} catch (RemoteException ex) {

				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sliding key panel looked up in onCreate; its open and close callbacks come back to this
	 * activity.
	 */
	public Panel panel;

}
