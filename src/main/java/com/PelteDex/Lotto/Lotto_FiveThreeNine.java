/*
 * Shows the latest 539 lottery draws in a thirty-row table, keeps them in SharedPreferences and
 * reloads them from a text file on NewsReader.MAIN_SERVER. onCreate builds the rows, reads the
 * stored draws with Read, shows them with Update, then calls IfNeedRefresh, which starts Refresh
 * when updates are forced or the first stored date is not today. Refresh opens a cancelable
 * progress dialog and hands this activity, as listener, to ThreadProgressDialog. The listener
 * callbacks ThreadRun, which downloads and parses into m_Data, and ThreadEnd report through
 * EventHandler on the main looper, and a completed load runs Update, which saves and redraws.
 * IsCancel and IsRunning are shared by the dialog, the parser and the handler, so parsing can stop
 * early and no dialogs appear while the screen is paused.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mirivia.ui.quickactionbar.QuickActionList;
import com.mirivia.ui.quickactionbar.QuickActionListItem;

import java.util.ArrayList;

/**
 * Implements ThreadProgressDialog.ThreadProgressDialog_Listen through ThreadRun and ThreadEnd
 * below; Refresh passes this instance as that listener.
 */
public class Lotto_FiveThreeNine extends FixActivity implements ThreadProgressDialog.ThreadProgressDialog_Listen
{
	private AdmobHelper admob;
	
	/**
	 * Lets the anonymous listeners in onCreate and Rate reach the activity as a Context without
	 * qualifying the outer class.
	 */
	final Context THIS = this;
	
	/**
	 * Name of the SharedPreferences file that holds the stored draws, the default statistics with
	 * their S_DATE, and the AUTO_UPDATE flag.
	 */
	final String MySettingFile = "539_NUMBER";
	
	Tools m_Tools = new Tools(this, MySettingFile);
	
	/**
	 * Caps both the number of stored slots in Save and Read and the number of lines ThreadRun
	 * accepts; 30 equals the thirty rows collected by RowsUI.
	 */
	final int MAX = 30;
	
	/**
	 * Draw records; IfNeedRefresh treats index 0 as the latest draw, and ThreadRun replaces the
	 * whole list only after a successful parse.
	 */
	private ArrayList<Lotto_Number> m_Data = new ArrayList<Lotto_Number>();
	
	/**
	 * Parallel row lists filled by RowsUI: entry i of each list belongs to table row i, with date,
	 * first-area numbers and a third column that onCreate hides.
	 */
	ArrayList<TextView> m_TV1 = new ArrayList<TextView>();
	ArrayList<TextView> m_TV2 = new ArrayList<TextView>();
	ArrayList<TextView> m_TV3 = new ArrayList<TextView>();
	
	/**
	 * Counters indexed by ball number, so index 0 is unused; CheckUpdate increments only
	 * m_Statistics_Area1 and skips any number of 50 or more.
	 */
	int [] m_Statistics_Area1 = new int[50];
	int [] m_Statistics_Area2 = new int[50];
	
	// 預設統計 
	int [] m_Statistics_Def1 = 
		{0, 13, 18, 10, 10, 12, 12, 8, 16, 7, 16, 11, 13, 14, 12,
							17, 10,  9, 10, 11, 13, 11, 13, 20, 18,
							8, 10, 15, 14, 12, 13, 13, 14, 13, 8,
							18, 19, 20, 16, 13, 11, 13, 15, 13, 10,
							9,  9, 13, 13, 8 };
	                                                       
	int [] m_Statistics_Def2 = 	
		{0,  1,  2,  6,  5,  0,  2,  1,  3,  1,  5,
			2,  2,  0,  4,  1,  1,  1,  3,  3,  2,
			3,  1,  1,  5,  2,  1,  2,  6,  0,  4,
      		3,  2,  3,  2,  1,  3,  0,  1,  0,  2,
      		5,  5,  0,  1,  3,  1,  1,  1,  0};
	
	// 預設的統計資料是從哪一天開始算起的
	String m_sDefDate = "2012/01/31";
	
	// 下載完成的訊息 
	private static final int EVENT_LOADCOMPLETE  = 1;
	private static final int EVENT_LOADFAIL      = 2;
	private static final int EVENT_UPDATE        = 3;
	/**
	 * ThreadEnd sends EVENT_CLOSEDIALOG itself, while Refresh hands EVENT_LOADCOMPLETE and
	 * EVENT_LOADFAIL to ThreadProgressDialog.
	 */
	private static final int EVENT_CLOSEDIALOG   = 4;
		
