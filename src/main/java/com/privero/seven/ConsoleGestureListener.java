/*
 * Turns console gestures into actions: a mostly horizontal fling switches terminal views, and a
 * near-vertical drag either moves the scrollback window or sends up and down arrow keys. onScroll
 * does nothing while the selection bridge is copying, which leaves drags to copy selection.
 */
package com.privero.seven;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import terminal.emulator.core.TerminalEmulator;

final class ConsoleGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final ToolSSHConsoleActivity activity;
    /**
     * Drag pixels not yet turned into whole lines, kept across onScroll calls.
     */
    private float           scrollRemainder = 0.0F;

    ConsoleGestureListener(ToolSSHConsoleActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaX = e2.getRawX() - e1.getRawX();
        float deltaY = e2.getRawY() - e1.getRawY();
        int minDeltaX = (activity.contentLayout.getWidth() / 2);
        boolean switched = false;
        // Vertical travel must stay under a quarter of the content height and horizontal travel
        // must exceed half its width: in a 1080x1920 layout, a 600 px rightward swipe with 300 px
        // drift calls switchView(1).
        if (Math.abs(deltaY) < ((activity.contentLayout.getHeight()) / 4)) {
            if (deltaX > minDeltaX) {
                switched = true;
                activity.switchView(1);
            }
            else if (deltaX < -minDeltaX) {
                switched = true;
                activity.switchView(0);
            }
        }
        return switched;
    }

    /**
     * A new touch drops any partial line left over from the last gesture.
     */
    public final boolean onDown(MotionEvent e)
    {
        scrollRemainder = 0.0F;
        return false;
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
    {
        if (activity.selectionBridge != null && activity.selectionBridge.isSelectingForCopy())
            return false;
        if (e1 == null || e2 == null)
            return false;
        // Horizontal travel must stay under four touch slops, so sideways drags return false.
        if (Math.abs(e1.getX() - e2.getX()) < ViewConfiguration.getTouchSlop() * 4)
        {
            View view = activity.findTerminalView(R.id.console_flip);
			if (view == null)
				return false;
			
            TerminalView terminalView = (TerminalView) view;
            scrollRemainder += dy;
            // With charHeight 20 and 45 px accumulated, lineDelta is 2; moving the window resets
            // the accumulator, which drops the leftover 5 px.
            int lineDelta = (int) (scrollRemainder / terminalView.bridge.charHeight);
            // Right half scrolls the buffer, left half sends key events to the terminal
            if (e2.getX() > view.getWidth() / 2)
            {
                if (lineDelta != 0)
                {
                    int newOffset = terminalView.bridge.buffer.windowBase + lineDelta;
                    terminalView.bridge.buffer.setWindowBase(newOffset);
                    scrollRemainder = 0.0F;
                    return true;
                }
            } else
            {
                // The left half needs more than five lines of travel per arrow key, so small drags
                // send nothing.
                if (lineDelta > 5)
                {
                    terminalView.bridge.buffer.keyPressed(TerminalEmulator.KEY_UP, 0);
                    terminalView.bridge.tryKeyVibrate();
                    scrollRemainder = 0.0F;
                    return true;
                }
                if (lineDelta < -5)
                {
                    terminalView.bridge.buffer.keyPressed(TerminalEmulator.KEY_DOWN, 0);
                    terminalView.bridge.tryKeyVibrate();
                    scrollRemainder = 0.0F;
                    return true;
                }
            }
        }
        return false;
    }
}
