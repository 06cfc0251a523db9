/*
 * Runs the three draw screens in one loop per test, with s as 0, 1 or 2. The parallel arrays give
 * each screen its pref file, feed path, sample feed line, help asset and expected intent extras. A
 * screen either shows a draw saved under today's date or downloads from a TestServer and fills its
 * table. The tests check the table rows, the saved prefs, the buttons and menu, the font choice
 * and the hit counters. While waiting, the download tests idle the main looper, because the
 * results and dialogs are posted to the main thread.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.PelteDex.Lotto.Screens.text;
import static com.PelteDex.Lotto.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawListsTest {
	/**
	 * Every array here is indexed by the same screen number s, so adding a screen needs a new
	 * entry in each of them.
	 */
	static final Class<?>[] SCREENS = {Lotto_Numbers.class, Lotto_PowerNumbers.class, Lotto_FiveThreeNine.class};
	static final String[] PREFS = {"BIG_NUMBER", "POWER_NUMBER", "539_NUMBER"};
	static final String[] PATHS = {"/lotto/big.txt", "/lotto/power.txt", "/lotto/539.txt"};
	/**
	 * Each line follows a date: "+" separates area one from area two. Splitting on "+" gives area
	 * one at index 1 and area two at index 2. The third screen's line ends in "+" with nothing
	 * after it, because it has no second area.
	 */
	static final String[] LINES = {"+01 02 03 04 05 06+07\n", "+01 02 03 04 05 06+08\n", "+01 02 03 04 05+\n"};
	static final String[] HELP = {"big.htm", "power.htm", "539.htm"};
	static final int[] MATCH_MODE = {2, 3, 5};
	static final int[] STAT_MODE = {0, 2, 1};

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static ActivityController<? extends Activity> build(int s) {
		// setup runs create, start and resume, so the screen's load or download has already begun
		// when the controller is returned.
		return Robolectric.buildActivity(SCREENS[s].asSubclass(Activity.class)).setup();
	}

	static Activity open(int s) {
		return build(s).get();
	}

	/** Lets the looper run until the latest dialog (the download's progress) is closed, 10 s at most. */
	static void waitForDialogToClose() throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s cap. getLatestDialog must not be null here, so callers
		// use this only after a download has shown its dialog.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Saves one draw dated today, so the screen opens without a download. */
	static Activity openSaved(int s) {
		// The _0 suffix is the newest row. commit writes synchronously, so the screen finds the
		// values in onCreate.
		prefs(PREFS[s]).edit().putString("ITEM_DATE_0", Tools.getDate()).putString("ITEM_AREA1_0", "11 12 13 14 15")
				.putString("ITEM_AREA2_0", "09").commit();
		return open(s);
	}

	@Test
	public void savedDrawDatedTodayShowsWithoutDownload() {
		for (int s = 0; s < 3; s++) {
			Activity a = openSaved(s);
			// The absence of any dialog shows that no download progress was started.
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(Tools.getDate(), text(a, R.id.TV_ROW1_1));
			assertEquals("11 12 13 14 15", text(a, R.id.TV_ROW1_2));
			// The third screen hides its area-two cell; the other two screens show the saved "09"
			// there.
			assertEquals(s == 2 ? View.GONE : View.VISIBLE, a.findViewById(R.id.TV_ROW1_3).getVisibility());
			if (s < 2) assertEquals("09", text(a, R.id.TV_ROW1_3));
			assertEquals(View.GONE, a.findViewById(R.id.BTN_NewYear).getVisibility());
		}
	}

	@Test
	public void downloadAtOpenAndOnUpdateFillsTable() throws Exception {
		for (int s = 0; s < 3; s++) {
			try (TestServer server = new TestServer()) {
				// Two draws are given, newest first. The first fills row 1 and the second fills
				// row 2, and row 3 stays hidden because there is no third draw.
				server.put(PATHS[s], "2026/12/15" + LINES[s] + "2026/12/11" + LINES[s]);
				ActivityController<? extends Activity> c = build(s);
				Activity a = c.get();
				waitFor(a, R.id.TV_ROW2_1, "2026/12/11");
				assertEquals("2026/12/11", text(a, R.id.TV_ROW2_1));
				assertEquals("2026/12/15", text(a, R.id.TV_ROW1_1));
				assertEquals(LINES[s].split("\\+")[1], text(a, R.id.TV_ROW1_2));
				if (s < 2) assertEquals(LINES[s].split("\\+")[2].trim(), text(a, R.id.TV_ROW1_3));
				assertEquals(View.GONE, a.findViewById(R.id.TV_ROW3_1).getVisibility());
				assertEquals("2026/12/15", prefs(PREFS[s]).getString("ITEM_DATE_0", null));

				// The new feed holds a single draw, and only row 1 is checked after the update
				// click.
				server.put(PATHS[s], "2026/12/18" + LINES[s]);
				a.findViewById(R.id.BTN_Update).performClick();
				waitFor(a, R.id.TV_ROW1_1, "2026/12/18");
				assertEquals("2026/12/18", text(a, R.id.TV_ROW1_1));

				// A download that ends while the screen is paused closes its dialog, is saved and shows on return.
				server.gate = new CountDownLatch(1);
				server.put(PATHS[s], "2026/12/20" + LINES[s]);
				a.findViewById(R.id.BTN_Update).performClick();
				// The pause comes before the latch opens, so the download finishes while the
				// screen is paused.
				c.pause();
				server.gate.countDown();
				waitForDialogToClose();
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				assertEquals("2026/12/20", prefs(PREFS[s]).getString("ITEM_DATE_0", null));
				// After resume, row 1 is expected to show the saved date with no further click.
				c.resume();
				assertEquals("2026/12/20", text(a, R.id.TV_ROW1_1));
			}
		}
	}

	@Test
	public void failedDownloadShowsError() throws Exception {
		for (int s = 0; s < 3; s++) {
			try (TestServer server = new TestServer()) {
				// Nothing is saved and the server has no file at this path, so the download at
				// open fails.
				Activity a = open(s);
				AlertDialog d = null;
				// Polls up to 200 × 50 ms, idling the looper so that the failure's dialog can be
				// posted.
				for (int i = 0; i < 200 && d == null; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
					d = ShadowAlertDialog.getLatestAlertDialog();
				}
				assertNotNull(d);
				assertEquals(a.getString(R.string.UpdateNumbersFailure), shadowOf(d).getMessage().toString());
				// reset clears the record of the latest alert, so the next screen in the loop
				// cannot see this screen's dialog.
				ShadowAlertDialog.reset();
			}
		}
	}

	@Test
	public void buttonsAndMenuOpenTheirScreens() throws Exception {
		for (int s = 0; s < 3; s++) {
			Activity a = openSaved(s);
			a.findViewById(R.id.BTN_Match).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(Lotto_BigNumber_Match.class.getName(), i.getComponent().getClassName());
			// The expected MODE differs per screen, as listed in MATCH_MODE; the default of -1
			// makes a missing extra fail.
			assertEquals(MATCH_MODE[s], i.getIntExtra("MODE", -1));

			a.findViewById(R.id.BTN_ShowStats).performClick();
			i = shadowOf(a).getNextStartedActivity();
			assertEquals(Lotto_ShowStat.class.getName(), i.getComponent().getClassName());
			assertEquals(STAT_MODE[s], i.getIntExtra("STAT_MODE", 0));

			a.findViewById(R.id.BTN_MoreNumbers).performClick();
			i = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertTrue(i.getDataString().startsWith("https://www.taiwanlottery.com/lotto/result/"));

			RoboMenu menu = new RoboMenu(a);
			a.onCreateOptionsMenu(menu);
			// Three items are expected: the stat, rate and help entries that are clicked below.
			assertEquals(3, menu.size());
			assertTrue(shadowOf(a).clickMenuItem(R.id.menu_stat));
			assertEquals(STAT_MODE[s], shadowOf(a).getNextStartedActivity().getIntExtra("STAT_MODE", 0));
			shadowOf(a).clickMenuItem(R.id.menu_rate);
			assertEquals("market://details?id=com.PelteDex.Lotto", shadowOf(a).getNextStartedActivity().getDataString());
			shadowOf(a).clickMenuItem(R.id.menu_help);
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			// open throws if the help asset for this screen is missing, which fails the test.
			a.getAssets().open(HELP[s]).close();
		}
	}

	@Test
	public void fontPickResizesTableAndIsSaved() {
		for (int s = 0; s < 3; s++) {
			Activity a = openSaved(s);
			a.findViewById(R.id.BTN_AdjustFont).performClick();
			// The popup's content view holds the list as its first child; the entry at index 3 is
			// the extra-large size.
			ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
					.getLatestPopupWindow().getContentView()).getChildAt(0);
			assertEquals("特大字型", ((TextView) list.getChildAt(3)).getText().toString());
			list.getChildAt(3).performClick();
			// The expected size is 20 scaled by density, for example 40 px at density 2. Both a
			// table cell and TV_Power_1 must use this size.
			float px = 20 * a.getResources().getDisplayMetrics().density;
			assertEquals(px, ((TextView) a.findViewById(R.id.TV_ROW1_2)).getTextSize(), 0.01);
			assertEquals(px, ((TextView) a.findViewById(R.id.TV_Power_1)).getTextSize(), 0.01);
			assertEquals(20, prefs("FONT").getInt("FONT_SIZE", 0));
			// Clears the FONT prefs so the next screen in the loop opens at its default size.
			prefs("FONT").edit().clear().commit();
		}
	}

	@Test
	public void bigHitCountsGrowOnlyWithNewDraws() throws Exception {
		// Seeds the counters as of an earlier count, with S_DATE_20121004 holding the last counted
		// draw date. Only the 2026/12/15 draw is newer, so only its numbers add one: 07 in area
		// one goes from 3 to 4 and 06 in area two from 1 to 2. 02, found only in the 12/11 draw,
		// stays at 3.
		prefs("BIG_NUMBER").edit().putString("S_DATE_20121004", "2026/12/11").putInt("A1_7", 3).putInt("A1_2", 3)
				.putInt("A2_6", 1).commit();
		try (TestServer server = new TestServer()) {
			server.put("/lotto/big.txt", "2026/12/15+07 10 16 20 26 31+06\n2026/12/11+02 04 05 19 26 36+15\n");
			Activity a = open(0);
			waitFor(a, R.id.TV_ROW1_1, "2026/12/15");
			assertEquals("2026/12/15", text(a, R.id.TV_ROW1_1));
			// The second pass runs after an update with the same feed and expects the same values.
			for (int n = 0; n < 2; n++) {
				assertEquals(4, prefs("BIG_NUMBER").getInt("A1_7", 0));
				assertEquals(3, prefs("BIG_NUMBER").getInt("A1_2", 0));
				assertEquals(2, prefs("BIG_NUMBER").getInt("A2_6", 0));
				assertEquals("2026/12/15", prefs("BIG_NUMBER").getString("S_DATE_20121004", null));
				// The same list again adds nothing.
				a.findViewById(R.id.BTN_Update).performClick();
				// Once the progress dialog closes, one more idle runs anything the download posted
				// before the next round of checks.
				waitForDialogToClose();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@Test
	public void bonusButtonsShowForSavedModeAndOpenTheirScreens() {
		// The saved NEW_YEAR2013 value picks the bonus button's label, and the saved URL goes into
		// the browser intent unchanged.
		prefs("BIG_NUMBER").edit().putString("NEW_YEAR2013", "5").putString("NEW_YEAR2013_URL", "http://127.0.0.1/bonus.html").commit();
		Activity a = openSaved(0);
		TextView bonus = a.findViewById(R.id.BTN_NewYear);
		assertEquals(View.VISIBLE, bonus.getVisibility());
		assertEquals("端午節加碼獎號", bonus.getText().toString());
		bonus.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(news_browser.class.getName(), i.getComponent().getClassName());
		assertEquals("http://127.0.0.1/bonus.html", i.getStringExtra("URL"));
		assertEquals("端午節加碼獎號", i.getStringExtra("TITLE"));

		a.findViewById(R.id.BTN_NewYear_Match).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Lotto_BigNumber_Match.class.getName(), i.getComponent().getClassName());
		// The bonus match expects MODE 1 with SUB_MODE 1, whereas the main match button's MODE
		// depends on the screen.
		assertEquals(1, i.getIntExtra("MODE", -1));
		assertEquals(1, i.getIntExtra("SUB_MODE", -1));
	}
}
