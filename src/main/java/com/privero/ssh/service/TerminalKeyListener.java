/*
 * Translates Android key events and committed text into bytes for the bridge's transmit. Arrow
 * keys are the exception: they go to the bridge's terminal buffer as emulator key codes instead.
 * onKey handles Enter, backspace and the D-pad itself, and sends every other key that has a
 * character, along with multi-character text events, through typeText. That way the one pending
 * Ctrl bit in metaState is applied and cleared in a single place.
 */
package com.privero.ssh.service;

import android.view.KeyEvent;
import android.view.View;

import java.nio.charset.StandardCharsets;

import terminal.emulator.core.TerminalEmulator;

/**
 * Turns keys and typed text into the bytes the remote shell reads. A meta press is sticky: it
 * applies to the next typed character only.
 */
public class TerminalKeyListener implements View.OnKeyListener {

	public static final int META_CTRL_ON = 1;

	private final TerminalBridge bridge;
	/**
	 * Bit set of pending modifiers: metaPress toggles it and typeText clears the Ctrl bit once it
	 * is used.
	 */
	private int metaState;

	TerminalKeyListener(TerminalBridge bridge) {
		this.bridge = bridge;
	}

	/** Turns the modifier on for the next character, or off again when it is already on. */
	public void metaPress(int code) {
		metaState ^= code;
	}

	public void sendEscape() {
		bridge.transmit(new byte[] { 27 });
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// ACTION_MULTIPLE with KEYCODE_UNKNOWN carries a whole string in getCharacters rather than
		// one key, so it is typed as text.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			typeText(event.getCharacters());
			return true;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			bridge.transmit(new byte[] { '\r' });
			return true;
		case KeyEvent.KEYCODE_DEL:
			// Backspace sends byte 127 (ASCII DEL).
			bridge.transmit(new byte[] { 127 });
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			bridge.buffer.keyPressed(TerminalEmulator.KEY_UP, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			bridge.buffer.keyPressed(TerminalEmulator.KEY_DOWN, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			bridge.buffer.keyPressed(TerminalEmulator.KEY_LEFT, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			bridge.buffer.keyPressed(TerminalEmulator.KEY_RIGHT, 0);
			return true;
		}
		int c = event.getUnicodeChar();
		if (c == 0)
			return false;
		typeText(String.valueOf((char) c));
		return true;
	}

	/** Sends text as typed; a pending Ctrl turns its first character into a control code. */
	public void typeText(CharSequence text) {
		String s = text.toString();
		// Example: with Ctrl pending, 'c' becomes 'C' (67) minus '@' (64) = 3. A character outside
		// '@'..'_', such as '1', still clears Ctrl but is sent unchanged, and empty text leaves
		// Ctrl pending.
		if (s.length() > 0 && (metaState & META_CTRL_ON) != 0) {
			metaState &= ~META_CTRL_ON;
			char c = Character.toUpperCase(s.charAt(0));
			if (c >= '@' && c <= '_')
				s = (char) (c - '@') + s.substring(1);
		}
		s = s.replace('\n', '\r');
		bridge.transmit(s.getBytes(StandardCharsets.UTF_8));
	}
}
