/* Stand-in for the AdMob ad service: only the members this project calls. It shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in the layout; a request is taken and no ad is fetched or shown. */
public class AdView extends View {
	public AdView(final Context pContext, final AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
	}

	public void loadAd(final AdRequest pAdRequest) {
	}
}
