/*
 * Checks NewsReader's launch and tabs. Setup starts the Lotto_TotalMoney home screen, and the tab
 * bar has six titled tabs. The second tab starts Lotto_Numbers, and the last starts
 * ScrollView_List with the Others arrays. getNextStartedActivity takes intents off a queue in
 * start order, so each call checks the next launch.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsReaderTest {
	@Test
	public void listsTheSixScreensAndOpensThem() {
		NewsReader reader = Robolectric.setupActivity(NewsReader.class);
		ShadowActivity shadow = shadowOf(reader);
		assertEquals(Lotto_TotalMoney.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		ViewGroup tabs = reader.findViewById(android.R.id.tabs);
		String[] titles = {"頭獎", "大樂透", "威力彩", "今彩539", "統一發票", "更多"};
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(android.R.id.title)).getText().toString());

		tabs.getChildAt(1).performClick();
		assertEquals(Lotto_Numbers.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		tabs.getChildAt(5).performClick();
		Intent more = shadow.getNextStartedActivity();
		assertEquals(ScrollView_List.class.getName(), more.getComponent().getClassName());
		// The extras carry array resource ids as ints, not strings; -1 would mean the extra is
		// absent.
		assertEquals(R.array.Others, more.getIntExtra("Title", -1));
		assertEquals(R.array.Others_URLS, more.getIntExtra("URL", -1));
	}
}
