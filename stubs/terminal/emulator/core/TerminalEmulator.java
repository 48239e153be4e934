/*
 * Stand-in for the terminal emulator library the app was built against, which no registry serves:
 * a small VT100-style terminal. It keeps a character grid (the screen plus a scroll-back) fed by
 * the shell's output through putString, follows the common cursor, erase and scroll sequences
 * (colours and other attributes are read and dropped), and turns keyPressed calls into the bytes a
 * terminal sends, handed to transmit.
 */
package terminal.emulator.core;

public abstract class TerminalEmulator {

	/** Key numbers of keyPressed. */
	public static final int KEY_UP = 18;
	public static final int KEY_DOWN = 19;
	public static final int KEY_RIGHT = 20;
	public static final int KEY_LEFT = 21;

	private static final int SCROLLBACK = 200;

	public int columns;
	public int rows;
	/** First line shown: screenBase shows the live screen, less shows the scroll-back. */
	public int windowBase;
	private int screenBase;
	private char[][] lines;

	private int cursorX, cursorY, savedX, savedY;
	private int scrollTop, scrollBottom;
	private boolean applicationCursorKeys;

	private static final int NORMAL = 0, ESCAPE = 1, CSI = 2, OSC = 3, CHARSET = 4;
	private int state = NORMAL;
	private final StringBuilder params = new StringBuilder();

	public TerminalEmulator(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		lines = new char[rows + SCROLLBACK][];
		for (int i = 0; i < lines.length; i++)
			lines[i] = blank(columns);
		scrollBottom = rows - 1;
	}

	/** Sends bytes to the host, as typed on this terminal. */
	public abstract void transmit(byte[] data);

	public void keyPressed(int keyCode, int modifiers) {
		String seq;
		switch (keyCode) {
		case KEY_UP: seq = "A"; break;
		case KEY_DOWN: seq = "B"; break;
		case KEY_RIGHT: seq = "C"; break;
		case KEY_LEFT: seq = "D"; break;
		default: return;
		}
		transmit(((applicationCursorKeys ? "\033O" : "\033[") + seq).getBytes());
	}

	public synchronized int getScreenBase() {
		return screenBase;
	}

	public synchronized int getCursorColumn() {
		return cursorX;
	}

	public synchronized int getCursorRow() {
		return cursorY;
	}

	/** The text of a line, counted from the oldest line of the scroll-back. */
	public synchronized String getLine(int index) {
		if (index < 0 || index >= screenBase + rows)
			return "";
		return new String(lines[index]);
	}

	public synchronized void setWindowBase(int base) {
		windowBase = Math.max(0, Math.min(base, screenBase));
	}

	/** Gives the screen a new size; the lines keep their text, cut or padded to the new width. */
	public synchronized void setScreenSize(int newColumns, int newRows) {
		if (newColumns < 1 || newRows < 1 || (newColumns == columns && newRows == rows))
			return;
		int used = screenBase + rows;
		// Lines below the cursor are dropped first when the screen gets shorter.
		int keep = Math.min(used, screenBase + Math.max(cursorY + 1, newRows));
		char[][] resized = new char[newRows + SCROLLBACK][];
		int skip = Math.max(0, keep - resized.length);
		for (int i = 0; i < resized.length; i++) {
			resized[i] = blank(newColumns);
			if (skip + i < keep)
				System.arraycopy(lines[skip + i], 0, resized[i], 0, Math.min(columns, newColumns));
		}
		lines = resized;
		int cursorLine = screenBase + cursorY - skip;
		screenBase = Math.max(0, keep - skip - newRows);
		columns = newColumns;
		rows = newRows;
		windowBase = screenBase;
		cursorY = cursorLine - screenBase;
		cursorX = Math.min(cursorX, columns - 1);
		scrollTop = 0;
		scrollBottom = rows - 1;
	}

	public synchronized void putString(String s) {
		for (int i = 0; i < s.length(); i++)
			putChar(s.charAt(i));
	}

	private void putChar(char c) {
		switch (state) {
		case ESCAPE:
			escape(c);
			return;
		case CSI:
			if (c >= 0x40 && c <= 0x7e) {
				state = NORMAL;
				csi(c);
			} else {
				params.append(c);
			}
			return;
		case OSC:
			// A title or similar: read up to BEL or ESC \ and dropped.
			if (c == 7)
				state = NORMAL;
			else if (c == 27)
				state = ESCAPE;
			return;
		case CHARSET:
			state = NORMAL;
			return;
		}
		switch (c) {
		case 27: state = ESCAPE; break;
		case '\r': cursorX = 0; break;
		case '\n': case 11: case 12: lineFeed(); break;
		case '\b': if (cursorX > 0) cursorX--; break;
		case '\t': cursorX = Math.min(columns - 1, (cursorX / 8 + 1) * 8); break;
		default:
			if (c < 32 || c == 127)
				return;
			if (cursorX >= columns) {
				cursorX = 0;
				lineFeed();
			}
			lines[screenBase + cursorY][cursorX++] = c;
		}
	}

