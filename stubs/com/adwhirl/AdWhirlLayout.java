/* Stand-in for the AdWhirl ad mediation library (an ad service that is not rebuilt here): shows no ad. */
package com.adwhirl;

import android.content.Context;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	public AdWhirlLayout(Context context) {
		super(context);
	}

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}
}
