/*
 * Turns touches on the remote view into local pan and zoom of the drawn screen, or into input
 * packets sent through activity.connection. Each event first goes to the surface view's gesture
 * detector, then is handled by action. Down records the start point and the remote coordinates.
 * Move pans, zooms or sends pointer packets, depending on mode, AppConfig.longPressed and
 * mouseEnabled. Up and pointer-down fold a pending pan into the activity's offsets, and pointer-up
 * applies the zoom step. State is shared through many RemoteActivity fields and static AppConfig
 * flags. After every event the transform matrix is pushed to the surface and dragCursor gets the
 * touch point.
 */
package cn.com.ec.gfa_remote.optimize;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import cn.com.ec.gfa_remote.RemoteActivity;
import cn.com.ec.gfa_remote.util.AppConfig;
import cn.com.ec.gfa_remote.util.AppUtils;

public final class MultiTouchListener
  implements View.OnTouchListener
{
  public final int dragMode = 1;
  /**
   * Snapshot of the transform, taken on down and on a zooming pointer-down. Each pan move rebuilds
   * activity.transformMatrix from this snapshot plus the current translation, so the pan is
   * measured from the gesture's start and does not pile up across moves.
   */
  public Matrix matrix = new Matrix();
  /**
   * 0 idle, 1 drag (set on every down), 2 zoom (set on pointer-down when the fingers are more than
   * 10 px apart); pointer-up returns it to 0.
   */
  public int mode = 0;
  private String packageName = "cn.com.ec.gfa_remote.optimize";
  private RemoteActivity activity;
  /**
   * Finger distance measured at pointer-down; zoom moves compare the current distance against it.
   */
  private float baseSpacing = 1.0F;
  private final int idleMode = 0;
  /**
   * Screen point of the latest down; the 10 px thresholds and the pan distances are measured from
   * it.
   */
  private PointF lastDownPoint = new PointF();
  /**
   * Counts move events on the longPressed path; the leading input is sent only while it is 0. It
   * is reset on the up that ends that path.
   */
  private int moveCount = 0;
  /**
   * Last zoom step: 0.8, 1.0 or 1.25. Pointer-up multiplies the offsets by it, then resets it to
   * 1.0, so a second finger that lifts without a zoom step moves nothing.
   */
  private float scale = 1.0F;
  /**
   * True once a move pans the view. Up and pointer-down then subtract translateX and translateY
   * from the offsets and clear it. While it is true, the non-long-press branch of up sends no
   * packets.
   */
  private boolean screenMoving = false;
  /**
   * Set by each mouse-off drag that sends 33664 or 33408, so the up ending that gesture skips its
   * 36864/4096 pair once and clears the flag.
   */
  private boolean skipNextClick = false;
  /**
   * Pending pan of the current drag, already clamped. It is applied to the matrix during moves and
   * only moved into the activity offsets when the pan ends.
   */
  private float translateX;
  private float translateY;
  private final int zoomMode = 2;

  public MultiTouchListener(RemoteActivity remoteActivity)
  {
    this.activity = remoteActivity;
  }

  private static float spacing(MotionEvent event)
  {
    // Distance between pointers 0 and 1, so at least two pointers must be down; fingers at (0,0)
    // and (30,40) give 50.
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  // 计算平移量，并限制在远程画面范围内
  private void clampTranslation(float x1, float y1, float x2, float y2)
  {
    // The raw pan is first point minus second, then limited so the resulting offset stays between
    // 0 and the scaled view size minus the screen size. With offsetX 50 and a raw translateX of
    // 80, newOffsetX is -30, so translateX becomes 50 and the offset later lands exactly on 0.
    this.translateY = (y1 - y2);
    this.translateX = (x1 - x2);
    float newOffsetY = this.activity.offsetY - this.translateY;
    float newOffsetX = this.activity.offsetX - this.translateX;
    if (newOffsetY < 0.0F)
      this.translateY = this.activity.offsetY;
    else if (newOffsetY + this.activity.screenHeight > this.activity.viewHeight * this.activity.scale)
      this.translateY = (this.activity.offsetY - (this.activity.viewHeight * this.activity.scale - this.activity.screenHeight));
    if (newOffsetX < 0.0F)
    {
      this.translateX = this.activity.offsetX;
    }
    else if (this.activity.screenWidth + newOffsetX > this.activity.viewWidth * this.activity.scale)
    {
      this.translateX = (this.activity.offsetX - (this.activity.viewWidth * this.activity.scale - this.activity.screenWidth));
      // Only on the right-edge branch: if the display is wider than the scaled view, the
      // horizontal pan is dropped entirely.
      if (this.activity.display.getWidth() > this.activity.viewWidth * this.activity.scale)
        this.translateX = 0.0F;
    }
  }

  private static boolean isDeltaPositive(float from, float to)
  {
    // True only when from is strictly greater than to: 300 and 250 give true, and equal values
    // give false.
    float delta = from - to;
    boolean positive = false;
    if (delta > 0.0F)
      positive = true;
    return positive;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // The detector sees every event before any state below changes.
    this.activity.surfaceView.gestureDetector.onTouchEvent(event);
    String[] actionNames = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
    StringBuilder builder = new StringBuilder();
    int i = MotionEvent.ACTION_MASK & event.getAction();
    builder.append("event ACTION_").append(actionNames[i]);
    if ((i == MotionEvent.ACTION_POINTER_DOWN) || (i == MotionEvent.ACTION_POINTER_UP))
    {
      builder.append("(pid ").append(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
      builder.append(")");
    }
    builder.append("[");
    for (int j = 0; j < event.getPointerCount(); j++)
    {
      builder.append("#").append(j);
      builder.append("(pid ").append(event.getPointerId(j));
      builder.append(")=").append((int)event.getX(j));
      builder.append(",").append((int)event.getY(j));
      if (j + 1 < event.getPointerCount())
        builder.append(";");
    }
    builder.append("]");
    switch (MotionEvent.ACTION_MASK & event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if (this.activity.eventType == 1)
      {
        this.activity.keyboardHiding = false;
        this.activity.inputPending = false;
      }
      if (this.activity.panel.isOpen())
        this.activity.panel.setOpen(!this.activity.panel.isOpen());
      // With mouse off, the cursor icon is centred on the finger: a 40 by 40 icon touched at
      // (200,300) gets left 180 and top 280.
      if (!this.activity.mouseEnabled)
      {
        this.activity.mouseIcon.setVisibility(View.VISIBLE);
        this.activity.cursorLayoutParams = ((AbsoluteLayout.LayoutParams)this.activity.mouseIcon.getLayoutParams());
        int iconLeft = (int)event.getX() - this.activity.mouseIcon.getWidth() / 2;
        int iconTop = (int)event.getY() - this.activity.mouseIcon.getHeight() / 2;
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(this.activity.cursorLayoutParams.width, this.activity.cursorLayoutParams.height, iconLeft, iconTop);
        this.activity.mouseIcon.setLayoutParams(layoutParams);
      }
      else
      {
        this.activity.mouseIcon.setVisibility(View.INVISIBLE);
      }
      this.activity.zoomControls.setVisibility(View.GONE);
      // The surface's current matrix becomes the base for both activity.transformMatrix and this
      // gesture's snapshot.
      this.activity.transformMatrix.set(this.activity.surfaceView.getStackMatrix());
      this.matrix.set(this.activity.transformMatrix);
      this.lastDownPoint.set(event.getX(), event.getY());
      this.mode = this.dragMode;
      Log.d("MulitPointTouchListener", "onDown");
      if (this.activity.connection != null)
      {
        // Cleared on each down while connected. The longPressed paths of move and up run only if
        // the flag is set again during this gesture.
        AppConfig.longPressed = false;
        if (!AppConfig.doubleTapping)
        {
          this.activity.cursorSavedX = event.getX();
          this.activity.cursorSavedY = event.getY();
        }
        // Screen to remote coordinates. For example, cursorSavedX 200, offsetX 100 and scale 1.5
        // give 200. When doubleTapping is set, the previously saved cursor is used instead of
        // the touch point.
        this.activity.lastTouchX = ((this.activity.cursorSavedX + this.activity.offsetX) / this.activity.scale);
        this.activity.lastTouchY = ((this.activity.cursorSavedY + this.activity.offsetY) / this.activity.scale);
      }
      this.activity.mouseDragging = false;
      break;
    case MotionEvent.ACTION_UP:
      Log.e("MulitPointTouchListener", "begin：Action_Up");
      if (AppConfig.longPressed)
      {
        if (this.activity.connection != null)
        {
          // A dragged long press ends with one 4096 packet at the cursor (mouse on) or at the
          // touch point (mouse off). An undragged long press sends 40960 and then 8192, at the
          // cursor or at lastTouchX and lastTouchY.
          if (AppConfig.longPressDragged)
          {
            if (this.activity.mouseEnabled)
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 4096, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
            else
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 4096, (int)((event.getX() + this.activity.offsetX) / this.activity.scale), (int)((event.getY() + this.activity.offsetY) / this.activity.scale));
            // longPressDragged is set by a move past the threshold and cleared only here.
            AppConfig.longPressDragged = false;
            this.moveCount = 0;
          }
          else if (this.activity.mouseEnabled)
          {
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 40960, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 8192, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
          }
          else
          {
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 40960, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 8192, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
          }
        }
        // The one-second fade of loadingView and message 10011, posted after the same second,
        // happen on every long-press up, even with no connection.
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(1000L);
        this.activity.loadingView.startAnimation(animation);
        this.activity.uiHandler.sendEmptyMessageDelayed(10011, 1000L);
        AppConfig.longPressed = false;
        // Reset both flags so the next long press again sends its leading packet.
        this.moveCount = 0;
      }
      else if ((!this.screenMoving) && (this.activity.connection != null))
      {
        // With mouse on, a plain up hides the icon and sends 36864 then 4096 at the cursor, unless
        // this gesture dragged the remote pointer. With mouse off, it sends the same pair at
        // lastTouchX and lastTouchY unless skipNextClick consumes it.
        if (this.activity.mouseEnabled)
        {
          this.activity.mouseIcon.setVisibility(View.INVISIBLE);
          if (!this.activity.mouseDragging)
          {
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 36864, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 4096, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
            Log.i("MulitPointTouchListener", "up:cursorX=" + this.activity.cursorX + " cursorY=" + this.activity.cursorY);
          }
        }
        else
        {
          if (this.skipNextClick)
          {
            this.skipNextClick = false;
          }
          else
          {
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 36864, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 4096, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
          }
          Animation animation = new AlphaAnimation(1.0F, 0.0F);
          animation.setDuration(1000L);
          this.activity.mouseIcon.startAnimation(animation);
          this.activity.uiHandler.sendEmptyMessageDelayed(10010, 1000L);
        }
      }
      if (this.screenMoving)
      {
        // Commits the pan, for example offsetX 100 with translateX 30 becomes 70, then zeroes the
        // translation so the next gesture starts from the new offsets.
        this.activity.touchDownX -= this.translateX;
        this.activity.touchDownY -= this.translateY;
        this.activity.offsetX -= this.translateX;
        this.activity.offsetY -= this.translateY;
        this.translateX = 0.0F;
        this.translateY = 0.0F;
        this.screenMoving = false;
        if (!this.activity.mouseEnabled)
        {
          Animation animation = new AlphaAnimation(1.0F, 0.0F);
          animation.setDuration(1000L);
          this.activity.mouseIcon.startAnimation(animation);
          this.activity.uiHandler.sendEmptyMessageDelayed(10010, 1000L);
        }
      }
      Log.d("MulitPointTouchListener", "ACTION_UP:" + this.activity.offsetX + "," + this.activity.offsetY);
      this.activity.mouseDragging = false;
      Log.e("MulitPointTouchListener", "end：Action_Up");
      break;
    case MotionEvent.ACTION_MOVE:
      // On the longPressed path the break below skips all pan and zoom handling.
      if (AppConfig.longPressed)
      {
        if (this.activity.connection != null)
        {
          if (this.moveCount == 0)
          {
            if (this.activity.mouseEnabled)
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 36864, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
            else
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 36864, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
          }
          int moveX = (int)event.getX();
          int moveY = (int)event.getY();
          // A move more than 10 px from the down point on either axis marks the long press as
          // dragged; from down (100,100), a move to (105,112) qualifies on y. Each such move saves
          // the point and sends 2048 at the cursor, or at the converted touch point when the mouse
          // is off.
          if ((Math.abs(moveX - this.lastDownPoint.x) > 10.0F) || (Math.abs(moveY - this.lastDownPoint.y) > 10.0F))
          {
            this.activity.cursorSavedX = moveX;
            this.activity.cursorSavedY = moveY;
            AppConfig.longPressDragged = true;
            if (this.activity.mouseEnabled)
            {
              this.activity.mouseDragging = true;
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 2048, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
              Log.i("MulitPointTouchListener", "LongClick moving:cursorX=" + this.activity.cursorX + " cursorY=" + this.activity.cursorY);
            }
            else
            {
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 2048, (int)((event.getX() + this.activity.offsetX) / this.activity.scale), (int)((event.getY() + this.activity.offsetY) / this.activity.scale));
            }
          }
        }
        this.moveCount = (1 + this.moveCount);
        break;
      }
      if (this.mode == this.dragMode)
      {
        // Moves within 10 px on both axes are ignored: from down (100,100), a move to (108,95)
        // neither pans nor sends input.
        if (!(Math.abs((int)event.getX() - this.lastDownPoint.x) > 10.0F) && !(Math.abs((int)event.getY() - this.lastDownPoint.y) > 10.0F))
          break;
        Log.w("MulitPointTouchListener", "AppSetup.mode == AppSetup.DRAG");
        if (this.activity.toolbarHidden)
          this.activity.zoomControls.setVisibility(View.GONE);
        else
          this.activity.zoomControls.setVisibility(View.VISIBLE);
        if (this.activity.mouseEnabled)
        {
          this.activity.mouseIcon.setVisibility(View.INVISIBLE);
          this.activity.mouseDragging = true;
          // Before API 11, viewHeight is recomputed on each move: the screen height, or 1.5 times
          // it while the keyboard is shown or input is pending (800 becomes 1200), giving
          // clampTranslation more vertical room.
          if (this.activity.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
          {
            Log.v("MulitPointTouchListener", "SDKVersion=" + this.activity.sdkVersion);
            AppUtils.log(2, "MulitPointTouchListener", "isSoftShowing=" + this.activity.keyboardShown);
            if ((!this.activity.keyboardShown) && (!this.activity.inputPending))
              this.activity.viewHeight = this.activity.screenHeight;
            else
              this.activity.viewHeight = ((int)(this.activity.screenHeight * 1.5D));
          }
          // 光标未到达屏幕边缘时移动远程鼠标，否则平移画面
          if (!(this.activity.cursorY <= 0.0F) && !(this.activity.cursorY >= this.activity.screenHeight - 3) && !(this.activity.cursorX <= 0.0F) && !(this.activity.cursorX >= this.activity.screenWidth - 3))
          {
            if (this.activity.connection != null)
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 2048, (int)((this.activity.cursorX + this.activity.offsetX) / this.activity.scale), (int)((this.activity.cursorY + this.activity.offsetY) / this.activity.scale));
          }
          else
          {
            // Reached when the cursor is at or below 0 or within 3 px of the far edge, for example
            // cursorX 477 on a 480 px wide screen.
            this.screenMoving = true;
            // The arguments are in the opposite order from the mouse-off pans, so here the view
            // shifts against the finger rather than with it.
            clampTranslation(this.lastDownPoint.x, this.lastDownPoint.y, event.getX(), event.getY());
            this.activity.transformMatrix.set(this.matrix);
            this.activity.transformMatrix.postTranslate(this.translateX, this.translateY);
            this.activity.drawSurface();
          }
          Log.i("MulitPointTouchListener", "move:cursorX=" + this.activity.cursorX + " cursorY=" + this.activity.cursorY);
          break;
        }
        this.activity.mouseDragging = false;
        if (this.activity.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
        {
          Log.v("MulitPointTouchListener", "SDKVersion=" + this.activity.sdkVersion);
          AppUtils.log(2, "MulitPointTouchListener", "isSoftShowing=" + this.activity.keyboardShown);
          if ((!this.activity.keyboardShown) && (!this.activity.inputPending))
            this.activity.viewHeight = this.activity.screenHeight;
          else
            this.activity.viewHeight = ((int)(this.activity.screenHeight * 1.5D));
          // When scale is at most 1 and viewHeight equals the screen height, the drag is sent as a
          // packet instead of a pan: 33664 when cursorSavedY is above the current y (400 against
          // 350), otherwise 33408, both at lastTouchX and lastTouchY.
          if ((this.activity.scale <= 1.0F) && (this.activity.viewHeight == this.activity.screenHeight))
          {
            if (this.activity.connection == null)
              break;
            this.skipNextClick = true;
            Log.v("MulitPointTouchListener", "if=" + ((this.activity.scale <= 1.0F) && (this.activity.screenHeight + this.activity.bottomBarHeight >= this.activity.display.getHeight())));
            if (isDeltaPositive(this.activity.cursorSavedY, event.getY()))
            {
              this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 33664, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
              break;
            }
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 33408, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
            break;
          }
          this.screenMoving = true;
          clampTranslation(event.getX(), event.getY(), this.lastDownPoint.x, this.lastDownPoint.y);
          this.activity.transformMatrix.set(this.matrix);
          this.activity.transformMatrix.postTranslate(this.translateX, this.translateY);
          this.activity.drawSurface();
          break;
        }
        // From API 11 the same choice instead tests whether the screen height plus bottomBarHeight
        // reaches the display height.
        if ((this.activity.scale <= 1.0F) && (this.activity.screenHeight + this.activity.bottomBarHeight >= this.activity.display.getHeight()))
        {
          if (this.activity.connection == null)
            break;
          this.skipNextClick = true;
          AppUtils.log(2, "MulitPointTouchListener", "(remoteActivity.ScreenHeightOfPhone + remoteActivity.statusHeigh)=" + (this.activity.screenHeight + this.activity.bottomBarHeight) + ", remoteActivity.display.getHeight()=" + this.activity.display.getHeight());
          if (isDeltaPositive(this.activity.cursorSavedY, event.getY()))
          {
            this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 33664, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
            break;
          }
          this.activity.connection.sendInput(QSurfaceView.nextId(), 32769, 33408, (int)this.activity.lastTouchX, (int)this.activity.lastTouchY);
          break;
        }
        this.screenMoving = true;
        clampTranslation(event.getX(), event.getY(), this.lastDownPoint.x, this.lastDownPoint.y);
        this.activity.transformMatrix.set(this.matrix);
        this.activity.transformMatrix.postTranslate(this.translateX, this.translateY);
        this.activity.drawSurface();
        break;
      }
      if (this.mode == this.zoomMode)
      {
        Log.w("MulitPointTouchListener", "AppSetup.mode == AppSetup.ZOOM");
        float spacing = spacing(event);
        // Moves are ignored while the fingers are 10 px apart or closer, or when more or fewer
        // than two pointers are down.
        if ((spacing > 10.0F) && (event.getPointerCount() == 2))
        {
          // The ratio only picks a direction: with base spacing 200, a current spacing of 260
          // gives 1.3, which is stored as 1.25. The step reaches the activity only at pointer-up.
          this.scale = (spacing / this.baseSpacing);
          // 每次缩放按固定比例进行
          if (this.scale < 1.0F)
            this.scale = 0.8F;
          else if (this.scale > 1.0F)
            this.scale = 1.25F;
          else
            this.scale = 1.0F;
          Log.w("MouseLocation", "onTouch move mode=zoom:scale=" + this.scale);
          this.activity.drawSurface();
        }
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      Log.i("MulitPointTouchListener", "ACTION_POINTER_DOWN：isScreenMoving=" + this.screenMoving);
      // A second finger ends any pan in progress, folding the translation into the offsets the
      // same way up does.
      if (this.screenMoving)
      {
        this.screenMoving = false;
        this.activity.touchDownX -= this.translateX;
        this.activity.touchDownY -= this.translateY;
        this.activity.offsetX -= this.translateX;
        this.activity.offsetY -= this.translateY;
        this.translateX = 0.0F;
        this.translateY = 0.0F;
        Log.d("MulitPointTouchListener", "ACTION_POINTER_DOWN:" + this.activity.offsetX + "," + this.activity.offsetY);
      }
      this.activity.applyTranslation();
      this.baseSpacing = spacing(event);
      // Only fingers more than 10 px apart start zoom; otherwise mode stays at drag.
      if (this.baseSpacing > 10.0F)
      {
        this.matrix.set(this.activity.transformMatrix);
        // Stores the fingers' midpoint; touches at (100,200) and (300,400) give (200,300).
        AppConfig.lastTouchPoint.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
        this.mode = this.zoomMode;
        Log.v("MulitPointTouchListener", "ACTION_POINTER_DOWN:mode=ZOOM");
      }
      this.activity.mouseDragging = false;
      break;
    case MotionEvent.ACTION_POINTER_UP:
      // Only a zoom gesture passes its step to applyZoom. The offset scaling below runs either
      // way, and leaves the offsets unchanged when scale is still 1.
      if (this.mode == this.zoomMode)
        this.activity.applyZoom(this.scale);
      this.mode = this.idleMode;
      // Offsets scale by this gesture's zoom step. For example, offset 100 with scale 1.25 becomes
      // 125. With mode 0, the remaining finger's moves do nothing until the next down.
      this.activity.offsetY *= this.scale;
      this.activity.offsetX *= this.scale;
      this.scale = 1.0F;
      this.activity.mouseDragging = false;
      Log.e("MulitPointTouchListener", "Action_Pointer_Up");
      break;
    default:
      break;
    }
    // Whichever branch ran, the matrix reaches the surface and dragCursor gets the primary pointer
    // position. Returning true consumes the event.
    this.activity.surfaceView.applyMatrix(this.activity.transformMatrix);
    this.activity.dragCursor(event.getX(), event.getY());
    Log.i("MouseLocation", "onTouch end:Common.scale=" + this.activity.scale + ", yTouchOfPhone=" + this.activity.cursorSavedY);
    return true;
  }
}
