/*
 * Logs banner ad load success and failure to the debug log, keeping the context and ad view it was
 * given.
 */
package com.PelteDex.Lotto;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class GoogleAdListener extends AdListener {
	private Context _context;
	private AdView _adView;

	public GoogleAdListener(Context context, AdView adView) {
		_context = context;
		_adView = adView;
	}
	
	@Override
	public void onAdLoaded() {
		Log.d("TWLOTTO", "onAdLoaded()");
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		// Calls the base handler before logging under a separate tag.
		super.onAdFailedToLoad(loadAdError);

		Log.d("News", "onAdFailedToLoad()");
	}	
}
