// Stand-in for Google Mobile Ads: no ad network here, nothing ever loads, so no ad is shown or closed
// and these callbacks are never called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed() {
	}
}
