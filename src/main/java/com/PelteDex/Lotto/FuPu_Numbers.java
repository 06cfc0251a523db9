/*
 * Shows the two most recent invoice-number draws in a two-row table, keeps them in shared
 * preferences between launches, and refreshes them from a server feed. onCreate loads the stored
 * list with Read, shows it with Update, and calls Refresh when nothing is stored or Read found a
 * newer date in NewsReader.FUPU_DATE. Refresh opens a cancellable progress dialog and starts a
 * ThreadProgressDialog with this activity as its listener, and ThreadRun fetches and parses the
 * feed into mFuPu. EventHandler runs on the main looper, dismisses the dialog and calls Update,
 * which also writes the list back through Save.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FuPu_Numbers extends FixActivity implements
		ThreadProgressDialog.ThreadProgressDialog_Listen {

	/**
	 * Hidden by Update when there is no data to show.
	 */
	private TableLayout m_TableLayout;

	/**
	 * Views for the newest draw, in the slot order Update fills: title, special1000, special,
	 * first-prize leading digits, six, date.
	 */
	private ArrayList<TextView> m_TV1 = new ArrayList<TextView>();

	/**
	 * The same six slots for the second draw.
	 */
	private ArrayList<TextView> m_TV2 = new ArrayList<TextView>();

	/**
	 * Hold the last three digits of each first-prize number, shown beside slot 3 of m_TV1 or
	 * m_TV2.
	 */
	private TextView m_First_1;
	private TextView m_First_2;

	/**
	 * Draw list shared by Read, Update, Save and ThreadRun; ThreadRun replaces the whole reference
	 * rather than editing the list.
	 */
	private ArrayList<FuPu_Data> mFuPu = new ArrayList<FuPu_Data>();

	/**
	 * Message codes handled by EventHandler; Refresh passes the first two to the load thread.
	 */
	private final int EVENT_LOADCOMPLETE = 1;
	private final int EVENT_LOADFAIL = 2;
	private final int EVENT_UPDATE = 3;
	private final int EVENT_CLOSEDIALOG = 4;

	private ProgressDialog progressDialog = null;
	private EventHandler m_EventHandler = null;
	String m_sRet;
	private Tools tools = new Tools(this, "FUPU");
	/**
	 * Set when the progress dialog is cancelled; ThreadRun checks it before and after the fetch,
	 * and a cancelled load shows no error.
	 */
	boolean IsCancel = false;
	String MySettingFile = "FUPU_NUMBER";
	/**
	 * Set by Read when the stored draw is older than the server's; it triggers an automatic
	 * Refresh and, once loading succeeds, the success dialog.
	 */
	boolean bStartToReflash = false;
	/**
	 * True only between onResume and onPause, so no error dialog is shown to a paused screen.
	 */
	boolean IsRunning = false;

	private AdmobHelper admob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fupu_numbers);

		m_TableLayout = (TableLayout) findViewById(R.id.tableLayout1);

		// Tabular figures give every digit the same width, so numbers line up across rows.
		TextView temp;
		temp = (TextView) findViewById(R.id.TV_Power_0);
		temp.setFontFeatureSettings("tnum");
		m_TV1.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power_1);
		temp.setFontFeatureSettings("tnum");
		m_TV1.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power_2);
		temp.setFontFeatureSettings("tnum");
		m_TV1.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power_3);
		temp.setFontFeatureSettings("tnum");
		m_TV1.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power_4);
		temp.setFontFeatureSettings("tnum");
		m_TV1.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power_5);
		temp.setFontFeatureSettings("tnum");
		m_TV1.add(temp);

		m_First_1 = (TextView) findViewById(R.id.TV_Power_3_1);
		m_First_1.setFontFeatureSettings("tnum");

		temp = (TextView) findViewById(R.id.TV_Power1_0);
		temp.setFontFeatureSettings("tnum");
		m_TV2.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power1_1);
		temp.setFontFeatureSettings("tnum");
		m_TV2.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power1_2);
		temp.setFontFeatureSettings("tnum");
		m_TV2.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power1_3);
		temp.setFontFeatureSettings("tnum");
		m_TV2.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power1_4);
		temp.setFontFeatureSettings("tnum");
		m_TV2.add(temp);

		temp = (TextView) findViewById(R.id.TV_Power1_5);
		temp.setFontFeatureSettings("tnum");
		m_TV2.add(temp);

		m_First_2 = (TextView) findViewById(R.id.TV_Power1_3_1);
		m_First_2.setFontFeatureSettings("tnum");

		// Stored data is shown first, so the screen is filled even if the network load below
		// fails.
		Read();
		Update();

		admob = new AdmobHelper(this);
		admob.PrepareInterstitialAd(getString(R.string.IA_ID_FUPU));

		// mFuPu is never null here; an empty list means nothing has been saved yet.
		if (mFuPu == null || mFuPu.size() == 0 || bStartToReflash == true) {
			Log.d("TWLOTTO", "Read data from NETWORK!!");
			Refresh();
		}

		final Button BTN_Update = (Button) findViewById(R.id.BTN_Update);
		BTN_Update.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Refresh();
			}
		});

		Button BTN_Match = (Button) findViewById(R.id.BTN_Match);
		BTN_Match.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("MODE", 4);
				intent.setClass(FuPu_Numbers.this, Lotto_BigNumber_Match.class);
				startActivity(intent);
				// Shows the interstitial when the helper reports none shown; otherwise it clears
				// that flag instead of showing one.
				if (admob.isAlreadyShow() == false)
					admob.ShowInterstitialAd();
				else
					admob.SetAlreadyShow(false);
			}
		});
	}

	void Refresh() {

		// A finishing activity cannot show the dialog.
		if (this.isFinishing() == true)
			return;

		// Reset so that a cancel from an earlier load does not stop this one.
		IsCancel = false;
		progressDialog = ProgressDialog.show(this, "讀取資料",
				"連線讀取資料中，請等待.....", true);
		progressDialog.setCancelable(true);

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						IsCancel = true;
					}
				});

		// The handler is created once and reused by later refreshes.
		if (m_EventHandler == null) {
			m_EventHandler = new EventHandler(Looper.getMainLooper());
		}

		ThreadProgressDialog thread = new ThreadProgressDialog(this);
		thread.Start(this, m_EventHandler, EVENT_LOADCOMPLETE, EVENT_LOADFAIL);
	}

	void Update() {
		if (mFuPu != null && mFuPu.size() > 0) {
			m_TableLayout.setVisibility(View.VISIBLE);

			// Only two rows of views exist, so extra draws are not shown, but Save still stores
			// them.
			int nListCount = mFuPu.size();
			if (nListCount > 2)
				nListCount = 2;

			for (int jj = 0; jj < nListCount; jj++) {
				if (jj == 0) {
					m_TV1.get(0).setText(mFuPu.get(jj).m_Title);
					m_TV1.get(1).setText(mFuPu.get(jj).m_Special1000);
					m_TV1.get(2).setText(mFuPu.get(jj).m_Special);
					String temp = "";
					String temp_1 = "";
					// Each first-prize number is split so its last three digits go to a separate
					// view. For example, "12345678" puts "12345" in slot 3 and "678" in m_First_1,
					// and entries are joined by " \n". A value of three characters or fewer adds
					// only its separator.
					for (int kk = 0; kk < mFuPu.get(jj).m_First.size(); kk++) {
						if (kk > 0) {
							temp += (" \n");
							temp_1 += (" \n");
						}
						String val = mFuPu.get(jj).m_First.get(kk);
						int nCount = val.length() - 3;

						if (nCount > 0) {
							temp += (val.substring(0, val.length() - 3));
							temp_1 += (val.substring(val.length() - 3));
						}
					}
					m_TV1.get(3).setText(temp);
					m_First_1.setText(temp_1);
					m_TV1.get(4).setText(mFuPu.get(jj).m_Six);
					m_TV1.get(5).setText(mFuPu.get(jj).m_Date);
				} else {
					m_TV2.get(0).setText(mFuPu.get(jj).m_Title);
					m_TV2.get(1).setText(mFuPu.get(jj).m_Special1000);
					m_TV2.get(2).setText(mFuPu.get(jj).m_Special);
					
					m_First_2.setText("333\n333\n333");
					
					String temp = "";
					String temp_1 = "";
					for (int kk = 0; kk < mFuPu.get(jj).m_First.size(); kk++) {
						if (kk > 0) {
							temp += (" \n");
							temp_1 += (" \n");
						}
						String val = mFuPu.get(jj).m_First.get(kk);
						int nCount = val.length() - 3;
						if (nCount > 0) {
							temp += (val.substring(0, val.length() - 3));
							temp_1 += (val.substring(val.length() - 3));
						}
					}
					m_TV2.get(3).setText(temp);
					m_First_2.setText(temp_1);
					m_TV2.get(4).setText(mFuPu.get(jj).m_Six);
					m_TV2.get(5).setText(mFuPu.get(jj).m_Date);
				}
			}
			// Every display of a non-empty list rewrites the stored copy, including the display
			// right after Read.
			Save();
		} else {
			m_TableLayout.setVisibility(View.GONE);
		}
	}

	void Save() {
		if (mFuPu == null) {
			return;
		}

		SharedPreferences settings = getSharedPreferences(MySettingFile,
				Activity.MODE_PRIVATE);
		Editor PE = settings.edit();
		PE.commit();

		// Keys are indexed by draw, and first-prize entries by draw and position; the counts are
		// stored so Read knows how many entries to load.
		int nCount = mFuPu.size();

		PE.putInt("TOTAL_DATA", nCount);

		for (int ii = 0; ii < nCount; ii++) {
			PE.putString("ITEM_TITLE_" + ii, mFuPu.get(ii).m_Title);
			PE.putString("ITEM_SPECIAL1000_" + ii, mFuPu.get(ii).m_Special1000);
			PE.putString("ITEM_SPECIAL_" + ii, mFuPu.get(ii).m_Special);
			PE.putString("ITEM_SIX_" + ii, mFuPu.get(ii).m_Six);
			PE.putString("ITEM_DATE_" + ii, mFuPu.get(ii).m_Date);
			
			PE.putInt("ITEM_FIRST_TOTAL_" + ii, mFuPu.get(ii).m_First.size());
			for (int jj = 0; jj < mFuPu.get(ii).m_First.size(); jj++) {
				PE.putString("ITEM_FIRST_" + ii + "_" + jj, mFuPu.get(ii).m_First.get(jj));
			}
		}
		PE.commit();
	}

	void Read() {
		// Rebuilds mFuPu from the keys Save writes; missing strings read as empty and missing
		// counts as zero.
		mFuPu.clear();

		SharedPreferences settings = getSharedPreferences(MySettingFile,
				Activity.MODE_PRIVATE);

		int nCount = settings.getInt("TOTAL_DATA", 0);

		for (int ii = 0; ii < nCount; ii++) {

			FuPu_Data fupu_data = new FuPu_Data();

			fupu_data.m_Title = settings.getString("ITEM_TITLE_" + ii, "");
			fupu_data.m_Special = settings.getString("ITEM_SPECIAL_" + ii, "");
			fupu_data.m_Special1000 = settings.getString("ITEM_SPECIAL1000_" + ii, "");
			fupu_data.m_Six = settings.getString("ITEM_SIX_" + ii, "");
			fupu_data.m_Date = settings.getString("ITEM_DATE_" + ii, "");
			
			if (ii == 0) { // 只比第一個
				// Skipped when either date is null; a stored date read as empty still sorts below
				// any non-empty server date, so it forces a refresh.
				if (fupu_data.m_Date != null && NewsReader.FUPU_DATE != null) {
					// 表示有新的資料 要更新
					if (CompareDate(fupu_data.m_Date, NewsReader.FUPU_DATE)) {
						bStartToReflash = true;
					}
				}
			}

			int nFirstCount = settings.getInt("ITEM_FIRST_TOTAL_" + ii, 0);
			for (int jj = 0; jj < nFirstCount; jj++) {
				String val = settings.getString("ITEM_FIRST_" + ii + "_" + jj, "");
				fupu_data.m_First.add(val);
			}
			
			mFuPu.add(fupu_data);
		}
	}

	/**
	 * Returns true when date1 sorts before date2. A single digit between slashes is padded, so
	 * "/3/" becomes "/03/" and compares below "/11/" character by character. Apart from that, the
	 * test is plain string order.
	 */
	private boolean CompareDate(String date1, String date2) {
		date1 = date1.replace("/1/", "/01/");
		date1 = date1.replace("/2/", "/02/");
		date1 = date1.replace("/3/", "/03/");
		date1 = date1.replace("/4/", "/04/");
		date1 = date1.replace("/5/", "/05/");
		date1 = date1.replace("/6/", "/06/");
		date1 = date1.replace("/7/", "/07/");
		date1 = date1.replace("/8/", "/08/");
		date1 = date1.replace("/9/", "/09/");

		date2 = date2.replace("/1/", "/01/");
		date2 = date2.replace("/2/", "/02/");
		date2 = date2.replace("/3/", "/03/");
		date2 = date2.replace("/4/", "/04/");
		date2 = date2.replace("/5/", "/05/");
		date2 = date2.replace("/6/", "/06/");
		date2 = date2.replace("/7/", "/07/");
		date2 = date2.replace("/8/", "/08/");
		date2 = date2.replace("/9/", "/09/");

		if (date1.compareTo(date2) < 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		Log.d("TWLOTTO", "Fupu_Numbers.onBackPressed");
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IsRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		IsRunning = false;
	}

	public class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_LOADCOMPLETE:

				// Also while paused, so the dialog closes and the fetched data shows on return.
				if (progressDialog != null && !isDestroyed()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				Update();
				// Only a refresh forced by Read ends with the success message; a refresh from the
				// button does not show it.
				if (bStartToReflash == true) {
					bStartToReflash = false;
					HelperUtil.ShowDialog(FuPu_Numbers.this, R.drawable.fapu, "更新成功", "最新發票號碼已更新！", false, admob);
				}
				break;
			case EVENT_LOADFAIL:
				if (progressDialog != null && !isDestroyed()) {
					progressDialog.dismiss();
				}
				progressDialog = null;

				if ((IsRunning == true) && (!IsCancel))
					HelperUtil.ShowErrorDialog(FuPu_Numbers.this, "網路錯誤請稍候再試！");
				break;
			case EVENT_UPDATE:
				break;
			// Posted by ThreadEnd as a final dismissal; it does nothing harmful when a result case
			// has already cleared the dialog.
			case EVENT_CLOSEDIALOG:
				if (progressDialog != null && !isDestroyed()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				break;
			}
		}
	}

	@Override
	public boolean ThreadRun(int EventID) {
		// Returns true only when a parsed list has replaced mFuPu; a cancel, a null parse or an
		// exception leaves the previous list in place and returns false.
		if (IsCancel == true) {
			return false;
		}

		try {
			// Tools.CheckUpdate fetches the feed text from NewsReader.MAIN_SERVER, and
			// handleMyFuPu returns null when that text is null.
			ArrayList<FuPu_Data> tempFuPu = handleFuPuFeed(NewsReader.MAIN_SERVER + "/lotto/fupu.txt");
			if (IsCancel == true) {
				return false;
			}
			if (tempFuPu != null) {
				mFuPu = tempFuPu;
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e("TWLOTTO", "ThreadRun Error: " + e.getMessage());
		}

		return false;
	}

	@Override
	public void ThreadEnd(int EventID) {
		// Null only if Refresh has never run.
		if (m_EventHandler != null) {
			Message msg = m_EventHandler.obtainMessage(EVENT_CLOSEDIALOG, 1, 1, null);
			m_EventHandler.sendMessage(msg);
		}
	}

	public ArrayList<FuPu_Data> handleFuPuFeed(String url) {
		String feed = tools.CheckUpdate(url);
		return handleMyFuPu(feed);
	}

	/**
	 * Parses two draws from tag pairs such as "0_title>" ... "<0_title", with first-prize entries
	 * tagged "0_0_first>" onward. A missing title for either draw rejects the whole feed with
	 * null, while the other fields are stored without a check.
	 */
	public ArrayList<FuPu_Data> handleMyFuPu(String feed) {
		if (feed == null)
			return null;
		ArrayList<FuPu_Data> DataList = new ArrayList<FuPu_Data>();

		int nDrawCount = 2;

		for (int jj = 0; jj < nDrawCount; jj++) {
			FuPu_Data fupu_data = new FuPu_Data();
			fupu_data.m_Title = MyDialog.Util.subString(feed, jj + "_title>", "<" + jj + "_title");
			if (fupu_data.m_Title == null) {
				return null;
			}

			int nFirstCount = 10;
			// Reads at most ten first-prize entries per draw and stops at the first missing index.
			for (int ii = 0; ii < nFirstCount; ii++) {
				String szFirst = MyDialog.Util.subString(feed, jj + "_" + ii + "_first>", "<" + jj + "_" + ii + "_first");
				if (szFirst == null) { // 代表沒有更多的
					break;
				}
				fupu_data.m_First.add(szFirst);
			}
			
			fupu_data.m_Six = MyDialog.Util.subString(feed, jj + "_six>", "<" + jj + "_six");
			fupu_data.m_Special = MyDialog.Util.subString(feed, jj + "_special>", "<" + jj + "_special");
			fupu_data.m_Special1000 = MyDialog.Util.subString(feed, jj + "_special1000>", "<" + jj + "_special1000");
			fupu_data.m_Date = MyDialog.Util.subString(feed, jj + "_date>", "<" + jj + "_date");

			DataList.add(fupu_data);
		}
		return DataList;
	}
}
