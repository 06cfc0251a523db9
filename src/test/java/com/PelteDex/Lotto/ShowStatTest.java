/*
 * Tests the Lotto_ShowStat table, which counts how often each ball was drawn. Draws come either
 * from preferences written by save, or from a Lotto_Number list sent as LOTTO_NUMBERS; STAT_MODE
 * picks the game. The table in LL_Stat has a header row and a separator after every row, so row
 * reads child 2r. The first action-bar item opens a sort choice whose item 1 sorts by ball number,
 * and the second closes the screen.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowStatTest {

	private static Lotto_ShowStat open(int mode, ArrayList<Lotto_Number> extra) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), Lotto_ShowStat.class).putExtra("STAT_MODE", mode);
		if (extra != null)
			it.putExtra("LOTTO_NUMBERS", extra);
		return Robolectric.buildActivity(Lotto_ShowStat.class, it).setup().get();
	}

	private static void save(String prefs, String[]... draws) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < draws.length; i++)
			e.putString("ITEM_DATE_" + i, draws[i][0]).putString("ITEM_AREA1_" + i, draws[i][1]).putString("ITEM_AREA2_" + i, draws[i][2]);
		e.commit();
	}

	/** Row r of the table (0 = header); separator lines sit between rows. Cells joined with '|'. */
	private static String row(Lotto_ShowStat a, int r) {
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.LL_Stat)).getChildAt(2 * r);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			s.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText().toString().strip());
		return s.toString();
	}

	private static View action(Lotto_ShowStat a, int i) {
		return ((ViewGroup) a.findViewById(R.id.actionbar_actions)).getChildAt(i);
	}

	@Test
	public void powerCountsBothAreasAndSortsByCountOrBall() {
		// Three draws: 05 is in all of them, 10 and 11 in two, and eleven others in one; the
		// second area has 03 twice and 08 once.
		save("POWER_NUMBER",
				new String[] {"2024/11/28", "05 10 15 20 25 30", "03"},
				new String[] {"2024/11/25", "05 10 11 12 13 14", "03"},
				new String[] {"2024/11/21", "01 02 03 05 11 38", "08"});
		Lotto_ShowStat a = open(2, null);
		assertEquals(View.GONE, a.findViewById(R.id.BTN_100).getVisibility());
		// Sorted by count, highest first, with equal counts in ball order. After 05, 10 and 11
		// come the eleven single hits in rows 4 to 14, so the first unseen ball, 04, is row 15.
		assertEquals("05|3", row(a, 1));
		assertEquals("10|2", row(a, 2));
		assertEquals("11|2", row(a, 3));
		assertEquals("01|1", row(a, 4));
		assertEquals("04|0", row(a, 15));
		// Area one covers balls 01 to 38 in rows 1 to 38; row 39 is the second area's header, and
		// its balls follow from row 40.
		assertEquals("第二區球號|開出次數", row(a, 39));
		assertEquals("03|2", row(a, 40));
		assertEquals("08|1", row(a, 41));
		assertEquals("01|0", row(a, 42));

		action(a, 0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(((TextView) a.findViewById(R.id.TV_Stat)).getText().toString().contains("依球號順序排序"));
		// Sorted by ball, row n is ball n in area one, and second-area ball k is at row 39 + k, so
		// 03 is row 42 and 08 row 47.
		assertEquals("01|1", row(a, 1));
		assertEquals("04|0", row(a, 4));
		assertEquals("05|3", row(a, 5));
		assertEquals("38|1", row(a, 38));
		assertEquals("01|0", row(a, 40));
		assertEquals("03|2", row(a, 42));
		assertEquals("08|1", row(a, 47));
	}

	@Test
	public void bigFCountsTheSentDrawsWithSpecials() {
		ArrayList<Lotto_Number> draws = new ArrayList<Lotto_Number>();
		String[][] d = {{"2024/11/28", "07,12,19,23,31,36,40", "12"}, {"2024/11/21", "02,07,15,19,28,33,39", ""}};
		for (String[] x : d) {
			Lotto_Number n = new Lotto_Number();
			n.m_Date = x[0];
			n.m_NumbersArea1 = x[1];
			n.m_NumbersArea2 = x[2];
			draws.add(n);
		}
		Lotto_ShowStat a = open(3, draws);
		// Mode 3 counts the sent list: 07 and 19 are in both draws. 12 has one hit plus one
		// special in the third column, and it is placed above 02, which has one hit and no
		// special. The empty special of the second draw adds nothing.
		assertEquals("07|2|0", row(a, 1));
		assertEquals("19|2|0", row(a, 2));
		assertEquals("12|1|1", row(a, 3));
		assertEquals("02|1|0", row(a, 4));
		// Ten balls have one hit, filling rows 3 to 12, so the first unseen ball, 01, is row 13.
		assertEquals("01|0|0", row(a, 13));
		ViewGroup list = (ViewGroup) a.findViewById(R.id.LL_Stat);
		assertEquals(2 + 2 * 40, list.getChildCount());
		// the separator under the header is the red drawable, not a colour made from its id
		assertEquals(R.drawable.red, shadowOf(((ViewGroup) list.getChildAt(1)).getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void bigShowsSince101AgainstRecentAndExits() {
		save("BIG_NUMBER", new String[] {"2024/11/29", "03 09 17 22 41 48", "09"});
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("BIG_NUMBER", Context.MODE_PRIVATE).edit();
		// A1_n and A2_n hold the since-101 counts for ball n in the two count columns; ball 2 has
		// no A2 key and shows 0.
		e.putInt("A1_17", 120).putInt("A2_17", 4).putInt("A1_44", 120).putInt("A2_44", 9).putInt("A1_2", 101).commit();
		Lotto_ShowStat a = open(0, null);
		// The recent view counts the one saved draw: 09 is both a ball and the special, so it
		// shows 1 and 1 and leads 03.
		assertEquals("09|1|1", row(a, 1));
		assertEquals("03|1|0", row(a, 2));

		a.findViewById(R.id.BTN_100).performClick();
		assertTrue(((TextView) a.findViewById(R.id.TV_Stat)).getText().toString().contains("從101年"));
		// 44 and 17 both have 120, and 44 comes first with the higher second count, 9 against 4.
		assertEquals("44|120|9", row(a, 1));
		assertEquals("17|120|4", row(a, 2));
		assertEquals("02|101|0", row(a, 3));
		action(a, 0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("02|101|0", row(a, 2));
		assertEquals("17|120|4", row(a, 17));

		a.findViewById(R.id.BTN_Recent).performClick();
		// Back on the recent view the ball-number sort still applies, so row n is ball n.
		assertEquals("03|1|0", row(a, 3));
		assertEquals("09|1|1", row(a, 9));

		action(a, 1).performClick();
		assertTrue(a.isFinishing());
	}
}
