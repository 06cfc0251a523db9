package com.PelteDex.Lotto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

/** Reads a screen's text, and waits for what a background download posts to the main looper. */
class Screens {
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitFor(Activity a, int id, String part) throws InterruptedException {
		for (int i = 0; i < 400 && !text(a, id).contains(part); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(text(a, id), text(a, id).contains(part));
	}
}
