package com.PelteDex.Lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDialog
{
	/**
	 * The title and labels are public and read when a dialog is built, so callers must change them
	 * before calling a dialog method.
	 */
	public String m_sTitle   = "訊息通知";
	public String m_sYes     = "是";
	public String m_sNo      = "否";
	public String m_sLater   = "否\n(下次提醒)";
	public String m_sNever   = "別再提醒";
	/**
	 * Preference key the buttons write for the offered version; null leaves version flags
	 * untouched. It must match the ServerVersion given to NeedShowVersion so both use one key.
	 */
	public String m_sVersion =  null;
	/**
	 * Preference key the buttons write for the current message; null leaves message flags
	 * untouched.
	 */
	public String m_sMessageID = null;
	
	/**
	 * One preferences file holds "TODAY", version strings and message ids as keys, so a message id
	 * equal to a version string would share its flag.
	 */
	private final String mUpdateFile = "Bolfish_Update_Temp";
	private final Context m_context;

	public MyDialog(Context context)
	{
		m_context = context;
	}
//=============================================================================================================
// Check
//=============================================================================================================
	private void QuickSave(String s,boolean b)
	{
		// commit() writes synchronously before returning, so a load right after it in the same
		// process sees the new value; each call reopens the same file by name.
		SharedPreferences sharedPrefs = m_context.getSharedPreferences(mUpdateFile, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(s,b);
		editor.commit();
	}
	private void QuickSave(String s,int n)
	{
		SharedPreferences sharedPrefs = m_context.getSharedPreferences(mUpdateFile, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(s,n);
		editor.commit();
	}
	private void QuickSave(String s,String n)
	{
		SharedPreferences sharedPrefs = m_context.getSharedPreferences(mUpdateFile, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(s,n);
		editor.commit();
	}
	private boolean QuickLoadBoolean(String s,boolean b)
	{
		// The second argument is returned only when the key is absent.
		SharedPreferences sharedPrefs = m_context.getSharedPreferences(mUpdateFile, Activity.MODE_PRIVATE);
		return sharedPrefs.getBoolean(s, b);
	}
	private int QuickLoadInt(String s,int n)
	{
		SharedPreferences sharedPrefs = m_context.getSharedPreferences(mUpdateFile, Activity.MODE_PRIVATE);
		return sharedPrefs.getInt(s,n);
	}
	private String QuickLoadString(String s,String n)
	{
		SharedPreferences sharedPrefs = m_context.getSharedPreferences(mUpdateFile, Activity.MODE_PRIVATE);
		return sharedPrefs.getString(s,n);
	}
	
	// 每天提示
	public boolean NeedShowToday()
	{
		// Returns true at most once per calendar day while the stored date is kept. When the
		// stored date differs from today it is overwritten and true is returned, and every later
		// call that day finds a match and returns false.
		String old_date = QuickLoadString("TODAY", null);
		if (old_date!=null)
		{
			String currentDate = Util.getDate();
			// dates are stored as MM-dd-yyyy, which does not sort by time, so any change of day counts
			if (!currentDate.equals(old_date))
			{
				QuickSave("TODAY", currentDate);
				return true;
			}
			else
				return false;
		}
		else
		{
			// No stored date means first use, or that a No click removed it; today is stored and
			// the prompt is shown.
			QuickSave("TODAY", Util.getDate());
			return true;
		}
	}
	// 提示版本
	public boolean NeedShowVersion(String Myversion, String ServerVersion)
	{
		// Once true is stored under the server version string, that version is never offered
		// again.
		if (ServerVersion!=null && Myversion!=null) // 更新
		{
			// 是否提示此版本
			if (QuickLoadBoolean(ServerVersion, false)==true)
				return false;
			
			// Compared part by part as numbers, so "1.10" counts as newer than "1.9".
			int res = Util.compareVersion(ServerVersion, Myversion);
			// Example: Myversion "1.9" and ServerVersion "1.10" compare 10 against 9, so res is 1
			// and true is returned with nothing stored. Equal versions give 0 and store true, so
			// later calls return before comparing.
			if (res>0)
				return true;
			else
				QuickSave(ServerVersion, true);
		}
		return false;
	}
	// 強制更新版本
	public boolean IsAppVersionOld(String Myversion, String ServerVersion)
	{
		if (ServerVersion!=null && Myversion!=null) // 更新
		{
			// Same comparison as NeedShowVersion, but nothing is stored, so this check repeats on
			// every call.
			int res = Util.compareVersion(ServerVersion, Myversion);
			if (res>0)
				return true;
		}
		return false;
	}
	
	// 単次提示
	public boolean NeedShowMessage(String ID)
	{
		// A null id is never shown. Otherwise the message shows until a Yes or Never click stores
		// true under the id; a No click writes false, which keeps it showing.
		if (ID==null)
			return false;
		// 是否提示此訊息
		if (QuickLoadBoolean(ID, false)==true)
			return false;
		else
			return true;
	}
//=============================================================================================================
// WebView Help Show
//=============================================================================================================
	private class HelloWebViewClient extends WebViewClient 
	{
	}
	
	/**
	 * Builds the same buttons as GetAppDialog, but the body is sOnline_url loaded in the
	 * webview_help layout's WebView. If the layout or the WebView cannot be found, nothing is
	 * shown.
	 */
	void WebViewHelp(String sOnline_url, final String sAppUrl)
	{
		LayoutInflater factory = LayoutInflater.from(m_context);
		View LisView = factory.inflate(R.layout.webview_help, null);
		if (LisView!=null)
		{
			WebView web = (WebView)LisView.findViewById(R.id.wv_help);
			if (web==null)
				return;
			
			web.getSettings().setSupportZoom(false);
			web.getSettings().setBuiltInZoomControls(false);
			web.getSettings().setJavaScriptEnabled(false);
			// Setting a WebViewClient, even one with no overrides, makes followed links load
			// inside this WebView instead of being handed to another app.
			web.setWebViewClient(new HelloWebViewClient());
			
			web.loadUrl(sOnline_url); 
			web.setEnabled(false);
			web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			
			AlertDialog.Builder popDialog = new AlertDialog.Builder(m_context)
			.setIcon(R.drawable.update)
			.setTitle(m_sTitle)
			.setView(LisView);
			
			// 更新Android Market程式
			if (sAppUrl!=null)
			{
				// m_sNo is reset to its default here, so a caller's custom No label is replaced
				// whenever a store id is given.
				m_sNo="否";
				// The Yes label goes on the negative button and No on the positive one; the
				// listeners, not the button roles, decide what each does.
				popDialog.setNegativeButton(m_sYes,
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,	int whichButton) 
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+sAppUrl));
							try
							{
								NewsReader.STACK.push(1);
								m_context.startActivity(intent);
							}
							catch(Exception e)
							{
								NewsReader.STACK.pop();
							}
							
							// Yes sets only the message flag. The version flag keeps its value, so
							// NeedShowVersion can offer the same version again.
							if (m_sMessageID!=null)
								QuickSave(m_sMessageID, true);
						}
					});
				
				popDialog.setPositiveButton(m_sNo, 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Putting null removes "TODAY", so the next NeedShowToday finds no
							// date and returns true. Both flags are cleared so their checks ask
							// again.
							QuickSave("TODAY", null);
							if (m_sVersion!=null)
								QuickSave(m_sVersion, false);
							if (m_sMessageID!=null)
								QuickSave(m_sMessageID, false);
						}
				});
			}
			
			// Added even without a store id. It stores today so NeedShowToday returns false for
			// the rest of the day, and sets both flags true so NeedShowVersion and NeedShowMessage
			// stop offering them.
			popDialog.setNeutralButton(m_sNever,
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						QuickSave("TODAY", Util.getDate());
						if (m_sVersion!=null)
							QuickSave(m_sVersion, true);
						if (m_sMessageID!=null)
							QuickSave(m_sMessageID, true);
					}
				});
			AlertDialog AD = popDialog.create();
        	// The window exists once create() has run, so the fullscreen flag is set between
        	// create() and show().
        	AD.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			AD.show();
		}
	}
