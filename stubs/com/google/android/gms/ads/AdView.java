/* Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Shows nothing; every load is reported to the listener as failed. */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onAdFailedToLoad(new LoadAdError("no ads in this build"));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
