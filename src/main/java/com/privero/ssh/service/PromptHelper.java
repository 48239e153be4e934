/*
 * Hands one question at a time from a background thread to the UI and blocks that thread until an
 * answer arrives. promptToken has one permit, so only one requester can publish a question.
 * promptResponse starts at zero, setResponse releases it once, and the requester waits on it. The
 * public prompt fields are set and cleared under this object's lock, and the handler gets message
 * -1 so the UI can read them.
 */
package com.privero.ssh.service;

import android.os.Handler;

import java.util.concurrent.Semaphore;

/**
 * Lets the connection thread ask the user a question and wait for the answer. The console shows
 * promptInstructions with a yes/no pair when promptRequested is Boolean.class, or a text field
 * when it is String.class, and answers through setResponse.
 */
public class PromptHelper {

	public String promptInstructions;
	public String promptHint;
	public Object promptRequested;

	private Handler handler;
	private Object response;
	private final Semaphore promptToken = new Semaphore(1);
	private final Semaphore promptResponse = new Semaphore(0);

	/** The handler told of each new question, or null while no console shows this terminal. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Answers the pending question; with none pending it does nothing. */
	public synchronized void setResponse(Object value) {
		// The null check turns a second answer, or a cancel with no question pending, into a
		// no-op, so promptResponse never gains a spare permit that would let the next question
		// return at once.
		if (promptRequested == null)
			return;
		response = value;
		promptRequested = null;
		promptInstructions = null;
		promptHint = null;
		promptResponse.release();
	}

	/** Gives up the pending question, whose answer is then null. */
	public void cancelPrompt() {
		setResponse(null);
	}

	public String requestStringPrompt(String instructions, String hint) {
		Object value = requestPrompt(instructions, hint, String.class);
		// A reply of another type, or the null left by a cancel or an interrupt, gives null.
		return value instanceof String ? (String) value : null;
	}

	public Boolean requestBooleanPrompt(String instructions) {
		Object value = requestPrompt(instructions, null, Boolean.class);
		return value instanceof Boolean ? (Boolean) value : null;
	}

	private Object requestPrompt(String instructions, String hint, Class<?> type) {
		try {
			// A second caller waits here until the current question has been answered.
			promptToken.acquire();
		} catch (InterruptedException e) {
			return null;
		}
		try {
			synchronized (this) {
				response = null;
				promptInstructions = instructions;
				promptHint = hint;
				promptRequested = type;
			}
			// The handler is read once into a local so that a concurrent setHandler(null) cannot
			// clear it between the check and the send.
			Handler h = handler;
			if (h != null)
				h.sendEmptyMessage(-1);
			promptResponse.acquire();
			return response;
		} catch (InterruptedException e) {
			return null;
		} finally {
			// The permit is released in finally, so an interrupted wait does not block later
			// questions.
			promptToken.release();
		}
	}
}
