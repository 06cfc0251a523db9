/*
 * Runs the invoice screen over a cached single-period list in the FUPU_NUMBER prefs, with
 * NewsReader.FUPU_DATE set to the date of the latest period. A download is expected when the
 * cached date differs from that date, and the screen should then show both periods and rewrite the
 * cache. When the dates match, the cache should show with no download. tearDown resets the static,
 * which would otherwise stay set for later tests.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.PelteDex.Lotto.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FuPuNumbersTest {
	/**
	 * The feed has two sections in the tagged format. Section 1 has a single first-prize number,
	 * so its split cells show one pair.
	 */
	static final String FEED = "<0_title>113年09-10月<0_title><0_special1000>48250307<0_special1000><0_special>38593911<0_special>"
			+ "<0_0_first>27618514<0_0_first><0_1_first>90436802<0_1_first><0_six>047<0_six><0_date>2024/11/25<0_date>\n"
			+ "<1_title>113年07-08月<1_title><1_special1000>12790354<1_special1000><1_special>65831492<1_special>"
			+ "<1_0_first>70154286<1_0_first><1_six>512<1_six><1_date>2024/9/25<1_date>\n";

	@After
	public void tearDown() {
		NewsReader.FUPU_DATE = null;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("FUPU_NUMBER", Context.MODE_PRIVATE);
	}

	private static void cache(String title, String date) {
		// A minimal cache of one period with one first-prize number, stored under the same keys
		// the screen saves.
		prefs().edit().putInt("TOTAL_DATA", 1).putString("ITEM_TITLE_0", title).putString("ITEM_DATE_0", date)
				.putInt("ITEM_FIRST_TOTAL_0", 1).putString("ITEM_FIRST_0_0", "11112222").commit();
	}

	private static AlertDialog waitForDialog(String title) throws InterruptedException {
		// Idles and sleeps up to 200 × 50 ms. Only an alert with the given title ends the wait;
		// otherwise an AssertionError is thrown.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && title.equals(shadowOf(d).getTitle().toString()))
				return d;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	@Test
	public void staleCacheDownloadsShowsAndSavesBothDrawsThenMatchOpens() throws Exception {
		cache("113年07-08月", "2024/9/25");
		NewsReader.FUPU_DATE = "2024/11/25";
		try (TestServer s = new TestServer()) {
			s.put("/lotto/fupu.txt", FEED);
			FuPu_Numbers a = Robolectric.buildActivity(FuPu_Numbers.class).setup().get();
			waitForDialog("更新成功");

			assertEquals("113年09-10月", text(a, R.id.TV_Power_0));
			assertEquals("48250307", text(a, R.id.TV_Power_1));
			assertEquals("38593911", text(a, R.id.TV_Power_2));
			// The first-prize cell holds the first five digits of each number and TV_Power_3_1 the
			// last three, with one number per line. For example, 27618514 splits into 27618 and
			// 514.
			assertEquals("27618 \n90436", text(a, R.id.TV_Power_3));
			assertEquals("514 \n802", text(a, R.id.TV_Power_3_1));
			assertEquals("047", text(a, R.id.TV_Power_4));
			assertEquals("2024/11/25", text(a, R.id.TV_Power_5));
			assertEquals("113年07-08月", text(a, R.id.TV_Power1_0));
			assertEquals("70154", text(a, R.id.TV_Power1_3));
			assertEquals("286", text(a, R.id.TV_Power1_3_1));
			assertEquals("2024/9/25", text(a, R.id.TV_Power1_5));

			SharedPreferences p = prefs();
			assertEquals(2, p.getInt("TOTAL_DATA", 0));
			assertEquals("113年09-10月", p.getString("ITEM_TITLE_0", ""));
			// ITEM_FIRST_TOTAL_0 counts the first-prize numbers of period 0, which is 2 after the
			// download.
			assertEquals(2, p.getInt("ITEM_FIRST_TOTAL_0", 0));
			assertEquals("90436802", p.getString("ITEM_FIRST_0_1", ""));
			assertEquals("512", p.getString("ITEM_SIX_1", ""));
			assertEquals("65831492", p.getString("ITEM_SPECIAL_1", ""));
			assertEquals("12790354", p.getString("ITEM_SPECIAL1000_1", ""));

			a.findViewById(R.id.BTN_Match).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(Lotto_BigNumber_Match.class.getName(), next.getComponent().getClassName());
			// Invoice matching is expected to open the match screen with MODE 4.
			assertEquals(4, next.getIntExtra("MODE", -1));
		}
	}

	@Test
	public void freshCacheShowsWithoutDownloadAndFailedUpdateShowsError() throws Exception {
		cache("113年09-10月", "2024/11/25");
		NewsReader.FUPU_DATE = "2024/11/25";
		try (TestServer s = new TestServer()) {
			// The server has no file, so a download at open would fail; the missing dialog shows
			// that none was made.
			FuPu_Numbers a = Robolectric.buildActivity(FuPu_Numbers.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("113年09-10月", text(a, R.id.TV_Power_0));

			a.findViewById(R.id.BTN_Update).performClick();
			// The update click downloads despite the fresh cache and fails on the empty server.
			// The error dialog is expected while the shown period and the cache stay unchanged.
			AlertDialog d = waitForDialog("錯誤");
			assertEquals("網路錯誤請稍候再試！", shadowOf(d).getMessage().toString());
			assertEquals("113年09-10月", text(a, R.id.TV_Power_0));
			assertEquals(1, prefs().getInt("TOTAL_DATA", 0));
		}
	}
}
