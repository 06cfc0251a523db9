/*
 * Shows the estimated jackpots of two lottery games on the home screen and keeps a cached copy of
 * each under MySettingFile, so the last known amounts appear at once on launch. Refresh starts a
 * ThreadProgressDialog with this activity as its listener. ThreadRun fetches a text file from
 * NewsReader.MAIN_SERVER and keeps the reply in m_sRet. The results come back as messages to
 * EventHandler on the main looper, which calls Update to parse, show and cache the amounts.
 * IsRunning, set in onResume and cleared in onPause, and IsCancel, set when the progress dialog is
 * cancelled, decide whether those messages still touch the screen. The remaining methods turn
 * spare buttons into notices, store links, popup menus and a diagnostics dialog.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PelteDex.QuickAction.QuickActionWindow;
import com.mirivia.ui.quickactionbar.QuickActionList;
import com.mirivia.ui.quickactionbar.QuickActionListItem;
import com.google.android.gms.ads.MobileAds;

/**
 * Home screen showing the estimated jackpots for both games, cached under MySettingFile. It refreshes
 * through ThreadProgressDialog and offers links, menus and notices.
 */
public class Lotto_TotalMoney extends FixActivity implements ThreadProgressDialog.ThreadProgressDialog_Listen
{
	/**
	 * Static handle to the live screen, assigned near the end of onCreate; the dialog-driven
	 * ShowNewMessage returns early while it is null, and it also serves as the context of a toast.
	 */
	static Lotto_TotalMoney THIS = null;
	
	/**
	 * Preference file name given to m_Tools and to most QuickLoad/QuickSave calls; it holds the
	 * cached amounts, the refresh time, the auto-update choice, the per-version blink flag and
	 * per-link flags.
	 */
	final String MySettingFile = "TOTAL_MONEY";
	/**
	 * True when the inflated layout has TV_7; SetFontSize then uses 28dp, and the flag is static,
	 * so it keeps the value from the last onCreate.
	 */
	public static boolean TABLE7 = false;
	
	TextView  		m_BigLotto;
	TextView  		m_PowerLotto;
	CheckBox  		m_AutoUpdate;
	Tools     		m_Tools = new Tools(this, MySettingFile);
	/**
	 * Text sizes in dip: SIZE for a bare amount and FLOAT_SIZE once UpdateFloat has appended the
	 * converted figure; onCreate raises both to 32 when TV_7 exists.
	 */
	private int 	SIZE = 28;
	private int 	FLOAT_SIZE = 21;
	/**
	 * True only between onResume and onPause; EventHandler checks it before it dismisses the
	 * dialog or calls Update, so results that arrive while paused are dropped.
	 */
	boolean 		IsRunning = false;
	Button 			m_PlayAD = null;
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Cleared here so that a fetch finishing in the background does not touch the views or the
		// dialog.
		IsRunning = false;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();		
		IsRunning = true;
		
