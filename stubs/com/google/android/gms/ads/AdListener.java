package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: just the callbacks that InterstitialHelper overrides.
 */
public class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdClosed()
    {
    }
}
