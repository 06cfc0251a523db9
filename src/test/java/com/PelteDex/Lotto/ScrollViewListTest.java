/*
 * Tests the ScrollView_List screen opened with the Others title and URL arrays. Its rows sit in
 * m_ll, the single child of the scroll view, with a separator after each row. One test checks the
 * row labels, including the new-app note when NewsReader.NEWAPP is set. One checks which screen
 * each tapped row starts. One checks the report row: while the stored server version is newer than
 * the app's 5.0 it asks for an update, and otherwise it offers problem kinds that end in a mail
 * intent.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewListTest {
	ScrollView_List open() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ScrollView_List.class)
				.putExtra("Title", R.array.Others).putExtra("URL", R.array.Others_URLS);
		return Robolectric.buildActivity(ScrollView_List.class, it).setup().get();
	}

	/** The rows (an icon and a label) in the list, without the separators. */
	List<LinearLayout> rows(ScrollView_List list) {
		List<LinearLayout> rows = new ArrayList<>();
		// Every child, separators included, is cast to LinearLayout; only rows start with an
		// ImageView, so separators drop out.
		for (int i = 0; i < list.m_ll.getChildCount(); i++)
			if (((LinearLayout) list.m_ll.getChildAt(i)).getChildAt(0) instanceof ImageView)
				rows.add((LinearLayout) list.m_ll.getChildAt(i));
		return rows;
	}

	String text(LinearLayout row) {
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	@Test
	public void buildsTheRowsFromTheArraysAndShowsTheNewAppLabel() {
		// NEWAPP is static, so it is reset in finally to keep other tests from seeing the label.
		NewsReader.NEWAPP = true;
		try {
			ScrollView_List list = open();
			assertEquals(list.m_ll, ((ScrollView) list.findViewById(R.id.ScrollView_List)).getChildAt(0));
			List<LinearLayout> rows = rows(list);
			String[] texts = {"39樂合彩", "49樂合彩", "38樂合彩", "3星彩", "4星彩", "賓果賓果", "雙贏彩", "大福彩",
					"開獎直播", "回報問題", "更多程式（有新程式上架）"};
			assertEquals(texts.length, rows.size());
			for (int i = 0; i < texts.length; i++)
				assertEquals(texts[i], text(rows.get(i)));
			// the separator under a row is white (it was given the white drawable's id as a colour)
			assertEquals(0xFFFFFFFF, ((ColorDrawable) list.m_ll.getChildAt(list.m_ll.indexOfChild(rows.get(0)) + 1).getBackground()).getColor());
		} finally {
			NewsReader.NEWAPP = false;
		}
	}

	@Test
	public void tapsOpenTheBrowserAndTheTicketCheckModes() {
		ScrollView_List list = open();
		List<LinearLayout> rows = rows(list);

		rows.get(0).performClick();
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(news_browser.class.getName(), it.getComponent().getClassName());
		assertEquals("39樂合彩", it.getStringExtra("TITLE"));
		assertEquals("/lotto/39.html", it.getStringExtra("URL"));
		// Building the browser from the same intent shows that the row's relative URL is loaded
		// under MAIN_SERVER.
		Robolectric.buildActivity(news_browser.class, it).setup();
		assertEquals(NewsReader.MAIN_SERVER + "/lotto/39.html", shadowOf(news_browser.wv).getLastLoadedUrl());

		// Row 6 (雙贏彩) sends MODE 7 and row 7 (大福彩) sends MODE 6, so the two modes run opposite to
		// the row order.
		rows.get(6).performClick();
		it = shadowOf(list).getNextStartedActivity();
		assertEquals(Lotto_BigNumber_Match.class.getName(), it.getComponent().getClassName());
		assertEquals(7, it.getIntExtra("MODE", -1));

		rows.get(7).performClick();
		it = shadowOf(list).getNextStartedActivity();
		assertEquals(Lotto_BigNumber_Match.class.getName(), it.getComponent().getClassName());
		assertEquals(6, it.getIntExtra("MODE", -1));
	}

	@Test
	public void reportAsksToUpdateFirstElseMailsTheChosenProblem() {
		ScrollView_List list = open();
		LinearLayout email = rows(list).get(9);
		// SERVER_VERSION in the BIG_NUMBER preferences is set to 5.1, above the current 5.0, so
		// the tap brings up the update-first dialog showing both versions.
		new Tools(list, "BIG_NUMBER").QuickSave("SERVER_VERSION", "5.1");
		email.performClick();
		ShadowAlertDialog gate = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("請先更新程式", gate.getTitle().toString());
		assertTrue(gate.getMessage().toString().contains("最新版本：5.1\n目前版本：5.0"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// With the stored version equal to the current one, the tap goes on to the chooser of
		// seven problem kinds.
		new Tools(list, "BIG_NUMBER").QuickSave("SERVER_VERSION", "5.0");
		email.performClick();
		ShadowAlertDialog choose = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("回報問題種類", choose.getTitle().toString());
		assertEquals(7, choose.getItems().length);
		choose.clickOnItem(2);
		Intent mail = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("新增功能建議"));

		// 獎號沒有更新 goes through the list of games: the ticked ones are in the mail
		email.performClick();
		// Item 0 opens a second list of games; ticking item 1 and confirming puts that game's
		// name, followed by a comma, under the heading line of the mail text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog games = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(games).clickOnItem(1);
		games.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		mail = shadowOf(list).getNextStartedActivity();
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("以下獎號沒有更新\n威力彩,"));
	}
}
