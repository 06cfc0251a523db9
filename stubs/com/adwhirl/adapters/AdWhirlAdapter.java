/* Stand-in for the AdWhirl ad mediation library (an ad service that is not rebuilt here): shows no ad. */
package com.adwhirl.adapters;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.obj.Ration;

public abstract class AdWhirlAdapter {
	protected final AdWhirlLayout adWhirlLayout;
	protected final Ration ration;

	public AdWhirlAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
		this.adWhirlLayout = adWhirlLayout;
		this.ration = ration;
	}

	public abstract void handle();
}
