/*
 * Base activity that caps the font scale before the base context is attached, draws content behind
 * the system bars and sets the navigation bar to black.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.core.view.WindowCompat;

public class FixActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase)
    {
        Configuration con = newBase.getResources().getConfiguration();

        // cap the font scale
        if( con.fontScale > 1.15f )
            con.fontScale = 1.15f;
        applyOverrideConfiguration(con);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(0xff000000);
        Log.d("TWLOTTO", "FixActivity::onCreate");
        super.onCreate(savedInstanceState);
    }
}