//=============================================================================================================
// Normal
//=============================================================================================================
	public void GetAppDialog(String usetips, final String sAppUrl)
	{
		// Same flags and buttons as WebViewHelp, with plain text as the body; with a null sAppUrl
		// only the Never button is present.
		AlertDialog.Builder popDialog = new AlertDialog.Builder(m_context)
		.setIcon(R.drawable.update)
		.setTitle(m_sTitle)
		.setMessage(usetips);
		
		// 更新Android Market程式
		if (sAppUrl!=null)
		{
			m_sNo="否";
			popDialog.setNegativeButton(m_sYes,
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,	int whichButton) 
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+sAppUrl));
						try
						{
							NewsReader.STACK.push(1);
							m_context.startActivity(intent);
						}
						catch(Exception e)
						{
							NewsReader.STACK.pop();
						}
						
						if (m_sMessageID!=null)
							QuickSave(m_sMessageID, true);
					}
				});
			
			popDialog.setPositiveButton(m_sNo, 
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						QuickSave("TODAY", null);
						if (m_sVersion!=null)
							QuickSave(m_sVersion, false);
						if (m_sMessageID!=null)
							QuickSave(m_sMessageID, false);
					}
			});
		}
		
		popDialog.setNeutralButton(m_sNever,
			new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					QuickSave("TODAY", Util.getDate());
					if (m_sVersion!=null)
						QuickSave(m_sVersion, true);
					if (m_sMessageID!=null)
						QuickSave(m_sMessageID, true);
				}
			});
		AlertDialog AD = popDialog.create();
    	AD.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AD.show();
	}
	// 更新Android Market程式
	public void ForceUpdateDialog(final Activity activity, String usetips, final String sAppUrl)
	{
		// Cannot be cancelled. With a store id, the only button opens the store and finishes the
		// activity. Without one, the activity is finished at once and no dialog is shown.
		AlertDialog.Builder popDialog = new AlertDialog.Builder(m_context)
		.setIcon(R.drawable.update)
		.setTitle(m_sTitle)
		.setCancelable(false)//不可被取消掉
		.setMessage(usetips);
		
		if (sAppUrl!=null)
			popDialog.setNegativeButton("現在取得 (並且關閉程式)",
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,	int whichButton) 
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+sAppUrl));
						try
						{
							m_context.startActivity(intent);
						}
						catch(Exception e)
						{
							// No app opens store links; the screen still closes.
						}
						activity.finish();
					}
				});
		else
		{
			activity.finish();
			return;
		}
		
		AlertDialog AD = popDialog.create();
    	AD.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AD.show();
	}
	
    /**
     * Static and uses no stored flags. OK opens sIntentUrl with ACTION_VIEW, marking and unmarking
     * NewsReader.STACK as the store buttons do, and Cancel only dismisses. Unlike the other
     * dialogs, its window gets no fullscreen flag.
     */
    public static void YesNoDialog(final Activity activity,String title, String s,	final String sIntentUrl) 
    {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
    	if(title!=null){
    		dialog.setTitle(title);
    	}
        dialog.setMessage(s);
        dialog.setPositiveButton("確定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				//是
				Uri uri = Uri.parse(sIntentUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try
				{
					NewsReader.STACK.push(1);
					activity.startActivity(it);
				}
				catch(Exception e)
				{
					NewsReader.STACK.pop();
				}
				
			}
        
        });
        dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        
        AlertDialog AD = dialog.create();
		AD.show();
    }
