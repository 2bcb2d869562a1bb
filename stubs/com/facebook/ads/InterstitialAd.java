package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

/**
 * Stand-in for the Audience Network SDK's InterstitialAd; no network is asked. A load answers
 * later on the main looper: a non-empty placement id loads, an empty one fails. show() puts an
 * AdScreen on the screen; a tap on it is a click. destroy() drops the ad.
 */
public class InterstitialAd implements Ad
{
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId)
    {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (listener == null)
                return;
            loaded = !placementId.isEmpty();
            if (loaded)
                listener.onAdLoaded(this);
            else
                listener.onError(this, new AdError("No placement id given"));
        });
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
            return;
        loaded = false;
        InterstitialAdListener shown = listener;
        new AdScreen(context, "Audience Network ad", false, () -> shown.onAdClicked(this), () -> shown.onInterstitialDismissed(this)).show();
        shown.onInterstitialDisplayed(this);
    }

    public void destroy()
    {
        loaded = false;
        listener = null;
    }
}