	// 讀取號碼進度條
	private ProgressDialog progressDialog = null;	
	/**
	 * Created lazily in Refresh on the main looper, so handleMessage always runs on the UI thread
	 * where the table and dialogs can be touched.
	 */
	private EventHandler m_EventHandler = null;
	
	// 輸入物件 
	TextView m_Title0;
	TextView m_Title1;
	TextView m_Title2;
	TableLayout m_Table;
	/**
	 * Hidden on screen, but its checked state still decides in IfNeedRefresh whether a stale date
	 * triggers a download.
	 */
	CheckBox m_AutoUpdate;
	
	// 回傳值
	String m_sRet;
	
	// 是否主動取消 
	boolean IsCancel = false;
	
	/**
	 * Current text size in dip; it is reloaded from FONT/FONT_SIZE in onCreate and onResume and
	 * marks the selected entry in the font picker.
	 */
	int m_FontSize = 18;
	
	// 將預設的統計資料放進 SharedPreference 
	void DefaultStatistics(boolean force)
	{
		SharedPreferences setting = getSharedPreferences(MySettingFile, MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		// A stored S_DATE marks that defaults were written once, so a call with force false leaves
		// any existing counts untouched.
		String sValue = setting.getString("S_DATE", null);
		
		if ((sValue == null) || (true == force))
		{	
			// 存入預設統計值 
			editor = setting.edit();
	        // Only ball numbers 1 to 49 are stored, as keys A1_1 to A1_49; index 0 of the default
	        // table is never written.
	        for (int index=1;index<50;index++) editor.putInt("A1_"+index, m_Statistics_Def1[index]);
	        editor.putString("S_DATE", m_sDefDate);
	        editor.commit();		
		}
	}	
		
	void Save()
	{
		// Each draw i is written as ITEM_DATE_i and ITEM_AREA1_i; the second-area numbers are not
		// stored, so they are empty after a Read.
		if (m_Data==null) return;
		
		// 存入 SharedPreference 
		SharedPreferences setting = getSharedPreferences(MySettingFile, MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.commit();
		
        // With size 12, slots 0 to 11 are written and the loop below removes slots 12 to 29.
        int size = m_Data.size();
        for (int i=0;i<size;i++)
        {
        	Lotto_Number n = m_Data.get(i);
        	editor.putString("ITEM_DATE_"    + i, n.m_Date);
        	editor.putString("ITEM_AREA1_"   + i, n.m_NumbersArea1);
        }
        // Slots past the new count would bring back older draws at the next Read.
        for (int i=size;i<MAX;i++)
        	editor.remove("ITEM_DATE_" + i).remove("ITEM_AREA1_" + i);
        editor.commit();
	}
	
	void Read()
	{
		// Read rebuilds m_Data from scratch, so records held before the call are discarded.
		if (m_Data==null) return;
		m_Data.clear();
		
		// 從 SharedPreference 讀取資料
	    SharedPreferences setting = getSharedPreferences(MySettingFile, MODE_PRIVATE);
	        
	    // Always produces MAX entries, with empty strings for slots never saved, so after Read
	    // m_Data.size() is 30 and Update shows every row even when nothing was stored.
	    for (int i=0; i<MAX; i++)
	    {
	    	Lotto_Number n = new Lotto_Number();
	    	n.m_Date        = setting.getString("ITEM_DATE_"    + i, "");
	    	n.m_NumbersArea1= setting.getString("ITEM_AREA1_"   + i, "");
	    	m_Data.add(n);
	    }
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters below: RowsUI must fill the row lists, and the titles must be found,
        // before Update and UpdateFont index them.
        setContentView(R.layout.lotto_numbers);
        
        m_Table = (TableLayout) findViewById(R.id.tableLayout1);
        
        // 載入預設的統計值，如果尚未存過統計值
        DefaultStatistics(false);
        
        // 排列欄位說明
        RowsUI();
        
        // The third column is hidden because a 539 draw has only one number area to show.
        for (int i=0;i<m_TV3.size();i++) m_TV3.get(i).setVisibility(View.GONE);
        
        m_Title0 = (TextView) findViewById(R.id.TV_Power_0);
        m_Title1 = (TextView) findViewById(R.id.TV_Power_1);
        m_Title1.setText("今彩539獎號");
        m_Title2 = (TextView) findViewById(R.id.TV_Power_2);
        m_Title2.setVisibility(View.GONE);
        
        // 讀取號碼
        Read();
        
        // 秀出資料
        Update();
        
        // 廣告準備 
        admob = new AdmobHelper(this);
        // The interstitial is loaded here and shown after the statistics and match screens are
        // started.
        admob.PrepareInterstitialAd(this.getString(R.string.IA_ID_MAIN));
        admob.SetAlreadyShow( false );

        // 立即更新按鈕 
        final Button BT_Update = (Button)this.findViewById(R.id.BTN_Update);
        BT_Update.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// 連線讀取最新號碼資料 
            	Refresh();
            }
        });
        
