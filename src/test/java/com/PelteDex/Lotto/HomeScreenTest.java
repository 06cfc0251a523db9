package com.PelteDex.Lotto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	static final String MONEY = "<big>350000000</big><power>1230000000</power><bigf>100000000</bigf>";

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TOTAL_MONEY", Context.MODE_PRIVATE);
	}

	static void waitFor(Activity a, int id, String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (((TextView) a.findViewById(id)).getText().toString().contains(text)) return;
			Thread.sleep(50);
		}
		fail("no " + text + " in " + ((TextView) a.findViewById(id)).getText());
	}

	@Test
	public void fetchesShowsAndCachesTheJackpots() throws Exception {
		try (TestServer s = new TestServer()) {
			s.put("/lotto/total_money.txt", MONEY);
			Lotto_TotalMoney home = Robolectric.buildActivity(Lotto_TotalMoney.class).setup().get();
			waitFor(home, R.id.TV_BigLotto, "350000000 (3.5億)");
			waitFor(home, R.id.TV_PowerLotto, "1230000000 (12.3億)");
			assertEquals(" 350000000", prefs().getString("BIG_MONEY", null));
		}
	}
}
