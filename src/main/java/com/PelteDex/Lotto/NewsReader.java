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
		{
			startActivity(new Intent(this, Lotto_TotalMoney.class));
			CheckUpdate();
		}
	}

	/**
	 * Reads the server's update file off the main thread, sets the statics and prefs that the
	 * screens read (a field left out of the file gets its default back), then hands the notices to
	 * the home screen on the main thread. A failed download changes nothing.
	 */
	void CheckUpdate()
	{
		final Tools tools = new Tools(this, "BIG_NUMBER");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String sUpdate = tools.CheckUpdate(MAIN_SERVER + "/lotto/update.txt");
				if (sUpdate == null)
					return;
				final MyDialog.MyUpdateData data = MyDialog.Util.TransformUpdate(sUpdate);
				MYWORD = data.m_MyWord;
				MYWORDURL = data.m_MyWordUrl;
				MYNEWAPPURL = data.m_NewApp;
				NEWAPP = data.m_WarningNewApp;
				NEED_WEBFORWARD = data.m_WebForward;
				FUPU_DATE = data.m_FupuDate;
				ADMOB_MEDIATION_ID = data.m_AdmobMediation_id;
				if (data.m_Youtube != null)
					YOUTUBE = data.m_Youtube;
				if (data.m_WhereBuy != null)
					WHERE_BUY = data.m_WhereBuy;
				// A null string removes the key, so the screens read their defaults again.
				tools.QuickSave("NEW_YEAR2013", data.m_NewYear);
				tools.QuickSave("NEW_YEAR2013_URL", data.m_NewYearURL);
				tools.QuickSave("SERVER_VERSION", data.m_Version);
				// The home screen started in onCreate may not exist yet: wait for it up to 10 s.
				try
				{
					for (int i = 0; i < 100 && (Lotto_TotalMoney.THIS == null || Lotto_TotalMoney.THIS.isFinishing()); i++)
						Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
				}
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ShowNotices(data);
					}
				});
			}
		}).start();
	}

	/** Does nothing without a home screen; its onResume still shows MYWORD and MYNEWAPPURL. */
	void ShowNotices(MyDialog.MyUpdateData data)
	{
		Lotto_TotalMoney home = Lotto_TotalMoney.THIS;
		if (home == null || home.isFinishing())
			return;
		if (MYWORD != null && MYWORDURL != null)
			home.ShowNewMessage(MYWORD, MYWORDURL);
		if (MYNEWAPPURL != null)
			home.ShowNewApp(MYNEWAPPURL);
		MyDialog dlg = new MyDialog(home);
		dlg.m_sTitle = data.m_Title;
		dlg.m_sVersion = data.m_Version;
		dlg.m_sMessageID = data.m_MessageID;
		boolean bOld = dlg.IsAppVersionOld(getString(R.string.news_version), data.m_Version);
		if (bOld)
			home.ShowNewVersion();
		if (data.m_Type == 1 || data.m_Type == 2)
			home.ShowNewMessage(dlg, data, data.m_Action);
		if (data.m_ShowNewyearHelp == 1)
			home.ShowNewYearHelp();
		if (data.m_ForceDialog == 1 && bOld)
		{
			// The dialog finishes the home screen only: the list behind it, which the dialog keeps out of reach, closes now.
			finish();
			dlg.ForceUpdateDialog(home, data.m_Info, data.m_APPURL);
		}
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
