// Stand-in for Google Mobile Ads: no ad network here, nothing ever loads. An ad size is only a token.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
