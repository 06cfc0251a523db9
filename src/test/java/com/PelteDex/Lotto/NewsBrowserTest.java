/*
 * Robolectric tests of the news_browser screen, each opened through open with a TITLE and a URL
 * extra. One test checks that a relative URL is loaded under NewsReader.MAIN_SERVER, that the
 * progress bar hides at full progress, and that the bar's title link goes back while its exit link
 * finishes the screen. One checks that the font menu items store BIGFONT in the
 * PelteDex_Apple_News preferences. One checks that the share link opens a help dialog with the
 * matching asset page for each game title. The WebView is read through the static news_browser.wv,
 * so it is the one of the screen built last.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsBrowserTest {
	/**
	 * Runs the full create-to-resume lifecycle, so the page load and the bar's views are in place
	 * before any assertion.
	 */
	static news_browser open(String title, String url) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), news_browser.class)
				.putExtra("TITLE", title).putExtra("URL", url);
		return Robolectric.buildActivity(news_browser.class, it).setup().get();
	}

	@Test
	public void loadsThePageShowsProgressAndItsBarWorks() throws Exception {
		// The server is opened for its side effect of pointing MAIN_SERVER at a local port, and
		// the expected URL is built from that same field.
		try (TestServer s = new TestServer()) {
			news_browser b = open("派彩結果", "/lotto/result/big.htm");
			assertEquals(NewsReader.MAIN_SERVER + "/lotto/result/big.htm", shadowOf(news_browser.wv).getLastLoadedUrl());
			View progress = b.findViewById(R.id.ProgressBar01);
			assertEquals(View.VISIBLE, progress.getVisibility());
			shadowOf(news_browser.wv).getWebChromeClient().onProgressChanged(news_browser.wv, 100);
			assertEquals(View.GONE, progress.getVisibility());

			assertEquals(View.GONE, b.findViewById(R.id.tv_NewsBrowserShare).getVisibility());
			TextView prev = b.findViewById(R.id.tv_NewsBrowserPrev);
			assertEquals("派彩結果", prev.getText().toString());
			// With history reported as available, one tap on the title link must call goBack
			// exactly once.
			shadowOf(news_browser.wv).setCanGoBack(true);
			prev.performClick();
			assertEquals(1, shadowOf(news_browser.wv).getGoBackInvocations());
			b.findViewById(R.id.tv_NewsBrowserExit).performClick();
			assertTrue(b.isFinishing());
		}
	}

	@Test
	public void menuSetsAndKeepsTheFontAndExits() {
		news_browser b = open("派彩結果", "/lotto/result/big.htm");
		Menu menu = new RoboMenu(b);
		b.onCreateOptionsMenu(menu);
		b.onMenuItemSelected(0, menu.findItem(R.id.menu_bigfont));
		assertTrue(b.getSharedPreferences("PelteDex_Apple_News", Context.MODE_PRIVATE).getBoolean("BIGFONT", false));
		b.onMenuItemSelected(0, menu.findItem(R.id.menu_smallfont));
		// The default here is true, so reading false proves a false was stored, not that the key
		// is missing.
		assertFalse(b.getSharedPreferences("PelteDex_Apple_News", Context.MODE_PRIVATE).getBoolean("BIGFONT", true));
		b.onMenuItemSelected(0, menu.findItem(R.id.menu_exit));
		assertTrue(b.isFinishing());
	}

	@Test
	public void rulesHelpOpensTheMatchingAssetPage() throws Exception {
		String[][] pages = {{"今彩539", "539.htm"}, {"39樂合彩", "39.htm"}, {"49樂合彩", "49.htm"},
				{"38樂合彩", "38.htm"}, {"3星彩", "3stars.htm"}, {"4星彩", "4stars.htm"}, {"九宮彩", "9.htm"}};
		for (String[] page : pages) {
			news_browser b = open(page[0], "http://127.0.0.1/x.htm");
			b.findViewById(R.id.tv_NewsBrowserShare).performClick();
			AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
			WebView web = (WebView) ((FrameLayout) shadowOf(help).getView()).getChildAt(0);
			assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
			// Opening the asset throws if the file is absent, so the test also proves that each
			// named page ships with the app.
			b.getAssets().open(page[1]).close();
		}
	}
}