		// On each resume, a notice from NewsReader is shown again when its button is still hidden;
		// ShowNewMessage can then hide it again if the link was already opened.
		Button ad = (Button)findViewById(R.id.BTN_InterstitalAD);
		if(ad != null && ad.getVisibility() == View.GONE && NewsReader.MYWORD != null && NewsReader.MYWORDURL != null)
			ShowNewMessage(NewsReader.MYWORD, NewsReader.MYWORDURL);
		
		
		Button newapp = (Button)findViewById(R.id.BTN_NewApp);
		if(newapp != null && newapp.getVisibility() == View.GONE && NewsReader.MYNEWAPPURL != null)
			ShowNewApp(NewsReader.MYNEWAPPURL);
	}
	
	/**
	 * LOADCOMPLETE and LOADFAIL are handed to ThreadProgressDialog.Start, and ThreadEnd sends
	 * CLOSEDIALOG; all are handled in EventHandler.handleMessage.
	 */
	private final int EVENT_LOADCOMPLETE = 1;
	private final int EVENT_LOADFAIL     = 2;
	private final int EVENT_UPDATE       = 3;
	private final int EVENT_CLOSEDIALOG  = 4;
	
	/**
	 * Created by each Refresh and set back to null by EventHandler when it is dismissed.
	 */
	private ProgressDialog progressDialog = null;	
	/**
	 * Created once, on the first Refresh, and then reused for later refreshes.
	 */
	private EventHandler m_EventHandler = null;
	
	/**
	 * Turns the notice button into an orange link that opens the NewYear_Lotto screen.
	 */
	public void ShowNewYearHelp()
	{
		Button button = (Button)findViewById(R.id.BTN_InterstitalAD);
		if(button != null)
		{
			button.setVisibility(View.VISIBLE);
			button.setText("農曆年加碼說明");
			button.setBackgroundResource(R.drawable.btn_orangebackground);
			button.setTextColor(Color.BLACK);
			button.setOnClickListener(new Button.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent();
			        intent.setClass(Lotto_TotalMoney.this, NewYear_Lotto.class);
			        startActivity(intent);
			        // Pushes a marker onto NewsReader.STACK after the screen is started; the
			        // external links below push before startActivity and pop again in the catch
			        // block.
			        NewsReader.STACK.push(new Integer(1));
				}				
			});
		}
	}
	
	/**
	 * Shows a text notice unless the saved state already contains this url without the [ALWAYS]
	 * marker. For example, saved "u" with url "u" stays hidden, while saved "u[ALWAYS]" is shown
	 * on every call.
	 */
	public void ShowNewMessage(final String text, final String url)
	{
		Button button = (Button)findViewById(R.id.BTN_InterstitalAD);
		if(button != null)
		{
			String sLastNewMessage = m_Tools.QuickLoadString("NewMessagw_State", null);
			if(sLastNewMessage != null && sLastNewMessage.contains(url) && !sLastNewMessage.contains("[ALWAYS]"))
				return;
			
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setBackgroundResource(R.drawable.btn_black_states);
			button.setTextColor(Color.WHITE);
			button.setOnClickListener(new Button.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Saves the url with its marker still in place, which is what lets an [ALWAYS]
					// notice pass the check above the next time.
					m_Tools.QuickSave("NewMessagw_State", url);
					// With the marker, the stripped URL opens in the in-app news_browser; without
					// it, the URL goes to any app that can view it.
					boolean bAlways = url.contains("[ALWAYS]");
					String sURL = url.replace("[ALWAYS]", "");
					if(bAlways)
					{
						Intent intent = new Intent();
				        intent.setClass(Lotto_TotalMoney.this, news_browser.class);
				        intent.putExtra("URL", sURL);
				        intent.putExtra("NEWYEAR_MODE", true);
				        intent.putExtra("TITLE", "最新訊息");
				        startActivity(intent);		
					}
					else
					{						
				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sURL));
				        try
				        {
				        	// The push comes first and the catch pops it when no activity handles
				        	// the intent, so the stack count stays balanced.
				        	NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);
				        }
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
						}
					}
				}				
			});
		}
	}
	
	/**
	 * Replaces the version line with a red warning and turns BTN_NewApp into a link to the store
	 * page of this package.
	 */
	public void ShowNewVersion()
	{
		TextView updateMessage = (TextView)findViewById(R.id.TV_UpdateMessage);
		updateMessage.setText("(您的程式版本太舊，請按上方按鈕更新) ");
		updateMessage.setTextColor(Color.RED);
		updateMessage.setVisibility(View.VISIBLE);
		
		Button button = (Button)findViewById(R.id.BTN_NewApp);
		if( button != null )
		{	
			button.setText("版本太舊儘速更新");
			button.setTextColor(0xFFFF41EB);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new Button.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
			        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.PelteDex.Lotto"));
			        try
			        {
			        	NewsReader.STACK.push(new Integer(1));
			        	startActivity(intent);
			        }
			        catch (Exception e) 
					{	
			        	NewsReader.STACK.pop();
					}
				}				
			});
		}
	}
	
	/**
	 * Picks the action from the form of szApp. An ending of "FIVE_STAR" gives a rating link. Text
	 * containing "http:" gives a direct link, styled blue when it also contains "com.DogLeg".
	 * Anything else is taken as a package id for a store page.
	 */
	public void ShowNewApp(final String szApp)
	{		
		if(szApp.endsWith("FIVE_STAR"))
		{
			Button button = (Button)findViewById(R.id.BTN_NewApp);
			if(button != null)
			{
				button.setText(" 程式評分與評論 ");
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new Button.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.PelteDex.Lotto"));
				        try
				        {
				        	NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);	
				        }
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
						}
					}				
				});
			}
		} 
		else if(szApp.contains("http:"))
		{
			Button button = (Button)findViewById(R.id.BTN_NewApp);
			if(button != null)
			{	
				if(szApp.contains("com.DogLeg"))
				{
					button.setText(" 新程式上架 ");
					button.setBackgroundResource(R.drawable.btn_blue_states);
					button.setTextColor(Color.WHITE);
				}
				else
					button.setText(" 系統公告 ");
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new Button.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						// Records the link as opened by saving false under the link text itself as
						// the key.
						m_Tools.QuickSave(MySettingFile, szApp, false);						
				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szApp));
				        try
				        {
				        	NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);
				        }
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
						}				        	
					}				
				});
			}
		}
		else if(m_Tools.QuickLoadBoolean(MySettingFile, szApp, true))
		{
			// Reached only while the flag for this package id is true, which is the default; after
			// a tap the flag is saved false, so a later call with the same id such as "a.b.c"
			// shows nothing.
			Button button = (Button)findViewById(R.id.BTN_NewApp);
			if(button != null)
			{	
				button.setBackgroundResource(R.drawable.btn_black_states);
				button.setTextColor(Color.WHITE);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new Button.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						m_Tools.QuickSave(MySettingFile, szApp, false);						
				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+szApp));
				        try
				        {
				        	NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);	
				        }
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
						}
					}				
				});
			}
		}
	}
	
	/**
	 * nType selects the gate: 1 needs an older app version and a first showing today, 2 defers to
	 * NeedShowVersion, 3 to NeedShowMessage, and any other value shows the button unconditionally.
	 */
	public void ShowNewMessage(final MyDialog dlg, final MyDialog.MyUpdateData data, int nType)
	{
		if(THIS==null || dlg==null) return;		
		
		if(nType == 1)
		{
			boolean bShow = dlg.IsAppVersionOld(getString(R.string.news_version), data.m_Version);
			bShow = bShow && dlg.NeedShowToday();
			if(!bShow) return;
		}
		else if(nType == 2)
		{					
			if(!dlg.NeedShowVersion(getString(R.string.news_version), data.m_Version))
				return;
		}
		else if(nType == 3)
		{
			if(!dlg.NeedShowMessage(dlg.m_sMessageID))
				return;
		}
		
		// Alpha goes from 1 to 0 over 1500 ms and reverses forever, so the button fades out and
		// back once every 3 seconds.
		Animation fadeOut = new AlphaAnimation(1, 0);		
		fadeOut.setDuration(1500);
		fadeOut.setInterpolator(new LinearInterpolator());
		fadeOut.setRepeatCount(Animation.INFINITE);
		fadeOut.setRepeatMode(Animation.REVERSE);
		
		final ImageButton btn = (ImageButton)findViewById(R.id.IV_NewMessage);
		if(btn != null)
		{
			btn.setVisibility(View.VISIBLE);
			btn.setAnimation(fadeOut);		
			
			btn.setOnClickListener(new ImageButton.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					btn.clearAnimation();
					
					// The tap stops the blinking first; m_Type 2 opens the app dialog, 1 the web
					// help, and any other type does nothing more.
					if(data.m_Type == 2)
						dlg.GetAppDialog(data.m_Info, data.m_APPURL);
					else
					if(data.m_Type == 1)
						dlg.WebViewHelp(data.m_Info, data.m_APPURL);
				}				
			});			
		}		
	}

	/**
	 * Builds the screen. It picks the layout by NewsReader.XXXHDPI, trims text on small displays
	 * and labels the version with a server tag. It then shows the cached amounts, wires the
	 * buttons, and may start a refresh before SetFontSize applies the final text sizes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// LEN is the longer display side in pixels; at 800 or below, for example an 800x480
		// screen, the disclaimer is hidden and its second line uses the short string.
		int LEN = (metrics.widthPixels > metrics.heightPixels) ? metrics.widthPixels : metrics.heightPixels;
		
		if(NewsReader.XXXHDPI)
			setContentView(R.layout.lotto_totalmoney1);
		else
			setContentView(R.layout.lotto_totalmoney);		
		
		if(LEN <= 800)
		{
			TextView tv = (TextView)findViewById(R.id.TV_NoDuty);
			if( tv != null )
			{
				tv.setVisibility(View.INVISIBLE);
			}
			
			tv = (TextView)findViewById(R.id.TV_NoDuty1);
			if( tv != null )
			{
				tv.setText(getString(R.string.No_Warant_Short));				
			}
		}
		
		TextView updateMessage = (TextView)findViewById(R.id.TV_UpdateMessage);
		if( updateMessage != null )
		{
			updateMessage.setTextColor(0xFF8889B0);
			// The tag is "w" when NEED_WEBFORWARD is set; otherwise the MAIN_SERVER tests run in
			// this order, so a host containing both "vip" and ".cc" gets "sg", and a host matching
			// none gets "gc".
			if(NewsReader.NEED_WEBFORWARD)
				updateMessage.setText("程式版本："+getString(R.string.report_version)+ "w " );
			else
			{
				if(NewsReader.MAIN_SERVER.contains("vip"))
					updateMessage.setText("程式版本："+getString(R.string.report_version)+ " sg " );	
				else
				if(NewsReader.MAIN_SERVER.contains("www.lotto-app-tw.example"))
					updateMessage.setText("程式版本："+getString(R.string.report_version)+ " tw " );
				else
				if(NewsReader.MAIN_SERVER.contains(".cc"))
					updateMessage.setText("程式版本："+getString(R.string.report_version)+ " cc " );
				else
					updateMessage.setText("程式版本："+getString(R.string.report_version)+ " gc " );
			}
			
			updateMessage.setVisibility(View.VISIBLE);
		}	
		
		// The presence of TV_7 marks the larger layout variant, which switches on TABLE7 and the
		// 32dp sizes.
		TextView tv = (TextView)findViewById(R.id.TV_7);
		if(tv != null)
		{
			TABLE7 = true;
			SIZE = 32;
			FLOAT_SIZE = 32;
		}
		else
			TABLE7 = false;
		
		if(Tools.isColorOsFamily())
		{
			((TextView)findViewById(R.id.textView1)).setText("大樂透頭獎預估");
			((TextView)findViewById(R.id.textView3)).setText("威力彩頭獎預估");
		}
		
		m_BigLotto = (TextView)findViewById(R.id.TV_BigLotto);
		m_PowerLotto = (TextView)findViewById(R.id.TV_PowerLotto);
		TextView big_lotto_f = (TextView)findViewById(R.id.TV_BigFLotto);
		// The third amount view is always hidden on this screen.
		if(big_lotto_f!=null) big_lotto_f.setVisibility(View.GONE);
		m_AutoUpdate = (CheckBox)findViewById(R.id.checkBox1);
		
		Button btn = (Button)findViewById(R.id.BTN_Update);
		btn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{						 
				Refresh();
			}
		});
		
		btn = (Button)findViewById(R.id.BTN_Result);
		// Build.VERSION.SDK_INT above 27 means API 28 or later, where these two-line buttons get a
		// 0.8 line-spacing multiplier.
		if(Build.VERSION.SDK_INT>27)
			btn.setLineSpacing(0, 0.8f);
		btn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				CreateQuickActionList(v, R.drawable.big_number, R.array.Lotto_Title, R.array.Lotto_ResultURL);
			}
		});
		
		btn = (Button)findViewById(R.id.BTN_Shop);
		if(Build.VERSION.SDK_INT>27)
			btn.setLineSpacing(0, 0.8f);
		btn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				CreateActionShopList(v, R.drawable.big_number, R.array.Lotto_Shop, R.array.Lotto_ShopURL);
			}
		});
		
		ImageButton imgButton = (ImageButton)findViewById(R.id.BTN_GuaGua);
		if(imgButton!=null)
		{
			imgButton.setImageResource(R.drawable.hotcold);
			// HIDE_INSTANT is read through the overload without MySettingFile; when it is true the
			// button is removed and gets no click handler.
			if(m_Tools.QuickLoadBoolean("HIDE_INSTANT", false))
				imgButton.setVisibility(View.GONE);
			else
			imgButton.setOnClickListener(new ImageButton.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					NewsReader.STACK.pop();
					MyDialog.YesNoDialog(Lotto_TotalMoney.this, 
							"台彩官網", 
							"這個資訊在台灣彩券官網，您要前往台灣彩券官網查詢冷熱門球號資訊嗎？", 
							"https://www.taiwanlottery.com/lotto/history/frequency");
				}
			});
		}
		
		AddActionButton();	
		
		// Sizes start at 18dp on non-XXXHDPI layouts; a cached amount below raises its view to
		// SIZE.
		if(!NewsReader.XXXHDPI)
		{
			m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);		
			m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}
		
		// The error text is both the default and the marker for "nothing cached". A real value has
		// its spaces and newlines removed and gets one leading space, for example " 300000000\n"
		// becomes " 300000000".
		String sBigMoney = m_Tools.QuickLoadString(MySettingFile, "BIG_MONEY", "無法讀取資料，請稍候再試！！");
		if(!sBigMoney.equals("無法讀取資料，請稍候再試！！"))
		{
			sBigMoney = " " + sBigMoney
					   .replace(" ", "")
					   .replace("\n", "");
			m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);			
		}	
		
		// "tnum" asks for tabular figures, so the digits keep equal widths.
		m_BigLotto.setFontFeatureSettings("tnum");
		m_BigLotto.setText(sBigMoney);
		
		String sPowerMoney = m_Tools.QuickLoadString(MySettingFile, "POWER", "無法讀取資料，請稍候再試！！");
		if(!sPowerMoney.equals("無法讀取資料，請稍候再試！！"))
		{
			sPowerMoney = " " + sPowerMoney
					   .replace(" ", "")
					   .replace("\n", "");
			m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);
		}
		m_PowerLotto.setFontFeatureSettings("tnum");
		m_PowerLotto.setText(sPowerMoney);
		
		String sBigMoneyF = m_Tools.QuickLoadString(MySettingFile, "BIGF_MONEY", "0100000000");
		sBigMoneyF = sBigMoneyF.replace(" ", "")
				   .replace("\n", "");
		
		// Auto-update defaults to on, and every change of the box is saved at once.
		m_AutoUpdate.setChecked(m_Tools.QuickLoadBoolean(MySettingFile, "AUTO_UPDATE", true));
		m_AutoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				m_Tools.QuickSave(MySettingFile, "AUTO_UPDATE", isChecked);
			}
		});
		
		if(m_AutoUpdate.isChecked())
		{		
			// Refresh automatically when the last refresh is older than 30 minutes
			long currentTime = System.currentTimeMillis();
			// When no time is saved, the default is now, which gives 0 and therefore a refresh. A
			// refresh 600 s ago gives 600 and is skipped, and a saved time in the future gives a
			// negative value and also refreshes. The difference is divided as a long before it
			// becomes a float.
			float distanceInSec = (currentTime-m_Tools.QuickLoadLong(MySettingFile, "TOTAL_MONEY_TIME", currentTime))/1000;
			
			if ( distanceInSec > 0 && !(distanceInSec > 1800) ) 
				Log.d("TWLOTTO", "No Refresh - " + distanceInSec);			
			else
			{
				Log.d("TWLOTTO", "Auto Refresh - " + distanceInSec);
		        Refresh();
			}
		}
		
		// Appends the converted figure to the cached amounts loaded above.
		UpdateFloat();
		
		THIS = this;
		
		DisplayMetrics metrics1 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics1);
		
		// On displays under 520 px high, the button row is stretched to full width with a 3 px top
		// margin.
		if(metrics1.heightPixels < 520)
		{
			LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
			lLayout.width = LinearLayout.LayoutParams.FILL_PARENT;
	        
	        LinearLayout llBTN = (LinearLayout)findViewById(R.id.LL_BTN);
	        lLayout.setMargins(0, 3, 0, 0);
	        llBTN.setLayoutParams(lLayout);
		}
		
		if(NewsReader.TEST_UPDATE)
		{
			TextView tv_nodutyTW = (TextView)findViewById(R.id.TV_NoDuty1);
			if( tv_nodutyTW != null )
			{
				tv_nodutyTW.setText("TEST UPDATE 模式");		
			}
		}
		        
        // Applied last, this overrides the sizes set above: 28dp when TABLE7 is set, 18dp on
        // non-XXXHDPI layouts, and no change otherwise.
        SetFontSize();
	}
	
	/**
	 * Holds the reply of the last successful fetch; ThreadRun writes it and Update reads it on the
	 * main thread. A failed fetch leaves the earlier reply in place.
	 */
	String m_sRet;
	/**
	 * IsCancel is checked before and after the network call, so a cancel during the download also
	 * yields false. A reply counts as good only when it contains "</power>", and only then is it
	 * kept in m_sRet.
	 */
	@Override
	public boolean ThreadRun(int nID) 
	{		
		if(IsCancel) 
			return false;
		
		String sRet = m_Tools.CheckUpdate(NewsReader.MAIN_SERVER + "/lotto/total_money.txt");
		
		if(IsCancel) 
			return false;
		
		if( sRet == null || !sRet.contains("</power>"))		
			return false;			
		else
		{
			m_sRet = sRet;
			return true;
		}
	}

	/**
	 * Posts CLOSEDIALOG so the dismissal runs on the main looper; the handler ignores the two 1
	 * arguments.
	 */
	@Override
	public void ThreadEnd(int nID) 
	{
		if(m_EventHandler != null)
		{
			Message msg = m_EventHandler.obtainMessage(EVENT_CLOSEDIALOG, 1, 1, null);
        	m_EventHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Set by the dialog's cancel listener and reset at the start of each Refresh.
	 */
	boolean IsCancel = false;
	void Refresh()
	{
		// Does nothing once the activity is finishing, so no dialog is shown over a closing
		// window.
		if( isFinishing() ) return;
		IsCancel = false;
		long currentTime = System.currentTimeMillis();
		// The time is stored before the fetch rather than on success, so even a failed attempt
		// holds off the automatic refresh for the next 30 minutes.
		m_Tools.QuickSave(MySettingFile, "TOTAL_MONEY_TIME", currentTime);
		
        progressDialog = ProgressDialog.show(this, 
				   "讀取資料", 
				    "連線讀取資料中，請等待.....\n\n若等待時間太久可以按下手機「返回」鍵中斷", 
				    true);
        // A cancelable dialog lets the back key dismiss it, which fires the listener below and
        // sets IsCancel.
        progressDialog.setCancelable(true);
		
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				IsCancel = true;
				Log.d("TWLOTTO", "Cancel to check total money");
			}
        });
        
        // The handler is bound to the main looper, so handleMessage and therefore Update run on
        // the UI thread.
        if(m_EventHandler == null)
			m_EventHandler = new EventHandler(Looper.getMainLooper());
		
		new ThreadProgressDialog(Lotto_TotalMoney.this).Start(Lotto_TotalMoney.this, 
    			   										m_EventHandler, 
    			   										EVENT_LOADCOMPLETE, 
    			   										EVENT_LOADFAIL);		
	}
	
	/**
	 * Parses each amount's text as a number and, on success, appends the value in units of 10^8
	 * with one decimal. For example, " 300000000" parses as 300000000, which divides to 3.0,
	 * giving " 300000000 (3.0億)". Text that is not a plain number, including text already extended
	 * this way, throws and is left untouched, so a second call changes nothing.
	 */
	void UpdateFloat()
	{
		Float fRet = 0f;
		
		if(m_PowerLotto==null || m_BigLotto==null) return;
        try
        {          
        	// Float.parseFloat ignores the leading space that the load and Update paths add.
        	fRet = Float.parseFloat(m_BigLotto.getText().toString());
        	fRet /= 100000000;
        	
        	String sMoney = " " + String.format("%s (%.1f億)", m_BigLotto.getText().toString().trim(), fRet);            	
        	m_BigLotto.setText(sMoney);
        	m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FLOAT_SIZE);
        }
        catch(Exception e)
        {
        	fRet = 0f;
        }
        
        try
        {          
        	fRet = Float.parseFloat(m_PowerLotto.getText().toString());
        	fRet /= 100000000;
        	
        	String sMoney = " " + String.format("%s (%.1f億)", m_PowerLotto.getText().toString().trim(), fRet);            	
        	m_PowerLotto.setText(sMoney);
        	m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FLOAT_SIZE);
        }
        catch(Exception e)
        {
        	fRet = 0f;
        }
	}	
	
	/**
	 * Leaves the sizes unchanged on XXXHDPI layouts without TV_7.
	 */
	void SetFontSize()
	{
		if(TABLE7)
		{
			m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
			m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		}
		else
		if(!NewsReader.XXXHDPI)
		{
			m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}
	}
		
	/**
	 * Resets the sizes, then fills both amounts from m_sRet and caches each one with a leading
	 * space. A null m_sRet only drops the sizes to 18dp. UpdateFloat runs at the end, except when
	 * the fallback path returns early.
	 */
	void Update()
	{		
		SetFontSize();
		
		if(m_sRet != null)
		{
			if(m_sRet.contains("</power>"))
			{
				// MyDialog.Util.subString takes the text between the two tags; the same string is
				// shown and saved, and onCreate normalises it again on the next launch.
				String sBigMoney = MyDialog.Util.subString(m_sRet, "<big>", "</big>");
				Log.d("TWLOTTO", "2 = " + sBigMoney);
				m_BigLotto.setText(" " + sBigMoney);
				m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);
				m_Tools.QuickSave(MySettingFile, "BIG_MONEY", " " + sBigMoney);
				
				sBigMoney = MyDialog.Util.subString(m_sRet, "<power>", "</power>");
				Log.d("TWLOTTO", "2 = " + sBigMoney);
				m_PowerLotto.setText(" " + sBigMoney);
				m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);
				m_Tools.QuickSave(MySettingFile, "POWER", " " + sBigMoney);
				
				// This third amount is only cached, not shown.
				sBigMoney = MyDialog.Util.subString(m_sRet, "<bigf>", "</bigf>");
				Log.d("TWLOTTO", "2 = " + sBigMoney);
				m_Tools.QuickSave(MySettingFile, "BIGF_MONEY", " " + sBigMoney);
			}
			else
			{
				// Fall back to parsing the lottery web page
				String section = null;
				try
				{
					// indexOf returns -1 when the marker is missing, so substring throws; the
					// catch leaves section null and the method returns before UpdateFloat.
					section = m_sRet.substring(m_sRet.indexOf("<!--***************預估頭彩區塊"));
				}
				catch (Exception e){};
				
				if(section==null) return;
				
				// A null result shows the error text in place of the amount and leaves the cached
				// value as it was.
				String sBigMoney = HelperUtil.subString(section, "<!--ContentArea 大樂透預估金額 Start-->", "</div>");
				if(sBigMoney != null)
				{
					// Spaces are removed first, which is why the div tag to strip is written
					// without its space.
					sBigMoney = sBigMoney.replace(" ","")
										 .replace("\n","")
										 .replace("<divclass=\"top_dollar\">","");
					Log.d("TWLOTTO", "1 = " + sBigMoney);
					m_BigLotto.setText(" " + sBigMoney);
					m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);
					m_Tools.QuickSave(MySettingFile, "BIG_MONEY", " " + sBigMoney);
				}
				else
					m_BigLotto.setText("無法讀取資料，請稍候再試！！");
				
				sBigMoney = HelperUtil.subString(section, "<!--***************威力彩***************-->", "</div>");
				if(sBigMoney != null)
				{
					sBigMoney = sBigMoney.replace(" ","")
										 .replace("\n","")
										 .replace("<divclass=\"top_dollar\">","");
					Log.d("TWLOTTO", "1 = " + sBigMoney);
					m_PowerLotto.setText(" " + sBigMoney);
					m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);
					m_Tools.QuickSave(MySettingFile, "POWER", " " + sBigMoney);
				}
				else
					m_PowerLotto.setText("無法讀取資料，請稍候再試！！");				
			}
		}
		else
		{
			// With no reply yet, both amounts drop to the small 18dp size.
			m_BigLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			m_PowerLotto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}
		
		UpdateFloat();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Handles exit, rating and an email prefilled with the device name, model and OS release, and
	 * the app version in the subject. It returns true for every item, including ids it does not
	 * handle.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		int itemid=item.getItemId();
		if(itemid==R.id.menu_exit)
		{
			finish();
		}
		else
		if(itemid==R.id.menu_rate)
		{
			Rate();
		}
		else
		if(itemid==R.id.menu_email)
		{
			String strBody = "我的手機型號 " + android.os.Build.DEVICE 
							+ "," + android.os.Build.MODEL
							         + " "  + android.os.Build.VERSION.RELEASE + "\n";
			String version = getString(R.string.news_version);		
			Uri uri = Uri.parse("mailto:support@lotto-app.example");			
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);			
			it.putExtra(Intent.EXTRA_TEXT, strBody);
			it.putExtra(Intent.EXTRA_SUBJECT, "台灣樂透彩 "+version);
			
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
        
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater=getMenuInflater();
		menuInflater.inflate(R.menu.baselist_menu, menu);
		return true;
	}
	
	/**
	 * Opens this package's store page, keeping NewsReader.STACK balanced when no app handles the
	 * intent.
	 */
	void Rate()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.PelteDex.Lotto"));
        try
        {
        	NewsReader.STACK.push(new Integer(1));
        	startActivity(intent);
        }
        catch (Exception e) 
		{
        	NewsReader.STACK.pop();
		}
	}
	
	/**
	 * Shows a bundled HTML page in a disabled WebView inside an alert. The positive button opens
	 * the source page, the neutral one a store page, and the negative one only closes the dialog.
	 */
	void NewYearHelp()
	{				
		WebView webView =  new WebView(this);
		webView.setWebViewClient(new WebViewClient());        
		webView.setEnabled(false);	
		webView.loadUrl("file:///android_asset/102_newyear.htm");
		new AlertDialog.Builder(this)
		.setPositiveButton
		(
			"資料來源", 
			new DialogInterface.OnClickListener()
			{	
				public void onClick(DialogInterface dialog, int which) 
				{						
					Uri uri = Uri.parse("http://www.taiwanlottery.com.tw/news/ON1020109_news_detail_853.asp"); 
	        		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        		 try
	        		 {
	        			NewsReader.STACK.push(new Integer(1));
        		 		startActivity(intent);	
	        		 }
	        		 catch (Exception e) 
				  	 {	
	        			NewsReader.STACK.pop();
				  	 }					 
				}
			}
		)		
		.setNeutralButton
		(
			"下載", 
			new DialogInterface.OnClickListener()
			{	
				public void onClick(DialogInterface dialog, int which) 
				{						
				    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.peltedex.TonePickerWidget"));
				        try
				        {
				        	NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);	
				        }
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
						}					 
				}
			}
		)
		.setNegativeButton
		(
			"離開", 
			new DialogInterface.OnClickListener()
			{	
				public void onClick(DialogInterface dialog, int which) 
				{						
							 					 
				}
			}
		)		
		.setView(webView)
		.setTitle("102年農曆過年加碼說明")	
		.create()
		.show();
	}
	  
	/**
	 * Sets the blinking of the info button and gives it a handler that builds a QuickActionWindow
	 * of seven entries, anchored to the button's rectangle.
	 */
	void AddActionButton()
	{
		ImageButton btn_info = (ImageButton)findViewById(R.id.imageButton_information);
		
		Animation fadeOut = null;
		// The blink flag is stored per app version under MySettingFile, defaulting to the
		// fresh_infobutton resource. "yes" blinks until the first tap.
		String version = getString(R.string.news_version);
		if(m_Tools.QuickLoadString(MySettingFile, version, 
									getString(R.string.fresh_infobutton)).equalsIgnoreCase("yes"))
		{
			m_bNeedFreshInfoButton = true;
			
			// Alpha 1 to 0 over 1000 ms, reversing forever: one full blink every 2 seconds.
			fadeOut = new AlphaAnimation(1, 0);				
			fadeOut.setDuration(1000);			
			fadeOut.setInterpolator(new LinearInterpolator());
			fadeOut.setRepeatCount(Animation.INFINITE);
			fadeOut.setRepeatMode(Animation.REVERSE);
			
			btn_info.setAnimation(fadeOut);			
		}
		else
			m_bNeedFreshInfoButton = false;
		
		btn_info.setOnClickListener(new ImageButton.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				// Clearing the field too keeps later taps from saving again; since the key is the
				// version string, a new version reads its resource default afresh.
				if(m_bNeedFreshInfoButton)
				{
					m_Tools.QuickSave(MySettingFile, getString(R.string.news_version), "no");
					m_bNeedFreshInfoButton = false;
					btn_info.clearAnimation();
				}
				
				// getLocationInWindow fills the top-left corner; a 48x48 button at (10,20) gives
				// the rect (10,20,58,68).
				int[] loc = new int[2];
			    v.getLocationInWindow(loc);
			    final Rect rect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
				final QuickActionWindow qa = new QuickActionWindow(Lotto_TotalMoney.this, v, rect);				
				qa.addItem(getResources().getDrawable(R.drawable.qa_lotto), "今日開獎", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{						
						Intent intent = new Intent();
				        intent.setClass(Lotto_TotalMoney.this, Today_Lotto.class);
				        startActivity(intent);
				        NewsReader.STACK.push(new Integer(1));
				        qa.dismiss();
					}
				});	
				
				qa.addItem(getResources().getDrawable(R.drawable.gwa), "刮刮樂官方資訊", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{
						MyDialog.YesNoDialog(Lotto_TotalMoney.this, 
											 "開啟台灣彩券官網", 
											 "這個資訊在台灣彩券官網，所以您要離開程式，開啟台灣彩券官網查詢「熱賣中刮刮樂」相關訊息嗎？", 
											 "https://www.taiwanlottery.com/instant/games");						

						qa.dismiss();
					}
				});	
				
				qa.addItem(getResources().getDrawable(R.drawable.google_map), "哪裡買彩券", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{
						try
				        {
							// A geo URI at 0,0 with NewsReader.WHERE_BUY as the search query,
							// handed to whichever map app answers it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + NewsReader.WHERE_BUY));					        
							NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);
				        }
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
						}						
						qa.dismiss();
					}
				});	
				
				qa.addItem(getResources().getDrawable(R.drawable.information), "12星座幸運數字", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{						
						Intent intent = new Intent();
				        intent.setClass(Lotto_TotalMoney.this, news_browser.class);
				        // Uses a fixed host when NEED_WEBFORWARD is set, otherwise the same page
				        // under MAIN_SERVER.
				        if(NewsReader.NEED_WEBFORWARD)
				        	intent.putExtra("URL", "http://www.lotto-app.example/Android/lucky_number.htm");
				        else
				        	intent.putExtra("URL", NewsReader.MAIN_SERVER + "/Android/lucky_number.htm");	        
				        intent.putExtra("DevHelp", true);
				        intent.putExtra("TITLE", "12星座幸運數字");
				        startActivity(intent);
						qa.dismiss();
					}
				});	
				
				qa.addItem(getResources().getDrawable(R.drawable.earth), "台彩網站", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{		  
												
						Uri uri = Uri.parse("https://www.taiwanlottery.com/"); 
		         		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		         		try{
		         			NewsReader.STACK.push(new Integer(1));
		        		 	startActivity(intent);	
		         		}
		         		catch (Exception e) 
					  	{	
		         			NewsReader.STACK.pop();
					  	}						
						qa.dismiss();
					}
				});				
				qa.addItem(getResources().getDrawable(R.drawable.google_play), "更多程式", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{							   												
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper"));	
						try
						{
							NewsReader.STACK.push(new Integer(1));
				        	startActivity(intent);	
						}
				        catch (Exception e) 
						{	
				        	NewsReader.STACK.pop();
				        	// The toast appears only when no app can open the store search.
				        	Tools.Toast(THIS, "無法執行這個動作！");
						}

						qa.dismiss();
					}
				});	
				
				qa.addItem(getResources().getDrawable(R.drawable.error), "程式偵錯", new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{							   												
						TestDialog();

						qa.dismiss();
					}
				});	
				qa.show();				
			}
		});
	}
	
	boolean m_bNeedFreshInfoButton; 	
	
	/**
	 * Builds a popup list from two parallel string arrays, removing "[e]" and "website" from each
	 * title. For the result list, the icon comes from nIconList by position, so that array must
	 * have at least as many entries as the URLs, ten here. A tap opens the URL at the item's id in
	 * news_browser.
	 */
	void CreateQuickActionList(View v, int Icon, int Title, int URL)
	{
	    int nIconList[] = 
	    {
	    	R.drawable.result_1, 
	    	R.drawable.result_1, 
	    	R.drawable.result_1, 
	    	R.drawable.result_2, 
	    	R.drawable.result_2, 
	    	R.drawable.result_2, 
	    	R.drawable.result_2, 
	    	R.drawable.result_2, 
	    	R.drawable.result_2,
	    	R.drawable.result_shop
	    };	    
	    
	    QuickActionList quickAction = new QuickActionList(this, 1);	    
	    final CharSequence []strURLs = getResources().getTextArray(URL);	    
	    final CharSequence []strTitle = getResources().getTextArray(Title);	    
	    	    
	    for(int i=0; i<strURLs.length; i++)
	    {
	    	String TEXT = strTitle[i].toString().replace("[e]", "").replace("website", "");
	    	
	    	QuickActionListItem newAction = null;
	    	if (URL == R.array.Lotto_ResultURL) 
	    	{
	    		newAction = new QuickActionListItem(i, TEXT, getResources().getDrawable(nIconList[i]));
			} 
	    	else 
	    	{
	    		newAction = new QuickActionListItem(i, TEXT, getResources().getDrawable(Icon));
			}
	    	
	    	// The third item gets the line, at the point where the icons switch from result_1 to
	    	// result_2.
	    	if(i==2) newAction.setShowLine(true);
	    	quickAction.addActionItem(newAction);
	    }
	    
	    quickAction.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener() 
	    {			
			@Override
			public void onItemClick(QuickActionList source, int pos, int actionId) 
			{
				
				Intent intent = new Intent();
		        intent.setClass(Lotto_TotalMoney.this, news_browser.class);
		        // actionId is the index i given to the item, so it picks the URL from the same
		        // position as the title.
		        intent.putExtra("URL", strURLs[actionId].toString());
		        intent.putExtra("TITLE", "派彩結果");			        
		        startActivity(intent);
			}
		});
	    quickAction.show(v);
	}
	
	/**
	 * Same as CreateQuickActionList, but every icon comes from nIconList, so the shop arrays may
	 * hold at most three entries.
	 */
	void CreateActionShopList(View v, int Icon, int Title, int URL)
	{
	    int nIconList[] = 
	    {
	    	R.drawable.result_2, 
	    	R.drawable.result_2, 
	    	R.drawable.result_2,
	    };	    
	    
	    QuickActionList quickAction = new QuickActionList(this, 1);	    
	    final CharSequence []strURLs = getResources().getTextArray(URL);	    
	    final CharSequence []strTitle = getResources().getTextArray(Title);	    
	    	    
	    for(int i=0; i<strURLs.length; i++)
	    {
	    	String TEXT = strTitle[i].toString().replace("[e]", "").replace("website", "");
	    	QuickActionListItem newAction = new QuickActionListItem(i, TEXT, getResources().getDrawable(nIconList[i]));	    	
	    	quickAction.addActionItem(newAction);
	    }
	    
	    quickAction.setOnActionItemClickListener(new QuickActionList.OnActionItemClickListener() 
	    {			
			@Override
			public void onItemClick(QuickActionList source, int pos, int actionId) 
			{
				
				Intent intent = new Intent();
		        intent.setClass(Lotto_TotalMoney.this, news_browser.class);
		        intent.putExtra("URL", strURLs[actionId].toString());
		        intent.putExtra("TITLE", "頭獎商店");			        
		        startActivity(intent);
			}
		});
	    quickAction.show(v);
	}
	
	// Developer diagnostics; asks for an unlock code the first time
	private void TestDialog()
	{
		// The prompt is skipped in TEST_UPDATE mode or once IM_DEVELOPER has been saved; otherwise
		// a matching code unlocks it, and any other input just closes the dialog.
		if(!NewsReader.TEST_UPDATE && !m_Tools.QuickLoadBoolean("IM_DEVELOPER", false))
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.active_input, null);
			
			if(view!=null)
			{
				view.setMinimumWidth(300);			
				final EditText et_title = (EditText)view.findViewById(R.id.input_activecode);	
				
				// The dialog is not shown when the layout lacks the input field.
				if(et_title == null) return;
						
				AlertDialog m_DisPlayMessage = new AlertDialog.Builder(this)
									 .setIcon(R.drawable.error)
									 .setTitle("此功能僅供開發人員使用")
									 .setView(view)	
									 .setCancelable(true)
									 .setPositiveButton
									 (
										"離開", 
										new DialogInterface.OnClickListener()
										{	
											public void onClick(DialogInterface dialog, int which) 
											{
												String sInput = et_title.getText().toString();
												sInput = sInput.toLowerCase();
												if(sInput.equalsIgnoreCase("YOUR_DEV_UNLOCK_CODE")) 
												{
													// Saved in the default file, without MySettingFile,
													// so later taps go straight to ShowTestDialog.
													m_Tools.QuickSave("IM_DEVELOPER", true);
													ShowTestDialog();
												}
											}
										}
									 ).create();
				
				// Sets the fullscreen flag on the dialog's window before it is shown.
				m_DisPlayMessage.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
											          WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				
				m_DisPlayMessage.show();
			}		
		}
		else
			ShowTestDialog();
	}
	
	/**
	 * Collects server settings, NewsReader flags, display metrics and the MobileAds SDK version
	 * into one text and shows it in a plain dialog.
	 */
	void ShowTestDialog()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String info = "MAIN_SERVER = " + NewsReader.MAIN_SERVER + "\n"
							+ "NEED_WEBFORWARD = " + NewsReader.NEED_WEBFORWARD + "\n"
							+ "XXXHDPI   = " + NewsReader.XXXHDPI + "\n"
							+ "metrics.density   = " + metrics.density + "\n"
							+ "metrics.densityDpi   = " + metrics.densityDpi + "\n"
							+ "metrics.scaledDensity   = " + metrics.scaledDensity + "\n"
							+ "metrics.xdpi   = " + metrics.xdpi + "\n"
							+ "SCREEN   = " + NewsReader.SCREEN_WIDTH + " x " + NewsReader.SCREEN_HEIGHT + "\n"
							+ "FUPU_DATE   = " + NewsReader.FUPU_DATE + "\n"	
							+ "ENABLE_InterstitialAd = " + NewsReader.ENABLE_InterstitialAd + "\n"
							+ "EVERYTIME_UPDATE_NUMBERS   = " + NewsReader.EVERYTIME_UPDATE_NUMBERS + "\n"
							+ "AdMob SDK Version = " + MobileAds.getVersion().toString();
				
		Tools.EasyDialog(this, "", info);
	}	
	
	@Override
    public void onBackPressed() 
    {
    	Log.d("TWLOTTO", "Lotto_TotalMoney.onBackPressed");
    	// finish() is called first, and the default back handling follows it.
    	finish();
		super.onBackPressed();
    }
	
	/**
	 * Runs on the main looper given in Refresh; every branch checks IsRunning, so a paused screen
	 * neither updates nor dismisses, and the dialog is left as it is.
	 */
	public class EventHandler extends Handler
	{
		public EventHandler(Looper looper) 
		{
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) 
		{		
			switch (msg.what)
	        {	        
	    	    case EVENT_CLOSEDIALOG:       
	    	    	Log.d("TWLOTTO", "EVENT_CLOSEDIALOG");	    	    	
	    	    	if(progressDialog!=null && IsRunning) 
	    	    	{
	    	    		progressDialog.dismiss();
	    	    		progressDialog = null;	    	    		
	    	    	}
	    	    	break;
	        	    
	    	    // Update is not called on a paused screen; m_sRet still holds the reply, but the
	    	    // refresh time was already saved in Refresh.
	    	    case EVENT_LOADCOMPLETE:  	    	    	
	    	    	Log.d("TWLOTTO", "EVENT_LOADCOMPLETE");    	    		    	    	
	    	    	if(IsRunning)    	    		
	    	    		Update();
	    	    	else
	    	    		Log.d("TWLOTTO", "Not runnnung......");
	    	    	break;
	    	    	
	    	    case EVENT_LOADFAIL: 	            
	    	    	Log.d("TWLOTTO", "EVENT_LOADFAIL");
	    	    	
	    	    	if(progressDialog!=null && IsRunning) 
	    	    	{
	    	    		progressDialog.dismiss();
	    	    		progressDialog = null;	    	    		
	    	    	}	    	    		   
	    	    	
	    	    	// After a back-key cancel or while paused, the error dialog is skipped, and
	    	    	// only the progress dialog is closed.
	    	    	if(!IsRunning || IsCancel)
	    	    	{
	    	    		Log.d("TWLOTTO", "Not runnnung or cancel ......");
	    	    		return;
	    	    	}	
	    	    	
	    	    	HelperUtil.ShowErrorDialog(Lotto_TotalMoney.this, "網路錯誤或台灣彩券網站擁塞中，請稍候再試！");
	    	    	break;
	        }
		};
	}
	
}
