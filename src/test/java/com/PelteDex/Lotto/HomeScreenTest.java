/*
 * Tests the home screen, Lotto_TotalMoney, and the screens it opens. These cover jackpot amounts
 * fetched from total_money.txt and cached with a time stamp, the popup link lists, the info popup,
 * the options menu, and the today and bonus pages. Popup entries are reached through click, which
 * walks a view tree by label. Several tests store a recent TOTAL_MONEY_TIME so that the screen
 * skips its fetch at open.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.*;
import static com.PelteDex.Lotto.Screens.text;
import static com.PelteDex.Lotto.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.PelteDex.ActionBar.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Each jackpot amount is wrapped in tags. The screen should show the amount followed by its
	 * value in units of 億 (10^8) to one decimal: 350000000 becomes 3.5億 and 1230000000 becomes
	 * 12.3億.
	 */
	static final String MONEY = "<big>350000000</big><power>1230000000</power><bigf>100000000</bigf>";

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TOTAL_MONEY", Context.MODE_PRIVATE);
	}

	/** Clicks the view in the tree under root whose text is the given one. */
	static boolean click(View root, String label) {
		// Depth-first search: a TextView whose text is exactly the label is clicked itself.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(label))
			return root.performClick();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View child = ((ViewGroup) root).getChildAt(i);
				if (click(child, label)) return true;
				// QuickActionWindow rows: the label sits in a child of the clickable row
				if (child.hasOnClickListeners() && child instanceof ViewGroup && find(child, label)) return child.performClick();
			}
		// Returns false when nothing in this subtree matches or when the matching view's click is
		// not handled.
		return false;
	}

	static boolean find(View v, String label) {
		// Matches only a TextView with exactly this text, and clicks nothing.
		if (v instanceof TextView) return ((TextView) v).getText().toString().equals(label);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i), label)) return true;
		return false;
	}

	static View popup() {
		// The latest popup shown by the app, so the caller must click the button that opens it
		// first.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static Lotto_TotalMoney home() {
		return Robolectric.buildActivity(Lotto_TotalMoney.class).setup().get();
	}

	@Test
	public void fetchesCachesSkipsFor30MinutesAndRefreshesOnUpdate() throws Exception {
		try (TestServer s = new TestServer()) {
			s.put("/lotto/total_money.txt", MONEY);
			Lotto_TotalMoney a = home();
			waitFor(a, R.id.TV_BigLotto, "350000000 (3.5億)");
			waitFor(a, R.id.TV_PowerLotto, "1230000000 (12.3億)");
			// The cached strings keep a leading space, which also shows in the cached-branch text
			// " 350000000 (3.5億)".
			assertEquals(" 350000000", prefs().getString("BIG_MONEY", null));
			assertEquals(" 1230000000", prefs().getString("POWER", null));

			s.put("/lotto/total_money.txt", MONEY.replace("350000000", "400000000"));
			// A time stamp one minute old is inside the 30-minute window, so the second screen
			// should keep the cached amount although the server now holds a new one.
			prefs().edit().putLong("TOTAL_MONEY_TIME", System.currentTimeMillis() - 60000).commit();
			Lotto_TotalMoney b = home();
			// Ten idle rounds give any fetch time to land; the unchanged text shows that none ran.
			for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
			assertEquals(" 350000000 (3.5億)", text(b, R.id.TV_BigLotto));

			// The update button fetches despite the recent time stamp.
			b.findViewById(R.id.BTN_Update).performClick();
			waitFor(b, R.id.TV_BigLotto, "400000000 (4.0億)");
		}
	}

	@Test
	public void failedFetchShowsErrorAndKeepsCachedAmount() throws Exception {
		// An amount is cached with no time stamp, so the screen fetches at open and the empty
		// server makes the fetch fail.
		prefs().edit().putString("BIG_MONEY", " 350000000").commit();
		try (TestServer s = new TestServer()) {
			Lotto_TotalMoney a = home();
			AlertDialog error = null;
			// Polls up to 400 × 50 ms, which is 20 s, for the dialog with the error title that
			// ShowErrorDialog uses.
			for (int i = 0; i < 400 && error == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				if (d != null && "錯誤".equals(shadowOf(d).getTitle().toString())) error = d;
				Thread.sleep(50);
			}
			assertNotNull(error);
			assertTrue(error.isShowing());
			assertEquals(" 350000000 (3.5億)", text(a, R.id.TV_BigLotto));
		}
	}

	@Test
	public void resultAndShopListsOpenTheBrowserOnServedPages() throws Exception {
		// Every path in both URL arrays must name a file under stubs/server.
		for (int array : new int[] {R.array.Lotto_ResultURL, R.array.Lotto_ShopURL})
			for (CharSequence path : RuntimeEnvironment.getApplication().getResources().getTextArray(array))
				assertTrue(path.toString(), new File("stubs/server" + path).isFile());

		prefs().edit().putLong("TOTAL_MONEY_TIME", System.currentTimeMillis() - 60000).commit();
		Lotto_TotalMoney a = home();
		a.findViewById(R.id.BTN_Result).performClick();
		assertTrue(click(popup(), "威力彩"));
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(news_browser.class.getName(), result.getComponent().getClassName());
		// The intent carries only the server-relative path; news_browser adds MAIN_SERVER, as the
		// end of this test checks.
		assertEquals("/lotto/result/power.htm", result.getStringExtra("URL"));

		a.findViewById(R.id.BTN_Shop).performClick();
		assertTrue(click(popup(), "今彩539頭獎商店"));
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals("/lotto/shop/539.htm", shop.getStringExtra("URL"));
		assertEquals("頭獎商店", shop.getStringExtra("TITLE"));

		// news_browser.wv is static, so the URL loaded by the browser just built is read from it.
		try (TestServer s = new TestServer()) {
			Robolectric.buildActivity(news_browser.class, shop).setup();
			assertEquals(NewsReader.MAIN_SERVER + "/lotto/shop/539.htm", shadowOf(news_browser.wv).getLastLoadedUrl());
		}
	}

	@Test
	public void infoPopupOpensScreensLinksAndGatedDeveloperDialog() throws Exception {
		prefs().edit().putLong("TOTAL_MONEY_TIME", System.currentTimeMillis() - 60000).commit();
		Lotto_TotalMoney a = home();
		// The geo query reads WHERE_BUY at run time, since CheckUpdate can replace that static.
		String[][] links = {
				{"台彩網站", "https://www.taiwanlottery.com/"},
				{"哪裡買彩券", "geo:0,0?q=" + NewsReader.WHERE_BUY},
				{"更多程式", "market://search?q=pub:ExampleDeveloper"}};
		for (String[] link : links) {
			a.findViewById(R.id.imageButton_information).performClick();
			assertTrue(link[0], click(popup(), link[0]));
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			assertEquals(link[1], it.getData().toString());
		}

		a.findViewById(R.id.imageButton_information).performClick();
		click(popup(), "刮刮樂官方資訊");
		// This entry asks for confirmation first; only the positive button leads to the view
		// intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.taiwanlottery.com/instant/games", shadowOf(a).getNextStartedActivity().getDataString());

		a.findViewById(R.id.imageButton_information).performClick();
		click(popup(), "今日開獎");
		assertEquals(Today_Lotto.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.imageButton_information).performClick();
		click(popup(), "12星座幸運數字");
		Intent lucky = shadowOf(a).getNextStartedActivity();
		Robolectric.buildActivity(news_browser.class, lucky).setup();
		assertEquals(NewsReader.MAIN_SERVER + "/Android/lucky_number.htm", shadowOf(news_browser.wv).getLastLoadedUrl());

		a.findViewById(R.id.imageButton_information).performClick();
		click(popup(), "程式偵錯");
		AlertDialog dev = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此功能僅供開發人員使用", shadowOf(dev).getTitle().toString());
		((EditText) dev.findViewById(R.id.input_activecode)).setText("guess");
		// A wrong code leaves this dialog as the latest and IM_DEVELOPER unset.
		dev.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dev, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(prefs().getBoolean("IM_DEVELOPER", false));
	}

	@Test
	public void hotColdLinkAndOptionsMenu() {
		prefs().edit().putLong("TOTAL_MONEY_TIME", System.currentTimeMillis() - 60000).commit();
		Lotto_TotalMoney a = home();
		a.findViewById(R.id.BTN_GuaGua).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.taiwanlottery.com/lotto/history/frequency", shadowOf(a).getNextStartedActivity().getDataString());

		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		// The menu is never shown; onMenuItemSelected is called directly with feature id 0.
		a.onMenuItemSelected(0, menu.findItem(R.id.menu_rate));
		assertEquals("market://details?id=com.PelteDex.Lotto", shadowOf(a).getNextStartedActivity().getDataString());
		a.onMenuItemSelected(0, menu.findItem(R.id.menu_email));
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@lotto-app.example", mail.getDataString());
		a.onMenuItemSelected(0, menu.findItem(R.id.menu_exit));
		assertTrue(a.isFinishing());
	}

	@Test
	public void todayTableHighlightsTodayAndNewYearShowsItsPage() {
		Today_Lotto today = Robolectric.buildActivity(Today_Lotto.class).setup().get();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weeks[day - 1] names today.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		ActionBar bar = today.findViewById(R.id.actionbar);
		assertTrue(find(bar, "今天 " + weeks[day - 1] + " 樂透開獎"));
		int[] lotto = {R.id.TV_TodayLotto_1, R.id.TV_TodayLotto_2, R.id.TV_TodayLotto_3,
				R.id.TV_TodayLotto_4, R.id.TV_TodayLotto_5, R.id.TV_TodayLotto_6};
		for (int i = 0; i < 6; i++) {
			TextView tv = today.findViewById(lotto[i]);
			assertFalse(tv.getText().toString().isEmpty());
			// The six cells run Monday to Saturday, and cell i is yellow when i equals day - 2.
			// For example, Tuesday (3) lights cell 1, and on Sunday day - 2 is -1, so no cell is
			// lit.
			assertEquals(i == day - 2 ? Color.YELLOW : Color.BLACK, tv.getCurrentTextColor());
		}
		// The today screen hides the bonus web view, while NewYear_Lotto shows it and hides the
		// table's scroll view instead.
		assertEquals(View.GONE, today.findViewById(R.id.WV_NewYear).getVisibility());

		NewYear_Lotto ny = Robolectric.buildActivity(NewYear_Lotto.class).setup().get();
		WebView web = ny.findViewById(R.id.WV_NewYear);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, ny.findViewById(R.id.horizontalScrollView1).getVisibility());
		assertEquals("file:///android_asset/newyear_add.html", shadowOf(web).getLastLoadedUrl());
		// The loaded-URL check never reads the asset, so the file's presence is checked on disk.
		assertTrue(new File("src/main/assets/newyear_add.html").isFile());
	}
}
