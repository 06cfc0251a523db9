package com.PelteDex.Lotto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The launcher: holds the state every screen reads and shows one entry per top-level screen.
 * At start it opens the home screen, Lotto_TotalMoney, as the first entry would.
 */
public class NewsReader extends Activity
{
	public static MyStack STACK = new MyStack();

	/** Scheme and host with no trailing slash; the system property lotto.server overrides it. */
	public static String MAIN_SERVER = System.getProperty("lotto.server", "http://www.lotto-mirror-a.example");
	public static boolean NEED_WEBFORWARD = false;
	public static final boolean TEST_UPDATE = false;

	public static boolean XXXHDPI = false;
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static boolean BIG_FONT = false;

	public static String FUPU_DATE = null;
	public static String ADMOB_MEDIATION_ID = null;
	public static boolean ENABLE_InterstitialAd = false;
	public static boolean ENABLE_AllInterstitialAd = false;
	public static boolean EVERYTIME_UPDATE_NUMBERS = false;
	public static boolean Just_AutoUpdate = false;
	public static boolean MATCH = false;
	public static String YOUTUBE = "https://www.youtube.com/results?search_query=台灣彩券開獎";
	public static boolean SHOW_FIXYOUTUBE = false;
	public static boolean NEWAPP = false;
	public static String MYWORD = null;
	public static String MYWORDURL = null;
	public static String MYNEWAPPURL = null;
	public static String WHERE_BUY = "彩券行";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = metrics.widthPixels;
		SCREEN_HEIGHT = metrics.heightPixels;
		XXXHDPI = metrics.densityDpi >= DisplayMetrics.DENSITY_XXXHIGH;
		BIG_FONT = metrics.scaledDensity > metrics.density;

		setContentView(R.layout.news_main);
		ViewGroup tabs = (ViewGroup) findViewById(android.R.id.tabs);
		AddTab(tabs, "頭獎", R.drawable.total, new Intent(this, Lotto_TotalMoney.class));
		AddTab(tabs, "大樂透", R.drawable.lotto, new Intent(this, Lotto_Numbers.class));
		AddTab(tabs, "威力彩", R.drawable.power_number, new Intent(this, Lotto_PowerNumbers.class));
		AddTab(tabs, "今彩539", R.drawable.icon539, new Intent(this, Lotto_FiveThreeNine.class));
		AddTab(tabs, "統一發票", R.drawable.fapu, new Intent(this, FuPu_Numbers.class));
		AddTab(tabs, "更多", R.drawable.more, new Intent(this, ScrollView_List.class)
				.putExtra("Title", R.array.Others).putExtra("URL", R.array.Others_URLS));

		if (savedInstanceState == null)
			startActivity(new Intent(this, Lotto_TotalMoney.class));
	}

	void AddTab(ViewGroup tabs, String title, int icon, final Intent intent)
	{
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabs, false);
		((ImageView) tab.findViewById(android.R.id.icon)).setImageResource(icon);
		((TextView) tab.findViewById(android.R.id.title)).setText(title);
		tab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(intent);
			}
		});
		tabs.addView(tab);
	}
}