	private void escape(char c) {
		state = NORMAL;
		switch (c) {
		case '[': params.setLength(0); state = CSI; break;
		case ']': state = OSC; break;
		case '(': case ')': state = CHARSET; break;
		case 'D': lineFeed(); break;
		case 'E': cursorX = 0; lineFeed(); break;
		case 'M': reverseLineFeed(); break;
		case '7': savedX = cursorX; savedY = cursorY; break;
		case '8': cursorX = savedX; cursorY = savedY; break;
		case 'c': eraseScreen(0, rows); cursorX = cursorY = 0; break;
		}
	}

	private void csi(char c) {
		boolean priv = params.length() > 0 && params.charAt(0) == '?';
		String[] args = (priv ? params.substring(1) : params.toString()).split(";", -1);
		int n = arg(args, 0, 1);
		switch (c) {
		case 'A': cursorY = Math.max(scrollTopFor(), cursorY - n); break;
		case 'B': cursorY = Math.min(scrollBottomFor(), cursorY + n); break;
		case 'C': cursorX = Math.min(columns - 1, cursorX + n); break;
		case 'D': cursorX = Math.max(0, Math.min(cursorX, columns - 1) - n); break;
		case 'G': cursorX = clamp(n - 1, columns); break;
		case 'd': cursorY = clamp(n - 1, rows); break;
		case 'H': case 'f':
			cursorY = clamp(n - 1, rows);
			cursorX = clamp(arg(args, 1, 1) - 1, columns);
			break;
		case 'J':
			int mode = arg(args, 0, 0);
			if (mode == 0) {
				eraseLine(cursorY, cursorX, columns);
				eraseScreen(cursorY + 1, rows);
			} else if (mode == 1) {
				eraseScreen(0, cursorY);
				eraseLine(cursorY, 0, cursorX + 1);
			} else {
				eraseScreen(0, rows);
			}
			break;
		case 'K':
			int part = arg(args, 0, 0);
			eraseLine(cursorY, part == 0 ? cursorX : 0, part == 1 ? cursorX + 1 : columns);
			break;
		case 'r':
			int top = clamp(arg(args, 0, 1) - 1, rows), bottom = clamp(arg(args, 1, rows) - 1, rows);
			if (top < bottom) {
				scrollTop = top;
				scrollBottom = bottom;
				cursorX = cursorY = 0;
			}
			break;
		case 'h': case 'l':
			if (priv && arg(args, 0, 0) == 1)
				applicationCursorKeys = c == 'h';
			break;
		}
	}

	private int scrollTopFor() {
		return cursorY >= scrollTop ? scrollTop : 0;
	}

	private int scrollBottomFor() {
		return cursorY <= scrollBottom ? scrollBottom : rows - 1;
	}

	private void lineFeed() {
		if (cursorY == scrollBottom)
			scrollUp();
		else if (cursorY < rows - 1)
			cursorY++;
	}

	private void reverseLineFeed() {
		if (cursorY != scrollTop) {
			if (cursorY > 0)
				cursorY--;
			return;
		}
		for (int y = scrollBottom; y > scrollTop; y--)
			lines[screenBase + y] = lines[screenBase + y - 1];
		lines[screenBase + scrollTop] = blank(columns);
	}

	private void scrollUp() {
		if (scrollTop > 0 || scrollBottom < rows - 1) {
			// Inside a scroll region the top line is dropped, not kept in the scroll-back.
			for (int y = scrollTop; y < scrollBottom; y++)
				lines[screenBase + y] = lines[screenBase + y + 1];
			lines[screenBase + scrollBottom] = blank(columns);
			return;
		}
		boolean following = windowBase == screenBase;
		if (screenBase + rows < lines.length) {
			screenBase++;
		} else {
			System.arraycopy(lines, 1, lines, 0, lines.length - 1);
			if (!following && windowBase > 0)
				windowBase--;
		}
		lines[screenBase + rows - 1] = blank(columns);
		if (following)
			windowBase = screenBase;
	}

	private void eraseScreen(int fromRow, int toRow) {
		for (int y = fromRow; y < toRow; y++)
			lines[screenBase + y] = blank(columns);
	}

	private void eraseLine(int row, int from, int to) {
		for (int x = Math.max(0, from); x < Math.min(to, columns); x++)
			lines[screenBase + row][x] = ' ';
	}

	private static int arg(String[] args, int index, int fallback) {
		if (index >= args.length || args[index].length() == 0)
			return fallback;
		try {
			int v = Integer.parseInt(args[index]);
			return v == 0 && fallback == 1 ? 1 : v;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static int clamp(int v, int size) {
		return Math.max(0, Math.min(v, size - 1));
	}

	private static char[] blank(int width) {
		char[] line = new char[width];
		java.util.Arrays.fill(line, ' ');
		return line;
	}
}
