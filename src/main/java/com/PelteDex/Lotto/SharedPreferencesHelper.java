package com.PelteDex.Lotto;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the app's default preferences.
 */
public class SharedPreferencesHelper
{
	/**
	 * How many items a feed download keeps; 10 unless set.
	 */
	public static int getPrefMaxDownload(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("MaxDownload", 10);
	}
}
