/*
 * Groups helpers bound to one Context and one default SharedPreferences file name. Overloads
 * without a file name delegate to the explicit-file overloads with m_Filename. Each save opens
 * that file and commits synchronously, and each load returns the caller's default when the key is
 * absent. Other helpers show styled toasts and dialogs, look up default ringtones, and record date
 * and time marks. They also check connectivity and fetch web pages either through
 * HttpURLConnection with a character cap or through a shared OkHttpClient. getDate caches its
 * first formatted date in the static TODAY and reuses it while that field is non-null.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Tools
{
	/**
	 * One client is shared by all newdownloadUrl calls, with 10-second connect and read timeouts
	 * and retry on connection failure.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
		.connectTimeout(10, TimeUnit.SECONDS)
		.readTimeout(10, TimeUnit.SECONDS)
		.retryOnConnectionFailure(true)
		.build();
	private final String 	m_Filename;
	private final Context 	m_context;
	/**
	 * The preference, help-dialog and ringtone methods check m_context for null and then return
	 * the default, an empty string, or nothing.
	 */
	public Tools(Context context, String Filename)
	{
		m_context  = context;
		m_Filename = Filename;
	}
	public void Toast(String Msg)
	{
		Toast(m_context, Msg);
	}
	public void Toast(int nID)
	{
		Toast(m_context, m_context.getString(nID));
	}
	public static void Toast(Context context, String Msg, int duration)
	{
		Toast toast = Toast.makeText(context, Msg, duration);
		// When getView returns null, the red background and the 25sp text size are skipped and the
		// toast shows unstyled.
		LinearLayout toastView = (LinearLayout) toast.getView(); 
		if (toastView != null)
		{
			toastView.setBackgroundColor(0xffc20808);
			TextView msgTextView = (TextView) toastView.getChildAt(0); 
			if (msgTextView != null)
			{ 
				msgTextView.setTextSize(25); 
			}
		}
		toast.show();
	}
	public static void Toast(Context context, String Msg)
	{
		Toast(context, Msg, Toast.LENGTH_SHORT);	
	}
	public void QuickSave(String key, boolean value)
	{
		QuickSave(m_Filename, key, value);
	}
	public void QuickSave(String Filename, String key, boolean value)
	{
		if (m_context== null)
			return;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread; its boolean result is ignored, as it
		// is in the other QuickSave overloads.
		editor.commit();
	}	  
	public void QuickSave(String key, int value)
	{
		QuickSave(m_Filename, key, value);
	}
	public void QuickSave(String Filename, String key, int value)
	{
		if (m_context== null)
			return;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public void QuickSave(String key, String value)
	{
		QuickSave(m_Filename, key, value);		
	}
	public void QuickSave(String Filename, String key, String value)
	{
		if (m_context== null)
			return;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public void QuickSave(String key, long value)
	{
		QuickSave(m_Filename, key, value);	
	}
	public void QuickSave(String Filename, String key, long value)
	{
		if (m_context== null)
			return;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}	
	public boolean QuickLoadBoolean(String key, boolean bDefault)
	{
		return QuickLoadBoolean(m_Filename, key, bDefault);	
	}
	public boolean QuickLoadBoolean(String Filename, String key, boolean bDefault)
	{
		if (m_context== null)
			return bDefault;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		return settings.getBoolean(key, bDefault);
	}
	/**
	 * The int default selects this overload, which reads an int through QuickLoadInt even though
	 * the name says boolean.
	 */
	public int QuickLoadBoolean(String key, int nDefault)
	{
		return QuickLoadInt(m_Filename, key, nDefault);	
	}
	public int QuickLoadInt(String key, int nDefault)
	{
		return QuickLoadInt(m_Filename, key, nDefault);	
	}
	public int QuickLoadInt(String Filename, String key, int nDefault)
	{
		if (m_context== null)
			return nDefault;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		return settings.getInt(key, nDefault);
	}
	public long QuickLoadLong(String key, long lDefault)
	{
		return QuickLoadLong(m_Filename, key, lDefault);	
	}
	public long QuickLoadLong(String Filename, String key, long lDefault)
	{
		if (m_context== null)
			return lDefault;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		return settings.getLong(key, lDefault);
	}
	public String QuickLoadString(String key, String Default)
	{
		return QuickLoadString(m_Filename, key, Default);	
	}
	public String QuickLoadString(String Filename, String key, String Default)
	{		
		if (m_context== null)
			return Default;
		SharedPreferences settings = m_context.getSharedPreferences(Filename, Activity.MODE_PRIVATE);
		return settings.getString(key, Default);
	}
	public void ShowHelpDialog(final int nTextID)
	{
		if (m_context== null)
			return;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_context);
		// The message is a string resource id, resolved by the builder.
		alertDialog.setMessage(nTextID);		
		alertDialog.setPositiveButton("OK",  
				new DialogInterface.OnClickListener() 
	        	{
	        		@Override
	        		public void onClick(DialogInterface dialog, int which) 
	        		{
        		}
        	});
	        alertDialog.create();
	        alertDialog.show();	
	        return;
	}
	/**
	 * Holds the Ringtone from the most recent GetRingtoneName lookup.
	 */
	Ringtone newTone;
	/**
	 * IsNotice picks the default notification sound rather than the phone ringtone. The method
	 * returns that sound's title, or "" after a toast when there is no default URI or no Ringtone
	 * can be made for it.
	 */
	String GetRingtoneName(boolean IsNotice)
	{
		String title = "";
		if (m_context== null)
			return "";
		Uri notification = null;
		if (IsNotice)
			notification = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_NOTIFICATION);
		else
			notification = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_RINGTONE);
		if (notification != null)
		{
			newTone = RingtoneManager.getRingtone(m_context, notification);
			if (newTone != null)
				title = newTone.getTitle(m_context);
			else
				Toast(m_context, "Error GetName 0");
		} 
		else 
			Toast(m_context, "Error GetName");
		return title;
	}
	/**
	 * Uses the same lookup as GetRingtoneName but returns the URI text, or "" without a toast when
	 * no default is set.
	 */
	String GetRingtoneUri(boolean IsNotice)
	{
		String uri = "";
		if (m_context== null)
			return "";
		Uri notification = null;
		if (IsNotice)
			notification = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_NOTIFICATION);
		else
			notification = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_RINGTONE);
		if (notification != null)
			uri = notification.toString();
		return uri;
	}
	
	public static void EasyDialog(Context context, String title, String msg)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);		
		alertDialog.setPositiveButton("離開",
				new DialogInterface.OnClickListener() 
	        	{
	        		@Override
	        		public void onClick(DialogInterface dialog, int which) 
	        		{
	        		}
	        }); 
		alertDialog.create();
		alertDialog.show();			
	}
	
	static String TODAY = null;
	private static boolean TEST_TODAY = false;
	/**
	 * The format gives zero-padded year/month/day joined by slashes, in the current time zone.
	 * Because of the cache, a process that runs past midnight keeps the earlier date.
	 */
	public static String getDate()
	{
		if (TODAY == null)
		{
			String timezoneID = Time.getCurrentTimezone();
			Time mTime = new Time(timezoneID);
			mTime.setToNow();
			TODAY = mTime.format("%Y/%m/%d"); 
		}
		return TODAY;
	}
	
	/**
	 * True only when sDate equals the cached getDate() string, ignoring case. Null input or
	 * TEST_TODAY gives false.
	 */
	public static boolean IsToday(String sDate)
	{
		if (TEST_TODAY)
			return false;
		if (sDate == null)
			return false;
		if (getDate().equalsIgnoreCase(sDate))
			return true;
		return false;
	}
	/**
	 * Stores the cached date under MARK_TODAY, so IsToday(GetMarkToday()) reports whether the mark
	 * matches that date.
	 */
	public void MarkToday()
	{
		QuickSave("MARK_TODAY", getDate());
	}
	public void MarkTime()
	{		
		QuickSave("MARK_TOTALSECONDS", System.currentTimeMillis() / 1000);
	}
	/**
	 * Returns whole seconds since MarkTime; for a mark at 1000 and a current time of 1090 the
	 * result is 90. When no mark exists, the default is the current time, so the result is 0.
	 */
	public long TimeDuration()
	{
		long currentTime = System.currentTimeMillis() / 1000;
		long preTime = QuickLoadLong("MARK_TOTALSECONDS", currentTime);
		return currentTime - preTime;
	}
	public void ClearMarkToday()
	{
		// Passing null to putString removes the key, so GetMarkToday then returns its null
		// default.
		QuickSave("MARK_TODAY", null);
	}
	public String GetMarkToday()
	{
		return QuickLoadString("MARK_TODAY", null);
	}
	public static boolean isNetworkAvailable(Context c)
	{
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		// getActiveNetworkInfo returns null when there is no active network, which yields false.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable())
			return true;
		return false;
	}
	public static void showInstalledAppDetails(Activity c, String packageName) 
	{
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + packageName));
		
		try
		{
			// A marker is pushed onto NewsReader.STACK before the launch and popped again if
			// startActivity throws. The push therefore remains only when the settings screen
			// actually started.
			NewsReader.STACK.push(new Integer(1));
			c.startActivity(intent); 
		}
		catch (Exception e)
		{
			NewsReader.STACK.pop();
		}
	}
	
	/**
	 * Fetches the page as Big5 through newdownloadUrl; any exception, including one from building
	 * the request, is swallowed and gives null.
	 */
	public String CheckUpdate(String Url)
	{
				String strContent = null; 
		try
		{
			strContent = newdownloadUrl(Url, true);
		}
		catch (Exception e)
		{			
		}
		return strContent;
	}
	
	public  String downloadUrl(String myUrl, boolean isbig5) throws IOException 
	{
		// With NEED_WEBFORWARD set, both mirror hosts are rewritten to the main host before the
		// request is made.
		if (NewsReader.NEED_WEBFORWARD)
			myUrl = myUrl.replace("www.lotto-mirror-a.example", "www.lotto-main.example").replace("www.lotto-mirror-b.example", "www.lotto-main.example");
	    InputStream is = null;
	    // Read at most 30000 characters of the retrieved content.
	    int len = 30000;
	    URL url = null;
	    try 
	    {
	    	// A malformed URL returns null instead of throwing.
	    	url = new URL(myUrl); 
	    }
	    catch (Exception e)
	    {
	    	return null;
	    }
	    HttpURLConnection conn = null;
	    try 
	    {
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setReadTimeout(5000 /* milliseconds */);
	        conn.setConnectTimeout(5000 /* milliseconds */);
	        conn.setRequestMethod("GET");
	        conn.setDoInput(true);
	        // Starts the query
	        conn.connect();
	        int response = conn.getResponseCode();
	        // Any status other than 200 becomes an IOException. The finally block still closes the
	        // stream and disconnects on every path.
	        if (response != HttpURLConnection.HTTP_OK)
	        	throw new IOException("HTTP error code: " + response);
	        is = conn.getInputStream();
	        String contentAsString = null;
	        if (is != null)
	        	contentAsString = readStream(is, len, isbig5);
	        return contentAsString;	
	    }
	    finally 
	    {
	        if (is != null) 
	            is.close();
	        if (conn != null)
	        	conn.disconnect();
	    }
	}
	/**
	 * Decodes up to maxLength characters and returns them, or "" for an empty stream. The reader
	 * is not closed here; downloadUrl closes the underlying stream.
	 */
	public String readStream(InputStream stream, int maxLength, boolean isbig5) throws IOException, UnsupportedEncodingException 
	{
	    String result = null;
	    // Read InputStream using the Big5 or UTF-8 charset.
		Reader temp;
		if (isbig5)
			temp = new InputStreamReader(stream, "big5");
		else
			temp = new InputStreamReader(stream, "UTF-8");
	    // Create temporary buffer to hold Stream data with specified max length.
	    char[] buffer = new char[maxLength];
	    // Populate temporary buffer with Stream data.
	    int readSize = 0;
	    StringBuffer sb = new StringBuffer();

	    // maxLength counts the characters still allowed. After 29000 characters have been read,
	    // 1000 remain, so a next read of 8192 is cut to 1000 and maxLength drops to 0. One more
	    // read then happens before the loop breaks.
	    while (true) 
	    {
	    	readSize = temp.read(buffer);
	    	if (readSize == -1 || maxLength <= 0)
	    		break;
	    	if (readSize > maxLength)
	    		readSize = maxLength;
	    	sb.append(buffer, 0, readSize);
	    	maxLength -= readSize;
	    }
	    result = sb.toString();
	    return result;
	}
	public static String newdownloadUrl(String myUrl, boolean isbig5) throws IOException
	{
		if (NewsReader.NEED_WEBFORWARD)
			myUrl = myUrl.replace("www.lotto-mirror-a.example", "www.lotto-main.example").replace("www.lotto-mirror-b.example", "www.lotto-main.example");
		// The request sends a browser-style User-Agent header. An invalid URL makes the builder
		// throw outside the try block below, so that exception reaches the caller.
		Request request = new Request.Builder()
			.url(myUrl)
			.header("User-Agent", "Mozilla/5.0 (Android; Mobile; rv:100.0) Gecko/100.0 Firefox/100.0")
			.build();
		Log.d("TWLOTTO", "--->>> newdownloadUrl = " + myUrl);
        try (Response response = client.newCall(request).execute())
        {
        	// isSuccessful covers 2xx codes; other codes throw, and the catch below turns that
        	// into null.
        	if (!response.isSuccessful())
        	{
        		throw new IOException("伺服器錯誤代碼: " + response.code());
        	}
        	// Get response body
        	if (response.body() != null)
        	{
        		byte[] bytes = response.body().bytes();
        		String charset ="UTF-8";
        		if (isbig5)
        			charset ="Big5";
        		// The whole body is decoded with no length cap, unlike readStream.
        		// Try-with-resources closes the response afterwards.
        		return new String(bytes, charset);
        	}
        }
        catch (Exception ex)
        {
            // Failures during the call are printed and the method falls through to return null, as
            // it does when the body is null.
            ex.printStackTrace();
        }
		return null;
	}
	
    /**
     * 判斷裝置是否為 OPPO, Realme 或 OnePlus 等 ColorOS 家族手機
     * @return true 代表是這些品牌
     */
	public static boolean isColorOsFamily()
	{
	    // Upper-casing makes the substring match ignore case, so a manufacturer such as "OnePlus"
	    // matches "ONEPLUS".
	    String brand = Build.MANUFACTURER.toUpperCase();
	    return brand.contains("OPPO") || 
	           brand.contains("REALME") || 
	           brand.contains("ONEPLUS");
	}

}
