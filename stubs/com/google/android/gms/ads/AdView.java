// Stand-in for Google Mobile Ads: no ad network here, nothing ever loads. The banner is a plain empty
// View, so a layout can hold it and its visibility can be changed.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}

	/** Nothing is ever loaded, so the size is not kept. */
	public void setAdSize(final AdSize pAdSize) {
	}

	/** Nothing is ever requested from an ad unit, so the id is not kept. */
	public void setAdUnitId(final String pAdUnitId) {
	}

	/** Never completes: there is no ad network, so the view stays empty. */
	public void loadAd(final AdRequest pAdRequest) {
	}
}
