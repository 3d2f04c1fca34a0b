// Stand-in for the ad SDK's AdListener, which no registry here serves: no network, no ad service.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