        Button BT_NY1 = (Button)this.findViewById(R.id.BTN_NewYear);
        Button BT_NY2 = (Button)this.findViewById(R.id.BTN_NewYear_Match);
        
        // 開機先自動更新
        m_AutoUpdate = (CheckBox)this.findViewById(R.id.checkBox1);
        
        // Defaults to true when nothing has been saved yet.
        boolean bAutoUpdate = m_Tools.QuickLoadBoolean(MySettingFile, "AUTO_UPDATE", true);
        m_AutoUpdate.setChecked(bAutoUpdate);
        m_AutoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
            	m_Tools.QuickSave(MySettingFile, "AUTO_UPDATE", isChecked);
            }
        });
        // Because the listener is already attached, forcing the box on also stores true under
        // AUTO_UPDATE when the saved value was false; the hidden box therefore always reads as
        // checked in IfNeedRefresh.
        m_AutoUpdate.setChecked(true);
        m_AutoUpdate.setVisibility( View.GONE );
        
        // 秀出統計結果 
        Button BTN_ShowStats = (Button)findViewById(R.id.BTN_ShowStats);
        if (BTN_ShowStats != null )
        {
	        BTN_ShowStats.setOnClickListener(new View.OnClickListener()
	        {
	             @Override
	             public void onClick(View v)
	             {
	                // 呼叫 ShowStats 
	                Intent intent = new Intent();
	                // STAT_MODE 1 is the value this screen passes to Lotto_ShowStat; the options
	                // menu passes the same value.
	                intent.putExtra("STAT_MODE", 1);
	                intent.setClass(Lotto_FiveThreeNine.this, Lotto_ShowStat.class);
	                startActivity(intent);
	                admob.ShowInterstitialAd();
	             }
	        });
        }
        
        final Button   BTN_Match = (Button)this.findViewById(R.id.BTN_Match);        
        // 前往號碼驗證
        BTN_Match.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	Intent intent = new Intent();
            	// MODE 5 is the value this screen passes to Lotto_BigNumber_Match.
            	intent.putExtra("MODE", 5);
                intent.setClass(THIS, Lotto_BigNumber_Match.class);
                startActivity(intent);
                admob.ShowInterstitialAd();
            }
        } );
        
        final Button BTN_MoreNumbers = (Button)this.findViewById(R.id.BTN_MoreNumbers);
        if (BTN_MoreNumbers != null)
        {
        	BTN_MoreNumbers.setOnClickListener(new View.OnClickListener()
        	{
                    @Override
                    public void onClick(View v)
                    {
                        Uri uri = Uri.parse("https://www.taiwanlottery.com/lotto/result/daily_cash");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                   	
                        // The push to NewsReader.STACK happens before startActivity and is undone
                        // by pop if the start throws, so the stack only grows when an activity was
                        // actually launched.
                        try
                        {
                        	// is activity here we push to stack
                        	NewsReader.STACK.push(new Integer(1));
                            THIS.startActivity(it);
                        }
                        catch (Exception e)
                        {
                        	// no this is not activity we pop to the same as push
                        	NewsReader.STACK.pop();
                        }   
                    }
        	});
        }
        
        m_FontSize = m_Tools.QuickLoadInt("FONT", "FONT_SIZE", 18);
        UpdateFont(m_FontSize);
        
        Button BTN_AdjustFont = (Button)findViewById(R.id.BTN_AdjustFont);
        if (BTN_AdjustFont != null)
        {
        	BTN_AdjustFont.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v)
        		{
        			// The drawable and the two arrays are passed on so CreateQuickActionList pairs
        			// each name in R.array.Font with the size at the same index in
        			// R.array.Font_URL.
        			CreateQuickActionList(v, R.drawable.bigfont, R.array.Font, R.array.Font_URL);        			
        		}
        	});
        }
        
        // 更新訊息 
        IfNeedRefresh();
    }
    
    /* 泛型，執行緒處理主體 */
    public boolean ThreadRun(int event)
    {
    	// 取消 
    	if (IsCancel) return false;
    	
    	// Any failure, a null download, a cancel or zero parsed lines returns false and leaves
    	// m_Data as it was; only a run with at least one parsed line replaces it and returns true.
    	try
    	{
    		ArrayList<Lotto_Number> Tmp = new ArrayList<Lotto_Number> ();
    		
    		if (m_Data==null) m_Data = new ArrayList<Lotto_Number> ();
    		Lotto_Number n;
    		
            // 從 Internet 抓取最新號碼
    		String Data = m_Tools.CheckUpdate(NewsReader.MAIN_SERVER + "/lotto/539.txt");
    		    		
    		// 有取得資料才分析 
            if (Data != null)
            {
            	// Removing carriage returns keeps a trailing '\r' out of the second-area text when
            	// the file uses CRLF line ends.
            	Data = Data.replace("\r", "");
            	// A last line without '\n' is read too.
            	if (!Data.endsWith("\n")) Data += "\n";
            	
            	// OldPos is the start of the current line and Pos1 its '\n'; the loop ends when
            	// indexOf finds no further '\n' and returns -1.
            	int OldPos = 0;
                int Pos1   = Data.indexOf('\n');
                int Pos2   = 0;
                int Count  = 0;
                
                // Each line has the form date+area1+area2. For example, "X+01 02 03 04 05+" gives
                // m_Date "X", m_NumbersArea1 "01 02 03 04 05" and an empty m_NumbersArea2.
                while (Pos1 > 0)
                {
                	// 取消 
                	if (IsCancel) return false;
                	
                	try
                	{                		
                		// Two adjacent line breaks give OldPos equal to Pos1, so empty lines are
                		// skipped without creating a record.
                		if ((OldPos<Pos1) && (OldPos < Data.length()))
                		{
		                	String TmpData = Data.substring(OldPos, Pos1);
		                	
		                	if ((TmpData!=null) && (TmpData.length()>0))
		                	{                		
		    	            	// Pos3 is searched from just after Pos2, so a line needs two '+'
		    	            	// signs; with none, Pos2 is -1 and the check below rejects the
		    	            	// line.
		    	            	Pos2 = TmpData.indexOf('+');
		    	        	    int Pos3 = TmpData.indexOf('+', Pos2 + 1);
	
		    	        	    if ((Pos2!=-1) && (Pos3!=-1) && (Pos3>Pos2))
		    	        	    {
		    	        	    	// 創造一個正式資料出來
		    	            	    n = new Lotto_Number();
		    	            	    // [日期] +
		    	            	    n.m_Date = TmpData.substring(0, Pos2);
		    	            	    
		    	            	    // [區域1] +
		    	                    n.m_NumbersArea1 = TmpData.substring(Pos2+1, Pos3);
		    	            	    
		    	            	    // [區域2]
		    	                    n.m_NumbersArea2 = TmpData.substring(Pos3+1);
		    	            	    // Records collect in Tmp rather than m_Data so a cancel or
		    	            	    // error partway through leaves the shown draws untouched.
		    	            	    Tmp.add(n);
		    	            	    Count ++;		    	        	    	
		    	        	    }
		                	} // if ((TmpData!=null)&&(TmpData.length()>0))
                		} // if (OldPos<Pos1)
                	}
                	catch (Exception e)
                	{
                		// A line that throws while being cut up is logged and skipped, and the
                		// loop moves on to the next line.
                		Log.e("TWLOTTO", "Parse 539 line error, skip.");
                	}
                	
                    // After 30 accepted lines the rest of the file is ignored, matching the thirty
                    // table rows.
                    if (Count>=MAX) break; // 增加最大數字 
                    
                    OldPos = Pos1 + 1;
                    // Since the text always ends with '\n', the last line's break leads here and
                    // ends the loop cleanly.
                    if (OldPos>=Data.length()) break;
                    Pos1 = Data.indexOf('\n', OldPos);
                } // while (Pos1 > 0)
                
                // [重要]此處再做一次判斷是否資料長度是正確的
                if (Count==0)
                {
                	// 下次開演算法的時候就會用 WebForward 區塊了
                    m_Tools.QuickSave( "NEED_WEBFORWARD", true );
                    // The flag is both persisted through m_Tools and set on NewsReader, and the
                    // method returns false without clearing m_Data.
                    NewsReader.NEED_WEBFORWARD = true;
                	return false;
                }
                
                // Clear and addAll keep the same list object, so Update and Save see the new
                // records.
                m_Data.clear();
                m_Data.addAll(Tmp);
                
            } // if (Data != null)
            else return false;
    	}
    	catch (Exception e)
    	{
    		// A null m_Tools result takes the else branch above; any exception ends here, and both
    		// return false.
    		Log.d("mirivia", "Error 539:" + e);
    		return false;
    	}
    	
    	return true;
    }
    
    public void ThreadEnd(int event)
    {
    	// The close request goes through the main-looper handler so the dialog is dismissed on the
    	// UI thread; with no handler nothing is sent.
    	if (m_EventHandler != null)
    	{
    		Message msg = m_EventHandler.obtainMessage(EVENT_CLOSEDIALOG, 1, 1,  null );
    		m_EventHandler.sendMessage( msg );
    	}
    }
    
    void Refresh()
    {
    	// A finishing activity opens no dialog or download.
    	if (isFinishing()) return;
    	
		IsCancel = false;
		// 開啟讀取進度主體 
		progressDialog = ProgressDialog.show( 
				this, 
				"讀取資料", 
				"連線讀取資料中，請等待.....\n\n若等待時間太久可以按下手機「返回」鍵中斷", 
				true );
		
		// Backing out of the dialog sets IsCancel, which ThreadRun checks on entry and before
		// every line, so parsing stops and returns false without touching m_Data.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				IsCancel = true;
			}
		});
		
		// One handler is reused across refreshes; the new ThreadProgressDialog gets this activity
		// as listener plus the success and failure event codes that handleMessage checks.
		if (m_EventHandler == null)
			m_EventHandler = new EventHandler(Looper.getMainLooper());
		
		// 開始執行緒工作 
		new ThreadProgressDialog(this).Start(this, m_EventHandler, EVENT_LOADCOMPLETE, EVENT_LOADFAIL);    	
    }
    
    /**
     * Dispatches the event codes from ThreadEnd and ThreadProgressDialog on the main thread;
     * IsRunning and IsCancel decide whether dialogs are touched.
     */
    public class EventHandler extends Handler
    {
        public EventHandler( Looper L ) { super(L); }
        // 繼承 Handler 並且覆寫 handerMessage，決定要如何進行資料的交換
        public void handleMessage(Message msg)
        {
        	switch (msg.what)
        	{     
        		// 處理結束 
        		case EVENT_LOADCOMPLETE:
        			
	            	// Also while paused, so the new records are saved and shown on return.
                	Update();
	            	
   	            	break;
	            	
        		// While paused the progress dialog is left for EVENT_CLOSEDIALOG, and the error
        		// dialog appears only when the screen is running and the user did not cancel.
        		case EVENT_LOADFAIL:
        			
        			// 關閉進度視窗
        			if (( progressDialog != null ) && ( IsRunning ) ) progressDialog.dismiss();
        			
        			if (( IsRunning ) && ( !IsCancel ))
        			{
        				// 錯誤視窗 
        				HelperUtil.ShowErrorDialog( Lotto_FiveThreeNine.this, 
        						getString(R.string.UpdateNumbersFailure) );
        			}
        			
                	break;
                	
        		// 處理結束，關閉 Progress 
        		case EVENT_CLOSEDIALOG:
        			
        			// 關閉進度視窗, also while paused
                	if (( progressDialog != null ) && ( !isDestroyed() ) ) progressDialog.dismiss();
        			
        			break;
        	}
        }
        
    }; // public class EventHandler extends Handler {
    
	/**
	 * Update does nothing for a null or empty list; otherwise it saves first, so downloaded draws
	 * persist before the rows are drawn.
	 */
	void Update()
	{	
        // 有資料才要更新，否則保持原機原狀 
        if (m_Data==null) return;
        
        final int size = m_Data.size();
        
        // 至少要有一筆資料 
        if (size==0) return;
        
        Save();
                
        int size1 = m_TV1.size();
        int size2 = m_Data.size();
        // Rows past the record count are hidden; row i always shows m_Data entry i, so the first
        // record is in the top row.
        for (int i=0;i<size1;i++)
        {
        	if (i<size2)
        	{
	            Lotto_Number n = m_Data.get(i);
	            
	            m_TV1.get(i).setVisibility( View.VISIBLE );
	            m_TV2.get(i).setVisibility( View.VISIBLE );
	            m_TV1.get(i).setText( n.m_Date );       // 日期 
	            m_TV2.get(i).setText( n.m_NumbersArea1 );    // 號碼1 
	            m_TV1.get(i).setTextColor( 0xFFFFFF80 ); // 淡黃色 
	            m_TV2.get(i).setTextColor( 0xFFFFFFFF ); // 孰悉的白色 
	            
	            // The tnum font feature gives digits equal widths so dates and numbers line up
	            // from row to row.
	            m_TV1.get(i).setFontFeatureSettings("tnum");
	            m_TV2.get(i).setFontFeatureSettings("tnum");
	
	            // 單行，底色改變 
	            if (i % 2==1)
	            {
	            	// Odd rows 1, 3, 5 and so on get the lighter background and a yellow-green
	            	// date, overriding the pale yellow set above, which gives alternating stripes.
	            	m_TV1.get(i).setBackgroundResource( R.drawable.black_light );
	            	m_TV2.get(i).setBackgroundResource( R.drawable.black_light );
	            	m_TV1.get(i).setTextColor( 0xFF7FC700 ); // 黃綠色 
	            }
        	}
        	else
        	{
	            m_TV1.get(i).setVisibility(View.GONE);
	            m_TV2.get(i).setVisibility(View.GONE);
        	}
        } // for (int i=0;i<size1;i++)
    } // void Update()
	
	/**
	 * 檢查是否有最近的資料更新，有就統計
	 * @param s_Date : 統計開始日期
	 * @param c_Date : 最近號碼日期
	 * @param Data1  : 最新的中獎號碼
	 * @param Data2  : 未使用
	 * @return 是否有統計
	 */
	boolean CheckUpdate(String s_Date, String c_Date, String Data1, String Data2)
	{    
		// 取得上次統計到的日期 c_Date > s_Date
        int compare = c_Date.compareTo(s_Date);
        
        // 再統計一次 
        if (compare > 0)
        {
        	// 讓統計分數更多
        	ArrayList<Integer> parse = ParseData(Data1, false);
        	// Counts only when c_Date sorts after s_Date as a string: "2012/02/01" against
        	// "2012/01/31" compares positive, and "01 02 03 04 05" then adds one to indices 1 to 5
        	// and returns true; an equal or earlier date changes nothing and returns false.
        	for (int i=0;i<parse.size();i++)
        	{
        		// Numbers of 50 or more are skipped so the index stays inside the 50-entry array.
        		if ( parse.get(i) < m_Statistics_Area1.length )
        			m_Statistics_Area1[ parse.get(i) ]++;
        	}
        	
        	return true;
        }
        return false;
	}
	
	/**
	 * 分割號碼
	 * @param Data
	 * @return
	 */
	ArrayList<Integer> ParseData(String Data, boolean IsPower)
	{
		// 因為有時會有兩個空白，所以 replace 做兩次
		Data = Data.replace("  ",",");
		// After both replacements "01 02 03 04 05" becomes "01,02,03,04,05", so each comma ends
		// one number.
		Data = Data.replace(" ",",");

		ArrayList<Integer> AL = new ArrayList<Integer> ();
		
    	String TmpStr = "";
    	
	   	// Characters build up in TmpStr until a comma, which turns the collected text into one
	   	// integer and starts a new token.
	   	for (int i=0,size=Data.length();i<size; )
	   	{
	   		int nNext = i+1;
	   		
	   		String TmpChar = Data.substring(i, nNext);
	   		
	   		if (TmpChar.equals(","))
	   		{
	   			// 把分離出來的號碼存起來
	   			try
	   			{
	   				AL.add(Integer.parseInt(TmpStr));
	   			}
	   			catch (Exception e)
	   			{
	   				// A token that is not a number, such as an empty one between two commas, is
	   				// stored as 0 rather than dropped.
	   				AL.add(0);
	   			}
	   			
	   			TmpStr = "";    				
	   		}
	   		else TmpStr = TmpStr + TmpChar;
	   		i=nNext;
	   	} // for (int i=0,size=Data.length();i<size; )
	   	
	   	// The last token has no comma after it and is still in TmpStr; it is added only when fewer
	   	// than 7 (IsPower) or 5 numbers were collected, so "01 02 03 04 05" gives [1, 2, 3, 4, 5].
	   	if (IsPower)
	   	{
	   		// 樂透或威力彩的第 7 個號碼有可能是空的 
	    	if (AL.size() < 7)
	    	{
	    		// 儲存 
   				try
   				{
   					AL.add(Integer.parseInt(TmpStr));
   				}
   				catch (Exception e)
   				{
   					// A trailing space leaves TmpStr empty, so in IsPower mode a short list gets a
   					// 0 here as its last entry.
   					AL.add(0);
   				}
	    	}
	   	}
	   	else
	   	{
	   		// 五星只有五顆 
	    	if (AL.size() < 5)
	    	{
	   			try
	   			{
	   				AL.add(Integer.parseInt(TmpStr));
	   			}
	   			catch (Exception e)
	   			{
	   				AL.add(0);
	   			}
	    	}
	   	}
	   	
	   	// The list can be shorter than five entries when the input holds fewer numbers; callers
	   	// get whatever was found.
	   	return AL;
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Help, rating and statistics are matched by menu id; any other item falls through and is
		// still reported as handled.
		int iClick = item.getItemId();
         	
		// 說明
		if ( iClick == R.id.menu_help )
		{
			HelpDialog("今彩539中獎方式說明", "file:///android_asset/539.htm");
		}
		// 喜歡此APP的話，留個好評唷
		else if ( iClick == R.id.menu_rate )
		{
			Rate();
		}
		// 秀出統計結果 
		else if ( iClick == R.id.menu_stat )
		{
			// 呼叫 ShowStats 
			Intent intent = new Intent();
			intent.putExtra("STAT_MODE", 1);
			intent.setClass( this, Lotto_ShowStat.class);
			startActivity(intent);
			admob.ShowInterstitialAd();
		}
			
		// Returning true for every item stops further menu handling, including items matched by
		// none of the branches.
		return true;
	}
	
	void Rate()
	{
		// Uses the same push-then-pop pattern on NewsReader.STACK as the results button, so a
		// failed launch leaves the stack as it was.
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.PelteDex.Lotto") );
		
	    try
	    {
	    	// is activity here we push to stack
	    	NewsReader.STACK.push( new Integer(1) );
	        THIS.startActivity(it);
	    }
	    catch (Exception e)
	    {
	    	// no this is not activity we pop to the same as push
	    	NewsReader.STACK.pop();
	    }		
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.base_menu, menu);
	    return true;
	}
	
    void HelpDialog(String sTitle, String sHelpFile)
    {
        // The WebViewClient keeps page loads inside this WebView, and setEnabled(false) makes the
        // help page display-only inside the dialog.
        WebView wv = new WebView(this);
        wv.setWebViewClient(new WebViewClient());
        wv.setEnabled(false);

        wv.loadUrl(sHelpFile);

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setPositiveButton("關閉", null);

        b.setView(wv).setTitle(sTitle);
        b.create().show();
    }
    
    void UpdateFont(int FontSize)
    {
    	// Sizes under 12 are ignored entirely: 10 changes nothing, and nothing is saved.
    	if (FontSize < 12) return;
    	
    	m_FontSize = FontSize;
    	
    	// Assumes RowsUI filled all three lists to the same length, since each index is read from
    	// every list.
    	int iSize = m_TV1.size();
    	for (int i=0; i<iSize; i++)
    	{
    		m_TV1.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_FontSize);
    		m_TV2.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_FontSize);
    		m_TV3.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_FontSize);
    	}
    	
		// 大號 TEXTVIEW
		m_Title0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_FontSize);
		m_Title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_FontSize);
		
		// Saved under FONT/FONT_SIZE, the same key onCreate and onResume read, so the choice
		// survives leaving the screen.
		m_Tools.QuickSave("FONT", "FONT_SIZE", m_FontSize);
    }
    
    void CreateQuickActionList(View v, int iDrawBall, int iNames, int iValues)
    {  
         // 實體化選單 
         QuickActionList quickAction = new QuickActionList(this, 1);

         // 字型引用位址
         final int[] Font_Size = getResources().getIntArray( iValues );
         // 字型顯示文字
         final CharSequence[] Font_Names = getResources().getTextArray( iNames );
         
         // 將名稱與動作結合起來 
         for (int i=0;i<Font_Size.length;i++)
         {
       	  // Names are read with the same index as sizes, so the name array must be at least as
       	  // long as the size array.
       	  String sName = Font_Names[i].toString();
       	  // The item id is the array index i, which the click listener uses to look up the size in
       	  // Font_Size.
       	  QuickActionListItem info = new QuickActionListItem(i, sName, getResources().getDrawable(iDrawBall));
       	  // The entry whose size equals the current m_FontSize is shown as selected.
       	  if ( Font_Size[i] == m_FontSize ) info.setSelected(true);
       	  quickAction.addActionItem( info );
         }

         quickAction.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener()
         {
        	@Override
            public void onItemClick(QuickActionList source, int listPos, int actionId)
            {
        		// Applying the picked size also saves it through UpdateFont unless it is below 12.
        		UpdateFont(Font_Size[actionId]);
            }
         });
         
         // 秀出選單 
         quickAction.show(v);
    }
    
    // 知道是否程式執行中或者暫停 
    boolean IsRunning = false;
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
        // Reapplies the stored size each time the screen returns, so a size saved under
        // FONT/FONT_SIZE while away takes effect.
        m_FontSize = m_Tools.QuickLoadInt("FONT", "FONT_SIZE", 18);
        UpdateFont(m_FontSize);
    	// IsRunning lets EventHandler skip dismissing or opening dialogs between onPause and
    	// onResume.
    	IsRunning = true;
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	IsRunning = false;
    }
    
    @Override
    protected void onRestart()
    {    	
    	super.onRestart();
    	
        // Only when NewsReader.Just_AutoUpdate is set does returning to this screen re-check the
        // date and reload the interstitial.
        if ( NewsReader.Just_AutoUpdate == true )
        {
	        // 重新開啟，如果是當天就不需要再讀取了
	        IfNeedRefresh();
            admob.ReloadInterstitialAd();
        }
    }

    /**
     * A forced update always refreshes; otherwise, with the box checked, a refresh runs when there
     * are no records, the first date is null or Tools.IsToday rejects it.
     */
    void IfNeedRefresh()
    {
    	// 強迫更新 
        if (NewsReader.EVERYTIME_UPDATE_NUMBERS==true)
        {
        	// 連線讀取最新號碼資料 
        	Refresh();
        }
    	// 勾選自動更新，且並非當日數字，否則不開啟讀取程序 
    	else if (m_AutoUpdate.isChecked())
        {
            // 連線讀取最新號碼資料 
            if ((m_Data != null) && (m_Data.size()>0))
        	{
        		// Index 0 is taken as the newest draw, the first line of the downloaded file or
        		// slot 0 of the stored data.
        		Lotto_Number n = m_Data.get(0);
        		String sDate = n.m_Date;
        		
	        	if (sDate == null) Refresh();
	        	else if (Tools.IsToday(sDate) == false) Refresh();
	        	else
	        	{
	        		// The first record already carries today's date, so no download is started.
	        		Log.d("TWLOTTO", "Don't refresh 539 because " + n.m_Date);
	        	}
        	}
        	else Refresh();
        }
    }
    
    // 排列欄位說明
    private void RowsUI()
    {
    	// Rows are added top to bottom, and that order becomes the index Update uses to pair rows
    	// with m_Data entries.
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW1_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW1_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW1_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW2_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW2_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW2_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW3_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW3_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW3_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW4_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW4_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW4_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW5_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW5_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW5_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW6_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW6_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW6_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW7_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW7_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW7_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW8_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW8_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW8_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW9_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW9_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW9_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW10_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW10_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW10_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW11_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW11_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW11_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW12_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW12_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW12_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW13_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW13_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW13_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW14_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW14_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW14_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW15_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW15_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW15_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW16_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW16_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW16_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW17_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW17_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW17_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW18_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW18_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW18_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW19_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW19_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW19_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW20_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW20_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW20_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW21_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW21_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW21_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW22_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW22_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW22_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW23_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW23_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW23_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW24_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW24_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW24_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW25_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW25_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW25_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW26_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW26_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW26_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW27_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW27_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW27_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW28_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW28_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW28_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW29_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW29_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW29_3 ) );
    	
    	m_TV1.add( (TextView)findViewById( R.id.TV_ROW30_1 ) );
    	m_TV2.add( (TextView)findViewById( R.id.TV_ROW30_2 ) );
    	m_TV3.add( (TextView)findViewById( R.id.TV_ROW30_3 ) );
    }
    
    @Override
    public void onBackPressed()
	{
		Log.d("TWLOTTO", "539.onBackPressed");
		// finish() is called before the default back handling, so the activity closes even if the
		// superclass handles back differently.
		finish();
		
		super.onBackPressed();
	}

}
