/*
 * Checks lottery tickets and invoice numbers against drawn numbers for one game, chosen by the
 * MODE extra: 1 holiday bonus sets, 2 大樂透, 3 威力彩, 4 invoices, 5 今彩539, 6 大福彩, 7 雙贏彩. Draws come
 * either from stored preferences (Read, Read539, ReadFuPu) or from a worker thread
 * (BeginLoadNewYearData, BeginLoadBigFData) that posts to EventHandler on the main looper. The
 * player enters numbers on a keypad that builds m_CurrentString, or taps a grid whose cells keep
 * their selection in view tags. FinishNewInput turns the grid into the same comma string, and
 * MatchResult dispatches on MODE to the game's matcher. The matchers compare against m_DataSource
 * and m_SpecialNumber, which UpdateNumbers derives from the draw picked through m_nSelect.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.PelteDex.ActionBar.ActionBar;
import com.PelteDex.QuickAction.QuickActionWindow;
import com.adwhirl.AdWhirlLayout;
import com.mirivia.ui.quickactionbar.QuickActionList;
import com.mirivia.ui.quickactionbar.QuickActionListItem;

import java.util.ArrayList;

/**
 * Serves as the click listener for the keypad, the choose and switch buttons and the three draw
 * labels, so one onClick routes them all by view id.
 */
public class Lotto_BigNumber_Match extends FixActivity implements View.OnClickListener, AdWhirlLayout.AdWhirlInterface {
	
	/**
	 * Caps the draws kept: Read and Read539 probe keys 0 to 29 in preferences, and ReadBigFData
	 * stops after 30 accepted lines.
	 */
	private final int MAX = 30; // 最大的中獎號可以顯示 30 期那麼多
    private AdmobHelper admob = null;
    AdWhirlLayout adWhirlLayout;
	/**
	 * A context reference for anonymous listeners, where this would name the listener rather than
	 * the activity.
	 */
	private final Context THIS = this;
	ActionBar actionBar;
	/**
	 * Game selector from the intent extra MODE. onCreate builds a different action bar, data
	 * source and input grid for each value, and most methods branch on it.
	 */
	int MODE;
	/**
	 * Holiday campaign selector from SUB_MODE, used only with MODE 1. Values 1 to 4 and 8 pick the
	 * title and win messages, and 4 also turns on the two-prize rule in MatchResult100.
	 */
	int SUB_Mode = 0;
    LinearLayout m_ADlayout, m_LL_NewInput, m_LL_OldInput;
    ScrollView m_SV_NewInput;
    /**
     * Preference helper bound to BIG_NUMBER; it persists USE_TEN, NEW_INPUT, SHOW_MATCH_FONTSIZE
     * and the per-mode font sizes.
     */
    Tools m_Tools = new Tools(this, "BIG_NUMBER");

    Button m_BTNChoose;
	/**
	 * Shared by both loaders, onResume, onPause and the handler. safeDismissDialog always resets
	 * it to null, so the next loader creates a fresh dialog.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * True from the start of a download until the worker returns or the user cancels; onResume
	 * uses it to decide whether to rebuild the progress dialog that onPause dismissed.
	 */
	boolean m_IsLoadingData = false;
	
	/* FuPu Number */
	private final int FUPU_MODE_INIT = 0;
	/**
	 * Hit count from the last FuPuMatch. UpdateFuPuUI moves the result into a dialog when it is
	 * above two.
	 */
	private int m_FuPuMatchTotal = 0;
	/**
	 * Invoice draws filled by ReadFuPu and indexed by m_nSelect; only draws with at least one
	 * first-prize number are kept.
	 */
	private ArrayList<FuPu_Data> mFuPu = new ArrayList<FuPu_Data>();
	
	/* NewYear Number */
	boolean m_bUseTen = false;
	/**
	 * Label of the selected draw, set by UpdateNumbers and UpdateName100; the MODE 1 help popup
	 * prints it above the set.
	 */
	String m_LottoDate = ""; // 大樂透,威力彩通用...
	/**
	 * Guards removeActionAt(0) in ParseNewYearMillionData so that the first action is removed at
	 * most once, however often a set is re-parsed.
	 */
	private boolean m_bRemoveAction = true;
	/**
	 * Every holiday set text and, in the list below it, the matching name. ReadNewYearData stores
	 * both newest first, and Choose100 picks from them by position.
	 */
	ArrayList<String> m_AllDataSource100 = new ArrayList<String>();
	ArrayList<String> m_AllDataSource100Name = new ArrayList<String>();
	/**
	 * Lines of the currently selected holiday set, one number group per line, as split by
	 * ParseNewYearMillionData.
	 */
	ArrayList<String> m_DataSource100 = new ArrayList<String>();
	private final int EVENT_LoadComplete = 0x01;
	/**
	 * Bound to the main looper so that the loader threads can hand results to code that touches
	 * views.
	 */
	private EventHandler m_EventHandler = new EventHandler(Looper.getMainLooper());
	/**
	 * Raw holiday payload with carriage returns removed. The worker stores it before sending
	 * EVENT_LoadComplete, and the handler parses it.
	 */
	String m_szTemp100;
	
	/**
	 * Set by the progress dialog's cancel listener. The holiday worker checks it before and after
	 * downloading; the 大福彩/雙贏彩 path checks it in the handler.
	 */
	boolean IsCancel;
	private final int EVENT_LoadFail = 0x02;
	/* NewYear Number */
	
	/* Big & Power Number */
	ArrayList<Lotto_Number> m_Data1 = new ArrayList<Lotto_Number>();
	private final int EVENT_LoadBigFComplete = 0x03;

	/**
	 * Main drawn numbers of the selected draw as strings, rebuilt by UpdateNumbers through
	 * ParseData.
	 */
	ArrayList<String> m_DataSource = new ArrayList<String>(); // 儲存中獎號的陣列...
	/**
	 * The player's numbers as parsed by the last match call.
	 */
	ArrayList<String> m_Data = new ArrayList<String>();
	/**
	 * Special or second-area number of the selected draw. Matchers parse it and fall back to -1
	 * when it is empty or not numeric.
	 */
	String m_SpecialNumber;
	/**
	 * Raw 大福彩/雙贏彩 payload, or null when the download failed, stored by the worker before it posts
	 * its message.
	 */
	String m_szTempBigF;

	/**
	 * Second-area pick on the 威力彩 grid, 1 to 8, or -1 when none is chosen. FinishNewInput appends
	 * it as the seventh number.
	 */
	private int m_PowerArea2 = -1;
	
	ArrayList<String> m_DataSource1000 = new ArrayList<String>();
	ArrayList<String> m_AllDataSource1000 = new ArrayList<String>();
	
	String m_CurrentString = "";
	/**
	 * Grid cells indexed by number minus one; 49 covers the largest grid. A null first slot means
	 * the grid has not been built, which the layout methods check before creating cells.
	 */
	TextView[] m_tv = new TextView[49];
	/**
	 * Count of selected grid cells. FinishNewInput sets it to -100 to mark a finished entry, and
	 * the next tap on any cell then clears the grid before selecting.
	 */
	private int m_nTotalCheck = 0;
	/**
	 * True while the grid is shown. The matchers color matched cells only in this state, because
	 * m_tv may not hold the cells otherwise.
	 */
	private boolean m_bNewInputMode = false;
	/**
	 * The eight second-area cells of the 威力彩 grid, indexed by number minus one.
	 */
	private TextView[] m_tvPowerArea2 = new TextView[8];
	/**
	 * Index of the chosen draw, set by the single-choice dialogs in Choose, Choose100 and
	 * ChooseFuPu and used as their preselection.
	 */
	int m_nSelect = 0;
	/**
	 * Read from the Test100Mode string resource; when true, the holiday loader fetches a different
	 * file.
	 */
	boolean bTest100Mode = false;
	/**
	 * True between onResume and onPause. While it is false, the handler ignores load failures.
	 */
	boolean IsRunning = false;
	TextView m_Numbers, m_NumbersSource_Date, m_NumbersSource_Area1, m_NumbersSource_Area2;
	MyAD m_MyAD = null;
	
	/**
	 * Input layouts passed to LayoutNewInput, FinishNewInput and ReinputNewInput. They are
	 * numbered apart from MODE, and GetInputMode maps one to the other.
	 */
	final int INPUT_MODE_BIG = 0;
	final int INPUT_MODE_BIGF = 4;
	final int INPUT_MODE_539 = 1;
	final int INPUT_MODE_POWER = 2;
	final int INPUT_MODE_100 = 3;
	final int INPUT_MODE_DOUBLE = 5;
	
	/**
	 * Runs on the main thread and applies the results that the two loader threads post.
	 */
	public class EventHandler extends Handler {
		
