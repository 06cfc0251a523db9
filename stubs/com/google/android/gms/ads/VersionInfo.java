/* Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): shows no ad. */
package com.google.android.gms.ads;

public class VersionInfo {
	@Override
	public String toString() {
		return "Mobile Ads stand-in (no ads)";
	}
}