//=============================================================================================================
// Method
//=============================================================================================================
    public static class MyUpdateData
    {
    	/**
    	 * Filled by TransformUpdate. Missing tags leave the strings null, except m_Title, which
    	 * becomes "Message". m_Action and m_AdmobMediation default to -1, m_Type, m_ForceDialog
    	 * and m_ShowNewyearHelp to 0, and the two booleans to false.
    	 */
    	public int m_Action;    
    	public int m_Type;      
    	public String m_Version;
    	public String m_MessageID;
    	public String m_APPURL;
    	public String m_Info;   
    	public String m_Title;  
    	public String m_NewYear;	
    	public String m_NewYearURL;
    	public String m_VPON_ID;
    	public String m_KU_ID;
    	public String m_NewApp;
    	public String m_FiveStar;
    	public String m_InterstitialAD;
    	public String m_WhereBuy;
    	public int	  m_AdmobMediation;
    	public String m_AdmobMediation_id;
    	public String m_Youtube;
    	public String m_MyWord;
    	public String m_MyWordUrl;
    	public boolean m_WarningNewApp;
    	public boolean m_WebForward;
    	public String m_FupuDate;
    	public String m_ExtraAction;
    	public String m_MainServer;
    	
    	public int  m_ForceDialog;
    	
    	public int m_ShowNewyearHelp;
    }
    public static class Util
    {
	/**
	 * Compares dotted versions part by part, digits as numbers: "1.10" is newer than "1.9". A part
	 * that is not all digits compares as text, and with equal parts the longer version is newer.
	 */
	public static int compareVersion(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length && i < y.length; i++)
		{
			// Digit runs of at most 18 characters always fit in a long, so parseLong cannot
			// overflow. Longer or mixed parts compare as strings, so for example "10a" sorts
			// before "9a".
			int res = x[i].matches("\\d{1,18}") && y[i].matches("\\d{1,18}")
					? Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i])) : x[i].compareTo(y[i]);
			if (res != 0)
				return res;
		}
		// When all shared parts are equal, the part count decides: "1.2.0" against "1.2" returns
		// 1.
		return x.length - y.length;
	}
	/**
	 * Formats the current time in the device's default time zone as MM-dd-yyyy, the form
	 * NeedShowToday stores and compares.
	 */
	final static String getDate()
	{
		// 創建Date對象
		Date d =new Date();
		
		// 創建SimpleDateFormat对象，设置日期格式
		SimpleDateFormat sdf =new SimpleDateFormat("MM-dd-yyyy");
		 
		// 時間轉化為指定格式的日期
		return sdf.format(d);
	}
	/**
	 * Returns the text between the first t1 and the next t2 after it, or null if s is null or
	 * either marker is missing. Example: with s "<a>5</a>", t1 "<a>" and t2 "</a>", m1 is 0 and
	 * the search starts at 3, so m2 is 4 and the result is "5". Adjacent markers give "".
	 */
	public static String subString(String s,String t1,String t2)
	{
		if (s==null)
			return null;
		
		int m1 = s.indexOf(t1);
		int m2 = s.indexOf(t2, m1+t1.length());
		if (m1==-1 || m2==-1)
			return null;
		
		return s.substring(m1+t1.length(),m2);
	}
	/**
	 * Each field takes the first match of its tag pair, and null data gives every field its
	 * default. A numeric tag holding anything but a plain integer, such as " 1", makes
	 * Integer.parseInt throw NumberFormatException out of this method.
	 */
	public static MyUpdateData TransformUpdate(String data)
	{
		MyUpdateData res = new MyUpdateData();
		
		// Action
		String sAction = subString(data,"<action>","</action>");
		if (sAction==null)
			res.m_Action=-1;
		else
			res.m_Action = Integer.parseInt(sAction);
		// Type
		String sType   = subString(data,"<type>","</type>");
		if (sType==null)
			res.m_Type = 0;
		else
			res.m_Type = Integer.parseInt(sType);
		// Version
		res.m_Version  = subString(data,"<version>","</version>");
		// MessageID
		res.m_MessageID= subString(data,"<message_id>","</message_id>");
		// GetApp Url
		res.m_APPURL   = subString(data,"<getapp_url>","</getapp_url>");
		// Info
		res.m_Info     = subString(data,"<info>","</info>");
		// Title
		res.m_Title    = subString(data,"<title>","</title>");
		res.m_NewYear  = subString(data,"<new_year2013>","</new_year2013>");
		res.m_NewYearURL= subString(data,"<new_year2013_url>","</new_year2013_url>");
		res.m_VPON_ID  = subString(data,"<vpon>","</vpon>");
		res.m_KU_ID    = subString(data,"<ku>","</ku>");
		res.m_NewApp   = subString(data,"<newapp>","</newapp>");
		res.m_FiveStar   = subString(data,"<fivestar>","</fivestar>");
		res.m_InterstitialAD = subString(data,"<interstitial>","</interstitial>");
		res.m_WhereBuy   = subString(data,"<wherebuy>","</wherebuy>");
		res.m_AdmobMediation_id   = subString(data,"<ad_id>","</ad_id>");
		res.m_Youtube   = subString(data,"<youtube>","</youtube>");
		res.m_MyWord    = subString(data,"<myword>","</myword>");
		res.m_MyWordUrl = subString(data,"<mywordurl>","</mywordurl>");
		res.m_FupuDate  = subString(data,"<fupu_date>","</fupu_date>");
		res.m_ExtraAction  = subString(data,"<extraaction>","</extraaction>");
		res.m_MainServer= subString(data,"<mainserver>","</mainserver>");
		
		// Force Dialog
		String sForceDialog   = subString(data,"<force_dialog>","</force_dialog>");
		if (sForceDialog==null)
			res.m_ForceDialog = 0;
		else
			res.m_ForceDialog = Integer.parseInt(sForceDialog);
		
		String sShowNewyear   = subString(data,"<shownew_year>","</shownew_year>");
		if (sShowNewyear==null)
			res.m_ShowNewyearHelp = 0;
		else
			res.m_ShowNewyearHelp = Integer.parseInt(sShowNewyear);
		
		if (res.m_Title==null) res.m_Title="Message";
		
		String sMediation   = subString(data,"<admob_mediation>","</admob_mediation>");
		if (sMediation==null)
			res.m_AdmobMediation = -1;
		else
			res.m_AdmobMediation = Integer.parseInt(sMediation);
		
		String sNewApp   = subString(data,"<warning_newapp>","</warning_newapp>");
		// Only "yes" in any letter case counts as true; any other text or a missing tag gives
		// false.
		if (sNewApp!=null && sNewApp.equalsIgnoreCase("yes"))
			res.m_WarningNewApp = true;
		else
			res.m_WarningNewApp = false;
		
		String sWebForward= subString(data,"<web_forward>","</web_forward>");
		if (sWebForward!=null && sWebForward.equalsIgnoreCase("yes"))
			res.m_WebForward = true;
		else
			res.m_WebForward = false;
		
		// 是否啟用Interstitial廣告
		String sEnable  = subString(data,"<enable_interstitialad>","</enable_interstitialad>");
		// Besides filling res, every parse overwrites NewsReader's two static interstitial
		// switches, so a reply without these tags, or null data, turns them off.
		if (sEnable!=null && sEnable.equalsIgnoreCase("yes"))
			NewsReader.ENABLE_InterstitialAd = true;
		else
			NewsReader.ENABLE_InterstitialAd = false;	
		// 是否啟用Interstitial全部廣告
		String sEnable2  = subString(data,"<enable_allinterstitialad>","</enable_allinterstitialad>");
		if (sEnable2!=null && sEnable2.equalsIgnoreCase("yes"))
			NewsReader.ENABLE_AllInterstitialAd = true;
		else
			NewsReader.ENABLE_AllInterstitialAd = false;
		return res;
	}
    }

}