		public EventHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Parses the 遇年加碼 payload first, then closes the progress dialog. A load that ends
			// after onDestroy finds the lists released and is dropped.
			case EVENT_LoadComplete:
				if (isDestroyed()) break;
				ReadNewYearData(m_szTemp100);
				safeDismissDialog();
				break;
			case EVENT_LoadBigFComplete:
	        	// Handled while paused too, so the list shows on return; dropped only after
	        	// onDestroy.
	        	if (!isDestroyed()) {
	        		if (progressDialog != null) {
	        			progressDialog.dismiss();
	        			progressDialog = null;
	        		}

	        		// Cancelling the progress dialog sets IsCancel. A download that finishes after
	        		// that is reported as an error instead of being parsed, and that dialog's
	        		// button ends the screen.
	        		if (IsCancel == false) {
	        			ReadBigFData(m_szTempBigF);		
	        		} else {
	        			ShowErrorDialog(Lotto_BigNumber_Match.this, "無法取得獎號資料，請稍後再對獎....如果持續更新錯誤請回報作者無法更新的問題！！");
	        		}	        			        			        		
	        	}
				break;
			// A failure is shown only while the screen is resumed and not finishing; otherwise it
			// is dropped and the progress dialog stays as it is.
			case EVENT_LoadFail:
	        	if (IsRunning && !isFinishing()) {
	        		try {
		            	ShowErrorDialog(Lotto_BigNumber_Match.this, "無法從網路取得獎號資料...");	
	        		} catch (Exception e) { }	        		
	            	safeDismissDialog();
	        	}				
				break;
			}
		}
	}
	
	
    @Override
    protected void onDestroy() {
    	if ( m_MyAD != null ) {
    		m_MyAD.Destroy();
    		m_MyAD = null;
    	}
    	
		if (admob != null) {
			admob.destroy();
			admob = null;
		}
		
    	if (m_Data1 != null) {
    		m_Data1.clear();
    		m_Data1 = null;
    	}
    	
    	if (m_DataSource100 != null) {
    		m_DataSource100.clear();
    		m_DataSource100 = null;
    	}
    	
		if (m_DataSource1000 != null) {
			m_DataSource1000.clear();
			m_DataSource1000 = null;
		}
		
    	if (m_AllDataSource100 != null) {
    		m_AllDataSource100.clear();
    		m_AllDataSource100 = null;
    	}
    	
		if (m_AllDataSource1000 != null) {
			m_AllDataSource1000.clear();
			m_AllDataSource1000 = null;
		}
    	
    	if (m_Data != null) {
    		m_Data.clear();
    		m_Data = null;
    	}
    	
    	if (m_DataSource != null) {
    		m_DataSource.clear();
    		m_DataSource = null;
    	}
    	
    	// Undoes the flag that onCreate sets to true.
    	NewsReader.MATCH = false;
    	safeDismissDialog();
    	if (m_EventHandler != null) {
    	    // Drops queued load results. A loader thread that is still running can post again
    	    // afterwards; the handler drops those too.
    	    m_EventHandler.removeCallbacksAndMessages(null); // 清除所有 callbacks 和 messages
    	}
    	
    	super.onDestroy();
    }	
    
    /**
     * Loads up to MAX stored draws from the POWER_NUMBER or BIG_NUMBER preferences, using the keys
     * ITEM_DATE_i, ITEM_AREA1_i and ITEM_AREA2_i. An index whose area-1 key is missing gets the
     * empty default and is skipped, so the list holds only stored draws, in key order.
     */
    void Read(boolean isPower) {
    	if (m_Data1 == null) return;
		m_Data1.clear();
		SharedPreferences pref;
		
		if (isPower)
			pref = this.getSharedPreferences("POWER_NUMBER", Context.MODE_PRIVATE);
		else
			pref = this.getSharedPreferences("BIG_NUMBER", Context.MODE_PRIVATE);
		
		for (int i = 0; i < MAX; i++) {
			Lotto_Number item = new Lotto_Number();
			item.m_Date = pref.getString("ITEM_DATE_" + i, "");
			item.m_NumbersArea1 = pref.getString("ITEM_AREA1_" + i, "");
			item.m_NumbersArea2 = pref.getString("ITEM_AREA2_" + i, ""); 
			
			if (item.m_NumbersArea1 != ""){
				m_Data1.add(item);
			}
		}    	
    }
    
    /**
     * Same scan as Read over 539_NUMBER. 539 draws have no second area, so that field is always
     * empty.
     */
    void Read539() {
    	if (m_Data1 == null) return;
		m_Data1.clear();
		SharedPreferences pref;
		
		pref = this.getSharedPreferences("539_NUMBER", Context.MODE_PRIVATE);
		for (int i = 0; i < MAX; i++) {
			Lotto_Number item = new Lotto_Number();
			item.m_Date = pref.getString("ITEM_DATE_" + i, "");
			item.m_NumbersArea1 = pref.getString("ITEM_AREA1_" + i, "");
			item.m_NumbersArea2 = "";
			
			if (item.m_NumbersArea1 != "") {
				m_Data1.add(item);
			}
		}    		
    	
    }   
    
    /**
     * Parses the 大福彩/雙贏彩 download into m_Data1, one draw per line in the form date+area1+area2. A
     * null payload shows an error, and that dialog's button closes the screen. On success the
     * first draw is selected.
     */
    void ReadBigFData(String szTemp) {
    	if (szTemp == null) {
			ShowErrorDialog(this, "無法取得獎號資料，請稍後再對獎....如果持續更新錯誤請回報作者無法更新的問題！！");
    		return;
    	}
    	if (m_Data1 == null) return;
    	m_Data1.clear();
    	
    	// Carriage returns are removed so that the text between newlines holds no trailing \r,
    	// which would otherwise stay in the special number.
    	szTemp = szTemp.replace("\r", "");
		int last = 0, curr = 0;
	    String temp;
	    int index;
	    int nTotalData = 0;
	    
        curr = szTemp.indexOf('\n');
        // Only text followed by a newline is read. A final line without \n, or text that starts
        // with \n, ends the loop at once.
        while (curr > 0) {  
        	temp = szTemp.substring(last, curr);

        	if (temp != null) {
            	index = temp.indexOf('+');
            	int index2 = temp.indexOf('+', index + 1);
            	// A line needs two plus signs. With fewer, index or index2 is -1 and the line is
            	// skipped.
            	if (index != -1 && index2 != -1) {
            		Lotto_Number item = new Lotto_Number();

            		item.m_Date = temp.substring(0, index);
            		// Lines whose date part contains none of the listed year prefixes are skipped,
            		// so header or note lines in the payload never become draws.
            		if (item.m_Date.contains("2015/") || item.m_Date.contains("2016/") || item.m_Date.contains("2017/") || item.m_Date.contains("2018/") || item.m_Date.contains("2019/") || item.m_Date.contains("2020/") || item.m_Date.contains("2021/") || item.m_Date.contains("2022/") || item.m_Date.contains("2023/") || item.m_Date.contains("2024/") || item.m_Date.contains("2025/") || item.m_Date.contains("2026/") || item.m_Date.contains("2027/") || item.m_Date.contains("2028/")) {
    					item.m_NumbersArea1 = temp.substring(index + 1, index2);
    					// 特別號
    					item.m_NumbersArea2 = temp.substring(index2 + 1);
    					// An area 2 that is exactly the single character 0 means the draw has no
    					// special number. Clearing it makes BigFDialog omit the special-number
    					// line.
    					if (item.m_NumbersArea2.contains("0") && item.m_NumbersArea2.length() == 1) {
    						item.m_NumbersArea2 = "";
    					}
            			
            			m_Data1.add(item);
            			nTotalData++;
            		}
            	}
        	}

        	// The check runs after each line, so at most MAX draws are kept even when the file
        	// holds more.
        	if (nTotalData >= MAX) {
        		break;
        	}
        	last = curr + 1;        	
        	curr = szTemp.indexOf('\n', last);
        }	    
        // No accepted line at all counts as a failed load, which also closes the screen through
        // ShowErrorDialog.
        if (nTotalData == 0) {
			ShowErrorDialog(this, "沒有獎號資料，請檢查網路或是聯絡作者回報錯誤！！");
    	} else {
    		m_nSelect = 0;
        	UpdateNumbers(m_nSelect);
    	}
    	
    }
    
    /**
     * Extracts numbered blocks <0>…</0>, <1>…</1> and so on, each with a matching <i_Name> block,
     * until a block comes back empty or 100 are read. It then stores them in reverse order and
     * parses and labels the first stored one.
     */
    void ReadNewYearData(String szTemp) {
    	String szNumbers, szDate;
    	ArrayList<String> arNumbers = new ArrayList<String>();
    	ArrayList<String> arDate = new ArrayList<String>();
    	
    	m_AllDataSource100.clear();
    	m_AllDataSource1000.clear();
    	m_AllDataSource100Name.clear();
    	
    	if (szTemp != null) {
    		for (int i = 0; i < 100; i++) {
    			szNumbers = HelperUtil.subString(szTemp, "<" + i + ">", "</" + i + ">");    			
    			if (szNumbers == "") break;
    			
				arNumbers.add(szNumbers);
				
				szDate = HelperUtil.subString(szTemp, "<" + i + "_Name>", "</" + i + "_Name>");
				arDate.add(szDate);
    			
    		}
    	}
    		
		if (arNumbers.size() > 0) {
			// Reversal puts the highest block first. With blocks 0, 1 and 2, the lists hold 2, 1,
			// 0, and entry 0, shown at start, is block 2.
			for (int i = arNumbers.size() -1; i >= 0; i-- ) { // 調整順序由大排到小
				m_AllDataSource100.add(arNumbers.get(i));
				m_AllDataSource100Name.add(arDate.get(i));
			}
			
			ParseNewYearMillionData(m_AllDataSource100.get(0));
			UpdateName100(0);
		} else {
    		ShowErrorDialog(this, "網路取得獎號資料不正確（或是獎號尚未開出），請稍候再試一次！");
    		Log.d("TWLOTTO", "Error 100_5");    		
		}

		arNumbers.clear();
		arDate.clear();    	
    }
    
    /**
     * Splits one holiday set into m_DataSource100. The first line holds the expected line count,
     * and each following newline-terminated line is one number group, optionally followed by + and
     * extra text. For example, "2\nA\nB\n" gives count 2 and lines A and B, which passes the check
     * below.
     */
    void ParseNewYearMillionData(String szTemp) {
		int last = 0, curr = 0;
	    String temp;
	    int nTotalData = -1;
	    m_DataSource100.clear();
	    
	    // 開頭第一行為資料筆數
        if (szTemp != null) {
        	curr = szTemp.indexOf('\n');
            if (curr != -1) {
            	temp = szTemp.substring(0, curr);
        	    // A first line that is not a number aborts with an error before any lines are
        	    // read.
        	    try {
        	    	nTotalData = Integer.parseInt(temp);
        	    } catch (Exception e) { 
        	    	ShowErrorDialog(this, "網路取得獎號資料不正確(或是獎號尚未開出)，請稍候再試一次！");
        	    	Log.d("TWLOTTO", "Error 100_1");
        	    	return;
        	    }            		
            	last = curr + 1;        	
            	curr = szTemp.indexOf('\n', last);
            }
            while (curr != -1) {
            	temp = szTemp.substring(last, curr);
            	last = curr + 1;
            	if (last > szTemp.length()) {
            		break;
            	}
            	curr = szTemp.indexOf('\n', last);          	
            	m_DataSource100.add(temp);
            }
        }    	
    	
        // A count that differs from the lines read shows an error but keeps the lines that were
        // read. A null or newline-free payload leaves the count at -1 and always fails here.
        if (nTotalData != m_DataSource100.size()) {
    		ShowErrorDialog(this, "網路取得獎號資料不正確(或是獎號尚未開出)，請稍候再試一次！");
	    	Log.d("TWLOTTO", "Error 100_2");
	    	return;        	
        }
        
        // 有多筆資料的話，移除第一個選單
        if ((m_DataSource100.size() > 1) && (m_bRemoveAction == true)) {
        	m_bRemoveAction = false;
        	actionBar.removeActionAt(0);
        }
    }   

    /**
     * Same line split as ParseNewYearMillionData into m_DataSource1000. The first line is skipped,
     * and exactly ten lines are expected whatever it holds; another count only logs and shows an
     * error.
     */
    void ParseNewYear10MillionData(String szTemp) {
		int last = 0, curr = 0;
	    String temp;
	    int nTotalData = -1;
	    m_DataSource1000.clear();
	    
	    // 開頭第一行為資料筆數
        if (szTemp != null) {
        	curr = szTemp.indexOf('\n');
            if (curr != -1) {
            	temp = szTemp.substring(0, curr);
        	    try {
        	    	nTotalData = Integer.parseInt("10");
        	    } catch (Exception e) { 
        	    	ShowErrorDialog(this, "網路取得獎號資料不正確（或是獎號尚未開出），請稍候再試一次！");
        	    	Log.d("TWLOTTO", "Error 100_3");
        	    	return;
        	    }            		
            	last = curr + 1;        	
            	curr = szTemp.indexOf('\n', last);
            }
            while (curr != -1) {
            	temp = szTemp.substring(last, curr);
            	last = curr + 1;
            	if (last > szTemp.length()) {
            		break;
            	}
            	curr = szTemp.indexOf('\n', last);          	
            	m_DataSource1000.add(temp);
            }
        }    	
    	
        if (nTotalData != m_DataSource1000.size()) {
    		ShowErrorDialog(this, "網路取得獎號資料不正確（或是獎號尚未開出），請稍候再試一次！");
	    	Log.d("TWLOTTO", "Error 100_4 " + nTotalData + "," + m_DataSource1000.size());
    	}
    }    
    
    /**
     * Lists holiday set names in a single-choice dialog. Picking one re-parses that set, updates
     * the label and clears the grid for new input.
     */
    void Choose100() {
		String[] name = new String[m_AllDataSource100Name.size()];
		for (int i = 0; i < m_AllDataSource100Name.size(); i++) {
			name[i] = m_AllDataSource100Name.get(i);		
		}

		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("選擇開獎期數")
			.setSingleChoiceItems(name, m_nSelect, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_nSelect = which;
					ParseNewYearMillionData(m_AllDataSource100.get(m_nSelect));
					UpdateName100(m_nSelect);
					ReinputNewInput(INPUT_MODE_100);
					dialog.dismiss();
				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		
		// The dialog window gets the same fullscreen flag as the activity, so the status bar stays
		// hidden while it is open.
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
		dialog.show();
    }

    /**
     * Compares the input against each entry. The first entry with all six numbers matched
     * (Compare100 > 5) wins. With SUB_Mode 4 an entry that pays nothing moves on to the next one.
     */
    void MatchResult100() {
    	int nTotal = m_DataSource100.size();
    	for (int i = 0; i < nTotal; i++) {
    		int nMatch = Compare100(m_DataSource100.get(i), m_CurrentString);
    		// -1 from Compare100 means either the input or the set is not six distinct integers.
    		// The first such result stops the loop and drops the input.
    		if (nMatch == -1) {
    			m_Numbers.setText("你輸入的獎號資料有誤");
    			m_CurrentString = "";
    			return;
    		}
    		
    		// In two-prize mode, six matches win the big prize. Five matches win the small prize
    		// only if the text after + appears in the input with single digits padded, so
    		// "3,12,20,25,33,41" becomes "03,12,20,25,33,41" and contains "03". Any other count
    		// moves on to the next group.
    		if (SUB_Mode == 4) {	// 感恩兩組號碼
    			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
    					Context.VIBRATOR_SERVICE);
    			if (nMatch > 5) {
    				m_Numbers.setText("對中 <百萬> " + m_CurrentString);
    				Tools.EasyDialog(this, "恭喜中【大紅包】", "恭喜獎號 " + m_CurrentString + " 中農曆年大紅包100萬的獎號!!");
    				myVibrator.vibrate(200);
    			} else if (nMatch > 4) {
    				String szTemp = m_DataSource100.get(i);
    				int last = szTemp.indexOf('+');
    				if (last >= 0) {
    					String szSpecial = szTemp.substring(last + 1);
    					if (!m_CurrentString.replaceAll("\\b(\\d)\\b", "0$1").contains(szSpecial)) {
    						continue;
    					}
    					m_Numbers.setText("對中 <10萬> " + m_CurrentString);
    					Tools.EasyDialog(this, "恭喜中〔小紅包〕", "恭喜獎號 " + m_CurrentString + " 中農曆年小紅包10萬的獎號!!");
    					myVibrator.vibrate(200);
    				} else {
    					continue;
    				}
    			} else {
    				continue;
    			}
    			m_CurrentString = "";
    			return;
    		}
    		
    		// In the other modes only all six numbers win. The text after + is read as the prize
    		// in 萬 and put into the message; without a +, the message comes from SUB_Mode.
    		if (nMatch > 5) {
    			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
    					Context.VIBRATOR_SERVICE);
    			String szTemp = m_DataSource100.get(i);
    			int last = szTemp.indexOf('+');
    			if (last >= 0) {
    				String szMoney = szTemp.substring(last + 1);
    				m_Numbers.setText("恭喜中" + szMoney + "萬" + m_CurrentString);
    				if (SUB_Mode == 1) {
    					Tools.EasyDialog(this, "恭喜中" + szMoney + "萬", "恭喜獎號 " + m_CurrentString + " 中端午節加碼活動獎項!!");
    				} else if (SUB_Mode == 2) {
    					Tools.EasyDialog(this, "恭喜中" + szMoney + "萬", "恭喜獎號 " + m_CurrentString + " 中中秋節加碼活動獎項!!");
    				} else if (SUB_Mode == 3) {
    					Tools.EasyDialog(this, "恭喜中" + szMoney + "萬", "恭喜獎號 " + m_CurrentString + " 中雙十節加碼活動獎項!!");
    				} else if (SUB_Mode == 4) {
    					Tools.EasyDialog(this, "恭喜中" + szMoney + "萬", "恭喜獎號 " + m_CurrentString + " 中感恩加碼活動獎項!!");
    				}
    			} else {
    				if (SUB_Mode == 4) {
    					m_Numbers.setText("加碼活動中獎" + m_CurrentString);
    					Tools.EasyDialog(this, "加碼活動中獎", "恭喜獎號 " + m_CurrentString + " 中大樂透感恩加碼獎號!!");
    				} else if (SUB_Mode == 3) {
    					m_Numbers.setText("加碼活動中獎" + m_CurrentString);
    					Tools.EasyDialog(this, "加碼活動中獎", "恭喜獎號 " + m_CurrentString + " 中雙十節加碼獎號!!");
    				} else if (SUB_Mode == 1) {
    					m_Numbers.setText("加碼活動中獎" + m_CurrentString);
    					Tools.EasyDialog(this, "加碼活動中獎", "恭喜獎號 " + m_CurrentString + " 中端午節加碼獎號!!");
    				} else if (SUB_Mode == 2) {
    					m_Numbers.setText("加碼活動中獎" + m_CurrentString);
    					Tools.EasyDialog(this, "加碼活動中獎", "恭喜獎號 " + m_CurrentString + " 中中秋節加碼獎號!!");
    				} else {
    					m_Numbers.setText("恭喜中百萬" + m_CurrentString);
    					Tools.EasyDialog(this, "恭喜中百萬", "恭喜獎號 " + m_CurrentString + " 中農曆年加碼100萬的獎號!!");
    				}
    			}
    			m_CurrentString = "";
    			myVibrator.vibrate(200);
    			return;
    		}
    	}
    	
    	// Reached when no group wins or when there are no groups at all.
    	m_Numbers.setText(m_CurrentString + " 沒中");
    	m_CurrentString = "";
    }

    @Override
    public void onClick(View v) {
    	String szNewString = "";
    	
		if (v.getId() == R.id.number0) {
			szNewString = "0";
		} else if (v.getId() == R.id.number1) {
			szNewString = "1";
		} else if (v.getId() == R.id.number2) {
			szNewString = "2";
		} else if (v.getId() == R.id.number3) {
			szNewString = "3";
		} else if (v.getId() == R.id.number4) {
			szNewString = "4";
		} else if (v.getId() == R.id.number5) {
			szNewString = "5";
		} else if (v.getId() == R.id.number6) {
			szNewString = "6";
		} else if (v.getId() == R.id.number7) {
			szNewString = "7";
		} else if (v.getId() == R.id.number8) {
			szNewString = "8";
		} else if (v.getId() == R.id.number9) {
			szNewString = "9";
		} else if (v.getId() == R.id.number_clear) {
			m_Numbers.setText("");
			m_CurrentString = "";
		} else if (v.getId() == R.id.number_dot) {
			if (MODE != 4) {
				szNewString = ",";// LOTTO
			} else { // FuPu Mode Clear
				m_CurrentString = "";
				szNewString = "";	// 重新輸入發票號碼
			}
		} else if (v.getId() == R.id.Match_Result) {
			m_Numbers.setText("");
			MatchResult();
			return; 
		} else if (v.getId() == R.id.number_back) {
			// Removes one character; with nothing entered it does nothing.
			int len = m_CurrentString.length();
			if (len > 0) {
				m_CurrentString = m_CurrentString.substring(0, len - 1);
			}
		} else if (v.getId() == R.id.BTN_Choose) {
			Choose();
			return;
		} else if (v.getId() == R.id.BTN_Switch_Ten) {	
			// Rebuilds the current grid with the other column count and stores the choice. Modes
			// 5, 6 and 7 use the 539-style grid; the rest use the 49-cell one.
			m_bUseTen = !m_bUseTen;
			if ((5 == MODE) || (6 == MODE) || (7 == MODE)) {
				Make539Layout(m_bUseTen);				
			} else {
				MakeBigLayout(m_bUseTen);
			}			
			m_Tools.QuickSave("BIG_NUMBER", "USE_TEN", m_bUseTen);
			return;
		} else if (v.getId() == R.id.BTN_Show_Stat) {	
			ShowStat();
			return;
		} else if ((v.getId() == R.id.TV_MatchNumbers_Date) || (v.getId() == R.id.TV_MatchNumbers_Area1) || (v.getId() == R.id.TV_MatchNumbers_Area2)) {
			// 出現自訂義字型大小的快捷列 (預設)
			CreateQuickActionList(v, R.drawable.bigfont, R.array.Font, R.array.Font_URL);
			return;	
		} else if (v.getId() == R.id.BTN_Show_Bigf) {	
			BigFDialog();
			return;
		}
		
    	m_CurrentString += szNewString;
    	
    	// Fourteen digits typed without commas are split into seven two-digit numbers and matched
    	// at once: "01020304050607" becomes "01,02,03,04,05,06,07".
    	if (MODE == 3) {
    		if (m_CurrentString.length() == 14 && m_CurrentString.indexOf(",") == -1) {
	    		// 連續輸入的號碼每兩碼直接加入 ","
	    		szNewString = "";
	    		for (int i = 0; i < 14; i++) {
	    			szNewString += m_CurrentString.substring(i, i+1);
	    			// A comma follows each odd index except the last. For twelve digits this
	    			// places five commas, giving six numbers.
	    			if ((i % 2 == 1) && (i < 13)) {
	    				szNewString += ",";
	    			}
	    		}
	    		m_CurrentString = szNewString;
	    		m_Numbers.setText("");
	    		MatchResult();
	    		return;		    		
	    	}	    		
    	} else if ((MODE == 2) || (MODE == 1)) {
	    	if (m_CurrentString.length() == 12 && m_CurrentString.indexOf(",") == -1) {
	    		// 連續輸入的號碼每兩碼直接加入 ","
	    		szNewString = "";
	    		for (int i = 0; i < 12; i++) {
	    			szNewString += m_CurrentString.substring(i, i+1);
	    			if ((i % 2 == 1) && (i < 11)) {
	    				szNewString += ",";
	    			}
	    		}
	    		m_CurrentString = szNewString;
	    		m_Numbers.setText("");
	    		MatchResult();
	    		return;		    		
	    	}
    	}
    	
    	// Invoice mode matches as soon as three digits are entered; shorter input is only echoed.
    	if (MODE == 4) {	// FUPU_NUMBER
    		if (m_CurrentString.length() == 3) {
    			FuPuMatch();
    		} else {
        		UpdateFuPuUI(m_CurrentString);
    		}    		
    	} else {
	    	m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
	    	m_Numbers.setSingleLine(true);
	    	m_Numbers.setBackgroundResource(R.drawable.gray);
	    	m_Numbers.setText(m_CurrentString);
    	}
    }
	/**
	 * Shows the name of the chosen holiday set in the date label and keeps it in m_LottoDate for
	 * the help popup.
	 */
	void UpdateName100(int nSelect) {
		if (nSelect > m_AllDataSource100Name.size()) return;
		m_LottoDate = m_AllDataSource100Name.get(nSelect);
		
		m_NumbersSource_Date.setText(m_LottoDate);
	}        
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the window, sizes the keypad from the screen, reads MODE and SUB_MODE, then sets
        // up the action bar, data source and grid for that mode. Ads are created last.
        super.onCreate(savedInstanceState);

        // Hide the window title.
        final Window window = getWindow();
        // requestFeature has to run before setContentView; Android throws if the content has
        // already been set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        
        window.setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.numbers_match);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        	      WindowManager.LayoutParams.FLAG_FULLSCREEN);

		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    
		NewsReader.MATCH = true;
		
        // ActionBar Begin
        actionBar = (ActionBar) findViewById(R.id.actionbar);
   
        String Test100Mode = getString(R.string.Test100Mode);
        if (Test100Mode.contains("true")) {
        	bTest100Mode = true;
        } else {
        	bTest100Mode = false;
        }
		m_Numbers = (TextView) findViewById(R.id.TV_Number);
		m_NumbersSource_Date = (TextView) findViewById(R.id.TV_MatchNumbers_Date);
		m_NumbersSource_Area1 = (TextView) findViewById(R.id.TV_MatchNumbers_Area1);
		m_NumbersSource_Area2 = (TextView) findViewById(R.id.TV_MatchNumbers_Area2);
		// Marks the grid as unbuilt so that the first MakeBigLayout or Make539Layout call creates
		// the cells.
		m_tv[0] = null;

		int size = 0;
		int size2 = 0;
		int height = 0;
		int h = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Digit keys take a third of the screen width and the two bottom keys half. On a 1080 ×
		// 1920 screen, size is 360, size2 is 540 and, since the height is at least 500, the text
		// is 360 / 3 = 120 px.
		size = metrics.widthPixels / 3;
		size2 = metrics.widthPixels / 2;

		height = metrics.heightPixels;
		if (height < 460) {
			h = 16;
		} else if (height < 500) {
			h = size / 4;
		} else {
			h = size / 3;
		}
		
		m_NumbersSource_Date.setOnClickListener(this);
		m_NumbersSource_Area1.setOnClickListener(this);
		m_NumbersSource_Area2.setOnClickListener(this);
		
		/* 開獎字型可以調整大小 */
		if (NewsReader.BIG_FONT) {
			if (metrics.widthPixels < 500) {
				m_NumbersSource_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
				m_NumbersSource_Area1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
				m_NumbersSource_Area2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));				
			} else {
				m_NumbersSource_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(16));
				m_NumbersSource_Area1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(16));
				m_NumbersSource_Area2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(16));				
			}			
		}		
		
		m_SV_NewInput = (ScrollView) findViewById(R.id.SV_NewInput);
		Button tv = (Button) findViewById(R.id.number0);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number1);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);
		
		tv = (Button) findViewById(R.id.number2);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number3);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number4);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number5);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number6);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number7);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number8);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number9);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		tv = (Button) findViewById(R.id.number_dot);
		tv.setOnClickListener(this);
		tv.setWidth(size);

		tv = (Button) findViewById(R.id.number_back);
		tv.setOnClickListener(this);
		tv.setWidth(size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);

		// 重輸
		tv = (Button) findViewById(R.id.number_clear);
		tv.setOnClickListener(this);
		tv.setWidth(size2);

		tv = (Button) findViewById(R.id.Match_Result);
		tv.setOnClickListener(this);
		tv.setWidth(size2);
        
        
        Button btnSwitchTen;		
		m_BTNChoose = (Button) findViewById(R.id.BTN_Choose);
		m_BTNChoose.setOnClickListener(this);
		
		btnSwitchTen = (Button) findViewById(R.id.BTN_Switch_Ten);
		final Intent intent = getIntent();
		
		MODE = intent.getIntExtra("MODE", 0);
		SUB_Mode = intent.getIntExtra("SUB_MODE", 0);
		
        if (btnSwitchTen != null) {
        	
    		DisplayMetrics metric = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(metric);
    		int LayoutHeight = metric.heightPixels; // 螢幕高度（畫素）
    		int LayoutWidth = metric.widthPixels; // 螢幕寬度（畫素）
    		
    		// In 大福彩 and 雙贏彩, the ten-column button is relabelled and its icon removed, and the
    		// statistics button is shown.
    		if ((6 == MODE) || (7 == MODE)) {
    			btnSwitchTen.setText("切換界面");
    			btnSwitchTen.setCompoundDrawables(null, null, null, null);
    			
    			Button btn = (Button) findViewById(R.id.BTN_Show_Stat);
    			if (btn != null) {
	        		btn.setVisibility(View.VISIBLE);
	        		btn.setOnClickListener(this); 	        		
    			}
    		}
    		
    		// 雙贏彩 needs room for twelve numbers in two rows, so the margins of the label and the
    		// grid grow with screen height.
    		if (7 == MODE) {
    			int nTop; // 這參數決定 option 選單距離 new_input 有多高，自行調整
    			if (NewsReader.XXXHDPI == true) {
    				nTop = 80;
    			} else if (LayoutHeight >= 1080) {
    				nTop = 40;
    			} else {
    				nTop = 20;
    			}
    			Log.d("TWLOTTO", "Screen = " + LayoutWidth + "x" + LayoutHeight);
    			
    			LinearLayout.LayoutParams LL = (LinearLayout.LayoutParams) m_NumbersSource_Area1.getLayoutParams();
				if (NewsReader.XXXHDPI == true) {
					LL.setMargins(0, 0, 0, 140);    				
				} else {
					if (LayoutHeight > 1600) { // 這參數決定開獎號碼與special號距離 new_input 有多高，自行調整
						LL.setMargins(0, 0, 0, 80);
					} else {
						LL.setMargins(0, 0, 0, 40);
					}
				}
    			m_NumbersSource_Area1.setLayoutParams(LL);

				LinearLayout ll = (LinearLayout) findViewById(R.id.LL_Switch_Ten);
				if (ll != null) {
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll.getLayoutParams();
					param.setMargins(0, nTop, 0, 0);
					ll.setLayoutParams(param);				
				}							
    			
    			ll = (LinearLayout) findViewById(R.id.new_input);
    			if (ll != null) {
    				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll.getLayoutParams();
    				param.setMargins(0, nTop, 0, 0);
    				ll.setLayoutParams(param);				
    			}    			
			}
    		
    		// The ten-column option works only on screens taller than 520 px and only in modes 1,
    		// 2, 5, 6 and 7; otherwise the button is hidden, and on short screens the stored
    		// choice is ignored.
    		if (LayoutHeight > 520) {
    			m_bUseTen = m_Tools.QuickLoadBoolean("BIG_NUMBER", "USE_TEN", false);
    			// 1, 2, 5, 6, 7 才有作用，其餘按鈕隱藏
    			if ((1 == MODE) || (2 == MODE) || (5 == MODE) || (6 == MODE) || (7 == MODE)) {
        			btnSwitchTen.setOnClickListener(this); 
        		} else {
        			btnSwitchTen.setVisibility(View.GONE);
        		}
    		} else {
    			m_bUseTen = false;  // 因應螢幕高度不夠關閉這功能
    			btnSwitchTen.setVisibility(View.GONE);
    		}    		
        }			
        
		if ((6 == MODE) || (7 == MODE)) {
			Button btn = (Button) findViewById(R.id.BTN_Show_Bigf);
			if (btn != null) {
        		btn.setVisibility(View.VISIBLE);
        		btn.setOnClickListener(this); 	        		
			}			
		}
		
		m_LL_OldInput = (LinearLayout) findViewById(R.id.old_input);
		m_LL_NewInput = (LinearLayout) findViewById(R.id.new_input);
		// 大福彩 starts its download and builds its grid right away; the grid does not depend on the
		// data, so the player can pick numbers while the dialog is up.
		if (MODE == 6) { // 大福彩
			m_LL_OldInput.setVisibility(View.GONE);
			actionBar.setTitle("大福彩對獎");
			actionBar.addAction(new HomeAction(R.drawable.prize_help));
			actionBar.addAction(new HelpAction(R.drawable.chinese_help));
			actionBar.addAction(new RefreshAction());
			actionBar.addAction(new ExitAction());
			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			
			// Begin Read Data
			BeginLoadBigFData("/lotto/bigf.txt");
			
			// Layout New Input
			LayoutNewInput(INPUT_MODE_BIGF);			
		}		
		
		if (MODE == 7) { // 雙贏彩
			m_LL_OldInput.setVisibility(View.GONE);
			actionBar.setTitle("雙贏彩對獎");
			actionBar.addAction(new HelpAction(R.drawable.chinese_help));
			actionBar.addAction(new RefreshAction());
			actionBar.addAction(new ExitAction());
		
			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			
			// Begin Read Data
			BeginLoadBigFData("/lotto/double.txt");
			
			// Layout New Input
			LayoutNewInput(INPUT_MODE_DOUBLE);
		} else
		if (MODE == 1) { // 遇年加碼
			// Holiday mode hides the keypad, names the screen after SUB_Mode and fetches its sets
			// from the network.
			m_LL_OldInput.setVisibility(View.GONE);
			
			// 依 SubMode 決定顯示遇年加碼名稱，一共有五款
			int nMode = SUB_Mode;
			if (nMode == 8) actionBar.setTitle("過年加碼百萬對獎"); else	// 如果只有一組號碼
			if (nMode == 1) actionBar.setTitle("端午節加碼獎號對獎"); else
			if (nMode == 2) actionBar.setTitle("中秋節加碼獎號對獎"); else
			if (nMode == 3) actionBar.setTitle("雙十節加碼獎號對獎"); else
			if (nMode == 4) actionBar.setTitle("感恩加碼獎號對獎"); // 如果兩組號碼
		
	    	actionBar.addAction(new HelpAction(R.drawable.numbers_help));
			actionBar.addAction(new ExitAction());

			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			
			// Begin Read Data
			BeginLoadNewYearData();
			
			// Layout New Input
			LayoutNewInput(INPUT_MODE_100);
		} else
		if (MODE == 5) { // 539
			actionBar.setTitle("今彩539對獎");
			actionBar.addAction(new HomeAction(R.drawable.prize_help));
			actionBar.addAction(new HelpAction());
			actionBar.addAction(new ExitAction());
			
			// Stored-draw modes show the newest draw at once. With nothing stored, the error
			// dialog sends the user back to update first.
			Read539();
	        if (m_Data1.size() < 1) {
	        	ShowErrorDialog(this, "沒有獎號資料，請先更新獎號！！");
	        } else {
	        	UpdateNumbers(0);
	        }	
	        
			// Layout New Input
			LayoutNewInput(INPUT_MODE_539);	        
		} else
		if (MODE == 2) { // 大樂透
			actionBar.setTitle("大樂透對獎");
	    	actionBar.addAction(new HomeAction(R.drawable.prize_help));
	    	actionBar.addAction(new HelpAction());
			actionBar.addAction(new KeyboardAction());
			actionBar.addAction(new ExitAction());
				        
			Read(false);
	        if (m_Data1.size() < 1) {
	        	ShowErrorDialog(this, "沒有獎號資料，請先更新獎號！！");
	        } else {
	        	UpdateNumbers(0);
	        }	
	        
			// Layout New Input
			LayoutNewInput(INPUT_MODE_BIG);		        
		} else
		if (MODE == 3) { // 威力彩
			actionBar.setTitle("威力彩對獎");
	    	actionBar.addAction(new HomeAction(R.drawable.prize_help));
	    	actionBar.addAction(new HelpAction());
			actionBar.addAction(new KeyboardAction());
			actionBar.addAction(new ExitAction());			
			
			Read(true);	 
	        if (m_Data1.size() < 1) {
	        	ShowErrorDialog(this, "沒有獎號資料，請先更新獎號！！");
	        } else {
	        	UpdateNumbers(0);
	        }	
	        
			// Layout New Input
			LayoutNewInput(INPUT_MODE_POWER);		        
		} else
		if (MODE == 4) { // 統一發票對獎			
			// Invoice mode hides the grid and reuses the keypad: the dot key becomes clear, the
			// clear and match keys are hidden, and the choose button picks the month.
			m_LL_NewInput.setVisibility(View.GONE);			

			actionBar.setTitle("統一發票對獎");
	    	actionBar.addAction(new HelpAction(R.drawable.numbers_help));
	    	actionBar.addAction(new HomeAction());	
			actionBar.addAction(new ExitAction());
			
			final Button btn = (Button) findViewById(R.id.number_clear);
			btn.setVisibility(View.GONE);	

			final Button btn2 = (Button) findViewById(R.id.number_dot);
			btn2.setOnClickListener(this); 
			btn2.setText(" 清 除 重 輸 ");
			
			final Button btn3 = (Button) findViewById(R.id.Match_Result);
			btn3.setVisibility(View.GONE);
			
			final Button btn4 = (Button) findViewById(R.id.BTN_Choose);
			btn4.setText("選擇月份 ");
			
			// Before Data
			UpdateFuPuUI("");			
						
			// Load Fupu Data
			ReadFuPu();
	        if (mFuPu.size() < 1) {
	        	ShowErrorDialog(this, "沒有發票獎號資料，請先執行 更新動作！！");
	        } else {
	        	m_NumbersSource_Date.setText(mFuPu.get(0).m_Title.replace("\u3000", ""));
	        }
		}	
		
		if (NewsReader.SCREEN_HEIGHT >= 1920) {
			if (MODE == 4 || MODE == 5 || MODE == 6 || MODE == 7) {
				// All three branches build the ad helper with the same arguments.
				admob = new AdmobHelper(this, R.id.ad, NewsReader.ADMOB_MEDIATION_ID);
			} else {
				admob = new AdmobHelper(this, R.id.ad, NewsReader.ADMOB_MEDIATION_ID);										
			}
		} else {
			admob = new AdmobHelper(this, R.id.ad, NewsReader.ADMOB_MEDIATION_ID);
		}
		
		// 大福彩 and 雙贏彩 use a different interstitial resource id from the other modes.
		if (MODE == 6 || MODE == 7) {
			admob.PrepareInterstitialAd(getString(R.string.IA_ID_EXT1));	
		} else {
			admob.PrepareInterstitialAd(getString(R.string.IA_ID_MAIN));
		}
		
		// Pushes a marker onto NewsReader.STACK when the screen opens; HomeAction pushes one too
		// before it opens the browser.
		NewsReader.STACK.push(new Integer(1));
    }

	@Override
	protected void onPause() {
		// Cleared first so that failures arriving while paused are dropped by the handler. onResume
		// shows the progress dialog again if a load is still running.
		IsRunning = false;
		
		super.onPause();
		if (admob != null) {
			admob.pause();
		}
		
		// A dialog left showing while paused is dismissed here; onResume rebuilds it if the load
		// is still running.
		safeDismissDialog();
    }
    
    /**
     * Splits data on a one-character pattern, one character at a time. Every piece that ends at a
     * separator is added; the piece after the last separator is added only while the list is below
     * a per-mode cap. With MODE 2 and bPower false, "1,2,3,4,5,6" gives five pieces plus the
     * trailing 6, which makes six. A grid string "1,2,3,4,5,6," gives six pieces and an empty
     * tail, which is not added because the cap of six is already reached.
     */
    ArrayList<String> ParseData(String data, String pattern, boolean bPower) {
    	ArrayList<String> result = new ArrayList<String>();
    	int strSize, nBegin = 0;
    	String strText = "";
    	
    	strSize = data.length();
    	
    	for (int i = 0; i < strSize; i++) {
    		String str = data.substring(nBegin + i, nBegin + i + 1);
    		if (str.equals(pattern)) {
    			result.add(strText);
    			strText = "";
    		} else {
    			strText += str;
    		}
    	}
    	
    	// Holiday mode adds the tail only when bPower is true, so its input must end in a comma
    	// for the last number to count.
    	if (1 == MODE && (SUB_Mode == 8 || SUB_Mode == 1 || SUB_Mode ==  2 || SUB_Mode ==  3 || SUB_Mode ==  4)) {
			if (bPower) {
				if (result.size() < 10) {
					result.add(strText);
				}					
			}							
    	} else if (6 == MODE) {
			if (result.size() < 7) {
				result.add(strText);
			}    		
    	} else if (7 == MODE) {
			if (result.size() < 12) {
				result.add(strText);
			}    		
    	} else if (bPower) {
			if (result.size() < 7) {
				result.add(strText);
			}
		} else {
			if (result.size() < 6) {
				result.add(strText);
			}
		}

    	return result;
    }
  
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    /**
     * The only button finishes the activity, so every error shown through this method ends the
     * screen.
     */
    public void ShowErrorDialog(Context context, String szMessage) {
    	AlertDialog alertDialog = new AlertDialog.Builder(context)
    	  .setIcon(R.drawable.error)
    	  .setTitle("錯誤")
    	  .setMessage(szMessage)
    	  .setPositiveButton("離開", new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	    	finish();
    	    }
    	  }).create();
    	alertDialog.show();    	
    }    
        
	/**
	 * Holiday and invoice modes use their own pickers. The others list the draw dates, and a pick
	 * updates the shown draw and clears the grid.
	 */
	void Choose() {
		if (MODE == 1) {
			Choose100();
			return;
		}

		if (MODE == 4) {	// FuPu Choose
			ChooseFuPu();
			return;
		}
		
		String[] name = new String[m_Data1.size()];
		for (int i = 0; i < m_Data1.size(); i++) {
			name[i] = m_Data1.get(i).m_Date;		
		}

		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("選擇開獎日期")
			.setSingleChoiceItems(name, m_nSelect, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_nSelect = which;
					UpdateNumbers(m_nSelect);
					dialog.dismiss();
					SmartReinputNewInput();
				}

			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
		dialog.show();
	}
	
	/**
	 * Shows the chosen draw and rebuilds m_DataSource from its area 1 for the matchers.
	 */
	void UpdateNumbers(int nSelect) {
		if (nSelect > m_Data1.size()) return;
		m_LottoDate = m_Data1.get(nSelect).m_Date.trim();
		if (7 == MODE) { // 雙贏彩資料特別整理一下
			m_NumbersSource_Area2.setVisibility(View.GONE);

			m_NumbersSource_Date.setText(m_Data1.get(nSelect).m_Date + "   ");
			String szNormal = m_Data1.get(nSelect).m_NumbersArea1;
			String[] tokens = szNormal.split(",");
			String szNew = "";
			int iTotal = tokens.length;
			
			// 12 顆號碼時分兩行顯示
			if (12 == iTotal) {
				for (int i = 0; i < iTotal; i++) {
					if (i == 5) {
						szNew += (tokens[i] + "\n");
					} else if (i == iTotal - 1) {
						szNew += tokens[i];						
					} else {	
						szNew += (tokens[i] + ",");
					}
				}
				m_NumbersSource_Area1.setText(szNew);
			} else {
				m_NumbersSource_Area1.setText(szNormal);
			}						
		} else {
			m_NumbersSource_Date.setText(m_Data1.get(nSelect).m_Date + " ");
			m_NumbersSource_Area1.setText(m_Data1.get(nSelect).m_NumbersArea1 + " ");
			m_NumbersSource_Area2.setText(m_Data1.get(nSelect).m_NumbersArea2);
			
			m_SpecialNumber = m_Data1.get(nSelect).m_NumbersArea2;
		}
		
		// Double spaces become commas first and then single spaces, so "01 05  12" becomes
		// "01,05,12" before splitting.
		m_DataSource = ParseData(m_Data1.get(nSelect).m_NumbersArea1.replace("  ", ",").replace(" ", ","), ",", false);
	}
	
	
	/**
	 * Returns how many of the six input numbers appear in the group, comparing only the text
	 * before +. It returns -1 when the input does not split into exactly six pieces, or when the
	 * first six of either the input or the group hold a duplicate or a non-number. A group with
	 * fewer than six numbers also gives -1, because the index error is caught by the same handler.
	 */
	int Compare100(String szData, String szCurrent) {
    	ArrayList<String> pSRC1;
    	ArrayList<String> pSRC2;
    	
		int iTotal = 0;
		int number1 = 0, number2 = 0;

		String string1 = "", string2 = "";
	
		pSRC1 = new ArrayList<String>();
		pSRC2 = new ArrayList<String>();

		int last = szData.indexOf('+');
		if (last >= 0) {
			szData = szData.substring(0, last);
		}
		
		pSRC1 = ParseData(szData, ",", true);
		pSRC2 = ParseData(szCurrent, ",", false);
		
		if (pSRC2.size() != 6) return -1;
		
		for (int i = 0; i < 6; i++)
		{
			for (int j = 0; j < 6; j++)
			{
				if (i != j)
				{
					string1 = pSRC2.get(i);
					string2 = pSRC2.get(j);
					try {
					    number1 = Integer.parseInt(string1);
					    number2 = Integer.parseInt(string2);
						
					    if (number1 == number2) return -1;
					    
					    string1 = pSRC1.get(i);
					    string2 = pSRC1.get(j);
						try {
						    number1 = Integer.parseInt(string1);
						    number2 = Integer.parseInt(string2);
							
						    if (number1 == number2) return -1;
						} catch (Exception e) {
							return -1;
						}	
					} catch (Exception e) {
						return -1;
					}
				}
			}
		}
			
		// Each input number counts at most once, because the inner loop stops at its first hit.
		// Unparseable group entries are skipped.
		int nTotal = pSRC1.size();
		for (int i = 0; i < 6; i++)
		{
			try {
				number1 = Integer.parseInt(pSRC2.get(i));
				for (int j = 0; j < nTotal; j++) {
					number2 = Integer.parseInt(pSRC1.get(j));
					if (number1 == number2) {
						iTotal++;
						break;
					}
				}
				
			} catch (Exception e) {
				// 略過無法解析的號碼
			}
		}
    	return iTotal;
	} 	

	/**
	 * Compares the first five entered numbers with the draw and pays from two hits up. Input is
	 * split with bPower true, so up to seven pieces are kept, and fewer than five is rejected.
	 */
	void Match539() {
    	int number1 = 0;
    	int number2 = 0;
		int iTotal = 0;

    	String strCurrent = m_CurrentString;
		m_Data = ParseData(strCurrent, ",", true);
		String szMatch = "";
		// The entry is cleared before validation, so after an error the next key press starts a
		// new entry.
		m_CurrentString = "";

		if (m_Data.size() < 5 ) {
			m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
			return;
		}
		
		for (int i = 0; i < 5; i++)
		{
			String string = m_Data.get(i);
			try {
			    number1 = Integer.parseInt(string);
				for (int j = 0; j < m_DataSource.size(); j++) {
					number2 = Integer.parseInt(m_DataSource.get(j));
					if (number1 == number2)
					{
						// Only numbers 1 to 39 have a 539 grid cell, and cells are colored only
						// while the grid is shown.
						if ((number1 <= 39) && (number1 > 0) && m_bNewInputMode) {
							m_tv[number1-1].setBackgroundColor(Color.RED);
							m_tv[number1-1].setTextColor(Color.YELLOW);
						}
						iTotal++;
						break;
					}					
				}
			} catch (Exception e) {
				continue;
			}
		}
		

		if (iTotal > 1) {
			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			m_Numbers.setSingleLine(false);
			m_Numbers.setBackgroundResource(R.drawable.red);
			
			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
					Context.VIBRATOR_SERVICE);

			if (5 == iTotal) {
				szMatch = "頭獎8百萬元";
				Tools.EasyDialog(this, "恭喜中頭獎", "恭喜獎號 " + strCurrent + " 中今彩539頭獎!!");
			} else if (4 == iTotal) {
				szMatch = "二獎2萬元";
			} else if (3 == iTotal) {
				szMatch = "三獎300元";
			} else if (2 == iTotal) {
				szMatch = "四獎50元";
			}
			m_Numbers.setText(strCurrent + " 恭喜中  " + szMatch);				
			myVibrator.vibrate(200);
		} else {
			m_Numbers.setText(strCurrent + " 沒中");
			m_Numbers.setBackgroundResource(R.drawable.darkgray);
		}
			
	}	
	
	/**
	 * Needs seven numbers. An entered number equal to the special number sets bGotSpecial and is
	 * not counted among the main hits. Three or more main hits pay, and the special decides
	 * between the two prizes at six and at five hits, so six hits plus the special give 大福獎 and
	 * six without it give 二獎.
	 */
	void MatchBigF() {
		int number = 0, nSpecial = -1;
		boolean bGotSpecial = false;
		int iTotal = 0;

		String szCurrent = m_CurrentString;
		m_Data = ParseData(szCurrent, ",", true);
		String szMatch = "";
		m_CurrentString = "";
		
		Log.d("TWLOTTO", "m_Data.size() - " + m_Data.size());

		if (m_Data.size() < 7 ) {
			m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
			return;
		}
		
		// A missing or non-numeric special number leaves -1, which no entered number can equal.
		try {
			if (m_SpecialNumber.length() > 0) {
				nSpecial = Integer.parseInt(m_SpecialNumber);
			}
		} catch (Exception e) { 
		}
		
		for (int i = 0; i < 7; i++)
		{
			String string = m_Data.get(i);
			try {
			    number = Integer.parseInt(string);
			    if (nSpecial == number) {
			    	if ((number <= 40) && (number > 0) && m_bNewInputMode) {
			    		m_tv[nSpecial-1].setBackgroundColor(Color.GREEN);
			    	}
			    	bGotSpecial = true;
			    	continue;
			    }
				for (int j = 0; j < m_DataSource.size(); j++) {
					int number2 = Integer.parseInt(m_DataSource.get(j));
					if (number == number2)
					{
						if ((number <= 40) && (number > 0) && m_bNewInputMode) {
							m_tv[number-1].setBackgroundColor(Color.RED);
							m_tv[number-1].setTextColor(Color.YELLOW);
						}
						iTotal++;
						break;
					}					
				}
			} catch (Exception e) {
				continue;
			}
		}

		if (iTotal > 2) {
			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			m_Numbers.setSingleLine(false);
			m_Numbers.setBackgroundResource(R.drawable.red);
			
			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
					Context.VIBRATOR_SERVICE);

			if (7 == iTotal) {
				szMatch = "頭獎";
				Tools.EasyDialog(this, "恭喜中頭獎", "恭喜獎號 " + szCurrent + " 中大福彩頭獎!!");
			} else if (6 == iTotal) {
				if (bGotSpecial) {
					szMatch = "大福獎500萬元";
				} else {
					szMatch = "二獎";
				}
			} else if (5 == iTotal) {
				if (bGotSpecial) {
					szMatch = "小福獎10萬元";
				} else {
					szMatch = "三獎4000元";
				}
			} else if (4 == iTotal) {
				szMatch = "四獎400元";
			} else if (3 == iTotal) {
				szMatch = "普獎200元";
			} 
			
			m_Numbers.setText(szCurrent + " 恭喜中  " + szMatch);				
			myVibrator.vibrate(200);						
		} else {
			m_Numbers.setText(szCurrent + " 沒中");
			m_Numbers.setBackgroundResource(R.drawable.darkgray);
		}
	}
	
	/**
	 * Counts how many of twelve entered numbers are in the draw. Four to eight hits pay nothing.
	 * The prize table pairs each count with its opposite, 12 with 0, 11 with 1, 10 with 2 and 9
	 * with 3, so two hits pay 三獎 just like ten.
	 */
	void MatchDouble() {
		int number = 0;
		int iTotal = 0;

		String szCurrent = m_CurrentString;
		m_Data = ParseData(szCurrent, ",", true);
		String szMatch = "";
		m_CurrentString = "";
		
		Log.d("TWLOTTO", "m_Data.size() - " + m_Data.size());

		// Without a loaded draw, nothing is matched and the entry is discarded.
		if (m_DataSource.size() < 1) {
			m_Numbers.setText("目前沒有獎號資料！");
			return;
		}

		if (m_Data.size() < 12 ) {
			m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
			return;
		}

		for (int i = 0; i < 12; i++)
		{
			String string = m_Data.get(i);
			try {
			    number = Integer.parseInt(string);
				for (int j = 0; j < m_DataSource.size(); j++) {
					int number2 = Integer.parseInt(m_DataSource.get(j));
					if (number == number2)
					{
						if ((number <= 24) && (number > 0) && m_bNewInputMode) {
							m_tv[number-1].setBackgroundColor(Color.RED);
							m_tv[number-1].setTextColor(Color.YELLOW);
						}
						iTotal++;
						break;
					}					
				}
			} catch (Exception e) {
				continue;
			}
		}

		if ((iTotal > 3) && (iTotal < 9)) { // 沒中
			m_Numbers.setText("沒中 " + szCurrent);
			m_Numbers.setBackgroundResource(R.drawable.darkgray);			
		} else {
			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			m_Numbers.setSingleLine(false);
			m_Numbers.setBackgroundResource(R.drawable.red);			
			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
					Context.VIBRATOR_SERVICE);
			

			switch (iTotal) {
			case 12:
			case 0:
				Tools.EasyDialog(this, "恭喜中頭獎", "恭喜獎號 " + szCurrent + " 中雙贏彩頭獎!!");
				szMatch = "頭獎1500萬元";
				break;
			case 11:
			case 1:
				szMatch = "二獎10萬元";
				break;
			case 10:
			case 2:
				szMatch = "三獎500元";
				break;
			case 9:
			case 3:
				szMatch = "四獎100元";
				break;
			}
			
			m_Numbers.setText(szCurrent + " 恭喜中  " + szMatch);				
			myVibrator.vibrate(200);						
		}
	}	
	
    /**
     * Modes with their own rules are handed off first. 威力彩 input must split into seven pieces, six
     * numbers and the second area, and 大樂透 input into exactly six.
     */
    void MatchResult() {
    	int number1 = 0;
    	int number2 = 0;
		int iTotal = 0;

    	String strCurrent = m_CurrentString;
    	boolean bPower;
    	String strSrc = "";
    	
		if (MODE == 1) { // 遇年加碼
			MatchResult100();
			return;
		} else
		if (MODE == 4) { // FuPu Match
			FuPuMatch();
			return;
		} else
		if (MODE == 6) { // 大福彩
			MatchBigF();
			return;
		} else 
		if (MODE == 7) { // 雙贏彩
			MatchDouble();
			return;
		} else
		if (MODE == 5) { // 539
			Match539();
			return;
		} else
		if (MODE == 3) { // 威力彩
			bPower = true;
			m_Data = ParseData(strCurrent, ",", bPower);
			m_CurrentString = "";
			if (m_Data.size() != 7 ) {
				m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
				HelpDialog("file:///android_asset/power_input.htm", "威力彩獎號輸入方式說明");
				return;
			}
		} else {
			bPower = false;
			m_Data = ParseData(strCurrent, ",", bPower);
			m_CurrentString = "";
			if (m_Data.size() != 6 ) {
				m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
				return;
			}
		}		
		
		// Any repeated or non-numeric entry among the first six is rejected. This also means the
		// parses in the loop below cannot fail.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				try {
					if (i != j)
					{
						number1 = Integer.parseInt(m_Data.get(i));
						number2  = Integer.parseInt(m_Data.get(j));
						if (number1 == number2) {
							m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
							return;
						}
					}
				} catch (Exception e) {
					m_Numbers.setText("你輸入的獎號資料有誤，請重新輸入！");
					return;
				}
			}
		}
		
		int nSpecial = -1;
		boolean bFound = false;
		try { nSpecial = Integer.parseInt(m_SpecialNumber); } catch (Exception e) {}
		
		// For 威力彩, the seventh number is the second area and is compared only with the special
		// number, which marks its cell green when it matches.
		if (bPower) {
			try {
				number1 = Integer.parseInt(m_Data.get(6));
			    if (number1 == nSpecial) {
			    	bFound = true;
			    	try {
				    	if ((number1 <= 8) && (number1 > 0) && m_bNewInputMode) {
							m_tvPowerArea2[nSpecial-1].setBackgroundColor(Color.GREEN);
				    	}
					} catch (Exception e) {			    		
			    	}
			    }				
			} catch (Exception e) {	}
		}
		
		// 威力彩 hits are counted without the special. strSrc rebuilds the entered numbers for the
		// message, and the parse here is outside a try because the duplicate check above already
		// parsed each of the first six.
		for (int i = 0; i < 6; i++)
		{
			if (bPower) {
				number1 = Integer.parseInt(m_Data.get(i));
				if (i > 0) strSrc += ",";
				strSrc += m_Data.get(i);
				
				for (int j = 0; j < m_DataSource.size(); j++) {
					try {
						number2 = Integer.parseInt(m_DataSource.get(j));
						if (number1 == number2)
						{
							if ((number1 <= 38) && (number1 > 0) && m_bNewInputMode) {
								m_tv[number1-1].setBackgroundColor(Color.RED);
								m_tv[number1-1].setTextColor(Color.YELLOW);
							}
							iTotal++;
							break;
						}					
					} catch (Exception e) {
						break;
					}
				}
			} else {
				try {
					number1 = Integer.parseInt(m_Data.get(i));
					// For 大樂透, an entered number equal to the special number counts as the special
					// hit and is left out of the main count.
					if (nSpecial == number1) {
				    	if ((number1 <= 49) && (number1 > 0) && m_bNewInputMode) {
							m_tv[nSpecial-1].setBackgroundColor(Color.GREEN);
				    	}
					    bFound = true;
				    	continue;
				    }				
					
					for (int j = 0; j < m_DataSource.size(); j++) {
						number2 = Integer.parseInt(m_DataSource.get(j));
						if (number1 == number2)
						{
							if ((number1 <= 49) && (number1 > 0) && m_bNewInputMode) {
								m_tv[number1-1].setBackgroundColor(Color.RED);
								m_tv[number1-1].setTextColor(Color.YELLOW);
							}
							iTotal++;
							break;
						}					
					}
				} catch (Exception e) {
					continue;
				}
			}  				
		}
		
		// Appends the second area in angle brackets, so the message reads like "01,02,03,04,05,06
		// <7> ".
		if (bPower) {
			strSrc += " <" + m_Data.get(6) + "> ";
		}

		// 威力彩 pays from three main hits, or from one or two when the second area also matches; the
		// prize name depends on both.
		if (bPower) {	// 威力彩
			m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			m_Numbers.setSingleLine(false);
			m_Numbers.setBackgroundResource(R.drawable.red);

			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
					Context.VIBRATOR_SERVICE);		
			if (iTotal == 1) {
				if (bFound) {
					m_Numbers.setText(strSrc +  "恭喜中 <普獎>100 元");				
					myVibrator.vibrate(200);						
				} else {
					m_Numbers.setBackgroundResource(R.drawable.darkgray);
					m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);					
					m_Numbers.setText(strCurrent + " 沒中");
				}
			} else if (iTotal == 2) {
				if (bFound) {
					m_Numbers.setText(strSrc +  "恭喜中 <捌獎>200 元");				
					myVibrator.vibrate(200);						
				} else {
					m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
					m_Numbers.setBackgroundResource(R.drawable.darkgray);
					m_Numbers.setText(strCurrent + " 沒中");
				}
			} else if (iTotal == 3) {
				if (bFound) {
					m_Numbers.setText(strSrc +  "恭喜中 <柒獎>400 元");									
				} else {
					m_Numbers.setText(strSrc +  "恭喜中 <玖獎>100 元");
				}
				myVibrator.vibrate(200);
			} else if (iTotal == 4) {
				if (bFound) {
					m_Numbers.setText(strSrc +  "恭喜中 <伍獎>4000 元");									
				} else {
					m_Numbers.setText(strSrc +  "恭喜中 <陸獎>800 元");
				}
				myVibrator.vibrate(200);
			} else if (iTotal == 5) {
				if (bFound) {
					m_Numbers.setText(strSrc +  "恭喜中 <參獎>150,000 元");									
				} else {
					m_Numbers.setText(strSrc +  "恭喜中 <肆獎>20,000 元");
				}
				myVibrator.vibrate(200);
			} else if (iTotal == 6) {
				if (bFound) {
					m_Numbers.setText(strSrc +  "恭喜中 <頭獎>");
					Tools.EasyDialog(this, "恭喜中頭獎", "恭喜獎號 " + strSrc + " 中威力彩頭獎!!");
				} else {
					m_Numbers.setText(strSrc +  "恭喜中 <貳獎>");									
				}
				myVibrator.vibrate(200);
			} else {
				m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
				m_Numbers.setBackgroundResource(R.drawable.darkgray);
				m_Numbers.setText(strCurrent + " 沒中");
			}			
		} else {	// 大樂透
			// 大樂透 pays on two hits plus the special, or on three or more hits. Six hits without
			// the special is the jackpot and also opens a dialog.
			if ((iTotal == 2) && bFound) {
				m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				m_Numbers.setSingleLine(false);
				m_Numbers.setBackgroundResource(R.drawable.red);

				Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
						Context.VIBRATOR_SERVICE);
				m_Numbers.setText(strCurrent + " 恭喜中 <2個字+特別號> 400 元");				
				myVibrator.vibrate(200);
			} else if (iTotal > 2)
			{
				m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				m_Numbers.setSingleLine(false);
				m_Numbers.setBackgroundResource(R.drawable.red);

				Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
						Context.VIBRATOR_SERVICE);
				if (iTotal == 3) {
					if (bFound)
						m_Numbers.setText(strCurrent + " 恭喜中 <3個字+特別號> 1000元");				
					else 
						m_Numbers.setText(strCurrent + " 恭喜中 <3個字> 400 元");
				} else {
					if (bFound)
						m_Numbers.setText(strCurrent + " 恭喜中  " + iTotal + " 個字+特別號");
					else {
						if (iTotal == 6) {
							Tools.EasyDialog(this, "恭喜中頭獎", "恭喜獎號 " + strCurrent + " 中大樂透頭獎!!");
							m_Numbers.setText(strCurrent + " 恭喜中  <頭獎>");
						} else {
							m_Numbers.setText(strCurrent + " 恭喜中  " + iTotal + " 個字");
						}
					}

				}
				myVibrator.vibrate(200);
			} else {
				m_Numbers.setBackgroundResource(R.drawable.darkgray);
				m_Numbers.setText(strCurrent + " 沒中");
			}
		}
    }

    public void HoDoAD() {
    	// Does nothing while m_MyAD is null.
    	if (m_MyAD != null) {
    		m_MyAD.HoDO(this);
    	}
    }
    
    public void AdOn() {
    	if (m_MyAD != null) {
    		m_MyAD.Vpon(this);
    	}
    }
    
    void FixAdOnICS() {
		// On API level 14 and above, when the FixICS resource contains true, the ad row is set to
		// a fixed 50 px height.
		if ((Integer.parseInt(Build.VERSION.SDK) > 13)) { // ICS above
			String szTemp = getString(R.string.FixICS);
			if (szTemp.contains("true")) {
		        LinearLayout ad_line = (LinearLayout) findViewById(R.id.ad_line);
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
		        ad_line.setLayoutParams(lp);
			}
		}
    }

    @Override
    public void adWhirlGeneric() { 
    }

    /**
     * Shows a page in a WebView dialog. With bExit the dialog cannot be cancelled, and its close
     * button finishes the activity.
     */
    void HelpDialog1(String szUrl, String szTitle, boolean bExit) {
		WebView wv = new WebView(this);
		wv.setWebViewClient(new WebViewClient());
		wv.setEnabled(false);
		wv.loadUrl(szUrl);
		
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(wv);
    	AlertDialog alertDialog = new AlertDialog.Builder(this)
    		.setPositiveButton("關閉", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (bExit) {
						finish();
					}
				}
     	   	})
	     	.setCancelable((bExit == false))
     	   	.setView(frameLayout)
			.setTitle(szTitle)
			.create();
		
    	alertDialog.show(); 
    }
    
    /**
     * Same as HelpDialog1, but it fixes text zoom at 100 so that the system font scale does not
     * enlarge the page, turns off overscroll and sizes the page to its content height.
     */
    void HelpDialog(String szUrl, String szTitle, boolean bExit) {
		WebView wv = new WebView(this);
		wv.getSettings().setTextZoom(100);
		
		wv.setOverScrollMode(View.OVER_SCROLL_NEVER); 
		wv.setWebViewClient(new WebViewClient());
		wv.setEnabled(false);
		wv.loadUrl(szUrl);
		
		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams	params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				);
		
		frameLayout.addView(wv, params);
    	new AlertDialog.Builder(this)
    		.setTitle(szTitle)
			.setView(frameLayout)
			.setCancelable((bExit == false))
     	   	.setPositiveButton("關閉", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (bExit) {
						finish();
					}
				}
     	   	})
     	   	.show();
    }

    void HelpDialog(String szUrl, String szTitle) {
    	HelpDialog(szUrl, szTitle, false);
    }

    void HelpExitDialog(String szUrl, String szTitle) {
    	HelpDialog(szUrl, szTitle, true);
    }
    
    /**
     * Shows the selected invoice draw. Each first-prize number is split into its leading digits
     * and its last three, which go in a separate column, so "12345678" adds "12345" to one column
     * and "678" to the other. Numbers of three digits or fewer are left out.
     */
    void FuPuDialog() {
    	TextView tv;
    	String s1 = "", s2 = "";
    	
	    LayoutInflater factory = LayoutInflater.from(this);
	    final View v = factory.inflate(R.layout.fupu_dialog, null);
	    if (v != null) {
	    	v.setMinimumWidth(300);
	    	tv = (TextView) v.findViewById(R.id.TV_Power_0);
			FuPu_Data data = mFuPu.get(m_nSelect);
			tv.setText(data.m_Title);
	    	
			tv = (TextView) v.findViewById(R.id.TV_Power_1);
			tv.setText(data.m_Special1000);

			tv = (TextView) v.findViewById(R.id.TV_Power_2);
			tv.setText(data.m_Special);

			for (int i = 0; i < data.m_First.size(); i++) {
				if (i > 0) {
					s1 += " \n";
					s2 += " \n";
				}
				
				String string = data.m_First.get(i);
				if (string.length() > 3) {
					s1 += string.substring(0, string.length() - 3);
					s2 += string.substring(string.length() - 3);
				}	
			}
			
			tv = (TextView) v.findViewById(R.id.TV_Power_3);
			tv.setFontFeatureSettings("tnum");	// 強制數字等寬
			tv.setText(s1);

			
			tv = (TextView) v.findViewById(R.id.TV_Power_3_1);
			tv.setFontFeatureSettings("tnum");	// 強制數字等寬
			tv.setText(s2);	// 末三碼另外一排

			
			tv = (TextView) v.findViewById(R.id.TV_Power_4);
			tv.setFontFeatureSettings("tnum");	// 強制數字等寬
			tv.setText(data.m_Six);
			
			tv = (TextView) v.findViewById(R.id.TV_Power_5);
			tv.setFontFeatureSettings("tnum");	// 強制數字等寬
			tv.setText(data.m_Date);
			
			AlertDialog dialog = new AlertDialog.Builder(this)
		  	.setTitle("統一發票獎號")
		  	.setIcon(R.drawable.fapu)
		  	.setView(v)
		  	.setCancelable(false)
		  	.setPositiveButton("關閉", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				}
		  	}).create();
			
			dialog.show();
		    // 處理視窗底部padding
			Window window = dialog.getWindow();
			if (window != null) {
				final View decorView = window.getDecorView();
				// Pads the dialog's bottom by the system bar height so that the close button is
				// not hidden behind the navigation bar.
				ViewCompat.setOnApplyWindowInsetsListener(decorView, (view, insets) -> {
					Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
					view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
							view.getPaddingRight(), systemBars.bottom);
					return insets;
				});
			}
	    }
    }    
    
    /**
     * Lists every loaded draw in alternating row colors. The width follows the shorter screen side
     * minus 40 px, and the text is 20 dp when that side is over 500 px and 18 dp otherwise.
     */
    void BigFDialog() {
	    int nScreenMin;

	    DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

    	if (metrics.widthPixels > metrics.heightPixels) {
    		nScreenMin = metrics.heightPixels;
    	} else {
    		nScreenMin = metrics.widthPixels;
    	}
    	
	    LayoutInflater factory = LayoutInflater.from(this);
	    final View v = factory.inflate(R.layout.bigf_dialog, null);
	    if (v != null) {
	    	v.setMinimumWidth(nScreenMin - 40);

	    	LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL_BigF);
	    	if (LL != null) {
	    		final int nTotal = m_Data1.size();
	   	    	for (int i = 0; i < nTotal; i++) {
	   	    		String str;
	   	    		Lotto_Number item = m_Data1.get(i);
	   	    		if (item.m_NumbersArea2.length() > 0) {
	   	    			str = item.m_Date + " - " + item.m_NumbersArea1 + "\n★特別號：" + item.m_NumbersArea2;
		   	    	} else {
		   	    		str = item.m_Date + " - " + item.m_NumbersArea1 + "\n";
		   	    	} 
	   	    		TextView tv = new TextView(this); 
	   	    		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	   	    		tv.setText(str);
	   	    		if (i % 2 == 0) {
	   	    			tv.setTextColor(0xFF444444);
	   	    			tv.setBackgroundColor(0xFFFFEFA4);
	   	    		} else {
	   	    			tv.setTextColor(0xFF666666);
	   	    			tv.setBackgroundColor(0xFFFFF9DF);
	   	    		}

	   	    		if (nScreenMin > 500) {
		   	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); 
	   	    		} else {
			    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	   	    		}
	   	    		LL.addView(tv);
				}    		
	    	}

			String s = "";
		    if (MODE == 6) {
		    	s = "大福彩獎號";
		    } else {
		    	s = "雙贏彩獎號";
		    }
		    
			AlertDialog dialog = new AlertDialog.Builder(this)
		  	.setTitle(s)
		  	.setIcon(R.drawable.newyear)
			.setView(v)
		  	.setCancelable(false)
		  	.setPositiveButton("關閉", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				}
		  	}).create();
			
			Window window = dialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
			dialog.show();	    	
	    }    	
    }    
        
    /**
     * Stores the choice as NEW_INPUT and shows either the keypad or the grid. The matchers color
     * grid cells only when this is true.
     */
    void SwitchInput(boolean bNewMode) {
    	m_bNewInputMode = bNewMode;
    	m_Tools.QuickSave("BIG_NUMBER", "NEW_INPUT", bNewMode);
		if (bNewMode) {
			m_LL_OldInput.setVisibility(View.GONE);			
			m_SV_NewInput.setVisibility(View.VISIBLE);			
		} else {
			m_LL_OldInput.setVisibility(View.VISIBLE);			
			m_SV_NewInput.setVisibility(View.GONE);			
		}	    	
    }
      
	/**
	 * Builds the 威力彩 grid: 38 first-area cells in rows of seven, then a row of eight second-area
	 * cells.
	 */
	void LayoutPowerNewInput() {
		int border;
		View.OnClickListener listen = new View.OnClickListener() {
			
			public void onClick(View v) {
				final int nViewID = v.getId();
				Boolean bSelect = (Boolean) v.getTag();
				
				// 已經結束輸入號碼
				if (m_nTotalCheck == -100) {
					ReinputNewInput(INPUT_MODE_POWER);
					bSelect = false;							
				}
				
				if (bSelect == false) {
					
					
					// Once six first-area numbers are picked, more taps only ask for the second
					// area until one is chosen.
					if ((m_nTotalCheck > 5) && (m_PowerArea2 == -1)) {
						HelperUtil.ShowErrorDialog(THIS, "請輸入威力彩第二區號碼");					
						return;
					}
					
					m_tv[nViewID].setTextColor(Color.RED);
					v.setBackgroundColor(Color.BLACK);
					v.setTag(true);
					
					m_nTotalCheck++;														
					
					if ((m_nTotalCheck > 5) && (m_PowerArea2 != -1)) {
						FinishNewInput(INPUT_MODE_POWER);
					}
					
				} else {
					v.setBackgroundResource(R.drawable.textview_border_normal);

					m_tv[nViewID].setTextColor(0xFF4FA5D5);// 藍色
					v.setTag(false);					
					m_nTotalCheck--;
				}
			}
		};	
		
		// The grid is shown or hidden according to the stored NEW_INPUT choice, which defaults to
		// the grid.
		SwitchInput(m_Tools.QuickLoadBoolean("BIG_NUMBER", "NEW_INPUT", true));
		int row = 0;
	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		border = dip2px(6);
		int width = metrics.widthPixels / 7;
		int height = metrics.heightPixels;
		
		int over38 = 0;

		// row counts cells from 1. In the sixth row, cells 36, 37 and 38 are created; cell 38 sets
		// over38, and the next slot gets the second-area label instead. That row is added right
		// there, so the check after the inner loop does not add it again.
		for (int i = 0 ; i < 6; i++) {
			LinearLayout btnL = new LinearLayout(this);
			btnL.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 7; j++) {
				row++;
				if (over38 == 0) {
					TextView tv = new TextView(this);
					
					tv.setWidth(width - border);
					tv.setHeight(width - border);
	
					LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					LL.setMargins(border/2, border/2, border/2, 0);
					tv.setBackgroundResource(R.drawable.textview_border_normal);
					tv.setText(String.format("%02d", row));
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(0xFF4FA5D5);// 藍色
					tv.setId(row-1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width - 10) / 2);
					tv.setTag(false);
					btnL.addView(tv, LL);
					m_tv[row-1] = tv;
					
					if (row > 37) {
						over38 = 1;						
					}
					
					tv.setOnClickListener(listen);
					
				} else {					
					TextView tv1 = new TextView(this);
					tv1.setText("威力彩第二區號碼");
					btnL.addView(tv1);
					m_LL_NewInput.addView(btnL);
					
					break;
				}
			}
			if (over38 == 0) {
				m_LL_NewInput.addView(btnL);				
			}
		}
		
		LinearLayout btnL = new LinearLayout(this);
		btnL.setOrientation(LinearLayout.HORIZONTAL);
		
		// Second-area cells are an eighth of the screen width, and their top margin shrinks on
		// screens 500 px tall or less.
		width = metrics.widthPixels / 8;
		for (int i = 0; i < 8; i++) {
			TextView tv = new TextView(this);
			tv.setWidth(width - dip2px(4));
			tv.setHeight(width - dip2px(6));

			LinearLayout.LayoutParams LL = null;			
			if (height > 500) {
				LL = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LL.topMargin = dip2px(10);
			} else {
				LL = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LL.topMargin = dip2px(3) ;
			}
			LL.leftMargin = dip2px(2);
			LL.rightMargin = dip2px(2);
			
			tv.setBackgroundResource(R.drawable.textview_border_normal);
			tv.setText(String.format("%02d", i+1));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xFF4FA5D5);// 藍色
			tv.setId(i);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width - 12) / 2);
			tv.setTag(false);

			
			btnL.addView(tv, LL);        
			m_tvPowerArea2[i] = tv;
			
			tv.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						final int nViewID = v.getId();
						Boolean bSelect = (Boolean) v.getTag();
						
						// 已經結束輸入號碼
						if (m_nTotalCheck == -100) {
							ReinputNewInput(INPUT_MODE_POWER);
							bSelect = false;							
						}
						
						// The second area allows one pick: all eight cells are reset before the
						// tapped one is marked. If six first-area numbers are already picked, the
						// entry finishes at once.
						if (bSelect == false) {							
							// 清除原有選取的
							for (int i = 0; i < 8; i++) {
								m_tvPowerArea2[i].setTextColor(0xFF4FA5D5);// 藍色
								m_tvPowerArea2[i].setTag(false);							
								m_tvPowerArea2[i].setBackgroundResource(
										R.drawable.textview_border_normal);																
							}
							
							m_PowerArea2 = nViewID + 1;
							m_tvPowerArea2[nViewID].setTextColor(Color.RED);
							v.setBackgroundColor(Color.BLACK);															
							v.setTag(true);					
							
							if (m_nTotalCheck > 5) {
								FinishNewInput(INPUT_MODE_POWER);
							}							
						} else {
							v.setBackgroundResource(R.drawable.textview_border_normal);

							m_tvPowerArea2[nViewID].setTextColor(0xFF4FA5D5);// 藍色
							v.setTag(false);	
							m_PowerArea2 = -1;
						}
					}
				});	
				
		}
		
		m_LL_NewInput.addView(btnL);
	}		
	
    /**
     * Lays out the 49 number cells, creating them and their listeners on the first call only.
     * Later calls reuse the same cells with new sizes and rows.
     */
    void MakeBigLayout(final boolean bUseTen) {
    	m_LL_NewInput.removeAllViews();
    	
		int width = 0;
		int border = 0;
		int LayoutHeight, LayoutWidth;
		int column;
		int row;
		int cellIndex;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		LayoutWidth = metrics.widthPixels;
		LayoutHeight = metrics.heightPixels;
		
		if (bUseTen) {
			column = 10;
			row = 5;
			// Cells are a tenth or a seventh of the screen width, so 1080 px gives 108 px or 154
			// px before the border is subtracted.
			width = LayoutWidth / column;
		} else {
			column = 7;
			row = 7;
			width = LayoutWidth / column;
		}
		
		border = dip2px(6);
		
		if (m_tv[0] == null) {
			for (int i = 0; i < 49; i++) {
				TextView tv = new TextView(this);
				tv.setWidth(width - border);
				tv.setHeight(width - border);
	
				tv.setBackgroundResource(R.drawable.textview_border_normal);
				tv.setText(String.format("%02d", i+1));
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(0xFF4FA5D5);// 藍色
				tv.setId(i);
				if (bUseTen) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2);
				} else {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width - 10) / 2);
				}
				tv.setTag(false);
				m_tv[i] = tv;
				tv.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							final int nViewID = v.getId();
							Boolean bSelect = (Boolean) v.getTag();
							
							// 已經結束輸入號碼
							if (m_nTotalCheck == -100) {
								ReinputNewInput(GetInputMode());
								bSelect = false;							
							}
							
							if (bSelect == false) {
								m_tv[nViewID].setTextColor(Color.RED);
								v.setBackgroundColor(Color.BLACK);
								v.setTag(true);								
			        			
								m_nTotalCheck++;
								// The sixth pick finishes the entry; FinishNewInput then matches
								// according to the current mode.
								if (m_nTotalCheck > 5) {
									FinishNewInput(GetInputMode());
								}
							} else {
								v.setBackgroundResource(R.drawable.textview_border_normal);

								m_tv[nViewID].setTextColor(0xFF4FA5D5);// 藍色
								v.setTag(false);	
								
								m_nTotalCheck--;
							}
						}
					});	
			}
		} else {
			for (int i = 0; i < 49; i++)
			{
				// Each cell is detached from its old row first, because a view can have only one
				// parent and adding it again would throw.
				ViewGroup vp = (ViewGroup) m_tv[i].getParent();
				if (vp != null) {
					vp.removeView(m_tv[i]);
				}
				m_tv[i].setWidth(width - border);
				m_tv[i].setHeight(width - border);
				if (bUseTen) {
					m_tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2);
				} else {
					m_tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (width - 10) / 2);
				}
			}						
		}

		cellIndex = 0;
		int topMargin = border / 2;
		// Ten columns make five rows, and the last one stops at index 49 with nine cells; seven
		// columns fill seven rows of seven exactly.
		if (bUseTen) {	// 5 x 10 
			topMargin = dip2px(15);
			row = 5;
			column = 10;
		} else {
			topMargin = border / 2;
			row = 7;
			column = 7;
		}

		for (int i = 0 ; i < row; i++) {
			LinearLayout btnL = new LinearLayout(this);
			btnL.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < column; j++) {
				LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LL.topMargin = topMargin;
				LL.leftMargin = border / 2;
				LL.rightMargin = border / 2;
				cellIndex = (i * column) + j;
				if (cellIndex >= 49) {
					break;
				}											
				btnL.addView(m_tv[cellIndex], LL);
			}
			m_LL_NewInput.addView(btnL);
		}		    
    }	
        
    /**
     * Builds the grid for 539, 大福彩 or 雙贏彩, with the cell count and the pick count that finishes
     * the entry set by MODE.
     */
    void Make539Layout(final boolean bUseTen) {
    	m_LL_NewInput.removeAllViews();
    	
		int width = 0;
		int border = 0;
		int LayoutHeight, LayoutWidth;
		int column;
		int row;
		int cellIndex;
		int FINISHNUMBERS;
		int TOTALITEM;

		// The entry finishes when the count exceeds FINISHNUMBERS, so 大福彩 finishes on the seventh
		// pick, 雙贏彩 on the twelfth and 539 on the fifth.
		if (6 == MODE) { // 大福彩 40 顆
			TOTALITEM = 40;	
			FINISHNUMBERS = 6;
		} else if (7 == MODE) { // 雙贏彩 24 顆
			TOTALITEM = 24;	
			FINISHNUMBERS = 11;
		} else { // 539
			TOTALITEM = 39;	
			FINISHNUMBERS = 4;
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		border = dip2px(6);		
		
		LayoutWidth = metrics.widthPixels;
		LayoutHeight = metrics.heightPixels;
		
    	if (bUseTen) {
    		column = 10;
    		width = LayoutWidth / column;
    	} else {
    		column = 7;
    		width = LayoutWidth / column;
    	}
    	
		if (m_tv[0] == null) {
			for (int i = 0; i < TOTALITEM; i++) {
				TextView tv = new TextView(this);
				tv.setWidth(width - border);
				tv.setHeight(width - border);
	
				tv.setBackgroundResource(R.drawable.textview_border_normal);
				tv.setText(String.format("%02d", i+1));
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(0xFF4FA5D5);// 藍色
				tv.setId(i);
				if (bUseTen) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2);
				} else {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width - 10) / 2);
				}
				tv.setTag(false);
				m_tv[i] = tv;
				// Copied into a final local so that the anonymous listener can capture it.
				final int nFINISHNUMBERS = FINISHNUMBERS;
				tv.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							final int nViewID = v.getId();
							Boolean bSelect = (Boolean) v.getTag();
							
							// 已經結束輸入號碼
							if (m_nTotalCheck == -100) {
								ReinputNewInput(GetInputMode());
								bSelect = false;							
							}
							
							if (bSelect == false) {
								m_tv[nViewID].setTextColor(Color.RED);
								v.setBackgroundColor(Color.BLACK);
								v.setTag(true);								
			        			
								m_nTotalCheck++;
								if (m_nTotalCheck > nFINISHNUMBERS) {
									FinishNewInput(GetInputMode());
								}
							} else {
								v.setBackgroundResource(R.drawable.textview_border_normal);

								m_tv[nViewID].setTextColor(0xFF4FA5D5);// 藍色
								v.setTag(false);	
								
								m_nTotalCheck--;
							}
						}
					});	
			}
		} else {
			for (int i = 0; i < TOTALITEM; i++)
			{
				ViewGroup vp = (ViewGroup) m_tv[i].getParent();
				if (vp != null) {
					vp.removeView(m_tv[i]);
				}
				m_tv[i].setWidth(width - border);
				m_tv[i].setHeight(width - border);
				if (bUseTen) {
					m_tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2);
				} else {
					m_tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (width - 10) / 2);
				}
			}						
		}

		cellIndex = 0;
		int topMargin = border / 2;
		// Ten columns give four rows (40 slots) and seven columns six rows (42 slots). The index
		// check stops each layout at the mode's cell count.
		if (bUseTen) {	// 4 x 10
			topMargin = dip2px(15);
			row = 4;
			column = 10;
		} else {
			topMargin = border / 2;
			row = 6;
			column = 7;
		}

		for (int i = 0 ; i < row; i++) {
			LinearLayout btnL = new LinearLayout(this);
			btnL.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < column; j++) {
				cellIndex = (i * column) + j;
				if (cellIndex >= TOTALITEM) {
					break;
				}											
				LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LL.topMargin = topMargin;
				LL.leftMargin = border / 2;
				LL.rightMargin = border / 2;
				btnL.addView(m_tv[cellIndex], LL);
			}
			m_LL_NewInput.addView(btnL);
		}
    }	    	
	
	/**
	 * Routes each input mode to its grid builder. Holiday mode skips SwitchInput, so its grid
	 * neither reads nor writes the stored keypad/grid choice.
	 */
	void LayoutNewInput(int nMode) {
		if (INPUT_MODE_POWER == nMode) {
			LayoutPowerNewInput();
		} else if ((INPUT_MODE_BIG == nMode) || (INPUT_MODE_100 == nMode)) {
			if (INPUT_MODE_100 != nMode) {
				SwitchInput(m_Tools.QuickLoadBoolean("BIG_NUMBER", "NEW_INPUT", true));
			}
			MakeBigLayout(m_bUseTen);
		} else if ((INPUT_MODE_539 == nMode) || (INPUT_MODE_BIGF == nMode) || (INPUT_MODE_DOUBLE == nMode)) {
			SwitchInput(true);	// 強制使用新輸入方式
			Make539Layout(m_bUseTen);
		}
	}

	/**
	 * Collects the selected cells in ascending order into a comma-terminated string, marks the
	 * entry finished with -100 and runs the match. Picks 3, 7, 12, 20, 33 and 41 give
	 * "3,7,12,20,33,41,", and ParseData drops the empty tail.
	 */
	void FinishNewInput(int nMode) {
		if (INPUT_MODE_BIG == nMode) { // 大樂透
			m_CurrentString = "";
			m_nTotalCheck = -100;
			for (int i = 0; i < 49; i++)
			{
				Boolean bSelect = (Boolean) m_tv[i].getTag();
        		if (bSelect == true) {
        			m_CurrentString += Integer.toString(i+1) + ",";
	        	}
			}
			MatchResult();
		} else if (INPUT_MODE_BIGF == nMode) { // 大福彩
			m_CurrentString = "";
			m_nTotalCheck = -100;
			for (int i = 0; i < 40; i++)
			{
				Boolean bSelect = (Boolean) m_tv[i].getTag();
        		if (bSelect == true) {
        			m_CurrentString += Integer.toString(i+1) + ",";
	        	}
			}
			MatchResult();
		} else if (INPUT_MODE_DOUBLE == nMode) { // 雙贏彩
			m_CurrentString = "";
			m_nTotalCheck = -100;
			for (int i = 0; i < 24; i++)
			{
				Boolean bSelect = (Boolean) m_tv[i].getTag();
        		if (bSelect == true) {
        			m_CurrentString += Integer.toString(i+1) + ",";
	        	}
			}
			MatchResult();
		} else if (INPUT_MODE_POWER == nMode)	{ // 威力彩
			m_CurrentString = "";
			m_nTotalCheck = -100;
			for (int i = 0; i < 38; i++)
			{
				Boolean bSelect = (Boolean) m_tv[i].getTag();
        		if (bSelect == true) {
        			m_CurrentString += Integer.toString(i+1) + ",";
	        	}
			}
			// The second area is appended without a comma, such as "2,9,14,21,30,38,5", so
			// ParseData adds it as the seventh piece.
			m_CurrentString += m_PowerArea2;
			MatchResult();						
		} else if (INPUT_MODE_100 == nMode)	{ // 遇年加碼
			m_CurrentString = "";
			m_nTotalCheck = -100;
			for (int i = 0; i < 49; i++)
			{
				Boolean bSelect = (Boolean) m_tv[i].getTag();
        		if (bSelect == true) {
        			m_CurrentString += Integer.toString(i+1) + ",";
	        	}
			}
			// Holiday mode calls its own matcher directly instead of going through MatchResult.
			MatchResult100();	
		} else if (INPUT_MODE_539 == nMode)	{ // 539
			m_CurrentString = "";
			m_nTotalCheck = -100;
			for (int i = 0; i < 39; i++)
			{
				Boolean bSelect = (Boolean) m_tv[i].getTag();
        		if (bSelect == true) {
        			m_CurrentString += Integer.toString(i+1) + ",";
	        	}
			}
			MatchResult();						
		}
	}
	
    /**
     * Maps MODE to the grid to clear after a new draw is picked. Invoice mode has no grid, so
     * nothing happens for it.
     */
    void SmartReinputNewInput() {
    	if (MODE == 3) {	// 威力彩
    		ReinputNewInput(INPUT_MODE_POWER);
		} else if (MODE == 2) { // 大樂透
			ReinputNewInput(INPUT_MODE_BIG);
		} else if (MODE == 1) { // 新春百萬
			ReinputNewInput(INPUT_MODE_100);
		} else if (MODE == 6) { // 大福彩
			ReinputNewInput(INPUT_MODE_BIGF);
		} else if (MODE == 5) { // 539
			ReinputNewInput(INPUT_MODE_539);
		} else if (MODE == 7) { // 雙贏彩
			ReinputNewInput(INPUT_MODE_DOUBLE);
		}    	
    }
    
    /**
     * Clears the selection color and tag of every cell the mode uses, resets the pick count and,
     * for 威力彩, the second area. The cells must already exist, so this runs only after
     * LayoutNewInput.
     */
    void ReinputNewInput(int nMode) {
    	if (nMode == INPUT_MODE_BIG) {
    		for (int i = 0; i < 49; i++)
    		{
    			m_tv[i].setTextColor(0xFF4FA5D5);// 藍色
    			m_tv[i].setTag(false);
    			m_tv[i].setBackgroundResource(R.drawable.textview_border_normal);
    		}
    		m_nTotalCheck = 0;
    	} else if (nMode == INPUT_MODE_100) {
    		for (int i = 0; i < 49; i++)
    		{
    			m_tv[i].setTextColor(0xFF4FA5D5);// 藍色
    			m_tv[i].setTag(false);
    			m_tv[i].setBackgroundResource(R.drawable.textview_border_normal);
    		}
    		m_nTotalCheck = 0;    		
    	} else if (nMode == INPUT_MODE_539) {
    		for (int i = 0; i < 39; i++)
    		{
    			m_tv[i].setTextColor(0xFF4FA5D5);// 藍色
    			m_tv[i].setTag(false);
    			m_tv[i].setBackgroundResource(R.drawable.textview_border_normal);
    		}
    		m_nTotalCheck = 0;    		
    	} else if (nMode == INPUT_MODE_BIGF) {	// 大福彩
    		for (int i = 0; i < 40; i++)
    		{
    			m_tv[i].setTextColor(0xFF4FA5D5);// 藍色
    			m_tv[i].setTag(false);
    			m_tv[i].setBackgroundResource(R.drawable.textview_border_normal);
    		}
    		m_nTotalCheck = 0;    		
    	} else if (nMode == INPUT_MODE_DOUBLE) {	// 雙贏彩
    		for (int i = 0; i < 24; i++)
    		{
    			m_tv[i].setTextColor(0xFF4FA5D5);// 藍色
    			m_tv[i].setTag(false);
    			m_tv[i].setBackgroundResource(R.drawable.textview_border_normal);
    		}
    		m_nTotalCheck = 0;    		
    	} else if (nMode == INPUT_MODE_POWER) {
    		for (int i = 0; i < 38; i++)
    		{
    			m_tv[i].setTextColor(0xFF4FA5D5);// 藍色
    			m_tv[i].setTag(false);
    			m_tv[i].setBackgroundResource(R.drawable.textview_border_normal);
    		}
    		for (int i = 0; i < 8; i++)
    		{
				m_tvPowerArea2[i].setTextColor(0xFF4FA5D5);// 藍色
				m_tvPowerArea2[i].setTag(false);							
				m_tvPowerArea2[i].setBackgroundResource(
						R.drawable.textview_border_normal);
    		}
    		m_nTotalCheck = 0;
    		m_PowerArea2 = -1;
    	} 

    	// Every mode ends with the result line back at its prompt style.
    	m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
    	m_Numbers.setSingleLine(true);
    	m_Numbers.setBackgroundResource(R.drawable.gray);
    	m_Numbers.setText("請輸入獎號");    	
    }    
    
	/**
	 * Density is read once and cached in density. Adding 0.5 rounds to the nearest pixel: at
	 * density 2.625, 6 dp gives 15.75 + 0.5, so 16 px.
	 */
	public int dip2px(float dpValue) {
		if (density == 0.0f) {
			density = getResources().getDisplayMetrics().density;
		}
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 16 px at density 2.625 gives 6.1 + 0.5, so 6 dp.
	 */
	public int px2dip(float pxValue) {
		if (density == 0.0f) {
			density = getResources().getDisplayMetrics().density;
		}		
		return (int) (pxValue / density + 0.5f);
	}

	/**
	 * Zero means the density has not been read yet; dip2px and px2dip fill it on first use.
	 */
	float density = 0.0f;	

	/**
	 * Sizes under 12 are ignored. A new size is applied to the draw labels and the choose button
	 * and saved under the current mode's key. The font help page opens only the first time, since
	 * the flag is cleared once it is shown.
	 */
	void UpdateFont(int nFontSize) {
		if (nFontSize < 12) return; // 最小字型為 12
		
		m_FontSize = nFontSize;
		
		if (m_NumbersSource_Date != null) {
			m_NumbersSource_Date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nFontSize);
			m_NumbersSource_Area1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nFontSize);
			m_NumbersSource_Area2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nFontSize);
			m_BTNChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nFontSize);			
			SaveFont(nFontSize);
		}	
		
		if (m_Tools.QuickLoadBoolean("BIG_NUMBER", "SHOW_MATCH_FONTSIZE", true)) {
			m_Tools.QuickSave("BIG_NUMBER", "SHOW_MATCH_FONTSIZE", false);
			HelpDialog("file:///android_asset/font.htm", "改變獎號字型大小");
		}
	}
	
	/**
	 * Rebuilds the progress dialog when a load is still running, since onPause dismissed
	 * it. Cancelling it marks the load as cancelled. Then the stored font size is reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (m_IsLoadingData) {
			// 如果正在讀取資料且 dialog 不存在或已經被關閉，重新顯示 dialog
			if (progressDialog == null || !progressDialog.isShowing()) {
				Log.d("TWLOTTO", "*** onResume():: Restore Dialog (重建讀取視窗)");
                // 檢查 Activity 是否還在運行
                if (!isFinishing()) {
                    progressDialog = ProgressDialog.show(this, "讀取中", "系統正在從網路讀取獎號資料中, 請等待....", true);  
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            IsCancel = true;
                            m_IsLoadingData = false;
                            safeDismissDialog();
                        }
                    });
                }
			}
		} else {
			// 如果讀取已經結束，確保 dialog 被關閉
			Log.d("TWLOTTO", "*** onResume():: Cleanup (讀取已結束，確保視窗關閉)");
			safeDismissDialog();
		}
		// Set only after the dialog is restored, so failures posted before this point are still
		// dropped.
		IsRunning = true;
		
		// 重新取得字型資訊
		UpdateFont(m_FontSize = GetFont());			
		if (admob != null) {
			admob.resume();
		}
	}
	
	/**
	 * Builds a popup from a text array of labels and an int array of sizes at the same positions;
	 * the item id is its index, and the entry equal to the current size is preselected. The text
	 * array must be at least as long as the size array.
	 */
	void CreateQuickActionList(View v, int IconID, int ArrayID, int Font_Size_ArrayID) {
    	final QuickActionList qa = new QuickActionList(this, 1);    	
    	final int[] Font_Size = getResources().getIntArray(Font_Size_ArrayID);
    	CharSequence[] CS = getResources().getTextArray(ArrayID);
    	String szText;
		for (int i = 0; i < Font_Size.length; i++) {
    		szText = CS[i].toString();
    		final QuickActionListItem item = new QuickActionListItem(i, szText, getResources().getDrawable(IconID));
    		if (Font_Size[i] == m_FontSize) {
    			item.setSelected(true);
    		}
    		qa.addActionItem(item);
    	}
		
        // Set listener for action item clicked
    	qa.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickActionList source, int pos, int actionId) {
            	UpdateFont(Font_Size[actionId]);
            }
        });	    	        
    	
    	qa.show(v);       	
    }

	int m_FontSize = 14;
	/**
	 * Returns the saved label size for this mode. With Lotto_TotalMoney.TABLE7, each key has a
	 * fixed default. Otherwise the default is 14, or 16 for 雙贏彩; it is 15 when
	 * Tools.isColorOsFamily() holds in invoice mode, or else 17 on XXXHDPI screens, which also
	 * overrides the 16.
	 */
	int GetFont() {
		int DefFontSIZE = 14;
		if (7 == MODE) { //  雙贏彩時的字體大小
			DefFontSIZE = 16;
		}
		if (Tools.isColorOsFamily() && (MODE == 4)) DefFontSIZE = 15;
		else if (NewsReader.XXXHDPI) DefFontSIZE = 17;
		
		if (Lotto_TotalMoney.TABLE7) {
			switch (MODE) {
			case 1:
			case 2:
			case 3:
			case 6:
				return m_Tools.QuickLoadInt("FONT", "MATCH_BIGFONT_SIZE", 26);
			case 4:
				return m_Tools.QuickLoadInt("FONT", "MATCH_FUPUFONT_SIZE", 24);
			case 5:
				return m_Tools.QuickLoadInt("FONT", "MATCH_539FONT_SIZE", 30);
			case 7: // 雙贏彩
				return m_Tools.QuickLoadInt("FONT", "MATCH_DOUBLE_SIZE", 26);
			default:
				return m_Tools.QuickLoadInt("FONT", "MATCH_BIGFONT_SIZE", 26);
			}			
		} else {
			switch (MODE) {
			case 1:
			case 2:
			case 3:
			case 6:
				return m_Tools.QuickLoadInt("FONT", "MATCH_BIGFONT_SIZE", DefFontSIZE);
			case 4:
				return m_Tools.QuickLoadInt("FONT", "MATCH_FUPUFONT_SIZE", DefFontSIZE);
			case 5:
				return m_Tools.QuickLoadInt("FONT", "MATCH_539FONT_SIZE", DefFontSIZE);
			case 7: // 雙贏彩
				return m_Tools.QuickLoadInt("FONT", "MATCH_DOUBLE_SIZE", DefFontSIZE);
			default:
				return m_Tools.QuickLoadInt("FONT", "MATCH_BIGFONT_SIZE", DefFontSIZE);
			}
		}
	}
	
	/**
	 * Writes to the same per-mode keys that GetFont reads, so modes 1, 2, 3 and 6 share one size.
	 */
	void SaveFont(int nFontSize) {
		switch (MODE) {
		case 1:
		case 2:
		case 3:
		case 6:
			m_Tools.QuickSave("FONT", "MATCH_BIGFONT_SIZE", nFontSize);
			break;
		case 4:
			m_Tools.QuickSave("FONT", "MATCH_FUPUFONT_SIZE", nFontSize);
			break;
		case 5:
			m_Tools.QuickSave("FONT", "MATCH_539FONT_SIZE", nFontSize);
			break;
		case 7: // 雙贏彩
			m_Tools.QuickSave("FONT", "MATCH_DOUBLE_SIZE", nFontSize);
			break;
		default:
			m_Tools.QuickSave("FONT", "MATCH_BIGFONT_SIZE", nFontSize);
			break;
		}
	}
	
	/**
	 * Opens the statistics screen with all loaded draws. STAT_MODE is 3 for 大福彩 and 4 for 雙贏彩; the
	 * button is shown only in those two modes.
	 */
	void ShowStat() {
	  	Intent it = new Intent();
	  	it.setClass(this, Lotto_ShowStat.class);
	  	if (6 == MODE) {
	  		// 大福彩
	  		it.putExtra("STAT_MODE", 3);
	  	} else if (7 == MODE) {
	  		// 雙贏彩
	  		it.putExtra("STAT_MODE", 4);
	  	}
	  	it.putExtra("LOTTO_NUMBERS", m_Data1); // 傳送獎號資料
	    startActivity(it);
	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dismisses only while the dialog is showing and the activity is alive, and catches dismiss
	 * errors. The reference is always cleared, so BeginLoadBigFData creates a new dialog next
	 * time.
	 */
	private void safeDismissDialog() {
		if (progressDialog == null) return;
		if (progressDialog.isShowing() && !isFinishing() && !isDestroyed()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e("TWLOTTO", "Dialog dismiss error: " + e.getMessage());
			}
		}
		progressDialog = null;
	}

	/**
	 * 大樂透 and every mode not listed map to the 49-cell grid.
	 */
	int GetInputMode() {
		if (MODE == 1) {	// 新春百萬
			return INPUT_MODE_100;
		} else if (MODE == 3) {	// 威力彩
			return INPUT_MODE_POWER;
		} else if (MODE == 5) {	// 539
			return INPUT_MODE_539;
		} else if (MODE == 6) {	// 大福彩
			return INPUT_MODE_BIGF;
		} else if (MODE == 7) {	// 雙贏彩
			return INPUT_MODE_DOUBLE;
		}
		return INPUT_MODE_BIG;
	}
	
	/**
	 * Offers to open the lottery operator's results page for the current game through a yes/no
	 * dialog. Invoice mode opens the browser directly, pushing a stack marker first and popping it
	 * if no activity can take the intent.
	 */
	private class HomeAction extends ActionBar.AbstractAction {

		public HomeAction() {
			super(R.drawable.ic_title_home_default);
		}
		
		public HomeAction(int nRes) {
			super(nRes);
		}

		@Override
		public void performAction(View view) {
			if (MODE == 2) { // 大樂透	
				MyDialog.YesNoDialog(Lotto_BigNumber_Match.this, "開啟台灣彩券官網", "這個資訊在台灣彩券官網，您要離開程式前往台彩官網查詢相關訊息嗎？", 
                		"https://www.taiwanlottery.com/lotto/result/lotto649");
			} else if (MODE == 3) {	// 威力彩
				MyDialog.YesNoDialog(Lotto_BigNumber_Match.this, "開啟台灣彩券官網", "這個資訊在台灣彩券官網，您要離開程式前往台彩官網查詢相關訊息嗎？", 
                		"https://www.taiwanlottery.com/lotto/result/super_lotto638");		
			} else if (MODE == 4) { // 統一發票查詢				
	        	String szURL = "http://invoice.etax.nat.gov.tw/";
	        	
	        	Uri uri = Uri.parse(szURL);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					NewsReader.STACK.push(new Integer(1));
					startActivity(it);
				} catch (Exception e) {
					NewsReader.STACK.pop();
				}
			} else if (MODE == 5) { // 今彩539
				MyDialog.YesNoDialog(Lotto_BigNumber_Match.this, "開啟台灣彩券官網", "這個資訊在台灣彩券官網，您要離開程式前往台彩官網查詢相關訊息嗎？", 
                		"https://www.taiwanlottery.com/lotto/result/daily_cash");	
			} else if (MODE == 6) { 	// 大福彩
				MyDialog.YesNoDialog(Lotto_BigNumber_Match.this, "開啟台灣彩券官網", "這個資訊在台灣彩券官網，您要離開程式前往台彩官網查詢相關訊息嗎？", 
						"http://www.taiwanlottery.com.tw/lotto/Lotto740/history.aspx");     		
			}
		}
	}

	/**
	 * Shows help for the current game. 大樂透 and 威力彩 get a popup with prize and input help; invoice
	 * mode opens the invoice dialog only when m_nSelect is a valid index.
	 */
	private class HelpAction extends ActionBar.AbstractAction {

		public HelpAction() {
			super(R.drawable.help);
		}
		
		public HelpAction(int nRes) {
			super(nRes);
		}

		@Override
		public void performAction(View view) {
			if (MODE == 2) { // 大樂透
            	int[]	location = new int[2];
				view.getLocationInWindow(location);			            			
				Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
				final QuickActionWindow qa = new QuickActionWindow(Lotto_BigNumber_Match.this, view, rect);
				qa.addItem(getResources().getDrawable(R.drawable.qa_lotto), "中獎說明", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpDialog("file:///android_asset/big.htm",	"大樂透中獎方式說明");
		                qa.dismiss();
					}
				});

				qa.addItem(getResources().getDrawable(R.drawable.input_help), "計算機式獎號輸入方式說明", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpDialog("file:///android_asset/wisedom_input.htm", "新增智慧輸入方式說明");
		                qa.dismiss();
					}
				});				
				qa.show();			            	
			} else if (MODE == 3) {	// 威力彩
            	int[]	location = new int[2];
				view.getLocationInWindow(location);			            			
				Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
				final QuickActionWindow qa = new QuickActionWindow(Lotto_BigNumber_Match.this, view, rect);
				qa.addItem(getResources().getDrawable(R.drawable.qa_lotto), "中獎說明", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpDialog("file:///android_asset/power.htm",	"威力彩中獎方式說明");
		                qa.dismiss();
					}
				});

				qa.addItem(getResources().getDrawable(R.drawable.input_help), "計算機式獎號輸入方式說明", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpDialog("file:///android_asset/power_input.htm", "威力彩獎號輸入方式說明");
		                qa.dismiss();
					}
				});		
				qa.show();							
			} else if (MODE == 4) { // 統一發票查詢
				if (m_nSelect < mFuPu.size()) {
					FuPuDialog();
				} else {
					HelperUtil.ShowErrorDialog(Lotto_BigNumber_Match.this, "發票資料錯誤，請回報作者這個問題！");
				}
			} else if (MODE == 5) { // 今彩539
				HelpDialog("file:///android_asset/539.htm", "今彩539中獎方式說明");
			} else if (MODE == 6) { 	// 大福彩
				HelpDialog("file:///android_asset/bigf.htm", "大福彩中獎方式說明");     		
			} else if (MODE == 7) { 	// 雙贏彩
				HelpDialog("file:///android_asset/double.htm", "雙贏彩中獎方式說明");     		
			} else if (MODE == 1) { 	// 特定幾個時間點的加碼...
            	// Holiday help appears only when the set has a single group; with more,
            	// ParseNewYearMillionData has already removed this action. The text after + is
            	// shown as the small prize only in two-prize mode.
            	if (m_DataSource100.size() == 1) {
            		
            		String szNormal = "";
            		String szTemp = m_DataSource100.get(0);
            		
                	int last = szTemp.indexOf('+');
                	if (last >= 0) {
                		szNormal = szTemp.substring(last+1);
                		szTemp = szTemp.substring(0, last);
                	}            		 
            		
            	    switch (SUB_Mode) {
            	    case 1:	// 端午節
    					HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, "端午節加碼獎號", m_LottoDate + "\n獎號：\n" + szTemp);
            	        break;
            	    case 2:	// 中秋節
    					HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, "中秋節加碼獎號", m_LottoDate + "\n獎號：\n" + szTemp);
            	        break;
            	    case 3:	// 雙十節
    					HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, "雙十節加碼獎號", m_LottoDate + "\n獎號：\n" + szTemp);
            	        break;
            	    case 4:	// 感恩兩組號碼
            	    	if (szNormal.length() > 0)	{
        					HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, "過年加碼獎號", m_LottoDate + "\n大紅包獎號：\n" + szTemp + "\n小紅包獎號：\n" + szNormal);
            	    	} else {
        					HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, "過年加碼獎號", m_LottoDate + "\n大紅包獎號：\n" + szTemp);            	    		
            	    	}
            	        break;
            	    case 8:	// 新春百萬
    					HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, "過年加碼獎號", m_LottoDate + "\n獎號：\n" + szTemp);
            	        break;
            	    }            		
            	}

			}
		}
	}

	/**
	 * Downloads the current 大福彩 or 雙贏彩 file again; in other modes it does nothing.
	 */
	private class RefreshAction extends ActionBar.AbstractAction {

		public RefreshAction() {
			super(R.drawable.ic_action_refresh);
		}

		@Override
		public void performAction(View view) {
			if (6 == MODE) {
				BeginLoadBigFData("/lotto/bigf.txt");
			} else if (7 == MODE) {
				BeginLoadBigFData("/lotto/double.txt");				
			}
		}
	}  
	
	/**
	 * Shows the interstitial on exit unless one was already shown, in which case it only clears
	 * that flag, then finishes.
	 */
	private class ExitAction extends ActionBar.AbstractAction {
		
		public ExitAction() {
			super(R.drawable.actionbar_exit1);
		}
		
		@Override
		public void performAction(View view) {
			if (admob.isAlreadyShow() == false) {
				admob.ShowInterstitialAd();
			} else {
				admob.SetAlreadyShow(false);
			}
			finish();
		}
	}	

    /**
     * Lets 大樂透 and 威力彩 switch between keypad and grid; SwitchInput stores the choice.
     */
    private class KeyboardAction extends ActionBar.AbstractAction {
    	
    	public KeyboardAction() {
    		super(R.drawable.keyboard);
    	}

		@Override
		public void performAction(View view) {
			if (MODE == 1) {
				HelpDialog("file:///android_asset/wisedom_input.htm", "新增智慧輸入方式說明");
			} else
			if ((MODE == 2) || (MODE == 3)) {
            	int[]	location = new int[2];
				view.getLocationInWindow(location);			            			
				Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
				final QuickActionWindow qa = new QuickActionWindow(Lotto_BigNumber_Match.this, view, rect);
				qa.addItem(getResources().getDrawable(R.drawable.qa_lotto), "計算機式獎號輸入方式", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SwitchInput(false);
		                qa.dismiss();
					}
				});

				qa.addItem(getResources().getDrawable(R.drawable.input_help), "投注單式獎號輸入方式", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SwitchInput(true);
		                qa.dismiss();
					}
				});				
				qa.show();			
			}
		}
    }

	/**
	 * Downloads the holiday file on a worker thread. The order matters: flags are set and the old
	 * dialog is dismissed before the new one appears, and the thread starts last so that it sees
	 * IsCancel already false.
	 */
	void BeginLoadNewYearData() {
		if (isFinishing()) return;
		IsCancel = false;
		m_IsLoadingData = true;
		safeDismissDialog();
		progressDialog = ProgressDialog.show(this, "讀取中", "系統正在從網路讀取獎號資料中, 請等待....", true);  
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				IsCancel  = true;
				m_IsLoadingData = false;
			}
		});
		Thread thread = new Thread() { 
			public void run() { 
				String string100 = null;

				if (IsCancel == true) {
					m_IsLoadingData = false;
					return;
				}
				try {
					if (bTest100Mode) {
						Log.d("TWLOTTO", "Attention!! Test Mode......");
						string100 = m_Tools.CheckUpdate(NewsReader.MAIN_SERVER 
		        				+ "/lotto_100/NY_1000.txt"); // for Test		        				
					} else {
						string100 = m_Tools.CheckUpdate(NewsReader.MAIN_SERVER 
								+ "/lotto_100/NY_100.txt");
					}
				} catch (Exception e) {
					e.printStackTrace();
                } finally {
                	// The flag is cleared in finally, so an exception during the download still
                	// ends the loading state.
                	m_IsLoadingData = false;
                }
				
				// A cancelled load posts nothing, so the user sees neither an error nor data.
				if (IsCancel == true) return;
				if (string100 == null) {
					if (m_EventHandler != null) {
			            Message message = m_EventHandler.obtainMessage(EVENT_LoadFail, 1, 1, null);     	
			        	m_EventHandler.sendMessage(message);
					}					
				} else {
					// The payload is stored before the message is sent, because the handler reads
					// it from this field.
					m_szTemp100 = string100.replace("\r", "");
					
					if (m_EventHandler != null) {
			        	Message message = m_EventHandler.obtainMessage(EVENT_LoadComplete, 1, 1, null);
			        	m_EventHandler.sendMessage(message);
					}					
				}
			}
		};
		thread.start(); 				
	}	
	
	/**
	 * Downloads the given path under MAIN_SERVER. An existing progress dialog is reused, and the
	 * cancel listener is attached either way.
	 */
	void BeginLoadBigFData(final String szURL) {
		IsCancel = false;
		m_IsLoadingData = true;

		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, 
					"讀取中", 
					"連線讀取資料中，請等待.....\n\n" +
					"若等待時間太久可以按下手機「返回」鍵中斷", 
					true);  			
		}
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				IsCancel  = true;
				m_IsLoadingData = false;
			}
		});
		Thread thread = new Thread() { 
			public void run() { 

				// Unlike the holiday loader, this worker always posts a result; a cancelled
				// success is turned into an error by the handler.
				String sz = m_Tools.CheckUpdate(NewsReader.MAIN_SERVER + szURL);
				m_IsLoadingData = false;
				m_szTempBigF = sz;
				if (sz == null) {
					Message message = m_EventHandler.obtainMessage(EVENT_LoadFail, 1, 1, null);     	
		        	m_EventHandler.sendMessage(message);
				} else {
		        	Message message = m_EventHandler.obtainMessage(EVENT_LoadBigFComplete, 1, 1, null);
		        	m_EventHandler.sendMessage(message);
				}
			}
		};
		thread.start();
	
	}	
	
	/**
	 * Updates the result line from a FuPuMatch outcome or from partial input. An empty string
	 * shows the prompt. The bare 沒中 outcome clears the entry. Text containing the kestrel marker
	 * is a hit, and anything else is echoed as typed digits.
	 */
	void UpdateFuPuUI(String str) {
		if (str.length() == 0) {
	    	m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
	    	m_Numbers.setSingleLine(true);
	    	m_Numbers.setBackgroundResource(R.drawable.gray);
			m_Numbers.setText("請輸入發票號碼末三碼");						
		} else if (str == "沒中") {
	    	m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
	    	m_Numbers.setSingleLine(true);
	    	m_Numbers.setBackgroundResource(R.drawable.darkgray);
			m_Numbers.setText(m_CurrentString + " 沒中"); 
			m_CurrentString = ""; 						
		} else if (str.contains("kestrel")) {// 有可能中獎(初步算法)
			// Marker words and the leading 沒中 (added when the top prize did not match) are
			// stripped before display.
			String szString = str.replace("kestrel", "").replace("沒中", "").trim();
			
			// More than two hits go into a dialog, and the result line returns to the prompt.
			if (m_FuPuMatchTotal > 2) {
				HelperUtil.ShowDialog(Lotto_BigNumber_Match.this, 
								"注意", 
								szString);

		    	m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		    	m_Numbers.setSingleLine(true);
		    	m_Numbers.setBackgroundResource(R.drawable.gray);
				m_Numbers.setText("請輸入發票號碼末三碼");						
			} else {
				m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				m_Numbers.setSingleLine(false);
				m_Numbers.setBackgroundResource(R.drawable.red);
				m_Numbers.setText(szString);						
			}

			m_CurrentString = "";		// 清除...			
			Vibrator myVibrator = (Vibrator) getApplication().getSystemService(
					Context.VIBRATOR_SERVICE);
			myVibrator.vibrate(200);
		} else {
	    	m_Numbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
	    	m_Numbers.setSingleLine(true);
	    	m_Numbers.setBackgroundResource(R.drawable.gray);
			m_Numbers.setText(str);						
		}
	}
	     
	
	/**
	 * Reads TOTAL_DATA draws from FUPU_NUMBER, each with ITEM_FIRST_TOTAL_i first-prize numbers.
	 * Draws without first prizes are dropped, so positions in mFuPu can differ from the stored
	 * indices.
	 */
	void ReadFuPu() { // 副程式
		mFuPu.clear();

	    SharedPreferences pref = this.getSharedPreferences("FUPU_NUMBER", Context.MODE_PRIVATE);
	
	    int nTotal = pref.getInt("TOTAL_DATA", 0);
	    for (int i = 0; i < nTotal; i++) {
	    	int nSubTotal;
    	    FuPu_Data data = new FuPu_Data();
    	    data.m_Title = pref.getString("ITEM_TITLE_" + i, "");
    	    data.m_Special = pref.getString("ITEM_SPECIAL_" + i, ""); 
    	    data.m_Special1000 = pref.getString("ITEM_SPECIAL1000_" + i, "");
    	    data.m_Six = pref.getString("ITEM_SIX_" + i, "");    
    	    data.m_Date = pref.getString("ITEM_DATE_" + i, "");
    	    nSubTotal = pref.getInt("ITEM_FIRST_TOTAL_" + i, 0);
    	    
		    for (int j = 0; j < nSubTotal; j++) {
		    	String szString = pref.getString("ITEM_FIRST_" + i + "_" + j, "");
		    	data.m_First.add(szString);
		    }	    
		    
		    if (nSubTotal > 0) {
		    	mFuPu.add(data);
		    }
	    }	    
	}
	
	
	/**
	 * Picks the invoice month. Only the label changes, with full-width spaces removed; matching
	 * reads the new m_nSelect on the next entry.
	 */
	void ChooseFuPu() {
		if (mFuPu == null) return;

		String[] name = new String[mFuPu.size()];
		for (int i = 0; i < mFuPu.size(); i++) {
			name[i] = mFuPu.get(i).m_Title;		
		}

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("選擇發票月份")
				.setSingleChoiceItems(name, m_nSelect, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_nSelect = which;
						m_NumbersSource_Date.setText(mFuPu.get(m_nSelect).m_Title.replace("\u3000", ""));
						dialog.dismiss();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();	
		
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
		dialog.show();		
	}	

	/**
	 * Compares the three typed digits with the last three of each prize number and tags every hit
	 * with the kestrel marker for UpdateFuPuUI. The first-prize and additional-prize texts also
	 * repeat the typed digits.
	 */
	void FuPuMatch() {
		String szMatch = "";
		
		if (m_nSelect >= mFuPu.size()) return;
		
		m_FuPuMatchTotal = 0;
		FuPu_Data data = mFuPu.get(m_nSelect);
		if (CompareRight3(data.m_Special1000)) {	// 千萬...
			szMatch = "kestrel注意！是否中千萬？" + data.m_Special1000 + " ";
			m_FuPuMatchTotal++;			
		} else szMatch = "沒中";
		
		if (CompareRight3(data.m_Special)) {
			szMatch += ("kestrel注意！是否中200萬？" + data.m_Special + "\n");
			m_FuPuMatchTotal++;			
		}
		
		for (int i = 0; i < data.m_First.size(); i++) {
			if (CompareRight3(data.m_First.get(i))) {
				szMatch += (m_CurrentString + "kestrel 至少中200，檢查是否中五～頭獎？" + data.m_First.get(i) + "\n");
				m_FuPuMatchTotal++;				
			}
		}
		

		// The additional-prize text is searched as a whole, so a hit anywhere in it counts.
		if (data.m_Six.contains(m_CurrentString)) {
			szMatch += (m_CurrentString + "kestrel 中增開200元 ");
			m_FuPuMatchTotal++;			
		}		
		 
		UpdateFuPuUI(szMatch);
	}
	
	/**
	 * True when the last three characters of szData contain the typed text. With three typed
	 * digits this means an exact match, so "12345678" matches "678". Data shorter than three
	 * characters never matches.
	 */
	boolean CompareRight3(String szData) {
		boolean bRet = false;
		String szTemp;
		
		if (szData.length() > 2) {
			szTemp = szData.substring(szData.length() - 3);
		
			if (szTemp.contains(m_CurrentString)) {
				bRet = true;
			}
		}
		
		return bRet;
	}
}
