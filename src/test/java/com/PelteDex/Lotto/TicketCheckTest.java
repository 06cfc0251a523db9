/*
 * Drives Lotto_BigNumber_Match under Robolectric in several MODE and SUB_MODE pairs. Each test
 * first seeds draw data, either in SharedPreferences or on a TestServer. It then launches the
 * screen through an Intent, taps keypad keys, grid cells, action bar children, popup rows and
 * choice dialog items, and compares the text shown in TV_Number and the date and number lines. The
 * helpers find views by id or by child index, so the tests depend on the layout ids and on the
 * order of action bar children and popup rows. Robolectric resets the application between tests,
 * so each test starts with empty preferences.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.PelteDex.Lotto.Screens.text;
import static com.PelteDex.Lotto.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Lotto_BigNumber_Match: the ticket check in each MODE, through the real screen. */
@RunWith(RobolectricTestRunner.class)
public class TicketCheckTest {

	/**
	 * Opens an editor on the app's private preferences file with this name; callers must call
	 * commit() before the activity starts, or onCreate will not see the values.
	 */
	private static SharedPreferences.Editor prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
	}

	/**
	 * Stores one draw under the keys ITEM_DATE_, ITEM_AREA1_ and ITEM_AREA2_ with the slot number
	 * appended, so slot 0 writes ITEM_DATE_0 and so on; the numbers are space-separated two-digit
	 * strings.
	 */
	private static void draw(String prefs, int slot, String date, String area1, String area2) {
		prefs(prefs).putString("ITEM_DATE_" + slot, date).putString("ITEM_AREA1_" + slot, area1)
				.putString("ITEM_AREA2_" + slot, area2).commit();
	}

	/**
	 * Returns the controller without running any lifecycle step, so a test can call setup(), or
	 * drive pause, stop and destroy itself.
	 */
	private static ActivityController<Lotto_BigNumber_Match> build(int mode, int subMode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lotto_BigNumber_Match.class)
				.putExtra("MODE", mode).putExtra("SUB_MODE", subMode);
		return Robolectric.buildActivity(Lotto_BigNumber_Match.class, intent);
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the screen has read its data
	 * and drawn its views when this returns.
	 */
	private static Lotto_BigNumber_Match start(int mode, int subMode) {
		return build(mode, subMode).setup().get();
	}

	/** Taps the keypad: digits and ',' go to number0..9 and number_dot. */
	private static void type(Lotto_BigNumber_Match a, String keys) {
		// Assumes R.id.number0..number9 are consecutive ids: '7' gives number0 + 7, and ',' goes
		// to number_dot; any other character would give a wrong id.
		for (char c : keys.toCharArray())
			a.findViewById(c == ',' ? R.id.number_dot : R.id.number0 + (c - '0')).performClick();
	}

	/** Taps the grid cells showing these numbers. */
	private static void pick(Lotto_BigNumber_Match a, int... numbers) {
		// The grid cell for number n has view id n - 1 inside new_input, so pick(a, 12) clicks the
		// child with id 11.
		for (int n : numbers)
			a.findViewById(R.id.new_input).findViewById(n - 1).performClick();
	}

	/**
	 * Picks by position, and the same index means different actions per mode: index 0 is
	 * HomeAction for mode 2 but HelpAction for mode 4.
	 */
	private static void action(Lotto_BigNumber_Match a, int index) {
		((ViewGroup) a.findViewById(R.id.actionbar_actions)).getChildAt(index).performClick();
	}

	/** Clicks item i of the QuickActionWindow or QuickActionList popup that is showing. */
	private static void popupItem(int i) {
		// Uses the most recent popup shown anywhere in the app, so the popup under test must be
		// the last one opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View list = popup.getContentView();
		// Steps down through wrappers that hold one ViewGroup child, for example a ScrollView
		// around the row list, until it reaches the container whose children are the rows.
		while (((ViewGroup) list).getChildAt(0) instanceof ViewGroup && ((ViewGroup) list).getChildCount() == 1)
			list = ((ViewGroup) list).getChildAt(0);
		((ViewGroup) list).getChildAt(i).performClick();
	}

	private static void chooseItem(int i) {
		// Clicks row i of the last AlertDialog's list, passing i as both position and id, as a tap
		// on a choice dialog row would.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, i, i);
	}

	@Test
	public void bigLottoKeypadChecksTwelveDigitsAndEachDraw() {
		draw("BIG_NUMBER", 0, "2025/06/27", "03 11 19 27 35 44", "08");
		draw("BIG_NUMBER", 1, "2025/06/24", "02 13 22 30 41 47", "09");
		Lotto_BigNumber_Match a = start(2, 0);
		// At start the screen shows slot 0, the latest draw; the date text ends with a space.
		assertEquals("2025/06/27 ", text(a, R.id.TV_MatchNumbers_Date));

		action(a, 2);	// KeyboardAction: 計算機式
		popupItem(0);
		// The keypad entry makes old_input visible and hides the number grid in SV_NewInput.
		assertEquals(View.VISIBLE, a.findViewById(R.id.old_input).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.SV_NewInput).getVisibility());

		// Twelve digits split into six pairs, 03,11,19,08,01,02. Against slot 0, 03, 11 and 19 hit
		// and 08 is the special number, which gives the three-plus-special prize text.
		type(a, "031119080102");
		assertEquals("03,11,19,08,01,02 恭喜中 <3個字+特別號> 1000元", text(a, R.id.TV_Number));

		// Commas go to number_dot; this entry is rejected with the error text once Match_Result is
		// pressed.
		type(a, "1,2,3");
		a.findViewById(R.id.Match_Result).performClick();
		assertEquals("你輸入的獎號資料有誤，請重新輸入！", text(a, R.id.TV_Number));

		a.findViewById(R.id.BTN_Choose).performClick();
		// Choice row 1 selects the slot 1 draw. There only 02 of the same pick hits and the
		// special 09 is missed, so the result is no prize.
		chooseItem(1);
		assertEquals("2025/06/24 ", text(a, R.id.TV_MatchNumbers_Date));
		type(a, "031119080102");
		assertEquals("03,11,19,08,01,02 沒中", text(a, R.id.TV_Number));
	}

	@Test
	public void powerKeypadSplitsFourteenDigits() {
		draw("POWER_NUMBER", 0, "2025/06/26", "02 09 14 23 31 37", "05");
		Lotto_BigNumber_Match a = start(3, 0);
		action(a, 2);
		popupItem(0);
		// Fourteen digits give six pairs plus a seventh for the second area: 02, 09, 14 and 23 hit
		// and 05 matches the second area, which gives the prize text shown.
		type(a, "02091423010305");
		assertEquals("02,09,14,23,01,03 <05> 恭喜中 <伍獎>4000 元", text(a, R.id.TV_Number));
		// No first-area number hits and the second-area 01 differs from 05, so there is no prize.
		type(a, "01030406070801");
		assertEquals("01,03,04,06,07,08,01 沒中", text(a, R.id.TV_Number));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void fiveThreeNineGridChecksFivePicks() {
		prefs("539_NUMBER").putString("ITEM_DATE_0", "2025/06/27").putString("ITEM_AREA1_0", "05 12 19 26 33").commit();
		Lotto_BigNumber_Match a = start(5, 0);
		ViewGroup grid = a.findViewById(R.id.new_input);
		// At w360dp the grid rows hold 7 cells; BTN_Switch_Ten switches the rows to 10 cells.
		assertEquals(7, ((ViewGroup) grid.getChildAt(0)).getChildCount());
		a.findViewById(R.id.BTN_Switch_Ten).performClick();
		assertEquals(10, ((ViewGroup) grid.getChildAt(0)).getChildCount());

		// Only 5, 12 and 19 are among the drawn 05 12 19 26 33. The result lists the picks sorted
		// ascending, each followed by a comma.
		pick(a, 5, 12, 19, 1, 2);
		assertEquals("1,2,5,12,19, 恭喜中  三獎300元", text(a, R.id.TV_Number));
		pick(a, 1, 2, 3, 4, 6);
		assertEquals("1,2,3,4,6, 沒中", text(a, R.id.TV_Number));
	}

	@Test
	public void invoiceChecksThreeDigitsInTheChosenMonth() {
		// Two invoice months are stored; month 0's numbers end in 678 (ITEM_SPECIAL1000_0) and 357
		// (ITEM_FIRST_0_0), and month 1 has neither ending.
		prefs("FUPU_NUMBER").putInt("TOTAL_DATA", 2)
				.putString("ITEM_TITLE_0", "114年05-06月").putString("ITEM_SPECIAL1000_0", "12345678")
				.putString("ITEM_SPECIAL_0", "87654321").putString("ITEM_SIX_0", "").putString("ITEM_DATE_0", "領獎期間")
				.putInt("ITEM_FIRST_TOTAL_0", 1).putString("ITEM_FIRST_0_0", "24681357")
				.putString("ITEM_TITLE_1", "114年03-04月").putString("ITEM_SPECIAL1000_1", "11112222")
				.putString("ITEM_SPECIAL_1", "33334444").putString("ITEM_SIX_1", "").putString("ITEM_DATE_1", "")
				.putInt("ITEM_FIRST_TOTAL_1", 1).putString("ITEM_FIRST_1_0", "55556666").commit();
		Lotto_BigNumber_Match a = start(4, 0);
		assertEquals("114年05-06月", text(a, R.id.TV_MatchNumbers_Date));
		// Three typed digits are checked against the last three digits of each stored number: 678
		// matches the end of 12345678, which gives the warning text.
		type(a, "678");
		assertEquals("注意！是否中千萬？12345678", text(a, R.id.TV_Number));
		type(a, "357");
		assertEquals("357 至少中200，檢查是否中五～頭獎？24681357", text(a, R.id.TV_Number));
		type(a, "999");
		assertEquals("999 沒中", text(a, R.id.TV_Number));
		// A comma in the entry makes it invalid, so the prompt for three digits is shown.
		type(a, "12,");
		assertEquals("請輸入發票號碼末三碼", text(a, R.id.TV_Number));

		a.findViewById(R.id.BTN_Choose).performClick();
		chooseItem(1);
		assertEquals("114年03-04月", text(a, R.id.TV_MatchNumbers_Date));
		// After choosing month 1, 678 no longer matches any number there.
		type(a, "678");
		assertEquals("678 沒中", text(a, R.id.TV_Number));

		action(a, 0);	// HelpAction: fupu_dialog of the chosen month
		// The help dialog shows the chosen month, so TV_Power_1 holds month 1's ITEM_SPECIAL1000
		// value.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.TV_Power_1);
		assertEquals("11112222", ((TextView) dialog).getText().toString());
	}

	@Test
	public void bigFortuneDownloadsChecksListsAndReloads() throws Exception {
		try (TestServer s = new TestServer()) {
			// Each line of the served file reads date+seven numbers+special.
			s.put("/lotto/bigf.txt", "2025/06/26+03,08,14,21,27,33,39+12\n2025/06/19+01,06,11,19,24,30,38+0\n");
			Lotto_BigNumber_Match a = start(6, 0);
			// Mode 6 downloads on start, so the test waits for the first line's date before
			// checking.
			waitFor(a, R.id.TV_MatchNumbers_Date, "2025/06/26");
			assertEquals("03,08,14,21,27,33,39 ", text(a, R.id.TV_MatchNumbers_Area1));

			// Six of the seven drawn numbers (39 is missing) plus the special 12 give the prize
			// text shown.
			pick(a, 3, 8, 14, 21, 27, 33, 12);
			assertEquals("3,8,12,14,21,27,33, 恭喜中  大福獎500萬元", text(a, R.id.TV_Number));
			pick(a, 1, 2, 4, 5, 6, 7, 9);
			assertEquals("1,2,4,5,6,7,9, 沒中", text(a, R.id.TV_Number));

			a.findViewById(R.id.BTN_Show_Bigf).performClick();
			ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.LL_BigF);
			// The list dialog has one row per downloaded line, and the first row includes its
			// special number.
			assertEquals(2, list.getChildCount());
			assertTrue(((TextView) list.getChildAt(0)).getText().toString().contains("★特別號：12"));

			a.findViewById(R.id.BTN_Show_Stat).performClick();
			Intent stat = shadowOf(a).getNextStartedActivity();
			assertEquals(Lotto_ShowStat.class.getName(), stat.getComponent().getClassName());
			// Statistics open as a Lotto_ShowStat activity; mode 6 passes STAT_MODE 3.
			assertEquals(3, stat.getIntExtra("STAT_MODE", -1));

			// The new content is served before RefreshAction runs, so the new date shows only if
			// the screen downloads the file again.
			s.put("/lotto/bigf.txt", "2025/07/03+02,05,09,17,22,34,40+0\n");
			action(a, 2);	// RefreshAction
			waitFor(a, R.id.TV_MatchNumbers_Date, "2025/07/03");
		}
	}

	@Test
	public void doubleWinDownloadsAndPaysZeroHits() throws Exception {
		try (TestServer s = new TestServer()) {
			s.put("/lotto/double.txt", "2025/06/27+01,03,05,06,09,11,14,16,18,20,22,24+0\n");
			Lotto_BigNumber_Match a = start(7, 0);
			// The twelve drawn numbers are shown as two lines of six.
			waitFor(a, R.id.TV_MatchNumbers_Area1, "01,03,05,06,09,11\n14,16,18,20,22,24");

			// None of these twelve numbers were drawn, and this zero-hit pick gets the top prize
			// text.
			pick(a, 2, 4, 7, 8, 10, 12, 13, 15, 17, 19, 21, 23);
			assertTrue(text(a, R.id.TV_Number).endsWith("恭喜中  頭獎1500萬元"));
			// Eight of these were drawn: 1, 3, 5, 6, 9, 11, 14 and 16. This gives no prize.
			pick(a, 1, 3, 5, 6, 9, 11, 14, 16, 2, 4, 7, 8);
			assertTrue(text(a, R.id.TV_Number).startsWith("沒中 "));

			a.findViewById(R.id.BTN_Show_Stat).performClick();
			assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("STAT_MODE", -1));
		}
	}

	@Test
	public void newYearBonusDownloadsSetsAndChecksThePick() throws Exception {
		try (TestServer s = new TestServer()) {
			// Each set is written as <i_Name>name</i_Name>, then <i>count followed by that many
			// lines of six numbers, each with an optional +amount, and ends with </i>.
			s.put("/lotto_100/NY_100.txt", "<0_Name>除夕</0_Name>\n<0>2\n04,09,17,25,33,46+100\n01,12,20,28,37,41+100\n</0>\n"
					+ "<1_Name>初七</1_Name>\n<1>1\n03,10,18,26,35,47\n</1>\n");
			Lotto_BigNumber_Match a = start(1, 8);
			// With SUB_MODE 8 the screen first shows set 1, named 初七.
			waitFor(a, R.id.TV_MatchNumbers_Date, "初七");
			pick(a, 3, 10, 18, 26, 35, 47);
			assertEquals("恭喜中百萬3,10,18,26,35,47,", text(a, R.id.TV_Number));

			a.findViewById(R.id.BTN_Choose).performClick();
			chooseItem(1);
			assertEquals("除夕", text(a, R.id.TV_MatchNumbers_Date));
			// An exact match of a line carrying +100 gives the 100 prize text; changing only 41 to
			// 42 yields no prize, so all six numbers must match.
			pick(a, 1, 12, 20, 28, 37, 41);
			assertEquals("恭喜中100萬1,12,20,28,37,41,", text(a, R.id.TV_Number));
			pick(a, 1, 12, 20, 28, 37, 42);
			assertEquals("1,12,20,28,37,42, 沒中", text(a, R.id.TV_Number));

			// A download that ends after the screen is closed is dropped.
			s.gate = new CountDownLatch(1);
			build(1, 8).setup().pause().stop().destroy();
			s.gate.countDown();
			// Runs the main looper about twenty times, 50 ms apart, so a download result that
			// arrives late is delivered after destroy. The test fails only if that throws.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
		}
	}

	@Test
	public void thanksgivingHelpShowsNoSmallRedEnvelopeLineWhenTheSetHasNoneAndEachEntryIsChecked() throws Exception {
		try (TestServer s = new TestServer()) {
			s.put("/lotto_100/NY_100.txt", "<0_Name>感恩二</0_Name>\n<0>2\n01,02,03,04,05,06+07\n11,12,13,14,15,16+17\n</0>\n"
					+ "<1_Name>感恩</1_Name>\n<1>1\n03,10,18,26,35,47\n</1>\n");
			Lotto_BigNumber_Match a = start(1, 4);
			waitFor(a, R.id.TV_MatchNumbers_Date, "感恩");
			action(a, 0);	// HelpAction
			String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			// Set 1 has a single line with no +amount; the help text lists only that line under
			// its heading.
			assertEquals("感恩\n大紅包獎號：\n03,10,18,26,35,47", msg);

			a.findViewById(R.id.BTN_Choose).performClick();
			chooseItem(1);
			pick(a, 11, 12, 13, 14, 15, 16);
			assertEquals("對中 <百萬> 11,12,13,14,15,16,", text(a, R.id.TV_Number));
		}
	}

	@Test
	public void noSavedDrawsShowsTheClosingError() {
		// No draws were saved, so the screen opens only an error dialog; its positive button
		// finishes the activity after the looper runs.
		Lotto_BigNumber_Match a = start(2, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("沒有獎號資料，請先更新獎號！！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void actionBarHomeHelpFontAndExit() {
		draw("BIG_NUMBER", 0, "2025/06/27", "03 11 19 27 35 44", "08");
		Lotto_BigNumber_Match a = start(2, 0);

		action(a, 0);	// HomeAction: confirm, then the official page
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The confirm dialog must be accepted before the view intent starts.
		assertEquals("https://www.taiwanlottery.com/lotto/result/lotto649", shadowOf(a).getNextStartedActivity().getDataString());

		action(a, 1);	// HelpAction: help pages
		popupItem(0);
		assertEquals("大樂透中獎方式說明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		a.findViewById(R.id.TV_MatchNumbers_Area1).performClick();	// font picker
		popupItem(2);
		// Row 2 of the font picker saves 17 and applies it to the date line. getTextSize returns
		// pixels, so the size shows as 17 × density.
		assertEquals(17, a.getSharedPreferences("FONT", Context.MODE_PRIVATE).getInt("MATCH_BIGFONT_SIZE", 0));
		assertEquals(17f * a.getResources().getDisplayMetrics().density,
				((TextView) a.findViewById(R.id.TV_MatchNumbers_Date)).getTextSize(), 0.01f);

		action(a, 3);	// ExitAction
		assertTrue(a.isFinishing());
	}
}
