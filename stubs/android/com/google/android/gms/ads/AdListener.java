// Stand-in for the Google Mobile Ads listener (not rebuilt): no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
