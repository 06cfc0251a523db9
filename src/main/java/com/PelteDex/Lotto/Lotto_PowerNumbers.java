/*
 * Shows up to MAX recent draws in a three-column table (date, first area, second area), keeps them
 * in SharedPreferences, and refreshes them from a text file on NewsReader.MAIN_SERVER. onCreate
 * collects the row views with RowsUI, then Read loads the saved draws and Update shows them and
 * writes them back. IfNeedRefresh decides whether to call Refresh. Refresh opens a cancellable
 * progress dialog and hands this activity to ThreadProgressDialog as the listener. ThreadRun
 * parses the download into a new list and copies it into m_Data only when at least one line
 * parses. The outcome comes back as messages to EventHandler on the main looper, where a completed
 * load runs Update and a failure shows an error dialog. The font size lives under the "FONT"
 * settings name; it is reloaded in onResume and changed through a quick action list.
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
 * ThreadRun and ThreadEnd are the ThreadProgressDialog_Listen callbacks; m_Data is shared between
 * ThreadRun, which replaces its contents, and Update, Save and Read, which read or refill it.
 */
public class Lotto_PowerNumbers extends FixActivity implements  ThreadProgressDialog.ThreadProgressDialog_Listen{

	private AdmobHelper admob;
	CheckBox m_AutoUpdate;
	TableLayout m_Table;
	TextView m_Title0;		
	TextView m_Title1;
	TextView m_Title2;
	String  m_sRet ;
	/**
	 * Settings name used both for the stored draws in Save/Read and for the AUTO_UPDATE flag
	 * through m_Tools.
	 */
	final String MySettingFile = "POWER_NUMBER";
	Tools m_Tools = new Tools(this, MySettingFile);
	/**
	 * One cap for three things: the number of draws kept from a download, the number of stored key
	 * slots, and the 30 table rows built by RowsUI.
	 */
	final int MAX = 30;
	ArrayList<Lotto_Number> m_Data = new ArrayList<Lotto_Number>();
	/**
	 * m_TV1, m_TV2 and m_TV3 are parallel lists: index i in each is the date, first-area and
	 * second-area cell of table row i, so all three must stay the same length.
	 */
	ArrayList<TextView> m_TV1 = new ArrayList<TextView>();
	ArrayList<TextView> m_TV2 = new ArrayList<TextView>();
	ArrayList<TextView> m_TV3 = new ArrayList<TextView>();
	
	/**
	 * Message codes: LOADCOMPLETE and LOADFAIL are handed to ThreadProgressDialog in Refresh, and
	 * CLOSEDIALOG is posted by ThreadEnd; EVENT_UPDATE is not handled by EventHandler.
	 */
	private final int EVENT_LOADCOMPLETE = 1;
	private final int EVENT_LOADFAIL = 2;
	private final int EVENT_UPDATE = 3;
	private final int EVENT_CLOSEDIALOG = 4;
    private ProgressDialog progressDialog = null;		
	private EventHandler m_EventHandler = null;	
    /**
     * Set by the progress dialog's cancel listener and cleared at the start of each Refresh;
     * ThreadRun checks it before the download and before each parsed line.
     */
    boolean IsCancel = false;
    int m_FontSize = 14;
    /**
     * True only between onResume and onPause; gates the error dialog in EventHandler.
     */
    boolean IsRunning = false;

	/**
	 * Persists each draw under three indexed keys, e.g. index 2 is stored as ITEM_DATE_2,
	 * ITEM_AREA1_2 and ITEM_AREA2_2.
	 */
	void Save() {
		if ( m_Data == null ) return ;
		
		SharedPreferences settings = getSharedPreferences(MySettingFile, MODE_PRIVATE);  
		SharedPreferences.Editor editor = settings.edit();
		editor.commit();
		int nCount = m_Data.size();
		// Writes indexes below m_Data.size(); keys at higher indexes from an earlier, longer save
		// are removed, so Read does not bring those draws back.
		for ( int i=0;i<nCount;i++ ){
			Lotto_Number aNumber = m_Data.get(i);
			editor.putString("ITEM_DATE_" + i, aNumber.m_Date);
			editor.putString("ITEM_AREA1_" + i, aNumber.m_NumbersArea1);
			editor.putString("ITEM_AREA2_" + i, aNumber.m_NumbersArea2);
			
		}
		for ( int i=nCount;i<MAX;i++ )
			editor.remove("ITEM_DATE_" + i).remove("ITEM_AREA1_" + i).remove("ITEM_AREA2_" + i);
		editor.commit();		
	}	
	
