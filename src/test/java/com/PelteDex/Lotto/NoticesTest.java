/*
 * Tests how the home screen reacts to the server's lotto/update.txt across four fresh starts that
 * share one TestServer and the BIG_NUMBER preferences. A file with notices fills the ad and
 * new-app buttons and shows the message icon. A file with a higher version shows the outdated
 * label and a forced dialog whose negative button closes both screens. With the file gone, the
 * buttons stay hidden and stored values stay. With the app's own version, no forced dialog
 * appears.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.PelteDex.Lotto.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	static NewsReader list;

	/** A new start: the last home screen is left, the launcher reads the update file and the home screen it opens gets the notices (view id shown, with the text when given). */
	static Lotto_TotalMoney start(int id, String text, int rounds) throws InterruptedException {
		// Lotto_TotalMoney.THIS holds the last home screen, so a new start first finishes the old
		// one.
		if (Lotto_TotalMoney.THIS != null) Lotto_TotalMoney.THIS.finish();
		// Kept in list so the forced-dialog step can assert that the launcher screen finishes too.
		list = Robolectric.buildActivity(NewsReader.class).setup().get();
		Lotto_TotalMoney home = Robolectric.buildActivity(Lotto_TotalMoney.class).setup().get();
		for (int i = 0; i < rounds; i++) {
			// The download's results are posted to the main looper, so each round runs posted
			// tasks and then sleeps; rounds times 50 ms caps the wait.
			shadowOf(Looper.getMainLooper()).idle();
			View v = home.findViewById(id);
			if (v != null && v.getVisibility() == View.VISIBLE && (text == null || text.equals(((TextView) v).getText().toString()))) return home;
			Thread.sleep(50);
		}
		// Id 0 makes start a plain wait: the loop may run out without a failure.
		if (id != 0) fail("no " + id + " " + text);
		return home;
	}

	@Test
	public void updateFileShowsTheNoticesTheChangedFileShowsTheChangeAMissingFileChangesNothing() throws Exception {
		try (TestServer s = new TestServer()) {
			s.put("/lotto/total_money.txt", "<big>350000000</big><power>200000000</power><bigf>0</bigf>");
			s.put("/lotto/update.txt", "<type>2</type><info>春節加開紅包獎</info><myword>春節加碼活動</myword>"
					+ "<mywordurl>http://www.lotto-mirror-a.example/news.htm</mywordurl><newapp>http://www.lotto-mirror-a.example/notice.htm</newapp>"
					+ "<new_year2013>22</new_year2013><new_year2013_url>file:///android_asset/newyear_add.html</new_year2013_url>\n");
			Lotto_TotalMoney home = start(R.id.IV_NewMessage, null, 200);
			assertEquals("春節加碼活動", text(home, R.id.BTN_InterstitalAD));
			assertEquals(" 系統公告 ", text(home, R.id.BTN_NewApp));
			home.findViewById(R.id.IV_NewMessage).performClick();
			assertEquals("春節加開紅包獎", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			SharedPreferences prefs = home.getSharedPreferences("BIG_NUMBER", Context.MODE_PRIVATE);
			// The value from the new_year2013 tag is kept as text in the BIG_NUMBER preferences.
			assertEquals("22", prefs.getString("NEW_YEAR2013", "0"));

			// 10.0 is newer than the app's 5.0, though it sorts lower as text.
			s.put("/lotto/update.txt", "<version>10.0</version><type>2</type><action>2</action><new_year2013>11</new_year2013><shownew_year>1</shownew_year>"
					+ "<force_dialog>1</force_dialog><info>請更新程式</info><getapp_url>com.PelteDex.Lotto</getapp_url>\n");
			home = start(R.id.BTN_InterstitalAD, "農曆年加碼說明", 200);
			assertEquals("版本太舊儘速更新", text(home, R.id.BTN_NewApp));
			assertEquals(View.VISIBLE, home.findViewById(R.id.IV_NewMessage).getVisibility());
			assertEquals("請更新程式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals("11", prefs.getString("NEW_YEAR2013", "0"));
			// The second file has no new_year2013_url tag and the read gives "0", so the first
			// file's asset URL is not kept.
			assertEquals("0", prefs.getString("NEW_YEAR2013_URL", "0"));
			assertEquals("10.0", prefs.getString("SERVER_VERSION", null));
			home.findViewById(R.id.BTN_InterstitalAD).performClick();
			assertEquals(NewYear_Lotto.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			shadowOf(home.getApplication()).checkActivities(true);	// no app here opens the store link
			// Tapping the forced dialog's negative button and then running the looper finishes
			// both the home screen and the launcher screen.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(home.isFinishing() && list.isFinishing());

			s.pages.remove("/lotto/update.txt");
			// With the file removed the server answers 404, and 40 rounds give about two seconds
			// for that reply to be handled.
			home = start(0, null, 40);
			assertEquals(View.GONE, home.findViewById(R.id.BTN_InterstitalAD).getVisibility());
			assertEquals(View.GONE, home.findViewById(R.id.IV_NewMessage).getVisibility());
			assertEquals("11", prefs.getString("NEW_YEAR2013", "0"));
			assertEquals("10.0", prefs.getString("SERVER_VERSION", null));

			s.put("/lotto/update.txt", "<version>5.0</version><shownew_year>1</shownew_year><newapp>com.example.other</newapp>"
					+ "<force_dialog>1</force_dialog><info>請更新到新版</info><getapp_url>com.PelteDex.Lotto</getapp_url>\n");
			home = start(R.id.BTN_InterstitalAD, "農曆年加碼說明", 200);
			// Version 5.0 is the app's own, so even with force_dialog set no shown alert may carry
			// this info; dialogs that are not alerts map to null, which never matches.
			for (Dialog d : ShadowDialog.getShownDialogs())
				assertNotEquals("請更新到新版", d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null);
			assertEquals("新程式上架", text(home, R.id.BTN_NewApp));
		}
	}
}
