/*
 * Shows up to thirty recent draws in a fixed table of text rows and keeps running per-number
 * counts in shared preferences. On create, stored rows are read back, saved again and rendered by
 * Update, and a refresh may start at once. Refresh shows a cancelable progress dialog and passes
 * this activity, an EventHandler on the main looper and two outcome event codes to a
 * ThreadProgressDialog. ThreadRun parses the downloaded text into a temporary list and swaps it
 * into m_Data only when at least one row parsed; the handler then runs Update, which persists the
 * rows and adds counts for rows dated after a stored mark. The rest wires buttons and the menu to
 * other screens, help, rating and a font-size picker.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
 * Implements the ThreadProgressDialog listener, so ThreadRun does the download and parse work and
 * ThreadEnd is the completion callback that closes the dialog.
 */
public class Lotto_Numbers
    extends FixActivity implements ThreadProgressDialog.ThreadProgressDialog_Listen {
	// 開啟背景廣告
    private AdmobHelper    admob;
    
    /**
     * Name of the shared-preferences file; the same name is used directly here and passed to
     * Tools, so rows, counts, the mark date and the auto-update flag all live in one file.
     */
    final String   BIG_NUMBER = "BIG_NUMBER";

    /**
     * Rows in the order the text lists them; row 0 is what Update takes as the new mark date and
     * what IfNeedRefresh checks against today.
     */
    private ArrayList<Lotto_Number>  m_Data = new ArrayList<Lotto_Number>();
    /**
     * Three parallel lists of the date, main-number and special-number cells; index i in each is
     * table row i, and RowsUI adds thirty to each.
     */
    ArrayList<TextView>       m_TV1 = new ArrayList<TextView>();
    ArrayList<TextView>       m_TV2 = new ArrayList<TextView>();
    ArrayList<TextView>       m_TV3 = new ArrayList<TextView>();
    
    /**
     * Counts for a single Update pass, indexed by the parsed number; slots 1 to 49 are cleared and
     * merged into preferences, and a token that fails to parse is counted in slot 0.
     */
    int[] m_Statistics_Area1 = new int[50];
    int[] m_Statistics_Area2 = new int[50];

    /**
     * Seed counts that DefaultStatistics writes under keys A1_i and A2_i for i from 1 to 49; index
     * 0 of both arrays is never read.
     */
    int[] m_Statistics_Def1 = new int[]{0,13,8,9,9,10,10,9,5,8,6,9,4,8,8,6,5,7,9,13,6,15,
    17,10,9,7,9,9,11,10,13,15,5,9,10,11,10,7,
    11,12,10,11,7,13,16,12,12,12,9,10};

    int[] m_Statistics_Def2 = new int[]{0,0,0,0,2,0,1,0,2,3,1,4,1,4,2,1,1,1,1,4,1,2,
     0,0,3,1,2,2,0,2,1,4,3,1,0,1,2,3,1,2,3,1,2,1,1,
    4,2,3,0,3};

    String  m_sRet;
    Tools   m_Tools = new Tools(this,BIG_NUMBER);
    
    /**
     * Default mark date, zero-padded year/month/day, so plain string comparison in CheckUpdate
     * orders it correctly against row dates in the same form.
     */
    String m_sDefDate = "2012/10/04";
    /**
     * Key of the mark date; its absence is what makes DefaultStatistics write the seed counts.
     */
    final String SAVE_DATE = "S_DATE_20121004";
    
    TableLayout m_Table;
    /**
     * True from the end of onResume until onPause; the handler shows the failure dialog only while
     * it is set.
     */
    boolean IsRunning = false;

    /**
     * LOADCOMPLETE and LOADFAIL are handed to the worker in Refresh as its outcome codes, and
     * ThreadEnd posts CLOSEDIALOG.
     */
    private final int EVENT_LOADCOMPLETE = 1;
    private final int EVENT_LOADFAIL     = 2;
    private final int EVENT_UPDATE       = 3;
    private final int EVENT_CLOSEDIALOG  = 4;
    
    /**
     * Cap on rows parsed by ThreadRun and on slots read and cleared in preferences; it matches the
     * thirty table rows built by RowsUI.
     */
    final int MAX = 30;
    
    private ProgressDialog progressDialog = null;
    private EventHandler  m_EventHandler = null;
    /**
     * Set by the progress dialog's cancel listener, polled by ThreadRun before work and before
     * each line, and reset at the start of each Refresh.
     */
    boolean IsCancel = false;

    /**
     * Writes the 49 seed pairs and the default mark only on first run or when bForce is true, so
     * counts already accumulated by Update survive normal starts.
     */
    void DefaultStatistics(boolean bForce)
    {
        SharedPreferences settings = getSharedPreferences(BIG_NUMBER, MODE_PRIVATE);
        String sDate = settings.getString(SAVE_DATE, null);
        if(sDate == null || bForce == true){
            SharedPreferences.Editor editor = settings.edit();
            for(int i=1; i<50; i++){
                int v1 = m_Statistics_Def1[i];
                int v2 = m_Statistics_Def2[i];
                editor.putInt("A1_" + i, v1);
                editor.putInt("A2_" + i, v2);       
            }
            editor.putString(SAVE_DATE, m_sDefDate);
            editor.commit();
        }
    }

    /**
     * Stores row i under ITEM_DATE_i, ITEM_AREA1_i and ITEM_AREA2_i, the same keys Read uses.
     */
    void Save()
    {
        if(m_Data == null) return;
        SharedPreferences settings = getSharedPreferences(BIG_NUMBER, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.commit();

        int nCount = m_Data.size();

        for(int i=0; i<nCount; i++){
            Lotto_Number item = m_Data.get(i);
            editor.putString("ITEM_DATE_" + i,   item.m_Date);
            editor.putString("ITEM_AREA1_" + i, item.m_NumbersArea1);
            editor.putString("ITEM_AREA2_" + i, item.m_NumbersArea2);
        }
        // Slots past the new count would bring back older draws at the next Read.
        for(int i=nCount; i<MAX; i++)
            editor.remove("ITEM_DATE_" + i).remove("ITEM_AREA1_" + i).remove("ITEM_AREA2_" + i);
        editor.commit();
    }
    
    /**
     * Always rebuilds exactly MAX rows, turning missing keys into empty strings, so after Read the
     * list is never empty; empty rows show blank cells, and an empty date never sorts after the
     * mark, so they add no counts.
     */
    void Read()
    {
        if(m_Data == null) return;
        m_Data.clear();

        SharedPreferences settings = getSharedPreferences(BIG_NUMBER, MODE_PRIVATE);
        for(int i=0; i<MAX; i++){
            Lotto_Number item = new Lotto_Number();
            item.m_Date = settings.getString("ITEM_DATE_" + i, "");
            item.m_NumbersArea1 = settings.getString("ITEM_AREA1_" + i, "");
            item.m_NumbersArea2 = settings.getString("ITEM_AREA2_" + i, "");
            m_Data.add(item);
        }
    }
    
    @Override
    protected void onPause ()
    {
    	super.onPause();
    	
    	IsRunning = false;
    }
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
 	    setContentView (R.layout.lotto_numbers);

 	    m_Table = (TableLayout)findViewById(R.id.tableLayout1);
 	    
 	    // Runs before Update so that counts Update adds for new rows land on top of the seeded
 	    // totals.
 	    DefaultStatistics(false);

 	    m_Title0 = (TextView)findViewById(R.id.TV_Power_0);
 	    m_Title1 = (TextView)findViewById(R.id.TV_Power_1);
 	    m_Title2 = (TextView)findViewById(R.id.TV_Power_2);
 	    // RowsUI must fill the cell lists before Update and UpdateFont index them, and Read must
 	    // fill m_Data before Update renders it.
 	    RowsUI();
 	    Read();
 	    Update();
 	    
	    // 開啟背景廣告
	    admob = new AdmobHelper(this);
	    admob.PrepareInterstitialAd(getString(R.string.IA_ID_MAIN));
	    admob.SetAlreadyShow(false);
    		
 	    Button btn = (Button)findViewById(R.id.BTN_Update);
 	    btn.setOnClickListener(new Button.OnClickListener() {
 			public void onClick(View v) {
 	            Refresh();
 			}    			
 	    	});

 	    // Mode and link come from stored preferences with "0" as default, which matches neither
 	    // branch below, leaving both buttons as the layout defines them.
 	    final String sNewYearMode  = m_Tools.QuickLoadString(BIG_NUMBER, "NEW_YEAR2013", "0");
 	    final String sNewYearURL   = m_Tools.QuickLoadString(BIG_NUMBER, "NEW_YEAR2013_URL", "0");

 	  	Button btnNewYear = (Button)findViewById(R.id.BTN_NewYear);
 	    Button btnNewYear_Match  = (Button)findViewById(R.id.BTN_NewYear_Match);
 	  	
 	  	if(btnNewYear != null && btnNewYear_Match != null){
	        final int nMode = Integer.parseInt(sNewYearMode);

	        // These modes show a description button that opens the link in news_browser, while the
	        // match button is shown but disabled.
	        if (nMode == 22 || nMode == 55 || nMode == 99 || nMode == 1010 || nMode == 1111){
	        	// 農曆年加碼
	        	if(nMode == 22)    btnNewYear.setText("農曆年加碼說明");
	        	else if(nMode == 55)  btnNewYear.setText("端午節加碼說明");  
	        	else if(nMode == 99)  btnNewYear.setText("中秋節加碼說明");
	        	else if(nMode == 1010)  btnNewYear.setText("雙十節加碼說明");
	        	else if(nMode == 1111)  btnNewYear.setText("感恩加碼說明");

	 	        btnNewYear.setVisibility(View.VISIBLE);
	 	        btnNewYear_Match.setVisibility(View.VISIBLE);
	 	        btnNewYear_Match.setEnabled(false);
	 	        btnNewYear_Match.setText("對獎尚未開放");
	        	
	 	        btnNewYear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
		                i.setClass(Lotto_Numbers.this, news_browser.class);  
		                i.putExtra("URL", sNewYearURL);
		                i.putExtra("NEWYEAR_MODE", true);
		                
		                if(nMode == 22)    i.putExtra("TITLE", "農曆年加碼說明");		                
		                else if(nMode == 55)  i.putExtra("TITLE", "端午節加碼說明");
		                else if(nMode == 99)  i.putExtra("TITLE", "中秋節加碼說明");		                
		                else if(nMode == 1010)  i.putExtra("TITLE", "雙十節加碼說明");
		                else if(nMode == 1111)  i.putExtra("TITLE", "感恩加碼說明");
		                
		                Lotto_Numbers.this.startActivity(i);
					}   			
			 	});
		 	        
	        } else if ( nMode == 11 || nMode == 2 || nMode == 5 || nMode == 9 || nMode == 10) {
	        	if(sNewYearURL.length() > 5){
		 	        if(nMode == 5)  btnNewYear.setText("端午節加碼獎號");  
		 	        else if(nMode == 9)  btnNewYear.setText("中秋節加碼獎號");
		 	        else if(nMode == 10)  btnNewYear.setText("雙十節加碼獎號");		 	        
		 	        else if(nMode == 11)  btnNewYear.setText("農曆年加碼獎號");		 	        
	
		 	        btnNewYear.setVisibility(View.VISIBLE);
		 	        btnNewYear_Match.setVisibility(View.VISIBLE);
	
		 	        btnNewYear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
			                i.setClass(Lotto_Numbers.this, news_browser.class);  
			                i.putExtra("URL", sNewYearURL);
			                i.putExtra("NEWYEAR_MODE", true);
			                
			                if(nMode == 2)  i.putExtra("TITLE", "過年百萬加碼獎號");
			                if(nMode == 5)  i.putExtra("TITLE", "端午節加碼獎號");
			                else if(nMode == 9)  i.putExtra("TITLE", "中秋節加碼獎號");		                
			                else if(nMode == 10)  i.putExtra("TITLE", "雙十節加碼獎號");
			                else if(nMode == 11)  i.putExtra("TITLE", "農曆年加碼獎號");			                
			                
			                Lotto_Numbers.this.startActivity(i);
							admob.ShowInterstitialAd();
						}   			
			 	    });
		 	        
		 	        // Opens the match screen in MODE 1 with a SUB_MODE picked from the mode, for
		 	        // example mode 9 gives SUB_MODE 2.
		 	        btnNewYear_Match.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("MODE", 1);
							
			                if(nMode == 2)    i.putExtra("SUB_MODE", 8);
			                if(nMode == 5)  i.putExtra("SUB_MODE", 1);
			                else if(nMode == 9)  i.putExtra("SUB_MODE", 2);
			                else if(nMode == 10)  i.putExtra("SUB_MODE", 3);
			                else if(nMode == 11)  i.putExtra("SUB_MODE", 4);
	
			                i.setClass(Lotto_Numbers.this, Lotto_BigNumber_Match.class);
			                Lotto_Numbers.this.startActivity(i);
			                admob.ShowInterstitialAd();
						} 
			 	    });        
	        	}
	        }
 	    }

 	    btn = (Button)findViewById(R.id.BTN_Match);
 	    // The plain match button uses MODE 2 and sets no SUB_MODE.
 	    btn.setOnClickListener(new Button.OnClickListener() {
 			public void onClick(View v) {
 				Intent i = new Intent();
 				i.putExtra("MODE", 2);
                i.setClass(Lotto_Numbers.this, Lotto_BigNumber_Match.class);
                Lotto_Numbers.this.startActivity(i);
                admob.ShowInterstitialAd();
 			}    			
 	    	});
 	    
        btn = (Button)findViewById(R.id.BTN_MoreNumbers);
 	    if(btn != null) {
	 	    btn.setOnClickListener(new Button.OnClickListener() {
	 			public void onClick(View v) {
	 	            Uri uri = Uri.parse("https://www.taiwanlottery.com/lotto/result/lotto649");
	 				Intent i = new Intent(Intent.ACTION_VIEW, uri);
	 	            // The push is undone when startActivity throws, for example when no app can
	 	            // handle the view intent, so NewsReader.STACK only keeps the entry for a
	 	            // launch that happened.
	 	            try {
	 	                NewsReader.STACK.push(new Integer(1));
	 	                startActivity(i);
	 	            } catch (Exception e) {
	 	                NewsReader.STACK.pop();
	 	            }
	 			}    			
	 	    	});
 	    }
        
 	    m_AutoUpdate = (CheckBox)findViewById(R.id.checkBox1); 
 	    m_AutoUpdate.setChecked(m_Tools.QuickLoadBoolean(BIG_NUMBER, "AUTO_UPDATE", true));
 	    m_AutoUpdate.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_Tools.QuickSave(BIG_NUMBER, "AUTO_UPDATE", isChecked);				
			}
        });
 	    // The listener is already attached, so if the saved flag was false this change fires it
 	    // and saves true; with the box hidden, IfNeedRefresh always sees it checked.
 	    m_AutoUpdate.setChecked(true); // 加這行強迫它為勾選
 	    m_AutoUpdate.setVisibility(View.GONE); // 不需要這個選項
 	    
	    btn = (Button)findViewById(R.id.BTN_ShowStats);
        if(btn != null) {
            btn.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                	Intent i = new Intent();
                	i.setClass(Lotto_Numbers.this, Lotto_ShowStat.class);
            		Lotto_Numbers.this.startActivity(i);
            		admob.ShowInterstitialAd();
                }                   
                });
        }
        
 	    //////////////////////////////////////////////////////////////////////////////////////////////        
	    // 大小選單
	    if(Lotto_TotalMoney.TABLE7){
	    	// 平板字體加大一點
		    m_FontSize = m_Tools.QuickLoadInt("FONT","FONT_SIZE", 26);
	    } else {
		    m_FontSize = m_Tools.QuickLoadInt("FONT","FONT_SIZE", 18);
	    }
	    
	    // Titles were found above and rows built by RowsUI, both needed here since UpdateFont
	    // touches every cell and title.
	    UpdateFont(m_FontSize);

	    btn = (Button)findViewById(R.id.BTN_AdjustFont);
        if(btn != null) {
            btn.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                	// 顯示快速功能表
                	CreateQuickActionList(v,
    					  R.drawable.bigfont,
    					  R.array.Font, R.array.Font_URL);
                }                   
                });
        }
        
        // Runs last, after the buttons and font are set up, because it may open the progress
        // dialog at once.
        IfNeedRefresh();
	};
    
	@Override
	public boolean ThreadRun (int nThreadStep)
	{
        // A cancel before work starts counts as failure, so the caller gets false and the stored
        // rows are left as they were.
        if(IsCancel) return false;

        try{
        	 ArrayList<Lotto_Number>  dataTmp = new ArrayList<Lotto_Number>(); 

        	 final String sURL = NewsReader.MAIN_SERVER + "/lotto/big.txt";

     	    String ret = m_Tools.CheckUpdate(sURL);
     	    // A null download result means failure; m_Data is not touched on any false return
     	    // before the swap below.
     	    if(ret == null) return false;

     	    ret = ret.replace("\r", ""); // 去掉 \r，只用 \n 分行
     	    // A last line without '\n' is read too.
     	    if(!ret.endsWith("\n")) ret += "\n";
     	    
     	    // If the text starts with '\n', n is 0 and no line is read.
     	    int n = ret.indexOf('\n');
     	    int y = 0;
     	    int nCount = 0;
     	    
     	    // Walks the text one line at a time: y is the line start and n the next newline.
     	    while(n > 0){
     	    	if(IsCancel) return false;
     	    	// Blank lines, where the newline sits at y, are skipped without being counted.
     	    	if(y < n){
     		    	try {
     		    		String item = ret.substring(y, n);
     		    		
     		    		if(item != null && item.length() > 0){
     		    	        // A line is date+main+special split at the first two plus signs; for
     		    	        // "D+A+B" the row gets "D", "A" and "B". A line with fewer than two
     		    	        // plus signs is dropped.
     		    	        int p1 = item.indexOf('+');
     		    	        int p2 = item.indexOf('+', p1+1);
     		    	        if(p1 >= 0 && p2 >= 0){
     		    	        	Lotto_Number aNumber = new Lotto_Number();
     		                    aNumber.m_Date = item.substring(0, p1);
     		                    aNumber.m_NumbersArea1 = item.substring(p1 + 1, p2);
     		                    aNumber.m_NumbersArea2 = item.substring(p2 + 1);
     		                    dataTmp.add(aNumber);
     		                    nCount ++;
     		    	        }
     		    		}
     		    	} catch(Exception err){
     		    		Log.e("TWLOTTO", "Parse line error, skip this line.");
     		    	}
     	    	}
                
                // Stops after MAX good rows, so extra lines in the text are ignored.
                if(nCount >= MAX) break;
                
                y = n + 1;
                // Since the text ends in a newline, the last newline is at length-1 and y becomes
                // length after it, which ends the loop with -1.
                n= y >= ret.length() ? -1 : ret.indexOf('\n', y);
     	   } 
     	   
           // With no usable row the web-forward flag is set both in preferences and in NewsReader
           // and the old rows stay in place.
           if(nCount == 0){
                m_Tools.QuickSave("NEED_WEBFORWARD", true);
                NewsReader.NEED_WEBFORWARD = true;
                return false;
           }
              
           // The list is cleared and refilled only after parsing finished, so a cancel or error
           // midway never leaves a half-filled m_Data.
           if(m_Data == null) m_Data = new ArrayList<Lotto_Number>();
           m_Data.clear();
           m_Data.addAll(dataTmp);

        } catch(Exception err){
        	Log.d("mirivia", "Error 1:" + err);
        	return false;
        }
		
		return true;
	}

	@Override
	public void ThreadEnd (int nThreadStep)
	{
		// Only closes the progress dialog; rendering the new rows is done by the LOADCOMPLETE
		// message.
		Message msg = m_EventHandler.obtainMessage(EVENT_CLOSEDIALOG, 1, 1, null); 
		m_EventHandler.sendMessage(msg);
	}
	
	/**
	 * Skipped while the activity is finishing, since a dialog cannot be shown for a window that is
	 * going away.
	 */
	void Refresh()
	{
        if(isFinishing() == true) return;

        IsCancel = false;
        progressDialog = ProgressDialog.show(Lotto_Numbers.this, "讀取資料", "連線讀取資料中，請等待.....\n\n若等待時間太久可以按下手機「返回」鍵中斷", true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				IsCancel = true;
			}
        });

        // One handler on the main looper is reused across refreshes, so its messages touch views
        // on the UI thread.
        if(m_EventHandler == null) m_EventHandler = new EventHandler(Looper.getMainLooper());
        
        ThreadProgressDialog threadRefresh = new ThreadProgressDialog(this);
        threadRefresh.Start(this, m_EventHandler, EVENT_LOADCOMPLETE, EVENT_LOADFAIL);
	}
	
	int m_FontSize = 18;
	TextView m_Title0;
	TextView m_Title1;
	TextView m_Title2;

    
	/**
	 * Persists m_Data, renders it into the thirty rows and, when any row is newer than the stored
	 * mark, adds that pass's counts into the A1_ and A2_ totals and moves the mark.
	 */
	void Update()
	{
        if(m_Data == null || m_Data.size() == 0) return;

        // Saving here means rows fetched by ThreadRun reach preferences even though ThreadRun
        // itself never writes them.
        Save();

        SharedPreferences settings = getSharedPreferences(BIG_NUMBER, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Falls back to the default mark if DefaultStatistics has never stored one.
        String sDate = settings.getString(SAVE_DATE, m_sDefDate);
        
        boolean bUpdate = false;
         
        // Slots are cleared each pass so counts from an earlier Update are not merged twice.
        for(int i=1; i<50; i++){
	           m_Statistics_Area1[i] = 0;
	           m_Statistics_Area2[i] = 0;
        }
	         
        final int nTables = m_TV1.size();
        final int nDatas = m_Data == null ? 0 : m_Data.size(); 
	     
        for(int i=0; i<nTables; i++){
       	 // Rows with data are shown and styled; table rows past the data are hidden with GONE.
       	 if(i < nDatas){
       	 	Lotto_Number data = m_Data.get(i);
            	boolean isNewDate = CheckUpdate(sDate, data.m_Date, data.m_NumbersArea1, data.m_NumbersArea2);
            	if(isNewDate) bUpdate = true;
            	
            	m_TV1.get(i).setVisibility(View.VISIBLE);
            	m_TV2.get(i).setVisibility(View.VISIBLE);
            	m_TV3.get(i).setVisibility(View.VISIBLE);
            	 
            	m_TV1.get(i).setText(data.m_Date);
            	m_TV2.get(i).setText(data.m_NumbersArea1);
            	m_TV3.get(i).setText(data.m_NumbersArea2);
            	
                m_TV1.get(i).setTextColor(0xFFFFFF80);
                m_TV3.get(i).setTextColor(0xFFFF0000);
                m_TV2.get(i).setTextColor(Color.WHITE);
                
                // 數字等寬顯示
                m_TV1.get(i).setFontFeatureSettings("tnum");
                m_TV2.get(i).setFontFeatureSettings("tnum");
                m_TV3.get(i).setFontFeatureSettings("tnum");
                
                // 每隔一個背景色
                if (i%2 == 1) {
                    m_TV1.get(i).setBackgroundResource(R.drawable.black_light);
                    m_TV2.get(i).setBackgroundResource(R.drawable.black_light);
                    m_TV3.get(i).setBackgroundResource(R.drawable.black_light);
                    m_TV1.get(i).setTextColor(0xFF7FC700);
                }
       	  } else {
            	m_TV1.get(i).setVisibility(View.GONE);
            	m_TV2.get(i).setVisibility(View.GONE);
            	m_TV3.get(i).setVisibility(View.GONE);
       	  }
        }

        // Counts are added only when at least one row is newer than the mark, so re-rendering the
        // same rows never inflates the totals.
        if(bUpdate){
       	 // 有更新才需要算
            for(int i=1; i<50; i++){
           	 int v1 = settings.getInt("A1_" + i, 0);
           	 v1 = v1 + m_Statistics_Area1[i];
           	 editor.putInt("A1_" + i, v1);        

           	 int v2 = settings.getInt("A2_" + i, 0);
           	 v2 = v2 + m_Statistics_Area2[i];
           	 editor.putInt("A2_" + i, v2);        
            }
            
            // Row 0's date becomes the new mark; for example, with mark "2012/10/04" and rows
            // dated "2012/10/11" and "2012/10/09", both count once, and the next Update counts
            // only rows sorting after "2012/10/11".
            String sNewUpdateDate = m_Data.get(0).m_Date;
            editor.putString(SAVE_DATE, sNewUpdateDate);
            editor.commit();
        }
	}
    
    /**
     * Returns true and tallies the row only when its date string sorts after sDate; an empty or
     * older date returns false and tallies nothing.
     */
    boolean CheckUpdate(String sDate, String sCheckDate, String sNumbers1, String sNumbers2)
    {
        // 把比存檔日期新的號碼塞進統計陣列
        if(sCheckDate.compareTo(sDate)> 0){
       	 try{
                // A special number that is not an integer is skipped, but the main numbers of the
                // row are still counted.
                Integer nV1 = Integer.parseInt(sNumbers2);
                if(nV1 < m_Statistics_Area2.length){
                    m_Statistics_Area2[nV1] ++;
                }
       	 } catch(Exception err){
            }

       	 // Each parsed main number indexes its slot directly, so a value of 50 or more is not
       	 // counted.
       	 ArrayList<Integer> parse = ParseData(sNumbers1, false);
            for(int i=0; i<parse.size(); i++){
           	 if(parse.get(i) < m_Statistics_Area1.length){
                    m_Statistics_Area1[parse.get(i)] ++;
           	 }
            }
            return true;
       }
       return false;
    }
    

    /**
     * Splits on spaces into integers, with a token that fails to parse added as 0; bParseDef1
     * raises the number of values from six to seven.
     */
    ArrayList<Integer> ParseData(String input, boolean bParseDef1)
    {
        // 把空白換成逗號
   	 input = input.replace("  ", ",");
        input = input.replace(" ", ",");
        
        ArrayList<Integer> data = new ArrayList<Integer>();
        int nInputLength = input.length();
        
        Integer IV = 0;
        String  sLine = "";
        // Builds a token character by character and emits it at each comma; for "01 02 03 04 05
        // 06" this emits five values and leaves "06" in sLine.
        for(int i=0; i<nInputLength;){
            IV = 0;
            String sv = input.substring(i, i+1);
            if(sv.equals(",")){
           	 try {
           		int v = Integer.parseInt(sLine);
           		data.add(v);
           	 } catch(Exception err){
           		data.add(IV);
           	 }
           	 sLine = "";
            } else {
           	 sLine = sLine + sv;
            }
            i++;
        }
        
        // The last token is added only while fewer than six (or seven) values were emitted, so "01
        // 02 03 04 05 06" ends as [1,2,3,4,5,6] while any tokens past the limit are dropped.
        if(bParseDef1){
       	 if(data.size() < 7){
                IV = 0;
                try {
               	 int v = Integer.parseInt(sLine);
               	 data.add(v);
                } catch(Exception err){
               	 data.add(IV);
                }
            }
        } else {
       	 if(data.size() < 6){
                IV = 0;
                try {
               	 int v = Integer.parseInt(sLine);
               	 data.add(v);
                } catch(Exception err){
               	 data.add(IV);
                }
            }
        }
        
        return data;
    }
        
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
	    // The do-while(false) lets each matched item break out after its action; any item, matched
	    // or not, reports the event handled.
	    do {
		    if (item.getItemId() == R.id.menu_rate) {
		    	Rate();
		    	break;
		    }
		    if (item.getItemId() == R.id.menu_help) {
		    	HelpDialog("大樂透中獎方式說明", "file:///android_asset/big.htm");
		    	break;
		    }
		    if (item.getItemId() == R.id.menu_stat) {
		    	Intent i = new Intent();
		    	i.setClass(this, Lotto_ShowStat.class);
        		startActivity(i);
        		admob.ShowInterstitialAd();

		    	break;
		    }
	    } while (false);
	    return true;
	}
	
	/**
	 * Same push-then-pop-on-failure pattern as the more-numbers button, so the stack entry stays
	 * only when the store page opened.
	 */
	void Rate()
	{
	    Uri uri = Uri.parse("market://details?id=com.PelteDex.Lotto");
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	        NewsReader.STACK.push(new Integer(1));
	        startActivity(intent);
	    } catch (Exception e) {
	        NewsReader.STACK.pop();
	    }		
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.base_menu, menu);
	    return true;
	}
	
	/**
	 * Shows the given page in a non-interactive WebView inside a dialog with a single close
	 * button.
	 */
	void HelpDialog(String title, String URL)
	{
		WebView wv = new WebView(this);
		wv.setWebViewClient(new WebViewClient());
		wv.setEnabled(false);
		wv.loadUrl(URL);
		new AlertDialog.Builder(this)
		.setPositiveButton("關閉", null)
		.setView(wv)
		.setTitle(title)
		.create()
		.show();
	}
	////////////////////////////
	void UpdateFont(int fontSize)
	{
		// Sizes under 12 are ignored, so a call with 10 leaves the cells, titles and saved size
		// unchanged.
		if(fontSize < 12) return;
		
		m_FontSize = fontSize;
		int nTables = m_TV1.size();

		for(int i=0; i<nTables; i++){
			m_TV1.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
			m_TV2.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
			m_TV3.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		}
		
		m_Title0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		m_Title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		m_Title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		// The accepted size is saved, so onResume and the next onCreate restore it.
		m_Tools.QuickSave("FONT","FONT_SIZE", fontSize);
	}

	/**
	 * Builds one picker entry per value in the integer array, labelled by the text array at the
	 * same index, so the text array must be at least as long; the entry equal to the current size
	 * starts selected.
	 */
	void CreateQuickActionList(View v, int nIconIndex, int nTitleIndex, int nURLIndex)
	{
		QuickActionList qaList = new QuickActionList(this, 1);
		
		final int fontSizes[] = getResources().getIntArray(nURLIndex);
		CharSequence titles[] = getResources().getTextArray(nTitleIndex);

		for(int i=0; i<fontSizes.length; i++){
			String s = titles[i].toString();

			QuickActionListItem qai = new QuickActionListItem(i, s, getResources().getDrawable(nIconIndex));
			if(fontSizes[i] == m_FontSize) qai.setSelected(true);
			
			qaList.addActionItem(qai);
		}

		qaList.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionList source, int pos, int actionId) {
				// Item ids are the loop indexes, so actionId maps straight back to the chosen
				// size.
				UpdateFont(fontSizes[actionId]);
			}
		});

		qaList.show(v);
	}
	
	/**
	 * Refreshes when auto-update is checked and either NewsReader asks for a refresh every time or
	 * row 0's date is missing or not today per Tools.IsToday; otherwise it only logs.
	 */
	void IfNeedRefresh()
	{
	   if(this.m_AutoUpdate != null && this.m_AutoUpdate.isChecked()){
	       if(NewsReader.EVERYTIME_UPDATE_NUMBERS == true){
		  	  Refresh();
		   } else {
		       if(m_Data != null && m_Data.size()>0){
		           String sUpdateDate = m_Data.get(0).m_Date;
		           if(sUpdateDate == null){
		          	 	Refresh();
		           } else if(Tools.IsToday(sUpdateDate) == false){
		          	 	Refresh();
		           } else {
		          	 	Log.d("TWLOTTO", "Don't refresh big because " + sUpdateDate);
		           }
		       } else {
		        	// An empty list also refreshes, though after Read the list always holds MAX
		        	// rows.
		        	Refresh();
		       }
		   }    				   
	   }	       		
	}

    ////////////////////////////////////////////////
    CheckBox m_AutoUpdate;
    
	@Override
	protected void onRestart() {
		super.onRestart();
		
	    // Only when NewsReader.Just_AutoUpdate is set does returning to this screen re-check
	    // freshness and reload the interstitial ad.
	    if(NewsReader.Just_AutoUpdate == true){
			IfNeedRefresh();	    
			admob.ReloadInterstitialAd();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	    // The size is reloaded here so a change saved while away is applied on return.
	    if(Lotto_TotalMoney.TABLE7){
	    	// 平板字體加大一點
		    m_FontSize = m_Tools.QuickLoadInt("FONT","FONT_SIZE", 26);
	    } else {
		    m_FontSize = m_Tools.QuickLoadInt("FONT","FONT_SIZE", 18);
	    }
        UpdateFont(m_FontSize);		
	    // Set after the font update. The handler shows the error dialog only while this is true,
	    // and onPause clears it.
	    IsRunning = true;
	}

	
    /**
     * Fills the three cell lists in row order 1 to 30; Update and UpdateFont rely on equal list
     * sizes and this order.
     */
    private void RowsUI()
    {
  	     TextView TV = (TextView)findViewById(R.id.TV_ROW1_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW1_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW1_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW2_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW2_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW2_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW3_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW3_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW3_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW4_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW4_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW4_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW5_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW5_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW5_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW6_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW6_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW6_3);
  	     m_TV3.add(TV); 	     

  	     TV = (TextView)findViewById(R.id.TV_ROW7_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW7_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW7_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW8_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW8_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW8_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW9_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW9_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW9_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW10_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW10_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW10_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW11_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW11_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW11_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW12_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW12_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW12_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW13_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW13_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW13_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW14_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW14_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW14_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW15_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW15_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW15_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW16_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW16_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW16_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW17_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW17_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW17_3);
  	     m_TV3.add(TV);     	     

  	     TV = (TextView)findViewById(R.id.TV_ROW18_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW18_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW18_3);
  	     m_TV3.add(TV);
 	     
  	     TV = (TextView)findViewById(R.id.TV_ROW19_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW19_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW19_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW20_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW20_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW20_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW21_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW21_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW21_3);
  	     m_TV3.add(TV);
   	     
  	     TV = (TextView)findViewById(R.id.TV_ROW22_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW22_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW22_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW23_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW23_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW23_3);
  	     m_TV3.add(TV);

  	     TV = (TextView)findViewById(R.id.TV_ROW24_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW24_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW24_3);
  	     m_TV3.add(TV);     	     

  	     TV = (TextView)findViewById(R.id.TV_ROW25_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW25_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW25_3);
  	     m_TV3.add(TV);
 	     
  	     TV = (TextView)findViewById(R.id.TV_ROW26_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW26_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW26_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW27_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW27_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW27_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW28_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW28_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW28_3);
  	     m_TV3.add(TV);
  	     
  	     TV = (TextView)findViewById(R.id.TV_ROW29_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW29_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW29_3);
  	     m_TV3.add(TV);       	     

  	     TV = (TextView)findViewById(R.id.TV_ROW30_1);
  	     m_TV1.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW30_2);
  	     m_TV2.add(TV);
  	     TV = (TextView)findViewById(R.id.TV_ROW30_3);
  	     m_TV3.add(TV);
    }

	///////////////////////////////////////////////////////////////	
	public class EventHandler extends Handler {

        /**
         * Bound to the looper passed in, which Refresh makes the main looper.
         */
        public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
        public void handleMessage (Message msg) {
			switch(msg.what) {
				// Does not dismiss the dialog itself; ThreadEnd's CLOSEDIALOG message does that.
				case EVENT_LOADCOMPLETE: {
		            // Also while paused, so the rows ThreadRun fetched are saved and shown on return.
		            Update();				
					break;
				}

				case EVENT_LOADFAIL: {
		            // The destroyed check keeps the handler from touching a dialog whose activity
		            // is gone; the error is shown only to a visible screen and never after the
		            // user cancelled.
		            if(progressDialog != null && !isDestroyed()) progressDialog.dismiss();
		            
		            if(IsRunning == true && IsCancel == false){
		            	HelperUtil.ShowErrorDialog(Lotto_Numbers.this, getString(R.string.UpdateNumbersFailure));
		            }
					break;
				}
				
				case EVENT_CLOSEDIALOG:{
		            // Same destroyed check as the failure case, since this message can arrive
		            // after the activity ended.
		            if(progressDialog != null && !isDestroyed()) progressDialog.dismiss();
		            break;					
				}
			}
		}
	}
	///////////////////////////////////////////////////////////////	
	
	  @Override
	  public void onBackPressed() {
		  Log.d("TWLOTTO", "Numbers.onBackPressed");
		  // Finishes explicitly before the default back handling runs.
		  finish();
		  super.onBackPressed();
	  } 

	};