	/**
	 * Always refills m_Data with exactly MAX entries, using "" for every missing key, so after a
	 * fresh install the list holds 30 empty draws and Update shows 30 empty rows.
	 */
	void Read() {
		if ( m_Data == null ) return ;	
		m_Data.clear();
		SharedPreferences settings = getSharedPreferences(MySettingFile, MODE_PRIVATE);
		for ( int i=0;i<MAX;i++ ){
			Lotto_Number aNumber = new Lotto_Number();
			aNumber.m_Date = settings.getString("ITEM_DATE_" + i, "");
			aNumber.m_NumbersArea1 = settings.getString("ITEM_AREA1_" + i, "");
			aNumber.m_NumbersArea2 = settings.getString("ITEM_AREA2_" + i, "");			
			m_Data.add(aNumber);
		}
	}	
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        // RowsUI must run before Read and Update, because Update loops over m_TV1 and would show
        // nothing with empty lists.
        super.onCreate(savedInstanceState);   
        setContentView( R.layout.lotto_numbers ) ;         
	    m_Table = (TableLayout) findViewById(R.id.tableLayout1);	
        m_Title0 = (TextView) findViewById(R.id.TV_Power_0);
        
		m_Title1 = (TextView) findViewById(R.id.TV_Power_1);
		m_Title2 = (TextView) findViewById(R.id.TV_Power_2);	
		
