/*
 * Builds a scrollable list of tappable rows from two parallel string-array resources whose IDs
 * arrive as intent extras, then routes each tap to an in-app screen, a browser view, a store page,
 * a video link or a feedback email. onCreate creates one vertical LinearLayout inside the
 * ScrollView, and every row and separator is appended to it in call order, so the list order
 * follows the array order. Each title may carry a marker word that picks the row's icon and tap
 * action and is removed from the shown text. Outside launches push onto NewsReader.STACK first and
 * pop it again if startActivity throws. The feedback dialogs share mSelectedItems, and the unit
 * helpers share a cached screen density.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrollView_List extends FixActivity{
	
	/**
	 * Vertical container that receives every row and separator; it is created in onCreate, so the
	 * Insert methods must not run before that.
	 */
	LinearLayout m_ll;
	ScrollView m_sv;
	
	/**
	 * Name of the settings store handed to Tools; ChooseProblem reads the stored server version
	 * through it.
	 */
	final String MySettingFile = "BIG_NUMBER";
	private Tools m_Tools = new Tools(this,MySettingFile);
	
	private final int COLOR_WHITE = 0xFFFFFFFF;
	private final int COLOR_BLACK = 0xFF000000;
	private final int COLOR_BLUE = 0xFF008B8B;
	private final int COLOR_YELLOW = 0xFFFFFF80;
	private final int COLOR_RED = 0xFFFF0000;
	private final int COLOR_ORANGE = 0xFFFF8040;
	private final int COLOR_GRAY = 0xFF808080;
	private final int COLOR_LIGHTGRAY = 0xFFB0B0B0;
	private final int COLOR_DARKGREEN = 0xFF3977A9;

	private final boolean SHOW_TEST = false;

	private AdmobHelper admob;
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.scrollview_list);
    m_sv = (ScrollView)findViewById(R.id.ScrollView_List);
    
    m_ll = new LinearLayout(this);
	m_ll.setOrientation(LinearLayout.VERTICAL);
	m_sv.addView(m_ll);

    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

    Intent it = getIntent();
    // Both extras are array resource IDs, and -1 means the extra is absent; the list stays empty
    // unless both are present.
    int arrayTitle = it.getIntExtra("Title", -1);
    int arrayURL = it.getIntExtra("URL", -1);
    if(arrayTitle>-1 && arrayURL>-1)
    {
    	CharSequence[] title = getResources().getTextArray(arrayTitle);
    	CharSequence[] url = getResources().getTextArray(arrayURL);
    	int i;
    	// The title array drives the loop, so the URL array needs at least as many entries; entry
    	// i of each array forms one row.
    	for(i=0; i<title.length; i++)
    	{
    		InsertViewIntoScroll(title[i].toString(), url[i].toString());
    	}
    }
	// The interstitial is prepared once here and shown after the in-app launches in the row click
	// handler; onRestart may reload it.
	admob = new AdmobHelper(this);
	admob.PrepareInterstitialAd(getString(R.string.IA_ID_MAIN));
  }
  
  /**
   * Cached display density; 0 means it has not been read yet, and dip2px and px2dip fill it on
   * first use.
   */
  float m_density = 0;
  /**
   * Builds one row for a title/URL pair and appends it, with its separators, to m_ll. Marker words
   * are tested in a fixed order: "red" first, then "Market", "email", "YouTube", and otherwise a
   * plain website row. Only the matched marker is removed, so a title such as "ABCred" shows as
   * "ABC" with a 40dp website icon. The flags set here are copied to finals and decide what the
   * click listener does.
   */
  void InsertViewIntoScroll(String szTitle, String szURL)
  {
	  	String szSettingTitle;
	  	LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		// check if color exist
		boolean bBingo = false;
		boolean bDouble = false;
		boolean bMarket = false;
		boolean bYoutube = false;
		boolean bEmail = false;

		// Any title containing "red" anywhere takes the website-icon branch, even if it also
		// contains another marker.
		if(szTitle.indexOf("red") == -1)
		{
			// The Market branch finishes its own row. It adds the label, the row and a separator
			// here, and the shared code below only restyles that label, so a Market row ends with
			// two 2dp separators, one here and one after.
			if(szTitle.indexOf("Market") > -1)
			{
				szSettingTitle = szTitle.replace("Market", "");
				ll.setBackgroundResource(R.drawable.btn_pink_glossy);
				bMarket = true;
		    	ImageView imgview = new ImageView(this);
		    	imgview.setImageResource(R.drawable.guagua);
			    ll.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(56), dip2px(56));
				lp.setMargins(dip2px(10), 0, 0, 0);
			    ll.addView(imgview, lp);
			    TextView tvMarket = new TextView(this);
			    tvMarket.setTextColor(COLOR_WHITE);
			    tvMarket.setText(szSettingTitle);
				// The tablet flag wins over the high-density flag; the same three-step size rule
				// is applied to every row label.
				if(Lotto_TotalMoney.TABLE7)
					tvMarket.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32.0f);
				else if(NewsReader.XXXHDPI)
					tvMarket.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24.0f);
				else
					tvMarket.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.0f);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.setMargins(dip2px(10), dip2px(15), 0, dip2px(15));
				ll.addView(tvMarket, llp);
				m_ll.addView(ll);
				InsertLineIntoScroll(2,COLOR_WHITE);
			}
			else if(szTitle.indexOf("email") > -1)
			{
				szSettingTitle = szTitle.replace("email", "");
				ll.setBackgroundResource(R.drawable.buttontouch);
				bEmail = true;
		    	ImageView imgview = new ImageView(this);
		    	imgview.setImageResource(R.drawable.email48);
			    ll.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(56), dip2px(56));
				lp.setMargins(dip2px(10), 0, 0, 0);
			    ll.addView(imgview, lp);
			}
			else
			{
				
				// YouTube rows and the "39樂合彩" row get a thicker 5dp dark separator above them,
				// which starts a new visual group.
				if(szTitle.indexOf("YouTube") > -1)
				{
					InsertLineIntoScroll(5,0xFF334E36);
					bYoutube = true;
					szSettingTitle = szTitle.replace("YouTube", "");
					ll.setBackgroundResource(R.drawable.buttontouch);	
			    	ImageView imgview = new ImageView(this);
			    	imgview.setImageResource(R.drawable.youtube);
				    ll.setGravity(Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(56), dip2px(56));
					lp.setMargins(dip2px(10), 0, 0, 0);
				    ll.addView(imgview, lp);
				    // live stream turned off on the server side
				    if(NewsReader.YOUTUBE.contains("disable_morgan")){
				    	TextView tv = new TextView(this);
						tv.setTextColor(COLOR_GRAY);
						tv.setText("目前網路直播有問題，開獎網路直播功能暫時關閉");
						if(NewsReader.XXXHDPI)
							tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24.0f);
						else
							tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.0f);		
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						llp.setMargins(dip2px(10), dip2px(15), 0, dip2px(15));
						ll.addView(tv, llp);		
						m_ll.addView(ll);
						InsertLineIntoScroll(2,COLOR_WHITE);
						return;
				    }
				}
				else
				{

					if(szTitle.indexOf("39樂合彩") > -1)
					{
						InsertLineIntoScroll(5,0xFF334E36);
					}
					// Only "website" is removed here; titles without it keep their text unchanged.
					szSettingTitle = szTitle.replace("website", "");
					ll.setBackgroundResource(R.drawable.buttontouch);
			    	
					ImageView imgview = new ImageView(this);
			    	// The game name picks the icon and the flags. "賓果賓果" marks a Bingo row, and
			    	// "雙贏彩" or "大福彩" marks a row opened in Lotto_BigNumber_Match. For other
			    	// titles, "38樂合彩" only selects icon2 instead of icon3.
			    	if(szSettingTitle.indexOf("賓果賓果") > -1)
			    	{
			    		bBingo = true;
			    		imgview.setImageResource(R.drawable.icon3);
			    	}
			    	else if(szSettingTitle.indexOf("雙贏彩") > -1 || szSettingTitle.indexOf("大福彩") > -1)
			    	{
			    		bDouble = true;
			    		imgview.setImageResource(R.drawable.icon2);
			    	}
			    	else
			    	{
			    		if(szSettingTitle.indexOf("38樂合彩") > -1)
			    			imgview.setImageResource(R.drawable.icon2);
			    		else
				    		imgview.setImageResource(R.drawable.icon3);				    			

			    	}
				    ll.setGravity(Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(56), dip2px(56));
					lp.setMargins(dip2px(10), 0, 0, 0);
				    ll.addView(imgview, lp);

				}
			}
		}
		else
		{
			szSettingTitle = szTitle.replace("red", "");
			ll.setBackgroundResource(R.drawable.buttontouch);
	    	ImageView imgview = new ImageView(this);
	    	imgview.setImageResource(R.drawable.website);
		    ll.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(40), dip2px(40));
			lp.setMargins(dip2px(10), 0, 0, 0);
		    ll.addView(imgview, lp);
		}

	    
		// For Market rows this new label is never attached; the label styled below is the one the
		// Market branch added, picked as child 1 after its icon.
		TextView tv = new TextView(this);
		tv.setTextColor(COLOR_BLUE);
		tv.setText(szSettingTitle);
		String szTitleClick = szSettingTitle;
		if(bMarket && NewsReader.NEWAPP)	// show new app
		{
			tv = (TextView)ll.getChildAt(1);	// the Market row's own label, after its icon
			tv.setText("更多程式（有新程式上架）");
			tv.setTextColor(Color.RED);
		}

		if(Lotto_TotalMoney.TABLE7)
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32.0f);
		else if(NewsReader.XXXHDPI)
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24.0f);
		else
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.0f);		

		// Non-Market rows get their label and are appended here, after the icon, so each row shows
		// the icon and then the text.
		if(bMarket == false)
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(dip2px(10), dip2px(15), 0, dip2px(15));
			ll.addView(tv, llp);		
			m_ll.addView(ll);
		}		
		InsertLineIntoScroll(2,COLOR_WHITE);
	    // The anonymous listener can only read effectively final locals, and these flags are
	    // reassigned above, so they are copied first.
	    final boolean bBingoClick = bBingo;    	// to final bBingo
	    final boolean bDoubleClick = bDouble;    	// to final bDouble
	    final boolean bMarketForClick = bMarket;
	    final boolean bYoutubeClick = bYoutube;
	    final boolean bEmailClick = bEmail;
		// now we have URL and szTitle
		ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// The checks run in this order and the first match wins. The "SHOW_TEST" URL check
            	// comes before the Market, YouTube and email flags and overrides them, but not the
            	// Bingo or two-game rows.
            	if(bBingoClick==true)
            	{
		   			MyDialog.YesNoDialog(ScrollView_List.this,
		   					"開啟台灣彩券官網",
		   					"這個資訊在台灣彩券官網，所以您要離開程式，開啟台灣彩券官網查詢「賓果賓果」各期獎號嗎？",
		   					"https://www.taiwanlottery.com/lotto/result/bingo_bingo");    			            		
            	}
            	else if(bDoubleClick==true)
            	{
            		// 切換到雙贏彩(大福彩)查詢
            	    Intent it = new Intent();
            		// MODE is 6 for a "大福彩" title and 7 otherwise, so a "雙贏彩" row sends 7.
            		it.putExtra("MODE", szTitleClick.indexOf("大福彩") > -1 ? 6 : 7);
            		it.setClass(ScrollView_List.this, Lotto_BigNumber_Match.class);
            		startActivity(it);    				
            	    admob.ShowInterstitialAd();
            	}		
            	else if(szURL.equals("SHOW_TEST"))
            	{
            		TestDialog();
            	}
            	else if(bMarketForClick==true)
            	{
        	    	Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
        			Intent it = new Intent(Intent.ACTION_VIEW, uri);
        			try 
        			{
        				// The push happens before launching. If the store app cannot be started,
        				// the catch pops it again and shows a toast, so the stack only keeps the
        				// entry when another activity really opens.
        				NewsReader.STACK.push(new Integer(1));
        				startActivity(it);            			
        			} 
        			catch (Exception e)
        			{            			
        				NewsReader.STACK.pop();
        				Tools.Toast(ScrollView_List.this, "無法執行這個動作！");
        			}
     		
            	}
            	else if(bYoutubeClick==true)
            	{
					// With SHOW_FIXYOUTUBE off, the plain yes/no dialog opens the link; with it
					// on, YoutubeDialog adds a help button.
					if(NewsReader.SHOW_FIXYOUTUBE == false)
					{
						MyDialog.YesNoDialog(ScrollView_List.this,
		    					"開啟YouTube網站",
		    					"您確定要離開程式，前往 YouTube 網站觀看線上開獎直播嗎？",
		    					NewsReader.YOUTUBE);
					}
					else
					{
						YoutubeDialog(
		    					"開啟YouTube網站",
		    					"您確定要離開程式，前往 YouTube 網站觀看線上開獎直播嗎？\n\n(若無法收看直播，請按底下「無法收看」按鈕參考裡面說明)",
		    					NewsReader.YOUTUBE);
					}
					Log.d("TWLOTTO", "Youtube = "+NewsReader.YOUTUBE);
            	}	
            	else if(bEmailClick == true)
            	{
            		ChooseProblem();
            	}	
            	else
            	{
            		// Default rows open news_browser with the row's URL and marker-free title, and
            		// the interstitial is shown afterwards.
            		Intent it = new Intent();
            		it.setClass(ScrollView_List.this, news_browser.class);
            		it.putExtra("URL", szURL);
            		it.putExtra("TITLE", szTitleClick);
            		startActivity(it);
            	    admob.ShowInterstitialAd();
            	}
            }
        });
	  
  }
  /**
   * Appends a block with a background resource and an 18dp title; its click listener does nothing.
   */
  void InsertViewIntoScroll(int wh, int iId,  String szTitle)
  {
	    LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundResource(iId);
		TextView tv = new TextView(this);
		tv.setText(szTitle);
		tv.setBackgroundResource(R.color.second_color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18.0f);
		ll.addView(tv);
		

		ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		m_ll.addView(ll);
		// The height is set after addView because the child only has LayoutParams once it sits
		// inside m_ll. A wh of 0 or less keeps the wrapped height.
		if(wh > 0)
		{
			ViewGroup.LayoutParams params = ll.getLayoutParams();
			params.height = dip2px(wh);
			ll.setLayoutParams(params);
			
		}
  }
  /**
   * Appends a solid bar of the given color as a separator. The empty TextView gives it one text
   * line of height when wh is 0 or less, and a positive wh fixes the height, so 2 at density 2
   * gives 4 px.
   */
  void InsertLineIntoScroll(int wh, int iLineColor)
  {
	    LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(iLineColor);
		TextView tv = new TextView(this);
		tv.setText("");
		tv.setBackgroundColor(iLineColor);
		ll.addView(tv);

		m_ll.addView(ll);
		if(wh > 0)
		{
			ViewGroup.LayoutParams params = ll.getLayoutParams();
			params.height = dip2px(wh);
			ll.setLayoutParams(params);
			
		}
  }
  
  /**
   * Returns true for every item, including unlisted ones, so no item falls through to the
   * superclass.
   */
  @Override
  public boolean onMenuItemSelected(int iFeatureId, MenuItem item)
  {
		int itemId = item.getItemId();
		if(itemId == R.id.menu_exit)
		{
			finish();
		}
		else if(itemId == R.id.menu_rate)
		{
			Rate();
		}
  	
      return true;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {    
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.baselist_menu, menu);
	
	return true;
  }  
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The search key is swallowed, and the volume keys scroll the list by one page instead of
	    // reaching the default handling.
	    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	      return true;
	    }

	    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	    	m_sv.pageScroll(ScrollView.FOCUS_UP);
	      return true;     
	    }
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	    	m_sv.pageScroll(ScrollView.FOCUS_DOWN);
	      return true;      
	    }	    
	    return super.onKeyDown(keyCode, event);
	  }	  
	  
	  @Override
	  public void onConfigurationChanged(Configuration newConfig)
	  {
	      super.onConfigurationChanged(newConfig);
	  }	  
	/**
	 * Opens this app's store page; if the launch fails, the stack entry is removed and no message
	 * is shown.
	 */
	void Rate()
	{
		Uri uri = Uri.parse("market://details?id=com.PelteDex.Lotto");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try 
		{
			NewsReader.STACK.push(new Integer(1));
			startActivity(it);			
		} 
		catch (Exception e)
		{
			NewsReader.STACK.pop();
		}
	}
    
	/**
	 * The screen density is read once and cached in m_density. Adding 0.5 rounds to the nearest
	 * pixel for positive values: 15dp at density 1.5 gives 22.5 + 0.5 = 23 px, and 56dp at density
	 * 3 gives 168.5, which truncates to 168.
	 */
	public int dip2px(float dpValue) 
	{
		if(m_density == 0)
			m_density = getResources().getDisplayMetrics().density;
		return (int) (dpValue * m_density + 0.5f);
	}
	
	/**
	 * Inverse of dip2px with the same rounding: 168 px at density 3 gives 56.5, which truncates to
	 * 56.
	 */
	public int px2dip(float pxValue) 
	{
		if(m_density == 0)
			m_density = getResources().getDisplayMetrics().density;
		return (int) (pxValue / m_density + 0.5f);
	}
	
	/**
	 * Before showing the feedback options, compares a server version from settings with the app's
	 * own version. If nothing is stored, the default equals the current version, the comparison is
	 * not positive and the menu opens. A newer server version shows an update prompt instead.
	 */
	void ChooseProblem()
	{

		String szNewVersion = m_Tools.QuickLoadString("SERVER_VERSION", getString(R.string.news_version));
		// Compared part by part as numbers, so "10.0" is newer than "9.0".
		if(MyDialog.Util.compareVersion(szNewVersion, getString(R.string.news_version)) > 0)
		{
			MyDialog.YesNoDialog(this, "請先更新程式",
					"最新版本："+szNewVersion+"\n"+"目前版本："+getString(R.string.news_version)+"\n\n"+getString(R.string.Update_First),
					"market://details?id=com.PelteDex.Lotto");
			return;
			
		}
		
		// List positions are tied to the switch below: 0 and 1 open ReportNotUpdate, 3 opens
		// CheckYoutube, 6 only closes, and 2, 4 and 5 start an email with a prompt text. Any other
		// position sends the email with only the device line, so reordering Problem_Type means
		// changing the case numbers.
		final CharSequence[] probType = getResources().getTextArray(R.array.Problem_Type);

        
        AlertDialog dialog = new AlertDialog.Builder(this).
        setTitle("回報問題種類").
        setSingleChoiceItems(probType, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int nWhichButton) {            	
            	dialog.dismiss();
            	String szContent = "";
            	switch(nWhichButton)
            	{
            		case 0:
            			ReportNotUpdate(0);
            			return;
            		case 1:
            			ReportNotUpdate(1);
            			return;
            		case 2:
            			szContent = "\n新增功能建議\n請在下方輸入希望增加那些功能：\n\n";
            			break;
            		case 3:
            			CheckYoutube();
            			return;
            		case 4:
            			szContent = "\n程式當掉\n請在下方輸入執行什麼功能時程式當掉：\n\n";
            			break;
            		case 5:
            			szContent = "\n其它程式問題\n請在下方輸入程式出現什麼問題：\n\n";
            			break;
            		case 6:
            			return;
            	}

              	String szMobileType = "";
              	// The body starts with the device, model and OS release, followed by the prompt
              	// chosen above.
              	szMobileType += "我的手機型號 "+Build.DEVICE+","+Build.MODEL+" "+Build.VERSION.RELEASE+"\n";
            	szMobileType += szContent;

            	String szVersion = getString(R.string.report_version);
        	    
        	    String[] TO = {"feedback@report.example"};
        	    Intent emailIntent = new Intent(Intent.ACTION_SEND);
        	    emailIntent.setData(Uri.parse("mailto:"));
        	    emailIntent.setType("text/plain");
        	    // The recipient, a subject built from report_version, and the body travel as
        	    // extras for whichever mail app handles the send.
        	    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "台灣樂透彩 " + szVersion);
        	    emailIntent.putExtra(Intent.EXTRA_TEXT, szMobileType);

        	    try 
                {
                    NewsReader.STACK.push(new Integer(1));
        	        startActivity(emailIntent);
                } 
        	    catch(Exception e)
                {
                    NewsReader.STACK.pop();
                }

            }
         })
          .setPositiveButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int whichButton) {
            	  dialog.dismiss();
              }
          }).create();	
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();	  	
	}


	/**
	 * Shows a confirm/cancel dialog that opens sIntentUrl with ACTION_VIEW, and skips the title
	 * when it is null. When NewsReader.SHOW_FIXYOUTUBE is true, a third button shows a help page
	 * from the app's assets in a WebView. That view has a button that opens the system app-details
	 * screen for the YouTube package.
	 */
	private void YoutubeDialog(String szTitle, String szMessage, final String sIntentUrl)
	{
		AlertDialog.Builder alert_box = new  AlertDialog.Builder(this);
		
		if(szTitle != null)
			alert_box.setTitle(szTitle);
		alert_box.setMessage(szMessage);   

		alert_box.setPositiveButton("確定", new DialogInterface.OnClickListener()
		{
	         @Override
	         public void onClick(DialogInterface dialog,int which)
	         {	  
	        	  dialog.dismiss();

	        	  Uri uri = Uri.parse(sIntentUrl);
	        	  
	       		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	       		try 
	       		{
	       			// The same push-then-pop-on-failure pattern as the row launches keeps
	       			// NewsReader.STACK matched to activities that really started.
	       			NewsReader.STACK.push(new Integer(1));
	       			startActivity(intent);
	       		}
	       		catch(Exception e)
	       		{
	       			NewsReader.STACK.pop();
	       		}

	         }
	    });
		alert_box.setNeutralButton("取消", new DialogInterface.OnClickListener()
		{
	        @Override
	        public void onClick(DialogInterface dialog,int which)
	        {
	       	 	dialog.dismiss();    
	        }
		});	
		if(NewsReader.SHOW_FIXYOUTUBE)
		{
			alert_box.setNegativeButton("無法收看", new DialogInterface.OnClickListener() {
			 	@Override public void onClick(DialogInterface dialog, int which) {		 		
			 		final WebView webView = new WebView(ScrollView_List.this);
					webView.setWebViewClient(new WebViewClient());
					webView.setEnabled(false);
					webView.loadUrl("file:///android_asset/"+"fix_lotto_video.html");
					new AlertDialog.Builder(ScrollView_List.this).
						setPositiveButton("關閉", new DialogInterface.OnClickListener() {
						 @Override public void onClick(DialogInterface dialog, int which) { }
						}).
						setNegativeButton("清除YouTube預設值", new DialogInterface.OnClickListener() {
						 	@Override public void onClick(DialogInterface dialog, int which) {
						 		Tools.showInstalledAppDetails(ScrollView_List.this, "com.google.android.youtube");
						 	}
						}).					
							setView(webView).
								setTitle("無法看直播說明").
									setIcon(R.drawable.youtube).
										create().show();					
			 	}
			});		
		}
		alert_box.create().show();		
		
	}
	
	/**
	 * Shows any URL in a disabled WebView inside a dialog with a single close button, the same
	 * layout as the YouTube help view.
	 */
	void HelpDialog(String szURL, String szTitle)
	{
		final WebView webView = new WebView(ScrollView_List.this);
		webView.setWebViewClient(new WebViewClient());
		webView.setEnabled(false);
		webView.loadUrl(szURL);
		new AlertDialog.Builder(ScrollView_List.this).
			setPositiveButton("關閉", new DialogInterface.OnClickListener() {
			 @Override public void onClick(DialogInterface dialog, int which) { }
			}).
			setView(webView).setTitle(szTitle).create().show();		
	}

	/**
	 * Shows a plain dialog listing NewsReader runtime values; it is reached from a row whose URL
	 * is "SHOW_TEST".
	 */
	void TestDialog()
	{
		
		String szMake = "";
		szMake += "MAIN_SERVER = "+NewsReader.MAIN_SERVER+"\n";
		szMake += "NEED_WEBFORWARD = "+NewsReader.NEED_WEBFORWARD+"\n";
		szMake += "XXXHDPI   = "+NewsReader.XXXHDPI+"\n";
		szMake += "SCREEN   = "+NewsReader.SCREEN_WIDTH+" x "+NewsReader.SCREEN_HEIGHT+"\n";
		szMake += "FUPU_DATE   = "+NewsReader.FUPU_DATE+"\n";
		szMake += "EVERYTIME_UPDATE_NUMBERS   = "+NewsReader.EVERYTIME_UPDATE_NUMBERS+"\n";
		Tools.EasyDialog(ScrollView_List.this, "", szMake);
		
	}
	
	/**
	 * Multi-choice list of games. Checked positions collect in mSelectedItems in tap order, and on
	 * send they are joined with trailing commas, so checking 威力彩 and then 大樂透 gives "威力彩,大樂透,".
	 * nMode 0 reports missing updates, and any other value reports wrong numbers.
	 */
	void ReportNotUpdate(int nMode)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The list is a field reused across dialogs, so it is emptied here; the null checked-array
	    // opens the dialog with nothing ticked, which matches the empty list.
	    mSelectedItems.clear();	// clear selected items
	    final String[] szLotto = { "大樂透", "威力彩", "今彩539", "三星彩", "四星彩", "38樂合彩", "39樂合彩", "49樂合彩", "統一發票" };
	    if(nMode == 0)
	    	builder.setTitle("哪些獎號沒有更新");
	    else
	    	builder.setTitle("哪些獎號錯誤");

	    builder.setMultiChoiceItems(szLotto, null,
	            new DialogInterface.OnMultiChoiceClickListener() {
	     
	      @Override
	      public void onClick(DialogInterface dialog, int which,
	              boolean isChecked) {
	              
	            if (isChecked) 
	            	mSelectedItems.add(which);	   // it's in ArrayList        
	            else
	            	mSelectedItems.remove(Integer.valueOf(which)); 
	      }
	     
	    });
	     
	    // Set the action buttons
	    builder.setPositiveButton("寄出訊息", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int id) {
	    	  String szTmp = "";
			// Stored positions index szLotto directly because the same array feeds
			// setMultiChoiceItems.
			for(int i=0; i<mSelectedItems.size(); i++)
				szTmp += szLotto[mSelectedItems.get(i).intValue()]+",";
	    	String szContent = "";
	    	if(nMode == 0)
	    	{
		    	szContent = "\n以下獎號沒有更新\n"+szTmp+"\n請在下方輸入額外你想要回報的錯誤訊息（例如哪個日期的獎號沒有更新）：\n\n";		    		
	    	}
	    	else
	    	{
		    	szContent = "\n以下獎號錯誤\n"+szTmp+"\n請在下方輸入開獎日期及正確的號碼應該是：\n\n";		    		
	    	}
	      	String szMobileType = "";
	      	szMobileType += "我的手機型號 "+Build.DEVICE+","+Build.MODEL+" "+Build.VERSION.RELEASE+"\n";
	    	szMobileType += szContent;

	    	String szVersion = getString(R.string.report_version);
		    
		    String[] TO = {"feedback@report.example"};
		    Intent emailIntent = new Intent(Intent.ACTION_SEND);
		    emailIntent.setData(Uri.parse("mailto:"));
		    emailIntent.setType("text/plain");
		    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "台灣樂透彩 " + szVersion);
		    emailIntent.putExtra(Intent.EXTRA_TEXT, szMobileType);

		    try 
	        {
	            NewsReader.STACK.push(new Integer(1));
		        startActivity(emailIntent);
	        } 
		    catch(Exception e)
	        {
	            NewsReader.STACK.pop();
	        }
	      }
	    });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int id) {
	      }
	    });
	     
	    builder.show();
		return;

	}
    /**
     * Dialog positions checked in ReportNotUpdate, kept between its list listener and its send
     * button.
     */
    private ArrayList<Integer> mSelectedItems = new ArrayList<Integer>();  // Where we track the selected items
	/**
	 * Offers to open the YouTube store page; a failed launch pops the stack entry and shows a
	 * toast.
	 */
	void CheckYoutube()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新YouTube程式");
		builder.setMessage("開獎直播是在YouTube平台，無法觀看直播，通常是YouTube版本太舊。請嘗試更新您的YouTube程式再試試！\n\n您要檢查YouTube程式是否有新版嗎？\n");
		builder.setPositiveButton("要", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.dismiss();

		    	Uri uri = Uri.parse("market://details?id=com.google.android.youtube");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try 
				{
					NewsReader.STACK.push(new Integer(1));
					startActivity(it);            			
				} 
				catch (Exception e)
				{            			
					NewsReader.STACK.pop();
					Tools.Toast(ScrollView_List.this, "無法執行這個動作！");
				}
		    }
		});
		builder.setNegativeButton("不要", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.dismiss();
		    }
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();	
	}    
	  @Override
	  protected void onRestart() {  // after an onStop(), the activity is restarted.
		  super.onRestart();

		  // The interstitial is reloaded only when NewsReader.Just_AutoUpdate is set; otherwise
		  // the one prepared in onCreate stays in use.
		  if(NewsReader.Just_AutoUpdate)
			  admob.ReloadInterstitialAd();
	  }
	  @Override
	  public void onBackPressed() {
		  Log.d("TWLOTTO", "ScrollView_List.onBackPressed");
		  finish();
		  super.onBackPressed();
	  }	
	
}
