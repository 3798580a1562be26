// Stand-in for Google Mobile Ads: no ad network here, nothing ever loads. An interstitial is never
// loaded, so it is never shown and its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(final Context pContext) {
	}

	/** Nothing is ever requested from an ad unit, so the id is not kept. */
	public void setAdUnitId(final String pAdUnitId) {
	}

	/** No ad is ever shown or closed, so the listener is never called and is not kept. */
	public void setAdListener(final AdListener pAdListener) {
	}

	/** Requests an ad; with no ad network nothing ever loads. */
	public void loadAd(final AdRequest pAdRequest) {
	}

	/** Always false: nothing loads here. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows nothing: with nothing loaded there is nothing to show. */
	public void show() {
	}
}
