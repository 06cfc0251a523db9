/*
 * Shows a lottery web page full-screen in a static WebView, with the page chosen from the intent's
 * URL and TITLE extras. onCreate sets up the WebView, maps title keywords to a server page, then
 * either loads that page or shows an error dialog, and wires the toolbar text views to onClick. A
 * WebChromeClient and the inner HelloWebViewClient drive the progress bar and decide whether a
 * tapped link loads in place, opens in another app or is ignored. They share the static m_bStop
 * flag with onClick. Back, search and volume keys are remapped in onKeyDown, and the ad helper
 * follows the activity's pause, resume and destroy calls.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class news_browser extends FixActivity implements View.OnClickListener
{
	private ImageView m_Source;
	String m_Title;
	String m_sParseTitle,m_sParseDescription;
	String m_sOriginInitURL;
	/**
	 * Static, so the key handlers and clients use whichever instance's onCreate ran last; every
	 * use in this class reaches the view through this field.
	 */
	static WebView wv;
	TextView tv_Prev;
	static ProgressBar m_pbLoad;
	private boolean m_ThreadMode = false;
	String m_szLoadURL,m_szResponse;
	private boolean m_bNewYear = false;
	/**
	 * Set by the Stop button; makes onProgressChanged abort the load. It is cleared when progress
	 * reaches 100, on Reload, and at each onCreate.
	 */
	static boolean m_bStop = false;
	/**
	 * From the ZoomMode extra; decides whether the volume keys zoom the page or scroll it by a
	 * page.
	 */
	static boolean m_bZoomMode = false;
	public ProgressDialog progressDialog = null;
	private boolean m_bDoNotOpenDefaultBrowser = false;
	private AdmobHelper admob = null;
	final String MySettingFile = "PelteDex_Apple_News";
	Tools m_Tools = new Tools(this, MySettingFile);
	/**
	 * The dialog's only button closes the activity. It can only be pressed after onCreate has
	 * finished, so admob is already assigned by then.
	 */
	public void ShowErrorDialog(Context context,String msg)
	{
		new AlertDialog.Builder(context).setIcon(R.drawable.error)
				.setTitle("錯誤").setMessage(msg)
				.setPositiveButton("離開", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						finish();
						// Shows the interstitial only if it has not been shown yet; otherwise the
						// flag is reset so the next exit shows one.
						if( !admob.isAlreadyShow() ) 
							admob.ShowInterstitialAd();
						else
							admob.SetAlreadyShow(false);
					}
				}).create().show();
	}
    @Override
    protected void onDestroy() {
        // admob stays null if onCreate never reached the point where it is built.
        if (admob != null) {
            admob.destroy();
        }

        super.onDestroy();
    }	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_browser);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		
        news_browser.wv = (WebView) findViewById(R.id.wv);
        news_browser.wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        news_browser.wv.getSettings().setSupportZoom(true);
        news_browser.wv.getSettings().setJavaScriptEnabled(true);
        news_browser.wv.getSettings().setBuiltInZoomControls(false);
    	news_browser.wv.getSettings().setTextZoom(100);
        // Lets https pages load http sub-resources instead of blocking them.
        news_browser.wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // https mixed http;
        // BIGFONT is the preference written by the font menu items, so the larger text survives a
        // restart of the screen.
        if( m_Tools.QuickLoadBoolean(MySettingFile, "BIGFONT", false) ) news_browser.wv.getSettings().setTextSize(WebSettings.TextSize.LARGER); 
        
        // Set the WebViewClient class to .HelloWebViewClient
        // So the requests will be handled by our class.
        news_browser.wv.setWebViewClient(new HelloWebViewClient());
	     
        m_pbLoad = (ProgressBar) findViewById(R.id.ProgressBar01);
        m_pbLoad.setVisibility(View.GONE);

        news_browser.wv.setWebChromeClient(new WebChromeClient() {
		    public void onProgressChanged(WebView view, int progress) {
		    		// A page still loading after Stop keeps reporting progress, so the load is
		    		// cancelled again here and the bar is hidden.
		    		if( m_bStop == true ) { 
		    			view.stopLoading(); 
		    			m_pbLoad.setVisibility(View.GONE);
		    			return;
		    		}
		    		// At 100 the bar is hidden and the stop flag is cleared; any lower value just
		    		// advances the bar.
		    		if (progress >= 100) { 
		    			m_bStop=false;
		    			m_pbLoad.setVisibility(View.GONE); 
		    		}
		    		else m_pbLoad.setProgress(progress);
		      }
		  } );	    
	    
		Intent it = getIntent();
		String Url = it.getStringExtra("URL");
		m_sOriginInitURL = Url;
	    m_Title = it.getStringExtra("TITLE");
	    setTitle(m_Title);
	    m_bZoomMode = it.getBooleanExtra("ZoomMode", false);
	    m_bBruceHelp = it.getBooleanExtra("BruceHelp", false);
	    m_bNewYear = it.getBooleanExtra("NEWYEAR_MODE", false);
	    m_bStop = false;
	    
	    // Titles without 派彩 or 商店 are matched by keyword, and the first match wins: "39樂合彩"
	    // becomes MAIN_SERVER + "/lotto/39.html". A title with no keyword keeps the extra's URL
	    // unchanged. Titles with 派彩 or 商店 treat the extra as a path on MAIN_SERVER.
	    if( !m_Title.contains("派彩") && !m_Title.contains("商店") ) {
		    if( m_Title.contains("39樂合") ) Url = NewsReader.MAIN_SERVER + "/lotto/39.html";
		    else if( m_Title.contains("49") ) Url = NewsReader.MAIN_SERVER + "/lotto/49.html";
		    else if( m_Title.contains("38樂合") ) Url = NewsReader.MAIN_SERVER + "/lotto/38.html";
		    else if( m_Title.contains("3星") ) 
		    {
		    	Url = NewsReader.MAIN_SERVER + "/lotto/3.html";
		    }
		    else if( m_Title.contains("4星") ) Url = NewsReader.MAIN_SERVER + "/lotto/4.html";
	    } else Url = NewsReader.MAIN_SERVER + Url;
	    
	    // With forwarding on, either mirror host in the URL is rewritten to the main host.
	    if( NewsReader.NEED_WEBFORWARD && Url != null ) 
	    {
	    	Url= Url.replace("www.seabream.mirror-a.example", "www.seabream.example");
	    	Url= Url.replace("www.seabream.mirror-b.example", "www.seabream.example");
	    }
	    // Without a network or a URL, nothing is loaded and the error dialog's button closes the
	    // screen.
	    if( !Tools.isNetworkAvailable(this) || Url == null)
        {
			ShowErrorDialog(this, "網路錯誤, 請稍候再試一次....");
        } else {
        	if( news_browser.wv != null )
        	{
        		news_browser.wv.loadUrl(Url);
        		
        	}
        	// Shown here so the bar is visible before the first progress callback; the clients
        	// hide it again.
        	m_pbLoad.setVisibility(View.VISIBLE); 
        }
      
		TextView tv = (TextView) findViewById(R.id.tv_NewsBrowserExit); tv.setOnClickListener(this);
		// Reload and Stop keep their click handlers but start hidden.
		tv = (TextView) findViewById(R.id.tv_NewsBrowserReload); tv.setOnClickListener(this); tv.setVisibility(View.GONE);
		tv = (TextView) findViewById(R.id.tv_NewsBrowserStop); tv.setOnClickListener(this); tv.setVisibility(View.GONE);
		tv_Prev = (TextView) findViewById(R.id.tv_NewsBrowserPrev); tv_Prev.setText(m_Title);
		tv_Prev.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.tv_NewsBrowserShare); tv.setOnClickListener(this);
	    // The share button doubles as the help button, so it is hidden for titles that have no
	    // rules page. In new-year mode it is relabelled and reloads the page instead.
	    if( m_Title.contains("發票") || m_Title.contains("星座")|| m_Title.contains("派彩")|| m_Title.contains("商店") ) tv.setVisibility(View.GONE);
	    if( m_bNewYear ) {
	    	tv.setText("更新");
	    }
		
		admob = new AdmobHelper(this, R.id.ad, NewsReader.ADMOB_MEDIATION_ID);
		admob.PrepareInterstitialAd(getString(R.string.IA_ID_MAIN));		
		NewsReader.STACK.push(new Integer(1));
	}
	@Override
	protected void onPause() {
		if( admob != null ) admob.pause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if( admob != null ) admob.resume();
	}	
	/**
	 * Dispatches on the id of the toolbar text view that was tapped; every branch checks wv for
	 * null first, except that Stop always hides the bar and sets the flag.
	 */
	public void onClick(View v)
	{
		int id = v.getId();
		if( id == R.id.tv_NewsBrowserPrev ) { 
			if( wv != null ) wv.goBack();
		}
		else if( id == R.id.tv_NewsBrowserExit ) 
		{ 
			if( wv != null ) wv.stopLoading(); 
			finish(); 
		}
		else if( id == R.id.tv_NewsBrowserStop ) 
		{ 
			if( wv != null ) wv.stopLoading(); 
			m_pbLoad.setVisibility(View.GONE);
			m_bStop = true;
		}
		else if( id == R.id.tv_NewsBrowserReload ) 
		{ 
			if( wv != null ) {
				wv.stopLoading(); 
				wv.reload(); 
			}
			m_bStop = false;
		}
		else if( id == R.id.tv_NewsBrowserShare ) 
		{ 
		    // The game keyword is checked first; only when no game keyword matches does new-year
		    // mode turn this button into a reload.
		    if( m_Title.contains("539") ) HelpDialog("file:///android_asset/539.htm");
		    else if( m_Title.contains("39樂合")) HelpDialog("file:///android_asset/39.htm");
    	    else if( m_Title.contains("49") ) HelpDialog("file:///android_asset/49.htm");
    	    else if( m_Title.contains("38樂合")) HelpDialog("file:///android_asset/38.htm");
		    else if( m_Title.contains("3星") ) HelpDialog("file:///android_asset/3stars.htm"); 
		    else if( m_Title.contains("4星") ) HelpDialog("file:///android_asset/4stars.htm");
		    else if( m_Title.contains("九宮")) HelpDialog("file:///android_asset/9.htm");
		    else if( m_bNewYear ) 
		    { 
		    	if( wv != null ) {
		    		wv.stopLoading(); 
					wv.reload();
		    	}
		    }
		}
	}
	/**
	 * Also saves the chosen font size, so onCreate applies it the next time the screen opens.
	 */
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		final int n = item.getItemId();
		if( n == R.id.menu_exit) { finish(); }
		else if( n == R.id.menu_bigfont ) { wv.getSettings().setTextSize(WebSettings.TextSize.LARGER); m_Tools.QuickSave(MySettingFile, "BIGFONT",true); }
		else if( n == R.id.menu_smallfont ) { wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL); 	m_Tools.QuickSave(MySettingFile, "BIGFONT",false); }
		return true;
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// Back steps through page history only in new-year mode; otherwise it closes the screen
		// even when there is history.
		if((keyCode == KeyEvent.KEYCODE_BACK)) { 
			
			if( m_bNewYear && wv.canGoBack() ) { wv.stopLoading(); wv.goBack(); }
			else finish(); 
			return true; 
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH )  return true;
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP )  
		{ 
			// Returning true keeps the volume keys from changing the volume while this screen is
			// open.
			if( m_bZoomMode ) wv.zoomIn(); else wv.pageUp(false);
			return true; 
		}			
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )  
		{ 
			if( m_bZoomMode ) wv.zoomOut(); else wv.pageDown(false);
			return true; 
		}
		return super.onKeyDown(keyCode, event);
    }
    @Override public void onConfigurationChanged(final Configuration cfg) {
        super.onConfigurationChanged(cfg);
    } 
	private boolean m_bBruceHelp=false;
	/**
	 * Shows the asset page in a disabled WebView inside an alert dialog, added without the layout
	 * parameters and without a WebViewClient.
	 */
	void HelpDialogold(String szUrl)
	{
		WebView boardView = new WebView(this);
		boardView.setEnabled(false);
		boardView.loadUrl(szUrl);
		FrameLayout flay = new FrameLayout(this);
        FrameLayout.LayoutParams flfp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flay.addView(boardView);
		final AlertDialog ad = new AlertDialog.Builder(this).setPositiveButton("關閉", null).setView(flay).setTitle("中獎方式說明").create();
	    ad.show();
	    
	}	
	/**
	 * Builds a throwaway WebView, disabled so it ignores touches, and shows it in a dialog under a
	 * fixed help title.
	 */
	void HelpDialog(String szUrl)
	{
		WebView boardView = new WebView(this);
		boardView.getSettings().setTextZoom(100);
		boardView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		// With a client set, link loads stay inside this view rather than being handed to another
		// app.
		boardView.setWebViewClient(new WebViewClient());		
		boardView.setEnabled(false);
		boardView.loadUrl(szUrl);
		FrameLayout flay = new FrameLayout(this);
        FrameLayout.LayoutParams flfp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        
	    // Full width and content height, so the dialog sizes itself to the help page.
	    flay.addView(boardView,flfp);
		final AlertDialog ad = new AlertDialog.Builder(this).setPositiveButton("關閉", null).setView(flay).setTitle("中獎方式說明").create();

	    ad.show();
	    
	}	
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
   	
    }     	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.browser_menu, menu);
    	return true;
    }
    /**
     * Handles page starts and link taps for the main WebView.
     */
    private class HelloWebViewClient extends WebViewClient {
         @Override 
         public void onPageStarted(WebView view, String url, Bitmap favicon) 
         {
        	 // A .3gp URL is also offered to a video app; if no app can take it, the exception is
        	 // swallowed and the WebView carries on loading.
        	 if( url.contains(".3gp") )
        	 {
        			Uri uri = Uri.parse(url);
        			Intent intent = new Intent(Intent.ACTION_VIEW); 
        			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        			intent.setDataAndType(uri, type);
        			try {startActivity(intent);} catch(Exception e) {}
        	 }
        	 // Shown again on every page start, because the chrome client hides it at 100 percent.
        	 m_pbLoad.setVisibility(View.VISIBLE);
             super.onPageStarted(view, url, favicon);
         }
         @Override 
         public void onPageFinished(WebView view, String url) 
         {
             super.onPageFinished(view, url);
             
         }         
    	 
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
							
			// Returning true for every URL means the WebView never follows a link by itself.
			// Lottery-site links open in another app, seabream links (or any link in new-year
			// mode) load here, and all other links are ignored.
			if( url.contains(".taiwanlottery.") )
			{
				try { 
					Intent i = new Intent(Intent.ACTION_VIEW); 
					i.setData(Uri.parse(url)); 
					startActivity(i); 
				} catch( Exception e) { }
			}
			else if( url.contains(".seabream.")|| m_bNewYear )  { 
				view.loadUrl(url); 
				// Logged only when host forwarding is on.
				if( NewsReader.NEED_WEBFORWARD ) Log.d("TWLOTTO","■■■■■ "+ url.toString());
			}
	     	return true;
        }
 	}    	
}
