package com.PelteDex.Lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small helpers shared by the screens: text between two markers and the common dialogs.
 */
public class HelperUtil
{
	/**
	 * The text between begin and end. Returns the literal "" when either marker is absent, so a
	 * caller may compare the result with == "".
	 */
	public static String subString(String s, String begin, String end)
	{
		if (s == null)
			return "";
		int nStart = s.indexOf(begin);
		if (nStart < 0)
			return "";
		nStart += begin.length();
		int nEnd = s.indexOf(end, nStart);
		if (nEnd < 0)
			return "";
		return s.substring(nStart, nEnd);
	}

	/**
	 * An error message with one button that only closes the dialog; the screen stays open.
	 */
	public static void ShowErrorDialog(Context context, String msg)
	{
		ShowDialog(context, "錯誤", msg);
	}

	public static void ShowDialog(Context context, String title, String msg)
	{
		Tools.EasyDialog(context, title, msg);
	}

	/**
	 * A message with an icon. With bFinish the OK button shows the interstitial, when one is
	 * given, and closes the screen.
	 */
	public static void ShowDialog(final Activity activity, int icon, String title, String msg, final boolean bFinish, final AdmobHelper admob)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setIcon(icon);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("確定",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (bFinish)
						{
							if (admob != null)
								admob.ShowInterstitialAd();
							activity.finish();
						}
					}
				});
		alertDialog.show();
	}
}
