package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import standin.AdScreen;

/**
 * Stand-in for the Unity Ads SDK; no network is asked. isReady remembers each placement asked
 * for; initialize with a game id makes them ready later on the main looper. show() puts an
 * AdScreen on the screen: a tap finishes it COMPLETED, closing it early SKIPPED.
 */
public class UnityAds
{
    public enum FinishState
    {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError
    {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static String playing;

    public static boolean isReady(String placementId)
    {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode)
    {
        UnityAds.listener = listener;
        if (gameId.isEmpty())
        {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id given");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
        {
            for (String placementId : new ArrayList<>(asked))
                if (ready.add(placementId))
                    UnityAds.listener.onUnityAdsReady(placementId);
        });
    }

    public static void show(Activity activity, String placementId)
    {
        if (listener == null)
            return;
        if (!ready.contains(placementId))
        {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            return;
        }
        playing = placementId;
        listener.onUnityAdsStart(placementId);
        new AdScreen(activity, "Unity ad", true, () -> finish(placementId, FinishState.COMPLETED), () -> finish(placementId, FinishState.SKIPPED)).show();
    }

    private static void finish(String placementId, FinishState finishState)
    {
        if (placementId.equals(playing))
        {
            playing = null;
            listener.onUnityAdsFinish(placementId, finishState);
        }
    }
}