		m_Title1.setText("威力彩第一區獎號");
		m_Title2.setText("第二區");
		RowsUI();		
	    Read();
	    // Update also calls Save, so the loaded draws are written straight back with the same
	    // keys.
	    Update();    
		admob = new AdmobHelper(this);
		admob.PrepareInterstitialAd( getString( R.string.IA_ID_MAIN ) ) ;
		// The ad is prepared once here and shown after the match and stats screens are opened.
		admob.SetAlreadyShow(false);
		Button BTN_Update = (Button)findViewById(R.id.BTN_Update);
			BTN_Update.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Refresh();
				}
			});
		Button BTN_Match = (Button)findViewById(R.id.BTN_Match);
			BTN_Match.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("MODE", 3);
					intent.setClass(Lotto_PowerNumbers.this, Lotto_BigNumber_Match.class);
					startActivity(intent);
					admob.ShowInterstitialAd();					
				}
			});

		Button BTN_MoreNumbers = (Button)findViewById(R.id.BTN_MoreNumbers);
	    	if(BTN_MoreNumbers!=null) {		
				BTN_MoreNumbers.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
				        Uri uri = Uri.parse("https://www.taiwanlottery.com/lotto/result/super_lotto638");
				        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				        try {
				        	// An entry is pushed before leaving for the browser and popped again
				        	// if startActivity throws, so the stack only keeps it when the
				        	// activity really started.
				        	NewsReader.STACK.push(new Integer(1)); 
							startActivity(intent);		
				        } catch( Exception ee ) {
				        	NewsReader.STACK.pop();
				        }
					}
				});
			}	

		// Font is loaded with a default of 18 and applied after RowsUI, so every row view gets the
		// size.
		m_FontSize = m_Tools.QuickLoadInt("FONT", "FONT_SIZE", 18);			
		UpdateFont(m_FontSize);
		Button BTN_AdjustFont = (Button)findViewById(R.id.BTN_AdjustFont);
		if( BTN_AdjustFont!=null) {		
			BTN_AdjustFont.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CreateQuickActionList (v, R.drawable.bigfont, R.array.Font, R.array.Font_URL );
				}
			});
		}		
		m_AutoUpdate = (CheckBox) findViewById(R.id.checkBox1);
		boolean bValue =  m_Tools.QuickLoadBoolean( MySettingFile, "AUTO_UPDATE", true );
		m_AutoUpdate.setChecked(bValue);
	    // The listener stores the flag; the setChecked(true) after it fires the listener if the
	    // saved value was false, so AUTO_UPDATE is written back as true and IfNeedRefresh always
	    // passes the checkbox test.
	    m_AutoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
	   		@Override
	   		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	   			m_Tools.QuickSave(MySettingFile, "AUTO_UPDATE", isChecked);
	   		}	   		
	    });	
	    m_AutoUpdate.setChecked(true); 
	    m_AutoUpdate.setVisibility(View.GONE);	    
		Button BTN_ShowStats = (Button)findViewById(R.id.BTN_ShowStats);
		if(BTN_ShowStats!=null) {
			BTN_ShowStats.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("STAT_MODE", 2);
					intent.setClass(Lotto_PowerNumbers.this, Lotto_ShowStat.class);
					startActivity(intent);
					admob.ShowInterstitialAd();					
				}
			});
		}    	    
	    // Runs last, after the saved draws are shown, so a refresh only replaces what is already
	    // on screen.
	    IfNeedRefresh(); 	    
    }    

	/**
	 * Returns true only when at least one line parsed; on a null download, cancel, zero parsed
	 * lines or an exception it returns false and m_Data keeps its earlier contents.
	 */
	public boolean ThreadRun(int nEventNumber ){
		if ( IsCancel ) return false;
		try {	 					   			
    		ArrayList<Lotto_Number> newData = new ArrayList<Lotto_Number>();
    		if ( m_Data == null )   m_Data = new ArrayList<Lotto_Number>();
			String URL = NewsReader.MAIN_SERVER + "/lotto/power.txt";
			String CheckText = m_Tools.CheckUpdate(URL);
			if ( CheckText == null )  return false;
			// Drops '\r' so CRLF text splits on '\n' the same way as LF text.
			CheckText = CheckText.replace("\r", "");
			// A last line without '\n' is read too.
			if ( !CheckText.endsWith("\n") ) CheckText += "\n";
			// The loop runs only while nLoc > 0, so text whose first character is '\n' parses no
			// lines and falls into the nCount == 0 branch.
			int nLoc = CheckText.indexOf('\n');				
			int nCount = 0 ;
			int startPos = 0 ;
			// Each line is "date+area1+area2"
			while ( nLoc > 0 ){
				if ( IsCancel ) return false;
				try {
					if ( startPos < nLoc && startPos < CheckText.length() ){
						String subString = CheckText.substring(startPos, nLoc);
						if ( subString != null && subString.length() > 0 ) {
							// Example: the line "D+a+b" gives Loc1 = 1 and Loc2 = 3, so date "D",
							// area1 "a", area2 "b"; in "D+a+b+c" area2 takes the rest, "b+c", and
							// a line with only one '+' is skipped.
							int Loc1 = subString.indexOf('+');
							int Loc2 = subString.indexOf('+', Loc1+1);								
							if ( Loc1 != -1 && Loc2 != -1 && Loc2 > Loc1 ){
								Lotto_Number aData = new Lotto_Number();
								
								aData.m_Date = subString.substring(0, Loc1);
								aData.m_NumbersArea1 = subString.substring(Loc1+1, Loc2);
								aData.m_NumbersArea2 = subString.substring(Loc2+1);
								newData.add(aData);
								nCount ++ ;										
							}
						}
					}
				} catch (Exception e ){
					Log.e("TWLOTTO", "Parse Power line error, skip.");
				}
				// Stops after MAX good lines, so later lines in a longer file are ignored.
				if ( nCount >= MAX )
					break ;
				startPos = nLoc+1 ;
				if ( startPos >= CheckText.length() )
					break ;
				nLoc = CheckText.indexOf('\n', startPos);					
			}			
			// An empty parse stores NEED_WEBFORWARD both in settings and in the static NewsReader
			// flag, and returns false so the handler gets the failure event.
			if ( nCount == 0   ) {
				m_Tools.QuickSave("NEED_WEBFORWARD", true);
				NewsReader.NEED_WEBFORWARD = true;					
				return false ;
			}
			// The old list is replaced only here, after the whole parse succeeded.
			m_Data.clear();
			m_Data.addAll(newData);			
		    return true ;
		} catch ( Exception e ){
			Log.e("TWLOTTO", "ThreadRun Error: " + e.getMessage() );
		}
	    return false ;		
	}
	
	/**
	 * Posts the close request instead of dismissing here, so the dialog is closed on the handler's
	 * main looper.
	 */
	public void ThreadEnd(int nEventNumber ){
		if ( m_EventHandler != null ){
			Message m = m_EventHandler.obtainMessage(EVENT_CLOSEDIALOG, 1, 1, null);
			m_EventHandler.sendMessage(m);					
		}
	}	
	
    /**
     * Bound to the main looper in Refresh, so every branch may touch views and dialogs.
     */
    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
        	super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
        	switch ( msg.what ) {
	           	case EVENT_LOADCOMPLETE: {
	           		// Also while paused, so the fetched rows are saved and shown on return.
					Update();
	               }break;
	            case EVENT_LOADFAIL: {
	            	// The dialog is only dismissed while the activity is resumed; otherwise the
	            	// EVENT_CLOSEDIALOG from ThreadEnd still closes it unless the activity is
	            	// destroyed.
	            	if( progressDialog != null   && IsRunning ) progressDialog.dismiss();            	
	            	// No error dialog after the user cancelled or while the activity is in the
	            	// background.
	            	if ( IsRunning && IsCancel == false )
	            		HelperUtil.ShowErrorDialog(Lotto_PowerNumbers.this,getString(R.string.UpdateNumbersFailure));	
	            	}break;
	            case EVENT_CLOSEDIALOG:
					if( progressDialog != null   && !isDestroyed() ) progressDialog.dismiss();
	           	break;	      
	           	default :          		
	           		break;
	          
        	}            
        }
    }
			
	/**
	 * Each call opens a new progress dialog and starts a new ThreadProgressDialog; the handler is
	 * created once and reused.
	 */
	void Refresh() {
		if (isFinishing() ) return ;
		IsCancel = false;
		progressDialog = ProgressDialog.show(Lotto_PowerNumbers.this, "讀取資料",
				"連線讀取資料中，請等待.....\n\n若等待時間太久可以按下手機「返回」鍵中斷", true);
		// Cancelling with the back key only sets IsCancel, and ThreadRun sees that flag at its
		// next check.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			public void onCancel(DialogInterface dialog) {
				IsCancel = true;				
			}
		});
		if ( m_EventHandler == null ) m_EventHandler = new EventHandler(Looper.getMainLooper()); 	
		ThreadProgressDialog Loader = new ThreadProgressDialog(this);
		Loader.Start(this, m_EventHandler, EVENT_LOADCOMPLETE, EVENT_LOADFAIL);	
	}
	
	
	/**
	 * Saves first, so every state that is shown is also persisted, including freshly downloaded
	 * draws.
	 */
	void Update() {
		if ( m_Data == null ) return ;			

		Save();
		int count = m_TV1.size();
		
		int dataCount = m_Data.size();
		// Rows from dataCount up to the view count are hidden, e.g. 12 parsed draws leave rows 12
		// to 29 gone.
		for ( int i = 0;i<count;i++){
			if ( i < dataCount ){
				m_TV1.get(i).setVisibility(View.VISIBLE);
				m_TV2.get(i).setVisibility(View.VISIBLE);
				m_TV3.get(i).setVisibility(View.VISIBLE);
				Lotto_Number aData = m_Data.get(i);
				m_TV1.get(i).setText(aData.m_Date);
				m_TV2.get(i).setText(aData.m_NumbersArea1);
				m_TV3.get(i).setText(aData.m_NumbersArea2);
				// The date color is set for every row and then replaced just below on odd rows,
				// which also get the alternate background, so rows alternate by index.
				m_TV1.get(i).setTextColor(0xffffff80);  
				m_TV3.get(i).setTextColor(Color.RED);				
				m_TV2.get(i).setTextColor(Color.WHITE);				
				// "tnum" asks for tabular digits so the numbers line up between rows.
				m_TV1.get(i).setFontFeatureSettings("tnum");
				m_TV2.get(i).setFontFeatureSettings("tnum");
				m_TV3.get(i).setFontFeatureSettings("tnum");
				if ( i % 2 == 1 ) {
					m_TV1.get(i).setBackgroundResource(R.drawable.black_light);
					m_TV2.get(i).setBackgroundResource(R.drawable.black_light);
					m_TV3.get(i).setBackgroundResource(R.drawable.black_light);
					m_TV1.get(i).setTextColor(0xff7fc700);  
				}			
			} else {
				m_TV1.get(i).setVisibility(View.GONE);	
				m_TV2.get(i).setVisibility(View.GONE);	
				m_TV3.get(i).setVisibility(View.GONE);									
			}
		}
	} 	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {    
	    super.onConfigurationChanged(newConfig);     
	    
	}
    
    /**
     * Returns true for every item, including ones not matched below.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	int nID = item.getItemId();
    	if ( nID == R.id.menu_help ){
    		// Opens the bundled help page in a WebView dialog.
    		HelpDialog( "威力彩中獎方式說明", "file:///android_asset/power.htm");
    	} else if ( nID == R.id.menu_rate ) {
        	Rate();
    	} else  if ( nID == R.id.menu_stat ) {    		
			Intent intent = new Intent();
			intent.putExtra("STAT_MODE", 2);
			intent.setClass(Lotto_PowerNumbers.this, Lotto_ShowStat.class);
			startActivity(intent);
			admob.ShowInterstitialAd();	
    	}   	    
    	return true ;
    }

    void Rate() {        
        // Uses the same STACK push/pop around startActivity as the results button in onCreate.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.PelteDex.Lotto"));
        try {
        	NewsReader.STACK.push(new Integer(1));        	
			startActivity(intent);		
        } catch( Exception ee ) {
        	NewsReader.STACK.pop();			
        }
    }	

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.base_menu, menu);
        return true ;
    }	
    
	/**
	 * The WebView is built, disabled and loaded before the dialog is shown; the positive button
	 * passes a null listener, so it only closes the dialog.
	 */
	void HelpDialog(String sTitle, String sHelpFile )  {
		WebView wv = new WebView(this);
		wv.setWebViewClient(new WebViewClient());
		wv.setEnabled(false);
		wv.loadUrl(sHelpFile);
		
		new AlertDialog.Builder(this)
		.setPositiveButton("關閉", null)
		.setView(wv).
		setTitle(sTitle)
		.create().show();
	}
	
	/**
	 * Sizes below 12 are ignored and change nothing, including the stored value; accepted sizes go
	 * to every cell and title and are stored under "FONT".
	 */
	void UpdateFont(int Size) {
		if ( Size < 12 )  return;
		m_FontSize = Size;
		int count = m_TV1.size();
		for ( int i = 0;i<count;i++){
			m_TV1.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);
			m_TV2.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);	
			m_TV3.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);
		}
		this.m_Title0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);
		this.m_Title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);
		this.m_Title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);
		m_Tools.QuickSave("FONT", "FONT_SIZE", Size);
	}
	
	/**
	 * ARRAY_ID holds the labels and URL_ARRAY_ID the matching font sizes; index i is used as the
	 * action id, so the click handler reads Font_Size[actionId], and the label array needs at
	 * least as many entries as the size array.
	 */
	void CreateQuickActionList (View v, int ID, int ARRAY_ID, int URL_ARRAY_ID  ) {
		QuickActionList qaList = new QuickActionList(this, 1);
		String aString ;
    	int [] Font_Size = getResources().getIntArray(URL_ARRAY_ID);    		    	    	    	
    	CharSequence[] Label = getResources().getTextArray(ARRAY_ID);			
    	for ( int i = 0;i<Font_Size.length;i++ ) {
    		aString = Label[i].toString();
        	QuickActionListItem action = new QuickActionListItem(i, aString,  getResources().getDrawable( ID ));
        	// The entry equal to the current size is shown as selected; if none match, none is
        	// marked.
        	if ( Font_Size[i] ==  m_FontSize )
        		action.setSelected(true) ;
        	qaList.addActionItem(action);    		
    	}
    	qaList.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener() {
            @Override public void onItemClick(QuickActionList source, int pos, int actionId) {
                UpdateFont ( Font_Size[actionId] );
            }
        });
    	qaList.show(v);		
		
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloaded on every resume, so a size changed on another screen under the same "FONT" key
    	// is applied when this screen returns.
    	m_FontSize = m_Tools.QuickLoadInt("FONT", "FONT_SIZE", 18);			
		UpdateFont(m_FontSize);	
		// Set after the font update; from here until onPause EventHandler may dismiss the dialog
		// and show the failure dialog.
		IsRunning = true;
    }
	
    @Override
    protected void onPause() {
    	super.onPause();
		IsRunning = false;    	
    }    
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Only refreshes on return when NewsReader.Just_AutoUpdate is set; the interstitial is
    	// reloaded in the same case.
    	if ( NewsReader.Just_AutoUpdate ){
        	IfNeedRefresh();
        	admob.ReloadInterstitialAd();
    	}
    }
    
    /**
     * Refresh order: a forced refresh when NewsReader.EVERYTIME_UPDATE_NUMBERS is set; otherwise
     * nothing if auto update is off, and with data the newest draw (index 0) decides.
     */
    void IfNeedRefresh() {
	    if ( NewsReader.EVERYTIME_UPDATE_NUMBERS ) {
        	Refresh();
        } else {
        	if ( m_AutoUpdate == null || m_AutoUpdate.isChecked()== false ) {
        		//Do nothing                     		
        	} else if ( m_Data != null && m_Data.size() > 0 ){
        		String sDate = m_Data.get(0).m_Date ;				
        		if ( sDate == null ) {
        			Refresh();
        		} else if ( !Tools.IsToday(sDate) ) {
        			Refresh();
        		} else {
        			Log.d("TWLOTTO", "Don't refresh power because " + sDate );
        		}
        	} else {
        		Refresh() ;
        	} 
        }  
    }

	@Override
	public void onBackPressed() {
        Log.d("TWLOTTO", "Power.onBackPressed" );		
		this.finish() ;		
		super.onBackPressed();
	}
  
	/**
	 * Builds the parallel cell lists in row order 1 to 30; the count of rows here has to match
	 * MAX, because Update and UpdateFont index all three lists by the same i.
	 */
	private void RowsUI() {				
    	TextView aTV;
    	
        aTV = (TextView) findViewById(R.id.TV_ROW1_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW1_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW1_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW2_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW2_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW2_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW3_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW3_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW3_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW4_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW4_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW4_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW5_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW5_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW5_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW6_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW6_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW6_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW7_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW7_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW7_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW8_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW8_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW8_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW9_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW9_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW9_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW10_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW10_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW10_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW11_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW11_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW11_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW12_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW12_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW12_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW13_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW13_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW13_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW14_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW14_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW14_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW15_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW15_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW15_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW16_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW16_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW16_3);	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW17_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW17_2);	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW17_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW18_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW18_2);	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW18_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW19_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW19_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW19_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW20_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW20_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW20_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW21_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW21_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW21_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW22_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW22_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW22_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW23_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW23_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW23_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW24_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW24_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW24_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW25_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW25_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW25_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW26_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW26_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW26_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW27_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW27_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW27_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW28_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW28_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW28_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW29_1); 	m_TV1.add(aTV);
        aTV = (TextView) findViewById(R.id.TV_ROW29_2); 	m_TV2.add(aTV);	
        aTV = (TextView) findViewById(R.id.TV_ROW29_3); 	m_TV3.add(aTV);
        
        aTV = (TextView) findViewById(R.id.TV_ROW30_1); 	m_TV1.add(aTV);        
        aTV = (TextView) findViewById(R.id.TV_ROW30_2); 	m_TV2.add(aTV);			
        aTV = (TextView) findViewById(R.id.TV_ROW30_3); 	m_TV3.add(aTV);			
		
	}      


} ;
