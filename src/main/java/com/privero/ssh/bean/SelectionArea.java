/*
 * Tracks a rectangular selection on the terminal screen for copying. While selectingOrigin is
 * true, setRow and setColumn move both corners together; after finishSelectingOrigin only the end
 * corner moves. getLeft, getRight, getTop and getBottom put the corners in order, so a drag up or
 * to the left also works. setBounds should come first, because every move is clamped to the bounds
 * it sets.
 */
package com.privero.ssh.bean;

import terminal.emulator.core.TerminalEmulator;

/**
 * A rectangle of terminal cells chosen for copying. The first corner is placed while the origin
 * is being selected; after finishSelectingOrigin, setRow and setColumn move the opposite corner.
 */
public class SelectionArea {

	private int originRow, originColumn, endRow, endColumn;
	private int maxRow, maxColumn;
	private boolean selectingOrigin = true;

	public void reset() {
		originRow = originColumn = endRow = endColumn = 0;
		selectingOrigin = true;
	}

	public void setBounds(int columns, int rows) {
		// The bound is stored as the last valid index, so 80 columns give maxColumn 79.
		maxColumn = columns - 1;
		maxRow = rows - 1;
	}

	public boolean isSelectingOrigin() {
		return selectingOrigin;
	}

	public void finishSelectingOrigin() {
		selectingOrigin = false;
	}

	public void setRow(int row) {
		// The row is clamped to 0..maxRow, so with 24 rows a 30 becomes 23 and a -2 becomes 0.
		row = Math.max(0, Math.min(row, maxRow));
		if (selectingOrigin)
			originRow = row;
		endRow = row;
	}

	public void setColumn(int column) {
		column = Math.max(0, Math.min(column, maxColumn));
		if (selectingOrigin)
			originColumn = column;
		endColumn = column;
	}

	public int getLeft() {
		return Math.min(originColumn, endColumn);
	}

	public int getRight() {
		return Math.max(originColumn, endColumn);
	}

	public int getTop() {
		return Math.min(originRow, endRow);
	}

	public int getBottom() {
		return Math.max(originRow, endRow);
	}

	/** The text of the rectangle on the lines shown, each line without its trailing blanks. */
	public String copyFrom(TerminalEmulator buffer) {
		StringBuilder text = new StringBuilder();
		for (int row = getTop(); row <= getBottom(); row++) {
			// Rows are relative to the screen, and windowBase shifts them to the buffer's line.
			String line = buffer.getLine(buffer.windowBase + row);
			// Both ends are capped at the line's length, so a short line gives a shorter or empty
			// part instead of throwing: with left 5 and right 9 on a 7-character line this is
			// substring(5, 7).
			String part = line.substring(Math.min(getLeft(), line.length()), Math.min(getRight() + 1, line.length()));
			if (row > getTop())
				text.append('\n');
			// Only trailing spaces are dropped; other trailing whitespace is kept.
			text.append(part.replaceAll(" +$", ""));
		}
		return text.toString();
	}
}
