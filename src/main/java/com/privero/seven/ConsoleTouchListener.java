/*
 * Routes raw touches on the SSH console. While the selection bridge is in copy mode, down, move
 * and up events set and extend a selection in character cells and copy it into the paste field.
 * Outside copy mode it only watches for a short still tap. Events that copy mode does not consume
 * go on to the gesture detector, so flings and scrolls still work.
 */
package com.privero.seven;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privero.ssh.bean.SelectionArea;

final class ConsoleTouchListener
    implements android.view.View.OnTouchListener
{
    private final RelativeLayout toolbarLayout;
    private final GestureDetector gestureDetector;
    final ToolSSHConsoleActivity activity;
    
    ConsoleTouchListener(ToolSSHConsoleActivity activity, RelativeLayout relativeLayout, GestureDetector gestureDetector)
    {
        super();
        this.activity = activity;
        toolbarLayout = relativeLayout;
        this.gestureDetector = gestureDetector;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if (activity.selectionBridge != null && activity.selectionBridge.isSelectingForCopy())
        {
            // Pixel positions map to cells by flooring against the character size: with charWidth
            // 10, x=57 gives column 5.
            int row = (int)Math.floor(event.getY() / activity.selectionBridge.charHeight);
            int col = (int)Math.floor(event.getX() / activity.selectionBridge.charWidth);
            SelectionArea selectionArea = activity.selectionBridge.getSelectionArea();
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // A down event only places the origin while the area is still choosing one; once
                // the origin is fixed, a later down changes nothing.
                if (selectionArea.isSelectingOrigin())
                {
                    selectionArea.setRow(row);
                    selectionArea.setColumn(col);
                    activity.selectRow = row;
                    activity.selectCol = col;
                    activity.selectionBridge.redraw();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Moving into another cell fixes the origin, and further moves place the opposite
                // corner; selectRow and selectCol hold the last cell, so moves within one cell
                // skip the redraw.
                if (row != activity.selectRow || col != activity.selectCol)
                {
                    selectionArea.finishSelectingOrigin();
                    selectionArea.setRow(row);
                    selectionArea.setColumn(col);
                    activity.selectRow = row;
                    activity.selectCol = col;
                    activity.selectionBridge.redraw();
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A selection covering a single cell copies nothing and leaves copy mode on.
                if (selectionArea.getLeft() == selectionArea.getRight() && selectionArea.getTop() == selectionArea.getBottom())
                    return true;
                String copied = selectionArea.copyFrom(activity.selectionBridge.buffer);
                activity.pasteField.setText(copied);
                Toast.makeText(activity, activity.getString(R.string.console_copy_done, new Object[] {
                    copied.length()
                }), Toast.LENGTH_LONG).show();
                selectionArea.reset();
                activity.selectionBridge.setSelectingForCopy(false);
                activity.selectionBridge.redraw();
                return true;

            case MotionEvent.ACTION_CANCEL:
                selectionArea.reset();
                activity.selectionBridge.setSelectingForCopy(false);
                activity.selectionBridge.redraw();
                return true;
            }

        }
        // The down position is kept so the up event can measure movement; a tap must last under
        // 400 ms, move less than 25 px on each axis, and only counts while the toolbar layout is
        // hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.downX = event.getX();
            activity.downY = event.getY();
        } else
        if (event.getAction() == MotionEvent.ACTION_UP && toolbarLayout.getVisibility() == View.GONE && event.getEventTime() - event.getDownTime() < 400L && Math.abs(event.getX() - activity.downX) < 25F && Math.abs(event.getY() - activity.downY) < 25F)
        {
            // Short tap without movement: bring up the soft keyboard
            View view = activity.findTerminalView(R.id.console_flip);
            if (view != null)
            {
            	activity.inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                activity.inputMethodManager.toggleSoftInput(0, 0);
                activity.inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
        // Copy-mode events of other action types, and every event outside copy mode, reach the
        // gesture detector here.
        return gestureDetector.onTouchEvent(event);
    }
}
