// Stand-in for AdMob's InterstitialAd: a load is ready once posted, and show() uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is displayed here, unlike AdMob's show().
     */
    public void show() {
        loaded = false;
    }
}
