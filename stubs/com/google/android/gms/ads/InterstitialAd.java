package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

/**
 * Stand-in for the AdMob SDK's InterstitialAd; no network is asked. A load answers later on the
 * main looper: a non-empty ad unit id loads, an empty one fails. show() puts an AdScreen on the
 * screen; a tap on it is a click and closing it closes the ad.
 */
public class InterstitialAd
{
    // the SDK's code for an invalid request
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Context context;
    private String adUnitId = "";
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            loaded = !adUnitId.isEmpty();
            if (loaded)
                listener.onAdLoaded();
            else
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        });
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
            return;
        loaded = false;
        new AdScreen(context, "AdMob ad", false, listener::onAdLeftApplication, listener::onAdClosed).show();
        listener.onAdOpened();
    }
}
